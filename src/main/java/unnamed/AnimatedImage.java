/*
 * Loads a palette-indexed animation from a stream and plays it by elapsed time. read() builds the
 * base image, which is frame 0, and an array of later Frames. Each Frame carries a start time
 * summed from the delays and either a full index buffer or row patches laid over the last full
 * buffer. isFocusable() acts as the clock: it moves frameIndex forward and returns true when the
 * frame changed. paint() then draws frames[frameIndex - 1], and scaled()/resize() rebuild the
 * frames at a new size.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class AnimatedImage extends IndexedImage implements Drawable {

    /**
     * Zero means timing has not started; the first isFocusable call stores the current time here.
     */
    private long startTime;
    /**
     * Zero shows the base image; a value n above zero shows frames[n - 1].
     */
    private int frameIndex;
    /**
     * Length of one animation cycle in milliseconds; read() raises it to at least 1, so the modulo
     * in isFocusable never divides by zero.
     */
    private int period;
    private boolean looping;
    /**
     * Holds one entry fewer than the frame count read from the stream, because the base pixels are
     * frame 0.
     */
    private Frame[] frames;

    private AnimatedImage(int width, int height, int[] palette, byte[] pixels) {
        super(width, height, palette, pixels);
    }

    public static AnimatedImage read(DataInputStream input) throws IOException {
        // Stream layout: an unsigned byte color count, one int ARGB value per color, short width
        // and height, an unsigned byte frame count, int period, boolean looping, then width *
        // height base indices.
        int colorCount = input.readByte() & 0xFF;
        int[] palette = new int[colorCount];
        for (int i = 0; i < palette.length; i++) {
            palette[i] = input.readInt();
        }
        int width = input.readShort();
        int height = input.readShort();

        int frameCount = input.readByte() & 0xFF;
        int period = Math.max(1, input.readInt());
        boolean looping = input.readBoolean();

        byte[] pixels = new byte[width * height];
        input.readFully(pixels);

        AnimatedImage image = new AnimatedImage(width, height, palette, pixels);
        image.frames = new Frame[frameCount - 1];
        image.period = period;
        image.looping = looping;
        // Delays are summed so each Frame gets an absolute offset: delays 100 and 50 give start
        // times 100 and 150.
        int start = 0;
        // Delta frames are applied on top of the most recent full frame, which is the base pixels
        // until a full frame arrives.
        byte[] lastFullFrame = pixels;

        // Parallel lists of patched row numbers and their replacement bytes; they carry over
        // between consecutive delta frames, so each delta frame keeps the earlier patches, and a
        // full frame clears them.
        Vector indexes = new Vector();
        Vector colors = new Vector();
        for (int i = 1; i < frameCount; i++) {
            int delay = input.readInt();
            start += delay;
            boolean fullFrame = input.readBoolean();
            if (fullFrame) {
                byte[] color = new byte[width * height];
                input.readFully(color);
                image.frames[i - 1] = new Frame(start, color);
                lastFullFrame = color;
                indexes.removeAllElements();
                colors.removeAllElements();
            } else {
                boolean restore = input.readBoolean();
                short index = input.readShort();
                // A row number of -1 ends the patch list; each patch is exactly width bytes.
                while (index != -1) {
                    byte[] color = new byte[width];
                    input.readFully(color);
                    Integer vi = new Integer(index);
                    int j;
                    // A row patched again is removed and re-added at the end, so each row appears
                    // once, holding its newest bytes.
                    if ((j = indexes.indexOf(vi)) > -1) {
                        indexes.removeElementAt(j);
                        colors.removeElementAt(j);
                    }
                    indexes.addElement(vi);
                    colors.addElement(color);
                    index = input.readShort();
                }
                image.frames[i - 1] = new Frame(start, lastFullFrame, indexes, colors, restore);
            }
        }
        return image;
    }

    /**
     * The first call only records the start time and returns false; later calls return true only
     * when frameIndex changed, so the caller knows to repaint.
     */
    public final boolean isFocusable() {
        if (startTime == 0) {
            startTime = System.currentTimeMillis();
        } else {
            long currentTime = System.currentTimeMillis();
            // Elapsed milliseconds, compared against each Frame's start time, which read() sums
            // from the delays.
            int delta = (int) (currentTime - startTime);

            // Adjust the delta according to the period and looping
            if (looping) {
                // Looping wraps the elapsed time into the cycle: period 300 and 750 ms elapsed
                // give delta 150.
                delta %= period;
            } else if (delta > period) {
                // A non-looping animation stops advancing once a full period has passed.
                return false;
            }

            // Check if we need to advance frame
            if (frameIndex == frames.length) {
                // On the last frame, go back to the base image once the cycle wrapped (delta fell
                // below that frame's start) or reached the period.
                if (delta >= period || delta < frames[frames.length - 1].getStartTime()) {
                    frameIndex = 0;
                    return true;
                }
            } else if (delta >= frames[frameIndex].getStartTime()) {
                // Select the next frame
                frameIndex++;
                if (frameIndex > frames.length + 1) {
                    frameIndex = 0;
                }
                return true;
            }
        }
        return false;
    }

    public final void paint(Graphics2 g) {
        paint(g, g.getTarget(), 0, 0);
    }

    /**
     * Paints current frame
     *
     * @param g      the graphics context
     * @param peer   the drawing target of the graphics context
     * @param startX x-coordinate of the frame
     * @param startY y-coordinate of the frame
     */
    protected final void paint(Graphics2 g, Object peer, int startX, int startY) {
        // Frame 0 is the base image, drawn by IndexedImage.paint.
        if (frameIndex == 0) {
            super.paint(g, peer, startX, startY);
        } else {
            int imageWidth = getWidth();
            // scratch is the static buffer shared with IndexedImage, which sizes it for three
            // rows; only one row is needed here, so it only grows.
            if (scratch == null || scratch.length < imageWidth) {
                scratch = new int[imageWidth];
            }

            int startLine = 0;
            int endLine = getHeight();

            // Adjust the start and end line according to the clip
            int clipY = g.getClipY();
            int endY = startY + getHeight();
            int clipEndY = clipY + g.getClipHeight();
            // Only rows inside the vertical clip are drawn: with startY 10, height 100, clipY 30
            // and clip height 20, rows 20 to 39 are painted.
            if (clipY > startY) {
                startLine = clipY - startY;
            }
            if (clipEndY < endY) {
                endLine = clipEndY - startY;
            }

            Frame frame = frames[frameIndex - 1];
            byte[] info = Frame.pixels(frame);
            byte[] line;
            int originalIndex, k, rowIndex;
            IndexedImage parent = this;
            int[] palette = parent.palette;
            for (int i = startLine; i < endLine; i++) {
                // A non-null row from the frame is used as is; otherwise the row is read from the
                // frame's full buffer at i * width.
                if ((line = Frame.rowPixels(frame, i)) != null) {
                    for (k = 0; k < imageWidth; k++) {
                        originalIndex = line[k] & 0xFF;
                        scratch[k] = palette[originalIndex];
                    }
                } else {
                    rowIndex = i * imageWidth;
                    for (k = 0; k < imageWidth; k++) {
                        originalIndex = info[k + rowIndex] & 0xFF;
                        scratch[k] = palette[originalIndex];
                    }
                }
                g.drawRGB(scratch, 0, startX, startY + i, imageWidth, 1, true);
            }
        }
    }

    /**
     * scaled() must run first, while the width, height and pixels are still the old ones; after
     * super.resize the sizes would match and scaled() would return this with the unscaled frames.
     */
    public final void resize(int width, int height) {
        final AnimatedImage sibling = (AnimatedImage) scaled(width, height);
        super.resize(width, height);

        // Take over the frames of the scaled copy
        frames = sibling.frames;
    }

    public final Image scaled(int width, int height) {
        final int oldWidth = getWidth();
        final int oldHeight = getHeight();

        // Same size returns this, not a copy.
        if (oldWidth == width && oldHeight == height) {
            return this;
        }

        byte[] origPixels = pixelIndices;
        AnimatedImage scaledImage = new AnimatedImage(width, height, palette, scalePixels(origPixels, width, height));

        scaledImage.looping = looping;
        scaledImage.period = period;
        scaledImage.startTime = startTime;
        scaledImage.frameIndex = frameIndex;
        scaledImage.frames = new Frame[frames.length];
        byte[] scaledPixels = scaledImage.pixelIndices;

        // 16.16 fixed-point ratios of old size to new: shrinking 100 to 50 gives 2 << 16.
        int deltaY = (oldHeight << 16) / height;
        int deltaX = (oldWidth << 16) / width;

        // origPixels starts as the base buffer, and a new buffer is scaled only when a frame's
        // buffer differs from the previous one. Frames sharing a full buffer therefore share one
        // scaled copy.
        for (int i = 0; i < frames.length; i++) {
            byte[] frameInfo = Frame.pixels(frames[i]);
            if (frameInfo != origPixels) {
                origPixels = frameInfo;
                scaledPixels = scalePixels(frameInfo, width, height);
            }
            scaledImage.frames[i] = new Frame(frames[i].getStartTime(), scaledPixels, frames[i], deltaX, deltaY, width, height);
        }

        return scaledImage;
    }

    /**
     * Check wether Animation can run
     *
     * @return a boolean.
     */
    public final boolean isAnimated() {
        // Returns true whatever the frame count.
        return true;
    }

    /**
     * Returns the rows of the image covered by the current frame.
     *
     * @return the covered area, or null while the base image is shown.
     */
    final PaintContext currentSprite() {
        int frameIndex = this.frameIndex;
        if (frameIndex == 0) {
            return null;
        } else {
            // Frame i is frames[i - 1], as in paint: full width, rows from top up to bottom of it.
            Frame frame = frames[frameIndex - 1];
            return new PaintContext(0, frame.top, new Size(getWidth(), frame.bottom - frame.top));
        }
    }
}
