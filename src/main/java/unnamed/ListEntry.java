package unnamed;

final class ListEntry {

    String title;
    Font action;
    int kind;
    int posX;
    int posY;

    /**
     * The TextBlock argument is not stored. i, j, k become kind, posX, posY.
     */
    ListEntry(TextBlock textBlock, String s, Font font, int i, int j, int k) {
        title = s;
        action = font;
        kind = i;
        posX = j;
        posY = k;
    }
}
