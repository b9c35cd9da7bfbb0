package unnamed;

import javax.microedition.lcdui.Graphics;

public final class StoryScene extends StageBase {
    /**
     * Caches 1 and 2 are added and then disabled at once; updateStage16 enables cache 1 only after
     * the closing message is shown.
     */
    private void buildStage0() {
        computeBackgroundBitmap(-102, 0);
        createSplashBackground(loadSplashBitmaps(43, 3));
        addResourceCache(1, 142, 108, 5);
        addResourceCache(2, 168, 128, 5);
        enableResourceCache(1, false);
        enableResourceCache(2, false);
        initializeStoryActors();
        startBattle(new int[]{0, 1});
    }

    /**
     * Cutscene script run once per frame. Each case waits for its action or dialogue step, then
     * advances scriptState; states outside the switch do nothing.
     */
    private void updateStage16(Graphics g) {
        switch (scriptState) {
            default:
                break;
            case 0:
                // Both moves are issued each frame, but only the second move's result advances the
                // state, so actor 0 is assumed to arrive no later than actor 1.
                queueMapMove(0, 215);
                if (queueMapMove(1, 215)) {
                    scriptState = 1;
                    break;
                }
                break;
            case 1:
                // Labels are drawn up to dialogue step 9; on the frame the step is reached,
                // nothing is drawn and the state advances.
                if (step == 9) {
                    scriptState = 2;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 2:
                {
                    if (createEmptyCaches(0)) {
                        scriptState = 3;
                        break;
                    }
                    break;
                }
            case 3:
                if (drawCutsceneLabels(g)) {
                    scriptState = 4;
                    setMessage(new String[]{
                        " 桓庄授了周雨秀一计，后者领命而去。"
                    });
                }
                break;
            case 4:
                // Fade to black first; the message is set in state 3 but drawn only from state 5,
                // on the black screen.
                if (fadeController.isFinished(g)) {
                    gameState.blackScreen = true;
                    scriptState = 5;
                }
                break;
            case 5:
                // Clears the black flag before the scene switch, and cache 1, the added party
                // member and the scene change all happen in the same frame the message ends.
                if (drawMessage(g)) {
                    gameState.blackScreen = false;
                    this.enableResourceCache(1, true);
                    gameState.world.party.addMember(2);
                    gameState.gotoScene(10, 1);
                }
                break;
        }
    }

    private void buildStage2() {
        computeBackgroundBitmap(0, 0);
        createSplashBackground(loadSplashBitmaps(39, 3));
        addResourceCache(1, 142, 152, 4);
        addResourceCache(2, 168, 172, 4);
        addResourceCache(3, 116, 172, 4);
        initializeStoryActors();
        startBattle(new int[]{0, 1, 2, 3});
        showSplashScene(new String[]{"/xg/8"}, new int[][] {{160, 100}}, new boolean[]{true});
        setSceneLines(new int[][]{{0, 84, 132, 200, 132, 67, 202, 217, 202}},
                new boolean[][]{{false, false, false, false}});
    }

    /**
     * Cutscene script with a side loop of negative states; see the state comments for how they
     * rejoin the positive chain.
     */
    private void updateStage2(Graphics g) {
        switch (this.scriptState) {
            default:
                break;
            // Entered only from state 22; draws the screen effect for 15 frames, then resumes at
            // 23, so no positive state ever leads into 23 directly.
            case -23:
                drawScreenEffect(g);
                if (waitFrames(15)) {
                    this.scriptState = 23;
                }
                break;
            // Sets actor state on actors 0 to 3 on every frame of the 15-frame wait, so the flags
            // are set again each frame until the wait ends.
            case -6:
                setActorState(0, 0, true);
                setActorState(0, 1, true);
                setActorState(0, 2, true);
                setActorState(0, 3, true);
                if (waitFrames(15)) {
                    this.scriptState = 5;
                }
                break;
            case -5:
                drawScreenEffect(g);
                if (waitFrames(15)) {
                    this.scriptState = -6;
                }
                break;
            case 0:
                if (step == 1) {
                    this.scriptState = 1;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 1:
                // Positive values of twinkActor name a single actor; negative values (-1 here) are
                // also passed, and each twink completes before the next state.
                if (twinkActor(1)) {
                    this.scriptState = 2;
                }
                break;
            case 2:
                if (twinkActor(0)) {
                    this.scriptState = 4;
                }
                break;
            case 4:
                if (step == 5) {
                    this.scriptState = -5;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 5:
                if (twinkActor(2)) {
                    this.scriptState = 6;
                }
                break;
            case 6:
                if (twinkActor(3)) {
                    this.scriptState = 7;
                }
                break;
            case 7:
                if (twinkActor(5)) {
                    this.scriptState = 8;
                }
                break;
            case 8:
                if (twinkActor(6)) {
                    this.scriptState = 9;
                }
                break;
            case 9:
                if (step == 6) {
                    recycleActorForClone(1, 5);
                    recycleActorForClone(2, 5);
                    recycleActorForClone(3, 5);
                    setPose(0, 5);
                    setPose(1, 5);
                    this.scriptState = 10;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 10:
                if (step == 14) {
                    setMessage(new String[]{
                        "那让我去吧，我想只要我说出实情，兄弟姐妹们是不会再为难神教的。"
                    });
                    this.scriptState = 11;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 11:
                // Fades out, shows the message on black, then reveals in state 13 before the
                // dialogue goes on at step 15.
                if (fadeController.isFinished(g)) {
                    gameState.blackScreen = true;
                    this.scriptState = 12;
                }
                break;
            case 12:
                if (drawMessage(g)) {
                    gameState.blackScreen = false;
                    this.scriptState = 13;
                }
                break;
            case 13:
                if (fadeController.isRevealFinished(g)) {
                    this.scriptState = 14;
                }
                break;
            case 14:
                if (step == 15) {
                    this.scriptState = 15;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 15:
                // Cache 1 is recreated at a new position after createEmptyCaches(-1) completes;
                // state 18 later puts it back at 142,152, the spot set in buildStage2.
                if (createEmptyCaches(-1)) {
                    addResourceCache(1, 104, 182, 5);
                    this.scriptState = 16;
                }
                break;
            case 16:
                if (twinkActor(-1)) {
                    this.scriptState = 17;
                }
                break;
            case 17:
                if (step == 21) {
                    this.scriptState = 18;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 18:
                if (createEmptyCaches(-1)) {
                    addResourceCache(1, 142, 152, 4);
                    this.scriptState = 19;
                }
                break;
            case 19:
                if (twinkActor(-1)) {
                    this.scriptState = 20;
                }
                break;
            case 20:
                if (step == 32) {
                    recycleActorForClone(2, 4);
                    recycleActorForClone(3, 4);
                    this.scriptState = 21;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 21:
                // Waits 5 frames after the recycles before changing actor 0's pose.
                if (waitFrames(5)) {
                    setPose(0, 6);
                    this.scriptState = 22;
                }
                break;
            case 22:
                if (step == 36) {
                    this.scriptState = -23;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 23:
                if (createEmptyCaches(1)) {
                    this.scriptState = 24;
                }
                break;
            case 24:
                if (twinkActor(4)) {
                    recycleActorForClone(1, 5);
                    recycleActorForClone(2, 5);
                    recycleActorForClone(3, 5);
                    setPose(0, 5);
                    this.scriptState = 25;
                }
                break;
            case 25:
                if (drawCutsceneLabels(g)) {
                    this.scriptState = 26;
                }
                break;
            case 26:
                // Stays in this state after the fade ends, and raises sceneDone and nextChapter
                // each frame until the outer loop leaves the scene.
                if (fadeController.isFinished(g)) {
                    gameState.sceneDone = true;
                    gameState.nextChapter = true;
                }
                break;
        }
    }

    private void buildStage3() {
        computeBackgroundBitmap(0, 0);
        createSplashBackground(loadSplashBitmaps(40, 1));
        addResourceCache(1, 130, 120, 7);
        addResourceCache(2, 90, 142, 7);
        addResourceCache(3, 100, 120, 7);
        initializeStoryActors();
        startBattle(new int[]{0, 1, 2});
    }

    /**
     * The three caches are emptied one per state, in the order 1, 2, 3, each waiting for the
     * previous one to finish.
     */
    private void updateStage32(Graphics g) {
        switch (scriptState) {
            default:
                break;
            case 0:
                if (step == 3) {
                    scriptState = 1;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 1:
                if (createEmptyCaches(1)) {
                    scriptState = 2;
                }
                break;
            case 2:
                if (createEmptyCaches(2)) {
                    scriptState = 3;
                }
                break;
            case 3:
                if (createEmptyCaches(3)) {
                    scriptState = 4;
                }
                break;
            case 4:
                if (step == 4) {
                    scriptState = 5;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 5:
                if (queueSideMove(0, 170)) {
                    setPose(0, 16);
                    scriptState = 6;
                }
                break;
            case 6:
                if (step == 6) {
                    scriptState = 7;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 7:
                // Three moves run together; only actor 3's arrival advances the state, so actors 1
                // and 2 must already be in place by then.
                queueMapTileMove(1, 170);
                queueMapTileMove(2, 130);
                if (queueMapTileMove(3, 140)) {
                    recycleActorForClone(1, 4);
                    scriptState = 8;
                }
                break;
            case 8:
                if (step == 7) {
                    scriptState = 9;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 9:
                // Actor 2 moves horizontally, then along the map, then by key recycle, and the
                // clone recycle to 6 comes last.
                if (queueHorizontalMove(2, 156)) {
                    scriptState = 10;
                }
                break;
            case 10:
                if (queueMapTileMove(2, 192)) {
                    scriptState = 11;
                }
                break;
            case 11:
                if (queueKeyRecycle(2, 142)) {
                    recycleActorForClone(2, 6);
                    scriptState = 12;
                }
                break;
            case 12:
                if (this.drawCutsceneLabels(g)) {
                    scriptState = 13;
                }
                break;
            case 13:
                if (this.fadeController.isFinished(g)) {
                    // Once the fade is done, gotoScene is called again on every frame this state
                    // stays active.
                    this.gameState.gotoScene(12, 1);
                }
                break;
        }
    }

    /**
     * setSceneId is called for 0 to 3 in order; caches 1 and 2 start disabled until updateStage42
     * state 13.
     */
    private void buildStage4() {
        computeBackgroundBitmap(-90, -10);
        createSplashBackground(loadSplashBitmaps(38, 3));

        addResourceCache(1, 312, 218, 6);
        addResourceCache(2, 292, 198, 6);
        enableResourceCache(1, false);
        enableResourceCache(2, false);
        initializeStoryActors();
        startBattle(new int[]{0, 1, 2, 3, 5});
        StageBase.setSceneId(0);
        StageBase.setSceneId(1);
        StageBase.setSceneId(2);
        StageBase.setSceneId(3);
    }

    private void updateStage42(Graphics g) {
        switch (scriptState) {
            default:
                break;
            case 0:
                if (step == 1) {
                    setPose(2, 7);
                    scriptState = 1;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 1:
                if (step == 4) {
                    setPose(2, 4);
                    scriptState = 2;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 2:
                if (step == 7) {
                    scriptState = 3;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 3:
                if (twinkActor(3)) {
                    scriptState = 4;
                }
                break;
            case 4:
                if (twinkActor(-2)) {
                    scriptState = 5;
                }
                break;
            case 5:
                if (twinkActor(-1)) {
                    setPose(0, 7);
                    setPose(1, 7);
                    setPose(2, 7);
                    scriptState = 6;
                }
                break;
            case 6:
                if (step == 24) {
                    scriptState = 7;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 7:
                if (createEmptyCaches(1)) {
                    scriptState = 8;
                }
                break;
            case 8:
                if (createEmptyCaches(-2)) {
                    scriptState = 9;
                }
                break;
            case 9:
                if (step == 25) {
                    setPose(3, 7);
                    scriptState = 10;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 10:
                if (step == 29) {
                    setPose(3, 6);
                    scriptState = 11;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 11:
                if (step == 31) {
                    setPose(3, 7);
                    scriptState = 12;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 12:
                if (drawCutsceneLabels(g)) {
                    scriptState = 13;
                }
                break;
            case 13:
                if (fadeController.isFinished(g)) {
                    // Party slots 2 and 3 are set and cache 2 enabled before cache 1 is re-added
                    // at 222,218, all in the fade-complete frame.
                    this.gameState.world.party.setMember(2, 2);
                    this.gameState.world.party.setMember(3, 3);
                    this.enableResourceCache(2, true);
                    this.addResourceCache(1, 222, 218, 4);
                    this.gameState.sceneDone = true;
                }
                break;
        }
    }

    private void buildStage5() {
        computeBackgroundBitmap(0, 0);
        createSplashBackground(loadSplashBitmaps(29, 2));
        addResourceCache(1, 164, 208, 6);
        addResourceCache(2, 120, 368, 5);
        addResourceCache(3, 124, 208, 7);
        startBattle(new int[]{0, 2, 5});
    }

    private void updateStage5(Graphics g) {
        switch (scriptState) {
            default:
                break;
            case 0:
                if (step == 5) {
                    scriptState = 1;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 1:
                // Actor 2 moves by key recycle to 234, then along the map to 144, and only then
                // are the clone poses changed.
                if (queueKeyRecycle(2, 234)) {
                    scriptState = 2;
                }
                break;
            case 2:
                if (queueMapTileMove(2, 144)) {
                    recycleActorForClone(2, 5);
                    recycleActorForClone(1, 4);
                    recycleActorForClone(3, 4);
                    scriptState = 3;
                }
                break;
            case 3:
                if (step == 15) {
                    recycleActorForClone(2, 4);
                    scriptState = 4;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 4:
                if (drawCutsceneLabels(g)) {
                    scriptState = 5;
                }
                break;
            case 5:
                if (fadeController.isFinished(g)) {
                    gameState.sceneDone = true;
                }
                break;
        }
    }

    /**
     * Caches 1 to 3 are disabled and the closing message is set up front; it is drawn only in
     * state 14, after the fade.
     */
    private void buildStage6() {
        computeBackgroundBitmap(0, -334);
        createSplashBackground(loadSplashBitmaps(30, 3));
        addResourceCache(1, 110, 534, 5);
        addResourceCache(2, 150, 534, 5);
        addResourceCache(3, 130, 554, 5);
        enableResourceCache(1, false);
        enableResourceCache(2, false);
        enableResourceCache(3, false);
        initializeStoryActors();
        setMessage(new String[]{
            "众人虽都有话说，但看到王胤昌严厉的脸色，便尽皆咽了回去，老老实实跟着往回走。"
        });
        startBattle(new int[]{0, 1, 2, 3, 5});
    }

    private void updateStage6(Graphics g) {
        switch (scriptState) {
            default:
                break;
            case 0:
                if (step == 2) {
                    scriptState = 1;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 1:
                // Twinks run in the order -3, -1, -2, each finishing before the next begins.
                if (twinkActor(-3)) {
                    scriptState = 2;
                }
                break;
            case 2:
                if (twinkActor(-1)) {
                    scriptState = 3;
                }
                break;
            case 3:
                if (twinkActor(-2)) {
                    scriptState = 4;
                }
                break;
            case 4:
                if (step == 5) {
                    setPose(2, 4);
                    scriptState = 5;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 5:
                if (step == 10) {
                    setPose(2, 5);
                    scriptState = 6;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 6:
                if (step == 12) {
                    setPose(0, 7);
                    scriptState = 7;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 7:
                if (step == 16) {
                    setPose(0, 4);
                    scriptState = 8;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 8:
                if (step == 21) {
                    scriptState = 9;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 9:
                if (queueMapTileMove(2, 155)) {
                    scriptState = 10;
                }
                break;
            case 10:
                if (queueKeyRecycle(2, 514)) {
                    scriptState = 11;
                }
                break;
            case 11:
                if (step == 24) {
                    recycleActorForClone(1, 4);
                    recycleActorForClone(2, 4);
                    setPose(2, 4);
                    scriptState = 12;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 12:
                if (drawCutsceneLabels(g)) {
                    scriptState = 13;
                }
                break;
            case 13:
                if (fadeController.isFinished(g)) {
                    gameState.blackScreen = true;
                    scriptState = 14;
                }
                break;
            case 14:
                if (drawMessage(g)) {
                    // gotoScene runs before blackScreen is cleared, within the same frame.
                    gameState.gotoScene(14, 1);
                    gameState.blackScreen = false;
                }
                break;
        }
    }

    /**
     * Party changes are made at build time, before the battle starts; caches 1 and 2 are enabled
     * again only when the fade in updateStage7 ends.
     */
    private void buildStage7() {
        computeBackgroundBitmap(-100, 0);
        createSplashBackground(loadSplashBitmaps(31, 3));
        gameState.world.party.addMember(3);
        gameState.world.party.setMember(2, 1);
        enableResourceCache(1, false);
        enableResourceCache(2, false);
        startBattle(new int[]{0, 1});
    }

    private void updateStage7(Graphics g) {
        switch (scriptState) {
            default:
                break;
            case 0:
                // Only actor 1's result is checked, so actor 0 must arrive no later than it.
                queueMapMove(0, 222);
                if (queueMapMove(1, 222)) {
                    scriptState = 1;
                }
                break;
            case 1:
                if (step == 10) {
                    setPose(0, 7);
                    setPose(1, 6);
                    scriptState = 2;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 2:
                // Holds the poses set at step 10 for 10 frames, then sets both actors to pose 5.
                if (waitFrames(10)) {
                    setPose(0, 5);
                    setPose(1, 5);
                    scriptState = 3;
                }
                break;
            case 3:
                if (drawCutsceneLabels(g)) {
                    scriptState = 4;
                }
                break;
            case 4:
                if (fadeController.isFinished(g)) {
                    enableResourceCache(1, true);
                    enableResourceCache(2, true);
                    addResourceCache(1, 232, 230, 4);
                    gameState.sceneDone = true;
                }
                break;
        }
    }

    private void buildStage8() {
        computeBackgroundBitmap(-64, -10);
        createSplashBackground(loadSplashBitmaps(37, 1));
        addResourceCache(1, 236, 175, 6);
        addResourceCache(2, 206, 175, 7);
        setMessage(new String[]{
            "于是，备战的第七日就在这样还算平静的氛围中度过了。"
        });
        startBattle(new int[]{0, 1, 2});
    }

    private void updateStage8(Graphics g) {
        switch (scriptState) {
            default:
                break;
            case 0:
                if (step == 2) {
                    scriptState = 1;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 1:
                // Moves are paired per state, and each state advances on the second move listed;
                // in state 1 that is actor 0, in states 2 and 3 the pair order differs.
                queueMapMove(1, 248);
                if (queueMapMove(0, 218)) {
                    scriptState = 2;
                }
                break;
            case 2:
                queueSideMove(0, 188);
                if (queueMapMove(1, 218)) {
                    scriptState = 3;
                }
                break;
            case 3:
                queueSideMove(1, 206);
                if (queueSideMove(0, 236)) {
                    setPose(0, 5);
                    setPose(1, 5);
                    scriptState = 4;
                }
                break;
            case 4:
                if (step == 3) {
                    recycleActorForClone(1, 4);
                    recycleActorForClone(2, 4);
                    scriptState = 5;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 5:
                if (step == 8) {
                    scriptState = 6;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 6:
                if (queueMapMove(0, 195)) {
                    recycleActorForClone(2, 7);
                    scriptState = 7;
                }
                break;
            case 7:
                if (step == 12) {
                    scriptState = 8;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 8:
                if (queueMapMove(1, 195)) {
                    recycleActorForClone(2, 4);
                    scriptState = 9;
                }
                break;
            case 9:
                if (drawCutsceneLabels(g)) {
                    scriptState = 10;
                }
                break;
            case 10:
                if (fadeController.isFinished(g)) {
                    gameState.blackScreen = true;
                    scriptState = 11;
                }
                break;
            case 11:
                if (drawMessage(g)) {
                    gameState.gotoScene(10, 1);
                    gameState.blackScreen = false;
                }
                break;
        }
    }

    private void buildStage9() {
        computeBackgroundBitmap(-102, 0);
        createSplashBackground(loadSplashBitmaps(36, 1));
        addResourceCache(1, 208, 322, 5);
        addResourceCache(2, 248, 322, 5);
        enableResourceCache(1, false);
        enableResourceCache(2, false);
        startBattle(new int[]{0, 1});
    }

    private void updateStage9(Graphics g) {
        switch (scriptState) {
            default:
                break;
            case 0:
                queueMapMove(1, 218);
                if (queueMapMove(0, 218)) {
                    scriptState = 1;
                }
                break;
            case 1:
                if (step == 7) {
                    setPose(0, 7);
                    setPose(1, 6);
                    scriptState = 2;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 2:
                if (step == 8) {
                    setPose(0, 5);
                    setPose(1, 5);
                    scriptState = 3;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 3:
                if (drawCutsceneLabels(g)) {
                    scriptState = 4;
                }
                break;
            case 4:
                // Both actors walk back to 342 and are hidden once actor 1 arrives, before the
                // fade begins.
                queueBackMove(0, 342);
                if (queueBackMove(1, 342)) {
                    setActorVisible(0, false);
                    setActorVisible(1, false);
                    scriptState = 5;
                }
                break;
            case 5:
                if (fadeController.isFinished(g)) {
                    // Caches are enabled again in the same frame the scene switch is requested.
                    enableResourceCache(1, true);
                    enableResourceCache(2, true);
                    gameState.gotoScene(10, 1);
                }
                break;
        }
    }

    private void buildStage10() {
        computeBackgroundBitmap(-90, -121);
        createSplashBackground(loadSplashBitmaps(35, 2));
        addResourceCache(1, 214, 322, 7);
        addResourceCache(2, 244, 322, 6);
        startBattle(new int[]{0, 1});
    }

    private void updateStage10(Graphics g) {
        switch (scriptState) {
            default:
                break;
            case 0:
                // Only one dialogue pass, then a fade, then the scene is marked done.
                if (drawCutsceneLabels(g)) {
                    scriptState = 1;
                }
                break;
            case 1:
                if (fadeController.isFinished(g)) {
                    gameState.sceneDone = true;
                }
                break;
        }
    }

    private void buildStage11() {
        computeBackgroundBitmap(-50, -121);
        createSplashBackground(loadSplashBitmaps(34, 1));
        addResourceCache(1, 168, 312, 5);
        addResourceCache(2, 198, 332, 5);
        initializeStoryActors();
        startBattle(new int[]{0, 1});
        // new boolean[1] gives a single false flag for the splash entry, where buildStage2 passes
        // true.
        showSplashScene(new String[]{"/xg/23"}, new int[][] {{252, 332}}, new boolean[1]);
    }

    /**
     * The state chain starts at 0 and runs 0, 1, -1, -2, -6, -3, 2 before the numbered sequence
     * continues; the negative values are passed through in that order, not by value.
     */
    private void updateStage11(Graphics g) {
        switch (this.scriptState) {
            default:
                break;
            case -6:
                if (waitFrames(15)) {
                    this.scriptState = -3;
                }
                break;
            // Leaves for state 2 in the frame where twinkActor(0) reports done; the two clone
            // recycles run in that same frame, after the state has been set.
            case -3:
                if (twinkActor(0)) {
                    this.scriptState = 2;
                    recycleActorForClone(1, 7);
                    recycleActorForClone(2, 7);
                }
                break;
            case -2:
                drawScreenEffect(g);
                if (waitFrames(15)) {
                    this.scriptState = -6;
                }
                break;
            // Reached from state 1 after actor 0 has been made active; it only waits before the
            // second screen effect in -2.
            case -1:
                if (waitFrames(15)) {
                    this.scriptState = -2;
                }
                break;
            case 0:
                if (waitFrames(5)) {
                    this.scriptState = 1;
                }
                break;
            case 1:
                drawScreenEffect(g);
                if (waitFrames(15)) {
                    this.scriptState = -1;
                    // Actor 0 is made active in the same frame the first screen effect ends, so it
                    // becomes visible from state -1 onward.
                    actors[0].active = true;
                }
                break;
            case 2:
                if (step == 1) {
                    this.scriptState = 3;
                    break;
                }
                drawCutsceneLabels(g);
                break;
            case 3:
                recycleActorForClone(2, 3);
                this.scriptState = 4;
                break;
            case 4:
                // walk the party leader left until it reaches x 98
                if (gameState.world.party.leader.x > 98) {
                    gameState.world.party.leader.move(-GameConfig.moveStep, 0);
                    break;
                }
                recycleActorForClone(2, 7);
                this.scriptState = 5;
                break;
            case 5:
                if (drawCutsceneLabels(g)) {
                    this.scriptState = 6;
                }
                break;
            case 6:
                if (queueMapTileMove(1, 195)) {
                    this.scriptState = 7;
                }
                break;
            case 7:
                // State 8 is never used; a finished effect goes straight to 9.
                if (runEffect(100, 3)) {
                    this.scriptState = 9;
                }
                break;
            case 9:
                if (fadeController.isFinished(g)) {
                    gameState.sceneDone = true;
                    gameState.nextChapter = true;
                }
                break;
        }
    }
}
