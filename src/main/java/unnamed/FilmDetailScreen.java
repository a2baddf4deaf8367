package unnamed;

import brabenia.CSMobile;
import brabenia.utils.AppData;
import brabenia.utils.CinemaInfo;
import brabenia.utils.FilmInfo;
import brabenia.utils.ScreenCommand;

/**
 * Shows one film's details, schedule, trailer links and the nearby cinemas showing it.
 */
public final class FilmDetailScreen extends BaseScreen {
    private FilmInfo film;
    private String[] filmFields;
    private ContentItem selectedCinema = null;
    private boolean showPoster = false;
    private ScreenCommand backButton;
    private ScrollPanel scheduleBox;
    private ScrollPanel infoBox;
    private String[] trailerParts;
    private String trailerLink = null;

    /**
     * The film is taken from the argument, then the stored "filmInfo", and finally built from the
     * stored title and id. The film is stored again at the end, so a rebuilt screen finds it.
     */
    public FilmDetailScreen(FilmInfo filmInfo) {
        this.film = filmInfo;
        if (this.film == null) {
            this.film = (FilmInfo) AppContext.values.get("filmInfo");
        }
        if (this.film == null) {
            String title = (String) AppContext.values.get("filmTitle");
            String id = (String) AppContext.values.get("filmId");
            this.film = new FilmInfo(title, null, null, null, null, id);
        }
        // Recorded as "2|" followed by the film id.
        CSMobile.instance.lastScreen = new StringBuffer().append("2|").append(this.film.id).toString();
        new AppData();
        // Sheet lines: [0] schedule text, [1] message when no cinema is listed ("0" selects a
        // default), [2] cinema count, [3] trailer entries, then one "|"-separated line per cinema.
        // The sheet needs at least 4 + count lines.
        this.filmFields = AppContext.split(AppData.getFilmSheet(this.film.id, false), "\n");
        // When this is true, the schedule text starts with the "locFilm" image tag.
        this.showPoster = AppData.cachePoster(this.film.id);
        this.buildLayout();
        AppContext.values.put("filmId", this.film.id);
        AppContext.values.put("filmInfo", this.film);
    }

    private void buildLayout() {
        // Clears earlier content so a rebuild does not add everything twice.
        this.contentPanel.removeAll();
        this.contentPanel.setLayout(new FlowLayout(2));
        this.contentPanel.setScrollableY(true);
        this.contentPanel.setSelectable(true);
        this.infoBox = new ScrollPanel();
        this.infoBox.setLayout(new FlowLayout(2));
        this.infoBox.setFocusable(true);
        this.infoBox.setScrollable(false);
        this.infoBox.setHorizontallyScrollable(false);
        this.infoBox.markInitialized();
        this.infoBox.setStyle(AppResources.getInstance().get("RoundWhite"));
        TextBlock titleLabel = new TextBlock(null, new StringBuffer().append("<p:c>").append(AppContext.values.get("filmTitle")).append("</p>").toString());
        titleLabel.setStyle(CSMobile.uiManager.getStyle("ImpTitle"));
        this.infoBox.add(titleLabel);
        // The cast, genre and release-date rows appear only when a director is present.
        if (this.film.director != null) {
            ScrollPanel directorRow = new ScrollPanel();
            directorRow.setLayout(new BorderLayout());
            Label directorLabel = new Label("Regia: ");
            directorLabel.getStyle().setPadding(0, 0, 0, 0);
            directorLabel.getStyle().setMargin(0, 0, 0, 0);
            directorLabel.setIndent(0);
            directorRow.getStyle().setMargin(0, 0, 0, 0);
            directorRow.addWithConstraint("West", directorLabel);
            TextBlock directorValue = new TextBlock(null, this.film.director);
            directorValue.getStyle().setPadding(0, 0, 0, 0);
            directorValue.getStyle().setMargin(0, 0, 0, 0);
            directorRow.addWithConstraint("Center", directorValue);
            this.infoBox.add(directorRow);

            ScrollPanel castRow = new ScrollPanel();
            castRow.setLayout(new BorderLayout());
            Label castLabel = new Label("Cast: ");
            castLabel.getStyle().setPadding(0, 0, 0, 0);
            castLabel.getStyle().setMargin(0, 0, 0, 0);
            castLabel.setIndent(0);
            castLabel.setSpacing(0);
            castRow.getStyle().setMargin(0, 0, 0, 0);
            castRow.addWithConstraint("West", castLabel);
            TextBlock castValue = new TextBlock(null, this.film.cast);
            castValue.getStyle().setPadding(0, 0, 0, 0);
            castValue.getStyle().setMargin(0, 0, 0, 4);
            castRow.addWithConstraint("Center", castValue);
            this.infoBox.add(castRow);

            ScrollPanel genreRow = new ScrollPanel();
            genreRow.setLayout(new BorderLayout());
            Label genreLabel = new Label("Genere: ");
            genreLabel.getStyle().setPadding(0, 0, 0, 0);
            genreLabel.getStyle().setMargin(0, 0, 0, 0);
            genreLabel.setIndent(0);
            genreRow.getStyle().setMargin(0, 0, 0, 0);
            genreRow.addWithConstraint("West", genreLabel);
            TextBlock genreValue = new TextBlock(null, this.film.genre);
            genreValue.getStyle().setPadding(0, 0, 0, 0);
            genreValue.getStyle().setMargin(0, 0, 0, 0);
            genreRow.addWithConstraint("Center", genreValue);
            this.infoBox.add(genreRow);

            ScrollPanel dateRow = new ScrollPanel();
            dateRow.setLayout(new BorderLayout());
            Label dateLabel = new Label("Data uscita: ");
            dateLabel.getStyle().setPadding(0, 8, 0, 0);
            dateLabel.getStyle().setMargin(0, 0, 0, 0);
            dateLabel.setIndent(0);
            dateRow.getStyle().setMargin(0, 0, 0, 0);
            dateRow.addWithConstraint("West", dateLabel);
            TextBlock dateValue = new TextBlock(null, this.film.releaseDate);
            dateValue.getStyle().setPadding(0, 8, 0, 0);
            dateValue.getStyle().setMargin(0, 0, 0, 0);
            dateRow.addWithConstraint("Center", dateValue);
            this.infoBox.add(dateRow);
        }
        this.contentPanel.add(this.infoBox);
        String scheduleContent = "";
        if (this.showPoster) {
            scheduleContent = new StringBuffer().append(scheduleContent).append("<img:locFilm,0>").toString();
        }
        scheduleContent = new StringBuffer().append(scheduleContent).append(this.filmFields[0]).toString();
        this.scheduleBox = new ScrollPanel();
        this.scheduleBox.setLayout(new FlowLayout(2));
        this.scheduleBox.setFocusable(true);
        this.scheduleBox.setScrollable(false);
        this.scheduleBox.setHorizontallyScrollable(false);
        this.scheduleBox.markInitialized();
        this.scheduleBox.setStyle(AppResources.getInstance().get("RoundWhite"));
        TextBlock scheduleTB = new TextBlock(AppContext.values, scheduleContent);
        scheduleTB.setStyle(AppResources.getInstance().get("SchedaFilm"));
        scheduleTB.getStyle().setPadding(0, 0, 0, 0);
        scheduleTB.getStyle().setMargin(0, 0, 0, 4);
        this.scheduleBox.add(scheduleTB);
        this.contentPanel.add(this.scheduleBox);
        String trailerField = this.filmFields[3].trim();
        if (trailerField.length() > 0) {
            // alternating label / link entries
            this.trailerParts = AppContext.split(trailerField, "|");
            // Reads element 1, so a non-empty trailer field must contain at least one "|". Only
            // the first link is kept, and only when it ends in "3gp"; otherwise trailerLink stays
            // null.
            if (this.trailerParts[1].endsWith("3gp")) {
                this.trailerLink = this.trailerParts[1];
            }
            for (int idx = 0; idx < this.trailerParts.length; idx += 2) {
                // The priority encodes the link position. The label at idx gets idx+1001, so
                // priority minus 1000 is the index of its link: 1001 maps to [1], and 1003 maps to
                // [3].
                ScreenCommand linkCmd = new ScreenCommand(this, this.trailerParts[idx], idx + 1001);
                ButtonWidget linkBtn = new ButtonWidget(linkCmd);
                linkBtn.setStyle(AppResources.getInstance().get("WhiteButton"));
                linkBtn.setAlignment(4);
                this.contentPanel.add(linkBtn);
            }
        } else {
            this.trailerParts = null;
        }
        // Throws NumberFormatException if the count line is not an integer.
        int cinemaCount = Integer.parseInt(this.filmFields[2]);
        String emptyMsg = this.filmFields[1];
        ButtonWidget inviteBtn = new ButtonWidget(new ScreenCommand(this, "Invia ad un amico", 6));
        inviteBtn.setStyle(AppResources.getInstance().get("WhiteButton"));
        inviteBtn.setAlignment(4);
        this.contentPanel.add(inviteBtn);
        if (cinemaCount > 0) {
            TextBlock filterLabel = new TextBlock(null, new StringBuffer()
                    .append("Cinema nel raggio di ")
                    .append(CSMobile.currentKm)
                    .append(" km da ")
                    .append(CSMobile.currentLoc)
                    .toString());
            filterLabel.setStyle(AppResources.getInstance().get("HelCinema"));
            this.contentPanel.add(filterLabel);
            // A cineId stored by an earlier selection marks the matching row, which is then
            // deselected in onHide. If several rows match, the last one wins.
            String savedCineId = (String) AppContext.values.get("cineId");
            if (savedCineId == null) {
                savedCineId = "";
            }
            for (int ci = 0; ci < cinemaCount; ci++) {
                // Each cinema line needs at least five fields. The first field is the one compared
                // with the stored cineId.
                String[] cinemaData = AppContext.split(this.filmFields[ci + 4], "|");
                CinemaInfo cinemaInfo = new CinemaInfo(cinemaData[0], cinemaData[1],
                        cinemaData[2], cinemaData[3], cinemaData[4]);
                ContentItem cinemaItem = new ContentItem(cinemaInfo,
                        new ScreenCommand(this, "SELEZIONA", 12));
                this.contentPanel.add(cinemaItem);
                if (savedCineId.equals(cinemaData[0])) {
                    this.selectedCinema = cinemaItem;
                }
            }
            ButtonWidget changeBtn = new ButtonWidget(new ScreenCommand(this, "Cambia punto di ricerca", 3));
            changeBtn.setStyle(AppResources.getInstance().get("WhiteButton"));
            changeBtn.setAlignment(4);
            this.contentPanel.add(changeBtn);
        } else {
            // "0" selects the default message built from the current radius and location.
            if (emptyMsg.equals("0")) {
                emptyMsg = new StringBuffer()
                        .append("Film non in programmazione nel raggio di ")
                        .append(CSMobile.currentKm)
                        .append(" km da ")
                        .append(CSMobile.currentLoc)
                        .toString();
            }
            TextBlock emptyLabel = new TextBlock(null, emptyMsg);
            emptyLabel.setStyle(AppResources.getInstance().get("HelCinema"));
            this.contentPanel.add(emptyLabel);
        }
        // Command codes: 1 exit, 2 back, 3 rebuild, 6 invite, 12 select cinema, above 1000 trailer
        // link. Both the settings command and the change-location button use 3.
        this.backButton = new ScreenCommand(this, "INDIETRO", 2);
        this.addCommand(this.backButton);
        this.addCommand(new ScreenCommand(this, "ESCI", 1));
        this.addCommand(new ScreenCommand(this, "IMPOSTAZIONI", 3));
        this.setSelectionListener(new SelectionListener(this));
    }

    protected final void onHide() {
        if (this.selectedCinema != null) {
            this.selectedCinema.deselect();
        }
    }

    public final void onAction(ActionEvent evt) {
        Command cmd = evt.getCommand();
        if (cmd != null) {
            int code = cmd.getPriority();
            // Checked before the switch, because link codes start at 1001 and would otherwise fall
            // through unhandled.
            if (code > 1000) {
                MediaLinkThread mlt = new MediaLinkThread(this, code);
                mlt.start();
                return;
            }
            switch (code) {
                case 1:
                    this.exit();
                    break;
                case 2:
                    SectionSwitchThread sst = new SectionSwitchThread(this);
                    sst.start();
                    break;
                case 3:
                    // Builds a fresh screen for the same film, carrying the current session.
                    // Nothing happens without an active session, and on an exception the trace is
                    // printed and the current screen stays.
                    if (this.isSessionActive()) {
                        try {
                            FilmDetailScreen refreshScreen = new FilmDetailScreen(this.film);
                            SessionData current = SessionData.getCurrent();
                            refreshScreen.setSession(current);
                            refreshScreen.show();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 6:
                    // trailerLink may be null when the first link did not end in "3gp".
                    AppContext.values.put("trailerLink", this.trailerLink);
                    InviteFriendScreen invite = new InviteFriendScreen(this.trailerLink);
                    invite.show();
                    break;
                case 12:
                    // Acts on the focused item, not on the command's source. If focus is not on a
                    // cinema row, nothing happens.
                    ComponentBounds focused = this.getFocusedItem();
                    if (focused instanceof ContentItem) {
                        ContentItem ci = (ContentItem) focused;
                        AppContext.values.put("cineId", ci.cinema.id);
                        AppContext.values.put("cineInfo", ci.cinema);
                        SectionLoadThread slt = new SectionLoadThread(this, ci);
                        slt.start();
                        break;
                    }
                    break;
            }
        }
    }

    /**
     * Static accessors giving other classes in the package the private schedule box and trailer
     * entries.
     */
    static ScrollPanel getScheduleBox(FilmDetailScreen screen) {
        return screen.scheduleBox;
    }

    static String[] getTrailerParts(FilmDetailScreen screen) {
        return screen.trailerParts;
    }
}
