/*
 * Opens the cinema screen for the cinema of one item in the background. Failures hide the progress
 * dialog and are handed to an ErrorDialogTask through Display.callSerially instead of opening a
 * dialog here.
 */
package unnamed;

import brabenia.CSMobile;

final class SectionLoadThread extends Thread {

   private final ContentItem source;

   SectionLoadThread(FilmDetailScreen screen, ContentItem item) {
      this.source = item;
   }

   public final void run() {
      CSMobile.showProgressDialog();
      try {
         CinemaScreen cinemaScreen = new CinemaScreen(this.source.cinema);
         CSMobile.hideProgressDialog();
         cinemaScreen.show();
      } catch (Exception e) {
         CSMobile.hideProgressDialog();
         Display.getInstance().callSerially(new ErrorDialogTask(this, e));
      }
   }
}
