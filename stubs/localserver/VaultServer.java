/*
 * Every request is checked first against LoginServer's access tokens and then routed by the last
 * segment of its path, so a prefix such as /api/ does not matter; result codes are sent as strings
 * here, unlike LoginServer's numbers. Accounts keep their insertion order, so tpvaultInfo lists
 * them in the order they were registered.
 */
package localserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the credential vault server that TpVaultSdk calls (the 3P accounts kept for each
 * tpvaaId): in-process HTTP on 127.0.0.1, the accounts held in memory. start() points TpVaultSdk at
 * it through the system property tpvault.baseurl. Result codes are the ones TpVaultApiHelper names:
 * 100 done, 200 a parameter missing, 201 an access token that the login stand-in did not issue or
 * has revoked, 205 no account for this tpvaaId, 206 no user name or password, 207 no such TPVaultID,
 * 208 the service already has an account for this tpvaaId (its TPVaultID is sent).
 */
public final class VaultServer {
    private static HttpServer server;

    private static final class Account {
        String vaultId;
        String service3P;
        String tpvaaId;
        String username3P;
        String password3P;
        String accessToken3P;
        String refreshToken3P;
    }

    private static final Map<String, Account> accounts = new LinkedHashMap<>();

    private VaultServer() {}

    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", VaultServer::handle);
            server.start();
        }
        // Set on every start: each Robolectric sandbox has its own server, the property is the JVM's.
        System.setProperty("tpvault.baseurl", "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] reply;
        synchronized (VaultServer.class) {
            JSONObject out;
            try {
                String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
                String token = ex.getRequestHeaders().getFirst("accesstoken");
                String path = ex.getRequestURI().getPath();
                out = LoginServer.tokenOwner(token) == null ? result(201)
                        : answer(path.substring(path.lastIndexOf('/') + 1), new JSONObject(body));
            } catch (Exception e) {
                out = result(300);
            }
            reply = out.toString().getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json");
        ex.sendResponseHeaders(200, reply.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply);
        }
    }

    private static JSONObject answer(String action, JSONObject in) throws Exception {
        Account account = accounts.get(in.optString("TPVaultID"));
        switch (action) {
            case "register":
                if (!has(in, "service3P", "tpvaaId")) return result(200);
                if (!has(in, "username3P", "password3P")) return result(206);
                for (Account a : accounts.values()) {
                    if (a.service3P.equals(in.getString("service3P")) && a.tpvaaId.equals(in.getString("tpvaaId"))) {
                        return result(208).put("TPVaultID", a.vaultId);
                    }
                }
                account = new Account();
                account.vaultId = UUID.randomUUID().toString();
                account.service3P = in.getString("service3P");
                account.tpvaaId = in.getString("tpvaaId");
                update(account, in);
                accounts.put(account.vaultId, account);
                return result(100).put("TPVaultID", account.vaultId);
            case "tpvaultInfo":
                if (!has(in, "tpvaaId")) return result(200);
                JSONArray data = new JSONArray();
                for (Account a : accounts.values()) {
                    if (a.tpvaaId.equals(in.getString("tpvaaId"))) {
                        data.put(new JSONObject().put("TPVaultID", a.vaultId).put("Service3P", a.service3P)
                                .put("Username3P", a.username3P).put("Password3P", a.password3P));
                    }
                }
                return data.length() == 0 ? result(205) : result(100).put("data", data);
            case "loginCredentials":
                if (account == null) return result(207);
                return result(100).put("TPVaultID", account.vaultId).put("Service3P", account.service3P)
                        .put("Username3P", account.username3P).put("Password3P", account.password3P)
                        .put("AccessToken3P", account.accessToken3P).put("RefreshToken3P", account.refreshToken3P)
                        .put("tpvaaId", account.tpvaaId);
            case "update":
                if (account == null) return result(207);
                if (!has(in, "username3P") && !has(in, "password3P") && !has(in, "AccessToken3P")
                        && !has(in, "RefreshToken3P")) return result(209);
                update(account, in);
                return result(100);
            case "delete":
                // Deletion needs only a live access token and a known TPVaultID; the caller's
                // tpvaaId is not compared.
                return result(accounts.remove(in.optString("TPVaultID")) == null ? 207 : 100);
            default:
                return result(200);
        }
    }

    private static void update(Account account, JSONObject in) {
        // A key that is absent keeps the stored value, while a key sent as an empty string
        // overwrites it.
        account.username3P = in.optString("username3P", account.username3P);
        account.password3P = in.optString("password3P", account.password3P);
        account.accessToken3P = in.optString("AccessToken3P", account.accessToken3P);
        account.refreshToken3P = in.optString("RefreshToken3P", account.refreshToken3P);
    }

    private static JSONObject result(int code) {
        try {
            return new JSONObject().put("result", String.valueOf(code));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean has(JSONObject in, String... keys) {
        for (String key : keys) {
            if (in.isNull(key) || in.optString(key).isEmpty()) return false;
        }
        return true;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
