package unnamed;

/**
 * An image over a raw ARGB array of w x h pixels, row by row; it is drawn with its alpha.
 */
public final class RgbImage extends Image {

    private final int[] argb;
    private final int width;
    private final int height;

    public RgbImage(int[] argb, int w, int h) {
        super(null);
        this.argb = argb;
        this.width = w;
        this.height = h;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    protected void paint(Graphics2 g, Object peer, int x, int y) {
        g.drawRGB(argb, 0, x, y, width, height, true);
    }

    /**
     * A copy of the pixels, so callers may change it freely.
     */
    int[] toArgbPixels() {
        int[] copy = new int[width * height];
        System.arraycopy(argb, 0, copy, 0, copy.length);
        return copy;
    }

    void drawPixels(int[] buf, int off, int x, int y, int w, int h) {
        for (int j = 0; j < h; j++) {
            System.arraycopy(argb, (y + j) * width + x, buf, off + j * w, w);
        }
    }
}
