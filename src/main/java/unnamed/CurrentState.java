/*
 * Holds one shared story-state number in a static field and tests it against a single value or a
 * list of values.
 */
package unnamed;

public final class CurrentState {
    public static boolean isCurrent(int state) {
        boolean result = false;
        if (current == state) {
            result = true;
        }
        return result;
    }
    
    /**
     * Every value is checked even after a match; an empty array gives false.
     */
    public static boolean isAnyCurrent(int[] values) {
        boolean result = false;
        for (int i = 0; i < values.length; i++) {
            if (current == values[i]) {
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Static and shared by all callers; the map engine increments it each time a story ends.
     */
    public static int current;
}
