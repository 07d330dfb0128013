/*
 * Fetches a plain-text list from the URL in the Hall-Of-Fame-URL application property on a
 * background thread and then shows up to ten of its lines. When mode is 2, the entered name and
 * the game's score are added to the request as query parameters. While gameState is 12, each tick
 * calls advance, which starts the thread once. run fills lines with the reply's lines or with one
 * message saying why it failed, then switches the state to 11 and clears connection. paint draws a
 * connecting notice in state 12 and the list otherwise, and keyPressed returns to the menu canvas
 * from state 11.
 */
import com.nokia.mid.ui.FullCanvas;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Graphics;

/*   HallOfFameCanvas
 *   - State 12: asks the Hall of Fame server for the top 10 (mode 1), or sends the entered
 *     name and score first (mode 2), while it shows that it is connecting
 *   - State 11: shows the top 10, or why the connection failed
 */
final class HallOfFameCanvas extends FullCanvas implements Runnable {
    WuKangMonk_N40 midlet;
    /**
     * 2 sends the name and score with the request; any other value only fetches the list.
     */
    byte mode;
    /**
     * Non-null while a request thread runs; run clears it, so advance starts one thread per visit
     * to state 12.
     */
    Thread connection;
    /**
     * Written by the request thread and read by paint.
     */
    Vector lines = new Vector();

    HallOfFameCanvas(WuKangMonk_N40 midlet) {
        this.midlet = midlet;
    }

    /* Called on every tick in state 12: starts the request once */
    final void advance() {
        if (connection == null) {
            // Cleared before the new thread starts, so earlier results never mix with the new
            // reply.
            lines.removeAllElements();
            connection = new Thread(this);
            connection.start();
        }
        repaint();
    }

    /* Called on every tick in state 11 */
    final void update() {
        repaint();
    }

    public final void run() {
        // Null when the application properties lack the key; the code then shows "Service not
        // available" without connecting.
        String url = midlet.getAppProperty("Hall-Of-Fame-URL");
        HttpConnection c = null;
        InputStream in = null;
        try {
            if (url == null) {
                lines.addElement("Service not available");
            } else {
                if (mode == 2) {
                    // The configured URL is expected to carry no query of its own, since '?' is
                    // appended; e.g. name "Zoë Lee" and score 80 give
                    // ?name=Zo%c3%ab%20Lee&score=80.
                    url = url + "?name=" + encode(midlet.nameEntryBox.getString()) + "&score=" + midlet.lanternCanvas.score;
                }
                c = (HttpConnection) Connector.open(url);
                // The body is read only for status 200.
                if (c.getResponseCode() != HttpConnection.HTTP_OK) {
                    lines.addElement("Bad answer from server");
                } else {
                    in = c.openInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    for (int b = in.read(); b != -1; b = in.read()) {
                        body.write(b);
                    }
                    // The whole body is buffered before decoding, so a multi-byte UTF-8 character
                    // is never split.
                    String text = new String(body.toByteArray(), "UTF-8");
                    // Splits on '\n' and ends once start reaches the length, so a trailing newline
                    // adds no empty line: "Yan 90\nZed 70\n" (length 14) gives "Yan 90" and "Zed
                    // 70".
                    for (int start = 0, end; start < text.length(); start = end + 1) {
                        end = text.indexOf('\n', start);
                        if (end < 0) {
                            end = text.length();
                        }
                        lines.addElement(text.substring(start, end));
                    }
                }
            }
        } catch (Exception e) {
            // Any failure to open, read or decode lands here.
            lines.addElement("No connection to server");
        } finally {
            // Close errors are ignored, so the state change below still happens.
            try {
                if (in != null) {
                    in.close();
                }
                if (c != null) {
                    c.close();
                }
            } catch (IOException e) {
            }
        }
        // lines is complete before the state changes, so state 11 never shows a partial reply.
        WuKangMonk_N40.gameState = 11;
        connection = null;
    }

    /* Encodes the name for the query: letters and digits as they are, every other UTF-8 byte as %XX */
    static final String encode(String s) throws IOException {
        byte[] bytes = s.getBytes("UTF-8");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // The mask turns bytes of 0x80 and above into 128–255, so they never match the ASCII
            // ranges and are always escaped.
            int b = bytes[i] & 0xFF;
            if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')) {
                sb.append((char) b);
            } else {
                // OR-ing 0x100 forces three hex digits and substring(1) keeps the last two,
                // padding with zero: 0x20 gives "120", which becomes "20", and 0xC3 gives "c3".
                sb.append('%').append(Integer.toHexString(0x100 | b).substring(1));
            }
        }
        return sb.toString();
    }

    public final void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(255, 255, 255);
        g.setFont(midlet.smallFont);
        if (WuKangMonk_N40.gameState == 12) {
            g.drawString("Connecting...", 10, getHeight() / 2, Graphics.TOP | Graphics.LEFT);
            return;
        }
        g.drawString("Hall of Fame", getWidth() / 2, 0, Graphics.TOP | Graphics.HCENTER);
        // At most ten lines are drawn, 10 px apart from y = 12, below the title.
        for (int i = 0; i < lines.size() && i < 10; i++) {
            g.drawString((String) lines.elementAt(i), 5, 12 + i * 10, Graphics.TOP | Graphics.LEFT);
        }
        g.drawString("Back", getWidth() - 2, getHeight() - 12, Graphics.TOP | Graphics.RIGHT);
    }

    /* State 11: fire or a soft key goes back to the main menu */
    public final void keyPressed(int keyCode) {
        // -6 and -7 are the soft-key codes; keys pressed while connecting are ignored.
        if (WuKangMonk_N40.gameState == 11 && (getGameAction(keyCode) == FIRE || keyCode == -6 || keyCode == -7)) {
            WuKangMonk_N40.gameState = 2;
            midlet.display.setCurrent(midlet.introCanvas);
        }
    }
}
