package unnamed;

import javax.microedition.lcdui.Graphics;

/*
 * Main menu screen.
 */
public final class MenuScreen
{
  /**
   * State values double as dispatch keys; main menu row i maps to state i + 1, so QUEST..EXIT
   * must stay 1..7 in menu order.
   */
  private static final int MODE_MAIN  = 0; // main menu

  private static final int MODE_QUEST    = 1;
  private static final int MODE_SETTINGS = 5;
  private static final int MODE_HINT     = 6;

  private static final int MODE_SHOP     = 2;
  private static final int MODE_SAVE     = 3;
  private static final int MODE_LOAD     = 4;
  private static final int MODE_EXIT     = 7;

  /**
   * Negative states are sub-screens opened from a menu page, never reached by a main menu row.
   */
  private static final int MODE_SHOP_LIST  = -2; // shop choice list
  private static final int MODE_MSG_SAVED  = -3; // saved message
  private static final int MODE_MSG_ALERT  = -4; // general alert
  private static final int MODE_HINT_ITEM  = -6; // selected hint

  public  int state;         // current mode

  public MainMenu    mainMenu; // main menu
  public ChoiceBox   menuList;
  public ChoiceBox   optionList;
  public DialogBox  textBox;   // text box
  public DialogBox3  dialog;    // dialog
  public int         questIndex;       // questEntries row of the current story state

  /**
   * Create menu screen display.
   *
   * @param mainMenu  main menu
   */
  public MenuScreen(MainMenu mainMenu)
  {
    // init
    this.mainMenu = mainMenu;
    menuList = new ChoiceBox();
    optionList = new ChoiceBox();
    textBox = new DialogBox('*');
    dialog = new DialogBox3();
    
    // set selector index
    for(int i = 0; i < mainMenu.questEntries.length; i++)
    {
      // Each questEntries row must start with a numeric id string; a non-numeric entry throws
      // NumberFormatException here. If no id matches, questIndex stays 0.
      if(Integer.parseInt(mainMenu.questEntries[i][0]) == CurrentState.current)
      {
        questIndex = i;
        break;
      }
    }
  }

  /**
   * Drops references only; after this call every screen method would hit null fields.
   */
  public final void releaseResources()
  {
    if(mainMenu != null)
    {
      mainMenu = null;
    }
    if(menuList != null)
    {
      menuList = null;
    }
    if(optionList != null)
    {
      optionList = null;
    }
    if(textBox != null)
    {
      textBox = null;
    }
    if(dialog != null)
    {
      dialog = null;
    }
  }

  /**
   * Draw main menu interface.
   *
   * @param g     graphics
   * @param x     x offset
   * @param y     y offset
   */
  private void drawMainMenu(Graphics g, int x, int y)
  {
    // draw background
    Draw.background(g);

    // draw menu list
    menuList.drawScrollList(g,
                      mainMenu.menuLabels, // list array
                      x + 23,       // x
                      y + 75,       // y
                      194,       // width
                      mainMenu.menuLabels.length); // item number

    Draw.drawLeftSoftKey(g, 4);
  }

  /**
   * Handle main menu keypressed events.
   *
   * @param key  key events
   */
  private void onMainMenuKey(int key)
  {
    menuList.onKey(key);

    if(key == GameConfig.keyFire
  || key == GameConfig.keySoftLeft
  || key == GameConfig.keyNum5)
    {
      optionList.reset();
      textBox.reset();
      // Row index plus one picks the page: row 0 opens MODE_QUEST, row 3 opens MODE_LOAD, row 6
      // opens MODE_EXIT.
      state = menuList.getSelectedIndex() + 1;
    }
 else if(key == GameConfig.keySoftRight)
    {
      // Soft right leaves the menu by setting screenState to 10 on the owner.
      mainMenu.screenState = 10;
    }
  }

  /**
   * Handle main menu pointer events.
   *
   * @param x  pointer x
   * @param y  pointer y
   */
  private void onMainMenuPointer(int x, int y)
  {
    // Pointer OK mirrors the fire key path, including the reset of the shared list and text box
    // before the page opens.
    if(Fader.inArea(x, y, GameConfig.okArea, true))
    {
      optionList.reset();
      textBox.reset();
      state = menuList.getSelectedIndex() + 1;
    }
    else if(Fader.inArea(x, y, GameConfig.backArea, true))
    {
      mainMenu.screenState = 10;
    }
  }

  /**
   * Draw quest hint.
   *
   * @param g    graphics
   */
  private void drawQuestHint(Graphics g)
  {
    Draw.background(g);

    // Uses the row picked in the constructor from CurrentState.current.
    textBox.drawTextBox(g, mainMenu.menuLabels[0], mainMenu.questEntries[questIndex][1]);
  }

  /**
   * Handle quest hint keypressed events.
   *
   * @param key  key events
   */
  private void onQuestKey(int key)
  {
    textBox.onKey(key);
    if(key == GameConfig.keyFire
    || key == GameConfig.keyNum5
    || key == GameConfig.keySoftRight )
    {
      state = MODE_MAIN;
    }
  }

  /**
   * Handle quest hint pointer events.
   *
   * @param x  pointer x
   * @param y  pointer y
   */
  private void onQuestPointer(int x, int y)
  {
    if(Fader.inArea(x, y, GameConfig.backArea, true))
    {
      state = MODE_MAIN;
    }
  }

  /**
   * Draw pair options.
   *
   * @param g    graphics
   */
  private void drawOptionPair(Graphics g)
  {
    String[] options = {mainMenu.miscMessages[0], mainMenu.miscMessages[1]};

    optionList.drawList(g, options);
  }

  /**
   * Handle pair options keypressed events.
   *
   * @param key  key events
   */
  private void onOptionKey(int key)
  {
    // handle options select
    optionList.onKey(key);

    if(key == GameConfig.keyFire || key == GameConfig.keySoftLeft || key == GameConfig.keyNum5)
    {
      // Index 0 opens the choice list; any other index opens the sell screen directly.
      if(optionList.getSelectedIndex() == 0)
      {
        state = MODE_SHOP_LIST;
        return;
      }

      state = MODE_MAIN;

      // change game mode
      mainMenu.game.isTown = false;
      mainMenu.game.state = mainMenu.game.sellState;
    }
    else if(key == GameConfig.keySoftRight)
    {
      state = MODE_MAIN;
    }
  }

  /**
   * Handle pair options pointer events.
   *
   * @param x  pointer x
   * @param y  pointer y
   */
  private void onOptionPointer(int x, int y)
  {
    if(Fader.inArea(x, y, GameConfig.okArea, true))
    {
      if(optionList.getSelectedIndex() == 0)
      {
        state = MODE_SHOP_LIST;
        return;
      }

      state = MODE_MAIN;

      // change game mode
      mainMenu.game.isTown = false;
      mainMenu.game.state = mainMenu.game.sellState;
    }
    else if(Fader.inArea(x, y, GameConfig.backArea, true))
    {
      state = MODE_MAIN;
    }
  }

  /**
   * Draw option list.
   *
   * @param g    graphics
   */
  private void drawOptionList(Graphics g)
  {
    // draw list
    optionList.drawList(g, mainMenu.equipmentTiers);
  }

  /**
   * Handle option list keypressed events.
   *
   * @param key  key events
   */
  private void onListKey(int key)
  {
    // handle option list select
    optionList.onKey(key);

    if(key == GameConfig.keyFire || key == GameConfig.keySoftLeft || key == GameConfig.keyNum5)
    {
      // save selected index, offset by 2
      mainMenu.game.shopMode = optionList.getSelectedIndex() + 2;

      // change game mode
      mainMenu.game.isTown = false;
      mainMenu.game.state = mainMenu.game.shopState;

      state = MODE_MAIN;
    }
    else if(key == GameConfig.keySoftRight)
    {
      state = MODE_MAIN;
    }
  }

  /**
   * Handle option list pointer keys.
   *
   * @param x  pointer x
   * @param y  pointer y
   */
  private void onListPointer(int x, int y)
  {
    if(Fader.inArea(x, y, GameConfig.okArea, true))
    {
      // save selected index, offset by 2
      mainMenu.game.shopMode = optionList.getSelectedIndex() + 2;

      // change game mode
      mainMenu.game.isTown = false;
      mainMenu.game.state = mainMenu.game.shopState;

      state = MODE_MAIN;
    }
    else if(Fader.inArea(x, y, GameConfig.backArea, true))
    {
      state = MODE_MAIN;
    }
  }

  /**
   * Write the game record, then show the saved message.
   */
  private void saveGame()
  {
    // The record is written at once, and the saved message follows on the next frame.
    new GameRecord(mainMenu.game).commit();
    state = MODE_MSG_SAVED;
  }

  /**
   * Display saved message.
   *
   * @param g    graphics
   */
  private void drawSavedDialog(Graphics g)
  {
    // draw dialog box
    if(dialog.showMessage(mainMenu.miscMessages[2],
            g))
    {
      // reset dialog
      dialog.reset();

      // Returns to the main menu only once the dialog reports it has finished.
      state = MODE_MAIN;
    }
  }

  /**
   * Continue from the game record if it is valid, else show an alert.
   */
  private void checkContinue()
  {
    // The instance is discarded; construction is kept because check is static and runs after it.
    new GameRecord(mainMenu.game);
    if(GameRecord.check())
    {
      mainMenu.game.reloadNeeded = true;
      mainMenu.game.state = mainMenu.game.loadState;
      return;
    }
    // On a failed check the alert shows and the menu stays; on success the state is left at
    // MODE_LOAD while the game switches mode.
    state = MODE_MSG_ALERT;
  }

  /**
   * Display alert message.
   *
   * @param g    graphics
   */
  private void drawAlertDialog(Graphics g)
  {
      // draw display information
      if(dialog.showMessage(mainMenu.miscMessages[3],
              g))
      {
        // reset dialog
        dialog.reset();

        state = MODE_MAIN;
      }
  }

  /**
   * Draw settings panel.
   *
   * @param g    graphics
   * @param x    x offset
   * @param y    y offset
   */
  private void drawSettingsPanel(Graphics g, int x, int y)
  {
    Draw.background(g);
    Draw.drawPanel(g,
                    23 + x,
                    120 + y,
                    194,
                    GameConfig.font.getHeight() * 4,
                    true);

    // The current option is shown in angle brackets; left and right keys step it.
    Fader.drawText(g, new StringBuffer(String.valueOf(mainMenu.miscMessages[4]))
                  .append("：< ")
                  .append(mainMenu.game.settings.options[mainMenu.game.settings.selected])
                  .append(" >")
                  .toString(), GameConfig.screenWidth >> 1, 120 + y + 5,
                  Graphics.TOP|Graphics.HCENTER,
                  0xFFFFFF, 0x000000);
    Fader.drawText(g, mainMenu.miscMessages[5], GameConfig.screenWidth >> 1,
                  120 + y + 10 + GameConfig.font.getHeight() * 2,
                  Graphics.TOP|Graphics.HCENTER,
                  0xFFFFFF, 0x000000);
  }

  /**
   * Handle settings keypressed events.
   *
   * @param key  key events
   */
  private void onSettingsKey(int key)
  {
    if(key == GameConfig.keyLeft
    || key == GameConfig.keyNum4
    || key == GameConfig.keyUp
    || key == GameConfig.keyNum2)
    {
      // Selected is clamped to 0..3, so options must hold at least four entries; apply runs even
      // when the value did not move.
      if((--mainMenu.game.settings.selected) < 0) mainMenu.game.settings.selected = 0;
      mainMenu.game.settings.apply();
    }
    else if(key == GameConfig.keyRight
         || key == GameConfig.keyNum6
         || key == GameConfig.keyDown
         || key == GameConfig.keyNum8)
    {
      if((++mainMenu.game.settings.selected) > 3) mainMenu.game.settings.selected = 3;
      mainMenu.game.settings.apply();
    }
    else if(key == GameConfig.keySoftRight
         || key == GameConfig.keyFire
         || key == GameConfig.keyNum5)
    {
      state = MODE_MAIN;
    }
  }

  /**
   * Handle settings pointer events.
   *
   * @param x  pointer x
   * @param y  pointer y
   */
  private void onSettingsPointer(int x, int y)
  {
    if(Fader.inArea(x, y, GameConfig.backArea, true))
    {
      state = MODE_MAIN;
    }
  }

  /**
   * Draw hint interface.
   *
   * @param g    graphics
   */
  private void drawHint(Graphics g)
  {
    optionList.drawList(g, DialogBox.pages[0]);
  }

  /**
   * Handle hint interface keypressed events.
   *
   * @param key  key events
   */
  private void onHintKey(int key)
  {
    optionList.onKey(key);

    if(key == GameConfig.keyFire || key == GameConfig.keySoftLeft || key == GameConfig.keyNum5)
    {
      state = MODE_HINT_ITEM;
    }
    else if(key == GameConfig.keySoftRight)
    {
      state = MODE_MAIN;
    }
  }

  /**
   * Handle hint interface pointer events.
   *
   * @param x  pointer x
   * @param y  pointer y
   */
  private void onHintPointer(int x, int y)
  {
    if(Fader.inArea(x, y, GameConfig.okArea, true))
    {
      state = MODE_HINT_ITEM;
    }
    else if(Fader.inArea(x, y, GameConfig.backArea, true))
    {
      state = MODE_MAIN;
    }
  }

  /**
   * Draw selected hint.
   *
   * @param g    graphics
   */
  private void drawHintItem(Graphics g)
  {
    // draw background
    Draw.background(g);

    // Both texts use the same list index, so pages[1] must be at least as long as pages[0].
    textBox.drawTextBox(g,
                DialogBox.pages[0][optionList.getSelectedIndex()],
                DialogBox.pages[1][optionList.getSelectedIndex()]);
  }

  /**
   * Handle hint info keypressed events.
   *
   * @param key  key events
   */
  private void onHintItemKey(int key)
  {
    textBox.onKey(key);

    if(key == GameConfig.keySoftRight
    || key == GameConfig.keyFire
    || key == GameConfig.keyNum5)
    {
      state = MODE_MAIN;
    }
  }

  /**
   * Handle hint info pointer events.
   *
   * @param x  pointer x
   * @param y  pointer y
   */
  private void onHintItemPointer(int x, int y)
  {
    if(Fader.inArea(x, y, GameConfig.backArea, true))
    {
      state = MODE_MAIN;
    }
  }

  /**
   * Draw exit confirmation.
   *
   * @param g         graphics
   * @param offsetX   x offset
   */
  private void drawExitConfirm(Graphics g, int offsetX)
  {
    // draw background
    Draw.background(g);

    Draw.drawPanel(g,
                    23 + offsetX,
                    (GameConfig.screenHeight >> 1) - GameConfig.font.getHeight(),
                    194,
                    GameConfig.font.getHeight() * 3,
                    true);

    // draw message
    Fader.drawText(g, mainMenu.miscMessages[6],
                  GameConfig.screenWidth >> 1,
                  GameConfig.screenHeight >> 1,
                  Graphics.TOP|Graphics.HCENTER,
                  0xFFFFFF, 0x000000);

    Draw.drawLeftSoftKey(g, 4);
  }

  /**
   * Handle exit confirmation keypressed events.
   *
   * @param key  key events
   */
  private void onExitKey(int key)
  {
    if(key == GameConfig.keyFire || key == GameConfig.keySoftLeft || key == GameConfig.keyNum5)
    {
      // Confirming the exit reloads the game into the title mode.
      mainMenu.game.reloadNeeded = true;
      mainMenu.game.state = mainMenu.game.titleState;
    }
    else if(key == GameConfig.keySoftRight)
    {
      state = MODE_MAIN;
    }
  }

  /**
   * Handle exit confirmation pointer events.
   *
   * @param x  pointer x
   * @param y  pointer y
   */
  private void onExitPointer(int x, int y)
  {
    if(Fader.inArea(x, y, GameConfig.okArea, true))
    {
      mainMenu.game.reloadNeeded = true;
      mainMenu.game.state = mainMenu.game.titleState;
    }
    else if(Fader.inArea(x, y, GameConfig.backArea, true))
    {
      state = MODE_MAIN;
    }
  }

  public final void render(Graphics g, int offsetX, int offsetY)
  {
    switch(state)
    {
      case MODE_MAIN:
        drawMainMenu(g, offsetX, offsetY);
        break;

      case MODE_QUEST:
        drawQuestHint(g);
        break;

      case MODE_SHOP:
        drawOptionPair(g);
        break;

      case MODE_SETTINGS:
        drawSettingsPanel(g, offsetX, offsetY);
        break;

      case MODE_HINT:
        drawHint(g);
        break;

      case MODE_EXIT:
        drawExitConfirm(g, offsetX);
        break;

      case MODE_SHOP_LIST:
        drawOptionList(g);
        break;

      case MODE_MSG_SAVED:
        drawSavedDialog(g);
        break;

      case MODE_MSG_ALERT:
        drawAlertDialog(g);
        break;

      // Load and save states run their action once on the next render and then switch state
      // themselves, so they draw nothing this frame.
      case MODE_SAVE:
        saveGame();
        break;

      case MODE_LOAD:
        checkContinue();
        break;
      // Unknown state values draw nothing but still get the title and finish below.
      case MODE_HINT_ITEM:
        drawHintItem(g);
        break;
    }

    // draw title
    Fader.drawText(g, new StringBuffer("<").append(mainMenu.categoryNames[4]).append(">").toString(),
                  153 + offsetX, 17 + offsetY,
                  Graphics.TOP|Graphics.HCENTER,
                  0xFFFFFF, 0x000000);

    // The right soft key is drawn every frame after the page and title.
    Draw.drawRightSoftKey(g, 0);
  }

  public final void onKeyPressed(int key)
  {
    // Load and save last only until the next render, so input in that window is dropped rather
    // than handled by a stale page.
    if(state == MODE_SAVE || state == MODE_LOAD)
    {
      return;
    }

    switch(state)
    {
      case MODE_SHOP_LIST:
        onListKey(key);
        break;

      case MODE_MSG_ALERT:
        dialog.onKey(key);
        break;

      case MODE_MSG_SAVED:
        dialog.onKey(key);
        break;

      case MODE_MAIN:
        onMainMenuKey(key);
        break;

      case MODE_QUEST:
        onQuestKey(key);
        break;

      case MODE_SHOP:
        onOptionKey(key);
        break;

      case MODE_SETTINGS:
        onSettingsKey(key);
        break;

      case MODE_HINT:
        onHintKey(key);
        break;

      case MODE_EXIT:
        onExitKey(key);
        break;

      case MODE_HINT_ITEM:
        onHintItemKey(key);
        break;
    }
  }

  public final void onKeyReleased(int key)
  {
    if(state == MODE_SAVE || state == MODE_LOAD)
    {
      return;
    }

    switch(state)
    {
      case MODE_QUEST:
      // Only the text box pages forward key releases.
      case MODE_HINT_ITEM:
        textBox.onKeyReleased(key);
        break;
    }
  }

  public final void onPointerPressed(int x, int y)
  {
    if(state == MODE_SAVE || state == MODE_LOAD)
    {
      return;
    }

    switch(state)
    {
      case MODE_SHOP_LIST:
        onListPointer(x, y);
        break;

      case MODE_MSG_ALERT:
        dialog.onPointer(x, y);
        break;

      case MODE_MSG_SAVED:
        dialog.onPointer(x, y);
        break;

      case MODE_MAIN:
        onMainMenuPointer(x, y);
        break;

      case MODE_QUEST:
        onQuestPointer(x, y);
        break;

      case MODE_SHOP:
        onOptionPointer(x, y);
        break;

      case MODE_SETTINGS:
        onSettingsPointer(x, y);
        break;

      case MODE_HINT:
        onHintPointer(x, y);
        break;

      case MODE_EXIT:
        onExitPointer(x, y);
        break;

      case MODE_HINT_ITEM:
        onHintItemPointer(x, y);
        break;
    }
  }
}
