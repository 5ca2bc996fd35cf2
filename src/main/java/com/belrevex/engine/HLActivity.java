/*
 * Base activity showing only an OpenGL ES 2 surface view; onCreate stores it statically so
 * getContext, null before that, serves static helpers such as HLHelper. runOnJavaMainThread queues
 * work on the main looper from any thread; resume and pause reach the surface view.
 */
package com.belrevex.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

public class HLActivity extends Activity {
	private static HLActivity sContext = null;
	protected HLGLSurfaceView mGLSurfaceView;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sContext = this;
		mGLSurfaceView = new HLGLSurfaceView(this);
		setContentView(mGLSurfaceView);
	}

	public static Context getContext() {
		return sContext;
	}

	public void runOnJavaMainThread(Runnable job) {
		mHandler.post(job);
	}

	protected void onResume() {
		super.onResume();
		mGLSurfaceView.onResume();
	}

	protected void onPause() {
		super.onPause();
		mGLSurfaceView.onPause();
	}
}
