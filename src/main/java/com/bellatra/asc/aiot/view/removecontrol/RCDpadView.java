/*
 * An image view acting as a five-way pad, whose touch areas are four quarter-wedges of the ellipse
 * inscribed in the view plus a central circle. onDraw builds these regions once, and touch
 * handling looks them up afterwards. A press swaps in the highlighted image for the hit area, and
 * release or cancel restores the normal image. Every event also goes to a GestureDetector, whose
 * tap and long-press callbacks report the area's index to the registered listener.
 */
package com.bellatra.asc.aiot.view.removecontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bellatra.asc.aiot.R;

public class RCDpadView extends ImageView implements GestureDetector.OnGestureListener {
	private static final int NUM_REGIONS = 5;
	/**
	 * Indexed by the listener's direction constants; index 4 holds the center circle.
	 */
	private Region[] mRegions = null;
	/**
	 * Guards calculateRects so the regions are built only on the first draw.
	 */
	private boolean mCalculatedRects = false;
	private IOnDpadClickListener _dpadCallback = null;
	private GestureDetector mGestureDetector = null;

	public RCDpadView(Context context) {
		super(context);
		mGestureDetector=new GestureDetector(context, this);
	}

	public RCDpadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mGestureDetector=new GestureDetector(context, this);
	}

	public RCDpadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mGestureDetector=new GestureDetector(context, this);
	}
	public void setOnDpadClickListener(IOnDpadClickListener onDpadClickListener) {
		_dpadCallback = onDpadClickListener;
	}

	private void calculateRects() {

		mCalculatedRects = true;
		mRegions = new Region[NUM_REGIONS];
		Rect intersectRect = new Rect();
		getDrawingRect(intersectRect);

		// 45dp converted to pixels with rounding; at density 2.0 this gives 90 px, so centerRect
		// is 180 px wide and the circle radius is 90 px.
		int centerOffset = (int) (45 * getContext().getResources().getDisplayMetrics().density + 0.5f);
		Rect centerRect = new Rect(intersectRect.centerX() - centerOffset, 
				intersectRect.centerY() - centerOffset, 
				intersectRect.centerX() + centerOffset,
				intersectRect.centerY() + centerOffset);

		RectF rf = new RectF();
		Path p = new Path();
		Path cp = new Path();
		// Serves as the clip for setPath, so every region stays inside the view bounds.
		Region intersect = new Region(intersectRect);
		Region centerRegion = new Region();

		rf.set(centerRect);
		cp.moveTo(centerRect.centerX(), centerRect.centerY());
		cp.addCircle(centerRect.centerX(), centerRect.centerY(), centerRect.width() / 2, Path.Direction.CW);
		centerRegion.setPath(cp, intersect);

		rf.set(intersectRect);
		for (int ii = 0; ii < NUM_REGIONS ; ++ii) {
			p.reset();
			float degreeOffset;
			// Angles run clockwise from the positive x axis with y pointing down. So 135 to 225 is
			// the left wedge, 225 to 315 the top, 315 to 45 the right and 45 to 135 the bottom,
			// matching the LEFT, UP, RIGHT and DOWN indices.
			if (0 == ii)
				degreeOffset = 135;
			else if (1 == ii)
				degreeOffset = 225;
			else if (2 == ii)
				degreeOffset = 315;
			else if (3 == ii)
				degreeOffset = 45;
			else {
				mRegions[ii] = new Region();
				mRegions[ii].set(centerRegion);
				continue;
			}

			// Starting at the center makes the filled path a pie slice rather than a bare arc
			// segment.
			p.moveTo(intersectRect.centerX(), intersectRect.centerY());
			p.arcTo(rf, 	// bounds of ellipse used to define the oval
					degreeOffset, 	// Start angle (in degrees) where the arc begins
					90); 	// Arc is drawn CCW with negative sweep angles
			mRegions[ii] = new Region();
			mRegions[ii].setPath(p, intersect);
			// Removing the circle keeps the wedges from overlapping the center area, so each point
			// maps to at most one region.
			mRegions[ii].op(centerRegion, Region.Op.DIFFERENCE);

		}
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!mCalculatedRects) {
			calculateRects();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (MotionEvent.ACTION_DOWN == action) {
			this.setPressed(true);
			// A press on a corner outside the ellipse and circle matches no region and leaves the
			// image unchanged.
			setImageResource((int) event.getX(), (int) event.getY(), true);
		} else if (MotionEvent.ACTION_UP == action || MotionEvent.ACTION_CANCEL == action) {
			this.setPressed(false);
			setImageResource((int) event.getX(), (int) event.getY(), false);
		}

		// The detector still sees down and up here, which it needs to recognise taps and long
		// presses.
		mGestureDetector.onTouchEvent(event);
		
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}

	/**
	 * Returns the resource id that was applied, or -1 when a press hit no region. Release always
	 * restores the normal image, wherever it lands.
	 */
	private int setImageResource(int x, int y, boolean focus) {
		int resId = -1;
		if (focus) {
			if (true == mRegions[IOnDpadClickListener.LEFT].contains(x, y)) {
				
				resId = R.mipmap.rc_5d_keys_l_hl;
			} else if (true == mRegions[IOnDpadClickListener.UP].contains(x, y)) {
				resId = R.mipmap.rc_5d_keys_up_hl;
			} else if (true == mRegions[IOnDpadClickListener.RIGHT].contains(x, y)) {
				resId = R.mipmap.rc_5d_keys_r_hl;
			} else if (true == mRegions[IOnDpadClickListener.DOWN].contains(x, y)) {
				resId = R.mipmap.rc_5d_keys_d_hl;
			} else if (true == mRegions[IOnDpadClickListener.CENTER].contains(x, y)) {
				resId = R.mipmap.rc_5d_keys_ok_hl;
			} 
		}else{
			resId=R.mipmap.rc_5d_keys_nor;
		}
		
		if (-1!=resId){
			setImageResource(resId);
			invalidate();
		}
		
		return resId;
		
	}

	/**
	 * Gives -1 for points outside all five regions, and the tap and long-press callbacks pass that
	 * value on unchanged.
	 */
	private int getRegion(int x, int y) {
		int result = -1;
		if (true == mRegions[IOnDpadClickListener.LEFT].contains(x, y)) {
			result = IOnDpadClickListener.LEFT;
		} else if (true == mRegions[IOnDpadClickListener.UP].contains(x, y)) {
			result = IOnDpadClickListener.UP;
		} else if (true == mRegions[IOnDpadClickListener.RIGHT].contains(x, y)) {
			result = IOnDpadClickListener.RIGHT;
		} else if (true == mRegions[IOnDpadClickListener.DOWN].contains(x, y)) {
			result = IOnDpadClickListener.DOWN;
		} else if (true == mRegions[IOnDpadClickListener.CENTER].contains(x, y)) {
			result = IOnDpadClickListener.CENTER;
		} 
		
		return result;
	}

	/**
	 * These constants also serve as indices into mRegions.
	 */
	public interface IOnDpadClickListener {
		int LEFT = 0;
		int UP = 1;
		int RIGHT = 2;
		int DOWN = 3;
		int CENTER = 4;

		void onDpadClicked(int direction);
		void onDpadLongPress(int direction);
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		int direction = getRegion((int) e.getX(), (int) e.getY());

		if (null != _dpadCallback) {
			_dpadCallback.onDpadClicked(direction);
		}
		
		return true;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		int direction=getRegion((int) e.getX(), (int) e.getY());
		if (null != _dpadCallback) {
			_dpadCallback.onDpadLongPress(direction);
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		return false;
	}

}
