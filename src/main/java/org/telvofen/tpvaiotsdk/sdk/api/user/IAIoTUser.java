package org.telvofen.tpvaiotsdk.sdk.api.user;

import java.io.File;

import org.telvofen.tpvaiotsdk.sdk.api.data.QRDeviceInfoBean;
import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.data.WhiteList;
import org.telvofen.tpvaiotsdk.sdk.api.enums.TempUnitEnum;

/**
 * Apart from isLogin, getUser and checkVersionUpgrade, every method returns void, and those taking
 * a callback report their outcome only through it. Many methods take several String arguments in
 * differing orders, for example region first in checkPhoneCode but last in loginWithPhonePassword,
 * so swapped arguments still compile. The final modifiers on parameters here do not carry over to
 * implementations.
 */
public interface IAIoTUser {

    /**
     * Whether the user is logged in
     *
     * @return User login status
     */
    boolean isLogin();

    /**
     * get login user
     *
     * @return user
     */
    User getUser();

    /**
     * User login through third party account
     *
     * @param provider      Third-party login provider
     * @param openId        User ID of third-party login
     * @param accessToken   User accessToken of third-party login
     * @param region        User region, cn, us, etc.
     * @param callback      Login callback, return the currently logged-in user
     */
    void thirdLogin(String provider, String openId, String accessToken, String region, ILoginCallback callback);

    /**
     * User login via ticket
     *
     * @param ticket        Login ticket, String type
     * @param callback      Login callback, return the currently logged-in user
     */
    void loginWithTicket(String ticket, ILoginCallback callback);

    /**
     * User login info getting via ticket
     *
     * @param ticket        Login ticket, String type
     * @param callback      Login callback, return the currently logged-in user
     * */
    void ticketGetUserInfo(String ticket, ILoginCallback callback);

    /**
     * Login via WeChat
     *
     * @param code          The authorization code of WeChat, String type
     * @param region        User region, cn, us, etc.
     * @param callback      Login callback, return the currently logged-in user
     */
    void loginByWechat(String code, String region, ILoginCallback callback);

    /**
     * Login via QQ
     *
     * @param openId        User ID of QQ login
     * @param accessToken   User accessToken of QQ login
     * @param region        User region, cn, us, etc.
     * @param callback      Login callback, return the currently logged-in user
     */
    void loginByQQ(String openId, String accessToken, String region, ILoginCallback callback);

    /**
     * Mobile phone number account login
     *
     * @param mobile        Mobile phone number, String type
     * @param password      User password, String type
     * @param region        User region, cn, us, etc.
     * @param callback      Login callback, return the currently logged-in user
     */
    void loginWithPhonePassword(String mobile, String password, String region, ILoginCallback callback);

    /**
     * Mobile phone number account login
     *
     * @param phoneNumber   Mobile phone number, String type
     * @param validateCode  Verification code, String type, it can be sent with getValidateCode
     * @param region        User region, cn, us, etc.
     * @param callback      Login callback, return the currently logged-in user
     */
    void loginWithPhone(String phoneNumber, String validateCode, String region, ILoginCallback callback);

    /**
     * Mailbox account login
     *
     * @param email         Mailbox, String type
     * @param password      User password, String type
     * @param region        User region, cn, us, etc.
     * @param callback      Login callback, return the currently logged-in user
     */
    void loginWithEmail(String email, String password, String region, ILoginCallback callback);

    /**
     * Get validation code
     *
     * @param phoneNumber   Mobile phone number
     * @param type          Type of the verification code
     * @param callback      Call back return result
     */
    void getValidateCode(String phoneNumber, final String type, final IResult callback);

    /**
     * Submit mobile phone number information to verify the verification code
     *
     * @param region        User region, cn, us, etc.
     * @param callback      Call back return result
     */
    void checkPhoneCode(String region, String phoneNumber, String validCode, final IResult callback);

    /**
     * Get mailbox verification code
     *
     * @param email         Mailbox
     * @param type          Type of the verification code
     * @param callback      Call back return result
     */
    void getEmailValidateCode(String email, final String type, final IResult callback);

    /**
     * register with phone number
     *
     * @param phoneNumber   Mobile phone number
     * @param userName      User name
     * @param pwd           User password
     * @param code          Verification code
     * @param callback      Registration callback, the currently registered user
     */
    void registerAccountWithPhone(String phoneNumber, String userName, String pwd, String code, IRegisterCallback callback);

    /**
     * register with email
     *
     * @param email         Mailbox
     * @param userName      User name
     * @param pwd           User password
     * @param code          Verification code
     * @param callback      Registration callback, the currently registered user
     */
    void registerAccountWithEmail(String email, String userName, String pwd, String code, IRegisterCallback callback);

    /**
     * Register through uid
     *
     * @param uid           User ID of the login provider
     * @param token         Token text of user information
     * @param region        User region, cn, us, etc.
     * @param callback      Registration callback, the currently registered user
     */
    void registerAccountWithUid(String uid, String token, String region, IRegisterCallback callback);

    /**
     * This form reports only the User on success. The overload below also takes
     * isFromThirdLoginPage and delivers pairCnt.
     */
    void loginOrRegisterWithUid(String uid, String token, String region, ILoginCallback callback);

    /**
     * Like every callback in this interface, it declares two abstract methods. It is therefore not
     * a functional interface and cannot be written as a lambda.
     */
    interface IUidLoginCallback {
        /**
         * pairCnt arrives as a long together with the User in a single call.
         */
        void onSuccess(final User user, final long pairCnt);

        /**
         * code is a String, so error codes must be compared with equals, not ==.
         */
        void onError(String code, String message);
    }

    /**
     * This differs from the four-argument form by the extra boolean and the IUidLoginCallback
     * type. The different arity keeps the two overloads unambiguous even when callback is null.
     */
    void loginOrRegisterWithUid(String uid, String token, String region, boolean isFromThirdLoginPage, IUidLoginCallback callback);

    /**
     * uid Login
     *
     * @param uid           User ID of the login provider
     * @param token         Token text of user information
     * @param region        User region, cn, us, etc.
     * @param callback      Log in callback and return the currently logged-in user
     */
    void loginWithUid(String uid, String token, String region, ILoginCallback callback);

    /**
     * Registration
     *
     * @param phoneNumber   Mobile phone number
     * @param email         Mailbox
     * @param userName      User name
     * @param password      User password
     * @param region        User region, cn, us, etc.
     * @param callback      Registration callback, the currently registered user
     */
    void registerWithUserName(String phoneNumber, String email, String userName, String password, String region, IRegisterCallback callback);

    /**
     * Exit
     *
     * @param callback Exit callback
     */
    void logout(ILogoutCallback callback);

    /**
     * Reset password based on mobile phone number
     *
     * @param phoneNumber   Mobile phone number
     * @param password      Password
     * @param region        User region, cn, us, etc.
     * @param veriCode      Verification code
     * @param callback      Modified password callback
     */
    void resetPhonePassword(String phoneNumber, String password, String region, String veriCode, IResetPasswordCallback callback);

    /**
     * Reset password based on email address
     *
     * @param email         Mailbox
     * @param password      Password
     * @param region        User region, cn, us, etc.
     * @param veriCode      Verification code
     * @param callback      Modified password callback
     */
    void resetEmailPassword(String email, String password, String region, String veriCode, IResetPasswordCallback callback);

    /**
     * Get the verification code for email registration
     *
     * @param email         Mailbox
     * @param region        User region, cn, us, etc.
     * @param callback      Call back return result
     */
    void getRegisterEmailValidateCode(String email, String region, IResultCallback callback);

    /**
     * Send verification code functional interface
     * @param region      User region, cn, us, etc.
     * @param email       Mailbox
     * @param phoneNumber Mobile phone number
     * @param verifyType  Type of the verification code
     * @param callback    Call back return result
     */
    void sendVerifyCodeWithUserName(String region, String email, String phoneNumber, int verifyType, IResultCallback callback);

    /**
     * Check the verification code with user name
     *
     * @param region       User region, cn, us, etc.
     * @param veriCode     Verification code
     * @param phoneNumber  Mobile phone number
     * @param pwd          User password
     * @param code         Verification type
     * @param callback     Call back return result
     */
    void checkCodeWithUserName(String region, String veriCode, String phoneNumber, String pwd, int code, IResultCallback callback);

    /**
     * Bind mobile
     *
     * @param region       User region, cn, us, etc.
     * @param phoneNumber  Mobile phone number
     * @param veriCode     Verification code
     * @param callback     Call back return result
     */
    void bindMobile(String region, String phoneNumber, String veriCode, IResultCallback callback);

    /**
     * Bind Email
     *
     * @param region       User region, cn, us, etc.
     * @param veriCode     Verification code
     * @param callback     Call back return result
     */
    void bindEmail(String region, String phoneNumber, String veriCode, String userId, IResultCallback callback);

    /**
     * phone bind send code functional interface
     *
     * @param phoneNumber Mobile phone number
     * @param region      User region
     * @param callback    Call back return result
     */
    void sendBindVerifyCode(String phoneNumber, String region, IResultCallback callback);

    /**
     * email bind send code functional interface
     *
     * @param email       Mailbox
     * @param region      User region
     * @param callback    Call back return result
     */
    void sendBindVerifyCodeWithEmail(String email, String region, IResultCallback callback);


    /**
     * Cancel Account
     *
     * @param callback     Call back return result
     */
    void cancelAccount(IResult callback);

    /**
     * Check the email password
     *
     * @param email        mailbox
     * @param callback     Call back return result
     */
    void checkEmailPassword(String email, IResult callback);

    /**
     * Upgrade version
     *
     * @param callback     Call back return result
     */
    void upgradeVersion(final IResultCallback callback);

    /**
     * This answers through its return value, unlike upgradeVersion, which reports through a
     * callback. The result is known as soon as the call returns.
     */
    boolean checkVersionUpgrade();

    /**
     * Register and log in as a tourist
     *
     * @param region       User region, cn, us, etc.
     * @param deviceId     device id
     * @param callback     Registration callback, the currently registered user
     */
    void touristRegisterAndLogin(String region, String deviceId, IRegisterCallback callback);

    /**
     * Send the verification code for binding a mobile phone number
     *
     * @param phoneNumber       Mobile phone number
     * @param region            Phone area
     * @param callback          Call back return result
     */
    void bindMobileSendCodeForVas(String phoneNumber, final String region, final IResultCallback callback);

    /**
     * Bind a tourist account with user name
     *
     * @param userName          userName
     * @param password          password
     * @param email             email
     * @param tel               Mobile phone number
     */
    void touristBindWithUserName(String userName, String password, String email, String tel, final IBooleanCallback callback);

    /**
     * Update nickname
     *
     * @param nickName          nickname
     */
    void updateNickName(String nickName, final IReNickNameCallback callback);

    /**
     * Rename nickname
     *
     * @param nickName          nickname
     */
    void reRickName(String nickName, final IReNickNameCallback callback);

    /**
     * Upload user avatar
     *
     * @param avatar          Avatar file
     */
    void uploadUserAvatar(File avatar, final IBooleanCallback callback);

    /**
     * Tourist logout
     *
     * @param callback            Exit callback
     */
    void touristLogOut(final ILogoutCallback callback);

    /**
     * Set the temperature unit
     *
     * @param tempUnitEnum       TempUnitEnum Enumeration class
     */
    void setTempUnit(TempUnitEnum tempUnitEnum, final IResultCallback callback);

    /**
     * Get the userInfo and save it Interface
     *
     * @param callback       Call back return result
     */
    void updateUserInfo(final IResultCallback callback);
    /**
     * The result arrives as a WhiteList object through IWhiteListCallback rather than as a plain
     * success signal.
     */
    void getWhiteListWhoCanSendMobileCodeSuccess(final IWhiteListCallback callback);

    /**
     * The token comes back as a String in IGetQRCodeTokenCallback.onSuccess. type is free text,
     * not an enum.
     */
    void getQRCodeToken(String type,final IGetQRCodeTokenCallback callback);
    /**
     * QR code authorization
     *
     * @param qrCode       qrCode content
     * @param timestamp    timestamp
     * @param token        Token information of user information
     */
    void QRcodeAuth(String qrCode,long timestamp,String token,final IBooleanCallback callback);
    /**
     * This takes type before qrCode, while QRCodeLogin takes them the other way round. Both are
     * Strings, so a swap still compiles.
     */
    void getQRDeviceAppInfo(String type,String qrCode,IGetQRDeviceInfoCallBack callBack);
    /**
     * qrCode comes first here and type second. The outcome is a logged-in User delivered through
     * ILoginCallback.
     */
    void QRCodeLogin(String qrCode,String type,ILoginCallback loginCallback);
    /**
     * Update time zone
     *
     * @param timeZone     Time zone
     */
    void updateTimeZone(String timeZone,IResultCallback callback);

    /**
     * Release
     */
    void onDestroy();

    /**
     * Switching Region
     *@param region       User region, cn, us, etc.
     * @param callback   switch region callback, return the currently logged-in user
     */
    void switchUserRegion(String region,ILoginCallback callback);
    /**
     * Register to return the event of the class
     */
    interface IRegisterCallback {
        /**
         * Registration succeeded
         * @param user Registered user object
         */
        void onSuccess(User user);

        /**
         * Registration failed
         * @param code Registration failure reason
         * @param message information
         */
        void onError(String code, String message);
    }

    /**
     * return event class for login
     */
    interface ILoginCallback {
        /**
         * login success
         * @param user	Logged in user object
         */
        void onSuccess(User user);

        /**
         * login failed
         * @param code	Error code
         * @param message Error information
         */
        void onError(String code, String message);
    }
    /**
     * Unlike most callbacks here, success carries a value: the token String.
     */
    interface IGetQRCodeTokenCallback{
         /**
         * success
         * @param token QR code token
         */
        void onSuccess(String token);

        /**
         * failure
         * @param code	Error code
         * @param message Error information
         */
        void onError(String code, String message);
    }

    /**
     * Return event class for network request
     */
    interface IResult {
        /**
         * success
			 */
        void onSuccess();

        /**
         * failure
         * @param code	Error code
         * @param message Error information
         */
        void onError(String code, String message);
    }

    /**
     * This has the same method shapes as IResult, IResultCallback, IReNickNameCallback,
     * IBooleanCallback and ILogoutCallback, but it is a distinct type. An implementation of one
     * cannot be passed where another is expected.
     */
    interface IResetPasswordCallback {
        /**
         * success
         */
        void onSuccess();

        /**
         * failure
         * @param code	Error code
         * @param message Error information
         */
        void onError(String code, String message);
    }

    /**
     * Success carries no value, so the new nickname is not echoed back through this callback.
     */
    interface IReNickNameCallback {
        /**
         * success
         */
        void onSuccess();

        /**
         * failure
         * @param code	Error code
         * @param message Error information
         */
        void onError(String code, String message);
    }

    /**
     * onSuccess takes no arguments, so this callback tells the caller only that the call
     * succeeded.
     */
    interface IResultCallback {
        /**
         * success
         */
        void onSuccess();

        /**
         * failure
         * @param code	Error code
         * @param message Error information
         */
        void onError(String code, String message);
    }

    /**
     * Despite the name, onSuccess carries no boolean. Success and failure are told apart only by
     * which method runs.
     */
    interface IBooleanCallback {
        /**
         * success
         */
        void onSuccess();

        /**
         * failure
         *
         * @param code    Error code
         * @param message Error information
         */
        void onError(String code, String message);
    }

    /**
     * Both logout and touristLogOut use this callback.
     */
    interface ILogoutCallback {
        /**
         * exit success event
         */
        void onSuccess();

        /**
         * Exit failed
         * @param code	Error code
         * @param message Error information
         */
        void onError(String code, String message);
    }
    /**
     * Success delivers a QRDeviceInfoBean. Failure uses the same String code and message pair as
     * the other callbacks.
     */
    interface IGetQRDeviceInfoCallBack {
        /**
         * success
         */
        void onSuccess(QRDeviceInfoBean qrDeviceInfoBean);

        /**
         * failure
         * @param code	Error code
         * @param message Error information
         */
        void onError(String code,String message);
    }

    /**
     * Success delivers the WhiteList object requested by getWhiteListWhoCanSendMobileCodeSuccess.
     */
    interface IWhiteListCallback {
        /**
         * success
         */
        void onSuccess(WhiteList whiteList);

        /**
         * failure
         * @param code	Error code
         * @param message Error information
         */
        void onError(String code,String message);
    }
}
