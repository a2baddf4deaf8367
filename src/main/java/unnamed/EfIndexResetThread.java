/*
 * Resets the film index: clears "efindex", refreshes AppData through updateData(true), sets
 * section 1 (the film list in SectionSwitchThread) and shows a new FilmListScreen.
 */
package unnamed;

import brabenia.CSMobile;
import brabenia.utils.AppData;

final class EfIndexResetThread extends Thread
{
    EfIndexResetThread(FilmListScreen screen)
    {
    }

    public final void run()
    {
      try {
        AppState.getInstance().show();
        AppData appData = new AppData();

        AppContext.store.remove("efindex");
        
        appData.updateData(true);

        CSMobile.currentSectionIndex = 1;

        FilmListScreen filmListScreen = new FilmListScreen();

        filmListScreen.show();
      }
      catch (Exception e)
      {
          e.printStackTrace();
      }
    }
}
