package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * List widget over an ItemList. Rows are drawn by an ItemFactory; UP and DOWN move the selection
 * (scrolling to keep it in view) and FIRE fires an ActionEvent with this list as its source.
 */
public class Input extends ComponentBounds {

    private ItemList model;
    private ItemFactory itemFactory;
    private ListenerList actionListeners = new ListenerList();
    private ItemListener scrollBox;
    /**
     * Rows that the preferred height makes room for; 0 means every row.
     */
    private int visibleCount;
    /**
     * Preferred width in characters; 0 takes the width of the rows.
     */
    private int columns;
    /**
     * 2 keeps the selected row on the first visible row; otherwise the list scrolls only as
     * much as needed.
     */
    private int fixedSelection;
    private boolean cyclic = true;
    private int firstVisible;

    public Input(Vector items) {
        this(new ItemList(items));
    }

    public Input(ItemList model) {
        this.model = model;
        setFocusable(true);
    }

    protected String getTypeName() {
        return "Input";
    }

    final ItemList getModel() {
        return model;
    }

    /**
     * Adds a listener for FIRE; earlier listeners stay.
     */
    public void setActionListener(ActionListener listener) {
        actionListeners.add(listener);
    }

    public void setItemFactory(ItemFactory itemFactory) {
        this.itemFactory = itemFactory;
        setActive(true);
    }

    public ItemFactory getItemFactory() {
        return itemFactory;
    }

    /**
     * Listener of selection changes (old and new index); a new one replaces the previous one.
     */
    public void setScrollBox(ItemListener listener) {
        if (scrollBox != null) {
            model.removeItemListener(scrollBox);
        }
        scrollBox = listener;
        model.addItemListener(listener);
    }

    public void setSelectedIndex(int index) {
        setSelectedIndex(index, true);
    }

    /**
     * scrollTo brings the selected row into view.
     */
    public void setSelectedIndex(int index, boolean scrollTo) {
        model.setSelectedIndex(index);
        if (scrollTo) {
            scrollToSelection(visibleRows());
        }
        repaint();
    }

    public int getSelectedIndex() {
        return model.getSelectedIndex();
    }

    public Object getSelectedItem() {
        return model.getItem(model.getSelectedIndex());
    }

    public int size() {
        return model.size();
    }

    public void append(Object item) {
        model.addItem(item);
        setActive(true);
    }

    public void setVisibleCount(int count) {
        this.visibleCount = count;
        setActive(true);
    }

    public int getVisibleCount() {
        return visibleCount;
    }

    public void setColumns(int columns) {
        this.columns = columns;
        setActive(true);
    }

    public int getColumns() {
        return columns;
    }

    public void setFixedSelection(int mode) {
        this.fixedSelection = mode;
    }

    /**
     * false: the selection stops at the first and last row instead of wrapping.
     */
    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
    }

    /**
     * The list keeps UP and DOWN while the selection can still move that way, so focus leaves
     * only at the ends.
     */
    protected boolean handlesKey(int gameAction) {
        if (gameAction == Canvas.UP) {
            return getSelectedIndex() > 0;
        }
        if (gameAction == Canvas.DOWN) {
            return getSelectedIndex() < size() - 1;
        }
        return false;
    }

    public void onKeyDown(int keyCode) {
        moveByKey(keyCode);
    }

    public void onKeyRepeat(int keyCode) {
        moveByKey(keyCode);
    }

    /**
     * FIRE acts on release.
     */
    public void onKeyUp(int keyCode) {
        if (Display.getInstance().getGameAction(keyCode) == Canvas.FIRE) {
            notifyListeners();
        }
    }

    private void moveByKey(int keyCode) {
        int action = Display.getInstance().getGameAction(keyCode);
        if (action == Canvas.UP) {
            move(-1);
        } else if (action == Canvas.DOWN) {
            move(1);
        }
    }

    private void move(int delta) {
        int n = size();
        if (n == 0) {
            return;
        }
        int index = getSelectedIndex() + delta;
        if (index < 0) {
            index = cyclic ? n - 1 : 0;
        } else if (index >= n) {
            index = cyclic ? 0 : n - 1;
        }
        if (index != getSelectedIndex()) {
            setSelectedIndex(index, true);
        }
    }

    /**
     * A press selects the row under the point.
     */
    public void handlePointerDown(int x, int y) {
        int row = (y - getAbsoluteY() - getStyle().getPadding(0)) / Math.max(1, getRowHeight());
        int index = firstVisible + row;
        if (row >= 0 && index < size()) {
            setSelectedIndex(index, true);
        }
    }

    public void onPointerReleased(int x, int y) {
        notifyListeners();
    }

    /**
     * Fires ActionEvent(this) to the action listeners.
     */
    void notifyListeners() {
        super.notifyListeners();
        actionListeners.fire(new ActionEvent(this));
    }

    /**
     * Height of one row: the preferred height of the renderer filled with the selected row.
     */
    int getRowHeight() {
        ComponentBounds row = getRenderer(getSelectedIndex());
        if (row == null) {
            return getStyle().getFont().getHeight();
        }
        return row.getPreferredSize().getHeight();
    }

    /**
     * Width of the rows: the widest preferred width of the renderer over the items.
     */
    int getRowWidth() {
        int width = 0;
        for (int i = 0; itemFactory != null && i < size(); i++) {
            width = Math.max(width, getRenderer(i).getPreferredSize().getWidth());
        }
        return width;
    }

    private ComponentBounds getRenderer(int index) {
        if (itemFactory == null || size() == 0) {
            return null;
        }
        if (index < 0 || index >= size()) {
            index = 0;
        }
        ComponentBounds row = itemFactory.createItem(this, model.getItem(index), index, index == getSelectedIndex());
        row.setActive(true);
        return row;
    }

    /**
     * Rows that fit in the current height, or the visible count before the list is laid out.
     */
    private int visibleRows() {
        int inner = getHeight() - getStyle().getPadding(0) - getStyle().getPadding(2);
        if (inner > 0) {
            return Math.max(1, inner / Math.max(1, getRowHeight()));
        }
        return Math.max(1, visibleCount);
    }

    private void scrollToSelection(int rows) {
        int selected = getSelectedIndex();
        if (fixedSelection == 2) {
            firstVisible = selected;
        } else if (selected < firstVisible) {
            firstVisible = selected;
        } else if (selected >= firstVisible + rows) {
            firstVisible = selected - rows + 1;
        }
        if (firstVisible > size() - 1) {
            firstVisible = Math.max(0, size() - 1);
        }
        if (firstVisible < 0) {
            firstVisible = 0;
        }
    }

    /**
     * Draws the visible rows through the item factory, clipped to the list, and a scroll bar when
     * not every row fits.
     */
    public void paint(Graphics2 g) {
        AppResources.getInstance().getRenderer().paintWidget(g, this);
        int n = size();
        if (itemFactory == null || n == 0) {
            return;
        }
        Item style = getStyle();
        int x = getX() + style.getPadding(1);
        int y = getY() + style.getPadding(0);
        int width = getWidth() - style.getPadding(1) - style.getPadding(3);
        int height = getHeight() - style.getPadding(0) - style.getPadding(2);
        int rowHeight = Math.max(1, getRowHeight());
        int rows = Math.max(1, height / rowHeight);
        scrollToSelection(rows);
        if (n > rows) {
            width -= ScrollBarPainter.getBarWidth();
        }

        int clipX = g.getClipX();
        int clipY = g.getClipY();
        int clipWidth = g.getClipWidth();
        int clipHeight = g.getClipHeight();
        g.clipRect(x, y, width, height);
        int selected = getSelectedIndex();
        for (int i = firstVisible; i < n && y < getY() + getStyle().getPadding(0) + height; i++) {
            if (i == selected && isSelected() && itemFactory.getSelected() != null) {
                place(g, itemFactory.getSelected(), x, y, width, rowHeight);
            }
            place(g, itemFactory.createItem(this, model.getItem(i), i, i == selected), x, y, width, rowHeight);
            y += rowHeight;
        }
        g.setClip(clipX, clipY, clipWidth, clipHeight);

        if (n > rows) {
            AppResources.getInstance().getRenderer().paintScrollBar(g, this, (float) firstVisible / n, (float) rows / n);
        }
    }

    private static void place(Graphics2 g, ComponentBounds row, int x, int y, int width, int height) {
        row.setX(x);
        row.setY(y);
        row.setWidth(width);
        row.setHeight(height);
        row.setActive(true);
        row.paintInternal(g, false);
    }

    protected Size measure() {
        return AppResources.getInstance().getRenderer().measure(this);
    }
}
