package unnamed;

import javax.microedition.lcdui.Graphics;

// Abstract base for panels owned by a scene; exposes render/input/update.
public abstract class Panel {
	/**
	 * Holds the panel's current mode; its meaning is up to each subclass.
	 */
	public int state;
	public Scene owner;

	public Panel(Scene scene) {
		owner = scene;
	}

	public abstract void handleInput(int action);

	public abstract void release();

	public abstract void render(Graphics g);
}
