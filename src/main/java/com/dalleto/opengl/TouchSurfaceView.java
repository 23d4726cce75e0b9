/*
 * Turns touch gestures into renderer changes: a one-finger drag pans along whichever direction
 * moved more, and a two-finger pinch steps the zoom. The mode set on first or second finger down
 * decides which ACTION_MOVE branch runs. The last position is stored after every event to measure
 * the next move.
 */
package com.dalleto.opengl;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;

public class TouchSurfaceView extends GLSurfaceView{

	private MyRenderer myRenderer;

	private float mPreviousX;

	private float mPreviousY;

        private float mPreviousValue;

	private static final int MOVE = 1;

	private static final int ZOOM = 2;

	private int behavior;

	public TouchSurfaceView(Context context,MyRenderer myRenderer) {

		super(context);

		this.myRenderer = myRenderer;

	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {

		float x = event.getX();
		float y = event.getY();

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			behavior = MOVE;
			break;

		// 只有多触点触摸屏才响应这个事件，也就为什么要判断getPointerCount的意义了
		case MotionEvent.ACTION_POINTER_DOWN:
			behavior = ZOOM;
			mPreviousValue = spacing(event);
			break;

		case MotionEvent.ACTION_MOVE:
			if(event.getPointerCount() == 1 && behavior == MOVE) {
				float dx = Math.abs(x - mPreviousX);
				float dy = Math.abs(y - mPreviousY);
				// Moves of 2.5 pixels or less are ignored; a 100-pixel horizontal step pans by 0.5
				// units.
				if(dx>dy && dx>2.5) {
                                	myRenderer.setMoveDistanceX((float) ((x - mPreviousX) * 0.005));
				} else if(dx<dy && dy>2.5) {
					myRenderer.setMoveDistanceY((float) ((y - mPreviousY) * 0.005));
				}
			} else if(event.getPointerCount() == 2 && behavior == ZOOM) {
				float px = spacing(event);
				// Spacing must change by more than 8 pixels between events to step the zoom by
				// 0.05; the new spacing is stored either way.
				if(px>mPreviousValue && px - mPreviousValue > 8) {
					myRenderer.setZoom(0.05f);
				} else if (px<mPreviousValue && mPreviousValue - px > 8){
					myRenderer.setZoom(-0.05f);
				}
				mPreviousValue = px;
			}
			break;
		}

		mPreviousX = x;

		mPreviousY = y;

		return true;

	}

	protected float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
