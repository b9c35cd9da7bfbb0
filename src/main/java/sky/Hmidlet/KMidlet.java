/*
 * Subclass of GameMidlet that supplies the game's resource loading and builds the menu and game
 * screens. The superclass constructor calls loadResources before this constructor body runs. The
 * body then sets the four labels, builds the first menu and shows it.
 */
package sky.Hmidlet;

import zenmeRix.main.GameMidlet;

import unnamed.GameScene;
import unnamed.DataLoader;
import unnamed.GameInitializer;
import unnamed.HelpText;
import unnamed.ItemTable;
import unnamed.MainMenuScreen;

/**
 * MIDLET 入口 - 继承GameMidlet以完成游戏菜单与场景加载与切换。
 */
public class KMidlet extends GameMidlet {
    public KMidlet() {
        setLabels(new String[]{"关", "小", "中", "大"});

        createMenu(true);

        showMenu();
    }

    /**
     * 游戏加载资源,在这里完成初始化游戏数据初始化.
     */
    public final void loadResources() {
        // Game data is initialized first; the help text, item table and DataLoader data are loaded
        // after it.
        new GameInitializer().initGameData();

        new HelpText();
        new ItemTable();
        DataLoader dataLoader = new DataLoader();

        HelpText.loadHelpText();
        ItemTable.loadItemTable();

        dataLoader.loadAll();
    }

    /**
     * 创建主菜单.
     */
    public final void createMenu(boolean firstRun) {
        // An existing menu is kept. The exception is thrown and caught at once, so it only prints
        // a stack trace and no new screen is built.
        if (menuScreen != null) {
            try {
                throw new Exception("MENU加载出错！！！");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        if (menuScreen == null) {
            menuScreen = new MainMenuScreen(this, firstRun);
        }
    }

    /**
     * 创建主场景.
     */
    public final void createMain(boolean newGame) {
        // Same rule as createMenu: an existing game screen is kept and only a stack trace is
        // printed.
        if (gameScreen != null) {
            try {
                throw new Exception("MAIN加载出错！！！");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (gameScreen == null) {
            gameScreen = new GameScene(this, newGame);
        }
    }
}
