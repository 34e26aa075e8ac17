/*
 * Each request is handled under the class lock and answered with HTTP 200 and a JSON "result"
 * code, whatever the outcome; only /user/profilePicture answers with raw bytes, or 404 with no
 * body. An exception while answering becomes result 300. All state lives in static maps for the
 * life of the JVM, so accounts, OTPs and tokens carry over between callers that share it.
 * VaultServer checks its requests through tokenOwner, so an access token issued here also opens
 * the vault.
 */
package localserver;

import android.util.Log;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

import com.bellatra.asc.aiot.utils.Utils;

/**
 * Stand-in for the account server of the login module (com.bellatra.loginmodule) and its text
 * moderation endpoint: in-process HTTP on 127.0.0.1, accounts, OTPs, tokens and CBL codes held in
 * memory. An OTP it issues is printed to the log. start() points the module at it through the
 * system properties loginmodule.domain and loginmodule.moderation.domain, and adds the
 * comma-separated words of loginserver.refusedwords to the words its moderation refuses.
 */
public final class LoginServer {
    private static final String TAG = "LoginServer";
    private static final long OTP_LIFE_MS = 5 * 60 * 1000L;
    private static final long TOKEN_LIFE_SECS = 3600;

    private static HttpServer server;
    private static final SecureRandom random = new SecureRandom();

    private static final class Account {
        String password;
        String userName;
        byte[] picture;
        final String tpvaaId = UUID.randomUUID().toString();
    }

    private static final class Otp {
        String mobile;
        String code;
        long issued;
    }

    private static final class Token {
        String mobile;
        long expires;
    }

    private static final Map<String, Account> accounts = new HashMap<>();
    private static final Map<String, Otp> otps = new HashMap<>();
    private static final Map<String, Token> accessTokens = new HashMap<>();
    private static final Map<String, String> refreshTokens = new HashMap<>();
    private static final Map<String, String> cblCodes = new HashMap<>();
    private static final Set<String> refusedWords = new HashSet<>();

    private LoginServer() {}

    public static synchronized void start() throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port; start() then publishes that port through
            // the properties.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", LoginServer::handle);
            server.start();
        }
        // Set on every start: each Robolectric sandbox has its own server, the properties are the JVM's.
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("loginmodule.domain", base);
        System.setProperty("loginmodule.moderation.domain", base);
        // Refused words only accumulate, so a word later dropped from the property stays refused
        // for the life of the JVM.
        for (String word : System.getProperty("loginserver.refusedwords", "").split(",")) {
            if (!word.trim().isEmpty()) refusedWords.add(word.trim());
        }
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] body = readAll(ex.getRequestBody());
        byte[] reply;
        synchronized (LoginServer.class) {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/user/profilePicture")) {
                Account a = accounts.get(ex.getRequestHeaders().getFirst("mobileNumber"));
                byte[] pic = a != null && tokenOwner(ex.getRequestHeaders().getFirst("accesstoken")) != null ? a.picture : null;
                ex.sendResponseHeaders(pic != null ? 200 : 404, pic != null ? pic.length : -1);
                if (pic != null) ex.getResponseBody().write(pic);
                ex.close();
                return;
            }
            JSONObject out;
            try {
                out = answer(path, ex, body);
            } catch (Exception e) {
                Log.e(TAG, "request failed", e);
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

    private static JSONObject answer(String path, HttpExchange ex, byte[] body) throws Exception {
        JSONObject in = body.length > 0 && body[0] == '{'
                ? new JSONObject(new String(body, StandardCharsets.UTF_8)) : new JSONObject();
        String mobile = in.optString("mobileNumber", null);
        String owner = tokenOwner(ex.getRequestHeaders().getFirst("accesstoken"));
        Account account = mobile != null ? accounts.get(mobile) : null;
        int code;
        switch (path) {
            case "/otp/request":
                if (!has(in, "mobileNumber", "timestamp", "uuid")) return result(200);
                Otp otp = new Otp();
                otp.mobile = mobile;
                otp.code = String.format("%06d", random.nextInt(1000000));
                otp.issued = System.currentTimeMillis();
                otps.put(in.getString("uuid"), otp);
                Log.i(TAG, "OTP for " + mobile + ": " + otp.code);
                System.out.println("[" + TAG + "] OTP for " + mobile + ": " + otp.code);
                return result(100);
            case "/otp/confirm":
                if (!has(in, "uuid", "otp")) return result(200);
                // A caller that sends an accesstoken header which is unknown or expired gets 202
                // even when its OTP matches; a caller with no header at all may confirm.
                if (ex.getRequestHeaders().containsKey("accesstoken") && owner == null) return result(202);
                code = checkOtp(in, null, 203, 204, 205, false);
                return result(code != 0 ? code : 100);
            case "/user/register":
                if (!has(in, "mobileNumber", "uuid", "otp", "password", "username")) return result(200);
                if (account != null) return result(207);
                code = checkOtp(in, mobile, 208, 209, 210, true);
                if (code != 0) return result(code);
                return tokens(create(mobile, in));
            case "/user/registerDirect":
                if (!has(in, "mobileNumber", "password", "username")) return result(200);
                if (account != null) return result(207);
                return tokens(create(mobile, in));
            case "/user/register/status":
                if (!has(in, "mobileNumber")) return result(200);
                return result(account != null ? 100 : 204);
            case "/user/login/password":
                if (!has(in, "mobileNumber", "password")) return result(200);
                if (account == null) return result(205);
                if (!account.password.equals(in.getString("password"))) return result(206);
                return tokens(mobile);
            case "/user/login/otp":
                if (!has(in, "mobileNumber", "uuid", "otp")) return result(200);
                if (account == null) return result(205);
                code = checkOtp(in, mobile, 206, 207, 208, true);
                return code != 0 ? result(code) : tokens(mobile);
            case "/user/tokens/renew":
                if (!has(in, "refreshToken")) return result(200);
                String renewed = refreshTokens.remove(in.getString("refreshToken"));
                if (renewed == null || !accounts.containsKey(renewed)) return result(203);
                accessTokens.remove(ex.getRequestHeaders().getFirst("accesstoken"));
                return tokens(renewed);
            case "/user/logout":
                if (owner == null) return result(200);
                accessTokens.remove(ex.getRequestHeaders().getFirst("accesstoken"));
                refreshTokens.values().remove(owner);
                return result(100);
            case "/user/delete":
                if (!has(in, "mobileNumber", "uuid", "otp")) return result(200);
                if (account == null) return result(205);
                code = checkOtp(in, mobile, 206, 207, 208, true);
                if (code != 0) return result(code);
                accounts.remove(mobile);
                accessTokens.values().removeIf(t -> t.mobile.equals(mobile));
                refreshTokens.values().remove(mobile);
                return result(100);
            case "/user/updatePassword":
                if (!has(in, "mobileNumber", "password", "uuid", "otp")) return result(200);
                if (account == null) return result(207);
                // The codes are passed in a different order than on the other OTP paths: an
                // expired OTP gives 210 here and a wrong one 209.
                code = checkOtp(in, mobile, 208, 210, 209, true);
                if (code != 0) return result(code);
                if (account.password.equals(in.getString("password"))) return result(212);
                account.password = in.getString("password");
                return result(100);
            case "/user/profileInfo":
                if (owner == null) return result(201);
                Account me = accounts.get(owner);
                JSONObject info = new JSONObject().put("userName", me.userName);
                // The picture hash is the hex form of Arrays.hashCode over the stored bytes, so it
                // changes when the picture does; with no picture the key is left out here, while
                // /user/publicProfileInfos sends "".
                if (me.picture != null) info.put("picHash", Integer.toHexString(Arrays.hashCode(me.picture)));
                return result(100).put("profileInfo", info);
            case "/user/profileInfo/update":
                JSONObject profile = in.optJSONObject("profileInfo");
                if (profile == null || !profile.has("username")) return result(200);
                if (owner == null) return result(201);
                accounts.get(owner).userName = profile.getString("username");
                return result(100);
            case "/user/profilePic/update":
                if (owner == null) return result(201);
                accounts.get(owner).picture = multipartFile(body);
                return result(100);
            case "/user/publicProfileInfos":
                if (owner == null) return result(201);
                JSONArray list = new JSONArray();
                for (String number : String.valueOf(ex.getRequestHeaders().getFirst("mobileNumbers")).split(",")) {
                    Account other = accounts.get(number);
                    if (other == null) continue;
                    list.put(new JSONObject().put("mobileNumber", number).put("name", other.userName)
                            .put("picHash", other.picture != null ? Integer.toHexString(Arrays.hashCode(other.picture)) : ""));
                }
                return result(100).put("profileInfos", list);
            case "/user/tpvaaInfo":
                if (!has(in, "mobileNumber")) return result(200);
                if (owner == null || account == null) return result(201);
                return result(100).put("tpvaaId", account.tpvaaId);
            case "/user/code/cbl":
                // A code starts unpaired (mapped to ""); a POST to /user/login/cbl pairs it with
                // the number of a live access token, and a GET then returns tokens once and drops
                // the code, giving 201 before pairing.
                String userCode = String.format("%08d", random.nextInt(100000000));
                cblCodes.put(userCode, "");
                return result(100).put("usercode", userCode);
            case "/user/login/cbl":
                if (ex.getRequestMethod().equals("GET")) {
                    String paired = cblCodes.get(ex.getRequestHeaders().getFirst("userCode"));
                    if (paired == null || paired.isEmpty()) return result(201);
                    cblCodes.remove(ex.getRequestHeaders().getFirst("userCode"));
                    return tokens(paired);
                }
                if (!has(in, "accessToken", "userCode")) return result(200);
                Token pairing = accessTokens.get(in.getString("accessToken"));
                if (pairing == null || pairing.expires < System.currentTimeMillis()) return result(201);
                if (!cblCodes.containsKey(in.getString("userCode"))) return result(202);
                cblCodes.put(in.getString("userCode"), pairing.mobile);
                return result(100);
            case "/user/moderation/text":
                if (!has(in, "eventType", "text")) return result(200);
                for (String word : refusedWords) {
                    if (in.getString("text").contains(word)) return result(204);
                }
                return result(100);
            default:
                return result(300);
        }
    }

    private static String create(String mobile, JSONObject in) throws Exception {
        Account account = new Account();
        account.password = in.getString("password");
        account.userName = in.getString("username");
        accounts.put(mobile, account);
        return mobile;
    }

    /**
     * 0 when the OTP of this uuid was issued to the number (any number when null) and matches; a
     * used OTP is spent, a confirmed one is not.
     */
    private static int checkOtp(JSONObject in, String mobile, int notDelivered, int expired, int mismatch,
            boolean use) throws Exception {
        Otp otp = otps.get(in.getString("uuid"));
        if (otp == null || (mobile != null && !mobile.equals(otp.mobile))) return notDelivered;
        if (otp.issued + OTP_LIFE_MS < System.currentTimeMillis()) return expired;
        if (!otp.code.equals(in.getString("otp"))) return mismatch;
        if (use) otps.remove(in.getString("uuid"));
        return 0;
    }

    /** The number an access token was issued to, while it is neither revoked nor expired; the vault asks too. */
    static synchronized String tokenOwner(String accessToken) {
        Token token = accessTokens.get(accessToken);
        return token != null && token.expires > System.currentTimeMillis() ? token.mobile : null;
    }

    private static JSONObject tokens(String mobile) throws Exception {
        Token token = new Token();
        token.mobile = mobile;
        token.expires = System.currentTimeMillis() + TOKEN_LIFE_SECS * 1000;
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, token);
        refreshTokens.put(refresh, mobile);
        // strongFlag 0: the stored password breaks the rule the app's password screen checks
        String password = accounts.get(mobile).password;
        return result(100).put("strongFlag", Utils.validPassWord(password) && password.length() <= 20 ? 1 : 0)
                .put("mobileNumber", mobile).put("accessToken", access).put("refreshToken", refresh)
                .put("validityInSecs", String.valueOf(TOKEN_LIFE_SECS))
                .put("tpvaaId", accounts.get(mobile).tpvaaId);
    }

    private static JSONObject result(int code) {
        try {
            return new JSONObject().put("result", code);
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

    /** The bytes of the one file part of a multipart/form-data body. */
    private static byte[] multipartFile(byte[] body) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        // The part's content starts after the first blank line, so this works only when the file
        // part's headers are the first in the body; with no blank line indexOf gives -1, start is
        // 3 and null is returned.
        int start = text.indexOf("\r\n\r\n") + 4;
        int end = text.lastIndexOf("\r\n--");
        return start >= 4 && end > start ? text.substring(start, end).getBytes(StandardCharsets.ISO_8859_1) : null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
