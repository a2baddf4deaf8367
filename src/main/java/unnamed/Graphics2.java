package unnamed;

/**
 * Drawing context over a native graphics object. The translation is kept here and added to every
 * coordinate, so the native graphics always stays at the origin; drawing goes through the
 * platform implementation (Display.getFontProvider()).
 */
public final class Graphics2 {

    private final Object target;
    private int translateX;
    private int translateY;
    private Font font;

    /**
     * One row of ARGB pixels reused by the alpha fillRect.
     */
    private int[] alphaRow;

    public Graphics2(Object nativeGraphics) {
        this.target = nativeGraphics;
    }

    private static BaseCanvas impl() {
        return Display.getInstance().getFontProvider();
    }

    /**
     * The native graphics, handed to Image.paint as its peer.
     */
    public Object getTarget() {
        return target;
    }

    /**
     * Moves the origin relative to the current translation.
     */
    public void translate(int dx, int dy) {
        translateX += dx;
        translateY += dy;
    }

    public int getTranslateX() {
        return translateX;
    }

    public int getTranslateY() {
        return translateY;
    }

    /**
     * The current colour as 0xRRGGBB.
     */
    public int getColor() {
        return impl().getTextColor(target);
    }

    public void setColor(int rgb) {
        impl().setTextColor(target, rgb);
    }

    /**
     * Darkens the current colour by pct percent: 50 halves every channel.
     */
    public void setShade(int pct) {
        int c = getColor();
        int r = ((c >> 16) & 0xff) * (100 - pct) / 100;
        int g = ((c >> 8) & 0xff) * (100 - pct) / 100;
        int b = (c & 0xff) * (100 - pct) / 100;
        setColor((r << 16) | (g << 8) | b);
    }

    /**
     * Lightens the current colour by pct percent of the distance to white: 50 on black gives
     * 0x7f7f7f.
     */
    public void setTint(int pct) {
        int c = getColor();
        int r = (c >> 16) & 0xff;
        int g = (c >> 8) & 0xff;
        int b = c & 0xff;
        r += (255 - r) * pct / 100;
        g += (255 - g) * pct / 100;
        b += (255 - b) * pct / 100;
        setColor((r << 16) | (g << 8) | b);
    }

    public int getClipX() {
        return impl().getClipX(target) - translateX;
    }

    public int getClipY() {
        return impl().getClipY(target) - translateY;
    }

    public int getClipWidth() {
        return impl().getClipWidth(target);
    }

    public int getClipHeight() {
        return impl().getClipHeight(target);
    }

    public void setClip(int x, int y, int w, int h) {
        impl().setClip(target, x + translateX, y + translateY, w, h);
    }

    /**
     * Intersects the current clip with the rectangle.
     */
    public void clipRect(int x, int y, int w, int h) {
        impl().clipRect(target, x + translateX, y + translateY, w, h);
    }

    public void fillRect(int x, int y, int w, int h) {
        impl().fillRect(target, x + translateX, y + translateY, w, h);
    }

    /**
     * Fills with the current colour at the given alpha: 255 (or -1) fills opaque, 0 draws
     * nothing, other values blend row by row through an ARGB buffer.
     */
    public void fillRect(int x, int y, int w, int h, int alpha) {
        int a = alpha & 0xff;
        if (a == 0xff) {
            fillRect(x, y, w, h);
            return;
        }
        if (a == 0 || w <= 0 || h <= 0) {
            return;
        }
        // Only the part inside the clip is blended.
        int cx = getClipX();
        int cy = getClipY();
        int x2 = Math.min(x + w, cx + getClipWidth());
        int y2 = Math.min(y + h, cy + getClipHeight());
        x = Math.max(x, cx);
        y = Math.max(y, cy);
        w = x2 - x;
        h = y2 - y;
        if (w <= 0 || h <= 0) {
            return;
        }
        if (alphaRow == null || alphaRow.length < w) {
            alphaRow = new int[w];
        }
        int argb = (a << 24) | (getColor() & 0xffffff);
        for (int i = 0; i < w; i++) {
            alphaRow[i] = argb;
        }
        for (int j = 0; j < h; j++) {
            drawRGB(alphaRow, 0, x, y + j, w, 1, true);
        }
    }

    public void drawRect(int x, int y, int w, int h) {
        impl().drawRect(target, x + translateX, y + translateY, w, h);
    }

    public void drawLine(int x1, int y1, int x2, int y2) {
        impl().drawLine(target, x1 + translateX, y1 + translateY, x2 + translateX, y2 + translateY);
    }

    public void fillRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
        impl().fillRoundRect(target, x + translateX, y + translateY, w, h, arcW, arcH);
    }

    public void drawRoundRect(int x, int y, int w, int h, int arcW, int arcH) {
        impl().drawRoundRect(target, x + translateX, y + translateY, w, h, arcW, arcH);
    }

    /**
     * Draws the image with its top-left corner at x, y.
     */
    public void drawImage(Image img, int x, int y) {
        img.paint(this, target, x, y);
    }

    /**
     * Draws w x h ARGB pixels (row length w) from off, top-left at x, y.
     */
    public void drawRGB(int[] argb, int off, int x, int y, int w, int h, boolean alpha) {
        impl().drawPixelsAlpha(target, argb, off, x + translateX, y + translateY, w, h, alpha);
    }

    public void setFont(Font f) {
        this.font = f;
    }

    /**
     * Draws the string with its top-left corner at x, y in the current font and colour. A
     * FontHandle draws natively; any other font draws itself.
     */
    public void drawString(String s, int x, int y) {
        Font f = font;
        if (f == null) {
            f = Font.getFont(0, 0, 0);
            font = f;
        }
        if (f instanceof FontHandle) {
            BaseCanvas impl = impl();
            impl.setFont(target, ((FontHandle) f).getHandle());
            impl.drawText(target, s, x + translateX, y + translateY);
        } else {
            char[] chars = s.toCharArray();
            f.drawChars(this, chars, 0, chars.length, x, y);
        }
    }
}
