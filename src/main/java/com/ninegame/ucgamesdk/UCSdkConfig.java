package com.ninegame.ucgamesdk;

/**
 * The channel's settings. The values are placeholders: UC gives each game its own ids.
 */
public class UCSdkConfig {
	public static int cpId = 1;
	public static int gameId = 1;
	public static int serverId = 1;
	public static boolean debugMode = true;
}
