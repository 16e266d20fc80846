/*
 * Checks that JsonHttpParser.sendRequest turns a good reply from the catalogue server into a JSON
 * object. It also checks that an error reply or an unreachable host gives null, and that non-ASCII
 * text comes back as it was sent.
 */
package app.music.picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;

import device.Catalogue;
import server.CatalogueServer;

/** The JSON client that the Vib category grid and the Magical trending list read the catalogue with. */
@RunWith(RobolectricTestRunner.class)
public class JsonHttpParserTest {
    @Test
    public void aFailedReplyIsNoReplyWhateverTheOneBeforeHeld() throws Exception {
        String server = Catalogue.start().url();
        JsonHttpParser parser = new JsonHttpParser();
        // Category 11 on the catalogue server holds two entries in its "data" array.
        assertEquals(2, parser.sendRequest(server + "/mv/subcategory/11", "GET", new ArrayList<>()).getJSONArray("data").length());
        // The same parser object is reused on purpose, so this null shows that a failed reply does
        // not hand back the result parsed just before it.
        assertNull(parser.sendRequest(server + "/mv/subcategory/99", "GET", new ArrayList<>()));
        // Nothing listens on port 1, so here the connection itself fails rather than the server
        // answering with an error.
        assertNull(parser.sendRequest("http://localhost:1/mv/category", "GET", new ArrayList<>()));
    }

    @Test
    public void aTitleOutsideAsciiReadsAsSent() throws Exception {
        File data = Files.createTempDirectory("catalogue").toFile();
        // The body is written as UTF-8 bytes; reading the title back unchanged shows the parser
        // decodes the reply as UTF-8.
        Files.write(new File(data, "titles").toPath(), "{\"title\":\"Caf\u00e9 Se\u00f1orita\"}".getBytes(StandardCharsets.UTF_8));
        CatalogueServer server = new CatalogueServer(0, data);
        try {
            assertEquals("Caf\u00e9 Se\u00f1orita", new JsonHttpParser().sendRequest(server.url() + "/titles", "GET", new ArrayList<>()).getString("title"));
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it running
            // while later tests run.
            server.stop();
        }
    }
}
