package com.lorvinia.speedyballfb;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;

/**
 * Desktop launcher: the game in a window of the fixed 480x800 world.
 */
public class Main {
	public static void main(String[] args) {
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		// GL20 allows the atlas's non power of two size.
		cfg.useGL20 = true;
		// The window is the world's own size, so one screen pixel is one world unit.
		cfg.width = 480;
		cfg.height = 800;
		new LwjglApplication(new SpeedyGame(new DesktopActionResolver()), cfg);
	}
}
