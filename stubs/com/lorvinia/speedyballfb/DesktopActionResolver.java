package com.lorvinia.speedyballfb;

import com.badlogic.gdx.utils.Array;

/**
 * Stand-in for the ad network and Google Play Games, which are not rebuilt on the desktop: it
 * prints each call, signs the player in for the rest of the run and keeps the submitted scores.
 */
public class DesktopActionResolver implements ActionResolver {

	boolean conectado;
	Array<Integer> puntuaciones = new Array<Integer>();

	@Override
	public void showAd(boolean show) {
		System.out.println(show ? "Ad shown" : "Ad hidden");
	}

	@Override
	public boolean getSignedInGPGS() {
		return conectado;
	}

	@Override
	public void loginGPGS() {
		// Signs in at once and never fails, unlike a Play Games sign-in.
		conectado = true;
		System.out.println("GPGS: signed in");
	}

	@Override
	public void submitScoreGPGS(int score) {
		puntuaciones.add(score);
		System.out.println("GPGS: score submitted: " + score);
	}

	@Override
	public void unlockAchievementGPGS(String achievementId) {
		System.out.println("GPGS: achievement unlocked: " + achievementId);
	}

	@Override
	public void getLeaderboardGPGS() {
		System.out.println("GPGS: leaderboard: " + puntuaciones);
	}

	@Override
	public void getAchievementsGPGS() {
		System.out.println("GPGS: achievements asked");
	}

}
