// Stand-in for UC's game SDK (sign-in, payment, float button), with only what the game calls.
package cn.uc.gamesdk;

public enum UCLogLevel {
	DEBUG
}
