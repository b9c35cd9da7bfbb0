/*
 * Builds and owns the sub-screens and routes drawing and input to the in-game menu. The
 * constructor begins with either the intro scene or the default state. start seeds a new game: it
 * sets the current state value, silver and party slots, loads stage 5 variant 1 on a fresh
 * MapScene, then gives units 0, 1, 2, 3 and 5 their skills, levels and equipment. drawScene
 * creates the menu on its first call; after that it renders the menu and, when finished is set,
 * tears it down and moves to nextState. Most init methods replace any existing instance of their
 * screen.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import sky.Hmidlet.KMidlet;

/**
 * Top-level scene that creates sub-screens on request and forwards drawing and input to the
 * in-game menu.
 */
public final class GameScene extends Scene {

	/** 游戏内菜单 **/
	public MainMenu inGameMenu;

	public GameScene(KMidlet midlet, boolean newGame) {
		super(midlet);
		if (newGame) {
			super.state = super.introState;
			initIntroScene();
		} else {
			super.initDefault();
		}
	}

	/**
	 * Writes fixed rows 0 to 5 of FighterStats; row 5, the unit start puts in a party slot,
	 * carries values far above rows 0 to 4.
	 */
	public final void loadUnitTable() {
		FighterStats.setStats(0, 1, 160, 70, 45, 300, 200, 0, 15, 0, 0, 0,
				100, 10, 10, 0, 0, 1000);
		FighterStats.setStats(1, 1, 160, 80, 50, 280, 220, 0, 10, 0, 0, 0,
				100, 10, 10, 0, 0, 1000);
		FighterStats.setStats(2, 1, 160, 65, 40, 320, 210, 0, 10, 0, 0, 0,
				100, 10, 10, 0, 0, 1000);
		FighterStats.setStats(3, 1, 160, 70, 40, 280, 230, 0, 15, 0, 0, 0,
				100, 10, 10, 0, 0, 1000);
		FighterStats.setStats(4, 1, 160, 70, 45, 300, 200, 0, 15, 0, 0, 0,
				100, 10, 10, 0, 0, 1000);
		FighterStats.setStats(5, 20, 6000, 1794, 913, 4500, 3500, 0, 53, 0, 0,
				0, 100, 10, 10, 0, 0, 1000);
	}

	public final void start() {
		CurrentState.current = 4;
		FighterStats.setSilver(1000);
		super.party.setSlot(1, 0);
		super.party.setSlot(2, 1);
		super.party.setSlot(3, 5);
		// mapScene must exist before stageId and stageVariant are set and load is called.
		initMapScene();
		super.mapScene.stageId = 5;
		super.mapScene.stageVariant = 1;
		super.mapScene.load();
		setupInitialUnits();
	}

	/**
	 * Units 2 and 3 gain nine levels before learning their first skill; unit 5 equips five slots
	 * and learns the first six of its listed skills.
	 */
	private static void setupInitialUnits() {
		SkillUtil.learnSkill(0, DataTable.skillIds[0][0]);
		Formation.equip(0, 0, 16);
		SkillUtil.learnSkill(1, DataTable.skillIds[1][0]);
		Formation.equip(1, 0, 23);
		for (int i = 0; i < 9; i++) {
			FighterStats.levelUp(2);
		}
		SkillUtil.learnSkill(2, DataTable.skillIds[2][0]);
		Formation.equip(2, 0, 30);
		Formation.equip(2, 2, 55);
		for (int i = 0; i < 9; i++) {
			FighterStats.levelUp(3);
		}
		SkillUtil.learnSkill(3, DataTable.skillIds[3][0]);
		Formation.equip(3, 0, 36);
		Formation.equip(3, 2, 55);
		Formation.equip(5, 0, 44);
		Formation.equip(5, 1, 50);
		Formation.equip(5, 2, 56);
		Formation.equip(5, 3, 62);
		Formation.equip(5, 4, 68);
		for (int i = 0; i < 6; i++) {
			SkillUtil.learnSkill(5, DataTable.skillIds[5][i]);
			// Nine upgrades per skill; findSkillSlot resolves the slot after learnSkill has added it.
			for (int j = 0; j < 9; j++) {
				SkillUtil.upgradeSkill(5, SkillUtil.findSkillSlot(5,
						DataTable.skillIds[5][i]));
			}
		}

		// Only unit 5 has SkillFlags entries switched on here.
		for (int i = 0; i < 10; i++) {
			SkillFlags.unlocked[5][i] = true;
			SkillFlags.enabled[5][i] = true;
			SkillFlags.visible[5][i] = true;
			SkillFlags.usable[5][i] = true;
		}
		// hp and mp are filled only after all the equips and skill upgrades above, and the unit is
		// marked alive.
		FighterStats.hp[5] = FighterStats.getMaxHp(5);
		FighterStats.mp[5] = FighterStats.getMaxMp(5);
		FighterStats.isAlive[5] = true;
	}

	private void createInGameMenu() {
		if (this.inGameMenu == null)
			this.inGameMenu = new MainMenu(this);
	}

	public final void disposeInGameMenu() {
		// dispose runs before the reference is dropped; a second call finds null and does nothing.
		if (this.inGameMenu != null) {
			this.inGameMenu.dispose();
			this.inGameMenu = null;
		}
	}

	public final void drawScene(Graphics g) {
		// The first draw only creates inGameMenu and sets nextState; rendering starts on the next
		// frame.
		if (this.inGameMenu == null) {
			super.nextState = super.defaultNextState;
			createInGameMenu();
			return;
		} else {
			this.inGameMenu.render(g);
		}
		// On finish the map is deactivated, the menu released and the state switched, all
		// within this frame.
		if (super.finished) {
			if (super.mapScene != null)
				super.mapScene.active = false;
			disposeInGameMenu();
			System.gc();
			super.finished = false;
			super.state = super.nextState;
		}
	}

	public final void onKeyPressed(int keyCode) {
		// Until the first drawScene creates the menu, key and pointer input is dropped.
		if (this.inGameMenu != null) {
			this.inGameMenu.keyPressed(keyCode);
		}
	}

	public final void onKeyReleased(int keyCode) {
		if (this.inGameMenu != null) {
			this.inGameMenu.keyReleased(keyCode);
		}
	}

	private void initIntroScene() {
		super.introScene = new IntroScene(this);
	}

	public final void initCreditsScreen() {
		super.creditsScreen = new CreditsScreen(this);
	}

	public final void initMapScene() {
		super.mapScene = new MapScene(this);
	}

	public final void initBigMapPanel() {
		super.bigMapPanel = new BigMapPanel(this);
	}

	public final void initSettings() {
		// Created once; later calls keep the existing page.
		if (super.settings == null)
			super.settings = new MenuPage();
	}

	public final void initBattleScreen() {
		super.battleScreen = new BattleScreen(
				this);
	}

	public final void initShopPanel() {
		// With a battle screen present, a new mode-0 shop always replaces any existing one;
		// otherwise a shop is built only if none exists, using shopMode.
		if (super.battleScreen != null) {
			super.shopPanel = new ShopPanel(this, 0);
			return;
		} else if (super.shopPanel == null)
			super.shopPanel = new ShopPanel(this,
					super.shopMode);
	}

	public final void initStorage() {
		super.storageScreen = new StorageScreen(this);
	}

	public final void initEffects() {
		super.effectScreen = new EffectScreen(this);
	}

	public final void initDialogs() {
		// dialogType, dialogParam and dialogExtra must be set before this call, because they are
		// read at construction.
		super.dialogScreen = new DialogScreen(this, super.dialogType,
				super.dialogParam, super.dialogExtra);
	}

	public final void onPointerPressed(int x, int y) {
		if (this.inGameMenu != null) {
			this.inGameMenu.pointerPressed(x, y);
		}
	}

	public final void initRegionInfo() {
		// mapScene must already exist; its stageId is passed to RegionInfo.
		super.regionInfo = new RegionInfo(this, super.mapScene.stageId);
	}
}

/*
 游戏场景管理器
 负责场景切换、初始化、释放、按键分发、绘制逻辑
*/
