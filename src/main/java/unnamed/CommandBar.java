package unnamed;

//---------------------------------------------------------------------------
/** Visualizza un testo. */
public final class CommandBar extends Label implements ItemFactory {
    
    public CommandBar() {
        setAlignment(3);
        setCellRenderer( true );
        setStyle( AppResources.getInstance().getStyle( "Command" ) );
    }
    
    /**
     * The same instance is reused for every row, so the returned widget must be drawn before the
     * next call overwrites its text and selection.
     */
    public final ComponentBounds createItem(Input cl, Object row, int component_index, boolean is_selected) {
        setText( row.toString() );
        setSelected( is_selected );
        return this;
    }
    
    public final ComponentBounds getSelected() {
        return null;
    }
}
