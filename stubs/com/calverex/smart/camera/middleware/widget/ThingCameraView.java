// Stand-in for the cloud SDK's camera video view (not served). It renders no video: createVideoView
// adds a plain black surface and reports it to the callback as the render view, as the real view
// reports its own once created.
package com.calverex.smart.camera.middleware.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderDirectionCallback;
import com.calverex.smart.camera.camerasdk.thingplayer.callback.OnRenderZoomListener;

public class ThingCameraView extends FrameLayout {
    private AbsVideoViewCallback mCallback;
    private View mRenderView;
    private OnRenderZoomListener mZoomListener;
    private OnRenderDirectionCallback mDirectionCallback;

    public ThingCameraView(Context context) {
        this(context, null);
    }

    public ThingCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewCallback(AbsVideoViewCallback callback) {
        mCallback = callback;
    }

    public void createVideoView(String devId) {
        if (mRenderView == null) {
            mRenderView = new View(getContext());
            mRenderView.setBackgroundColor(Color.BLACK);
            mRenderView.setTag(devId);
            addView(mRenderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onCreated(mRenderView);
                }
            }
        });
    }

    public Object createdView() {
        return mRenderView;
    }

    public void setZoomListener(OnRenderZoomListener listener) {
        mZoomListener = listener;
    }

    public void setOnRenderDirectionCallback(OnRenderDirectionCallback callback) {
        mDirectionCallback = callback;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
