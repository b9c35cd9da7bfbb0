/*
 * Builds the main menu from the midlet's URL and URL1 properties, seven item labels, two
 * three-string prompt arrays, colours and a y position, passed to setupMenu, then two more label
 * arrays passed to setupTexts.
 */
package unnamed;

import zenmeRix.main.GameMidlet;

public final class MainMenuScreen
extends BaseMenu
{
    public MainMenuScreen(GameMidlet midlet,
        boolean firstRun)
    {
        super(midlet, firstRun);
    }
    
    public final void showMainMenu()
    {
        // Set before the properties are read, so the menu counts as initialized even when they are
        // absent.
        initialized = true;
        String url = midlet.getAppProperty("URL");
        moreGamesUrl = midlet.getAppProperty("URL1");
        
        String[] items = new String[] {
                "\u65b0\u6e38\u620f", "\u8bfb\u53d6\u8fdb\u5ea6",
                "\u6e38\u620f\u5e2e\u52a9",
                "\u66f4\u591a\u6e38\u620f", "\u6e38\u620f\u8bbe\u7f6e",
                "\u6e38\u620f\u5173\u4e8e", 
                "\u9000\u51fa\u6e38\u620f",
            };
        
        String[] musicPrompt = new String[] {
                "\u662f\u5426\u5f00\u542f\u6e38\u620f\u97f3\u4e50\uff1f",
                "\u662f", "\u5426",
            };
        String[] exitPrompt = new String[] {
                "\u60a8\u786e\u8ba4\u8981\u9000\u51fa\u5417\uff1f",
                "\u786e\u8ba4", "\u8fd4\u56de",
            };
        int[] colors = new int[] { 0xff9100, 0, };
        // The menu's y sits 15 pixels above the bottom bar image's height from the screen bottom.
        setupMenu((byte) 2, new int[2], colors, items, GameConfig.screenHeight
                - GameConfig.bottomBarImage.getHeight() - 15, 0, 0xffffff, 0, url, musicPrompt,
                exitPrompt);
        
        setupTexts(new String[] { "\u97f3\u4e50",
                "<\u6309\u5de6\u53f3\u952e\u8c03\u6574>",
                "\u8be6\u7ec6", }, new String[] {
            "<\u63d0\u793a>",
            "\u5df2\u6709\u5b58\u6863\u5c06\u88ab\u8986\u76d6",
            "\u662f\u5426\u786e\u8ba4?",
        });
    }
    
    public final void initOptions()
    {
        // Each call replaces the options page with a new MenuPage.
        options = new MenuPage();
    }
}
