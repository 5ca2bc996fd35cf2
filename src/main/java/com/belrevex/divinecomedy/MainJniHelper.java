/*
 * Static helpers that give native code a database version and asset copy, clipboard text, voice
 * recording and playback through Media, free external storage and file cleanup. Calls that touch
 * the UI or Media run through the activity in DivineComedyMain.DivineComedyMainobj, and the
 * recording and playback calls skip silently when it is null. getClipboardText instead blocks its
 * caller until the UI thread has read the clipboard.
 */
package com.belrevex.divinecomedy;

import android.annotation.TargetApi;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Environment;

import com.belrevex.engine.HLHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.CountDownLatch;

public class MainJniHelper {

	public static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String WECHAT_APPSECRET = "YOUR_WECHAT_APP_SECRET";

	public static final String WECHAT_PARTNER_ID = "YOUR_WECHAT_PARTNER_ID";
	public static final String WECHAT_PARTNERKEY = "YOUR_WECHAT_PARTNER_KEY";
	public static final String WECHAT_PAYSIGNKEY = "YOUR_WECHAT_PAY_SIGN_KEY";

	/**
	 * Keeps the last non-null clipboard text, so an empty clipboard returns the previous value or
	 * "".
	 */
	private static String clipboardText = "";

	public static String getDBVersion() {
		System.out.println("getDBVersion");
		return "1.14.106";
	}

	public static void copyDBFile() {
		// Copies sq.db from the assets over any file at the writable path; on failure the partial
		// file is deleted so no truncated database is left.
		File db = new File(HLHelper.getWritablePath() + "sq.db");
		try (FileOutputStream fos = new FileOutputStream(db);
				InputStream is = DivineComedyMain.getContext().getAssets()
						.open("sq.db")) {
			byte[] buffer = new byte[8192];
			int len;
			while ((len = is.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
			}

			fos.flush();
		} catch (Exception e) {
			e.printStackTrace();
			db.delete();
		}
	}

	@TargetApi(11)
	public static String getClipboardText() {
		System.out.println("getClipboardText");
		// The latch makes the caller wait until the UI runnable finishes, so this must not be
		// called on the UI thread or it waits forever.
		final CountDownLatch read = new CountDownLatch(1);
		DivineComedyMain.DivineComedyMainobj.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ClipboardManager clip = (ClipboardManager) DivineComedyMain.DivineComedyMainobj
						.getSystemService(Context.CLIPBOARD_SERVICE);
				if (clip != null) {
					if (clip.getText() != null) {
						clipboardText = clip.getText().toString();
					}
				}
				read.countDown();
			}
		});

		try {
			read.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return clipboardText;
	}

	// native method
	public static native void setMaxAmplitude(int num);

	public static native void resumeBackground();

	/**
	 * Always returns 1, even when no activity exists and nothing was scheduled.
	 */
	private static int startRecordAndFile() {
		if (DivineComedyMain.DivineComedyMainobj != null) {
			DivineComedyMain.DivineComedyMainobj
					.runOnJavaMainThread(new Runnable() {
						public void run() {
							Media.getInstance().startRecordAndFile();
						}
					});
		}
		return 1;
	}

	/**
	 * Reads the amplitude directly on the caller's thread, unlike the start and stop calls.
	 */
	private static int getMaxAmplitude() {
		return Media.getInstance().getMaxAmplitude();
	}

	private static void startPlayer() {
		if (DivineComedyMain.DivineComedyMainobj != null) {
			DivineComedyMain.DivineComedyMainobj
					.runOnJavaMainThread(new Runnable() {
						public void run() {
							Media.getInstance().startPlaying();
						}
					});
		}
	}

	private static void stopPlayer() {
		if (DivineComedyMain.DivineComedyMainobj != null) {
			DivineComedyMain.DivineComedyMainobj
					.runOnJavaMainThread(new Runnable() {
						public void run() {
							Media.getInstance().stopPlaying();
						}
					});
		}
	}

	private static void stopRecordAndFile() {
		if (DivineComedyMain.DivineComedyMainobj != null) {
			DivineComedyMain.DivineComedyMainobj
					.runOnJavaMainThread(new Runnable() {
						public void run() {
							Media.getInstance().stopRecordAndFile();
						}
					});
		}
	}

	private static String getAMRFilePath() {
		return Media.getAMRFilePath();
	}

	public static String[] getExternCardFreeSize() {

		String[] freeSize = null;
		String sta = Environment.getExternalStorageState();

		// Returns null when external storage is neither mounted nor shared.
		if (sta.equals(Environment.MEDIA_MOUNTED)
				|| sta.equals(Environment.MEDIA_SHARED)) {
			File path = Environment.getExternalStorageDirectory();
			long size = path.getFreeSpace();
			freeSize = fileSize(size);

		}
		return freeSize;
	}

	/**
	 * Divides by 1024 at most twice; 3,145,728 gives {"3.0", "MB"}, 500 gives {"500.0", ""}, and
	 * larger values stay in MB.
	 */
	public static String[] fileSize(final float size) {

		String ret = "";
		float temp = size;
		if (temp >= 1024) {
			ret = "KB";
			temp = temp / 1024;
			if (temp >= 1024) {
				ret = "MB";
				temp = temp / 1024;
			}
		}
		String[] result = { String.valueOf(temp), ret };

		return result;
	}

	public static void deleteOldRecourceFolder(Context context) {
		// Targets a folder named after the package at the root of external storage.
		String oldPath = android.os.Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator + context.getApplicationInfo().packageName + File.separator;
		File oldFile = new File(oldPath);
		deleteFile(oldFile);
	}

	public static void deleteFile(File file) {
		// Deletes depth-first, removing children before their directory, because a non-empty
		// directory cannot be deleted.
		if (file.exists())
		{
			// 判断文件是否存在
			if (file.isFile())
			{
				// 判断是否是文件
				file.delete();
				// 删除文件
			} else if (file.isDirectory())
			{
				// 否则如果它是一个目录
				File[] files = file.listFiles();
				// 声明目录下所有的文件 files[];
				for (int i = 0; files != null && i < files.length; i++)
				{
					// 遍历目录下所有的文件
					deleteFile(files[i]);
					// 把每个文件用这个方法进行迭代
				}
			}
			file.delete();
		} else {
			System.out.println("所删除的文件不存在！\n");
		}
	}

	public static boolean hasPayFlag() {
		String sd_path = android.os.Environment.getExternalStorageDirectory()
				.getAbsolutePath() + File.separator + "pay_flag.txt";
		File flag_file = new File(sd_path);
		return flag_file.exists();
	}
}
