/*
 * Robolectric tests launch Xgame_Uc through its launcher intent and check how it signs in, reacts
 * to a missing network, reports the player, builds links, pays, shows the float button and exits.
 * They judge this from UCGameSDK's log, from printed output and from the activity itself. The SDK
 * is one static instance shared by every test, so its session id carries over between tests, and
 * restore() resets its paying switch. Output is captured only from a capturePrinted() call on, so
 * a test calls it just before the step whose printing it checks; restore() puts both streams back
 * and echoes what was captured.
 */
package com.syranix.pxzg.android.chs.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;

import cn.uc.gamesdk.UCGameSDK;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.security.Permission;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

@RunWith(RobolectricTestRunner.class)
public class XgameUcTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final UCGameSDK sdk = UCGameSDK.defaultSDK();
	/**
	 * JUnit makes a new instance for each test, so these hold the streams as they were before this
	 * test redirected them.
	 */
	private final PrintStream out = System.out, err = System.err;
	/**
	 * Both streams write here with autoflush, so printed.toString() sees each line as soon as it
	 * is printed.
	 */
	private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

	@After
	public void restore() {
		System.setOut(out);
		System.setErr(err);
		// Echoing keeps the captured output visible in the test run's own log.
		out.print(printed);
		// Without this, a test that turned paying on would make purchases in later tests succeed.
		sdk.payForTests(false);
	}

	// starts the game from the manifest's launcher intent, as Android does
	private ActivityController<Xgame_Uc> launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Fails early if the manifest's launcher stops pointing at Xgame_Uc, rather than testing a
		// different activity.
		assertEquals(Xgame_Uc.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(Xgame_Uc.class, intent).setup();
	}

	private Xgame_Uc start() {
		return launch().get();
	}

	private void capturePrinted() {
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(printed, true));
	}

	/**
	 * Joins the message of every log entry under the SDK's tag, one per line; with nothing logged
	 * the result is empty.
	 */
	private static String sdkLog() {
		StringBuilder log = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UCGameSDK")) {
			log.append(item.msg).append('\n');
		}
		return log.toString();
	}

	/**
	 * The float button is added with addContentView, so this frame's child count is 1 while it
	 * shows and 0 once it is removed; the tests expect no other child there.
	 */
	private static int floatButtons(Xgame_Uc game) {
		return ((ViewGroup) game.findViewById(android.R.id.content)).getChildCount();
	}

	private static void runHandler() {
		// Robolectric's paused main looper runs posted tasks, and ones delayed up to 100 ms, only
		// when it is advanced like this.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	// the exit's last step, with System.exit stopped there so that the test JVM goes on
	private static void clickToExit(AlertDialog dialog, int button) {
		System.setSecurityManager(new SecurityManager() {
			// Granting every permission lets the finally block remove this manager again.
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			dialog.getButton(button).performClick();
			runHandler();
			// Reached only when neither the click nor the posted work called System.exit.
			fail("the game did not exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void startSignsInAndHandsTheSessionToTheNativeSide() {
		// Capture starts before launch because sign-in and the session handoff happen while the
		// activity is being set up.
		capturePrinted();
		Xgame_Uc game = start();
		assertSame(game, Xgame_Uc.getInstance());
		assertSame(game, Xgame_Uc.MainGame());
		assertEquals(0, game.getPlatFormStatus());
		// The sid read here is the one that the launch's sign-in stored in the shared SDK.
		assertTrue(printed.toString().contains("sid=" + sdk.getSid() + " type=4"));
	}

	@Test
	public void startWithoutNetworkAsksForTheSettingsAndInitsTheSdkOnReturn() {
		ConnectivityManager connectivity = app.getSystemService(ConnectivityManager.class);
		// The real network info is kept so it can be put back before the game tries again.
		NetworkInfo network = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		Xgame_Uc game = start();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("网络未连接,请设置网络", shadowOf(dialog).getMessage());
		// An empty log means initSDK, which logs each call, was not called while offline.
		assertEquals("", sdkLog());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		runHandler();
		Intent settings = shadowOf(game).getNextStartedActivityForResult().intent;
		assertEquals(Settings.ACTION_SETTINGS, settings.getAction());
		shadowOf(connectivity).setActiveNetworkInfo(network);
		// Coming back from settings with the network restored is expected to init the SDK and sign
		// in, which shows as a logged callback line with code=0.
		shadowOf(game).receiveResult(settings, Activity.RESULT_CANCELED, null);
		assertTrue(sdkLog().contains("UCGameSdk登录接口返回数据:code=0"));
		assertEquals("退出", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText());
		// The same dialog's negative button is then expected to end the game with status 0.
		clickToExit(dialog, DialogInterface.BUTTON_NEGATIVE);
	}

	@Test
	public void playerDataReachesTheSdk() {
		Xgame_Uc game = start();
		game.setPlayerId("77");
		game.setServerId("3");
		game.setRoldId("77");
		game.setRoldName("hero");
		game.setLevel("12");
		game.setServerName("zone 3");
		game.submitExtendData();
		// The JSON is compared as text, so key order matters, and Android's JSONObject prints keys
		// in insertion order. zoneId 3 and zoneName come from the server setters, and roleId and
		// roleName come from the role setters.
		assertTrue(sdkLog().contains("submitExtendData loginGameRole {\"roleId\":\"77\",\"roleName\":\"hero\","
				+ "\"roleLevel\":\"12\",\"zoneId\":\"3\",\"zoneName\":\"zone 3\"}"));
	}

	@Test
	public void shareUrlCarriesServerAndPlayer() {
		Xgame_Uc game = start();
		game.setServerId("3");
		game.setPlayerId("77");
		game.setShareUrl("u");
		// Worked example: "u" plus "?server_id=3&player_id=77", read back from a static field.
		assertEquals("u?server_id=3&player_id=77", Xgame_Uc.sharedUrl);
	}

	@Test
	public void gotoUrlOpensTheLinkAndSkipsAnEmptyOne() {
		Xgame_Uc game = start();
		game.gotoUrl("http://example.com/news");
		runHandler();
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://example.com/news", view.getDataString());
		// An empty link must start nothing.
		game.gotoUrl("");
		runHandler();
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void deviceIdComesFromTheTelephonyManagerOrFallsBackToOne() {
		Xgame_Uc game = start();
		ShadowTelephonyManager telephony = shadowOf(app.getSystemService(TelephonyManager.class));
		telephony.setDeviceId("861234567890123");
		assertEquals("861234567890123", game.getMyIme());
		// Without READ_PHONE_STATE the id falls back to "1".
		telephony.setReadPhoneStatePermission(false);
		assertEquals("1", game.getMyIme());
	}

	@Test
	public void buyingPaysThePriceAtTheProductsIndex() {
		Xgame_Uc game = start();
		game.setServerId("3");
		game.setPlayerId("77");
		game.setRoldName("hero");
		capturePrinted();
		game.handelBuyProduct("com.syranix.loben.lob.gem03");
		runHandler();
		game.handelBuyProduct("month");
		runHandler();
		game.handelBuyProduct("com.syranix.loben.lob.gem99");
		runHandler();
		// gem03 pays 98.0 with custom info 3:77:0 and month pays 25.0 with 3:77:1, so the last
		// field follows the product; gem99 logs no pay. serverId is 1 from UCSdkConfig, not the
		// game's 3. The regex drops every log line that does not start with "pay ".
		assertEquals("pay amount=98.0 customInfo=3:77:0 serverId=1 roleId=77 roleName=hero "
				+ "notifyUrl=http://203.0.113.10/client/pay/pay_uc.cgi\n"
				+ "pay amount=25.0 customInfo=3:77:1 serverId=1 roleId=77 roleName=hero "
				+ "notifyUrl=http://203.0.113.10/client/pay/pay_uc.cgi\n", sdkLog().replaceAll("(?m)^(?!pay ).*\n", ""));
		// With paying off, the SDK answers each pay with code -1 and null, and nothing is printed.
		assertEquals("", printed.toString());
	}

	@Test
	public void aPaidOrderIsPrinted() {
		Xgame_Uc game = start();
		// From here on, each pay is answered with code 0 and an order.
		sdk.payForTests(true);
		capturePrinted();
		game.handelBuyProduct("com.syranix.loben.lob.gem01");
		runHandler();
		// Order id (a 36-character UUID), amount 6.0 for gem01, pay way 0 and its name, separated
		// by commas.
		assertTrue(printed.toString().matches("[-0-9a-f]{36},6.0,0,stand-in"));
	}

	@Test
	public void mainCityShowsTheFloatButton() {
		Xgame_Uc game = start();
		game.intoMainCity();
		// Entering the main city sets status 1, against 0 after sign-in.
		assertEquals(1, game.getPlatFormStatus());
		assertEquals(1, floatButtons(game));
	}

	@Test
	public void sdkLoginSignsInAgain() {
		Xgame_Uc game = start();
		String first = sdk.getSid();
		capturePrinted();
		game.sdkLogin();
		// Each login in the SDK draws a new random sid, so signing in again changes it.
		assertNotEquals(first, sdk.getSid());
		assertEquals(0, game.getPlatFormStatus());
		assertTrue(printed.toString().contains("sid=" + sdk.getSid() + " type=4"));
	}

	@Test
	public void logoutNoticeRemovesTheFloatButtonAndSignsInAgain() throws Exception {
		Xgame_Uc game = start();
		game.intoMainCity();
		// This calls the logout listener the game registered during startup.
		sdk.logout();
		assertEquals(0, floatButtons(game));
		assertEquals(0, game.getPlatFormStatus());
	}

	@Test
	public void exitAsksFirstAndOnlyExitEndsTheGame() {
		Xgame_Uc game = start();
		game.intoMainCity();
		game.destroySDK();
		runHandler();
		// The negative button answers -703, and the game is expected to keep running with its
		// float button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		runHandler();
		assertEquals(1, floatButtons(game));
		game.destroySDK();
		runHandler();
		// The positive button answers -702; the float button must be gone by the time System.exit
		// is stopped.
		clickToExit(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, floatButtons(game));
	}

	@Test
	public void closingRemovesTheFloatButton() {
		ActivityController<Xgame_Uc> controller = launch();
		controller.get().intoMainCity();
		// Destroying the activity must also take the float button off its content.
		controller.destroy();
		assertEquals(0, floatButtons(controller.get()));
	}
}
