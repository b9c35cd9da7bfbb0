package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Cutscene scene driven by CurrentState.current. update() does the one-off setup for a state and
 * render() steps that state's script every frame. The two switches must use the same case values:
 * a state listed in one but not the other either never gets set up or never plays. Any value not
 * listed does nothing in both.
 */
public final class StoryScene extends SceneBase {

    public StoryScene(GameScreen screen) {
        super(screen);
    }

    /**
     * Setup pass, one method per state. It is kept separate from the per-frame script so that
     * camera, actors, script and speakers are in place before render() first runs that state.
     */
    public final void update() {
        switch (CurrentState.current) {
            case -99:
                initPrologue();
                break;
            case -97:
                initFightStart();
                break;
            case 5:
                setupChapterOne();
                break;
            case 7:
                setupChapterTwo();
                break;
            case 9:
                showThreeDaysText();
                break;
            case 11:
                showOpeningText();
                break;
            case 13:
                initScene9();
                break;
            case 15:
                initScene10();
                break;
            case 17:
                setupPrologue();
                break;
            case 19:
                setUpDuelStartScene();
                break;
            case 21:
                initScene1();
                break;
            case 23:
                initScene2();
                break;
            case 25:
                initScene3();
                break;
            case 27:
                initScene4();
                break;
            case 29:
                initScene5();
                break;
            case 31:
                initScene6();
                break;
            case 33:
                initScene7();
                break;
            case 35:
                initScene8();
                break;
            case 37:
                setUpSiegeScene();
                break;
            case 39:
                setUpBattleTextScene();
                break;
            case 41:
                setUpAssaultScene();
                break;
            case 43:
                setUpFinalScene();
                break;
            case 45:
                setUpDialogueScene();
                break;
            case 47:
                setUpSeasonScene();
                break;
            case 49:
                setUpBridgeScene();
                break;
            case 51:
                setUpChapterTitle();
                break;
            case 53:
                setUpRetreatScene();
                break;
            case 55:
                setUpBattleScene();
                break;
            case 57:
                buildStage5();
                break;
            case 59:
                buildStage6();
                break;
            case 61:
                buildStage7();
                break;
            case 63:
                setUpDuelScene();
                break;
            case 65:
                setUpOpeningScene();
                break;
            case 67:
                buildStage11();
                break;
            case 69:
                buildStage10();
                break;
            case 71:
                buildStage9();
                break;
            case 73:
                buildStage8();
                break;
            case 75:
                buildStage4();
                break;
            case 77:
                buildStage2();
                break;
            case 79:
                buildStage3();
                break;
            case 81:
                setupStage13();
                break;
            case 83:
                setupStage14();
                break;
            case 85:
                buildStage1();
                break;
            case 87:
                setupStage12();
                break;
            case 89:
                initStoryPanel();
                break;
            case 91:
                setupStage11();
                break;
            case 93:
                setupStage10();
                break;
            case 95:
                initStageThree();
                break;
            case 97:
                setupStage7();
                break;
            case 99:
                setupStage8();
                break;
            case 101:
                setupStage9();
                break;
            case 103:
                setupStage6();
                break;
            case 105:
                setupStage2();
                break;
            case 107:
                setupStage3();
                break;
            case 109:
                setupStage4();
                break;
            case 111:
                setupStage5();
                break;
            case 113:
                setupStage1();
                break;
            case 115:
                setUpSceneFour();
                break;
            case 117:
                setUpSceneThree();
                break;
            case 119:
                setUpSceneFive();
                break;
            case 121:
                setUpSceneSix();
                break;
            case 123:
                setUpSceneSeven();
                break;
            case 125:
                setUpSceneEight();
                break;
            case 127:
                setUpSceneNine();
                break;
            case 129:
                setUpSceneTen();
                break;
            case 131:
                setUpSceneEleven();
                break;
            case 133:
                setUpSceneTwo();
                break;
            case 135:
                setUpSceneOne();
                break;
            case 137:
                initDialogStage();
                break;
            case 139:
                initStageOne();
                break;
            case 141:
                initPoemText();
                break;
            case 151:
                initSelectMenu();
                break;
            // 902 is set up here, and its script hands control on to state 41 when it ends.
            case 902:
                enterScene902();
        }
    }

    /**
     * Per-frame pass. Each handler reads and advances this.step and draws through the graphics it
     * is given. A handler ends its scene by changing CurrentState.current, calling switchMode, or
     * setting a gameState flag.
     */
    public final void render(Graphics graphics) {
        switch (CurrentState.current) {
            case -99:
                drawIntroScene(graphics);
                break;
            case -97:
                drawFadeScene(graphics);
                break;
            case 5:
                updateCutsceneFade(graphics);
                break;
            case 7:
                updateBattleIntro(graphics);
                break;
            case 9:
                updateChapterText(graphics);
                break;
            case 11:
                updateOpeningScene(graphics);
                break;
            case 13:
                runScene9(graphics);
                break;
            case 15:
                runScene10(graphics);
                break;
            case 17:
                updateScriptedCutscene(graphics);
                break;
            case 19:
                runDuelStartScript(graphics);
                break;
            case 21:
                runScene1(graphics);
                break;
            case 23:
                runScene2(graphics);
                break;
            case 25:
                runScene3(graphics);
                break;
            case 27:
                runScene4(graphics);
                break;
            case 29:
                runScene5(graphics);
                break;
            case 31:
                runScene6(graphics);
                break;
            case 33:
                runScene7(graphics);
                break;
            case 35:
                runScene8(graphics);
                break;
            case 37:
                runSiegeScript(graphics);
                break;
            case 39:
                runTextScript(graphics);
                break;
            case 41:
                runAssaultScript(graphics);
                break;
            case 43:
                runFinalScript(graphics);
                break;
            case 45:
                runDialogueScript(graphics);
                break;
            case 47:
                runSeasonScript(graphics);
                break;
            case 49:
                runCampScript(graphics);
                break;
            case 51:
                runChapterTitleScript(graphics);
                break;
            case 53:
                runRetreatScript(graphics);
                break;
            case 55:
                runBattleScript(graphics);
                break;
            case 57:
                updateStage52(graphics);
                break;
            case 59:
                updateStage62(graphics);
                break;
            case 61:
                updateStage72(graphics);
                break;
            case 63:
                runDuelScript(graphics);
                break;
            case 65:
                runOpeningScript(graphics);
                break;
            case 67:
                updateStage112(graphics);
                break;
            case 69:
                updateStage102(graphics);
                break;
            case 71:
                updateStage92(graphics);
                break;
            case 73:
                updateStage82(graphics);
                break;
            case 75:
                updateStage42(graphics);
                break;
            case 77:
                updateStage22(graphics);
                break;
            case 79:
                updateStage32(graphics);
                break;
            case 81:
                updateStage14(graphics);
                break;
            case 83:
                updateStage15(graphics);
                break;
            case 85:
                updateStage16(graphics);
                break;
            case 87:
                updateStage13(graphics);
                break;
            case 89:
                drawWaitScene(graphics);
                break;
            case 91:
                updateStage12(graphics);
                break;
            case 93:
                updateStage11(graphics);
                break;
            case 95:
                drawDialogueScene(graphics);
                break;
            case 97:
                updateStage8(graphics);
                break;
            case 99:
                updateStage9(graphics);
                break;
            case 101:
                updateStage10(graphics);
                break;
            case 103:
                updateStage7(graphics);
                break;
            case 105:
                updateStage3(graphics);
                break;
            case 107:
                updateStage4(graphics);
                break;
            case 109:
                updateStage5(graphics);
                break;
            case 111:
                updateStage6(graphics);
                break;
            case 113:
                updateStage2(graphics);
                break;
            case 115:
                playSceneFive(graphics);
                break;
            case 117:
                playSceneFour(graphics);
                break;
            case 119:
                playSceneSix(graphics);
                break;
            case 121:
                playSceneSeven(graphics);
                break;
            case 123:
                playSceneEight(graphics);
                break;
            case 125:
                playSceneNine(graphics);
                break;
            case 127:
                playSceneTen(graphics);
                break;
            case 129:
                playSceneEleven(graphics);
                break;
            case 131:
                updateStage1(graphics);
                break;
            case 133:
                playSceneThree(graphics);
                break;
            case 135:
                playSceneTwo(graphics);
                break;
            case 137:
                playSceneOne(graphics);
                break;
            case 139:
                drawBattleScene(graphics);
                break;
            case 141:
                drawEventScene(graphics);
                break;
            case 151:
                drawStatusScene(graphics);
                break;
            case 902:
                runOpeningSequence(graphics);
        }
    }

    /**
     * One-entry speaker table holding 0. The same new int[1] pattern is used wherever a scene has
     * a single speaker.
     */
    private void enterScene902() {
        setScript(loadScript(900, 1));
        int[] dt = new int[1];
        setSpeakers(dt);
    }

    /**
     * Four steps in order: fade, camera shift, dialogue, fade out. Each step repeats every frame
     * until its call returns true.
     */
    private void runOpeningSequence(Graphics graphics) {
        switch (step) {
            case 0:
                if (fadeStep(5)) {
                    step = 1;
                }
                break;
            case 1:
                if (shiftCamera(-130)) {
                    step = 2;
                }
                break;
            case 2:
                if (runDialogue(graphics)) {
                    step = 3;
                }
                break;
            // The camera and actor 1 are placed before the state changes to 41, so state 41 starts
            // from those positions.
            case 3:
                if (fader.fadeOut(graphics)) {
                    gameState.sceneEnded = true;
                    setCameraOffset(0, -320);
                    placeActor(1, 88, 604);
                    CurrentState.current = 41;
                }
            default:
                break;
        }
    }

    /**
     * Setup for state 95. drawIntroScene switches to this state once its narration ends.
     */
    private void initStageThree() {
        setCameraOffset(0, 0);
        setScript(loadScript(47, 2));
        addActor(1, 256, 164, 6);
        arrangeActors();
        int[] dt = new int[1];
        setSpeakers(dt);
    }

    /**
     * From step 4 on, the screen is cleared to black and then actor 0 is painted before the
     * backdrop layer. The same black-fill order is used in drawIntroScene and drawFadeScene.
     */
    private void drawDialogueScene(Graphics graphics) {
        if (step > 3) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            gameState.actorLayer.actors[0].paint(graphics);
            gameState.world.backdrop.layer.paint(graphics);
        }

        switch (this.step) {
            case 0:
                if (moveActorToX(1, 108)) {
                    setActorFacing(1, 5);
                    this.step = 1;
                }
                break;
            // While waiting for eventId 2, runDialogue is called every frame and its return value
            // is ignored. Only the event id moves the script on, so a script that never raises 2
            // stays on this step.
            case 1:
                if (eventId == 2) {
                    this.step = 2;
                } else {
                    runDialogue(graphics);
                }
                break;
            case 2:
                if (panCamera(0)) {
                    this.step = 3;
                }
                break;
            // The same event gate as step 1, this time waiting for eventId 3 after the camera pan.
            case 3:
                if (eventId == 3) {
                    this.step = 4;
                } else {
                    runDialogue(graphics);
                }
                break;
            case 4:
                if (runDialogue(graphics)) {
                    this.step = 5;
                }
                break;
            // Steps 4 and 5 run the rest of the dialogue and then fade out before the mode switch.
            // There is no break before default, but default only breaks, so nothing extra runs.
            case 5:
                if (this.fader.fadeOut(graphics)) {
                    this.gameState.switchMode(21, 1);
                }
            default:
                break;
        }
    }

    /**
     * Setup for state -99. drawFadeScene also switches to -99 and adds its own actor.
     */
    private void initPrologue() {
        setCameraOffset(0, 0);
        setScript(loadScript(103, 1));
        addActor(1, 108, 164, 5);
        int[] dt = new int[1];
        setSpeakers(dt);
        // A single narration page, shown in step 3 of drawIntroScene once the fade-out has
        // finished.
        String[] txt = new String[]{"周雨秀只觉一阵天旋地转，便失去了知觉。"};
        setNarration(txt);
    }

    /**
     * The black fill and the painting of actor and backdrop happen only while step is 1 or 2. Step
     * 0 waits, and step 3 draws narration over the faded screen.
     */
    private void drawIntroScene(Graphics graphics) {
        if (step >= 1 && step < 3) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        }

        if (step >= 1 && step < 3) {
            gameState.actorLayer.actors[0].paint(graphics);
            gameState.world.backdrop.layer.paint(graphics);
        }

        switch (this.step) {
            case 0:
                if (waitFrames(20)) {
                    this.step = 1;
                }
                break;
            case 1:
                if (runDialogue(graphics)) {
                    this.step = 2;
                }
                break;
            // narrationActive is set when the fade-out completes, before drawNarration is first
            // called in step 3.
            case 2:
                if (this.fader.fadeOut(graphics)) {
                    this.gameState.narrationActive = true;
                    this.step = 3;
                }
                break;
            // CurrentState.current is set to 95 before switchMode, so the mode switch happens with
            // the new state already in place. narrationActive is cleared only after that.
            case 3:
                if (drawNarration(graphics)) {
                    CurrentState.current = 95;
                    this.gameState.switchMode(21, 1);
                    this.gameState.narrationActive = false;
                }
            default:
                break;
        }
    }

    /**
     * Setup for state -97. When its fade-out ends it hands over to -99.
     */
    private void initFightStart() {
        setCameraOffset(0, 0);
        setScript(loadScript(104, 1));
        addActor(1, 108, 164, 5);
        int[] dt = new int[1];
        setSpeakers(dt);
    }

    /**
     * Unlike drawIntroScene, the black fill and painting continue for every step from 1 on,
     * including the fade-out in step 2.
     */
    private void drawFadeScene(Graphics graphics) {
        if (step >= 1) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            gameState.actorLayer.actors[0].paint(graphics);
            gameState.world.backdrop.layer.paint(graphics);
        }

        switch (this.step) {
            case 0:
                if (waitFrames(20)) {
                    this.step = 1;
                }
                break;
            case 1:
                if (runDialogue(graphics)) {
                    this.step = 2;
                }
                break;
            // The state changes to -99 here. The camera offset and actor 1 are set in this same
            // frame, alongside the sceneEnded flag.
            case 2:
                if (this.fader.fadeOut(graphics)) {
                    CurrentState.current = -99;
                    this.gameState.sceneEnded = true;
                    setCameraOffset(-100, 0);
                    addActor(1, 216, 156, 6);
                }
            default:
                break;
        }
    }

    /**
     * Two actors with speaker table {0, 1}. The menu is reset at setup so that leftover menu state
     * does not carry into this scene.
     */
    private void initSelectMenu() {
        setCameraOffset(-65, -121);
        setScript(loadScript(71, 1));
        addActor(1, 181, 322, 7);
        addActor(2, 211, 322, 6);
        int[] dt = new int[2];
        dt[1] = 1;
        setSpeakers(dt);
        gameState.menu.reset();
    }

    /**
     * Dialogue then fade out. The state is set to 69 before switchMode(14, 1), the same ordering
     * as in drawIntroScene.
     */
    private void drawStatusScene(Graphics graphics) {
        switch (this.step) {
            case 0:
                if (runDialogue(graphics)) {
                    this.step = 1;
                }
                break;
            case 1:
                if (this.fader.fadeOut(graphics)) {
                    CurrentState.current = 69;
                    this.gameState.switchMode(14, 1);
                }
            default:
                break;
        }
    }

    private void initStoryPanel() {
        setCameraOffset(-148, -4);
        setScript(loadScript(101, 1));
        addActor(1, 272, 166, 4);
        int[] dt = new int[1];
        setSpeakers(dt);
    }

    /**
     * Dialogue then fade out. This only sets sceneEnded and does not change CurrentState.current
     * itself.
     */
    private void drawWaitScene(Graphics graphics) {
        switch (this.step) {
            case 0:
                if (runDialogue(graphics)) {
                    this.step = 1;
                }
                break;
            case 1:
                if (this.fader.fadeOut(graphics)) {
                    this.gameState.sceneEnded = true;
                }
            default:
                break;
        }
    }

    /**
     * Five narration pages. The "/" inside a page is kept as part of the text passed to
     * setNarration.
     */
    private void initPoemText() {
        setCameraOffset(0, 0);
        setScript(loadScript(70, 2));
        gameState.world.backdrop.setLayer(2, 5);
        addActor(1, 127, 190, 7);
        addActor(2, 188, 124, 4);
        arrangeActors();
        String[] txt = new String[]{
            "无恻隐之心，非人也；/无羞恶之心，非人也；/无辞让之心，非人也；/无是非之心，非人也。",
            "所谓正派魔教，不在名号，只因善恶存心。",
            "一个人首先是人，而后才是英雄。/以非人战英雄，必败矣。",
            "故武功之道，唯有参破道理，静心感悟，才能真正到达精深之境。",
            "圣贤之言，当铭记于心。"
        };
        setNarration(txt);
        int[] dt = new int[1];
        setSpeakers(dt);
    }

    /**
     * The dialogue continues until eventId 2 and then 5, turning actor 1 to face 5 and then 4 at
     * those points. After that the remaining dialogue runs, the screen fades out and narration
     * plays.
     */
    private void drawEventScene(Graphics graphics) {
        switch (this.step) {
            case 0:
                if (eventId == 2) {
                    setActorFacing(1, 5);
                    this.step = 1;
                } else {
                    runDialogue(graphics);
                }
                break;
            case 1:
                if (eventId == 5) {
                    setActorFacing(1, 4);
                    this.step = 2;
                } else {
                    runDialogue(graphics);
                }
                break;
            case 2:
                if (runDialogue(graphics)) {
                    this.step = 3;
                }
                break;
            case 3:
                if (this.fader.fadeOut(graphics)) {
                    this.gameState.narrationActive = true;
                    this.step = 4;
                }
                break;
            // When the narration finishes, world.state goes back to world.previousState and
            // world.resumed is set. This scene does not change CurrentState.current.
            case 4:
                if (drawNarration(graphics)) {
                    this.gameState.world.resumed = true;
                    this.gameState.world.state = this.gameState.world.previousState;
                }
            default:
                break;
        }
    }

    /**
     * Backdrop layers are set before actors and images are loaded. paths, pos and onGrounds are
     * parallel arrays of length 2, and each index describes one image.
     */
    private void initStageOne() {
        this.gameState.world.backdrop.setLayer(1, 5);
        this.gameState.world.backdrop.setLayer(2, 0);
        setCameraOffset(0, 0);
        setScript(loadScript(69, 5));
        addActor(1, 188, 124, 4);
        addActor(2, 127, 190, 7);
        arrangeActors();
        String[] paths = new String[]{"/xg/18", "/xg/7"};
        int[][] pos = new int[][]{{122, 195}, {122, 245}};
        boolean[] onGrounds = new boolean[]{true, true};
        loadImages(paths, pos, onGrounds);
        // Each row has three ints. flipFlags holds one false flag per row, because new boolean[1]
        // defaults to false.
        int[][] extraFrames = new int[][]{{0, 105, 205}, {1, 174, 190}};
        boolean[][] flipFlags = new boolean[][]{new boolean[1], new boolean[1]};
        setImageFrames(extraFrames, flipFlags);
        // Speaker table {3, 0}. Actor 2 is added and then deactivated, so it is in place but not
        // active when the scene starts.
        int[] dt = new int[]{3, 0};
        setSpeakers(dt);
        setActorActive(2, false);
    }

    /**
     * The step order is not numeric. Negative values are sub-steps inserted between positive ones:
     * 5 -> -6 -> 6 -> 7 -> -8 -> -9 -> 10. Step 36 is never used, because 35 goes straight to 37.
     */
    private void drawBattleScene(Graphics graphics) {
        switch (this.step) {
            // Waits until image 1 has finished, then hides it and sets actor 4 to action 4.
            case -9:
                if (imageDone(1)) {
                    this.step = 10;
                    setImageVisible(1, 0, false);
                    setActorAction(4, 4);
                }
                break;
            // Draws the effect for 15 frames, then hides image 0, shows image 1 and restarts that
            // image at frame 0.
            case -8:
                drawEffect(graphics);
                if (waitFrames(15)) {
                    setImageVisible(0, 0, false);
                    setImageVisible(1, 0, true);
                    this.sprites[1].setFrame(0);
                    this.step = -9;
                }
                break;
            // Draws the effect for 15 frames, then shows image 0 from frame 0 before returning to
            // step 6.
            case -6:
                drawEffect(graphics);
                if (waitFrames(15)) {
                    setImageVisible(0, 0, true);
                    this.sprites[0].setFrame(0);
                    this.step = 6;
                }
                break;
            case 0:
                if (eventId == 1) {
                    this.step = 1;
                } else {
                    runDialogue(graphics);
                }
                break;
            // Waits until actors 2 and 3 meet. No dialogue runs on this step.
            case 1:
                if (actorsMet(2, 3)) {
                    setActorAction(2, 15);
                    this.step = 5;
                }
                break;
            case 5:
                if (eventId == 3) {
                    this.step = -6;
                } else {
                    runDialogue(graphics);
                }
                break;
            case 6:
                if (eventId == 7) {
                    setActorAction(4, 12);
                    this.step = 7;
                } else {
                    runDialogue(graphics);
                }
                break;
            case 7:
                if (waitFrames(15)) {
                    this.step = -8;
                }
                break;
            case 10:
                setActorVisible(9, false);
                this.step = 11;
                break;
            case 11:
                if (waitFrames(10)) {
                    this.step = 12;
                }
                break;
            // Once actor 2 arrives, it is moved to a fixed position and given action 4 before the
            // camera pans in step 13.
            case 12:
                if (actorArrived(2)) {
                    setActorPosition(2, 0, 168, 103);
                    setActorAction(2, 4);
                    this.step = 13;
                }
                break;
            case 13:
                if (panCamera(2)) {
                    this.step = 14;
                }
                break;
            case 14:
                if (eventId == 11) {
                    this.step = 15;
                } else {
                    runDialogue(graphics);
                }
                break;
            // prepareActor and showActor are called on two separate steps. Each call repeats every
            // frame until it returns true.
            case 15:
                if (prepareActor(4, 0)) {
                    setActorPosition(4, 0, 147, 190);
                    this.step = 16;
                }
                break;
            case 16:
                if (showActor(4, 0)) {
                    this.step = 17;
                }
                break;
            case 17:
                if (eventId == 15) {
                    this.step = 18;
                } else {
                    runDialogue(graphics);
                }
                break;
            case 18:
                if (prepareActor(8, 0)) {
                    setActorPosition(8, 0, 123, 190);
                    setActorAction(8, 7);
                    this.step = 19;
                }
                break;
            case 19:
                if (showActor(8, 0)) {
                    this.step = 20;
                }
                break;
            case 20:
                if (waitFrames(10)) {
                    setActorAction(8, 10);
                    this.step = 21;
                }
                break;
            case 21:
                if (waitFrames(10)) {
                    setActorAction(4, 6);
                    this.step = 22;
                }
                break;
            case 22:
                if (eventId == 20) {
                    setActorAction(8, 7);
                    this.step = 23;
                } else {
                    runDialogue(graphics);
                }
                break;
            case 23:
                if (eventId == 21) {
                    this.step = 24;
                } else {
                    runDialogue(graphics);
                }
                break;
            case 24:
                this.step = 25;
                setActorAction(4, 16);
                break;
            // The camera offset is shaken every frame until actor 4's animation reaches its last
            // frame. This is the frame whose index equals getFrameCount() - 1.
            case 25:
                // shake the camera until actor 4's animation reaches its last frame
                if (shiftCamera(GameConfig.shakeOffset)) {
                    shiftCamera(-GameConfig.shakeOffset);
                }
                if (this.gameState.actorLayer.actors[4].frameIndex == this.gameState.actorLayer.actors[4].getFrameCount() - 1) {
                    setActorAction(4, 6);
                    this.step = 26;
                    setActorAction(8, 8);
                }
                break;
            // shiftCamera(0) repeats until it returns true, which brings the camera back from the
            // shake before step 27.
            case 26:
                if (shiftCamera(0)) {
                    this.step = 27;
                }
                break;
            // Waits for actor 8 to reach its last frame, then moves it to a new position and
            // starts action 9.
            case 27:
                if (this.gameState.actorLayer.actors[8].frameIndex == this.gameState.actorLayer.actors[8].getFrameCount() - 1) {
                    setActorPosition(8, 0, 67, 190);
                    setActorAction(8, 9);
                    this.step = 28;
                }
                break;
            case 28:
                if (eventId == 25) {
                    this.step = 29;
                } else {
                    runDialogue(graphics);
                }
                break;
            // While the screen is dark, actors 4 and 8 are moved to new positions and given new
            // actions. One narration page is then shown, and narrationActive stays set only for
            // steps 30 and 31.
            case 29:
                if (this.fader.fadeOut(graphics)) {
                    setActorPosition(4, 0, 147, 143);
                    setActorAction(4, 4);
                    setActorPosition(8, 0, 87, 250);
                    setActorAction(8, 5);
                    String[] txt = new String[]{"楚泊抱着受伤的下身回到了阵营中。"};
                    this.setNarration(txt);
                    this.gameState.narrationActive = true;
                    this.step = 30;
                }
                break;
            case 30:
                if (drawNarration(graphics)) {
                    this.gameState.narrationActive = false;
                    this.step = 31;
                }
                break;
            case 31:
                if (this.fader.fadeIn(graphics)) {
                    this.step = 32;
                }
                break;
            case 32:
                if (eventId == 30) {
                    this.step = 33;
                } else {
                    runDialogue(graphics);
                }
                break;
            case 33:
                if (prepareActor(7, 0)) {
                    setActorPosition(7, 0, 167, 190);
                    this.step = 34;
                }
                break;
            case 34:
                if (showActor(7, 0)) {
                    this.step = 35;
                }
                break;
            case 35:
                if (waitFrames(10)) {
                    this.step = 37;
                }
                break;
            case 37:
                if (showActor(5, 1)) {
                    this.step = 38;
                }
                break;
            case 38:
                if (waitFrames(10)) {
                    setActorAction(7, 4);
                    this.step = 39;
                }
                break;
            case 39:
                if (eventId == 33) {
                    setActorAction(7, 5);
                    this.step = 40;
                } else {
                    runDialogue(graphics);
                }
                break;
            case 40:
                if (eventId == 51) {
                    this.step = 41;
                } else {
                    runDialogue(graphics);
                }
                break;
            case 41:
                if (panCamera(-2)) {
                    setActorAction(7, 6);
                    this.step = 42;
                }
                break;
            case 42:
                if (eventId == 53) {
                    this.step = 43;
                } else {
                    runDialogue(graphics);
                }
                break;
            case 43:
                if (showActor(5, 0)) {
                    this.step = 44;
                }
                break;
            case 44:
                if (runDialogue(graphics)) {
                    this.step = 45;
                }
                break;
            // At the end, backdrop layer 1 is set to 0 and layer 2 is cleared. Both sceneEnded and
            // storyFinished are then set.
            case 45:
                if (fader.fadeOut(graphics)) {
                    gameState.world.backdrop.setLayer(1, 0);
                    gameState.world.backdrop.clearLayer(2);
                    gameState.sceneEnded = true;
                    gameState.storyFinished = true;
                }
        }
    }

    /**
     * Backdrop layer 1 is set before the script and actors are loaded. Speaker table {5, 3}.
     */
    private void initDialogStage() {
        gameState.world.backdrop.setLayer(1, 5);
        setCameraOffset(0, 0);
        setScript(loadScript(68, 2));
        addActor(1, 120, 190, 7);
        arrangeActors();
        int[] dt = new int[]{5, 3};
        setSpeakers(dt);
    }

}
