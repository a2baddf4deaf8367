package unnamed;

import java.util.Vector;

/**
 * One frame of an AnimatedImage: a start time, the palette-index buffer of the last full frame
 * and, for a delta frame, the rows that replace rows of that buffer.
 */
final class Frame {

    /**
     * Start time of the frame in ms from the start of the animation.
     */
    private final int startTime;
    private final byte[] pixels;

    /**
     * Replacement rows indexed by row number (null where the buffer row applies), or null for a
     * full frame.
     */
    private byte[][] rows;
    private boolean restore;

    /**
     * First changed row and last changed row + 1.
     */
    int top, bottom;

    /**
     * A full frame.
     */
    Frame(int start, byte[] fullPixels) {
        this.startTime = start;
        this.pixels = fullPixels;
        // The row count is not known here; the pixel count bounds it, so the range covers the
        // whole image.
        this.top = 0;
        this.bottom = fullPixels.length;
    }

    /**
     * A delta frame. rowIdx holds Integer row numbers and rowBytes the matching rows; both are
     * copied, because the reader keeps changing them.
     */
    Frame(int start, byte[] keyPixels, Vector rowIdx, Vector rowBytes, boolean restore) {
        this.startTime = start;
        this.pixels = keyPixels;
        this.restore = restore;
        int max = -1;
        int min = Integer.MAX_VALUE;
        for (int i = 0; i < rowIdx.size(); i++) {
            int row = ((Integer) rowIdx.elementAt(i)).intValue();
            max = Math.max(max, row);
            min = Math.min(min, row);
        }
        rows = new byte[max + 1][];
        for (int i = 0; i < rowIdx.size(); i++) {
            rows[((Integer) rowIdx.elementAt(i)).intValue()] = (byte[]) rowBytes.elementAt(i);
        }
        if (max < 0) {
            top = 0;
            bottom = 0;
        } else {
            top = min;
            bottom = max + 1;
        }
    }

    /**
     * A copy of orig scaled to w x h. scaledKey is orig's buffer already scaled; the replacement
     * rows are resampled with the 16.16 source-per-target ratios deltaX and deltaY, sampling the
     * centre of each target pixel as IndexedImage.scalePixels does.
     */
    Frame(int start, byte[] scaledKey, Frame orig, int deltaX, int deltaY, int w, int h) {
        this.startTime = start;
        this.pixels = scaledKey;
        this.restore = orig.restore;
        if (orig.rows == null) {
            top = 0;
            bottom = h;
            return;
        }
        rows = new byte[h][];
        top = 0;
        bottom = 0;
        boolean found = false;
        int oy = deltaY / 2;
        for (int y = 0; y < h; y++) {
            int sy = oy >> 16;
            oy += deltaY;
            byte[] src = sy < orig.rows.length ? orig.rows[sy] : null;
            if (src == null) {
                continue;
            }
            byte[] line = new byte[w];
            int ox = deltaX / 2;
            for (int x = 0; x < w; x++) {
                int sx = ox >> 16;
                if (sx < src.length) {
                    line[x] = src[sx];
                }
                ox += deltaX;
            }
            rows[y] = line;
            if (!found) {
                top = y;
                found = true;
            }
            bottom = y + 1;
        }
    }

    /**
     * The palette-index buffer of the frame.
     */
    static byte[] pixels(Frame f) {
        return f.pixels;
    }

    /**
     * The replacement for row, or null when the buffer row applies.
     */
    static byte[] rowPixels(Frame f, int row) {
        if (f.rows == null || row < 0 || row >= f.rows.length) {
            return null;
        }
        return f.rows[row];
    }

    /**
     * The start time of the frame in ms.
     */
    int getStartTime() {
        return startTime;
    }
}
