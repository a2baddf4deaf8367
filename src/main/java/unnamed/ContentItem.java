package unnamed;

import brabenia.utils.CinemaInfo;

/**
 * Focusable cinema row of the film detail screen. It carries the "SELEZIONA" command, which
 * becomes the event source when the row is pressed.
 */
final class ContentItem extends ButtonWidget {

    final CinemaInfo cinema;

    /**
     * The row shows the cinema name, street, town and distance instead of the command label.
     */
    ContentItem(CinemaInfo cinemaInfo, Command2 command) {
        super(command);
        this.cinema = cinemaInfo;
        setText(cinemaInfo.address + " - " + cinemaInfo.city + ", " + cinemaInfo.phone
                + " - a " + cinemaInfo.notes + " km");
    }

    /**
     * Clears the released look left on the row that opened the cinema.
     */
    final void deselect() {
        markActive();
        repaint();
    }
}
