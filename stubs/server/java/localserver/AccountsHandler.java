/*
 * Local stand-in for the phone verification service and the partner account backend:
 * validate_phone, /Token, /api/Account/Register, ExternalLogins (and the external login page that
 * hands out a token), lostPassword, ChangePassword, /api/AppUsers/SaveOptions, IsRegister,
 * RegisterExternal and UserInfo (the profile behind a token, for the Parse cloud stand-in). It keeps the codes and the registered users in memory; the app's requests and
 * parsers (PhoneVerifier, PartnerAccountService, TouringFacebookWebViewActivity) fix the wire form.
 * The endpoints are listed in tools/server-notes.md.
 */
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

final class AccountsHandler {
    private static final String BACKEND = "/accounts-backend";
    private static final String SERVICE = "/accounts-service";
    /**
     * This is only reported as expires_in: a token stays valid here for as long as the server
     * runs, not for these 14 days.
     */
    private static final long TOKEN_SECONDS = 14 * 24 * 3600L;

    /** A partner account; external accounts (web sign-up) have no email or password. */
    private static final class User {
        String email, password, firstName, lastName, membershipId, token;
        JsonArray phones = new JsonArray();
        JsonArray options = new JsonArray();
    }

    private final SecureRandom random = new SecureRandom();
    /** Last code sent to each phone number. */
    private final Map<String, Integer> phoneCodes = new HashMap<>();
    /** Registered users by lower-cased email, and every user by bearer token. */
    private final Map<String, User> usersByEmail = new LinkedHashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    /** Tokens of external sign-ins that have not registered yet. */
    private final Map<String, Boolean> externalTokens = new HashMap<>();

    private AccountsHandler() {
    }

    /** Adds the phone verification and partner account endpoints to the server. */
    static void register(HttpServer http) {
        AccountsHandler handler = new AccountsHandler();
        http.createContext("/validate_phone", ex -> handler.serve(ex, "validate_phone"));
        http.createContext(BACKEND, ex -> handler.serve(ex, BACKEND));
        http.createContext(SERVICE, ex -> handler.serve(ex, SERVICE));
    }

    private void serve(HttpExchange ex, String prefix) throws IOException {
        try {
            synchronized (this) {
                String path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
                path = path.substring(Math.min(path.length(), path.indexOf(prefix) + prefix.length())).toLowerCase(Locale.ROOT);
                if (prefix.equals("validate_phone")) validatePhone(ex);
                else if (prefix.equals(SERVICE)) service(ex, path);
                else backend(ex, path);
            }
        } catch (RuntimeException e) {
            send(ex, 500, message(String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    // ------------------------------------------------------------------ phone verification

    /** {"phonenumber","language"} -> {"result": code} (a new code, kept for the number); with "code" it is checked: 1 or 0. */
    private void validatePhone(HttpExchange ex) throws IOException {
        JsonObject request = jsonObject(body(ex));
        String number = request == null ? "" : string(request, "phonenumber").replaceAll("[\\s-]", "");
        JsonObject answer = new JsonObject();
        if (!number.matches("\\+?\\d{8,15}")) {
            answer.addProperty("result", 0);
        } else if (request.has("code")) {
            Integer kept = phoneCodes.get(number);
            answer.addProperty("result", kept != null && string(request, "code").equals(String.valueOf(kept)) ? 1 : 0);
        } else {
            int code = 1000 + random.nextInt(9000);
            phoneCodes.put(number, code);
            answer.addProperty("result", code);
        }
        send(ex, 200, answer);
    }

    // ------------------------------------------------------------------ partner accounts

    private void backend(HttpExchange ex, String path) throws IOException {
        String method = ex.getRequestMethod();
        if (method.equals("POST") && path.equals("/token")) token(ex);
        else if (method.equals("POST") && path.equals("/api/account/register")) registerAccount(ex);
        else if (method.equals("GET") && path.equals("/api/account/externallogins")) externalLogins(ex);
        else if (method.equals("GET") && path.equals("/api/account/externallogin")) externalLogin(ex);
        else if (method.equals("POST") && path.equals("/api/account/lostpassword")) lostPassword(ex);
        else if (method.equals("POST") && path.equals("/api/account/changepassword")) changePassword(ex);
        else if (method.equals("POST") && path.equals("/api/appusers/saveoptions")) saveOptions(ex);
        else if (method.equals("GET") && path.equals("/api/account/userinfo")) userInfo(ex);
        else send(ex, 404, message("No HTTP resource was found that matches the request URI."));
    }

    private void service(HttpExchange ex, String path) throws IOException {
        String token = bearer(ex);
        boolean known = token != null && (usersByToken.containsKey(token) || externalTokens.containsKey(token));
        if (path.equals("/api/account/isregister")) {
            if (token != null && usersByToken.containsKey(token)) send(ex, 200, new JsonObject());
            else send(ex, 401, message("Authorization has been denied for this request."));
        } else if (path.equals("/api/account/registerexternal")) {
            if (!known) {
                send(ex, 401, message("Authorization has been denied for this request."));
            } else if (usersByToken.containsKey(token)) {
                send(ex, 400, message("The user is already registered."));
            } else {
                User user = new User();
                user.token = token;
                externalTokens.remove(token);
                usersByToken.put(token, user);
                send(ex, 200, new JsonObject());
            }
        } else {
            send(ex, 404, message("No HTTP resource was found that matches the request URI."));
        }
    }

    /** OAuth password grant: grant_type=password&username=..&password=.. (form body). */
    private void token(HttpExchange ex) throws IOException {
        Map<String, String> form = form(body(ex));
        User user = usersByEmail.get(form.getOrDefault("username", "").trim().toLowerCase(Locale.ROOT));
        if (!"password".equals(form.get("grant_type"))) {
            send(ex, 400, error("unsupported_grant_type", "The grant type is not supported."));
        } else if (user == null || !user.password.equals(form.get("password"))) {
            send(ex, 400, error("invalid_grant", "The user name or password is incorrect."));
        } else {
            // One token per user, so the profile kept for it stays with the account.
            if (user.token == null) {
                user.token = newToken();
                usersByToken.put(user.token, user);
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", user.token);
            answer.addProperty("token_type", "bearer");
            answer.addProperty("expires_in", TOKEN_SECONDS);
            answer.addProperty("userName", user.email);
            send(ex, 200, answer);
        }
    }

    /** RegistrationRequest: Email, Password, ConfirmPassword, FirstName, LastName, Phones[{number}], MemberShipId. */
    private void registerAccount(HttpExchange ex) throws IOException {
        JsonObject request = jsonObject(body(ex));
        Map<String, String> invalid = new LinkedHashMap<>();
        String email = request == null ? "" : string(request, "Email").trim();
        if (request == null) {
            invalid.put("", "The request is invalid.");
        } else {
            String password = string(request, "Password");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) invalid.put("model.Email", "The Email field is not a valid e-mail address.");
            else if (usersByEmail.containsKey(email.toLowerCase(Locale.ROOT))) invalid.put("", "Name " + email + " is already taken.");
            if (!validPassword(password)) invalid.put("model.Password", "The password needs more than 5 characters with a digit, an upper-case and a lower-case letter.");
            if (!password.equals(string(request, "ConfirmPassword"))) invalid.put("model.ConfirmPassword", "The password and confirmation password do not match.");
            if (string(request, "FirstName").trim().isEmpty()) invalid.put("model.FirstName", "The FirstName field is required.");
            if (string(request, "LastName").trim().isEmpty()) invalid.put("model.LastName", "The LastName field is required.");
            if (!request.has("Phones") || !request.get("Phones").isJsonArray() || request.getAsJsonArray("Phones").size() == 0) {
                invalid.put("model.Phones", "The Phones field is required.");
            }
        }
        if (!invalid.isEmpty()) {
            JsonObject answer = message("The request is invalid.");
            JsonObject modelState = new JsonObject();
            for (Map.Entry<String, String> entry : invalid.entrySet()) {
                JsonArray messages = new JsonArray();
                messages.add(entry.getValue());
                modelState.add(entry.getKey(), messages);
            }
            answer.add("ModelState", modelState);
            send(ex, 400, answer);
            return;
        }
        User user = new User();
        user.email = email;
        user.password = string(request, "Password");
        user.firstName = string(request, "FirstName").trim();
        user.lastName = string(request, "LastName").trim();
        user.membershipId = request.has("MemberShipId") ? string(request, "MemberShipId") : null;
        user.phones = request.getAsJsonArray("Phones");
        if (request.has("GDPROptions") && request.get("GDPROptions").isJsonArray()) user.options = request.getAsJsonArray("GDPROptions");
        usersByEmail.put(email.toLowerCase(Locale.ROOT), user);
        send(ex, 200, new JsonObject());
    }

    /** The providers the web sign-up offers: one, whose Url (relative to the backend) gives a token. */
    private void externalLogins(HttpExchange ex) throws IOException {
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String state = newToken().substring(0, 16);
        String returnUrl = query.getOrDefault("returnUrl", "/");
        String redirect = "http://" + ex.getRequestHeaders().getFirst("Host") + BACKEND + (returnUrl.startsWith("/") ? returnUrl : "/" + returnUrl);
        JsonObject provider = new JsonObject();
        provider.addProperty("Name", "Facebook");
        provider.addProperty("Url", "api/Account/ExternalLogin?provider=Facebook&response_type=token&client_id=self&redirect_uri="
                + URLEncoder.encode(redirect, UTF_8) + "&state=" + state);
        provider.addProperty("State", state);
        JsonArray providers = new JsonArray();
        providers.add(provider);
        send(ex, 200, providers);
    }

    /** Signs in with the external provider (not rebuilt): a new external identity, sent back in the redirect's fragment. */
    private void externalLogin(HttpExchange ex) throws IOException {
        Map<String, String> query = form(ex.getRequestURI().getRawQuery());
        String redirect = query.get("redirect_uri");
        if (redirect == null || !"token".equals(query.get("response_type"))) {
            send(ex, 400, error("invalid_request", "redirect_uri and response_type=token are required."));
            return;
        }
        String token = newToken();
        externalTokens.put(token, Boolean.TRUE);
        ex.getResponseHeaders().set("Location", redirect + "#access_token=" + token + "&token_type=bearer&expires_in="
                + TOKEN_SECONDS + "&state=" + query.getOrDefault("state", ""));
        ex.sendResponseHeaders(302, -1);
    }

    /** {"Email"}: 200 for a registered address (the reset mail itself is not sent), else 400. */
    private void lostPassword(HttpExchange ex) throws IOException {
        JsonObject request = jsonObject(body(ex));
        if (request == null || !usersByEmail.containsKey(string(request, "Email").trim().toLowerCase(Locale.ROOT))) {
            send(ex, 400, message("No account is registered with this e-mail address."));
        } else {
            send(ex, 200, new JsonObject());
        }
    }

    /** Bearer token; {"OldPassword","NewPassword","ConfirmPassword"}. */
    private void changePassword(HttpExchange ex) throws IOException {
        User user = userOf(ex);
        JsonObject request = jsonObject(body(ex));
        if (user == null) {
            send(ex, 401, message("Authorization has been denied for this request."));
        } else if (request == null || user.password == null || !user.password.equals(string(request, "OldPassword"))) {
            send(ex, 400, message("Incorrect password."));
        } else if (!validPassword(string(request, "NewPassword")) || !string(request, "NewPassword").equals(string(request, "ConfirmPassword"))) {
            send(ex, 400, message("The new password is not valid or does not match its confirmation."));
        } else {
            user.password = string(request, "NewPassword");
            send(ex, 200, new JsonObject());
        }
    }

    /** Bearer token; [{"Code","IsAccepted"}]: the consent choices replace those of the same code. */
    private void saveOptions(HttpExchange ex) throws IOException {
        User user = userOf(ex);
        JsonElement request = parse(body(ex));
        if (user == null) {
            send(ex, 401, message("Authorization has been denied for this request."));
        } else if (request == null || !request.isJsonArray()) {
            send(ex, 400, message("The request is invalid."));
        } else {
            JsonArray options = new JsonArray();
            for (JsonElement old : user.options) {
                boolean replaced = false;
                for (JsonElement option : request.getAsJsonArray()) {
                    replaced |= old.isJsonObject() && option.isJsonObject()
                            && string(old.getAsJsonObject(), "Code").equals(string(option.getAsJsonObject(), "Code"));
                }
                if (!replaced) options.add(old);
            }
            options.addAll(request.getAsJsonArray());
            user.options = options;
            send(ex, 200, new JsonObject());
        }
    }

    /** Bearer token: the account in the profile form the app stores (PartnerAccountService.saveProfile), for the Parse fetchProfile stand-in. */
    private void userInfo(HttpExchange ex) throws IOException {
        User user = userOf(ex);
        if (user == null) {
            send(ex, 401, message("Authorization has been denied for this request."));
            return;
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("email", user.email);
        profile.addProperty("username", user.email);
        profile.addProperty("firstName", user.firstName);
        profile.addProperty("lastName", user.lastName);
        profile.addProperty("membershipId", user.membershipId);
        profile.addProperty("score", "0");
        profile.addProperty("gender", 0);
        JsonArray phones = new JsonArray();
        for (JsonElement phone : user.phones) {
            JsonObject number = new JsonObject();
            number.addProperty("number", phone.isJsonObject() ? string(phone.getAsJsonObject(), "number") : phone.getAsString());
            phones.add(number);
        }
        profile.add("phones", phones);
        send(ex, 200, profile);
    }

    // ------------------------------------------------------------------ helpers

    /** The app's rule for partner passwords: more than five characters, a digit, an upper- and a lower-case letter. */
    private static boolean validPassword(String password) {
        return password.length() > 5 && password.matches(".*\\d.*")
                && !password.toLowerCase(Locale.ROOT).equals(password) && !password.toUpperCase(Locale.ROOT).equals(password);
    }

    private String newToken() {
        return UUID.randomUUID().toString().replace("-", "") + Long.toHexString(random.nextLong());
    }

    private static String bearer(HttpExchange ex) {
        String header = ex.getRequestHeaders().getFirst("Authorization");
        return header != null && header.regionMatches(true, 0, "Bearer ", 0, 7) ? header.substring(7).trim() : null;
    }

    private User userOf(HttpExchange ex) {
        String token = bearer(ex);
        return token == null ? null : usersByToken.get(token);
    }

    private static String body(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        return new String(in.readAllBytes(), UTF_8).trim();
    }

    private static JsonElement parse(String text) {
        try {
            return JsonParser.parseString(text);
        } catch (RuntimeException malformed) {
            return null;
        }
    }

    private static JsonObject jsonObject(String text) {
        JsonElement element = parse(text);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.isJsonPrimitive() ? value.getAsString() : value.toString();
    }

    private static Map<String, String> form(String text) {
        Map<String, String> values = new HashMap<>();
        if (text == null) return values;
        for (String pair : text.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) values.put(URLDecoder.decode(pair.substring(0, equals), UTF_8), URLDecoder.decode(pair.substring(equals + 1), UTF_8));
        }
        return values;
    }

    private static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("Message", text);
        return answer;
    }

    private static JsonObject error(String code, String description) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", code);
        answer.addProperty("error_description", description);
        return answer;
    }

    private static void send(HttpExchange ex, int code, JsonElement body) throws IOException {
        byte[] bytes = body.toString().getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
    }
}
