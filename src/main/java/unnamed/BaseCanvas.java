package unnamed;

import java.io.InputStream;

/**
 * Abstract drawing surface with a paint queue of at most 50 drawables. Items are collected under
 * the shared lock and painted by flush from a second array, so enqueue can keep filling one array
 * while the other is painted.
 */
public abstract class BaseCanvas {
     /**
     * The lock object used to synchronize access to the paint queue.
     */
    private static Object lock;
    /**
     * The lock is static, so one monitor is shared by every canvas. It must be set before enqueue
     * or flush run, because synchronizing on null throws NullPointerException.
     */
    public static Object getLock() {
        return lock;
    }
    public static void setLock(Object lockObject) {
        BaseCanvas.lock = lockObject;
    }
    
    /**
     * The paint queue.
     */
    private Drawable[] queue = new Drawable[50];
    
    /**
     * The spare queue.
     */
    private Drawable[] spareQueue = new Drawable[50];
    
    /**
     * The current size of the queue.
     */
    private int queueSize = 0;
    
    /**
     * The graphics output object.
     */
    private Graphics2 graphics;
    
    public abstract void attach(Object target);
    
    public void onChange(int flag) {
    }
    
    /**
     * Gets the canvas width.
     */
    public abstract int getWidth();
    
    /**
     * Gets the canvas height.
     */
    public abstract int getHeight();
    
    public abstract int getClipHeight();
    
    public abstract int getViewHeight();
    public abstract int getViewWidth();
    
    public abstract boolean supportsAlpha();
    
    public abstract void drawItem(ComponentBounds target, int maxSize, int constraint, String text);
    
    public abstract int[] getPixelBuffer(int size);
    
    public abstract int getColorAt(int index);

    public abstract int getBackgroundColor();
    
    public boolean isDoubleBuffered() {
        return false;
    }
    
    private Task host;
    public final void setHost(Task host) {
        this.host = host;
    }
    
    public void onPause() {
    }
    
    /**
     * Gets the host object.
     */
    public final Task getHost() {
        return host;
    }
    
    /**
     * Signals whether or not this canvas has pending repaints.
     */
    public final boolean hasPending() {
        return queueSize != 0;
    }
    
    /**
     * Defaults to 65536 pixels (64 * 1024).
     */
    public int getMaxPixels() {return 64 * 1024;};
    
    public abstract void beginFrame();
    
    /**
     * Flushes the drawings to screen.
     */
    public final void flush() {
        int qSize;
        
    	// Swapping the arrays and resetting the size under the lock hands the whole batch to this
    	// thread. Painting then runs outside the lock, so items enqueued meanwhile go into the
    	// other array and are painted by the next flush.
    	synchronized (lock) {
            qSize = queueSize;
    		Drawable[] aux = queue;
    		queue = spareQueue;
    		spareQueue = aux;
    		queueSize = 0;
    	}
    	
        if (qSize > 0) {
            Graphics2 g = graphics;
            int minX = getWidth();
            int minY = getHeight();
            int maxX = 0;
            int maxY = 0;
            
           
            
            for (int i = 0; i < qSize; i++) {                
                Drawable item = spareQueue[i];

                // Clears the slot as it is read, so the array holds no stale references when it
                // becomes the live queue again at the next swap.
                spareQueue[i] = null;
                                
                // Resets the translation to the origin and the clip to the full canvas before
                // every item, so one item's clip or offset never carries over to the next.
                g.translate(-g.getTranslateX(), -g.getTranslateY());
                g.setClip(0, 0, getWidth(), getHeight());
                
                
                if (item instanceof ComponentBounds) {
                    ComponentBounds cb = (ComponentBounds)item;
                    PaintContext ctx = cb.getPaintContext();
                    
                    // A paint context clips only a single paint and is cleared after use, so a
                    // later flush paints the whole component unless a new context is set.
                    if (ctx != null) {
                        g.setClip(ctx.getX(), ctx.getY(), ctx.getSize().getWidth(), ctx.getSize().getHeight());
                        cb.setPaintContext(null);
                    }
                    
                    cb.paint(g, true);
                    
                    // The area starts at the component's screen position; the max side also
                    // includes the right and bottom margins.
                    minX = Math.min(cb.getAbsoluteX(), minX);
                    maxX = Math.max(cb.getAbsoluteX() + cb.getWidth() + cb.getMarginRight(), maxX);
                    
                    minY = Math.min(cb.getAbsoluteY(), minY);
                    maxY = Math.max(cb.getAbsoluteY() + cb.getHeight() + cb.getMarginBottom(), maxY);
                }
                else {
                    // Any drawable that is not a ComponentBounds marks the whole canvas, for
                    // example 0,0 to 240,320 on a 240x320 canvas.
                    maxX = getWidth();
                    maxY = getHeight();
                    minX = 0;
                    minY = 0;
                    
                    item.paint(g);
                }
            }
            
            // Hands the area built up over this batch to the subclass. Width and height are max
            // minus min.
            this.fillRect(minX, minY, maxX - minX, maxY - minY);
        }
    }
    
    public abstract void fillRect(int x, int y, int width, int height);
    
    public final void setGraphics(Graphics2 graphics) {
        this.graphics = graphics;
    }
    
    /**
     * Enqueues the specified drawable object.
     * @param item The drawable object.
     */
    public final void enqueue(Drawable item) {
        // Items are matched by identity, so an item enqueued again before the next flush is
        // painted only once. When 50 items are already waiting, new ones are dropped with only a
        // console warning.
        synchronized (lock) {
            for (int i = 0; i < queueSize; i++) {
                if (queue[i] == item) {
                    return;
                }
            }
            
            if (queueSize >= queue.length) {
                System.out.println("Warning paint queue size exceeded, please watch the amount of repaint calls");
                return;
            }

            queue[queueSize] = item;
            queueSize++;
            
            // Wakes one thread waiting on the shared lock, if any, after an item has been added.
            lock.notify();
        
        }
    }
    
    /**
     * Copies the pixels of the specified image into the array.
     */
    public abstract void drawPixels(Object image, int[] pixels, int offset, int x, int y, int w, int h);
    
    public abstract void drawPixelsAlpha(Object g, int[] pixels, int offset, int x, int y, int width, int height, boolean alpha);
    
    /**
     * Creates an image with the specified raw pixel data.
     */
    public abstract Object createImage(int[] pixels, int width, int height);
    
    public abstract Object createSurface();
    
    public abstract Object getGraphicsContext(Object surface);
    
    public abstract int drawChars(Object font, char[] chars, int ofs, int len);
    
    public abstract int measureString(Object font, String s);
    
    public abstract int measureChar(Object font, char c);
    
    public abstract int getStringHeight(Object font);
    
    /**
     * Loads an image from the specified resource path.
     */
    public abstract Object loadImage(String path);
    
    public abstract Object loadImageStream(InputStream stream);
    
    public abstract Object createBlankImage(int width, int height, int argb);
    
    /**
     * Decodes image.
     */
    public abstract Object decodeImage(byte[] pngData, int offset, int length);
    
    public abstract int getFontHeight(Object font);
    
    public abstract int getTextHeight(Object font);
    
    public abstract int getCharCount(Object text);
    
    public abstract int getLineCount(Object text);
    
    /**
     * Gets the width of the specified image.
     */
    public abstract int getImageWidth(Object img);
    
    /**
     * Gets the height of the specified image.
     */
    public abstract int getImageHeight(Object img);
    
    public abstract Object cropImage(Object srcImg, int srcX, int srcY);
    
    public abstract Object createSubImage(int face, int style, int size);
    
    /**
     * Rounds to the nearest int of the specifed double number, halves downward.
     */
    private static int roundToInt(double fp) {
        double floor = Math.floor(fp);
        double ceil = Math.ceil(fp);
        return (ceil - fp) < (fp - floor) ? (int)ceil : (int)floor;
    }
    
    /**
     * Rotates the specified image by (angle) degrees.
     */
    public final Object rotateImage(Object src, int angle) {
        // Get details from the source image:
        int width = getImageWidth(src);
        int height = getImageHeight(src);

        // Create some arrays for the source and destination pixel data:
        int[] srcPixels = new int[width * height];
        // Both arrays are width*height ints. Destination pixels that no source pixel maps to stay
        // 0.
        int[] dstPixels = new int[width * height];

        // Extract the source pixels to the source array:
        drawPixels(src, srcPixels, 0, 0, 0, width, height);
        
        // Calculate the center:
        int cx = width / 2;
        // Integer centre, so a 5-pixel side rotates around index 2.
        int cy = height / 2;

        // Calculate cosine and sine:
        double rad = Math.toRadians(-angle);
        double cosine = Math.cos(rad);
        double sine = Math.sin(rad);
        
        // Process every pixel in the destination image:
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // Calculate the source position:                                
                int sx = roundToInt(cosine * (x - cx) - sine * (y - cy) + cx);
                int sy = roundToInt(sine * (x - cx) + cosine * (y - cy) + cy);

                // Ensure it's within the image dimensions:
                if (sx < 0 || sy < 0 || sx >= width || sy >= height) {
                    continue;
                }

                // Compute the source index:
                sx = sx + sy * width;

                 // Ensure it's within the source array bounds:
                if (sx < 0 || sx >= dstPixels.length) {
                    continue;
                }
                
                // Copy the source pixel to the destination pixel:
                dstPixels[x + y * width] = srcPixels[sx];
            }
        }
        
        // Create the image with the result:
        Object dst = createImage(dstPixels, width, height);

        // Return the rotated image:
        return dst;
    }
    
    public abstract int getTextColor(Object g);
    public abstract void setTextColor(Object g, int textColor);
    public abstract void setStrokeWidth(int width);
    
    public abstract void setFont(Object g, Object font);
    public abstract void drawText(Object g, String text, int x, int y);
    public abstract void drawImage(Object g, Object image, int x, int y);
    public void drawImage(Object g, Object image, int x, int y, int mode) {
    }
    
    // Fills a triangle with horizontal lines, one scanline at a time.
    public void fillLinesRange(Object gd, int x1, int y1, int x2, int y2, int x3, int y3) {
        //draw horizonal lines
        //get the corner coordinates
        int[] cornerX = new int[3];
        int[] cornerY = new int[3];
        cornerX[0] = x1; 
        cornerY[0] = y1; 
        cornerX[1] = x2; 
        cornerY[1] = y2; 
        cornerX[2] = x3; 
        cornerY[2] = y3; 

        //The total number of corners in our triangle
        int nCorners = 3;

        //Find the triangle's vertical bounds
        int maxY = cornerY[0];
        int minY = cornerY[0];

        for (int counter = 0; counter < nCorners; counter++)
        {
            maxY = Math.max(maxY, cornerY[counter]);
            minY = Math.min(minY, cornerY[counter]);
        }

        //Store the x coordinates we find in an int array: a vertex row adds up to two per corner
        int[] xIntersects = new int[nCorners * 2];

        //For every horizontal line in our triangle:
        for (int counter = minY; counter <= maxY; counter++)
        {
            //Finds the interset points, and store them into the xInstersects array            
            int numIntersects = 0;
            for (int edge = 1; edge < nCorners; edge++)
            {
                // intersectEdge skips rows equal to an edge's end y, so vertex rows are added by
                // the corner loop below instead.
                if (intersectEdge(gd, counter, cornerX[edge - 1], cornerX[edge], cornerY[edge - 1], cornerY[edge], xIntersects, numIntersects))
                    numIntersects++;
            }
            if (intersectEdge(gd, counter, cornerX[nCorners - 1], cornerX[0], cornerY[nCorners - 1], cornerY[0], xIntersects, numIntersects))
                numIntersects++;
            
            for (int corner = 0; corner < nCorners; corner++)
            {
                if (counter == cornerY[corner])
                {
                    //This intersect will be a vertex point                    
                    xIntersects[numIntersects] = cornerX[corner];

                    //Check the two lines on either side of the vertex point to see if in same direction 
                    //If they're in the same direction, duplicate the vertex x coord.
                    if ((cornerY[corner] - cornerY[(corner + 1) % nCorners]) * (cornerY[corner] - cornerY[(corner + nCorners - 1) % nCorners]) > 0)
                    {                        
                        xIntersects[numIntersects + 1] = cornerX[corner];
                        numIntersects++;
                    }
                    //When we find a horizontal line, we can draw it directly
                    else if (cornerY[corner] == cornerY[(corner + 1) % nCorners])
                    {
                        //draw the Horizontal line                        
                        drawArc(gd, cornerX[corner], cornerY[corner], cornerX[(corner + 1) % nCorners], cornerY[(corner + 1) % nCorners]);
                        //then compare the y directions of the lines on either side of the horizontal line
                        //to decide whether an additional point is added
                        if ((cornerY[(corner + 1) % nCorners] - cornerY[(corner + 2) % nCorners]) * (cornerY[corner] - cornerY[(corner + nCorners - 1) % nCorners]) <= 0)
                        {
                            // Flat edges are drawn directly with drawArc, and the check above
                            // decides whether the vertex also opens a span.
                            System.out.println("Identified inner horizontal at: " + cornerY[corner]);
                            xIntersects[numIntersects + 1] = cornerX[corner];
                            numIntersects++;
                        }
                        else
                        {
                            System.out.println("Identified external horizontal at: " + cornerY[corner]);
                        }
                    }
                    numIntersects++;
                }
            }

            //bubble sort intersects by x-position
            for (int counter2 = 0; counter2 < numIntersects; counter2++)
            {
                // Sorts the first numIntersects entries in ascending x by swapping, which lets
                // spans be drawn left to right in pairs.
                for (int counter3 = counter2; counter3 < numIntersects; counter3++)
                {
                    if (xIntersects[counter3] < xIntersects[counter2])
                    {
                        int p = xIntersects[counter2];
                        xIntersects[counter2] = xIntersects[counter3];
                        xIntersects[counter3] = p;
                    }
                }
            }

            //Line between 1st and 2nd x instersect points,then line between 3rd and 4th etc...
            for (int counter2 = 1; counter2 < numIntersects; counter2 += 2)
            {
                drawArc(gd, xIntersects[counter2 - 1], counter, xIntersects[counter2], counter);
            }
        }
    }
    
    /**
     * These helpers write one coordinate pair into the shared buffers, so every call overwrites
     * the previous one.
     */
    protected final void pointerDragged(int x, int y) {
        xBuffer[0] = x;
        yBuffer[0] = y;
        Display.getInstance().pointerDragged(xBuffer, yBuffer);
    }
    protected final void pointerPressed(int x, int y) {
        xBuffer[0] = x;
        yBuffer[0] = y;
        Display.getInstance().pointerPressed(xBuffer, yBuffer);
    }
    protected final void pointerReleased(int x, int y) {
        xBuffer[0] = x;
        yBuffer[0] = y;
        Display.getInstance().pointerReleased(xBuffer, yBuffer);
    }
    // Single element buffers reused by the calls above.
    private int[] xBuffer = new int[1];
    private int[] yBuffer = new int[1];
    
    // Gradient.
    public final void fillGradient (Object g, int  startColor,int  endColor, int x, int y, int width, int height) {
        // Get the starting color components
        int startRed = (startColor >> 16) & 0xff;
        int startGreen = (startColor >> 8) & 0xff;
        int startBlue = startColor & 0xff;

        // Get the ending color components
        int endRed = (endColor >> 16) & 0xff;
        int endGreen = (endColor >> 8) & 0xff;
        int endBlue = endColor & 0xff;
        
        // The colour set through setTextColor is saved here and restored at the end, so callers
        // keep their colour.
        int previousColor = this.getTextColor(g);
        int max = height;

        for (; (width > 0) && (height > 0); x++, y++, width -= 2, height -= 2)
        {
            // Set the color, based on the current interpolation between
            // startColor and endColor
            blendColor(g,
                    startRed, startGreen, startBlue, 
                    endRed, endGreen, endBlue,
                    max, height);
            fillArc(g, x, y, width, height, 0, 360);             
        }
        
        // Restore the stored color.
        setTextColor(g, previousColor);
    }  
     
    // Blends the specified colors.
    private void blendColor(Object g, int sr, int sg, int sb, int er, int eg, int eb, int max, int mod) {
        // The masks keep each blended channel inside its own byte of the 0xRRGGBB result.
        int color = (blendChannel(sr, er, max, mod) << 16) & 0xff0000
            | (blendChannel(sg, eg, max, mod) << 8) & 0x00ff00
            | blendChannel(sb, eb, max, mod) & 0x0000ff;
        
        setTextColor(g, color);
    }
        // Blends the specified color components.
    private static int blendChannel(int sc, int ec, int max, int current) {
        // Linear blend start + (end - start) * current / max, truncated toward the start value.
        // Example: 0 to 255 with max 10 and current 4 gives 102. Equal channels skip the division.
        if (sc == ec)
            return sc;
        
        int result = (int)((Math.abs(sc - ec)) * ((float)current/(float)max));
        if (sc > ec)
            return sc - result;
        else 
            return sc + result;
    }
    
    /**
     * Linear gradient of one-pixel lines. Horizontal draws a vertical line per column across
     * length; otherwise it draws a horizontal line per row across width. current stays below the
     * count, so the last line is one step short of argb1.
     */
    public final void fillGradientBands(Object g, int  argb0,int  argb1, int x, int y,int length,int width, boolean horizontal) {
        // Get the starting color components
        int startRed = (argb0 >> 16) & 0xff;
        int startGreen = (argb0 >> 8) & 0xff;
        int startBlue = argb0 & 0xff;

        // Get the ending color components
        int endRed = (argb1 >> 16) & 0xff;
        int endGreen = (argb1 >> 8) & 0xff;
        int endBlue = argb1 & 0xff;
        int previousColor = this.getTextColor(g);
        
        if (horizontal)
        {
            for (int current = 0; current < length; current++)
            {
                blendColor(g, 
                        startRed, startGreen, startBlue,
                        endRed, endGreen, endBlue,
                        length, current);
                drawArc(g, x+current, y, x+current, y+width);
            }
        }
        else
        {
            for (int current = 0; current < width; current++)
            {
                blendColor(g, 
                    startRed, startGreen, startBlue,
                    endRed, endGreen, endBlue,
                    width, current);
                drawArc(g, x, y+current, x+length, y+current);
            }
        }
        // Restore the previous color.
        setTextColor(g, previousColor);
    }
    
    
    // Gradient methods ends here.
    private boolean intersectEdge(Object gc, int currentY, int x0, int x1, int y0, int y1, int[] intersectArray, int intersectCount)
    {        
        // Only rows strictly between y0 and y1, in either order, produce a crossing.
        if ((currentY <= y0 || currentY >= y1) && (currentY <= y1 || currentY >= y0))
        {
            return false;
        }
        else if (y0 == y1)
        {
            drawArc(gc, x0, currentY, x1, currentY);
            return false;
        }
        else
        {
            // Integer interpolation truncates toward zero. Example: edge (0,0)-(10,4) at row 1
            // gives 0 + 10/4 = 2.
            intersectArray[intersectCount] = x0 + (((currentY - y0) * (x1 - x0)) / (y1 - y0));
        }
        return true;
    }

    public abstract void drawLine(Object gd, int x1, int y1, int x2, int y2);
    public abstract void drawRect(Object gd, int x, int y, int width, int height);    
    public abstract void drawArc(Object gd, int x1, int y1, int x2, int y2);
    public abstract void drawCircle(Object gd, int x, int y, int width, int height);
    public abstract void drawOval(Object gd, int x, int y, int width, int height);
    public abstract void fillPolygon(Object gd, int x1, int y1, int x2, int y2, int x3, int y3);    
    
    public abstract void fillRoundRect(Object gd, int x, int y, int width, int height, int arcWidth, int arcHeight);
    public abstract void fillArc(Object gd, int x, int y, int width, int height, int startAngle, int arcAngle);
    public abstract void fillEllipse(Object gd, int x, int y, int width, int height, int startAngle, int arcAngle);
    
    // Members used by Display and Graphics2.
    public abstract int getGameAction(int keyCode);

    public abstract int getKeyCode(int gameAction);
    public abstract void setClip(Object gd, int x, int y, int width, int height);
    public abstract void clipRect(Object gd, int x, int y, int width, int height);
    public abstract int getClipX(Object gd);
    public abstract int getClipY(Object gd);
    public abstract int getClipWidth(Object gd);
    public abstract int getClipHeight(Object gd);
    public abstract void fillRect(Object gd, int x, int y, int width, int height);
    public abstract void drawRoundRect(Object gd, int x, int y, int width, int height, int arcWidth, int arcHeight);
}
