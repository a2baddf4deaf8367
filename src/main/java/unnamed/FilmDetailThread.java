/*
 * Worker thread that builds the detail screen for one film while the shared progress dialog is
 * shown, then hides the dialog and shows the screen. If building throws, it hides the dialog and
 * shows the exception message in an error dialog.
 */
package unnamed;

import brabenia.CSMobile;
import brabenia.utils.FilmInfo;

final class FilmDetailThread extends Thread {

    private final FilmInfo film;

    /**
     * The CinemaScreen argument is not stored.
     */
    FilmDetailThread(CinemaScreen cinemascreen, FilmInfo pFilm) {
        film = pFilm;
    }

    public final void run() {
        CSMobile.showProgressDialog();
        try {
            FilmDetailScreen screen = new FilmDetailScreen(film);
            CSMobile.hideProgressDialog();
            screen.show();
        } catch (Exception exception) {
            exception.printStackTrace();
            CSMobile.hideProgressDialog();
            CSMobile.instance.showErrorDialog(exception.getMessage());
        }
    }
}
