package de.renmeno.camping20.standin;

import java.io.IOException;
import java.net.BindException;
import java.net.URL;

/**
 * The stand-in servers for a test: one server at the address that the build sets as "voting.url"
 * (VotingAPI reads it once), the app's other server settings pointed at the same server.
 */
public final class StandIns {

    private StandIns() {
    }

    public static void start() throws IOException {
        String url = System.getProperty("voting.url");
        if (url == null) {
            url = StandInServers.baseUrl(StandInServers.start(0));
            System.setProperty("voting.url", url);
        } else {
            try {
                StandInServers.start(new URL(url).getPort());
            } catch (BindException alreadyRunning) {
                // started by an earlier test class
            }
        }
        for (String property : new String[]{NewsletterStandIn.PROPERTY, DriveStandIn.PROPERTY, PanoramaStandIn.PROPERTY}) {
            System.setProperty(property, url);
        }
    }
}
