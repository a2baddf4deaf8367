package unnamed;

import java.io.IOException;

/**
 * An image. The base class wraps a native image of the platform implementation; subclasses
 * (IndexedImage, LazyArrayView, RgbImage) hold their pixels themselves and pass null.
 */
public class Image {

    private Object image;
    private boolean opaque;

    /**
     * The size this image was last asked to scale to.
     */
    private Size scaleSize;

    protected Image(Object nativeImage) {
        this.image = nativeImage;
    }

    private static BaseCanvas impl() {
        return Display.getInstance().getFontProvider();
    }

    /**
     * Decodes len bytes of PNG data starting at off.
     */
    public static Image fromBytes(byte[] data, int off, int len) {
        return new Image(impl().decodeImage(data, off, len));
    }

    /**
     * Loads an image from a resource path of the jar, e.g. "/anim1.png".
     */
    public static Image createImage(String path) throws IOException {
        Object img = impl().loadImage(path);
        if (img == null) {
            throw new IOException("Cannot load image " + path);
        }
        return new Image(img);
    }

    /**
     * A mutable w x h image filled with argb (-1 is white).
     */
    public static Image create(int w, int h, int argb) {
        Image img = new Image(impl().createBlankImage(w, h, argb));
        img.setOpaque(true);
        return img;
    }

    public int getWidth() {
        return impl().getImageWidth(image);
    }

    public int getHeight() {
        return impl().getImageHeight(image);
    }

    /**
     * A graphics that draws into this (mutable) image.
     */
    public Graphics2 getGraphics() {
        return new Graphics2(impl().getGraphicsContext(image));
    }

    /**
     * The ARGB pixels of the whole image, row by row.
     */
    public int[] getPixels() {
        return toArgbPixels();
    }

    int[] toArgbPixels() {
        int w = getWidth();
        int h = getHeight();
        int[] pixels = new int[w * h];
        drawPixels(pixels, 0, 0, 0, w, h);
        return pixels;
    }

    /**
     * Copies the w x h region at x, y as ARGB into buf from off, with a row length of w.
     */
    void drawPixels(int[] buf, int off, int x, int y, int w, int h) {
        impl().drawPixels(image, buf, off, x, y, w, h);
    }

    /**
     * Draws the image at x, y of g; peer is g's native graphics.
     */
    protected void paint(Graphics2 g, Object peer, int x, int y) {
        impl().drawImage(peer, image, x + g.getTranslateX(), y + g.getTranslateY());
    }

    /**
     * A copy rotated clockwise by degrees around its centre, of the same size.
     */
    public Image rotate(int degrees) {
        return new Image(impl().rotateImage(image, degrees));
    }

    /**
     * A copy scaled to w x h by nearest-neighbour sampling.
     */
    public Image scaled(int w, int h) {
        int oldWidth = getWidth();
        int oldHeight = getHeight();
        if (oldWidth == w && oldHeight == h) {
            return this;
        }
        setSize(new Size(w, h));
        int[] src = toArgbPixels();
        int[] dst = new int[w * h];
        // 16.16 fixed-point source steps, sampling each target pixel's centre.
        int xStep = (oldWidth << 16) / w;
        int yStep = (oldHeight << 16) / h;
        int sy = yStep / 2;
        for (int y = 0; y < h; y++) {
            int row = (sy >> 16) * oldWidth;
            int sx = xStep / 2;
            for (int x = 0; x < w; x++) {
                dst[x + y * w] = src[row + (sx >> 16)];
                sx += xStep;
            }
            sy += yStep;
        }
        Image img = new Image(impl().createImage(dst, w, h));
        img.setOpaque(isOpaque());
        return img;
    }

    /**
     * Scales this image in place.
     */
    public void resize(int w, int h) {
        Image img = scaled(w, h);
        if (img != this) {
            this.image = img.image;
        }
    }

    /**
     * A copy scaled to width w, keeping the aspect ratio.
     */
    public Image scaledToWidth(int w) {
        return scaled(w, getHeight() * w / getWidth());
    }

    /**
     * A copy scaled to height h, keeping the aspect ratio.
     */
    public Image scaledToHeight(int h) {
        return scaled(getWidth() * h / getHeight(), h);
    }

    public boolean isAnimated() {
        return false;
    }

    public void setOpaque(boolean opaque) {
        this.opaque = opaque;
    }

    public boolean isOpaque() {
        return opaque;
    }

    /**
     * Records the size the image was last scaled to; its own size is unchanged.
     */
    void setSize(Size size) {
        this.scaleSize = size;
    }
}
