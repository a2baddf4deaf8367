/*
 * Holds a position and a Size as one rectangle and tests whether another rectangle overlaps it.
 * The position can be changed in place, while the size stays the object it was built with. The
 * copy constructor builds a new Size from the other rectangle's width and height.
 */
package unnamed;

/**
 * Rectangle: position plus size.
 */
public class PaintContext {

    private int x;
    private int y;
    private Size size;

    public PaintContext(int x, int y, int width, int height) {
        this(x, y, new Size(width, height));
    }

    public PaintContext(int x, int y, Size size) {
        this.x = x;
        this.y = y;
        this.size = size;
    }

    public PaintContext(PaintContext other) {
        this(other.x, other.y, other.size.getWidth(), other.size.getHeight());
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public Size getSize() {
        return size;
    }

    /**
     * True when the given rectangle and this one share at least one pixel.
     */
    public boolean intersects(int x, int y, int width, int height) {
        // Edges are half-open, so rectangles that only touch do not intersect. For example, this
        // one at x 0 with width 10 and another at x 10 gives 10 < 10, which is false.
        return x < this.x + size.getWidth() && this.x < x + width
            && y < this.y + size.getHeight() && this.y < y + height;
    }

    public String toString() {
        return "x = " + x + " y = " + y + " " + size;
    }
}
