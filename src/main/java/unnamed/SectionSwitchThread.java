/*
 * Rebuilds the screen of the current section in the background: 1 the film list, 2 the full cinema
 * list with the stored film title cleared, anything else the section list. Each screen is loaded
 * with the same session data before the progress dialog is hidden and the screen shown. Failures
 * hide the dialog and show the exception message.
 */
package unnamed;

import brabenia.CSMobile;

final class SectionSwitchThread extends Thread
{
    SectionSwitchThread(FilmDetailScreen screen)
    {
    }

    public final void run()
    {
      try {
        CSMobile.showProgressDialog();
        switch (CSMobile.currentSectionIndex) {
	      case 1:
            FilmListScreen filmListScreen;
            (filmListScreen = new FilmListScreen()).load(SessionData.create(0, true, 2000));
            CSMobile.hideProgressDialog();
            filmListScreen.show();

            break;
          case 2:
            AppContext.store.remove("filmTitle");
            CinemaScreen cinemaScreen;
            (cinemaScreen = new CinemaScreen(null)).load(SessionData.create(0, true, 2000));
            CSMobile.hideProgressDialog();
            
            cinemaScreen.show();

            break;

          default:
          	SectionListScreen sectionListScreen;

	        (sectionListScreen = new SectionListScreen()).load(SessionData.create(0, true, 2000));
            CSMobile.hideProgressDialog();

	        sectionListScreen.show();
	
		  
	        break;
        }
      }
      catch (Exception e)
      {
        e.printStackTrace();
        CSMobile.hideProgressDialog();
        CSMobile.instance.showErrorDialog(e.getMessage());
      }
    }
}
