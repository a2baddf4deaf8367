package unnamed;

/**
 * Told when the selected index of a list model changes.
 */
public interface ItemListener {
    void onCountChanged(int oldIndex, int newIndex);
}
