package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Cutscene scripts: each setup method places casts and sets story flags, and its paired update
 * method is a state machine driven by _state___, advanced one step per frame when a condition
 * (dialog step, timer, scroll or move) reports done.
 */
public final class StoryScene extends SceneBase {

    private void setupPrologue() {
        setCastCount(getCastCountInScene(9, 2));
        setSceneOffset(-68, -320);
        addCastAtLibrary(1, 230, 503, 5);
        addCastAtLibrary(2, 170, 503, 5);
        addCastAtLibrary(3, 200, 463, 4);
        addCasts(new String[]{"/other/che"}, new int[][]{{170, 471}}, new boolean[1]);
        casts[0].setAction(11);

        GameState.session.prologueStarted = true;

        setPartyMembers(new int[]{0, 1, 5});

        Inventory.consume("29");
        Inventory.consume("54");

        GameState.sceneScriptData.digForest[0].cleared = true;
        GameState.sceneScriptData.digForest[1].cleared = true;
    }

    /**
     * Per-frame script for the prologue cutscene. States that wait on a dialog step keep rendering
     * until the step is reached; states that wait on movement or timers return without rendering
     * here.
     */
    private void updateScriptedCutscene(Graphics g) {

        switch (_state___) {
            case 0:
                if (dialogStep == 5) {
                    _state___ = 1;
                } else {
                    renderObjects(g);
                }
                break;
            case 1:

                // Both casts walk toward the same target each frame, but only cast 1 arriving
                // advances the state, so cast 2 is assumed to arrive no later.
                moveCastsToPosition(2, 473);

                if (moveCastsToPosition(1, 473)) {
                    setCastAction(1, 6);
                    setCastAction(2, 7);
                    _state___ = 2;
                }
                break;
            case 2: {
                if (dialogStep == 12) {
                    // Hiding cast 2 and setting the leading cast moving begins the swap in which
                    // the leading cast takes that character's place for the walk.
                    _state___ = 3;
                    setCastVisible(2, false);
                    casts[0].moving = true;
                } else {
                    renderObjects(g);
                }
            }
            break;
            case 3:
                if (waitTime(40)) {
                    casts[0].moving = false;
                    // Each time the leading cast reappears it is snapped to a fixed spot so the
                    // next step starts from a known position no matter where the walk ended.
                    casts[0].setPosition(162, 151);
                    setCastVisible(2, true);
                    casts[0].setAction(2);
                    _state___ = 4;
                }
                break;
            case 4:
                if (waitTime(20)) {
                    setCastVisible(1, false);
                    casts[0].moving = true;
                    _state___ = 5;
                }
                break;
            case 5:
                if (waitTime(40)) {
                    casts[0].moving = false;
                    casts[0].setAction(11);
                    setCastVisible(1, true);
                    casts[0].setPosition(102, 151);
                    _state___ = 6;
                }
                break;
            case 6: {
                if (dialogStep == 16) {
                    setCastAction(3, 7);
                    _state___ = 7;
                } else {
                    renderObjects(g);
                }
            }
            break;
            case 7:
                if (waitTime(10)) {
                    setCastAction(1, 7);
                    setCastAction(2, 7);
                    _state___ = 8;
                }
                break;
            case 8:
                // Scrolling to -240 and back to -68 pans the view away and returns it to the
                // prologue's starting offset set in setupPrologue.
                if (scrollSceneToLeft(-240)) {
                    _state___ = 9;
                }
                break;
            case 9:
                if (waitTime(20)) {
                    _state___ = 10;
                }
                break;
            case 10:
                if (scrollSceneToLeft(-68)) {
                    setCastAction(1, 6);
                    setCastAction(2, 7);
                    setCastAction(3, 4);
                    _state___ = 11;
                }
                break;
            case 11: {
                if (dialogStep == 18) {
                    setCastVisible(2, false);
                    casts[0].moving = true;
                    _state___ = 12;
                } else {
                    renderObjects(g);
                }
            }
            break;
            case 12: {
                // The scroll is called twice per frame, so the pan moves at double speed; the
                // second call's result decides when the state advances.
                scrollSceneToLeft(-240);
                if (scrollSceneToLeft(-240)) {
                    _state___ = 13;
                    casts[0].setAction(11);
                }
            }
            break;
            case 13: {
                // States 13 to 15 walk the leading cast along a path by shifting the scene one
                // moveStep at a time until each coordinate threshold is passed; the new action is
                // set on arrival to face the next leg.
                if (casts[0].x < 115) {
                    shiftScene(0, GameConfig.moveStep, 0);
                } else {
                    casts[0].setAction(12);
                    _state___ = 14;
                }
            }
            break;
            case 14: {
                if (casts[0].y < 266) {
                    shiftScene(0, 0, GameConfig.moveStep);
                } else {
                    casts[0].setAction(11);
                    _state___ = 15;
                }
            }
            break;
            case 15: {
                if (casts[0].x < 159) {
                    shiftScene(0, GameConfig.moveStep, 0);
                } else {
                    casts[0].setAction(13);
                    _state___ = 16;
                }
            }
            break;
            case 16:
                if (waitTime(20)) {
                    casts[0].moving = false;
                    // Cast 2 is re-added at a far position below and then walks up to y 558 in the
                    // next state, making it enter from off screen.
                    addCastAtLibrary(2, 406, 591, 5);
                    setCastVisible(2, true);
                    _state___ = 17;
                }
                break;
            case 17: {
                if (moveCastsToPosition(2, 558)) {
                    _state___ = 18;
                }
            }
            break;
            case 18: {
                // This waits on dialog step 18, the same step that already ended state 11, so the
                // wait ends on the first frame unless the dialog was reset; the stone flag is set
                // here on reaching it.
                if (dialogStep == 18) {
                    GameState.session.riverSideStoneArray[8] = true;
                    _state___ = 19;
                } else {
                    renderObjects(g);
                }
            }
            break;
            case 19: {
                if (dialogStep == 19) {
                    _state___ = 20;
                } else {
                    renderObjects(g);
                }
            }
            break;
            case 20:
                if (waitTime(10)) {
                    setCastVisible(2, false);
                    casts[0].setPosition(167, 235);
                    casts[0].moving = true;
                    _state___ = 21;
                }
                break;
            case 21: {
                // States 21 to 25 retrace the earlier path in reverse (up, left, up, then scroll
                // back to -68) to return the leading cast to where the walk began.
                if (casts[0].y > 216) {
                    shiftScene(0, 0, -GameConfig.moveStep);
                } else {
                    casts[0].setAction(14);
                    _state___ = 22;
                }
            }
            break;
            case 22: {
                if (casts[0].x > 115) {
                    shiftScene(0, -GameConfig.moveStep, 0);
                } else {
                    casts[0].setAction(13);
                    _state___ = 23;
                }
            }
            break;
            case 23: {
                if (casts[0].y > 151) {
                    shiftScene(0, 0, -GameConfig.moveStep);
                } else {
                    casts[0].setAction(14);
                    _state___ = 24;
                }
            }
            break;
            case 24:
                scrollSceneToLeft(-68);
                if (scrollSceneToLeft(-68)) {
                    _state___ = 25;
                }
                break;
            case 25:
                // On arrival at x 102 walking stops and cast 2 is placed back beside it at 170,
                // 471 facing a new action, completing the return.
                if (casts[0].x > 102) {
                    shiftScene(0, -GameConfig.moveStep, 0);
                } else {
                    casts[0].moving = false;
                    casts[0].setAction(2);
                    addCastAtLibrary(2, 170, 471, 6);
                    setCastVisible(2, true);
                    _state___ = 26;
                }
                break;
            case 26:
                if (waitTime(10)) {
                    setCastAction(2, 7);
                    casts[0].setPosition(162, 151);
                    _state___ = 27;
                }
                break;
            case 27:
                if (waitTime(10)) {
                    casts[0].moving = true;
                    setCastVisible(1, false);
                    _state___ = 28;
                }
                break;
            case 28:
                if (waitTime(15)) {
                    casts[0].setAction(3);
                    _state___ = 29;
                }
                break;
            case 29:
                // Same double-call scroll as above, here to -190 before the second trip downward.
                scrollSceneToLeft(-190);
                if (scrollSceneToLeft(-190)) {
                    casts[0].setAction(0);
                    _state___ = 30;
                }
                break;
            case 30:
                if (casts[0].y < 266) {
                    shiftScene(0, 0, GameConfig.moveStep);
                } else {
                    casts[0].setAction(7);
                    _state___ = 31;
                }
                break;
            case 31:
                scrollSceneToLeft(-240);
                if (scrollSceneToLeft(-240)) {
                    _state___ = 32;
                }
                break;
            case 32:
                // Second trip ends further right than the first, at x 208, where cast 1 is brought
                // in from below.
                if (casts[0].x < 208) {
                    shiftScene(0, GameConfig.moveStep, 0);
                } else {
                    casts[0].setAction(1);
                    _state___ = 33;
                }
                break;
            case 33:
                if (waitTime(20)) {
                    casts[0].moving = false;
                    addCastAtLibrary(1, 450, 591, 5);
                    setCastVisible(1, true);
                    _state___ = 34;
                }
                break;
            case 34:
                if (moveCastsToPosition(1, 558)) {
                    // Stone flag 7 is set only once cast 1 has reached y 558, after the flag 8 set
                    // on the first trip.
                    GameState.session.riverSideStoneArray[7] = true;
                    _state___ = 35;
                }
                break;
            case 35: {
                if (dialogStep == 20) {
                    _state___ = 36;
                } else {
                    renderObjects(g);
                }
            }
            break;
            case 36:
                if (waitTime(10)) {
                    setCastVisible(1, false);
                    // The leading cast restarts from 210, 238 and climbs back; the y 216 and 151
                    // thresholds match the first return path.
                    casts[0].setPosition(210, 238);
                    casts[0].moving = true;
                    _state___ = 37;
                }
                break;
            case 37: {
                if (casts[0].y > 216) {
                    shiftScene(0, 0, -GameConfig.moveStep);
                } else {
                    casts[0].setAction(2);
                    _state___ = 38;
                }
            }
            break;
            case 38:
                scrollSceneToLeft(-160);
                if (scrollSceneToLeft(-160)) {
                    casts[0].setAction(1);
                    _state___ = 39;
                }
                break;
            case 39:
                if (casts[0].y > 151) {
                    shiftScene(0, 0, -GameConfig.moveStep);
                } else {
                    casts[0].setAction(2);
                    _state___ = 40;
                }
                break;
            case 40:
                scrollSceneToLeft(-68);
                if (scrollSceneToLeft(-68)) {
                    _state___ = 41;
                }
                break;
            case 41:
                // Unlike the first return this stops at x 162, and cast 1 is re-added at 230, 470
                // facing action 6.
                if (casts[0].x > 162) {
                    shiftScene(0, -GameConfig.moveStep, 0);
                } else {
                    casts[0].moving = false;
                    addCastAtLibrary(1, 230, 470, 6);
                    setCastVisible(1, true);
                    _state___ = 42;
                }
                break;
            case 42:
                if (waitTime(10)) {
                    _state___ = 43;
                }
                break;
            case 43:
                // State 43 waits for renderObjects to report done before fading out, so the last
                // frame of the scene is drawn first.
                if (renderObjects(g)) {
                    _state___ = 44;
                }
                break;
            case 44:
                if (Fader.fadeOut(g)) {
                    // sceneEnded is set on each frame once fadeOut reports done; the machine does
                    // not advance past state 44.
                    GameState.sceneEnded = true;
                }
                break;
        }
    }

    /**
     * Sets up the scene that opens with the narration line, at zero offset with three casts
     * clustered near 124, 190.
     */
    private void showOpeningText() {
        setCastCount(getCastCountInScene(6, 1));
        setSceneOffset(0, 0);
        addCastAtLibrary(1, 104, 200, 5);
        addCastAtLibrary(2, 144, 200, 5);
        addCastAtLibrary(3, 124, 183, 4);
        setNarration(new String[]{"一炷香的时间后……"});
        // State is reset after the casts are placed so the update method starts from state 0.
        resetSceneState();

        setPartyMembers(new int[]{0, 1, 5});
    }

    /**
     * Per-frame script for the opening: dialog, a fade to the narration text, fade back in, then
     * two camera pans gated on dialog steps.
     */
    private void updateOpeningScene(Graphics g) {
        switch (_state___) {
            case 0:
                if (dialogStep == 1) {
                    _state___ = 1;
                } else {
                    renderObjects(g);
                }
                break;
            case 1:
                if (waitTime(5)) {
                    _state___ = 2;
                }
                break;
            case 2:
                if (changeCastTarget(-3)) {
                    _state___ = 3;
                }
                break;
            case 3:
                if (waitTime(10)) {
                    _state___ = 4;
                }
                break;
            case 4:
                if (Fader.fadeOut(g)) {
                    // showingText is raised only after the fade-out finishes, so the narration is
                    // drawn on a dark screen, and is cleared as soon as the narration completes.
                    GameState.showingText = true;
                    _state___ = 5;
                }
                break;
            case 5:
                if (showNarration(g)) {
                    GameState.showingText = false;
                    _state___ = 6;
                }
                break;
            case 6:
                if (Fader.fadeIn(g)) {
                    _state___ = 7;
                }
                break;
            case 7:
                if (runSceneEffect(-3)) {
                    _state___ = 8;
                }
                break;
            case 8:
                if (dialogStep == 6) {
                    _state___ = 9;
                } else {
                    renderObjects(g);
                }
                break;
            case 9:
                // Pans the view 240 to the left while dialog step 6 plays out, then back to 0, 0
                // after step 7.
                if (moveScene(-240, 0)) {
                    _state___ = 10;
                }
                break;
            case 10:
                if (dialogStep == 7) {
                    _state___ = 11;
                } else {
                    renderObjects(g);
                }
                break;
            case 11:
                if (moveScene(0, 0)) {
                    _state___ = 12;
                }
                break;
            case 12:
                if (renderObjects(g)) {
                    _state___ = 13;
                }
                break;
            case 13:
                if (Fader.fadeOut(g)) {
                    GameState.sceneEnded = true;
                }
                break;
        }
    }

    /**
     * Unlike showOpeningText this leaves _state___ as is and turns showingText on immediately, so
     * updateChapterText starts by showing the narration.
     */
    private void showThreeDaysText() {
        setCastCount(getCastCountInScene(5, 2));
        setSceneOffset(-84, -10);
        addCastAtLibrary(2, 224, 216, 5);
        addCastAtLibrary(1, 244, 236, 5);
        addCastAtLibrary(3, 234, 166, 4);
        setNarration(new String[]{"三日前……"});
        GameState.showingText = true;
    }

    private void updateChapterText(Graphics g) {
        switch (_state___) {
            case 0:
                if (showNarration(g)) {
                    GameState.showingText = false;
                    _state___ = 1;
                }
                break;
            case 1:
                if (Fader.fadeIn(g)) {
                    _state___ = 2;
                }
                break;
            case 2:
                if (renderObjects(g)) {
                    _state___ = 3;
                }
                break;
            case 3:
                if (Fader.fadeOut(g)) {
                    setNarration(new String[]{"周雨秀与李峤接了教主密令，由身为应天教护法的王胤昌带领，下山偷袭锦山派前锋营寨。"});
                    GameState.showingText = true;
                    _state___ = 4;
                }
                break;
            case 4:
                // The second narration is set during the fade-out; state 5 then switches scenes
                // every frame it is reached.
                if (showNarration(g)) {
                    _state___ = 5;
                }
                break;
            case 5:
                // switchScene is called before showingText is cleared, so the flag stays set until
                // the scene change has been requested.
                GameState.switchScene(6, 1);
                GameState.showingText = false;
                break;
        }
    }

    /**
     * The party members are written into slots 1 to 3 directly and then set again through
     * setPartyMembers with the same three ids.
     */
    private void setupChapterOne() {
        setSceneOffset(0, -320);
        setCastCount(getCastCountInScene(3, 2));
        GameState.session.party.setMember(1, 0);
        GameState.session.party.setMember(2, 1);
        GameState.session.party.setMember(3, 5);
        addCastAtLibrary(1, 116, 526, 5);
        addCastAtLibrary(3, 136, 506, 5);
        addCastAtLibrary(2, 156, 526, 5);
        resetSceneState();
        setPartyMembers(new int[]{0, 1, 5});
        setNarration(new String[]{"第一章",
                "应天奇计破重围",
                "锦山偷袭身先死"});

        GameState.showingText = true;
        addCasts(new String[]{"/xg/7"}, new int[][]{{160, 100}}, new boolean[]{true});

        // One effect with both flags off; updateCutsceneFade turns both on in state -5 when the
        // interlude begins.
        setEffects(new int[][]{{0, 97, 177, 191, 177}}, new boolean[][]{{false, false}});
    }

    private void updateCutsceneFade(Graphics g) {
        switch (_state___) {
            case 0:
                if (showChapterTitle(g)) {
                    GameState.showingText = false;
                    _state___ = 1;
                }
                break;
            case 1:
                if (Fader.fadeIn(g)) {
                    _state___ = 2;
                }
                break;
            case 2:
                if (dialogStep == 1) {
                    _state___ = 3;
                } else {
                    renderObjects(g);
                }
                break;
            case 3:
                if (focusCast(0)) {
                    _state___ = 4;
                }
                break;
            case 4:
                if (dialogStep == 16) {
                    // Casts 1 to 3 are hidden and re-added at new positions, the same positions
                    // setupChapterTwo uses, so the next scene starts where this one leaves them.
                    for (int i = 1; i < 4; i++) {
                        setCastVisible(i, false);
                    }
                    addCastAtLibrary(2, 144, 123, 4);
                    addCastAtLibrary(1, 117, 110, 4);
                    addCastAtLibrary(3, 171, 110, 4);

                    _state___ = -5;
                } else {
                    renderObjects(g);
                }
                break;

            // Negative states play a short interlude before the scene goes on at state 5
            case -5:
                // States -5 and -7 draw only the casts, while -6 draws nothing; each lasts 15
                // waits, giving a flash between the two.
                renderCasts(g);
                if (waitTime(15)) {
                    _state___ = -6;
                    setEffectFlag(0, 0, true);
                    setEffectFlag(0, 1, true);
                }
                break;
            case -6:
                if (waitTime(15)) {
                    _state___ = -7;
                }
                break;
            case -7:
                renderCasts(g);
                if (waitTime(15)) {
                    _state___ = 5;
                }
                break;
            case 5:
                if (runSceneEffect(-2)) {
                    setCastState(0, 5);
                    setCastState(1, 5);
                    _state___ = 6;
                }
                break;
            case 6:
                if (dialogStep == 17) {
                    _state___ = 7;
                } else {
                    renderObjects(g);
                }
                break;
            case 7:
                if (playAnimation(101, 1)) {
                    _state___ = 8;
                }
                break;
            case 8:
                if (dialogStep == 19) {
                    _state___ = 9;
                } else {
                    renderObjects(g);
                }
                break;
            case 9:
                if (runSceneEffect(-1)) {
                    _state___ = 10;
                }
                break;
            case 10:
                if (runSceneEffect(-3)) {
                    _state___ = 11;
                }
                break;
            case 11:
                // Animation 102 is played on every frame but only animation 100 finishing advances
                // the state, so 102 must not run longer than 100.
                playAnimation(102, 1);
                if (playAnimation(100, 1)) {
                    _state___ = 12;
                }
                break;
            case 12:
                if (renderObjects(g)) {
                    _state___ = 13;
                }
                break;
            case 13:
                if (Fader.fadeOut(g)) {
                    GameState.sceneEnded = true;
                    // chapterEnded is set together with sceneEnded, marking this fade as the end
                    // of chapter one.
                    GameState.chapterEnded = true;
                }
                break;

        }
    }

    private void setupChapterTwo() {
        setCastCount(getCastCountInScene(4, 2));
        setSceneOffset(0, 0);
        addCastAtLibrary(2, 144, 123, 4);
        addCastAtLibrary(1, 117, 110, 4);
        addCastAtLibrary(3, 171, 110, 4);
        resetSceneState();

        setPartyMembers(new int[]{0, 1, 5});
        // Adds items "0" and "1" ten times each, one call per unit.
        for (int i = 0; i < 10; i++) {
            Inventory.addItem("0");
            Inventory.addItem("1");
        }
    }

    /**
     * Per-frame script for the battle intro: three scrolls, cast moves, two target changes gated
     * on dialog, then the narration and a switch to scene 10.
     */
    private void updateBattleIntro(Graphics g) {
        switch (_state___) {
            case 0:
                if (dialogStep == 2) {
                    _state___ = 1;
                } else {
                    renderObjects(g);
                }
                break;
            case 1:
                if (scrollFromLeftToRight(1, 0)) {
                    _state___ = 2;
                }
                break;
            case 2:
                if (scrollFromLeftToRight(0, 0)) {
                    _state___ = 3;
                }
                break;
            case 3:
                if (scrollFromLeftToRight(0, 1)) {
                    setCastAction(3, 6);
                    _state___ = 4;
                }
                break;
            case 4:
                if (dialogStep == 3) {
                    setCastAction(1, 7);
                    setCastAction(2, 5);
                    _state___ = 5;
                } else {
                    renderObjects(g);
                }
                break;
            case 5:
                if (dialogStep == 5) {
                    _state___ = 6;
                } else {
                    renderObjects(g);
                }
                break;
            case 6:
                // Casts 1 and 3 are moved every frame but only cast 2 reaching width 170 advances,
                // so the others are expected to arrive first.
                followCastToWidth(1, 157);
                followCastToWidth(3, 157);
                if (followCastToWidth(2, 170)) {
                    _state___ = 7;
                }
                break;
            case 7:
                if (dialogStep == 14) {
                    _state___ = 8;
                } else {
                    renderObjects(g);
                }
                break;
            case 8:
                if (changeCastTarget(2)) {
                    _state___ = 9;
                }
                break;
            case 9:
                if (changeCastTarget(3)) {
                    // The negative state sits between 9 and 10 to wait for dialog step 15 before
                    // setting final actions.
                    _state___ = -10;
                }
                break;
            case -10:
                if (dialogStep == 15) {
                    setCastAction(1, 7);
                    setCastAction(2, 7);
                    setCastAction(3, 6);
                    _state___ = 10;
                } else {
                    renderObjects(g);
                }
                break;
            case 10:
                if (renderObjects(g)) {
                    _state___ = 11;
                }
                break;
            case 11:
                if (Fader.fadeOut(g)) {
                    setNarration(new String[]{"应天教，盛行于中原一带，拜轩辕黄帝。原本只是逃难之民与征伐边疆的残兵败将聚集以自保，经过多年辗转生发蔚然成势。以救济苍生匡扶天道为号，日渐势大，终为江湖名门正派所忌，指为“魔教”。"});
                    GameState.showingText = true;
                    _state___ = 12;
                }
                break;
            case 12:
                if (showNarration(g)) {
                    _state___ = 13;
                }
                break;
            case 13:
                GameState.switchScene(10, 1);
                GameState.showingText = false;
                break;
        }
    }


    /**
     * Clears the stored x and y of fighter i; used before its stats are reset.
     */
    private static void resetOffset(int i) {
        FighterStats.x[i] = 0;
        FighterStats.y[i] = 0;
    }

    /**
     * Fighters 1, 5 and 3 are reset, given fixed stats, have six initial skills raised to level 10
     * and are marked alive; the session flag records that this has run.
     */
    private void initTileTables() {
        resetOffset(1);
        resetOffset(5);
        resetOffset(3);
        FighterStats.setStats(1, 60, 99999, 3260, 1530, 8000, 4600, 0, 200, 0, 0,
                0, 100, 15, 20, 0, 0, 0);
        FighterStats.setStats(5, 60, 99999, 3200, 1400, 8500, 4800, 0, 200, 0, 0,
                0, 100, 15, 20, 0, 0, 0);
        FighterStats.setStats(3, 60, 99999, 2800, 1400, 7500, 3700, 0, 200, 0, 0,
                0, 100, 15, 20, 0, 0, 0);

        // Six initial skills per fighter are processed, so DataTable.initialSkills for ids 1, 5
        // and 3 must hold at least six entries.
        for (int i = 0; i < 6; i++) {
            fillItemStock(1, i);
            fillItemStock(5, i);
            fillItemStock(3, i);
        }

        FighterStats.isAlive[1] = true;
        FighterStats.isAlive[5] = true;
        FighterStats.isAlive[3] = true;

        GameState.session.statsInitialized = true;
    }

    // Learns the fighter's i-th initial skill if missing, then raises it to level 10
    private static void fillItemStock(int xth, int i) {
        if (!SkillUtil.hasSkill(xth, DataTable.initialSkills[xth][i])) {
            SkillUtil.learnSkill(xth, DataTable.initialSkills[xth][i]);
        }
        // Raises one level per call until level 10; a skill already at 10 or above is left
        // unchanged. The loop only ends if raiseSkillLevel increases the level each call.
        while (SkillUtil.getSkillLevel(xth, DataTable.initialSkills[xth][i]) < 10) {
            SkillUtil.raiseSkillLevel(xth, SkillUtil.findSkillSlot(xth, DataTable.initialSkills[xth][i]));
        }
    }
}
