package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Cutscene state machines: each playSceneN runs once per frame and moves the inherited step field
 * forward by at most one state when its wait condition holds, so one frame never runs two states.
 */
public final class StoryScene extends SceneBase {

	private void playSceneOne(Graphics g) {
		switch (step) {
		case 0:
			if (eventId == 4) {
				step = 1;
			} else updateScript(g);
			break;

		case 1:
			if (isReady(5, 0)) {
				placeSpriteMode(5, 0, 207, 250);
				moveActor(5, 5);
				step = 2;
			}
			break;

		case 2:
			if (isArrived(5, 0)) {
				step = 3;
			}
			break;

		case 3:
			if (isMoveDone(-1)) {
				placeSprite(1, 188, 124);
				setActorAnim(1, 4);
				step = 4;
			}
			break;

		case 4:
			if (isAnimDone(-1)) {
				step = 5;
			}
			break;

		case 5:
			if (eventId == 7) {
				step = 6;
			} else updateScript(g);
			break;

		case 6:
			if (isMoveDone(2)) {
				placeSpriteMode(2, 0, 120, 190);
				moveActor(2, 4);
				step = 7;
			}
			break;

		case 7:
			if (isAnimDone(2)) {
				step = 8;
			}
			break;

		case 8:
			if (checkFlag(2, 1)) step = 9;
			break;

		case 9:
			if (eventId == 10) {
				step = 10;
			} else updateScript(g);
			break;

		case 10:
			if (isReady(8, 0)) {
				placeSpriteMode(8, 0, 174, 190);
				moveActor(8, 6);
				step = 11;
			}
			break;

		case 11:
			if (isArrived(8, 0)) {
				step = 12;
			}
			break;

		case 12:
			if (eventId == 12) {
				moveActor(7, 7);
				step = 13;
			} else updateScript(g);
			break;

		case 13:
			if (eventId == 14) {
				moveActor(2, 15);
				step = 14;
			} else updateScript(g);
			break;

		case 14:
			// Here updateScript's result is the condition for going on, unlike the event waits
			// above, where it is called only while the awaited event has not yet come.
			if (updateScript(g)) {
				step = 15;
			}
			break;

		case 15:
			// Each scene ends on a fade-in. Since the step does not change after it, these flags
			// are set again on every frame for as long as the scene keeps running.
			if (fader.fadeIn(g)) {
				gameState.session.inventory.applyEffect(1, 3);
				gameState.sceneDone   = true;
				gameState.stageDone = true;
			}
			break;
		}
	}

	private void setUpSceneOne() {
		// Scene one calls applyEffect(1, 5) at set-up and applyEffect(1, 3) when it ends.
		gameState.session.inventory.applyEffect(1, 5);

		setCamera(0, 0);

		setScript(loadScript(67, 2));
		addActor(1, 188, 124, 4);

		clearSprites();

		setTriggers(new int[] {1, 5});
	}

	private void playSceneTwo(Graphics g) {
		switch (step) {
		case 0:
			if (eventId == 2) {
				step = 1;
			} else updateScript(g);
			break;

		case 1:
			if (isReady(6, 0)) {
				placeSpriteMode(6, 0, 168, 250);
				moveActor(6, 5);
				step = 2;
			}
			break;

		case 2:
			if (isArrived(6, 0)) {
				step = 3;
			}
			break;

		case 3:
			if (isMoveDone(3)) {
				placeSpriteMode(3, 0, 108, 124);
				moveActor(3, 4);

				step = 4;
			}
			break;

		case 4:
			if (isAnimDone(3)) {
				step = 5;
			}
			break;

		case 5:
			if (eventId == 5) {
				step = 6;
			} else updateScript(g);
			break;

		case 6:
			if (isReady(5, 0)) {
				placeSpriteMode(5, 0, 174, 190);
				step = 7;
			}
			break;

		case 7:
			if (isArrived(5, 0)) {
				step = 8;
			}
			break;

		case 8:
			if (eventId == 6) {
				step = 9;
			} else updateScript(g);
			break;

		case 9:
			if (isMoveDone(-1)) {
				placeSprite(1, 120, 190);
				setActorAnim(1, 7);
				step = 10;
			}
			break;

		case 10:
			if (isAnimDone(-1)) {
				moveActor(5, 6);
				step = 11;
			}
			break;

		case 11:
			if (checkFlag(100, 3)) {
				step = 12;
			}
			break;

		case 12:
			if (updateScript(g)) {
				step = 13;
			}
			break;

		case 13:
			if (fader.fadeIn(g)) {
				gameState.sceneDone   = true;
				gameState.stageDone = true;
			}
			break;
		}
	}

	private void setUpSceneTwo() {
		gameState.session.inventory.applyEffect(1, 5);

		setCamera(0, 0);

		setScript(loadScript(66, 3));
		addActor(1, 188, 124, 4);

		showText(new String[] { "周雨秀找了个僻静角落，静静观察着场内的变化。" });

		clearSprites();

		// Input stays locked for this scene; playSceneTwo never unlocks it, and the unlock in
		// playSceneThree at step 1 is the next place that clears it.
		gameState.inputLocked = true;

		// A new int array starts at zero, so this gives {0, 1, 5}, which is the same as writing
		// new int[] {0, 1, 5}.
		int[] trigs = new int[3];
		trigs[1] = 1;
		trigs[2] = 5;
		setTriggers(trigs);

		initTileTables();
	}

	private void playSceneThree(Graphics g) {
		switch (step) {
		case 0:
			if (eventId == 1) {
				step = 1;
			} else updateScript(g);
			break;

		case 1:
			if (dialogDone(g)) {
				gameState.inputLocked = false;
				// Step 2 has no case, so this jumps from 1 straight to 3; setting step to 2 would
				// stall the scene for good.
				step = 3;
			}
			break;

		case 3:
			if (fader.fadeOut(g)) {
				step = 4;
			}
			break;

		case 4:
			if (eventId == 16) {
				step = 5;
			} else updateScript(g);
			break;

		case 5:
			if (isReady(3, 0)) {
				placeSpriteMode(3, 0, 120, 190);
				step = 6;
			}
			break;

		case 6:
			if (isArrived(3, 0)) {
				step = 7;
			}
			break;

		case 7:
			if (checkFlag(3, 1)) {
				step = 8;
			}
			break;

		case 8:
			if (eventId == 17) {
				moveActor(8, 7);
				step = 9;
			} else updateScript(g);
			break;

		case 9:
			if (eventId == 19) {
				step = 10;
			} else updateScript(g);
			break;

		case 10:
			if (isReady(6, 0)) {
				placeSpriteMode(6, 0, 174, 190);
				moveActor(6, 6);
				moveActor(8, 5);
				step = 11;
			}
			break;

		case 11:
			if (isArrived(6, 0)) {
				moveActor(3, 15);
				step = 12;
			}
			break;

		case 12:
			if (updateScript(g)) {
				step = 13;
			}
			break;

		case 13:
			if (fader.fadeIn(g)) {
				gameState.session.inventory.applyEffect(1, 1);
				gameState.sceneDone   = true;
				gameState.stageDone = true;
			}
			break;
		}
	}

	private void setUpSceneThree() {
		setCamera(-8, -171);

		setScript(loadScript(102, 1));

		addActor(1, 180, 372, 4);
		addActor(2, 200, 360, 4);
		addActor(3, 160, 360, 4);

		setActorVisible(2, false);
		setActorVisible(3, false);

		clearSprites();

		setTriggers(new int[] {1, 2, 3});
	}

	private void playSceneFour(Graphics g) {
		switch (step) {
		case 0:
			// Negative values are passed through to isAnimDone as they are; scene one's wait at
			// step 3 uses -1 in the same way.
			if (isAnimDone(-3)) {
				step = 1;
			}
			break;
		case 1:
			if (isAnimDone(-2)) {
				step = 2;
			}
			break;
		case 2:
			if (updateScript(g)) {
				step = 3;
			}
			break;
		case 3:
			if (fader.fadeIn(g)) {
				gameState.sceneDone = true;
			}
			break;
		}

	}

	private void setUpSceneFour() {
		setCamera(-17, -171);

		setScript(loadScript(57, 3));
		addActor(1, 192, 310, 4);
		addActor(2, 172, 298, 4);
		addActor(3, 132, 298, 4);

		showCg("cg2", 0);

		clearSprites();

		setTriggers(new int[] {5, 1, 3, 2});

		loadImages(new String[] { "/xg/23" },
				new int[][] { { 160, 100 } }, new boolean[] { true });
		// Each zone row is an index followed by x,y pairs: here index 0 and three points,
		// (172,352), (112,372) and (232,372), which matches the three entries in the instant row
		// below.
		int[][] rects = { { 0, 172, 352, 112, 372, 232, 372 },
        };
		boolean[][] instant = { { false, false, false } };
		setZones(rects, instant);
	}

	private void playSceneFive(Graphics g) {
		// The overlay is drawn only while step is 7, 8 or 9, the stretch between the second
		// fade-in and the closing text; the negative steps used earlier never draw it.
		if (step > 6 && step < 10) {
			drawOverlay(g);
		}

		// Steps are not in order: after step 0 the scene runs -1 to -6, jumps to 1 to 5, goes back
		// to -7 and then to 6 to 10. Changing a target value reorders the whole scene.
		switch (step) {
		case -7:
			if (eventId == 19) {
				step = 6;
			} else updateScript(g);
			break;

		case -6:
			tickAnimation(g);
			if (waitTicks(15)) {
				gameState.inputLocked = true;
				step = 1;
				// Zone 0 of group 0 is turned on at step -1 and zones 1 and 2 at step -3; all
				// three are turned off here before the fade.
				setZoneEnabled(0, 0, false);
				setZoneEnabled(0, 1, false);
				setZoneEnabled(0, 2, false);
				// Returning here skips the break, but step is already 1, so the fade-in starts on
				// the next frame either way.
				return;
			}
			break;

		case -5:
			if (eventId == 8) {
				showText(new String[] { "命令既下，应天教守兵乘着刚才的士气就地展开防卫战斗。一时间杀声遍野，血流满地，不过数十步宽的隘口竟宛如地狱。" });
				step = -6;
			} else updateScript(g);
			break;

		case -4:
			if (waitTicks(15)) {
				step = -5;
			}
			break;

		case -3:
			tickAnimation(g);
			if (waitTicks(15)) {
				setZoneEnabled(0, 1, true);
				setZoneEnabled(0, 2, true);
				step = -4;
			}
			break;

		case -2:
			if (waitTicks(15)) {
				step = -3;
			}
			break;

		case -1:
			tickAnimation(g);
			if (waitTicks(15)) {
				setZoneEnabled(0, 0, true);
				step = -2;
			}
			break;

		case 0:
			if (eventId == 3) {
				step = -1;
			} else updateScript(g);
			break;

		case 1:
			if (fader.fadeIn(g)) {
				step = 2;
			}
			break;

		case 2:
			if (dialogDone(g)) {
				gameState.inputLocked = false;
				setTriggerEnabled(0, 1, false);
				setTriggerEnabled(1, 1, false);
				setTriggerEnabled(3, 4, false);
				setTriggerEnabled(4, 0, true);
				setTriggerEnabled(4, 1, true);
				setTriggerEnabled(5, 0, true);
				setTriggerEnabled(5, 1, true);
				placeSpriteMode(3, 0, 90, 348);
				placeSpriteMode(3, 1, 156, 392);
				placeSpriteMode(3, 2, 224, 392);
				placeSpriteMode(3, 3, 132, 430);
				moveActor(3, 8);
				step = 3;
			}
			break;

		case 3:
			if (fader.fadeOut(g)) {
				step = 4;
			}
			break;

		case 4:
			if (eventId == 9) {
				setActorAnim(1, 5);
				step = 5;
			} else updateScript(g);
			break;

		case 5:
			if (eventId == 12) {
				// Setting step to -7 sends the scene back into the negative range, where event 19
				// then moves it on to step 6.
				step = -7;
				setActorAnim(1, 4);
			} else updateScript(g);
			break;

		case 6:
			if (fader.fadeIn(g)) {
				step = 7;
			}
			break;

		case 7:
			if (fader.fadeOut(g)) {
				step = 8;
			}
			break;

		case 8:
			if (updateScript(g)) {
				step = 9;
			}
			break;

		case 9:
			if (fader.fadeIn(g)) {
				gameState.inputLocked = true;
				showText(new String[] { "应天教见己方竟有如此豪杰，士气大振，呐喊着如潮水般涌出。一时间，战况更如同火上浇油般进入白热化。" });
				step = 10;
			}
			break;

		case 10:
			if (dialogDone(g)) {
				gameState.inputLocked = false;
				// Scene five ends the scene but not the stage. It sets flag 15, as scene eight
				// does.
				gameState.sceneDone = true;
				gameState.setFlag(15, 1);
			}
			break;
		}
	}

	private void setUpSceneFive() {
		setCamera(-240, -150);

		setScript(loadScript(58, 1));
		addActor(1, 408, 364, 5);
		addActor(2, 388, 380, 5);
		addActor(3, 428, 380, 5);

		clearSprites();
		setTriggers(new int[] {1});
	}

	private void playSceneSix(Graphics g) {
		switch (step) {
		case 0:
			if (eventId == 1) {
				step = 1;
			} else updateScript(g);
			break;

		case 1:
			if (isAnimDone(0)) {
				step = 2;
			}
			break;

		case 2:
			if (isAnimDone(1)) {
				step = 3;
			}
			break;

		case 3:
			if (isAnimDone(2)) {
				step = 4;
			}
			break;

		case 4:
			if (updateScript(g)) {
				step = 5;
			}
			break;

		case 5:
			if (fader.fadeIn(g)) {
				gameState.sceneDone   = true;
				gameState.stageDone = true;
			}
			break;
		}
	}

	private void setUpSceneSix() {
		setCamera(-240, -150);

		setScript(loadScript(59, 2));
		addActor(1, 408, 364, 5);
		addActor(2, 388, 380, 5);
		addActor(3, 428, 380, 5);

		setTriggers(new int[] {1, 2, 3});

		loadImages(new String[] { "/xg/2" },
				new int[][] { { 160, 100 } }, new boolean[] { true });
		// One row with index 0 and two points, (358,336) and (458,336), to match the two flags in
		// instant.
		int[][] rects = { { 0, 358, 336, 458, 336 },
        };
		boolean[][] instant = { { false, false } };
		setZones(rects, instant);
	}

	private void playSceneSeven(Graphics g) {
		// 镜头在 -240 两侧来回晃动
		if (step >= 1 && scrollCamera(-240 + Config.shakeOffset)) {
			scrollCamera(-240 - Config.shakeOffset);
		}

		switch (step) {
		case 0:
			if (eventId == 10) {
				step = 1;
			} else updateScript(g);
			break;

		case 1:
			tickAnimation(g);
			if (waitTicks(20)) {
				setZoneEnabled(0, 0, true);
				setZoneEnabled(0, 1, true);
				step = 2;
			}
			break;

		case 2:
			if (waitTicks(20)) {
				// This scroll sets the camera back to -240 before the script resumes, but the
				// shake above keeps running in later frames while step is 1 or more.
				scrollCamera(-240);
				step = 3;
			}
			break;

		case 3:
			if (updateScript(g)) {
				step = 4;
			}
			break;

		case 4:
			if (fader.fadeIn(g)) {
				gameState.session.inventory.activate(3);
				gameState.session.inventory.applyEffect(2, 3);
				gameState.sceneDone   = true;
				gameState.setFlag(16, 1);
			}
			break;
		}
	}

	private void setUpSceneSeven() {
		setCamera(-89, 0);

		setScript(loadScript(60, 3));
		addActor(1, 252, 200, 6);
		addActor(2, 232, 140, 4);

		clearSprites();

		setTriggers(new int[] {5, 1, 3});

		// 初始隐藏
		setActorVisible(2, false);
	}

	private void playSceneEight(Graphics g) {
		switch (step) {
		case 0:
			if (eventId == 4) {
				step = 1;
			} else updateScript(g);
			break;

		case 1:
			if (isMoveDone(0)) {
				setActorAnim(1, 4);
				step = 2;
			}
			break;

		case 2:
			if (eventId == 5) {
				step = 3;
			} else updateScript(g);
			break;

		case 3:
			if (isAnimDone(-2)) {
				step = 4;
			}
			break;

		case 4:
			// Steps 4 to 6 follow actor 2's path point by point: first x=160, then y=212, then
			// x=200, and only then does its animation change.
			if (isAtX(2, 160)) {
				step = 5;
			}
			break;

		case 5:
			if (isAtY(2, 212)) {
				step = 6;
			}
			break;

		case 6:
			if (isAtX(2, 200)) {
				setActorAnim(2, 7);
				step = 7;
			}
			break;

		case 7:
			if (eventId == 9) {
				setActorAnim(1, 6);
				step = 8;
			} else updateScript(g);
			break;

		case 8:
			if (eventId == 24) {
				step = 9;
			} else updateScript(g);
			break;

		case 9:
			if (isAnimDone(1)) {
				setActorAnim(1, 4);
				setActorAnim(2, 4);
				step = 10;
			}
			break;

		case 10:
			if (updateScript(g)) {
				step = 11;
			}
			break;

		case 11:
			if (fader.fadeIn(g)) {
				gameState.sceneDone = true;
				// Both actors are hidden once the final fade is done, so the next scene does not
				// start with them on screen.
				setActorVisible(1, false);
				setActorVisible(2, false);
				gameState.setFlag(15, 1);
			}
			break;
		}
	}

	private void setUpSceneEight() {
		setCamera(-225, -310);

		setScript(loadScript(61, 3));

		clearSprites();
	}

	private void playSceneNine(Graphics g) {
		switch (step) {
		case 0:
			if (eventId == 7) {
				step = 1;
			} else updateScript(g);
			break;

		case 1:
			if (isAnimDone(9)) {
				step = 2;
			}
			break;

		case 2:
			if (isAnimDone(11)) {
				step = 3;
			}
			break;

		case 3:
			if (isAnimDone(10)) {
				step = 4;
			}
			break;

		case 4:
			if (waitTicks(5)) {
				step = 5;
			}
			break;

		case 5:
			if (eventId == 8) {
				moveActor(6, 4);
				step = 6;
			} else updateScript(g);
			break;

		case 6:
			if (waitTicks(5)) {
				moveActor(3, 4);
				step = 7;
			}
			break;

		case 7:
			if (eventId == 22) {
				moveActor(6, 7);
				step = 8;
			} else updateScript(g);
			break;

		case 8:
			if (eventId == 23) {
				step = 9;
			} else updateScript(g);
			break;

		case 9:
			// Steps 9 to 11 and 13 to 15 wait on several moves one after another, so the next
			// event is handled only after every one of them has finished.
			if (isMoveDone(6)) {
				step = 10;
			}
			break;

		case 10:
			if (isMoveDone(7)) {
				step = 11;
			}
			break;

		case 11:
			if (isMoveDone(8)) {
				step = 12;
			}
			break;

		case 12:
			if (eventId == 24) {
				step = 13;
			} else updateScript(g);
			break;

		case 13:
			if (isMoveDone(2)) {
				step = 14;
			}
			break;

		case 14:
			if (isMoveDone(0)) {
				step = 15;
			}
			break;

		case 15:
			if (isMoveDone(1)) {
				moveActor(3, 7);
				step = 16;
			}
			break;

		case 16:
			if (eventId == 25) {
				step = 17;
			} else updateScript(g);
			break;

		case 17:
			if (isMoveDone(3)) {
				step = 18;
			}
			break;

		case 18:
			if (isMoveDone(4)) {
				step = 19;
			}
			break;

		case 19:
			if (isMoveDone(5)) {
				step = 20;
			}
			break;

		case 20:
			if (eventId == 26) {
				moveActor(9, 4);
				step = 21;
			} else updateScript(g);
			break;

		case 21:
			if (updateScript(g)) {
				step = 22;
			}
			break;

		case 22:
			if (fader.fadeIn(g)) {
				gameState.sceneDone   = true;
				gameState.setFlag(22, 1);
			}
			break;
		}
	}

	private void setUpSceneNine() {
		setCamera(-10, 0);

		setScript(loadScript(62, 1));
		// new int[1] is {0}, so the only trigger is 0.
		setTriggers(new int[1]);
	}

	private void playSceneTen(Graphics g) {
		switch (step) {
		case 0:
			if (isMovedTo(0, 148)) {
				step = 1;
			}
			break;
		case 1:
			if (updateScript(g)) {
				step = 2;
			}
			break;
		case 2:
			if (fader.fadeIn(g)) {
				gameState.session.inventory.activate(2);
				gameState.session.inventory.applyEffect(1, 0);
				// This actor is added while the scene is being marked finished, so it is in place
				// for whatever comes after this scene.
				addActor(1, 130, 238, 7);
				gameState.sceneDone   = true;
			}
			break;
		}
	}

	private void setUpSceneTen() {
		setCamera(-110, 0);

		setScript(loadScript(64, 1));

		addActor(1, 240, 200, 5);

		setTriggers(new int[1]);

		loadImages(new String[] { "/xg/8" },
				new int[][] { { 160, 100 } }, new boolean[] { true });
		// Index 0 followed by six x,y points, from (200,160) to (285,260); the instant row holds
		// six flags to match.
		int[][] rects = { { 0, 200, 160, 280, 160, 170, 210, 310, 210, 195, 260, 285, 260 },
        };
		boolean[][] instant = { { false, false, false, false, false, false } };
		setZones(rects, instant);
	}

	private void playSceneEleven(Graphics g) {
		switch (step) {
		case 0:
			if (eventId == 1) {
				step = 1;
			} else updateScript(g);
			break;

		case 1:
			tickAnimation(g);
			if (waitTicks(15)) {
				step = 2;
				setZoneEnabled(0, 0, true);
				setZoneEnabled(0, 1, true);
				setZoneEnabled(0, 2, true);
				setZoneEnabled(0, 3, true);
				setZoneEnabled(0, 4, true);
				setZoneEnabled(0, 5, true);
			}
			break;

		case 2:
			if (eventId == 5) {
				step = 3;
			} else updateScript(g);
			break;

		case 3:
			if (checkFlag(100, 0)) {
				step = 4;
			}
			break;

		case 4:
			if (updateScript(g)) {
				step = 5;
			}
			break;

		case 5:
			if (fader.fadeIn(g)) {
				gameState.sceneDone = true;
				gameState.stageDone   = true;
			}
			break;
		}
	}

	private void setUpSceneEleven() {
		setCamera(-110, 0);

		setScript(loadScript(65, 1));

		addActor(1, 240, 200, 5);

		clearSprites();

		setTriggers(new int[1]);

		// The cue is started during set-up, so it plays from the scene's first frame.
		Chance.playCue("22");
	}

}
