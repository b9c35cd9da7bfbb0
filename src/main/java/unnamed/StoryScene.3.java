package unnamed;

import javax.microedition.lcdui.Graphics;

// =================================
// 剧情场景类
// =================================
public final class StoryScene extends SceneBase {

        // -------------------------------------------------
        // FSM per scene
        // -------------------------------------------------

        private void updateStage1(Graphics graphics) {
                // Each update method is a per-frame state machine. A state returns early until its
                // condition holds, then sets the next state. The waits on progress only call
                // updateDialogue while the target line has not been reached. On the frame it
                // matches, the state changes and the dialogue is not advanced. Any state with no
                // case falls to default and does nothing, so a wrong state value stalls the scene
                // without an error.
                switch (state) {
                        case 0:
                                if (progress == 7) {
                                        state = 1;
                                } else {
                                        updateDialogue(graphics);
                                }
                                // This break has the same effect as the returns used elsewhere,
                                // because nothing follows the switch.
                                break;
                        case 1:
                                if (isTimerDone(0)) {
                                        state = 2;
                                }
                                return;
                        case 2:
                                if (updateDialogue(graphics)) {
                                        state = 3;
                                }
                                return;
                        case 3:
                                // The last state never leaves itself. Once fadeOut reports done,
                                // sceneFinished is set again on every frame until the caller moves
                                // away from this scene.
                                if (fader.fadeOut(graphics)) {
                                        gameState.sceneFinished = true;
                                }
                                return;

                        default:
                                return;
                }
        }

        /**
         * The setup methods follow one layout pattern. They set the camera offset, show a loaded
         * sprite set, place sprites 1 to 3 at map coordinates with a last argument, and select
         * which entries to show. finishLayout is called before or after the final showSprites
         * depending on the scene, and some scenes leave it out.
         */
        private void setupStage1() {
                setCameraOffset(-80, 0);
                showSprites(loadSpriteSet(56, 4));
                {
                        addSprite(1, 232, 204, 5);
                        addSprite(2, 212, 224, 5);
                        addSprite(3, 252, 224, 5);
                        finishLayout();
                }
                showDialogue(new String[] {
                    "一刻钟后，几人感觉休息的差不多了，此时王胤昌率众弟子也刚好回到了守备营寨。"
                });
                {
                        // The indices 1, 2, 3 and 5 refer to the same numbering used by
                        // showSprites and addSprite in this class.
                        final int[] spritesToShow = {1, 2, 3, 5};
                        showSprites(spritesToShow);
                }
        }

        /**
         * This state machine has two fades. The first in state 9 hides a rearrangement of the
         * scene, and the second in state 16 leaves it through gotoScene(15, 1) rather than
         * sceneFinished.
         */
        private void updateStage2(Graphics graphics) {
                switch (state) {
                case 0:
                        if (progress == 11) {
                                setSpriteFrame(1, 4);
                                state = 1;
                        } else {
                                updateDialogue(graphics);
                        }
                        return;
                case 1:
                        if (progress == 16) {
                                setSpriteFrame(1, 5);
                                state = 2;
                        } else {
                                updateDialogue(graphics);
                        }
                        return;
                case 2:
                        if (progress == 18) {
                                state = 3;
                        } else {
                                updateDialogue(graphics);
                        }
                        return;
                // States 3 to 7 chain waits on sprite frames, in the order (2,0), (1,0), (1,1),
                // (0,0), (0,1). Each check only runs after the previous one has passed.
                case 3:
                        if (isSpriteFrame(2, 0)) {
                                state = 4;
                        }
                        return;
                case 4:
                        if (isSpriteFrame(1, 0)) {
                                state = 5;
                        }
                        return;
                case 5:
                        if (isSpriteFrame(1, 1)) {
                                state = 6;
                        }
                        return;
                case 6:
                        if (isSpriteFrame(0, 0)) {
                                state = 7;
                        }
                        return;
                case 7:
                        if (isSpriteFrame(0, 1)) {
                                setSpriteFrame(1, 4);
                                state = 8;
                        }
                        return;
                case 8:
                        if (progress == 20) {
                                state = 9;
                        } else {
                                updateDialogue(graphics);
                        }
                        return;
                // The screen is forced black before the sprites are enabled and the frame is set,
                // so these changes are never drawn mid-fade. State 10 clears the black screen and
                // state 11 fades back in.
                case 9:
                        if (fader.fadeOut(graphics)) {
                                gameState.blackScreen = true;
                                setSpriteEnabled(0, 0, true);
                                setSpriteEnabled(0, 1, true);
                                setSpriteEnabled(1, 0, true);
                                setSpriteEnabled(1, 1, true);
                                setSpriteEnabled(2, 0, true);
                                setSpriteFrame(1, 5);
                                state = 10;
                        }
                        return;
                case 10:
                        if (isFadeOutDone(graphics)) {
                                gameState.blackScreen = false;
                                state = 11;
                        }
                        return;
                case 11:
                        if (fader.fadeIn(graphics)) {
                                state = 12;
                        }
                        return;
                case 12:
                        if (progress == 41) {
                                state = 13;
                        } else {
                                updateDialogue(graphics);
                        }
                        return;
                // The three sprites take frame 4 together here and switch to frame 5 together at
                // progress 45.
                case 13:
                        if (isCounterAt(3, 0)) {
                                setSpriteFrame(1, 4);
                                setSpriteFrame(2, 4);
                                setSpriteFrame(3, 4);
                                state = 14;
                        }
                        return;
                case 14:
                        if (progress == 45) {
                                setSpriteFrame(1, 5);
                                setSpriteFrame(2, 5);
                                setSpriteFrame(3, 5);
                                state = 15;
                        } else {
                                updateDialogue(graphics);
                        }
                        return;
                case 15:
                        if (updateDialogue(graphics)) {
                                state = 16;
                        }
                        return;
                case 16:
                        if (fader.fadeOut(graphics)) {
                                gameState.gotoScene(15, 1);
                        }
                        return;

                default:
                        return;
                }
        }

        /**
         * Sprite 3 is placed, but only entries 1 and 2 are passed to showSprites.
         */
        private void setupStage2() {
                setCameraOffset(-210, -320);
                showSprites(loadSpriteSet(52, 1));
                {
                        addSprite(1, 372, 524, 5);
                        addSprite(2, 352, 540, 5);
                        addSprite(3, 392, 540, 5);
                }
                {
                        final int[] spritesToShow = {1, 2};
                        showSprites(spritesToShow);
                }
        }

        private void updateStage3(Graphics graphics) {
                switch (state) {
                case 0:
                        if (updateDialogue(graphics)) {
                                state = 1;
                        }
                        return;
                case 1:
                        if (fader.fadeOut(graphics)) {
                                gameState.sceneFinished = true;
                        }
                        return;

                default:
                        return;
                }
        }

        /**
         * The offsets move each sprite 4 right and 4 up from its base position. For example, 216 +
         * 4 and 200 - 4 give (220, 196).
         */
        private void setupStage3() {
                setCameraOffset(-88, 0);
                showSprites(loadSpriteSet(53, 1));
                {
                        addSprite(1, 216 + 4, 200 - 4, 5);
                        addSprite(2, 196 + 4, 222 - 4, 5);
                        addSprite(3, 236 + 4, 222 - 4, 5);
                        final int[] spritesToShow = {1, 2, 3};
                        showSprites(spritesToShow);
                }
                finishLayout();
        }

        /**
         * Dialogue runs in segments. It pauses at line 1 for counter (2, 2) and at line 7 for
         * counter (1, 0) and event 10.
         */
        private void updateStage4(Graphics graphics) {
            switch (state) {
                case 0:
                    if (progress == 1) {
                        state = 1;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                case 1:
                    if (isCounterAt(2, 2)) {
                        state = 2;
                    }
                    return;
                case 2:
                    if (progress == 7) {
                        state = 3;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                case 3:
                    if (isCounterAt(1, 0)) {
                        state = 4;
                    }
                    return;
                case 4:
                    if (isEventDone(10)) {
                        setSpriteFrame(1, 4);
                        setSpriteFrame(2, 4);
                        setSpriteFrame(3, 4);
                        state = 5;
                    }
                    return;
                case 5:
                    if (updateDialogue(graphics)) {
                        state = 6;
                    }
                    return;
                case 6:
                    if (fader.fadeOut(graphics)) {
                        gameState.sceneFinished = true;
                    }
                    return;

                default:
                    return;
            }
        }

        /**
         * Unit 7 is enabled for frames 0 and 1 before finishLayout, so both are part of the
         * finished layout.
         */
        private void setUpSceneFour() {
            setCameraOffset(-212, -320);
            showSprites(loadSpriteSet(54, 1));
            {
                addSprite(1, 360, 524, 4);
                addSprite(2, 340, 504, 4);
                addSprite(3, 380, 504, 4);
                {
                    final int eventUnit = 7;
                    final int frameIndex = 0;
                    final boolean visible = true;
                    setSpriteEnabled(eventUnit, frameIndex, visible);
                }
                {
                    final int eventUnit = 7;
                    final int frameIndex = 1;
                    final boolean visible = true;
                    setSpriteEnabled(eventUnit, frameIndex, visible);
                }
                finishLayout();
                {
                    final int[] spritesToShow = {1, 2};
                    showSprites(spritesToShow);
                }
            }

            // Each entry in the image list pairs a path, a position and a flag by index. Here
            // there is a single image "/xg/7" at (160, 100).
            showImages(new String[] {
                "/xg/" + 7
            }, new int[][] {
                {160, 100},
            }, new boolean[] {true});

            // The hit-area row starts with 0, followed by x, y pairs. Eight numbers after the 0
            // make four pairs, which matches the boolean[4] row. A new boolean[4] starts with all
            // entries false.
            setHitAreas(new int[][] {
                new int[] {0, 288, 479, 432, 479, 307, 529, 413, 529},
            }, new boolean[][] {
                new boolean[4],
            });
        }

        /**
         * The negative states form one detour that leaves at state 2 and re-enters at state 3. The
         * path is 2, -3, -4, -5, -6, -7, 3. Each step waits for event 15, so the event has to
         * report completion five times in a row for the flow to get through.
         */
        private void updateStage5(Graphics graphics) {
            switch (state) {
                // This is the last detour step. It returns to the forward sequence at 3, not at 2,
                // so the dialogue wait in state 2 is not repeated.
                case -7:
                    drawBackground(graphics);

                    if (isEventDone(15)) {
                        state = 3;
                    }
                    return;
                case -6:
                    if (isEventDone(15)) {
                        state = -7;
                    }
                    return;
                // Flags 0/2 and 0/3 are set here, one detour step after 0/0 and 0/1 in state -3.
                // The two pairs are therefore raised on different frames.
                case -5:
                    drawBackground(graphics);

                    if (isEventDone(15)) {
                        state = -6;
                        setFlag(0, 2, true);
                        setFlag(0, 3, true);
                    }
                    return;
                case -4:
                    if (isEventDone(15)) {
                        state = -5;
                    }
                    return;
                case -3:
                    drawBackground(graphics);

                    if (isEventDone(15)) {
                        state = -4;
                        setFlag(0, 0, true);
                        setFlag(0, 1, true);
                    }
                    return;
                case 0:
                    if (progress == 1) {
                        state = 1;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                // The calls for 101 and 102 run every frame, but their results are ignored. Only
                // the result for 100 decides when the state moves on.
                case 1:
                    checkVar(102, 1);
                    checkVar(101, 1);
                    if (checkVar(100, 1)) {
                        state = 2;
                    }
                    return;
                case 2:
                    if (progress == 3) {
                        state = -3;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                case 3:
                    if (isCounterAt(1, 0)) {
                        state = 4;
                    }
                    return;
                case 4:
                    if (isCounterAt(2, 0)) {
                        state = 5;
                    }
                    return;
                case 5:
                    if (isCounterAt(0, 1)) {
                        state = 6;
                    }
                    return;
                case 6:
                    if (isCounterAt(0, 0)) {
                        state = 7;
                    }
                    return;
                case 7:
                    if (isCounterAt(0, 2)) {
                        state = 8;
                    }
                    return;
                // Frames, variable 7 and the state all change on the single frame when progress
                // reaches 5. On that frame the dialogue is not advanced.
                case 8:
                    if (progress == 5) {
                        {
                            setSpriteFrame(1, 13);
                            setSpriteFrame(2, 13);
                            setSpriteFrame(3, 13);
                        }
                        setVar(7, 5);
                        state = 9;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                case 9:
                    if (updateDialogue(graphics)) {
                        state = 10;
                    }
                    return;
                case 10:
                    if (fader.fadeOut(graphics)) {
                        gameState.sceneFinished = true;
                        gameState.altEnding = true;
                    }
                    return;

                default:
                    return;
            }
        }

        private void setupStage4() {
            setCameraOffset(-212, -320);
            showSprites(loadSpriteSet(55, 2));
            {
                addSprite(1, 360, 484, 5);
                addSprite(2, 340, 504, 5);
                addSprite(3, 380, 504, 5);
                finishLayout();
            }
            {
                final int[] spritesToShow = {1, 2, 3};
                showSprites(spritesToShow);
            }
        }

        private void updateStage6(Graphics graphics) {
            switch (state) {
                case 0:
                    if (progress == 5) {
                        state = 1;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                case 1:
                    if (isCounterAt(4, 0)) {
                        setSpriteFrame(1, 4);
                        state = 2;
                    }
                    return;
                case 2:
                    if (isEventDone(8)) {
                        setSpriteFrame(2, 4);
                        setSpriteFrame(3, 4);
                        final int index = 4;
                        setVar(3, index);
                        state = 3;
                    }
                    return;
                case 3:
                    if (updateDialogue(graphics)) {
                        state = 4;
                    }
                    return;
                case 4:
                    if (fader.fadeOut(graphics)) {
                        gameState.sceneFinished = true;
                    }
                    return;

                default:
                    return;
            }
        }

        /**
         * Party slots 1 to 3 are set before the layout is built. The black screen set below stays
         * on until some update step clears it.
         */
        private void setupStage5() {
            gameState.world.party.setSlot(1, 1);
            gameState.world.party.setSlot(2, 2);
            gameState.world.party.setSlot(3, 3);
            setCameraOffset(-80, -10);
            showSprites(loadSpriteSet(51, 2));
            {
                addSprite(1, 224, 216, 5);
                addSprite(2, 204, 236, 5);
                addSprite(3, 244, 236, 5);
            }
            // The three strings are the lines of the chapter card. An update step draws them with
            // drawIntroDone while the screen is black.
            showDialogue(new String[] {
                "第三章", "急如星火踏连营", "大道无形扶众生"
            });

            gameState.blackScreen = true;

            {
                final int[] spritesToShow = {1, 2, 3};
                showSprites(spritesToShow);
            }
            finishLayout();
        }

        /**
         * This machine starts on the black screen. It draws the intro, clears the black screen,
         * and then fades in. The order matters: clearing the black screen before the intro has
         * finished would show the scene behind the card.
         */
        private void updateStage7(Graphics graphics) {
            switch (state) {
                case 0:
                    if (drawIntroDone(graphics)) {
                        gameState.blackScreen = false;
                        state = 1;
                    }
                    return;
                case 1:
                    if (fader.fadeIn(graphics)) {
                        state = 2;
                    }
                    return;
                case 2:
                    if (isCounterAt(2, 0)) {
                        state = 3;
                    }
                    return;
                case 3:
                    if (progress == 1) {
                        state = 4;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                case 4:
                    if (isCounterAt(3, 0)) {
                        state = 5;
                    }
                    return;
                case 5:
                    if (progress == 15) {
                        state = 6;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                // Actors 0 to 4 are deactivated while the screen is faded out, so the fade-in in
                // state 7 shows the scene without them.
                case 6:
                    if (fader.fadeOut(graphics)) {
                        for (int i = 0; i < 5; i++) {
                            gameState.actors.setActive(i, false);
                        }
                        {
                            setSpriteFrame(1, 4);
                        }
                        state = 7;
                    }
                    return;

                case 7:
                    if (fader.fadeIn(graphics)) {
                        state = 8;
                    }
                    return;

                case 8:
                    if (updateDialogue(graphics)) {
                        state = 9;
                    }
                    return;
                case 9:
                    if (fader.fadeOut(graphics)) {
                        gameState.sceneFinished = true;
                    }
                    return;

                default:
                    return;
            }
        }

        private void setUpSceneFourA() {
            setCameraOffset(-128, -289);
            showSprites(loadSpriteSet(48, 1));
            {
                addSprite(1, 252, 500, 5);
                {
                    final int[] spritesToShow = {0};
                    showSprites(spritesToShow);
                }
            }
        }

        private void updateStage8(Graphics graphics) {
            switch (state) {
                case 0:
                    if (updateDialogue(graphics)) {
                        state = 1;
                    }
                    return;
                case 1:
                    if (fader.fadeOut(graphics)) {
                        gameState.sceneFinished = true;
                    }
                    return;

                default:
                    return;
            }
        }

        /**
         * This scene loads sprite set 49 and shows entries 0 and 1. Its single hit area has four
         * points, all starting false.
         */
        private void setupStage6Alt() {
            setCameraOffset(-110, 0);
            showSprites(loadSpriteSet(49, 3));
            {
                addSprite(1, 237, 224, 5);
                final int[] spritesToShow = {0, 1};
                showSprites(spritesToShow);
            }
            showImages(new String[] {
                "/xg/" + 2
            }, new int[][] {
                {160, 100},
            }, new boolean[] {true});

            setHitAreas(new int[][] {
                new int[] {0, 147, 190, 327, 190, 187, 240, 287, 240},
            }, new boolean[][] {
                new boolean[4],
            });
        }

        /**
         * This detour leaves at state 0 and comes back to state 1. The path is 0, -1, -2, -3, -4,
         * 1. The waits alternate between event 15, where the background is drawn, and event 20,
         * where nothing is drawn.
         */
        private void updateStage9(Graphics graphics) {
            switch (state) {
                case -4:
                    if (isEventDone(20)) {
                        state = 1;
                    }
                    return;
                case -3:
                    drawBackground(graphics);

                    if (isEventDone(15)) {
                        setFlag(0, 2, true);
                        setFlag(0, 3, true);
                        state = -4;
                    }
                    return;
                case -2:
                    if (isEventDone(20)) {
                        state = -3;
                    }
                    return;
                // Flags 0/0 and 0/1 go up here. Flags 0/2 and 0/3 go up two steps later in state
                // -3.
                case -1:
                    drawBackground(graphics);

                    if (isEventDone(15)) {
                        setFlag(0, 0, true);
                        setFlag(0, 1, true);
                        state = -2;
                    }
                    return;
                case 0:
                    if (progress == 2) {
                        state = -1;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                case 1:
                    if (checkFlag(0, 160)) {
                        state = 2;
                    }
                    return;
                case 2:
                    if (progress == 24) {
                        state = 3;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                case 3:
                    if (checkVar(0, 1)) {
                        state = 4;
                    }
                    return;
                case 4:
                    if (updateDialogue(graphics)) {
                        state = 5;
                    }
                    return;
                case 5:
                    if (fader.fadeOut(graphics)) {
                        gameState.sceneFinished = true;
                        gameState.altEnding = true;
                    }
                    return;

                default:
                    return;
            }
        }

        /**
         * The setup matches the scene above, with the same image and the same polygon, but all
         * four hit points start true. The sprite's last argument is 13 here instead of 5.
         */
        private void setupStage7Alt() {
            setCameraOffset(-110, 0);
            showSprites(loadSpriteSet(50, 2));
            {
                addSprite(1, 237, 204, 13);
            }

            showDialogue(new String[] {
                "武功之道，从拳脚，到内息，再到心神。",
                "世事纷扰，唯有参破道理，静心感悟，才能真正到达精深之境。",
                "好勇斗狠不是高手，心怀慈悲方为上乘。武功的境界永远在武功之外。",
                "正如圣人所言……", "仁者无敌。"
            });
            finishLayout();

            {
                final int[] spritesToShow = {0, 1};
                showSprites(spritesToShow);
            }
            showImages(new String[] {
                "/xg/" + 2
            }, new int[][] {
                {160, 100},
            }, new boolean[] {true});

            // Here the points are 147,190 / 327,190 / 187,240 / 287,240. That is four pairs,
            // matching the four booleans.
            setHitAreas(new int[][] {
                new int[] {0, 147, 190, 327, 190, 187, 240, 287, 240},
            }, new boolean[][] {
                {true, true, true, true},
            });
        }

        /**
         * The detour through -1 clears all four flags at 0/0 to 0/3. It is the reverse of the flag
         * raising in the other scenes, and it returns to the main sequence at state 1.
         */
        private void updateStage10(Graphics graphics) {
            switch (state) {
                case -1:
                    drawBackground(graphics);

                    if (isEventDone(15)) {
                        state = 1;
                        setFlag(0, 0, false);
                        setFlag(0, 1, false);
                        setFlag(0, 2, false);
                        setFlag(0, 3, false);
                    }
                    return;
                case 0:
                    if (progress == 12) {
                        state = -1;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                case 1:
                    if (isTimerDone(1)) {
                        state = 2;
                    }
                    return;
                case 2:
                    if (checkCharacter(2)) {
                        setSpriteFrame(1, 5);
                        state = 3;
                    }
                    return;
                case 3:
                    if (updateDialogue(graphics)) {
                        state = 4;
                    }
                    return;
                case 4:
                    if (fader.fadeOut(graphics)) {
                        gameState.blackScreen = true;
                        state = 5;
                    }
                    return;
                // The chapter card is queued only after the fade has completed. It is then shown
                // on the black screen by drawIntroDone in state 6.
                case 5:
                    if (isFadeOutDone(graphics)) {
                        showDialogue(new String[] {
                            "第二章", "", "终"
                        });
                        state = 6;
                    }
                    return;
                case 6:
                    if (drawIntroDone(graphics)) {
                        // The scene change is requested before the black screen is cleared, so
                        // both happen on the same frame.
                        gameState.gotoScene(10, 1);
                        gameState.blackScreen = false;
                    }
                    return;

                default:
                    return;
            }
        }

        private void setupStage8() {
            setCameraOffset(0, 0);
            showSprites(loadSpriteSet(46, 1));
            {
                addSprite(1, 132, 138, 4);
                {
                    final int[] spritesToShow = {0};
                    showSprites(spritesToShow);
                }
            }
        }

        private void updateStage11(Graphics graphics) {
            switch (state) {
                case 0:
                    if (updateDialogue(graphics)) {
                        state = 1;
                    }
                    return;
                case 1:
                    if (fader.fadeOut(graphics)) {
                        gameState.sceneFinished = true;
                    }
                    return;

                default:
                    return;
            }
        }

        /**
         * In this scene the show list is built before the sprite is added, and finishLayout runs
         * before showSprites.
         */
        private void setupStage9() {
            setCameraOffset(0, 0);
            showSprites(loadSpriteSet(45, 1));
            {
                final int[] spritesToShow = {0};
                addSprite(1, 192, 286, 5);
                finishLayout();
                showSprites(spritesToShow);
            }

            showImages(new String[] {
                "/xg/" + 7
            }, new int[][] {
                {160, 100},
            }, new boolean[] {true});

            // The row 0, 82, 154, 182, 154 holds two x, y pairs, so its boolean row has length 2.
            setHitAreas(new int[][] {
                new int[] {0, 82, 154, 182, 154},
            }, new boolean[][] {
                new boolean[2],
            });
        }

        /**
         * Negative states are detours that rejoin the forward sequence. From 5 the flow goes to
         * -6, then -7, then 6. The case order in the switch does not matter. Only the assigned
         * values set the path.
         */
        private void updateStage12(Graphics graphics) {
            switch (state) {

                // Dialogue resumes here after the detour. The detour then jumps forward to 6
                // rather than back to 5, so the checks in states 0 to 5 are not run again.
                case -7:
                    if (progress == 8) {
                        state = 6;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                // While this state waits, the background is drawn by hand each frame. Flags 0/0
                // and 0/1 are raised only once, on the frame the event finishes.
                case -6:
                    drawBackground(graphics);

                    if (isEventDone(15)) {
                        state = -7;
                        setFlag(0, 0, true);
                        setFlag(0, 1, true);
                    }
                    return;

                case 0:
                    if (checkTarget(1, 178)) {
                        setSpriteFrame(1, 6);
                        state = 1;
                    }
                    return;
                case 1:
                    if (progress == 2) {
                        state = 2;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                case 2:
                    if (checkTarget(1, 158)) {
                        state = 3;
                    }
                    return;
                case 3:
                    if (checkCharacter2(1, 132)) {
                        setSpriteFrame(1, 5);
                        state = 4;
                    }
                    return;
                case 4:
                    if (checkCharacter(0)) {
                        state = 5;
                    }
                    return;
                case 5:
                    if (progress == 6) {
                        state = -6;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                case 6:
                    if (checkVar(100, 0)) {
                        state = 7;
                    }
                    return;
                case 7:
                    if (updateDialogue(graphics)) {
                        state = 8;
                    }
                    return;
                case 8:
                    if (fader.fadeOut(graphics)) {
                        gameState.sceneFinished = true;
                        gameState.altEnding = true;
                    }
                    return;

                default:
                    return;
            }
        }

        private void setupStage10() {
            setCameraOffset(-76, 0);
            showSprites(loadSpriteSet(44, 2));
            {
                addSprite(1, 234, 189, 4);
                finishLayout();

                final int[] spritesToShow = {0, 2};
                showSprites(spritesToShow);
            }
        }

        /**
         * In state 4, variable 0 is set to 4 once the timer check passes. In state 6, switch 1 is
         * set before gotoScene(9, 1) on the frame the fade-out completes.
         */
        private void updateStage13(Graphics graphics) {
            switch (state) {
                case 0:
                    if (progress == 2) {
                        state = 1;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                case 1:
                    if (checkCharacter(0)) {
                        state = 2;
                    }
                    return;
                case 2:
                    if (progress == 3) {
                        setSpriteFrame(1, 6);
                        state = 3;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                case 3:
                    if (progress == 21) {
                        state = 4;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                case 4:
                    if (isTimerDone(-1)) {
                        setVar(0, 4);
                        state = 5;
                    }
                    return;
                case 5:
                    if (updateDialogue(graphics)) {
                        state = 6;
                    }
                    return;
                case 6:
                    if (fader.fadeOut(graphics)) {
                        setSwitch(1, true);
                        gameState.gotoScene(9, 1);
                    }
                    return;

                default:
                    return;
            }
        }

        private void setupStage11() {
            setCameraOffset(0, 0);
            showSprites(loadSpriteSet(41, 2));
            {
                addSprite(1, 144, 220, 7);
                addSprite(2, 112, 220, 7);
                addSprite(3, 128, 206, 7);

                final int[] spritesToShow = {0, 2, 3, 5};
                showSprites(spritesToShow);
            }
        }

        /**
         * The frame of sprite 1 alternates 6, 7, 6 at dialogue lines 6, 9 and 16.
         */
        private void updateStage14(Graphics graphics) {
            switch (state) {
                case 0:
                    if (progress == 6) {
                        setSpriteFrame(1, 6);
                        state = 1;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                case 1:
                    if (progress == 9) {
                        setSpriteFrame(1, 7);
                        state = 2;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                case 2:
                    if (progress == 16) {
                        setSpriteFrame(1, 6);
                        state = 3;
                    } else {
                        updateDialogue(graphics);
                    }
                    return;
                case 3:
                    // The "one day later" line is queued as soon as the current dialogue ends. The
                    // next state then starts the fade-out.
                    if (updateDialogue(graphics)) {
                        showDialogue(new String[] {
                            "一日后。"
                        });
                        state = 4;
                    }
                    return;
                case 4:
                    if (fader.fadeOut(graphics)) {
                        gameState.blackScreen = true;
                        state = 5;
                    }
                    return;
                // The party changes here while the screen is black, before the scene change. Slot
                // 3 is cleared and slot 2 is set to 1.
                case 5:
                    if (isFadeOutDone(graphics)) {
                        gameState.blackScreen = false;

                        gameState.world.party.clearSlot(3);
                        gameState.world.party.setSlot(2, 1);

                        gameState.gotoScene(13, 1);

                    }
                    return;

                default:
                    return;
            }
        }

        private void setupStage12() {
            setCameraOffset(0, 0);
            showSprites(loadSpriteSet(42, 1));
            {
                addSprite(1, 148, 140, 6);
                addSprite(2, 108, 140, 7);
                final int[] spritesToShow = {0, 1};
                showSprites(spritesToShow);
            }
        }

        private void updateStage15(Graphics graphics) {
            switch (state) {
                case 0:
                    if (updateDialogue(graphics)) {
                        state = 1;
                    }
                    return;
                case 1:
                    if (fader.fadeOut(graphics)) {
                        gameState.sceneFinished = true;
                    }
                    return;

                default:
                    return;
            }
        }

}
