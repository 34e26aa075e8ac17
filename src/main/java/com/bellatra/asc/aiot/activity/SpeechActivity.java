package com.bellatra.asc.aiot.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import com.bellatra.asc.aiot.base.BaseActivity;
import com.bellatra.asc.aiot.utils.ToastUtil;

/**
 * Voice control: runs the system's speech recognition and hands its results back to the screen that
 * opened it, which sends them as smart home commands (MainActivity.onActivityResult, request code 1).
 */
public class SpeechActivity extends BaseActivity {
    private static final int VOICE_RECOGNITION_REQUEST_CODE = 1;

    public static void enterSpeechActivityActivity(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SpeechActivity.class), VOICE_RECOGNITION_REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
        intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
        try {
            startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            ToastUtil.shortToast(this, "没有可用的语音识别");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        setResult(resultCode, data);
        finish();
    }
}
