package unnamed;

import brabenia.CSMobile;

/**
 * Splash and status screen shown while the application starts and while the data is refreshed:
 * application name and version at the top, the promo image in the centre and a status line at the
 * bottom. It appears before the theme is loaded, so it paints with fixed colours and the system
 * font instead of styles.
 */
public final class AppState extends Task {
    private static AppState instance;

    private final Font font = Font.getFont(0, 0, 0);
    private String status = "";
    private Image splash;

    private AppState() {
        super();
    }

    public static synchronized AppState getInstance() {
        if (instance == null) {
            instance = new AppState();
        }
        return instance;
    }

    /**
     * Shows the splash as the current screen.
     */
    public void start() {
        show();
    }

    /**
     * Brings the splash back as the current screen with an empty status line.
     */
    public void show() {
        this.status = "";
        super.show();
    }

    public void setStatus(String s) {
        this.status = s;
        refresh();
    }

    /**
     * The promo image drawn in the centre.
     */
    public void setSplash(Image img) {
        this.splash = img;
    }

    public void refresh() {
        repaint();
    }

    /**
     * Called from worker threads during a data update: makes the splash current if it is not,
     * then shows the message.
     */
    public void showProgress(String s) {
        if (Display.getInstance().getCurrent() != this) {
            show();
        }
        setStatus(s);
    }

    public void paint(Graphics2 g) {
        int w = Display.getInstance().getWidth();
        int h = Display.getInstance().getHeight();
        int fontHeight = this.font.getHeight();
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, w, h);
        g.setFont(this.font);
        g.setColor(0x000000);
        String title = "CSMobile " + CSMobile.VERSIONE;
        g.drawString(title, (w - this.font.stringWidth(title)) / 2, fontHeight / 2);
        Image img = this.splash;
        if (img != null) {
            g.drawImage(img, (w - img.getWidth()) / 2, (h - img.getHeight()) / 2);
        }
        String s = this.status;
        if (s != null && s.length() > 0) {
            g.drawString(s, (w - this.font.stringWidth(s)) / 2, h - fontHeight - fontHeight / 2);
        }
    }
}
