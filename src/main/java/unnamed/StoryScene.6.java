package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Cutscene scripts: each initSceneN sets camera, dialog, actors and assets, and the matching
 * runSceneN runs once per frame as a state machine on step, moving on only when the current call
 * reports it has finished.
 */
public final class StoryScene extends SceneBase {

	private void initScene1()
	{
	    setCamera(-240,0);
	    setDialog(loadDialog(11,3));
	    placeActor(1,434,205,5);
	    placeActor(2,384,205,5);
	    placeActor(3,409,220,5);
	    this.loadCg("cg1",0);
	    this.setCaption(new String[]{"李观音自刎。"});
	    this.loadCharacters(new int[]{0,1,5});
	}
	
	private void runScene1(Graphics g)
	{
	    // The CG is drawn in steps 4 to 6, from the fade-in through the middle dialog up to the
	    // fade-out. It is drawn before the switch so that dialog and fades render over it.
	    if((this.step>3)&&(this.step<7))
	    {
	        this.drawCg(g);
	    }
	    switch(this.step)
	    {
	    case 0:
	        // A dialogLine check waits until the dialog reaches a given line. Until then,
	        // runDialog keeps advancing it. This lets the script act in the middle of the dialog
	        // without ending it.
	        if(this.dialogLine==3)
	        {
	            setFacing(1,6);
	            setFacing(2,7);
	            this.step=1;
	        }
	        else
	        {
	            runDialog(g);
	        }
	        break;
	    case 1:
	        // waitFrames(15) is true after 15 calls, so the actors face other directions briefly
	        // before turning forward again.
	        if(waitFrames(15))
	        {
	            setFacing(1,5);
	            setFacing(2,5);
	            this.step=2;
	        }
	        break;
	    case 2:
	        if(this.dialogLine==7)
	        {
	            this.step=3;
	        }
	        else
	        {
	            runDialog(g);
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
	        if(this.dialogLine==17)
	        {
	            this.step=6;
	        } else {
	            runDialog(g);
	        }
	        break;
	    case 6:
	        if(fader.fadeOut(g))
	        {
	            // The overlay flag is set only after the fade-out has finished, so the overlay
	            // appears on a black screen. Case 7 clears the flag once drawOverlay reports done.
	            game.overlayActive=true;
	            setOverlayRect(0,0,407,160);
	            this.step=7;
	        }
	        break;
	    case 7:
	        if(this.drawOverlay(g))
	        {
	            setAction(0,16);
	            game.overlayActive=false;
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
	        if(this.dialogLine==23)
	        {
	            setFacing(1,4);
	            setFacing(2,4);
	            this.step=10;
	        }
	        else
	        {
	            runDialog(g);
	        }
	        break;
	    case 10:
	        // A runDialog return value is used only when the scene should end after the rest of
	        // the dialog. Earlier steps wait on dialogLine instead.
	        if(this.runDialog(g))
	        {
	            this.step=11;
	        }
	        break;
	    case 11:
	        if(fader.fadeOut(g))
	        {
	            game.sceneDone=true;
	        }
	        break;
	    }
	}

	private void initScene2()
	{
	    setCamera(-260,0);
	    setDialog(loadDialog(12,2));
	    placeActor(1,384,156,7);
	    placeActor(2,410,132,7);
	    placeActor(3,436,146,6);
	    initStage();
	    this.loadCharacters(new int[]{0,1,5});
	    this.loadImages(new String[]{"/xg/10"},new int[][]{{160,100}},new boolean[]{true});
	    // One marker set: the first value, then three x/y pairs, e.g. (530,135), (638,135),
	    // (584,240). arg4 holds one visibility flag per pair, and all start hidden.
	    int[][] arg3={{0
	    			   ,530//x
	    				,135//y
	    			   ,638
	    				,135
	    			   ,584
	    				,240}};
	    boolean[][] arg4={{false,false,false}};
	    this.setMarkers(arg3,arg4);
	}
	
	private void runScene2(Graphics g)
	{
	    switch(this.step)
	    {
	    case 0:
	        if(this.dialogLine==4)
	        {
	            // The scene waits for the dialog to reach line 4 and then for the camera to finish
	            // scrolling to -448. Only then do the actors turn and the event starts.
	            if(scrollTo(-448))
	            {
	                setFacing(1,7);
	                setFacing(2,7);
	                setFacing(3,7);
	                this.step=1;
	            }
	        }
	        else
	        {
	            runDialog(g);
	        }
	        break;
	    case 1:
	        if(playEvent(0,0))
	        {
	            // Steps 2 to 5 are never used; playEvent jumps straight to 6.
	            this.step=6;
	        }
	        break;
	    case 6:
	        if(this.dialogLine==5)
	        {
	            if(this.scrollTo(-260))
	            {
	                this.step=7;
	            }
	        }
	        else
	        {
	            runDialog(g);
	        }
	        break;
	    case 7:
	        if(this.dialogLine==7)
	        {
	            this.step=8;
	        }
	        else
	        {
	            runDialog(g);
	        }
	        break;
	    case 8:
	        // Actors leave one at a time, in the order -2, -1, -3. placeActor is called only after
	        // the last one is out, so no one is seen jumping to a new position.
	        if(this.walkOut(-2))
	        {
	            this.step=9;
	        }
	        break;
	    case 9:
	        if(this.walkOut(-1))
	        {
	            this.step=10;
	        }
	        break;
	    case 10:
	        if(this.walkOut(-3))
	        {
	        	// These coordinates are for the camera at -448, and case 11 scrolls there before
	        	// the walk-ins.
	        	this.placeActor(1,604,205,5);
	            placeActor(2,564,205,5);
	            placeActor(3,584,185,5);
	            this.step=11;
	        }
	        break;
	    case 11:
	        if(this.scrollTo(-448))
	        {
	            this.step=12;
	        }
	        break;
	    case 12:
	        if(this.walkIn(-3))
	        {
	            this.step=13;
	        }
	        break;
	    case 13:
	        if(this.walkIn(-2))
	        {
	            this.step=14;
	        }
	        break;
	    case 14:
	        if(this.walkIn(-1))
	        {
	            this.step=15;
	        }
	        break;
	    case 15:
	        if(this.dialogLine==8)
	        {
	            this.step=16;
	        }
	        else
	        {
	            this.runDialog(g);
	        }
	        break;
	    case 16:
	        // Animations 101 and 102 are advanced every frame, but only 100 decides when the step
	        // is over, so 100 must not finish before the others.
	        animate(101,0);
	        animate(102,0);
	        if(animate(100,0))
	        {
	            this.step=17;
	        }
	        break;
	    case 17:
	        if(this.dialogLine==12)
	        {
	            this.step=18;
	        }
	        else
	        {
	            runDialog(g);
	        }
	        break;
	    case 18:
	        // The flash is drawn for 15 frames, and the markers appear as it ends. Step 19 then
	        // holds for another 15 frames before the dialog starts again.
	        drawFlash(g);
	        if(waitFrames(15))
	        {
	            this.step=19;
	            setMarker(0,0,true);
	            setMarker(0,1,true);
	            setMarker(0,2,true);
	        }
	        break;
	    case 19:
	        if(waitFrames(15))
	        {
	            this.step=20;
	        }
	        break;
	    case 20:
	        if(this.runDialog(g))
	        {
	            this.step=21;
	        }
	        break;
	    case 21:
	        if(fader.fadeOut(g))
	        {
	            game.sceneDone=true;
	            game.chapterDone=true;
	        }
	        break;
	    }
	}

	private void initScene3()
	{
	    setCamera(-448,0);
	    setDialog(loadDialog(13,1));
	    placeActor(1,608,152,6);
	    placeActor(2,560,152,7);
	    placeActor(3,584,132,4);
	    this.loadCharacters(new int[]{0,1,5});
	}
	
	private void runScene3(Graphics g)
	{
	    switch(this.step)
	    {
	    case 0:
				if(this.runDialog(g))
				{
				    this.step=1;
				}
	
	        break;
	    case 1:
	        if(fader.fadeOut(g))
	        {
	            // The scene ends by switching to another scene rather than setting sceneDone.
	            game.switchScene(5,1);
	        }
	        break;
	    }
	}
	
	private void initScene4()
	{
	    setCamera(0,0);
	    setDialog(loadDialog(14,2));
	    // All three party actors stay hidden while the events play. Step 10 shows them again
	    // before switching scenes, so the next scene finds them visible.
	    setActorVisible(1,false);
	    setActorVisible(2,false);
	    setActorVisible(3,false);
	    initStage();
	}

	private void runScene4(Graphics g)
	{
	    switch(this.step)
	    {
	    case 0:
	        if(playEvent(2,0))
	        {
	            this.step=1;
	        }
	        break;
	    case 1:
	        if(playEvent(3,0))
	        {
	            this.step=2;
	        }
	        break;
	    case 2:
			if(playEvent(3,1))
			{
			    this.step=3;
			}
	
	        break;
	    case 3:
			if(playEvent(0,0))
			{
			    this.step=4;
			}
	
	        break;
	    case 4:
			if(playEvent(0,1))
			{
			    this.step=5;
			}
	
	        break;
	    case 5:
			if(playEvent(1,0))
			{
			    this.step=6;
			}
	
	        break;
	    case 6:
	        if(playEvent(1,1))
	        {
	            this.step=7;
	        }
	        break;
	    case 7:
			if(this.dialogLine==2)
			{
			    this.step=8;
			}
			else
			{
			    this.runDialog(g);
			}
	
	        break;
	    case 8:
			if(playEvent(4,0))
			{
			    this.step=9;
			}
	
	        break;
	    case 9:
	        if(this.runDialog(g))
	        {
	            this.step=10;
	        }
	        break;
	    case 10:
	        if(fader.fadeOut(g))
	        {
	            setActorVisible(1,true);
	            setActorVisible(2,true);
	            setActorVisible(3,true);
	            game.switchScene(1,1);
	        }
	        break;
	    }
	}

	private void initScene5()
	{
	    setCamera(-462,0);
	    setDialog(loadDialog(15,3));
	    placeActor(1,639,200,6);
	    placeActor(2,579,200,7);
	    placeActor(3,609,180,4);
	    initStage();
	    this.loadCharacters(new int[]{0,1,5});
	    // The characters are loaded both through the instance list and one by one through the
	    // static loader.
	    SceneBase.loadCharacter(0);
	    SceneBase.loadCharacter(1);
	    SceneBase.loadCharacter(5);
	}
	
	private void runScene5(Graphics g)
	{
	    switch(this.step)
	    {
	    case 0:
				if(this.dialogLine==15)
				{
				    this.step=1;
				}
				else
				{
				    this.runDialog(g);
				}
	
	        break;
	    case 1:
	        // This step completes in one frame, so the turn happens before the scroll starts.
	        setFacing(1,6);
	        setFacing(2,6);
	        setFacing(3,6);
	        this.step=2;
	        break;
	    case 2:
	        if(this.scrollTo(-180))
	        {
	            this.step=3;
	        }	
	        break;   
	    case 3:
	        if(this.dialogLine==27)
	        {
	            // Actor 3's actions change in the order 6, 7, 5, each held for 10 frames.
	            this.setAction(3,6);
	            this.step=4;
	        }
	        else
	        {
	            this.runDialog(g);
	        }
	        break;          
	    case 4:
	        if(this.waitFrames(10))
	        {
	            this.setAction(3,7);
	            this.step=5;
	        }
	        break;
	    case 5:
	        if(this.waitFrames(10))
	        {
	            this.setAction(3,5);
	            this.step=6;
	        }
	        break;
	    case 6:
	        if(this.dialogLine==34)
	        {
	            // Resets the action of actors 0 to 4. This assumes the stage holds at least five
	            // actors, and case 11 below relies on the same count.
	            int arg6=0;
	            while(arg6<5)
	            {
	                this.setAction(arg6,0);
	                ++arg6;
	            }
	            this.step=7;
	        }
	        else
	        {
	            this.runDialog(g);
	        }
	        break;
	    case 7:
	        // Case 7 has no break after its if/else. Each branch breaks on its own, so control
	        // never falls into case 8.
	        this.game.stage.actors[0].moveBy(0,3);
	        this.game.stage.actors[1].moveBy(0,3);
	        this.game.stage.actors[2].moveBy(0,3);
	        this.game.stage.actors[4].moveBy(0,3);
	        // Actor 3 moves 3 pixels a frame until y reaches 196. The other actors keep moving
	        // during this time, so their positions at the end depend on how many frames actor 3
	        // takes.
	        if(this.game.stage.actors[3].y<196)
	        {
	            this.game.stage.actors[3].moveBy(0,3);
	            break;
	        }
	        else
	        {
	            this.setAction(3,3);
	            this.setAction(4,3);
	            this.step=8;
	            break;
	        }
	    case 8:
			this.game.stage.actors[0].moveBy(0,3);
			this.game.stage.actors[1].moveBy(0,3);
			this.game.stage.actors[2].moveBy(0,3);
			this.game.stage.actors[3].moveBy(3,0);
			if(this.game.stage.actors[4].x<172)
			{
			    this.game.stage.actors[4].moveBy(3,0);
			}
			else
			{
			    this.setAction(0,3);
			    this.setAction(1,3);
			    this.setAction(2,3);
			    this.step=9;
			}
	
	        break;
	    case 9:
			this.game.stage.actors[0].moveBy(3,0);
			this.game.stage.actors[1].moveBy(3,0);
			this.game.stage.actors[2].moveBy(3,0);
			this.game.stage.actors[4].moveBy(3,0);
			if(this.game.stage.actors[3].x<210)
			{
			    this.game.stage.actors[3].moveBy(3,0);
			}
			else
			{
			    this.setAction(3,0);
			    this.setAction(4,0);
			    this.step=10;
			}
	
	        break;
	    case 10:
	        this.game.stage.actors[0].moveBy(3,0);
	        this.game.stage.actors[1].moveBy(3,0);
	        this.game.stage.actors[2].moveBy(3,0);
	        this.game.stage.actors[3].moveBy(0,3);
	        if(this.game.stage.actors[4].y<268) {
	            this.game.stage.actors[4].moveBy(0,3);
	        }
			else
			{
			    this.setAction(0,0);
			    this.setAction(1,0);
			    this.setAction(2,0);
			    this.step=11;
			}
	
	        break;
	    case 11:
			this.game.stage.actors[0].moveBy(0,3);
			this.game.stage.actors[2].moveBy(0,3);
			this.game.stage.actors[3].moveBy(0,3);
			this.game.stage.actors[4].moveBy(0,3);
			if(this.game.stage.actors[1].y<348)
			{
			    this.game.stage.actors[1].moveBy(0,3);
			}
			else
			{
			    // Once actor 1 reaches y 348 all five actors are made inactive, so the scroll and
			    // the last dialog run without them.
			    int arg7=0;
			    while(arg7<5)
			    {
			        this.setActorActive(arg7,false);
			        ++arg7;
			    }
				this.step=12;
			}
	
	        break;
	    case 12:
			if(this.scrollTo(-466))
			{
			    this.step=13;
			}
	
	        break;
	    case 13:
	        if(this.runDialog(g))
	        {
	            this.step=14;
	        }
	        break;
	    case 14:
	        if(fader.fadeOut(g))
	        {
	            game.sceneDone=true;
	        }
	        break;
	    }
	}

	private void initScene6()
	{
	    setCamera(-180,0);
	    setDialog(loadDialog(16,1));
	    placeActor(1,317,204,5);
	    placeActor(2,285,204,5);
	    placeActor(3,301,184,5);
	    this.loadCharacters(new int[]{5});
	}
	
	private void runScene6(Graphics g)
	{
	    switch(this.step)
	    {
	    case 0:
	        if(this.dialogLine==5)
	        {
	            this.step=1;
	        }
	        else
	        {
	            runDialog(g);
	        }
	        break;
	    case 1:
	        animate(101,0);
	        animate(102,0);
	        if(animate(100,0))
	        {
	            this.step=2;
	        }
	        break;
	    case 2:
	        if(runDialog(g))
	        {
	            this.step=3;
	        }
	        break;
	    case 3:
	        if(fader.fadeOut(g))
	        {
	            game.sceneDone=true;
	            game.chapterDone=true;
	        }
	        break;
	    }
	}

	private void initScene7()
	{
	    setCamera(-166,0);
	    setDialog(loadDialog(17,2));
	    placeActor(1,317,204,6);
	    placeActor(2,285,204,7);
	    placeActor(3,301,184,4);
	    initStage();
	    this.loadCharacters(new int[]{0,1,5});
	}

	private void runScene7(Graphics g)
	{
	    switch(this.step)
	    {
	    case 0:
				if(this.dialogLine==2)
				{
				    this.step=1;
				}
				else
				{
				    this.runDialog(g);
				}
	
	        break;
	    case 1:
	        if(this.walkOut(-3))
	        {
	            this.step=2;
	        }
	        break;
	    case 2:
	        if(this.walkOut(-2))
	        {
	            this.step=3;
	        }
	        break;
	    case 3:
			if(this.walkOut(-1))
			{
			    this.step=4;
			}
	
	        break;
	    case 4:
			if(fader.fadeOut(g))
			{
			    // The location changes while the screen is black: the camera moves to (-480,-308)
			    // and the actors are placed relative to it, before the fade-in.
			    setCamera(-480,-308);
			    this.placeActor(1,640,491,5);
			    this.placeActor(2,610,491,5);
			    this.placeActor(3,625,471,4);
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
			if(this.walkIn(-3))
			{
			    this.step=7;
			}
	
	        break;
	    case 7:
	        if(this.walkIn(-2))
	        {
	            this.step=8;
	        }
	        break;
	    case 8:
			if(this.walkIn(-1))
			{
			    this.step=9;
			}
	
	        break;
	    case 9:
			if(this.dialogLine==4)
			{
			    this.setFacing(1,6);
			    this.step=10;
			}
			else
			{
			    this.runDialog(g);
			}
	
	        break;
	    case 10:
			if(this.dialogLine==5)
			{
			    this.setFacing(2,7);
			    this.step=11;
			}
			else
			{
			    this.runDialog(g);
			}
	
	        break;
	    case 11:
			if(this.dialogLine==9)
			{
			    this.setFacing(1,5);
			    this.setFacing(2,5);
			    this.step=12;
			}
			else
			{
			    this.runDialog(g);
			}
	
	        break;
	    case 12:
	        if(this.dialogLine==21)
	        {
	            this.step=13;
	        }	
	        else
	        {
	            this.runDialog(g);
	        }
	        break;
	    case 13:
			if(this.walkOut(-2))
			{
			    this.step=14;
			}
	
	        break;
	    case 14:
	        if(fader.fadeOut(g))
	        {
	            game.overlayActive=true;
	            // This caption is shown by the overlay in step 15.
	            this.setCaption(new String[]{"一炷香的功夫后……"});
	            this.step=15;
	        }
	        break;
	    case 15:
			if(this.drawOverlay(g))
			{
			    game.overlayActive=false;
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
	        if(this.runDialog(g)) {
	            this.step=18;
	        }
	        break;
	    case 18:
	        if(fader.fadeOut(g))
	        {
	            this.placeActor(1,630,491,4);
	            // The party changes happen after the final fade, while the screen is black, and
	            // before sceneDone.
	            game.player.party.remove(3);
	            game.player.party.set(2,5);
	            game.sceneDone=true;
	        }
	        break;
	    }
	}
	
	private void initScene8()
	{
	    setCamera(-160,-320);
	    setDialog(loadDialog(18,1));
	    placeActor(1,309,560,5);
	    placeActor(2,269,560,5);
	    this.loadCharacters(new int[]{5});
	}

	private void runScene8(Graphics g)
	{
	    switch(this.step)
	    {
	    case 0:
	        if(this.runDialog(g))
	        {
	            this.step=1;
	        }
	        break;
	    case 1:
	        if(fader.fadeOut(g))
	        {
	            // Party slots 2 and 3 are reassigned before the scene switch.
	            game.player.party.set(2,1);
	            game.player.party.set(3,5);
	            game.switchScene(4,1);
	        }
	        break;
	    }
	}

	private void initScene9()
	{
	    this.setDialog(loadDialog(7,2));
	    setCamera(-240,0);
	    placeActor(3,426,185,5);
	    placeActor(2,446,205,5);
	    placeActor(1,406,205,5);
	    // The size is written as 4*40 by 10*10, giving 160x100, the same as the image in scene 2.
	    this.loadImages(new String[]{"/xg/8"},new int[][]{{4*40,10*10}},new boolean[]{true});
	    // One marker set: the first value, then the pairs (365,117), (386,162), (462,162). All
	    // start hidden.
	    int[][] arg3={{0,365,117,386,162,462,162}};
	    boolean[][] arg4={{false,false,false}};
	    this.setMarkers(arg3,arg4);
	    this.initStage();
	    this.loadCharacters(new int[]{0,1,5});
	}
	
	private void runScene9(Graphics g)
	{
	    switch(this.step)
	    {
	    case 0:
				if(this.dialogLine==1)
				{
				    this.step=1;
				}
				else
				{
				    this.runDialog(g);
				}
				
	
	        break;
	    case 1:
	        // As each actor walks out, it is placed at a new spot. walkIn then brings them back in
	        // the order -2, -1, -3.
	        if(this.walkOut(-3))
	        {
	            this.placeActor(3,350,207,5);
	            this.step=2;
	        }
	        break;
	    case 2:
			if(this.walkOut(-1))
			{
			    this.placeActor(1,324,207,5);
			    this.step=3;
			}
	
	        break;
	    case 3:
			if(this.walkOut(-2))
			{
			    this.placeActor(2,324,178,5);
			    this.step=4;
			}
	
	        break;
	    case 4:
	        if(this.walkIn(-2))
	        {
	            this.step=5;
	        }
	        break;
	    case 5:
			if(this.walkIn(-1))
			{
			    this.step=6;
			}
	
	        break;
	    case 6:
			if(this.walkIn(-3))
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
			// walkIn(0) is passed a non-negative index, as in cases 31 to 36 with values 1 to 6.
			if(this.walkIn(0))
			{
			    this.step=9;
			}
	
	        break;
	    case 9:
	        if(this.walkToY(0,112))
	        {
	            this.step=10;
	        }
	        break;
	    case 10:
	        if(this.walkToX(0,370))
	        {
	            this.setAction(0,6);
	            this.step=11;
	        }
	        break;
	    case 11:
	        if(this.scrollTo(-190))
	        {
	            this.step=12;
	        }
	        break;
	    case 12:
	        if(this.waitFrames(10))
	        {
	            this.setAction(0,15);
	            this.step=13;
	        }
	        break;
	    case 13:
	        // The step waits for actor 0's action to reach its last frame, frameCount()-1, before
	        // starting the next action. If the animation loops past that frame, the frame can be
	        // missed and the step never ends.
	        if(this.game.stage.actors[0].frame==(this.game.stage.actors[0].frameCount()-1))
	        {
	            this.setAction(0,16);
	            this.step=14;
	        }
	        break;
	    case 14:
	        if(this.dialogLine==3)
	        {
	            this.setFacing(2,4);
	            this.step=15;
	        }
	        else
	        {
	            this.runDialog(g);
	        }
	        break;
	    case 15:
	        if(this.dialogLine==8)
	        {
	            this.setAction(0,17);
	            this.step=16;
	        }
	        else
	        {
	            this.runDialog(g);
	        }
	        break;
	    case 16:
	        if(this.game.stage.actors[0].frame==(this.game.stage.actors[0].frameCount()-1))
	        {
	            this.setAction(0,4);
	            this.step=17;
	        }
	        break;
	    case 17:
	        if(this.dialogLine==11)
	        {
	            this.step=18;
	        }
	        else
	        {
	            runDialog(g);
	        }
	        break;
	    case 18:
	        if(this.walkOut(-2))
	        {
	            // Actors are placed right after their own walk-out, so cases 22 to 24 bring them
	            // back at these spots.
	            this.placeActor(2,404,112,6);
	            this.step=19;
	        }
	        break;
	    case 19:
			if(this.walkOut(-1))
			{
			    this.placeActor(1,444,112,6);
			    this.step=20;
			}
	
	        break;
	    case 20:
			if(this.walkOut(-3))
			{
			    this.placeActor(3,424,132,6);
			    this.step=21;
			}
	
	        break;
	    case 21:
			if(this.scrollTo(-240))
			{
			    this.step=22;
			}
	
	        break;
	    case 22:
			if(this.walkIn(-2))
			{
			    this.step=23;
			}
	
	        break;
	    case 23:
			if(this.walkIn(-1))
			{
			    this.step=24;
			}
	
	        break;
	    case 24:
			if(this.walkIn(-3))
			{
			    this.step=25;
			    this.setAction(0,7);
			}
	
	        break;
	    case 25:
			if(this.waitFrames(10))
			{
			    this.step=26;
			}
			
	
	        break;
	    case 26:
			if(this.animate(101,2))
			{
			    this.step=27;
			}
	
	        break;
	    case 27:
	        if(this.drawFlash(g))
	        {
	            // Negative step values are extra states placed between numbered ones; the switch
	            // sorts nothing by value, so -27 sends control to the case at the end of the
	            // switch, which returns to 29 after the effect.
	            this.step=-27;
	            this.effects[0].start(0);
	            this.setMarker(0,0,true);
	        }
	        break;
	    // There is no case 28; step goes 27 to -27 to 29.
	    case 29:
	        if(this.dialogLine==12)
	        {
	            this.setFacing(1,4);
	            this.setFacing(2,4);
	            this.setFacing(3,5);
	            this.step=30;
	        }
	        else
	        {
	            this.runDialog(g);
	        }
	        break;
	    case 30:
			if(this.dialogLine==14)
			{
			    this.setFacing(3,4);
			    this.step=-31;
			}
			else
			{
			    this.runDialog(g);
			}

	        break;
	    // -31, -32 and -33 are placed between 30 and 31. They flash for 15 frames, show markers 1
	    // and 2, pause 15 frames, then flash again for 15 frames before the walk-ins start.
	    case -31:
	        this.drawFlash(g);
	        if(this.waitFrames(15))
	        {
	            this.setMarker(0,1,true);
	            this.setMarker(0,2,true);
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
	        this.drawFlash(g);
	        if(this.waitFrames(15))
	        {
	            this.step=31;
	        }
	        break;
	    case 31:
	        if(this.walkIn(6))
	        {
	            this.step=32;
	        }
	        break;
	    case 32:
	        if(this.walkIn(4))
	        {
	            this.step=33;
	        }
	        break;
	    case 33: 
	        if(this.walkIn(5))
	        {
	            this.step=34;
	        }
	        break;
	    case 34:
	        if(this.walkIn(3))
	        {
	            this.step=35;
	        }
	        break;
	    case 35:
	        if(this.walkIn(1))
	        {
	            this.step=36;
	        }
	        break;
	    case 36:
	        if(this.walkIn(2))
	        {
	            this.step=37;
	        }
	        break;
	    case 37:
	        if(this.runDialog(g))
	        {
	            this.step=38;
	        }
	        break;
	    case 38:
	        if(fader.fadeOut(g))
	        {
	            game.sceneDone=true;
	            game.chapterDone=true;
	        }
	        break;
	    // Entered from 27 once the flash ends; waits for effect 0, then hides marker 0,
	    // deactivates actor 0 and resumes at 29.
	    case -27:
	        if(this.isEffectDone(0))
	        {
	            this.setMarker(0,0,false);
	            this.step=29;
	            this.setActorActive(0,false);
	        }
	        break;
	    }
	}
	
	private void initScene10()
	{
	    setCamera(-240,0);
	    setDialog(loadDialog(8,1));
	    placeActor(1,444,134,6);
	    placeActor(2,404,134,7);
	    placeActor(3,424,114,4);
	    int[] arg3={0,1,5};
	    this.loadCharacters(arg3);
	}
	
	private void runScene10(Graphics g)
	{
	    switch(this.step)
	    {
	    case 0:
				if(this.runDialog(g))
				{
				    this.step=1;
				}
	
	        break;
	    case 1:
	        if(fader.fadeOut(g))
	        {
	            game.sceneDone=true;
	        }
	        break;
	    }
	}
}
