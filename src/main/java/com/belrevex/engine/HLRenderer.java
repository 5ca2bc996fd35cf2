/*
 * The engine's renderer on the Java side. Drawing is the native game's
 * (libgame) and is not rebuilt here: this class only hands on the callback
 * that tells the game its GL surface is ready.
 */
package com.belrevex.engine;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class HLRenderer implements GLSurfaceView.Renderer {
	public interface HLRendererInitCallback {
		void onRendererInit();
	}

	public HLRendererInitCallback initCallback;

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if (initCallback != null) {
			initCallback.onRendererInit();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	@Override
	public void onDrawFrame(GL10 gl) {
	}
}
