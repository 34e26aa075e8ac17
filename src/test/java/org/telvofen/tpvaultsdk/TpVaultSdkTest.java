/*
 * Robolectric tests that drive the vault SDK's register, read, update and delete calls against
 * local login and vault servers, and against a vault that answers only 503. Each test first gets a
 * login token for its own phone number. It then passes every SDK call through await, which hands
 * the call a callback, runs the main looper until the answer lands, and returns the body or an
 * "error <code>" string. The last test changes the vault base URL through a system property and
 * clears the API client's static instance so the client is built again; afterwards it puts both
 * back.
 */
package org.telvofen.tpvaultsdk;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import localserver.LoginServer;
import localserver.VaultServer;

import com.bellatra.asc.aiot.StartHost;
import com.bellatra.loginmodule.Interface.UserLoginInfo;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.telvofen.tpvaultsdk.restapi.ApiClient;
import org.telvofen.tpvaultsdk.restapi.Data.GetAccountApi;
import org.telvofen.tpvaultsdk.restapi.Data.InfoApi;
import org.telvofen.tpvaultsdk.restapi.Data.RegisterApi;

import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TpVaultSdkTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // The servers start once for the whole class. Each test registers a different number, so
        // one test's accounts do not meet another's.
        LoginServer.start();
        VaultServer.start();
    }

    /** The access token that the login server issues to a newly registered number, as the login screen hands it on. */
    private static String issuedToken(String number) throws Exception {
        return ((UserLoginInfo) StartHost.registerDirect(number, "Secret12345")).getAccessToken();
    }

    /** Waits for the one answer a vault call gives, on the main thread: its body, or "error <code>". */
    static <T> Object await(java.util.function.Consumer<ITpVaultSdk.ITpVaultCallback<T>> call) throws Exception {
        // A future completes only once, so a second callback would be ignored and await returns
        // the first answer.
        CompletableFuture<Object> answer = new CompletableFuture<>();
        call.accept(new ITpVaultSdk.ITpVaultCallback<T>() {
            @Override
            public void onSuccess(T body) {
                answer.complete(body);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                // Errors become a string so a test can compare them directly; for example, code
                // 205 gives "error 205".
                answer.complete("error " + errorCode);
            }
        });
        // Answers come on the main thread: run its looper until one is there.
        for (int i = 0; i < 1000 && !answer.isDone(); i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The timeout is zero: if no answer came in the roughly 10 s of polling, get throws
        // TimeoutException and the test fails.
        return answer.get(0, TimeUnit.SECONDS);
    }

    @Test
    public void registersAnAccountAndReadsItBack() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ITpVaultSdk vault = TpVaultSdk.getInstance();
        String token = issuedToken("5551001");
        // The arguments in the order the login screen passes them.
        RegisterApi.Response registered = (RegisterApi.Response) await(cb -> vault.register3pAccount(app,
                "ann@example.com", "secret", "tuya", "uid-1", "refresh-1", token, "tpvaa-1", cb));
        // The list for tpvaa-1 must hold only the one account registered above.
        InfoApi.Response info = (InfoApi.Response) await(cb -> vault.get3pInfo(app, "tpvaa-1", token, cb));
        assertEquals(1, info.getData().size());
        assertEquals(registered.getTPVaultID(), info.getData().get(0).TPVaultID);
        assertEquals("tuya", info.getData().get(0).Service3P);

        GetAccountApi.Response detail = (GetAccountApi.Response) await(
                cb -> vault.getVaultDetail(app, registered.getTPVaultID(), token, cb));
        assertEquals("ann@example.com", detail.getUsername3P());
        assertEquals("secret", detail.getPassword3P());
        // The uid argument comes back as the detail's 3P access token.
        assertEquals("uid-1", detail.getAccessToken3P());
        assertEquals("tpvaa-1", detail.getTpvaaId());
    }

    @Test
    public void updatesDeletesAndReportsTheVaultsErrors() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ITpVaultSdk vault = TpVaultSdk.getInstance();
        String token = issuedToken("5551002");
        RegisterApi.Response first = (RegisterApi.Response) await(cb -> vault.register3pAccount(app,
                "bob@example.com", "pw1", "tuya", "uid-2", "refresh-2", token, "tpvaa-2", cb));
        // A second account for the same service and tpvaaId is refused, but its TPVaultID comes back.
        RegisterApi.Response again = (RegisterApi.Response) await(cb -> vault.register3pAccount(app,
                "bob@example.com", "pw1", "tuya", "uid-2", "refresh-2", token, "tpvaa-2", cb));
        // The duplicate still reaches onSuccess, with a body whose result is "208", rather than an
        // error callback.
        assertEquals("208", again.getResult());
        assertEquals(first.getTPVaultID(), again.getTPVaultID());

        // The binding screen's order: vault id, account, password, uid, refresh token, access token, tpvaaId.
        await(cb -> vault.update3pAccount(app, first.getTPVaultID(), "bob@example.com", "pw2", "uid-2",
                "refresh-3", token, "tpvaa-2", cb));
        // Reading the detail back shows that the update stored the new password.
        GetAccountApi.Response detail = (GetAccountApi.Response) await(
                cb -> vault.getVaultDetail(app, first.getTPVaultID(), token, cb));
        assertEquals("pw2", detail.getPassword3P());

        await(cb -> vault.delete3pAccount(app, first.getTPVaultID(), token, cb));
        // After deletion, the detail lookup answers error 207 and the tpvaaId's list answers error
        // 205. A token the login server never issued gets error 201.
        assertEquals("error 207", await(cb -> vault.getVaultDetail(app, first.getTPVaultID(), token, cb)));
        assertEquals("error 205", await(cb -> vault.get3pInfo(app, "tpvaa-2", token, cb)));
        assertEquals("error 201", await(cb -> vault.get3pInfo(app, "tpvaa-2", "not-issued", cb)));
    }

    @Test
    public void reportsAnHttpErrorStatusAsAnError() throws Exception {
        String token = issuedToken("5551003");
        // A vault that answers every call with 503 and no body; the client is built again to reach it.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // A length of -1 sends the 503 status with no body. The port was picked by the system,
        // because 0 was passed above.
        down.createContext("/", ex -> ex.sendResponseHeaders(503, -1));
        down.start();
        // ApiClient keeps a static instance. Setting it to null makes the next call build a new
        // client, which then reaches the 503 server.
        Field client = ApiClient.class.getDeclaredField("instance");
        client.setAccessible(true);
        String vault = System.getProperty("tpvault.baseurl");
        System.setProperty("tpvault.baseurl", "http://127.0.0.1:" + down.getAddress().getPort() + "/api/");
        client.set(null, null);
        try {
            // The 503 must reach the caller as "error 400".
            assertEquals("error 400", await(cb -> TpVaultSdk.getInstance().get3pInfo(
                    RuntimeEnvironment.getApplication(), "tpvaa-3", token, cb)));
        } finally {
            // The finally block puts the old URL back and clears the instance again, so later
            // calls rebuild against the real vault. It then stops the server at once.
            System.setProperty("tpvault.baseurl", vault);
            client.set(null, null);
            down.stop(0);
        }
    }
}
