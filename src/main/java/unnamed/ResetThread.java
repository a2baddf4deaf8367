/*
 * Background task behind the refresh command: shows the AppState screen, clears the saved list
 * position, reloads data through AppData.updateData(true), resets the section index to 0 and opens
 * a new section list.
 */
package unnamed;

import brabenia.CSMobile;
import brabenia.utils.AppData;

final class ResetThread extends Thread {
    ResetThread(SectionListScreen screen) {
    }

    public final void run() {
        try {
            AppState.getInstance().show();
            AppData appData = new AppData();
            AppContext.store.remove("efindex");
            appData.updateData(true);
            CSMobile.currentSectionIndex = 0;
            new SectionListScreen().show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
