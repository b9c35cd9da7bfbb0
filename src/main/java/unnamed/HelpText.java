/*
 * Loads the game's help content into DialogBox: a single contact-information string and a two-row
 * table of help pages, all built from fixed literals.
 */
package unnamed;

/**
 * 帮助文档初始化类
 * 初始化游戏的帮助说明、操作指南等内容
 */
public final class HelpText {

    /**
     * 初始化游戏帮助文本
     * 设置对话框页面和公司信息
     */
    public static void loadHelpText() {
        // Each label and each value is a separate piece, with a "*" between every piece, all
        // joined into one string.
        DialogBox.companyInfo = "游戏名称：" + "*" + "《江湖风云-雄霸天下》" + "*" + 
                               "公司名称：" + "*" + "示例工作室" + "*" + 
                               "公司网址：" + "*" + "www.game-studio.example" + "*" + 
                               "客服电话：" + "*" + "000-00000000" + "*" + 
                               "客服邮箱：" + "*" + "support@game-studio.example";

        // The first row holds three page titles and the second row three page texts, in the same
        // order.
        DialogBox.setPages(new String[][] {
            {"游戏简介", "使用规则", "操作说明"},
            {
                "江湖至宝+湛卢剑#被应天教所得，引发+四大门派#联手发动攻击。" +
                "距离生死存亡只有十天之期，应天教首席弟子+周雨秀#临危受命，力破重围。" +
                "然而等待他的不仅有强大的敌人，更有难以抉择的感情。前路艰险，他将如何应对？", 
                "玩家需要操纵角色，击败敌人重重围攻，同时与各色人物互动，最后化解危机，领悟江湖之真谛。", 
                "普通操作：*上键/2键：上移*下键/8键：下移*左键/4键：左移*右键/6键：右移*中心键/5键：确认*数字7键：地图*数字9键：御气腾空*左软键：属性选单*战斗操作：*按左键/4键、右键/6键左右移动选择项目，上键/2键、下键/8键选择目标，中心键/5键确认选择，右软键取消。"
            }
        });
    }
}
