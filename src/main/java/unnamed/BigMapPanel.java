/*
 * Shows the continent map: each render draws the map, an animated alert marker for every city
 * whose alert list matches CurrentState, and the icon of the city picked by the inherited state
 * index, which handleInput keeps between 0 and 6. A confirm key only sets selectPending. The next
 * render then either raises the "目前不能进入!" dialog, when that city's blocked list matches, or calls
 * owner.enterMap and asks the owner to switch to mapState. While the dialog is up, keys go to
 * messageBox until showMessage returns true.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BigMapPanel extends Panel {

	/** 地图图片 **/
	public Image bigMapImage;
	/** 当前城池图标 **/
	public Image cityIcon;
	/** 城池提示保护图 **/
	public Image alertImage;
	/** 提示消息框 **/
	public DialogBox3 messageBox;
	/**
	 * Set when a blocked city is confirmed; while true, render draws messageBox and handleInput
	 * forwards every key to it.
	 */
	public boolean warningShown;

	/** 城鎮状态表 **/
	public int[][] blockedStates;
	/** 敵人城鎮 **/
	public int[][] alertStates;

	/**
	 * Each of these tables has seven {x, y} rows indexed by city, like blockedStates and
	 * alertStates; state and drawAlerts index them directly, so all five must keep the same row
	 * count.
	 */
	public int[][] iconPos;
	public int[][] blockedIconPos;
	public int[][] alertPos;
	/**
	 * Two animation channels: index 0 drives the selected city icon, index 1 is shared by every
	 * alert marker; animTick counts calls and animFrame is the cell shown.
	 */
	public int[] animFrame;
	public int[] animTick;
	/**
	 * Set by a confirm key and consumed by the next render, which is where the city is entered;
	 * handleInput ignores other keys until then.
	 */
	public boolean selectPending;

	/** 大陆地图 **/
	public BigMapPanel(GameScene scene) {
		super(scene);
		/** 城鎮狀態 **/
		blockedStates = new int[][] { { 901, 12, 16, 18, 22, 30, 34, 42, 48, 52,
				54, 58, 62, 64, 66, 70, 76, 84, 104 },
				{ 901, 12, 16, 18, 22, 30, 34, 42, 48, 52, 54, 58, 62, 64, 66,
						70, 76, 84, 90, 94, 98, 104, 106, 108, 112, 118 },
				{ 901, 12, 16, 18, 22, 30, 34, 42, 48, 52, 54, 58, 62, 64, 66,
						70, 76, 84, 90, 94, 98 }, new int[1],
				{ 901, 12, 16, 18, 22, 30, 34, 42, 48, 52, 54, 58 },
				{ 901, 12, 16, 18, 22 }, { 901, 0 } };
		/** 每一個城鎮的敵人 **/
		alertStates = new int[][] { { 90 }, new int[1], { 104 },
				{ 901, 70 }, { 62 }, new int[1], new int[1] };

		// Three position tables per city: the animated icon, the blocked icon and the alert marker.
		iconPos = new int[][] { { 173, 95 }, { 125, 60 }, { 65, 70 },
				{ 109, 100 }, { 60, 145 }, { 76, 221 }, { 181, 212 } };
		blockedIconPos = new int[][] { { 173, 108 }, { 125, 65 }, { 65, 80 },
				{ 109, 105 }, { 60, 150 }, { 76, 226 }, { 181, 217 } };
		alertPos = new int[][] { { 173, 110 }, { 125, 65 }, { 65, 90 },
				{ 109, 115 }, { 50, 155 }, { 76, 231 }, { 178, 217 } };

		animFrame = new int[2];
		animTick = new int[2];
		// Building the panel also starts the looping "chengshi" music and applies the volume.
		loadImages();
		messageBox = new DialogBox3();
	}

	private void loadImages() {
		bigMapImage = Fader.loadImage("/bigmap/bigmap");
		cityIcon = Fader.loadImage("/bigmap/ch");
		alertImage = Fader.loadImage("/bigmap/bigalert");
		owner.midlet.playMusic("chengshi", true);
		owner.midlet.applyVolume();
	}

	/** 释放内存 **/
	public final void release() {
		// render and handleInput dereference these fields, so neither may run after release.
		if (bigMapImage != null)
			bigMapImage = null;
		if (cityIcon != null)
			cityIcon = null;
		if (alertImage != null)
			alertImage = null;
		if (messageBox != null)
			messageBox = null;
		if (iconPos != null) {
			for (int i = 0; i < iconPos.length; i++)
				iconPos[i] = null;
			iconPos = null;
		}
		if (blockedIconPos != null) {
			for (int i = 0; i < blockedIconPos.length; i++)
				blockedIconPos[i] = null;
			blockedIconPos = null;
		}
		if (alertPos != null) {
			for (int i = 0; i < alertPos.length; i++)
				alertPos[i] = null;
			alertPos = null;
		}
		if (blockedStates != null) {
			for (int i = 0; i < blockedStates.length; i++)
				blockedStates[i] = null;
			blockedStates = null;
		}
		if (alertStates != null) {
			for (int i = 0; i < alertStates.length; i++)
				alertStates[i] = null;
			alertStates = null;
		}
		if (animFrame != null)
			animFrame = null;
		if (animTick != null)
			animTick = null;
	}

	private void drawAlerts(Graphics g) {
		// Markers are independent of the selection; every drawn marker ticks the shared channel 1,
		// so with several markers visible the animation runs faster.
		for (int i = 0; i < alertStates.length; i++) {
			if (CurrentState.isAnyCurrent(alertStates[i])) {
				drawAnimatedIcon(alertImage, alertPos[i][0],
						alertPos[i][1], 39, 35, g, 3, 1);
			}
		}
	}

	private void drawCityIcons(Graphics g) {
		// A blocked city shows a still picture: the clip keeps one 28-pixel cell and shifting the
		// strip left by 56 exposes its third cell; otherwise cells 0 and 1 alternate at iconPos.
		if (CurrentState.isAnyCurrent(blockedStates[state])) {
			g.setClip(blockedIconPos[state][0], blockedIconPos[state][1], 28, 50);
            g.drawImage(cityIcon, blockedIconPos[state][0] - 28 * 2,blockedIconPos[state][1], Graphics.TOP | Graphics.LEFT);
			g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		} else {
			drawAnimatedIcon(cityIcon, iconPos[state][0],
					iconPos[state][1], 28, 50, g, 2, 0);
		}
	}

	public final void render(Graphics g) {
		Draw.background(g);
		g.drawImage(bigMapImage, 17, 58, Graphics.TOP | Graphics.LEFT);
		Fader.drawText(g, "<大地图>", 153, 17, Graphics.TOP | Graphics.HCENTER, 16777215, 0);
		g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
		drawAlerts(g);
		drawCityIcons(g);
		if (warningShown && messageBox.showMessage("目前不能进入!", g)) {
			warningShown = false;
			messageBox.reset();
		}
		// Selection is resolved here, not in handleInput: a blocked list match only raises the
		// warning, otherwise enterMap gets that city's own arguments.
		if (selectPending) {
			switch (state) {
			case 0:
				if (CurrentState.isAnyCurrent(blockedStates[state])) {
					warningShown = true;
				} else {
					owner.enterMap(19, 2);
				}
				break;
			case 1:
				if (CurrentState.isAnyCurrent(blockedStates[state])) {
					warningShown = true;
				} else {
					owner.enterMap(22, 2);
				}
				break;
			case 2:
				if (CurrentState.isAnyCurrent(blockedStates[state])) {
					warningShown = true;
				} else {
					owner.enterMap(15,2);
				}
				break;
			case 3:
				if (CurrentState.isAnyCurrent(blockedStates[state])) {
					warningShown = true;
				} else {
					owner.enterMap(9, 3);
				}
				break;
			case 4:
				if (CurrentState.isAnyCurrent(blockedStates[state])) {
					warningShown = true;
				} else {
					owner.enterMap(17, 2);
				}
				break;
			case 5:
				if (CurrentState.isAnyCurrent(blockedStates[state])) {
					warningShown = true;
				} else {
					owner.enterMap(1, 1);
				}
				break;
			case 6:
				if (CurrentState.isAnyCurrent(blockedStates[state])) {
					warningShown = true;
				} else {
					owner.enterMap(5, 2);
				}
				break;
			}
			selectPending = false;
			// The switch to mapState is requested only when enterMap ran, that is, the city was
			// not blocked.
			if (!warningShown) {
				owner.sceneChanged = true;
				owner.nextScene = owner.mapState;
			}
		}
	}

	/**
	 * The image is a strip of width-wide cells; clipping to one cell and shifting the strip left
	 * by width*frame shows that frame. Each call adds a tick, at 5 the frame advances and
	 * frameCount wraps it to 0, so with frameCount 2 each frame lasts five calls.
	 */
	private void drawAnimatedIcon(Image icon, int posX, int posY, int width,
			int height, Graphics g, int frameCount, int index) {
		g.setClip(posX, posY, width, height);
		g.drawImage(icon, posX - width * animFrame[index], posY, Graphics.TOP | Graphics.LEFT);
		animTick[index]++;
		if (animTick[index] == 5) {
			animFrame[index]++;
			animTick[index] = 0;
		}
		if (animFrame[index] == frameCount) {
			animFrame[index] = 0;
		}
		g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
	}

	public final void handleInput(int keyCode) {
		if (warningShown) {
			messageBox.onKey(keyCode);
			return;
		}
		if (selectPending)
			return;
		if (keyCode == GameConfig.keyDown || keyCode == GameConfig.keyRight
				|| keyCode == GameConfig.keyNum8 || keyCode == GameConfig.keyNum6) {
			// Post-increment compares the old value: from 5 state becomes 6; from 6 it becomes 7
			// and is reset to 6, so the selection stops at the last city instead of wrapping.
			if (state++ > 5) {
				state = 6;
				return;
			}
		} else if (keyCode == GameConfig.keyLeft || keyCode == GameConfig.keyUp
				|| keyCode == GameConfig.keyNum4 || keyCode == GameConfig.keyNum2) {
			// Likewise from 0 the decrement gives -1, which is reset to 0.
			if (state-- < 1) {
				state = 0;
				return;
			}
		} else if (keyCode == GameConfig.keyFire || keyCode == GameConfig.keyNum5
				|| keyCode == GameConfig.keySoftLeft) {
			selectPending = true;
		}
	}
}

/*
 BigMapPanel
 核心作用：**大地图视图（整个大陆地图）**
 显示城镇图标动画与提示图标，选择城镇后进入对应地图，
 不能进入时显示提示
*/
