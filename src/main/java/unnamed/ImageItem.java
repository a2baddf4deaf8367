package unnamed;

/**
 * An image placed in a TextBlock at x within the block, starting on the given row.
 */
final class ImageItem {

    Image image;
    int align;
    int x;
    int row;

    /**
     * The TextBlock argument is not stored.
     */
    ImageItem(TextBlock owner, Image image, int align, int x, int row) {
        this.image = image;
        this.align = align;
        this.x = x;
        this.row = row;
    }
}
