import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/*   TextRenderer
 *   - Draws the wrapped text pages and the menus of IntroCanvas
 */
final class TextRenderer {
    /* Paging state, set by IntroCanvas.scrollBy and cleared when a page is left */
    static int scrollPosition;
    static int scrollTarget;
    static boolean dirty;

    private TextRenderer() {
    }

    static final void reset() {
        scrollPosition = 0;
        scrollTarget = 0;
        dirty = false;
    }

    /* Draws rows lines of text from firstLine, each Integer in lines being a line's end offset in text.
     * Returns 1 when the whole text fits one page, 2 on the first page, 8 on the last page, 0 between. */
    static final byte drawText(Graphics g, Vector lines, String text, byte rowHeight, int x, int y, int firstLine, int rows) {
        int count = lines.size();
        for (int i = firstLine; i < firstLine + rows && i < count; i++) {
            int start = i == 0 ? 0 : ((Integer) lines.elementAt(i - 1)).intValue();
            // An offset past the end of text is clamped, so substring cannot throw.
            int end = Math.min(((Integer) lines.elementAt(i)).intValue(), text.length());
            // An empty line draws nothing but still takes its row.
            if (start < end) {
                g.drawString(text.substring(start, end), x, y + (i - firstLine) * rowHeight, Graphics.TOP | Graphics.LEFT);
            }
        }
        // The order matters: a text that fits one page gives 1 even on its first page. With 5
        // lines, (0, 6 rows) gives 1, (0, 2) gives 2, and (4, 2) gives 8 because 4 + 2 >= 5.
        if (count <= rows) {
            return 1;
        }
        if (firstLine <= 0) {
            return 2;
        }
        if (firstLine + rows >= count) {
            return 8;
        }
        return 0;
    }

    /* Draws the items a row apart from (x, y) and frames the selected one */
    static final void drawMenu(Graphics g, String[] items, int x, int y, byte selected, Font font) {
        if (font != null) {
            g.setFont(font);
        }
        int rowHeight = g.getFont().getBaselinePosition() + 2;
        for (int i = 0; i < items.length; i++) {
            g.drawString(items[i], x, y + i * rowHeight, Graphics.TOP | Graphics.LEFT);
        }
        // The frame starts 3 px left of the selected text, is 5 px wider than it and one row high.
        // selected must index items.
        g.drawRect(x - 3, y + selected * rowHeight, g.getFont().stringWidth(items[selected]) + 5, rowHeight);
    }
}
