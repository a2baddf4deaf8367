/*
 * Opens contact selection in mode 2 on a background thread, loading it with SessionData.create(0,
 * false, 2000). The progress dialog is hidden before the screen or the error dialog appears. On
 * failure, the exception text is joined with a fixed message about address-book access rights.
 */
package unnamed;

import brabenia.CSMobile;

final class ContactsLoader extends Thread
{
  ContactsLoader(SmsSharePage page)
  {
  }

  public final void run()
  {
    CSMobile.showProgressDialog();
    try {
      ContactSelectScreen contactSelectScreen = new ContactSelectScreen(2);
      contactSelectScreen.load(SessionData.create(0, false, 2000));
      CSMobile.hideProgressDialog();
      contactSelectScreen.show();
    } catch (Exception e) {
      e.printStackTrace();
      CSMobile.hideProgressDialog();
      CSMobile.instance.showErrorDialog(e.toString() + "\n" + "Impossibile accedere alla rubrica\n" + "Verificate che l'applicazione java abbia i diritti di accesso alla rubrica per poter utilizzare questa funzione.\n" + "Questa funzione potrebbe non essere accessibile sul vostro modello di cellulare.");
    }
  }
}
