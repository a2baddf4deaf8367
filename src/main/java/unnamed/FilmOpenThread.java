/*
 * Opens the screen of one cinema in the background: clears the stored film title and id so the
 * screen is not narrowed to a film, then hides the progress dialog before showing it, or reports
 * the error.
 */
package unnamed;

import brabenia.CSMobile;
import brabenia.utils.CinemaInfo;

final class FilmOpenThread extends Thread {

   private final CinemaInfo cinema;

   FilmOpenThread(AboutTask task, CinemaInfo cinema) {
      this.cinema = cinema;
   }

   public final void run() {
      CSMobile.showProgressDialog();
      try {
         AppContext.store.remove("filmTitle");
         AppContext.store.remove("filmId");
         CinemaScreen cinemaScreen = new CinemaScreen(this.cinema);
         CSMobile.hideProgressDialog();
         cinemaScreen.show();
      } catch (Exception e) {
         e.printStackTrace();
         CSMobile.hideProgressDialog();
         CSMobile.instance.showErrorDialog(e.getMessage());
      }
   }
}
