/*
 * Fills the shared DataTable with fixed game data: a table of skill rows, a grouping of skill
 * indices, a table of item rows and a table of three-int item links. loadAll runs the three
 * private loaders in a fixed order: skills, then items, then links. Each loader builds its whole
 * array from literals before handing it to a single DataTable setter, and nothing is kept here
 * afterwards.
 */
package unnamed;

public final class DataLoader {
    /**
     * Each call builds fresh arrays and passes them to the DataTable setters again.
     */
    public final void loadAll() {
        loadSkills();
        loadItems();
        loadLinks();
    }

    private static void loadSkills() {
        // Rows come in two shapes. Rows led by Fader.get(1) have nine fields: a five-number slash
        // group in the third field, and a second Fader.get value at position 6 followed by two
        // more fields. Rows led by Fader.get(2) or Fader.get(4) have six fields and a three-number
        // slash group. Code reading a row must check its length before taking fields past the
        // sixth. Row order gives the skill index, from 0 for the first row to 29 for the last.
        String skillRows[][] = new String[][]{
            {Fader.get(2), "力劈华山", "/3/120/50/", "20", "10", "1"},
            {Fader.get(4), "清心咒", "/1/200/80/", "100", "20", "0"},
            {Fader.get(1), "震天一击", "/2/150/30/2/120/", "20", "5", "30", Fader.get(103), "1", "2"},
            {Fader.get(4), "愈心咒", "/1/800/160/", "300", "40", "0"},
            {Fader.get(2), "疯魔斩", "/3/250/200/", "20", "50", "4"},
            {Fader.get(1), "毁灭", "/3/300/30/3/250/", "20", "5", "60", Fader.get(102), "3", "19"},
            {Fader.get(2), "狂风刺", "/3/130/50/", "20", "10", "6"},
            {Fader.get(2), "雷霆击", "/2/200/80/", "20", "20", "8"},
            {Fader.get(1), "雷光斩", "/1/250/30/2/120/", "20", "5", "30", Fader.get(102), "3", "7"},
            {Fader.get(1), "风卷残云", "/2/280/30/1/160/", "20", "5", "40", Fader.get(101), "4", "9"},
            {Fader.get(2), "电闪雷鸣", "/3/300/200/", "20", "50", "10"},
            {Fader.get(1), "烈焰龙卷", "/3/350/30/3/250/", "20", "5", "60", Fader.get(101), "0", "23"},
            {Fader.get(4), "疗伤术", "/1/200/50/", "100", "10", "0"},
            {Fader.get(2), "绝情刀", "/2/120/80/", "20", "20", "4"},
            {Fader.get(4), "凝神聚气", "/3/1000/120/", "300", "30", "0"},
            {Fader.get(1), "回旋斩", "/2/180/30/2/160/", "20", "5", "40", Fader.get(102), "5", "9"},
            {Fader.get(2), "昆仑刀", "/3/300/200/", "20", "50", "15"},
            {Fader.get(1), "天劫斩", "/3/260/30/3/250/", "20", "5", "60", Fader.get(101), "0", "10"},
            {Fader.get(1), "风起云涌", "/1/170/30/1/50/", "20", "5", "10", Fader.get(102), "5", "18"},
            {Fader.get(2), "烈焰一击", "/2/140/80/", "20", "20", "21"},
            {Fader.get(2), "裂魂斩", "/3/190/120/", "20", "30", "2"},
            {Fader.get(1), "落花斩", "/2/240/30/2/160/", "20", "5", "40", Fader.get(103), "1", "20"},
            {Fader.get(2), "清心落花", "/3/290/200/", "20", "50", "22"},
            {Fader.get(1), "愈心火莲", "/3/340/30/3/250/", "20", "5", "60", Fader.get(101), "4", "23"},
            {Fader.get(1), "烈焰拳", "/1/180/30/2/50/", "20", "5", "10", Fader.get(102), "3", "21"},
            {Fader.get(2), "离魂掌", "/2/150/80/", "20", "20", "15"},
            {Fader.get(2), "奔雷拳", "/3/200/120/", "20", "30", "20"},
            {Fader.get(1), "裂地掌", "/2/250/30/3/160/", "20", "5", "40", Fader.get(103), "1", "1"},
            {Fader.get(2), "裂地巨焰", "/3/300/200/", "20", "50", "19"},
            {Fader.get(1), "离魂狂雷", "/3/350/30/3/250/", "20", "5", "60", Fader.get(101), "2", "7"}
        };
        // The groups below hold indices into this table, and across the filled groups they run
        // from 0 to 29, one for each of the thirty rows.
        DataTable.setSkillRows(skillRows);
        // Six groups of six. Groups 0 to 3 and group 5 take consecutive runs of row indices, while
        // group 4 is left as six zeros, so a reader of it sees index 0 six times.
        int skillIds[][] = new int[6][];
        skillIds[0] = new int[]{0, 1, 2, 3, 4, 5};
        skillIds[1] = new int[]{6, 7, 8, 9, 10, 11};
        skillIds[2] = new int[]{12, 13, 14, 15, 16, 17};
        skillIds[3] = new int[]{18, 19, 20, 21, 22, 23};
        skillIds[4] = new int[6];
        skillIds[5] = new int[]{24, 25, 26, 27, 28, 29};
        DataTable.setSkillLinks(skillIds);
    }

    private static void loadItems() {
        // Rows led by Fader.get(1) carry twelve fields, with a second Fader.get value at position
        // 8. Rows led by Fader.get(2) carry seven. The twenty rows are indexed 0 to 19 in this
        // order.
        String itemRows[][] = new String[][]{
            {Fader.get(1), "勾魂夺魄", "0", "3", "90", "100", "0", "0", Fader.get(101), "3", "0", "10"},
            {Fader.get(1), "玄铁杀刀", "0", "3", "90", "100", "0", "0", Fader.get(101), "3", "4", "2"},
            {Fader.get(2), "逍遥鞭", "0", "3", "90", "0", "19"},
            {Fader.get(2), "刺杀", "0", "3", "90", "0", "21"},
            {Fader.get(2), "玄雷咒", "0", "2", "90", "0", "7"},
            {Fader.get(2), "忘情剑", "0", "1", "120", "0", "18"},
            {Fader.get(2), "斩魄刀", "0", "1", "120", "0", "10"},
            {Fader.get(2), "火炎咒", "0", "2", "120", "0", "19"},
            {Fader.get(2), "烈焰吐息", "0", "3", "120", "0", "23"},
            {Fader.get(2), "天雷咒", "0", "3", "120", "0", "8"},
            {Fader.get(2), "旋风锤", "0", "1", "130", "0", "9"},
            {Fader.get(1), "达摩棍", "0", "1", "110", "100", "0", "0", Fader.get(102), "3", "3", "22"},
            {Fader.get(2), "雷光斩", "0", "1", "130", "0", "7"},
            {Fader.get(2), "电闪雷鸣", "0", "1", "150", "0", "10"},
            {Fader.get(2), "洪罗密咒", "0", "3", "120", "0", "23"},
            {Fader.get(2), "爆裂咒", "0", "3", "120", "0", "19"},
            {Fader.get(1), "玄一真雷", "0", "3", "110", "40", "0", "0", Fader.get(101), "1", "0", "7"},
            {Fader.get(1), "天谴密咒", "0", "3", "110", "100", "0", "0", Fader.get(101), "3", "4", "2"},
            {Fader.get(1), "天怒", "0", "3", "110", "100", "0", "0", Fader.get(101), "3", "0", "7"},
            {Fader.get(2), "湛卢剑", "0", "3", "120", "0", "10"}
        };
        DataTable.setItemRows(itemRows);
    }

    private static void loadLinks() {
        // Twenty-four links of three ints each. A filled link holds its own index, then -1 or -2,
        // then 4 or 5. The others, such as 3, 5 and 11 to 14, are allocated as three zeros, so no
        // entry is null and every one has three fields.
        int itemLinks[][] = new int[24][];
        itemLinks[0] = new int[]{0, -2, 5};
        itemLinks[1] = new int[]{1, -1, 4};
        itemLinks[2] = new int[]{2, -1, 4};
        itemLinks[3] = new int[3];
        itemLinks[4] = new int[]{4, -1, 4};
        itemLinks[5] = new int[3];
        itemLinks[6] = new int[]{6, -1, 4};
        itemLinks[7] = new int[]{7, -1, 4};
        itemLinks[8] = new int[]{8, -1, 5};
        itemLinks[9] = new int[]{9, -1, 4};
        itemLinks[10] = new int[]{10, -2, 5};
        itemLinks[11] = new int[3];
        itemLinks[12] = new int[3];
        itemLinks[13] = new int[3];
        itemLinks[14] = new int[3];
        itemLinks[15] = new int[]{15, -1, 5};
        itemLinks[16] = new int[3];
        itemLinks[17] = new int[3];
        itemLinks[18] = new int[]{18, -1, 4};
        itemLinks[19] = new int[]{19, -1, 4};
        itemLinks[20] = new int[]{20, -1, 4};
        itemLinks[21] = new int[]{21, -1, 4};
        itemLinks[22] = new int[]{22, -1, 5};
        itemLinks[23] = new int[]{23, -1, 4};
        DataTable.setItemLinks(itemLinks);
    }
}
