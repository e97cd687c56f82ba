/*
 * Declares the platform callbacks the game calls for ads, sign-in, score submission, achievements
 * and leaderboards.
 */
package com.lorvinia.speedyballfb;

public interface ActionResolver {
	//platform methods
	public void showAd(boolean show);
	//google play services, gamehelper
	public boolean getSignedInGPGS();
	public void loginGPGS();
	public void submitScoreGPGS(int score);
	public void unlockAchievementGPGS(String achievementId);
	public void getLeaderboardGPGS();
	public void getAchievementsGPGS();
}
