package com.syranix.pxzg.android.chs.uc;

/**
 * The Java side of the bridge to the game; the C side lives in the game's native library (libgame.so).
 */
public class JniHandle {
	//hands the channel's session id to the game's own login; type 4 is this channel
	public native void loginForPlatForm(String sid, int type);
}
