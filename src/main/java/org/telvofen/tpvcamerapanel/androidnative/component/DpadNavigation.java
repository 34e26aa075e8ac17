/*
 * A compound view that inflates four directional image buttons into itself and turns their raw
 * touches into calls on one IOnClickListener. A press gives onUp, onDown, onRight or onLeft.
 * Lifting the finger or a cancelled gesture gives onRelease, so the caller learns both when a
 * direction starts and when it ends. Until setOnDpadClickListener is called, the buttons handle
 * touches as ordinary views.
 */
package org.telvofen.tpvcamerapanel.androidnative.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import org.telvofen.tpvcamerapanel.R;

public class DpadNavigation extends ConstraintLayout implements View.OnClickListener, View.OnTouchListener {

    //listener callback
    private IOnClickListener mListener;
    Context mContext;

    ImageButton mUp;
    ImageButton mDown;
    ImageButton mRight;
    ImageButton mLeft;

    public DpadNavigation(Context context){
        this(context, null);
    }

    public DpadNavigation(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Both shorter constructors chain here, so the layout is inflated whichever constructor the
     * framework or code uses.
     */
    public DpadNavigation(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        loadLayout(context, attrs, defStyleAttr);
    }

    private void loadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout's children to this ConstraintLayout
        // and returns this, so mainView is the view itself.
        ViewGroup mainView = (ViewGroup) inflater.inflate(R.layout.dpad, this);

        mUp =  mainView.findViewById(R.id.button_up);
        mDown =  mainView.findViewById(R.id.button_down);
        mRight =  mainView.findViewById(R.id.button_right);
        mLeft = mainView.findViewById(R.id.button_left);

        // Touch listeners are used instead of click listeners because a click arrives only after
        // release, while the callbacks here must fire on press and on release separately.
        mUp.setOnTouchListener(this);
        mDown.setOnTouchListener(this);
        mRight.setOnTouchListener(this);
        mLeft.setOnTouchListener(this);
    }

    /**
     * Always reports the click as handled, whatever the superclass returns.
     */
    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    //outside access for adding the listener
    public void setOnDpadClickListener(IOnClickListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false leaves the event unconsumed, so with no listener the button keeps its
        // default press handling.
        if (mListener == null) {
            return false;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            v.setPressed(true);
            // Any view that is not up, down or right falls to the else branch. Only the four
            // buttons get this listener, so that branch means the left button.
            if (v.getId() == R.id.button_up) {
                mListener.onUp();
            } else if (v.getId() == R.id.button_down) {
                mListener.onDown();
            } else if (v.getId() == R.id.button_right) {
                mListener.onRight();
            } else {
                mListener.onLeft();
            }
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            v.setPressed(false);
            mListener.onRelease();
            // After the release, performClick runs the button's click handling and accessibility
            // click event. This class's own onClick is not registered on the buttons, so it is not
            // reached here.
            v.performClick();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            v.setPressed(false);
            mListener.onRelease();
        }

        // Every event is consumed once a listener exists, moves included, so the button's own
        // touch handling does not also run.
        return true;
    }

    //Interface definition
    public interface IOnClickListener {
        void onUp();
        void onDown();
        void onRight();
        void onLeft();
        void onRelease();
    }
}
