package unnamed;

/**
 * Focus listener: told when a component gains or loses the focus.
 */
public interface Focusable {
    void onSelected(ComponentBounds component);

    void onDeselected(ComponentBounds component);
}
