package unnamed;

/**
 * Item managed by a SelectionManager, of which at most one is selected.
 */
public interface Selectable {
    boolean isPreselected();

    void attach(SelectionManager manager);

    void setSelected(boolean selected);
}
