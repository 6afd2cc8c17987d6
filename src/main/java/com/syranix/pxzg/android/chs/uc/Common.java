package com.syranix.pxzg.android.chs.uc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;

public class Common {
	public static String getImei(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
	}

	//opens the url in a browser from the running activity
	public static void OpenUrl(String url) {
		Xgame_Uc.MainGame().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
