/*
 * Background thread that builds the film detail screen from the "filmInfo" entry in
 * AppContext.store, loads it and shows it, with the shared progress dialog up meanwhile. On any
 * exception it prints the trace, hides the dialog and shows the exception message in an error
 * dialog.
 */
package unnamed;

import brabenia.CSMobile;
import brabenia.utils.FilmInfo;

final class FilmInfoLoader extends Thread {

    FilmInfoLoader(InviteFriendScreen screen) {
        super();
    }

    public final void run() {
        FilmDetailScreen detailForm;

        CSMobile.showProgressDialog();

        try {
            detailForm = new FilmDetailScreen( (FilmInfo)AppContext.store.get( "filmInfo" ) );
            detailForm.load( SessionData.create( 0, true, 2000 ) );

            CSMobile.hideProgressDialog();
            detailForm.show();
        } catch (Exception ex) {
            ex.printStackTrace();

            CSMobile.hideProgressDialog();
            CSMobile.instance.showErrorDialog( ex.getMessage() );
        }
    }

}
