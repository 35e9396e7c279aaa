/*
 * Stand-in for the panorama image server behind PanoramicActivity (its base is set by the system
 * property "panorama.url"): serves "_ext/CampingApps360grad/<guide>/<file>.jpg" from a folder of
 * its own that holds one subfolder per guide.
 */
package de.renmeno.camping20.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

public final class PanoramaStandIn {

    public static final String PROPERTY = "panorama.url";

    private static final String PREFIX = "/_ext/CampingApps360grad/";

    private final File folder;

    public PanoramaStandIn(File folder) {
        this.folder = folder;
    }

    public void register(HttpServer server) {
        server.createContext(PREFIX, this::image);
    }

    private void image(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(PREFIX.length());
        File file = new File(folder, path);
        boolean inside = file.getCanonicalPath().startsWith(folder.getCanonicalPath() + File.separator);
        if (!"GET".equals(ex.getRequestMethod()) || !inside || !file.isFile()) {
            StandInServers.send(ex, 404, null, new byte[0]);
            return;
        }
        StandInServers.send(ex, 200, "image/jpeg", Files.readAllBytes(file.toPath()));
    }
}
