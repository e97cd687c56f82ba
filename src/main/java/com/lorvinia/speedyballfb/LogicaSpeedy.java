/*
 * Runs the game's playfield as a scene2d Table: act advances the simulation and handles taps, and
 * draw renders the start screen, the running round or the game-over panel. The player drags a ball
 * past five horizontally sweeping players to reach the gloves, which switch between top and bottom
 * on each point, and touching a player ends the round. The play and inicio flags on SpeedyGame
 * select the mode, while the score, ball, gloves and player arrays live in this object across
 * rounds. On a loss the best score is saved in preferences and, when signed in, submitted to the
 * leaderboard.
 */
package com.lorvinia.speedyballfb;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.utils.Array;

public class LogicaSpeedy extends Table {
	
	SpeedyGame game;
	private String texto;
	/**
	 * move stays true while a finger is dragging the ball; rojos is true while the gloves sit at
	 * the top.
	 */
	private boolean move,rojos;
	/**
	 * rot is the ball's spin angle in degrees, advanced once per drawn frame; i is a loop index
	 * shared by several methods.
	 */
	private Integer rot,i;
	private Integer punt;
	private Rectangle recB,recG,recRecords;
	/**
	 * Parallel arrays indexed 0 to 4 hold each player's rectangle, rightward flag, leftward flag
	 * and speed in units per act call.
	 */
	private Array<Rectangle> jugadors;
	private Array<Integer>Ader,Aizq,Avel;
	private Image imgPause; 
	private OrthographicCamera camera;
 	private SpriteBatch batch;
	private ShapeRenderer shrend;
	private BitmapFont font;
	
	/**
	 * Centres the ball, puts the gloves near the top and stacks five players around mid-height;
	 * only player 1 starts moving, while the others wait just off the left edge at speed 0 until
	 * the score gives them speed.
	 */
	public LogicaSpeedy(SpeedyGame game,Pantalla screen) {
		
		this.setBounds(0,0,game.w,game.h);
		this.setClip(true);
		
		this.game = game;
		texto = "";
		rojos = true;
		rot =0;
		punt = 0;
		
		recB = new Rectangle();
		recB.height = game.assets.balon.getRegionHeight();
		recB.width = game.assets.balon.getRegionWidth();
		recB.x = (game.w/2) - (recB.width/2);
		recB.y = (game.h/2) - (recB.height/2);
		
		recG = new Rectangle();
		recG.height = game.assets.guantes.getRegionHeight();
		recG.width = game.assets.guantes.getRegionWidth();
		recG.x = (game.w/2) - (recG.width/2);
		// With h 800 and a 64-pixel region, y is 800 - 32*3 = 704, leaving 32 pixels above the
		// gloves.
		recG.y = (game.h - (recG.width/2)*3);
		
		recRecords = new Rectangle();
		// The banner is used at half its region size, so a 480x150 region gives a 240x75 tap area
		// at (120,300).
		recRecords.height = game.assets.records.getRegionHeight()/2;
		recRecords.width = game.assets.records.getRegionWidth()/2;
		recRecords.x = 120;
		recRecords.y = 300;
				
		jugadors = new Array<Rectangle>();
		Ader = new Array<Integer>();
		Aizq = new Array<Integer>();
		Avel = new Array<Integer>();

		// Rows with h 800 and 64-pixel regions: player 0 at y 400+128+32 = 560, player 1 at 464,
		// player 2 at 368, player 3 at 272, player 4 at 400-224 = 176.
		jugadors.add(new Rectangle(-game.assets.jugadors.getRegionHeight(),(game.h/2)+(game.assets.jugadors.getRegionWidth()*2)+(game.assets.jugadors.getRegionWidth()/2),game.assets.jugadors.getRegionWidth(),game.assets.jugadors.getRegionHeight()));
		Ader.add(1);
		Aizq.add(0);
		Avel.add(0);
		jugadors.add(new Rectangle(0,(game.h/2)+game.assets.jugadors.getRegionWidth(),game.assets.jugadors.getRegionWidth(),game.assets.jugadors.getRegionHeight()));
		Ader.add(1);
		Aizq.add(0);
		Avel.add(1);
		jugadors.add(new Rectangle(-game.assets.jugadors.getRegionHeight(),(game.h/2)-(game.assets.jugadors.getRegionWidth()/2),game.assets.jugadors.getRegionWidth(),game.assets.jugadors.getRegionHeight()));
		Ader.add(1);
		Aizq.add(0);
		Avel.add(0);
		jugadors.add(new Rectangle(-game.assets.jugadors.getRegionHeight(),(game.h/2)-(game.assets.jugadors.getRegionWidth()*2),game.assets.jugadors.getRegionWidth(),game.assets.jugadors.getRegionHeight()));
		Ader.add(1);
		Aizq.add(0);
		Avel.add(0);
		jugadors.add(new Rectangle(-game.assets.jugadors.getRegionHeight(),(game.h/2)-((game.assets.jugadors.getRegionWidth()*3)+(game.assets.jugadors.getRegionWidth()/2)),game.assets.jugadors.getRegionWidth(),game.assets.jugadors.getRegionHeight()));
		Ader.add(1);
		Aizq.add(0);
		Avel.add(0);
		imgPause = new Image(game.assets.blanco);
		
		camera = new OrthographicCamera();
		camera.setToOrtho(false, game.w, game.h);
 		
		batch = new SpriteBatch();
		shrend = new ShapeRenderer();
		shrend.setProjectionMatrix(camera.combined);
		
		font = new BitmapFont(Gdx.files.internal("fonts/scoreboard.fnt"),Gdx.files.internal("fonts/scoreboard_0.png"),false);
		
	}
	
	@Override
	public void act(float delta){
		super.act(delta);
		if(game.play){
			Gdx.gl.glClearColor(0, 1, 0, 1);
			Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
			batch.setProjectionMatrix(camera.combined);
			
			// Without a touch touchPos stays at the origin, but move is cleared below, so the ball
			// is not moved there.
			Vector3 touchPos = new Vector3();
			if (Gdx.input.isTouched ()) {
				touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
				camera.unproject(touchPos);
				// A drag starts only when the touch falls within the ball's vertical band; the
				// horizontal position is not checked.
				if(Gdx.input.isTouched()&&((touchPos.y>recB.y)&(touchPos.y<recB.y+recB.height))){
				move = true;  
				}
			}
			
			
			if(!Gdx.input.isTouched()){
			 move = false;
			 }
			 
			if(move){  
			recB.x = touchPos.x - recB.height/2;
			recB.y = touchPos.y - recB.width/2;
			}
			 
			 // Keep the ball inside the 0..w by 0..h field after any drag.
			 if(recB.x<0){  
			 recB.x = 0;
			 }
			if(recB.x+recB.width>game.w){
				recB.x = game.w - recB.width;
			}
			 
			if(recB.y<0){
			recB.y = 0;
			}
			if(recB.y+recB.height>game.h){
				recB.y = game.h - recB.height;
			}
			
			//Velocidad Descontrolada Para Equipo 1
			if(punt==5 ){
				// These checks run on every act call while punt holds that value, so the listed
				// speeds stay pinned at 5 until the next point; idle players at speed 0 start
				// moving from the left edge at that moment.
				Avel.set(1, 5);
				Avel.set(3, 5);				
			}
			if(punt==10){
				Avel.set(0, 5);
				Avel.set(1, 5);
				Avel.set(3, 5);
				Avel.set(4, 5);
			}
			if(punt==15){
				Avel.set(0, 5);
				Avel.set(1, 5);
				Avel.set(2, 5);
				Avel.set(3, 5);
				Avel.set(4, 5);				
			}
			 
			 //Movimiento Equipo 1
			for (i = 0; i < 5; i++) {
				// A player moves right until its right edge passes w, then turns left until x
				// drops below 0; the leftward check follows in the same pass, so a player that
				// just turned also steps back in that call.
				if(Ader.get(i)==1){
					jugadors.get(i).x = jugadors.get(i).x+Avel.get(i);
					if(jugadors.get(i).x>game.w-jugadors.get(i).width){
						Ader.set(i, 0);
						Aizq.set(i,1);
					}
				}

					if(Aizq.get(i)==1){
					jugadors.get(i).x = jugadors.get(i).x - Avel.get(i);
					
					if(jugadors.get(i).x<0){
						Ader.set(i, 1);
						Aizq.set(i,0);
					}
					}
			}
			
			 //Colision Bala Con Equipo 1 Pierdes
			  if(recB.overlaps(jugadors.get(0))||recB.overlaps(jugadors.get(1))||recB.overlaps(jugadors.get(2))||recB.overlaps(jugadors.get(3))||recB.overlaps(jugadors.get(4))){
			  // Touching any player ends the round: whistle, show an ad, submit the score if
			  // signed in, restore the starting layout and speeds, store a new best and leave play
			  // mode.
			  game.assets.silbato.play();
			  game.actionResolver.showAd(true);
			  if(game.actionResolver.getSignedInGPGS()){
				  game.actionResolver.submitScoreGPGS(punt); 
			  }
			  
			  recB.x = (game.w/2) - (recB.width/2);
			  recB.y = (game.h/2) - (recB.height/2);
			  // -65 places the idle players just off the left edge, as the constructor's -64 does.
			  jugadors.get(0).x = -65;
			  jugadors.get(1).x = 0;
			  jugadors.get(2).x = -65;
			  jugadors.get(3).x = -65;
			  jugadors.get(4).x = -65;
			  Avel.set(0, 0);
				Avel.set(1, 1);
				Avel.set(2, 0);
				Avel.set(3, 0);
				Avel.set(4, 0);
			  // getInteger returns 0 for a missing key, so the first round ending with a positive
			  // score records the best.
			  if(game.pref.getInteger("puntuacion")<punt){
				  game.pref.putInteger("puntuacion", punt);
				  game.pref.flush();
			  }
			  
			  
			  // punt is left as is so the game-over panel can show it; the tap that starts the
			  // next round zeroes it.
			  game.play = false;
			  }
			  
			  //Colision Bala Con Guantes Punto
			  if(recB.overlaps(recG)){
				  game.assets.acierto.play();
				 
				  // Each point sends the gloves to the other end, from y 704 at the top to y 32 at
				  // the bottom and back.
				  if(rojos){
					  recG.x = (game.w/2) - (recG.width/2);
					  recG.y = (recG.width/2);
					  rojos = false;
				  }
				  else{
					  recG.x = (game.w/2) - (recG.width/2);
					  recG.y = (game.h - (recG.width/2)*3);
					  rojos=true;
				  }
				  
				  
				  // Below 20 points each moving player gains 0 to 2 speed per point, so speed 5
				  // becomes 5, 6 or 7; from 20 on, each point reshuffles all players instead.
				  if(punt<20){
					  for (i = 0; i < 5; i++) {
						  if(Avel.get(i)>0){
							  Avel.set(i, Avel.get(i)+MathUtils.random(0,2));
						  }
					  }
				  }
				  else{
					  posiciones();
				  }
				  
				 
				  punt = punt + 1;
			  }
		}else{
			Vector3 touchPos = new Vector3();
			  if (Gdx.input.justTouched ()) {
			  touchPos.set(Gdx.input.getX(), Gdx.input.getY(), 0);
			  camera.unproject(touchPos);
			  // The records banner reacts only after a round, when inicio is false: it opens the
			  // leaderboard if signed in and otherwise starts sign-in. Any other tap, including
			  // the first on the start screen, hides the ad, zeroes the score and starts play.
			  if (!game.inicio & (touchPos.y > recRecords.y)  & (touchPos.y < recRecords.y + recRecords.height) & (touchPos.x > recRecords.x) & (touchPos.x < recRecords.x + recRecords.width) ) {
	        	  if(game.actionResolver.getSignedInGPGS()){
	        		  game.actionResolver.getLeaderboardGPGS();
	        	  }else{
	        		  game.actionResolver.loginGPGS();
	        	  }
			  }
			  else {
			 game.actionResolver.showAd(false);
			 punt = 0;
			 game.inicio = false;
			 game.play = true;
			 	  }
		}	  
	  }
	}
				
				/**
				 * Gives each player a random x from 0 to w minus its width (0 to 416 for a 64-wide
				 * player) and a random speed from 0 to 15 inclusive, so some players may stop.
				 */
				private void posiciones(){
					  for (i= 0; i < 5; i++) {
						  jugadors.get(i).x = MathUtils.random(0, MathUtils.roundPositive(game.w - jugadors.get(i).width));
						  Avel.set(i, MathUtils.random(0,15));
						}
				}
			  
			  
	@Override
	public void draw(SpriteBatch batch,float parentAlpha) {
	
		batch.setColor(Color.WHITE);
		super.draw(batch, parentAlpha);
		
		
		if (game.inicio) {
			batch.draw(game.assets.inicio, 0, 0);
		} else {
			batch.draw(game.assets.background, 0, 0);
			
			if(game.play){
				
				// rot cycles through 1 to 361, turning the ball about its centre (32,32) once in
				// roughly 360 frames.
				if(rot>360){
						rot = 0;
					}
					rot = rot + 1;
				batch.draw(game.assets.balon, recB.x, recB.y,32,32,64,64,1,1,rot);
			  
				 for(i= 0 ; i<5 ;i++){
					   batch.draw(game.assets.jugadors,jugadors.get(i).x,jugadors.get(i).y);
				 }
				  
				  // At the top the gloves are drawn rotated 180 degrees about their centre; at the
				  // bottom they are drawn unrotated.
				  if(rojos){
				  batch.draw(game.assets.guantes, recG.x, recG.y,32,32,64,64,1,1,180);
				  }else{
					  batch.draw(game.assets.guantes, recG.x, recG.y);
				  }
				  
				  font.setColor(0,0,0,1f);
				  font.setScale(2);
				  font.draw(batch,""+punt , 15, game.h);
				
				
			}else{
				
				// The banner is drawn at the half-size recRecords dimensions, so what is seen
				// matches the tap area tested in act.
				batch.draw(game.assets.records, recRecords.x, recRecords.y,0,0,recRecords.width,recRecords.height,1,1,0);
				
				font.setColor(1,0,0,1f);
				 
				// The 300x200 panel spans y 400 to 600 at 60 percent alpha, behind the PLAY and
				// BEST lines at y 575 and 475.
				imgPause.setX(90);
				imgPause.setY(400);
				imgPause.getColor().a = .6f;
				imgPause.draw(batch, parentAlpha);
				
				font.setScale(2);
				font.setColor(1,0,0,1f);
				font.draw(batch, "PLAY", getFontX(font, "PLAY"), 575);
				texto = "BEST: "+game.pref.getInteger("puntuacion");
			    font.draw(batch,texto, getFontX(font, texto), 475);
			    font.setScale(2);
			    font.draw(batch,""+punt , 15, game.h);
			}
			
		}
	
	}
	
	/**
	 * Frees only the batch, shape renderer and font created here; the textures and sounds are
	 * freed by AssetsManager.
	 */
	public void dispose(){
		batch.dispose();
		shrend.dispose();
		font.dispose();
	}
	
	/**
	 * Centres text on the w-wide field, e.g. 240 - 50 = 190 for a string 100 units wide.
	 */
	public float getFontX(BitmapFont font, CharSequence text) {
		return game.w / 2 - font.getBounds(text).width / 2;
	}
	
}
