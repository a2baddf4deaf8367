package unnamed;

/**
 * Painter drawn as a component background or as an overlay on top of a form.
 */
public interface Updatable {
    void paint(Graphics2 g, PaintContext area);
}
