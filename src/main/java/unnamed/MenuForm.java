package unnamed;

final class MenuForm extends Form {

    MenuForm( MainForm form ) {
        super();
    }
    protected final Command2 showMenuDialog(Form menu) {
        Size menuSize = menu.getChild( 1 ).getPreferredSize();
        // E.g. width 240 and child width 100 give a left margin of 100. The minimums are 2 wide and
        // 16 high.
        int left = Math.max( 2, getWidth() - menuSize.getWidth() - 40);
        int top = Math.max( 16, getHeight() - menuSize.getHeight() - getSoftButton( 0 ).getHeight() - 6);
        return menu.showDialog( top, 0, left, 0, true );
    }

}
