package unnamed;

import brabenia.CSMobile;

/**
 * Shows the error of a failed cinema load; run on the display thread through callSerially.
 */
final class ErrorDialogTask implements Runnable {

    private final Exception error;

    ErrorDialogTask(SectionLoadThread thread, Exception error) {
        this.error = error;
    }

    public final void run() {
        CSMobile.instance.showErrorDialog(this.error.getMessage());
    }
}
