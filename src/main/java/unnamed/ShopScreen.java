package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Shop flow: stage 0 grid, 1 quantity, 2 buy attempt, 3 bought, 4 equipment blocked, 5 short of
 * money.
 */
public class ShopScreen
{
  private Scene owner; // owner scene

  private ItemGrid    itemGrid;      // item grid
  private TradeView  quantitySelector;         // quantity and price
  private DialogBox3  dialog;       // dailog

  private Image       wordIcon;       // word
  private Image  numIcon3;
  private Image       numIcon2;
  private Image       coinIcon;      // money

  private int[]       itemIds;
  private String      shopName;

  private int         stage;

  public boolean     visible;

  public ShopScreen(Scene scene)
  {
    // set owner
    owner = scene;

    // Layout 1 uses a 7 by 4 grid; other layouts use a 6 by 3 grid at the top of the view.
    if(GameConfig.layout == 1)
    {
      itemGrid = new ItemGrid(36 + GameConfig.offsetX, 64 + GameConfig.offsetY, 7, 4);
    }
    else itemGrid = new ItemGrid(16 + GameConfig.offsetX, GameConfig.offsetY, 6, 3);
    quantitySelector = new TradeView();
    dialog = new DialogBox3();
    // load image
    wordIcon = Fader.loadImage("/ui/word");
    numIcon3 = Fader.loadImage("/ui/num3");
    numIcon2 = Fader.loadImage("/ui/num2");
    coinIcon = Fader.loadImage("/ui/mon");
  }

  public final void releaseResources()
  {
    if(owner != null)
    {
      owner = null;
    }
    if(itemGrid != null)
    {
      itemGrid.release();
      itemGrid = null;
    }
    if(quantitySelector != null)
    {
      quantitySelector = null;
    }
    if(dialog != null)
    {
      dialog = null;
    }
    if(wordIcon != null)
    {
      wordIcon = null;
    }
    if(numIcon3 != null)
    {
      numIcon3 = null;
    }
    if(numIcon2 != null)
    {
      numIcon2 = null;
    }
    if(coinIcon != null)
    {
      coinIcon = null;
    }
    if(itemIds != null)
    {
      itemIds = null;
    }
    if(shopName != null)
    {
      shopName = null;
    }
  }

  /**
   * Accept the shop name and a copy of the shop item ids.
   *
   * @param name   shop name
   * @param items  item ids
   */
  public final void setItems(String name, int[] items)
  {
    // init
    shopName = name;

    // save items
    itemIds = new int[items.length];
    // Copies the ids so later changes to the caller's array do not alter the shop.
    for(int i = 0; i < itemIds.length; i+=1) itemIds[i] = items[i];
  }

  /**
   * Draw shop background interface.
   *
   * @param g    graphics
   */
  private void drawPanel(Graphics g)
  {
    // draw background
    Draw.background(g);

    if(GameConfig.layout == 1)
    {
      Draw.drawPanel(g,                           // graphics
                      23 + GameConfig.offsetX,          // x
                      163 + GameConfig.offsetY,          // y
                      194,                         // width
                      131,   // height
                       true);
    }
    else
    {
      Draw.drawPanel(g,                           // graphics
                      GameConfig.offsetX,          // x
                      72 + GameConfig.offsetY,          // y
                      176,                         // width
                      136,   // height
                       true);
    }

    // title bar
    if(GameConfig.layout == 1)
    {
      Fader.fillAlpha(g, 23 + GameConfig.offsetX,          // x
                           163 + GameConfig.offsetY,          // y
                           194,                         // width
                           24,                          // height
                           0x64000000);
    }
    else
    {
      Fader.fillAlpha(g, GameConfig.offsetX,          // x
                           72 + GameConfig.offsetY,          // y
                           176,                         // width
                           24,                          // height
                           0x64000000);
    }
    // draw title word
    if(GameConfig.layout == 1)
    {
      Fader.drawText(g, shopName, 153 + GameConfig.offsetX, 17 + GameConfig.offsetY, Graphics.TOP|Graphics.HCENTER, 0xffffff, 0x0);
    }

    // draw shop items
    itemGrid.drawGrid(g);

    //  draw number ...
    itemGrid.drawIcons(g, itemIds);
    // draw selector cursor
    itemGrid.drawCursor(g);

    // selected item info
    if(GameConfig.layout == 1)
    {
      Inventory.drawItem(g,
                              30 + GameConfig.offsetX,
                              167 + GameConfig.offsetY,
                              wordIcon,
                              numIcon3,
                              itemIds[itemGrid.index],
                              0);
    }
    else
    {
      Inventory.drawItem(g,
                              4 + GameConfig.offsetX,
                              76 + GameConfig.offsetY,
                              wordIcon,
                              numIcon3,
                              itemIds[itemGrid.index],
                              0);
    }

    // panel border
    if(GameConfig.layout == 1)
    {
      Draw.drawPanel(g, // graphics
                       23 + GameConfig.offsetX,  // x
                       163 + GameConfig.offsetY,       // y
                       194,              // width
                       131,               // height
                       false);
    }
    else
    {
      Draw.drawPanel(g, // graphics
                       GameConfig.offsetX,  // x
                       72 + GameConfig.offsetY,       // y
                       176,              // width
                       136,               // height
                       false);
    }

    // money
    if(GameConfig.layout == 1)
    {
      g.drawImage(coinIcon, // draw coin icon
                  66 + GameConfig.offsetX,
                  GameConfig.screenHeight - 27 + GameConfig.offsetY + GameConfig.barOffset,
                  Graphics.LEFT|Graphics.TOP);

      // The money shown is FighterStats.silver, the same value buyItem checks and lowers.
      Fader.drawNumber(numIcon2,
                              g,
                              FighterStats.silver,
                              118 + GameConfig.offsetX,
                              GameConfig.screenHeight - 18 + GameConfig.offsetY + GameConfig.barOffset,
                              7,
                              10,
                              true,
                              false, 0);
    }
    else
    {
      g.drawImage(coinIcon, // draw coin icon
                  41 + GameConfig.offsetX,
                  193 + GameConfig.offsetY + GameConfig.barOffset,
                  Graphics.LEFT|Graphics.TOP);

      Fader.drawNumber(numIcon2, g, FighterStats.silver,
                     86 + GameConfig.offsetX,
                     196 + GameConfig.offsetY + GameConfig.barOffset,
                     7,
                     10,
                     true,
                     false, 0);
    }

    // draw extra
    Draw.drawLeftSoftKey(g, 5);

    Draw.drawRightSoftKey(g, 0);
  }

  /**
   * Handle keypressed events.
   *
   * @param key  key events
   */
  private void onKeyInput(int key)
  {
    // handle cursor moving
    itemGrid.moveCursor(key);

    if(key == GameConfig.keyFire
    || key == GameConfig.keyNum5
    || key == GameConfig.keySoftLeft)
    {
      // change current shop stage
      stage = 1;
      // reset price
      quantitySelector.reset();
    }
    else if(key == GameConfig.keySoftRight)
    {
      // Leaving the shop is only requested here; the owner scene acts on the flag.
      owner.exitRequested = true;
    }
  }

  /**
   * Handle pointed events.
   *
   * @param x  pointer x
   * @param y  pointer y
   */
  private void onPointerInput(int x, int y)
  {
    // handle cursor moving
    itemGrid.handlePointer(x, y);

    if(Fader.inArea(x, y, GameConfig.okArea, true)
    || Fader.inArea(x, y, GameConfig.selectArea, true))
    {
      stage = 1;
      // reset price
      quantitySelector.reset();
    }
    else if(Fader.inArea(x, y, GameConfig.backArea, true))
    {
      owner.exitRequested = true;
    }
  }

  /**
   * Draw selected item info interface.
   *
   * @param g     graphics
   */
  private void drawItemInfo(Graphics g)
  {
    // draw price panel
    quantitySelector.draw(g,
                      Tracks.texts[itemIds[itemGrid.index]][1],
                      Inventory.getPrice(itemIds[itemGrid.index]),
                      99); // max number
  }

  /**
   * Handle selected items keypressed events.
   *
   * @param key  key events
   */
  private void onQuantityKey(int key)
  {
    quantitySelector.onKey(key);

    if(key == GameConfig.keyFire
    || key == GameConfig.keyNum5
    || key == GameConfig.keySoftLeft)
    {
      // change current shop stage
      stage = 2;
    }
    else if(key == GameConfig.keySoftRight)
    {
      stage = 0;
    }
  }

  /**
   * Handle selected items pointer events.
   *
   * @param x  pointer x
   * @param y  pointer y
   */
  private void onQuantityPointer(int x, int y)
  {
    quantitySelector.onPointer(x, y);
    if(Fader.inArea(x, y, GameConfig.okArea, true)
    || Fader.inArea(x, y, GameConfig.selectArea, true))
    {
      // change current shop stage
      stage = 2;
    }
    else if(Fader.inArea(x, y, GameConfig.backArea, true))
    {
      stage = 0;
    }
  }

  /**
   * Handle buy items logic.
   */
  private void buyItem()
  {
    // Kind 2 items stop the purchase when isBagFull is true, before any money check, and nothing is
    // charged.
    if(Inventory.getKind(itemIds[itemGrid.index]) == 2
    && Inventory.isBagFull(itemIds[itemGrid.index]))
    {
      stage = 4;
    }
    // enough money
    else if(FighterStats.silver >= quantitySelector.getTotal())
    {
      FighterStats.silver -= quantitySelector.getTotal();

      // add items
      for(int i = 0; i < quantitySelector.count; i+=1)
      {
        // Items are added by their id as decimal text.
        Inventory.addItem(new StringBuffer()
                       .append(itemIds[itemGrid.index])
                       .toString());
      }
      stage = 3;
    }
    // not enough money
    else
    {
      stage = 5;
    }
  }

  /**
   * Show the message after a successful purchase.
   *
   * @param  g  graphics
   */
  private void drawPurchaseDone(Graphics g)
  {
    // display message
    if(dialog.showMessage(GameConfig.shopMessages[0],
               g))
    {
      // reset stage
      resetStage();
    }
  }

  /**
   * Show the message when the equipment item cannot be bought.
   *
   * @param  g  graphics
   */
  private void drawBagFull(Graphics g)
  {
    // display message
    if(dialog.showMessage(GameConfig.shopMessages[1],
               g))
    {
      // reset stage
      resetStage();
    }
  }

  /**
   * Show the message when the money is not enough, then the hint if enabled.
   *
   * @param  g  graphics
   */
  private void drawInsufficientFunds(Graphics g)
  {
    // display message
    if(dialog.showMessage(GameConfig.shopMessages[2],
            g))
    {
      // reset stage
      resetStage();
      // The hint follows only after the not-enough-money message is closed.
      if(GameConfig.hintsEnabled)
      {
        owner.switchTo(GameConfig.shopHintId, 6, 6, false);
      }
    }
  }

  /**
   * Draw shop interface.
   *
   * @param g    graphics
   */
  public final void render(Graphics g)
  {
    switch(stage)
    {
      // shop panel
      case 0:
        drawPanel(g);
        break;
      // quantity and price
      case 1:
        drawItemInfo(g);
        break;
      // buy
      case 2:
        // Buying runs from render so it happens once and moves to a message stage within the same
        // call.
        buyItem();
        break;
      // bought
      case 3:
        drawPurchaseDone(g);
        break;
      // equipment cannot be bought
      case 4:
        drawBagFull(g);
        break;
      // not enough money
      case 5:
        drawInsufficientFunds(g);
        break;
    }

    // set visible
    visible = true;
  }

  private void resetStage()
  {
    // back to shop panel
    stage = 0;
    // reset dialog
    dialog.reset();
  }

  /**
   * Handle keypressed events.
   *
   * @param key  key events
   */
  public final void onKeyPressed(int key)
  {
    if(!visible) return;

    // disable when purchase
    if(stage == 2)
    {
      return;
    }

    // differ stage
    switch(stage)
    {
      case 0: // shop nav
        onKeyInput(key);
        break;

      case 1: // purchase
        onQuantityKey(key);
        break;
        
      case 3:
      case 4:
      case 5:
        dialog.onKey(key);
        break;
    }
  }

  /**
   * Handle pointed events.
   *
   * @param x  pointer x
   * @param y  pointer y
   */
  public final void onPointerPressed(int x, int y)
  {
    if(!visible) return;

    // disable when purchase
    if(stage == 2)
    {
      return;
    }

    // differ stage
    switch(stage)
    {
      case 0: // shop nav
        onPointerInput(x, y);
        break;

      case 1: // purchase
        onQuantityPointer(x, y);
        break;
        
      case 3:
      case 4:
      case 5:
        dialog.onPointer(x, y);
        break;
    }
  }
}
