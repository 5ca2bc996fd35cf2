/*
 * Robolectric tests of the game's main activity, reached only through HLNotificationCenter, its
 * private static native entry points and SDK stubs whose public static fields record what they
 * were handed. start fakes a device id, clears the stub account so sign-in cancels, builds a
 * resumed activity and subscribes loginObserver to the login notification the activity posts to
 * the engine; stop undoes both unless a test already destroyed the activity.
 */
package com.belrevex.divinecomedy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belrevex.divinecomedy.kd.uc.R;

import com.baidu.android.pushservice.PushManager;
import com.belrevex.engine.HLGLSurfaceView;
import com.belrevex.engine.HLNotificationCenter;
import com.belrevex.engine.HLRenderer;
import com.mogoo.appserver.MGBaseAbstract;
import com.mogoo.common.PaymentTO;
import com.weibo.sdk.android.SinaShareUtil;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DivineComedyMainTest {
	private ActivityController<DivineComedyMain> controller;
	private DivineComedyMain activity;
	private final List<String> logins = new ArrayList<String>();
	private final HLNotificationCenter.HLNotificationInterface loginObserver = (name, info) -> logins
			.add((String) info);

	@Before
	public void start() {
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(
				TelephonyManager.class)).setDeviceId("device-7");
		// Stub state is static, so this overrides any account an earlier test set.
		MGBaseAbstract.setAccount(null, null, null, null);
		controller = Robolectric.buildActivity(DivineComedyMain.class).setup();
		activity = controller.get();
		HLNotificationCenter.addObserver("login", loginObserver);
	}

	@After
	public void stop() {
		// Each test instance has its own observer, so without removal earlier observers would keep
		// collecting.
		HLNotificationCenter.removeObserver("login", loginObserver);
		if (!activity.isDestroyed()) {
			controller.pause().stop().destroy();
		}
	}

	/**
	 * Entry points are private, static and argument-free, hence invoke on null; idling runs
	 * main-thread work they posted before the assertions.
	 */
	private void callNative(String method) throws Exception {
		Method m = DivineComedyMain.class.getDeclaredMethod(method);
		m.setAccessible(true);
		m.invoke(null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startShowsScaledLogoThenClosesIt() throws Exception {
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DivineComedyMain.DialogforLoading);
		assertTrue(dialog.isShowing());
		ImageView logo = dialog.findViewById(R.id.main_linear_view);
		Bitmap shown = ((BitmapDrawable) logo.getDrawable()).getBitmap();
		int w = activity.getResources().getDisplayMetrics().widthPixels;
		int h = activity.getResources().getDisplayMetrics().heightPixels;
		// Expected at landscape size whatever the orientation: width is the longer display side,
		// so a 320 by 470 display gives a 470 by 320 logo.
		assertEquals(Math.max(w, h), shown.getWidth());
		assertEquals(Math.min(w, h), shown.getHeight());
		assertEquals("YOUR_BAIDU_PUSH_API_KEY", PushManager.apiKey);
		assertTrue(MGBaseAbstract.initialised);
		assertSame(activity, SinaShareUtil.activity);

		// The dialog is expected closed once 2.5 s of real time pass and queued work runs.
		Thread.sleep(2500);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void loginAndSwitchAccountTellTheEngine() throws Exception {
		callNative("sdkShowLogin");
		// No account: the stub cancels and nothing is posted to login.
		assertTrue(logins.isEmpty());

		MGBaseAbstract.setAccount("m1", "alice", "g9", "tok");
		for (String entry : new String[] { "sdkShowLogin", "sdkEnterCenter" }) {
			logins.clear();
			// Cleared so each pass proves its own entry point sent server id 1.
			MGBaseAbstract.cpSid = null;
			callNative(entry);
			// Mid, username and token come from the stub account, pipe-joined with fixed text; the
			// game id g9 is absent.
			assertEquals(List.of("m1|131|alice|headImage|url|YOUR_MOGOO_APP_ID|tok"), logins);
			assertEquals("m1", MGBaseAbstract.cpMid);
			assertEquals("1", MGBaseAbstract.cpSid);
		}
	}

	@Test
	public void purchaseFillsPaymentFromLoginAndServer() throws Exception {
		MGBaseAbstract.setAccount("m2", "bob", "g3", "tok");
		callNative("sdkShowLogin");
		// Selects server 27 before buying.
		HLNotificationCenter.postNotification("login_succee", "1_27");
		// The first field, 6, is the amount; the rest becomes eif with the app id and android
		// appended. The stub records the payment though it answers unpaid.
		HLNotificationCenter.postNotification("purchase", "6|a|b|c");
		PaymentTO p = MGBaseAbstract.payment;
		assertEquals("m2", p.uid);
		assertEquals("bob", p.usn);
		// The stub's sign-in Bundle has no game id; it saves g3 only in its preferences.
		assertEquals("g3", p.gid);
		assertEquals("27", p.sid);
		assertEquals("bob", p.nickname);
		assertEquals("a|b|c|YOUR_MOGOO_APP_ID|android", p.eif);
		assertEquals("6", p.paymoney);
	}

	@Test
	public void chosenServerIsSent() {
		HLNotificationCenter.postNotification("login_succee", "s_42");
		// Only the text after the underscore is expected as server id.
		assertEquals("42", MGBaseAbstract.cpSid);
	}

	@Test
	public void roleIsReported() {
		// Pipe fields map in order to role id, name, level, server id and server name.
		HLNotificationCenter.postNotification("sglogin", "r1|Dante|10|27|Inferno");
		assertEquals("r1", MGBaseAbstract.extendData.game_user_roleid);
		assertEquals("Dante", MGBaseAbstract.extendData.game_user_role_name);
		assertEquals("10", MGBaseAbstract.extendData.game_user_lv);
		assertEquals("27", MGBaseAbstract.extendData.game_user_server_id);
		assertEquals("Inferno", MGBaseAbstract.extendData.game_user_server_name);
	}

	@Test
	public void weiboTokenAndShare() {
		// A login request asks for a token with false, a share request with true.
		HLNotificationCenter.postNotification("sinaAccessToken", "login");
		assertEquals(Boolean.FALSE, SinaShareUtil.accessTokenArg);
		HLNotificationCenter.postNotification("sinaAccessToken", "share");
		assertEquals(Boolean.TRUE, SinaShareUtil.accessTokenArg);
		HLNotificationCenter.postNotification("sina_share", "Abandon all hope");
		assertEquals("Abandon all hope", SinaShareUtil.message);
	}

	@Test
	public void exitNotificationFinishes() {
		HLNotificationCenter.postNotification("onExitApp", null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backKeyFinishesAfterLogout() {
		// Back is expected consumed and to finish the activity, the logout stub completing at
		// once.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void deviceFacts() {
		assertEquals("device-7", DivineComedyMain.getOpenUDID());
		assertEquals("uc", DivineComedyMain.getChannelID());
		assertEquals(Build.MODEL, DivineComedyMain.getDiviceName());
		assertEquals(Build.VERSION.RELEASE, DivineComedyMain.getDiviceVersion());
	}

	@Test
	public void toastShowsMessage() {
		activity.showTost("saved");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void loadingDialogSwallowsBackMenuAndSearch() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		for (int key : new int[] { KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_MENU,
				KeyEvent.KEYCODE_SEARCH }) {
			assertTrue(dialog.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key)));
		}
		// Other keys fall through unhandled.
		assertFalse(dialog.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(
				KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
	}

	@Test
	public void surfaceCreatedCallsBackTheActivity() {
		ViewGroup content = activity.findViewById(android.R.id.content);
		HLRenderer renderer = ((HLGLSurfaceView) content.getChildAt(0)).getRenderer();
		assertSame(activity, renderer.initCallback);
		// Null GL arguments suffice since HLRenderer only forwards the call; the test passes if
		// the activity's callback does not throw.
		renderer.onSurfaceCreated(null, null);
	}

	@Test
	public void destroyStopsPurchasesAndMogoo() {
		controller.pause().stop().destroy();
		assertFalse(MGBaseAbstract.initialised);
		// Cleared first so any payment reaching the stub after destroy would show.
		MGBaseAbstract.payment = null;
		HLNotificationCenter.postNotification("purchase", "6|a|b|c");
		assertNull(MGBaseAbstract.payment);
	}
}
