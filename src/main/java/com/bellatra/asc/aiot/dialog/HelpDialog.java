/*
 * Shows a centered, cancelable dialog listing speech phrases, each row stacking an entry's
 * dictionary strings as lines of text next to an image loaded from the entry's URL. The
 * constructor copies the given phrases into the dialog's own list. onCreate inflates the layout,
 * binds views through ButterKnife and then fills the RecyclerView from that list. Tapping the
 * cancel view notifies the optional listener and then dismisses the dialog.
 */
package com.bellatra.asc.aiot.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseDialog;
import com.bellatra.asc.aiot.recycleradapter.BaseRecyclerAdapter;
import com.bellatra.asc.aiot.recycleradapter.DividerItemDecoration;
import com.bellatra.asc.aiot.recycleradapter.RecyclerViewHolder;

import java.util.ArrayList;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.SpeechPhraseBean;

public class HelpDialog extends BaseDialog {
    @BindView(R.id.speechPhraseRecyclerView)
    RecyclerView speechPhraseRecyclerView;
    public OnDialogListener mOnDialogListener;
    private final Activity mActivity;
    /**
     * The dialog's own list, so later changes to the caller's list do not alter the rows the
     * adapter shows.
     */
    private final List<SpeechPhraseBean> speechPhraseBeanList = new ArrayList<>();

    public HelpDialog(Activity mActivity, List<SpeechPhraseBean> speechPhraseBeanList) {
        super(mActivity, R.style.myDialogTheme);
        this.mActivity = mActivity;
        this.speechPhraseBeanList.addAll(speechPhraseBeanList);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speech_help);
        // Binding must follow setContentView so the RecyclerView id exists in the window; initView
        // depends on the bound field.
        ButterKnife.bind(this);
        initView();
        getWindow().setGravity(Gravity.CENTER);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    private void initView() {
        // Without an activity no adapter is attached, so the list area stays blank.
        if(mActivity != null){
            initSpeechPhraseRecyclerView(speechPhraseBeanList);
        }
    }

    private void initSpeechPhraseRecyclerView(List<SpeechPhraseBean> speechPhraseBeanList) {
        // An empty list also leaves the RecyclerView without a layout manager or adapter, so it
        // shows nothing.
        if(speechPhraseBeanList == null || speechPhraseBeanList.isEmpty()){
            return;
        }
        speechPhraseRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        speechPhraseRecyclerView.setHasFixedSize(true);
        speechPhraseRecyclerView.addItemDecoration(new DividerItemDecoration(mActivity, 1));
        BaseRecyclerAdapter adapter = new BaseRecyclerAdapter<SpeechPhraseBean>(mActivity, speechPhraseBeanList) {
            @Override
            public void bindData(RecyclerViewHolder holder, final int position, final SpeechPhraseBean SpeechPhraseBean) {
                // Concatenates every dictionary entry with a CRLF after each; for example, entries
                // "turn on light" and "open lamp" give "turn on light\r\nopen lamp\r\n", and an
                // empty entry list gives "".
                String phase ="";
                int size = SpeechPhraseBean.getDics().size();
                for (int i = 0; i < size; i++) {
                    phase = phase+ SpeechPhraseBean.getDics().get(i)+"\r\n";
                }
                holder.setText(R.id.speechPhaseItemText, phase);
                ImageView imageView = (ImageView) holder.getView(R.id.speechPhaseItemImage);
                // Glide loads the image asynchronously into the recycled ImageView, with its
                // request tied to the activity.
                Glide.with(mActivity).load(SpeechPhraseBean.getUrl()).into(imageView);
            }

            @Override
            public int getItemLayoutId(int position) {
                return R.layout.speech_phase_item;
            }
        };
        speechPhraseRecyclerView.setAdapter(adapter);
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @OnClick({R.id.cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel:
                // The listener is optional and is told before the dialog closes.
                if (mOnDialogListener != null) {
                    mOnDialogListener.cancel();
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Must be set before the cancel tap to receive the callback.
     */
    public void setDialogListener(OnDialogListener listener) {
        this.mOnDialogListener = listener;
    }

    /**
     * Within this dialog, cancel is called when the cancel view is tapped.
     */
    public interface OnDialogListener {
        void cancel();
        void sure(int position);
    }
}
