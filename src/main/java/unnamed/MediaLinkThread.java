/*
 * Opens one trailer entry of a film detail screen, using indexes offset by 1000: index 1003 reads
 * its link from slot 3 and its title from slot 2. HTTP links ask for confirmation, then go to the
 * platform; any other value is shown as text.
 */
package unnamed;

import brabenia.CSMobile;

final class MediaLinkThread extends Thread
{
   private final FilmDetailScreen owner;
   private final int index;

   MediaLinkThread(FilmDetailScreen owner, int index)
   {
      this.owner = owner;
      this.index = index;
   }

   public final void run()
   {
      String url = FilmDetailScreen.getTrailerParts(owner)[index - 1000];

      try {
         if (url.startsWith("http://")) {
            if (CSMobile.useBBWIFI) {
               url = url + ";interface=wifi";
            }
            if (CSMobile.instance.showConfirmDialog("Avviso", "Stai per scaricare un elemento multimediale. Verifica il costo che potrebbe comportare secondo il tuo piano tarrifario").getLabel().equals("OK")) {
               // True here means the platform needs the application to exit before handling the
               // request, so it exits; otherwise it waits a second.
               if (CSMobile.instance.platformRequest(url)) {
                  CSMobile.instance.notifyDestroyed();
               } else {
                  Thread.sleep(1000L);
               }
            }
         } else {
            String title = FilmDetailScreen.getTrailerParts(owner)[index - 1001];
            CSMobile.instance.showMessageDialog(title, url);
         }
      } catch (Exception ex) {
         ex.printStackTrace();
         CSMobile.instance.showErrorDialog("Impossibile visualizzare il contenuto\n" + ex.toString() + "\n");
      }
   }
}
