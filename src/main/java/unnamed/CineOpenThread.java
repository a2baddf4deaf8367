/*
 * Opens the detail screen for one film off the calling thread: shows a progress dialog, drops the
 * stored cinema id, builds the screen, hides the dialog and shows it; any exception hides the
 * dialog and shows its message.
 */
package unnamed;

import brabenia.CSMobile;
import brabenia.utils.FilmInfo;

final class CineOpenThread extends Thread
{
   private final FilmInfo film;

   CineOpenThread(MainForm screen, FilmInfo film)
   {
      this.film = film;
   }

   public final void run()
   {
      CSMobile.showProgressDialog();
      try
      {
         AppContext.store.remove("cineId");

         FilmDetailScreen detailScreen = new FilmDetailScreen(this.film);

         CSMobile.hideProgressDialog();

         detailScreen.show();
      }
      catch (Exception e)
      {
         e.printStackTrace();

         CSMobile.hideProgressDialog();

         CSMobile.instance.showErrorDialog(e.getMessage());
      }
   }
}
