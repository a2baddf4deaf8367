/*
 * Holder for one piece of text with its font, colour, x position and row.
 */
package unnamed;

final class ListEntry {

    String text;
    Font font;
    int color;
    int posX;
    int row;

    /**
     * The TextBlock argument is not stored.
     */
    ListEntry(TextBlock textBlock, String s, Font font, int color, int x, int row) {
        text = s;
        this.font = font;
        this.color = color;
        posX = x;
        this.row = row;
    }
}
