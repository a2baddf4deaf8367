package unnamed;

/**
 * Base of every UI component. Bounds are relative to the parent's content origin; a scrollable
 * component shifts its content by its scroll offsets. Painting draws the background, the content
 * (paint), the border and, when the content is taller, a vertical scroll bar. The preferred size
 * is the cached result of measure().
 */
public class ComponentBounds implements Drawable {

    private int x;
    private int y;
    private int width;
    private int height;
    private int scrollX;
    private int scrollY;
    private PanelContainer parent;
    private Item style;
    private Size preferredSize;
    private boolean sizeStale = true;
    private boolean initialized;
    private boolean focusable = true;
    private boolean selected;
    private boolean enabled = true;
    private boolean selectable;
    private boolean cellRenderer;
    private PaintContext paintContext;
    private ListenerList focusListeners;
    private boolean smoothScrolling;
    private int scrollSpeed = 300;
    private ValueAnimator motionX;
    private ValueAnimator motionY;
    private int targetX;
    private int targetY;
    private boolean animated;

    public ComponentBounds() {
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * Position on screen: the parent's content origin (its absolute position minus its scroll)
     * plus this component's position.
     */
    public int getAbsoluteX() {
        if (parent == null) {
            return x;
        }
        return x + parent.getAbsoluteX() - parent.getScrollX();
    }

    public int getAbsoluteY() {
        if (parent == null) {
            return y;
        }
        return y + parent.getAbsoluteY() - parent.getScrollY();
    }

    public PaintContext getBounds() {
        return new PaintContext(x, y, width, height);
    }

    /**
     * Hit test in screen coordinates.
     */
    public boolean contains(int px, int py) {
        int ax = getAbsoluteX();
        int ay = getAbsoluteY();
        return px >= ax && px < ax + width && py >= ay && py < ay + height;
    }

    public int getMarginRight() {
        return getStyle().getMargin(3);
    }

    public int getMarginBottom() {
        return getStyle().getMargin(2);
    }

    /**
     * The cached result of measure(); measured again after setActive(true). A call made while
     * the measure is still running gets the previous (or an empty) size instead of recursing.
     */
    public Size getPreferredSize() {
        if (sizeStale || preferredSize == null) {
            sizeStale = false;
            if (preferredSize == null) {
                preferredSize = new Size(0, 0);
            }
            preferredSize = measure();
        }
        return preferredSize;
    }

    public int getPreferredWidth() {
        return getPreferredSize().getWidth();
    }

    public int getPreferredHeight() {
        return getPreferredSize().getHeight();
    }

    /**
     * Computes the preferred size; subclasses measure their content.
     */
    protected Size measure() {
        return new Size(0, 0);
    }

    /**
     * true marks the preferred size stale, so the next getPreferredSize() measures again.
     */
    protected void setActive(boolean value) {
        sizeStale = value;
    }

    public PanelContainer getParent() {
        return parent;
    }

    void setParent(PanelContainer parent) {
        this.parent = parent;
    }

    /**
     * The form this component belongs to; a form returns itself.
     */
    public Task getForm() {
        ComponentBounds c = this;
        while (c != null) {
            if (c instanceof Task) {
                return (Task) c;
            }
            c = c.parent;
        }
        return null;
    }

    /**
     * One-time setup when the component becomes part of a shown form: a component that reports
     * a frame (advanceFrame() true) is registered with the form's animation tick.
     */
    void initComponent() {
        if (initialized) {
            return;
        }
        initialized = true;
        Task form = getForm();
        if (form != null && form != this && advanceFrame()) {
            form.registerAnimated(this);
        }
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void markInitialized() {
        initialized = true;
    }

    /**
     * Undoes initComponent when the component is removed: stops its animation.
     */
    void dispose() {
        initialized = false;
        motionX = null;
        motionY = null;
        animated = false;
        Task form = getForm();
        if (form != null && form != this) {
            form.removeAnimated(this);
        }
    }

    protected String describe() {
        return "x = " + x + " y = " + y + " width = " + width + " height = " + height;
    }

    public String toString() {
        String name = getClass().getName();
        return name.substring(name.lastIndexOf('.') + 1) + "[" + describe() + "]";
    }

    /**
     * The style, looked up by type name on first use.
     */
    public Item getStyle() {
        if (style == null) {
            style = AppResources.getInstance().getStyle(getTypeName());
        }
        return style;
    }

    public void setStyle(Item style) {
        this.style = style;
        setActive(true);
    }

    protected String getTypeName() {
        return "Component";
    }

    protected BorderPainter getBorderPainter() {
        return getStyle().getBorder();
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    /**
     * A cell renderer is drawn by a list for each row and is never in a form, so repaint()
     * ignores it.
     */
    public void setCellRenderer(boolean cellRenderer) {
        this.cellRenderer = cellRenderer;
    }

    /**
     * Draws the content; the base draws nothing.
     */
    public void paint(Graphics2 g) {
    }

    /**
     * Paints this component alone, at its place on screen: clipped to its own and its ancestors'
     * bounds, over what lies behind it when background is true, then the form's overlays.
     */
    public void paint(Graphics2 g, boolean background) {
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        for (PanelContainer p = parent; p != null; p = p.getParent()) {
            g.clipRect(p.getAbsoluteX(), p.getAbsoluteY(), p.getWidth(), p.getHeight());
        }
        g.clipRect(getAbsoluteX(), getAbsoluteY(), width, height);
        if (background) {
            paintBackgrounds(g);
        }
        int tx = getAbsoluteX() - x;
        int ty = getAbsoluteY() - y;
        g.translate(tx, ty);
        paintInternal(g, true);
        g.translate(-tx, -ty);
        Task form = getForm();
        if (form != null && form != this) {
            form.paintOverlays(g);
        }
        g.setClip(clipX, clipY, clipW, clipH);
    }

    /**
     * Draws background, content (shifted by the scroll offsets), scroll bar and border at
     * getX()/getY() in the parent's coordinates. With paintIntersects the siblings painted after
     * this one that overlap it are drawn again.
     */
    void paintInternal(Graphics2 g, boolean paintIntersects) {
        if (!isVisible() || width <= 0 || height <= 0) {
            return;
        }
        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipW = g.getClipWidth();
        int clipH = g.getClipHeight();
        g.clipRect(x, y, width, height);
        if (g.getClipWidth() > 0 && g.getClipHeight() > 0) {
            paintBackground(g);
            AppResources.getInstance().getRenderer().paintBackground(g, this);
            if (isScrollable()) {
                int sx = scrollX;
                int sy = scrollY;
                g.translate(-sx, -sy);
                paint(g);
                g.translate(sx, sy);
                paintScrollBar(g);
            } else {
                paint(g);
            }
            BorderPainter border = getBorderPainter();
            if (border != null) {
                border.paintOutline(g, this);
            }
        }
        g.setClip(clipX, clipY, clipW, clipH);
        if (paintIntersects && parent != null) {
            parent.paintChildrenFrom(g, this, new PaintContext(getAbsoluteX(), getAbsoluteY(), width, height), true);
        }
    }

    /**
     * Background of the style: its Updatable, else its image, else an image based border, else
     * the background colour with the style's transparency.
     */
    void paintBackground(Graphics2 g) {
        Item s = getStyle();
        Updatable u = s.getUpdatable();
        if (u != null) {
            u.paint(g, new PaintContext(x, y, width, height));
            return;
        }
        Image image = s.getBackgroundImage();
        if (image != null) {
            if (s.isImageScaled()) {
                if (image.getWidth() != width || image.getHeight() != height) {
                    image = image.scaled(width, height);
                }
                g.drawImage(image, x, y);
            } else {
                int w = image.getWidth();
                int h = image.getHeight();
                if (w > 0 && h > 0) {
                    for (int dx = 0; dx < width; dx += w) {
                        for (int dy = 0; dy < height; dy += h) {
                            g.drawImage(image, x + dx, y + dy);
                        }
                    }
                }
            }
            return;
        }
        BorderPainter border = getBorderPainter();
        if (border != null && border.paintsBackground()) {
            border.paintBackground(g, this);
            return;
        }
        int alpha = s.getTransparency() & 0xFF;
        if (alpha != 0) {
            g.setColor(s.getBackgroundColor());
            if (alpha == 0xFF) {
                g.fillRect(x, y, width, height);
            } else {
                g.fillRect(x, y, width, height, alpha);
            }
        }
    }

    /**
     * True when the background covers every pixel of the bounds.
     */
    private boolean isOpaque() {
        Item s = getStyle();
        if (s.getUpdatable() != null || s.getBackgroundImage() != null) {
            return false;
        }
        BorderPainter border = getBorderPainter();
        if (border != null && border.paintsBackground()) {
            return false;
        }
        return (s.getTransparency() & 0xFF) == 0xFF;
    }

    /**
     * Paints what shows through a component that is not opaque: the ancestors' backgrounds and,
     * at the root, whatever lies behind the form.
     */
    private void paintBackgrounds(Graphics2 g) {
        if (isOpaque()) {
            return;
        }
        if (parent == null) {
            paintBehind(g);
        } else {
            paintAncestor(g, parent);
        }
    }

    private static void paintAncestor(Graphics2 g, ComponentBounds c) {
        if (!c.isOpaque()) {
            if (c.parent == null) {
                c.paintBehind(g);
            } else {
                paintAncestor(g, c.parent);
            }
        }
        int tx = c.getAbsoluteX() - c.x;
        int ty = c.getAbsoluteY() - c.y;
        g.translate(tx, ty);
        c.paintBackground(g);
        g.translate(-tx, -ty);
    }

    /**
     * What lies behind a root component; a dialog paints the form below it.
     */
    void paintBehind(Graphics2 g) {
    }

    private void paintScrollBar(Graphics2 g) {
        if (!isVerticallyScrollable()) {
            return;
        }
        int total = getScrollDimension().getHeight();
        if (total <= 0) {
            return;
        }
        float offset = (float) scrollY / total;
        float extent = (float) height / total;
        AppResources.getInstance().getRenderer().paintScrollBar(g, this, offset, extent);
    }

    /**
     * The clip for the next queued paint only; the canvas clears it after use.
     */
    public PaintContext getPaintContext() {
        return paintContext;
    }

    public void setPaintContext(PaintContext paintContext) {
        this.paintContext = paintContext;
    }

    /**
     * Queues this component for painting, when its form is the one on screen.
     */
    public void repaint() {
        if (cellRenderer) {
            return;
        }
        Task form = getForm();
        if (form == null || Display.getInstance().getCurrent() != form) {
            return;
        }
        Display.getInstance().repaint(this);
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isFocusable() {
        return focusable;
    }

    public void setFocusable(boolean focusable) {
        if (this.focusable != focusable) {
            this.focusable = focusable;
            Task form = getForm();
            if (form != null) {
                form.resetFocusOrder();
            }
        }
    }

    /**
     * Interactive widgets return true; a pointer press on them moves the focus there.
     */
    protected boolean isInteractive() {
        return false;
    }

    /**
     * true while this component has the focus (or, for a list renderer, draws a selected row).
     */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Gives this component the focus of its form (when it is focusable) and scrolls it into view.
     */
    public void requestFocus() {
        Task form = getForm();
        if (form == null) {
            return;
        }
        if (isFocusable()) {
            form.setFocused(this);
        }
        form.scrollToVisible(this);
    }

    /**
     * Replaces the focus listener. On a form it hears every focus change in the form.
     */
    public void setSelectionListener(Focusable listener) {
        focusListeners = new ListenerList();
        focusListeners.add(listener);
    }

    /**
     * Posts a focus event about c to this component's focus listener.
     */
    void notifyFocus(ComponentBounds c) {
        if (focusListeners != null) {
            focusListeners.fireFocus(c);
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        repaint();
    }

    /**
     * When true, the form hands this game action (UP, DOWN, LEFT, RIGHT) to the focused component
     * instead of moving the focus.
     */
    protected boolean handlesKey(int gameAction) {
        return false;
    }

    public void onKeyDown(int keyCode) {
    }

    public void onKeyUp(int keyCode) {
    }

    public void onKeyRepeat(int keyCode) {
    }

    public void handlePointerDown(int px, int py) {
    }

    public void onPointerReleased(int px, int py) {
    }

    /**
     * Pointer dragged to x[0], y[0].
     */
    public void handlePointer(int[] px, int[] py) {
    }

    public boolean isDragging() {
        return false;
    }

    void notifyListeners() {
    }

    public boolean isScrollable() {
        return isHorizontallyScrollable() || isVerticallyScrollable();
    }

    public boolean isHorizontallyScrollable() {
        return false;
    }

    public boolean isVerticallyScrollable() {
        return false;
    }

    /**
     * Size of the content that scrolls.
     */
    public Size getScrollDimension() {
        return getPreferredSize();
    }

    public int getScrollX() {
        return scrollX;
    }

    public int getScrollY() {
        return scrollY;
    }

    /**
     * Scrolls so that rect, given in the coordinates of relativeTo's parent, becomes visible.
     */
    protected void scrollRectToVisible(PaintContext rect, ComponentBounds relativeTo) {
        if (!isScrollable()) {
            return;
        }
        int rx = rect.getX() + relativeTo.getAbsoluteX() - relativeTo.getX() - getAbsoluteX() + scrollX;
        int ry = rect.getY() + relativeTo.getAbsoluteY() - relativeTo.getY() - getAbsoluteY() + scrollY;
        int rw = rect.getSize().getWidth();
        int rh = rect.getSize().getHeight();
        int destX = motionX != null ? targetX : scrollX;
        int destY = motionY != null ? targetY : scrollY;
        if (isHorizontallyScrollable()) {
            if (rx < destX || rw > width) {
                destX = rx;
            } else if (rx + rw > destX + width) {
                destX = rx + rw - width;
            }
        }
        if (isVerticallyScrollable()) {
            if (ry < destY || rh > height) {
                destY = ry;
            } else if (ry + rh > destY + height) {
                destY = ry + rh - height;
            }
        }
        scrollContentTo(destX, destY);
    }

    /**
     * Scrolls to the given offsets (clamped to the content), smoothly when enabled and the form
     * is on screen.
     */
    void scrollContentTo(int destX, int destY) {
        Size d = getScrollDimension();
        destX = Math.max(0, Math.min(destX, d.getWidth() - width));
        destY = Math.max(0, Math.min(destY, d.getHeight() - height));
        Task form = getForm();
        if (smoothScrolling && form != null && Display.getInstance().getCurrent() == form) {
            if (destX != scrollX) {
                motionX = ValueAnimator.createEased(scrollX, destX, scrollSpeed);
                motionX.start();
                targetX = destX;
            }
            if (destY != scrollY) {
                motionY = ValueAnimator.createEased(scrollY, destY, scrollSpeed);
                motionY.start();
                targetY = destY;
            }
            if (motionX != null || motionY != null) {
                animated = true;
                form.registerAnimated(this);
            }
        } else {
            motionX = null;
            motionY = null;
            scrollX = destX;
            scrollY = destY;
        }
        repaint();
    }

    /**
     * The scroll offset the component is heading for (the current one when not animating).
     */
    int getScrollTargetY() {
        return motionY != null ? targetY : scrollY;
    }

    public void setScrollSpeed(int speed) {
        this.scrollSpeed = speed;
    }

    public void setSmoothScrolling(boolean smooth) {
        this.smoothScrolling = smooth;
    }

    /**
     * true while a smooth scroll runs.
     */
    public boolean isAnimated() {
        return animated;
    }

    /**
     * Animation tick, called by the form on the display thread. Advances the smooth scroll;
     * returns true when a repaint is due.
     */
    public boolean advanceFrame() {
        if (motionX == null && motionY == null) {
            return false;
        }
        if (motionX != null) {
            scrollX = motionX.getValue();
            if (motionX.isFinished()) {
                scrollX = targetX;
                motionX = null;
            }
        }
        if (motionY != null) {
            scrollY = motionY.getValue();
            if (motionY.isFinished()) {
                scrollY = targetY;
                motionY = null;
            }
        }
        if (motionX == null && motionY == null) {
            animated = false;
            Task form = getForm();
            if (form != null) {
                form.removeAnimated(this);
            }
        }
        return true;
    }
}
