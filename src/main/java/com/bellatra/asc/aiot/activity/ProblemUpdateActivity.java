/*
 * Feedback screen with a required text field, a phone field and five image slots. Tapping a slot
 * opens the system image picker, using the slot number 1–5 as the request code. onActivityResult
 * turns the returned URI into a file path through FileUtils, and Glide loads it into the matching
 * slot. Submitting with feedback text closes the screen after 500 ms; empty text shows a toast
 * instead.
 */
package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.utils.FileUtils;
import com.bellatra.asc.aiot.utils.ToastUtil;

import java.io.File;

public class ProblemUpdateActivity extends BaseActivity{
    @BindView(R.id.problemFeedbackEt)
    EditText problemFeedbackEt;
    @BindView(R.id.phoneEt)
    EditText phoneEt;
    @BindView(R.id.imageView1)
    ImageView imageView1;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    @BindView(R.id.imageView3)
    ImageView imageView3;
    @BindView(R.id.imageView4)
    ImageView imageView4;
    @BindView(R.id.imageView5)
    ImageView imageView5;


    /**
     * Slot numbers double as request codes; onActivityResult accepts only codes below 6, and its
     * switch ignores anything that is not 1–5.
     */
    private static final int IMAGE_NUMBER_1 = 1;
    private static final int IMAGE_NUMBER_2 = 2;
    private static final int IMAGE_NUMBER_3 = 3;
    private static final int IMAGE_NUMBER_4 = 4;
    private static final int IMAGE_NUMBER_5 = 5;


    public static void enterProblemUpdateActivity(Activity activity) {
        Intent intent = new Intent(activity, ProblemUpdateActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem_update);
        ButterKnife.bind(this);
        initToolbar();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.idToolbar);
        setSupportActionBar(toolbar);
        TextView toolbarTitle = toolbar.findViewById(R.id.toolbarTitle);
        toolbarTitle.setText(getResources().getString(R.string.problemFeedback));
        toolbar.setNavigationIcon(R.mipmap.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Butter Knife sends all six views to this one handler, which branches on the view id.
     */
    @OnClick({R.id.submitTv, R.id.imageView1, R.id.imageView2,
            R.id.imageView3, R.id.imageView4, R.id.imageView5})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.submitTv:
                // isEmpty checks length only, so text of just spaces counts as filled in.
                if (TextUtils.isEmpty(problemFeedbackEt.getText().toString())) {
                    ToastUtil.shortToast(this, getResources().getString(R.string.problemFeedbackNoNull));
                } else {
                    // TODO: 提交反馈
                    new Handler().postDelayed(new Runnable(){
                        public void run() {
                            finish();
                        }
                    }, 500);
                }

                break;
            case R.id.imageView1:
                updateHeadPicture(IMAGE_NUMBER_1);
                break;
            case R.id.imageView2:
                updateHeadPicture(IMAGE_NUMBER_2);
                break;
            case R.id.imageView3:
                updateHeadPicture(IMAGE_NUMBER_3);
                break;
            case R.id.imageView4:
                updateHeadPicture(IMAGE_NUMBER_4);
                break;
            case R.id.imageView5:
                updateHeadPicture(IMAGE_NUMBER_5);
                break;
            default:
                break;
        }
    }

    /**
     * Forwards to readPicture; the slot number becomes the request code.
     */
    public void updateHeadPicture(int number) {
        readPicture(number);
    }

    private void readPicture(int number) {
        // ACTION_PICK over the external images collection returns the chosen image's content URI
        // in the result data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, number);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or missing data leaves the slot unchanged.
        if (resultCode == RESULT_OK && null != data && requestCode < 6) {
            Uri uri = data.getData();
            // Glide is given this resolved path string rather than the content URI.
            String filePath = FileUtils.getFileAbsolutePath(this, uri);
            File file = new File(filePath);
            switch (requestCode) {
                case IMAGE_NUMBER_1:
                    Glide.with(this).load(filePath).into(imageView1);
                    break;
                case IMAGE_NUMBER_2:
                    Glide.with(this).load(filePath).into(imageView2);
                    break;
                case IMAGE_NUMBER_3:
                    Glide.with(this).load(filePath).into(imageView3);
                    break;
                case IMAGE_NUMBER_4:
                    Glide.with(this).load(filePath).into(imageView4);
                    break;
                case IMAGE_NUMBER_5:
                    Glide.with(this).load(filePath).into(imageView5);
                    break;
            }

        }
    }
}
