/*
 * Routes account operations to per-call request objects, keeping the session state that ties the
 * calls together. Each public method builds a new request with a ResultCallback and starts it. OTP
 * flow: requestOtp creates a UUID, and only a successful reply promotes it to mUUID. registerUser,
 * deleteUser, confirmOtp, loginByOtp and updatePassword then send that value. Registration, the
 * code-based login, OTP login, password login and renewal all reply through mAccessTokenCallBack.
 * It copies the tokens into mUser, and the profile, picture and logout calls read the access token
 * back through getToken(). The two shared callbacks each hold only the caller callback that was
 * set most recently.
 */
package com.bellatra.loginmodule.LoginApi;

import com.bellatra.loginmodule.Interface.ErrorCode;
import com.bellatra.loginmodule.Interface.ResultCallback;
import com.bellatra.loginmodule.Interface.UserLoginInfo;
import com.bellatra.loginmodule.LoginApi.ServerAPI.AccessTokenCallBack;
import com.bellatra.loginmodule.LoginApi.ServerAPI.ConfirmOTP;
import com.bellatra.loginmodule.LoginApi.ServerAPI.DeleteUser;
import com.bellatra.loginmodule.LoginApi.ServerAPI.GetProfile;
import com.bellatra.loginmodule.LoginApi.ServerAPI.GetProfilePic;
import com.bellatra.loginmodule.LoginApi.ServerAPI.GetPublicProfile;
import com.bellatra.loginmodule.LoginApi.ServerAPI.GetTpvAaid;
import com.bellatra.loginmodule.LoginApi.ServerAPI.LoginByOTP;
import com.bellatra.loginmodule.LoginApi.ServerAPI.LoginByPassword;
import com.bellatra.loginmodule.LoginApi.ServerAPI.LoginUsingCBL;
import com.bellatra.loginmodule.LoginApi.ServerAPI.Logout;
import com.bellatra.loginmodule.LoginApi.ServerAPI.ModerationText;
import com.bellatra.loginmodule.LoginApi.ServerAPI.OTPCallBack;
import com.bellatra.loginmodule.LoginApi.ServerAPI.PairCBL;
import com.bellatra.loginmodule.LoginApi.ServerAPI.RegisterDirect;
import com.bellatra.loginmodule.LoginApi.ServerAPI.RegisterUser;
import com.bellatra.loginmodule.LoginApi.ServerAPI.RenewToken;
import com.bellatra.loginmodule.LoginApi.ServerAPI.RequestCBL;
import com.bellatra.loginmodule.LoginApi.ServerAPI.RequestOTP;
import com.bellatra.loginmodule.LoginApi.ServerAPI.UpdatePassword;
import com.bellatra.loginmodule.LoginApi.ServerAPI.UpdateProfile;
import com.bellatra.loginmodule.LoginApi.ServerAPI.UpdateProfilePIC;
import com.bellatra.loginmodule.LoginApi.ServerAPI.UserRegisterStatus;
import com.bellatra.loginmodule.Util.AppUtil;
import com.bellatra.loginmodule.Util.TLog;

import java.io.File;
import java.util.List;

public class UserManagement {
    private static final String TAG = UserManagement.class.getCanonicalName();

    /**
     * UUID of the last requestOtp whose reply succeeded. It is null until the first success.
     */
    private String mUUID;
    /**
     * Set by requestOtp before each send. It is reset to that request's own UUID when the reply
     * succeeds.
     */
    private String mTempUUID;

    /**
     * Shared by every requestOtp call. A newer call replaces mCB, so a reply to an earlier request
     * reaches the newer caller.
     */
    private final OTPCallBack mOTPCALLBack = new OTPCallBack() {
        private ResultCallback mCB;

        @Override
        public void onFail(final ErrorCode errorcode) {
            // mCB is null until setCallBack runs, and in that case the outcome is dropped.
            if (mCB != null) {
                mCB.onFail(errorcode);
            }
        }

        @Override
        public void onSuccess(final Object result) {
            // Promote before notifying, so a caller that reacts with confirmOtp or loginByOtp
            // already sends the new UUID. mTempUUID holds the UUID of the request that answered,
            // so each request promotes its own UUID. A failed send leaves the previous
            // mUUID.
            mUUID = mTempUUID;
            if (mCB != null) {
                mCB.onSuccess(result);
            }
        }

        @Override
        public void setCallBack(ResultCallback callback) {
            mCB = callback;
        }
    };

    /**
     * Shared by registerUser, loginUsingCBL, loginByOtp, loginByPassword and reNewToken. Each of
     * them sets its caller's callback here before sending.
     */
    @SuppressWarnings("FieldCanBeLocal")
    private final AccessTokenCallBack mAccessTokenCallBack = new AccessTokenCallBack() {
        private ResultCallback mCB;

        @Override
        public void onFail(final ErrorCode errorcode) {
            if (mCB != null) {
                mCB.onFail(errorcode);
            }
        }

        @Override
        public void onSuccess(final Object result) {
            // The reply must be a UserLoginInfo; any other type throws ClassCastException here.
            UserLoginInfo info = (UserLoginInfo)result;
            // setMobileNumber ignores null, so a reply without a number keeps the previous one.
            mUser.setMobileNumber(info.getUserNumber());
            mUser.setAccessToken(info.getAccessToken());
            mUser.setRefreshToken(info.getRefreshToken());
            // If the lifetime is null or not numeric, parseLong throws after the number and tokens
            // are already stored, and the caller is not notified.
            Long expiredTime = Long.parseLong(info.getExpiredTime());
            final long curSeconds = System.currentTimeMillis() / 1000L;
            // The reply gives a lifetime in seconds, and this converts it to an absolute time. For
            // example, a lifetime of 3600 with the clock at 1000 s stores 4600.
            expiredTime += curSeconds;
            mUser.setTpvaaId(info.getTpvaaId());
            mUser.setTimeToExpire(expiredTime.toString());

            if (mCB != null) {
                // The caller gets the relative lifetime from the reply, not the absolute value
                // kept in mUser. The number, tokens and TpvaaId come from mUser after the update.
                UserLoginInfo userInfo =
                    new UserLoginInfo(mUser.getMobileNumber(), mUser.getAccessToken(), mUser.getRefreshToken(),
                        info.getExpiredTime(), mUser.getTpvaaId());
                userInfo.setPasswordLivingTime(info.getPasswordLivingTime());
                userInfo.setWeakPassword(info.isWeakPassword());

                mCB.onSuccess(userInfo);
            }
        }

        @Override
        public void setCallBack(final ResultCallback callback) {
            mCB = callback;
        }
    };

    /**
     * Declared after the callbacks, but they only read it when a reply arrives, which is after
     * construction has finished.
     */
    @SuppressWarnings("SpellCheckingInspection")
    private final UserInfo mUser = new UserInfo();

    public void registerUser(String mobileNumber, String password, String otp, String userName,
        ResultCallback cb) {
        TLog.d(TAG, "registerUser: mobileNumber = " + mobileNumber + ", userName = " + userName);

        RegisterUser registerUser = new RegisterUser(mAccessTokenCallBack);
        // Registers cb as the recipient of the reply before the request is sent.
        mAccessTokenCallBack.setCallBack(cb);
        // Sends mUUID from the last successful requestOtp, which is null if none has succeeded
        // yet.
        registerUser.registerUser(mobileNumber, mUUID, otp, password, userName);
    }

    public void deleteUser(String mobileNumber, String otp, ResultCallback cb) {
        TLog.d(TAG, "DeleteUser: mobileNumber = " + mobileNumber);
        // cb goes straight to the request, so the reply changes no session state.
        DeleteUser deleteUser = new DeleteUser(cb);
        deleteUser.deleteUser(mobileNumber, mUUID, otp);
    }

    public void requestOtp(String mobileNumber, ResultCallback cb) {
        // A fresh UUID for each request. mUUID keeps its old value until this request succeeds.
        mTempUUID = AppUtil.generateUUID();
        TLog.d(TAG, "requestOtp: mobileNumber = " + mobileNumber + ",uuid = " + mTempUUID);

        // Captures this request's UUID. If A sends u1 and then B sends u2, A's success first
        // resets mTempUUID to u1, so mUUID becomes u1 rather than u2.
        final String uuid = mTempUUID;
        RequestOTP requestOTP = new RequestOTP(new OTPCallBack() {
            @Override
            public void onFail(final ErrorCode errorcode) {
                mOTPCALLBack.onFail(errorcode);
            }

            @Override
            public void onSuccess(final Object result) {
                mTempUUID = uuid;
                mOTPCALLBack.onSuccess(result);
            }

            @Override
            public void setCallBack(ResultCallback callback) {
                mOTPCALLBack.setCallBack(callback);
            }
        });
        // Set after the wrapper is built and before the send.
        mOTPCALLBack.setCallBack(cb);
        requestOTP.requestOTP(mobileNumber, AppUtil.getTimeStamp(), mTempUUID);
    }

    public void requestCBL(ResultCallback cb) {
        TLog.d(TAG, "requestCBL()");
        RequestCBL requestCBL = new RequestCBL(cb);
        requestCBL.requestCBL();
    }

    public void userRegisterStatus(String mobileNumber, ResultCallback cb) {
        TLog.d(TAG, "requestCBL()");
        UserRegisterStatus userRegisterStatus = new UserRegisterStatus(cb);
        userRegisterStatus.userRegisterStatus(mobileNumber);
    }

    /**
     * Uses the access token passed in, not the one stored in mUser.
     */
    public void pairCBL(String userCode, String accessToken, ResultCallback cb) {
        TLog.d(TAG, "pairCBL(), userCode : " + userCode);
        PairCBL pairCBL = new PairCBL(cb);
        pairCBL.pairCBL(userCode, accessToken);
    }

    public void loginUsingCBL(String userCodeToken, ResultCallback cb) {
        TLog.d(TAG, "loginUsingCBL(), userCode : " + userCodeToken);
        // A successful reply stores the new tokens in mUser through the shared callback.
        LoginUsingCBL loginUsingCBL = new LoginUsingCBL(mAccessTokenCallBack);
        mAccessTokenCallBack.setCallBack(cb);
        loginUsingCBL.loginUsingCBL(userCodeToken);
    }

    public void confirmOtp(String otp, ResultCallback cb) {
        TLog.d(TAG, "confirmOtp: UUID = " + mUUID);
        ConfirmOTP confirmOTP = new ConfirmOTP(cb);
        // Sends the stored access token, which is null before any login.
        confirmOTP.confirmOTP(mUUID, otp, mUser.getAccessToken());
    }

    public void loginByOtp(String mobileNumber, String otp, ResultCallback cb) {
        TLog.d(TAG, "loginByOtp: mobileNumber = " + mobileNumber + ", UUID = " + mUUID);

        LoginByOTP loginByOTP = new LoginByOTP(mAccessTokenCallBack);
        mAccessTokenCallBack.setCallBack(cb);
        // Pairs the mUUID promoted by requestOtp with the entered code.
        loginByOTP.loginByOTP(mobileNumber, mUUID, otp);
    }

    public void loginByPassword(String mobileNumber, String password, ResultCallback cb) {
        TLog.d(TAG, "loginByPassword: mobileNumber = " + mobileNumber);

        LoginByPassword loginByPassword = new LoginByPassword(mAccessTokenCallBack);
        mAccessTokenCallBack.setCallBack(cb);
        // Needs no OTP or UUID. A success replaces the stored tokens.
        loginByPassword.loginByPassword(mobileNumber, password);
    }

    public void updatePassword(String mobileNumber, String password, String otp, ResultCallback cb) {
        TLog.d(TAG, "updatePassword()");

        UpdatePassword updatePassword = new UpdatePassword(cb);
        // Uses mUUID, so a successful requestOtp must come first.
        updatePassword.updatePassword(mobileNumber, password, mUUID, otp);
    }

    public void getProfile(String mobileNumber, String token, ResultCallback cb) {
        TLog.d(TAG, "getProfile()");
        GetProfile getProfile = new GetProfile(cb);
        // The request carries the stored access token from getToken().
        getProfile.getProfile(mobileNumber, getToken());
    }

    public void updateProfile(String nickName, ResultCallback cb) {
        TLog.d(TAG, "getProfile: userName = " + nickName);
        UpdateProfile updateProfile = new UpdateProfile(cb);
        // The token comes from mUser and is null before login or after logout.
        updateProfile.updateProfile(nickName, getToken());
    }

    public void updateProfilePic(File file, ResultCallback cb) {
        TLog.d(TAG, "getProfile: userName = " + file.getPath());
        UpdateProfilePIC updateProfilePIC = new UpdateProfilePIC(cb);
        updateProfilePIC.updateProfilePIC(file, getToken());
    }

    public void logout(ResultCallback cb) {
        TLog.d(TAG, "logout().");
        Logout logout = new Logout(cb);
        // The stored token is sent before clearing, because clearing first would send null. mUser
        // is cleared whatever the reply is, and mUUID is kept.
        logout.logout(getToken());
        mUser.clearUserInfo();
    }

    public void getProfilePic(String mobileNumber, String path, ResultCallback cb) {
        TLog.d(TAG, "getProfilePic: mobileNumber = " + mobileNumber + ", to path:" + path);
        GetProfilePic getProfilePic = new GetProfilePic(cb);
        // path is handed to the request together with the number and the stored token.
        getProfilePic.getProfilePic(mobileNumber, getToken(), path);
    }

    public void reNewToken(final UserLoginInfo info, ResultCallback cb) {
        TLog.d(TAG, "reNewToken: mobileNumber =" + mUser.getMobileNumber());

        RenewToken renewToken = new RenewToken(mAccessTokenCallBack);
        mAccessTokenCallBack.setCallBack(cb);
        // Sends the tokens in info, not the ones in mUser. The new tokens reach mUser when the
        // reply succeeds.
        renewToken.renewToken(info.getUserNumber(), info.getAccessToken(), info.getRefreshToken());
        // Runs after the request is issued. A null number in info leaves the stored number
        // unchanged.
        mUser.setMobileNumber(info.getUserNumber());
    }

    public String getToken() {
        // Null before any successful login and after logout.
        return mUser.getAccessToken();
    }

    public String getNumber() {
        return mUser.getMobileNumber();
    }

    public void setUserLoginInfo(UserLoginInfo info) {
        // Copies only the access token; the number, refresh token and expiry in mUser are
        // unchanged.
        mUser.setAccessToken(info.getAccessToken());
    }

    public void getPublicProfile(List<String> mobileNumbers, ResultCallback cb) {
        TLog.d(TAG, "getPublicProfile: mobileNumber = " + mobileNumbers);
        GetPublicProfile getPublicProfile = new GetPublicProfile(cb);
        // Sends the whole list in one request with the stored token.
        getPublicProfile.getPublicProfile(mobileNumbers, getToken());
    }

    public void getTpvAaid(String mobileNumber, String appId, ResultCallback cb) {
        TLog.d(TAG, "getTpvAaid: mobileNumber = " + mobileNumber + ", UUID = " + mUUID);

        GetTpvAaid getTpvAaid = new GetTpvAaid(cb);
        // Only the number and appId are sent; mUUID is logged but not used.
        getTpvAaid.getTpvAaid(mobileNumber, appId);
    }

    public void moderationText(String eventType, String moderationText, ResultCallback cb) {
        TLog.d(TAG, "moderationText: eventType = " + eventType + ",text = " + moderationText);

        ModerationText moderation = new ModerationText(cb);

        // Neither a token nor mUUID is sent.
        moderation.moderationText(eventType, moderationText);
    }

    public void registerDirect(String mobileNumber, String userName, String password, ResultCallback cb) {
        TLog.d(TAG, "moderationText(): mobileNumber = " + mobileNumber + " , username = " + userName);
        RegisterDirect registerDirect = new RegisterDirect(cb);
        // cb is passed straight to the request, so a reply does not update mUser.
        registerDirect.registerDirect(mobileNumber, userName, password);
    }
}
