package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Text area of the given rows and columns. The text wraps at "\n" and at the width when the field
 * is multi-line (the default for more than one row). FIRE on an editable field opens the native
 * editor; its result comes back through Display.setText.
 */
public class TextField extends ComponentBounds {

    private String text;
    private int rows;
    private int columns;
    private boolean editable = true;
    private int maxLength = 160;
    private boolean multiline;
    private boolean underline = true;
    private int constraints;
    private int measuredWidth;

    public TextField(String text, int rows, int columns) {
        this.text = text;
        this.rows = rows;
        this.columns = columns;
        this.multiline = rows > 1;
        setFocusable(true);
    }

    public TextField(int rows, int columns) {
        this("", rows, columns);
    }

    protected String getTypeName() {
        return "TextField";
    }

    /**
     * Any length is accepted here; maxLength only limits native editing.
     */
    public void setText(String text) {
        this.text = text;
        setActive(true);
        repaint();
    }

    public String getText() {
        return text;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setMultiline(boolean multiline) {
        this.multiline = multiline;
        setActive(true);
    }

    public void setUnderline(boolean underline) {
        this.underline = underline;
    }

    public boolean isUnderline() {
        return underline;
    }

    /**
     * MIDP TextField input constraints, e.g. 3 PHONENUMBER.
     */
    public void setConstraints(int constraints) {
        this.constraints = constraints;
    }

    public int getRows() {
        return rows;
    }

    public int getColumns() {
        return columns;
    }

    /**
     * Lines of the text as shown in the given width: split at "\n" and, when multi-line, wrapped
     * at spaces (a word wider than the width is cut between characters).
     */
    public Vector getLines(Font font, int width) {
        Vector lines = new Vector();
        String s = text == null ? "" : text;
        if (!multiline) {
            lines.addElement(s.replace('\n', ' '));
            return lines;
        }
        int start = 0;
        while (true) {
            int end = s.indexOf('\n', start);
            if (end < 0) {
                end = s.length();
            }
            wrap(s.substring(start, end), font, width, lines);
            if (end >= s.length()) {
                break;
            }
            start = end + 1;
        }
        return lines;
    }

    private static void wrap(String line, Font font, int width, Vector lines) {
        while (font.stringWidth(line) > width && line.length() > 1) {
            int cut = 1;
            while (cut < line.length() && font.substringWidth(line, 0, cut + 1) <= width) {
                cut++;
            }
            int space = line.lastIndexOf(' ', cut);
            if (space > 0) {
                cut = space;
            }
            lines.addElement(line.substring(0, cut));
            line = line.substring(cut);
            if (line.startsWith(" ")) {
                line = line.substring(1);
            }
        }
        lines.addElement(line);
    }

    /**
     * FIRE on an editable field hands the text to the native editor.
     */
    public void onKeyUp(int keyCode) {
        if (editable && Display.getInstance().getGameAction(keyCode) == Canvas.FIRE) {
            Display.getInstance().getFontProvider().drawItem(this, maxLength, constraints, getText());
        }
    }

    public void onPointerReleased(int x, int y) {
        if (editable) {
            Display.getInstance().getFontProvider().drawItem(this, maxLength, constraints, getText());
        }
    }

    /**
     * A field never keeps the arrow keys; focus moves on.
     */
    protected boolean handlesKey(int gameAction) {
        return false;
    }

    /**
     * The wrapped text depends on the width, so a new width measures again.
     */
    public Size getPreferredSize() {
        if (getWidth() != measuredWidth) {
            measuredWidth = getWidth();
            setActive(true);
        }
        return super.getPreferredSize();
    }

    public void paint(Graphics2 g) {
        AppResources.getInstance().getRenderer().paintTextField(g, this);
    }

    protected Size measure() {
        return AppResources.getInstance().getRenderer().measure(this, isSelected());
    }
}
