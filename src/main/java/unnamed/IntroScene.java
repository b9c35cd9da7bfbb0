/*
 * Plays an intro screen driven entirely by paint() through phase. Each frame it redraws a black
 * screen, an NPC sprite and an effect sprite stamped at six points, then runs the current phase.
 * Phase 0 stops the music, -1 fades in, phases 1 to 5 each reveal one band of map rows below y 200
 * and wait for input, and phase 6 fades out and asks the host for the new-game state. handleKey
 * and handleTouch only set continuePressed while scrollBand has raised scrollPause.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.MediaException;

public final class IntroScene extends BaseScene {
    
    // key vars
    public int phase;

    public Image mapImage;

    public AnimatedSprite alSprite;
    public AnimatedSprite npcSprite;
    public AnimatedSprite effectSprite;

    /**
     * Fixed screen positions where the same effect sprite is painted every frame.
     */
    public int[][] points = {{70, 90}, {170, 90}, {40, 135}, {200, 135}, {70, 180}, {170, 180}};

    /**
     * Pixels of the current band already uncovered: it grows by 2 a frame, is capped at the band
     * height and returns to 0 when the band is confirmed.
     */
    public int scrollOffset;
    
    public boolean continuePressed;
    public boolean scrollPause;

    public IntroScene(Scene host) {
        super(host);

        alSprite = new AnimatedSprite("/other/al.sprite", "/other/al.png");
        npcSprite = new AnimatedSprite("/npc/28.sprite", "/npc/28.png");
        effectSprite = new AnimatedSprite("/xg/8.sprite", "/xg/8.png");

        mapImage = Fader.loadImage("/bigmap/w");

        npcSprite.setPosition(GameConfig.screenWidth >> 1, 145);
        npcSprite.setAction(0);
        effectSprite.setAction(0);
    }

    /**
     * Only drops references; paint must not run after this, as it uses the sprites and points
     * directly.
     */
    public final void dispose() {
    	if (mapImage != null) {
            mapImage = null;
        }
        if (alSprite != null) {
            alSprite.image = null;
            alSprite = null;
        }
        if (npcSprite != null) {
            npcSprite.image = null;
            npcSprite = null;
        }
        if (effectSprite != null) {
            effectSprite.image = null;
            effectSprite = null;
        }
        if (points != null) {
            for (int i = 0; i < points.length; i++) {
                points[i] = null;
            }
            points = null;
        }
    }

    // reveals map rows firstRow..endRow step by step; returns true once the fully shown band is confirmed
    private boolean scrollBand(Graphics g, int x, int y, int firstRow, int endRow) {
        boolean done = false;
        int row = 0;
        
        // Cleared every frame and set again below only while the band is fully shown, so input
        // during the reveal is ignored.
        scrollPause = false;
        
        // Each map row is a 13-pixel strip of the image placed at a 20-pixel pitch, e.g. for rows
        // 5 to 9 the strip at image y 65 lands at y and the one at 78 at y + 20.
        for (int i = firstRow; i < endRow; i++) {
            g.setClip(x, y + 20 * row, GameConfig.screenWidth, 13);
            g.drawImage(mapImage, x, y + 20 * row - 13 * i, Graphics.TOP | Graphics.LEFT);

            row++;
        }

        g.setClip(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        g.setColor(0);
        // A black curtain below y + scrollOffset; for a 5-row band (100 pixels) it disappears
        // after 50 frames.
        g.fillRect(x, y + scrollOffset, GameConfig.screenWidth, (endRow - firstRow) * 20 - scrollOffset);

        scrollOffset += 2;
        
        if (scrollOffset >= (endRow - firstRow) * 20) {
            scrollOffset = (endRow - firstRow) * 20;
            
            // Only once the band is complete is the al sprite drawn and animated near the bottom
            // centre.
            alSprite.setPosition((GameConfig.screenWidth >> 1) + 11, GameConfig.screenHeight - 2);
            alSprite.paint(g);
            alSprite.update();
            
            scrollPause = true;

            // The press is consumed and the offset reset, so the next band starts fully hidden.
            if (continuePressed) {
                continuePressed = false;
                scrollOffset = 0;
                done = true;
            }
        }
        return done;
    }

    public final void paint(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
        g.setColor(0x333333);
        g.fillRect(0, 190, GameConfig.screenWidth, 1);

        npcSprite.paint(g);
        npcSprite.update();

        for (int i = 0; i < points.length; i++) {
            effectSprite.setPosition(points[i][0], points[i][1]);
            effectSprite.paint(g);
        }

        effectSprite.update();

        // phase starts at 0, so the music stop runs first, then the fade-in.
        switch (phase) {
            case -1:
                if(fader.fadeIn(g)) {
                    phase = 1;
                }
                break;
                
            // Runs for one frame; a MediaException from stopping the music is only printed.
            case 0:
                g.setColor(0x000000);
                g.fillRect(0, 0, GameConfig.screenWidth, GameConfig.screenHeight);
                
                if(host.midlet.volume != 0) {
                    try {
                        host.midlet.music.stop();
                    } catch (MediaException e) {
                        e.printStackTrace();
                    }
                }
                
                phase = -1;
                break;
            case 1:
                if (scrollBand(g, 0, 200, 0, 5)) {
                    phase = 2;
                }
                break;
            case 2:
                if (scrollBand(g, 0, 200, 5, 9)) {
                    phase = 3;
                }
                break;
            case 3:
                if (scrollBand(g, 0, 200, 9, 14)) {
                    phase = 4;
                }
                break;
            case 4:
                if (scrollBand(g, 0, 200, 14, 19)) {
                    phase = 5;
                }
                break;
            case 5:
                if (scrollBand(g, 0, 200, 19, 24)) {
                    phase = 6;
                }
                break;
            
            // The host is asked for the new-game state only once fadeOut reports it has finished.
            case 6:
                if(fader.fadeOut(g)) {
                    host.sceneChanged = true;
                    host.nextScene = host.newGameState;
                }
                break;
        }
    }
    
    public final void handleKey(int key) {
        if (!scrollPause) {
            return;
        }

        if (key == GameConfig.keyFire || key == GameConfig.keyNum5) {
            if (!continuePressed) {
                continuePressed = true;
            }
        }
    }
    
    public final void handleTouch(int x, int y) {
        if (!scrollPause) {
            return;
        }
        
        // Any touch with positive coordinates counts as a continue.
        if (x > 0 && y > 0) {
            if (!continuePressed) {
                continuePressed = true;
            }
        }
    }
}
