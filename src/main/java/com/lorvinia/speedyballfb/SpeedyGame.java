/*
 * Sets the logical field to 480x800, starts on the start screen with ads hidden, loads the assets
 * and preferences, and shows the game screen. The platform passes its ActionResolver through the
 * constructor, and dispose frees the shared assets and the screen.
 */
package com.lorvinia.speedyballfb;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class SpeedyGame extends Game {
	
	
	public AssetsManager assets;
 	public float w,h;
 	public Pantalla pantalla;
 	public Preferences pref;
 	public boolean play,inicio;
    
 	boolean firstTimeCreate = true;
 	ActionResolver actionResolver;
	
	public SpeedyGame(ActionResolver actionResolver){
		this.actionResolver = actionResolver;
	}
	
	@Override
	public void create() {
		
		w = 480;
		h = 800;
		play = false;
		inicio = true;
		actionResolver.showAd(false);
		assets = new AssetsManager();
		assets.cargarAssets();
		pref = Gdx.app.getPreferences("speedyballfootball");
		pantalla  = new Pantalla(this);
		setScreen(pantalla);
		
	}


	@Override
	public void dispose() {
		assets.disposeAssets();
		pantalla.dispose();
	}


}
