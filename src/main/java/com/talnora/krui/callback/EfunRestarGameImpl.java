/*
 * Callback contract invoked with no arguments to restart the game.
 */
package com.talnora.krui.callback;

public interface EfunRestarGameImpl {
	/**
	 * 重启游戏，回调
	 */
	public abstract void onRestar();
}
