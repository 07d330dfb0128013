/*
 * Checks the Hall of Fame screens end to end against a local HTTP server that
 * HallOfFameServer.main starts. Each case writes a JAD naming the server's URL and starts the
 * MIDlet through Phone with it. It then drives the menu with key presses and compares the lines
 * the canvas holds once state 11 is reached. One test fetches the list, one submits a score and
 * reads it back from the server, and one walks the failure messages.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/* The Hall of Fame against the stand-in server, started on a free local port named in a JAD */
class HallOfFameTest {
    WuKangMonk_N40 midlet;

    /**
     * A fresh folder for each test, holding the JAD.
     */
    @TempDir
    File folder;

    @AfterEach
    void stop() {
        midlet.destroyApp(true);
    }

    /**
     * Port 0 lets the system pick a free port; the socket is closed on return, so nothing listens
     * there, which the failure cases use for a refused connection.
     */
    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * Reads the whole reply as UTF-8 text, both to seed the server and to read its list directly.
     */
    static String get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /* The stand-in server on a free port, with the scores of two other players */
    static String startServer() throws IOException {
        int port = freePort();
        HallOfFameServer.main(new String[] {String.valueOf(port)});
        String url = "http://localhost:" + port + "/";
        get(url + "?name=Zed&score=70");
        get(url + "?name=Yan&score=90");
        return url;
    }

    /* Starts the MIDlet with a JAD that names the server, and waits for the main menu */
    WuKangMonk_N40 startWith(String url) throws IOException {
        File jad = new File(folder, "WuKangMonk_N40.jad");
        // Without a url the property is left out, so getAppProperty returns null and the canvas
        // reports "Service not available".
        Files.writeString(jad.toPath(), "MIDlet-1: Wu Kang Monk, , WuKangMonk_N40\n" + (url == null ? "" : "Hall-Of-Fame-URL: " + url + "\n"));
        return Phone.startToMenu("--propertiesjad", jad.getPath());
    }

    List<Object> shownList() {
        // The request thread sets state 11 only after lines is filled.
        Phone.waitFor("the result screen", () -> WuKangMonk_N40.gameState == 11);
        assertSame(midlet.hallOfFameCanvas, midlet.display.getCurrent());
        // Copied into a List so it compares with List.of.
        return Arrays.asList(midlet.hallOfFameCanvas.lines.toArray());
    }

    @Test
    void continueOnHallOfFameShowsTheServersListBestFirst() throws IOException {
        String url = startServer();
        midlet = startWith(url);
        Phone.open(midlet, 5);
        assertEquals(7, WuKangMonk_N40.gameState);
        Phone.press(Phone.FIRE);
        // Ranked by score, although Zed was sent first.
        assertEquals(List.of("Yan 90", "Zed 70"), shownList());
        Phone.press(Phone.FIRE);
        assertEquals(2, WuKangMonk_N40.gameState);
        assertSame(midlet.introCanvas, midlet.display.getCurrent());
    }

    @Test
    void submittedScoreIsHeldByTheServerAndShownInItsPlace() throws IOException {
        String url = startServer();
        midlet = startWith(url);
        Phone.playTo(midlet, 80);
        Phone.press(Phone.FIRE);
        // A non-ASCII letter and a space exercise the percent-escaping in encode.
        Phone.enterName(midlet, "Zoë Lee");
        assertEquals(List.of("Yan 90", "Zoë Lee 80", "Zed 70"), shownList());
        // The server's own reply ends each entry with '\n'; the canvas drops the empty rest after
        // the last newline.
        assertEquals("Yan 90\nZoë Lee 80\nZed 70\n", get(url));
    }

    @Test
    void withoutAnswerTheResultSaysWhyAndAKeyReturnsToTheMenu() throws IOException {
        // Answers every request with status 500 and no body (length -1).
        HttpServer broken = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        broken.createContext("/", exchange -> {
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        broken.start();
        // A port nobody listens on and a URL without a scheme both fail to connect; the 500 server
        // gives a bad answer; null leaves out the property.
        String[][] cases = {
            {"http://localhost:" + freePort() + "/", "No connection to server"},
            {"localhost", "No connection to server"},
            {"http://localhost:" + broken.getAddress().getPort() + "/", "Bad answer from server"},
            {null, "Service not available"}};
        for (String[] c : cases) {
            midlet = startWith(c[0]);
            Phone.open(midlet, 5);
            // The left soft key opens item 5 too, and sends the request straight away.
            Phone.press(Phone.LEFT_SOFT);
            assertEquals(List.of(c[1]), shownList());
            Phone.press(Phone.RIGHT_SOFT);
            assertEquals(2, WuKangMonk_N40.gameState);
            // Each case starts a new MIDlet, so the previous one is ended here; the @AfterEach
            // ends the last one.
            midlet.destroyApp(true);
        }
        broken.stop(0);
    }
}
