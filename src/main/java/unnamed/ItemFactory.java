package unnamed;

/**
 * Row renderer of an Input: refills one shared component for a row and returns it.
 */
public interface ItemFactory {

    /**
     * The returned component is valid only until the next call.
     */
    ComponentBounds createItem(Input list, Object value, int index, boolean selected);

    /**
     * Component drawn to highlight the focused row, or null for none.
     */
    ComponentBounds getSelected();
}
