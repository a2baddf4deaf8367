package unnamed;

/**
 * One laid-out row of a TextBlock: its room, the width of its text, its alignment and offsets.
 */
final class Row {

    int maxWidth;
    int indent;
    int textWidth;
    int align;
    int offsetX;

    /**
     * The TextBlock argument is not stored.
     */
    Row(TextBlock owner, int maxWidth) {
        this.maxWidth = maxWidth;
    }
}
