package unnamed;

import brabenia.CSMobile;

/**
 * Thread in background: mostra il dialogo di attesa, carica la schermata
 * scelta in base al mode con i dati di sessione e la visualizza.
 *
 */
final class BackgroundTask extends Thread {
	private final int mode;

	BackgroundTask(final TaskOwner taskOwner, int m) {
		mode = m;
	}

	/**
	 * Run.
	 */
	public final void run() {
		try {
			// Any mode other than 1 or 2 loads the section list.
			switch(mode) {
			default:
				CSMobile.showProgressDialog();
				SectionListScreen sectionList;
				(sectionList = new SectionListScreen()).load(SessionData.queryDefault());
				// The dialog is hidden once loading ends and before the screen is shown.
				CSMobile.hideProgressDialog();
				sectionList.show();
				break;

			case 1:
				CSMobile.showProgressDialog();
				FilmListScreen filmList;
				(filmList = new FilmListScreen()).load(SessionData.queryDefault());
				CSMobile.hideProgressDialog();
				filmList.show();		
				break;

			case 2:
				CSMobile.showProgressDialog();
				AboutTask aboutTask;
				(aboutTask = new AboutTask(false)).load(SessionData.queryDefault());
				CSMobile.hideProgressDialog();
				aboutTask.show();		
				break;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			CSMobile.hideProgressDialog();
			// The exception message is shown to the user in the error dialog.
			CSMobile.instance.showErrorDialog(exception.getMessage());
		}
	}

}
