package unnamed;

final class MenuForm extends Form {

    MenuForm( MainForm form ) {
        super();
    }
    protected final Command2 showMenuDialog(Form uis) {
        Size sz = uis.getChild( 1 ).getPreferredSize();
        // E.g. width 240 and child width 100 give a menu width of 100. The minimums are 2 wide and
        // 16 high.
        int w = Math.max( 2, getWidth() - sz.getWidth() - 40);
        int h = Math.max( 16, getHeight() - sz.getHeight() - getSoftButton( 0 ).getHeight() - 6);
        return uis.showDialog( h, 0, w, 0, true );
    }

}
