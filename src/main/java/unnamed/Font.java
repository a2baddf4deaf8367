package unnamed;

/**
 * Abstract font: text metrics plus the hooks a font that draws itself (a bitmap font) uses.
 * FontHandle is the native subclass; Graphics2.drawString draws it through the platform.
 */
public abstract class Font {

    protected Font() {
    }

    /**
     * Returns the native font for the MIDP face, style and size constants; (0, 0, 0) is the
     * default system font.
     */
    public static Font getFont(int face, int style, int size) {
        return new FontHandle(face, style, size);
    }

    /**
     * Width of one character.
     */
    public abstract int charWidth(char ch);

    /**
     * Width of len characters of the array, starting at start.
     */
    public abstract int charsWidth(char[] chars, int start, int len);

    /**
     * Width of a part of the string.
     */
    public abstract int substringWidth(String s, int start, int len);

    public abstract int stringWidth(String s);

    public abstract int getHeight();

    /**
     * Draws one character with its top-left corner at x, y.
     */
    abstract void drawChar(Graphics2 g, char ch, int x, int y);

    /**
     * Draws len characters of the array, starting at off, with the top-left corner at x, y.
     */
    abstract void drawChars(Graphics2 g, char[] chars, int off, int len, int x, int y);
}
