/*
 * Runs the game's scripted story scenes as pairs of routines keyed on the static
 * CurrentState.current. update sends a key to a set-up routine, which sets the camera offset,
 * loads a script, places actors and queues speakers, narration or overlay images. render sends the
 * same key to a per-frame routine. Each per-frame routine is a switch on the shared step field
 * that advances only when its current wait reports done: an eventId value, a timer, a move, a
 * blink or a fade. A scene ends by raising gameState.sceneEnded, by calling changeStage, or by
 * writing another key into CurrentState.current. Some scenes also rewrite party slots, inventory,
 * chest flags or fighter stats on the way.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Declares no fields of its own. The step counter, eventId, fader, sprites and gameState used by
 * every routine come from SceneBase or its supertypes. The scene key is read fresh from
 * CurrentState.current on each call to update and render, so writing that static from any routine
 * redirects both dispatchers.
 */
public final class StoryScene extends SceneBase {

    /**
     * Hands the screen to SceneBase and prepares nothing else. Actors, scripts and images are
     * placed only when update dispatches on the current key.
     */
    public StoryScene(GameScreen screen) {
        super(screen);
    }

    /**
     * Sends CurrentState.current to one set-up routine. The keys are -99, -97, every odd number
     * from 5 to 139, then 141, 151 and 902. render below switches on exactly the same keys, so a
     * key added here needs a partner there. Any other value matches no case and does nothing, for
     * example the 900 that runAssaultScript writes.
     */
    public final void update() {
        switch (CurrentState.current) {
            // Keys -97 and -99 form a chain. drawFadeScene writes -99 on its fade frame and
            // drawIntroScene later writes 95, so the fight start, the prologue and scene 95 follow
            // one another without help from outside this class.
            case -99:
                initPrologue();
                break;
            case -97:
                initFightStart();
                break;
            // Key 5 writes party slots 1 to 3 and queues the first chapter card. Its per-frame
            // partner, updateCutsceneFade, ends by raising both sceneEnded and storyFinished.
            case 5:
                setupChapterOne();
                break;
            case 7:
                setupChapterTwo();
                break;
            // Keys 9 and 11 both open on narration, in different ways. showThreeDaysText raises
            // narrationActive at once, so the text shows before anything else. showOpeningText
            // only queues the text, and updateOpeningScene raises the flag after a fade-out part
            // way through.
            case 9:
                showThreeDaysText();
                break;
            case 11:
                showOpeningText();
                break;
            case 13:
                setUpScene13();
                break;
            case 15:
                setUpScene15();
                break;
            case 17:
                setupPrologue();
                break;
            case 19:
                setUpDuelStartScene();
                break;
            case 21:
                setUpScene21();
                break;
            case 23:
                setUpScene23();
                break;
            case 25:
                setUpScene25();
                break;
            case 27:
                setUpScene27();
                break;
            case 29:
                setUpScene29();
                break;
            case 31:
                setUpScene31();
                break;
            case 33:
                setUpScene33();
                break;
            case 35:
                setUpScene35();
                break;
            // Keys 37 and 39 place the same three actors at 175,111, 130,111 and 152,121. Key 37
            // makes them inactive before placing them and ends with sceneEnded and storyFinished.
            // Key 39 leaves them as placed and ends with narration and changeStage(1, 1).
            case 37:
                setUpSiegeScene();
                break;
            case 39:
                setUpBattleTextScene();
                break;
            // Key 41 is reached in two ways: through this switch like any other key, and by direct
            // assignment in runOpeningSequence when its closing fade finishes.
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
                setUpScene57();
                break;
            case 59:
                setUpScene59();
                break;
            case 61:
                setUpScene61();
                break;
            case 63:
                setUpDuelScene();
                break;
            case 65:
                setUpOpeningScene();
                break;
            case 67:
                setUpScene67();
                break;
            case 69:
                setUpScene69();
                break;
            case 71:
                setUpScene71();
                break;
            case 73:
                setUpScene73();
                break;
            case 75:
                setUpScene75();
                break;
            case 77:
                setUpScene77();
                break;
            case 79:
                setUpScene79();
                break;
            case 81:
                setUpScene81();
                break;
            case 83:
                setUpScene83();
                break;
            case 85:
                setUpScene85();
                break;
            case 87:
                setUpScene87();
                break;
            case 89:
                initStoryPanel();
                break;
            case 91:
                setUpScene91();
                break;
            case 93:
                setUpScene93();
                break;
            case 95:
                setUpScene95();
                break;
            case 97:
                setUpScene97();
                break;
            case 99:
                setUpScene99();
                break;
            case 101:
                setUpScene101();
                break;
            case 103:
                setUpScene103();
                break;
            case 105:
                setUpScene105();
                break;
            case 107:
                setUpScene107();
                break;
            case 109:
                setUpScene109();
                break;
            case 111:
                setUpScene111();
                break;
            case 113:
                setUpScene113();
                break;
            case 115:
                setUpScene115();
                break;
            case 117:
                setUpScene117();
                break;
            case 119:
                setUpScene119();
                break;
            case 121:
                setUpScene121();
                break;
            case 123:
                setUpScene123();
                break;
            case 125:
                setUpScene125();
                break;
            case 127:
                setUpScene127();
                break;
            case 129:
                setUpScene129();
                break;
            case 131:
                setUpScene131();
                break;
            case 133:
                setUpScene133();
                break;
            case 135:
                setUpScene135();
                break;
            case 137:
                setUpScene137();
                break;
            case 139:
                setUpScene139();
                break;
            // Key 141's partner, drawEventScene, ends without sceneEnded or changeStage. After its
            // narration it sets world.resumed and copies world.previousState back into
            // world.state.
            case 141:
                initPoemText();
                break;
            // Key 151's partner, drawStatusScene, writes 69 into CurrentState.current before
            // calling changeStage(14, 1), so key 69 is already current when the stage changes.
            case 151:
                initSelectMenu();
                break;
            // Key 902 loads only a script and a speaker table. Its partner runOpeningSequence
            // moves the camera itself and writes key 41 at the end.
            case 902:
                enterScene902();
        }
    }

    /**
     * Per-frame pass. Each handler reads and advances this.step and draws through the graphics it
     * is given. A handler ends its scene by changing CurrentState.current, calling changeStage, or
     * setting a gameState flag.
     */
    public final void render(Graphics graphics) {
        // Keys match update one for one. The branch is chosen once per call, so a routine that
        // writes a new CurrentState.current finishes its own frame, and the new key takes effect
        // from the next call.
        switch (CurrentState.current) {
            case -99:
                drawIntroScene(graphics);
                break;
            case -97:
                drawFadeScene(graphics);
                break;
            // Key 5 runs updateCutsceneFade. Its step 0 shows the chapter card queued by
            // setupChapterOne while narrationActive is still set.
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
                playScene13(graphics);
                break;
            case 15:
                playScene15(graphics);
                break;
            case 17:
                updateScriptedCutscene(graphics);
                break;
            case 19:
                runDuelStartScript(graphics);
                break;
            case 21:
                playScene21(graphics);
                break;
            case 23:
                playScene23(graphics);
                break;
            case 25:
                playScene25(graphics);
                break;
            case 27:
                playScene27(graphics);
                break;
            case 29:
                playScene29(graphics);
                break;
            case 31:
                playScene31(graphics);
                break;
            case 33:
                playScene33(graphics);
                break;
            case 35:
                playScene35(graphics);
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
                playScene57(graphics);
                break;
            case 59:
                playScene59(graphics);
                break;
            case 61:
                playScene61(graphics);
                break;
            case 63:
                runDuelScript(graphics);
                break;
            case 65:
                runOpeningScript(graphics);
                break;
            case 67:
                playScene67(graphics);
                break;
            case 69:
                playScene69(graphics);
                break;
            case 71:
                playScene71(graphics);
                break;
            case 73:
                playScene73(graphics);
                break;
            case 75:
                playScene75(graphics);
                break;
            case 77:
                playScene77(graphics);
                break;
            case 79:
                playScene79(graphics);
                break;
            case 81:
                playScene81(graphics);
                break;
            case 83:
                playScene83(graphics);
                break;
            case 85:
                playScene85(graphics);
                break;
            case 87:
                playScene87(graphics);
                break;
            case 89:
                drawWaitScene(graphics);
                break;
            case 91:
                playScene91(graphics);
                break;
            case 93:
                playScene93(graphics);
                break;
            case 95:
                playScene95(graphics);
                break;
            case 97:
                playScene97(graphics);
                break;
            case 99:
                playScene99(graphics);
                break;
            case 101:
                playScene101(graphics);
                break;
            case 103:
                playScene103(graphics);
                break;
            case 105:
                playScene105(graphics);
                break;
            case 107:
                playScene107(graphics);
                break;
            case 109:
                playScene109(graphics);
                break;
            case 111:
                playScene111(graphics);
                break;
            case 113:
                playScene113(graphics);
                break;
            case 115:
                playScene115(graphics);
                break;
            case 117:
                playScene117(graphics);
                break;
            case 119:
                playScene119(graphics);
                break;
            case 121:
                playScene121(graphics);
                break;
            case 123:
                playScene123(graphics);
                break;
            case 125:
                playScene125(graphics);
                break;
            case 127:
                playScene127(graphics);
                break;
            case 129:
                playScene129(graphics);
                break;
            case 131:
                playScene131(graphics);
                break;
            case 133:
                playScene133(graphics);
                break;
            case 135:
                playScene135(graphics);
                break;
            case 137:
                playScene137(graphics);
                break;
            case 139:
                playScene139(graphics);
                break;
            case 141:
                drawEventScene(graphics);
                break;
            case 151:
                drawStatusScene(graphics);
                break;
            // Key 902 runs runOpeningSequence. Its last step writes 41, which moves the next call
            // to runAssaultScript.
            case 902:
                runOpeningSequence(graphics);
        }
    }

    /**
     * Loads script 900 with argument 1 and a one-entry speaker table. A new int[1] is zero-filled,
     * so fighter 0 is the only speaker. No camera offset or actor is set here; runOpeningSequence
     * does its own camera moves before the dialogue starts.
     */
    private void enterScene902() {
        setScript(loadScript(900, 1));
        int[] speakers = new int[1];
        setSpeakers(speakers);
    }

    /**
     * Walks through four steps: a vertical camera move, a horizontal camera move, the whole
     * dialogue, then the fade. The routine ends by handing over to key 41 rather than staying on
     * its last step, so its fade-frame work happens once per entry to this key.
     */
    private void runOpeningSequence(Graphics graphics) {
        switch (step) {
            case 0:
                // shiftCameraY(5) and then shiftCamera(-130) are each retried every frame until
                // they return true. No dialogue runs until both camera moves are done, because
                // step 2 is the first step that calls runDialogue.
                if (shiftCameraY(5)) {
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
            case 3:
                // On the fade frame the camera is reset to 0,-320 and actor 1 placed at 88,604
                // before key 41 is written. setUpAssaultScene later sets the camera to -130,-320
                // for that scene. Case 3 then falls into default, which only breaks.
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
     * Key 95: camera 0,0, script 47 with argument 2, actor 1 at 256,164 with pose 6, and fighter 0
     * as the only speaker. arrangeActors runs after the single addActor. playScene95 walks that
     * actor left to x 108 before any dialogue is shown.
     */
    private void setUpScene95() {
        setCameraOffset(0, 0);
        setScript(loadScript(47, 2));
        addActor(1, 256, 164, 6);
        arrangeActors();
        int[] speakers = new int[1];
        setSpeakers(speakers);
    }

    /**
     * From step 4 on, the screen is cleared to black and then map object 0 is painted before the
     * party leader. The same black-fill order is used in drawIntroScene and drawFadeScene.
     */
    private void playScene95(Graphics graphics) {
        if (step > 3) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            gameState.actorLayer.actors[0].paint(graphics);
            gameState.world.party.leader.paint(graphics);
        }

        switch (this.step) {
            case 0:
                // moveActorToX(1, 108) is retried every frame until it returns true. Only then
                // does actor 1 turn to facing 5 and the dialogue start. Starting from x 256, the
                // walk covers 148 pixels.
                if (moveActorToX(1, 108)) {
                    setActorFacing(1, 5);
                    this.step = 1;
                }
                break;
            case 1:
                // Dialogue runs until eventId 2. On that frame the step changes and no dialogue is
                // advanced, so blinkIn(0) in step 2 plays with the text held. Step 3 then resumes
                // runDialogue until eventId 3.
                if (eventId == 2) {
                    this.step = 2;
                } else {
                    runDialogue(graphics);
                }
                break;
            case 2:
                if (blinkIn(0)) {
                    this.step = 3;
                }
                break;
            case 3:
                if (eventId == 3) {
                    this.step = 4;
                } else {
                    runDialogue(graphics);
                }
                break;
            case 4:
                // Step 4 is the first step with the black fill drawn above (step > 3). The rest of
                // the dialogue therefore plays over a black screen with only map object 0 and the
                // party leader painted.
                if (runDialogue(graphics)) {
                    this.step = 5;
                }
                break;
            case 5:
                // step stays 5 after the fade finishes, so changeStage(21, 1) is called again on
                // every later frame until something outside this routine moves away from key 95.
                if (this.fader.fadeOut(graphics)) {
                    this.gameState.changeStage(21, 1);
                }
            default:
                break;
        }
    }

    /**
     * Key -99: camera 0,0, script 103, actor 1 at 108,164 with pose 5, fighter 0 as speaker, and a
     * one-line narration. drawIntroScene draws that narration at step 3, after its fade-out.
     */
    private void initPrologue() {
        setCameraOffset(0, 0);
        setScript(loadScript(103, 1));
        addActor(1, 108, 164, 5);
        int[] speakers = new int[1];
        setSpeakers(speakers);
        String[] txt = new String[]{"周雨秀只觉一阵天旋地转，便失去了知觉。"};
        setNarration(txt);
    }

    /**
     * The black fill and the painting of map object 0 and the leader happen only while step is 1
     * or 2. Step 0 waits, and step 3 draws narration over the faded screen.
     */
    private void drawIntroScene(Graphics graphics) {
        if (step >= 1 && step < 3) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        }

        if (step >= 1 && step < 3) {
            gameState.actorLayer.actors[0].paint(graphics);
            gameState.world.party.leader.paint(graphics);
        }

        switch (this.step) {
            case 0:
                // Step 0 draws nothing of its own. The black fill and the two painted sprites
                // start at step 1, once waitFrames(20) has returned true.
                if (waitFrames(20)) {
                    this.step = 1;
                }
                break;
            case 1:
                if (runDialogue(graphics)) {
                    this.step = 2;
                }
                break;
            case 2:
                // The fade-out at step 2 runs with the black fill still drawn underneath. Once it
                // finishes, narrationActive is raised and step 3 draws only the narration, because
                // neither fill block covers step 3.
                if (this.fader.fadeOut(graphics)) {
                    this.gameState.narrationActive = true;
                    this.step = 3;
                }
                break;
            // CurrentState.current is set to 95 before changeStage, so the stage change happens
            // with the new state already in place. narrationActive is cleared only after that.
            case 3:
                if (drawNarration(graphics)) {
                    CurrentState.current = 95;
                    this.gameState.changeStage(21, 1);
                    this.gameState.narrationActive = false;
                }
            default:
                break;
        }
    }

    /**
     * Key -97: the same camera, actor and speaker set-up as initPrologue, but with script 104 and
     * no narration. drawFadeScene then writes -99, so initPrologue's scene follows this one.
     */
    private void initFightStart() {
        setCameraOffset(0, 0);
        setScript(loadScript(104, 1));
        addActor(1, 108, 164, 5);
        int[] speakers = new int[1];
        setSpeakers(speakers);
    }

    /**
     * Unlike drawIntroScene, the black fill here has only a lower bound (step >= 1). It therefore
     * covers both the dialogue at step 1 and the fade frames at step 2.
     */
    private void drawFadeScene(Graphics graphics) {
        if (step >= 1) {
            graphics.setColor(0);
            graphics.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
            gameState.actorLayer.actors[0].paint(graphics);
            gameState.world.party.leader.paint(graphics);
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
            case 2:
                if (this.fader.fadeOut(graphics)) {
                    // Writing -99 sends the next dispatch to initPrologue and drawIntroScene. The
                    // camera move to -100,0 and the re-added actor 1 at 216,156 with pose 6 happen
                    // in the same frame, after sceneEnded is raised. Case 2 then falls into
                    // default, which only breaks.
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
     * Key 151: camera -65,-121, script 71, actors 1 and 2 side by side at y 322 (x 181 and 211,
     * poses 7 and 6). The speaker table is {0, 1}: index 1 is set explicitly and index 0 keeps its
     * zero default. The menu is reset last.
     */
    private void initSelectMenu() {
        setCameraOffset(-65, -121);
        setScript(loadScript(71, 1));
        addActor(1, 181, 322, 7);
        addActor(2, 211, 322, 6);
        int[] speakers = new int[2];
        speakers[1] = 1;
        setSpeakers(speakers);
        gameState.menu.reset();
    }

    /**
     * Dialogue then fade out. The state is set to 69 before changeStage(14, 1), the same ordering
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
                    this.gameState.changeStage(14, 1);
                }
            default:
                break;
        }
    }

    /**
     * Key 89: camera -148,-4, script 101, actor 1 at 272,166 with pose 4, and fighter 0 as
     * speaker. Its partner drawWaitScene only runs the dialogue and then a fade.
     */
    private void initStoryPanel() {
        setCameraOffset(-148, -4);
        setScript(loadScript(101, 1));
        addActor(1, 272, 166, 4);
        int[] speakers = new int[1];
        setSpeakers(speakers);
    }

    /**
     * A two-step scene: the dialogue runs until runDialogue returns true, then fadeOut runs until
     * it returns true. sceneEnded is raised on the fade frame and on every later frame, since step
     * stays 1 and case 1 falls into default.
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
     * Key 141 sets party slot 2 to fighter 5 before placing actor 1 at 127,190 (pose 7) and actor
     * 2 at 188,124 (pose 4). It then queues five narration pages for drawEventScene's step 4 and
     * sets fighter 0 as the only speaker.
     */
    private void initPoemText() {
        setCameraOffset(0, 0);
        setScript(loadScript(70, 2));
        gameState.world.party.setSlot(2, 5);
        addActor(1, 127, 190, 7);
        addActor(2, 188, 124, 4);
        arrangeActors();
        // Some of the five narration strings contain '/' characters. They are passed to
        // setNarration unchanged, and the same '/' form appears in other narration strings in this
        // class.
        String[] txt = new String[]{
            "无恻隐之心，非人也；/无羞恶之心，非人也；/无辞让之心，非人也；/无是非之心，非人也。",
            "所谓正派魔教，不在名号，只因善恶存心。",
            "一个人首先是人，而后才是英雄。/以非人战英雄，必败矣。",
            "故武功之道，唯有参破道理，静心感悟，才能真正到达精深之境。",
            "圣贤之言，当铭记于心。"
        };
        setNarration(txt);
        int[] speakers = new int[1];
        setSpeakers(speakers);
    }

    /**
     * Actor 1 turns to 5 at eventId 2 and back to 4 at eventId 5. The rest of the dialogue then
     * plays, a fade-out raises narrationActive, and step 4 draws the five pages queued in
     * initPoemText.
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
            case 4:
                if (drawNarration(graphics)) {
                    // Instead of ending the scene with sceneEnded or changeStage, this step sets
                    // world.resumed and copies world.previousState back into world.state. Step 4
                    // stays current, so both writes repeat on each frame this routine keeps
                    // running.
                    this.gameState.world.resumed = true;
                    this.gameState.world.state = this.gameState.world.previousState;
                }
            default:
                break;
        }
    }

    /**
     * Party slots are set before actors and images are loaded. paths, pos and active are
     * parallel arrays of length 2, and each index describes one image.
     */
    private void setUpScene139() {
        this.gameState.world.party.setSlot(1, 5);
        this.gameState.world.party.setSlot(2, 0);
        setCameraOffset(0, 0);
        setScript(loadScript(69, 5));
        addActor(1, 188, 124, 4);
        addActor(2, 127, 190, 7);
        arrangeActors();
        // /xg/18 is placed at 122,195 and /xg/7 at 122,245. Both are active. playScene139 switches
        // their frame-0 flags on and off through setImageVisible(index, 0, ...).
        String[] paths = new String[]{"/xg/18", "/xg/7"};
        int[][] pos = new int[][]{{122, 195}, {122, 245}};
        boolean[] active = new boolean[]{true, true};
        loadImages(paths, pos, active);
        // Each row has three ints, and on gives each row one false flag, because new boolean[1]
        // defaults to false.
        int[][] rows = new int[][]{{0, 105, 205}, {1, 174, 190}};
        boolean[][] on = new boolean[][]{new boolean[1], new boolean[1]};
        setImageFrames(rows, on);
        int[] speakers = new int[]{3, 0};
        setSpeakers(speakers);
        setActorActive(2, false);
    }

    private void playScene139(Graphics graphics) {
        // The path runs 0, 1, 5, -6, 6, 7, -8, -9, then 10 to 45 in order, except that step 36 has
        // no case and 35 jumps to 37. Steps 2 to 4 and 8 to 9 also have no case. The negative
        // steps are timed detours that drive the two overlay images loaded in set-up.
        switch (this.step) {
            // imageDone(1) gates the exit from the second overlay. Image 1 was made visible and
            // restarted at action 0 in step -8. Here it is hidden again, and setActorAction target
            // 4 takes action 4 once imageDone reports it finished.
            case -9:
                if (imageDone(1)) {
                    this.step = 10;
                    setImageVisible(1, 0, false);
                    setActorAction(4, 4);
                }
                break;
            // drawEffect runs on every frame of the 15-frame wait, including the last. On that
            // last frame image 0's flag is turned off, image 1's is turned on, and sprites[1]
            // restarts at action 0.
            case -8:
                drawEffect(graphics);
                if (waitFrames(15)) {
                    setImageVisible(0, 0, false);
                    setImageVisible(1, 0, true);
                    this.sprites[1].setAction(0);
                    this.step = -9;
                }
                break;
            // Same shape as -8, but for image 0. After 15 frames of drawEffect, image 0 is shown
            // and restarted at action 0, and the script returns to the positive path at step 6.
            case -6:
                drawEffect(graphics);
                if (waitFrames(15)) {
                    setImageVisible(0, 0, true);
                    this.sprites[0].setAction(0);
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
            case 1:
                // playOnce(2, 3) must return true before setActorAction target 2 switches to
                // action 15 and the step jumps to 5.
                if (playOnce(2, 3)) {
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
            // Step 10 lasts exactly one frame. It hides setActorVisible target 9 and moves on
            // without waiting for anything.
            case 10:
                setActorVisible(9, false);
                this.step = 11;
                break;
            case 11:
                if (waitFrames(10)) {
                    this.step = 12;
                }
                break;
            case 12:
                // Target 2, instance 0 is moved to 168,103 and given action 4 only while blinked
                // out, between blinkOut(2) and the blinkIn(2) in step 13, so the jump is never
                // drawn.
                if (blinkOut(2)) {
                    setActorPosition(2, 0, 168, 103);
                    setActorAction(2, 4);
                    this.step = 13;
                }
                break;
            case 13:
                if (blinkIn(2)) {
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
            // hideActor and showActor are called on two separate steps. Each call repeats every
            // frame until it returns true.
            case 15:
                if (hideActor(4, 0)) {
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
            // Target 8, instance 0 is moved to 123,190 with action 7 while hidden. After it
            // reappears it switches to action 10, and then target 4 to action 6, each after its
            // own 10-frame wait.
            case 18:
                if (hideActor(8, 0)) {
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
            // Step 24 also lasts one frame. Action 16 on target 4 is the animation whose last
            // frame step 25 waits for while the camera shakes.
            case 24:
                this.step = 25;
                setActorAction(4, 16);
                break;
            case 25:
                // shake the camera until actor 4's animation reaches its last frame
                if (shiftCamera(GameConfig.shakeOffset)) {
                    shiftCamera(-GameConfig.shakeOffset);
                }
                // The test is an exact match on the last index. With an animation of 6 frames, for
                // example, it passes only when frameIndex is 5, so every frame in between keeps
                // shaking the camera.
                if (this.gameState.actorLayer.actors[4].frameIndex == this.gameState.actorLayer.actors[4].getFrameCount() - 1) {
                    setActorAction(4, 6);
                    this.step = 26;
                    setActorAction(8, 8);
                }
                break;
            case 26:
                // shiftCamera(0) is retried until it returns true, bringing the camera back from
                // the shake before the next step checks target 8's animation.
                if (shiftCamera(0)) {
                    this.step = 27;
                }
                break;
            case 27:
                // Waits for target 8's action 8, set at the end of step 25, to reach its last
                // frame. Target 8 is then moved to 67,190 with action 9.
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
            case 29:
                if (this.fader.fadeOut(graphics)) {
                    // On the fade frame targets 4 and 8 are repositioned and given new actions,
                    // and a one-line narration is queued. The layout therefore changes behind the
                    // black screen, and the fade-in at step 31 shows the new layout.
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
            // Target 7, instance 0 is moved to 167,190 while hidden and shown again. After a
            // 10-frame wait the path jumps to 37, where instance 1 of target 5 is shown.
            case 33:
                if (hideActor(7, 0)) {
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
                // Target 7 switches to action 6 only after blinkIn(-2) returns true. This is the
                // only negative blink argument in this routine.
                if (blinkIn(-2)) {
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
                // showActor(5, 0) here follows showActor(5, 1) at step 37, so both instances of
                // target 5 are visible for the closing dialogue.
                if (showActor(5, 0)) {
                    this.step = 44;
                }
                break;
            case 44:
                if (runDialogue(graphics)) {
                    this.step = 45;
                }
                break;
            // At the end, party slot 1 is set to 0 and slot 2 is cleared. Both sceneEnded and
            // storyFinished are then set.
            case 45:
                if (fader.fadeOut(graphics)) {
                    gameState.world.party.setSlot(1, 0);
                    gameState.world.party.clearSlot(2);
                    gameState.sceneEnded = true;
                    gameState.storyFinished = true;
                }
        }
    }

    /**
     * Party slot 1 is set before the script and actors are loaded. Speaker table {5, 3}.
     */
    private void setUpScene137() {
        gameState.world.party.setSlot(1, 5);
        setCameraOffset(0, 0);
        setScript(loadScript(68, 2));
        // Actor 1 starts at 120,190 with pose 7. playScene137 blinks it out at step 3 and places
        // it at 188,124 facing 4.
        addActor(1, 120, 190, 7);
        arrangeActors();
        int[] speakers = new int[]{5, 3};
        setSpeakers(speakers);
    }



	/**
	 * The path is 0 to 15 in order, with no detours. Targets 5, 2 and 8 and party actor 1 are each
	 * hidden, moved and shown again: 5 to 207,250, actor 1 to 188,124, 2 to 120,190 and 8 to
	 * 174,190.
	 */
	private void playScene137(Graphics g) {
		switch (step) {
		case 0:
			if (eventId == 4) {
				step = 1;
			} else runDialogue(g);
			break;

		case 1:
			if (hideActor(5, 0)) {
				setActorPosition(5, 0, 207, 250);
				setActorAction(5, 5);
				step = 2;
			}
			break;

		case 2:
			if (showActor(5, 0)) {
				step = 3;
			}
			break;

		case 3:
			if (blinkOut(-1)) {
				// placeActor takes no facing argument, so setActorFacing(1, 4) follows it in the
				// same frame, while the actor is still blinked out.
				placeActor(1, 188, 124);
				setActorFacing(1, 4);
				step = 4;
			}
			break;

		case 4:
			if (blinkIn(-1)) {
				step = 5;
			}
			break;

		case 5:
			if (eventId == 7) {
				step = 6;
			} else runDialogue(g);
			break;

		case 6:
			if (blinkOut(2)) {
				setActorPosition(2, 0, 120, 190);
				setActorAction(2, 4);
				step = 7;
			}
			break;

		case 7:
			if (blinkIn(2)) {
				step = 8;
			}
			break;

		case 8:
			// playOnce(2, 1) must return true before the dialogue resumes at step 9. No text is
			// advanced while it plays.
			if (playOnce(2, 1)) step = 9;
			break;

		case 9:
			if (eventId == 10) {
				step = 10;
			} else runDialogue(g);
			break;

		case 10:
			if (hideActor(8, 0)) {
				setActorPosition(8, 0, 174, 190);
				setActorAction(8, 6);
				step = 11;
			}
			break;

		case 11:
			if (showActor(8, 0)) {
				step = 12;
			}
			break;

		case 12:
			// Target 7 takes action 7 at eventId 12, and target 2 takes action 15 at eventId 14.
			// Each change is made on the single frame the eventId value is first seen.
			if (eventId == 12) {
				setActorAction(7, 7);
				step = 13;
			} else runDialogue(g);
			break;

		case 13:
			if (eventId == 14) {
				setActorAction(2, 15);
				step = 14;
			} else runDialogue(g);
			break;

		case 14:
			// Here runDialogue's result is the condition for going on, unlike the event waits
			// above, where it is called only while the awaited event has not yet come.
			if (runDialogue(g)) {
				step = 15;
			}
			break;

		case 15:
			// Each scene ends on a fade-out. Since the step does not change after it, these flags
			// are set again on every frame for as long as the scene keeps running.
			if (fader.fadeOut(g)) {
				gameState.world.party.setSlot(1, 3);
				gameState.sceneEnded   = true;
				gameState.storyFinished = true;
			}
			break;
		}
	}

	private void setUpScene135() {
		// This set-up calls setSlot(1, 5); playScene137 calls setSlot(1, 3) when it ends.
		gameState.world.party.setSlot(1, 5);

		setCameraOffset(0, 0);

		setScript(loadScript(67, 2));
		addActor(1, 188, 124, 4);

		arrangeActors();

		// Speaker table {1, 5}: two entries, with no zero-default slot, unlike the new int[...]
		// tables used by several other set-ups.
		setSpeakers(new int[] {1, 5});
	}

	/**
	 * Runs 0 to 13 in order. Targets 6, 3 and 5 are moved to 168,250, 108,124 and 174,190, each
	 * between a hide or blink-out and the matching show or blink-in. Party actor 1 moves to
	 * 120,190 facing 7 across steps 9 and 10.
	 */
	private void playScene135(Graphics g) {
		switch (step) {
		case 0:
			if (eventId == 2) {
				step = 1;
			} else runDialogue(g);
			break;

		case 1:
			if (hideActor(6, 0)) {
				setActorPosition(6, 0, 168, 250);
				setActorAction(6, 5);
				step = 2;
			}
			break;

		case 2:
			if (showActor(6, 0)) {
				step = 3;
			}
			break;

		case 3:
			if (blinkOut(3)) {
				setActorPosition(3, 0, 108, 124);
				setActorAction(3, 4);

				step = 4;
			}
			break;

		case 4:
			if (blinkIn(3)) {
				step = 5;
			}
			break;

		case 5:
			if (eventId == 5) {
				step = 6;
			} else runDialogue(g);
			break;

		case 6:
			if (hideActor(5, 0)) {
				setActorPosition(5, 0, 174, 190);
				step = 7;
			}
			break;

		case 7:
			if (showActor(5, 0)) {
				step = 8;
			}
			break;

		case 8:
			if (eventId == 6) {
				step = 9;
			} else runDialogue(g);
			break;

		case 9:
			if (blinkOut(-1)) {
				placeActor(1, 120, 190);
				setActorFacing(1, 7);
				step = 10;
			}
			break;

		case 10:
			if (blinkIn(-1)) {
				// Target 5 switches to action 6 on the frame actor 1 finishes blinking in.
				// playOnce(100, 3) then has to finish before the closing dialogue.
				setActorAction(5, 6);
				step = 11;
			}
			break;

		case 11:
			if (playOnce(100, 3)) {
				step = 12;
			}
			break;

		case 12:
			if (runDialogue(g)) {
				step = 13;
			}
			break;

		case 13:
			// Unlike playScene137 and playScene133, this ending leaves the party slots as they
			// are. It raises only sceneEnded and storyFinished.
			if (fader.fadeOut(g)) {
				gameState.sceneEnded   = true;
				gameState.storyFinished = true;
			}
			break;
		}
	}

	private void setUpScene133() {
		gameState.world.party.setSlot(1, 5);

		setCameraOffset(0, 0);

		setScript(loadScript(66, 3));
		addActor(1, 188, 124, 4);

		// The narration is queued here, but playScene133 draws it only after dialogue reaches
		// eventId 1. Until then, narrationActive, raised a few lines below, is already set.
		setNarration(new String[] { "周雨秀找了个僻静角落，静静观察着场内的变化。" });

		arrangeActors();

		// The map stays hidden until playScene133, which plays this state, clears
		// narrationActive at step 1.
		gameState.narrationActive = true;

		// speakers is {0, 1, 5}: index 0 keeps its zero default, and indexes 1 and 2 are written
		// explicitly.
		int[] speakers = new int[3];
		speakers[1] = 1;
		speakers[2] = 5;
		setSpeakers(speakers);

		// initFighterStats runs last, after the speaker table. It is the only caller in this class
		// of the stat helpers at the end of the class, so key 133 is where fighters 1, 5 and 3 get
		// their fixed stats and skills.
		initFighterStats();
	}

	/**
	 * Step 0 runs dialogue to eventId 1. Step 1 then draws the queued narration and clears
	 * narrationActive. Step 2 has no case, so the narration leads straight to the fade-in at step
	 * 3.
	 */
	private void playScene133(Graphics g) {
		switch (step) {
		case 0:
			if (eventId == 1) {
				step = 1;
			} else runDialogue(g);
			break;

		case 1:
			if (drawNarration(g)) {
				gameState.narrationActive = false;
				step = 3;
			}
			break;

		case 3:
			if (fader.fadeIn(g)) {
				step = 4;
			}
			break;

		case 4:
			if (eventId == 16) {
				step = 5;
			} else runDialogue(g);
			break;

		case 5:
			if (hideActor(3, 0)) {
				setActorPosition(3, 0, 120, 190);
				step = 6;
			}
			break;

		case 6:
			if (showActor(3, 0)) {
				step = 7;
			}
			break;

		case 7:
			if (playOnce(3, 1)) {
				step = 8;
			}
			break;

		case 8:
			if (eventId == 17) {
				// Target 8's action goes to 7 at eventId 17, then to 5 on the frame target 6 is
				// hidden in step 10. Target 6 is moved to 174,190 with action 6 during the same
				// hide.
				setActorAction(8, 7);
				step = 9;
			} else runDialogue(g);
			break;

		case 9:
			if (eventId == 19) {
				step = 10;
			} else runDialogue(g);
			break;

		case 10:
			if (hideActor(6, 0)) {
				setActorPosition(6, 0, 174, 190);
				setActorAction(6, 6);
				setActorAction(8, 5);
				step = 11;
			}
			break;

		case 11:
			if (showActor(6, 0)) {
				setActorAction(3, 15);
				step = 12;
			}
			break;

		case 12:
			if (runDialogue(g)) {
				step = 13;
			}
			break;

		case 13:
			if (fader.fadeOut(g)) {
				// Party slot 1 is set to 1 here, after setUpScene133 set it to 5, so the slot
				// holds 5 only while this scene plays.
				gameState.world.party.setSlot(1, 1);
				gameState.sceneEnded   = true;
				gameState.storyFinished = true;
			}
			break;
		}
	}

	/**
	 * Key 117: three actors at 180,372, 200,360 and 160,360, all with pose 4. Actors 2 and 3 are
	 * made inactive before arrangeActors, and the speaker table is {1, 2, 3}.
	 */
	private void setUpScene117() {
		setCameraOffset(-8, -171);

		setScript(loadScript(102, 1));

		addActor(1, 180, 372, 4);
		addActor(2, 200, 360, 4);
		addActor(3, 160, 360, 4);

		setActorActive(2, false);
		setActorActive(3, false);

		arrangeActors();

		setSpeakers(new int[] {1, 2, 3});
	}

	/**
	 * Two blink-ins, with -3 and then -2, must finish before any dialogue runs. The scene then
	 * ends on sceneEnded alone, without storyFinished or a stage change.
	 */
	private void playScene117(Graphics g) {
		switch (step) {
		case 0:
			// Negative values are passed through to blinkIn as they are; playScene137's wait at
			// step 4 uses -1 in the same way.
			if (blinkIn(-3)) {
				step = 1;
			}
			break;
		case 1:
			if (blinkIn(-2)) {
				step = 2;
			}
			break;
		case 2:
			if (runDialogue(g)) {
				step = 3;
			}
			break;
		case 3:
			if (fader.fadeOut(g)) {
				gameState.sceneEnded = true;
			}
			break;
		}

	}

	private void setUpScene115() {
		setCameraOffset(-17, -171);

		setScript(loadScript(57, 3));
		addActor(1, 192, 310, 4);
		addActor(2, 172, 298, 4);
		addActor(3, 132, 298, 4);

		loadCg("cg2", 0);

		arrangeActors();

		setSpeakers(new int[] {5, 1, 3, 2});

		// One image, /xg/23, active at 160,100. loadCg("cg2", 0) above supplies the separate
		// overlay that drawCg paints in steps 7 to 9.
		loadImages(new String[] { "/xg/23" },
				new int[][] { { 160, 100 } }, new boolean[] { true });
		// Each row is an index followed by x,y pairs: here index 0 and three points,
		// (172,352), (112,372) and (232,372), which matches the three flags
		// of on below.
		int[][] rows = { { 0, 172, 352, 112, 372, 232, 372 },
        };
		boolean[][] on = { { false, false, false } };
		setImageFrames(rows, on);
	}

	private void playScene115(Graphics g) {
		// The overlay is drawn only while step is 7, 8 or 9, the stretch between the second
		// fade-out and the closing text; the negative steps used earlier never draw it.
		if (step > 6 && step < 10) {
			drawCg(g);
		}

		switch (step) {
		// The second detour is a wait only. It keeps running dialogue until eventId 19, then
		// re-enters the positive path at step 6, the fade that brings in the CG overlay.
		case -7:
			if (eventId == 19) {
				step = 6;
			} else runDialogue(g);
			break;

		case -6:
			drawEffect(g);
			if (waitFrames(15)) {
				gameState.narrationActive = true;
				step = 1;
				// Point 0 of image 0 is turned on at step -1 and points 1 and 2 at step -3; all
				// three are turned off here before the fade.
				setImageVisible(0, 0, false);
				setImageVisible(0, 1, false);
				setImageVisible(0, 2, false);
				// Returning here skips the break, but step is already 1, so the fade-out starts on
				// the next frame either way.
				return;
			}
			break;

		case -5:
			if (eventId == 8) {
				// The narration is queued at eventId 8 but drawn only at step 2, after the
				// fade-out at step 1. Steps -6 and -1 in between keep the flash and markers on
				// screen.
				setNarration(new String[] { "命令既下，应天教守兵乘着刚才的士气就地展开防卫战斗。一时间杀声遍野，血流满地，不过数十步宽的隘口竟宛如地狱。" });
				step = -6;
			} else runDialogue(g);
			break;

		case -4:
			// Steps -2 and -4 are plain 15-frame pauses with no drawEffect. This gives the order
			// flash, pause, flash, pause before the dialogue resumes at -5.
			if (waitFrames(15)) {
				step = -5;
			}
			break;

		case -3:
			drawEffect(g);
			if (waitFrames(15)) {
				setImageVisible(0, 1, true);
				setImageVisible(0, 2, true);
				step = -4;
			}
			break;

		case -2:
			if (waitFrames(15)) {
				step = -3;
			}
			break;

		case -1:
			drawEffect(g);
			if (waitFrames(15)) {
				setImageVisible(0, 0, true);
				step = -2;
			}
			break;

		case 0:
			if (eventId == 3) {
				step = -1;
			} else runDialogue(g);
			break;

		case 1:
			if (fader.fadeOut(g)) {
				step = 2;
			}
			break;

		case 2:
			if (drawNarration(g)) {
				gameState.narrationActive = false;
				// While the screen is black after the narration, the sprite flags of targets 0, 1,
				// 3, 4 and 5 are switched, and target 3's four instances, 0 to 3, are moved. The
				// layout changes before the fade-in at step 3.
				setSpriteEnabled(0, 1, false);
				setSpriteEnabled(1, 1, false);
				setSpriteEnabled(3, 4, false);
				setSpriteEnabled(4, 0, true);
				setSpriteEnabled(4, 1, true);
				setSpriteEnabled(5, 0, true);
				setSpriteEnabled(5, 1, true);
				setActorPosition(3, 0, 90, 348);
				setActorPosition(3, 1, 156, 392);
				setActorPosition(3, 2, 224, 392);
				setActorPosition(3, 3, 132, 430);
				setActorAction(3, 8);
				step = 3;
			}
			break;

		case 3:
			if (fader.fadeIn(g)) {
				step = 4;
			}
			break;

		case 4:
			if (eventId == 9) {
				// Actor 1 faces 5 at eventId 9 and turns back to 4 at eventId 12, on the same
				// frame the script leaves for the -7 wait.
				setActorFacing(1, 5);
				step = 5;
			} else runDialogue(g);
			break;

		case 5:
			if (eventId == 12) {
				step = -7;
				setActorFacing(1, 4);
			} else runDialogue(g);
			break;

		case 6:
			if (fader.fadeOut(g)) {
				step = 7;
			}
			break;

		case 7:
			if (fader.fadeIn(g)) {
				step = 8;
			}
			break;

		case 8:
			if (runDialogue(g)) {
				step = 9;
			}
			break;

		case 9:
			if (fader.fadeOut(g)) {
				// A second narration is queued only after the closing fade, with narrationActive
				// raised in the same frame, so step 10 draws it over black.
				gameState.narrationActive = true;
				setNarration(new String[] { "应天教见己方竟有如此豪杰，士气大振，呐喊着如潮水般涌出。一时间，战况更如同火上浇油般进入白热化。" });
				step = 10;
			}
			break;

		case 10:
			if (drawNarration(g)) {
				gameState.narrationActive = false;
				// This scene sets sceneEnded but not storyFinished. It changes to stage 15, as
				// playScene123 does.
				gameState.sceneEnded = true;
				gameState.changeStage(15, 1);
			}
			break;
		}
	}

	/**
	 * Key 119: camera -240,-150, script 58, three actors in a triangle around 408,364 (20 pixels
	 * to each side and 16 lower), all with pose 5, and speaker {1}. No images or narration are
	 * set.
	 */
	private void setUpScene119() {
		setCameraOffset(-240, -150);

		setScript(loadScript(58, 1));
		addActor(1, 408, 364, 5);
		addActor(2, 388, 380, 5);
		addActor(3, 428, 380, 5);

		arrangeActors();
		setSpeakers(new int[] {1});
	}

	/**
	 * After eventId 1, blinkIn 0, 1 and 2 run one per step. The rest of the dialogue then plays,
	 * and the fade raises sceneEnded and storyFinished.
	 */
	private void playScene119(Graphics g) {
		switch (step) {
		case 0:
			if (eventId == 1) {
				step = 1;
			} else runDialogue(g);
			break;

		case 1:
			if (blinkIn(0)) {
				step = 2;
			}
			break;

		case 2:
			if (blinkIn(1)) {
				step = 3;
			}
			break;

		case 3:
			if (blinkIn(2)) {
				step = 4;
			}
			break;

		case 4:
			if (runDialogue(g)) {
				step = 5;
			}
			break;

		case 5:
			if (fader.fadeOut(g)) {
				gameState.sceneEnded   = true;
				gameState.storyFinished = true;
			}
			break;
		}
	}

	/**
	 * Same camera and actor triangle as key 119, but with script 59, speakers {1, 2, 3} and no
	 * arrangeActors call. It also loads /xg/2 with two markers that start off.
	 */
	private void setUpScene121() {
		setCameraOffset(-240, -150);

		setScript(loadScript(59, 2));
		addActor(1, 408, 364, 5);
		addActor(2, 388, 380, 5);
		addActor(3, 428, 380, 5);

		setSpeakers(new int[] {1, 2, 3});

		loadImages(new String[] { "/xg/2" },
				new int[][] { { 160, 100 } }, new boolean[] { true });
		// One row with index 0 and two points, (358,336) and (458,336), to match the two flags in
		// on.
		int[][] rows = { { 0, 358, 336, 458, 336 },
        };
		boolean[][] on = { { false, false } };
		setImageFrames(rows, on);
	}

	private void playScene121(Graphics g) {
		// 镜头在 -240 两侧来回晃动
		if (step >= 1 && shiftCamera(-240 + GameConfig.shakeOffset)) {
			shiftCamera(-240 - GameConfig.shakeOffset);
		}

		switch (step) {
		case 0:
			if (eventId == 10) {
				step = 1;
			} else runDialogue(g);
			break;

		case 1:
			drawEffect(g);
			// Both markers are turned on together on the frame the 20-frame flash ends. Step 2
			// then waits another 20 frames without drawing the effect.
			if (waitFrames(20)) {
				setImageVisible(0, 0, true);
				setImageVisible(0, 1, true);
				step = 2;
			}
			break;

		case 2:
			if (waitFrames(20)) {
				// shiftCamera(-240) is called once, on the frame the wait ends, and its result is
				// not checked. From the next frame the shake block above runs again.
				shiftCamera(-240);
				step = 3;
			}
			break;

		case 3:
			if (runDialogue(g)) {
				step = 4;
			}
			break;

		case 4:
			if (fader.fadeOut(g)) {
				// On the fade frame party slot 3 is cleared and slot 2 set to fighter 3, then
				// sceneEnded is raised and changeStage(16, 1) is called.
				gameState.world.party.clearSlot(3);
				gameState.world.party.setSlot(2, 3);
				gameState.sceneEnded   = true;
				gameState.changeStage(16, 1);
			}
			break;
		}
	}

	private void setUpScene123() {
		setCameraOffset(-89, 0);

		setScript(loadScript(60, 3));
		addActor(1, 252, 200, 6);
		addActor(2, 232, 140, 4);

		arrangeActors();

		// Speakers {5, 1, 3}. Actor 2, placed at 232,140 with pose 4, is made inactive below, and
		// playScene123 walks it into place from step 4.
		setSpeakers(new int[] {5, 1, 3});

		// 初始隐藏
		setActorActive(2, false);
	}

	/**
	 * Actor 2 walks a three-leg route in steps 4 to 6: down to y 160, across to x 212, then down
	 * to y 200, where it turns to face 7. From 232,140 that is 20 down, 20 left and 40 down.
	 */
	private void playScene123(Graphics g) {
		switch (step) {
		case 0:
			if (eventId == 4) {
				step = 1;
			} else runDialogue(g);
			break;

		case 1:
			// blinkOut(0) runs with the dialogue held, and actor 1 turns to 4 on the frame it
			// finishes. Dialogue then resumes until eventId 5.
			if (blinkOut(0)) {
				setActorFacing(1, 4);
				step = 2;
			}
			break;

		case 2:
			if (eventId == 5) {
				step = 3;
			} else runDialogue(g);
			break;

		case 3:
			if (blinkIn(-2)) {
				step = 4;
			}
			break;

		case 4:
			if (moveActorDown(2, 160)) {
				step = 5;
			}
			break;

		case 5:
			if (moveActorToX(2, 212)) {
				step = 6;
			}
			break;

		case 6:
			if (moveActorDown(2, 200)) {
				setActorFacing(2, 7);
				step = 7;
			}
			break;

		case 7:
			if (eventId == 9) {
				setActorFacing(1, 6);
				step = 8;
			} else runDialogue(g);
			break;

		case 8:
			if (eventId == 24) {
				step = 9;
			} else runDialogue(g);
			break;

		case 9:
			if (blinkIn(1)) {
				setActorFacing(1, 4);
				setActorFacing(2, 4);
				step = 10;
			}
			break;

		case 10:
			if (runDialogue(g)) {
				step = 11;
			}
			break;

		case 11:
			// Actors 1 and 2 are made inactive on the fade frame, after sceneEnded is raised and
			// before changeStage(15, 1), so neither is active when the stage changes.
			if (fader.fadeOut(g)) {
				gameState.sceneEnded = true;
				setActorActive(1, false);
				setActorActive(2, false);
				gameState.changeStage(15, 1);
			}
			break;
		}
	}

	/**
	 * Key 125 adds no actors and sets no speakers. It only moves the camera to -225,-310, loads
	 * script 61 and calls arrangeActors, so playScene125 works through blinks of targets 0 to 11
	 * and action changes on targets 3, 6 and 9.
	 */
	private void setUpScene125() {
		setCameraOffset(-225, -310);

		setScript(loadScript(61, 3));

		arrangeActors();
	}

	/**
	 * Blink-ins run 9, 11, 10 after eventId 7. Blink-outs come in three groups of three: 6, 7, 8
	 * after eventId 23; 2, 0, 1 after eventId 24; and 3, 4, 5 after eventId 25. Each group
	 * finishes before the dialogue resumes.
	 */
	private void playScene125(Graphics g) {
		switch (step) {
		case 0:
			if (eventId == 7) {
				step = 1;
			} else runDialogue(g);
			break;

		case 1:
			if (blinkIn(9)) {
				step = 2;
			}
			break;

		case 2:
			if (blinkIn(11)) {
				step = 3;
			}
			break;

		case 3:
			if (blinkIn(10)) {
				step = 4;
			}
			break;

		case 4:
			// A 5-frame pause after the third blink-in lets the last one settle before the
			// dialogue resumes. Another 5-frame pause separates the action changes of targets 6
			// and 3.
			if (waitFrames(5)) {
				step = 5;
			}
			break;

		case 5:
			if (eventId == 8) {
				setActorAction(6, 4);
				step = 6;
			} else runDialogue(g);
			break;

		case 6:
			if (waitFrames(5)) {
				setActorAction(3, 4);
				step = 7;
			}
			break;

		case 7:
			if (eventId == 22) {
				setActorAction(6, 7);
				step = 8;
			} else runDialogue(g);
			break;

		case 8:
			if (eventId == 23) {
				step = 9;
			} else runDialogue(g);
			break;

		case 9:
			if (blinkOut(6)) {
				step = 10;
			}
			break;

		case 10:
			if (blinkOut(7)) {
				step = 11;
			}
			break;

		case 11:
			if (blinkOut(8)) {
				step = 12;
			}
			break;

		case 12:
			if (eventId == 24) {
				step = 13;
			} else runDialogue(g);
			break;

		case 13:
			if (blinkOut(2)) {
				step = 14;
			}
			break;

		case 14:
			if (blinkOut(0)) {
				step = 15;
			}
			break;

		case 15:
			if (blinkOut(1)) {
				// Target 3 switches to action 7 on the frame the sixth blink-out, of target 1,
				// completes. It had taken action 4 earlier, at step 6.
				setActorAction(3, 7);
				step = 16;
			}
			break;

		case 16:
			if (eventId == 25) {
				step = 17;
			} else runDialogue(g);
			break;

		case 17:
			if (blinkOut(3)) {
				step = 18;
			}
			break;

		case 18:
			if (blinkOut(4)) {
				step = 19;
			}
			break;

		case 19:
			if (blinkOut(5)) {
				step = 20;
			}
			break;

		case 20:
			if (eventId == 26) {
				// Target 9 takes action 4 at eventId 26, just before the closing dialogue. It is
				// the last target blinked in at the start, by blinkIn(9) at step 1.
				setActorAction(9, 4);
				step = 21;
			} else runDialogue(g);
			break;

		case 21:
			if (runDialogue(g)) {
				step = 22;
			}
			break;

		case 22:
			// sceneEnded and changeStage(22, 1) are set together on the fade frame. storyFinished
			// is not set in this scene.
			if (fader.fadeOut(g)) {
				gameState.sceneEnded   = true;
				gameState.changeStage(22, 1);
			}
			break;
		}
	}

	/**
	 * Key 127: camera -10,0, script 62, speaker {0}. No actors are placed here; playScene127 adds
	 * actor 1 only on its final fade frame.
	 */
	private void setUpScene127() {
		setCameraOffset(-10, 0);

		setScript(loadScript(62, 1));
		setSpeakers(new int[1]);
	}

	private void playScene127(Graphics g) {
		switch (step) {
		case 0:
			// moveNpcRight(0, 148) must return true before any dialogue runs, so the scene opens
			// with the walk alone.
			if (moveNpcRight(0, 148)) {
				step = 1;
			}
			break;
		case 1:
			if (runDialogue(g)) {
				step = 2;
			}
			break;
		case 2:
			if (fader.fadeOut(g)) {
				// On the fade frame slot 2 is cleared, slot 1 is set to fighter 0 and actor 1 is
				// added at 130,238 with pose 7, all before sceneEnded is raised.
				gameState.world.party.clearSlot(2);
				gameState.world.party.setSlot(1, 0);
				addActor(1, 130, 238, 7);
				gameState.sceneEnded   = true;
			}
			break;
		}
	}

	/**
	 * Key 129: camera -110,0, script 64, actor 1 at 240,200 with pose 5, and speaker {0}. It loads
	 * /xg/8 at 160,100 with six markers that start off. No arrangeActors call is made.
	 */
	private void setUpScene129() {
		setCameraOffset(-110, 0);

		setScript(loadScript(64, 1));

		addActor(1, 240, 200, 5);

		setSpeakers(new int[1]);

		loadImages(new String[] { "/xg/8" },
				new int[][] { { 160, 100 } }, new boolean[] { true });
		// Index 0 followed by six x,y points, from (200,160) to (285,260); on holds six
		// flags to match.
		int[][] rows = { { 0, 200, 160, 280, 160, 170, 210, 310, 210, 195, 260, 285, 260 },
        };
		boolean[][] on = { { false, false, false, false, false, false } };
		setImageFrames(rows, on);
	}

	private void playScene129(Graphics g) {
		switch (step) {
		case 0:
			if (eventId == 1) {
				step = 1;
			} else runDialogue(g);
			break;

		case 1:
			// All six markers are turned on together on the frame the 15-frame flash ends, unlike
			// scenes that light them in pairs across two flashes.
			drawEffect(g);
			if (waitFrames(15)) {
				step = 2;
				setImageVisible(0, 0, true);
				setImageVisible(0, 1, true);
				setImageVisible(0, 2, true);
				setImageVisible(0, 3, true);
				setImageVisible(0, 4, true);
				setImageVisible(0, 5, true);
			}
			break;

		case 2:
			if (eventId == 5) {
				step = 3;
			} else runDialogue(g);
			break;

		case 3:
			// playOnce(100, 0) runs at eventId 5 with the dialogue held, and the closing dialogue
			// starts only after it returns true.
			if (playOnce(100, 0)) {
				step = 4;
			}
			break;

		case 4:
			if (runDialogue(g)) {
				step = 5;
			}
			break;

		case 5:
			if (fader.fadeOut(g)) {
				gameState.sceneEnded = true;
				gameState.storyFinished   = true;
			}
			break;
		}
	}

	private void setUpScene131() {
		setCameraOffset(-110, 0);

		// Same camera offset and actor 1 position as key 129, but with script 65, arrangeActors,
		// and no image or markers.
		setScript(loadScript(65, 1));

		addActor(1, 240, 200, 5);

		arrangeActors();

		setSpeakers(new int[1]);

		// The item (22) is given during set-up, before the scene's first frame.
		Inventory.addEquipment("22");
	}



        // -------------------------------------------------
        // FSM per scene
        // -------------------------------------------------

        private void playScene131(Graphics graphics) {
                // Each update method is a per-frame state machine. A state returns early until its
                // condition holds, then sets the next state. The waits on eventId only call
                // runDialogue while the target line has not been reached. On the frame it
                // matches, the state changes and the dialogue is not advanced. Any state with no
                // case falls to default and does nothing, so a wrong state value stalls the scene
                // without an error.
                switch (step) {
                        case 0:
                                if (eventId == 7) {
                                        step = 1;
                                } else {
                                        runDialogue(graphics);
                                }
                                break;
                        case 1:
                                // blinkOut(0) runs with the dialogue held from eventId 7, then the
                                // rest of the dialogue plays out.
                                if (blinkOut(0)) {
                                        step = 2;
                                }
                                return;
                        case 2:
                                if (runDialogue(graphics)) {
                                        step = 3;
                                }
                                return;
                        case 3:
                                // The last state never leaves itself. Once fadeOut reports done,
                                // sceneEnded is set again on every frame until the caller moves
                                // away from this scene.
                                if (fader.fadeOut(graphics)) {
                                        gameState.sceneEnded = true;
                                }
                                return;

                        default:
                                return;
                }
        }

        /**
         * The setup methods follow one layout pattern. They set the camera offset, load a
         * script, place party actors 1 to 3 at map coordinates facing a direction, and set the
         * speakers. arrangeActors is called before or after setSpeakers depending on the scene,
         * and some scenes leave it out.
         */
        private void setUpScene113() {
                setCameraOffset(-80, 0);
                setScript(loadScript(56, 4));
                {
                        // The three actors form a triangle around 232,204: actor 1 at the top,
                        // actors 2 and 3 twenty pixels to each side and twenty lower, all with
                        // pose 5.
                        addActor(1, 232, 204, 5);
                        addActor(2, 212, 224, 5);
                        addActor(3, 252, 224, 5);
                        arrangeActors();
                }
                // This narration is drawn at step 10 of playScene113, after the fade at step 9 has
                // raised narrationActive.
                setNarration(new String[] {
                    "一刻钟后，几人感觉休息的差不多了，此时王胤昌率众弟子也刚好回到了守备营寨。"
                });
                {
                        // Four speakers: fighters 1, 2, 3 and 5. The table is declared final but
                        // is passed to setSpeakers like the others.
                        final int[] speakers = {1, 2, 3, 5};
                        setSpeakers(speakers);
                }
        }

        /**
         * This state machine has two fades. The first in state 9 hides a rearrangement of the
         * scene, and the second in state 16 leaves it through changeStage(15, 1) rather than
         * sceneEnded.
         */
        private void playScene113(Graphics graphics) {
                switch (step) {
                // Actor 1 faces 4 at eventId 11, then 5 at eventId 16. Dialogue then runs to
                // eventId 18 before the five hides.
                case 0:
                        if (eventId == 11) {
                                setActorFacing(1, 4);
                                step = 1;
                        } else {
                                runDialogue(graphics);
                        }
                        return;
                case 1:
                        if (eventId == 16) {
                                setActorFacing(1, 5);
                                step = 2;
                        } else {
                                runDialogue(graphics);
                        }
                        return;
                case 2:
                        if (eventId == 18) {
                                step = 3;
                        } else {
                                runDialogue(graphics);
                        }
                        return;
                // States 3 to 7 hide instances one after another, in the order (2,0), (1,0), (1,1),
                // (0,0), (0,1). Each check only runs after the previous one has passed.
                case 3:
                        if (hideActor(2, 0)) {
                                step = 4;
                        }
                        return;
                case 4:
                        if (hideActor(1, 0)) {
                                step = 5;
                        }
                        return;
                case 5:
                        if (hideActor(1, 1)) {
                                step = 6;
                        }
                        return;
                case 6:
                        if (hideActor(0, 0)) {
                                step = 7;
                        }
                        return;
                case 7:
                        if (hideActor(0, 1)) {
                                setActorFacing(1, 4);
                                step = 8;
                        }
                        return;
                case 8:
                        if (eventId == 20) {
                                step = 9;
                        } else {
                                runDialogue(graphics);
                        }
                        return;
                case 9:
                        if (fader.fadeOut(graphics)) {
                                gameState.narrationActive = true;
                                // Five sprite instances are enabled on the black frame: (0,0),
                                // (0,1), (1,0), (1,1) and (2,0). These are the same index pairs
                                // that steps 3 to 7 passed to hideActor, so they are on again when
                                // the fade-in at step 11 ends.
                                setSpriteEnabled(0, 0, true);
                                setSpriteEnabled(0, 1, true);
                                setSpriteEnabled(1, 0, true);
                                setSpriteEnabled(1, 1, true);
                                setSpriteEnabled(2, 0, true);
                                setActorFacing(1, 5);
                                step = 10;
                        }
                        return;
                case 10:
                        if (drawNarration(graphics)) {
                                gameState.narrationActive = false;
                                step = 11;
                        }
                        return;
                case 11:
                        if (fader.fadeIn(graphics)) {
                                step = 12;
                        }
                        return;
                case 12:
                        if (eventId == 41) {
                                step = 13;
                        } else {
                                runDialogue(graphics);
                        }
                        return;
                // The three party actors face 4 together here and turn to 5 together at
                // eventId 45.
                case 13:
                        // showActor(3, 0) runs with the dialogue held after eventId 41. The three
                        // facings change on the frame it returns true.
                        if (showActor(3, 0)) {
                                setActorFacing(1, 4);
                                setActorFacing(2, 4);
                                setActorFacing(3, 4);
                                step = 14;
                        }
                        return;
                case 14:
                        if (eventId == 45) {
                                setActorFacing(1, 5);
                                setActorFacing(2, 5);
                                setActorFacing(3, 5);
                                step = 15;
                        } else {
                                runDialogue(graphics);
                        }
                        return;
                case 15:
                        if (runDialogue(graphics)) {
                                step = 16;
                        }
                        return;
                case 16:
                        if (fader.fadeOut(graphics)) {
                                // Only changeStage(15, 1) is called at the end; sceneEnded is not
                                // set anywhere in this routine. step stays 16, so the call repeats
                                // on each later frame.
                                gameState.changeStage(15, 1);
                        }
                        return;

                default:
                        return;
                }
        }

        /**
         * Actor 3 is placed, but only fighters 1 and 2 are passed to setSpeakers.
         */
        private void setUpScene105() {
                setCameraOffset(-210, -320);
                setScript(loadScript(52, 1));
                {
                        addActor(1, 372, 524, 5);
                        addActor(2, 352, 540, 5);
                        addActor(3, 392, 540, 5);
                }
                {
                        final int[] speakers = {1, 2};
                        setSpeakers(speakers);
                }
        }

        /**
         * Two-step scene: runDialogue is called until it returns true, then fadeOut until it
         * returns true, and sceneEnded is raised from then on.
         */
        private void playScene105(Graphics graphics) {
                switch (step) {
                case 0:
                        if (runDialogue(graphics)) {
                                step = 1;
                        }
                        return;
                case 1:
                        if (fader.fadeOut(graphics)) {
                                gameState.sceneEnded = true;
                        }
                        return;

                default:
                        return;
                }
        }

        private void setUpScene107() {
                setCameraOffset(-88, 0);
                setScript(loadScript(53, 1));
                {
                        // The positions are written as sums. Actor 1 lands at 216 + 4, 200 - 4 =
                        // 220,196; actor 2 at 200,218; actor 3 at 240,218. All face 5.
                        addActor(1, 216 + 4, 200 - 4, 5);
                        addActor(2, 196 + 4, 222 - 4, 5);
                        addActor(3, 236 + 4, 222 - 4, 5);
                        final int[] speakers = {1, 2, 3};
                        setSpeakers(speakers);
                }
                // Here arrangeActors runs after setSpeakers, while in setUpScene113 it runs before
                // the narration and speakers.
                arrangeActors();
        }

        /**
         * Dialogue runs in segments. It pauses at line 1 to show instance 2 of object 2 and at
         * line 7 to show instance 0 of object 1 and wait 10 frames.
         */
        private void playScene107(Graphics graphics) {
            switch (step) {
                case 0:
                    if (eventId == 1) {
                        step = 1;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                case 1:
                    if (showActor(2, 2)) {
                        step = 2;
                    }
                    return;
                case 2:
                    if (eventId == 7) {
                        step = 3;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                case 3:
                    if (showActor(1, 0)) {
                        step = 4;
                    }
                    return;
                case 4:
                    if (waitFrames(10)) {
                        // All three party actors turn to 4 on the frame the 10-frame wait ends,
                        // and the final dialogue starts on the next frame.
                        setActorFacing(1, 4);
                        setActorFacing(2, 4);
                        setActorFacing(3, 4);
                        step = 5;
                    }
                    return;
                case 5:
                    if (runDialogue(graphics)) {
                        step = 6;
                    }
                    return;
                case 6:
                    if (fader.fadeOut(graphics)) {
                        gameState.sceneEnded = true;
                    }
                    return;

                default:
                    return;
            }
        }

        /**
         * Instances 0 and 1 of map object 7 are shown before arrangeActors.
         */
        private void setUpScene109() {
            setCameraOffset(-212, -320);
            setScript(loadScript(54, 1));
            {
                addActor(1, 360, 524, 4);
                addActor(2, 340, 504, 4);
                addActor(3, 380, 504, 4);
                setSpriteEnabled(7, 0, true);
                setSpriteEnabled(7, 1, true);
                arrangeActors();
                {
                    final int[] speakers = {1, 2};
                    setSpeakers(speakers);
                }
            }

            // /xg/7 is placed at 160,100 and active. Its four markers are at (288,479), (432,479),
            // (307,529) and (413,529); playScene109 lights them in pairs.
            loadImages(new String[] {
                "/xg/7"
            }, new int[][] {
                {160, 100},
            }, new boolean[] {true});

            // The setImageFrames row starts with image 0, followed by x, y pairs. Eight numbers
            // after the 0 make four pairs, which matches the boolean[4] row. A new boolean[4]
            // starts with all entries false.
            setImageFrames(new int[][] {
                new int[] {0, 288, 479, 432, 479, 307, 529, 413, 529},
            }, new boolean[][] {
                new boolean[4],
            });
        }

        /**
         * The negative states form one detour that leaves at state 2 and re-enters at state 3. The
         * path is 2, -3, -4, -5, -6, -7, 3. Each step waits 15 frames, so the detour takes five
         * such waits before the flow gets through.
         */
        private void playScene109(Graphics graphics) {
            switch (step) {
                case -7:
                    // This last detour step draws the flash for 15 frames, then returns to step 3,
                    // where showActor calls begin.
                    drawEffect(graphics);

                    if (waitFrames(15)) {
                        step = 3;
                    }
                    return;
                case -6:
                    if (waitFrames(15)) {
                        step = -7;
                    }
                    return;
                case -5:
                    drawEffect(graphics);

                    if (waitFrames(15)) {
                        step = -6;
                        // The second pair of markers, 2 and 3, turns on when the -5 flash ends;
                        // the first pair, 0 and 1, turned on when -3 ended. -4 and -6 are plain
                        // waits between the flashes.
                        setImageVisible(0, 2, true);
                        setImageVisible(0, 3, true);
                    }
                    return;
                case -4:
                    if (waitFrames(15)) {
                        step = -5;
                    }
                    return;
                case -3:
                    drawEffect(graphics);

                    if (waitFrames(15)) {
                        step = -4;
                        setImageVisible(0, 0, true);
                        setImageVisible(0, 1, true);
                    }
                    return;
                case 0:
                    if (eventId == 1) {
                        step = 1;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                case 1:
                    // playOnce(102, 1) and playOnce(101, 1) are called every frame, but their
                    // results are dropped. The step advances on the frame playOnce(100, 1) returns
                    // true.
                    playOnce(102, 1);
                    playOnce(101, 1);
                    if (playOnce(100, 1)) {
                        step = 2;
                    }
                    return;
                case 2:
                    if (eventId == 3) {
                        step = -3;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                case 3:
                    // Steps 3 to 7 show five instances in the order (1,0), (2,0), (0,1), (0,0),
                    // (0,2), each waiting for the one before.
                    if (showActor(1, 0)) {
                        step = 4;
                    }
                    return;
                case 4:
                    if (showActor(2, 0)) {
                        step = 5;
                    }
                    return;
                case 5:
                    if (showActor(0, 1)) {
                        step = 6;
                    }
                    return;
                case 6:
                    if (showActor(0, 0)) {
                        step = 7;
                    }
                    return;
                case 7:
                    if (showActor(0, 2)) {
                        step = 8;
                    }
                    return;
                // Facings, object 7's action and the state all change on the single frame when
                // eventId reaches 5. On that frame the dialogue is not advanced.
                case 8:
                    if (eventId == 5) {
                        {
                            setActorFacing(1, 13);
                            setActorFacing(2, 13);
                            setActorFacing(3, 13);
                        }
                        setActorAction(7, 5);
                        step = 9;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                case 9:
                    if (runDialogue(graphics)) {
                        step = 10;
                    }
                    return;
                case 10:
                    if (fader.fadeOut(graphics)) {
                        gameState.sceneEnded = true;
                        gameState.storyFinished = true;
                    }
                    return;

                default:
                    return;
            }
        }

        /**
         * Key 111: the camera matches key 109 (-212,-320), with script 55 and the three actors at
         * 360,484, 340,504 and 380,504, all with pose 5.
         */
        private void setUpScene111() {
            setCameraOffset(-212, -320);
            setScript(loadScript(55, 2));
            {
                addActor(1, 360, 484, 5);
                addActor(2, 340, 504, 5);
                addActor(3, 380, 504, 5);
                arrangeActors();
            }
            {
                final int[] speakers = {1, 2, 3};
                setSpeakers(speakers);
            }
        }

        private void playScene111(Graphics graphics) {
            switch (step) {
                case 0:
                    if (eventId == 5) {
                        step = 1;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                case 1:
                    // Target 4, instance 0 is shown at eventId 5, and actor 1 turns to 4 on that
                    // frame. Eight frames later actors 2 and 3 turn as well, and target 3 takes
                    // action 4.
                    if (showActor(4, 0)) {
                        setActorFacing(1, 4);
                        step = 2;
                    }
                    return;
                case 2:
                    if (waitFrames(8)) {
                        setActorFacing(2, 4);
                        setActorFacing(3, 4);
                        setActorAction(3, 4);
                        step = 3;
                    }
                    return;
                case 3:
                    if (runDialogue(graphics)) {
                        step = 4;
                    }
                    return;
                case 4:
                    if (fader.fadeOut(graphics)) {
                        gameState.sceneEnded = true;
                    }
                    return;

                default:
                    return;
            }
        }

        private void setUpScene103() {
            // Party slots 1, 2 and 3 are written to fighters 1, 2 and 3 before anything else, so
            // the three addActor calls below place actors for that party.
            gameState.world.party.setSlot(1, 1);
            gameState.world.party.setSlot(2, 2);
            gameState.world.party.setSlot(3, 3);
            setCameraOffset(-80, -10);
            setScript(loadScript(51, 2));
            {
                addActor(1, 224, 216, 5);
                addActor(2, 204, 236, 5);
                addActor(3, 244, 236, 5);
            }
            // The three strings are the lines of the chapter card. An update step draws them with
            // showChapterTitle while the screen is black.
            setNarration(new String[] {
                "第三章", "急如星火踏连营", "大道无形扶众生"
            });

            // Raised during set-up, so the card is shown from step 0 before the map. playScene103
            // clears the flag on the frame showChapterTitle returns true.
            gameState.narrationActive = true;

            {
                final int[] speakers = {1, 2, 3};
                setSpeakers(speakers);
            }
            arrangeActors();
        }

        private void playScene103(Graphics graphics) {
            switch (step) {
                case 0:
                    // Step 0 shows the chapter card and clears narrationActive when it ends. Step
                    // 1 then fades in, and targets 2 and 3 are shown around eventId 1.
                    if (showChapterTitle(graphics)) {
                        gameState.narrationActive = false;
                        step = 1;
                    }
                    return;
                case 1:
                    if (fader.fadeIn(graphics)) {
                        step = 2;
                    }
                    return;
                case 2:
                    if (showActor(2, 0)) {
                        step = 3;
                    }
                    return;
                case 3:
                    if (eventId == 1) {
                        step = 4;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                case 4:
                    if (showActor(3, 0)) {
                        step = 5;
                    }
                    return;
                case 5:
                    if (eventId == 15) {
                        step = 6;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                case 6:
                    if (fader.fadeOut(graphics)) {
                        // On the black frame targets 0 to 4 are made inactive through
                        // actorLayer.setActive, and actor 1 turns to 4. The fade-in at step 7
                        // therefore shows the scene with those five objects switched off for the
                        // last dialogue.
                        for (int i = 0; i < 5; i++) {
                            gameState.actorLayer.setActive(i, false);
                        }
                        {
                            setActorFacing(1, 4);
                        }
                        step = 7;
                    }
                    return;

                case 7:
                    if (fader.fadeIn(graphics)) {
                        step = 8;
                    }
                    return;

                case 8:
                    if (runDialogue(graphics)) {
                        step = 9;
                    }
                    return;
                case 9:
                    if (fader.fadeOut(graphics)) {
                        gameState.sceneEnded = true;
                    }
                    return;

                default:
                    return;
            }
        }

        /**
         * Key 97: camera -128,-289, script 48, actor 1 at 252,500 with pose 5, and speaker {0}.
         * setSpeakers runs inside the block that adds the actor.
         */
        private void setUpScene97() {
            setCameraOffset(-128, -289);
            setScript(loadScript(48, 1));
            {
                addActor(1, 252, 500, 5);
                {
                    final int[] speakers = {0};
                    setSpeakers(speakers);
                }
            }
        }

        /**
         * Dialogue, then the fade-out, then sceneEnded, which is raised on each later frame while
         * step stays 1.
         */
        private void playScene97(Graphics graphics) {
            switch (step) {
                case 0:
                    if (runDialogue(graphics)) {
                        step = 1;
                    }
                    return;
                case 1:
                    if (fader.fadeOut(graphics)) {
                        gameState.sceneEnded = true;
                    }
                    return;

                default:
                    return;
            }
        }

        /**
         * This scene loads script 49 and has fighters 0 and 1 as speakers. Its single image has
         * four points, all starting off.
         */
        private void setUpScene99() {
            setCameraOffset(-110, 0);
            setScript(loadScript(49, 3));
            {
                addActor(1, 237, 224, 5);
                final int[] speakers = {0, 1};
                setSpeakers(speakers);
            }
            loadImages(new String[] {
                "/xg/2"
            }, new int[][] {
                {160, 100},
            }, new boolean[] {true});

            // The four markers are at (147,190), (327,190), (187,240) and (287,240). setUpScene101
            // reuses the same coordinates.
            setImageFrames(new int[][] {
                new int[] {0, 147, 190, 327, 190, 187, 240, 287, 240},
            }, new boolean[][] {
                new boolean[4],
            });
        }

        /**
         * This detour leaves at state 0 and comes back to state 1. The path is 0, -1, -2, -3, -4,
         * 1. The waits alternate between 15 frames, where the flash is drawn, and 20 frames,
         * where nothing is drawn.
         */
        private void playScene99(Graphics graphics) {
            switch (step) {
                case -4:
                    if (waitFrames(20)) {
                        step = 1;
                    }
                    return;
                case -3:
                    drawEffect(graphics);

                    if (waitFrames(15)) {
                        setImageVisible(0, 2, true);
                        setImageVisible(0, 3, true);
                        step = -4;
                    }
                    return;
                case -2:
                    if (waitFrames(20)) {
                        step = -3;
                    }
                    return;
                case -1:
                    drawEffect(graphics);

                    if (waitFrames(15)) {
                        setImageVisible(0, 0, true);
                        setImageVisible(0, 1, true);
                        step = -2;
                    }
                    return;
                case 0:
                    if (eventId == 2) {
                        step = -1;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                case 1:
                    // moveNpcDown(0, 160) runs with the dialogue held, right after the detour
                    // returns to step 1.
                    if (moveNpcDown(0, 160)) {
                        step = 2;
                    }
                    return;
                case 2:
                    if (eventId == 24) {
                        step = 3;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                case 3:
                    // playOnce(0, 1) at eventId 24 must return true before the closing dialogue
                    // runs.
                    if (playOnce(0, 1)) {
                        step = 4;
                    }
                    return;
                case 4:
                    if (runDialogue(graphics)) {
                        step = 5;
                    }
                    return;
                case 5:
                    if (fader.fadeOut(graphics)) {
                        gameState.sceneEnded = true;
                        gameState.storyFinished = true;
                    }
                    return;

                default:
                    return;
            }
        }

        /**
         * The setup matches the scene above, with the same image and the same points, but all
         * four start on. Actor 1's pose is 13 here instead of 5.
         */
        private void setUpScene101() {
            setCameraOffset(-110, 0);
            setScript(loadScript(50, 2));
            {
                addActor(1, 237, 204, 13);
            }

            // The five narration pages are queued during set-up but drawn only at step 5 of
            // playScene101, after the closing fade.
            setNarration(new String[] {
                "武功之道，从拳脚，到内息，再到心神。",
                "世事纷扰，唯有参破道理，静心感悟，才能真正到达精深之境。",
                "好勇斗狠不是高手，心怀慈悲方为上乘。武功的境界永远在武功之外。",
                "正如圣人所言……", "仁者无敌。"
            });
            arrangeActors();

            {
                final int[] speakers = {0, 1};
                setSpeakers(speakers);
            }
            loadImages(new String[] {
                "/xg/2"
            }, new int[][] {
                {160, 100},
            }, new boolean[] {true});

            // Same image and marker coordinates as key 99, but all four flags start true, so the
            // markers are lit from the first frame.
            setImageFrames(new int[][] {
                new int[] {0, 147, 190, 327, 190, 187, 240, 287, 240},
            }, new boolean[][] {
                {true, true, true, true},
            });
        }

        private void playScene101(Graphics graphics) {
            switch (step) {
                // At eventId 12 the path goes 0, -1, 1. The 15-frame flash ends by turning all
                // four markers off, the reverse of key 99's flash.
                case -1:
                    drawEffect(graphics);

                    if (waitFrames(15)) {
                        step = 1;
                        setImageVisible(0, 0, false);
                        setImageVisible(0, 1, false);
                        setImageVisible(0, 2, false);
                        setImageVisible(0, 3, false);
                    }
                    return;
                case 0:
                    if (eventId == 12) {
                        step = -1;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                case 1:
                    // blinkOut(1) and then blinkIn(2) run with the dialogue held, and actor 1
                    // turns to 5 when the blink-in finishes.
                    if (blinkOut(1)) {
                        step = 2;
                    }
                    return;
                case 2:
                    if (blinkIn(2)) {
                        setActorFacing(1, 5);
                        step = 3;
                    }
                    return;
                case 3:
                    if (runDialogue(graphics)) {
                        step = 4;
                    }
                    return;
                case 4:
                    if (fader.fadeOut(graphics)) {
                        gameState.narrationActive = true;
                        step = 5;
                    }
                    return;
                // The chapter card is queued only after the fade has completed. It is then shown
                // on the black screen by showChapterTitle in state 6.
                case 5:
                    if (drawNarration(graphics)) {
                        setNarration(new String[] {
                            "第二章", "", "终"
                        });
                        step = 6;
                    }
                    return;
                case 6:
                    if (showChapterTitle(graphics)) {
                        // changeStage(10, 1) comes before narrationActive is cleared, in the frame
                        // showChapterTitle returns true. Both repeat on later frames while step
                        // stays 6.
                        gameState.changeStage(10, 1);
                        gameState.narrationActive = false;
                    }
                    return;

                default:
                    return;
            }
        }

        private void setUpScene93() {
            setCameraOffset(0, 0);
            setScript(loadScript(46, 1));
            {
                addActor(1, 132, 138, 4);
                {
                    final int[] speakers = {0};
                    setSpeakers(speakers);
                }
            }
        }

        /**
         * Same two steps as playScene97: dialogue, then fade-out, then sceneEnded.
         */
        private void playScene93(Graphics graphics) {
            switch (step) {
                case 0:
                    if (runDialogue(graphics)) {
                        step = 1;
                    }
                    return;
                case 1:
                    if (fader.fadeOut(graphics)) {
                        gameState.sceneEnded = true;
                    }
                    return;

                default:
                    return;
            }
        }

        /**
         * In this scene the speaker list is built before the actor is added, and arrangeActors
         * runs before setSpeakers.
         */
        private void setUpScene91() {
            setCameraOffset(0, 0);
            setScript(loadScript(45, 1));
            {
                final int[] speakers = {0};
                addActor(1, 192, 286, 5);
                arrangeActors();
                setSpeakers(speakers);
            }

            loadImages(new String[] {
                "/xg/7"
            }, new int[][] {
                {160, 100},
            }, new boolean[] {true});

            // Two markers at (82,154) and (182,154). A new boolean[2] starts both false, and step
            // -6 of playScene91 turns them on.
            setImageFrames(new int[][] {
                new int[] {0, 82, 154, 182, 154},
            }, new boolean[][] {
                new boolean[2],
            });
        }

        /**
         * Path: 0, 1, 2, 3, 4, 5, -6, -7, 6, 7, 8. Actor 1 walks up to y 178 and faces 6. After
         * eventId 2 it walks up to 158 and across to x 132, then faces 5.
         */
        private void playScene91(Graphics graphics) {
            switch (step) {

                case -7:
                    // -7 keeps running dialogue until eventId 8 before resuming at step 6.
                    // Dialogue therefore plays between the flash and playOnce(100, 0).
                    if (eventId == 8) {
                        step = 6;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                // While this state waits, the flash is drawn each frame. Flags 0/0 and 0/1 are
                // raised only once, on the frame the wait ends.
                case -6:
                    drawEffect(graphics);

                    if (waitFrames(15)) {
                        step = -7;
                        setImageVisible(0, 0, true);
                        setImageVisible(0, 1, true);
                    }
                    return;

                case 0:
                    if (moveActorUp(1, 178)) {
                        setActorFacing(1, 6);
                        step = 1;
                    }
                    return;
                case 1:
                    if (eventId == 2) {
                        step = 2;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                case 2:
                    if (moveActorUp(1, 158)) {
                        step = 3;
                    }
                    return;
                case 3:
                    if (moveActorToX(1, 132)) {
                        setActorFacing(1, 5);
                        step = 4;
                    }
                    return;
                case 4:
                    // blinkIn(0) runs with the dialogue held, once actor 1 has reached x 132.
                    if (blinkIn(0)) {
                        step = 5;
                    }
                    return;
                case 5:
                    if (eventId == 6) {
                        step = -6;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                case 6:
                    if (playOnce(100, 0)) {
                        step = 7;
                    }
                    return;
                case 7:
                    if (runDialogue(graphics)) {
                        step = 8;
                    }
                    return;
                case 8:
                    if (fader.fadeOut(graphics)) {
                        gameState.sceneEnded = true;
                        gameState.storyFinished = true;
                    }
                    return;

                default:
                    return;
            }
        }

        private void setUpScene87() {
            setCameraOffset(-76, 0);
            setScript(loadScript(44, 2));
            {
                addActor(1, 234, 189, 4);
                arrangeActors();

                // Speakers {0, 2}. arrangeActors runs before the table is set, inside the same
                // block as the single addActor.
                final int[] speakers = {0, 2};
                setSpeakers(speakers);
            }
        }

        /**
         * In state 4, object 0 takes action 4 once party actor 1 has blinked out. In state 6, party
         * actor 1 is shown again before changeStage(9, 1) on the frame the fade-out completes.
         */
        private void playScene87(Graphics graphics) {
            switch (step) {
                case 0:
                    // blinkIn(0) at step 1 runs with the dialogue held after eventId 2. Actor 1
                    // turns to 6 at eventId 3.
                    if (eventId == 2) {
                        step = 1;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                case 1:
                    if (blinkIn(0)) {
                        step = 2;
                    }
                    return;
                case 2:
                    if (eventId == 3) {
                        setActorFacing(1, 6);
                        step = 3;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                case 3:
                    if (eventId == 21) {
                        step = 4;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                case 4:
                    if (blinkOut(-1)) {
                        setActorAction(0, 4);
                        step = 5;
                    }
                    return;
                case 5:
                    if (runDialogue(graphics)) {
                        step = 6;
                    }
                    return;
                case 6:
                    if (fader.fadeOut(graphics)) {
                        // Actor 1 is made active on the fade frame, just before changeStage(9, 1).
                        // It is called again on each frame the step stays 6.
                        setActorActive(1, true);
                        gameState.changeStage(9, 1);
                    }
                    return;

                default:
                    return;
            }
        }

        private void setUpScene81() {
            setCameraOffset(0, 0);
            setScript(loadScript(41, 2));
            {
                addActor(1, 144, 220, 7);
                addActor(2, 112, 220, 7);
                addActor(3, 128, 206, 7);

                // Four speakers, 0, 2, 3 and 5, and no arrangeActors call. The three actors all
                // have pose 7 at 144,220, 112,220 and 128,206.
                final int[] speakers = {0, 2, 3, 5};
                setSpeakers(speakers);
            }
        }

        /**
         * Party actor 1 faces 6, 7, 6 at dialogue lines 6, 9 and 16.
         */
        private void playScene81(Graphics graphics) {
            switch (step) {
                case 0:
                    if (eventId == 6) {
                        setActorFacing(1, 6);
                        step = 1;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                case 1:
                    if (eventId == 9) {
                        setActorFacing(1, 7);
                        step = 2;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                case 2:
                    if (eventId == 16) {
                        setActorFacing(1, 6);
                        step = 3;
                    } else {
                        runDialogue(graphics);
                    }
                    return;
                case 3:
                    if (runDialogue(graphics)) {
                        // A one-line narration is queued on the frame the dialogue ends. Step 4
                        // fades out and raises narrationActive, and step 5 draws the text.
                        setNarration(new String[] {
                            "一日后。"
                        });
                        step = 4;
                    }
                    return;
                case 4:
                    if (fader.fadeOut(graphics)) {
                        gameState.narrationActive = true;
                        step = 5;
                    }
                    return;
                case 5:
                    if (drawNarration(graphics)) {
                        gameState.narrationActive = false;

                        // On the frame the narration ends, party slot 3 is cleared and slot 2 set
                        // to fighter 1. changeStage(13, 1) follows, with no sceneEnded.
                        gameState.world.party.clearSlot(3);
                        gameState.world.party.setSlot(2, 1);

                        gameState.changeStage(13, 1);

                    }
                    return;

                default:
                    return;
            }
        }

        private void setUpScene83() {
            setCameraOffset(0, 0);
            setScript(loadScript(42, 1));
            {
                addActor(1, 148, 140, 6);
                addActor(2, 108, 140, 7);
                final int[] speakers = {0, 1};
                setSpeakers(speakers);
            }
        }

        /**
         * Dialogue, then fade-out, then sceneEnded: the same two-step shape as keys 97 and 93.
         */
        private void playScene83(Graphics graphics) {
            switch (step) {
                case 0:
                    if (runDialogue(graphics)) {
                        step = 1;
                    }
                    return;
                case 1:
                    if (fader.fadeOut(graphics)) {
                        gameState.sceneEnded = true;
                    }
                    return;

                default:
                    return;
            }
        }


    /**
     * Party actors 1 and 2 are added and then hidden at once; playScene85 shows actor 1 only
     * after the closing message is shown.
     */
    private void setUpScene85() {
        setCameraOffset(-102, 0);
        setScript(loadScript(43, 3));
        addActor(1, 142, 108, 5);
        addActor(2, 168, 128, 5);
        setActorActive(1, false);
        setActorActive(2, false);
        arrangeActors();
        setSpeakers(new int[]{0, 1});
    }

    /**
     * Cutscene script run once per frame. Each case waits for its action or dialogue step, then
     * advances step; states outside the switch do nothing.
     */
    private void playScene85(Graphics g) {
        switch (step) {
            default:
                break;
            case 0:
                // moveNpcUp(0, 215)'s result is dropped, and only target 1 reaching 215 moves the
                // scene on. Both start the same frame.
                moveNpcUp(0, 215);
                if (moveNpcUp(1, 215)) {
                    step = 1;
                    break;
                }
                break;
            case 1:
                // The dialogue runs up to eventId 9; on the frame it is reached, nothing is drawn
                // and the state advances.
                if (eventId == 9) {
                    step = 2;
                    break;
                }
                runDialogue(g);
                break;
            case 2:
                {
                    // blinkOut(0) runs with the dialogue held, then step 3 plays the rest of the
                    // dialogue.
                    if (blinkOut(0)) {
                        step = 3;
                        break;
                    }
                    break;
                }
            case 3:
                if (runDialogue(g)) {
                    step = 4;
                    // The narration is queued on the frame the dialogue ends. Step 4 fades out,
                    // and step 5 draws it with narrationActive set.
                    setNarration(new String[]{
                        " 桓庄授了周雨秀一计，后者领命而去。"
                    });
                }
                break;
            case 4:
                if (fader.fadeOut(g)) {
                    gameState.narrationActive = true;
                    step = 5;
                }
                break;
            case 5:
                // Clears narrationActive before the stage change; showing actor 1, clearing party
                // slot 2 and the stage change all happen in the same frame the message ends.
                if (drawNarration(g)) {
                    gameState.narrationActive = false;
                    this.setActorActive(1, true);
                    gameState.world.party.clearSlot(2);
                    gameState.changeStage(10, 1);
                }
                break;
        }
    }

    private void setUpScene77() {
        setCameraOffset(0, 0);
        setScript(loadScript(39, 3));
        addActor(1, 142, 152, 4);
        addActor(2, 168, 172, 4);
        addActor(3, 116, 172, 4);
        arrangeActors();
        setSpeakers(new int[]{0, 1, 2, 3});
        // /xg/8 is placed at 160,100 and active. Its four markers are at (84,132), (200,132),
        // (67,202) and (217,202), all off until step -6.
        loadImages(new String[]{"/xg/8"}, new int[][] {{160, 100}}, new boolean[]{true});
        setImageFrames(new int[][]{{0, 84, 132, 200, 132, 67, 202, 217, 202}},
                new boolean[][]{{false, false, false, false}});
    }

    /**
     * Path: 0, 1, 2, 4, -5, -6, 5 to 22, -23, 23 to 26; step 3 has no case. Two flash detours run.
     * -5 and -6 light the four markers before blinkIn 2, 3, 5 and 6. -23 is a second flash after
     * eventId 36, before target 1 blinks out and 4 blinks in.
     */
    private void playScene77(Graphics g) {
        switch (this.step) {
            default:
                break;
            case -23:
                drawEffect(g);
                if (waitFrames(15)) {
                    this.step = 23;
                }
                break;
            // Turns on points 0 to 3 of image 0 on every frame of the 15-frame wait, so the flags
            // are set again each frame until the wait ends.
            case -6:
                setImageVisible(0, 0, true);
                setImageVisible(0, 1, true);
                setImageVisible(0, 2, true);
                setImageVisible(0, 3, true);
                if (waitFrames(15)) {
                    this.step = 5;
                }
                break;
            // drawEffect runs on every frame of this 15-frame wait. The marker flags are then set
            // during step -6, the next 15-frame wait.
            case -5:
                drawEffect(g);
                if (waitFrames(15)) {
                    this.step = -6;
                }
                break;
            case 0:
                if (eventId == 1) {
                    this.step = 1;
                    break;
                }
                runDialogue(g);
                break;
            case 1:
                // Positive values of blinkIn name a map object; negative values (-1 here) name a
                // party actor, and each blink completes before the next state.
                if (blinkIn(1)) {
                    this.step = 2;
                }
                break;
            case 2:
                if (blinkIn(0)) {
                    this.step = 4;
                }
                break;
            case 4:
                if (eventId == 5) {
                    this.step = -5;
                    break;
                }
                runDialogue(g);
                break;
            case 5:
                // Steps 5 to 8 blink in targets 2, 3, 5 and 6 one per step, with the dialogue held
                // until all four are done.
                if (blinkIn(2)) {
                    this.step = 6;
                }
                break;
            case 6:
                if (blinkIn(3)) {
                    this.step = 7;
                }
                break;
            case 7:
                if (blinkIn(5)) {
                    this.step = 8;
                }
                break;
            case 8:
                if (blinkIn(6)) {
                    this.step = 9;
                }
                break;
            case 9:
                if (eventId == 6) {
                    // At eventId 6 all three party actors face 5, and targets 0 and 1 take action
                    // 5, all on the same frame.
                    setActorFacing(1, 5);
                    setActorFacing(2, 5);
                    setActorFacing(3, 5);
                    setActorAction(0, 5);
                    setActorAction(1, 5);
                    this.step = 10;
                    break;
                }
                runDialogue(g);
                break;
            case 10:
                if (eventId == 14) {
                    // The queued line is drawn at step 12, after the fade-out at step 11. Step 13
                    // then fades back in before the dialogue resumes.
                    setNarration(new String[]{
                        "那让我去吧，我想只要我说出实情，兄弟姐妹们是不会再为难神教的。"
                    });
                    this.step = 11;
                    break;
                }
                runDialogue(g);
                break;
            case 11:
                if (fader.fadeOut(g)) {
                    gameState.narrationActive = true;
                    this.step = 12;
                }
                break;
            case 12:
                if (drawNarration(g)) {
                    gameState.narrationActive = false;
                    this.step = 13;
                }
                break;
            case 13:
                if (fader.fadeIn(g)) {
                    this.step = 14;
                }
                break;
            case 14:
                if (eventId == 15) {
                    this.step = 15;
                    break;
                }
                runDialogue(g);
                break;
            case 15:
                // Party actor 1 is put at a new position after blinkOut(-1) completes;
                // state 18 later puts it back at 142,152, the spot set in setUpScene77.
                if (blinkOut(-1)) {
                    addActor(1, 104, 182, 5);
                    this.step = 16;
                }
                break;
            case 16:
                if (blinkIn(-1)) {
                    this.step = 17;
                }
                break;
            case 17:
                if (eventId == 21) {
                    this.step = 18;
                    break;
                }
                runDialogue(g);
                break;
            case 18:
                if (blinkOut(-1)) {
                    addActor(1, 142, 152, 4);
                    this.step = 19;
                }
                break;
            case 19:
                if (blinkIn(-1)) {
                    this.step = 20;
                }
                break;
            case 20:
                if (eventId == 32) {
                    setActorFacing(2, 4);
                    setActorFacing(3, 4);
                    this.step = 21;
                    break;
                }
                runDialogue(g);
                break;
            case 21:
                // Waits 5 frames after the turns before changing object 0's action.
                if (waitFrames(5)) {
                    setActorAction(0, 6);
                    this.step = 22;
                }
                break;
            case 22:
                if (eventId == 36) {
                    this.step = -23;
                    break;
                }
                runDialogue(g);
                break;
            case 23:
                // blinkOut(1) and blinkIn(4) follow the -23 flash. The three facings and target
                // 0's action 5 change when the blink-in finishes.
                if (blinkOut(1)) {
                    this.step = 24;
                }
                break;
            case 24:
                if (blinkIn(4)) {
                    setActorFacing(1, 5);
                    setActorFacing(2, 5);
                    setActorFacing(3, 5);
                    setActorAction(0, 5);
                    this.step = 25;
                }
                break;
            case 25:
                if (runDialogue(g)) {
                    this.step = 26;
                }
                break;
            case 26:
                // Stays in this state after the fade ends, and raises sceneEnded and storyFinished
                // each frame until the outer loop leaves the scene.
                if (fader.fadeOut(g)) {
                    gameState.sceneEnded = true;
                    gameState.storyFinished = true;
                }
                break;
        }
    }

    private void setUpScene79() {
        setCameraOffset(0, 0);
        setScript(loadScript(40, 1));
        addActor(1, 130, 120, 7);
        addActor(2, 90, 142, 7);
        addActor(3, 100, 120, 7);
        arrangeActors();
        // Speakers {0, 1, 2}, set after arrangeActors. The actors stand at 130,120, 90,142 and
        // 100,120, all with pose 7.
        setSpeakers(new int[]{0, 1, 2});
    }

    /**
     * Map objects 1, 2 and 3 blink out one per state, in that order, each waiting for the
     * previous one to finish.
     */
    private void playScene79(Graphics g) {
        switch (step) {
            default:
                break;
            case 0:
                if (eventId == 3) {
                    step = 1;
                    break;
                }
                runDialogue(g);
                break;
            case 1:
                if (blinkOut(1)) {
                    step = 2;
                }
                break;
            case 2:
                if (blinkOut(2)) {
                    step = 3;
                }
                break;
            case 3:
                if (blinkOut(3)) {
                    step = 4;
                }
                break;
            case 4:
                if (eventId == 4) {
                    step = 5;
                    break;
                }
                runDialogue(g);
                break;
            case 5:
                // Target 0 walks right to 170 and then takes action 16. The dialogue is held
                // during the walk.
                if (moveNpcRight(0, 170)) {
                    setActorAction(0, 16);
                    step = 6;
                }
                break;
            case 6:
                if (eventId == 6) {
                    step = 7;
                    break;
                }
                runDialogue(g);
                break;
            case 7:
                // Actors 1 and 2 are moved each frame, but their results are dropped. Only actor 3
                // reaching 140 advances the step. If actor 3 arrives first, the calls for actors 1
                // and 2 stop that frame, wherever they are.
                moveActorRight(1, 170);
                moveActorRight(2, 130);
                if (moveActorRight(3, 140)) {
                    setActorFacing(1, 4);
                    step = 8;
                }
                break;
            case 8:
                if (eventId == 7) {
                    step = 9;
                    break;
                }
                runDialogue(g);
                break;
            case 9:
                // Actor 2 makes three moves (moveActorDown, moveActorRight, moveActorUp), and its
                // turn to face 6 comes last.
                if (moveActorDown(2, 156)) {
                    step = 10;
                }
                break;
            case 10:
                if (moveActorRight(2, 192)) {
                    step = 11;
                }
                break;
            case 11:
                if (moveActorUp(2, 142)) {
                    setActorFacing(2, 6);
                    step = 12;
                }
                break;
            case 12:
                if (this.runDialogue(g)) {
                    step = 13;
                }
                break;
            case 13:
                if (this.fader.fadeOut(g)) {
                    // Once the fade is done, changeStage is called again on every frame this state
                    // stays active.
                    this.gameState.changeStage(12, 1);
                }
                break;
        }
    }

    /**
     * loadCharacter is called for 0 to 3 in order; party actors 1 and 2 start hidden until
     * step 13 of playScene75.
     */
    private void setUpScene75() {
        setCameraOffset(-90, -10);
        setScript(loadScript(38, 3));

        addActor(1, 312, 218, 6);
        addActor(2, 292, 198, 6);
        setActorActive(1, false);
        setActorActive(2, false);
        arrangeActors();
        // Five speakers: 0, 1, 2, 3 and 5. loadCharacter below runs for 0 to 3 only, not for 5.
        setSpeakers(new int[]{0, 1, 2, 3, 5});
        SceneBase.loadCharacter(0);
        SceneBase.loadCharacter(1);
        SceneBase.loadCharacter(2);
        SceneBase.loadCharacter(3);
    }

    /**
     * Path 0 to 13 in order. After eventId 7, blink-ins 3, -2 and -1 run one per step. After
     * eventId 24, blink-outs 1 and -2 run. Target 3's action then switches 7, 6, 7 at eventIds 25,
     * 29 and 31.
     */
    private void playScene75(Graphics g) {
        switch (step) {
            default:
                break;
            case 0:
                if (eventId == 1) {
                    // Target 2 takes action 7 at eventId 1 and returns to action 4 at eventId 4,
                    // both with the dialogue held only for that one frame.
                    setActorAction(2, 7);
                    step = 1;
                    break;
                }
                runDialogue(g);
                break;
            case 1:
                if (eventId == 4) {
                    setActorAction(2, 4);
                    step = 2;
                    break;
                }
                runDialogue(g);
                break;
            case 2:
                if (eventId == 7) {
                    step = 3;
                    break;
                }
                runDialogue(g);
                break;
            case 3:
                if (blinkIn(3)) {
                    step = 4;
                }
                break;
            case 4:
                if (blinkIn(-2)) {
                    step = 5;
                }
                break;
            case 5:
                if (blinkIn(-1)) {
                    // Targets 0 to 2 all take action 7 on the frame the third blink-in ends.
                    setActorAction(0, 7);
                    setActorAction(1, 7);
                    setActorAction(2, 7);
                    step = 6;
                }
                break;
            case 6:
                if (eventId == 24) {
                    step = 7;
                    break;
                }
                runDialogue(g);
                break;
            case 7:
                if (blinkOut(1)) {
                    step = 8;
                }
                break;
            case 8:
                if (blinkOut(-2)) {
                    step = 9;
                }
                break;
            case 9:
                if (eventId == 25) {
                    setActorAction(3, 7);
                    step = 10;
                    break;
                }
                runDialogue(g);
                break;
            case 10:
                if (eventId == 29) {
                    setActorAction(3, 6);
                    step = 11;
                    break;
                }
                runDialogue(g);
                break;
            case 11:
                if (eventId == 31) {
                    setActorAction(3, 7);
                    step = 12;
                    break;
                }
                runDialogue(g);
                break;
            case 12:
                if (runDialogue(g)) {
                    step = 13;
                }
                break;
            case 13:
                if (fader.fadeOut(g)) {
                    // Party slots 2 and 3 are set and actor 2 shown before actor 1 is re-added
                    // at 222,218, all in the fade-complete frame.
                    this.gameState.world.party.setSlot(2, 2);
                    this.gameState.world.party.setSlot(3, 3);
                    this.setActorActive(2, true);
                    this.addActor(1, 222, 218, 4);
                    this.gameState.sceneEnded = true;
                }
                break;
        }
    }

    private void setUpScene57() {
        setCameraOffset(0, 0);
        setScript(loadScript(29, 2));
        addActor(1, 164, 208, 6);
        // Actor 2 starts at 120,368, well below the others at y 208. playScene57 walks it up to y
        // 234 and right to x 144.
        addActor(2, 120, 368, 5);
        addActor(3, 124, 208, 7);
        setSpeakers(new int[]{0, 2, 5});
    }

    private void playScene57(Graphics g) {
        switch (step) {
            default:
                break;
            case 0:
                if (eventId == 5) {
                    step = 1;
                    break;
                }
                runDialogue(g);
                break;
            case 1:
                // Actor 2 moves with moveActorUp to 234, then with moveActorRight to 144, and
                // only then do the party actors turn.
                if (moveActorUp(2, 234)) {
                    step = 2;
                }
                break;
            case 2:
                if (moveActorRight(2, 144)) {
                    setActorFacing(2, 5);
                    setActorFacing(1, 4);
                    setActorFacing(3, 4);
                    step = 3;
                }
                break;
            case 3:
                if (eventId == 15) {
                    setActorFacing(2, 4);
                    step = 4;
                    break;
                }
                runDialogue(g);
                break;
            case 4:
                if (runDialogue(g)) {
                    step = 5;
                }
                break;
            case 5:
                if (fader.fadeOut(g)) {
                    gameState.sceneEnded = true;
                }
                break;
        }
    }

    /**
     * Party actors 1 to 3 are hidden and the closing message is set up front; it is drawn only in
     * state 14, after the fade.
     */
    private void setUpScene59() {
        setCameraOffset(0, -334);
        setScript(loadScript(30, 3));
        addActor(1, 110, 534, 5);
        addActor(2, 150, 534, 5);
        addActor(3, 130, 554, 5);
        setActorActive(1, false);
        setActorActive(2, false);
        setActorActive(3, false);
        arrangeActors();
        setNarration(new String[]{
            "众人虽都有话说，但看到王胤昌严厉的脸色，便尽皆咽了回去，老老实实跟着往回走。"
        });
        setSpeakers(new int[]{0, 1, 2, 3, 5});
    }

    /**
     * Target 2's action goes to 4 at eventId 5 and 5 at eventId 10; target 0's goes to 7 at
     * eventId 12 and 4 at eventId 16. Actor 2 then walks right to 155 and up to 514.
     */
    private void playScene59(Graphics g) {
        switch (step) {
            default:
                break;
            case 0:
                if (eventId == 2) {
                    step = 1;
                    break;
                }
                runDialogue(g);
                break;
            case 1:
                // Blinks run in the order -3, -1, -2, each finishing before the next begins.
                if (blinkIn(-3)) {
                    step = 2;
                }
                break;
            case 2:
                if (blinkIn(-1)) {
                    step = 3;
                }
                break;
            case 3:
                if (blinkIn(-2)) {
                    step = 4;
                }
                break;
            case 4:
                if (eventId == 5) {
                    setActorAction(2, 4);
                    step = 5;
                    break;
                }
                runDialogue(g);
                break;
            case 5:
                if (eventId == 10) {
                    setActorAction(2, 5);
                    step = 6;
                    break;
                }
                runDialogue(g);
                break;
            case 6:
                if (eventId == 12) {
                    setActorAction(0, 7);
                    step = 7;
                    break;
                }
                runDialogue(g);
                break;
            case 7:
                if (eventId == 16) {
                    setActorAction(0, 4);
                    step = 8;
                    break;
                }
                runDialogue(g);
                break;
            case 8:
                if (eventId == 21) {
                    step = 9;
                    break;
                }
                runDialogue(g);
                break;
            case 9:
                // From 150,534 actor 2 walks 5 pixels right to 155 and then 20 up to 514, ending
                // between actors 1 and 3.
                if (moveActorRight(2, 155)) {
                    step = 10;
                }
                break;
            case 10:
                if (moveActorUp(2, 514)) {
                    step = 11;
                }
                break;
            case 11:
                if (eventId == 24) {
                    setActorFacing(1, 4);
                    setActorFacing(2, 4);
                    setActorAction(2, 4);
                    step = 12;
                    break;
                }
                runDialogue(g);
                break;
            case 12:
                if (runDialogue(g)) {
                    step = 13;
                }
                break;
            case 13:
                if (fader.fadeOut(g)) {
                    gameState.narrationActive = true;
                    step = 14;
                }
                break;
            case 14:
                if (drawNarration(g)) {
                    // changeStage runs before narrationActive is cleared, within the same frame.
                    gameState.changeStage(14, 1);
                    gameState.narrationActive = false;
                }
                break;
        }
    }

    /**
     * Party changes are made at build time, before the battle starts; party actors 1 and 2 are
     * shown again only when the fade in playScene61 ends.
     */
    private void setUpScene61() {
        setCameraOffset(-100, 0);
        setScript(loadScript(31, 3));
        gameState.world.party.clearSlot(3);
        gameState.world.party.setSlot(2, 1);
        setActorActive(1, false);
        setActorActive(2, false);
        setSpeakers(new int[]{0, 1});
    }

    private void playScene61(Graphics g) {
        switch (step) {
            default:
                break;
            case 0:
                // Targets 0 and 1 walk up to 222 together. Only target 1's result gates the step.
                moveNpcUp(0, 222);
                if (moveNpcUp(1, 222)) {
                    step = 1;
                }
                break;
            case 1:
                if (eventId == 10) {
                    // At eventId 10 targets 0 and 1 take actions 7 and 6. After a 10-frame wait
                    // both take action 5 before the last dialogue.
                    setActorAction(0, 7);
                    setActorAction(1, 6);
                    step = 2;
                    break;
                }
                runDialogue(g);
                break;
            case 2:
                if (waitFrames(10)) {
                    setActorAction(0, 5);
                    setActorAction(1, 5);
                    step = 3;
                }
                break;
            case 3:
                if (runDialogue(g)) {
                    step = 4;
                }
                break;
            case 4:
                if (fader.fadeOut(g)) {
                    setActorActive(1, true);
                    setActorActive(2, true);
                    // On the fade frame actors 1 and 2 are made active again and actor 1 is
                    // re-added at 232,230 with pose 4, before sceneEnded is raised.
                    addActor(1, 232, 230, 4);
                    gameState.sceneEnded = true;
                }
                break;
        }
    }

    private void setUpScene73() {
        setCameraOffset(-64, -10);
        setScript(loadScript(37, 1));
        addActor(1, 236, 175, 6);
        addActor(2, 206, 175, 7);
        // The narration is queued at set-up but drawn only at step 11, after the final fade has
        // raised narrationActive.
        setNarration(new String[]{
            "于是，备战的第七日就在这样还算平静的氛围中度过了。"
        });
        setSpeakers(new int[]{0, 1, 2});
    }

    /**
     * Steps 1 to 3 walk two targets in an L. Step 1 gates on target 0 reaching y 218 while target
     * 1 heads for 248. Step 2 gates on target 1 reaching 218 while target 0 goes right to 188.
     * Step 3 gates on target 0 reaching x 236 while target 1 goes to 206.
     */
    private void playScene73(Graphics g) {
        switch (step) {
            default:
                break;
            case 0:
                if (eventId == 2) {
                    step = 1;
                    break;
                }
                runDialogue(g);
                break;
            case 1:
                moveNpcUp(1, 248);
                if (moveNpcUp(0, 218)) {
                    step = 2;
                }
                break;
            case 2:
                moveNpcRight(0, 188);
                if (moveNpcUp(1, 218)) {
                    step = 3;
                }
                break;
            case 3:
                moveNpcRight(1, 206);
                if (moveNpcRight(0, 236)) {
                    setActorAction(0, 5);
                    setActorAction(1, 5);
                    step = 4;
                }
                break;
            case 4:
                if (eventId == 3) {
                    setActorFacing(1, 4);
                    setActorFacing(2, 4);
                    step = 5;
                    break;
                }
                runDialogue(g);
                break;
            case 5:
                if (eventId == 8) {
                    step = 6;
                    break;
                }
                runDialogue(g);
                break;
            case 6:
                // Target 0 moves up to 195, then actor 2 faces 7. After eventId 12, target 1 moves
                // up to 195, and actor 2 turns to 4.
                if (moveNpcUp(0, 195)) {
                    setActorFacing(2, 7);
                    step = 7;
                }
                break;
            case 7:
                if (eventId == 12) {
                    step = 8;
                    break;
                }
                runDialogue(g);
                break;
            case 8:
                if (moveNpcUp(1, 195)) {
                    setActorFacing(2, 4);
                    step = 9;
                }
                break;
            case 9:
                if (runDialogue(g)) {
                    step = 10;
                }
                break;
            case 10:
                if (fader.fadeOut(g)) {
                    gameState.narrationActive = true;
                    step = 11;
                }
                break;
            case 11:
                if (drawNarration(g)) {
                    gameState.changeStage(10, 1);
                    gameState.narrationActive = false;
                }
                break;
        }
    }

    /**
     * Key 71: actors 1 and 2 are added and then made inactive. playScene71 reactivates both on its
     * last frame.
     */
    private void setUpScene71() {
        setCameraOffset(-102, 0);
        setScript(loadScript(36, 1));
        addActor(1, 208, 322, 5);
        addActor(2, 248, 322, 5);
        setActorActive(1, false);
        setActorActive(2, false);
        setSpeakers(new int[]{0, 1});
    }

    /**
     * Targets 0 and 1 walk up to 218, take actions 7/6 and then 5/5 at eventIds 7 and 8, and after
     * the dialogue walk down to 342. Both are then hidden with setActorVisible before the fade.
     */
    private void playScene71(Graphics g) {
        switch (step) {
            default:
                break;
            case 0:
                moveNpcUp(1, 218);
                if (moveNpcUp(0, 218)) {
                    step = 1;
                }
                break;
            case 1:
                if (eventId == 7) {
                    setActorAction(0, 7);
                    setActorAction(1, 6);
                    step = 2;
                    break;
                }
                runDialogue(g);
                break;
            case 2:
                if (eventId == 8) {
                    setActorAction(0, 5);
                    setActorAction(1, 5);
                    step = 3;
                    break;
                }
                runDialogue(g);
                break;
            case 3:
                if (runDialogue(g)) {
                    step = 4;
                }
                break;
            case 4:
                // Only target 1's arrival at 342 is checked. Target 0's call runs first each
                // frame, with its result dropped.
                moveNpcDown(0, 342);
                if (moveNpcDown(1, 342)) {
                    setActorVisible(0, false);
                    setActorVisible(1, false);
                    step = 5;
                }
                break;
            case 5:
                if (fader.fadeOut(g)) {
                    // Actors 1 and 2 are shown again in the same frame the stage change is
                    // requested.
                    setActorActive(1, true);
                    setActorActive(2, true);
                    gameState.changeStage(10, 1);
                }
                break;
        }
    }

    private void setUpScene69() {
        setCameraOffset(-90, -121);
        setScript(loadScript(35, 2));
        addActor(1, 214, 322, 7);
        addActor(2, 244, 322, 6);
        setSpeakers(new int[]{0, 1});
    }

    /**
     * Dialogue, then fade-out, then sceneEnded. Actors 1 and 2 stay where setUpScene69 put them.
     */
    private void playScene69(Graphics g) {
        switch (step) {
            default:
                break;
            case 0:
                if (runDialogue(g)) {
                    step = 1;
                }
                break;
            case 1:
                if (fader.fadeOut(g)) {
                    gameState.sceneEnded = true;
                }
                break;
        }
    }

    /**
     * Key 67: actors 1 and 2 at 168,312 and 198,332, and /xg/23 at 252,332.
     */
    private void setUpScene67() {
        setCameraOffset(-50, -121);
        setScript(loadScript(34, 1));
        addActor(1, 168, 312, 5);
        addActor(2, 198, 332, 5);
        arrangeActors();
        setSpeakers(new int[]{0, 1});
        // new boolean[1] gives a single false flag for the image, where setUpScene77 passes
        // true.
        loadImages(new String[]{"/xg/23"}, new int[][] {{252, 332}}, new boolean[1]);
    }

    /**
     * Path: 0, 1, -1, -2, -6, -3, 2 to 7, 9; step 8 has no case. The opening runs two flashes
     * around the moment image 0 becomes active, before any dialogue.
     */
    private void playScene67(Graphics g) {
        switch (this.step) {
            default:
                break;
            // -6 is a 15-frame pause between the second flash and blinkIn(0) in step -3.
            case -6:
                if (waitFrames(15)) {
                    this.step = -3;
                }
                break;
            // Leaves for state 2 in the frame where blinkIn(0) reports done; the two turns run in
            // that same frame, after the state has been set.
            case -3:
                if (blinkIn(0)) {
                    this.step = 2;
                    setActorFacing(1, 7);
                    setActorFacing(2, 7);
                }
                break;
            case -2:
                drawEffect(g);
                if (waitFrames(15)) {
                    this.step = -6;
                }
                break;
            // Reached from state 1 after image 0 has been made active; it only waits before the
            // second screen effect in -2.
            case -1:
                if (waitFrames(15)) {
                    this.step = -2;
                }
                break;
            case 0:
                if (waitFrames(5)) {
                    this.step = 1;
                }
                break;
            case 1:
                drawEffect(g);
                if (waitFrames(15)) {
                    this.step = -1;
                    // Image 0 is made active in the same frame the first screen effect ends, so it
                    // becomes visible from state -1 onward.
                    sprites[0].active = true;
                }
                break;
            case 2:
                if (eventId == 1) {
                    this.step = 3;
                    break;
                }
                runDialogue(g);
                break;
            case 3:
                setActorFacing(2, 3);
                this.step = 4;
                break;
            case 4:
                // walk the party leader left until it reaches x 98
                if (gameState.world.party.leader.x > 98) {
                    // The leader moves by -moveStep per frame, and the loop stops at the first x
                    // that is 98 or less. From x 103 with a moveStep of 2, for example, it passes
                    // 101 and 99 and stops at 97.
                    gameState.world.party.leader.moveBy(-GameConfig.moveStep, 0);
                    break;
                }
                setActorFacing(2, 7);
                this.step = 5;
                break;
            case 5:
                if (runDialogue(g)) {
                    this.step = 6;
                }
                break;
            case 6:
                // Actor 1 walks right to 195, then playOnce(100, 3) plays. Step 7 jumps to 9 when
                // it returns true.
                if (moveActorRight(1, 195)) {
                    this.step = 7;
                }
                break;
            case 7:
                if (playOnce(100, 3)) {
                    this.step = 9;
                }
                break;
            case 9:
                if (fader.fadeOut(g)) {
                    gameState.sceneEnded = true;
                    gameState.storyFinished = true;
                }
                break;
        }
    }


	/**
	 * Key 65: camera -240,-121, script 33, actors 1 and 2 at 400,292 and 420,312 with pose 6, and
	 * speakers {0, 1}.
	 */
	private void setUpOpeningScene() {
		setCameraOffset(-240, -121);
		setScript(loadScript(33, 1));
		addActor(1, 400, 292, 6);
		addActor(2, 420, 312, 6);
		setSpeakers(new int[]{0, 1});
	}

	/**
	 * Steps wait in turn for a delay, a camera move, dialogue event 1, a move back, the end of
	 * dialogue and the fade. While a step waits on an event id, runDialogue keeps driving the
	 * text until that id is reached.
	 */
	private void runOpeningScript(Graphics g) {
		switch (this.step) {
			case 0:
				if (waitFrames(15)) {
					this.step = 1;
					break;
				}
				break;
			case 1:
				// moveScene(-60, -121) pans x from -240 to -60 with y unchanged. Step 3 pans back
				// to -240 after eventId 1.
				if (moveScene(-60, -121)) {
					this.step = 2;
					break;
				}
				break;
			case 2:
				if (this.eventId == 1) {
					this.step = 3;
					break;
				}
				runDialogue(g);
				break;
			case 3:
				if (moveScene(-240, -121)) {
					this.step = 4;
					break;
				}
				break;
			case 4:
				if (runDialogue(g)) {
					this.step = 5;
					break;
				}
				break;
			case 5:
				// The last step never advances, so once the fade is done this branch runs again
				// on every later frame and sets sceneEnded each time.
				if (this.fader.fadeOut(g)) {
					this.gameState.sceneEnded = true;
					break;
				}
				break;
		}
	}

	/**
	 * Party actors 1 and 2 start hidden.
	 */
	private void setUpBattleScene() {
		setCameraOffset(0, 0);
		setScript(loadScript(28, 2));
		setActorActive(1, false);
		setActorActive(2, false);
		setSpeakers(new int[]{0, 1, 2, 3, 5});
	}

	/**
	 * Eight eventId checkpoints (2, 4, 9, 12, 15, 16, 18 and 24) and the end of the dialogue
	 * alternate with moves: target 0 up to 126, target 0 down to y 142, and target 4 up to 108.
	 */
	private void runBattleScript(Graphics g) {
		switch (this.step) {
			case 0:
				if (this.eventId == 2) {
					this.step = 1;
					break;
				}
				runDialogue(g);
				break;
			case 1:
				// moveNpcUp(0, 126) runs with the dialogue held after eventId 2.
				if (moveNpcUp(0, 126)) {
					this.step = 2;
					break;
				}
				break;
			case 2:
				if (this.eventId == 4) {
					this.step = 3;
					break;
				}
				runDialogue(g);
				break;
			case 3:
				// Step 3 lasts one frame: targets 4 and 5 take action 7, and the dialogue resumes
				// on the next frame.
				setActorAction(4, 7);
				setActorAction(5, 7);
				this.step = 4;
				break;
			case 4:
				if (this.eventId == 9) {
					// Target 0 takes action 1 at eventId 9. Step 5 then walks it down to y 142 and
					// sets action 5 when it arrives.
					setActorAction(0, 1);
					this.step = 5;
					break;
				}
				runDialogue(g);
				break;
			case 5:
				// Object 0 steps by moveStep each frame until y reaches 142, so a step that jumps
				// past 142 stops wherever it lands.
				if (this.gameState.actorLayer.actors[0].y < 142) {
					this.gameState.actorLayer.actors[0].moveBy(0, GameConfig.moveStep);
					break;
				}
				setActorAction(0, 5);
				setActorAction(4, 6);
				setActorAction(5, 6);
				this.step = 6;
				break;
			case 6:
				if (this.eventId == 12) {
					setActorAction(3, 16);
					this.step = 7;
					break;
				}
				runDialogue(g);
				break;
			case 7:
				if (this.eventId == 15) {
					this.step = 8;
					break;
				}
				runDialogue(g);
				break;
			case 8:
				// Target 4 walks up to 108 after eventId 15 and takes action 6 when it arrives.
				if (moveNpcUp(4, 108)) {
					setActorAction(4, 6);
					this.step = 9;
					break;
				}
				break;
			case 9:
				if (this.eventId == 16) {
					setActorAction(4, 4);
					this.step = 10;
					break;
				}
				runDialogue(g);
				break;
			case 10:
				if (this.eventId == 18) {
					setActorAction(0, 7);
					this.step = 11;
					break;
				}
				runDialogue(g);
				break;
			case 11:
				if (this.eventId == 24) {
					// At eventId 24 targets 5 and 1 take action 7, just before the closing
					// dialogue.
					setActorAction(5, 7);
					setActorAction(1, 7);
					this.step = 12;
					break;
				}
				runDialogue(g);
				break;
			case 12:
				if (runDialogue(g)) {
					this.step = 13;
					break;
				}
				break;
			case 13:
				// The party slots and stage 12 are written again on every frame after the fade,
				// because step stays 13.
				if (this.fader.fadeOut(g)) {
					this.gameState.world.party.setSlot(1, 0);
					this.gameState.world.party.setSlot(2, 2);
					this.gameState.world.party.setSlot(3, 5);
					this.gameState.changeStage(12, 1);
					break;
				}
				break;
		}
	}

	/**
	 * Key 63: camera 0,-110. Actor 2 at 178,276 is the one walked up first in runDuelScript, and
	 * actor 1 at 198,296 follows.
	 */
	private void setUpDuelScene() {
		setCameraOffset(0, -110);
		setScript(loadScript(32, 1));
		addActor(1, 198, 296, 5);
		addActor(2, 178, 276, 5);
		setSpeakers(new int[]{0, 1});
	}

	/**
	 * Actor 2 walks up to 150 at eventId 8. At eventId 9 actor 1 walks to x 178 and then up to
	 * 150, which puts it at the same spot as actor 2.
	 */
	private void runDuelScript(Graphics g) {
		switch (this.step) {
			case 0:
				if (this.eventId == 8) {
					this.step = 1;
					break;
				}
				runDialogue(g);
				break;
			case 1:
				if (moveActorUp(2, 150)) {
					this.step = 2;
					break;
				}
				break;
			case 2:
				if (this.eventId == 9) {
					this.step = 3;
					break;
				}
				runDialogue(g);
				break;
			case 3:
				// Unlike the event waits, this step does not call runDialogue, so text is
				// frozen while moveActorToX is pending.
				if (moveActorToX(1, 178)) {
					this.step = 4;
					break;
				}
				break;
			case 4:
				if (moveActorUp(1, 150)) {
					this.step = 5;
					break;
				}
				break;
			case 5:
				if (runDialogue(g)) {
					this.step = 6;
					break;
				}
				break;
			case 6:
				if (this.fader.fadeOut(g)) {
					this.gameState.sceneEnded = true;
					// The camera and actor 1 are reset after the fade is done, so the next scene
					// starts from offset 0,0 with actor 1 at 175,124.
					setCameraOffset(0, 0);
					addActor(1, 175, 124, 5);
					break;
				}
				break;
		}
	}

	/**
	 * The script is loaded and actor 1 is placed before arrangeActors. The speaker list then
	 * holds only fighter 1.
	 */
	private void setUpChapterTitle() {
		setCameraOffset(-70, -260);
		setScript(loadScript(26, 2));
		addActor(1, 224, 474, 5);
		arrangeActors();
		setSpeakers(new int[]{1});
	}

	private void runChapterTitleScript(Graphics g) {
		switch (this.step) {
			case 0:
				if (this.eventId == 1) {
					this.step = 1;
					break;
				}
				runDialogue(g);
				break;
			case 1:
				// blinkOut 1, 2 and 3 must pass in that order, one per step. Actor 1 turns only
				// after the third.
				if (blinkOut(1)) {
					this.step = 2;
					break;
				}
				break;
			case 2:
				if (blinkOut(2)) {
					this.step = 3;
					break;
				}
				break;
			case 3:
				if (blinkOut(3)) {
					setActorFacing(1, 4);
					this.step = 4;
					break;
				}
				break;
			case 4:
				if (this.eventId == 2) {
					this.step = 5;
					break;
				}
				runDialogue(g);
				break;
			case 5:
				// Actor 1 walks up from 474 to 442 at eventId 2, and target 0 walks down to 422 at
				// eventId 9. The dialogue is held during each walk.
				if (moveActorUp(1, 442)) {
					this.step = 6;
					break;
				}
				break;
			case 6:
				if (this.eventId == 9) {
					this.step = 7;
					break;
				}
				runDialogue(g);
				break;
			case 7:
				if (moveNpcDown(0, 422)) {
					this.step = 8;
					break;
				}
				break;
			case 8:
				if (runDialogue(g)) {
					this.step = 9;
					break;
				}
				break;
			case 9:
				if (this.fader.fadeOut(g)) {
					this.gameState.sceneEnded = true;
					break;
				}
				break;
		}
	}

	/**
	 * Key 49: camera -70,-260, script 25, actor 1 at 224,474, made inactive, and speaker {1}. It
	 * also loads /xg/7 with two markers.
	 */
	private void setUpBridgeScene() {
		setCameraOffset(-70, -260);
		setScript(loadScript(25, 1));
		addActor(1, 224, 474, 5);
		setActorActive(1, false);
		arrangeActors();
		setSpeakers(new int[]{1});
		loadImages(
				new String[]{
						"/xg/7",
				}, new int[][]{
						{160, 100},
				}, new boolean[]{
						true,
				});
		// rows is built as int[1][5], so index 0 of the row stays 0 and the four writes give
		// markers (184,480) and (264,480). new boolean[2] starts both off.
		int rows[][] = new int[1][5];
		rows[0][1] = 184;
		rows[0][2] = 480;
		rows[0][3] = 264;
		rows[0][4] = 480;
		setImageFrames(rows, new boolean[][]{new boolean[2]});
	}

	/**
	 * Path: 0, 1, 2, 3, -4, 4, 5, 6. Actor 1 blinks in at eventId 2, the markers flash on at
	 * eventId 3, and playOnce(100, 0) plays before the dialogue resumes.
	 */
	private void runCampScript(Graphics g) {
		switch (this.step) {
			// Step 3 jumps here rather than straight to 4, so the script holds until
			// playOnce(100, 0) holds. Only then does it resume at 4.
			case -4:
				if (playOnce(100, 0)) {
					this.step = 4;
					break;
				}
				break;
			case 0:
				if (this.eventId == 2) {
					this.step = 1;
					break;
				}
				runDialogue(g);
				break;
			case 1:
				// Targets 1 to 3 take action 4 on the frame blinkIn(-1) completes.
				if (blinkIn(-1)) {
					setActorAction(1, 4);
					setActorAction(2, 4);
					setActorAction(3, 4);
					this.step = 2;
					break;
				}
				break;
			case 2:
				if (this.eventId == 3) {
					this.step = 3;
					break;
				}
				runDialogue(g);
				break;
			case 3:
				// drawEffect runs every frame of the delay, and also on the frame the delay
				// ends.
				drawEffect(g);
				if (waitFrames(15)) {
					this.step = -4;
					// Both points of image 0 are turned on as the script leaves the effect
					// step.
					setImageVisible(0, 0, true);
					setImageVisible(0, 1, true);
					break;
				}
				break;
			case 4:
				if (this.eventId == 4) {
					this.step = 5;
					break;
				}
				runDialogue(g);
				break;
			case 5:
				if (runDialogue(g)) {
					this.step = 6;
					break;
				}
				break;
			case 6:
				if (this.fader.fadeOut(g)) {
					this.gameState.sceneEnded = true;
					// storyFinished is set together with sceneEnded, and only after the fade has
					// ended.
					this.gameState.storyFinished = true;
					break;
				}
				break;
		}
	}

	private void setUpRetreatScene() {
		setCameraOffset(-90, -10);
		setScript(loadScript(27, 1));
		this.gameState.world.party.setSlot(2, 5);
		// actorLayer target 0 is made active directly, and party slot 2 is set to fighter 5,
		// before the actors are placed.
		this.gameState.actorLayer.setActive(0, true);
		addActor(1, 230, 192, 7);
		addActor(2, 266, 206, 6);
		// Actor 1 is added and then made invisible with setActorVisible rather than
		// setActorActive, the call most other set-ups use.
		setActorVisible(1, false);
		setSpeakers(new int[]{1, 5});
	}

	private void runRetreatScript(Graphics g) {
		switch (this.step) {
			case 0:
				// Only steps 0, 4, 5 and 6 exist. eventId 9 jumps from 0 straight to 4, with
				// target 0 taking action 5 and actor 1 facing 4.
				if (this.eventId == 9) {
					setActorAction(0, 5);
					setActorFacing(1, 4);
					this.step = 4;
					break;
				}
				runDialogue(g);
				break;
			case 4:
				if (this.eventId == 10) {
					setActorFacing(1, 7);
					setActorAction(0, 7);
					this.step = 5;
					break;
				}
				runDialogue(g);
				break;
			case 5:
				if (runDialogue(g)) {
					this.step = 6;
					break;
				}
				break;
			case 6:
				if (this.fader.fadeOut(g)) {
					this.gameState.sceneEnded = true;
					this.gameState.changeStage(13, 1);
					break;
				}
				break;
		}
	}

	private void setUpDialogueScene() {
		setCameraOffset(0, 0);
		setScript(loadScript(23, 4));
		// Four narration pages, written as escape sequences, are queued here. narrationActive is
		// raised below, so step 0 draws them before the chapter card.
		setNarration(new String[]{
				"\u884c\u738b\u9053\u8005\uff0c\u8e0f\u4e91\u800c\u51fa\u3002/\u5e73\u516d\u5408\u516b\u8352\uff0c\u5b9a\u5929\u4e0b\u3002",
				"\u5929\u4e0b\u662f\u4e00\u76d8\u5927\u68cb\uff0c\u8bb8\u591a\u4eba\u90fd\u4ee5\u4e3a\u81ea\u5df1\u5728\u4e0e\u5929\u5bf9\u5f08\u3002/\u4f46\u5b9e\u9645\u4e0a\uff0c\u5f88\u591a\u201c\u4eba\u201d\u8fde\u505a\u68cb\u5b50\u7684\u8d44\u683c\u90fd\u4e0d\u591f\u3002/\u53ea\u6709\u771f\u80fd\u79f0\u4eba\u8005\uff0c\u65b9\u53ef\u5bf9\u5929\u800c\u8c08\u3002",
				"\u9526\u5c71\u6d3e\u638c\u95e8\u65b9\u90ce\u867d\u6b7b\uff0c\u4f46\u5176\u91ce\u5fc3\u4e0e\u9634\u8c0b\u5e76\u4e0d\u4f1a\u6b7b\u3002/\u53cd\u800c\u4f1a\u56e0\u4e3a\u4ed6\u7684\u6b7b\u4ea1\u800c\u6f14\u53d8\u7684\u6108\u52a0\u70bd\u70c8\u3002/\u8fd9\u4e00\u5207\uff0c\u6216\u8bb8\u53ea\u662f\u4e00\u4e2a\u5f00\u59cb\u2026\u2026",
				"\u4e00\u4e2a\u66f4\u5927\u7684\u9634\u8c0b\u6b63\u5728\u6084\u7136\u5c55\u5f00\u2026\u2026/\u4e39\u626c\u5c71\u4e0a\uff0c\u98ce\u4e91\u53d8\u8272\u3002/\u5927\u6218\uff0c\u4e00\u89e6\u5373\u53d1\u3002"});
		setActorActive(1, false);
		// The map stays hidden from setup until the chapter text at step -1 has finished, when
		// narrationActive is cleared.
		this.gameState.narrationActive = true;
		arrangeActors();
	}

	private void runDialogueScript(Graphics g) {
		switch (this.step) {
			// Step 0 sets new title text and moves here. Step -1 then falls through to 1, so the
			// order is 0, -1, 1.
			case -1:
				if (showChapterTitle(g)) {
					this.gameState.narrationActive = false;
					this.step = 1;
					break;
				}
				break;
			case 0:
				if (drawNarration(g)) {
					setNarration(new String[]{
							"\u7b2c\u4e8c\u7ae0",
							"\u4f7f\u8be1\u8ba1\u9634\u9633\u6df7\u6dc6",
							"\u6218\u5fc3\u9b54\u5185\u5916\u517c\u4fee"});
					this.step = -1;
					break;
				}
				break;
			case 1:
				if (this.fader.fadeIn(g)) {
					this.step = 2;
					break;
				}
				break;
			case 2:
				if (this.eventId == 12) {
					this.step = 3;
					break;
				}
				runDialogue(g);
				break;
			case 3:
				// Instances (6,0), (7,0) and (7,1) are shown one per step after eventId 12.
				// Targets 3 and 4 take action 4 when the last one appears.
				if (showActor(6, 0)) {
					this.step = 4;
					break;
				}
				break;
			case 4:
				if (showActor(7, 0)) {
					this.step = 5;
					break;
				}
				break;
			case 5:
				if (showActor(7, 1)) {
					setActorAction(3, 4);
					setActorAction(4, 4);
					this.step = 6;
					break;
				}
				break;
			case 6:
				if (this.eventId == 29) {
					this.step = 7;
					break;
				}
				runDialogue(g);
				break;
			case 7:
				// These steps hide again, through hideActor, the instances shown in steps 3 to 5,
				// in the same order.
				if (hideActor(6, 0)) {
					this.step = 8;
					break;
				}
				break;
			case 8:
				if (hideActor(7, 0)) {
					this.step = 9;
					break;
				}
				break;
			case 9:
				if (hideActor(7, 1)) {
					setActorAction(3, 7);
					this.step = 10;
					break;
				}
				break;
			case 10:
				if (this.eventId == 31) {
					// Target 4 takes action 6 at eventId 31. Target 3 had switched to action 7
					// when the last hide finished.
					setActorAction(4, 6);
					this.step = 11;
					break;
				}
				runDialogue(g);
				break;
			case 11:
				if (runDialogue(g)) {
					this.step = 12;
					break;
				}
				break;
			case 12:
				if (this.fader.fadeOut(g)) {
					// Actor 1, hidden at setup, is shown again only after the final fade.
					setActorActive(1, true);
					this.gameState.changeStage(9, 1);
					break;
				}
				break;
		}
	}

	private void setUpSeasonScene() {
		// Here the script is loaded before the offset is set. The characters 0, 1 and 5 are
		// loaded after the actor is placed.
		setScript(loadScript(24, 1));
		setCameraOffset(-151, 0);
		addActor(1, 272, 166, 4);
		setActorActive(1, false);
		setSpeakers(new int[]{1});
		SceneBase.loadCharacter(0);
		SceneBase.loadCharacter(1);
		SceneBase.loadCharacter(5);
	}

	private void runSeasonScript(Graphics g) {
		switch (this.step) {
			case 0:
				// Target 0 walks down to 166 before any dialogue. The fade then makes actor 1,
				// inactive since set-up, active again.
				if (moveNpcDown(0, 166)) {
					this.step = 1;
					break;
				}
				break;
			case 1:
				if (runDialogue(g)) {
					this.step = 2;
					break;
				}
				break;
			case 2:
				if (this.fader.fadeOut(g)) {
					setActorActive(1, true);
					this.gameState.sceneEnded = true;
					break;
				}
				break;
		}
	}

	private void setUpSiegeScene() {
		setCameraOffset(0, 0);
		setScript(loadScript(19, 2));
		// Actors 1 to 3 are made inactive before addActor places them, and arrangeActors runs
		// afterwards. The speaker table holds fighter 5 only.
		setActorActive(1, false);
		setActorActive(2, false);
		setActorActive(3, false);
		addActor(1, 175, 111, 4);
		addActor(2, 130, 111, 4);
		addActor(3, 152, 121, 4);
		arrangeActors();
		setSpeakers(new int[]{5});
	}

	private void runSiegeScript(Graphics g) {
		switch (this.step) {
			// -1 draws the flash for 15 frames between eventId 12 and the three blink-ins.
			case -1:
				drawEffect(g);
				if (waitFrames(15)) {
					this.step = 1;
					break;
				}
				break;
			case 0:
				if (this.eventId == 12) {
					// Event 12 sends the script to -1 for a 15-frame effect delay, which then
					// continues at step 1.
					this.step = -1;
					break;
				}
				runDialogue(g);
				break;
			case 1:
				// The party actors blink in in the order -3, -2, -1.
				if (blinkIn(-3)) {
					this.step = 2;
					break;
				}
				break;
			case 2:
				if (blinkIn(-2)) {
					this.step = 3;
					break;
				}
				break;
			case 3:
				if (blinkIn(-1)) {
					this.step = 4;
					break;
				}
				break;
			case 4:
				if (this.eventId == 13) {
					// Action 5 is applied to objects 0 to 4, one per index.
					for (int i = 0; i < 5; i++) {
						setActorAction(i, 5);
					}
					this.step = 5;
					break;
				}
				runDialogue(g);
				break;
			case 5:
				if (this.eventId == 14) {
					// The results for 101 and 102 are discarded. Only playOnce(100, 1)
					// decides the move to step 6.
					playOnce(101, 1);
					playOnce(102, 1);
					if (playOnce(100, 1)) {
						this.step = 6;
						break;
					}
					break;
				}
				runDialogue(g);
				break;
			case 6:
				if (runDialogue(g)) {
					this.step = 7;
					break;
				}
				break;
			case 7:
				if (this.fader.fadeOut(g)) {
					this.gameState.sceneEnded = true;
					this.gameState.storyFinished = true;
					break;
				}
				break;
		}
	}

	private void setUpBattleTextScene() {
		setCameraOffset(0, 0);
		setScript(loadScript(20, 3));
		addActor(1, 175, 111, 4);
		addActor(2, 130, 111, 4);
		addActor(3, 152, 121, 4);
		// One narration page, written as escape sequences. runTextScript draws it after the
		// closing fade.
		setNarration(new String[]{
				"\u51e0\u4e2a\u4eba\u5404\u6000\u5fc3\u4e8b\uff0c\u9759\u9759\u7ad9\u5728\u539f\u5730\uff0c\u76f4\u81f3\u4e24\u540d\u9526\u5c71\u6d3e\u5f1f\u5b50\u62fc\u547d\u7741\u5927\u65e0\u52a9\u7684\u53cc\u773c\uff0c\u9c9c\u8840\u6d41\u5c3d\u800c\u6b7b\u3002"});
		setSpeakers(new int[]{0, 1, 5});
	}

	private void runTextScript(Graphics g) {
		switch (this.step) {
			case 0:
				if (runDialogue(g)) {
					this.step = 1;
					break;
				}
				break;
			case 1:
				if (this.fader.fadeOut(g)) {
					// narrationActive is set once the fade is done and is cleared only when
					// drawNarration reports completion. The change to stage 1 comes in that same
					// frame.
					this.gameState.narrationActive = true;
					this.step = 2;
					break;
				}
				break;
			case 2:
				if (drawNarration(g)) {
					this.gameState.narrationActive = false;
					this.gameState.changeStage(1, 1);
					break;
				}
				break;
		}
	}

	private void setUpAssaultScene() {
		setCameraOffset(-130, -320);
		setScript(loadScript(21, 1));
		addActor(1, 309, 586, 5);
		addActor(2, 269, 586, 5);
		addActor(3, 289, 576, 5);
		setSpeakers(new int[]{1, 5});
		// Speakers {1, 5}. loadCharacter is then called for 0, 1 and 5, the same three ids as in
		// setUpScene29.
		SceneBase.loadCharacter(0);
		SceneBase.loadCharacter(1);
		SceneBase.loadCharacter(5);
	}

	private void runAssaultScript(Graphics g) {
		switch (this.step) {
			case 0:
				if (runDialogue(g)) {
					this.step = 1;
					break;
				}
				break;
			case 1:
				if (this.fader.fadeOut(g)) {
					// The camera and actor 1 are moved to their post-scene spots in the frame the
					// fade finishes, together with the new CurrentState.current of 900.
					setCameraOffset(-160, -320);
					placeActor(1, 279, 586);
					this.gameState.sceneEnded = true;
					CurrentState.current = 900;
					break;
				}
				break;
		}
	}

	private void setUpFinalScene() {
		setCameraOffset(-80, -10);
		setScript(loadScript(22, 2));
		addActor(1, 246, 212, 5);
		addActor(2, 206, 212, 5);
		addActor(3, 226, 192, 4);
		arrangeActors();
		// A three-line chapter card, whose middle line is a single space. runFinalScript raises
		// narrationActive for it only at step 17.
		setNarration(new String[]{
				"\u7b2c\u4e00\u7ae0",
				" ",
				"\u7ec8"});
		// Actor 1 is made inactive but visible: setActorVisible(1, true) is called right after
		// setActorActive(1, false).
		setActorActive(1, false);
		setActorVisible(1, true);
		setSpeakers(new int[]{0, 1, 2, 5});
	}

	private void runFinalScript(Graphics g) {
		switch (this.step) {
			case 0:
				if (this.eventId == 5) {
					this.step = 1;
					break;
				}
				runDialogue(g);
				break;
			case 1:
				// Target 3 walks up to 147. It is then made inactive, and party slot 3 is cleared
				// in the same frame.
				if (moveActorUp(3, 147)) {
					setActorActive(3, false);
					this.gameState.world.party.clearSlot(3);
					this.step = 2;
					break;
				}
				break;
			case 2:
				if (waitFrames(10)) {
					// After a 10-frame wait, target 1 takes action 6 and actor 2 faces 7. Both
					// change back, to action 5 and facing 5, when blinkIn(0) finishes at step 4.
					setActorAction(1, 6);
					setActorFacing(2, 7);
					this.step = 3;
					break;
				}
				break;
			case 3:
				if (this.eventId == 8) {
					this.step = 4;
					break;
				}
				runDialogue(g);
				break;
			case 4:
				if (blinkIn(0)) {
					setActorAction(1, 5);
					setActorFacing(2, 5);
					this.step = 5;
					break;
				}
				break;
			case 5:
				if (this.eventId == 18) {
					setActorAction(0, 5);
					this.step = 6;
					break;
				}
				runDialogue(g);
				break;
			case 6:
				if (this.eventId == 19) {
					// Target 1 takes action 0 at eventId 19, just before its three-leg run starts
					// at step 7.
					setActorAction(1, 0);
					this.step = 7;
					break;
				}
				runDialogue(g);
				break;
			case 7:
				// Object 1 runs in three legs: along y to 242, then x left to 86, then y to 370.
				// Each leg switches the animation when it ends.
				if (this.gameState.actorLayer.actors[1].y < 242) {
					this.gameState.actorLayer.actors[1].moveBy(0, GameConfig.runStep);
					break;
				}
				setActorAction(1, 2);
				this.step = 8;
				break;
			case 8:
				// This leg moves with a negative runStep, so it loops while x is above 86.
				if (this.gameState.actorLayer.actors[1].x > 86) {
					this.gameState.actorLayer.actors[1].moveBy(-GameConfig.runStep, 0);
					break;
				}
				setActorAction(1, 0);
				this.step = 9;
				break;
			case 9:
				if (this.gameState.actorLayer.actors[1].y < 370) {
					this.gameState.actorLayer.actors[1].moveBy(0, GameConfig.runStep);
					break;
				}
				setActorVisible(1, false);
				this.step = 10;
				break;
			case 10:
				if (this.eventId == 20) {
					setActorFacing(2, 7);
					setActorAction(0, 4);
					this.step = 11;
					break;
				}
				runDialogue(g);
				break;
			case 11:
				if (this.eventId == 22) {
					setActorAction(0, 0);
					// Step 12 is skipped. Event 22 moves the script straight on to 13.
					this.step = 13;
					break;
				}
				runDialogue(g);
				break;
			case 12:
				break;
			case 13:
				// Object 0 repeats the same three-leg path as object 1 did in steps 7 to 9.
				if (this.gameState.actorLayer.actors[0].y < 242) {
					this.gameState.actorLayer.actors[0].moveBy(0, GameConfig.runStep);
					break;
				}
				this.step = 14;
				setActorAction(0, 2);
				setActorFacing(2, 4);
				break;
			case 14:
				if (this.gameState.actorLayer.actors[0].x > 86) {
					this.gameState.actorLayer.actors[0].moveBy(-GameConfig.runStep, 0);
					break;
				}
				setActorAction(0, 0);
				this.step = 15;
				break;
			case 15:
				if (this.gameState.actorLayer.actors[0].y < 370) {
					this.gameState.actorLayer.actors[0].moveBy(0, GameConfig.runStep);
					break;
				}
				setActorVisible(0, false);
				this.step = 16;
				break;
			case 16:
				if (runDialogue(g)) {
					this.step = 17;
					break;
				}
				break;
			case 17:
				if (this.fader.fadeOut(g)) {
					// narrationActive stays set from the fade until showChapterTitle returns true.
					// Stage 5 is then set in that frame.
					this.gameState.narrationActive = true;
					this.gameState.world.party.clearSlot(2);
					this.gameState.world.party.setSlot(1, 1);
					this.step = 18;
					break;
				}
				break;
			case 18:
				if (showChapterTitle(g)) {
					this.gameState.narrationActive = false;
					this.gameState.changeStage(5, 1);
					break;
				}
				break;
		}
	}

	/**
	 * Key 19: camera -240,0, script 10, actors at 437,205, 387,205 and 412,220, and speakers {0,
	 * 1, 5}.
	 */
	private void setUpDuelStartScene() {
		setCameraOffset(-240, 0);
		setScript(loadScript(10, 1));
		addActor(1, 437, 205, 4);
		addActor(2, 387, 205, 4);
		addActor(3, 412, 220, 5);
		arrangeActors();
		setSpeakers(new int[]{0, 1, 5});
	}

	/**
	 * Path 0, -1, 1 to 8. eventId 3 starts a 15-frame flash, then five instances are shown one per
	 * step before the dialogue resumes.
	 */
	private void runDuelStartScript(Graphics g) {
		switch (this.step) {
			case -1:
				drawEffect(g);
				if (waitFrames(15)) {
					this.step = 1;
					break;
				}
				break;
			case 0:
				if (this.eventId == 3) {
					this.step = -1;
					break;
				}
				runDialogue(g);
				break;
			case 1:
				// The instances are shown in the fixed order (0,0), (1,1), (1,2), (1,0), (1,3),
				// one per step.
				if (showActor(0, 0)) {
					this.step = 2;
					break;
				}
				break;
			case 2:
				if (showActor(1, 1)) {
					this.step = 3;
					break;
				}
				break;
			case 3:
				if (showActor(1, 2)) {
					this.step = 4;
					break;
				}
				break;
			case 4:
				if (showActor(1, 0)) {
					this.step = 5;
					break;
				}
				break;
			case 5:
				if (showActor(1, 3)) {
					this.step = 6;
					break;
				}
				break;
			case 6:
				if (this.eventId == 4) {
					setActorFacing(1, 5);
					setActorFacing(2, 5);
					this.step = 7;
					break;
				}
				runDialogue(g);
				break;
			case 7:
				if (runDialogue(g)) {
					this.step = 8;
					break;
				}
				break;
			case 8:
				if (this.fader.fadeOut(g)) {
					this.gameState.sceneEnded = true;
					this.gameState.storyFinished = true;
					break;
				}
				break;
		}
	}



	/**
	 * Key 21: the same actor triangle as key 19, moved 3 pixels left (434, 384, 409). cg1 is
	 * loaded at index 0, and a one-line narration is queued.
	 */
	private void setUpScene21()
	{
	    setCameraOffset(-240,0);
	    setScript(loadScript(11,3));
	    addActor(1,434,205,5);
	    addActor(2,384,205,5);
	    addActor(3,409,220,5);
	    this.loadCg("cg1",0);
	    this.setNarration(new String[]{"李观音自刎。"});
	    this.setSpeakers(new int[]{0,1,5});
	}
	
	private void playScene21(Graphics g)
	{
	    // drawCg runs for steps 4 to 6: the fade-in, the dialogue up to eventId 17 and the
	    // fade-out. The CG is therefore on screen between the two fades.
	    if((this.step>3)&&(this.step<7))
	    {
	        this.drawCg(g);
	    }
	    switch(this.step)
	    {
	    case 0:
	        // An eventId check waits until the dialog reaches a given line. Until then,
	        // runDialogue keeps advancing it. This lets the script act in the middle of the dialog
	        // without ending it.
	        if(this.eventId==3)
	        {
	            setActorFacing(1,6);
	            setActorFacing(2,7);
	            this.step=1;
	        }
	        else
	        {
	            runDialogue(g);
	        }
	        break;
	    case 1:
	        // Actors 1 and 2 face 6 and 7 at eventId 3, then both turn back to 5 after 15 frames.
	        if(waitFrames(15))
	        {
	            setActorFacing(1,5);
	            setActorFacing(2,5);
	            this.step=2;
	        }
	        break;
	    case 2:
	        if(this.eventId==7)
	        {
	            this.step=3;
	        }
	        else
	        {
	            runDialogue(g);
	        }
	        break;
	    case 3:
	        if(fader.fadeOut(g))
	        {
	            this.step=4;
	        }
	        break;
	    case 4:
	        if(fader.fadeIn(g))
	        {
	            this.step=5;
	        }
	        break;
	    case 5:
	        if(this.eventId==17)
	        {
	            this.step=6;
	        } else {
	            runDialogue(g);
	        }
	        break;
	    case 6:
	        if(fader.fadeOut(g))
	        {
	            // narrationActive is set only after the fade-out has finished, so the narration
	            // appears on a black screen. Case 7 clears the flag once drawNarration reports done.
	            gameState.narrationActive=true;
	            // Target 0, instance 0 is moved to 407,160 while the screen is dark. It takes
	            // action 16 when the narration ends at step 7.
	            setActorPosition(0,0,407,160);
	            this.step=7;
	        }
	        break;
	    case 7:
	        if(this.drawNarration(g))
	        {
	            setActorAction(0,16);
	            gameState.narrationActive=false;
	            this.step=8;
	        }
	        break;
	    case 8:
	        if(fader.fadeIn(g))
	        {
	            this.step=9;
	        }
	        break;
	    case 9:
	        if(this.eventId==23)
	        {
	            setActorFacing(1,4);
	            setActorFacing(2,4);
	            this.step=10;
	        }
	        else
	        {
	            runDialogue(g);
	        }
	        break;
	    case 10:
	        // A runDialogue return value is used only when the scene should end after the rest of
	        // the dialog. Earlier steps wait on eventId instead.
	        if(this.runDialogue(g))
	        {
	            this.step=11;
	        }
	        break;
	    case 11:
	        if(fader.fadeOut(g))
	        {
	            gameState.sceneEnded=true;
	        }
	        break;
	    }
	}

	private void setUpScene23()
	{
	    setCameraOffset(-260,0);
	    setScript(loadScript(12,2));
	    addActor(1,384,156,7);
	    addActor(2,410,132,7);
	    addActor(3,436,146,6);
	    arrangeActors();
	    this.setSpeakers(new int[]{0,1,5});
	    // /xg/10 is placed at 160,100 and active. Its three markers at (530,135), (638,135) and
	    // (584,240) turn on together at step 18.
	    this.loadImages(new String[]{"/xg/10"},new int[][]{{160,100}},new boolean[]{true});
	    // One marker set: the first value, then three x/y pairs, e.g. (530,135), (638,135),
	    // (584,240). on holds one visibility flag per pair, and all start hidden.
	    int[][] rows={{0
	    			   ,530//x
	    				,135//y
	    			   ,638
	    				,135
	    			   ,584
	    				,240}};
	    boolean[][] on={{false,false,false}};
	    this.setImageFrames(rows,on);
	}
	
	private void playScene23(Graphics g)
	{
	    switch(this.step)
	    {
	    case 0:
	        if(this.eventId==4)
	        {
	            // Once eventId 4 is seen, this step keeps calling shiftCamera(-448) until it
	            // returns true, without running dialogue in the meantime. Step 6 does the same
	            // back to -260 at eventId 5.
	            if(shiftCamera(-448))
	            {
	                setActorFacing(1,7);
	                setActorFacing(2,7);
	                setActorFacing(3,7);
	                this.step=1;
	            }
	        }
	        else
	        {
	            runDialogue(g);
	        }
	        break;
	    case 1:
	        if(showActor(0,0))
	        {
	            // Steps 2 to 5 are never used; step 1 jumps straight to 6.
	            this.step=6;
	        }
	        break;
	    case 6:
	        if(this.eventId==5)
	        {
	            if(this.shiftCamera(-260))
	            {
	                this.step=7;
	            }
	        }
	        else
	        {
	            runDialogue(g);
	        }
	        break;
	    case 7:
	        if(this.eventId==7)
	        {
	            this.step=8;
	        }
	        else
	        {
	            runDialogue(g);
	        }
	        break;
	    case 8:
	        // Blink-outs run -2, -1, -3. The actors are then re-added and blink in as -3, -2, -1,
	        // the reverse of the blink-out order.
	        if(this.blinkOut(-2))
	        {
	            this.step=9;
	        }
	        break;
	    case 9:
	        if(this.blinkOut(-1))
	        {
	            this.step=10;
	        }
	        break;
	    case 10:
	        if(this.blinkOut(-3))
	        {
	        	// These coordinates are for the camera at -448, and case 11 scrolls there before
	        	// the blink-ins.
	        	this.addActor(1,604,205,5);
	            addActor(2,564,205,5);
	            addActor(3,584,185,5);
	            this.step=11;
	        }
	        break;
	    case 11:
	        if(this.shiftCamera(-448))
	        {
	            this.step=12;
	        }
	        break;
	    case 12:
	        if(this.blinkIn(-3))
	        {
	            this.step=13;
	        }
	        break;
	    case 13:
	        if(this.blinkIn(-2))
	        {
	            this.step=14;
	        }
	        break;
	    case 14:
	        if(this.blinkIn(-1))
	        {
	            this.step=15;
	        }
	        break;
	    case 15:
	        if(this.eventId==8)
	        {
	            this.step=16;
	        }
	        else
	        {
	            this.runDialogue(g);
	        }
	        break;
	    case 16:
	        // All three playOnce calls run each frame. The step advances on the frame
	        // playOnce(100, 0) returns true, whatever 101 and 102 return.
	        playOnce(101,0);
	        playOnce(102,0);
	        if(playOnce(100,0))
	        {
	            this.step=17;
	        }
	        break;
	    case 17:
	        if(this.eventId==12)
	        {
	            this.step=18;
	        }
	        else
	        {
	            runDialogue(g);
	        }
	        break;
	    case 18:
	        // The three markers turn on when the 15-frame flash ends. Step 19 is a further
	        // 15-frame pause before the closing dialogue.
	        drawEffect(g);
	        if(waitFrames(15))
	        {
	            this.step=19;
	            setImageVisible(0,0,true);
	            setImageVisible(0,1,true);
	            setImageVisible(0,2,true);
	        }
	        break;
	    case 19:
	        if(waitFrames(15))
	        {
	            this.step=20;
	        }
	        break;
	    case 20:
	        if(this.runDialogue(g))
	        {
	            this.step=21;
	        }
	        break;
	    case 21:
	        if(fader.fadeOut(g))
	        {
	            gameState.sceneEnded=true;
	            gameState.storyFinished=true;
	        }
	        break;
	    }
	}

	private void setUpScene25()
	{
	    setCameraOffset(-448,0);
	    setScript(loadScript(13,1));
	    addActor(1,608,152,6);
	    addActor(2,560,152,7);
	    addActor(3,584,132,4);
	    this.setSpeakers(new int[]{0,1,5});
	}
	
	/**
	 * Dialogue, then a fade-out into changeStage(5, 1).
	 */
	private void playScene25(Graphics g)
	{
	    switch(this.step)
	    {
	    case 0:
				if(this.runDialogue(g))
				{
				    this.step=1;
				}
	
	        break;
	    case 1:
	        if(fader.fadeOut(g))
	        {
	            // The scene ends by switching to another scene rather than setting sceneEnded.
	            gameState.changeStage(5,1);
	        }
	        break;
	    }
	}
	
	/**
	 * Key 27: actors 1 to 3 are made inactive and no speaker table is set. playScene27 reactivates
	 * them on the fade frame, before changeStage(1, 1).
	 */
	private void setUpScene27()
	{
	    setCameraOffset(0,0);
	    setScript(loadScript(14,2));
	    setActorActive(1,false);
	    setActorActive(2,false);
	    setActorActive(3,false);
	    arrangeActors();
	}

	/**
	 * Seven instances are shown one per step before any dialogue: (2,0), (3,0), (3,1), (0,0),
	 * (0,1), (1,0) and (1,1). (4,0) follows at eventId 2.
	 */
	private void playScene27(Graphics g)
	{
	    switch(this.step)
	    {
	    case 0:
	        if(showActor(2,0))
	        {
	            this.step=1;
	        }
	        break;
	    case 1:
	        if(showActor(3,0))
	        {
	            this.step=2;
	        }
	        break;
	    case 2:
			if(showActor(3,1))
			{
			    this.step=3;
			}
	
	        break;
	    case 3:
			if(showActor(0,0))
			{
			    this.step=4;
			}
	
	        break;
	    case 4:
			if(showActor(0,1))
			{
			    this.step=5;
			}
	
	        break;
	    case 5:
			if(showActor(1,0))
			{
			    this.step=6;
			}
	
	        break;
	    case 6:
	        if(showActor(1,1))
	        {
	            this.step=7;
	        }
	        break;
	    case 7:
			if(this.eventId==2)
			{
			    this.step=8;
			}
			else
			{
			    this.runDialogue(g);
			}
	
	        break;
	    case 8:
			if(showActor(4,0))
			{
			    this.step=9;
			}
	
	        break;
	    case 9:
	        if(this.runDialogue(g))
	        {
	            this.step=10;
	        }
	        break;
	    case 10:
	        if(fader.fadeOut(g))
	        {
	            setActorActive(1,true);
	            setActorActive(2,true);
	            setActorActive(3,true);
	            gameState.changeStage(1,1);
	        }
	        break;
	    }
	}

	private void setUpScene29()
	{
	    setCameraOffset(-462,0);
	    setScript(loadScript(15,3));
	    addActor(1,639,200,6);
	    addActor(2,579,200,7);
	    addActor(3,609,180,4);
	    arrangeActors();
	    this.setSpeakers(new int[]{0,1,5});
	    // The characters are loaded both through setSpeakers and one by one through
	    // loadCharacter.
	    SceneBase.loadCharacter(0);
	    SceneBase.loadCharacter(1);
	    SceneBase.loadCharacter(5);
	}
	
	/**
	 * Steps 7 to 11 move targets 0 to 4 together. In each step one target is tested against a
	 * limit while the others keep moving by moveStep: 3 at y 196, 4 at x 172, 3 at x 210, 4 at y
	 * 268, then 1 at y 348.
	 */
	private void playScene29(Graphics g)
	{
	    switch(this.step)
	    {
	    case 0:
				if(this.eventId==15)
				{
				    this.step=1;
				}
				else
				{
				    this.runDialogue(g);
				}
	
	        break;
	    case 1:
	        // Step 1 lasts one frame: all three party actors face 6. Step 2 then scrolls the
	        // camera to -180.
	        setActorFacing(1,6);
	        setActorFacing(2,6);
	        setActorFacing(3,6);
	        this.step=2;
	        break;
	    case 2:
	        if(this.shiftCamera(-180))
	        {
	            this.step=3;
	        }	
	        break;   
	    case 3:
	        if(this.eventId==27)
	        {
	            // Target 3 goes 6, 7, 5 across eventId 27 and two 10-frame waits.
	            this.setActorAction(3,6);
	            this.step=4;
	        }
	        else
	        {
	            this.runDialogue(g);
	        }
	        break;          
	    case 4:
	        if(this.waitFrames(10))
	        {
	            this.setActorAction(3,7);
	            this.step=5;
	        }
	        break;
	    case 5:
	        if(this.waitFrames(10))
	        {
	            this.setActorAction(3,5);
	            this.step=6;
	        }
	        break;
	    case 6:
	        if(this.eventId==34)
	        {
	            // All five targets, 0 to 4, take action 0 at eventId 34, before the group walk.
	            int i=0;
	            while(i<5)
	            {
	                this.setActorAction(i,0);
	                ++i;
	            }
	            this.step=7;
	        }
	        else
	        {
	            this.runDialogue(g);
	        }
	        break;
	    case 7:
	        this.gameState.actorLayer.actors[0].moveBy(0,GameConfig.moveStep);
	        this.gameState.actorLayer.actors[1].moveBy(0,GameConfig.moveStep);
	        this.gameState.actorLayer.actors[2].moveBy(0,GameConfig.moveStep);
	        this.gameState.actorLayer.actors[4].moveBy(0,GameConfig.moveStep);
	        // Actor 3 moves one moveStep a frame until y reaches 196. The other actors keep moving
	        // during this time, so their positions at the end depend on how many frames actor 3
	        // takes.
	        if(this.gameState.actorLayer.actors[3].y<196)
	        {
	            this.gameState.actorLayer.actors[3].moveBy(0,GameConfig.moveStep);
	            break;
	        }
	        else
	        {
	            this.setActorAction(3,3);
	            this.setActorAction(4,3);
	            this.step=8;
	            break;
	        }
	    case 8:
			this.gameState.actorLayer.actors[0].moveBy(0,GameConfig.moveStep);
			this.gameState.actorLayer.actors[1].moveBy(0,GameConfig.moveStep);
			this.gameState.actorLayer.actors[2].moveBy(0,GameConfig.moveStep);
			this.gameState.actorLayer.actors[3].moveBy(GameConfig.moveStep,0);
			// In step 8 target 3 moves right while targets 0 to 2 still move down, and target 4's
			// x decides the exit. Targets 0 to 2 then take action 3.
			if(this.gameState.actorLayer.actors[4].x<172)
			{
			    this.gameState.actorLayer.actors[4].moveBy(GameConfig.moveStep,0);
			}
			else
			{
			    this.setActorAction(0,3);
			    this.setActorAction(1,3);
			    this.setActorAction(2,3);
			    this.step=9;
			}
	
	        break;
	    case 9:
			this.gameState.actorLayer.actors[0].moveBy(GameConfig.moveStep,0);
			this.gameState.actorLayer.actors[1].moveBy(GameConfig.moveStep,0);
			this.gameState.actorLayer.actors[2].moveBy(GameConfig.moveStep,0);
			this.gameState.actorLayer.actors[4].moveBy(GameConfig.moveStep,0);
			if(this.gameState.actorLayer.actors[3].x<210)
			{
			    this.gameState.actorLayer.actors[3].moveBy(GameConfig.moveStep,0);
			}
			else
			{
			    this.setActorAction(3,0);
			    this.setActorAction(4,0);
			    this.step=10;
			}
	
	        break;
	    case 10:
	        this.gameState.actorLayer.actors[0].moveBy(GameConfig.moveStep,0);
	        this.gameState.actorLayer.actors[1].moveBy(GameConfig.moveStep,0);
	        this.gameState.actorLayer.actors[2].moveBy(GameConfig.moveStep,0);
	        this.gameState.actorLayer.actors[3].moveBy(0,GameConfig.moveStep);
	        // Target 4 moves down until y 268 while targets 0 to 2 go right and 3 goes down.
	        // Targets 0 to 2 then take action 0.
	        if(this.gameState.actorLayer.actors[4].y<268) {
	            this.gameState.actorLayer.actors[4].moveBy(0,GameConfig.moveStep);
	        }
			else
			{
			    this.setActorAction(0,0);
			    this.setActorAction(1,0);
			    this.setActorAction(2,0);
			    this.step=11;
			}
	
	        break;
	    case 11:
			this.gameState.actorLayer.actors[0].moveBy(0,GameConfig.moveStep);
			this.gameState.actorLayer.actors[2].moveBy(0,GameConfig.moveStep);
			this.gameState.actorLayer.actors[3].moveBy(0,GameConfig.moveStep);
			this.gameState.actorLayer.actors[4].moveBy(0,GameConfig.moveStep);
			if(this.gameState.actorLayer.actors[1].y<348)
			{
			    this.gameState.actorLayer.actors[1].moveBy(0,GameConfig.moveStep);
			}
			else
			{
			    // When target 1 reaches y 348, targets 0 to 4 are all hidden with setActorVisible.
			    // The camera then scrolls to -466 before the closing dialogue.
			    int i=0;
			    while(i<5)
			    {
			        this.setActorVisible(i,false);
			        ++i;
			    }
				this.step=12;
			}
	
	        break;
	    case 12:
			if(this.shiftCamera(-466))
			{
			    this.step=13;
			}
	
	        break;
	    case 13:
	        if(this.runDialogue(g))
	        {
	            this.step=14;
	        }
	        break;
	    case 14:
	        if(fader.fadeOut(g))
	        {
	            gameState.sceneEnded=true;
	        }
	        break;
	    }
	}

	private void setUpScene31()
	{
	    setCameraOffset(-180,0);
	    setScript(loadScript(16,1));
	    addActor(1,317,204,5);
	    addActor(2,285,204,5);
	    addActor(3,301,184,5);
	    this.setSpeakers(new int[]{5});
	}
	
	private void playScene31(Graphics g)
	{
	    switch(this.step)
	    {
	    case 0:
	        if(this.eventId==5)
	        {
	            this.step=1;
	        }
	        else
	        {
	            runDialogue(g);
	        }
	        break;
	    case 1:
	        // eventId 5 leads to three playOnce calls, with only playOnce(100, 0) gating step 2.
	        playOnce(101,0);
	        playOnce(102,0);
	        if(playOnce(100,0))
	        {
	            this.step=2;
	        }
	        break;
	    case 2:
	        if(runDialogue(g))
	        {
	            this.step=3;
	        }
	        break;
	    case 3:
	        if(fader.fadeOut(g))
	        {
	            gameState.sceneEnded=true;
	            gameState.storyFinished=true;
	        }
	        break;
	    }
	}

	private void setUpScene33()
	{
	    setCameraOffset(-166,0);
	    setScript(loadScript(17,2));
	    addActor(1,317,204,6);
	    addActor(2,285,204,7);
	    addActor(3,301,184,4);
	    arrangeActors();
	    this.setSpeakers(new int[]{0,1,5});
	}

	/**
	 * Blink-outs -3, -2, -1 run first. A fade follows, during which the camera jumps to -480,-308
	 * and the actors are re-added around 625,491. Blink-ins then run in the same -3, -2, -1 order.
	 */
	private void playScene33(Graphics g)
	{
	    switch(this.step)
	    {
	    case 0:
				if(this.eventId==2)
				{
				    this.step=1;
				}
				else
				{
				    this.runDialogue(g);
				}
	
	        break;
	    case 1:
	        if(this.blinkOut(-3))
	        {
	            this.step=2;
	        }
	        break;
	    case 2:
	        if(this.blinkOut(-2))
	        {
	            this.step=3;
	        }
	        break;
	    case 3:
			if(this.blinkOut(-1))
			{
			    this.step=4;
			}
	
	        break;
	    case 4:
			if(fader.fadeOut(g))
			{
			    setCameraOffset(-480,-308);
			    this.addActor(1,640,491,5);
			    this.addActor(2,610,491,5);
			    this.addActor(3,625,471,4);
			    this.step=5;
			}
	
	        break;
	    case 5:
	        if(fader.fadeIn(g))
	        {
	            this.step=6;
	        }
	        break;
	    case 6:
			if(this.blinkIn(-3))
			{
			    this.step=7;
			}
	
	        break;
	    case 7:
	        if(this.blinkIn(-2))
	        {
	            this.step=8;
	        }
	        break;
	    case 8:
			if(this.blinkIn(-1))
			{
			    this.step=9;
			}
	
	        break;
	    case 9:
			if(this.eventId==4)
			{
			    // Actor 1 faces 6 at eventId 4, and actor 2 faces 7 at eventId 5. Both return to 5
			    // at eventId 9.
			    this.setActorFacing(1,6);
			    this.step=10;
			}
			else
			{
			    this.runDialogue(g);
			}
	
	        break;
	    case 10:
			if(this.eventId==5)
			{
			    this.setActorFacing(2,7);
			    this.step=11;
			}
			else
			{
			    this.runDialogue(g);
			}
	
	        break;
	    case 11:
			if(this.eventId==9)
			{
			    this.setActorFacing(1,5);
			    this.setActorFacing(2,5);
			    this.step=12;
			}
			else
			{
			    this.runDialogue(g);
			}
	
	        break;
	    case 12:
	        if(this.eventId==21)
	        {
	            this.step=13;
	        }	
	        else
	        {
	            this.runDialogue(g);
	        }
	        break;
	    case 13:
			if(this.blinkOut(-2))
			{
			    this.step=14;
			}
	
	        break;
	    case 14:
	        if(fader.fadeOut(g))
	        {
	            gameState.narrationActive=true;
	            // This caption is shown by drawNarration in step 15.
	            this.setNarration(new String[]{"一炷香的功夫后……"});
	            this.step=15;
	        }
	        break;
	    case 15:
			if(this.drawNarration(g))
			{
			    gameState.narrationActive=false;
			    this.step=16;
			}
	
	        break;
	    case 16:
			if(fader.fadeIn(g))
			{
			    this.step=17;
			}
	
	        break;
	    case 17:
	        if(this.runDialogue(g)) {
	            this.step=18;
	        }
	        break;
	    case 18:
	        if(fader.fadeOut(g))
	        {
	            // Actor 1 is re-added at 630,491 with pose 4, ten pixels left of where step 4 put
	            // it.
	            this.addActor(1,630,491,4);
	            // The party changes happen after the final fade, while the screen is black, and
	            // before sceneEnded.
	            gameState.world.party.clearSlot(3);
	            gameState.world.party.setSlot(2,5);
	            gameState.sceneEnded=true;
	        }
	        break;
	    }
	}
	
	private void setUpScene35()
	{
	    setCameraOffset(-160,-320);
	    setScript(loadScript(18,1));
	    addActor(1,309,560,5);
	    addActor(2,269,560,5);
	    this.setSpeakers(new int[]{5});
	}

	private void playScene35(Graphics g)
	{
	    switch(this.step)
	    {
	    case 0:
	        if(this.runDialogue(g))
	        {
	            this.step=1;
	        }
	        break;
	    case 1:
	        if(fader.fadeOut(g))
	        {
	            // Party slots 2 and 3 are set to fighters 1 and 5 before changeStage(4, 1).
	            gameState.world.party.setSlot(2,1);
	            gameState.world.party.setSlot(3,5);
	            gameState.changeStage(4,1);
	        }
	        break;
	    }
	}

	private void setUpScene13()
	{
	    // Script 7 is loaded before the camera offset is set, and the actors are added in the
	    // order 3, 2, 1.
	    this.setScript(loadScript(7,2));
	    setCameraOffset(-240,0);
	    addActor(3,426,185,5);
	    addActor(2,446,205,5);
	    addActor(1,406,205,5);
	    this.loadImages(new String[]{"/xg/8"},new int[][]{{160,100}},new boolean[]{true});
	    // Three markers at (365,117), (386,162) and (462,162). Marker 0 is switched at step 27;
	    // markers 1 and 2 are switched at -31.
	    int[][] rows={{0,365,117,386,162,462,162}};
	    boolean[][] on={{false,false,false}};
	    this.setImageFrames(rows,on);
	    this.arrangeActors();
	    this.setSpeakers(new int[]{0,1,5});
	}
	
	private void playScene13(Graphics g)
	{
	    // Path: 0 to 27, -27, 29, 30, -31, -32, -33, 31 to 38; step 28 has no case.
	    switch(this.step)
	    {
	    case 0:
				if(this.eventId==1)
				{
				    this.step=1;
				}
				else
				{
				    this.runDialogue(g);
				}
				
	
	        break;
	    case 1:
	        // As each actor blinks out, it is placed at a new spot. blinkIn then brings them back in
	        // the order -2, -1, -3.
	        if(this.blinkOut(-3))
	        {
	            this.addActor(3,350,207,5);
	            this.step=2;
	        }
	        break;
	    case 2:
			if(this.blinkOut(-1))
			{
			    this.addActor(1,324,207,5);
			    this.step=3;
			}
	
	        break;
	    case 3:
			if(this.blinkOut(-2))
			{
			    this.addActor(2,324,178,5);
			    this.step=4;
			}
	
	        break;
	    case 4:
	        if(this.blinkIn(-2))
	        {
	            this.step=5;
	        }
	        break;
	    case 5:
			if(this.blinkIn(-1))
			{
			    this.step=6;
			}
	
	        break;
	    case 6:
			if(this.blinkIn(-3))
			{
			    this.step=7;
			}
	
	        break;
	    case 7:
			if(this.waitFrames(10))
			{
			    this.step=8;
			}
	
	        break;
	    case 8:
			// blinkIn(0) is passed a non-negative index, as in cases 31 to 36 with values 1 to 6.
			if(this.blinkIn(0))
			{
			    this.step=9;
			}
	
	        break;
	    case 9:
	        // Target 0 walks down to 112, then left to 370, and takes action 6. The camera then
	        // shifts to -190.
	        if(this.moveNpcDown(0,112))
	        {
	            this.step=10;
	        }
	        break;
	    case 10:
	        if(this.moveNpcLeft(0,370))
	        {
	            this.setActorAction(0,6);
	            this.step=11;
	        }
	        break;
	    case 11:
	        if(this.shiftCamera(-190))
	        {
	            this.step=12;
	        }
	        break;
	    case 12:
	        if(this.waitFrames(10))
	        {
	            // Target 0 takes action 15 after a 10-frame wait. Step 13 then waits for its last
	            // frame and switches it to action 16.
	            this.setActorAction(0,15);
	            this.step=13;
	        }
	        break;
	    case 13:
	        // The step waits for actor 0's action to reach its last frame, getFrameCount()-1, before
	        // starting the next action. If the animation loops past that frame, the frame can be
	        // missed and the step never ends.
	        if(this.gameState.actorLayer.actors[0].frameIndex==(this.gameState.actorLayer.actors[0].getFrameCount()-1))
	        {
	            this.setActorAction(0,16);
	            this.step=14;
	        }
	        break;
	    case 14:
	        if(this.eventId==3)
	        {
	            this.setActorFacing(2,4);
	            this.step=15;
	        }
	        else
	        {
	            this.runDialogue(g);
	        }
	        break;
	    case 15:
	        if(this.eventId==8)
	        {
	            // Target 0 takes action 17 at eventId 8. Step 16 waits for that animation's last
	            // frame and sets action 4.
	            this.setActorAction(0,17);
	            this.step=16;
	        }
	        else
	        {
	            this.runDialogue(g);
	        }
	        break;
	    case 16:
	        if(this.gameState.actorLayer.actors[0].frameIndex==(this.gameState.actorLayer.actors[0].getFrameCount()-1))
	        {
	            this.setActorAction(0,4);
	            this.step=17;
	        }
	        break;
	    case 17:
	        if(this.eventId==11)
	        {
	            this.step=18;
	        }
	        else
	        {
	            runDialogue(g);
	        }
	        break;
	    case 18:
	        if(this.blinkOut(-2))
	        {
	            // Actors are placed right after their own blink-out, so cases 22 to 24 bring them
	            // back at these spots.
	            this.addActor(2,404,112,6);
	            this.step=19;
	        }
	        break;
	    case 19:
			if(this.blinkOut(-1))
			{
			    this.addActor(1,444,112,6);
			    this.step=20;
			}
	
	        break;
	    case 20:
			if(this.blinkOut(-3))
			{
			    this.addActor(3,424,132,6);
			    this.step=21;
			}
	
	        break;
	    case 21:
			if(this.shiftCamera(-240))
			{
			    this.step=22;
			}
	
	        break;
	    case 22:
			if(this.blinkIn(-2))
			{
			    this.step=23;
			}
	
	        break;
	    case 23:
			if(this.blinkIn(-1))
			{
			    this.step=24;
			}
	
	        break;
	    case 24:
			if(this.blinkIn(-3))
			{
			    this.step=25;
			    this.setActorAction(0,7);
			}
	
	        break;
	    case 25:
			if(this.waitFrames(10))
			{
			    this.step=26;
			}
			
	
	        break;
	    case 26:
			// playOnce(101, 2) must return true before step 27 calls drawEffect.
			if(this.playOnce(101,2))
			{
			    this.step=27;
			}
	
	        break;
	    case 27:
	        // drawEffect's return value gates this step, unlike the flash steps elsewhere that
	        // pair drawEffect with waitFrames.
	        if(this.drawEffect(g))
	        {
	            this.step=-27;
	            this.sprites[0].setAction(0);
	            this.setImageVisible(0,0,true);
	        }
	        break;
	    case 29:
	        if(this.eventId==12)
	        {
	            // At eventId 12 actors 1 and 2 face 4 and actor 3 faces 5. At eventId 14 actor 3
	            // turns to 4 and the -31 detour starts.
	            this.setActorFacing(1,4);
	            this.setActorFacing(2,4);
	            this.setActorFacing(3,5);
	            this.step=30;
	        }
	        else
	        {
	            this.runDialogue(g);
	        }
	        break;
	    case 30:
			if(this.eventId==14)
			{
			    this.setActorFacing(3,4);
			    this.step=-31;
			}
			else
			{
			    this.runDialogue(g);
			}

	        break;
	    // -31, -32 and -33 are placed between 30 and 31. They flash for 15 frames, show markers 1
	    // and 2, pause 15 frames, then flash again for 15 frames before the blink-ins start.
	    case -31:
	        this.drawEffect(g);
	        if(this.waitFrames(15))
	        {
	            this.setImageVisible(0,1,true);
	            this.setImageVisible(0,2,true);
	            this.step=-32;
	        }
	        break;
	    case -32:
			if(this.waitFrames(15))
			{
			    this.step=-33;
			}
			break;
	    case -33:
	        this.drawEffect(g);
	        if(this.waitFrames(15))
	        {
	            this.step=31;
	        }
	        break;
	    case 31:
	        // Blink-ins run 6, 4, 5, 3, 1, 2, each finishing before the next.
	        if(this.blinkIn(6))
	        {
	            this.step=32;
	        }
	        break;
	    case 32:
	        if(this.blinkIn(4))
	        {
	            this.step=33;
	        }
	        break;
	    case 33: 
	        if(this.blinkIn(5))
	        {
	            this.step=34;
	        }
	        break;
	    case 34:
	        if(this.blinkIn(3))
	        {
	            this.step=35;
	        }
	        break;
	    case 35:
	        if(this.blinkIn(1))
	        {
	            this.step=36;
	        }
	        break;
	    case 36:
	        if(this.blinkIn(2))
	        {
	            this.step=37;
	        }
	        break;
	    case 37:
	        if(this.runDialogue(g))
	        {
	            this.step=38;
	        }
	        break;
	    case 38:
	        if(fader.fadeOut(g))
	        {
	            gameState.sceneEnded=true;
	            gameState.storyFinished=true;
	        }
	        break;
	    case -27:
	        // Step -27 waits for image 0, restarted at action 0 in step 27, to finish. It then
	        // hides marker 0 and target 0 and returns to dialogue at step 29.
	        if(this.imageDone(0))
	        {
	            this.setImageVisible(0,0,false);
	            this.step=29;
	            this.setActorVisible(0,false);
	        }
	        break;
	    }
	}
	
	private void setUpScene15()
	{
	    setCameraOffset(-240,0);
	    setScript(loadScript(8,1));
	    addActor(1,444,134,6);
	    addActor(2,404,134,7);
	    addActor(3,424,114,4);
	    int[] speakers={0,1,5};
	    this.setSpeakers(speakers);
	}
	
	/**
	 * Dialogue, then fade-out, then sceneEnded.
	 */
	private void playScene15(Graphics g)
	{
	    switch(this.step)
	    {
	    case 0:
				if(this.runDialogue(g))
				{
				    this.step=1;
				}
	
	        break;
	    case 1:
	        if(fader.fadeOut(g))
	        {
	            gameState.sceneEnded=true;
	        }
	        break;
	    }
	}


    private void setupPrologue() {
        setScript(loadScript(9, 2));
        setCameraOffset(-68, -320);
        addActor(1, 230, 503, 5);
        addActor(2, 170, 503, 5);
        addActor(3, 200, 463, 4);
        // /other/che is placed at 170,471. A new boolean[1] starts it inactive, and it is set to
        // action 11.
        loadImages(new String[]{"/other/che"}, new int[][]{{170, 471}}, new boolean[1]);
        sprites[0].setAction(11);

        // world.prologueStarted is set during set-up, before the scene's first frame.
        gameState.world.prologueStarted = true;

        setSpeakers(new int[]{0, 1, 5});

        // Equipment ids "29" and "54" are added before storyChests 0 and 1 are marked cleared.
        Inventory.addEquipment("29");
        Inventory.addEquipment("54");

        gameState.storyChests.chests[0].cleared = true;
        gameState.storyChests.chests[1].cleared = true;
    }

    private void updateScriptedCutscene(Graphics g) {

        // The scene alternates between actors and image 0. Whenever image 0 walks, an actor is
        // made inactive; when the walk ends, image 0 is deactivated and an actor re-added. The
        // walks run in steps 13 to 15, 21 to 25, 30 to 32 and 37 to 41.
        switch (step) {
            case 0:
                if (eventId == 5) {
                    step = 1;
                } else {
                    runDialogue(g);
                }
                break;
            case 1:

                // Both actors walk toward the same target each frame, but only actor 1 arriving
                // advances the state, so actor 2 is assumed to arrive no later.
                moveActorUp(2, 473);

                if (moveActorUp(1, 473)) {
                    setActorFacing(1, 6);
                    setActorFacing(2, 7);
                    step = 2;
                }
                break;
            case 2: {
                if (eventId == 12) {
                    // Hiding actor 2 and making image 0 active begins the swap in which image 0
                    // takes that character's place for the walk.
                    step = 3;
                    setActorActive(2, false);
                    sprites[0].active = true;
                } else {
                    runDialogue(g);
                }
            }
            break;
            case 3:
                // Image 0 stays active for 40 frames. It is then parked at 162,151 with action 2,
                // and actor 2 returns.
                if (waitFrames(40)) {
                    sprites[0].active = false;
                    // Each time image 0 is hidden it is snapped to a fixed spot so the
                    // next step starts from a known position no matter where the walk ended.
                    sprites[0].setPosition(162, 151);
                    setActorActive(2, true);
                    sprites[0].setAction(2);
                    step = 4;
                }
                break;
            case 4:
                // Steps 4 and 5 repeat the swap with actor 1. After 20 frames actor 1 goes
                // inactive and image 0 shows for 40 frames. Image 0 is then parked at 102,151 with
                // action 11.
                if (waitFrames(20)) {
                    setActorActive(1, false);
                    sprites[0].active = true;
                    step = 5;
                }
                break;
            case 5:
                if (waitFrames(40)) {
                    sprites[0].active = false;
                    sprites[0].setAction(11);
                    setActorActive(1, true);
                    sprites[0].setPosition(102, 151);
                    step = 6;
                }
                break;
            case 6: {
                // Actor 3 faces 7 at eventId 16. After 10 frames actors 1 and 2 also face 7.
                if (eventId == 16) {
                    setActorFacing(3, 7);
                    step = 7;
                } else {
                    runDialogue(g);
                }
            }
            break;
            case 7:
                if (waitFrames(10)) {
                    setActorFacing(1, 7);
                    setActorFacing(2, 7);
                    step = 8;
                }
                break;
            case 8:
                // The camera scrolls to -240, waits 20 frames, then scrolls back to -68. The
                // actors' facings are reset when it arrives.
                if (shiftCamera(-240)) {
                    step = 9;
                }
                break;
            case 9:
                if (waitFrames(20)) {
                    step = 10;
                }
                break;
            case 10:
                if (shiftCamera(-68)) {
                    setActorFacing(1, 6);
                    setActorFacing(2, 7);
                    setActorFacing(3, 4);
                    step = 11;
                }
                break;
            case 11: {
                if (eventId == 18) {
                    setActorActive(2, false);
                    sprites[0].active = true;
                    step = 12;
                } else {
                    runDialogue(g);
                }
            }
            break;
            case 12: {
                // shiftCamera(-240) is called twice per frame here. The first result is dropped,
                // and the second gates the step.
                shiftCamera(-240);
                if (shiftCamera(-240)) {
                    step = 13;
                    sprites[0].setAction(11);
                }
            }
            break;
            case 13: {
                // States 13 to 15 walk image 0 along a path by moving it one
                // moveStep at a time until each coordinate threshold is passed; the new action is
                // set on arrival to face the next leg.
                if (sprites[0].x < 115) {
                    moveImage(0, GameConfig.moveStep, 0);
                } else {
                    sprites[0].setAction(12);
                    step = 14;
                }
            }
            break;
            case 14: {
                if (sprites[0].y < 266) {
                    moveImage(0, 0, GameConfig.moveStep);
                } else {
                    sprites[0].setAction(11);
                    step = 15;
                }
            }
            break;
            case 15: {
                if (sprites[0].x < 159) {
                    moveImage(0, GameConfig.moveStep, 0);
                } else {
                    sprites[0].setAction(13);
                    step = 16;
                }
            }
            break;
            case 16:
                // After 20 frames image 0 is deactivated, and actor 2 is added at 406,591 and made
                // active.
                if (waitFrames(20)) {
                    sprites[0].active = false;
                    // Actor 2 is re-added at a far position below and then walks up to y 558 in the
                    // next state, making it enter from off screen.
                    addActor(2, 406, 591, 5);
                    setActorActive(2, true);
                    step = 17;
                }
                break;
            case 17: {
                // Actor 2 walks from 591 up to 558.
                if (moveActorUp(2, 558)) {
                    step = 18;
                }
            }
            break;
            case 18: {
                // This waits on dialog step 18, the same step that already ended state 11, so the
                // wait ends on the first frame unless the dialog was reset; chest 8 is marked
                // opened here on reaching it.
                if (eventId == 18) {
                    gameState.world.chestOpened[8] = true;
                    step = 19;
                } else {
                    runDialogue(g);
                }
            }
            break;
            case 19: {
                // Dialogue runs to eventId 19, then a 10-frame wait. Image 0 is then placed at
                // 167,235 and made active.
                if (eventId == 19) {
                    step = 20;
                } else {
                    runDialogue(g);
                }
            }
            break;
            case 20:
                // Actor 2 is made inactive and image 0 made active on the same frame.
                if (waitFrames(10)) {
                    setActorActive(2, false);
                    sprites[0].setPosition(167, 235);
                    sprites[0].active = true;
                    step = 21;
                }
                break;
            case 21: {
                // States 21 to 25 retrace the earlier path in reverse (up, left, up, then scroll
                // back to -68) to return image 0 to where the walk began.
                if (sprites[0].y > 216) {
                    moveImage(0, 0, -GameConfig.moveStep);
                } else {
                    sprites[0].setAction(14);
                    step = 22;
                }
            }
            break;
            case 22: {
                if (sprites[0].x > 115) {
                    moveImage(0, -GameConfig.moveStep, 0);
                } else {
                    sprites[0].setAction(13);
                    step = 23;
                }
            }
            break;
            case 23: {
                if (sprites[0].y > 151) {
                    moveImage(0, 0, -GameConfig.moveStep);
                } else {
                    sprites[0].setAction(14);
                    step = 24;
                }
            }
            break;
            case 24:
                // shiftCamera(-68) is called twice per frame, as in step 12.
                shiftCamera(-68);
                if (shiftCamera(-68)) {
                    step = 25;
                }
                break;
            case 25:
                // On arrival at x 102 walking stops and actor 2 is placed back beside it at 170,
                // 471 facing a new action, completing the return.
                if (sprites[0].x > 102) {
                    moveImage(0, -GameConfig.moveStep, 0);
                } else {
                    sprites[0].active = false;
                    sprites[0].setAction(2);
                    addActor(2, 170, 471, 6);
                    setActorActive(2, true);
                    step = 26;
                }
                break;
            case 26:
                // Actor 2 faces 7 after 10 frames, and image 0 is parked at 162,151.
                if (waitFrames(10)) {
                    setActorFacing(2, 7);
                    sprites[0].setPosition(162, 151);
                    step = 27;
                }
                break;
            case 27:
                // Image 0 is shown and actor 1 made inactive after another 10 frames.
                if (waitFrames(10)) {
                    sprites[0].active = true;
                    setActorActive(1, false);
                    step = 28;
                }
                break;
            case 28:
                if (waitFrames(15)) {
                    sprites[0].setAction(3);
                    step = 29;
                }
                break;
            case 29:
                // shiftCamera(-190) is called twice per frame, as in steps 12 and 24.
                shiftCamera(-190);
                if (shiftCamera(-190)) {
                    sprites[0].setAction(0);
                    step = 30;
                }
                break;
            case 30:
                if (sprites[0].y < 266) {
                    moveImage(0, 0, GameConfig.moveStep);
                } else {
                    sprites[0].setAction(7);
                    step = 31;
                }
                break;
            case 31:
                shiftCamera(-240);
                if (shiftCamera(-240)) {
                    step = 32;
                }
                break;
            case 32:
                // Second trip ends further right than the first, at x 208, where actor 1 is brought
                // in from below.
                if (sprites[0].x < 208) {
                    moveImage(0, GameConfig.moveStep, 0);
                } else {
                    sprites[0].setAction(1);
                    step = 33;
                }
                break;
            case 33:
                // After 20 frames image 0 is deactivated, and actor 1 is added at 450,591 and made
                // active.
                if (waitFrames(20)) {
                    sprites[0].active = false;
                    addActor(1, 450, 591, 5);
                    setActorActive(1, true);
                    step = 34;
                }
                break;
            case 34:
                if (moveActorUp(1, 558)) {
                    // Chest 7 is marked opened only once actor 1 has reached y 558, after chest 8
                    // on the first trip.
                    gameState.world.chestOpened[7] = true;
                    step = 35;
                }
                break;
            case 35: {
                if (eventId == 20) {
                    step = 36;
                } else {
                    runDialogue(g);
                }
            }
            break;
            case 36:
                if (waitFrames(10)) {
                    setActorActive(1, false);
                    // Image 0 restarts from 210, 238 and climbs back; the y 216 and 151
                    // thresholds match the first return path.
                    sprites[0].setPosition(210, 238);
                    sprites[0].active = true;
                    step = 37;
                }
                break;
            case 37: {
                if (sprites[0].y > 216) {
                    moveImage(0, 0, -GameConfig.moveStep);
                } else {
                    sprites[0].setAction(2);
                    step = 38;
                }
            }
            break;
            case 38:
                shiftCamera(-160);
                if (shiftCamera(-160)) {
                    sprites[0].setAction(1);
                    step = 39;
                }
                break;
            case 39:
                if (sprites[0].y > 151) {
                    moveImage(0, 0, -GameConfig.moveStep);
                } else {
                    sprites[0].setAction(2);
                    step = 40;
                }
                break;
            case 40:
                shiftCamera(-68);
                if (shiftCamera(-68)) {
                    step = 41;
                }
                break;
            case 41:
                // Unlike the first return this stops at x 162, and actor 1 is re-added at 230, 470
                // facing action 6.
                if (sprites[0].x > 162) {
                    moveImage(0, -GameConfig.moveStep, 0);
                } else {
                    sprites[0].active = false;
                    addActor(1, 230, 470, 6);
                    setActorActive(1, true);
                    step = 42;
                }
                break;
            case 42:
                if (waitFrames(10)) {
                    step = 43;
                }
                break;
            case 43:
                // State 43 waits for runDialogue to report done before fading out, so the last
                // frame of the scene is drawn first.
                if (runDialogue(g)) {
                    step = 44;
                }
                break;
            case 44:
                if (fader.fadeOut(g)) {
                    gameState.sceneEnded = true;
                }
                break;
        }
    }

    /**
     * Sets up the scene that opens with the narration line, at zero offset with three actors
     * clustered near 124, 190.
     */
    private void showOpeningText() {
        setScript(loadScript(6, 1));
        setCameraOffset(0, 0);
        addActor(1, 104, 200, 5);
        addActor(2, 144, 200, 5);
        addActor(3, 124, 183, 4);
        setNarration(new String[]{"一炷香的时间后……"});
        // arrangeActors runs after the actors are placed, so they are drawn in their map order.
        arrangeActors();

        setSpeakers(new int[]{0, 1, 5});
    }

    /**
     * Path 0 to 13 in order. blinkOut(-3) runs before the fade and blinkIn(-3) after it. moveScene
     * pans to -240,0 at eventId 6 and back to 0,0 at eventId 7.
     */
    private void updateOpeningScene(Graphics g) {
        switch (step) {
            case 0:
                if (eventId == 1) {
                    step = 1;
                } else {
                    runDialogue(g);
                }
                break;
            case 1:
                // A 5-frame pause separates eventId 1 from blinkOut(-3).
                if (waitFrames(5)) {
                    step = 2;
                }
                break;
            case 2:
                // A further 10-frame pause follows the blink-out before the fade.
                if (blinkOut(-3)) {
                    step = 3;
                }
                break;
            case 3:
                if (waitFrames(10)) {
                    step = 4;
                }
                break;
            case 4:
                if (fader.fadeOut(g)) {
                    // narrationActive is raised only after the fade-out finishes, so the narration
                    // is drawn on a dark screen, and is cleared as soon as the narration completes.
                    gameState.narrationActive = true;
                    step = 5;
                }
                break;
            case 5:
                if (drawNarration(g)) {
                    gameState.narrationActive = false;
                    step = 6;
                }
                break;
            case 6:
                if (fader.fadeIn(g)) {
                    step = 7;
                }
                break;
            case 7:
                if (blinkIn(-3)) {
                    step = 8;
                }
                break;
            case 8:
                if (eventId == 6) {
                    step = 9;
                } else {
                    runDialogue(g);
                }
                break;
            case 9:
                // moveScene(-240, 0) runs with the dialogue held.
                if (moveScene(-240, 0)) {
                    step = 10;
                }
                break;
            case 10:
                if (eventId == 7) {
                    step = 11;
                } else {
                    runDialogue(g);
                }
                break;
            case 11:
                // moveScene(0, 0) returns the view to the set-up offset.
                if (moveScene(0, 0)) {
                    step = 12;
                }
                break;
            case 12:
                if (runDialogue(g)) {
                    step = 13;
                }
                break;
            case 13:
                if (fader.fadeOut(g)) {
                    gameState.sceneEnded = true;
                }
                break;
        }
    }

    /**
     * Unlike showOpeningText this does not call arrangeActors and turns narrationActive on
     * immediately, so updateChapterText starts by showing the narration.
     */
    private void showThreeDaysText() {
        setScript(loadScript(5, 2));
        setCameraOffset(-84, -10);
        // The actors are added in the order 2, 1, 3. No speaker table is set here.
        addActor(2, 224, 216, 5);
        addActor(1, 244, 236, 5);
        addActor(3, 234, 166, 4);
        setNarration(new String[]{"三日前……"});
        // narrationActive is raised at set-up, so step 0 draws the narration first.
        gameState.narrationActive = true;
    }

    /**
     * There are two narrations: the one from set-up at step 0, and a second queued on the step 3
     * fade frame. Step 5 runs without a condition, so changeStage(6, 1) is called on every frame
     * it is reached.
     */
    private void updateChapterText(Graphics g) {
        switch (step) {
            case 0:
                if (drawNarration(g)) {
                    gameState.narrationActive = false;
                    step = 1;
                }
                break;
            case 1:
                if (fader.fadeIn(g)) {
                    step = 2;
                }
                break;
            case 2:
                if (runDialogue(g)) {
                    step = 3;
                }
                break;
            case 3:
                if (fader.fadeOut(g)) {
                    // The second narration is queued on the fade frame, with narrationActive
                    // raised in the same frame.
                    setNarration(new String[]{"周雨秀与李峤接了教主密令，由身为应天教护法的王胤昌带领，下山偷袭锦山派前锋营寨。"});
                    gameState.narrationActive = true;
                    step = 4;
                }
                break;
            case 4:
                if (drawNarration(g)) {
                    step = 5;
                }
                break;
            case 5:
                // changeStage is called before narrationActive is cleared, so the flag stays set
                // until the scene change has been requested.
                gameState.changeStage(6, 1);
                gameState.narrationActive = false;
                break;
        }
    }

    /**
     * Fighters 0, 1 and 5 are written into party slots 1 to 3 and are also the speakers.
     */
    private void setupChapterOne() {
        setCameraOffset(0, -320);
        setScript(loadScript(3, 2));
        gameState.world.party.setSlot(1, 0);
        gameState.world.party.setSlot(2, 1);
        gameState.world.party.setSlot(3, 5);
        // The actors are added in the order 1, 3, 2.
        addActor(1, 116, 526, 5);
        addActor(3, 136, 506, 5);
        addActor(2, 156, 526, 5);
        arrangeActors();
        setSpeakers(new int[]{0, 1, 5});
        // The three-line chapter card is drawn by updateCutsceneFade at step 0, through
        // showChapterTitle, while narrationActive is set.
        setNarration(new String[]{"第一章",
                "应天奇计破重围",
                "锦山偷袭身先死"});

        gameState.narrationActive = true;
        loadImages(new String[]{"/xg/7"}, new int[][]{{160, 100}}, new boolean[]{true});

        // /xg/7 with two markers at (97,177) and (191,177), both off.
        setImageFrames(new int[][]{{0, 97, 177, 191, 177}}, new boolean[][]{{false, false}});
    }

    /**
     * Path 0 to 4, -5, -6, -7, 5 to 13.
     */
    private void updateCutsceneFade(Graphics g) {
        switch (step) {
            case 0:
                if (showChapterTitle(g)) {
                    gameState.narrationActive = false;
                    step = 1;
                }
                break;
            case 1:
                if (fader.fadeIn(g)) {
                    step = 2;
                }
                break;
            case 2:
                if (eventId == 1) {
                    step = 3;
                } else {
                    runDialogue(g);
                }
                break;
            case 3:
                // shiftCameraY(0) is retried until it returns true. Set-up left y at -320.
                if (shiftCameraY(0)) {
                    step = 4;
                }
                break;
            case 4:
                if (eventId == 16) {
                    // Actors 1 to 3 are hidden and re-added at new positions, the same positions
                    // setupChapterTwo uses, so the next scene starts where this one leaves them.
                    for (int i = 1; i < 4; i++) {
                        setActorActive(i, false);
                    }
                    addActor(2, 144, 123, 4);
                    addActor(1, 117, 110, 4);
                    addActor(3, 171, 110, 4);

                    step = -5;
                } else {
                    runDialogue(g);
                }
                break;

            // Negative states play a short interlude before the scene goes on at state 5
            case -5:
                // States -5 and -7 draw the flash, while -6 draws nothing; each lasts 15
                // waits, giving a pause between the two.
                drawEffect(g);
                if (waitFrames(15)) {
                    step = -6;
                    setImageVisible(0, 0, true);
                    setImageVisible(0, 1, true);
                }
                break;
            case -6:
                if (waitFrames(15)) {
                    step = -7;
                }
                break;
            case -7:
                drawEffect(g);
                if (waitFrames(15)) {
                    step = 5;
                }
                break;
            case 5:
                // blinkIn(-2) is followed by targets 0 and 1 taking action 5.
                if (blinkIn(-2)) {
                    setActorAction(0, 5);
                    setActorAction(1, 5);
                    step = 6;
                }
                break;
            case 6:
                if (eventId == 17) {
                    step = 7;
                } else {
                    runDialogue(g);
                }
                break;
            case 7:
                // playOnce(101, 1) alone gates step 7. Step 11 later plays 102 and 100, with only
                // 100 gating.
                if (playOnce(101, 1)) {
                    step = 8;
                }
                break;
            case 8:
                if (eventId == 19) {
                    step = 9;
                } else {
                    runDialogue(g);
                }
                break;
            case 9:
                if (blinkIn(-1)) {
                    step = 10;
                }
                break;
            case 10:
                if (blinkIn(-3)) {
                    step = 11;
                }
                break;
            case 11:
                // playOnce(102, 1)'s result is dropped.
                playOnce(102, 1);
                if (playOnce(100, 1)) {
                    step = 12;
                }
                break;
            case 12:
                if (runDialogue(g)) {
                    step = 13;
                }
                break;
            case 13:
                if (fader.fadeOut(g)) {
                    gameState.sceneEnded = true;
                    // storyFinished is set together with sceneEnded, marking this fade as the end
                    // of chapter one.
                    gameState.storyFinished = true;
                }
                break;

        }
    }

    private void setupChapterTwo() {
        setScript(loadScript(4, 2));
        setCameraOffset(0, 0);
        addActor(2, 144, 123, 4);
        addActor(1, 117, 110, 4);
        addActor(3, 171, 110, 4);
        arrangeActors();

        setSpeakers(new int[]{0, 1, 5});
        // The loop adds item "0" and item "1" ten times each, twenty calls in all.
        for (int i = 0; i < 10; i++) {
            Inventory.addItem("0");
            Inventory.addItem("1");
        }
    }

    /**
     * Per-frame script for the battle intro: three instances hidden, actor moves, two blink-outs
     * gated on dialog, then the narration and a switch to stage 10.
     */
    private void updateBattleIntro(Graphics g) {
        switch (step) {
            case 0:
                if (eventId == 2) {
                    step = 1;
                } else {
                    runDialogue(g);
                }
                break;
            case 1:
                // Three hides run one per step: (1,0), (0,0), then (0,1). Actor 3 faces 6 when the
                // last one finishes.
                if (hideActor(1, 0)) {
                    step = 2;
                }
                break;
            case 2:
                if (hideActor(0, 0)) {
                    step = 3;
                }
                break;
            case 3:
                if (hideActor(0, 1)) {
                    setActorFacing(3, 6);
                    step = 4;
                }
                break;
            case 4:
                if (eventId == 3) {
                    // Actor 1 faces 7 and actor 2 faces 5 at eventId 3.
                    setActorFacing(1, 7);
                    setActorFacing(2, 5);
                    step = 5;
                } else {
                    runDialogue(g);
                }
                break;
            case 5:
                if (eventId == 5) {
                    step = 6;
                } else {
                    runDialogue(g);
                }
                break;
            case 6:
                // Actors 1 and 3 are moved every frame but only actor 2 reaching 170 advances,
                // so the others are expected to arrive first.
                moveActorDown(1, 157);
                moveActorDown(3, 157);
                if (moveActorDown(2, 170)) {
                    step = 7;
                }
                break;
            case 7:
                if (eventId == 14) {
                    step = 8;
                } else {
                    runDialogue(g);
                }
                break;
            case 8:
                // blinkOut(2) and then blinkOut(3) run, after which the path goes to -10.
                if (blinkOut(2)) {
                    step = 9;
                }
                break;
            case 9:
                if (blinkOut(3)) {
                    step = -10;
                }
                break;
            case -10:
                // At eventId 15 actors 1 and 2 face 7 and actor 3 faces 6.
                if (eventId == 15) {
                    setActorFacing(1, 7);
                    setActorFacing(2, 7);
                    setActorFacing(3, 6);
                    step = 10;
                } else {
                    runDialogue(g);
                }
                break;
            case 10:
                if (runDialogue(g)) {
                    step = 11;
                }
                break;
            case 11:
                if (fader.fadeOut(g)) {
                    // The narration is queued and narrationActive raised on the fade frame.
                    setNarration(new String[]{"应天教，盛行于中原一带，拜轩辕黄帝。原本只是逃难之民与征伐边疆的残兵败将聚集以自保，经过多年辗转生发蔚然成势。以救济苍生匡扶天道为号，日渐势大，终为江湖名门正派所忌，指为“魔教”。"});
                    gameState.narrationActive = true;
                    step = 12;
                }
                break;
            case 12:
                if (drawNarration(g)) {
                    step = 13;
                }
                break;
            case 13:
                // Step 13 has no condition, so changeStage(10, 1) runs on every frame it is
                // reached.
                gameState.changeStage(10, 1);
                gameState.narrationActive = false;
                break;
        }
    }


    /**
     * Clears the attack and defense bonuses of fighter i; used before its stats are reset.
     */
    private static void resetBonuses(int i) {
        FighterStats.attackBonus[i] = 0;
        FighterStats.defenseBonus[i] = 0;
    }

    /**
     * Fighters 1, 5 and 3 are reset, given fixed stats, have six initial skills raised to level 10
     * and are marked alive; world.statsInitialized records that this has run.
     */
    private void initFighterStats() {
        resetBonuses(1);
        resetBonuses(5);
        resetBonuses(3);
        // setStats gets seventeen ints after the fighter id. Fighters 1 and 5 differ only in the
        // third to sixth values: 3260/1530/8000/4600 against 3200/1400/8500/4800. Fighter 3 uses
        // 2800/1400/7500/3700.
        FighterStats.setStats(1, 60, 99999, 3260, 1530, 8000, 4600, 0, 200, 0, 0,
                0, 100, 15, 20, 0, 0, 0);
        FighterStats.setStats(5, 60, 99999, 3200, 1400, 8500, 4800, 0, 200, 0, 0,
                0, 100, 15, 20, 0, 0, 0);
        FighterStats.setStats(3, 60, 99999, 2800, 1400, 7500, 3700, 0, 200, 0, 0,
                0, 100, 15, 20, 0, 0, 0);

        // Six initial skills per fighter are processed, so DataTable.skillIds for ids 1, 5
        // and 3 must hold at least six entries.
        for (int i = 0; i < 6; i++) {
            // maxSkill is called in the order 1, 5, 3 for each skill index 0 to 5.
            maxSkill(1, i);
            maxSkill(5, i);
            maxSkill(3, i);
        }

        // isAlive is set only after the stats and skills are written.
        FighterStats.isAlive[1] = true;
        FighterStats.isAlive[5] = true;
        FighterStats.isAlive[3] = true;

        // statsInitialized is set last.
        gameState.world.statsInitialized = true;
    }

    // Learns the fighter's i-th initial skill if missing, then raises it to level 10
    private static void maxSkill(int fighter, int i) {
        // learnSkill runs only when hasSkill reports the skill as absent.
        if (!SkillUtil.hasSkill(fighter, DataTable.skillIds[fighter][i])) {
            SkillUtil.learnSkill(fighter, DataTable.skillIds[fighter][i]);
        }
        // Raises one level per call until level 10; a skill already at 10 or above is left
        // unchanged. The loop only ends if upgradeSkill increases the level each call.
        while (SkillUtil.getSkillLevel(fighter, DataTable.skillIds[fighter][i]) < 10) {
            // findSkillSlot is looked up again on each pass through the loop.
            SkillUtil.upgradeSkill(fighter, SkillUtil.findSkillSlot(fighter, DataTable.skillIds[fighter][i]));
        }
    }

}
