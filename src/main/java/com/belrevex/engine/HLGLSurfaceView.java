/*
 * GL view asking for an OpenGL ES 2.0 context, set before setRenderer as GLSurfaceView requires,
 * drawing through its own HLRenderer.
 */
package com.belrevex.engine;

import android.content.Context;
import android.opengl.GLSurfaceView;

public class HLGLSurfaceView extends GLSurfaceView {
	private HLRenderer mRenderer;

	public HLGLSurfaceView(Context context) {
		super(context);
		setEGLContextClientVersion(2);
		mRenderer = new HLRenderer();
		setRenderer(mRenderer);
	}

	public HLRenderer getRenderer() {
		return mRenderer;
	}
}
