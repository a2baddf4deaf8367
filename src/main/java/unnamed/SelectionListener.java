package unnamed;

/**
 * Selection listener of a list model: receives the old and the new index.
 */
public interface SelectionListener {
    void onDataChanged(int oldIndex, int newIndex);
}
