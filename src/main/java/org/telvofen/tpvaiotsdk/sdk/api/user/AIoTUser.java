/*
 * Exposes the SDK's account operations behind IAIoTUser. Most methods take a callback and build
 * one anonymous SDK callback per call, which forwards onSuccess and onError to the caller's
 * callback. isLogin, getUser and checkVersionUpgrade instead return their answer directly, and
 * onDestroy forwards with no callback at all. The callback types in the method signatures are
 * unqualified and not imported, so by Java's rules they resolve to this package's interfaces; the
 * SDK callbacks are either fully qualified or imported, which is why similar type names appear
 * twice. No call order is enforced here: each method stands alone, and any sequencing is left to
 * the SDK.
 */
package org.telvofen.tpvaiotsdk.sdk.api.user;

import com.calverex.smart.android.user.api.ICheckAccountCallback;
import com.calverex.smart.android.user.api.IValidateCallback;
import com.calverex.smart.android.user.bean.QRDeviceInfoBean;
import com.calverex.smart.android.user.bean.User;
import com.calverex.smart.android.user.bean.WhiteList;
import com.calverex.smart.home.sdk.ThingHomeSdk;

import java.io.File;

import org.telvofen.tpvaiotsdk.sdk.api.enums.TempUnitEnum;

/**
 * Adapter over ThingHomeSdk.getUserInstance() that keeps no state of its own. Each method passes
 * its arguments unchanged to the SDK method of the same name and relays the outcome to this
 * package's callback types. SDK beans (User, QRDeviceInfoBean, WhiteList) are turned into the
 * org.telvofen.tpvaiotsdk.sdk.api.data types with buildFrom, so callers never receive SDK classes.
 * Error code and message strings pass through untouched. A null callback is accepted everywhere:
 * the SDK call is still made and its result is dropped. Nothing here switches threads, so
 * callbacks run on whatever thread the SDK delivers them on. The SDK user instance is looked up on
 * every call rather than held in a field.
 */
public class AIoTUser implements IAIoTUser {
    /**
     * Requests a code for phoneNumber. The SDK side is the imported IValidateCallback, while the
     * caller gets this package's IResult, so only the bare success signal and the error pair cross
     * over.
     */
    @Override
    public void getValidateCode(String countryCode, String phoneNumber, IResult callback) {
        // The anonymous class captures callback, which Java allows only because the parameter is
        // effectively final. Assigning to callback anywhere in the method would stop this
        // compiling, and the same holds for every method below.
        ThingHomeSdk.getUserInstance().getValidateCode(countryCode, phoneNumber, new IValidateCallback() {
            @Override
            public void onSuccess() {
                // The null test sits inside the handler, not before the SDK call. The caller's
                // reference is captured at call time and checked only when the SDK delivers a
                // result.
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * Inside the anonymous onError below, the name code means the SDK's error code, not the
     * verification code argument, because the handler parameter shadows it. If the argument is
     * ever needed inside a handler, it must be copied to a differently named local first.
     */
    @Override
    public void registerAccountWithPhone(String countryCode, String phoneNumber, String password, String code, IRegisterCallback callback) {
        ThingHomeSdk.getUserInstance().registerAccountWithPhone(countryCode, phoneNumber, password, code, new com.calverex.smart.android.user.api.IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
                // The imported User is the SDK bean, so the package's own User type has to be
                // written with its full name. Only the converted object reaches the caller.
                if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.User.buildFrom(user));
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * Password login by phone. The parameter is called account but goes unchanged into the SDK's
     * phone-password method, and a successful login reaches the caller as a converted User.
     */
    @Override
    public void loginWithPhonePassword(String countryCode, String account, String password, ILoginCallback callback) {
        ThingHomeSdk.getUserInstance().loginWithPhonePassword(countryCode, account, password, new com.calverex.smart.android.user.api.ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.User.buildFrom(user));
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * Logs in with a verification code instead of a password. Because that parameter is named
     * verificationCode, the handlers' code parameter hides nothing here, unlike in the register
     * and reset methods.
     */
    @Override
    public void loginWithPhone(String countryCode, String phoneNumber, String verificationCode, ILoginCallback callback) {
        ThingHomeSdk.getUserInstance().loginWithPhone(countryCode, phoneNumber, verificationCode, new com.calverex.smart.android.user.api.ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.User.buildFrom(user));
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * As in registerAccountWithPhone, code inside onError is the error code, not the reset code
     * argument. Success carries no payload, so only the signal is forwarded.
     */
    @Override
    public void resetPhonePassword(String countryCode, String phoneNumber, String newPassword, String code, IResetPasswordCallback callback) {
        ThingHomeSdk.getUserInstance().resetPhonePassword(countryCode, phoneNumber, newPassword, code, new com.calverex.smart.android.user.api.IResetPasswordCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * The int type goes to the SDK unchanged and no range is checked here; its meaning belongs to
     * the SDK. This method's parameter order is name, region, countryCode, code, type, which
     * differs from sendVerifyCodeWithUserName. The anonymous callback declares onError before
     * onSuccess, which has no effect on dispatch.
     */
    @Override
    public void checkCodeWithUserName(String name, String region, String countryCode, String code, int type, IResultCallback callback) {
        ThingHomeSdk.getUserInstance().checkCodeWithUserName(name, region, countryCode, code, type, new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * The caller's callback here is this package's IResultCallback and the SDK side is
     * IResultCallback too. getEmailValidateCode instead pairs IResult with IValidateCallback, so
     * the two email-code methods are not interchangeable at a call site, even though both deliver
     * only success or an error pair.
     */
    @Override
    public void getRegisterEmailValidateCode(String countryCode, String email, IResultCallback callback) {
        ThingHomeSdk.getUserInstance().getRegisterEmailValidateCode(countryCode, email, new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * Email counterpart of registerAccountWithPhone. The code parameter is again shadowed in
     * onError, and a successful registration reaches the caller as a converted User.
     */
    @Override
    public void registerAccountWithEmail(String countryCode, String email, String password, String code, IRegisterCallback callback) {
        ThingHomeSdk.getUserInstance().registerAccountWithEmail(countryCode, email, password, code, new com.calverex.smart.android.user.api.IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
                if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.User.buildFrom(user));
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * Email login. The three String arguments are passed in the order the SDK declares, so
     * swapping email and password at a call site is not caught by the compiler.
     */
    @Override
    public void loginWithEmail(String countryCode, String email, String password, ILoginCallback callback) {
       ThingHomeSdk.getUserInstance().loginWithEmail(countryCode, email, password, new com.calverex.smart.android.user.api.ILoginCallback() {
           @Override
           public void onSuccess(User user) {
               if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.User.buildFrom(user));
           }

           @Override
           public void onError(String code, String error) {
               if (callback != null) callback.onError(code, error);
           }
       });
    }

    /**
     * Pairs the imported IValidateCallback with the caller's IResult, mirroring getValidateCode
     * for phones.
     */
    @Override
    public void getEmailValidateCode(String countryCode, String email, IResult callback) {
        ThingHomeSdk.getUserInstance().getEmailValidateCode(countryCode, email, new IValidateCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * Email counterpart of resetPhonePassword, with the same shadowing of code inside onError.
     */
    @Override
    public void resetEmailPassword(String countryCode, String email, String newPassword, String code, IResetPasswordCallback callback) {
        ThingHomeSdk.getUserInstance().resetEmailPassword(countryCode, email, newPassword, code, new com.calverex.smart.android.user.api.IResetPasswordCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    @Override
    @Deprecated
    public void reRickName(String nickName, IReNickNameCallback callback) {
        ThingHomeSdk.getUserInstance().reRickName(nickName, new com.calverex.smart.android.user.api.IReNickNameCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * timezoneId is forwarded as given; no format or null check happens on this side.
     */
    @Override
    public void updateTimeZone(String timezoneId, IResultCallback callback) {
        ThingHomeSdk.getUserInstance().updateTimeZone(timezoneId, new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * The File is handed to the SDK as is. Nothing here checks that it exists or can be read, so
     * any such failure can only surface from the SDK call or through onError.
     */
    @Override
    public void uploadUserAvatar(File file, IBooleanCallback callback) {
        ThingHomeSdk.getUserInstance().uploadUserAvatar(file, new com.calverex.smart.android.user.api.IBooleanCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * The package's TempUnitEnum has to be translated because the SDK has its own enum of the same
     * simple name, written fully qualified here.
     */
    @Override
    public void setTempUnit(TempUnitEnum tempUnitEnum, IResultCallback callback) {
        // Only TempUnitEnum.Celsius maps to the SDK's Celsius. Every other value, including null,
        // takes the Fahrenheit branch, because comparing with == never dereferences the argument.
        // A unit added to the package enum would also map to Fahrenheit unless this ternary is
        // extended.
        ThingHomeSdk.getUserInstance().setTempUnit(tempUnitEnum == TempUnitEnum.Celsius ? com.calverex.smart.sdk.enums.TempUnitEnum.Celsius : com.calverex.smart.sdk.enums.TempUnitEnum.Fahrenheit, new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * Forwards logout. Because this class holds no fields, there is nothing local to reset,
     * whatever the outcome.
     */
    @Override
    public void logout(ILogoutCallback callback) {
        ThingHomeSdk.getUserInstance().logout(new com.calverex.smart.android.user.api.ILogoutCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * The caller's callback is IResult, but the SDK is given a fully qualified IResultCallback.
     * Only the signal and the error pair are relayed.
     */
    @Override
    public void cancelAccount(IResult callback) {
        ThingHomeSdk.getUserInstance().cancelAccount(new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * Synchronous: the SDK's boolean is returned directly, with no callback and no conversion.
     */
    @Override
    public boolean isLogin() {
        return ThingHomeSdk.getUserInstance().isLogin();
    }

    /**
     * Returns null when the SDK reports no current user. Otherwise getUser is called on the SDK a
     * second time and that result is converted, so the SDK getter runs twice for each non-null
     * answer.
     */
    @Override
    public org.telvofen.tpvaiotsdk.sdk.api.data.User getUser() {
        return ThingHomeSdk.getUserInstance().getUser() != null ? org.telvofen.tpvaiotsdk.sdk.api.data.User.buildFrom(ThingHomeSdk.getUserInstance().getUser()) : null;
    }

    /**
     * Sends a code for binding a mobile number. bindMobile below is the step that takes that code
     * as its third argument.
     */
    @Override
    public void sendBindVerifyCode(String countryCode, String mobile, IResultCallback callback) {
        ThingHomeSdk.getUserInstance().sendBindVerifyCode(countryCode, mobile, new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * The code argument is shadowed inside onError, so the error code and the bind code never mix
     * in the handler.
     */
    @Override
    public void bindMobile(String countryCode, String mobile, String code, IResultCallback callback) {
        ThingHomeSdk.getUserInstance().bindMobile(countryCode, mobile, code, new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * Here code comes first and countryCode last, unlike the phone and email methods. All three
     * are Strings, so a wrong order at a call site compiles and is only visible at runtime. code
     * is shadowed in onError.
     */
    @Override
    public void loginByQQ(String code, String email, String countryCode, ILoginCallback callback) {
        ThingHomeSdk.getUserInstance().loginByQQ(code, email, countryCode, new com.calverex.smart.android.user.api.ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.User.buildFrom(user));
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * Same argument order as loginByQQ without the email, with countryCode last. code is shadowed
     * in onError.
     */
    @Override
    public void loginByWechat(String code, String countryCode, ILoginCallback callback) {
        ThingHomeSdk.getUserInstance().loginByWechat(code, countryCode, new com.calverex.smart.android.user.api.ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.User.buildFrom(user));
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * uid is a String here. It is forwarded with countryCode and password in that order, and
     * success yields a converted User.
     */
    @Override
    public void loginWithUid(String uid, String countryCode, String password, ILoginCallback callback) {
        ThingHomeSdk.getUserInstance().loginWithUid(uid, countryCode, password, new com.calverex.smart.android.user.api.ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.User.buildFrom(user));
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * Three-argument overload, relayed through ILoginCallback. The four-argument overload further
     * down adds canAutoReg and uses a different callback type that also carries a numeric uid.
     */
    @Override
    public void loginOrRegisterWithUid(String uid, String countryCode, String password, ILoginCallback callback) {
        ThingHomeSdk.getUserInstance().loginOrRegisterWithUid(uid, countryCode, password, new com.calverex.smart.android.user.api.ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.User.buildFrom(user));
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * Takes no password, only uid, countryCode and code. code is shadowed in onError, and success
     * yields a converted User.
     */
    @Override
    public void registerAccountWithUid(String uid, String countryCode, String code, IRegisterCallback callback) {
        ThingHomeSdk.getUserInstance().registerAccountWithUid(uid, countryCode, code, new com.calverex.smart.android.user.api.IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
                if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.User.buildFrom(user));
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * type is a String here, while checkCodeWithUserName and sendVerifyCodeWithUserName take an
     * int type; the values are not interchangeable. code is shadowed in onError.
     */
    @Override
    public void thirdLogin(String code, String token, String countryCode, String type, ILoginCallback callback) {
        ThingHomeSdk.getUserInstance().thirdLogin(code, token, countryCode, type, new com.calverex.smart.android.user.api.ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.User.buildFrom(user));
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * Takes no input and delivers no User on success, unlike the login methods; the caller
     * receives only the signal.
     */
    @Override
    public void updateUserInfo(IResultCallback callback) {
        ThingHomeSdk.getUserInstance().updateUserInfo(new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * The handler's token parameter shadows the method's token argument. The caller therefore
     * receives the String the SDK returns, not the one passed in, and the two can differ.
     */
    @Override
    public void getQRCodeToken(String token, IGetQRCodeTokenCallback callback) {
        ThingHomeSdk.getUserInstance().getQRCodeToken(token, new com.calverex.smart.android.user.api.IGetQRCodeTokenCallback() {
            @Override
            public void onSuccess(String token) {
                if (callback != null) callback.onSuccess(token);
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * The QR string and countryCode are forwarded in that order, and success is delivered as a
     * converted User like the other logins.
     */
    @Override
    public void QRCodeLogin(String qrCode, String countryCode, ILoginCallback callback) {
        ThingHomeSdk.getUserInstance().QRCodeLogin(qrCode, countryCode, new com.calverex.smart.android.user.api.ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.User.buildFrom(user));
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * homeId is a long and goes through unchanged, with no check for zero or negative values here.
     * The argument order is token, homeId, region, whereas getQRDeviceAppInfo takes region before
     * token.
     */
    @Override
    public void QRcodeAuth(String token, long homeId, String region, IBooleanCallback callback) {
        ThingHomeSdk.getUserInstance().QRcodeAuth(token, homeId, region, new com.calverex.smart.android.user.api.IBooleanCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * The SDK's QRDeviceInfoBean is converted with the package type's buildFrom, so the caller
     * never sees the SDK bean; both types share the simple name, which is why the package one is
     * fully qualified.
     */
    @Override
    public void getQRDeviceAppInfo(String region, String token, IGetQRDeviceInfoCallBack callback) {
        ThingHomeSdk.getUserInstance().getQRDeviceAppInfo(region, token, new com.calverex.smart.android.user.api.IGetQRDeviceInfoCallBack() {
            @Override
            public void onSuccess(QRDeviceInfoBean qrDeviceInfoBean) {
                if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.QRDeviceInfoBean.buildFrom(qrDeviceInfoBean));
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * Uses the register callback shape, so a successful call delivers a converted User even though
     * the caller supplies only countryCode and ticket.
     */
    @Override
    public void touristRegisterAndLogin(String countryCode, String ticket, IRegisterCallback callback) {
        ThingHomeSdk.getUserInstance().touristRegisterAndLogin(countryCode, ticket, new com.calverex.smart.android.user.api.IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
                if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.User.buildFrom(user));
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * Shares ILogoutCallback with logout but calls a separate SDK method; choosing between the two
     * is up to the caller.
     */
    @Override
    public void touristLogOut(ILogoutCallback callback) {
        ThingHomeSdk.getUserInstance().touristLogOut(new com.calverex.smart.android.user.api.ILogoutCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * Forwards four Strings in a fixed order; userName, fillNickName, password and ticket are easy
     * to swap at a call site because the compiler cannot tell them apart.
     */
    @Override
    public void touristBindWithUserName(String userName, String fillNickName, String password, String ticket, IBooleanCallback callback) {
        ThingHomeSdk.getUserInstance().touristBindWithUserName(userName, fillNickName, password, ticket, new com.calverex.smart.android.user.api.IBooleanCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * Reuses the login callback shape, so fetching user information by ticket yields a converted
     * User just as a login does.
     */
    @Override
    public void ticketGetUserInfo(String ticket, ILoginCallback callback) {
        ThingHomeSdk.getUserInstance().ticketGetUserInfo(ticket, new com.calverex.smart.android.user.api.ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.User.buildFrom(user));
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * Same argument and callback types as the deprecated reRickName above.
     */
    @Override
    public void updateNickName(String nickName, IReNickNameCallback callback) {
        ThingHomeSdk.getUserInstance().updateNickName(nickName, new com.calverex.smart.android.user.api.IReNickNameCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * The SDK side is the imported ICheckAccountCallback, reduced to the caller's IResult. code is
     * shadowed inside onError.
     */
    @Override
    public void checkPhoneCode(String countryCode, String mobile, String code, IResult callback) {
        ThingHomeSdk.getUserInstance().checkPhoneCode(countryCode, mobile, code, new ICheckAccountCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * The only argument is named code and is shadowed in onError. Success carries no payload.
     */
    @Override
    public void checkEmailPassword(String code, IResult callback) {
        ThingHomeSdk.getUserInstance().checkEmailPassword(code, new ICheckAccountCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * Four-argument overload. canAutoReg is passed through as given, and the result arrives as a
     * User plus a long.
     */
    @Override
    public void loginOrRegisterWithUid(String uid, String countryCode, String password, boolean canAutoReg, IUidLoginCallback callback) {
        ThingHomeSdk.getUserInstance().loginOrRegisterWithUid(uid, countryCode, password, canAutoReg, new com.calverex.smart.android.user.api.IUidLoginCallback() {
            @Override
            public void onSuccess(User user, long uid) {
                // This uid is the handler's long parameter, which shadows the method's String uid.
                // The caller receives the numeric value the SDK reports, not the string that was
                // passed in.
                if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.User.buildFrom(user), uid);
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * Email counterpart of sendBindVerifyCode; bindEmail below takes the resulting code as its
     * fourth argument.
     */
    @Override
    public void sendBindVerifyCodeWithEmail(String countryCode, String email, IResultCallback callback) {
        ThingHomeSdk.getUserInstance().sendBindVerifyCodeWithEmail(countryCode, email, new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * Takes a password as well as the code. code is shadowed inside onError, so the handler
     * forwards the SDK's error code.
     */
    @Override
    public void bindEmail(String countryCode, String email, String password, String code, IResultCallback callback) {
        ThingHomeSdk.getUserInstance().bindEmail(countryCode, email, password, code, new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * Synchronous like isLogin: the SDK's boolean is returned directly.
     */
    @Override
    public boolean checkVersionUpgrade() {
        return ThingHomeSdk.getUserInstance().checkVersionUpgrade();
    }

    /**
     * No arguments and no payload; only success or the error pair is relayed.
     */
    @Override
    public void upgradeVersion(IResultCallback callback) {
        ThingHomeSdk.getUserInstance().upgradeVersion(new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * Has no callback and returns nothing. Because the SDK user instance is fetched again on every
     * call, later calls on this adapter still reach the SDK afterwards; what they do then is up to
     * the SDK.
     */
    @Override
    public void onDestroy() {
        ThingHomeSdk.getUserInstance().onDestroy();
    }

    /**
     * Only account is forwarded. A successful switch is delivered as a converted User, the same
     * way a login is.
     */
    @Override
    public void switchUserRegion(String account, ILoginCallback callback) {
        ThingHomeSdk.getUserInstance().switchUserRegion(account, new com.calverex.smart.android.user.api.ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.User.buildFrom(user));
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * Parameter order is countryCode, userName, region, type, which differs from
     * checkCodeWithUserName's name, region, countryCode, code, type. The int type is not
     * range-checked here.
     */
    @Override
    public void sendVerifyCodeWithUserName(String countryCode, String userName, String region, int type, IResultCallback callback) {
        ThingHomeSdk.getUserInstance().sendVerifyCodeWithUserName(countryCode, userName, region, type, new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * Same shape as sendBindVerifyCode, with countryCode and mobile forwarded to a separately
     * named SDK method.
     */
    @Override
    public void bindMobileSendCodeForVas(String countryCode, String mobile, IResultCallback callback) {
        ThingHomeSdk.getUserInstance().bindMobileSendCodeForVas(countryCode, mobile, new com.calverex.smart.sdk.api.IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }

            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }
        });
    }

    /**
     * Takes both phoneCode and verCode; neither is named code, so the handlers shadow nothing
     * here. Success yields a converted User.
     */
    @Override
    public void registerWithUserName(String countryCode, String userName, String region, String phoneCode, String verCode, IRegisterCallback callback) {
        ThingHomeSdk.getUserInstance().registerWithUserName(countryCode, userName, region, phoneCode, verCode, new com.calverex.smart.android.user.api.IRegisterCallback() {
            @Override
            public void onSuccess(User user) {
                if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.User.buildFrom(user));
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * Takes no input. The SDK's WhiteList is converted with the package type of the same simple
     * name before it reaches the caller.
     */
    @Override
    public void getWhiteListWhoCanSendMobileCodeSuccess(IWhiteListCallback callback) {
        ThingHomeSdk.getUserInstance().getWhiteListWhoCanSendMobileCodeSuccess(new com.calverex.smart.android.user.api.IWhiteListCallback() {
            @Override
            public void onSuccess(WhiteList whiteList) {
                if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.WhiteList.buildFrom(whiteList));
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }

    /**
     * The ticket goes to the SDK unchanged, and success yields a converted User like the other
     * login methods.
     */
    @Override
    public void loginWithTicket(String ticket, ILoginCallback callback) {
        ThingHomeSdk.getUserInstance().loginWithTicket(ticket, new com.calverex.smart.android.user.api.ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                if (callback != null) callback.onSuccess(org.telvofen.tpvaiotsdk.sdk.api.data.User.buildFrom(user));
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) callback.onError(code, error);
            }
        });
    }
}
