// Stand-in for the cloud SDK (not served): the account service, working on the in-memory cloud.
// Accounts are kept by e-mail, phone number, uid or user name; verification codes are printed to the
// log. Third-party sign-in (QQ, WeChat, other providers) is not rebuilt and answers an error.
package com.calverex.smart.home.sdk;

import com.calverex.smart.android.user.api.IBooleanCallback;
import com.calverex.smart.android.user.api.ICheckAccountCallback;
import com.calverex.smart.android.user.api.IGetQRCodeTokenCallback;
import com.calverex.smart.android.user.api.IGetQRDeviceInfoCallBack;
import com.calverex.smart.android.user.api.ILoginCallback;
import com.calverex.smart.android.user.api.ILogoutCallback;
import com.calverex.smart.android.user.api.IReNickNameCallback;
import com.calverex.smart.android.user.api.IRegisterCallback;
import com.calverex.smart.android.user.api.IResetPasswordCallback;
import com.calverex.smart.android.user.api.IUidLoginCallback;
import com.calverex.smart.android.user.api.IValidateCallback;
import com.calverex.smart.android.user.api.IWhiteListCallback;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.android.user.bean.WhiteList;
import com.calverex.smart.home.sdk.bean.HomeBean;
import com.calverex.smart.sdk.api.IResultCallback;
import com.calverex.smart.sdk.enums.TempUnitEnum;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public class ThingUserService {
    static final String ERR_NOT_LOGIN = "USER_SESSION_LOSS";
    static final String ERR_PASSWORD = "USER_PASSWD_WRONG";
    static final String ERR_NO_USER = "USER_NOT_EXISTS";
    static final String ERR_EXISTS = "USER_NAME_IS_EXIST";
    static final String ERR_CODE = "IS_EXPIRED_CODE";
    static final String ERR_THIRD = "THIRD_LOGIN_UNAVAILABLE";

    private final Cloud cloud = Cloud.get();

    public User getUser() {
        return cloud.user();
    }

    public boolean isLogin() {
        return cloud.current != null;
    }

    public boolean checkVersionUpgrade() {
        return false;
    }

    public void onDestroy() {
    }

    private Cloud.Account newAccount(String countryCode, String account, String password) {
        Cloud.Account a = new Cloud.Account();
        a.user = new User();
        a.user.setUid(UUID.randomUUID().toString().replace("-", ""));
        a.user.setSid(UUID.randomUUID().toString());
        a.user.setUsername(account);
        a.user.setPhoneCode(countryCode);
        a.user.setNickName(account);
        a.user.setTimezoneId(java.util.TimeZone.getDefault().getID());
        a.user.setTempUnit(1);
        a.password = password;
        cloud.accounts.put(account, a);
        return a;
    }

    private void login(String account, String password, ILoginCallback callback) {
        Cloud.Account a = cloud.accounts.get(account);
        if (a == null) {
            callback.onError(ERR_NO_USER, "account does not exist");
        } else if (password == null || !password.equals(a.password)) {
            callback.onError(ERR_PASSWORD, "wrong password");
        } else {
            cloud.current = a;
            callback.onSuccess(a.user);
        }
    }

    private void register(String countryCode, String account, String password, String code,
                          boolean email, IRegisterCallback callback) {
        if (cloud.accounts.containsKey(account)) {
            callback.onError(ERR_EXISTS, "account already exists");
        } else if (!cloud.checkCode(account, code)) {
            callback.onError(ERR_CODE, "wrong verification code");
        } else {
            Cloud.Account a = newAccount(countryCode, account, password);
            if (email) {
                a.user.setEmail(account);
            } else {
                a.user.setMobile(account);
            }
            cloud.codes.remove(account);
            cloud.current = a;
            callback.onSuccess(a.user);
        }
    }

    public void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback) {
        login(email, password, callback);
    }

    public void loginWithPhonePassword(String countryCode, String phone, String password, ILoginCallback callback) {
        login(phone, password, callback);
    }

    public void loginWithPhone(String countryCode, String phone, String code, ILoginCallback callback) {
        Cloud.Account a = cloud.accounts.get(phone);
        if (a == null) {
            callback.onError(ERR_NO_USER, "account does not exist");
        } else if (!cloud.checkCode(phone, code)) {
            callback.onError(ERR_CODE, "wrong verification code");
        } else {
            cloud.codes.remove(phone);
            cloud.current = a;
            callback.onSuccess(a.user);
        }
    }

    public void loginWithUid(String uid, String countryCode, String password, ILoginCallback callback) {
        login(uid, password, callback);
    }

    public void loginOrRegisterWithUid(String uid, String countryCode, String password, ILoginCallback callback) {
        if (!cloud.accounts.containsKey(uid)) {
            newAccount(countryCode, uid, password);
        }
        login(uid, password, callback);
    }

    public void loginOrRegisterWithUid(String uid, String countryCode, String password, boolean createHome,
                                       IUidLoginCallback callback) {
        boolean created = !cloud.accounts.containsKey(uid);
        if (created) {
            newAccount(countryCode, uid, password);
        }
        login(uid, password, new ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                long homeId = 0;
                if (created && createHome) {
                    HomeBean home = ThingHomeSdk.getHomeManagerInstance().newHome(user.getNickName(), 0, 0, "",
                            new ArrayList<>());
                    homeId = home.getHomeId();
                }
                callback.onSuccess(user, homeId);
                if (homeId != 0) {
                    ThingHomeSdk.getHomeManagerInstance().homeAdded(homeId);
                }
            }

            @Override
            public void onError(String code, String error) {
                callback.onError(code, error);
            }
        });
    }

    public void registerAccountWithUid(String uid, String countryCode, String password, IRegisterCallback callback) {
        if (cloud.accounts.containsKey(uid)) {
            callback.onError(ERR_EXISTS, "account already exists");
            return;
        }
        Cloud.Account a = newAccount(countryCode, uid, password);
        cloud.current = a;
        callback.onSuccess(a.user);
    }

    public void registerAccountWithEmail(String countryCode, String email, String password, String code,
                                         IRegisterCallback callback) {
        register(countryCode, email, password, code, true, callback);
    }

    public void registerAccountWithPhone(String countryCode, String phone, String password, String code,
                                         IRegisterCallback callback) {
        register(countryCode, phone, password, code, false, callback);
    }

    public void registerWithUserName(String countryCode, String userName, String region, String password,
                                     String code, IRegisterCallback callback) {
        register(countryCode, userName, password, code, userName.contains("@"), callback);
    }

    public void loginByQQ(String code, String email, String countryCode, ILoginCallback callback) {
        callback.onError(ERR_THIRD, "QQ sign-in is not available");
    }

    public void loginByWechat(String code, String countryCode, ILoginCallback callback) {
        callback.onError(ERR_THIRD, "WeChat sign-in is not available");
    }

    public void thirdLogin(String code, String token, String countryCode, String type, ILoginCallback callback) {
        callback.onError(ERR_THIRD, "third-party sign-in is not available");
    }

    public void loginWithTicket(String ticket, ILoginCallback callback) {
        ticketGetUserInfo(ticket, callback);
    }

    public void ticketGetUserInfo(String ticket, ILoginCallback callback) {
        for (Cloud.Account a : cloud.accounts.values()) {
            if (a.user.getSid().equals(ticket)) {
                cloud.current = a;
                callback.onSuccess(a.user);
                return;
            }
        }
        callback.onError(ERR_NOT_LOGIN, "unknown ticket");
    }

    public void switchUserRegion(String region, ILoginCallback callback) {
        if (cloud.current == null) {
            callback.onError(ERR_NOT_LOGIN, "not signed in");
        } else {
            callback.onSuccess(cloud.current.user);
        }
    }

    public void getQRCodeToken(String countryCode, IGetQRCodeTokenCallback callback) {
        String token = UUID.randomUUID().toString();
        cloud.qrTokens.put(token, "");
        callback.onSuccess(token);
    }

    /** The signed-in user confirms a QR login token; QRCodeLogin then signs in as that user. */
    public void QRcodeAuth(String token, long homeId, String region, IBooleanCallback callback) {
        if (cloud.current == null) {
            callback.onError(ERR_NOT_LOGIN, "not signed in");
        } else if (!cloud.qrTokens.containsKey(token)) {
            callback.onError("QR_TOKEN_INVALID", "unknown token");
        } else {
            cloud.qrTokens.put(token, cloud.current.user.getUsername());
            callback.onSuccess();
        }
    }

    public void QRCodeLogin(String token, String countryCode, ILoginCallback callback) {
        String account = cloud.qrTokens.get(token);
        Cloud.Account a = account == null ? null : cloud.accounts.get(account);
        if (a == null) {
            callback.onError("QR_TOKEN_INVALID", "token not confirmed");
        } else {
            cloud.qrTokens.remove(token);
            cloud.current = a;
            callback.onSuccess(a.user);
        }
    }

    public void getQRDeviceAppInfo(String region, String token, IGetQRDeviceInfoCallBack callback) {
        callback.onError("QR_TOKEN_INVALID", "no device app for this token");
    }

    public void touristRegisterAndLogin(String countryCode, String nickName, IRegisterCallback callback) {
        Cloud.Account a = newAccount(countryCode, "tourist" + cloud.newId(), null);
        a.user.setNickName(nickName);
        a.user.setUserType(1);
        cloud.current = a;
        callback.onSuccess(a.user);
    }

    public void touristBindWithUserName(String userName, String nickName, String password, String ticket,
                                        IBooleanCallback callback) {
        Cloud.Account a = cloud.current;
        if (a == null) {
            callback.onError(ERR_NOT_LOGIN, "not signed in");
        } else if (cloud.accounts.containsKey(userName)) {
            callback.onError(ERR_EXISTS, "account already exists");
        } else {
            cloud.accounts.remove(a.user.getUsername());
            a.user.setUsername(userName);
            a.user.setNickName(nickName);
            a.user.setUserType(0);
            a.password = password;
            cloud.accounts.put(userName, a);
            callback.onSuccess();
        }
    }

    public void touristLogOut(ILogoutCallback callback) {
        logout(callback);
    }

    public void logout(ILogoutCallback callback) {
        if (cloud.current == null) {
            callback.onError(ERR_NOT_LOGIN, "not signed in");
            return;
        }
        cloud.current = null;
        callback.onSuccess();
    }

    public void cancelAccount(IResultCallback callback) {
        if (cloud.current == null) {
            callback.onError(ERR_NOT_LOGIN, "not signed in");
            return;
        }
        Cloud.Account gone = cloud.current;
        cloud.accounts.values().removeIf(a -> a == gone);
        cloud.current = null;
        callback.onSuccess();
    }

    public void getValidateCode(String countryCode, String phone, IValidateCallback callback) {
        cloud.newCode(phone);
        callback.onSuccess();
    }

    public void getEmailValidateCode(String countryCode, String email, IValidateCallback callback) {
        cloud.newCode(email);
        callback.onSuccess();
    }

    public void getRegisterEmailValidateCode(String countryCode, String email, IResultCallback callback) {
        cloud.newCode(email);
        callback.onSuccess();
    }

    public void sendBindVerifyCode(String countryCode, String phone, IResultCallback callback) {
        cloud.newCode(phone);
        callback.onSuccess();
    }

    public void sendBindVerifyCodeWithEmail(String countryCode, String email, IResultCallback callback) {
        cloud.newCode(email);
        callback.onSuccess();
    }

    public void bindMobileSendCodeForVas(String countryCode, String phone, IResultCallback callback) {
        cloud.newCode(phone);
        callback.onSuccess();
    }

    public void sendVerifyCodeWithUserName(String countryCode, String userName, String region, int type,
                                           IResultCallback callback) {
        cloud.newCode(userName);
        callback.onSuccess();
    }

    public void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type,
                                      IResultCallback callback) {
        if (cloud.checkCode(userName, code)) {
            callback.onSuccess();
        } else {
            callback.onError(ERR_CODE, "wrong verification code");
        }
    }

    public void checkPhoneCode(String countryCode, String phone, String code, ICheckAccountCallback callback) {
        if (cloud.checkCode(phone, code)) {
            callback.onSuccess();
        } else {
            callback.onError(ERR_CODE, "wrong verification code");
        }
    }

    public void checkEmailPassword(String password, ICheckAccountCallback callback) {
        if (cloud.current != null && password != null && password.equals(cloud.current.password)) {
            callback.onSuccess();
        } else {
            callback.onError(ERR_PASSWORD, "wrong password");
        }
    }

    public void bindEmail(String countryCode, String email, String password, String code, IResultCallback callback) {
        if (cloud.current == null) {
            callback.onError(ERR_NOT_LOGIN, "not signed in");
        } else if (!cloud.checkCode(email, code)) {
            callback.onError(ERR_CODE, "wrong verification code");
        } else {
            cloud.current.user.setEmail(email);
            cloud.accounts.put(email, cloud.current);
            callback.onSuccess();
        }
    }

    public void bindMobile(String countryCode, String phone, String code, IResultCallback callback) {
        if (cloud.current == null) {
            callback.onError(ERR_NOT_LOGIN, "not signed in");
        } else if (!cloud.checkCode(phone, code)) {
            callback.onError(ERR_CODE, "wrong verification code");
        } else {
            cloud.codes.remove(phone);
            cloud.current.user.setMobile(phone);
            cloud.accounts.put(phone, cloud.current);
            callback.onSuccess();
        }
    }

    private void resetPassword(String account, String newPassword, String code, IResetPasswordCallback callback) {
        Cloud.Account a = cloud.accounts.get(account);
        if (a == null) {
            callback.onError(ERR_NO_USER, "account does not exist");
        } else if (!cloud.checkCode(account, code)) {
            callback.onError(ERR_CODE, "wrong verification code");
        } else {
            cloud.codes.remove(account);
            a.password = newPassword;
            callback.onSuccess();
        }
    }

    public void resetEmailPassword(String countryCode, String email, String newPassword, String code,
                                   IResetPasswordCallback callback) {
        resetPassword(email, newPassword, code, callback);
    }

    public void resetPhonePassword(String countryCode, String phone, String newPassword, String code,
                                   IResetPasswordCallback callback) {
        resetPassword(phone, newPassword, code, callback);
    }

    public void reRickName(String nickName, IReNickNameCallback callback) {
        updateNickName(nickName, callback);
    }

    public void updateNickName(String nickName, IReNickNameCallback callback) {
        if (cloud.current == null) {
            callback.onError(ERR_NOT_LOGIN, "not signed in");
            return;
        }
        cloud.current.user.setNickName(nickName);
        callback.onSuccess();
    }

    private boolean signedIn(IResultCallback callback) {
        if (cloud.current == null) {
            callback.onError(ERR_NOT_LOGIN, "not signed in");
            return false;
        }
        return true;
    }

    public void updateTimeZone(String timezoneId, IResultCallback callback) {
        if (signedIn(callback)) {
            cloud.current.user.setTimezoneId(timezoneId);
            callback.onSuccess();
        }
    }

    public void setTempUnit(TempUnitEnum unit, IResultCallback callback) {
        if (signedIn(callback)) {
            cloud.current.user.setTempUnit(unit.ordinal() + 1);
            callback.onSuccess();
        }
    }

    public void updateUserInfo(IResultCallback callback) {
        if (signedIn(callback)) {
            callback.onSuccess();
        }
    }

    public void upgradeVersion(IResultCallback callback) {
        if (signedIn(callback)) {
            callback.onSuccess();
        }
    }

    public void uploadUserAvatar(File file, IBooleanCallback callback) {
        if (cloud.current == null) {
            callback.onError(ERR_NOT_LOGIN, "not signed in");
        } else if (file == null || !file.isFile()) {
            callback.onError("FILE_NOT_FOUND", "no such file");
        } else {
            cloud.current.user.setHeadPic(file.toURI().toString());
            callback.onSuccess();
        }
    }

    public void getWhiteListWhoCanSendMobileCodeSuccess(IWhiteListCallback callback) {
        callback.onSuccess(new WhiteList());
    }
}
