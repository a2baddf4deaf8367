/*
 * List-cell renderer that draws one film per row. Each row is a fixed-height panel with an
 * optional poster, a title and four caption/value pairs placed at absolute coordinates. createItem
 * refills and returns this same object for every row through setFilm, and sets its focus state.
 * Pressing FIRE or tapping the row fires a freshly built "SEL FILM" ScreenCommand with id 12 to
 * the listeners in commands.
 */
package unnamed;

import brabenia.CSMobile;
import brabenia.utils.FilmInfo;
import brabenia.utils.ScreenCommand;

import javax.microedition.lcdui.Canvas;

public final class FilmRowRenderer extends PanelContainer implements ItemFactory {

    private ListenerList commands;
    private ScreenCommand selectCommand;
    private Label titleValue;
    private Label directorValue;
    private Label castValue;
    private Label genreValue;
    private Label dateValue;
    private Label directorLabel;
    private Label castLabel;
    private Label genreLabel;
    private Label dateLabel;
    private Label posterImage;
    private PanelContainer detailPanel;
    /**
     * Starts as the display width and is reduced by posterWidth when a poster is shown; all label
     * widths are derived from it.
     */
    private int contentWidth;
    private int posterWidth;
    /**
     * Written only by setFilm when its select argument is true.
     */
    public FilmInfo selectedFilm;

    public FilmRowRenderer(int posterWidth) {
        super(new BorderLayout());
        commands = new ListenerList();
        selectCommand = null;

        contentWidth = Display.getInstance().getWidth();
        this.posterWidth = posterWidth;
        setEnabled(true);
        setScrollable(false);
        setFocusable(true);
        setCellRenderer(true);
        // The panel size uses the full display width minus 8 and a height of 70, computed before
        // the poster width is subtracted.
        detailPanel = new PanelContainer(new ScaleLayout(contentWidth - 8, 70));
        detailPanel.setStyle(AppResources.getInstance().getStyle("ElFilmRenderer"));
        detailPanel.getStyle().setMargin(2, 0);
        detailPanel.getStyle().setBackground(0);

        int posX = 4;
        // In the lite version no poster label is created, so posterImage stays null and text
        // starts at x 4. Otherwise text shifts right by posterWidth; for example, posterWidth 40
        // puts it at x 44.
        if (!CSMobile.liteVersion) {
            posterImage = new Label();
            contentWidth -= posterWidth;
            posX += posterWidth;
            detailPanel.add(posterImage);
        }
        titleValue = new Label("???");
        titleValue.setX(posX);
        titleValue.setY(0);
        titleValue.setStyle(AppResources.getInstance().getStyle("EFTitolo"));
        titleValue.getStyle().setPadding(0, 0, 0, 0);
        titleValue.getStyle().setMargin(0, 0, 0, 0);
        titleValue.setWidth(contentWidth - 14);
        detailPanel.add(titleValue);
        genreLabel = new Label("Genere:");
        genreLabel.setStyle(AppResources.getInstance().getStyle("EFDati"));
        genreLabel.getStyle().setMargin(0, 0, 0, 0);
        genreLabel.getStyle().setPadding(0, 0, 0, 0);
        genreLabel.setX(posX);
        genreLabel.setY(40);
        // the other captions are right-aligned to the width of the genre caption
        dateLabel = new Label("Data:");
        dateLabel.setStyle(AppResources.getInstance().getStyle("EFDati"));
        dateLabel.setAlignment(3);
        dateLabel.setWidth(genreLabel.getPreferredSize().getWidth());
        dateLabel.getStyle().setMargin(0, 0, 0, 0);
        dateLabel.getStyle().setPadding(0, 0, 0, 0);
        dateLabel.setX(posX);
        dateLabel.setY(50);
        detailPanel.add(dateLabel);
        detailPanel.add(genreLabel);
        directorLabel = new Label("Regia:");
        directorLabel.setX(posX);
        directorLabel.setY(14);
        directorLabel.setStyle(AppResources.getInstance().getStyle("EFDati"));
        directorLabel.getStyle().setMargin(0, 0, 0, 0);
        directorLabel.getStyle().setPadding(0, 0, 0, 0);
        directorLabel.setWidth(genreLabel.getPreferredSize().getWidth());
        directorLabel.setAlignment(3);
        detailPanel.add(directorLabel);
        castLabel = new Label("Cast:");
        castLabel.setStyle(AppResources.getInstance().getStyle("EFDati"));
        castLabel.setX(posX);
        castLabel.setY(27);
        castLabel.getStyle().setMargin(0, 0, 0, 0);
        castLabel.getStyle().setPadding(0, 0, 0, 0);
        castLabel.setWidth(genreLabel.getPreferredSize().getWidth());
        castLabel.setAlignment(3);
        detailPanel.add(castLabel);
        // Values start right after the caption column, and their width is what remains minus 14.
        // For example, contentWidth 200 and a caption width of 50 give values at posX + 50 with
        // width 136.
        posX += genreLabel.getPreferredSize().getWidth();
        int width = contentWidth - genreLabel.getPreferredSize().getWidth() - 14;
        directorValue = new Label("???");
        directorValue.setStyle(AppResources.getInstance().getStyle("EFDati"));
        directorValue.setX(posX);
        directorValue.setY(14);
        directorValue.getStyle().setMargin(0, 0, 0, 0);
        directorValue.getStyle().setPadding(0, 0, 0, 0);
        directorValue.setWidth(width);
        detailPanel.add(directorValue);
        castValue = new Label("???");
        castValue.setStyle(AppResources.getInstance().getStyle("EFDati"));
        castValue.setFocusable(false);
        castValue.setWidth(width);
        castValue.setX(posX);
        castValue.setY(24);
        castValue.getStyle().setMargin(0, 0, 0, 0);
        castValue.getStyle().setPadding(0, 0, 0, 0);
        detailPanel.add(castValue);
        genreValue = new Label("???");
        genreValue.setStyle(AppResources.getInstance().getStyle("EFDati"));
        genreValue.setX(posX);
        genreValue.setY(40);
        genreValue.getStyle().setMargin(0, 0, 0, 0);
        genreValue.getStyle().setPadding(0, 0, 0, 0);
        genreValue.setWidth(width);
        detailPanel.add(genreValue);
        dateValue = new Label("???");
        dateValue.setStyle(AppResources.getInstance().getStyle("EFDati"));
        dateValue.getStyle().setMargin(0, 1, 0, 0);
        dateValue.setX(posX);
        dateValue.setY(53);
        dateValue.getStyle().setMargin(0, 0, 0, 0);
        dateValue.getStyle().setPadding(0, 0, 0, 0);
        dateValue.setWidth(width);
        detailPanel.add(dateValue);
        addWithConstraint("Center", detailPanel);
        getStyle().setBackground(0);
    }

    protected final String getTypeName() {
        return "ElFilmRenderer";
    }

    /**
     * Returns this row instead of any label inside it, so a pointer hit anywhere on the row is
     * handled by the row itself.
     */
    public final ComponentBounds findComponentAt(int x, int y) {
        return contains(x, y) ? this : null;
    }

    /**
     * The source of the fired event is null, and the command is built against getForm(), which
     * must be a MainForm for the cast to succeed.
     */
    protected final void openSelectFilm() {
        // One command at a time: the previous press's command is replaced, not fired again.
        commands.remove(selectCommand);
        selectCommand = new ScreenCommand((MainForm) getForm(), "SEL FILM", 12);
        commands.add(selectCommand);
        commands.fire(new ActionEvent(null));
    }

    /**
     * Only the FIRE game action opens the film; other keys are ignored here.
     */
    public final void onKeyDown(int keyCode) {
        if (Display.getInstance().getGameAction(keyCode) == Canvas.FIRE) {
            openSelectFilm();
        }
    }

    /**
     * Any press on the row opens the film, whatever the coordinates.
     */
    public final void handlePointerDown(int x, int y) {
        openSelectFilm();
    }

    protected final boolean isInteractive() {
        return true;
    }

    /**
     * index is the row index and sets the background. Focus is shown only while the list itself has
     * focus. Passing false leaves selectedFilm unchanged.
     */
    public final ComponentBounds createItem(Input list, Object value, int index, boolean selected) {
        setFilm((FilmInfo) value, index, false);
        if (list.isSelected()) {
            setSelected(selected);
        } else {
            setSelected(false);
        }
        return this;
    }

    public final void setFilm(FilmInfo obj, int index, boolean select) {
        // alternate row background colours
        int background = 0xffffff;
        // Java's remainder keeps the sign: index 3 gives 1 and the tinted colour, while a negative
        // odd index such as -1 gives -1 and stays white.
        if (index % 2 == 1) {
            background = 0xeeffff;
        }
        // Both the row and its detail panel get the colour; otherwise the panel would keep the
        // background 0 set in the constructor.
        getStyle().setBackground(background);
        detailPanel.getStyle().setBackground(background);
        // Slots from top to bottom: title, cinema beside "Regia:", date beside "Cast:", genre
        // beside "Genere:", and runtime beside "Data:".
        titleValue.setText(obj.title);
        directorValue.setText(obj.cinema);
        castValue.setText(obj.date);
        genreValue.setText(obj.genre);
        dateValue.setText(obj.runtime);
        // Because the label is reused, a film without a poster keeps the icon of whichever film
        // was drawn before it.
        if (obj.poster != null) {
            posterImage.setIcon(obj.poster);
        }
        // Only a call with select true records the film as selectedFilm.
        if (select) {
            selectedFilm = obj;
        }
    }

    /**
     * Always returns null.
     */
    public final ComponentBounds getSelected() {
        return null;
    }
}
