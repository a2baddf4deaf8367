package unnamed;

import brabenia.CSMobile;

/**
 * Opens the address-book picker for the film invite (mode 0, which returns to InviteFriendScreen).
 */
final class ContactLoader extends Thread
{
  ContactLoader(InviteFriendScreen screen)
  {
  }

  /**
   * The progress dialog is closed on both paths, before the picker or the error appears. Any
   * exception is reported as failed address-book access.
   */
  public final void run()
  {
    CSMobile.showProgressDialog();
    try {
      ContactSelectScreen contactSelectScreen = new ContactSelectScreen(0);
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
