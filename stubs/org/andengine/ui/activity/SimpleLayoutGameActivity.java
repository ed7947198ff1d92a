/* Stand-in for AndEngine's SimpleLayoutGameActivity: the content view is a layout holding the render view. */
package org.andengine.ui.activity;

import org.andengine.opengl.view.RenderSurfaceView;

public abstract class SimpleLayoutGameActivity extends SimpleBaseGameActivity {
	protected abstract int getLayoutID();

	protected abstract int getRenderSurfaceViewID();

	@Override
	protected RenderSurfaceView onSetContentView() {
		setContentView(getLayoutID());
		return (RenderSurfaceView) findViewById(getRenderSurfaceViewID());
	}
}
