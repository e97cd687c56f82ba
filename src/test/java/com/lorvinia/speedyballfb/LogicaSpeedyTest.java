/*
 * Drives the real game in an LWJGL window, one frame per render call. The class setup opens an
 * empty libGDX application and replaces Gdx.audio with a mock whose sounds are spies. Each test
 * builds a fresh SpeedyGame on the GL thread with cleared preferences, a fixed random seed, a
 * mocked Input and a mocked ActionResolver. The touch helpers restub the Input mock before each
 * render, and reflection reads LogicaSpeedy's private fields to check the ball, defenders, speeds
 * and score. Every step that touches GL or the game must run through enJuego.
 */
package com.lorvinia.speedyballfb;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;

import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.backends.lwjgl.LwjglPreferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.ScreenUtils;

/**
 * Runs the game in a real window and GL context; the test drives each frame on the GL thread, with
 * touches given by a mocked Gdx.input and the sounds watched through Gdx.audio.
 */
public class LogicaSpeedyTest {

	/**
	 * Colours as 0xRRGGBB, split into channels by colorEn.
	 */
	static final int AZUL_INICIO = 0x1e50b4, AMARILLO_RECORDS = 0xf0c814, VERDE_CAMPO = 0x2e8b3a;

	SpeedyGame game;
	ActionResolver resolver;
	Input entrada;

	/**
	 * Lets a step throw checked exceptions from reflection, so they reach the test thread through
	 * enJuego.
	 */
	interface Paso {
		void dar() throws Exception;
	}

	@BeforeClass
	public static void abrirVentana() throws Exception {
		try {
			GdxNativesLoader.load();
		} catch (Throwable t) {
			// Marks the class as skipped, not failed, where no window can be opened.
			Assume.assumeNoException("libGDX natives do not load here", t);
		}
		// Preferences go to a scratch home, not the player's.
		System.setProperty("user.home", Files.createTempDirectory("speedy").toString());
		LwjglApplicationConfiguration cfg = new LwjglApplicationConfiguration();
		cfg.useGL20 = true;
		cfg.width = 480;
		cfg.height = 800;
		// Closing the application then does not call System.exit, which would end the whole test
		// run.
		cfg.forceExit = false;
		// The empty Game only supplies the window and the GL thread; each test creates its own
		// SpeedyGame on it.
		new LwjglApplication(new Game() {
			@Override
			public void create() {
			}
		}, cfg);
		enJuego(() -> {
			Audio audio = Gdx.audio;
			Gdx.audio = mock(Audio.class);
			// Each sound the game loads is a real one wrapped in a spy, so it still plays while
			// verify(...).play() counts calls.
			when(Gdx.audio.newSound(any(FileHandle.class))).thenAnswer(inv -> spy(audio.newSound(inv.getArgument(0))));
		});
	}

	static void enJuego(Paso paso) throws Exception {
		// A one-slot array, because the lambda cannot assign a local variable.
		Throwable[] error = new Throwable[1];
		CountDownLatch hecho = new CountDownLatch(1);
		Gdx.app.postRunnable(() -> {
			try {
				paso.dar();
			} catch (Throwable t) {
				// Catches assertion failures too; otherwise they would be lost on the GL thread
				// and the test would pass.
				error[0] = t;
			}
			hecho.countDown();
		});
		assertTrue("the GL thread did not answer", hecho.await(60, TimeUnit.SECONDS));
		// Rethrows on the test thread so JUnit reports the GL thread's failure.
		if (error[0] != null) throw new AssertionError(error[0]);
	}

	/** A new game, as the launcher makes it, with the best score cleared; then the test's frames. */
	void jugar(boolean conectado, Paso paso) throws Exception {
		enJuego(() -> {
			Gdx.app.getPreferences("speedyballfootball").clear();
			// Fixes the defenders' random moves that the tests count on.
			MathUtils.random.setSeed(7);
			entrada = mock(Input.class);
			Gdx.input = entrada;
			resolver = mock(ActionResolver.class);
			when(resolver.getSignedInGPGS()).thenReturn(conectado);
			game = new SpeedyGame(resolver);
			// Called by hand because the application's own listener is the empty Game.
			game.create();
			paso.dar();
		});
	}

	@After
	public void cerrar() throws Exception {
		// game is null when the test has already disposed it.
		if (game != null) enJuego(() -> game.dispose());
	}

	/** One frame with the finger at world (x, y). */
	void toque(float x, float y) {
		// justTouched is true only on the first frame of a touch, so it is read before isTouched
		// is restubbed.
		boolean nuevo = !entrada.isTouched();
		when(entrada.isTouched()).thenReturn(true);
		when(entrada.justTouched()).thenReturn(nuevo);
		when(entrada.getX()).thenReturn(Math.round(x));
		// Screen y grows downward from the top and world y grows upward, so with an 800-pixel
		// window world y 100 becomes screen y 699.
		when(entrada.getY()).thenReturn(Math.round(Gdx.graphics.getHeight() - 1 - y));
		game.render();
	}

	void soltar() {
		when(entrada.isTouched()).thenReturn(false);
		when(entrada.justTouched()).thenReturn(false);
		game.render();
	}

	void tocar(float x, float y) {
		toque(x, y);
		soltar();
	}

	/** Grabs the ball and drops it with its centre on (x, y). */
	void llevarBalon(float x, float y) throws Exception {
		Rectangle b = balon();
		// Offsetting by 32 aims at the centre of the 64-pixel ball.
		toque(b.x + 32, b.y + 32);
		toque(x, y);
		soltar();
	}

	Field campo(String nombre) throws Exception {
		Field f = LogicaSpeedy.class.getDeclaredField(nombre);
		f.setAccessible(true);
		return f;
	}

	Object valor(String nombre) throws Exception {
		// The names must match LogicaSpeedy's field names.
		return campo(nombre).get(game.pantalla.logica);
	}

	Rectangle balon() throws Exception {
		return (Rectangle) valor("recB");
	}

	@SuppressWarnings("unchecked")
	Rectangle jugador(int i) throws Exception {
		return ((Array<Rectangle>) valor("jugadors")).get(i);
	}

	@SuppressWarnings("unchecked")
	int velocidad(int i) throws Exception {
		return ((Array<Integer>) valor("Avel")).get(i);
	}

	int punt() throws Exception {
		return (Integer) valor("punt");
	}

	void balonEn(float x, float y) throws Exception {
		assertEquals(x, balon().x, 0.01);
		assertEquals(y, balon().y, 0.01);
	}

	/** The frame's colour at (x, y), within the GL's rounding of each channel. */
	static void colorEn(int esperado, int x, int y) {
		byte[] p = ScreenUtils.getFrameBufferPixels(x, y, 1, 1, false);
		// c = 0, 1 and 2 shift by 16, 8 and 0, so for 0x2e8b3a the green channel compares 0x8b
		// with a tolerance of 2.
		for (int c = 0; c < 3; c++) assertEquals(esperado >> (16 - 8 * c) & 0xff, p[c] & 0xff, 2);
	}

	@Test
	public void arrancaEnLaPantallaDeInicioConElAnuncioOculto() throws Exception {
		jugar(false, () -> {
			soltar();
			assertTrue(game.inicio);
			assertFalse(game.play);
			verify(resolver).showAd(false);
			colorEn(AZUL_INICIO, 240, 400);
			// Closing the game frees the score font's texture too.
			int letra = ((BitmapFont) valor("font")).getRegion().getTexture().getTextureObjectHandle();
			game.dispose();
			game = null;
			assertFalse(Gdx.gl20.glIsTexture(letra));
		});
	}

	@Test
	public void unToqueEnLaPantallaDeInicioEmpiezaLaPartida() throws Exception {
		jugar(false, () -> {
			// The records button's area too: on the start screen it is no button.
			tocar(240, 337);
			assertTrue(game.play);
			assertFalse(game.inicio);
			assertEquals(0, punt());
			// One hide came with the start screen and one more comes when play begins.
			verify(resolver, times(2)).showAd(false);
			verify(resolver, never()).loginGPGS();
			colorEn(VERDE_CAMPO, 400, 100);
		});
	}

	@Test
	public void elBalonSigueAlDedoDentroDelCampoYSeQuedaAlSoltarlo() throws Exception {
		jugar(false, () -> {
			tocar(240, 100);
			// Outside the ball's band nothing is grabbed.
			toque(240, 100);
			toque(100, 300);
			// The ball still sits at its start, centred on (240, 400).
			balonEn(208, 368);
			soltar();
			// Inside the band, wherever x is, the ball is grabbed and centred on the finger.
			toque(450, 400);
			toque(100, 300);
			balonEn(68, 268);
			toque(-50, -50);
			// The ball is clamped to the field: 0 to 416 across and 0 to 736 up, that is 480 - 64
			// and 800 - 64.
			balonEn(0, 0);
			toque(530, 850);
			balonEn(416, 736);
			soltar();
			// A second empty frame shows the ball does not move once it is released.
			soltar();
			balonEn(416, 736);
		});
	}

	@Test
	public void elBalonEnLosGuantesMarcaYLosLlevaAlOtroLado() throws Exception {
		jugar(false, () -> {
			tocar(240, 100);
			// With the seed set at start the moving defender gains 1 and then 2.
			llevarBalon(240, 736);
			assertEquals(1, punt());
			verify(game.assets.acierto).play();
			// The gloves move to the opposite end after each goal: y 32 after the top, 704 after
			// the bottom.
			assertEquals(32, ((Rectangle) valor("recG")).y, 0);
			assertEquals(2, velocidad(1));
			assertEquals(0, velocidad(0));
			llevarBalon(240, 64);
			assertEquals(2, punt());
			assertEquals(704, ((Rectangle) valor("recG")).y, 0);
			assertEquals(4, velocidad(1));
			verify(game.assets.silbato, never()).play();
		});
	}

	@Test
	public void losDefensasSeDeslizanYGiranEnLosBordes() throws Exception {
		jugar(false, () -> {
			tocar(240, 100);
			assertEquals(1, jugador(1).x, 0);
			jugador(1).x = 414;
			// With speed 1 from 414, the defender reaches 416, holds one frame there and then
			// turns back.
			float[] esperado = {415, 416, 416, 415};
			for (float x : esperado) {
				soltar();
				assertEquals(x, jugador(1).x, 0);
			}
			jugador(1).x = 1;
			// From 1 it goes down to -1 before turning.
			esperado = new float[] {0, -1, 0, 1};
			for (float x : esperado) {
				soltar();
				assertEquals(x, jugador(1).x, 0);
			}
			// Defender 0 is parked off the field at -64.
			assertEquals(-64, jugador(0).x, 0);
		});
	}

	@Test
	public void laVelocidadDeLasDefensasSegunLosPuntos() throws Exception {
		jugar(false, () -> {
			tocar(240, 100);
			// Each row holds the points, then the speeds of defenders 0 to 4.
			int[][] porPuntos = {{5, 0, 5, 0, 5, 0}, {10, 5, 5, 0, 5, 5}, {15, 5, 5, 5, 5, 5}};
			for (int[] caso : porPuntos) {
				campo("punt").set(game.pantalla.logica, caso[0]);
				soltar();
				for (int i = 0; i < 5; i++) assertEquals("at " + caso[0] + ", defender " + i, caso[i + 1], velocidad(i));
			}
			// From 20 points each goal puts every defender at a new place and speed.
			campo("punt").set(game.pantalla.logica, 20);
			// The test expects the draws of a java.util.Random with the same seed, defender by
			// defender: x from 0 to 416, then speed from 0 to 15.
			Random r = new Random(3);
			MathUtils.random.setSeed(3);
			toque(240, 400);
			// The finger is not lifted; the goal counts while the ball is still held.
			toque(240, 736);
			assertEquals(21, punt());
			for (int i = 0; i < 5; i++) {
				assertEquals(r.nextInt(417), jugador(i).x, 0);
				assertEquals(r.nextInt(16), velocidad(i));
			}
		});
	}

	@Test
	public void elBalonEnUnaDefensaPierdeLaPartida() throws Exception {
		jugar(true, () -> {
			tocar(240, 100);
			llevarBalon(240, 736);
			// Puts the ball on defender 1, whose row is centred at y 496.
			llevarBalon(jugador(1).x + 32, 496);
			verify(game.assets.silbato).play();
			verify(resolver).showAd(true);
			verify(resolver).submitScoreGPGS(1);
			assertFalse(game.play);
			assertFalse(game.inicio);
			balonEn(208, 368);
			// After a loss only defender 1 stays on the field, at x 0 with speed 1.
			float[] x = {-65, 0, -65, -65, -65};
			int[] vel = {0, 1, 0, 0, 0};
			for (int i = 0; i < 5; i++) {
				assertEquals(x[i], jugador(i).x, 0);
				assertEquals(vel[i], velocidad(i));
			}
			// The best score is stored under the key puntuacion.
			assertEquals(1, game.pref.getInteger("puntuacion"));
			soltar();
			// The records button is drawn after one more frame.
			colorEn(AMARILLO_RECORDS, 240, 337);
		});
	}

	@Test
	public void elBotonDeRecordsTrasPerder() throws Exception {
		jugar(false, () -> {
			tocar(240, 100);
			llevarBalon(240, 736);
			llevarBalon(jugador(1).x + 32, 496);
			// The score is not submitted while the player is signed out.
			verify(resolver, never()).submitScoreGPGS(anyInt());
			tocar(240, 337);
			// The first tap only signs in; the second one, once signed in, opens the leaderboard.
			verify(resolver).loginGPGS();
			when(resolver.getSignedInGPGS()).thenReturn(true);
			tocar(240, 337);
			verify(resolver).getLeaderboardGPGS();
			assertFalse(game.play);
			assertEquals(1, punt());
			tocar(240, 100);
			assertTrue(game.play);
			assertEquals(0, punt());
			// The third hide comes with the new game.
			verify(resolver, times(3)).showAd(false);
		});
	}

	@Test
	public void laMejorPuntuacionSoloSubeYSeGuarda() throws Exception {
		jugar(false, () -> {
			tocar(240, 100);
			llevarBalon(240, 736);
			llevarBalon(240, 64);
			llevarBalon(jugador(1).x + 32, 496);
			tocar(240, 100);
			llevarBalon(240, 736);
			llevarBalon(jugador(1).x + 32, 496);
			// A later score of 1 leaves the best score of 2 in place.
			assertEquals(2, game.pref.getInteger("puntuacion"));
		});
		// What a new start of the game reads.
		assertEquals(2, new LwjglPreferences("speedyballfootball").getInteger("puntuacion"));
	}
}
