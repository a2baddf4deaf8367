/*
 * Contract for objects that paint themselves onto a Graphics2 and report whether they can take
 * focus.
 */
package unnamed;

public interface Drawable {
    boolean isFocusable();
    void paint(Graphics2 g);
}
