package unnamed;

/**
 * <p>The skill table that DataLoader fills.</p>
 */
public final class DataTable {

    public static String[][] skillLabels;
    public static int[][] skillIds;
    public static String[][] itemRows;
    public static int[][] itemLinks;

    public static void setSkillRows(String[][] rows) {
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
