package unnamed;

/**
 * Style record of one component: colours, background alpha, padding and margin, font, border,
 * background image and background painter. Sides are 0 top, 1 left, 2 bottom, 3 right.
 */
public class Item {

    private int color = 0x000000;
    private int backgroundColor = 0xFFFFFF;
    private int selectedColor = 0x1A5FB4;
    private int borderColor = 0xCCCCCC;
    /**
     * Kept as a signed byte: -1 (255) is opaque and 0 draws no background.
     */
    private int transparency = -1;
    private boolean transparencyOverride;
    private int[] padding = new int[4];
    private int[] margin = new int[4];
    private Font font;
    private BorderPainter border = BorderPainter.getInstance();
    private Updatable updatable;
    private Image backgroundImage;
    private boolean imageScaled;

    /**
     * An empty style: black text on white, opaque, no insets, the default font.
     */
    public Item() {
    }

    /**
     * A copy of the given style; the inset arrays are copied, the font, border, painter and image
     * are shared.
     */
    public Item(Item other) {
        this.color = other.color;
        this.backgroundColor = other.backgroundColor;
        this.selectedColor = other.selectedColor;
        this.borderColor = other.borderColor;
        this.transparency = other.transparency;
        this.transparencyOverride = other.transparencyOverride;
        for (int i = 0; i < 4; i++) {
            this.padding[i] = other.padding[i];
            this.margin[i] = other.margin[i];
        }
        this.font = other.font;
        this.border = other.border;
        this.updatable = other.updatable;
        this.backgroundImage = other.backgroundImage;
        this.imageScaled = other.imageScaled;
    }

    public void setFont(Font font) {
        this.font = font;
    }

    /**
     * Never null: without a font of its own the style uses the default system font.
     */
    public Font getFont() {
        if (font == null) {
            font = Font.getFont(0, 0, 0);
        }
        return font;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setBackground(int color) {
        this.backgroundColor = color;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * The colour used while the component is focused: the selection colour.
     */
    public void setSelectedColor(int color) {
        this.selectedColor = color;
    }

    public int getSelectedColor() {
        return selectedColor;
    }

    final void setBorderColor(int color) {
        this.borderColor = color;
    }

    public int getBorderColor() {
        return borderColor;
    }

    /**
     * alpha is 0..255 and is kept as a signed byte, so 255 reads back as -1.
     */
    public void setTransparency(int alpha, boolean override) {
        this.transparency = (byte) alpha;
        this.transparencyOverride = override;
    }

    public int getTransparency() {
        return transparency;
    }

    public void setPadding(int top, int bottom, int left, int right) {
        padding[0] = top;
        padding[2] = bottom;
        padding[1] = left;
        padding[3] = right;
    }

    public int getPadding(int side) {
        return padding[side];
    }

    public void setMargin(int top, int bottom, int left, int right) {
        margin[0] = top;
        margin[2] = bottom;
        margin[1] = left;
        margin[3] = right;
    }

    public void setMargin(int side, int value) {
        margin[side] = value;
    }

    public int getMargin(int side) {
        return margin[side];
    }

    public void setBorder(BorderPainter border) {
        this.border = border;
    }

    public BorderPainter getBorder() {
        return border;
    }

    public void setUpdatable(Updatable updatable) {
        this.updatable = updatable;
    }

    public Updatable getUpdatable() {
        return updatable;
    }

    final void setBackgroundImage(Image image, boolean scaled) {
        this.backgroundImage = image;
        this.imageScaled = scaled;
    }

    public Image getBackgroundImage() {
        return backgroundImage;
    }

    public boolean isImageScaled() {
        return imageScaled;
    }
}
