package com.lorvinia.speedyballfb;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Stage;

/**
 * The one screen of the game: a stage over the fixed world holding the LogicaSpeedy actor, which
 * reads the input and clears the screen itself.
 */
public class Pantalla implements Screen {

	SpeedyGame game;
	Stage stage;
	LogicaSpeedy logica;

	public Pantalla(SpeedyGame game){
		this.game = game;
		// Stretched, not letterboxed, so the stage maps the window as LogicaSpeedy's camera does.
		stage = new Stage(game.w, game.h, false);
		logica = new LogicaSpeedy(game, this);
		stage.addActor(logica);
	}

	@Override
	public void render(float delta) {
		stage.act(delta);
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		// Each resize goes back to the fixed world size, so touches keep mapping to world units at
		// any window size.
		stage.setViewport(game.w, game.h, false);
	}

	@Override
	public void show() {
	}

	@Override
	public void hide() {
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		stage.dispose();
		// Disposing a stage does not dispose its actors, so the actor is freed here on its own.
		logica.dispose();
	}

}
