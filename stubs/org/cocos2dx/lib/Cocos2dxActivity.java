// Stand-in for the cocos2d-x engine's activity, which the game runs in: a plain Activity here.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
