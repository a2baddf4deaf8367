/*
 * Renders one row of a list of CinemaInfo entries as a panel whose four stacked labels show the
 * address, city, phone and distance. A single instance serves as the item factory, so createItem
 * rewrites the same labels and style for each row and returns itself, and the list paints that one
 * object for every item. It also acts as its own hit target, reporting itself for any point it
 * contains.
 */
package unnamed;

import brabenia.utils.CinemaInfo;

public final class FilmItemView extends PanelContainer implements ItemFactory {
    private Label titleLabel;
    private Label castLabel;
    private Label distanceLabel;
    private Label yearLabel;
    private PanelContainer renderer;
    
    public FilmItemView () {
        setLayout(new BorderLayout());
        setEnabled(true);
        
        setScrollable(false);
        setFocusable(true);
        setSelectable(true);
        
        renderer = new PanelContainer();
        renderer.setLayout(new BoxLayout(2));
        renderer.setStyle(AppResources.getInstance().getStyle("ElFilmRenderer"));        
        renderer.getStyle().setMargin(2, 0);
        renderer.getStyle().setBackground(0x000000);
        
        titleLabel = new Label("???");
        titleLabel.setStyle(AppResources.getInstance().getStyle("EFTitolo"));
        titleLabel.getStyle().setPadding(2, 0, 4, 2);
        renderer.add(titleLabel);
        
        castLabel = new Label("???");
        castLabel.getStyle().setPadding(0, 0, 4, 2);
        renderer.add(castLabel);
        
        yearLabel = new Label("???");
        yearLabel.getStyle().setPadding(0, 0, 4, 2);
        renderer.add(yearLabel);
        
        distanceLabel  = new Label("???");
        distanceLabel.getStyle().setPadding(0, 2, 4, 2);
        renderer.add(distanceLabel);
        
        addWithConstraint("Center", renderer);
        
        getStyle().setBackground(0x000000);
    }
    
    protected final String getTypeName() {
        return "ElFilmRenderer";
    }
    
    public final ComponentBounds findComponentAt(int x, int y) {
        if (contains(x, y)) {
            return this;
        }
        else {
            return null;
        }
    }

    public final ComponentBounds createItem(Input source, Object item, int index, boolean hasFocus) {
        CinemaInfo sc = (CinemaInfo) item;
        // Rows alternate by index parity: index 0 and 2 stay 0xFFFFFF while index 1 and 3 get
        // 0xEEFFFF, and both the outer panel and the inner renderer take the color.
        int bg = 0xFFFFFF;
        if (index % 2==1)
            bg = 0xEEFFFF;
        
        getStyle().setBackground(bg);
        renderer.getStyle().setBackground(bg);
        
        titleLabel.setText(sc.address);
        castLabel.setText(sc.city);
        yearLabel.setText(sc.phone);
        distanceLabel.setText("a "+sc.notes+" km");
        // The row shows focus only while the list itself is selected; otherwise every row is drawn
        // unselected, whatever hasFocus says.
        if (source.isSelected())
        {
            setSelected(hasFocus);
        }
        else
        {
            setSelected(false);
        }        
        
        return this;
    }

    public final ComponentBounds getSelected() {
        return null;
    }
    
    
}
