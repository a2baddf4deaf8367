/*
 * Loads and shows the section list screen on a background thread. It shows the progress dialog
 * while loading and hides it before showing the screen or an error dialog. The page passed to the
 * constructor is ignored.
 */
package unnamed;

import brabenia.CSMobile;

final class ContactsFormThread extends Thread
{
  ContactsFormThread(SmsSharePage page)
  {
  }

  public final void run()
  {
    CSMobile.showProgressDialog();
    try {
      SectionListScreen sectionListScreen = new SectionListScreen();
      sectionListScreen.load(SessionData.queryDefault());
      CSMobile.hideProgressDialog();
      sectionListScreen.show();
    } catch (Exception e) {
      e.printStackTrace();
      CSMobile.hideProgressDialog();
      CSMobile.instance.showErrorDialog(e.getMessage());
    }
  }
}
