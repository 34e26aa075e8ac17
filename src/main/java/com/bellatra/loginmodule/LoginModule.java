/*
 * Process-wide singleton that exposes account operations: register, OTP and password login, CBL
 * pairing and login, profile and token calls, and logout. Most public methods log the call, then
 * submit the real work to the shared UserManagement on a fixed pool of five threads, so they
 * return at once and results reach the ResultCallback from that work. Picture downloads go to a
 * second five-thread pool. Calls that need the stored number or token read them from
 * UserManagement inside the queued task, that is, when it runs. setEnv, setLoginInfo and
 * getTpvAaid run on the caller's thread.
 */
package com.bellatra.loginmodule;

import com.bellatra.loginmodule.Interface.ErrorCode;
import com.bellatra.loginmodule.Interface.ResultCallback;
import com.bellatra.loginmodule.Interface.UserLoginInfo;
import com.bellatra.loginmodule.LoginApi.UserManagement;
import com.bellatra.loginmodule.Util.AppConst;
import com.bellatra.loginmodule.Util.TLog;

import java.io.File;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class LoginModule {
    private final static String TAG = LoginModule.class.getName();
    private final static String VERSION = "1.0";

    /**
     * Created once in the constructor and shared by every request, so it holds the login state
     * that later calls read.
     */
    private final UserManagement mUserManagement;

    /**
     * Request pool. The constructor fills it through initThreadPool, and every queued method
     * except getProfilePic checks it before submitting.
     */
    private ExecutorService mThreadPool;

    private ExecutorService mPicDownLoadThreadPool;

    /**
     * Each fixed pool runs at most this many tasks at once; newFixedThreadPool queues further
     * tasks without bound. For example, a sixth concurrent login waits until one of the five
     * threads is free.
     */
    private final static int MAX_CONCURRENT_REQUESTS = 5;
    private final static int MAX_PIC_CONCURRENT_REQUESTS = 5;

    /**
     * Runs once, when the holder class is first initialised. UserManagement is built before the
     * pools, and both exist before getInstance returns.
     */
    private LoginModule() {
        mThreadPool = null;
        mPicDownLoadThreadPool = null;
        TLog.d(TAG, "start LoginModule version: " + VERSION);
        mUserManagement = new UserManagement();
        initThreadPool();
    }

    /**
     * 单例类
     */
    private static class LoginModuleHolder {
        /**
         * The JVM initialises this nested class lazily on the first getInstance call and only
         * once, even when several threads call at the same time.
         */
        private final static LoginModule INSTANCE = new LoginModule();
    }

    public static LoginModule getInstance() {
        return LoginModuleHolder.INSTANCE;
    }

    /**
     * 初始化线程池
     */
    private void initThreadPool() {
        TLog.d(TAG, "initThreadPool().");
        // The null/isShutdown test makes repeat calls harmless: an existing, running pool is kept.
        if (mThreadPool == null || mThreadPool.isShutdown()) {
            mThreadPool = Executors.newFixedThreadPool(MAX_CONCURRENT_REQUESTS);
        }

        if (mPicDownLoadThreadPool == null || mPicDownLoadThreadPool.isShutdown()) {
            mPicDownLoadThreadPool = Executors.newFixedThreadPool(MAX_PIC_CONCURRENT_REQUESTS);
        }
    }

    /**
     * 用户注册
     * @param mobileNumber 手机号码
     * @param password 密码
     * @param otp 短信验证码
     * @param userName username
     * @param callback 接口返回
     */
    public void registerUser(String mobileNumber, String password,
                             String otp, String userName, ResultCallback callback) {
        TLog.d(TAG, "registerUser(): mobileNumber = " + mobileNumber
                + ",userName = " + userName);
        // If the pool is null, the request is silently not queued and the callback is never
        // called. The same check guards the other queued methods.
        if (null != mThreadPool) {
            mThreadPool.submit(() -> mUserManagement.registerUser(mobileNumber,
                    password, otp, userName, callback));
        }
    }

    /**
     * 删除用户
     * @param mobileNumber 手机号码
     * @param otp 短信验证码
     * @param callback 接口返回
     */
    public void deleteUser(String mobileNumber, String otp, ResultCallback callback) {
        TLog.d(TAG, "deleteUser(): mobileNumber = " + mobileNumber);
        if (null != mThreadPool) {
            mThreadPool.submit(() -> mUserManagement.deleteUser(mobileNumber, otp, callback));
        }
    }

    /**
     * 请求验证码
     * @param mobileNumber  手机号码
     * @param callback 接口返回
     */
    public void requestOtp(String mobileNumber, ResultCallback callback) {
        TLog.d(TAG, "requestOtp(): mobileNumber = " + mobileNumber);
        if (null != mThreadPool) {
            mThreadPool.submit(() -> mUserManagement.requestOtp(mobileNumber, callback));
        }
    }

    /**
     * 请求 CBL
     * @param callback 接口返回
     */
    public void requestCBL(ResultCallback callback) {
        TLog.d(TAG, "requestCBL()");
        if (null != mThreadPool) {
            mThreadPool.submit(() -> mUserManagement.requestCBL(callback));
        }
    }

    /**
     * 用户状态
     * @param mobileNumber 手机号码
     * @param callback 接口返回
     */
    public void userRegisterStatus(String mobileNumber, ResultCallback callback) {
        TLog.d(TAG, "userRegisterStatus: " + mobileNumber);
        if (null != mThreadPool) {
            mThreadPool.submit(() -> mUserManagement.userRegisterStatus(mobileNumber, callback));
        }
    }

    /**
     * 配对用户CBL
     * @param userCode  userCode
     * @param callback 接口返回
     */
    public void pairCBL(String userCode, ResultCallback callback) {
        TLog.d(TAG, "pairCBL(), userCode : " + userCode);
        if (null != mThreadPool) {
            // getToken() is evaluated inside the lambda, so the token is the one stored when the
            // task runs, not when pairCBL was called.
            mThreadPool.submit(() -> mUserManagement.pairCBL(userCode, mUserManagement.getToken(), callback));
        }
    }

    /**
     * 使用CBL登录
     * @param userCode  userCode
     * @param callback 接口返回
     */
    public void loginUsingCBL(String userCode, ResultCallback callback) {
        TLog.d(TAG, "loginUsingCBL(), userCode : " + userCode);
        // The wrapper passes both outcomes through unchanged. Its only addition is the success log
        // line.
        ResultCallback forwardingCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                TLog.d(TAG, "loginUsingCBL: onSuccess()");
                callback.onSuccess(object);
            }

            @Override
            public void onFail(ErrorCode error) {
                callback.onFail(error);
            }
        };
        if (null != mThreadPool) {
            mThreadPool.submit(() -> mUserManagement.loginUsingCBL(userCode, forwardingCallback));
        }
    }

    /**
     * 确认验证码
     * @param otp  验证码
     * @param callback 接口返回
     */
    public void confirmOtp(String otp, ResultCallback callback) {
        TLog.d(TAG, "confirmOtp()");
        if (null != mThreadPool) {
            mThreadPool.submit(() -> mUserManagement.confirmOtp(otp, callback));
        }
    }

    /**
     * OTP 登录
     * @param mobileNumber 手机号码
     * @param otp 验证码
     * @param callback 接口返回
     */
    public void loginByOtp(String mobileNumber, String otp, ResultCallback callback) {
        TLog.d(TAG, "loginByOtp(): mobileNumber = " + mobileNumber);
        // The wrapper only forwards both outcomes to the caller's callback.
        ResultCallback forwardingCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                callback.onSuccess(object);
            }

            @Override
            public void onFail(ErrorCode error) {
                callback.onFail(error);
            }
        };
        if (null != mThreadPool) {
            mThreadPool.submit(() -> mUserManagement.loginByOtp(mobileNumber, otp, forwardingCallback));
        }
    }

    /**
     * 使用密码登录
     * @param mobileNumber 手机号码
     * @param password 密码
     * @param callback 接口返回
     */
    public void loginByPassword(String mobileNumber, String password, ResultCallback callback) {
        TLog.d(TAG, "loginByPassword(): mobileNumber = " + mobileNumber);
        ResultCallback forwardingCallback = new ResultCallback() {
            @Override
            public void onSuccess(Object object) {
                TLog.d(TAG, "loginByPassword: onSuccess()");
                callback.onSuccess(object);
            }

            @Override
            public void onFail(ErrorCode error) {
                callback.onFail(error);
            }
        };
        if (null != mThreadPool) {
            mThreadPool.submit(() -> mUserManagement.loginByPassword(mobileNumber, password, forwardingCallback));
        }
    }

    /**
     * 更新密码
     * @param mobileNumber  手机号码
     * @param password     新密码
     * @param otp  验证码
     * @param callback 接口返回
     */
    public void updatePassword(String mobileNumber, String password, String otp, ResultCallback callback) {
        TLog.d(TAG, "updatePassword()");
        if (null != mThreadPool) {
            mThreadPool.submit(() -> mUserManagement.updatePassword(mobileNumber, password, otp, callback));
        }
    }

    /**
     * 获取用户Profile
     * @param callback 接口返回
     */
    public void getProfile(ResultCallback callback) {
        TLog.d(TAG, "getProfile().");
        if (null != mThreadPool) {
            // The number and token are read on the pool thread at run time, so they reflect the
            // latest setLoginInfo that completed before the task started.
            mThreadPool.submit(() -> mUserManagement.getProfile(
                    mUserManagement.getNumber(), mUserManagement.getToken(), callback));
        }
    }

    /**
     * 刷新token
     * @param loginInfo Token
     * @param callback 接口返回
     */
    public void reNewToken(UserLoginInfo loginInfo, ResultCallback callback) {
        TLog.d(TAG, "reNewToken()");
        if (null != mThreadPool) {
            mThreadPool.submit(() -> mUserManagement.reNewToken(loginInfo, callback));
        }
    }

    /**
     * 更新用户昵称
     * @param username  昵称
     * @param callback 接口返回
     */
    public void updateProfile(String username, ResultCallback callback) {
        TLog.d(TAG, "updateProfile(): userName = " + username);
        if (null != mThreadPool) {
            mThreadPool.submit(() -> mUserManagement.updateProfile(username, callback));
        }
    }

    /**
     * 更新用户照片
     *
     * @param picFile  照片 File 形式
     * @param callback 接口返回
     */
    public void updateProfileImage(File picFile, ResultCallback callback) {
        TLog.d(TAG, "updateProfile(): userName = " + picFile.getPath());
        if (null != mThreadPool) {
            mThreadPool.submit(() -> mUserManagement.updateProfilePic(picFile, callback));
        }
    }

    /**
     * 登出该用户
     * @param callback 接口返回
     */
    public void logout(ResultCallback callback) {
        TLog.d(TAG, "logout() ");
        if (null != mThreadPool) {
            mThreadPool.submit(() -> mUserManagement.logout(callback));
        }
    }

    /**
     * 设置SDK 的环境
     * @param isSandBox 环境标志
     */
    public void setEnv(boolean isSandBox) {
        // Not queued: the environment flag changes immediately on the caller's thread.
        AppConst.setAccEnv(isSandBox);
    }

    /**
     * 获取其他用户的公开Profile
     * @param phoneNumList 手机号码
     * @param callback 接口返回
     */
    public void getPublicProfile(List<String> phoneNumList, ResultCallback callback) {
        TLog.d(TAG, "getPublicProfile(): mobileNumber = " + phoneNumList);
        if (null != mThreadPool) {
            mThreadPool.submit(() -> mUserManagement.getPublicProfile(phoneNumList, callback));
        }
    }

    /**
     * 获取用户照片
     * @param mobileNumber 手机号码
     * @param savePath 保存Path
     * @param callback 接口返回
     */
    public void getProfilePic(String mobileNumber, String savePath, ResultCallback callback) {
        TLog.d(TAG, "getProfilePic: mobileNumber = " + mobileNumber + ", to path:" + savePath);
        if (null != mThreadPool) {
            // Downloads are queued on the picture pool, so up to five can run alongside five
            // ordinary requests.
            mPicDownLoadThreadPool.submit(() -> mUserManagement.getProfilePic(mobileNumber, savePath, callback));
        }
    }

    /**
     * 设置用户当前登录信息，供后续请求使用
     * @param loginInfo LoginInfo
     * @param callback 接口返回
     */
    public void setLoginInfo(UserLoginInfo loginInfo, ResultCallback callback) {
        // Runs synchronously on the caller's thread, unlike the queued methods.
        if (null != mUserManagement) {
            mUserManagement.setUserLoginInfo(loginInfo);
        } else {
            TLog.d(TAG, "user management is null");
        }
    }

    /**
     * 获取用户的Aiot aaid
     * @param mobileNumber 手机号码
     * @param callback 接口返回
     */
    public void getTpvAaid(String mobileNumber, ResultCallback callback) {
        TLog.d(TAG, "getTpvAaid() ");
        // Not submitted to either pool, so the request runs on the calling thread, with the token
        // read at call time.
        mUserManagement.getTpvAaid(mobileNumber, mUserManagement.getToken(), callback);
    }

    /**
     * 文本审查
     * @param type 文本类型
     * @param text 文本
     * @param callback 接口返回
     */
    public void moderationText(String type, String text, ResultCallback callback) {
        TLog.d(TAG, "moderationText(): type = " + type + " , text = " + text);
        if (null != mThreadPool) {
            // Queued like the other requests. The type and text are passed through as given.
            mThreadPool.submit(() -> mUserManagement.moderationText(type, text, callback));
        }
    }

    /**
     * 直接注册用户
     * @param callback 接口返回
     */
    public void registerDirect(String mobileNumber, String userName, String password, ResultCallback callback) {
        TLog.d(TAG, "moderationText(): mobileNumber = " + mobileNumber + " , username = " + userName);
        if (null != mThreadPool) {
            // Queued on the request pool with the same null check. The arguments reach
            // UserManagement in the order number, name, password.
            mThreadPool.submit(() -> mUserManagement.registerDirect(mobileNumber, userName, password, callback));
        }
    }
}
