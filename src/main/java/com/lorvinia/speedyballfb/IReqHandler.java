/*
 * Declares a single platform callback for showing or hiding ads.
 */
package com.lorvinia.speedyballfb;

public interface IReqHandler {
	//platform methods
	public void showAd(boolean show);
}
