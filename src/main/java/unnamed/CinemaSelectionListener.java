/*
 * Focus callback for a CinemaScreen: it blanks the first soft button's text when the screen's main
 * panel is selected, shows "SELEZIONA" for any other component, and does nothing on deselection.
 */
package unnamed;

final class CinemaSelectionListener implements Focusable {

    private final CinemaScreen screen;

    CinemaSelectionListener(CinemaScreen cinemascreen) {
        screen = cinemascreen;
    }

    public final void onSelected(ComponentBounds component) {
        if (component.equals(CinemaScreen.getMainPanel(screen))) {
            screen.getSoftButton(0).setText(" ");
        } else {
            screen.getSoftButton(0).setText("SELEZIONA");
        }
    }

    public final void onDeselected(ComponentBounds component) {
    }
}
