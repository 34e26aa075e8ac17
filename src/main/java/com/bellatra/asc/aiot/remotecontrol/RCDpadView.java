/*
 * Turns an image into a five-way pad. On the first draw it splits the view into left, up, right
 * and down pie wedges plus a center circle, and touches are hit-tested against those regions. A
 * press swaps in the highlighted art for the touched region, and a release or cancel restores the
 * normal art. A GestureDetector fed from onTouchEvent turns taps and long presses into listener
 * calls, while dispatchTouchEvent reports a touch-up half a second after each release. Regions
 * exist only after the first onDraw, so hit-testing relies on the view having been drawn.
 */
package com.bellatra.asc.aiot.remotecontrol;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.bellatra.asc.aiot.R;

public class RCDpadView extends ImageView implements GestureDetector.OnGestureListener{
	/**
	 * Indexed in the same order as the listener constants (0 left, 1 up, 2 right, 3 down, 4
	 * center), so a region's index equals the code reported for it.
	 */
	private Region mRegions[] = null;
	private static final int NUM_REGIONS = 5;
	/**
	 * Set at the start of calculateRects so regions are built once, from the size the view has at
	 * its first draw.
	 */
	private boolean mCalculatedRects = false;
	private IOnDpadClickListener _dpadCallback = null;
	private GestureDetector mGestureDetector = null;
		
	public RCDpadView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);	
		mGestureDetector = new GestureDetector(context, this);
	}	
	public RCDpadView(Context context) {
	    super(context);	
	    mGestureDetector = new GestureDetector(context, this);
	}	
	public RCDpadView(Context context, AttributeSet attrs) {
	    super(context, attrs);	
	    mGestureDetector = new GestureDetector(context, this);
	}	
	public void setOnDpadClickListener(IOnDpadClickListener dpadCb)
	{
		this._dpadCallback = dpadCb;
	}
	
	
	/**
	 * Listeners receive one of the codes 0 to 4 below, or -1 when the touch lies outside every
	 * region.
	 */
	public interface IOnDpadClickListener
	{
		public final int LEFT = 0;
		public final int UP = 1;
		public final int RIGHT = 2;
		public final int DOWN = 3;
		public final int CENTER = 4;
		
		public void onDpadClicked(int which);
		public void onDpadTouchUp(int which);
		public void onDpadLongPress(int which);
	}

	private void calculateRects()
	{
		mCalculatedRects = true;
		mRegions = new Region[NUM_REGIONS]; //Left, Up, Right, Down, Center.			
		Rect drawingRect = new Rect();
		getDrawingRect(drawingRect);
		
		// The center radius is 45 dp converted to pixels and rounded. At density 2.0 that gives
		// 90, a 180 by 180 box around the view center.
		final float scale = getContext().getResources().getDisplayMetrics().density;
		int pixels = (int) (45 * scale + 0.5f);

		Rect centerRect = new Rect(
    			drawingRect.centerX() - pixels, 
    			drawingRect.centerY() - pixels,
    			drawingRect.centerX() + pixels,
    			drawingRect.centerY() + pixels);
		
		RectF oval = new RectF();
		Path workingPath = new Path();
		Path circlePath = new Path();
		Region clipR = new Region(drawingRect);
		Region centerRegion = new Region();
		
		oval.set(centerRect);
		circlePath.moveTo(centerRect.centerX(), centerRect.centerY());
		circlePath.addCircle(
				centerRect.centerX(),
				centerRect.centerY(),
				centerRect.width()/2, 
				Path.Direction.CW);
		// Clipping with the drawing rect keeps every region inside the view bounds.
		centerRegion.setPath(circlePath, clipR);

		oval.set(drawingRect);

		for(int i=0;i<NUM_REGIONS;i++)
		{
			workingPath.reset();
			float startAngle;

			// Angles run clockwise from the positive x axis because screen y grows downward. So
			// 135 to 225 covers the left side, 225 to 315 the top, 315 to 45 the right and 45 to
			// 135 the bottom.
			if(0 == i){startAngle = 135;}
			else if(1 == i){startAngle = 225;}
			else if(2 == i){startAngle = 315;}
			else if(3 == i){startAngle = 45;}
			else{				
				mRegions[i] = new Region();
				mRegions[i].set(centerRegion);
				continue;
			}
    		// Starting at the center makes arcTo add a line to the arc start, so the filled path
    		// is a 90 degree pie slice of the oval inscribed in the view.
    		workingPath.moveTo(drawingRect.centerX(), drawingRect.centerY());
    		workingPath.arcTo(oval, startAngle, 90);
    		
    		mRegions[i] = new Region();
    		mRegions[i].setPath(workingPath, clipR);
    		// Cutting out the center circle keeps wedges and center from overlapping, so a point
    		// in the middle reports CENTER and not a direction.
    		mRegions[i].op(centerRegion, Region.Op.DIFFERENCE);
		}
	}
	
	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);

		if(!mCalculatedRects)
		{
			calculateRects();
		}
	}
	
	@ Override
	public boolean onTouchEvent(MotionEvent e)
	{
		// Returning true below keeps this view receiving the rest of the gesture, and every event
		// also goes to the GestureDetector for tap and long-press detection.
		int a = e.getAction();
		if(a == MotionEvent.ACTION_DOWN){
		    this.setPressed(true);
		    setImageResource((int)e.getX(), (int)e.getY(), true);
		}else if(MotionEvent.ACTION_UP == a || MotionEvent.ACTION_CANCEL == a){
		    this.setPressed(false);
		    setImageResource((int)e.getX(), (int)e.getY(), false);
		}
		mGestureDetector.onTouchEvent(e);
	    return(true);		
	}

	/**
	 * Returns the chosen resource id, or -1 when a press lands outside all regions; in that case
	 * the image stays as it is.
	 */
	private final int setImageResource(int x, int y, boolean down)
	{
		int whichImage = -1;
		
		if(down){
			if(true == mRegions[0].contains(x, y)){
				whichImage = R.mipmap.rc_5d_keys_l_hl;
			}else if(true == mRegions[1].contains(x, y)){
				whichImage = R.mipmap.rc_5d_keys_up_hl;
			}else if(true == mRegions[2].contains(x, y)){
				whichImage = R.mipmap.rc_5d_keys_r_hl;
			}else if(true == mRegions[3].contains(x, y)){
				whichImage = R.mipmap.rc_5d_keys_d_hl;
			}else if(true == mRegions[4].contains(x, y)){
				whichImage = R.mipmap.rc_5d_keys_ok_hl;
			}
		}else{
			whichImage = R.mipmap.rc_5d_keys_nor;
		}

		if(-1 != whichImage){
			setImageResource(whichImage);
			invalidate();
		}
		return whichImage;
		
	}
	/**
	 * Checks regions in index order and returns the first hit. Corners outside the inscribed oval
	 * give -1.
	 */
	private final int getRegion(int x, int y)
	{
		int which = -1;
		
		if(true == mRegions[0].contains(x, y)){
			which = IOnDpadClickListener.LEFT;
		}else if(true == mRegions[1].contains(x, y)){
			which = IOnDpadClickListener.UP;		
		}else if(true == mRegions[2].contains(x, y)){
			which = IOnDpadClickListener.RIGHT;			
		}else if(true == mRegions[3].contains(x, y)){
			which = IOnDpadClickListener.DOWN;			
		}else if(true == mRegions[4].contains(x, y)){
			which = IOnDpadClickListener.CENTER;			
		}
		
		return which;
	}

	public boolean onDown(MotionEvent e)
	{
		return false;
	}
	public boolean onSingleTapUp(MotionEvent e)
	{
		int nRet = getRegion((int)e.getX(), (int)e.getY());
		if(_dpadCallback != null)
			_dpadCallback.onDpadClicked(nRet);
		return true;
	}
	public void onLongPress(MotionEvent e)
    {
		int nRet = getRegion((int)e.getX(), (int)e.getY());
		if(_dpadCallback != null)
			_dpadCallback.onDpadLongPress(nRet);
    }
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		return false;
	}
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY)
	{
		return false;
	}
	public void onShowPress(MotionEvent e)
	{
		
	}

    @Override
    public boolean dispatchTouchEvent(final MotionEvent motionEvent) {
        // Fires after every release, tap or long press alike. So a tap produces onDpadClicked and
        // then, 500 ms later, onDpadTouchUp with the region under the release point.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            // The event is recycled after dispatch, so keep its coordinates now
            final int x = (int) motionEvent.getX();
            final int y = (int) motionEvent.getY();
            // The Handler binds to the calling thread's looper, so the callback runs on the thread
            // that dispatched the touch.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    int nRet = getRegion(x, y);
                    if(_dpadCallback != null)
                        _dpadCallback.onDpadTouchUp(nRet);
                }
            },500);
        }
        return super.dispatchTouchEvent(motionEvent);
    }
}
