package unnamed;

import brabenia.CSMobile;
import brabenia.utils.AppData;
import brabenia.utils.CinemaInfo;
import brabenia.utils.ScreenCommand;

import java.util.Vector;

/**
 * Section 2: the cinemas within the chosen distance of the current location. Choosing one saves
 * the selection and opens its cinema screen.
 */
public final class AboutTask extends MainForm implements ActionListener {

    int cinemaCount = 0;
    private Input cinemaList;

    /**
     * forceUpdate downloads the list again instead of using the copy cached for today's location.
     */
    public AboutTask(boolean forceUpdate) throws Exception {
        // One cinema per line, "cineId|name|street|town|km"; blank lines are skipped.
        String data = AppData.getCinemas(forceUpdate);
        if (data.length() > 0 && data.charAt(0) == '\uFEFF') {
            data = data.substring(1);
        }
        String[] lines = AppContext.split(data, "\n");
        Vector cinemas = new Vector(lines.length);
        for (int i = 0; i < lines.length; i++) {
            if (lines[i].trim().length() == 0) {
                continue;
            }
            String[] fields = AppContext.split(lines[i], "|");
            cinemas.addElement(new CinemaInfo(fields[0], fields[1], fields[2], fields[3], fields[4]));
        }
        this.cinemaCount = cinemas.size();

        this.scrollPanel.removeAll();
        this.scrollPanel.setLayout(new BorderLayout());
        this.scrollPanel.setScrollableX(false);
        this.scrollPanel.setScrollable(false);

        if (this.cinemaCount > 0) {
            TextBlock header = new TextBlock(null, "Cinema nel raggio di " + CSMobile.currentKm
                    + " km da " + CSMobile.currentLoc);
            header.setStyle(AppResources.getInstance().getStyle("HelCinema"));
            this.scrollPanel.addWithConstraint("North", header);

            this.cinemaList = new Input(cinemas);
            this.cinemaList.setActionListener(this);
            // One FilmItemView renders every row.
            this.cinemaList.setItemFactory(new FilmItemView());
            this.cinemaList.setCyclic(false);
            Item listStyle = this.cinemaList.getStyle();
            listStyle.setPadding(0, 0, 0, 0);
            listStyle.setMargin(0, 0, 0, 0);
            listStyle.setBorder(null);
            this.scrollPanel.addWithConstraint("Center", this.cinemaList);
        } else {
            TextBlock emptyLabel = new TextBlock(null, "Nessun cinema nel raggio di "
                    + CSMobile.currentKm + " km da " + CSMobile.currentLoc);
            emptyLabel.setStyle(AppResources.getInstance().getStyle("HelCinema"));
            this.scrollPanel.addWithConstraint("North", emptyLabel);
        }

        // The third argument is the priority that onSelect switches on.
        this.addCommand(new ScreenCommand(this, "ESCI", 1));
        this.addCommand(new ScreenCommand(this, "AGGIORNA CONTENUTI", 4));
        this.addCommand(new ScreenCommand(this, "CONDIVIDI CSMOBILE", 6));
        this.addCommand(new ScreenCommand(this, "IMPOSTAZIONI", 3));
    }

    protected final void onShow() {
        // Restores the selection saved when a cinema was last opened, if the list still has it.
        Integer index = (Integer) AppContext.store.get("ecindex");
        if (index != null && this.cinemaList != null && index.intValue() < this.cinemaCount) {
            this.cinemaList.setSelectedIndex(index.intValue(), true);
        }
        CSMobile.instance.lastScreen = "1|" + CSMobile.currentSectionIndex;
    }

    public final void onSelect(ActionEvent evt) {
        Command2 command = evt.getCommand();
        if (command != null) {
            switch (command.getPriority()) {
                case 1:
                    confirmExit();
                    break;
                case 3:
                    // The cinemas depend on the location, so a saved change reloads the section.
                    if (applySettings()) {
                        AppContext.store.remove("ecindex");
                        new LoaderThread(this).start();
                    }
                    break;
                case 4:
                    new EcIndexResetThread(this).start();
                    break;
                case 6:
                    new SmsSharePage().show();
                    break;
            }
        } else {
            // A null command means the list itself fired because a cinema was chosen.
            if (evt.getSource().equals(this.cinemaList)) {
                CinemaInfo cinema = (CinemaInfo) this.cinemaList.getSelectedItem();
                // Stored before loading starts so onShow can select this cinema again on return.
                AppContext.store.put("ecindex", new Integer(this.cinemaList.getSelectedIndex()));
                new FilmOpenThread(this, cinema).start();
            }
        }
    }
}
