package unnamed;

import brabenia.CSMobile;
import brabenia.utils.AppData;
import brabenia.utils.LocationHelper;

import java.util.Vector;

/**
 * Settings panel of the settings dialog: location text, search distance, the Wi-Fi question on a
 * BlackBerry, and a button that fills the location from the GPS position.
 */
final class CinemaLoader extends PanelContainer implements ActionListener, Runnable {

    private static final String[] DISTANCES = {"5", "10", "15", "20", "25", "30", "40", "50"};

    TextField locationField;
    // Items read "<km> km"; the settings dialog keeps the part before the space.
    ChoiceList distanceChoice;
    // Null unless the device is a BlackBerry.
    CheckBox wifiCheckBox;

    CinemaLoader() {
        super(new BoxLayout(2));
        Label lb = new Label("Località:");
        add(lb);
        locationField = new TextField(CSMobile.currentLoc, 1, 25);
        add(locationField);

        ButtonWidget gpsButton = new ButtonWidget("Rileva posizione (GPS)");
        gpsButton.setStyle(AppResources.getInstance().getStyle("WhiteButton"));
        gpsButton.setAlignment(4);
        gpsButton.addListener(this);
        add(gpsButton);

        lb = new Label("Distanza:");
        add(lb);
        Vector items = new Vector(DISTANCES.length);
        int selected = 0;
        for (int i = 0; i < DISTANCES.length; i++) {
            items.addElement(DISTANCES[i] + " km");
            if (DISTANCES[i].equals(CSMobile.currentKm)) {
                selected = i;
            }
        }
        distanceChoice = new ChoiceList(items);
        distanceChoice.setSelectedIndex(selected);
        add(distanceChoice);

        if (CSMobile.isBlackBerry) {
            wifiCheckBox = new CheckBox("Chiedi se usare WI-FI");
            wifiCheckBox.setChecked(CSMobile.askBBWIFI);
            add(wifiCheckBox);
        }
    }

    /**
     * The GPS button: the position is looked up on a worker thread.
     */
    public final void onSelect(ActionEvent evt) {
        new Thread(this).start();
    }

    /**
     * Gets a fix ("lng|lat"), turns it into a locality through the server and puts it in the
     * location field. SALVA then looks the new text up as for a typed location.
     */
    public final void run() {
        CSMobile.showProgressDialog();
        try {
            String coords = new LocationHelper().getCoordinates(180);
            if (coords == null) {
                CSMobile.hideProgressDialog();
                CSMobile.instance.showErrorDialog("Nessun sistema di localizzazione disponibile");
                return;
            }
            int separator = coords.indexOf("|");
            // Text without "|" is the helper's message for an invalid fix.
            if (separator < 0) {
                CSMobile.hideProgressDialog();
                CSMobile.instance.showErrorDialog(coords);
                return;
            }
            String location = AppData.reverseGeocode(coords.substring(0, separator), coords.substring(separator + 1));
            if (location.length() > 0 && location.charAt(0) == '\uFEFF') {
                location = location.substring(1);
            }
            CSMobile.hideProgressDialog();
            locationField.setText(location.trim());
        } catch (Throwable e) {
            e.printStackTrace();
            CSMobile.hideProgressDialog();
            CSMobile.instance.showErrorDialog("Impossibile rilevare la posizione:\n" + e.toString());
        }
    }
}
