/*
 * Draws one list row as a panel holding two stacked labels, and hands back that same panel for
 * every row. createItem casts the item to Option, puts its text in the upper label and its value
 * in the lower one, and sets the selected state. Each call overwrites what the previous call left
 * in the labels. findComponentAt hit-tests only the panel as a whole.
 */
package unnamed;

import brabenia.utils.Option;

public final class CinemaItemView extends PanelContainer implements ItemFactory {
    private Label nameLabel;
    private Label addressLabel;
    private PanelContainer infoPanel;

    public CinemaItemView() {
        this.setLayout(new BorderLayout());
        this.setEnabled(true);
        this.setScrollable(false);
        this.setFocusable(true);
        this.setSelectable(true);

        this.infoPanel = new PanelContainer();
        BoxLayout boxLayout = new BoxLayout(2);
        this.infoPanel.setLayout(boxLayout);

        this.nameLabel = new Label("???");
        this.nameLabel.setStyle(AppResources.getInstance().getStyle("lbNomeCinema"));
        this.infoPanel.add(this.nameLabel);

        this.addressLabel = new Label("???");
        this.addressLabel.setStyle(AppResources.getInstance().getStyle("lbIndCinema"));
        // The padding is set on the style object fetched back from the label, so it changes the
        // style the label renders with.
        Item addrStyle = this.addressLabel.getStyle();
        addrStyle.setPadding(2, 4, 4, 4);
        this.infoPanel.add(this.addressLabel);

        this.addWithConstraint("Center", this.infoPanel);
    }

    protected final String getTypeName() {
        return "ElCinemaRenderer";
    }

    /**
     * Returns this panel for any point inside its bounds and null otherwise, so the two labels are
     * never reported as separate hits.
     */
    public final ComponentBounds findComponentAt(int x, int y) {
        if (this.contains(x, y)) {
            return this;
        }
        return null;
    }

    public final ComponentBounds createItem(Input input, Object item, int index, boolean isSelected) {
        // Throws ClassCastException if the list holds anything other than Option.
        Option opt = (Option) item;
        this.nameLabel.setText(opt.text);
        this.addressLabel.setText(opt.value);
        // The row shows as selected only when the input reports a selection and isSelected is
        // true; otherwise any selection left from an earlier row is cleared.
        if (input.isSelected()) {
            this.setSelected(isSelected);
        } else {
            this.setSelected(false);
        }
        return this;
    }

    public final ComponentBounds getSelected() {
        return null;
    }
}
