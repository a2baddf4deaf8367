package unnamed;

final class ListEntry {

    String title;
    Font action;
    int kind;
    int posX;
    int posY;

    /**
     * The TextBlock argument is not stored. color, x and row are kept in kind, posX, posY.
     */
    ListEntry(TextBlock textBlock, String s, Font font, int color, int x, int row) {
        title = s;
        action = font;
        kind = color;
        posX = x;
        posY = row;
    }
}
