/*
 * Robolectric tests that drive the app's account screens against the local login and vault
 * servers: registering with an OTP, logging in, a weak password going through the vault, a refused
 * password reset, password and nickname changes, account deletion, and binding a phone or a smart
 * home account. Each test starts the servers and gets a fresh number in the phone field. The
 * register helper feeds newPasswordTyped and deleteScreen, and sendCode supplies their codes.
 * Every screen step goes through the Screens helpers, and waitFor polls for answers that arrive
 * from background threads. waitForStart takes the next activity a screen started, so each call
 * sees a later start.
 */
package com.bellatra.asc.aiot.activity;

import static com.bellatra.asc.aiot.activity.Screens.click;
import static com.bellatra.asc.aiot.activity.Screens.next;
import static com.bellatra.asc.aiot.activity.Screens.otp;
import static com.bellatra.asc.aiot.activity.Screens.start;
import static com.bellatra.asc.aiot.activity.Screens.text;
import static com.bellatra.asc.aiot.activity.Screens.type;
import static com.bellatra.asc.aiot.activity.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.bellatra.asc.aiot.MainActivity;
import com.bellatra.asc.aiot.R;
import com.bellatra.asc.aiot.StartHost;
import com.bellatra.asc.aiot.dialog.HintDialog;
import com.bellatra.asc.aiot.activity.userinfo.AccountActivity;
import com.bellatra.asc.aiot.activity.userinfo.AccountSecurityActivity;
import com.bellatra.asc.aiot.activity.userinfo.BindPhoneActivity;
import com.bellatra.asc.aiot.activity.userinfo.ChangeLoginPasswordActivity;
import com.bellatra.asc.aiot.activity.userinfo.DeleteVideoCallAccountActivity;
import com.bellatra.asc.aiot.activity.userinfo.InputBindPhoneActivity;
import com.bellatra.asc.aiot.httpsinterface.SmartHomeSDK;
import com.bellatra.asc.aiot.utils.SharedPreferencesUtils;
import com.bellatra.asc.aiot.view.TextInputLayoutFix;
import com.bellatra.loginmodule.Interface.UserLoginInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.telvofen.tpvaiotsdk.sdk.api.data.User;
import org.telvofen.tpvaiotsdk.sdk.api.user.IAIoTUser;
import org.telvofen.tpvaultsdk.ITpVaultSdk;
import org.telvofen.tpvaultsdk.TpVaultSdk;
import org.telvofen.tpvaultsdk.restapi.Data.GetAccountApi;

import localserver.LoginServer;
import localserver.VaultServer;

@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {
    /**
     * Used both to register and to log in, so a login with it reaches an account made in the same
     * test.
     */
    private static final String PASSWORD = "Secret12345";
    /**
     * The number is 138 followed by eight digits taken from the clock. For example, nanoTime
     * 1234567890123456 gives 1234567890123 µs, whose last eight digits are 67890123, so the number
     * is 13867890123.
     */
    private String phone;

    @Before
    public void startServers() throws Exception {
        Screens.appStarted();
        // The servers are started before every test. The nickname test starts the login server
        // again with a refused word set.
        LoginServer.start();
        VaultServer.start();
        // each test registers its own number: the stand-ins keep their accounts for the whole run
        phone = "138" + String.format("%08d", System.nanoTime() / 1000 % 100000000);
    }

    /** Register with the issued OTP, from the login screen's register link to the main screen. */
    private Activity register() {
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.register);
        CreateAccountActivity create = next(login, CreateAccountActivity.class);
        // The new number is typed before the box row is clicked and setPassword moves on to the
        // password screen.
        type(create, R.id.phoneNumber, phone);
        click(create, R.id.checkBoxLinearLayout);
        click(create, R.id.setPassword);
        InputPasswordActivity input = next(create, InputPasswordActivity.class);
        // sendCode taps the send button, waits for its countdown and returns the OTP issued for
        // this number.
        type(input, R.id.verificationCodeEt, sendCode(input, R.id.sendVerCode));
        type(input, R.id.passwordEt, PASSWORD);
        type(input, R.id.surePasswordEt, PASSWORD);
        // Returns without waiting: the answer comes on another thread, so callers pass the screen
        // to waitForStart.
        click(input, R.id.complete);
        return input;
    }

    @Test
    public void registersWithTheIssuedOtp() {
        Activity input = register();
        Intent main = waitForStart(input);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(SmartHomeSDK.isLogin());
        // The account number is kept after registering, but the password is stored as an empty
        // string.
        assertEquals(phone, SharedPreferencesUtils.getStringParam(input, "ACCOUNT", ""));
        assertEquals("", SharedPreferencesUtils.getStringParam(input, "PASSWORD", ""));
    }

    @Test
    public void logsInWithThePasswordAndShowsAWrongOne() {
        waitForStart(register());
        // Logging out leaves the registered number on the server, so the login screen below must
        // use the password.
        SmartHomeSDK.logout(null);

        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.phoneNumber, phone);
        type(login, R.id.password, "Wrong123456");
        click(login, R.id.checkBoxLinearLayout);
        click(login, R.id.login);
        TextInputLayoutFix password = login.findViewById(R.id.password);
        // The error must have more than one character before the wait ends, so a blank or
        // one-character error does not count as the server's refusal.
        waitFor(() -> password.getError() != null && password.getError().length() > 1);
        assertFalse(SmartHomeSDK.isLogin());

        // Only the password is typed again. The box row clicked above is not clicked a second time
        // before the retry.
        type(login, R.id.password, PASSWORD);
        click(login, R.id.login);
        assertEquals(MainActivity.class.getName(), waitForStart(login).getComponent().getClassName());
        assertTrue(SmartHomeSDK.isLogin());

        // the next login screen offers the number but keeps no password
        LoginActivity again = start(LoginActivity.class);
        // The next login screen shows the number it stored but an empty password field, as the
        // final asserts require.
        assertEquals(phone, ((TextInputLayoutFix) again.findViewById(R.id.phoneNumber)).getText());
        assertEquals("", ((TextInputLayoutFix) again.findViewById(R.id.password)).getText());
    }

    @Test
    public void aWeakPasswordLogsInAgainThroughTheVaultToTheUpdateScreenOfItsNumber() throws Exception {
        // a number that another app registered with the login server: a weak password and no vault entry
        StartHost.registerDirect(phone, "abc12345");
        LoginActivity first = start(LoginActivity.class);
        type(first, R.id.phoneNumber, phone);
        type(first, R.id.password, "abc12345");
        click(first, R.id.checkBoxLinearLayout);
        click(first, R.id.login);
        // With the weak password the login leads to the update screen, not the main screen.
        assertEquals(UpdateAccountActivity.class.getName(), waitForStart(first).getComponent().getClassName());
        // A vault id is stored after this login, which shows the login went through the vault.
        assertFalse(SharedPreferencesUtils.getStringParam(first, "TPV_VAULT_ID", "").isEmpty());

        // the user leaves the update screen and logs in again with the password, from the picked country, through the vault entry
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.country);
        // The country list is run by hand: its start intent is taken from the login screen, the
        // first row is clicked, and the list's result is handed back through receiveResult.
        Intent pick = shadowOf(login).getNextStartedActivity();
        CountryListActivity countries = start(CountryListActivity.class, pick);
        View country = Screens.item(countries, R.id.countryRecyclerView, 0);
        country.performClick();
        shadowOf(login).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        // The number is not typed here, so this login depends on the number the login screen keeps
        // from the first login.
        type(login, R.id.password, "abc12345");
        click(login, R.id.checkBoxLinearLayout);
        click(login, R.id.login);
        UpdateAccountActivity update = next(login, UpdateAccountActivity.class);
        // The saved country name must match the row that was clicked.
        assertEquals(text(country, R.id.countryNameTv), SharedPreferencesUtils.getStringParam(login, "COUNTRY_NAME_STRING", ""));
        assertEquals(phone, ((TextInputLayoutFix) update.findViewById(R.id.phoneTv)).getText());

        // The change-password screen is opened from the update screen. Its start intent is read,
        // not opened.
        click(update, R.id.changePasswordTv);
        // the password change is for that number
        assertEquals(phone, shadowOf(update).getNextStartedActivity().getStringExtra(VideoCallChangePasswordActivity.PHONE_NUMBER));
    }

    @Test
    public void aPasswordResetRefusesANumberWithNoAccount() {
        LoginActivity login = start(LoginActivity.class);
        // The number comes from this test's clock, so no account exists for it on the login
        // server.
        type(login, R.id.phoneNumber, phone);
        click(login, R.id.forgetPassword);
        CreateAccountActivity reset = next(login, CreateAccountActivity.class);
        click(reset, R.id.setPassword);
        TextInputLayoutFix number = reset.findViewById(R.id.phoneNumber);
        waitFor(() -> number.getError() != null && number.getError().length() > 1);
        assertEquals(reset.getString(R.string.mobile_number_unregistered), number.getError().toString());
        // The refusal keeps the reset on its screen: no activity is started.
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    @Test
    public void changesThePasswordWithAnOtp() {
        InputPasswordActivity input = newPasswordTyped();
        click(input, R.id.complete);
        // The success dialog appears only after the server answers, so the test waits for it
        // before reading its text.
        waitFor(() -> Screens.dialog() instanceof HintDialog);
        assertEquals("", SharedPreferencesUtils.getStringParam(input, "PASSWORD", ""));
        // The dialog's hint text is read from its window's decor view.
        assertEquals(input.getString(R.string.passwordChangedSuccessfullyHint), text(Screens.dialog().getWindow().getDecorView(), R.id.hintData));
        Screens.dialog().findViewById(R.id.sure).performClick();
        // Confirming the dialog leads to the login screen.
        next(input, LoginActivity.class);
    }

    @Test
    public void aPasswordChangeAnsweredAfterTheUserLeftOpensNoDialog() {
        InputPasswordActivity input = newPasswordTyped();
        // ACCOUNT is cleared first, so the wait below can tell when the answer has written the
        // number back.
        SharedPreferencesUtils.setParam(input, "ACCOUNT", "");
        // the user leaves before the answer comes
        input.findViewById(R.id.complete).performClick();
        // The screen is finished right after the tap, before the answer can arrive.
        input.finish();
        waitFor(() -> phone.equals(SharedPreferencesUtils.getStringParam(input, "ACCOUNT", "")));
        // Once the answer is in, no hint dialog must have been opened for the finished screen.
        assertFalse(Screens.dialog() instanceof HintDialog);
    }

    @Test
    public void changesTheNicknameButNotToARefusedWord() throws Exception {
        System.setProperty("loginserver.refusedwords", "darn");
        try {
            LoginServer.start();
        } finally {
            System.clearProperty("loginserver.refusedwords");
        }
        waitForStart(register());
        AccountActivity account = start(AccountActivity.class);
        String before = text(account, R.id.nicknameTv);
        click(account, R.id.nickNameLinearLayout);
        Dialog dialog = Screens.dialog();
        ((TextInputLayoutFix) dialog.findViewById(R.id.nameEt)).setText("Ann darn");
        dialog.findViewById(R.id.sure).performClick();
        // The refusal shows only as a toast, so the test waits until the latest toast has that
        // text.
        waitFor(() -> account.getString(R.string.this_text_is_not_available).equals(ShadowToast.getTextOfLatestToast()));
        // The dialog stays open and the nickname shown is unchanged, so the user can edit the name
        // there.
        assertTrue(dialog.isShowing());
        assertEquals(before, text(account, R.id.nicknameTv));
        // the refused name can be corrected in place
        assertTrue(((TextInputLayoutFix) dialog.findViewById(R.id.nameEt)).getEditText().isFocusableInTouchMode());

        ((TextInputLayoutFix) dialog.findViewById(R.id.nameEt)).setText("Ann");
        dialog.findViewById(R.id.sure).performClick();
        // The accepted name shows on the screen, and then in the stored USER_INFO.
        waitFor(() -> text(account, R.id.nicknameTv).equals("Ann"));
        assertEquals("Ann", SharedPreferencesUtils.getObjectParam(account, "USER_INFO", User.class).getNickName());
    }

    /** Registers, opens the password change from the account's security screen and types a new password. */
    private InputPasswordActivity newPasswordTyped() {
        // Starts from a registered, logged-in account, because the security screen needs one.
        waitForStart(register());
        AccountSecurityActivity security = start(AccountSecurityActivity.class);
        click(security, R.id.changeLoginPasswordLinearLayout);
        ChangeLoginPasswordActivity change = next(security, ChangeLoginPasswordActivity.class);
        click(change, R.id.getVerification);
        InputPasswordActivity input = next(change, InputPasswordActivity.class);
        // The OTP is requested on this screen, and the new password is typed twice with the same
        // value.
        type(input, R.id.verificationCodeEt, sendCode(input, R.id.sendVerCode));
        type(input, R.id.passwordEt, "Newer12345x");
        type(input, R.id.surePasswordEt, "Newer12345x");
        return input;
    }

    /** Registers and opens the account deletion from the account's security screen. */
    private DeleteVideoCallAccountActivity deleteScreen() {
        waitForStart(register());
        AccountSecurityActivity security = start(AccountSecurityActivity.class);
        click(security, R.id.deleteAccountLinearLayout);
        // The deletion screen opened for a freshly registered account.
        return next(security, DeleteVideoCallAccountActivity.class);
    }

    /** Taps the send button and waits for its countdown, which shows that the app took the answer. */
    private String sendCode(Activity screen, int button) {
        // The captured log is cleared before the tap, so anything logged afterwards comes from
        // this send.
        ShadowLog.clear();
        // The button's text before the tap. Any change to it marks the countdown, which means the
        // app has the answer.
        String idle = text(screen, button);
        click(screen, button);
        waitFor(() -> !text(screen, button).equals(idle));
        return otp(phone);
    }

    private static Intent waitForStart(Activity from) {
        // A one-slot array lets the lambda keep the intent it polled. Each getNextStartedActivity
        // call takes the start off the queue, so a second wait gets a later start.
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        return started[0];
    }

    @Test
    public void deletesTheAccountWithAnOtp() {
        DeleteVideoCallAccountActivity delete = deleteScreen();
        assertEquals(phone, text(delete, R.id.phoneTv));
        // Delete stays disabled until a code is typed.
        assertFalse(delete.findViewById(R.id.delete).isEnabled());
        type(delete, R.id.verificationCodeEt, sendCode(delete, R.id.sendVerificationTv));
        click(delete, R.id.delete);
        next(delete, LoginActivity.class);
        assertFalse(SmartHomeSDK.isLogin());
    }

    @Test
    public void aFailedSmartHomeCancelAfterTheDeletionIsShown() {
        DeleteVideoCallAccountActivity delete = deleteScreen();
        type(delete, R.id.verificationCodeEt, sendCode(delete, R.id.sendVerificationTv));
        // the smart home session is gone, so its cancel fails after the login module deleted the user
        SmartHomeSDK.logout(null);
        click(delete, R.id.delete);
        // The failure shows as this toast, and no login screen is started.
        waitFor(() -> "not signed in".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(delete).getNextStartedActivity());
    }

    @Test
    public void bindsAPhoneFromThePickedCountryWithTheCodeSentToIt() {
        // A smart home login with an email username. Its callback stores the user as USER_INFO,
        // which the bind screens read. An error fails the test.
        SmartHomeSDK.loginOrRegisterWithUid("86", "ann@example.com", "pw", new IAIoTUser.ILoginCallback() {
            @Override
            public void onSuccess(User user) {
                user.setUsername("ann@example.com");
                SharedPreferencesUtils.setObjectParam(RuntimeEnvironment.getApplication(), "USER_INFO", user);
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        AccountSecurityActivity security = start(AccountSecurityActivity.class);
        click(security, R.id.mobileNumberLinearLayout);
        BindPhoneActivity bind = next(security, BindPhoneActivity.class);
        click(bind, R.id.country);
        // Here the country pick is taken as a start for a result, and its intent is reused to
        // deliver the list's answer.
        Intent pick = shadowOf(bind).getNextStartedActivityForResult().intent;
        CountryListActivity countries = start(CountryListActivity.class, pick);
        View first = Screens.item(countries, R.id.countryRecyclerView, 0);
        // The first row is +93, but the bind screen shows the code without the plus sign.
        assertEquals("+93", text(first, R.id.phoneCodeTv));
        first.performClick();
        assertTrue(countries.isFinishing());
        shadowOf(bind).receiveResult(pick, shadowOf(countries).getResultCode(), shadowOf(countries).getResultIntent());
        assertEquals("93", text(bind, R.id.country));

        type(bind, R.id.phoneNumber, "5550123");
        ShadowLog.clear();
        click(bind, R.id.getVerification);
        InputBindPhoneActivity input = next(bind, InputBindPhoneActivity.class);
        String line = ShadowLog.getLogsForTag("Cloud").get(0).msg;
        assertTrue(line, line.startsWith("verification code for 5550123: "));
        type(input, R.id.verificationCodeEt, line.substring(line.lastIndexOf(' ') + 1));
        click(input, R.id.bindPhoneTv);
        // A successful bind finishes both the code screen and the bind screen, and the new mobile
        // number is stored in USER_INFO.
        assertTrue(input.isFinishing());
        assertTrue(bind.isFinishing());
        assertEquals("5550123", SharedPreferencesUtils.getObjectParam(bind, "USER_INFO", User.class).getMobile());
    }

    @Test
    public void bindsASmartHomeAccountToTheVault() {
        waitForStart(register());
        // Building the email from the per-test number keeps it unique across tests.
        String email = "bob" + phone + "@example.com";
        ShadowLog.clear();
        SmartHomeSDK.getRegisterEmailValidateCode("86", email, new IAIoTUser.IResultCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(String code, String error) {
                throw new AssertionError(error);
            }
        });
        // The email code is read from the first Cloud log line, the same way as in the phone bind
        // test.
        String line = ShadowLog.getLogsForTag("Cloud").get(0).msg;
        SmartHomeSDK.registerAccountWithEmail("86", email, "Bobs12345x", line.substring(line.lastIndexOf(' ') + 1),
                new IAIoTUser.IRegisterCallback() {
                    @Override
                    public void onSuccess(User user) {
                    }

                    @Override
                    public void onError(String code, String error) {
                        throw new AssertionError(error);
                    }
                });

        AccountSecurityActivity security = start(AccountSecurityActivity.class);
        click(security, R.id.bindAccountLinearLayout);
        BindAccountActivity bind = next(security, BindAccountActivity.class);
        type(bind, R.id.phoneNumber, email);
        type(bind, R.id.password, "Bobs12345x");
        click(bind, R.id.bind);
        // Binding ends when the screen finishes. The vault is then queried to check which account
        // it recorded.
        waitFor(bind::isFinishing);

        String[] username = new String[1];
        UserLoginInfo info = SharedPreferencesUtils.getObjectParam(bind, "USER_LOGIN_INFO", UserLoginInfo.class);
        // The stored vault id and the login's access token are used to read the vault entry's
        // third-party username.
        TpVaultSdk.getInstance().getVaultDetail(bind, SharedPreferencesUtils.getStringParam(bind, "TPV_VAULT_ID", ""),
                info.getAccessToken(), new ITpVaultSdk.ITpVaultCallback<GetAccountApi.Response>() {
                    @Override
                    public void onSuccess(GetAccountApi.Response result) {
                        username[0] = result.getUsername3P();
                    }

                    @Override
                    public void onError(String code, String error) {
                        // An error goes into the same slot, so the wait ends and the assert shows
                        // the error text.
                        username[0] = error;
                    }
                });
        waitFor(() -> username[0] != null);
        assertEquals(email, username[0]);
    }
}
