/*
 * Label used as a list cell renderer: createItem loads the row's text and selection state into
 * this single instance and returns it, so every row is drawn through the same label.
 */
package unnamed;

//---------------------------------------------------------------------------
/** Visualizza un testo. */
public final class CommandBar extends Label implements ItemFactory {
    
    public CommandBar() {
        setAlignment(3);
        setCellRenderer( true );
        setStyle( AppResources.getInstance().getStyle( "Command" ) );
    }
    
    public final ComponentBounds createItem(Input list, Object row, int index, boolean selected) {
        setText( row.toString() );
        setSelected( selected );
        return this;
    }
    
    public final ComponentBounds getSelected() {
        return null;
    }
}
