package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Each run*Script method is a per-frame state machine on stage. A stage advances only when its
 * condition holds, so one call moves at most one step.
 */
public final class StoryScene extends SceneBase {

	private void setUpOpeningScene() {
		setOffset(-240, -121);
		setSpriteIndices(loadSpriteSet(33, 1));
		placeSprite(1, 400, 292, 6);
		placeSprite(2, 420, 312, 6);
		setSpriteIndices(new int[]{0, 1});
	}

	/**
	 * Stages wait in turn for a delay, a camera move, dialogue event 1, a move back, the end of
	 * dialogue and the fade. While a stage waits on an event id, updateDialogue keeps driving the
	 * text until that id is reached.
	 */
	private void runOpeningScript(Graphics pen) {
		switch (this.stage) {
			case 0:
				if (waitFrames(15)) {
					this.stage = 1;
					break;
				}
				break;
			case 1:
				if (moveTo(-60, -121)) {
					this.stage = 2;
					break;
				}
				break;
			case 2:
				if (this.eventId == 1) {
					this.stage = 3;
					break;
				}
				updateDialogue(pen);
				break;
			case 3:
				if (moveTo(-240, -121)) {
					this.stage = 4;
					break;
				}
				break;
			case 4:
				if (updateDialogue(pen)) {
					this.stage = 5;
					break;
				}
				break;
			case 5:
				// The last stage never advances, so once the fade is done this branch runs again
				// on every later frame and sets finished each time.
				if (this.fader.isDone(pen)) {
					this.gameState.finished = true;
					break;
				}
				break;
		}
	}

	/**
	 * Sprites 1 and 2 start hidden. The later index list drops them and 4 from the active set.
	 */
	private void setUpBattleScene() {
		setOffset(0, 0);
		setSpriteIndices(loadSpriteSet(28, 2));
		setVisible(1, false);
		setVisible(2, false);
		setSpriteIndices(new int[]{0, 1, 2, 3, 5});
	}

	private void runBattleScript(Graphics pen) {
		switch (this.stage) {
			case 0:
				if (this.eventId == 2) {
					this.stage = 1;
					break;
				}
				updateDialogue(pen);
				break;
			case 1:
				if (waitForPosition(0, 126)) {
					this.stage = 2;
					break;
				}
				break;
			case 2:
				if (this.eventId == 4) {
					this.stage = 3;
					break;
				}
				updateDialogue(pen);
				break;
			case 3:
				setAnimation(4, 7);
				setAnimation(5, 7);
				this.stage = 4;
				break;
			case 4:
				if (this.eventId == 9) {
					setAnimation(0, 1);
					this.stage = 5;
					break;
				}
				updateDialogue(pen);
				break;
			case 5:
				// Sprite 0 steps by walkStep each frame until x reaches 142, so a step that jumps
				// past 142 stops wherever it lands.
				if (this.gameState.actors.sprites[0].x < 142) {
					this.gameState.actors.sprites[0].moveBy(0, Movement.walkStep);
					break;
				}
				// Both animation changes run in the same frame the walk ends, and before the next
				// dialogue wait.
				setAnimation(0, 5);
				setAnimation(4, 6);
				setAnimation(5, 6);
				this.stage = 6;
				break;
			case 6:
				if (this.eventId == 12) {
					setAnimation(3, 16);
					this.stage = 7;
					break;
				}
				updateDialogue(pen);
				break;
			case 7:
				if (this.eventId == 15) {
					this.stage = 8;
					break;
				}
				updateDialogue(pen);
				break;
			case 8:
				if (waitForPosition(4, 108)) {
					setAnimation(4, 6);
					this.stage = 9;
					break;
				}
				break;
			case 9:
				if (this.eventId == 16) {
					setAnimation(4, 4);
					this.stage = 10;
					break;
				}
				updateDialogue(pen);
				break;
			case 10:
				if (this.eventId == 18) {
					setAnimation(0, 7);
					this.stage = 11;
					break;
				}
				updateDialogue(pen);
				break;
			case 11:
				if (this.eventId == 24) {
					setAnimation(5, 7);
					setAnimation(1, 7);
					this.stage = 12;
					break;
				}
				updateDialogue(pen);
				break;
			case 12:
				if (updateDialogue(pen)) {
					this.stage = 13;
					break;
				}
				break;
			case 13:
				// The tiles and flag 12 are written again on every frame after the fade, because
				// stage stays 13.
				if (this.fader.isDone(pen)) {
					this.gameState.scene.tiles.setTile(1, 0);
					this.gameState.scene.tiles.setTile(2, 2);
					this.gameState.scene.tiles.setTile(3, 5);
					this.gameState.setFlag(12, 1);
					break;
				}
				break;
		}
	}

	private void setUpDuelScene() {
		setOffset(0, -110);
		setSpriteIndices(loadSpriteSet(32, 1));
		placeSprite(1, 198, 296, 5);
		placeSprite(2, 178, 276, 5);
		setSpriteIndices(new int[]{0, 1});
	}

	private void runDuelScript(Graphics pen) {
		switch (this.stage) {
			case 0:
				if (this.eventId == 8) {
					this.stage = 1;
					break;
				}
				updateDialogue(pen);
				break;
			case 1:
				if (moveToX(2, 150)) {
					this.stage = 2;
					break;
				}
				break;
			case 2:
				if (this.eventId == 9) {
					this.stage = 3;
					break;
				}
				updateDialogue(pen);
				break;
			case 3:
				// Unlike the event waits, this stage does not call updateDialogue, so text is
				// frozen while checkAltPoint is pending.
				if (checkAltPoint(1, 178)) {
					this.stage = 4;
					break;
				}
				break;
			case 4:
				if (moveToX(1, 150)) {
					this.stage = 5;
					break;
				}
				break;
			case 5:
				if (updateDialogue(pen)) {
					this.stage = 6;
					break;
				}
				break;
			case 6:
				if (this.fader.isDone(pen)) {
					this.gameState.finished = true;
					// The camera and sprite 1 are reset after the fade is done, so the next scene
					// starts from offset 0,0 with sprite 1 at 175,124.
					setOffset(0, 0);
					placeSprite(1, 175, 124, 5);
					break;
				}
				break;
		}
	}

	/**
	 * The set is loaded and sprite 1 is placed before clearSprites. The final index list then
	 * keeps only sprite 1 active.
	 */
	private void setUpChapterTitle() {
		setOffset(-70, -260);
		setSpriteIndices(loadSpriteSet(26, 2));
		placeSprite(1, 224, 474, 5);
		clearSprites();
		setSpriteIndices(new int[]{1});
	}

	private void runChapterTitleScript(Graphics pen) {
		switch (this.stage) {
			case 0:
				if (this.eventId == 1) {
					this.stage = 1;
					break;
				}
				updateDialogue(pen);
				break;
			case 1:
				// checkStep 1, 2 and 3 must pass in that order, one per stage. The layer changes
				// only after the third.
				if (checkStep(1)) {
					this.stage = 2;
					break;
				}
				break;
			case 2:
				if (checkStep(2)) {
					this.stage = 3;
					break;
				}
				break;
			case 3:
				if (checkStep(3)) {
					setLayerState(1, 4);
					this.stage = 4;
					break;
				}
				break;
			case 4:
				if (this.eventId == 2) {
					this.stage = 5;
					break;
				}
				updateDialogue(pen);
				break;
			case 5:
				if (moveToX(1, 442)) {
					this.stage = 6;
					break;
				}
				break;
			case 6:
				if (this.eventId == 9) {
					this.stage = 7;
					break;
				}
				updateDialogue(pen);
				break;
			case 7:
				if (moveToY(0, 422)) {
					this.stage = 8;
					break;
				}
				break;
			case 8:
				if (updateDialogue(pen)) {
					this.stage = 9;
					break;
				}
				break;
			case 9:
				if (this.fader.isDone(pen)) {
					this.gameState.finished = true;
					break;
				}
				break;
		}
	}

	private void setUpBridgeScene() {
		setOffset(-70, -260);
		setSpriteIndices(loadSpriteSet(25, 1));
		placeSprite(1, 224, 474, 5);
		setVisible(1, false);
		clearSprites();
		setSpriteIndices(new int[]{1});
		setDialogueWithLayout(
				new String[]{
						"/xg/7",
				}, new int[][]{
						{160, 100},
				}, new boolean[]{
						true,
				});
		// Slot 0 of the single row is left at Java's default 0. Slots 1 to 4 hold the two
		// coordinate pairs 184,480 and 264,480.
		int layout[][] = new int[1][5];
		layout[0][1] = 184;
		layout[0][2] = 480;
		layout[0][3] = 264;
		layout[0][4] = 480;
		setCollisionMap(layout, new boolean[][]{new boolean[2]});
	}

	private void runCampScript(Graphics pen) {
		switch (this.stage) {
			// Stage 3 jumps here rather than straight to 4, so the script holds until
			// checkFlag(100, 0) holds. Only then does it resume at 4.
			case -4:
				if (checkFlag(100, 0)) {
					this.stage = 4;
					break;
				}
				break;
			case 0:
				if (this.eventId == 2) {
					this.stage = 1;
					break;
				}
				updateDialogue(pen);
				break;
			case 1:
				if (checkTrigger(-1)) {
					setAnimation(1, 4);
					setAnimation(2, 4);
					setAnimation(3, 4);
					this.stage = 2;
					break;
				}
				break;
			case 2:
				if (this.eventId == 3) {
					this.stage = 3;
					break;
				}
				updateDialogue(pen);
				break;
			case 3:
				// updateEffects runs every frame of the delay, and also on the frame the delay
				// ends.
				updateEffects(pen);
				if (waitFrames(15)) {
					this.stage = -4;
					// Both sublayers of layer 0 are turned on as the script leaves the effect
					// stage.
					setLayerVisible(0, 0, true);
					setLayerVisible(0, 1, true);
					break;
				}
				break;
			case 4:
				if (this.eventId == 4) {
					this.stage = 5;
					break;
				}
				updateDialogue(pen);
				break;
			case 5:
				if (updateDialogue(pen)) {
					this.stage = 6;
					break;
				}
				break;
			case 6:
				if (this.fader.isDone(pen)) {
					this.gameState.finished = true;
					// skipEnabled is set together with finished, and only after the fade has
					// ended.
					this.gameState.skipEnabled = true;
					break;
				}
				break;
		}
	}

	private void setUpRetreatScene() {
		setOffset(-90, -10);
		setSpriteIndices(loadSpriteSet(27, 1));
		this.gameState.scene.tiles.setTile(2, 5);
		this.gameState.actors.setActive(0, true);
		placeSprite(1, 230, 192, 7);
		placeSprite(2, 266, 206, 6);
		setTileVisible(1, false);
		setSpriteIndices(new int[]{1, 5});
	}

	private void runRetreatScript(Graphics pen) {
		switch (this.stage) {
			case 0:
				if (this.eventId == 9) {
					setAnimation(0, 5);
					setLayerState(1, 4);
					this.stage = 4;
					break;
				}
				updateDialogue(pen);
				break;
			case 4:
				if (this.eventId == 10) {
					setLayerState(1, 7);
					setAnimation(0, 7);
					this.stage = 5;
					break;
				}
				updateDialogue(pen);
				break;
			case 5:
				if (updateDialogue(pen)) {
					this.stage = 6;
					break;
				}
				break;
			case 6:
				if (this.fader.isDone(pen)) {
					this.gameState.finished = true;
					this.gameState.setFlag(13, 1);
					break;
				}
				break;
		}
	}

	private void setUpDialogueScene() {
		setOffset(0, 0);
		setSpriteIndices(loadSpriteSet(23, 4));
		setDialogue(new String[]{
				"\u884c\u738b\u9053\u8005\uff0c\u8e0f\u4e91\u800c\u51fa\u3002/\u5e73\u516d\u5408\u516b\u8352\uff0c\u5b9a\u5929\u4e0b\u3002",
				"\u5929\u4e0b\u662f\u4e00\u76d8\u5927\u68cb\uff0c\u8bb8\u591a\u4eba\u90fd\u4ee5\u4e3a\u81ea\u5df1\u5728\u4e0e\u5929\u5bf9\u5f08\u3002/\u4f46\u5b9e\u9645\u4e0a\uff0c\u5f88\u591a\u201c\u4eba\u201d\u8fde\u505a\u68cb\u5b50\u7684\u8d44\u683c\u90fd\u4e0d\u591f\u3002/\u53ea\u6709\u771f\u80fd\u79f0\u4eba\u8005\uff0c\u65b9\u53ef\u5bf9\u5929\u800c\u8c08\u3002",
				"\u9526\u5c71\u6d3e\u638c\u95e8\u65b9\u90ce\u867d\u6b7b\uff0c\u4f46\u5176\u91ce\u5fc3\u4e0e\u9634\u8c0b\u5e76\u4e0d\u4f1a\u6b7b\u3002/\u53cd\u800c\u4f1a\u56e0\u4e3a\u4ed6\u7684\u6b7b\u4ea1\u800c\u6f14\u53d8\u7684\u6108\u52a0\u70bd\u70c8\u3002/\u8fd9\u4e00\u5207\uff0c\u6216\u8bb8\u53ea\u662f\u4e00\u4e2a\u5f00\u59cb\u2026\u2026",
				"\u4e00\u4e2a\u66f4\u5927\u7684\u9634\u8c0b\u6b63\u5728\u6084\u7136\u5c55\u5f00\u2026\u2026/\u4e39\u626c\u5c71\u4e0a\uff0c\u98ce\u4e91\u53d8\u8272\u3002/\u5927\u6218\uff0c\u4e00\u89e6\u5373\u53d1\u3002"});
		setVisible(1, false);
		// Input stays locked from setup until the chapter text at stage -1 has finished, when it
		// is released.
		this.gameState.inputLocked = true;
		clearSprites();
	}

	private void runDialogueScript(Graphics pen) {
		switch (this.stage) {
			// Stage 0 sets new title text and moves here. Stage -1 then falls through to 1, so the
			// order is 0, -1, 1.
			case -1:
				if (finishedText(pen)) {
					this.gameState.inputLocked = false;
					this.stage = 1;
					break;
				}
				break;
			case 0:
				if (finishedFade(pen)) {
					setDialogue(new String[]{
							"\u7b2c\u4e8c\u7ae0",
							"\u4f7f\u8be1\u8ba1\u9634\u9633\u6df7\u6dc6",
							"\u6218\u5fc3\u9b54\u5185\u5916\u517c\u4fee"});
					this.stage = -1;
					break;
				}
				break;
			case 1:
				if (this.fader.isFadeIn(pen)) {
					this.stage = 2;
					break;
				}
				break;
			case 2:
				if (this.eventId == 12) {
					this.stage = 3;
					break;
				}
				updateDialogue(pen);
				break;
			case 3:
				if (checkPoint(6, 0)) {
					this.stage = 4;
					break;
				}
				break;
			case 4:
				if (checkPoint(7, 0)) {
					this.stage = 5;
					break;
				}
				break;
			case 5:
				if (checkPoint(7, 1)) {
					setAnimation(3, 4);
					setAnimation(4, 4);
					this.stage = 6;
					break;
				}
				break;
			case 6:
				if (this.eventId == 29) {
					this.stage = 7;
					break;
				}
				updateDialogue(pen);
				break;
			case 7:
				// These stages repeat the point checks of stages 3 to 5 through checkReturnPoint,
				// in the same point order.
				if (checkReturnPoint(6, 0)) {
					this.stage = 8;
					break;
				}
				break;
			case 8:
				if (checkReturnPoint(7, 0)) {
					this.stage = 9;
					break;
				}
				break;
			case 9:
				if (checkReturnPoint(7, 1)) {
					setAnimation(3, 7);
					this.stage = 10;
					break;
				}
				break;
			case 10:
				if (this.eventId == 31) {
					setAnimation(4, 6);
					this.stage = 11;
					break;
				}
				updateDialogue(pen);
				break;
			case 11:
				if (updateDialogue(pen)) {
					this.stage = 12;
					break;
				}
				break;
			case 12:
				if (this.fader.isDone(pen)) {
					// Sprite 1, hidden at setup, is shown again only after the final fade.
					setVisible(1, true);
					this.gameState.setFlag(9, 1);
					break;
				}
				break;
		}
	}

	private void setUpFinalScene() {
		// Here the sprite set is loaded before the offset is set. The tile sets 0, 1 and 5 are
		// loaded after the sprites are placed.
		setSpriteIndices(loadSpriteSet(24, 1));
		setOffset(-151, 0);
		placeSprite(1, 272, 166, 4);
		setVisible(1, false);
		setSpriteIndices(new int[]{1});
		SceneBase.loadTileSet(0);
		SceneBase.loadTileSet(1);
		SceneBase.loadTileSet(5);
	}

	private void runSeasonScript(Graphics pen) {
		switch (this.stage) {
			case 0:
				if (moveToY(0, 166)) {
					this.stage = 1;
					break;
				}
				break;
			case 1:
				if (updateDialogue(pen)) {
					this.stage = 2;
					break;
				}
				break;
			case 2:
				if (this.fader.isDone(pen)) {
					setVisible(1, true);
					this.gameState.finished = true;
					break;
				}
				break;
		}
	}

	private void setUpSiegeScene() {
		setOffset(0, 0);
		setSpriteIndices(loadSpriteSet(19, 2));
		setVisible(1, false);
		setVisible(2, false);
		setVisible(3, false);
		placeSprite(1, 175, 111, 4);
		placeSprite(2, 130, 111, 4);
		placeSprite(3, 152, 121, 4);
		clearSprites();
		setSpriteIndices(new int[]{5});
	}

	private void runTextScript(Graphics pen) {
		switch (this.stage) {
			case -1:
				updateEffects(pen);
				if (waitFrames(15)) {
					this.stage = 1;
					break;
				}
				break;
			case 0:
				if (this.eventId == 12) {
					// Event 12 sends the script to -1 for a 15-frame effect delay, which then
					// continues at stage 1.
					this.stage = -1;
					break;
				}
				updateDialogue(pen);
				break;
			case 1:
				// The triggers must be met in the order -3, -2, -1.
				if (checkTrigger(-3)) {
					this.stage = 2;
					break;
				}
				break;
			case 2:
				if (checkTrigger(-2)) {
					this.stage = 3;
					break;
				}
				break;
			case 3:
				if (checkTrigger(-1)) {
					this.stage = 4;
					break;
				}
				break;
			case 4:
				if (this.eventId == 13) {
					// Animation 5 is applied to sprites 0 to 4, one per index.
					for (int i = 0; i < 5; i++) {
						setAnimation(i, 5);
					}
					this.stage = 5;
					break;
				}
				updateDialogue(pen);
				break;
			case 5:
				if (this.eventId == 14) {
					// The results for flags 101 and 102 are discarded. Only checkFlag(100, 1)
					// decides the move to stage 6.
					checkFlag(101, 1);
					checkFlag(102, 1);
					if (checkFlag(100, 1)) {
						this.stage = 6;
						break;
					}
					break;
				}
				updateDialogue(pen);
				break;
			case 6:
				if (updateDialogue(pen)) {
					this.stage = 7;
					break;
				}
				break;
			case 7:
				if (this.fader.isDone(pen)) {
					this.gameState.finished = true;
					this.gameState.skipEnabled = true;
					break;
				}
				break;
		}
	}

	private void setUpBattleTextScene() {
		setOffset(0, 0);
		setSpriteIndices(loadSpriteSet(20, 3));
		placeSprite(1, 175, 111, 4);
		placeSprite(2, 130, 111, 4);
		placeSprite(3, 152, 121, 4);
		setDialogue(new String[]{
				"\u51e0\u4e2a\u4eba\u5404\u6000\u5fc3\u4e8b\uff0c\u9759\u9759\u7ad9\u5728\u539f\u5730\uff0c\u76f4\u81f3\u4e24\u540d\u9526\u5c71\u6d3e\u5f1f\u5b50\u62fc\u547d\u7741\u5927\u65e0\u52a9\u7684\u53cc\u773c\uff0c\u9c9c\u8840\u6d41\u5c3d\u800c\u6b7b\u3002"});
		setSpriteIndices(new int[]{0, 1, 5});
	}

	private void runSiegeScript(Graphics pen) {
		switch (this.stage) {
			case 0:
				if (updateDialogue(pen)) {
					this.stage = 1;
					break;
				}
				break;
			case 1:
				if (this.fader.isDone(pen)) {
					// Input is locked once the fade is done and is released only when finishedFade
					// reports completion. Flag 1 is set in that same frame.
					this.gameState.inputLocked = true;
					this.stage = 2;
					break;
				}
				break;
			case 2:
				if (finishedFade(pen)) {
					this.gameState.inputLocked = false;
					this.gameState.setFlag(1, 1);
					break;
				}
				break;
		}
	}

	private void setUpAssaultScene() {
		setOffset(-130, -320);
		setSpriteIndices(loadSpriteSet(21, 1));
		placeSprite(1, 309, 586, 5);
		placeSprite(2, 269, 586, 5);
		placeSprite(3, 289, 576, 5);
		setSpriteIndices(new int[]{1, 5});
		SceneBase.loadTileSet(0);
		SceneBase.loadTileSet(1);
		SceneBase.loadTileSet(5);
	}

	private void runAssaultScript(Graphics pen) {
		switch (this.stage) {
			case 0:
				if (updateDialogue(pen)) {
					this.stage = 1;
					break;
				}
				break;
			case 1:
				if (this.fader.isDone(pen)) {
					// The camera and tile 1 are moved to their post-scene spots in the frame the
					// fade finishes, together with the new Unlocks.limit of 900.
					setOffset(-160, -320);
					setTilePosition(1, 279, 586);
					this.gameState.finished = true;
					Unlocks.limit = 900;
					break;
				}
				break;
		}
	}

	private void setUpChapterEndScene() {
		setOffset(-80, -10);
		setSpriteIndices(loadSpriteSet(22, 2));
		placeSprite(1, 246, 212, 5);
		placeSprite(2, 206, 212, 5);
		placeSprite(3, 226, 192, 4);
		clearSprites();
		setDialogue(new String[]{
				"\u7b2c\u4e00\u7ae0",
				" ",
				"\u7ec8"});
		setVisible(1, false);
		setTileVisible(1, true);
		setSpriteIndices(new int[]{0, 1, 2, 5});
	}

	private void runFinalScript(Graphics pen) {
		switch (this.stage) {
			case 0:
				if (this.eventId == 5) {
					this.stage = 1;
					break;
				}
				updateDialogue(pen);
				break;
			case 1:
				if (moveToX(3, 147)) {
					setVisible(3, false);
					this.gameState.scene.tiles.setTile(3);
					this.stage = 2;
					break;
				}
				break;
			case 2:
				if (waitFrames(10)) {
					setAnimation(1, 6);
					setLayerState(2, 7);
					this.stage = 3;
					break;
				}
				break;
			case 3:
				if (this.eventId == 8) {
					this.stage = 4;
					break;
				}
				updateDialogue(pen);
				break;
			case 4:
				if (checkTrigger(0)) {
					setAnimation(1, 5);
					setLayerState(2, 5);
					this.stage = 5;
					break;
				}
				break;
			case 5:
				if (this.eventId == 18) {
					setAnimation(0, 5);
					this.stage = 6;
					break;
				}
				updateDialogue(pen);
				break;
			case 6:
				if (this.eventId == 19) {
					setAnimation(1, 0);
					this.stage = 7;
					break;
				}
				updateDialogue(pen);
				break;
			case 7:
				// Sprite 1 runs in three legs: along x to 242, then y down to 86, then x to 370.
				// Each leg switches the animation when it ends.
				if (this.gameState.actors.sprites[1].x < 242) {
					this.gameState.actors.sprites[1].moveBy(0, Movement.runStep);
					break;
				}
				setAnimation(1, 2);
				this.stage = 8;
				break;
			case 8:
				// This leg moves with a negative runStep, so it loops while y is above 86.
				if (this.gameState.actors.sprites[1].y > 86) {
					this.gameState.actors.sprites[1].moveBy(-Movement.runStep, 0);
					break;
				}
				setAnimation(1, 0);
				this.stage = 9;
				break;
			case 9:
				if (this.gameState.actors.sprites[1].x < 370) {
					this.gameState.actors.sprites[1].moveBy(0, Movement.runStep);
					break;
				}
				setTileVisible(1, false);
				this.stage = 10;
				break;
			case 10:
				if (this.eventId == 20) {
					setLayerState(2, 7);
					setAnimation(0, 4);
					this.stage = 11;
					break;
				}
				updateDialogue(pen);
				break;
			case 11:
				if (this.eventId == 22) {
					setAnimation(0, 0);
					// Stage 12 is skipped. Event 22 moves the script straight on to 13.
					this.stage = 13;
					break;
				}
				updateDialogue(pen);
				break;
			case 12:
				break;
			case 13:
				// Sprite 0 repeats the same three-leg path as sprite 1 did in stages 7 to 9.
				if (this.gameState.actors.sprites[0].x < 242) {
					this.gameState.actors.sprites[0].moveBy(0, Movement.runStep);
					break;
				}
				this.stage = 14;
				setAnimation(0, 2);
				setLayerState(2, 4);
				break;
			case 14:
				if (this.gameState.actors.sprites[0].y > 86) {
					this.gameState.actors.sprites[0].moveBy(-Movement.runStep, 0);
					break;
				}
				setAnimation(0, 0);
				this.stage = 15;
				break;
			case 15:
				if (this.gameState.actors.sprites[0].x < 370) {
					this.gameState.actors.sprites[0].moveBy(0, Movement.runStep);
					break;
				}
				setTileVisible(0, false);
				this.stage = 16;
				break;
			case 16:
				if (updateDialogue(pen)) {
					this.stage = 17;
					break;
				}
				break;
			case 17:
				if (this.fader.isDone(pen)) {
					// Input stays locked from the fade until finishedText returns true. Flag 5 is
					// then set in that frame.
					this.gameState.inputLocked = true;
					this.gameState.scene.tiles.setTile(2);
					this.gameState.scene.tiles.setTile(1, 1);
					this.stage = 18;
					break;
				}
				break;
			case 18:
				if (finishedText(pen)) {
					this.gameState.inputLocked = false;
					this.gameState.setFlag(5, 1);
					break;
				}
				break;
		}
	}

	private void setUpSeasonScene() {
		setOffset(-240, 0);
		setSpriteIndices(loadSpriteSet(10, 1));
		placeSprite(1, 437, 205, 4);
		placeSprite(2, 387, 205, 4);
		placeSprite(3, 412, 220, 5);
		clearSprites();
		setSpriteIndices(new int[]{0, 1, 5});
	}

	private void runSeasonScriptAlt(Graphics pen) {
		switch (this.stage) {
			case -1:
				updateEffects(pen);
				if (waitFrames(15)) {
					this.stage = 1;
					break;
				}
				break;
			case 0:
				if (this.eventId == 3) {
					this.stage = -1;
					break;
				}
				updateDialogue(pen);
				break;
			case 1:
				// The point checks must pass in the fixed order (0,0), (1,1), (1,2), (1,0), (1,3),
				// one per stage.
				if (checkPoint(0, 0)) {
					this.stage = 2;
					break;
				}
				break;
			case 2:
				if (checkPoint(1, 1)) {
					this.stage = 3;
					break;
				}
				break;
			case 3:
				if (checkPoint(1, 2)) {
					this.stage = 4;
					break;
				}
				break;
			case 4:
				if (checkPoint(1, 0)) {
					this.stage = 5;
					break;
				}
				break;
			case 5:
				if (checkPoint(1, 3)) {
					this.stage = 6;
					break;
				}
				break;
			case 6:
				if (this.eventId == 4) {
					setLayerState(1, 5);
					setLayerState(2, 5);
					this.stage = 7;
					break;
				}
				updateDialogue(pen);
				break;
			case 7:
				if (updateDialogue(pen)) {
					this.stage = 8;
					break;
				}
				break;
			case 8:
				if (this.fader.isDone(pen)) {
					this.gameState.finished = true;
					this.gameState.skipEnabled = true;
					break;
				}
				break;
		}
	}

}
