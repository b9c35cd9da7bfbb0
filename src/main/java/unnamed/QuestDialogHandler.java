/*
 * Routes scripted game events to fixed lines of dialog. onEvent picks a per-area handler by event
 * number, and that handler usually picks one line by its argument, most often a value from 100
 * upward; a few events ignore the argument. Each line is shown by passing a one-row String table
 * to the inherited showDialog, often after setDialogMode, and shop-keeper lines then call
 * openShop. The class declares no fields, and event or argument values without a matching case
 * show nothing.
 */
package unnamed;

public final class QuestDialogHandler extends EventScript {
   /**
    * Only forwards the screen to EventScript; there is nothing else to set up because the handler
    * declares no fields.
    */
   public QuestDialogHandler(GameScreen screen) {
      super(screen);
   }

   /**
    * Events 14, 17, 18 and 20 ignore arg and always show the same hint or a random line. Every
    * event number without a case, such as 2 or 8, returns without effect.
    */
   public final void onEvent(int event, int arg) {
      switch(event) {
      case 1:
         this.handleStabbingPlan(arg);
         return;
      case 5:
         this.handleHuaxiRoad(arg);
         return;
      case 6:
         this.handleForestStage(arg);
         return;
      case 7:
         this.handleHuaxiForest(arg);
         return;
      case 9:
         this.handleDanyangMountain(arg);
         return;
      case 10:
         this.handleMerchantChoice(arg);
         return;
      case 14:
         this.showRandomHengzhuangLine();
         return;
      case 15:
         this.handlePitianGorge(arg);
         return;
      case 17:
         this.showJadeCliffHint();
         return;
      case 18:
         this.showQiankunChestHint();
         return;
      case 19:
         this.onTrialReady(arg);
         return;
      case 20:
         this.showLingHunHint();
      // Case 20 has no return and runs into default, which only returns, so it ends the same way
      // as the other cases.
      default:
         return;
      // Label order does not matter in a switch: although default sits above them, 22 and 23 still
      // reach their own handlers, and default only catches unmatched values.
      case 22:
         this.handleMountainRoad(arg);
         return;
      case 23:
         this.handleXuanyuanHall(arg);
      }
   }

   private void showLingHunHint() {
      // new int[1] is a one-element array holding 0. Every hint from this speaker passes it, while
      // the other speaker's lines further down pass new int[]{1}, which holds 1.
      this.setDialogMode(new int[1]);
      // Each row holds six strings: the text, the speaker and four more fields. The text wraps
      // place and item names between + and #, and that markup is left to showDialog.
      this.showDialog(new String[][]{{"快去找一个+炼魂散#给碑魔，好让他将我传送进+心魔神殿#，在服务选单中可以买到。", "周雨秀", "0", "-1", "-1", "6"}});
   }

   private void showQiankunChestHint() {
      this.setDialogMode(new int[1]);
      this.showDialog(new String[][]{{"我们快从那边的+乾坤箱#里取出+沐霞兰#吧，别乱跑了。", "周雨秀", "0", "-1", "-1", "6"}});
   }

   private void showJadeCliffHint() {
      this.setDialogMode(new int[1]);
      this.showDialog(new String[][]{{"我们快上翠龙崖找+沐霞兰#吧，别乱跑了。", "周雨秀", "0", "-1", "-1", "6"}});
   }

   private void showRandomHengzhuangLine() {
      // The index is used directly on a two-element array, so this relies on Fader.random excluding
      // its upper bound of 2; a range that included 2 would throw ArrayIndexOutOfBoundsException.
      int idx = Fader.random(0, 2);
      String[] lines = new String[]{"我应天教秉天理，扶苍生，必定可得上天之护佑。", "今日江湖几大门派对咱们应天教步步紧逼，使平民百姓整日提心吊胆，我一定会带领大家尽快平息这场江湖纷争！"};
      // Unlike the hint rows, this NPC row leaves its third and fourth fields null, and no
      // setDialogMode call comes before it.
      this.showDialog(new String[][]{{lines[idx], "恒庄", null, null, "100", "6"}});
   }

   private void onTrialReady(int v) {
      // Any value other than exactly 100 is ignored, so this event shows its hint only for 100.
      if(v == 100) {
         this.showTrialFinish();
      }

   }

   private void showTrialFinish() {
      this.setDialogMode(new int[1]);
      this.showDialog(new String[][]{{"我还是快进+炼魂窟#完成试炼吧，别乱跑了！", "周雨秀", "0", "-1", "-1", "6"}});
   }

   private void handleMerchantChoice(int v) {
      // Case 1 falls into default, which returns, so it never reaches case 100. Only 100 shows the
      // hint.
      switch(v) {
      case 0:
         this.showMedicineMerchant();
         return;
      case 1:
         this.showArmorMerchant();
      default:
         return;
      case 100:
         this.showChurchHint();
      }
   }

   private void showArmorMerchant() {
      // The fifth field follows the argument that picked the NPC. Argument 0 gives "100" for the
      // medicine seller and 1 gives "101" here, and the town handler below uses the same scheme up
      // to "102".
      this.showDialog(new String[][]{{"我这里的武器装备专供教中弟子使用，快来挑件合心意的吧！", "装备商", null, null, "101", "6"}});
      // showDialog is called before openShop. This armour seller opens shop 5 and the town one
      // opens shop 4, while both medicine sellers open shop 1.
      this.openShop(5);
   }

   private void showMedicineMerchant() {
      this.showDialog(new String[][]{{"这教中上下所用药品皆为老夫所制，快来看看有没有你急需的吧！", "药品商", null, null, "100", "6"}});
      this.openShop(1);
   }

   private void showChurchHint() {
      this.setDialogMode(new int[1]);
      this.showDialog(new String[][]{{"我们快去+中堂#见教主吧，晚了可是会被责骂的！", "周雨秀", "0", "-1", "-1", "6"}});
   }

   private void handleHuaxiRoad(int v) {
      if(v == 100) {
         this.showLostForestHint();
      }

   }

   private void showLostForestHint() {
      this.setDialogMode(new int[1]);
      this.showDialog(new String[][]{{"我们现在快去+迷踪林#偷袭敌营吧！", "周雨秀", "0", "-1", "-1", "6"}});
   }

   private void handleForestStage(int v) {
      // Values 100 and 101 pick two different hints for the same area; any other value shows
      // nothing.
      if(v == 100) {
         this.showForestEntranceHint();
      } else if(v == 101) {
         this.showPlayHint();
      }

   }

   private void showForestEntranceHint() {
      this.setDialogMode(new int[1]);
      this.showDialog(new String[][]{{"我们现在应该从+迷踪林#北侧的入口深入+花溪林#，去做掉敌人剩余的两座营寨。", "周雨秀", "0", "-1", "-1", "6"}});
   }

   private void showPlayHint() {
      this.setDialogMode(new int[1]);
      this.showDialog(new String[][]{{"我们现在快去+剧情提示叹号#那里看看吧！", "周雨秀", "0", "-1", "-1", "6"}});
   }

   private void handleHuaxiForest(int v) {
      // Case 102 falls into an empty default, so it leaves the switch just as the returning cases
      // do. Values outside 100 to 102 do nothing.
      switch(v) {
      case 100:
         this.showSecondBanditHint();
         return;
      case 101:
         this.showLastCampHint();
         return;
      case 102:
         this.showNoGuardHint();
      default:
      }
   }

   private void showNoGuardHint() {
      this.setDialogMode(new int[1]);
      this.showDialog(new String[][]{{"我们还没有找到镇守+花溪林#的第二名+锦山派#管带，先别去+乾坤林#。", "周雨秀", "0", "-1", "-1", "6"}});
   }

   private void showSecondBanditHint() {
      this.setDialogMode(new int[1]);
      this.showDialog(new String[][]{{"我们现在应该继续深入+花溪林#，探查敌人第二名管带。", "周雨秀", "0", "-1", "-1", "6"}});
   }

   private void showLastCampHint() {
      this.setDialogMode(new int[1]);
      this.showDialog(new String[][]{{"我们现在应该去探查+乾坤林#，做掉+锦山派#的最后一个营寨。", "周雨秀", "0", "-1", "-1", "6"}});
   }

   /**
    * Arguments 0 to 2 are town NPCs with shops or chatter and 100 is the companion hint; as in
    * handleMerchantChoice, a small argument selects an NPC and not a hint.
    */
   private void handleStabbingPlan(int v) {
      // Case 100 falls into the empty default, so each path makes at most one call. Values such as
      // 3 or 99 show nothing.
      switch(v) {
      case 0:
         this.showMedicineChoice();
         return;
      case 1:
         this.showArmorChoice();
         return;
      case 2:
         this.showSisterLine();
         return;
      case 100:
         this.showStabbingPlanHint();
      default:
      }
   }

   private void showStabbingPlanHint() {
      this.setDialogMode(new int[1]);
      this.showDialog(new String[][]{{"+径阳城#已经全面戒严，我们还是先去+县衙#执行刺杀计划吧！", "周雨秀", "0", "-1", "-1", "6"}});
   }

   private void showMedicineChoice() {
      this.showDialog(new String[][]{{"老朽我这里都是上好的药材，侠士们快来挑挑吧！", "药品商", null, null, "100", "6"}});
      this.openShop(1);
   }

   private void showArmorChoice() {
      this.showDialog(new String[][]{{"我这儿全是上好的武器和装备，一定有您中意的！", "装备商", null, null, "101", "6"}});
      this.openShop(4);
   }

   private void showSisterLine() {
      // This indexes a two-element array the same way as showRandomHengzhuangLine, so it needs the
      // same bound on Fader.random.
      int idx = Fader.random(0, 2);
      String[] lines = new String[]{"我姐姐加入了什么锦山派，也不知道现在她怎么样了。", "这年头，还是神教对我们这些贫苦的人最关心。"};
      this.showDialog(new String[][]{{lines[idx], "李师师", null, null, "102", "6"}});
   }

   private void handleDanyangMountain(int v) {
      // Nine arguments, 100 to 108, map one-to-one onto hints. Pairs 101 and 105, and 102 and 106,
      // show identical text through separate methods, so editing one line leaves its twin
      // unchanged.
      switch(v) {
      case 100:
         this.showReturnToChurch();
         return;
      case 101:
         this.showStayNearbyLater();
         return;
      case 102:
         this.showSisterReturnLater();
         return;
      case 103:
         this.showSoundFromBehind();
         return;
      case 104:
         this.showBackMountainSearch();
         return;
      case 105:
         this.showWaitNearby();
         return;
      case 106:
         this.showSisterReturn();
         return;
      case 107:
         this.showStayNearbyLiCe();
         return;
      case 108:
         // 108 is the last case and needs no return because the switch ends after it. Values below
         // 100 or above 108 show nothing.
         this.showReturnToJadeCliff();
      }

   }

   private void showReturnToJadeCliff() {
      this.setDialogMode(new int[1]);
      this.showDialog(new String[][]{{"我们现在快去+翠龙崖#完成教主交代的任务吧，别到处乱跑浪费时间了。", "周雨秀", "0", "-1", "-1", "6"}});
   }

   private void showStayNearbyLiCe() {
      // Every line this speaker has in the file passes new int[]{1}, so the mode value is 1 here
      // and not the 0 used for the other companion's hints.
      this.setDialogMode(new int[]{1});
      this.showDialog(new String[][]{{"我现在不想回去，就在这附近散散心吧。", "李峭", "0", "-1", "-1", "6"}});
   }

   private void showSisterReturn() {
      this.setDialogMode(new int[]{1});
      this.showDialog(new String[][]{{"我现在还是快带着这可怜的+楚霖#姑娘返回+应天教#吧，别到处转悠了。", "李峭", "0", "-1", "-1", "6"}});
   }

   private void showWaitNearby() {
      this.setDialogMode(new int[]{1});
      this.showDialog(new String[][]{{"我就在这附近散散心好了，万一教中有事也好赶紧回去。", "李峭", "0", "-1", "-1", "6"}});
   }

   private void showBackMountainSearch() {
      this.setDialogMode(new int[1]);
      this.showDialog(new String[][]{{"我们快去+后山#查探+素清泊#弟子的行踪！", "周雨秀", "0", "-1", "-1", "6"}});
   }

   private void showSoundFromBehind() {
      this.setDialogMode(new int[1]);
      this.showDialog(new String[][]{{"声音是从+后山#方向传过来的，我们还是先去那边看看吧！", "周雨秀", "0", "-1", "-1", "6"}});
   }

   private void showReturnToChurch() {
      this.setDialogMode(new int[1]);
      this.showDialog(new String[][]{{"我们快回+应天教#回复教主吧，这会儿可不是乱逛的时候！", "周雨秀", "0", "-1", "-1", "6"}});
   }

   private void showStayNearbyLater() {
      this.setDialogMode(new int[]{1});
      this.showDialog(new String[][]{{"我就在这附近散散心好了，万一教中有事也好赶紧回去。", "李峭", "0", "-1", "-1", "6"}});
   }

   private void showSisterReturnLater() {
      this.setDialogMode(new int[]{1});
      this.showDialog(new String[][]{{"我现在还是快带着这可怜的+楚霖#姑娘返回+应天教#吧，别到处转悠了。", "李峭", "0", "-1", "-1", "6"}});
   }

   private void handlePitianGorge(int v) {
      // Arguments 100 to 106 each pick one line from the same speaker. 104 and 105 show the same
      // text through separate methods, and other values fall through to nothing.
      switch(v) {
      case 100:
         this.showSupportGarrison();
         return;
      case 101:
         this.showBlockGate();
         return;
      case 102:
         this.showHoldXuanYidao();
         return;
      case 103:
         this.showNorthRetreat();
         return;
      case 104:
         this.showSearchInCamp();
         return;
      case 105:
         this.showSearchNearCamp();
         return;
      case 106:
         this.showSupportFront();
      default:
      }
   }

   private void showSupportGarrison() {
      this.setDialogMode(new int[]{1});
      this.showDialog(new String[][]{{"我们先去增援+劈天涧#这里的守军，+守备营寨#暂时应该还不会出什么纰漏。", "李峭", "0", "-1", "-1", "6"}});
   }

   private void showBlockGate() {
      this.setDialogMode(new int[]{1});
      this.showDialog(new String[][]{{"我们快去+劈天涧#入口处阻住+玄一道#攻势吧！", "李峭", "0", "-1", "-1", "6"}});
   }

   private void showHoldXuanYidao() {
      this.setDialogMode(new int[]{1});
      this.showDialog(new String[][]{{"我们还是先别乱跑了，+玄一道#应该就在这里不远，快去阻住他们的攻势！", "李峭", "0", "-1", "-1", "6"}});
   }

   private void showNorthRetreat() {
      this.setDialogMode(new int[]{1});
      this.showDialog(new String[][]{{"胤叔让我们由+劈天涧#北部退入+守备营寨#，我们快去吧！", "李峭", "0", "-1", "-1", "6"}});
   }

   private void showSearchInCamp() {
      this.setDialogMode(new int[]{1});
      this.showDialog(new String[][]{{"此时胤叔去调集人手，我们还是在这+劈天涧#附近好好搜索一番吧！", "李峭", "0", "-1", "-1", "6"}});
   }

   private void showSearchNearCamp() {
      this.setDialogMode(new int[]{1});
      this.showDialog(new String[][]{{"此时胤叔去调集人手，我们还是在这+劈天涧#附近好好搜索一番吧！", "李峭", "0", "-1", "-1", "6"}});
   }

   private void showSupportFront() {
      this.setDialogMode(new int[]{1});
      this.showDialog(new String[][]{{"我们还是快去前方支援吧，别乱跑了！", "李峭", "0", "-1", "-1", "6"}});
   }

   private void handleMountainRoad(int v) {
      // A single-case switch: only 100 shows the path hint, and any other value reaches the empty
      // default.
      switch(v) {
      case 100:
         this.showMountainRoadPath();
      default:
      }
   }

   private void showMountainRoadPath() {
      this.setDialogMode(new int[1]);
      this.showDialog(new String[][]{{"我现在还是快顺着+山背小道#上+轩辕殿#吧，别乱跑了。", "周雨秀", "0", "-1", "-1", "6"}});
   }

   private void handleXuanyuanHall(int v) {
      // Values 100 and 101 give two hints for the same place, and case 101 falls into the empty
      // default. Other values do nothing.
      switch(v) {
      case 100:
         this.showNoSwordHint();
         return;
      case 101:
         this.showCloudStepPeakHint();
      default:
      }
   }

   private void showNoSwordHint() {
      this.setDialogMode(new int[1]);
      this.showDialog(new String[][]{{"我还没拿到+湛卢剑#，去了+踏云顶#也没法跟教主交代啊！", "周雨秀", "0", "-1", "-1", "6"}});
   }

   private void showCloudStepPeakHint() {
      this.setDialogMode(new int[1]);
      this.showDialog(new String[][]{{"我还是快去+踏云顶#看看情势如何吧！", "周雨秀", "0", "-1", "-1", "6"}});
   }
}
