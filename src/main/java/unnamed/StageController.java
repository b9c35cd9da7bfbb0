/*
 * Sets up and advances the scene content of a GameScreen, one stage at a time. loadStage picks a
 * private loader from screen.stageId. Each loader checks CurrentState to choose which objects to
 * place, which sprite positions to set, whether to set the screen's done flag, and which marker
 * points to show. updateStage picks a per-stage handler that reads the "shijian" trigger and
 * clears the done flag when both the trigger value and the current state match; the handlers for
 * stages 18 and 20 can also take an item from Inventory and write CurrentState.current directly.
 * Apart from screen, all shared state sits in the static CurrentState, Inventory and Tracks
 * members. In every loader, the states given to showMarkers never appear in that loader's
 * setDone(true) chain.
 */
package unnamed;

// 舞台制御(Stager)
public final class StageController extends Stage {

  	/**
  	 * Every loader and handler works through this reference: stageId chooses the stage, and
  	 * placeObjects, setSprites, setDone, showMarkers, getTrigger and actorLayer are all reached
  	 * through it. Only the constructor assigns it here, but it is public and not final, so other
  	 * code can replace it between calls.
  	 */
  	public GameScreen screen;

  	////////////////////////////////////////////////////////////
  	// 初期化
  	////////////////////////////////////////////////////////////

  	// コンストラクタ
  	public StageController(GameScreen screen) {
    	// No null check is made. A null screen only shows up when loadStage or updateStage first
    	// reads screen.stageId, which throws NullPointerException.
    	this.screen = screen;
  	}

  	////////////////////////////////////////////////////////////
  	// 刷新
  	////////////////////////////////////////////////////////////

  	// 舞台読込
  	public final void loadStage() {
    	// Dispatches on the stage number read at call time. The switch has no default, so stage
    	// numbers without a case, such as 2, 3 or anything above 24, match nothing and leave the
    	// screen untouched.
    	switch (screen.stageId) {
      	case 1:
        	loadStage1();
        	break;
      	case 4:
        	loadStage4();
        	break;
      	case 5:
        	loadStage5();
        	break;
      	case 6:
        	loadStage6();
        	break;
      	case 7:
        	loadStage7();
        	break;
      	case 8:
        	loadStage8();
        	break;
      	case 9:
        	loadStage9();
        	break;
      	case 10:
        	loadStage10();
        	break;
      	case 11:
        	loadStage11();
        	break;
      	case 12:
        	loadStage12();
        	break;
      	case 13:
        	loadStage13();
        	break;
      	case 14:
        	loadStage14();
        	break;
      	case 15:
        	loadStage15();
        	break;
      	case 16:
        	loadStage16();
        	break;
      	case 17:
        	loadStage17();
        	break;
      	case 18:
        	loadStage18();
        	break;
      	case 19:
        	loadStage19();
        	break;
      	case 20:
        	loadStage20();
        	break;
      	case 21:
        	loadStage21();
        	break;
      	case 22:
        	loadStage22();
        	break;
      	case 23:
        	loadStage23();
        	break;
      	case 24:
        	loadStage24();
        	break;
    	}
  	}

  	// 舞台刷新
  	public final void updateStage() {
    	// Only stages 1, 6 to 11, 15 to 18, 20, 21 and 23 have a handler. For stages 4, 5, 12 to
    	// 14, 19, 22 and 24 this call does nothing, so whatever done value their loaders set stays
    	// as it is unless other code changes it.
    	switch (screen.stageId) {
      	case 1:
        	updateStage1();
       		break;
      	case 6:
        	updateStage6();
        	break;
      	case 7:
        	updateStage7();
        	break;
      	case 8:
        	updateStage8();
        	break;
      	case 9:
        	updateStage9();
        	break;
      	case 10:
        	updateStage10();
        	break;
      	case 11:
        	updateStage11();
        	break;
      	case 15:
        	updateStage15();
        	break;
      	case 16:
        	updateStage16();
        	break;
      	case 17:
        	updateStage17();
        	break;
      	case 18:
        	updateStage18();
        	break;
      	case 20:
      		updateStage20();
        	break;
      	case 21:
        	updateStage21();
        	break;
      	case 23:
        	updateStage23();
        	break;
    	}
  	}

  	////////////////////////////////////////////////////////////
  	// 刷新
  	////////////////////////////////////////////////////////////

  	private void loadStage1() {
	    // Each loader follows the same steps. First an if/else-if chain picks one placement for
	    // the current state. Then a separate chain decides whether to set done. Last, a
	    // showMarkers call runs whatever the state. Because the chains are separate, a state can
	    // place objects without setting done (state 30 here) or set done without placing anything
	    // (state 32).
	    if (CurrentState.isCurrent(28)) {
      	// Each placement row holds four ints. Every row in this stage gives explicit second and
      	// third values, not the -1, -1 pair used in branches that also call setSprites.
      	screen.placeObjects(new int[][]{
          {1, 302, 134, 4},
          {5, 284, 116, 4},
          {11, 320, 116, 4},
          {12, 312, 176, 5},
          {13, 292, 188, 5}
      });
	    } else if (CurrentState.isCurrent(30)) {
	      screen.placeObjects(new int[][]{
	          {5, 301, 144, 4}, {11, 285, 124, 4}, {11, 317, 124, 4}
	      });
	    } else if (CurrentState.isCurrent(34)) {
	      screen.placeObjects(new int[][]{
	          {13, 289, 540, 4}
	      });
	    } else if (CurrentState.isCurrent(40)) {
	      screen.placeObjects(new int[][]{
	          {13, 293, 535, 4}, {12, 273, 545, 4}
	      });
	    }

	    // States 30 and 34 are left out of this chain; they are the marker states that
	    // updateStage1 clears instead.
	    if (CurrentState.isCurrent(28))
	      screen.setDone(true);
	    else if (CurrentState.isCurrent(32))
	      screen.setDone(true);
	    else if (CurrentState.isCurrent(40))
		    screen.setDone(true);

	    // The point array and the state array are parallel: {290, 136} goes with state 30 and
	    // {280, 540} with state 34. Every showMarkers call in this class passes the same string
	    // and two arrays of equal length, so adding a marker means adding one entry to each.
	    screen.showMarkers(new int[][]{
            {290, 136}, {280, 540}
        }, new int[]{30, 34}, "/other/tan");
  	}

  	private void updateStage1() {
    	// The event number is what screen.getTrigger returns for "shijian". The done flag is cleared
    	// only when that event and the matching state both hold.
    	switch (screen.getTrigger("shijian")) {
      		// Trigger 4 pairs with state 30 and trigger 5 with state 34. A trigger that arrives in
      		// the other state, or any other trigger value, changes nothing.
      		case 4:
        		if (CurrentState.isCurrent(30))
          			screen.setDone(false);
        		break;
		    case 5:
		        if (CurrentState.isCurrent(34))
		          screen.setDone(false);
		        break;
    	}
  	}

  	private void loadStage4() {
	    // Stage 4 has no markers and no handler, so each of its two states only places objects and
	    // sets done.
	    if (CurrentState.isCurrent(36)) {
	   	 screen.placeObjects(new int[][]{
	         {5, 130, 151, 4}, {11, 175, 151, 4}, {1, 152, 161, 4},
	         {12, 115, 185, 5}, {13, 189, 185, 5}
	     });
	   	} else if (CurrentState.isCurrent(38)) {
		    screen.placeObjects(new int[][]{
		        {5, 130, 151, 5}, {11, 175, 151, 5}, {1, 152, 161, 5},
		        {12, 115, 190, 5}, {13, 189, 190, 5}
		    });
	    }
	
	    if (CurrentState.isCurrent(36))
	    	screen.setDone(true);
		else if (CurrentState.isCurrent(38))
			screen.setDone(true);
  	}

  	private void loadStage5() {
    	// Stage 5 has no handler and no markers. All four of its states place objects, set sprites
    	// and set done.
    	if (CurrentState.isCurrent(4)) {
            // Rows with -1 in the second and third slots appear only in branches that also call
            // setSprites, as here.
            screen.placeObjects(new int[][]{
                {5, -1, -1, 4}, {8, -1, -1, 4}, {6, -1, -1, 5}, {7, -1, -1, 5}
            });
            // Each sprite row starts with an index that counts up from 0 within the call, followed
            // by one or more pairs of numbers. The matching boolean row has one flag per pair, so
            // {0, 117, 157, 171, 157}, with two pairs, goes with {true, true}. This pairing holds
            // in every setSprites call in this class and must be kept when rows are edited.
            screen.setSprites(new int[][]{
                {0, 117, 157, 171, 157},
                {1, 144, 170},
                {2, 132, 204},
                {3, 156, 215}
            },
            new boolean[][]{
                {true, true},
                {true},
                {true},
                {true}
            });
		} else if (CurrentState.isCurrent(6)) {
            // State 6 repeats the sprite data of state 4 exactly. The only difference is the last
            // value of the first two object rows, 5 instead of 4.
            screen.placeObjects(new int[][]{
                {5, -1, -1, 5}, {8, -1, -1, 5}, {6, -1, -1, 5}, {7, -1, -1, 5}
            });
            screen.setSprites(new int[][]{
                {0, 117, 157, 171, 157},
                {1, 144, 170},
                {2, 132, 204},
                {3, 156, 215}
            },
            new boolean[][]{
                {true, true},
                {true},
                {true},
                {true}
            });
	    } else if (CurrentState.isCurrent(26)) {
	    	screen.placeObjects(new int[][]{
	            {8, -1, -1, 4}, {11, -1, -1, 4}, {1, -1, -1, 4},
	            {5, -1, -1, 4}, {5, -1, -1, 5}
	        });
	    	// These flag rows are built with new boolean[n], which Java fills with false, so all
	    	// eight flags in this state are false. The row lengths still match the pair counts 2,
	    	// 2, 1, 2 and 1.
	    	screen.setSprites(new int[][]{
	            {0, 136, 129, 176, 129},
	            {1, 110, 139, 202, 139},
	            {2, 156, 149},
	            {3, 130, 169, 182, 169},
	            {4, 156, 194}
	        },
	        new boolean[][]{
	            new boolean[2],
	            new boolean[2],
	            new boolean[1],
	            new boolean[2],
	            new boolean[1]
	        });
	    } else if (CurrentState.isCurrent(44)) {
            screen.placeObjects(new int[][]{
                {15, -1, -1, 4}, {2, -1, -1, 4},
                {14, -1, -1, 7}, {0, -1, -1, 7}, {3, -1, -1, 6}, {16, -1, -1, 6},
                {17, -1, -1, 5}, {5, -1, -1, 5}
            });
            // Sprites 0 to 5 get all-true flags here, while sprites 6 and 7 get zero-filled,
            // all-false rows.
            screen.setSprites(new int[][]{
                {0, 140, 105, 172, 105},
                {1, 156, 125},
                {2, 110, 130, 110, 170},
                {3, 130, 150},
                {4, 182, 150},
                {5, 202, 130, 202, 170},
                {6, 156, 185},
                {7, 140, 205, 172, 205}
            },
            new boolean[][]{
                {true, true},
                {true},
                {true, true},
                {true},
                {true},
                {true, true},
                new boolean[1],
                new boolean[2]
            });
        }

    	if (CurrentState.isCurrent(4))
	      screen.setDone(true);
	    else if (CurrentState.isCurrent(6))
	      screen.setDone(true);
	    else if (CurrentState.isCurrent(26))
	      screen.setDone(true);
	    else if (CurrentState.isCurrent(44))
		    screen.setDone(true);
  	}

	private void loadStage6() {
		// The placement chain handles states 12 and 14, but the done chain below handles 10 and
		// 14. So state 12 places objects and leaves done for updateStage6 to clear on trigger 2,
		// while state 10 sets done without placing anything.
		if (CurrentState.isCurrent(12)) {
			screen.placeObjects(new int[][]{
				{5, 424, 88, 4}, {5, 348, 93, 4}, {5, 378, 93, 4}, {5, 363, 113, 4},
				{5, 404, 212, 5}, {5, 444, 212, 5}, {8, 424, 192, 5}
			});
			// Hides actors 0 through 6 with setActive(i, false), which is seven calls in this state.
			for (int i = 0; i < 7; i++)
				screen.actorLayer.setActive(i, false);
		} else if (CurrentState.isCurrent(14)) {
			screen.placeObjects(new int[][]{
				{5, -1, -1, 8}, {5, -1, -1, 9}, {5, -1, -1, 10}
			});
			screen.setSprites(new int[][]{
				{0, 365, 80, 395, 220},
				{1, 372, 124, 426, 177},
				{2, 444, 210}
			},
			new boolean[][]{
				{true, true},
				{true, true},
				{true}
			});
		}

    	if (CurrentState.isCurrent(10))
	        screen.setDone(true);
      	else if (CurrentState.isCurrent(14))
	        screen.setDone(true);
      	// Both markers use the point {416, 120}; they differ only in their state, 11 and 12.
      	screen.showMarkers(new int[][]{
                  {416, 120}, {416, 120}
              }, new int[]{11, 12}, "/other/tan");
  	}

  	private void updateStage6() {
    	// Only state 12 reacts, and only on trigger 2. Marker state 11 has no clearing case here.
    	switch (screen.getTrigger("shijian")) {
      		case 2:
        		if (CurrentState.isCurrent(12)) {
          			screen.setDone(false);
        		}
        		break;
    	}
  	}

  	private void loadStage7() {
		// In state 18 both flag rows are zero-filled, so the single pair of sprite 0 and the four
		// pairs of sprite 1 are all false. State 20 sets every flag true.
		if (CurrentState.isCurrent(18)) {
			screen.placeObjects(new int[][]{
				{10, -1, -1, 4}, {5, -1, -1, 4}
			});
			screen.setSprites(new int[][]{
				{0, 412, 156},
				{1, 362, 156, 387, 143, 437, 143, 462, 156}
			},
			new boolean[][]{
				new boolean[1],
				new boolean[4]
			});
		} else if (CurrentState.isCurrent(20)) {
			screen.placeObjects(new int[][]{
				{10, -1, -1, 4}, {5, -1, -1, 9}, {5, -1, -1, 8}, {5, -1, -1, 11}
			});
			screen.setSprites(new int[][]{
				{0, 409, 156},
				{1, 362, 145, 467, 185},
				{2, 444, 152, 348, 177},
				{3, 351, 103}
			},
			new boolean[][]{
				{true},
				{true, true},
				{true, true},
				{true}
			});
		}

    	// Done is set for states 16 and 20. State 18, the marker state, is cleared by updateStage7
    	// on trigger 2 instead.
    	if (CurrentState.isCurrent(16))
      		screen.setDone(true);
    	else if (CurrentState.isCurrent(20))
      		screen.setDone(true);
    	screen.showMarkers(new int[][]{
                {394, 180}
            }, new int[]{18}, "/other/tan");
  	}

  	private void updateStage7() {
    	switch (screen.getTrigger("shijian")) {
      	case 2:
        	if (CurrentState.isCurrent(18)) {
          		screen.setDone(false);
        	}
        	break;
    	}
  	}

  	private void loadStage8() {
		// Stage 8 places objects only in state 22. That is also the marker state, which
		// updateStage8 clears on trigger 1. Done is set only in state 24, which places nothing.
		if (CurrentState.isCurrent(22)) {
			screen.placeObjects(new int[][]{
				{11, -1, -1, 4}, {5, -1, -1, 4}
			});
			screen.setSprites(new int[][]{
				{0, 584, 140}
			},
			new boolean[][]{
				new boolean[1]
			});
		}

    	if (CurrentState.isCurrent(24))
      		screen.setDone(true);
    	screen.showMarkers(new int[][]{
                {572, 170}
            }, new int[]{22}, "/other/tan");
  	}

  	private void updateStage8() {
    	switch (screen.getTrigger("shijian")) {
    	case 1:
      		if (CurrentState.isCurrent(22)) {
        		screen.setDone(false);
      		}
      	break;
    	}
  	}

  	private void loadStage9() {
	    // State 46 places one object whose third value is 0. States 48 and 50 place the same four
	    // rows and differ only in the last column: three rows carry 5 in state 48, while state 50
	    // uses 4 throughout.
	    if (CurrentState.isCurrent(46)){
    		screen.placeObjects(new int[][]{
	        	{101, 272, 0, 4}
    		});
	    } else if (CurrentState.isCurrent(48)) {
	    	screen.placeObjects(new int[][]{
	      		{18, 224, 394, 4}, {14, 224, 428, 5}, {19, 204, 444, 5},
	        	{19, 244, 444, 5}
	    	});
		} else if (CurrentState.isCurrent(50)) {
	    	screen.placeObjects(new int[][]{
	        	{18, 224, 394, 4}, {14, 224, 428, 4}, {19, 204, 444, 4},
	        	{19, 244, 444, 4}
	    	});
	    }

	    // Done is set for four states, two of which (88 and 901) have no placement branch above.
	    // State 48 is absent because it is a marker state.
	    if (CurrentState.isCurrent(46)) {
	    	screen.setDone(true);
	    } else if (CurrentState.isCurrent(50)) {
	    	screen.setDone(true);
	    } else if (CurrentState.isCurrent(88)) {
	    	screen.setDone(true);
	    } else if (CurrentState.isCurrent(901)) {
	    	screen.setDone(true);
	    }

    	// The second marker belongs to state 902, which this loader neither places nor sets done
    	// for. updateStage9 clears done only for 48.
    	screen.showMarkers(new int[][]{
            	{215, 425}, {260, 85}
        	}, new int[]{48, 902}, "/other/tan");
  	}

  	private void updateStage9() {
	    switch (screen.getTrigger("shijian")) {
	    	case 3:
		        if (CurrentState.isCurrent(48)) {
		        	screen.setDone(false);
		        }
		        break;
	    }
  	}

  	private void loadStage10() {
    	// Stage 10 has six placement branches. Some of them also hide actors by index with
    	// actorLayer.setActive(i, false), and the indices differ by state: 0 and 1 in state 42, 0
    	// in states 52 and 86, and 3 in state 74. No call in this class turns an actor back on.
    	if (CurrentState.isCurrent(8)) {
      		// The first row has 0 in its last column. Elsewhere in this class that value appears
      		// only in rows whose first value is 23, 24 or 28.
      		screen.placeObjects(new int[][]{
              	{28, -1, -1, 0},
              	{104, -1, -1, 4},
              	{102, -1, -1, 5},
              	{4, -1, -1, 5},
              	{9, -1, -1, 5}
          	});
      		screen.setSprites(new int[][]{
              	{0, 184, 180},
              	{1, 214, 176},
              	{2, 204, 236},
              	{3, 154, 216, 294, 216, 174, 246, 274, 246},
              	{4, 264, 206, 184, 206}
          	},
          	new boolean[][]{
              	{true},
              	{true},
              	{true},
              	{true, true, true, true},
              	{true, true}
          	});
    	} else if (CurrentState.isCurrent(42)) {
      		screen.placeObjects(new int[][]{
              	{102, 226, 192, 4},
              	{100, 246, 212, 5}
          	});
      		// Actors 0 and 1 are hidden together on entering state 42.
      		screen.actorLayer.setActive(0, false);
      		screen.actorLayer.setActive(1, false);
    	} else if (CurrentState.isCurrent(52)) {
	        screen.placeObjects(new int[][]{
              	{18, 210, 216, 7},
              	{105, 266, 206, 6}
          	});
      		screen.actorLayer.setActive(0, false);
      	} else if (CurrentState.isCurrent(72)) {
      		screen.placeObjects(new int[][]{
              	{102, 158, 394, 5},
              	{18, 158, 422, 5}
          	});
    	} else if (CurrentState.isCurrent(74)) {
      		screen.placeObjects(new int[][]{
              	{102, 222, 218, 5},
              	{18, 202, 198, 4},
              	{103, 242, 198, 4},
              	{105, 272, 208, 6}
          	});
    		screen.actorLayer.setActive(3, false);
    	} else if (CurrentState.isCurrent(86)) {
			screen.placeObjects(new int[][]{
				{102, 200, 190, 7}
			});
    		screen.actorLayer.setActive(0, false);
    	} else if (CurrentState.isCurrent(102)) {
            screen.placeObjects(new int[][]{
                {104, -1, -1, 4},
          		{105, -1, -1, 4},
          		{9, -1, -1, 5},
          		{9, -1, -1, 5},
          		{4, -1, -1, 5}
            });

	        // In state 102, sprites 2 and 3 each get one false flag, while sprites 0, 1 and 4 are
	        // all true.
	        screen.setSprites(new int[][]{
	            { 0, 214, 176 },
	            { 1, 234, 166},
	            { 2, 184, 206},
	            { 3, 264, 206},
	            { 4, 154, 216, 294, 216, 174, 246, 274, 246}
	        },
	        new boolean[][]{
	            {true},
	            {true},
	            new boolean[1],
	            new boolean[1],
	            {true, true, true, true}
	        });
    	}


    	// Done is set in five states. States 42 and 52, the two marker states below, are left to
    	// updateStage10, which clears them on triggers 4 and 5.
    	if (CurrentState.isCurrent(8))
      		screen.setDone(true);
    	else if (CurrentState.isCurrent(72))
      		screen.setDone(true);
    	else if (CurrentState.isCurrent(74))
	      	screen.setDone(true);
	    else if (CurrentState.isCurrent(86))
	      	screen.setDone(true);
    	else if (CurrentState.isCurrent(102))
      		screen.setDone(true);

    	screen.showMarkers(new int[][]{
                {212, 114}, {168, 172}
            }, new int[]{42, 52}, "/other/tan");
  	}

  	private void updateStage10() {
	    // Trigger 4 clears only in state 42 and trigger 5 only in state 52. A trigger paired with
	    // the wrong state falls through without effect.
	    switch (screen.getTrigger("shijian")) {
	   	 	case 4:
        		if (CurrentState.isCurrent(42)) {
          			screen.setDone(false);
        		}
        		break;
        	case 5:
        		if (CurrentState.isCurrent(52)) {
	          		screen.setDone(false);
	        	}
	        	break;
	    }
  	}

  	private void loadStage11() {
	    // Stage 11 sets done only in state 78. States 58 and 76 place objects and are the marker
	    // states that updateStage11 clears on triggers 1 and 2.
	    if (CurrentState.isCurrent(58)) {
	      	screen.placeObjects(new int[][]{
	          	{101, 110, 484, 4},
	          	{18, 150, 484, 4},
	          	{103, 130, 514, 5}
	      	});
	    } else if (CurrentState.isCurrent(76)) {
	      	screen.placeObjects(new int[][]{
		      	{101, 154, 192, 6},
		      	{18, 130, 192, 7},
	        	{14, 124, 100, 4},
	        	{14, 160, 100, 4},
		      	{0, 142, 114, 4},
            	{19, 114, 124, 4},
		      	{19, 170, 124, 4}
	      	});
	      	// Actors 0 through 6 are hidden one by one in state 76. This is the same set of actors as
	      	// the loop in loadStage6.
	      	screen.actorLayer.setActive(0, false);
	      	screen.actorLayer.setActive(1, false);
	      	screen.actorLayer.setActive(2, false);
	      	screen.actorLayer.setActive(3, false);
	      	screen.actorLayer.setActive(4, false);
            screen.actorLayer.setActive(5, false);
			screen.actorLayer.setActive(6, false);
    	} else if (CurrentState.isCurrent(78)) {
      		screen.placeObjects(new int[][]{
					{101, 120, 142, 7}, {0, 170, 132, 6},
		            {14, 190, 112, 6}, {14, 190, 152, 6}
			});
    	}

    	if (CurrentState.isCurrent(78))
      		screen.setDone(true);

    	screen.showMarkers(new int[][]{
            {120, 510}, {130, 100}
        	}, new int[]{58, 76}, "/other/tan");
  	}

  	private void updateStage11() {
    	switch (screen.getTrigger("shijian")) {
      		case 1:
        		if (CurrentState.isCurrent(58))
          			screen.setDone(false);
        		break;
      		case 2:
        		if (CurrentState.isCurrent(76))
          			screen.setDone(false);
        		break;
    	}
  	}

  	private void loadStage12() {
  		// Stage 12 has no handler and no markers. State 56 sets done without placing anything;
  		// state 80 does both.
  		if (CurrentState.isCurrent(80)) {
		      	screen.placeObjects(new int[][]{
	    	      	{105, 176, 208, 6}
	    	});
	    }
  		if (CurrentState.isCurrent(56))
  			screen.setDone(true);
  		else if (CurrentState.isCurrent(80))
  			screen.setDone(true);
    }

  private void loadStage13() {
	    // Placement and done are tested in separate ifs. State 54 therefore places six objects and
	    // also sets done, while state 82 only sets done.
	    if (CurrentState.isCurrent(54)) {
			screen.placeObjects(new int[][]{
			    {18, 86, 142, 5},
    	        {101, 156, 122, 6},
    	        {105, 176, 142, 6},
    	        {103, 86, 108, 4},
    	        {102, 116, 122, 6},
    	        {100, 134, 142, 6}
			});
	    }

	    if (CurrentState.isCurrent(54)) {
	    	screen.setDone(true);
	    } else if (CurrentState.isCurrent(82)) {
	    	screen.setDone(true);
	    }
  	}

  	private void loadStage14() {
	    // States 70 and 84 place exactly the same two rows. State 60 shifts them slightly, using
	    // 217, 247 and 355 in place of 219, 245 and 360. All three states also set done, and the
	    // stage has no handler.
	    if (CurrentState.isCurrent(70)) {
	      	screen.placeObjects(new int[][]{
	          	{101, 219, 360, 5},
	          	{100, 245, 360, 5}
	      	});
	    } else if (CurrentState.isCurrent(60)) {
	      	screen.placeObjects(new int[][]{
	          	{101, 217, 355, 5},
	          	{100, 247, 355, 5}
	      	});
	    } else if (CurrentState.isCurrent(84)) {
	      	screen.placeObjects(new int[][]{
	          	{101, 219, 360, 5},
	          	{100, 245, 360, 5}
	      	});
	    }

	    if (CurrentState.isCurrent(70)) {
	    	screen.setDone(true);
    	} else if (CurrentState.isCurrent(60)) {
    		screen.setDone(true);
        } else if (CurrentState.isCurrent(84)) {
    		screen.setDone(true);
        }
  	}

  	private void loadStage15() {
		    // Stage 15 has eight placement states. Only two of them hide actors: 0 to 2 in state
		    // 118 and 9 to 11 in state 124.
		    if (CurrentState.isCurrent(104)) {
		      	// The row list ends with a trailing comma, which Java allows in an array
		      	// initializer; it adds no element.
		      	screen.placeObjects(new int[][]{
		        	{16, -1, -1, 9}, {4, -1, -1, 9}, {4, -1, -1, 8},
		      	});
		      	screen.setSprites(new int[][]{
	          		{0, 322, 420, 396, 464},
	          		{1, 390, 420, 300, 510},
	          		{2, 332, 468, 420, 500}
	      		},
	      		new boolean[][]{
	          		{true, true},
	          		{true, true},
	          		{true, true}
	      		});
		    } else if (CurrentState.isCurrent(106)) {
	      		screen.placeObjects(new int[][]{
	          		{4, -1, -1, 4}, {4, -1, -1, 5}, {9, -1, -1, 4}
	      		});
	      		// Sprite 2 has three pairs flagged true, true, false. It is the only sprite row in
	      		// this class whose flags mix true and false.
	      		screen.setSprites(new int[][]{
	          		{0, 180, 116, 220, 116, 260, 116, 200, 134, 240, 134},
	          		{1, 220, 240},
	          		{2, 160, 134, 280, 134, 220, 150}
	      		},
	      		new boolean[][]{
	          		{true, true, true, true, true},
	          		new boolean[1],
	          		{true, true, false}
	      		});
		    } else if (CurrentState.isCurrent(108)) {
	      		screen.placeObjects(new int[][]{
	          		{16, -1, -1, 4}, {26, -1, -1, 4}, {25, -1, -1, 4}, {16, -1, -1, 9},
	          		{4, -1, -1, 9}, {4, -1, -1, 8}, {16, -1, -1, 5}, {4, -1, -1, 4}
	      		});
	      		screen.setSprites(new int[][]{
	          		{0, 320, 432, 360, 432, 400, 432},
	          		{1, 340, 452},
	          		{2, 380, 452},
	          		{3, 308, 463, 428, 559},
	          		{4, 412, 472},
	          		{5, 304, 560},
	          		{6, 360, 572},
	          		{7, 320, 524, 400, 524}
	      		},
	      		new boolean[][]{
	          		new boolean[3],
	          		new boolean[1],
	          		new boolean[1],
	          		{true, true},
	          		{true},
	          		{true},
	          		{true},
	          		new boolean[2]
	      		});
		    } else if (CurrentState.isCurrent(110)) {
	      		screen.placeObjects(new int[][]{
	          		{4, -1, -1, 9}, {4, -1, -1, 8}, {16, -1, -1, 9}, {4, -1, -1, 5}, {9, -1, -1, 5}
	      		});
		      	screen.setSprites(new int[][]{
	              	{0, 412, 472},
		          	{1, 324, 446, 308, 560},
	              	{2, 308, 478, 400, 438, 428, 544},
	              	{3, 320, 524, 400, 524},
	              	{4, 360, 534}
		      	},
	          	new boolean[][]{
	              	{true},
	              	{true, true},
	              	{true, true, true},
	              	{true, true},
	              	new boolean[1]
		        });
	    	} else if (CurrentState.isCurrent(114)) {
	      		screen.placeObjects(new int[][]{
	          		{4, -1, -1, 4}, {9, -1, -1, 4}, {105, -1, -1, 4}, {15, -1, -1, 5},
	          		{4, -1, -1, 9}, {4, -1, -1, 8}
	      		});
	      		screen.setSprites(new int[][]{
	          		{0, 212, 298, 132, 332},
	          		{1, 152, 310, 212, 332},
	          		{2, 172, 332},
	          		{3, 192, 406, 132, 426, 172, 426, 212, 426, 152, 406},
	          		{4, 108, 388, 192, 364},
	          		{5, 130, 348, 180, 430}
	      		},
	      		new boolean[][]{
	          		{true, true},
	          		{true, true},
	          		{true},
	          		{true, true, true, true, true},
	          		new boolean[2],
	          		new boolean[2]
	      		});
		    } else if (CurrentState.isCurrent(118)) {
	      		screen.placeObjects(new int[][]{
		          	{27, 408, 308, 4}, {15, 388, 294, 4}, {15, 428, 294, 4}
      			});
	      		// Actors 0 to 2 are hidden on reaching state 118.
	      		for (int i = 0; i < 3; i++)
	        		screen.actorLayer.setActive(i, false);
		    } else if (CurrentState.isCurrent(120)) {
		    	screen.placeObjects(new int[][]{
	          		{27, 408, 308, 4}, {15, 370, 304, 8}, {15, 436, 294, 9}
		      	});
		    } else if (CurrentState.isCurrent(124)) {
		    	screen.placeObjects(new int[][]{
			      	{15, 338, 440, 4},
		          	{15, 390, 440, 4},
		          	{2, 364, 460, 4},
		          	{0, 332, 486, 7},
		          	{19, 306, 472, 7},
		          	{19, 306, 500, 7},
		          	{3, 396, 486, 6},
		          	{16, 422, 472, 6},
		          	{16, 422, 500, 6},
		          	{17, 364, 540, 5},
		          	{5, 390, 560, 5},
		          	{5, 338, 560, 5}
		      	});
		      	// Actors 9, 10 and 11 are hidden in state 124.
		      	screen.actorLayer.setActive(9, false);
		      	screen.actorLayer.setActive(10, false);
		      	screen.actorLayer.setActive(11, false);
		    }

	    	// The done chain covers states 104, 110, 114, 116, 120 and 124. State 116 has no
	    	// placement branch. States 106, 108 and 118 are left out because they are the marker
	    	// states that updateStage15 clears on triggers 3, 4 and 5.
	    	if (CurrentState.isCurrent(110))
	        	screen.setDone(true);
	      	else if (CurrentState.isCurrent(114))
	        	screen.setDone(true);
	      	else if (CurrentState.isCurrent(120))
	        	screen.setDone(true);
	      	else if (CurrentState.isCurrent(124))
	        	screen.setDone(true);
    		else if (CurrentState.isCurrent(104))
      			screen.setDone(true);
    		else if (CurrentState.isCurrent(116))
    			screen.setDone(true);
      		// The points pair with the states in order: {206, 120} with 106, {280, 480} with 108
      		// and {396, 320} with 118.
      		screen.showMarkers(new int[][]{
                {206, 120}, {280, 480}, {396, 320}
            }, new int[]{106, 108, 118}, "/other/tan");
		}

	  	private void updateStage15() {
	    	// Each trigger value maps to one state: 3 to 106, 4 to 108 and 5 to 118.
	    	switch (screen.getTrigger("shijian")) {
	    		case 3:
	        		if (CurrentState.isCurrent(106))
	          			screen.setDone(false);
	        		break;
	      		case 4:
	        		if (CurrentState.isCurrent(108))
	          			screen.setDone(false);
	        		break;
	      		case 5:
	        		if (CurrentState.isCurrent(118))
	          			screen.setDone(false);
	        		break;
	    	}
	  	}

  	private void loadStage16() {
    		// State 112 places objects and sets sprites but leaves done for updateStage16 to clear
    		// on trigger 1. State 122 places objects, hides actor 1 and sets done.
    		if (CurrentState.isCurrent(112)) {
		      	screen.placeObjects(new int[][]{
		          	{9, -1, -1, 4},
		          	{4, -1, -1, 4},
		          	{105, -1, -1, 4},
		          	{4, -1, -1, 5}
		      	});
      			screen.setSprites(new int[][]{
		          	{0, 190, 140, 274, 140},
		          	{1, 212, 150, 252, 150},
		          	{2, 232, 160},
		          	{3, 232, 244}
		      		},
		      		new boolean[][]{
		          	{true, true},
		          	{true, true},
		          	{true},
		          	new boolean[1]
	      		});
		    } else if (CurrentState.isCurrent(122)) {
		      	screen.placeObjects(new int[][]{
		          	{105, 212, 200, 7},
		          	{4, 232, 230, 5}
		      	});
		      	// Only actor 1 is hidden in state 122.
		      	screen.actorLayer.setActive(1, false);
		    }

	    	if (CurrentState.isCurrent(122))
	      		screen.setDone(true);
	      	screen.showMarkers(new int[][]{
              {220, 150}
          	}, new int[]{112}, "/other/tan");
		}

	private void updateStage16() {
    switch (screen.getTrigger("shijian")) {
     	 case 1:
     	     if (CurrentState.isCurrent(112))
			 screen.setDone(false);
		     break;
    	}
	}

	private void loadStage17() {
    	// Stage 17 only shows a marker for state 62. It places nothing and never sets done, so
    	// within this class its done flag is only cleared, by updateStage17 on trigger 2.
    	screen.showMarkers(new int[][]{
            {162, 398}
        }, new int[]{62}, "/other/tan");
	}

	private void updateStage17() {
	    switch (screen.getTrigger("shijian")) {
	      	case 2:
	        	if (CurrentState.isCurrent(62))
	          		screen.setDone(false);
	        	break;
	    }
	}

	private void loadStage18() {
      	// Actor 0 is hidden at state 66, and the dialog for 66 is also shown, at {188,268}.
      	if (CurrentState.isCurrent(66)) {
        	screen.placeObjects(new int[][]{
              	{20, 252, 332, 4}
         	});
      		screen.actorLayer.setActive(0, false);
      	}
      	// Only state 68 sets done. States 64 and 66 are the marker states that updateStage18
      	// clears.
      	if (CurrentState.isCurrent(68))
        	screen.setDone(true);
    	screen.showMarkers(new int[][]{
            	{404, 350}, {188, 268}
        	}, new int[]{64, 66}, "/other/tan");
  	}

	private void updateStage18() {
    	// Case 2 checks state 66 first and leaves the switch as soon as it clears done. The state
    	// 70 branch below is reached only when the state is not 66.
    	switch (screen.getTrigger("shijian")) {
      		case 1:
        		if (CurrentState.isCurrent(64)) {
          			screen.setDone(false);
        		}
        		break;
      		case 2:
        		if (CurrentState.isCurrent(66)) {
          			screen.setDone(false);
							break;
      			}
						// 品物を受け取れたら状態を 150 へ進める
						if (CurrentState.isCurrent(70)) {
							// Inventory.takeItem is called statically with true here, and its
							// boolean result decides whether to advance. The index is the
							// second-to-last entry of Tracks.texts. If the call returns false,
							// the state stays at 70 and the done flag is left unchanged.
							if (Inventory.takeItem(Tracks.texts.length - 2, true)) {
								// CurrentState.current is written directly here, not through a
								// method. No loader in this class tests for 150.
								CurrentState.current = 150;
								screen.setDone(false);
							}
						}
        		break;
    	}
	}

	private void loadStage19() {
	    // Stage 19 has no handler and no markers. State 90 places one object, hides actor 0 and
	    // sets done; state 92 only sets done.
	    if (CurrentState.isCurrent(90)) {
	      	screen.placeObjects(new int[][]{
	          	{25, 132, 114, 4}
	      	});
	      	screen.actorLayer.setActive(0, false);
	    }
	    if (CurrentState.isCurrent(90))
	      screen.setDone(true);
	    else if (CurrentState.isCurrent(92))
	      screen.setDone(true);
	}

	private void loadStage20() {
	    // All three branches place the same single row, and only state 94 also hides actor 0. No
	    // branch sets done, so in stage 20 the flag is changed only by updateStage20.
	    if (CurrentState.isCurrent(94)) {
	      screen.placeObjects(new int[][]{
	          { 21, 108, 114, 4 }
	      });
	      screen.actorLayer.setActive(0, false);
	    } else if (CurrentState.isCurrent(-100)) {
	      screen.placeObjects(new int[][]{
	          {21, 108, 114, 4}
      	});
    } else if (CurrentState.isCurrent(-98)) {
		      screen.placeObjects(new int[][]{
		          {21, 108, 114, 4}
		      });
    }
	    // All three markers use the same point {120, 95}, one for each of the states 94, -100 and
	    // -98 that the placement chain handles.
	    screen.showMarkers(new int[][]{
            {120, 95},{120, 95},{120, 95}
        }, new int[]{94, -100, -98}, "/other/tan");
	}

	  private void updateStage20() {
	    switch (screen.getTrigger("shijian")) {
	      case 1:
	        // Trigger 1 is the only value handled here. Tracks.texts.length - 1 is the last index
	        // of that array, so with ten texts this passes 9, where updateStage18 passes 8.
	        if (CurrentState.isCurrent(94))
	          screen.setDone(false);
	        else if (CurrentState.isCurrent(-98)) {
	            // 品物を受け取れたら状態を -100 へ進める
	            if (Inventory.takeItem(Tracks.texts.length - 1, true))
	                CurrentState.current = -100;
	        	// This runs for state -98 whether or not takeItem returned true. Only the
	        	// assignment of -100 above depends on that result.
	        	screen.setDone(false);
	        }
	        break;
	    }

	  }

  private void loadStage21() {
    // State 98 places two objects and is the marker state that updateStage21 clears on trigger 0,
    // the only handler in this class that reacts to the value 0. State 100 places three objects,
    // hides actor 2 and sets done; state 96 only sets done.
    if (CurrentState.isCurrent(98)) {
      screen.placeObjects(new int[][]{
      		{101, 237, 132, 4},
      		{23, 237, 140, 0}
      });
    } else if (CurrentState.isCurrent(100)) {
      screen.placeObjects(new int[][]{
          	{23, 237, 140, 0},
          	{101, 237, 160, 4},
          	{24, 237, 160, 0}
      });
      // Only actor 2 is hidden in state 100.
      screen.actorLayer.setActive(2, false);
    }
    if (CurrentState.isCurrent(96))
      screen.setDone(true);
    else if (CurrentState.isCurrent(100))
      screen.setDone(true);
    screen.showMarkers(new int[][]{
            {228, 196}
        }, new int[]{98}, "/other/tan");
  }

  private void updateStage21() {
    switch (screen.getTrigger("shijian")) {
      case 0:
        if (CurrentState.isCurrent(98))
          screen.setDone(false);
        break;
    }
  }

  private void loadStage22() {
	    // Stage 22 has a single state, 126, which places one object and sets done. The condition
	    // is tested twice, once in the placement if and once in the done if, in the same layout as
	    // the other loaders.
	    if (CurrentState.isCurrent(126)) {
	      screen.placeObjects(new int[][]{
	          {100, 0, 238, 7}
	      });
	    }
	    if (CurrentState.isCurrent(126))
	      screen.setDone(true);
  }

  private void loadStage23() {
    	// States 128 and 130 place the same row. State 130 sets done, while 128 is the marker
    	// state that updateStage23 clears on trigger 2.
    	if (CurrentState.isCurrent(128)) {
      		screen.placeObjects(new int[][]{
        		{28, 240, 160, 0}
     		});
    	} else if (CurrentState.isCurrent(130)) {
      		screen.placeObjects(new int[][]{
				{28, 240, 160, 0}
			});
    	}
		if (CurrentState.isCurrent(130))
    		screen.setDone(true);
    	screen.showMarkers(new int[][]{
            	{228, 178}
        	}, new int[]{128}, "/other/tan");
	}

  private void updateStage23() {
    switch (screen.getTrigger("shijian")) {
      case 2:
        if (CurrentState.isCurrent(128)) {
          	screen.setDone(false);
        }
        break;
    }
  }

	private void loadStage24() {
	    // Stage 24 rebuilds the whole scene for each of five states. States 132 to 136 pass 13
	    // object rows and 13 sprites. States 138 and 140 pass 14 of each, adding the row {28, -1,
	    // -1, 0} and a fourteenth sprite. Every state sets done, and the stage has neither markers
	    // nor a handler.
	    if (CurrentState.isCurrent(132)) {
	      screen.placeObjects(new int[][]{
	          {9, -1, -1, 4}, {102, -1, -1, 4}, {103, -1, -1, 4},
	          {101, -1, -1, 4}, {104, -1, -1, 4}, {2, -1, -1, 5},
	          {17, -1, -1, 5}, {0, -1, -1, 5}, {3, -1, -1, 5},
	          {14, -1, -1, 5}, {8, -1, -1, 5}, {11, -1, -1, 5},
	          {15, -1, -1, 5}
	      });
	      screen.setSprites(new int[][]{
	          {0, 87, 103, 207, 103},
	          {1, 127, 103},
	          {2, 168, 103},
	          {3, 108, 124},
	          {4, 147, 143},
	          {5, 207, 250},
	          {6, 168, 250},
	          {7, 87, 250},
	          {8, 127, 250},
	          {9, 107, 270},
	          {10, 188, 270},
	          {11, 147, 270},
	          {12, 67, 270, 227, 270}
	      },
	      new boolean[][]{
	          {true, true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true, true}
	      });
	    } else if (CurrentState.isCurrent(134)) {
	      screen.placeObjects(new int[][]{
	          {9, -1, -1, 4}, {102, -1, -1, 4}, {103, -1, -1, 4},
	          {101, -1, -1, 7}, {104, -1, -1, 4}, {2, -1, -1, 5},
	          {17, -1, -1, 6}, {0, -1, -1, 5}, {3, -1, -1, 5},
	          {14, -1, -1, 5}, {8, -1, -1, 5}, {11, -1, -1, 5},
	          {15, -1, -1, 5}
	      });
	      // Differs from state 132 only in three places: sprites 3 and 6, which move to 120, 190
	      // and 174, 190, and the last column of object rows 101 and 17, which becomes 7 and 6.
	      screen.setSprites(new int[][]{
	          {0, 87, 103, 207, 103},
	          {1, 127, 103},
	          {2, 168, 103},
	          {3, 120, 190},
	          {4, 147, 143},
	          {5, 207, 250},
	          {6, 174, 190},
	          {7, 87, 250},
	          {8, 127, 250},
	          {9, 107, 270},
	          {10, 188, 270},
	          {11, 147, 270},
	          {12, 67, 270, 227, 270}
	      },
	      new boolean[][]{
	          {true, true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true, true}
	      });
	    } else if (CurrentState.isCurrent(136)) {
	      screen.placeObjects(new int[][]{
	          {9, -1, -1, 4}, {102, -1, -1, 4}, {103, -1, -1, 4},
	          {101, -1, -1, 4}, {104, -1, -1, 4}, {2, -1, -1, 6},
	          {17, -1, -1, 5}, {0, -1, -1, 5}, {3, -1, -1, 5},
	          {14, -1, -1, 5}, {8, -1, -1, 5}, {11, -1, -1, 5},
	          {15, -1, -1, 5}
	      });
	      // Differs from state 132 only in sprite 5, which moves to 174, 190, and in the last
	      // column of object row 2, which becomes 6.
	      screen.setSprites(new int[][]{
	          {0, 87, 103, 207, 103},
	          {1, 127, 103},
	          {2, 168, 103},
	          {3, 108, 124},
	          {4, 147, 143},
	          {5, 174, 190},
	          {6, 168, 250},
	          {7, 87, 250},
	          {8, 127, 250},
	          {9, 107, 270},
	          {10, 188, 270},
	          {11, 147, 270},
	          {12, 67, 270, 227, 270}
	      },
	      new boolean[][]{
	          {true, true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true, true}
	      });
	    } else if (CurrentState.isCurrent(138)) {
	      screen.placeObjects(new int[][]{
	          {9, -1, -1, 4}, {102, -1, -1, 4}, {103, -1, -1, 7},
	          {101, -1, -1, 4}, {104, -1, -1, 4}, {28, -1, -1, 0},
	          {2, -1, -1, 5}, {17, -1, -1, 5}, {0, -1, -1, 5},
	          {3, -1, -1, 6}, {14, -1, -1, 5}, {8, -1, -1, 5},
	          {11, -1, -1, 5}, {15, -1, -1, 5}
	      });
	      screen.setSprites(new int[][]{
	          {0, 87, 103, 207, 103},
	          {1, 127, 103},
	          {2, 120, 190},
	          {3, 108, 124},
	          {4, 147, 143},
	          {5, 103, 217, 193, 217},
	          {6, 207, 250},
	          {7, 168, 250},
	          {8, 87, 250},
	          {9, 174, 190},
	          {10, 107, 270},
	          {11, 188, 270},
	          {12, 147, 270},
	          {13, 67, 270, 227, 270}
	      },
	      new boolean[][]{
	          {true, true},
	          {true},
	          {true},
	          {true},
	          {true},
	          new boolean[2],
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true, true}
	      });
	    } else if (CurrentState.isCurrent(140)) {
	      screen.placeObjects(new int[][]{
	          {9, -1, -1, 4}, {102, -1, -1, 4}, {103, -1, -1, 4},
	          {101, -1, -1, 4}, {104, -1, -1, 4}, {28, -1, -1, 0},
	          {2, -1, -1, 5}, {17, -1, -1, 8}, {0, -1, -1, 5},
	          {3, -1, -1, 8}, {14, -1, -1, 5}, {8, -1, -1, 5},
	          {11, -1, -1, 5}, {15, -1, -1, 5}
	      });
	      // Here sprite 9 gets the pair -999, -999, where state 138 had it at 174, 190.
	      screen.setSprites(new int[][]{
	          {0, 87, 103, 207, 103},
	          {1, 127, 103},
	          {2, 168, 103},
	          {3, 108, 124},
	          {4, 147, 143},
	          {5, 103, 217},
	          {6, 207, 250},
	          {7, 167, 190},
	          {8, 87, 250},
	          {9, -999, -999},
	          {10, 107, 270},
	          {11, 188, 270},
	          {12, 147, 270},
	          {13, 67, 270, 227, 270}
	      },
	      new boolean[][]{
	          {true, true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true},
	          {true, true}
	      });
	    }
	    // Every placement state of stage 24 appears again in this chain, since no update handler
	    // clears done for this stage.
	    if (CurrentState.isCurrent(132))
	          screen.setDone(true);
    	else if (CurrentState.isCurrent(134))
	          screen.setDone(true);
    	else if (CurrentState.isCurrent(136))
	          screen.setDone(true);
    	else if (CurrentState.isCurrent(138))
	          screen.setDone(true);
    	else if (CurrentState.isCurrent(140))
	      	screen.setDone(true);
  	}
}
