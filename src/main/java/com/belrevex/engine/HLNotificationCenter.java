/*
 * Publish and subscribe by notification name in one static map: each observer is held at most once
 * per name, and postNotification calls every observer of that name synchronously on the posting
 * thread, in registration order, with the name and payload. A name nobody registered posts to
 * nobody.
 */
package com.belrevex.engine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HLNotificationCenter {
	public interface HLNotificationInterface {
		void onNotification(String notifyName, Object userInfo);
	}

	private static HashMap<String, List<HLNotificationInterface>> observers = new HashMap<String, List<HLNotificationInterface>>();

	public static void addObserver(String notifyName,
			HLNotificationInterface observer) {
		List<HLNotificationInterface> list = observers.get(notifyName);
		if (list == null) {
			list = new ArrayList<HLNotificationInterface>();
			observers.put(notifyName, list);
		}
		if (!list.contains(observer)) {
			list.add(observer);
		}
	}

	public static void removeObserver(String notifyName,
			HLNotificationInterface observer) {
		List<HLNotificationInterface> list = observers.get(notifyName);
		if (list != null) {
			list.remove(observer);
		}
	}

	public static void postNotification(String notifyName, Object userInfo) {
		List<HLNotificationInterface> list = observers.get(notifyName);
		if (list == null) {
			return;
		}
		// A copy is iterated so observers may add or remove observers while being notified;
		// changes apply from the next post.
		for (HLNotificationInterface observer : new ArrayList<HLNotificationInterface>(list)) {
			observer.onNotification(notifyName, userInfo);
		}
	}
}
