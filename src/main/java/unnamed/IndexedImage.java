package unnamed;

/**
 * One palette index byte per pixel, row-major; the palette holds ARGB ints.
 */
public class IndexedImage extends Image {

    private int width, height;
    int[] palette;
    byte[] pixelIndices;

    /**
     * Shared by all instances and only ever grown; this paint needs three rows, AnimatedImage one.
     */
    static int[] scratch;

    /**
     * Creates an indexed image instance using the provided information.
     *
     * @param width         the image width
     * @param height        the image height
     * @param paletteColors colors used in the image
     * @param pixelIndices  list of indexes into the palette used in the image
     */
    public IndexedImage(int width, int height, int[] paletteColors, byte[] pixelIndices) {
        super(null);
        this.width = width;
        this.height = height;
        this.palette = paletteColors;
        this.pixelIndices = pixelIndices;

        // Determine transparancy
        IndexedImage img = this;
        // Opaque only if every palette entry has alpha 0xFF; an empty palette counts as opaque.
        for (int i = 0; i < img.palette.length; i++) {
            if ((img.palette[i] & 0xFF000000) != 0xFF000000) {
                img.setOpaque(false);
                return;
            }
        }
        img.setOpaque(true);
    }

    public final Image rotate(int degreeClockwise) {
        throw new RuntimeException("The rotate method is not supported by indexed images at the moment");
    }

    public final Graphics2 getGraphics() {
        throw new RuntimeException("Indexed image objects are immutable");
    }

    /**
     * Copy pixels of the image to the provided color buffer
     *
     * @param allColorBuffer the array provided by user
     * @param x              the upper left x-coordinate of the pixel to
     *                       be copied
     * @param y              the upper left y-coordinate of the pixel to
     *                       be copied
     * @param offset         the offset into array of the first pixel
     *                       copied
     * @param width          the width of a pixel row
     * @param height         the number of pixel rows copied
     */
    final void drawPixels(int[] allColorBuffer, int offset, int x, int y, int width, int height) {

        // Convert from RGB index based to true RGB buffer
        int originalIndex, rowIndex;
        // Source rows step by this.width, while the destination is packed with a stride of the
        // requested width.
        int t = y * this.width + x;
        for (int j = 0; j < height; j++) {
            rowIndex = j * width;
            for (int i = 0; i < width; i++) {
                originalIndex = pixelIndices[t + i] & 0xFF;
                allColorBuffer[offset + rowIndex + i] = palette[originalIndex];
            }
            t += this.width;
        }
    }

    /**
     * Paints the image onto the specified graphics context at the given coordinate.
     *
     * @param g      the graphics context
     * @param peer   the drawing target of the graphics context
     * @param startX x-coordinate of the upper left corner of the image
     * @param startY y-coordinate of the upper left corner of the image
     */
    protected void paint(Graphics2 g, Object peer, int startX, int startY) {
        int imageWidth = width;
        if (scratch == null || scratch.length < imageWidth * 3) {
            scratch = new int[imageWidth * 3];
        }

        int startLine = 0;
        int endLine = height;

        // Adjust the start and end line according to the clip
        int clipY = g.getClipY();
        int endY = startY + height;
        int clipEndY = clipY + g.getClipHeight();
        if (clipY > startY) {
            startLine = clipY - startY;
        }
        if (clipEndY < endY) {
            endLine = clipEndY - startY;
        }

        // Convert from RGB index based to true RGB buffer
        int originalIndex, k, rowIndex;
        // Converts and draws up to three rows per drawRGB call; the last batch is shorter when
        // fewer rows remain.
        for (int j = startLine; j < endLine; j += 3) {
            rowIndex = j * imageWidth;
            int count = Math.min(3, height - j);
            int nComps = imageWidth * count;
            for (k = 0; k < nComps; k++) {
                originalIndex = pixelIndices[k + rowIndex] & 0xFF;
                scratch[k] = palette[originalIndex];
            }
            g.drawRGB(scratch, 0, startX, startY + j, imageWidth,
                    count, true);
        }
    }

    public final int getWidth() {
        return width;
    }

    public final int getHeight() {
        return height;
    }

    public void resize(int width, int height) {
        // scaled must run before width and height change, since it reads the old size.
        pixelIndices = ((IndexedImage) scaled(width, height)).pixelIndices;
        this.width = width;
        this.height = height;
    }

    public Image scaled(int width, int height) {
        IndexedImage img = this;
        final int oldWidth = img.width;
        final int oldHeight = img.height;
        if (oldWidth == width && oldHeight == height) {
            return this;
        }

        setSize(new Size(width, height));
        IndexedImage scaledImage;
        // The palette array is shared with the scaled image.
        scaledImage = new IndexedImage(width, height, palette, scalePixels(pixelIndices, width, height));
        return scaledImage;
    }

    /**
     * Scales palette indices to the given size using nearest neighbour sampling
     *
     * @param pixels palette indices of an image of this image's size
     * @param width  the new width
     * @param height the new height
     * @return the scaled palette indices
     */
    final byte[] scalePixels(byte[] pixels, int width, int height) {
        // Returns the same array, not a copy, when the size is unchanged.
        IndexedImage img = this;
        if (img.width == width && img.height == height) {
            return pixels;
        }

        byte[] result = new byte[width * height];
        // 16.16 fixed-point steps, so source dimensions must stay below 32768 for the shift to fit
        // in an int.
        int yStep = (img.height << 16) / height;
        int xStep = (img.width << 16) / width;
        // Starts half a step in to sample each target pixel's centre: 4 columns to 2 give step 2.0
        // and source columns 1 and 3.
        int ox = xStep / 2;
        int oy = yStep / 2;
        int iy, ix;
        int oldWidth = img.width;
        for (int x = 0; x < width; x++) {
            ix = ox >> 16;
            for (int y = 0; y < height; y++) {
                iy = oy >> 16;
                int offsetResult = x + (y * width);
                int oldOffset = ix + (iy * oldWidth);
                // Skipped offsets leave that pixel at palette index 0.
                if (offsetResult >= 0 && offsetResult < result.length && oldOffset >= 0 && oldOffset < pixels.length) {
                    result[offsetResult] = pixels[oldOffset];
                }
                oy += yStep;
            }
            oy = yStep / 2;
            ox += xStep;
        }
        return result;
    }

    /**
     * Convert from RGB index based to true RGB buffer
     *
     * @return the ARGB pixels of the image
     */
    final int[] toArgbPixels() {
        IndexedImage img = this;
        int[] result = new int[width * height];
        for (int i = 0; i < result.length; i++) {
            int originalIndex = (img.pixelIndices[i] & 0xFF);
            result[i] = palette[originalIndex];
        }
        return result;
    }
}
