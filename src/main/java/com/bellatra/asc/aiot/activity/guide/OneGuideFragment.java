/*
 * Shows one step of a pairing guide. When the view is set up, it reads a GuideMode from the
 * fragment arguments under the key "GUIDE_MODE" and renders step 0; updateData(position) can later
 * redraw any step into the same three views. Those views are assigned by the ButterKnife binding
 * class and released in onDestroyView, so updateData only works between those two points.
 */
package com.bellatra.asc.aiot.activity.guide;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseFragment;
import com.bellatra.asc.aiot.utils.log.TLog;

import java.util.List;

public class OneGuideFragment extends BaseFragment {

    private static final String TAG = "OneGuideFragment";

    private GuideMode mGuideMode;

    @BindView(R.id.titleTwoTv)
    TextView titleTwoTv;
    @BindView(R.id.contentTwoTv)
    TextView contentTwoTv;
    @BindView(R.id.imageView)
    ImageView imageView;

    @Override
    public void initView(View rootView) {
        // getParam returns true whenever arguments exist, even if the key is absent; a null model
        // then makes updateData do nothing, leaving the views empty.
        if (getParam()) {
            updateData(0);
        }
    }

    private boolean getParam() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mGuideMode = (GuideMode) bundle.getSerializable("GUIDE_MODE");
            return true;
        }
        return false;
    }

    public void updateData(int position) {
        if (mGuideMode != null) {
            List<GuideSecondMode> guideSecondModeList = mGuideMode.getGuideSecondModeList();
            if (guideSecondModeList != null && guideSecondModeList.size() > 0) {
                // position must be a valid index into the step list, for example 0 or 1 for a
                // two-step list; the size check above only rules out an empty list.
                GuideSecondMode mode = guideSecondModeList.get(position);
                titleTwoTv.setText(mode.getTitleTwoTv());
                contentTwoTv.setText(mode.getContentTwoTv());
                String deviceItem = mGuideMode.getName();
                TLog.d(TAG, " deviceItem = " + deviceItem);
                int res = mGuideMode.getGuideSecondModeList().get(position).getImageView();
                imageView.setImageResource(res);
                // An AnimationDrawable set on an ImageView stays on its first frame until start()
                // is called; static images fail the instanceof test and are shown as they are.
                if (imageView.getDrawable() instanceof AnimationDrawable) {
                    ((AnimationDrawable) imageView.getDrawable()).start();
                }
            }
        }
    }

    /**
     * Fragment Destroy,Butterknife Unbind ,清除所有
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_guide;
    }
}
