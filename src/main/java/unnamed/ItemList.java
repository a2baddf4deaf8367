package unnamed;

import java.util.Vector;

/**
 * List data model holding the items, the selected index and the listeners.
 */
public final class ItemList {
  private Vector items;
  private ListenerList selectionListeners;
  private ListenerList itemListeners;
  /**
   * Starts at 0 even when the list is empty.
   */
  private int selectedIndex;

  /**
   * Creates a new empty model.
   */
  public ItemList() {
    this.selectionListeners = new ListenerList();
    this.itemListeners = new ListenerList();
    this.selectedIndex = 0;
    this.items = new Vector();
  }

  /**
   * Creates a new model by storing a vector reference.
   * @param items the items to display
   */
  public ItemList(Vector items) {
    this.selectionListeners = new ListenerList();
    this.itemListeners = new ListenerList();
    this.selectedIndex = 0;
    // The vector is stored, not copied, so later changes to it show in this model.
    this.items = items;
  }

  /**
   * Creates a new model by copying the array contents.
   * @param items the items to display
   */
  public ItemList(Object[] items) {
    this.selectionListeners = new ListenerList();
    this.itemListeners = new ListenerList();
    this.selectedIndex = 0;
    // The array is copied, so later changes to the array are not seen.
    this.items = toVector(items);
  }

  private static Vector toVector(Object[] objects) {
    // A null array gives one item holding "", so size() is 1, not 0.
    if (objects == null) {
      objects = new Object[] {
          ""
      };
    }
    Vector v = new Vector(objects.length);
    for (int i = 0; i < objects.length; i++) {
      v.addElement(objects[i]);
    }
    return v;
  }

  /**
   * @param index the index of the desired item
   * @return the item at the given index
   */
  public final Object getItem(int index) {
    // An out-of-range index returns null instead of throwing. A stored null element returns null
    // as well.
    if (index >= items.size() || index < 0) {
      return null;
    } else {
      return items.elementAt(index);
    }
  }

  /**
   * Adds the given item at the end.
   * @param item the item to add
   */
  public final void addItem(Object item) {
    items.addElement(item);
  }

  /**
   * @return the number of items
   */
  public final int size() {
    return items.size();
  }

  /**
   * @return the index of the selected item
   */
  public final int getSelectedIndex() {
    return selectedIndex;
  }

  /**
   * Selects the item at the given index
   * @param newIdx the index of the item to select
   */
  public final void setSelectedIndex(int newIdx) {
    int oldIdx = selectedIndex;
    // The index is not range-checked. Item listeners get the old and new index even when both are
    // equal.
    selectedIndex = newIdx;
    itemListeners.notifyChanged(oldIdx, selectedIndex);
  }

  /**
   * Adds the given listener to the list of selection listeners.
   * @param listener the listener
   */
  public final void addSelectionListener(SelectionListener listener) {
    selectionListeners.add(listener);
  }

  /**
   * Removes the given listener from the list of selection listeners
   * @param listener the listener
   */
  public final void removeSelectionListener(SelectionListener listener) {
    selectionListeners.remove(listener);
  }

  /**
   * Adds the given listener to the list of item listeners.
   * @param listener the listener
   */
  public final void addItemListener(ItemListener listener) {
    itemListeners.add(listener);
  }

  /**
   * Removes the given listener from the list of item listeners
   * @param listener the listener
   */
  public final void removeItemListener(ItemListener listener) {
    itemListeners.remove(listener);
  }
}
