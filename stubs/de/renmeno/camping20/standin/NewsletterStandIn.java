/*
 * Stand-in for the newsletter portal behind campcard.PincampServiceClient (its base URL is set by
 * the system property "newsletter.url"): "newsletters/signup" takes {"recipient", "optin_source"},
 * checks the address and keeps each sign-up. It answers {"status", "message"} as NewsletterResponse
 * reads it: "ok" for a new address, "error" for a malformed one, and HTTP 409 for an address that
 * is already signed up.
 */
package de.renmeno.camping20.standin;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

public final class NewsletterStandIn {

    public static final String PROPERTY = "newsletter.url";

    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@([\\w-]+\\.)+[A-Za-z]{2,}$");

    private final Gson gson = new Gson();
    /** address (lower case) -> opt-in source of its sign-up */
    private final Map<String, String> signups = new LinkedHashMap<>();

    public void register(HttpServer server) {
        server.createContext("/newsletters/signup", this::signup);
    }

    private synchronized void signup(HttpExchange ex) throws IOException {
        if (!"POST".equals(ex.getRequestMethod())) {
            answer(ex, 405, "error", "Nur POST wird angenommen.");
            return;
        }
        String recipient;
        String source;
        try {
            JsonObject body = gson.fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
            recipient = body != null && body.has("recipient") ? body.get("recipient").getAsString().trim() : "";
            source = body != null && body.has("optin_source") ? body.get("optin_source").getAsString() : "";
        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            answer(ex, 400, "error", "Die Anfrage ist kein gültiges JSON.");
            return;
        }
        String key = recipient.toLowerCase(Locale.ROOT);
        if (!EMAIL.matcher(recipient).matches()) {
            answer(ex, 200, "error", "Die E-Mail-Adresse ist ungültig.");
        } else if (signups.containsKey(key)) {
            answer(ex, 409, "error", "Die E-Mail-Adresse ist bereits angemeldet.");
        } else {
            signups.put(key, source);
            answer(ex, 200, "ok", "Bitte bestätigen Sie Ihre Anmeldung über den Link in der E-Mail an " + recipient + ".");
        }
    }

    private void answer(HttpExchange ex, int status, String state, String message) throws IOException {
        JsonObject json = new JsonObject();
        json.addProperty("status", state);
        json.addProperty("message", message);
        StandInServers.send(ex, status, "application/json; charset=utf-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }
}
