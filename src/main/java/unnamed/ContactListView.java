package unnamed;

import brabenia.utils.Option;

import java.util.Vector;

/**
 * Contact list with a keypad letter jump: keys 2 to 9 select the first contact whose name starts
 * with the key's letter, and pressing the same key again steps to its next letter.
 */
final class ContactListView extends Input {

    private final ContactSelectScreen screen;
    private final Vector contacts;

    /**
     * options holds the Option items; the key state (last key and letter) lives in the screen.
     */
    ContactListView(ContactSelectScreen screen, Vector options) {
        super(options);
        this.screen = screen;
        this.contacts = options;
    }

    public final void onKeyDown(int keyCode) {
        // Keys other than 2 to 9 move and fire as in any list.
        if (keyCode < '2' || keyCode > '9') {
            super.onKeyDown(keyCode);
            return;
        }
        int key = keyCode - '2';
        String[] letters = ContactSelectScreen.getKeypadLetters(this.screen);
        if (key == ContactSelectScreen.getLastKey(this.screen)) {
            // The same key again: next letter, back to the first one after the last.
            ContactSelectScreen.nextLetterIndex(this.screen);
            if (ContactSelectScreen.getLetterIndex(this.screen) >= letters[key].length()) {
                ContactSelectScreen.resetLetterIndex(this.screen, 0);
            }
        } else {
            ContactSelectScreen.setLastKey(this.screen, key);
            ContactSelectScreen.resetLetterIndex(this.screen, 0);
        }
        char letter = letters[key].charAt(ContactSelectScreen.getLetterIndex(this.screen));
        // The selection stays where it is when no name starts with the letter.
        for (int i = 0; i < this.contacts.size(); i++) {
            String name = ((Option) this.contacts.elementAt(i)).text;
            if (name.length() > 0 && Character.toUpperCase(name.charAt(0)) == letter) {
                setSelectedIndex(i, true);
                return;
            }
        }
    }

    /**
     * Releases of keys 2 to 9 are swallowed, so a key that doubles as fire does not pick the row.
     */
    public final void onKeyUp(int keyCode) {
        if (keyCode < '2' || keyCode > '9') {
            super.onKeyUp(keyCode);
        }
    }
}
