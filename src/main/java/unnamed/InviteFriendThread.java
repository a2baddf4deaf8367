/*
 * Starts the invite-a-friend flow from an SmsInviteScreen. It records the film chosen on that
 * screen in the shared store and then opens contact selection in mode 1. Unlike ContactsLoader, it
 * never calls load on the contact screen. Failures get the same address-book error text.
 */
package unnamed;

import brabenia.CSMobile;

final class InviteFriendThread extends Thread
{
  private final SmsInviteScreen screen;

  InviteFriendThread(SmsInviteScreen screen)
  {
    this.screen = screen;
  }

  public final void run()
  {
    CSMobile.showProgressDialog();
    try {
      // The index is saved under "selFilmIndexInviaAmico" before the contact screen opens, so
      // later screens can read it from AppContext.store.
      AppContext.store.put("selFilmIndexInviaAmico", new Integer(SmsInviteScreen.getFilmChoice(this.screen).getSelectedIndex()));
      ContactSelectScreen contactSelectScreen = new ContactSelectScreen(1);
      CSMobile.hideProgressDialog();
      contactSelectScreen.show();
    } catch (Exception e) {
      e.printStackTrace();
      CSMobile.hideProgressDialog();
      CSMobile.instance.showErrorDialog(e.toString() + "\n" + "Impossibile accedere alla rubrica\n" + "Verificate che l'applicazione java abbia i diritti di accesso alla rubrica per poter utilizzare questa funzione.\n" + "Questa funzione potrebbe non essere accessibile sul vostro modello di cellulare.");
    }
  }
}
