/*
 * Stand-in for Google Drive's v3 files API, as far as prefssync.AppdataPreferencesSyncer calls it
 * (its root URL is set by the system property "drive.url"): files list (space appDataFolder, a
 * query "name = '...'"), create and update with a multipart upload (plain or gzip-compressed), and
 * get with alt=media. Each
 * bearer token that the device's account manager hands out stands for one user: the files of that
 * user's app-data folder are kept in memory, so two installations with the same token share them.
 */
package de.renmeno.camping20.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public final class DriveStandIn {

    public static final String PROPERTY = "drive.url";

    private static final String APPDATA = "appDataFolder";
    private static final String FILES = "/drive/v3/files";
    private static final String UPLOAD = "/upload/drive/v3/files";
    private static final String DOWNLOAD = "/download/drive/v3/files";
    private static final DateTimeFormatter RFC3339 =
            DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    private static final Pattern NAME_QUERY = Pattern.compile("name\\s*=\\s*'((?:[^'\\\\]|\\\\.)*)'");

    private static final class StoredFile {
        String id, name, mimeType;
        Instant modifiedTime;
        byte[] content = new byte[0];
    }

    private final Gson gson = new Gson();
    /** bearer token -> (file id -> file) of that user's app-data folder */
    private final Map<String, Map<String, StoredFile>> drives = new HashMap<>();

    public void register(HttpServer server) {
        server.createContext(FILES, this::handle);
        server.createContext(UPLOAD, this::handle);
        server.createContext(DOWNLOAD, this::handle);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.length() <= 7) {
            error(ex, 401, "Login Required");
            return;
        }
        Map<String, StoredFile> drive = drives.computeIfAbsent(auth.substring(7), t -> new LinkedHashMap<>());
        String method = ex.getRequestMethod();
        String override = ex.getRequestHeaders().getFirst("X-HTTP-Method-Override");
        if ("POST".equals(method) && override != null) {
            method = override;
        }
        String path = ex.getRequestURI().getPath();
        boolean upload = path.startsWith(UPLOAD);
        // the client fetches file content (alt=media) under "download/"
        String rest = path.substring(upload ? UPLOAD.length() : path.startsWith(DOWNLOAD) ? DOWNLOAD.length() : FILES.length());
        String id = rest.startsWith("/") && rest.length() > 1 ? rest.substring(1) : null;
        Map<String, String> query = query(ex);

        if (!upload && id == null && "GET".equals(method)) {
            list(ex, drive, query);
        } else if (!upload && id != null && "GET".equals(method)) {
            StoredFile f = drive.get(id);
            if (f == null) {
                error(ex, 404, "File not found: " + id);
            } else if ("media".equals(query.get("alt"))) {
                StandInServers.send(ex, 200, f.mimeType, f.content);
            } else {
                sendJson(ex, 200, describe(f));
            }
        } else if (upload && id == null && "POST".equals(method)) {
            // The parents in the metadata are never read, so every new file lands in the app-data
            // folder; Drive puts a file there only when its parents name appDataFolder.
            StoredFile f = new StoredFile();
            f.id = UUID.randomUUID().toString();
            if (store(ex, f, query)) {
                if (f.name == null) {
                    f.name = "Untitled";
                }
                drive.put(f.id, f);
                sendJson(ex, 200, describe(f));
            }
        } else if (upload && id != null && "PATCH".equals(method)) {
            StoredFile f = drive.get(id);
            if (f == null) {
                error(ex, 404, "File not found: " + id);
            } else if (store(ex, f, query)) {
                sendJson(ex, 200, describe(f));
            }
        } else {
            // These all answer 400 here, though Drive offers them: a metadata-only create or
            // update (sent to the files path rather than the upload path), DELETE, copy and the
            // other calls.
            error(ex, 400, "Not supported here: " + method + " " + path);
        }
    }

    private void list(HttpExchange ex, Map<String, StoredFile> drive, Map<String, String> query) throws IOException {
        JsonArray files = new JsonArray();
        // only the app-data folder is held, so a list of any other space is empty
        if (query.getOrDefault("spaces", "").contains(APPDATA)) {
            // Only the first name = '...' term of q is used and every other condition is ignored,
            // whereas Drive applies the whole query; there is no paging either, so every match
            // comes in one answer.
            Matcher m = NAME_QUERY.matcher(query.getOrDefault("q", ""));
            String name = m.find() ? m.group(1).replace("\\'", "'").replace("\\\\", "\\") : null;
            for (StoredFile f : drive.values()) {
                if (name == null || name.equals(f.name)) {
                    files.add(describe(f));
                }
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("kind", "drive#fileList");
        answer.add("files", files);
        sendJson(ex, 200, answer);
    }

    /** Takes metadata and content of a multipart upload into f; answers and returns false when it can't. */
    private boolean store(HttpExchange ex, StoredFile f, Map<String, String> query) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type == null ? "" : type);
        // Drive also accepts uploadType media and resumable; only multipart is handled here.
        if (!"multipart".equals(query.get("uploadType")) || !b.find()) {
            error(ex, 400, "Only uploadType=multipart is supported here");
            return false;
        }
        // the client may send the body gzip-compressed; ISO-8859-1 keeps every byte as one char,
        // so the content comes back unchanged
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) {
            in = new GZIPInputStream(in);
        }
        String body = new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        String[] parts = body.split("(\r\n)?--" + Pattern.quote(b.group(1)));
        JsonObject meta = null;
        String content = null;
        String contentType = null;
        for (String part : parts) {
            int end = part.indexOf("\r\n\r\n");
            if (part.startsWith("--") || end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String data = part.substring(end + 4);
            Matcher t = Pattern.compile("(?i)content-type:\\s*([^\r\n;]+)").matcher(headers);
            String partType = t.find() ? t.group(1).trim() : "application/octet-stream";
            if (meta == null) {
                try {
                    meta = gson.fromJson(new String(data.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8), JsonObject.class);
                } catch (JsonParseException e) {
                    error(ex, 400, "Invalid metadata");
                    return false;
                }
            } else {
                content = data;
                contentType = partType;
            }
        }
        if (meta == null || content == null) {
            error(ex, 400, "Metadata and content expected");
            return false;
        }
        Instant modified = Instant.now();
        if (meta.has("modifiedTime")) {
            try {
                modified = OffsetDateTime.parse(meta.get("modifiedTime").getAsString()).toInstant();
            } catch (DateTimeParseException e) {
                error(ex, 400, "Invalid modifiedTime");
                return false;
            }
        }
        if (meta.has("name")) {
            f.name = meta.get("name").getAsString();
        }
        f.mimeType = meta.has("mimeType") ? meta.get("mimeType").getAsString() : contentType;
        f.modifiedTime = modified;
        f.content = content.getBytes(StandardCharsets.ISO_8859_1);
        return true;
    }

    /**
     * The fields parameter is ignored, so every answer carries modifiedTime and parents; by
     * default, Drive v3 returns only kind, id, name and mimeType.
     */
    private static JsonObject describe(StoredFile f) {
        JsonObject o = new JsonObject();
        o.addProperty("kind", "drive#file");
        o.addProperty("id", f.id);
        o.addProperty("name", f.name);
        o.addProperty("mimeType", f.mimeType);
        o.addProperty("modifiedTime", RFC3339.format(f.modifiedTime));
        JsonArray parents = new JsonArray();
        parents.add(APPDATA);
        o.add("parents", parents);
        return o;
    }

    private static Map<String, String> query(HttpExchange ex) {
        Map<String, String> p = new HashMap<>();
        StandInServers.decode(ex.getRequestURI().getRawQuery(), p);
        return p;
    }

    private void error(HttpExchange ex, int status, String message) throws IOException {
        JsonObject inner = new JsonObject();
        inner.addProperty("code", status);
        inner.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", inner);
        sendJson(ex, status, o);
    }

    private void sendJson(HttpExchange ex, int status, JsonObject json) throws IOException {
        StandInServers.send(ex, status, "application/json; charset=UTF-8", gson.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

}
