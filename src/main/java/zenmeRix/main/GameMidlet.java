/*
 * Abstract MIDlet base that holds the display, the current menu or game screen, background music
 * and volume. Subclasses supply loadResources, createMenu and createMain. showMenu and showMain
 * switch which screen is current and drop the reference to the other. playMusic must have set
 * music before applyVolume runs, or before pauseApp runs with a nonzero volume.
 */
package zenmeRix.main;

import java.io.IOException;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

import unnamed.BaseMenu;
import unnamed.GameConfig;
import unnamed.Scene;

/**
 * 游戏MIDLET,框架类,不包含任何实体对象,请勿直接引用本类,需继承.
 */
public abstract class GameMidlet extends MIDlet {
    public Display display;
    public Scene gameScreen;
    public BaseMenu menuScreen;
    public Player music;
    public int volume;
    private VolumeControl volumeControl;

    /**
     * 菜单条
     */
    public String[] labels;

    public GameMidlet() {
        // 游戏初始化
        loadResources();
        System.gc();

        display = Display.getDisplay(this);
    }

    /**
     * 创建主菜单,由子类实现.
     */
    public abstract void createMenu(boolean firstRun);

    /**
     * 创建游戏场景,由子类实现.
     */
    public abstract void createMain(boolean newGame);

    /**
     * 初始化所有资源.
     */
    public abstract void loadResources();

    /**
     * 显示游戏菜单,并释放游戏场景对象gameScreen.
     */
    public final void showMenu() {
        // menuScreen must already be built here, because it is set current and activated below.
        if (gameScreen != null) gameScreen = null;
        System.gc();
        display.setCurrent(menuScreen);
        menuScreen.activate();
    }

    /**
     * 显示游戏场景,并释放菜单对象menuScreen.
     */
    public final void showMain() {
        // gameScreen must already be built by createMain, because it is set current and shown
        // below.
        if (menuScreen != null) menuScreen = null;
        System.gc();
        display.setCurrent(gameScreen);
        gameScreen.show();
    }

    /**
     * 设置菜单条文本.
     *
     * @param lab String[]
     */
    public final void setLabels(String[] lab) {
        // Only the first four entries are copied; a shorter array throws
        // ArrayIndexOutOfBoundsException.
        labels = new String[4];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = lab[i];
        }
    }

    /**
     * 加载音乐并设置循环次数.
     */
    public final void playMusic(String name, boolean loop) {
        // The previous Player is closed once the new one is created, before the new one is
        // prefetched, so that two MIDI players are never prefetched at once.
        // On a media error only the message is printed; if the new player could not be created,
        // music still refers to the previous, open player.
        try {
            // 加载音乐
            Player next = Manager.createPlayer(getClass().getResourceAsStream("/music/" + name + ".mid"), "audio/midi");
            if (music != null) music.close();
            music = next;
            // 预读音乐
            music.prefetch();
            // 设置循环
            if (loop) music.setLoopCount(-1);
            else music.setLoopCount(1);
        } catch (IOException ioe) {

            System.out.println(ioe.getMessage());
        } catch (MediaException me) {

            System.out.println(me.getMessage());
        }
    }

    /**
     * 设置音量,音量为0时停止播放.
     */
    public final void applyVolume() {
        volumeControl = (VolumeControl) music.getControl("VolumeControl");
        // VolumeControl levels run from 0 to 100, so volume 0 to 3 gives 0, 30, 60 or 90. Volume 0
        // stops playback instead of starting it.
        volumeControl.setLevel(volume * 30);
        if (volume != 0) {
            try {
                music.start();
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
        } else {
            try {
                music.stop();
            } catch (MediaException ex1) {
                ex1.printStackTrace();
            }
        }
    }

    /**
     * 调用手机默认浏览器打开网页.
     */
    public final void openUrl(String url) {
        try {
            this.platformRequest(url);
        } catch (ConnectionNotFoundException ex) {
            ex.printStackTrace();
        }
    }

    public void startApp() {
    }

    /**
     * 游戏暂停时调用.
     */
    public void pauseApp() {
        // Nothing is paused unless GameConfig.gameActive is set.
        if (!GameConfig.gameActive) return;

        //停止播放音乐
        if (volume != 0) {
            try {
                music.stop();
            } catch (MediaException ex) {
                ex.printStackTrace();
            }
        }

        if (menuScreen != null) {
            //保存状态
            if (!menuScreen.menuPauseSaved) {
                menuScreen.savedState = menuScreen.state;
                menuScreen.menuPauseSaved = true;
            }

            //自动暂停
            menuScreen.state = 11;
        }
        if (gameScreen != null) {
            //保存状态
            if (!gameScreen.pauseSaved) {
                gameScreen.savedPhase = gameScreen.state;
                gameScreen.pauseSaved = true;
            }
            //自动暂停
            gameScreen.state = -99;
        }
    }

    public void destroyApp(boolean unconditional) {
    }
}
