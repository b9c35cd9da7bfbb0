/*
 * Builds each map stage from its stage id and variant, and routes exit triggers to the next stage
 * or sub-stage. runStage dispatches on stageId to a build method. Each build method calls enterMap
 * with the numbers for its variant, then places exits, save points, boxes, monsters, hazards or
 * objects, and often a quest handler. updateStage dispatches on the same id to an update method.
 * That method reads the "shijian" trigger and calls changeStage or enterSubStage, picking the
 * target from the static CurrentState.current. enterScene saves pending data and, when no scene is
 * active, advances that counter and opens a StoryScene.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Implements Scene2 itself, and the constructor also stores this instance as menu, so one object
 * serves as screen, Scene2 and menu.
 */
public final class MapScene extends GameScreen implements Scene2 {

    /**
     * The owning scene goes to GameScreen first; menu is assigned only after super returns,
     * pointing at this instance.
     */
    public MapScene(Scene scene) {
        super(scene);
        this.menu = this;
    }

    /**
     * Each call binds a new QuestDialogHandler to this screen, replacing any earlier one. Build
     * methods call it as their last step, after every marker is placed. Stages 4, 8, 11, 12, 13,
     * 16, 21 and 24 never call it, and stage 14 calls it only below a counter value.
     */
    private void createQuestHandler() {
        this.questHandler = new QuestDialogHandler(this);
    }

    /**
     * The null guard makes a call before createOverlay a no-op. createOverlay is the only method
     * here that assigns stageController.
     */
    public final void refreshOverlay() {
        if (this.stageController != null) {
            this.stageController.updateStage();
        }
    }

    /**
     * Always returns true; the two steps run in order, saving first and then possibly advancing
     * the story.
     */
    public final boolean enterScene() {
        // Only writes when the dirty flag is set; passing false is the single save mode used here.
        if (this.game.saveData.dirty) {
            this.game.saveData.save(false);
        }
        // The counter rises and a StoryScene opens only when director.scene is null. If a scene is
        // already active, neither happens, so repeated calls while it stays active do not advance
        // CurrentState.current again.
        if (this.director.scene == null) {
            CurrentState.current++;
            this.director.scene = new StoryScene(this);
        }

        return true;
    }

    /**
     * Replaces any existing controller with a new one bound to this screen. Call it before relying
     * on refreshOverlay to do anything.
     */
    public final void createOverlay() {
        this.stageController = new StageController(this);
    }

    /**
     * Draws nothing; this class adds no drawing of its own on top of what it inherits.
     */
    public final void render(Graphics graphics) {
    }

    /**
     * The three tip strings are handed over on every call, before and independent of which stage
     * is built.
     */
    public final void runStage() {
        this.showTips(new String[]{"\u52a0\u8f7d\u4e2d,\u8bf7\u7a0d\u540e...", "\u8bf7\u5728[\u670d\u52a1]\u9009\u5355\u4e2d\u8d2d\u4e70[\u5fa1\u6c14\u817e\u7a7a].", "\u5f53\u524d\u4f4d\u7f6e\u4e0d\u80fd\u843d\u5730."});
        // Ids 2 and 3 have no case, and any unlisted id builds nothing after the tips.
        switch (this.stageId) {
            case 1:
                this.buildJingyangCity();
                return;
            case 4:
                this.buildCountyHall();
                return;
            case 5:
                this.buildHuaxiRoad();
                return;
            case 6:
                this.buildLostForest();
                return;
            case 7:
                this.buildHuaxiForest();
                return;
            case 8:
                this.buildQiankunForest();
                return;
            case 9:
                this.buildDanyangMountain();
                return;
            case 10:
                this.buildYingtianChurch();
                return;
            case 11:
                this.buildBackMountain();
                return;
            case 12:
                this.buildWingRoom();
                return;
            case 13:
                this.buildRoom();
                return;
            case 14:
                this.buildMainHall();
                return;
            case 15:
                this.buildPitianGorge();
                return;
            case 16:
                this.buildGarrisonCamp();
                return;
            case 17:
                this.buildCliffPath();
                return;
            case 18:
                this.buildJadeDragonCliff();
                return;
            case 19:
                this.buildSoulCaveEntrance();
                return;
            case 20:
                this.buildSoulRefiningCave();
                return;
            case 21:
                this.buildHeartDemonPalace();
                return;
            case 22:
                this.buildMountainBackPath();
                return;
            case 23:
                this.buildXuanyuanHall();
                return;
            // This case has no return, but it falls into an empty default, so the result is the
            // same as returning.
            case 24:
                this.buildCloudStepPeak();
            default:
        }
    }

    /**
     * Uses the same stageId as runStage. Stages 4, 21 and 24, and any unlisted id, reach the empty
     * default and do nothing. Case 21 sits just above default and shares it.
     */
    public final void updateStage() {
        switch (this.stageId) {
            case 1:
                this.updateJingyangCity();
                return;
            case 5:
                this.updateHuaxiRoad();
                return;
            case 6:
                this.updateLostForest();
                return;
            case 7:
                this.updateHuaxiForest();
                return;
            case 8:
                this.updateQiankunForest();
                return;
            case 9:
                this.updateDanyangMountain();
                return;
            case 10:
                this.updateYingtianChurch();
                return;
            case 11:
                this.updateBackMountain();
                return;
            case 12:
                this.updateWingRoom();
                return;
            case 13:
                this.updateRoom();
                return;
            case 14:
                this.updateMainHall();
                return;
            case 15:
                this.updatePitianGorge();
                return;
            case 16:
                this.updateGarrisonCamp();
                return;
            case 17:
                this.updateCliffPath();
                return;
            case 18:
                this.updateJadeDragonCliff();
                return;
            case 19:
                this.updateSoulCaveEntrance();
                return;
            case 20:
                this.updateSoulRefiningCave();
                return;
            case 21:
            default:
                return;
            case 22:
                this.updateMountainBackPath();
                return;
            case 23:
                this.updateXuanyuanHall();
        }
    }

    /**
     * All four variants share the map key, tileset and two label strings; only the numeric
     * arguments change. If stageVariant is not 1 to 4, enterMap is skipped but the markers below
     * are still added.
     */
    private void buildJingyangCity() {
        if (super.stageVariant == 1) {
            this.enterMap(super.stageId, "jyc", "wuti02", -184, 0, 121, 100, 4, "\u5f84\u9633\u57ce", "chengshi");
        } else if (super.stageVariant == 2) {
            this.enterMap(super.stageId, "jyc", "wuti02", -480, -36, 129, 163, 4, "\u5f84\u9633\u57ce", "chengshi");
        } else if (super.stageVariant == 3) {
            this.enterMap(super.stageId, "jyc", "wuti02", 0, -320, 32, 176, 4, "\u5f84\u9633\u57ce", "chengshi");
        } else if (super.stageVariant == 4) {
            this.enterMap(super.stageId, "jyc", "wuti02", -172, -320, 117, 232, 4, "\u5f84\u9633\u57ce", "chengshi");
        }

        // Marker coordinates are fixed for the stage and are the same whichever variant was
        // entered.
        this.addExits(new int[][]{{301, 39}}, "/other/exit");
        this.addSavePoints(new int[][]{{656, 161}}, "/other/save");
        // Takes positions, content pairs and ids, plus the box and glow image paths. All three
        // arrays must have the same length (two here). Box ids stay distinct across every stage in
        // this file, running 0 to 47 from the first stage to the last.
        this.addBoxesLit(new int[][]{{41, 122}, {364, 542}}, new int[][]{{1, 57}, {1, 68}}, new int[]{0, 1}, "/other/box2", "/other/guang");
        // Each object row holds nine values
        int[][] objects = new int[3][];
        // Rows 0 and 1 use only their first four values and end in 1. Row 2 fills the four middle
        // values as well and ends in 0.
        objects[0] = new int[]{6, 264, 346, 4, 0, 0, 0, 0, 1};
        objects[1] = new int[]{7, 416, 182, 4, 0, 0, 0, 0, 1};
        objects[2] = new int[]{10, 148, 496, 4, 24, 352, 181, 273, 0};
        this.addObjects(objects);
        this.createQuestHandler();
    }

    /**
     * With a single exit, only trigger 0 is routed. At counter 34 it calls changeStage(100);
     * otherwise it enters sub-stage 5. Every other trigger value goes to onNoTrigger.
     */
    private void updateJingyangCity() {
        switch (super.getTrigger("shijian")) {
            case 0:
                if (CurrentState.current == 34) {
                    this.changeStage(100);
                    return;
                } else {
                    this.enterSubStage(5);
                    return;
                }
            default:
                super.onNoTrigger();
        }
    }

    /**
     * Stage 4 gets only the map itself. It adds no markers, and updateStage has no case for it.
     */
    private void buildCountyHall() {
        this.enterMap(super.stageId, "xynt", "wuti02", 0, 0, 120, 285, 5, "\u53bf\u8859\u5185\u5802", "chengshi");
    }

    private void buildHuaxiRoad() {
        if (super.stageVariant == 1) {
            this.enterMap(super.stageId, "hxgd", "wuti02", 0, 0, 112, 77, 4, "\u82b1\u6eaa\u5b98\u9053", "yewai");
        } else if (super.stageVariant == 2) {
            this.enterMap(super.stageId, "hxgd", "wuti02", 0, -320, 112, 284, 5, "\u82b1\u6eaa\u5b98\u9053", "yewai");
        }

        // Two exits here, and updateHuaxiRoad handles exactly trigger indices 0 and 1; the count
        // of exits matches the trigger cases in each routed stage of this file.
        this.addExits(new int[][]{{109, 12}, {109, 602}}, "/other/exit");
        this.addSavePoints(new int[][]{{116, 322}}, "/other/save");
        // Plain boxes take the same three parallel arrays as addBoxesLit but only one image path.
        // Here the content pairs start with 1 and 3.
        this.addBoxes(new int[][]{{179, 82}, {170, 380}}, new int[][]{{1, 49}, {3, 10}}, new int[]{2, 3}, "/other/box1");
        this.addMonsters(new int[][]{{137, 505}, {175, 412}, {85, 367}, {50, 231}, {139, 124}}, "/other/guai");
        this.createQuestHandler();
    }

    /**
     * Trigger 0 always leads to stage 6 variant 2. Trigger 1 at counter 12 calls changeStage(100);
     * at any other value it enters sub-stage 6.
     */
    private void updateHuaxiRoad() {
        switch (super.getTrigger("shijian")) {
            case 0:
                this.changeStage(6, 2);
                return;
            case 1:
                if (CurrentState.current == 12) {
                    this.changeStage(100);
                    return;
                } else {
                    this.enterSubStage(6);
                    return;
                }
            default:
                super.onNoTrigger();
        }
    }

    /**
     * Variant 2 matches the entry used by updateHuaxiRoad's trigger 0. Variant 1 matches the entry
     * used by updateHuaxiForest when it falls back to stage 6.
     */
    private void buildLostForest() {
        if (super.stageVariant == 1) {
            this.enterMap(super.stageId, "mzl", "wuti02", -236, 0, 124, 92, 4, "\u8ff7\u8e2a\u6797", "yewai");
        } else if (super.stageVariant == 2) {
            this.enterMap(super.stageId, "mzl", "wuti02", 0, 0, 64, 282, 5, "\u8ff7\u8e2a\u6797", "yewai");
        }

        this.addExits(new int[][]{{357, 17}, {61, 280}}, "/other/exit");
        this.addSavePoints(new int[][]{{162, 59}}, "/other/save");
        this.addBoxesLit(new int[][]{{130, 128}}, new int[][]{{1, 48}}, new int[]{4}, "/other/box2", "/other/guang");
        this.addMonsters(new int[][]{{255, 192}, {99, 90}}, "/other/guai");
        this.createQuestHandler();
    }

    /**
     * Trigger 0 goes on to stage 7 variant 2. Trigger 1 picks by counter: 16 gives
     * changeStage(100), 12 gives changeStage(101), anything else returns to stage 5 variant 1.
     */
    private void updateLostForest() {
        switch (super.getTrigger("shijian")) {
            case 0:
                this.changeStage(7, 2);
                return;
            case 1:
                if (CurrentState.current == 16) {
                    this.changeStage(100);
                } else if (CurrentState.current == 12) {
                    this.changeStage(101);
                } else {
                    this.changeStage(5, 1);
                }

                return;
            default:
                super.onNoTrigger();
        }
    }

    /**
     * Variant 1 is entered from stages 8 and 6, both via changeStage(7, 1) or (7, 2) calls
     * elsewhere in this file. The two variants differ in every numeric argument, including the
     * fifth.
     */
    private void buildHuaxiForest() {
        if (super.stageVariant == 1) {
            this.enterMap(super.stageId, "hxl", "wuti02", -240, -16, 190, 150, 6, "\u82b1\u6eaa\u6797", "yewai");
        } else if (super.stageVariant == 2) {
            this.enterMap(super.stageId, "hxl", "wuti02", 0, -320, 56, 277, 5, "\u82b1\u6eaa\u6797", "yewai");
        }

        this.addExits(new int[][]{{52, 602}, {458, 129}}, "/other/exit");
        this.addSavePoints(new int[][]{{228, 399}}, "/other/save");
        this.addBoxes(new int[][]{{153, 54}, {33, 288}}, new int[][]{{1, 67}, {1, 61}}, new int[]{5, 6}, "/other/box1");
        this.addBoxesLit(new int[][]{{437, 519}, {388, 519}}, new int[][]{{1, 29}, {1, 54}}, new int[]{7, 8}, "/other/box2", "/other/guang");
        this.addMonsters(new int[][]{{131, 512}, {253, 526}, {93, 169}, {170, 91}, {196, 264}, {409, 293}, {411, 556}, {335, 79}}, "/other/guai");
        this.createQuestHandler();
    }

    /**
     * Same routing written as nested ifs. For example, trigger 0 at counter 18 gives
     * changeStage(102), and at any other counter it goes to stage 8 variant 1. Trigger 1 at 18
     * gives 100, at 22 gives 101, otherwise stage 6 variant 1. Any other trigger goes to
     * onNoTrigger.
     */
    private void updateHuaxiForest() {
        int trigger = super.getTrigger("shijian");
        if (trigger != 0) {
            if (trigger != 1) {
                super.onNoTrigger();
                return;
            }

            if (CurrentState.current == 18) {
                this.changeStage(100);
                return;
            }

            if (CurrentState.current == 22) {
                this.changeStage(101);
                return;
            }

            this.changeStage(6, 1);
        } else if (CurrentState.current == 18) {
            this.changeStage(102);
        } else {
            this.changeStage(8, 1);
        }

    }

    /**
     * Stage 8 has one layout and one exit. No quest handler is created here.
     */
    private void buildQiankunForest() {
        // With only one layout, stageVariant is not checked, so every variant value loads the same
        // map.
        this.enterMap(super.stageId, "qkl", "wuti02", 0, 0, 48, 288, 7, "\u4e7e\u5764\u6797", "yewai");
        this.addExits(new int[][]{{16, 257}}, "/other/exit");
        this.addSavePoints(new int[][]{{33, 166}}, "/other/save");
        this.addBoxes(new int[][]{{338, 176}, {15, 80}}, new int[][]{{1, 55}, {1, 4}}, new int[]{9, 10}, "/other/box1");
        this.addBoxesLit(new int[][]{{328, 50}}, new int[][]{{1, 66}}, new int[]{12}, "/other/box2", "/other/guang");
        this.addMonsters(new int[][]{{78, 161}, {134, 217}, {136, 58}, {298, 61}, {394, 112}, {319, 217}, {508, 246}, {665, 227}}, "/other/guai");
    }

    /**
     * Only trigger 0 is acted on, leading back to stage 7 variant 1. Unlike most stages, other
     * values return without calling onNoTrigger.
     */
    private void updateQiankunForest() {
        if (super.getTrigger("shijian") == 0) {
            this.changeStage(7, 1);
        }

    }

    /**
     * Three variants pair with three exits, and updateDanyangMountain routes triggers 0 to 2. Two
     * save points are added here, the only stage in this file with more than one.
     */
    private void buildDanyangMountain() {
        if (super.stageVariant == 1) {
            this.enterMap(super.stageId, "dys", "wuti02", -148, 0, 124, 142, 4, "\u4e39\u626c\u5c71", "shanlu");
        } else if (super.stageVariant == 2) {
            this.enterMap(super.stageId, "dys", "wuti02", -240, 0, 196, 156, 6, "\u4e39\u626c\u5c71", "shanlu");
        } else if (super.stageVariant == 3) {
            this.enterMap(super.stageId, "dys", "wuti02", 0, -320, 88, 284, 5, "\u4e39\u626c\u5c71", "shanlu");
        }

        // Exits are listed in trigger order, so the third exit here is the one handled by case 2
        // below.
        this.addExits(new int[][]{{269, 68}, {457, 124}, {84, 602}}, "/other/exit");
        this.addSavePoints(new int[][]{{77, 442}, {220, 200}}, "/other/save");
        this.addBoxes(new int[][]{{146, 67}, {177, 339}}, new int[][]{{2, 5}, {2, 4}}, new int[]{13, 14}, "/other/box1");
        this.addBoxesLit(new int[][]{{114, 241}}, new int[][]{{1, 32}}, new int[]{15}, "/other/box2", "/other/guang");
        this.addMonsters(new int[][]{{157, 504}, {68, 471}, {287, 455}, {404, 455}, {411, 365}, {308, 306}, {274, 212}, {165, 118}, {59, 193}, {86, 303}}, "/other/guai");
        this.createQuestHandler();
    }

    /**
     * The counter can redirect any exit. For example, at counter 48 trigger 0 gives 107, trigger 1
     * gives 105 and trigger 2 gives 101. Unmatched values fall back to stage 10 variant 4, stage
     * 11 variant 1 or sub-stage 3.
     */
    private void updateDanyangMountain() {
        switch (super.getTrigger("shijian")) {
            case 0:
                if (CurrentState.current == 48) {
                    this.changeStage(107);
                } else {
                    this.changeStage(10, 4);
                }
                break;
            case 1:
                if (CurrentState.current == 42) {
                    this.changeStage(100);
                } else if (CurrentState.current == 48) {
                    this.changeStage(105);
                } else if (CurrentState.current == 52) {
                    this.changeStage(106);
                } else if (CurrentState.current == 62) {
                    this.changeStage(108);
                } else {
                    this.changeStage(11, 1);
                }
                break;
            case 2:
                if (CurrentState.current == 42) {
                    this.changeStage(100);
                } else if (CurrentState.current == 48) {
                    this.changeStage(101);
                } else if (CurrentState.current == 52) {
                    this.changeStage(102);
                } else if (CurrentState.current == 58) {
                    this.changeStage(103);
                } else if (CurrentState.current == 76) {
                    this.changeStage(104);
                } else {
                    this.enterSubStage(3);
                }
                break;
            default:
                super.onNoTrigger();
        }

    }

    /**
     * The variant records which door the player came through. Stages 14, 13 and 12 return with
     * variants 1, 2 and 3, and stage 9 trigger 0 returns with variant 4.
     */
    private void buildYingtianChurch() {
        if (super.stageVariant == 1) {
            this.enterMap(super.stageId, "ytj", "wuti02", -100, -20, 122, 156, 4, "\u5e94\u5929\u6559", "chengshi");
        } else if (super.stageVariant == 2) {
            this.enterMap(super.stageId, "ytj", "wuti02", -212, -208, 122, 164, 4, "\u5e94\u5929\u6559", "chengshi");
        } else if (super.stageVariant == 3) {
            this.enterMap(super.stageId, "ytj", "wuti02", -80, -320, 113, 216, 4, "\u5e94\u5929\u6559", "chengshi");
        } else if (super.stageVariant == 4) {
            this.enterMap(super.stageId, "ytj", "wuti02", -144, -320, 113, 288, 5, "\u5e94\u5929\u6559", "chengshi");
        }

        this.addExits(new int[][]{{220, 113}, {332, 305}, {189, 467}, {253, 602}}, "/other/exit");
        this.addSavePoints(new int[][]{{280, 142}}, "/other/save");
        this.addBoxes(new int[][]{{315, 166}}, new int[][]{{2, 11}}, new int[]{16}, "/other/box1");
        this.addBoxesLit(new int[][]{{90, 168}}, new int[][]{{1, 41}}, new int[]{17}, "/other/box2", "/other/guang");
        // Same row layout as the Jingyang objects, with first values 6 and 7. The second row uses
        // 7 in its fourth slot where the others use 4.
        int[][] objects = new int[2][];
        objects[0] = new int[]{6, 432, 224, 4, 0, 0, 0, 0, 1};
        objects[1] = new int[]{7, 158, 545, 7, 0, 0, 0, 0, 1};
        this.addObjects(objects);
        this.createQuestHandler();
    }

    /**
     * Cases 0 to 2 always lead into the three inner rooms, each entered at variant 1. Only the
     * last exit checks the counter, calling changeStage(100) at 84 before falling back to stage 9
     * variant 1.
     */
    private void updateYingtianChurch() {
        switch (super.getTrigger("shijian")) {
            case 0:
                this.changeStage(14, 1);
                return;
            case 1:
                this.changeStage(13, 1);
                return;
            case 2:
                this.changeStage(12, 1);
                return;
            case 3:
                if (CurrentState.current == 84) {
                    this.changeStage(100);
                } else {
                    this.changeStage(9, 1);
                }
                break;
            default:
                super.onNoTrigger();
        }

    }

    /**
     * The only map here with a vertical offset of -640, and its exit sits at y 922, lower than any
     * other marker in this file.
     */
    private void buildBackMountain() {
        this.enterMap(super.stageId, "hs", "wuti02", 0, -640, 74, 284, 5, "\u540e\u5c71", "shanlu");
        this.addExits(new int[][]{{69, 922}}, "/other/exit");
        this.addSavePoints(new int[][]{{96, 309}}, "/other/save");
        this.addBoxes(new int[][]{{27, 526}, {31, 862}}, new int[][]{{1, 13}, {2, 14}}, new int[]{18, 19}, "/other/box1");
        this.addBoxesLit(new int[][]{{80, 50}}, new int[][]{{1, 26}}, new int[]{20}, "/other/box2", "/other/guang");
        this.addMonsters(new int[][]{{109, 863}, {188, 781}, {135, 685}, {167, 561}, {54, 368}, {73, 247}, {103, 169}}, "/other/guai");
    }

    /**
     * Returns to stage 9 variant 2, matching updateDanyangMountain's default for trigger 1.
     */
    private void updateBackMountain() {
        if (super.getTrigger("shijian") == 0) {
            this.changeStage(9, 2);
        }

    }

    /**
     * A single-exit room with one plain box. It has no save point, no monsters and no quest
     * handler.
     */
    private void buildWingRoom() {
        this.enterMap(super.stageId, "xf", "wuti02", 0, 0, 120, 280, 5, "\u53a2\u623f", "chengshi");
        this.addExits(new int[][]{{116, 276}}, "/other/exit");
        this.addBoxes(new int[][]{{160, 77}}, new int[][]{{2, 5}}, new int[]{21}, "/other/box1");
    }

    private void updateWingRoom() {
        if (super.getTrigger("shijian") == 0) {
            this.changeStage(10, 3);
        }

    }

    /**
     * Shares the same label string as stage 12, but loads the different map key "xfang" and holds
     * a lit box instead of a plain one.
     */
    private void buildRoom() {
        this.enterMap(super.stageId, "xfang", "wuti02", 0, 0, 120, 284, 5, "\u53a2\u623f", "chengshi");
        this.addExits(new int[][]{{116, 283}}, "/other/exit");
        this.addBoxesLit(new int[][]{{97, 64}}, new int[][]{{1, 60}}, new int[]{22}, "/other/box2", "/other/guang");
    }

    private void updateRoom() {
        if (super.getTrigger("shijian") == 0) {
            this.changeStage(10, 2);
        }

    }

    private void buildMainHall() {
        this.enterMap(super.stageId, "zt", "wuti02", -116, 0, 116, 284, 5, "\u4e2d\u5802", "chengshi");
        this.addExits(new int[][]{{228, 283}}, "/other/exit");
        // Below 94 the quest handler is also created; at 94 or more this stage has none.
        if (CurrentState.current < 94) {
            // This object row's first value is 104, outside the 6, 7 and 10 used elsewhere. It is
            // added only below counter 94, so at 94 or more the hall has just the map and exit.
            int[][] objects = new int[1][];
            objects[0] = new int[]{104, 232, 188, 4, 0, 0, 0, 0, 1};
            this.addObjects(objects);
            this.createQuestHandler();
        }

    }

    private void updateMainHall() {
        if (super.getTrigger("shijian") == 0) {
            this.changeStage(10, 1);
        }

    }

    /**
     * Variant 1 is entered from stage 16 via changeStage(15, 1). No call in this file enters
     * variant 2.
     */
    private void buildPitianGorge() {
        if (super.stageVariant == 1) {
            this.enterMap(super.stageId, "ptj", "wuti02", -240, 0, 200, 76, 4, "\u5288\u5929\u6da7", "yewai");
        } else if (super.stageVariant == 2) {
            this.enterMap(super.stageId, "ptj", "wuti02", -236, -320, 124, 284, 5, "\u5288\u5929\u6da7", "yewai");
        }

        this.addExits(new int[][]{{437, 10}, {356, 602}}, "/other/exit");
        this.addSavePoints(new int[][]{{213, 503}}, "/other/save");
        this.addBoxes(new int[][]{{342, 393}, {143, 224}}, new int[][]{{1, 8}, {2, 9}}, new int[]{23, 24}, "/other/box1");
        this.addBoxesLit(new int[][]{{122, 97}}, new int[][]{{1, 33}}, new int[]{25}, "/other/box2", "/other/guang");
        this.addMonsters(new int[][]{{422, 512}, {200, 527}, {82, 549}, {69, 455}, {64, 375}, {211, 331}, {56, 134}, {373, 110}, {283, 184}, {374, 265}, {211, 99}}, "/other/guai");
        this.createQuestHandler();
    }

    /**
     * For example, at counter 106 trigger 0 gives 100 and trigger 1 gives 106. At 108 they give
     * 101 and 102. With no match, trigger 0 goes to stage 16 and trigger 1 enters sub-stage 2.
     */
    private void updatePitianGorge() {
        switch (super.getTrigger("shijian")) {
            case 0:
                if (CurrentState.current == 106) {
                    this.changeStage(100);
                } else if (CurrentState.current == 108) {
                    this.changeStage(101);
                } else if (CurrentState.current == 118) {
                    this.changeStage(104);
                } else {
                    this.changeStage(16, 1);
                }
                break;
            case 1:
                if (CurrentState.current == 106) {
                    this.changeStage(106);
                } else if (CurrentState.current == 108) {
                    this.changeStage(102);
                } else if (CurrentState.current == 112) {
                    this.changeStage(103);
                } else if (CurrentState.current == 118) {
                    this.changeStage(105);
                } else {
                    this.enterSubStage(2);
                }
                break;
            default:
                super.onNoTrigger();
        }

    }

    /**
     * A side camp reached from stage 15 trigger 0. Its one exit leads back to stage 15 variant 1.
     */
    private void buildGarrisonCamp() {
        this.enterMap(super.stageId, "sbyz", "wuti02", -108, 0, 124, 284, 5, "\u5b88\u5907\u8425\u5be8", "yewai");
        this.addExits(new int[][]{{228, 282}}, "/other/exit");
        this.addSavePoints(new int[][]{{24, 224}}, "/other/save");
        this.addBoxes(new int[][]{{285, 66}}, new int[][]{{1, 57}}, new int[]{26}, "/other/box1");
    }

    private void updateGarrisonCamp() {
        if (super.getTrigger("shijian") == 0) {
            this.changeStage(15, 1);
        }

    }

    /**
     * Variant 1 is reached from stage 18's exit through changeStage(17, 1).
     */
    private void buildCliffPath() {
        if (super.stageVariant == 1) {
            this.enterMap(super.stageId, "ybxd", "wuti02", 0, 0, 190, 76, 4, "\u5d16\u8fb9\u5c0f\u9053", "shanlu");
        } else if (super.stageVariant == 2) {
            this.enterMap(super.stageId, "ybxd", "wuti02", 0, -320, 58, 280, 5, "\u5d16\u8fb9\u5c0f\u9053", "shanlu");
        }

        this.addExits(new int[][]{{185, 11}, {53, 602}}, "/other/exit");
        this.addSavePoints(new int[][]{{31, 313}}, "/other/save");
        this.addBoxesLit(new int[][]{{19, 65}}, new int[][]{{1, 51}}, new int[]{27}, "/other/box2", "/other/guang");
        this.addMonsters(new int[][]{{119, 509}, {57, 350}, {167, 155}, {26, 131}}, "/other/guai");
        this.createQuestHandler();
    }

    /**
     * Trigger 0 always leads to stage 18 variant 1. Trigger 1 calls changeStage(100) only at
     * counter 64, and otherwise enters sub-stage 4.
     */
    private void updateCliffPath() {
        switch (super.getTrigger("shijian")) {
            case 0:
                this.changeStage(18, 1);
                return;
            case 1:
                if (CurrentState.current == 64) {
                    this.changeStage(100);
                } else {
                    this.enterSubStage(4);
                }

                return;
            default:
                super.onNoTrigger();
        }
    }

    /**
     * One layout, so stageVariant is ignored. Its only exit at y 602 leads back to stage 17.
     */
    private void buildJadeDragonCliff() {
        this.enterMap(super.stageId, "cly", "wuti02", -12, -320, 124, 280, 5, "\u7fe0\u9f99\u5d16", "shanlu");
        this.addExits(new int[][]{{132, 602}}, "/other/exit");
        this.addSavePoints(new int[][]{{320, 59}}, "/other/save");
        this.addBoxes(new int[][]{{77, 447}, {382, 112}}, new int[][]{{2, 7}, {1, 63}}, new int[]{28, 29}, "/other/box1");
        this.addBoxesLit(new int[][]{{178, 272}}, new int[][]{{1, 73}}, new int[]{30}, "/other/box2", "/other/guang");
        this.addMonsters(new int[][]{{364, 129}, {235, 75}, {113, 67}, {32, 159}, {36, 264}, {164, 506}, {76, 464}, {290, 477}, {395, 507}}, "/other/guai");
        this.createQuestHandler();
    }

    /**
     * The test is inverted relative to the other stages. Counter 66 or 70 gives changeStage(100),
     * and every other value returns to stage 17 variant 1.
     */
    private void updateJadeDragonCliff() {
        switch (super.getTrigger("shijian")) {
            case 0:
                if (CurrentState.current != 66 && CurrentState.current != 70) {
                    this.changeStage(17, 1);
                } else {
                    this.changeStage(100);
                }
                return;
            default:
                super.onNoTrigger();
        }

    }

    /**
     * Variant 1 is entered from stage 20 through changeStage(19, 1).
     */
    private void buildSoulCaveEntrance() {
        if (super.stageVariant == 1) {
            this.enterMap(super.stageId, "lhk", "wuti02", 0, 0, 128, 126, 4, "\u9b42\u7a9f\u5165\u53e3", "bei");
        } else if (super.stageVariant == 2) {
            this.enterMap(super.stageId, "lhk", "wuti02", 0, 0, 192, 285, 5, "\u9b42\u7a9f\u5165\u53e3", "bei");
        }

        this.addExits(new int[][]{{125, 57}, {189, 282}}, "/other/exit");
        this.addSavePoints(new int[][]{{64, 55}}, "/other/save");
        this.addBoxes(new int[][]{{82, 239}}, new int[][]{{1, 6}}, new int[]{31}, "/other/box1");
        this.addMonsters(new int[][]{{55, 220}, {182, 183}, {36, 102}}, "/other/guai");
        this.createQuestHandler();
    }

    /**
     * Trigger 0 enters stage 20 variant 1. Trigger 1 gives changeStage(100) at counter 94, the
     * same value that removes the main hall's object and quest handler. Otherwise it enters
     * sub-stage 0.
     */
    private void updateSoulCaveEntrance() {
        switch (super.getTrigger("shijian")) {
            case 0:
                this.changeStage(20, 1);
                return;
            case 1:
                if (CurrentState.current == 94) {
                    this.changeStage(100);
                } else {
                    this.enterSubStage(0);
                }

                return;
            default:
                super.onNoTrigger();
        }
    }

    /**
     * Unlike addHazards in stage 21, addHazardZones takes the "/other/hy" image. Its trailing
     * numbers are 16, 27 and 4, against 16, 16 and 4 there.
     */
    private void buildSoulRefiningCave() {
        this.enterMap(super.stageId, "lhunku", "wuti02", -228, -320, 116, 280, 5, "\u70bc\u9b42\u7a9f", "bei");
        this.addExits(new int[][]{{340, 602}}, "/other/exit");
        this.addSavePoints(new int[][]{{265, 435}}, "/other/save");
        this.addHazardZones(new int[][]{{211, 53}, {339, 5}, {323, 229}, {179, 229}, {211, 485}, {51, 517}, {387, 501}}, "/other/hy", 16, 27, 4);
        this.addBoxes(new int[][]{{38, 292}, {369, 256}}, new int[][]{{1, 6}, {2, 7}}, new int[]{32, 33}, "/other/box1");
        this.addBoxesLit(new int[][]{{370, 65}, {162, 497}}, new int[][]{{1, 69}, {1, 20}}, new int[]{34, 35}, "/other/box2", "/other/guang");
        this.addMonsters(new int[][]{{316, 492}, {209, 536}, {112, 490}, {87, 376}, {46, 279}, {175, 319}, {348, 333}, {273, 263}, {230, 159}, {389, 138}, {309, 90}}, "/other/guai");
        this.createQuestHandler();
    }

    /**
     * The one counter compared against a negative value. Any other value sends trigger 0 back to
     * stage 19 variant 1.
     */
    private void updateSoulRefiningCave() {
        switch (super.getTrigger("shijian")) {
            case 0:
                if (CurrentState.current == -98) {
                    this.changeStage(100);
                } else {
                    this.changeStage(19, 1);
                }
                return;
            default:
                super.onNoTrigger();
        }

    }

    /**
     * Stage 21 has no exits and no update routing, so leaving it depends on logic outside this
     * map. No quest handler is created.
     */
    private void buildHeartDemonPalace() {
        this.enterMap(super.stageId, "xmsd", "wuti02", -136, -304, 124, 156, 4, "\u5fc3\u9b54\u795e\u6bbf", "bei");
        this.addSavePoints(new int[][]{{216, 411}}, "/other/save");
        // Nine hazard points use the "/other/hy2" image with trailing numbers 16, 16 and 4. That
        // is the same argument shape as addHazardZones in stage 20.
        this.addHazards(new int[][]{{96, 48}, {368, 48}, {400, 224}, {64, 224}, {384, 384}, {432, 544}, {352, 560}, {208, 576}, {80, 496}}, "/other/hy2", 16, 16, 4);
        this.addBoxes(new int[][]{{398, 512}}, new int[][]{{2, 7}}, new int[]{36}, "/other/box1");
        this.addBoxesLit(new int[][]{{88, 422}, {416, 355}}, new int[][]{{1, 21}, {1, 58}}, new int[]{37, 38}, "/other/box2", "/other/guang");
        this.addMonsters(new int[][]{{72, 424}, {401, 519}, {418, 348}, {232, 286}, {148, 209}, {322, 205}, {169, 107}, {297, 105}, {56, 167}, {410, 161}, {195, 525}}, "/other/guai");
    }

    /**
     * Variant 2 is the entry used by stage 23's trigger 1 fallback.
     */
    private void buildMountainBackPath() {
        if (super.stageVariant == 1) {
            this.enterMap(super.stageId, "sbxd", "wuti02", -244, 0, 116, 80, 4, "\u5c71\u80cc\u5c0f\u9053", "shanlu");
        } else if (super.stageVariant == 2) {
            this.enterMap(super.stageId, "sbxd", "wuti02", 0, 0, 60, 252, 7, "\u5c71\u80cc\u5c0f\u9053", "shanlu");
        }

        this.addExits(new int[][]{{357, 11}, {17, 221}}, "/other/exit");
        this.addSavePoints(new int[][]{{188, 136}}, "/other/save");
        this.addBoxes(new int[][]{{474, 255}, {49, 60}}, new int[][]{{2, 9}, {2, 8}}, new int[]{39, 40}, "/other/box1");
        this.addBoxesLit(new int[][]{{155, 50}, {625, 118}}, new int[][]{{1, 70}, {1, 60}}, new int[]{41, 42}, "/other/box2", "/other/guang");
        this.addMonsters(new int[][]{{156, 164}, {241, 206}, {344, 220}, {352, 94}, {162, 23}, {66, 40}, {482, 251}, {540, 114}, {630, 129}}, "/other/guai");
        this.createQuestHandler();
    }

    /**
     * Trigger 0 always moves to stage 23 variant 2. Trigger 1 calls changeStage(100) at counter
     * 128 and otherwise enters sub-stage 1. Across this file, sub-stages 0 to 6 are each entered
     * from exactly one stage.
     */
    private void updateMountainBackPath() {
        switch (super.getTrigger("shijian")) {
            case 0:
                this.changeStage(23, 2);
                return;
            case 1:
                if (CurrentState.current == 128) {
                    this.changeStage(100);
                } else {
                    this.enterSubStage(1);
                }

                return;
            default:
                super.onNoTrigger();
        }
    }

    /**
     * Variant 1 is entered from stage 22 with changeStage(23, 2)... variant 2 is that entry;
     * variant 1 has no changeStage call targeting it in this file.
     */
    private void buildXuanyuanHall() {
        if (super.stageVariant == 1) {
            this.enterMap(super.stageId, "xyd", "wuti02", -124, 0, 116, 76, 4, "\u8f69\u8f95\u6bbf", "bei");
        } else if (super.stageVariant == 2) {
            this.enterMap(super.stageId, "xyd", "wuti02", -116, -320, 124, 284, 5, "\u8f69\u8f95\u6bbf", "bei");
        }

        this.addExits(new int[][]{{237, 15}, {237, 602}}, "/other/exit");
        this.addSavePoints(new int[][]{{193, 320}}, "/other/save");
        this.addBoxes(new int[][]{{417, 338}, {35, 338}, {54, 112}}, new int[][]{{1, 12}, {1, 11}, {1, 15}}, new int[]{43, 44, 45}, "/other/box1");
        this.addBoxesLit(new int[][]{{363, 49}, {400, 449}}, new int[][]{{1, 52}, {1, 72}}, new int[]{46, 47}, "/other/box2", "/other/guang");
        this.addMonsters(new int[][]{{147, 506}, {321, 503}, {233, 483}, {53, 450}, {404, 464}, {232, 322}, {369, 343}, {112, 346}, {65, 153}, {109, 46}, {371, 71}, {342, 169}, {170, 224}, {299, 246}}, "/other/guai");
        this.createQuestHandler();
    }

    /**
     * Counter 128 also triggers changeStage(100) on stage 22's second exit. Here it applies to
     * trigger 0, and counter 132 sends trigger 1 to 101. The fallbacks are stage 24 and stage 22
     * variant 1.
     */
    private void updateXuanyuanHall() {
        switch (super.getTrigger("shijian")) {
            case 0:
                if (CurrentState.current == 128) {
                    this.changeStage(100);
                } else {
                    this.changeStage(24, 1);
                }
                break;
            case 1:
                if (CurrentState.current == 132) {
                    this.changeStage(101);
                } else {
                    this.changeStage(22, 1);
                }
                break;
            default:
                super.onNoTrigger();
        }

    }

    /**
     * Loads only the map. It places no markers, and updateStage has no case for stage 24.
     */
    private void buildCloudStepPeak() {
        this.enterMap(super.stageId, "tyd", "wuti02", 0, 0, 208, 244, 6, "\u8e0f\u4e91\u9876", "shanlu");
    }
}
