package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

/**
 * Drop-down choice: shows the selected item; FIRE opens a popup list over the same items, and the
 * item chosen there becomes the selected one. isChecked() is true while the popup is open.
 */
public class ChoiceList extends Input {

    private boolean checked;
    private Form popup;

    public ChoiceList(Vector items) {
        super(items);
    }

    public ChoiceList(Object[] items) {
        super(new ItemList(items));
    }

    protected String getTypeName() {
        return "ChoiceList";
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Closed, the choice does not keep the arrow keys.
     */
    protected boolean handlesKey(int gameAction) {
        return false;
    }

    public void onKeyDown(int keyCode) {
    }

    public void onKeyRepeat(int keyCode) {
    }

    public void onKeyUp(int keyCode) {
        if (Display.getInstance().getGameAction(keyCode) == Canvas.FIRE) {
            showPopup();
        }
    }

    public void handlePointerDown(int x, int y) {
    }

    public void onPointerReleased(int x, int y) {
        showPopup();
    }

    /**
     * Closes the popup, if open, then fires the action listeners.
     */
    void notifyListeners() {
        if (popup != null) {
            popup.hide();
        }
        super.notifyListeners();
    }

    /**
     * Shows the items in a modal popup below the choice (above it when there is no room). FIRE on
     * an item toggles the open state back and notifies this choice; ANNULLA restores the previous
     * selection.
     */
    private void showPopup() {
        int previous = getSelectedIndex();
        FilteredKeyHandler list = new FilteredKeyHandler(this, getModel());
        ItemFactory rows = AppResources.getInstance().getRenderer().getItemFactory();
        list.setItemFactory(rows != null ? rows : new CommandBar());
        list.setActionListener(new ToggleActionListener(this));
        list.setCyclic(false);
        popup = new Form();
        popup.setLayout(new BorderLayout());
        popup.addWithConstraint("Center", list);
        popup.addCommand(new Command2("ANNULLA"));

        int displayWidth = Display.getInstance().getWidth();
        int displayHeight = Display.getInstance().getHeight();
        // Up to five rows, the soft buttons and the dialog padding.
        int height = Math.min(size(), 5) * list.getRowHeight() + popup.getSoftButton(0).getPreferredHeight()
                + popup.getStyle().getPadding(0) + popup.getStyle().getPadding(2);
        int top = getAbsoluteY() + getHeight();
        if (top + height > displayHeight) {
            top = Math.max(0, getAbsoluteY() - height);
        }
        int left = getAbsoluteX();
        checked = true;
        popup.showDialog(top, Math.max(0, displayHeight - top - height), left, Math.max(0, displayWidth - left - getWidth()), false, true);
        popup = null;
        if (checked) {
            // Left without choosing.
            checked = false;
            setSelectedIndex(previous, true);
        }
        repaint();
    }

    public void paint(Graphics2 g) {
        AppResources.getInstance().getRenderer().paintChoice(g, this);
    }

    protected Size measure() {
        return AppResources.getInstance().getRenderer().measure(this);
    }
}
