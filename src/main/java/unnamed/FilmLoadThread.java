package unnamed;

import brabenia.CSMobile;
import brabenia.utils.FilmInfo;

/**
 * Opens the detail screen of a film chosen in the section list, behind the progress dialog.
 */
final class FilmLoadThread extends Thread
{
   private final FilmInfo film;

   FilmLoadThread(SectionListScreen screen, FilmInfo film)
   {
      this.film = film;
   }

   public final void run()
   {
      CSMobile.showProgressDialog();
      try
      {
         // The stored cinema id is removed before the detail screen for this film is built.
         AppContext.store.remove("cineId");

         FilmDetailScreen filmDetailScreen = new FilmDetailScreen(this.film);

         // The progress dialog is hidden on both paths before the screen or the error appears.
         CSMobile.hideProgressDialog();

         filmDetailScreen.show();
      }
      catch (Exception e)
      {
         e.printStackTrace();

         CSMobile.hideProgressDialog();

         CSMobile.instance.showErrorDialog(e.getMessage());
      }
   }
}
