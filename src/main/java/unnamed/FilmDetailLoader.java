/*
 * Runs on its own thread to open a film's detail screen behind a progress dialog, reading the film
 * id and info that earlier screens put in AppContext.store. With no "filmId" it opens the about
 * screen instead, and any exception is printed and shown in an error dialog.
 */
package unnamed;

import brabenia.CSMobile;
import brabenia.utils.FilmInfo;

final class FilmDetailLoader extends Thread {
    FilmDetailLoader(CinemaScreen screen) {
    }
    
    public final void run() {
        CSMobile.showProgressDialog();
        String fid;
        
        try {
            fid = (String)AppContext.store.get("filmId");
            
            if (fid == null) {
                AboutTask about = new AboutTask(false);
                
                about.load(SessionData.create(0, true, 2000));
                
                CSMobile.hideProgressDialog();
                about.show();
                
                return;
            }
            
            FilmInfo info = (FilmInfo)AppContext.store.get("filmInfo");
            FilmDetailScreen film = new FilmDetailScreen(info);
            
            film.load(SessionData.create(0, true, 2000));
            
            CSMobile.hideProgressDialog();
            film.show();
        } catch (Exception ex) {
            
            // Failures while loading land here as well, so the progress dialog is hidden on this
            // path before the error dialog shows.
            ex.printStackTrace();
            
            CSMobile.hideProgressDialog();
            
            CSMobile.instance.showErrorDialog(ex.getMessage());
        }
    }
}
