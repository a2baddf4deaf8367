package unnamed;

/**
 * Text and optional icon on one line, aligned left (1), right (3) or centre (4). Painted and
 * sized by the look-and-feel.
 */
public class Label extends ComponentBounds {

    private String text;
    private Image icon;
    private int alignment = 1;
    private int indent;
    private int spacing = 2;

    public Label() {
        this("");
    }

    public Label(String text) {
        this.text = text;
        setFocusable(false);
    }

    protected String getTypeName() {
        return "Label";
    }

    public void setText(String text) {
        this.text = text;
        changed();
    }

    public String getText() {
        return text;
    }

    public void setAlignment(int alignment) {
        this.alignment = alignment;
        changed();
    }

    public int getAlignment() {
        return alignment;
    }

    public void setIcon(Image icon) {
        this.icon = icon;
        changed();
    }

    public Image getIcon() {
        return icon;
    }

    /**
     * Extra shift of the content from the aligned edge, in pixels.
     */
    public void setIndent(int indent) {
        this.indent = indent;
        changed();
    }

    public int getIndent() {
        return indent;
    }

    /**
     * Gap between the icon and the text, in pixels.
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
        changed();
    }

    public int getSpacing() {
        return spacing;
    }

    /**
     * The preferred size is stale and the label is shown again.
     */
    private void changed() {
        setActive(true);
        repaint();
    }

    public void paint(Graphics2 g) {
        AppResources.getInstance().getRenderer().paintLabel(g, this);
    }

    protected Size measure() {
        return AppResources.getInstance().getRenderer().measure(this);
    }
}
