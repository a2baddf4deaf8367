/*
 * Font backed by an opaque handle from the Display's font provider. Each width and height query
 * hands that handle to the provider instead of measuring locally. EMPTY is built through the
 * private constructor and holds a null handle. drawChar and drawChars have empty bodies.
 */
package unnamed;

final class FontHandle extends Font {

    private Object handle;
    static Font EMPTY = new FontHandle(null);

    public FontHandle(int face, int style, int size) {
        handle = Display.getInstance().getFontProvider().createSubImage(face, style, size);
    }
    
    private FontHandle(Object handle) {
        super();
        this.handle = null;
    }
    
    public final int charWidth( char ch ) {
        return Display.getInstance().getFontProvider().measureChar(handle, ch);
    }

    public final int charsWidth(char[] chl, int start, int len) {
        return Display.getInstance().getFontProvider().drawChars(handle, chl, start, len);
    }

    /**
     * Measures the len characters from start: ("hello", 2, 3) measures "llo".
     */
    public final int substringWidth(String span, int start, int len) {
        // substring throws if start or start + len falls outside the string.
        return Display.getInstance().getFontProvider().measureString(handle, span.substring(start, start + len));
    }

    public final int stringWidth(String span) {
        return Display.getInstance().getFontProvider().measureString(handle, span);
    }

    public final int getHeight() {
        return Display.getInstance().getFontProvider().getFontHeight(handle);
    }

    final void drawChar(Graphics2 g, char ch, int x, int y) {
    }

    final void drawChars(Graphics2 g, char[] chars, int off, int len, int x, int y) {
    }

    final Object getHandle() {
        return handle;
    }
}
