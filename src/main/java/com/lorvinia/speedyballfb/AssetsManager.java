/*
 * Loads four image files and two sounds into public fields that other classes read directly, and
 * slices the field image into several regions. cargarAssets must run before any region or sound is
 * used, and disposeAssets frees them at the end.
 */
package com.lorvinia.speedyballfb;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class AssetsManager {
	
	public TextureRegion background;
	public TextureRegion balon;
	public TextureRegion guantes;
	public TextureRegion jugadors;
	public TextureRegion blanco;
	public TextureRegion inicio,records;

	public Sound silbato;
	public Sound acierto;
	
	public Texture Tbalon;
	public Texture Tguantes;
	public Texture Tjugadors;
	public Texture Tbackground;

	
	
	public void cargarAssets(){
		
		Tbackground = new Texture(Gdx.files.internal("imagenes/campo.png"));
		Tbalon = new Texture(Gdx.files.internal("imagenes/balon.png"));
		Tguantes = new Texture(Gdx.files.internal("imagenes/guantes_rojos.png"));
		Tjugadors = new Texture(Gdx.files.internal("imagenes/jugadors.png"));
		
		// The field image holds several pieces: the 480x800 play field at its top-left, the start
		// screen beside it at x 480, and below them the 300x200 panel and the 480x150 records
		// banner.
		background = new TextureRegion(Tbackground,0,0, 480, 800);
		balon = new TextureRegion(Tbalon,0,0,64,64);
		guantes = new TextureRegion(Tguantes,0,0,64,64);
		jugadors = new TextureRegion(Tjugadors,0,0,64,64);
		blanco = new TextureRegion(Tbackground,0,800,300,200);
		inicio = new TextureRegion(Tbackground,480,0,480,800);
		records = new TextureRegion(Tbackground,480,800,480,150);
	
		acierto = Gdx.audio.newSound(Gdx.files.internal("audio/acierto.mp3"));
		silbato = Gdx.audio.newSound(Gdx.files.internal("audio/silbato.mp3"));
		
	}
	
	/**
	 * Only the Texture and Sound objects are disposed, because the regions draw from these
	 * textures and own no image data of their own.
	 */
	public void disposeAssets(){
		Tbackground.dispose();
		Tbalon.dispose();
		Tguantes.dispose();
		Tjugadors.dispose();
		acierto.dispose();
		silbato.dispose();
	}
}
