package unnamed;

/**
 * <p>The skill table that DataLoader fills.</p>
 * <p>skillLabels[skillId] = {type (1 attack with a status, 2 attack, 4 heal), name, "/n/n/n/", ...};
 * skillIds[fighter][row 0..5] = the fighter's six skills. itemRows (20 special attacks) and itemLinks
 * (24 rows) have no reader.</p>
 */
public final class DataTable {

    public static String[][] skillLabels;
    public static int[][] skillIds;
    public static String[][] itemRows;
    public static int[][] itemLinks;

    public static void setSkillRows(String[][] rows) {
        // These setters store the caller's arrays themselves. Later changes the caller makes to
        // those arrays show here.
        skillLabels = rows;
    }

    public static void setSkillLinks(int[][] links) {
        skillIds = links;
    }

    public static void setItemRows(String[][] rows) {
        itemRows = rows;
    }

    public static void setItemLinks(int[][] links) {
        itemLinks = links;
    }
}
