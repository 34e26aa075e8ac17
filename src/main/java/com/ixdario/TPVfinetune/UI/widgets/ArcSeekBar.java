/*
 * Draws a 244-degree arc with a gap at the bottom and a progress arc over it, and turns touches
 * into one of mLevel discrete steps. buildingradius converts a touch point to an angle measured
 * from straight down through the left side. That angle is clamped to 58..302, mapped to a 0..100
 * dot position, snapped to a level by getLevel, and fed back through setProgress so the dot sits
 * on that level. onLayout must run before onDraw, since it sets the radius, center and paints and
 * has doDraw build the arc rectangle. The listener gets onPress on touch down, onProgress while
 * moving and onMove on release.
 */
package com.ixdario.TPVfinetune.UI.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import com.ixdario.TPVfinetune.R;
import com.ixdario.TPVfinetune.UI.UIConst;
import com.ixdario.TPVfinetune.util.AppUtil;

import java.math.BigDecimal;

/**
 * @Title: 弧形
 */
public class ArcSeekBar extends LinearLayout {

    /**
     * Canvas arc angles in degrees, where 0 is three o'clock and angles grow clockwise: the track
     * starts at 149, just past straight down at 90, and sweeps 244 to end at 33, leaving a
     * 116-degree gap at the bottom.
     */
    private static final float START_ARC = 149f;
    private static final float END_ARC = 244f;
    private static final float ALL_ARC = 360F;

    private CenterPoint mCpoint = new CenterPoint();
    /**
     * Radius in px; onLayout replaces this default with one derived from the view width.
     */
    private float mCircleradius = 110f;
    /**
     * Position along the arc as 0..100; each unit is END_ARC/100 = 2.44 degrees.
     */
    private float mDotPosition = 0;
    private Paint drawArc;
    private RectF rectF;
    private Paint drawArcShaper;
    private int fromColor;
    private int toColor;
    private float[] xy;
    /**
     * Thumb angle measured from straight down through the left side; 0 means no position has been
     * set yet, and onDraw then draws a zero progress sweep.
     */
    private double angle;
    private float mThumbX;
    private float mThumbY;
    private boolean isNeedShaper;
    private OnArcSeekMoveListener mlistener;
    /**
     * Number of discrete steps: getLevel returns 0..mLevel-1 and setProgress divides by mLevel-1,
     * so this must be set before touches or setProgress are handled.
     */
    private int mLevel = 0;
    private boolean mEnable = true;

    public ArcSeekBar(Context context) {
        super(context);
        initPaint();
    }

    public ArcSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public ArcSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        setBackgroundColor(Color.TRANSPARENT);
        setGravity(Gravity.CENTER);
        // ViewGroups skip onDraw by default; clearing this flag lets the arcs draw.
        setWillNotDraw(false);
        drawArc = new Paint();
        drawArc.setAntiAlias(true);
        drawArcShaper = new Paint();
        drawArcShaper.setAntiAlias(true);

        Paint drawThumb = new Paint();
        drawThumb.setAntiAlias(true);
    }

    /**
     * @param startColor 开始color
     * @param endColor   结束color
     */
    public void setArcShaperColor(int startColor, int endColor, boolean ifNeedShaper) {
        this.fromColor = startColor;
        this.toColor = endColor;
        this.isNeedShaper = ifNeedShaper;
        xy = goQuadrant(START_ARC);
    }

    /**
     * 画笔宽度
     *
     * @param strokeWidth
     * @param ifNeedStROKE
     */
    public void setArcStrokeWidth(int strokeWidth, boolean ifNeedStROKE) {
        if (ifNeedStROKE) {
            drawArc.setStyle(Paint.Style.STROKE);
            drawArc.setStrokeWidth(strokeWidth);
            drawArcShaper.setStyle(Paint.Style.STROKE);
            // The progress paint is 2 px wider than the track paint, so it covers the track
            // beneath it.
            drawArcShaper.setStrokeWidth(strokeWidth + 2);

        }
    }


    public void setLevel(int level) {
        this.mLevel = level;
    }


    /**
     * 设置圆点位置
     */
    public void setDotPosition(float point) {
        // Clamps to 0..100, then recomputes the thumb angle and thumb point from the new position.
        if (point > 100) {
            point = 100;
        }
        if (point < 0) {
            point = 0;
        }
        mDotPosition = point;
        initDataforThumb();
    }

    /**
     * 设置角度
     */
    private void initDataforThumb() {

        // Example: position 50 gives 50*2.44 = 122 degrees along the arc, and adding the 58-degree
        // offset gives angle 180, straight up.
        double anglez = mDotPosition * (double) (END_ARC / 100);
        getPoint(anglez, 0);
        angle = anglez + 58;
    }

    /***
     * 获得象限坐标
     * @param angle
     * @return
     */
    private float[] goQuadrant(double angle) {

        // Returns sin(angle)*r and cos(angle)*r; getPoint picks the signs per quadrant and uses
        // only the magnitudes.
        float rudis = (float) Math.sin(Math.toRadians(angle)) * mCircleradius;
        float x = rudis;
        float y = mCircleradius * (float) Math.cos(Math.toRadians(angle));

        return new float[]{x, y};

    }

    /**
     * 背景画笔颜色
     *
     * @param colorbackground
     */
    public void setArcColorBackground(int colorbackground) {
        drawArc.setColor(colorbackground);
    }


    public void setCenterPoint(CenterPoint cpoint) {
        mCpoint = cpoint;
    }

    /**
     * 设置圆的半径
     *
     * @param radius
     */
    public void setCenterCircleRadius(float radius) {
        mCircleradius = radius;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int widthPX;
        widthPX = AppUtil.dpToPx(getContext(), 3.5f);
        // The stroke width is subtracted so a stroke centred on the circle stays inside the view;
        // both center coordinates come from the width, so the circle assumes a square view.
        mCircleradius = ((r - l) - widthPX) / 2f;
        int arcColorBackBround = ContextCompat.getColor(getContext(), R.color.secondary_control_100);
        int arcProgress = ContextCompat.getColor(getContext(), R.color.seek_bar_progress);
        setArcColorBackground(arcColorBackBround);
        setArcStrokeWidth(widthPX, true);
        // Colors and stroke are reapplied on every layout, replacing values set earlier through
        // these setters.
        setArcShaperColor(arcProgress, arcProgress, true);
        mCpoint.x = (r - l) / 2;
        mCpoint.y = (r - l) / 2;
        doDraw();
    }


    /**
     * 进行绘制
     */
    public void doDraw() {

        // Builds the circle's bounding square from the current center and radius; onDraw reads it,
        // so it must exist before the first draw.
        rectF = new RectF();
        rectF.top = mCpoint.y - mCircleradius;
        rectF.left = mCpoint.x - mCircleradius;
        rectF.right = mCpoint.x + mCircleradius;
        rectF.bottom = mCpoint.y + mCircleradius;
        invalidate();

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return handleTouch(event);
    }

    /**
     * 处理触摸事件
     **/
    private boolean handleTouch(MotionEvent event) {
        // When disabled, touches are consumed without moving the dot or notifying the listener.
        if (!mEnable) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (mlistener != null) {
                    mlistener.onPress();
                }
                // Returning true on down makes the view receive the following move and up events.
                return true;
            case MotionEvent.ACTION_UP:
                move2radius(event.getX(), event.getY());
                if (mlistener != null) {
                    mlistener.onMove(getLevel(mDotPosition));
                }
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                move2radius(event.getX(), event.getY());
                if (mlistener != null) {
                    mlistener.onProgress(getLevel(mDotPosition));
                }
                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    /**
     * 旋转角度
     *
     * @param posX
     * @param posY
     */
    private void move2radius(float posX, float posY) {
        // Touches within 58 degrees of straight down fall in the bottom gap and are clamped to the
        // arc ends at 58 or 302 (58 + 244).
        this.angle = buildingradius(posX, posY);
        double angleMax = 302;
        if (angle > angleMax) angle = angleMax;
        if (angle < 58) {
            //if the angle is less than the lower limit, just make it the lower limit
            angle = 58;
        }
        // The raw position is snapped to a level and written back. Example: with mLevel 11, a
        // touch at 170 degrees gives position (170-58)/2.44 = 45.9 and level 4.59 rounded to 5;
        // setProgress then turns level 5 into 5*100/10 = 50.
        postionAngle(angle);
        setProgress(UIConst.intToByte((getLevel(mDotPosition))));
    }

    /**
     * 根据角度和象限来取弧形的坐标
     *
     * @param angle       弧形部分的角度
     * @param rotateAngle 旋转的角度
     */
    private void getPoint(double angle, int rotateAngle) {
        // The only caller passes rotateAngle 0, so the 58-degree offset from the bottom is always
        // added here.
        if (rotateAngle == 0) {
            angle = angle + 58;
        }
        float[] point = goQuadrant(angle);

        // With the angle measured from straight down and screen y growing downward, 0..90 is lower
        // left, 90..180 upper left, 180..270 upper right and 270..360 lower right, which sets the
        // offset signs.
        if (angle >= 0 && angle < 90) {
            mThumbX = mCpoint.x - Math.abs(point[0]);
            mThumbY = mCpoint.y + Math.abs(point[1]);
        }
        if (angle >= 90 && angle < 180) {
            mThumbX = mCpoint.x - Math.abs(point[0]);
            mThumbY = mCpoint.y - Math.abs(point[1]);
        }
        if (angle >= 180 && angle < 270) {
            mThumbX = mCpoint.x + Math.abs(point[0]);
            mThumbY = mCpoint.y - Math.abs(point[1]);
        }
        if (angle >= 270 && angle < 360) {
            mThumbX = mCpoint.x + Math.abs(point[0]);
            mThumbY = mCpoint.y + Math.abs(point[1]);
        }
        invalidate();
    }

    /**
     * 调整角度
     *
     * @param angle
     */
    private void postionAngle(double angle) {
        // Inverse of initDataforThumb: angle 58 gives position 0 and angle 302 gives 100.
        mDotPosition = (float) ((angle - 58) / (END_ARC / 100));
    }

    /**
     * 返回等级
     *
     * @return
     */
    private int getLevel(float dotPosition) {
        // Scales 0..100 to 0..mLevel-1, rounds ties down, and clamps; results below 1 become 0.
        // Example with mLevel 11: position 45 gives 4.5, which rounds to 4, and position 47 gives
        // 4.7, which rounds to 5.
        BigDecimal b = BigDecimal.valueOf((dotPosition / 100) * (mLevel - 1));
        int f1 = b.setScale(0, BigDecimal.ROUND_HALF_DOWN).intValue();
        int result = 0;
        if (f1 >= 1) {
            result = f1 > mLevel - 1 ? mLevel - 1 : f1;
        }
        return result;
    }

    /**
     * 根据两点的坐标来获取圆的角度
     *
     * @param px1
     * @param py1
     * @return
     */
    private double buildingradius(double px1, double py1) {
        // atan2 of the absolute offsets gives the angle from the vertical axis, 0..90 degrees, and
        // the quadrant maps it onto 0..360 from straight down. Example: a touch directly left of
        // center gives 90 in quadrant 2, and 180 - 90 = 90.
        double y = Math.atan2(Math.abs(px1 - mCpoint.x), Math.abs(py1 - mCpoint.y));
        double ret = (y * 180) / Math.PI;
        switch (getQuadrant(px1, py1)) {
            case 1:
                ret = 180 + ret;
                break;
            case 2:
                ret = 180 - ret;
                break;
            case 3:
                break;
            case 4:
                ret = 360 - ret;
                break;
            default:
                break;
        }
        return ret;
    }

    /**
     * Quadrants use screen coordinates with y growing downward: 2 is upper left, 1 upper right, 3
     * lower left and 4 lower right. Points on an axis take the first test that fits, so the exact
     * center counts as quadrant 2.
     */
    private int getQuadrant(double px1, double py1) {
        /**第二象限**/
        if ((mCpoint.x - px1) >= 0 && (mCpoint.y - py1) >= 0)
            return 2;
            /**
             * 第一象限
             */
        else if ((mCpoint.x - px1) <= 0 && (mCpoint.y - py1) >= 0)
            return 1;
            /**
             * 第三象限
             */
        else if ((mCpoint.x - px1) >= 0 && (mCpoint.y - py1) <= 0)
            return 3;

            /**
             * 第四象限
             */
        else if ((mCpoint.x - px1) <= 0 && (mCpoint.y - py1) <= 0)
            return 4;
        return 0;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track is drawn first, then the progress arc from the same start angle with a sweep
        // of angle minus 60.
        canvas.drawArc(rectF, START_ARC, END_ARC, false, drawArc);
        canvas.save();
        if (isNeedShaper) {
            // The gradient is rebuilt on every draw and ends at the thumb point computed by
            // getPoint.
            Shader lg = new LinearGradient(xy[0], xy[1], mThumbX, mThumbY, fromColor, toColor, Shader.TileMode.MIRROR);
            drawArcShaper.setShader(lg);
            if (angle != 0)
                canvas.drawArc(rectF, START_ARC, (float) angle - 60, false, drawArcShaper);
            else
                canvas.drawArc(rectF, START_ARC, (float) angle, false, drawArcShaper);
        }
        canvas.restore();

        super.onDraw(canvas);
    }


    /**
     * Center in px; onLayout sets both coordinates to half the view width.
     */
    public static class CenterPoint {
        int x;
        int y;
    }

    public void setOnArcSeekMoveListener(OnArcSeekMoveListener listener) {
        this.mlistener = listener;
    }

    /**
     * 给SeakBar 设置进度
     *
     * @param level 进度
     */
    public void setProgress(byte level) {
        // Maps a level back to 0..100. Example: with mLevel 11, level 5 gives 5*100/10 = 50.
        setDotPosition(((level * 100) * 1f) / (mLevel - 1));
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        mEnable = enabled;
    }

    public interface OnArcSeekMoveListener {
        void onMove(int progress);

        void onProgress(int progress);

        void onPress();
    }

    /**
     * Empty implementation of all three callbacks, so a subclass can override only the ones it
     * needs.
     */
    public static class SetOnArcSeekMoveListener implements OnArcSeekMoveListener {

        @Override
        public void onMove(int progress) {

        }

        @Override
        public void onProgress(int progress) {

        }

        @Override
        public void onPress() {

        }
    }
}
