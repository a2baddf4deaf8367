/*
 * Opens the cinema screen for the cinema held by an SmsInviteScreen on a background thread. It
 * loads the screen with SessionData.create(0, true, 2000) and hides the progress dialog before
 * showing the result or the error message.
 */
package unnamed;

import brabenia.CSMobile;

final class RemoteRequestThread extends Thread
{
  private final SmsInviteScreen screen;

  RemoteRequestThread(SmsInviteScreen screen)
  {
    this.screen = screen;
  }

  public final void run()
  {
    CSMobile.showProgressDialog();
    try {
      CinemaScreen cinemaScreen = new CinemaScreen(SmsInviteScreen.getCinema(this.screen));
      cinemaScreen.load(SessionData.create(0, true, 2000));
      CSMobile.hideProgressDialog();
      cinemaScreen.show();
    } catch (Exception e) {
      e.printStackTrace();
      CSMobile.hideProgressDialog();
      CSMobile.instance.showErrorDialog(e.getMessage());
    }
  }
}
