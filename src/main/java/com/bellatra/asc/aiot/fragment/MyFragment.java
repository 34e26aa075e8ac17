/*
 * Shows the signed-in user's nickname and head picture on the personal page, shows a red dot when
 * the newest message's id differs from the stored one, and opens the related activities on taps.
 * Each resume refreshes the cached user from the login profile and the SDK, checks messages when
 * that setting is on, and logs a SHA-256 digest of the app signature. initData reads only the
 * USER_INFO object in shared preferences, so both the refresh and the UPDATE_USER_DATA event end
 * by calling it again. EventBus registration is tied to the view: it is added in initView and
 * removed in onDestroyView.
 */
package com.bellatra.asc.aiot.fragment;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.selvivik.eventlogger.EventLogger;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.activity.MessageCenterActivity;
import com.bellatra.asc.aiot.activity.ProblemUpdateActivity;
import com.bellatra.asc.aiot.activity.SettingActivity;
import com.bellatra.asc.aiot.activity.ThirdPartyServicesActivity;
import com.bellatra.asc.aiot.activity.family.FamilyManageActivity;
import com.bellatra.asc.aiot.activity.userinfo.AccountActivity;
import com.bellatra.asc.aiot.base.BaseFragment;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.modle.event.MessageEvent;
import com.bellatra.asc.aiot.utils.NotificationHelper;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.utils.log.TLog;
import com.bellatra.asc.aiot.utils.log.TpvLog;
import com.bellatra.loginmodule.Interface.ErrorCode;
import com.bellatra.loginmodule.Interface.Profile;
import com.bellatra.loginmodule.Interface.ResultCallback;
import com.bellatra.loginmodule.LoginModule;

import java.security.MessageDigest;
import java.util.List;

import org.telvofen.tpvaiotsdk.sdk.api.data.MessageBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.message.IAIoTMessage;
import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MyFragment extends BaseFragment {

    private static final String TAG = "MyFragment";
    /**
     * Filled by MyFragment_ViewBinding and set back to null on unbind, which is how late callbacks
     * detect a destroyed view.
     */
    @BindView(R.id.nicknameTv)
    TextView nicknameTv;
    @BindView(R.id.imageIv)
    ImageView imageIv;
    @BindView(R.id.redDot)
    TextView redDot;

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_my;
    }

    @Override
    public void initView(View view) {
        // Registering here pairs with the unregister in onDestroyView, so each view instance holds
        // one registration.
        EventBus.getDefault().register(this);
        initData();
    }

    private void initUserInfo() {
        // Merges the nickname from the login profile and the head picture from the SDK into the
        // cached user. It then redraws on the UI thread. Neither failure callback does anything,
        // so the cache is left unchanged, as it is when no user has been cached yet.
        LoginModule.getInstance().getProfile(new ResultCallback() {
            @Override
            public void onSuccess(Object profile) {
                // Reassigning the Object parameter does not change its static type, so the call
                // below still needs its own cast.
                profile = (Profile) profile;
                User localUser = SharedPreferencesUtils.getObjectParam(mActivity, "USER_INFO", User.class);
                if (localUser == null) {
                    return;
                }
                localUser.setNickName(((Profile) profile).getNickName());

                SmartHomeSDK.updateUserInfo(new IAIoTUser.IResultCallback() {
                    @Override
                    public void onSuccess() {
                        User user = SmartHomeSDK.getUser();
                        // A null picture from the SDK leaves the cached one as it was, while on
                        // this path the nickname is always replaced.
                        if (user.getHeadPic() != null) {
                            localUser.setHeadPic(user.getHeadPic());
                        }
                        SharedPreferencesUtils.setObjectParam(mActivity, "USER_INFO", localUser);
                        // initData touches views, so it is posted to the UI thread from inside
                        // this SDK callback.
                        mActivity.runOnUiThread(() -> initData());
                    }

                    @Override
                    public void onError(String s, String s1) {
                    }
                });

            }

            @Override
            public void onFail(ErrorCode errorCode) {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag defaults to false, so the message check is skipped until ENABLE_MESSAGE has
        // been stored as true.
        boolean enableMessage = SharedPreferencesUtils.getBooleanParam(mActivity, "ENABLE_MESSAGE", false);
        TLog.d(TAG, " enableMessage = " + enableMessage);
        initUserInfo();
        if(enableMessage){
            checkNewMessage();
        }
        getHashKey(getActivity());
    }

    private String getHashKey(Context context) {
        StringBuilder builder = new StringBuilder();
        try {
            // Only the first signature is hashed; a lookup or digest failure, or an empty
            // signature array, lands in the catch, after which the method returns the text built
            // so far.
            Signature[] signatures = context.getPackageManager().getPackageInfo(context.getApplicationContext().getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            digest.update(signatures[0].toByteArray());
            byte[] hashKey = digest.digest();
            for(byte b : hashKey) {
                // Masking with 0xFF turns a negative byte into 0..255, e.g. -1 becomes 255 and
                // prints as ff; without the mask toHexString would print ffffffff.
                int value = b & 0xFF;
                String hex = Integer.toHexString(value);
                // Single-digit values get a leading zero so each byte takes two characters, e.g.
                // 10 prints as 0a, and the 32-byte digest gives 64 hex digits.
                if(hex.length() == 1){
                    builder.append('0');
                }
                builder.append(hex);
            }
            Log.d("MyApp", " SignatureHashcode : " + builder.toString());
        } catch (Exception e) {
            Log.d("SHA exception", e.getLocalizedMessage());
        }
        return builder.toString();
    }

    private void checkNewMessage(){
        // -1 is the default when no count is stored; it matches no list size, so any non-empty
        // list then passes the count check.
        int oldMsgNumber = SharedPreferencesUtils.getIntParam(getContext(), "MESSAGE_NUMBER", -1);
        TLog.d(TAG, " oldMsgNumber = " + oldMsgNumber);

        SmartHomeSDK.getMessageList(new IAIoTMessage.IDataCallback<List<MessageBean>>() {
            @Override
            public void onSuccess(List<MessageBean> result) {
                //查询消息
                TpvLog.controlLog(TAG, "getMessageList", EventLogger.SmartHomeControl.Result.SUCCESS.ordinal());

                TLog.d(TAG, " redDot = " + redDot);

                // The callback can arrive after the view is unbound or the fragment is detached,
                // so redDot and the context are checked first.
                if (redDot != null && getContext() != null) {
                        TLog.d(TAG, " oldMsgNumber = " + oldMsgNumber + ", result.size() " + result.size());
                    // The newest entry is examined when the list has exactly 200 entries, or when
                    // it is non-empty and its size differs from the stored count; e.g. stored 3
                    // with 5 received passes, while stored 5 with 5 received hides the dot. An
                    // empty list always fails this test, so get(0) is never reached on it.
                    if(result.size() == 200 ||  !(oldMsgNumber == result.size() || result.size() <= 0)){
                        if (result.get(0) != null) {
                            TLog.d(TAG, " oldMsgNumber = " + oldMsgNumber + ", result.size() " + result.size());
                            String title = result.get(0).getMsgTypeContent();
                            String content = result.get(0).getMsgContent();
                            // The red dot and a system notification appear only when the first
                            // message's id differs from the stored MESSAGE_NUMBER_ID; a matching
                            // id hides the dot.
                            if (!TextUtils.equals(result.get(0).getId(), SharedPreferencesUtils.getStringParam(getContext(), "MESSAGE_NUMBER_ID", "1"))) {
                                NotificationHelper.show(mActivity, title, content);
                                redDot.setVisibility(View.VISIBLE);
                            } else {
                                redDot.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            redDot.setVisibility(View.INVISIBLE);
                        }
                    }else{
                        redDot.setVisibility(View.INVISIBLE);
                    }
                }
                TLog.d(TAG, " getMessageList redDot =  " + redDot + " , oldMsgNumber = " + oldMsgNumber
                        + " , result.size() = " + result.size());

            }

            @Override
            public void onError(String code, String message) {
                TpvLog.controlLog("", "getMessageList", EventLogger.SmartHomeControl.Result.FAILURE.ordinal());
                TLog.d(TAG, " error Message =  " + message);

            }
        });

    }

    private void initData() {
        // Runs late after the profile update and the delayed reload; once the view is destroyed
        // there is nothing to show.
        if (nicknameTv == null) {
            return;
        }
        if(mActivity == null){
            mActivity = getActivity();
        }
        // A missing USER_INFO object leaves both views as they were.
        User user = SharedPreferencesUtils.getObjectParam(mActivity, "USER_INFO", User.class);
        if (user != null) {
            if (!TextUtils.isEmpty(user.getNickName()))
                nicknameTv.setText(user.getNickName());
            // Both branches end on the bundled head image when there is no picture URL or its load
            // fails, and the placeholder shows that image while loading.
            if(!TextUtils.isEmpty(user.getHeadPic())) {
                RequestBuilder<Drawable> requestBuilder = Glide.with(mActivity).load(user.getHeadPic()).error(R.mipmap.head);
                requestBuilder.placeholder(R.mipmap.head).into(imageIv);
            }else{
                RequestBuilder<Drawable> requestBuilder = Glide.with(mActivity).load(R.mipmap.head).error(R.mipmap.head);
                requestBuilder.placeholder(R.mipmap.head).into(imageIv);
            }
        }
    }

    @OnClick({R.id.familyManageLinearLayout, R.id.settingLinearLayout, R.id.messageCenterLinearLayout,
            R.id.accountLinearLayout, R.id.feedbackLinearLayout, R.id.nicknameTv, R.id.thirdPartyServicesLinearLayout})
    public void onClick(View view) {
        // Ids without a case, such as nicknameTv, fall through to default and do nothing.
        switch (view.getId()) {
            case R.id.settingLinearLayout:
                SettingActivity.enterSettingActivity(mActivity);
                break;
            case R.id.messageCenterLinearLayout:
                // Opening the message center hides the red dot at once, until the next resume
                // checks again.
                redDot.setVisibility(View.INVISIBLE);
                MessageCenterActivity.enterMessageCenterActivity(mActivity);
                break;
            case R.id.familyManageLinearLayout:
                if (mActivity != null)
                    FamilyManageActivity.enterFamilyManageActivity(mActivity);
                break;
            case R.id.accountLinearLayout:
                if (mActivity != null)
                    AccountActivity.enterAccountActivity(mActivity);
                break;
            case R.id.feedbackLinearLayout:
                if (mActivity != null)
                    ProblemUpdateActivity.enterProblemUpdateActivity(mActivity);
                break;
            case R.id.thirdPartyServicesLinearLayout:
                if (mActivity != null)
                    ThirdPartyServicesActivity.enterThirdPartyServicesActivity(mActivity);
                break;
            default:
                break;
        }
    }

    @Subscribe
    public void onEventMainThread(MessageEvent messageEvent) {
        switch (messageEvent.getEventType()) {
            case "UPDATE_USER_DATA":
                // The first call updates at once; the delayed one repeats it after 2000 ms and
                // returns early if the view has been destroyed in between.
                initData();
                // Reload the user data once more after a delay
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        initData();
                    }
                }, 2000);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unregistering no new events reach initData, and unbind nulls nicknameTv so that
        // pending delayed calls return early.
        EventBus.getDefault().unregister(this);
        if (mUnbinder != null)
            mUnbinder.unbind();
    }
}
