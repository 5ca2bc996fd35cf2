/*
 * Robolectric tests of MainJniHelper's static bridge and the Media singleton it drives, each
 * against a freshly set-up DivineComedyMain so the static context behind HLHelper's writable path
 * exists. Private entry points are called by reflection, and Media's private recorder and player
 * fields are read the same way to check what each call left behind.
 */
package com.belrevex.divinecomedy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.os.Looper;

import com.belrevex.engine.HLHelper;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class MainJniHelperTest {
	private ActivityController<DivineComedyMain> controller;
	private DivineComedyMain activity;

	@Before
	public void start() {
		controller = Robolectric.buildActivity(DivineComedyMain.class).setup();
		activity = controller.get();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	/**
	 * Idles the main looper after the call so posted work has run, and returns the method's result
	 * for getters.
	 */
	private static Object callNative(String method) throws Exception {
		Method m = MainJniHelper.class.getDeclaredMethod(method);
		m.setAccessible(true);
		Object result = m.invoke(null);
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	private static Object mediaField(String name) throws Exception {
		Field f = Media.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(Media.getInstance());
	}

	@Test
	public void copiesDatabaseByteForByte() throws Exception {
		assertEquals("1.14.106", MainJniHelper.getDBVersion());
		// The copy is expected to land as sq.db in the writable directory, identical to the sq.db
		// asset.
		MainJniHelper.copyDBFile();
		byte[] copied = Files.readAllBytes(new File(HLHelper.getWritablePath() + "sq.db").toPath());
		try (InputStream asset = activity.getAssets().open("sq.db")) {
			assertArrayEquals(asset.readAllBytes(), copied);
		}
	}

	@Test
	public void readsClipboard() {
		ClipboardManager clip = activity.getSystemService(ClipboardManager.class);
		clip.setPrimaryClip(ClipData.newPlainText("chat", "Beatrice"));
		assertEquals("Beatrice", MainJniHelper.getClipboardText());
	}

	@Test
	public void recordsThenPlaysVoiceMessage() throws Exception {
		callNative("startRecordAndFile");
		// Robolectric's recorder shadow keeps the configuration, so each setter of
		// startRecordAndFile can be checked.
		MediaRecorder recorder = (MediaRecorder) mediaField("mRecorder");
		assertEquals(Media.getAMRFilePath(), shadowOf(recorder).getOutputPath());
		assertEquals(MediaRecorder.AudioSource.MIC, shadowOf(recorder).getAudioSource());
		assertEquals(MediaRecorder.OutputFormat.AMR_NB, shadowOf(recorder).getOutputFormat());
		assertEquals(MediaRecorder.AudioEncoder.AMR_NB, shadowOf(recorder).getAudioEncoder());
		assertEquals(Media.getAMRFilePath(), callNative("getAMRFilePath"));
		callNative("getMaxAmplitude");
		callNative("stopRecordAndFile");
		// stopRecordAndFile is expected to release and clear the recorder.
		assertNull(mediaField("mRecorder"));

		// Registers a 1000 ms clip with no preparation delay for the recorded path so the shadowed
		// player can prepare and start it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(Media.getAMRFilePath()),
				new ShadowMediaPlayer.MediaInfo(1000, 0));
		callNative("startPlayer");
		MediaPlayer player = (MediaPlayer) mediaField("mPlayer");
		assertTrue(player.isPlaying());
		callNative("stopPlayer");
		assertNull(mediaField("mPlayer"));
	}

	@Test
	public void freeSizeNeedsMountedStorage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A mounted card gives a two-element array; a removed one gives null.
		assertEquals(2, MainJniHelper.getExternCardFreeSize().length);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(MainJniHelper.getExternCardFreeSize());
	}

	@Test
	public void fileSizeUnits() {
		// Sizes divide by 1024 per unit: 512 bytes stay 512.0 with an empty unit, 2048 gives 2.0
		// KB and 3 * 1024 * 1024 gives 3.0 MB.
		assertArrayEquals(new String[] { "512.0", "" }, MainJniHelper.fileSize(512));
		assertArrayEquals(new String[] { "2.0", "KB" }, MainJniHelper.fileSize(2048));
		assertArrayEquals(new String[] { "3.0", "MB" }, MainJniHelper.fileSize(3 * 1024 * 1024));
	}

	@Test
	public void deletesOldFolderAndSeesNoPayFlag() throws Exception {
		File old = new File(Environment.getExternalStorageDirectory(),
				activity.getPackageName() + "/res");
		assertTrue(old.mkdirs());
		assertTrue(new File(old, "a.png").createNewFile());
		// Deletion is expected to remove the package-named folder itself, not just res inside it,
		// together with its files.
		MainJniHelper.deleteOldRecourceFolder(activity);
		assertFalse(old.getParentFile().exists());
		// A fresh install is expected to have no pay flag.
		assertFalse(MainJniHelper.hasPayFlag());
	}
}
