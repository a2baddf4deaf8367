/*
 * Shows the app state screen, creates AppData, clears the stored "ecindex" and shows a new
 * AboutTask; exceptions are only printed.
 */
package unnamed;

import brabenia.utils.AppData;

final class EcIndexResetThread extends Thread
{
    EcIndexResetThread(AboutTask task)
    {
    }

    public final void run()
    {
      try {
        AppState.getInstance().show();
        new AppData();

        AppContext.store.remove("ecindex");

        AboutTask aboutTask = new AboutTask(true);

        aboutTask.show();
      }
      catch (Exception e)
      {
          e.printStackTrace();
      }
    }
}
