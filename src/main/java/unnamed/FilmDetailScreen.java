/*
 * Shows the detail screen for one film. The constructor finds the film (argument first, then the
 * stored filmInfo, then a new FilmInfo built from the stored title and id), splits the film sheet
 * from AppData into lines, builds the layout and stores the film back. buildLayout stacks an info
 * box, a sheet box, trailer buttons, an invite button and either a cinema list or a message in
 * scrollPanel, then adds the soft commands. onSelect dispatches on the command priority code, and
 * codes above 1000 go to MediaLinkThread. Two static getters expose the sheet box and the trailer
 * parts.
 */
package unnamed;

import brabenia.CSMobile;
import brabenia.utils.AppData;
import brabenia.utils.CinemaInfo;
import brabenia.utils.FilmInfo;
import brabenia.utils.ScreenCommand;

public final class FilmDetailScreen extends MainForm {
    private FilmInfo film;
    /**
     * The sheet lines are read by position: 0 is the sheet text, 1 is the message shown when no
     * cinema is listed, 2 is the cinema count, 3 holds the trailers, and lines from 4 on are the
     * cinema entries.
     */
    private String[] filmFields;
    /**
     * Holds the cinema row whose id matched the stored cineId when the layout was built; onHide
     * deselects it.
     */
    private ContentItem selectedCinema = null;
    private boolean showPoster = false;
    private ScreenCommand backButton;
    private PanelContainer scheduleBox;
    private PanelContainer infoBox;
    private String[] trailerParts;
    /**
     * Set only when the second trailer entry ends in "3gp"; otherwise it stays null.
     */
    private String trailerLink = null;

    public FilmDetailScreen(FilmInfo filmInfo) throws Exception {
        this.film = filmInfo;
        // Falls back to the stored film, and then to a bare FilmInfo whose other fields are null,
        // so buildLayout leaves out the four labelled rows in that case.
        if (this.film == null) {
            this.film = (FilmInfo) AppContext.store.get("filmInfo");
        }
        if (this.film == null) {
            String title = (String) AppContext.store.get("filmTitle");
            String id = (String) AppContext.store.get("filmId");
            this.film = new FilmInfo(title, null, null, null, null, id);
        }
        // Records the screen kind and the film id, e.g. id "123" gives "2|123".
        CSMobile.instance.lastScreen = new StringBuffer().append("2|").append(this.film.id).toString();
        new AppData();
        // The sheet is split on newlines into the positional fields that buildLayout reads.
        this.filmFields = AppContext.split(AppData.getFilmSheet(this.film.id, false), "\n");
        // When this is true, the sheet text gets an image tag in front of it.
        this.showPoster = AppData.cachePoster(this.film.id);
        this.buildLayout();
        // The id and info are stored only after the layout has been built, so the next screen
        // created without an argument finds this film.
        AppContext.store.put("filmId", this.film.id);
        AppContext.store.put("filmInfo", this.film);
    }

    private void buildLayout() {
        // Clears earlier content so that building the layout again does not duplicate rows.
        this.scrollPanel.removeAll();
        this.scrollPanel.setLayout(new BoxLayout(2));
        this.scrollPanel.setScrollableY(true);
        this.scrollPanel.setSelectable(true);
        this.infoBox = new PanelContainer();
        this.infoBox.setLayout(new BoxLayout(2));
        this.infoBox.setFocusable(true);
        this.infoBox.setScrollable(false);
        this.infoBox.setScrollableX(false);
        this.infoBox.markInitialized();
        this.infoBox.setStyle(AppResources.getInstance().getStyle("RoundWhite"));
        // The title is read from the store key filmTitle, not from the film, and is wrapped in the
        // <p:c> markup tag.
        TextBlock titleLabel = new TextBlock(null, new StringBuffer().append("<p:c>").append(AppContext.store.get("filmTitle")).append("</p>").toString());
        titleLabel.setStyle(CSMobile.uiManager.getStyle("ImpTitle"));
        this.infoBox.add(titleLabel);
        // The rows show the fields cinema, date, genre and runtime under the captions Regia, Cast,
        // Genere and Data uscita, and are added only when film.cinema is non-null.
        if (this.film.cinema != null) {
            PanelContainer directorRow = new PanelContainer();
            directorRow.setLayout(new BorderLayout());
            Label directorLabel = new Label("Regia: ");
            directorLabel.getStyle().setPadding(0, 0, 0, 0);
            directorLabel.getStyle().setMargin(0, 0, 0, 0);
            directorLabel.setIndent(0);
            directorRow.getStyle().setMargin(0, 0, 0, 0);
            directorRow.addWithConstraint("West", directorLabel);
            TextBlock directorValue = new TextBlock(null, this.film.cinema);
            directorValue.getStyle().setPadding(0, 0, 0, 0);
            directorValue.getStyle().setMargin(0, 0, 0, 0);
            directorRow.addWithConstraint("Center", directorValue);
            this.infoBox.add(directorRow);

            PanelContainer castRow = new PanelContainer();
            castRow.setLayout(new BorderLayout());
            Label castLabel = new Label("Cast: ");
            castLabel.getStyle().setPadding(0, 0, 0, 0);
            castLabel.getStyle().setMargin(0, 0, 0, 0);
            castLabel.setIndent(0);
            castLabel.setSpacing(0);
            castRow.getStyle().setMargin(0, 0, 0, 0);
            castRow.addWithConstraint("West", castLabel);
            TextBlock castValue = new TextBlock(null, this.film.date);
            castValue.getStyle().setPadding(0, 0, 0, 0);
            castValue.getStyle().setMargin(0, 0, 0, 4);
            castRow.addWithConstraint("Center", castValue);
            this.infoBox.add(castRow);

            PanelContainer genreRow = new PanelContainer();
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

            PanelContainer dateRow = new PanelContainer();
            dateRow.setLayout(new BorderLayout());
            Label dateLabel = new Label("Data uscita: ");
            dateLabel.getStyle().setPadding(0, 8, 0, 0);
            dateLabel.getStyle().setMargin(0, 0, 0, 0);
            dateLabel.setIndent(0);
            dateRow.getStyle().setMargin(0, 0, 0, 0);
            dateRow.addWithConstraint("West", dateLabel);
            TextBlock dateValue = new TextBlock(null, this.film.runtime);
            dateValue.getStyle().setPadding(0, 8, 0, 0);
            dateValue.getStyle().setMargin(0, 0, 0, 0);
            dateRow.addWithConstraint("Center", dateValue);
            this.infoBox.add(dateRow);
        }
        this.scrollPanel.add(this.infoBox);
        String scheduleContent = "";
        if (this.showPoster) {
            // The image tag comes before the sheet text in the same TextBlock.
            scheduleContent = new StringBuffer().append(scheduleContent).append("<img:locFilm,0>").toString();
        }
        scheduleContent = new StringBuffer().append(scheduleContent).append(this.filmFields[0]).toString();
        this.scheduleBox = new PanelContainer();
        this.scheduleBox.setLayout(new BoxLayout(2));
        this.scheduleBox.setFocusable(true);
        this.scheduleBox.setScrollable(false);
        this.scheduleBox.setScrollableX(false);
        this.scheduleBox.markInitialized();
        this.scheduleBox.setStyle(AppResources.getInstance().getStyle("RoundWhite"));
        // Unlike the other text blocks, this one is given the store, which it may need to resolve
        // the locFilm image tag.
        TextBlock scheduleTB = new TextBlock(AppContext.store, scheduleContent);
        scheduleTB.setStyle(AppResources.getInstance().getStyle("SchedaFilm"));
        scheduleTB.getStyle().setPadding(0, 0, 0, 0);
        scheduleTB.getStyle().setMargin(0, 0, 0, 4);
        this.scheduleBox.add(scheduleTB);
        this.scrollPanel.add(this.scheduleBox);
        // Needs at least four sheet lines; fewer throws ArrayIndexOutOfBoundsException.
        String trailerField = this.filmFields[3].trim();
        if (trailerField.length() > 0) {
            // alternating label / link entries
            this.trailerParts = AppContext.split(trailerField, "|");
            // A non-blank trailer line must split into at least two parts, or this index throws.
            if (this.trailerParts[1].endsWith("3gp")) {
                this.trailerLink = this.trailerParts[1];
            }
            // Each label gets a button with code idx + 1001, so parts [A, linkA, B, linkB] give
            // codes 1001 and 1003, and code minus 1000 is the index of the link that follows the
            // label.
            for (int idx = 0; idx < this.trailerParts.length; idx += 2) {
                ScreenCommand linkCmd = new ScreenCommand(this, this.trailerParts[idx], idx + 1001);
                ButtonWidget linkBtn = new ButtonWidget(linkCmd);
                linkBtn.setStyle(AppResources.getInstance().getStyle("WhiteButton"));
                linkBtn.setAlignment(4);
                this.scrollPanel.add(linkBtn);
            }
        } else {
            this.trailerParts = null;
        }
        // A count that is not a number throws NumberFormatException and the screen is not built.
        int cinemaCount = Integer.parseInt(this.filmFields[2]);
        String emptyMsg = this.filmFields[1];
        // Code 6 opens the invite screen in onSelect.
        ButtonWidget inviteBtn = new ButtonWidget(new ScreenCommand(this, "Invia ad un amico", 6));
        inviteBtn.setStyle(AppResources.getInstance().getStyle("WhiteButton"));
        inviteBtn.setAlignment(4);
        this.scrollPanel.add(inviteBtn);
        if (cinemaCount > 0) {
            TextBlock filterLabel = new TextBlock(null, new StringBuffer()
                    .append("Cinema nel raggio di ")
                    .append(CSMobile.currentKm)
                    .append(" km da ")
                    .append(CSMobile.currentLoc)
                    .toString());
            filterLabel.setStyle(AppResources.getInstance().getStyle("HelCinema"));
            this.scrollPanel.add(filterLabel);
            // A missing id becomes an empty string, so the equals test below needs no null check.
            String savedCineId = (String) AppContext.store.get("cineId");
            if (savedCineId == null) {
                savedCineId = "";
            }
            for (int ci = 0; ci < cinemaCount; ci++) {
                String[] cinemaData = AppContext.split(this.filmFields[ci + 4], "|");
                CinemaInfo cinemaInfo = new CinemaInfo(cinemaData[0], cinemaData[1],
                        cinemaData[2], cinemaData[3], cinemaData[4]);
                ContentItem cinemaItem = new ContentItem(cinemaInfo,
                        new ScreenCommand(this, "SELEZIONA", 12));
                this.scrollPanel.add(cinemaItem);
                // When several entries share the saved id, the last one is the one kept.
                if (savedCineId.equals(cinemaData[0])) {
                    this.selectedCinema = cinemaItem;
                }
            }
            // This button uses code 3, the same code as IMPOSTAZIONI, so both run the settings
            // branch.
            ButtonWidget changeBtn = new ButtonWidget(new ScreenCommand(this, "Cambia punto di ricerca", 3));
            changeBtn.setStyle(AppResources.getInstance().getStyle("WhiteButton"));
            changeBtn.setAlignment(4);
            this.scrollPanel.add(changeBtn);
        } else {
            // A message of "0" is replaced with a text built from the current radius and location.
            if (emptyMsg.equals("0")) {
                emptyMsg = new StringBuffer()
                        .append("Film non in programmazione nel raggio di ")
                        .append(CSMobile.currentKm)
                        .append(" km da ")
                        .append(CSMobile.currentLoc)
                        .toString();
            }
            TextBlock emptyLabel = new TextBlock(null, emptyMsg);
            emptyLabel.setStyle(AppResources.getInstance().getStyle("HelCinema"));
            this.scrollPanel.add(emptyLabel);
        }
        // The back command is kept in a field, while ESCI and IMPOSTAZIONI are added directly.
        this.backButton = new ScreenCommand(this, "INDIETRO", 2);
        this.addCommand(this.backButton);
        this.addCommand(new ScreenCommand(this, "ESCI", 1));
        this.addCommand(new ScreenCommand(this, "IMPOSTAZIONI", 3));
        this.setSelectionListener(new FilmDetailSelectionListener(this));
    }

    protected final void onHide() {
        // Clears the highlight on the cinema picked from the saved id, so it is not still shown
        // when the screen comes back.
        if (this.selectedCinema != null) {
            this.selectedCinema.deselect();
        }
    }

    public final void onSelect(ActionEvent evt) {
        Command2 cmd = evt.getCommand();
        // Events with no command are ignored.
        if (cmd != null) {
            int code = cmd.getPriority();
            // Trailer buttons use codes 1001 and above, so they are handled before the switch.
            if (code > 1000) {
                new MediaLinkThread(this, code).start();
                return;
            }
            switch (code) {
                case 1:
                    MainForm.confirmExit();
                    break;
                case 2:
                    // Going back is done on a separate thread.
                    SectionSwitchThread sst = new SectionSwitchThread(this);
                    sst.start();
                    break;
                case 3:
                    // Builds a fresh screen for the same film, carrying the current session.
                    // Nothing happens unless the settings are saved, and on an exception the trace is
                    // printed and the current screen stays.
                    if (this.applySettings()) {
                        try {
                            FilmDetailScreen refreshScreen = new FilmDetailScreen(this.film);
                            SessionData current = SessionData.queryDefault();
                            refreshScreen.load(current);
                            refreshScreen.show();
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 6:
                    // trailerLink is null when the first link did not end in "3gp"; then the key is removed.
                    if (this.trailerLink == null) AppContext.store.remove("trailerLink"); else AppContext.store.put("trailerLink", this.trailerLink);
                    InviteFriendScreen invite = new InviteFriendScreen(this.trailerLink);
                    invite.show();
                    break;
                case 12:
                    // Acts only when the focused component is a cinema row: it stores that row's
                    // cinema name and info, then loads on a separate thread.
                    ComponentBounds focused = this.getFocused();
                    if (focused instanceof ContentItem) {
                        ContentItem ci = (ContentItem) focused;
                        AppContext.store.put("cineId", ci.cinema.name);
                        AppContext.store.put("cineInfo", ci.cinema);
                        SectionLoadThread slt = new SectionLoadThread(this, ci);
                        slt.start();
                        break;
                    }
                    break;
            }
        }
    }

    /**
     * Static accessor that lets other classes in the package read the sheet box of a given screen.
     */
    static PanelContainer getScheduleBox(FilmDetailScreen screen) {
        return screen.scheduleBox;
    }

    /**
     * Static accessor for the trailer parts, which are null when the film has no trailers.
     */
    static String[] getTrailerParts(FilmDetailScreen screen) {
        return screen.trailerParts;
    }
}
