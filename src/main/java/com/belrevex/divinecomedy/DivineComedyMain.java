/*
 * Runs the game's main activity and links the native engine with the Mogoo account and payment
 * SDK, Sina sharing and Baidu push. onCreate records the device id and channel, shows a logo
 * dialog for about two seconds, registers engine notification observers and initialises the SDK,
 * and onDestroy removes the same observers and destroys the SDK. Notifications arrive in
 * onNotification, while the static sdkShowLogin and sdkEnterCenter move to the Java main thread
 * and open the login or switch-account dialog through kdLogin. A successful login is posted back
 * under "login" as a pipe-separated string, and later purchases build a PaymentTO from the
 * serviceId and username fields set by login plus values read through Util under mg_prefix keys.
 */
package com.belrevex.divinecomedy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.baidu.android.pushservice.PushManager;
import com.belrevex.divinecomedy.kd.uc.R;
import com.belrevex.divinecomedy.push.Utils;
import com.belrevex.engine.HLActivity;
import com.belrevex.engine.HLHelper;
import com.belrevex.engine.HLNotificationCenter;
import com.belrevex.engine.HLRenderer;
import com.mogoo.appserver.MGBaseAbstract;
import com.mogoo.appserver.MGCallbackListener;
import com.mogoo.bean.UserInfo;
import com.mogoo.common.PaymentTO;
import com.mogoo.error.DialogError;
import com.mogoo.error.MogooError;
import com.mogoo.listener.DialogListener;
import com.mogoo.listener.PaymentListener;
import com.mogoo.listener.ServiceListener;
import com.mogoo.mg.Mogoo;
import com.mogoo.mg.MogooUc;
import com.mogoo.utils.Util;
import com.weibo.sdk.android.SinaShareUtil;

import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class DivineComedyMain extends HLActivity implements
		HLNotificationCenter.HLNotificationInterface,
		HLRenderer.HLRendererInitCallback {
	private static final String checkTokenUrl = "https://pay.wandoujia.com/api/uid/check";
	public static final int weibo_sina = 1;
	/**
	 * Set in onCreate from the telephony device id, or from the secure Android ID when that is
	 * null, and returned by getOpenUDID.
	 */
	private static String deviceId = "";
	/**
	 * onCreate overwrites this with getChannel(), so after creation it holds the app_channel_id
	 * meta-data or an empty string.
	 */
	private static String ChannelId = "360";
	/**
	 * Static handle to the running activity, set in onCreate and used by the static SDK entry
	 * points and by MainJniHelper; it is null before the first onCreate.
	 */
	public static DivineComedyMain DivineComedyMainobj = null;
	private static String appid = "YOUR_MOGOO_APP_ID";
	private static String appkey = "YOUR_MOGOO_APP_KEY";
	private static boolean is_login = false;
	/**
	 * Starts as "001", is replaced by each login_succee notification, and is sent as payment.sid
	 * and by send_serviceId.
	 */
	private static String serviceId = "001";
	private DialogforLoading loadingpngDialog;
	public Handler handler = new Handler();
	/**
	 * Filled by purchaseEvent just before kdPay runs, which copies it into payment.eif.
	 */
	private String payParam = "";
	/**
	 * platformType and loginType go to nativeSaveLoginInfo in onCreate, and loginType is also the
	 * second field of the posted login string.
	 */
	private String platformType = "131";
	private int loginType = 131;
	private String username = "";
	SinaShareUtil share;

	static {
		// Runs once when the class is loaded, before any of the native methods below can be
		// called.
		System.loadLibrary("game");
	}

	private static native void nativeSaveLoginInfo(int loginType,
			String platformType);

	private static native void nativeSetLoginSucc(boolean loginSucc);

	private static native void nativeTouchesBegin(int[] id, float[] x, float[] y);

	/*
	 * This is a startup logo,Loading...
	 */
	private Timer timer;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		DivineComedyMainobj = this;

		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		deviceId = tm.getDeviceId();
		if (deviceId == null) {
			deviceId = Settings.Secure.getString(
					getContentResolver(),
					Settings.Secure.ANDROID_ID);
		}

		// Registers this activity as the renderer's init callback, which is how onRendererInit is
		// reached.
		mGLSurfaceView.getRenderer().initCallback = this;
		ChannelId = getChannel();

		/*
		 * Show Loading...
		 */
		showloading(this);
		// Daemon timer; its first run, after 2000 ms, cancels both the timer and the logo dialog,
		// so the 1000 ms period never produces a second run.
		timer = new Timer(true);
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				timer.cancel();
				loadingpngDialog.cancel();
			}
		}, 2000, 1000);

		System.out.println("DivineComedy_Main===onCreate");

		share = new SinaShareUtil();
		share.initSinaShare(DivineComedyMainobj);

		/*
		 * use baidu notification service
		 */
		if (!Utils.hasBind(this.getApplicationContext())) {
			Log.d("YYY",
					"before start work at "
							+ Calendar.getInstance().getTimeInMillis());
			PushManager.startWork(this.getApplicationContext(),
					0,
					Utils.getMetaValue(this, "api_key"));
			Log.d("YYY",
					"after start work at "
							+ Calendar.getInstance().getTimeInMillis());

			PushManager.enableLbs(this.getApplicationContext());
			Log.d("YYY", "after enableLbs at "
					+ Calendar.getInstance().getTimeInMillis());
		}

		// Each observer added here is removed by name in onDestroy, so the two lists must be
		// changed together.
		HLNotificationCenter.addObserver("sinaAccessToken", this);
		HLNotificationCenter.addObserver("sina_share", this);
		HLNotificationCenter.addObserver("purchase", this);
		HLNotificationCenter.addObserver("login_succee", this);
		HLNotificationCenter.addObserver("sglogin", this);
		HLNotificationCenter.addObserver("onExitApp", this);

		/*
		 * Save login information
		 */
		nativeSaveLoginInfo(loginType, platformType);

		// The SDK is initialised with an empty callback, so the init result code and message are
		// ignored.
		MGBaseAbstract.getInstance(Mogoo.class, this, appid, appkey).mgInit(
				this, true, new MGCallbackListener() {
					@Override
					public void callback(int code, String message) {
					}
				});
	}

	public void showloading(Context mcontext) {
		// Returns early on a null context or when a dialog already exists, so repeated calls never
		// stack logo dialogs.
		if (null == mcontext || null != loadingpngDialog) {
			return;
		}
		loadingpngDialog = new DialogforLoading(mcontext,
				R.style.TransparentPanel);
		LayoutInflater inflater = (LayoutInflater) mcontext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View loadingView = inflater.inflate(R.layout.divinecomedy_login, null);
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		final ImageView bg = (ImageView) loadingView
				.findViewById(R.id.main_linear_view);
		Bitmap currentBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.logo);// 添加 loadingpng，作为程序 Loading 信息。
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// Swaps the values so width is always the longer side and the logo is sized for landscape
		// even when metrics come back in portrait; 720x1280 becomes 1280x720.
		if (width < height) {
			width = dm.heightPixels;
			height = dm.widthPixels;
		}
		System.out.println("width==" + width + "height==" + height);
		bg.setImageBitmap(DivineComedyMain.resizeImage(currentBitmap, width,
				height));
		loadingpngDialog.addContentView(loadingView, params);
		// A failure to show is only logged; the dialog stays referenced, so later showloading
		// calls still return early.
		try {
			loadingpngDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Stretches the bitmap to exactly w by h with separate x and y scales, so the aspect ratio is
	 * not kept; a 640x480 logo resized to 1280x720 uses scales 2.0 and 1.5, with filtering on.
	 */
	public static Bitmap resizeImage(Bitmap bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		float scaleWidth = ((float) w) / width;
		float scaleHeight = ((float) h) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0, width,
				height, matrix, true);
		System.out.println("resizedBitmap==x==" + resizedBitmap.getWidth()
				+ "resizedBitmap==y==" + resizedBitmap.getHeight());
		return resizedBitmap;
	}

	@Override
	public void onRendererInit() {
		HLHelper.getWritablePath();
	}

	protected void onResume() {
		System.out.println("main_onResume");
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
		Log.v("belrevex-activity-main", "onPause");
	}

	protected void onRestart() {
		super.onRestart();
		Log.v("belrevex-activity-main", "onRestart");
	}

	protected void onDestroy() {
		super.onDestroy();
		HLNotificationCenter.removeObserver("sinaAccessToken", this);
		HLNotificationCenter.removeObserver("sina_share", this);
		HLNotificationCenter.removeObserver("purchase", this);
		HLNotificationCenter.removeObserver("login_succee", this);
		HLNotificationCenter.removeObserver("sglogin", this);
		HLNotificationCenter.removeObserver("onExitApp", this);

		// Destroys the SDK instance fetched with the same Mogoo class and keys used by mgInit in
		// onCreate.
		MGBaseAbstract.getInstance(Mogoo.class, this, appid, appkey)
				.mgDestroy(this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is always consumed; it logs out through the MogooUc instance, and only a completed
		// logout finishes the activity and kills the process, while logout errors are printed and
		// the game keeps running.
		case KeyEvent.KEYCODE_BACK:
			MGBaseAbstract.getInstance(MogooUc.class, DivineComedyMainobj,
					appid, appkey).mgLogout(DivineComedyMainobj,
					new ServiceListener() {
						@Override
						public void onComplete(Bundle bundle) {
							System.out.println("logout ok");
							finish();
							android.os.Process.killProcess(android.os.Process
									.myPid());
						}

						@Override
						public void onError(Error error) {
							System.out.println("onError:" + error.getMessage());
						}

						@Override
						public void onMogooError(MogooError error) {
							System.out.println("onError:" + error.getMessage());
						}
					});
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onLowMemory() {
		Log.w("belrevex-activity-main", ">>>>LowMemory>>>>>>>>>>>>>>>>>>>");
		super.onLowMemory();
	}

	public static String getOpenUDID() {
		return deviceId;
	}

	public static String getChannelID() {
		return ChannelId;
	}

	public static String getDiviceName() {
		return Build.MODEL;
	}

	public static String getDiviceVersion() {
		return Build.VERSION.RELEASE;
	}

	@Override
	public void onNotification(String notifyName, Object userInfo) {
		// Purchase notifications are handled first and return here; everything else falls through
		// to the name checks below.
		if (purchaseEvent(notifyName, userInfo))
			return;

		if (notifyName.equals("sinaAccessToken")) {
			// userInfo "login" passes false to getSinaAccessToken; null or any other value passes
			// true.
			if (userInfo != null && ((String) userInfo).equals("login"))
				share.getSinaAccessToken(false);
			else
				share.getSinaAccessToken(true);
		} else if (notifyName.equals("sina_share")) {
			share.sendMessages((String) userInfo);
		}
		if (notifyName.equals("onExitApp")) {
			finish();
			android.os.Process.killProcess(android.os.Process.myPid());
		}
		if (notifyName.equals("login_succee")) {
			// Expects underscore-separated text and keeps the second piece, so "zone_007" gives
			// serviceId "007", which send_serviceId then reports.
			serviceId = userInfo.toString();
			System.out.println("userInfo==" + userInfo.toString());
			String serviceId_s[] = serviceId.split("_");
			serviceId = serviceId_s[1];
			System.out.println("serviceId==" + serviceId);
			send_serviceId();
		}
		if (notifyName.equals("sglogin")) {

			// Expects at least five pipe-separated fields in this order: role id, role name,
			// level, server id, server name, for example "9|Dante|12|3|Limbo".
			String roleParm = (String) userInfo;
			Log.e("payParm", roleParm);
			String parms[] = roleParm.split("\\|");
			System.out.println("zoneName==" + parms[4]);
			if (parms.length > 0) {
				UserInfo userInfos;
				// Any exception while building or submitting the role data is swallowed.
				try {
					userInfos = new UserInfo();
					userInfos.setGame_user_roleid(parms[0]);
					userInfos.setGame_user_role_name(parms[1]);
					userInfos.setGame_user_lv(parms[2]);
					userInfos.setGame_user_server_id(parms[3]);
					userInfos.setGame_user_server_name(parms[4]);

					MGBaseAbstract
							.getInstance(MogooUc.class, this, appid, appkey)
							.mgSubmitExtendData(userInfos);
				} catch (Exception e) {

				}
			}
		}

	}

	/**
	 * Reads the app_channel_id meta-data; a missing value, missing metaData or failed lookup all
	 * leave the empty string, since the catch takes every exception.
	 */
	public String getChannel() {
		String CHANNELID = "";
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA);
			Object value = ai.metaData.get("app_channel_id");
			if (value != null) {
				CHANNELID = value.toString();
			}
		} catch (Exception e) {

		}
		return CHANNELID;
	}

	public void login_center(String mes) {
		// Hands the login result to whatever observers listen for "login" through the notification
		// center.
		HLNotificationCenter.postNotification("login", mes);
	}

	private boolean purchaseEvent(String notifyName, Object userInfo) {
		// Returns true for every purchase notification, so onNotification stops there; field 0 is
		// the amount and fields 1 to 3 form payParam, so "6|a|b|c" gives amount 6 and
		// "a|b|c|<appid>|android", and a non-numeric field 0 makes Integer.valueOf throw
		// NumberFormatException.
		if (notifyName.equals("purchase")) {
			String payParm = (String) userInfo;
			Log.e("payParm", payParm);
			String parms[] = payParm.split("\\|");
			if (parms.length > 0) {
				payParam = String.format("%s|%s|%s|%s|android", parms[1],
						parms[2], parms[3], appid);
				System.out.println("payParam==" + payParam);
				kdPay(this, Integer.valueOf(parms[0]));
			}
			return true;
		}

		return false;
	}

	/*
	 * 登录方式： type = 0: 显示登录界面； type = 1: 切换用户
	 */

	private void kdLogin(final Activity act, int type) {
		// type 0 opens the login dialog and type 1 the switch-account dialog; any other value does
		// nothing.
		if (type == 0) {

			MGBaseAbstract.getInstance(Mogoo.class, act, appid, appkey)
					.mgLogin(act, new DialogListener() {

						@Override
						public void onComplete(Bundle values) {
							// 获取用户登录信息，你可以根据返回码做别的处理，
							String mid = values.getString("mg_prefix_mid");
							String token = values.getString("mg_prefix_token");
							username = values
									.getString("mg_prefix_username");
							System.out.println("mid==" + mid + "username==" + username);

							nativeSetLoginSucc(true);
							// Builds mid|loginType|username|headImage|url|appid|token, so mid
							// "42", user "bob" and token "t" give
							// "42|131|bob|headImage|url|<appid>|t".
							login_center(mid + "|" + loginType + "|" + username
									+ "|headImage|url|" + appid + "|" + token);
							is_login = true;

							// After login the stored mid is sent with sid "1"; a later
							// login_succee notification sends it again with the real serviceId.
							MGBaseAbstract
									.getInstance(Mogoo.class, act, appid, appkey)
									.mgSendCpSid(
											act,
											Util.getValueFromSharedPreferencesSave(
													"mg_prefix_mid",
													act), "1");
						}

						@Override
						public void onCannel() {

						}

						@Override
						public void onError(DialogError error) {
							Util.alert(act, "onError:" + error.getMessage());
						}

						@Override
						public void onMogooError(MogooError error) {
							Util.alert(act, "onMogooError:"
									+ error.getMErrorMessage());
						}

					});

		} else if (type == 1) {// 切换用户
			// Mirrors the type 0 success path: same native flag, login string, is_login and sid
			// "1" report.
			MGBaseAbstract
					.getInstance(Mogoo.class, act, appid, appkey)
					.mgSwitchAccount(DivineComedyMainobj, new DialogListener() {
						@Override
						public void onMogooError(MogooError error) {
							Util.alert(act, "onMogooError:"
									+ error.getMErrorMessage());
						}

						@Override
						public void onError(DialogError error) {
							Util.alert(act, "onError:" + error.getMessage());
						}

						@Override
						public void onComplete(Bundle values) {
							// 切换用户登录成功，获取用户登录信息
							String mid = values.getString("mg_prefix_mid");
							String token = values.getString("mg_prefix_token");
							username = values.getString("mg_prefix_username");
							System.out.println("mid==" + mid + "username==" + username);

							nativeSetLoginSucc(true);
							login_center(mid + "|" + loginType + "|" + username
									+ "|headImage|url|" + appid + "|" + token);
							is_login = true;
							MGBaseAbstract
									.getInstance(Mogoo.class, act, appid, appkey)
									.mgSendCpSid(
											act,
											Util.getValueFromSharedPreferencesSave(
													"mg_prefix_mid",
													act), "1");
						}

						@Override
						public void onCannel() {
						}
					});
		}
	}

	/**
	 * Returns a random UUID with its four hyphens removed, leaving 32 hex characters.
	 */
	private String makeSerial() {
		UUID guid = UUID.randomUUID();
		String text = guid.toString();

		return text.replace("-", "");
	}

	/*
	 * MOGOO 支付
	 */
	private void kdPay(final Activity act, int money) {

		// money is field 0 of the purchase string, sent as paymoney with count "1" and fixedmoney
		// "1", while uid, usn and gid are read through Util under mg_prefix keys.
		PaymentTO payment = new PaymentTO();
		payment.uid = Util.getValueFromSharedPreferencesSave(
				"mg_prefix_mid", act);
		payment.usn = Util.getValueFromSharedPreferencesSave(
				"mg_prefix_username", act);
		payment.gid = Util.getValueFromSharedPreferencesSave(
				"mg_prefix_gameid", act);
		payment.sid = serviceId;
		payment.eif = payParam;
		payment.nickname = username;
		payment.fixedmoney = "1";
		payment.paymoney = money + "";
		payment.count = "1";
		payment.produceName = "钻石";// 商品名称

		System.out.println("payment.paymoney==" + payment.paymoney);

		// All three listener callbacks are empty, so the payment result is never passed back to
		// the game.
		MGBaseAbstract.getInstance(Mogoo.class, act, appid, appkey).mgPayment(
				act, payment, new PaymentListener() {

					@Override
					public void onError(Error error) {

					}

					@Override
					public void onMogooError(MogooError error) {

					}

					@Override
					public void onComplete(Bundle bundle) {

					}
				});

	}

	/*
	 * 发送SID
	 */
	private void send_serviceId() {
		// Sends the serviceId parsed from the last login_succee notification together with the
		// stored mid.
		MGBaseAbstract.getInstance(Mogoo.class, DivineComedyMainobj, appid,
				appkey).mgSendCpSid(
				DivineComedyMainobj,
				Util.getValueFromSharedPreferencesSave(
						"mg_prefix_mid", DivineComedyMainobj),
				serviceId);
	}

	/*
	 * 显示登录页面
	 */
	private static void sdkShowLogin() {
		System.out.print("sdkShowLogin--");

		// Does nothing until an activity exists; the native login flag is cleared before the login
		// dialog opens on the Java main thread.
		if (DivineComedyMainobj != null)
			DivineComedyMainobj.runOnJavaMainThread(new Runnable() {
				public void run() {
					nativeSetLoginSucc(false);
					DivineComedyMainobj.kdLogin(DivineComedyMainobj, 0);
				}
			});
	}

	/*
	 * 显示切换用户页面
	 */
	private static void sdkEnterCenter() {
		// Same as sdkShowLogin but opens the switch-account dialog (kdLogin type 1).
		if (DivineComedyMainobj != null) {
			System.out.print("sdkEnterCenter--");
			DivineComedyMainobj.runOnJavaMainThread(new Runnable() {
				public void run() {
					nativeSetLoginSucc(false);
					DivineComedyMainobj.kdLogin(DivineComedyMainobj, 1);
				}
			});
		}
	}

	/*
	 * 显示Toast
	 */
	public void showTost(final String message) {
		// handler was created with the activity, so the toast is shown on that thread and showTost
		// can be called from any thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(DivineComedyMain.this, message, Toast.LENGTH_LONG).show();
			}
		});
	}

	public class DialogforLoading extends Dialog {
		public DialogforLoading(Context context, int theme) {
			super(context, theme);
		}

		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// Back, menu and search are consumed without reaching the default handler, so the user
			// cannot dismiss the logo early; other keys behave normally.
			return keyCode == KeyEvent.KEYCODE_BACK
					|| keyCode == KeyEvent.KEYCODE_MENU
					|| keyCode == KeyEvent.KEYCODE_SEARCH
					|| super.onKeyDown(keyCode, event);
		}
	}
}
