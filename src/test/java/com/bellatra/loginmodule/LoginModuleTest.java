/*
 * Runs the login module's account flows against a LoginServer that is started before every test.
 * call() turns each callback-style request into one blocking result, so each test reads as a
 * sequence of calls and expected answers. requestOtp reads the issued code back from the server's
 * latest log line. The module is a singleton whose signed-in state carries from call to call, so
 * each test uses its own phone number. Two tests point the "loginmodule.domain" property elsewhere
 * and restore it in finally.
 */
package com.bellatra.loginmodule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.bellatra.loginmodule.Interface.ErrorCode;
import com.bellatra.loginmodule.Interface.Profile;
import com.bellatra.loginmodule.Interface.ResultCallback;
import com.bellatra.loginmodule.Interface.UserLoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import com.sun.net.httpserver.HttpServer;

import localserver.LoginServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginModuleTest {
    /**
     * Stands for a successful answer with a null value. This keeps such an answer apart from an
     * ErrorCode and from a timeout.
     */
    private static final Object OK = "ok";
    /**
     * The same singleton instance serves every test in the class.
     */
    private final LoginModule module = LoginModule.getInstance();

    @Before
    public void startServer() throws Exception {
        LoginServer.start();
    }

    /** The success value (OK for none) or the ErrorCode of one request. */
    private static Object call(Consumer<ResultCallback> request) throws Exception {
        // Completes with the first callback to fire. get() waits at most 10 seconds and throws
        // TimeoutException if neither callback fires.
        CompletableFuture<Object> result = new CompletableFuture<>();
        request.accept(new ResultCallback() {
            @Override
            public void onSuccess(Object response) {
                result.complete(response != null ? response : OK);
            }

            @Override
            public void onFail(ErrorCode errorCode) {
                result.complete(errorCode);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    /** The code the stand-in printed to the log for the number's latest OTP. */
    private String requestOtp(String number) throws Exception {
        assertEquals(OK, call(cb -> module.requestOtp(number, cb)));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("LoginServer");
        // Takes the last "LoginServer" log entry, which must be the OTP line of the request just
        // made.
        String line = logs.get(logs.size() - 1).msg;
        assertTrue(line, line.startsWith("OTP for " + number + ": "));
        // Returns the text after the last space. For example, "OTP for 5550001: 482913" gives
        // "482913".
        return line.substring(line.lastIndexOf(' ') + 1);
    }

    private UserLoginInfo register(String number, String password) throws Exception {
        // The nickname is "user" plus the number, for example "user5550010", which the
        // public-profile test later expects.
        return (UserLoginInfo) call(cb -> module.registerDirect(number, "user" + number, password, cb));
    }

    @Test
    public void registersWithTheIssuedOtp() throws Exception {
        // The number is not yet registered, so the status is false.
        assertEquals(false, call(cb -> module.userRegisterStatus("5550001", cb)));
        String otp = requestOtp("5550001");
        assertEquals(ErrorCode.OTP_NOT_MATCHING,
                call(cb -> module.registerUser("5550001", "Secret12345", otp.equals("000000") ? "111111" : "000000", "Ann", cb)));
        UserLoginInfo info = (UserLoginInfo) call(cb -> module.registerUser("5550001", "Secret12345", otp, "Ann", cb));
        assertEquals("5550001", info.getUserNumber());
        assertEquals("3600", info.getExpiredTime());
        assertEquals(true, call(cb -> module.userRegisterStatus("5550001", cb)));
        // The number is already registered, so a direct registration fails even with a different
        // nickname and password.
        assertEquals(ErrorCode.USERNAME_ALREADY_EXISTS, call(cb -> module.registerDirect("5550001", "Bob", "Other12345", cb)));
    }

    @Test
    public void logsInByPasswordOnlyWithTheRightOne() throws Exception {
        register("5550002", "Secret12345");
        assertEquals(ErrorCode.PASSWORD_NOT_MATCH, call(cb -> module.loginByPassword("5550002", "Wrong12345", cb)));
        // An unknown number gives a different error than a wrong password.
        assertEquals(ErrorCode.USERNAME_NOT_EXIST, call(cb -> module.loginByPassword("5550999", "Secret12345", cb)));
        UserLoginInfo info = (UserLoginInfo) call(cb -> module.loginByPassword("5550002", "Secret12345", cb));
        assertEquals("5550002", info.getUserNumber());
    }

    @Test
    public void renewsTheTokenOnceAndLogsOut() throws Exception {
        UserLoginInfo first = register("5550003", "Secret12345");
        UserLoginInfo renewed = (UserLoginInfo) call(cb -> module.reNewToken(first, cb));
        assertNotEquals(first.getAccessToken(), renewed.getAccessToken());
        // Renewing a second time with the first login info is rejected, so a refresh token works
        // only once.
        assertEquals(ErrorCode.INVALID_REFRESH_TOKEN, call(cb -> module.reNewToken(first, cb)));

        assertEquals(OK, call(cb -> module.logout(cb)));
        // The renewed info is installed again after logout. The test expects the server to reject
        // its access token.
        module.setLoginInfo(renewed, null);
        assertEquals(ErrorCode.INVALID_ACCESS_TOKEN, call(cb -> module.getProfile(cb)));
    }

    @Test
    public void changesThePasswordWithAnOtp() throws Exception {
        register("5550004", "Secret12345");
        String otp = requestOtp("5550004");
        // Reusing the current password is refused. The second attempt asks for a fresh OTP rather
        // than reusing this one.
        assertEquals(ErrorCode.DUPLICATE_PASSWORD, call(cb -> module.updatePassword("5550004", "Secret12345", otp, cb)));
        String next = requestOtp("5550004");
        assertEquals(OK, call(cb -> module.updatePassword("5550004", "Changed12345", next, cb)));
        assertEquals(ErrorCode.PASSWORD_NOT_MATCH, call(cb -> module.loginByPassword("5550004", "Secret12345", cb)));
        assertTrue(call(cb -> module.loginByPassword("5550004", "Changed12345", cb)) instanceof UserLoginInfo);
    }

    @Test
    public void updatesAndReadsTheProfileOfTheSignedInNumber() throws Exception {
        register("5550005", "Secret12345");
        // The login result is not checked. It only sets the session that updateProfile and
        // getProfile act on.
        call(cb -> module.loginByPassword("5550005", "Secret12345", cb));
        assertEquals(OK, call(cb -> module.updateProfile("Kitchen Ann", cb)));
        Profile profile = (Profile) call(cb -> module.getProfile(cb));
        assertEquals("Kitchen Ann", profile.getNickName());
        assertEquals("5550005", profile.getMobileNumber());
    }

    @Test
    public void reportsAServerThatCannotBeReached() throws Exception {
        String domain = System.getProperty("loginmodule.domain");
        int port;
        // Binding to port 0 picks a free port, and closing the socket leaves nothing listening
        // there. Requests to it are expected to fail as CONNECTION_FAIL.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        System.setProperty("loginmodule.domain", "http://127.0.0.1:" + port);
        try {
            assertEquals(ErrorCode.CONNECTION_FAIL, call(cb -> module.loginByPassword("5550006", "Secret12345", cb)));
            // An empty temp file is enough, because the request fails on connection before the
            // content matters.
            File picture = File.createTempFile("pic", ".png");
            assertEquals(ErrorCode.CONNECTION_FAIL, call(cb -> module.updateProfileImage(picture, cb)));
        } finally {
            System.setProperty("loginmodule.domain", domain);
        }
    }

    @Test
    public void followsTheObjectLocationThatAnAnswerNames() throws Exception {
        register("5550011", "Secret12345");
        String domain = System.getProperty("loginmodule.domain");
        // A one-element array lets the handler lambda count the requests it receives.
        int[] asked = {0};
        // A loopback server on a free port plays the moved host.
        HttpServer moved = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        moved.createContext("/", ex -> {
            ex.getRequestBody().readAllBytes();
            // names the account server as the object's location, on a repeat too (twice at most here)
            if (++asked[0] < 3) ex.getResponseHeaders().set("X-Object-Meta-Location", domain + ex.getRequestURI());
            byte[] notRegistered = "{\"result\":204}".getBytes();
            ex.sendResponseHeaders(200, notRegistered.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(notRegistered);
            }
        });
        moved.start();
        System.setProperty("loginmodule.domain", "http://127.0.0.1:" + moved.getAddress().getPort());
        try {
            // true can come only from the account server, where 5550011 is registered. The moved
            // server's own body would read as not registered.
            assertEquals(true, call(cb -> module.userRegisterStatus("5550011", cb)));
            // One hit shows the module asked the moved server once and did not return to it when
            // repeating the request at the named location.
            assertEquals(1, asked[0]);
        } finally {
            System.setProperty("loginmodule.domain", domain);
            moved.stop(0);
        }
    }

    @Test
    public void logsInByAConfirmedOtp() throws Exception {
        // The registration result becomes the session, so confirmOtp acts for 5550007.
        module.setLoginInfo(register("5550007", "Secret12345"), null);
        String otp = requestOtp("5550007");
        assertEquals(ErrorCode.OTP_NOT_MATCHING, call(cb -> module.confirmOtp(otp.equals("000000") ? "111111" : "000000", cb)));
        assertEquals(OK, call(cb -> module.confirmOtp(otp, cb)));
        // The same code that passed confirmOtp is used again for the OTP login.
        UserLoginInfo info = (UserLoginInfo) call(cb -> module.loginByOtp("5550007", otp, cb));
        assertEquals("5550007", info.getUserNumber());
    }

    @Test
    public void deletesTheAccountWithAnOtp() throws Exception {
        register("5550008", "Secret12345");
        String otp = requestOtp("5550008");
        assertEquals(OK, call(cb -> module.deleteUser("5550008", otp, cb)));
        // After deletion, the number reads as unregistered and a password login reports it as
        // unknown.
        assertEquals(false, call(cb -> module.userRegisterStatus("5550008", cb)));
        assertEquals(ErrorCode.USERNAME_NOT_EXIST, call(cb -> module.loginByPassword("5550008", "Secret12345", cb)));
    }

    @Test
    public void logsInWithACodePairedBySignedInUser() throws Exception {
        module.setLoginInfo(register("5550009", "Secret12345"), null);
        // requestCBL answers with the code itself as the success value.
        String code = (String) call(cb -> module.requestCBL(cb));
        // Before pairing, the code alone cannot log in.
        assertEquals(ErrorCode.INVALID_USER_CODE, call(cb -> module.loginUsingCBL(code, cb)));
        // Pairing is done in 5550009's session, so the login with the code below returns that
        // account.
        assertEquals(OK, call(cb -> module.pairCBL(code, cb)));
        UserLoginInfo info = (UserLoginInfo) call(cb -> module.loginUsingCBL(code, cb));
        assertEquals("5550009", info.getUserNumber());
    }

    @Test
    public void sharesTheProfilePictureAndPublicProfile() throws Exception {
        UserLoginInfo info = register("5550010", "Secret12345");
        module.setLoginInfo(info, null);
        File picture = File.createTempFile("pic", ".png");
        // Four known bytes are uploaded, so the downloaded copy can be compared exactly.
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        assertEquals(OK, call(cb -> module.updateProfileImage(picture, cb)));

        File saved = File.createTempFile("saved", ".png");
        assertEquals(OK, call(cb -> module.getProfilePic("5550010", saved.getPath(), cb)));
        // Compares the downloaded bytes through Arrays.toString, which formats them as "[1, 2, 3,
        // 4]".
        assertEquals("[1, 2, 3, 4]", java.util.Arrays.toString(Files.readAllBytes(saved.toPath())));
        List<?> profiles = (List<?>) call(cb -> module.getPublicProfile(Collections.singletonList("5550010"), cb));
        Profile profile = (Profile) profiles.get(0);
        assertEquals("user5550010", profile.getNickName());
        assertTrue(!profile.getPicHash().isEmpty());
        // Asking for no numbers returns an empty list, not an error.
        assertEquals(Collections.emptyList(), call(cb -> module.getPublicProfile(Collections.emptyList(), cb)));

        // The aaid looked up by number must equal the one returned at registration.
        assertEquals(info.getTpvaaId(), call(cb -> module.getTpvAaid("5550010", cb)));
    }
}
