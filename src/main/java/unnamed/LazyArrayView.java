/*
 * Wraps encoded image bytes and decodes them with Image.fromBytes only when something needs the
 * pixels. Drawing, scaling, rotating and resizing are all passed to the decoded image. That image
 * is held through a WeakReference, so the garbage collector may drop it, and the next call then
 * decodes the bytes again. Width and height are cached in fields after the first read, so
 * measuring again does not decode.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class LazyArrayView extends Image {
    private byte[] data;
    private int cachedWidth;
    private int cachedHeight;
    private boolean dirtyFlag;
    private boolean cachedVisible;
    private WeakReference cachedDelegate;

    private LazyArrayView(byte[] data) {
        // No graphics object is passed up, because every drawing call goes to the decoded image
        // instead.
        super((Graphics2) null);
        // -1 means the dimension has not been read yet.
        this.cachedWidth = -1;
        this.cachedHeight = -1;
        this.dirtyFlag = false;
        this.cachedVisible = false;
        this.data = data;
    }

    public static LazyArrayView create(byte[] data) {
        return new LazyArrayView(data);
    }

    // Decodes the bytes on demand; the decoded image is only weakly cached.
    private Image resolveDelegate() {
        Image img;
        // The cached image is used only while the weak reference still holds it.
        if (this.cachedDelegate != null && (img = (Image) this.cachedDelegate.get()) != null) {
            return img;
        }
        // Each cache miss decodes the whole byte array again.
        Image loaded = Image.fromBytes(this.data, 0, this.data.length);
        this.cachedDelegate = new WeakReference(loaded);
        return loaded;
    }

    public final Image rotate(int index) {
        return this.resolveDelegate().rotate(index);
    }

    /**
     * Returns null, so nothing can draw into this image.
     */
    public final Graphics2 getGraphics() {
        return null;
    }

    public final int getWidth() {
        // After the first call the width comes from the field and the bytes are not decoded again.
        if (this.cachedWidth > -1) {
            return this.cachedWidth;
        }
        this.cachedWidth = this.resolveDelegate().getWidth();
        return this.cachedWidth;
    }

    public final int getHeight() {
        if (this.cachedHeight > -1) {
            return this.cachedHeight;
        }
        this.cachedHeight = this.resolveDelegate().getHeight();
        return this.cachedHeight;
    }

    protected final void paint(Graphics2 g, Object viewer, int x, int y) {
        this.resolveDelegate().paint(g, viewer, x, y);
    }

    final void drawPixels(int[] pixels, int offset, int x, int y, int w, int h) {
        this.resolveDelegate().drawPixels(pixels, offset, x, y, w, h);
    }

    public final Image scaledToWidth(int col) {
        return this.resolveDelegate().scaledToWidth(col);
    }

    public final Image scaledToHeight(int row) {
        return this.resolveDelegate().scaledToHeight(row);
    }

    public final Image scaled(int w, int h) {
        return this.resolveDelegate().scaled(w, h);
    }

    public final void resize(int w, int h) {
        this.resolveDelegate().resize(w, h);
    }

    /**
     * Reports false without decoding the bytes.
     */
    public final boolean isAnimated() {
        return false;
    }

    public final boolean isOpaque() {
        // Unlike width and height, this call decodes the bytes whenever the cached image has been
        // collected.
        this.cachedVisible = this.resolveDelegate().isOpaque();
        return this.cachedVisible;
    }
}
