package unnamed;

import brabenia.CSMobile;
import brabenia.utils.AppData;
import brabenia.utils.CinemaInfo;
import brabenia.utils.FilmInfo;
import brabenia.utils.ScreenCommand;

/**
 * Shows one cinema's sheet: its info panel, an invite button and the films it shows, each as a
 * film panel followed by its showtimes.
 */
public final class CinemaScreen extends MainForm {
    private CinemaInfo cinema;
    private String[] sheetLines;
    private String[] orari;
    private PanelContainer mainPanel;

    /**
     * The cinema is taken from the argument, else from the stored "cineInfo". The cinema, its id
     * and its showtimes are stored at the end, so a rebuilt screen and the invite screen find them.
     */
    public CinemaScreen(CinemaInfo cinemaInfo) throws Exception {
        this.cinema = cinemaInfo;
        if (this.cinema == null) {
            this.cinema = (CinemaInfo) AppContext.store.get("cineInfo");
        }
        // Recorded as "3|" followed by the cinema id.
        CSMobile.instance.lastScreen = "3|" + this.cinema.name;
        // Sheet lines: [0] cinema info text, [1] message when no film is listed ("0" selects a
        // default), [2] film count, then one "filmId|title|director|cast|genre|release|showtimes"
        // line per film. The sheet needs at least 3 + count lines.
        this.sheetLines = AppContext.split(AppData.getCinemaSheet(this.cinema.name, false), "\n");
        this.buildLayout();
        AppContext.store.put("cineInfo", this.cinema);
        AppContext.store.put("cineId", this.cinema.name);
        AppContext.store.put("cineOrari", this.orari);
        // Without a film title this screen was not opened from a film, so a film id left by an
        // earlier film must go: INDIETRO would open that film, whose INDIETRO comes back here.
        if (AppContext.store.get("filmTitle") == null) {
            AppContext.store.remove("filmId");
        }
    }

    private void buildLayout() {
        this.scrollPanel.removeAll();
        this.scrollPanel.setLayout(new BoxLayout(2));
        this.scrollPanel.setScrollableY(true);
        this.scrollPanel.setSelectable(true);
        this.mainPanel = new PanelContainer();
        this.mainPanel.setLayout(new BoxLayout(2));
        this.mainPanel.setFocusable(true);
        this.mainPanel.setScrollable(false);
        this.mainPanel.markInitialized();
        this.mainPanel.setStyle(AppResources.getInstance().getStyle("RoundWhite"));
        TextBlock nameLabel = new TextBlock(null, "<p:c>" + this.cinema.address + "</p>");
        nameLabel.setStyle(AppResources.getInstance().getStyle("ImpTitle"));
        this.mainPanel.add(nameLabel);
        TextBlock infoText = new TextBlock(AppContext.store, this.sheetLines[0]);
        infoText.setStyle(AppResources.getInstance().getStyle("SchedaFilm"));
        infoText.getStyle().setPadding(0, 0, 0, 0);
        infoText.getStyle().setMargin(0, 0, 0, 4);
        this.mainPanel.add(infoText);
        this.scrollPanel.add(this.mainPanel);

        ButtonWidget inviteBtn = new ButtonWidget(new ScreenCommand(this, "Invia ad un amico", 6));
        inviteBtn.setStyle(AppResources.getInstance().getStyle("WhiteButton"));
        inviteBtn.setAlignment(4);
        this.scrollPanel.add(inviteBtn);

        // Throws NumberFormatException if the count line is not an integer.
        int filmCount = Integer.parseInt(this.sheetLines[2]);
        // One "title: showtimes" entry per film, offered by the invite screen.
        this.orari = new String[filmCount];
        if (filmCount > 0) {
            TextBlock filmsLabel = new TextBlock(null, "Film in programmazione");
            filmsLabel.setStyle(AppResources.getInstance().getStyle("HelCinema"));
            this.scrollPanel.add(filmsLabel);
            for (int i = 0; i < filmCount; i++) {
                // Fields 0 to 5 feed FilmInfo as in the film lists; field 6 holds the showtimes.
                String[] filmData = AppContext.split(this.sheetLines[i + 3], "|");
                FilmInfo filmInfo = new FilmInfo(filmData[1], filmData[2], filmData[3],
                        filmData[4], filmData[5], filmData[0]);
                FilmRowRenderer filmPanel = new FilmRowRenderer(0);
                filmPanel.setFilm(filmInfo, i, true);
                this.scrollPanel.add(filmPanel);
                TextBlock showtimes = new TextBlock(null, "Orari: " + filmData[6]);
                showtimes.setStyle(AppResources.getInstance().getStyle("SchedaFilm"));
                showtimes.getStyle().setMargin(0, 0, 0, 4);
                this.scrollPanel.add(showtimes);
                this.orari[i] = filmInfo.title + ": " + filmData[6];
            }
        } else {
            String emptyMsg = this.sheetLines[1];
            // "0" selects the default message.
            if (emptyMsg.equals("0")) {
                emptyMsg = "Nessun film in programmazione";
            }
            TextBlock emptyLabel = new TextBlock(null, emptyMsg);
            emptyLabel.setStyle(AppResources.getInstance().getStyle("HelCinema"));
            this.scrollPanel.add(emptyLabel);
        }
        // Command codes: 1 exit, 2 back, 3 settings, 6 invite, 12 (or none) open the focused film.
        this.addCommand(new ScreenCommand(this, "INDIETRO", 2));
        this.addCommand(new ScreenCommand(this, "ESCI", 1));
        this.addCommand(new ScreenCommand(this, "IMPOSTAZIONI", 3));
        this.setSelectionListener(new CinemaSelectionListener(this));
    }

    public final void onSelect(ActionEvent evt) {
        Command2 cmd = evt.getCommand();
        // A film panel fires its "SEL FILM" event without a source, so no command means code 12.
        int code = 12;
        if (cmd != null) {
            code = cmd.getPriority();
        }
        switch (code) {
            case 1:
                confirmExit();
                break;
            case 2:
                new FilmDetailLoader(this).start();
                break;
            case 3:
                applySettings();
                break;
            case 6:
                AppContext.store.put("cineInfo", this.cinema);
                AppContext.store.put("cineOrari", this.orari);
                // A film index kept from another cinema's invite does not apply to this list.
                AppContext.store.remove("selFilmIndexInviaAmico");
                new SmsInviteScreen(this.cinema, this.orari).show();
                break;
            case 12:
                // Acts on the focused item; nothing happens unless it is a film panel.
                ComponentBounds focused = this.getFocused();
                if (focused instanceof FilmRowRenderer) {
                    FilmInfo fi = ((FilmRowRenderer) focused).selectedFilm;
                    // The detail screen's title label reads the stored title.
                    AppContext.store.put("filmTitle", fi.title);
                    new FilmDetailThread(this, fi).start();
                }
                break;
        }
    }

    /**
     * Static accessor giving the focus listener the private info panel.
     */
    static PanelContainer getMainPanel(CinemaScreen screen) {
        return screen.mainPanel;
    }
}
