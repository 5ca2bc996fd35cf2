/*
 * Stand-in for the Mogoo SDK (sign-in and billing), which no registry serves.
 */
package com.mogoo.appserver;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.mogoo.bean.UserInfo;
import com.mogoo.common.PaymentTO;
import com.mogoo.error.MogooError;
import com.mogoo.listener.DialogListener;
import com.mogoo.listener.PaymentListener;
import com.mogoo.listener.ServiceListener;
import com.mogoo.utils.Util;

import java.util.HashMap;

/*
 * It reaches no network: it signs in the account that a test set with
 * setAccount, answers a payment unpaid unless a test set paid, and keeps
 * what the game handed it in public static fields.
 */
public abstract class MGBaseAbstract {
	private static HashMap<Class<?>, MGBaseAbstract> instances = new HashMap<Class<?>, MGBaseAbstract>();
	private static String[] account = null;
	public static boolean paid = false;
	public static boolean initialised = false;
	public static PaymentTO payment = null;
	public static String cpMid = null;
	public static String cpSid = null;
	public static UserInfo extendData = null;

	public static MGBaseAbstract getInstance(Class<? extends MGBaseAbstract> cls,
			Context context, String appid, String appkey) {
		MGBaseAbstract instance = instances.get(cls);
		if (instance == null) {
			try {
				instance = cls.newInstance();
			} catch (Exception e) {
				throw new IllegalArgumentException(e);
			}
			instances.put(cls, instance);
		}
		return instance;
	}

	/* The account that sign-in answers with; null for none. */
	public static void setAccount(String mid, String username, String gameid,
			String token) {
		account = mid == null ? null : new String[] { mid, username, gameid, token };
	}

	public void mgInit(Activity act, boolean debug, MGCallbackListener listener) {
		initialised = true;
		listener.callback(0, "init");
	}

	public void mgDestroy(Activity act) {
		initialised = false;
	}

	public void mgLogin(Activity act, DialogListener listener) {
		if (account == null) {
			listener.onCannel();
			return;
		}
		Util.save(act).putString("mg_prefix_mid", account[0])
				.putString("mg_prefix_username", account[1])
				.putString("mg_prefix_gameid", account[2]).commit();
		Bundle values = new Bundle();
		values.putString("mg_prefix_mid", account[0]);
		values.putString("mg_prefix_username", account[1]);
		values.putString("mg_prefix_token", account[3]);
		listener.onComplete(values);
	}

	public void mgSwitchAccount(Activity act, DialogListener listener) {
		mgLogin(act, listener);
	}

	public void mgLogout(Activity act, ServiceListener listener) {
		Util.save(act).clear().commit();
		listener.onComplete(new Bundle());
	}

	public void mgPayment(Activity act, PaymentTO to, PaymentListener listener) {
		payment = to;
		if (paid) {
			listener.onComplete(new Bundle());
		} else {
			listener.onMogooError(new MogooError("unpaid"));
		}
	}

	public void mgSendCpSid(Activity act, String mid, String sid) {
		cpMid = mid;
		cpSid = sid;
	}

	public void mgSubmitExtendData(UserInfo info) {
		extendData = info;
	}
}
