/*
 * Screen that lists the phone numbers in the device address book through the PIM API and opens a
 * follow-up screen chosen by mode once an entry is picked. The constructor reads every contact,
 * builds one Option per phone number (name as text, number as value) and places the list under a
 * fixed header in a BorderLayout. onSelect handles two kinds of event: command events, and picks
 * in the list. Only a pick in the list stores the chosen Option in AppContext.store under
 * "contatto". The static methods let other code read and change the keypad state held in lastKey,
 * letterIndex and keypadLetters.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

import brabenia.utils.CinemaInfo;
import brabenia.utils.Option;
import brabenia.utils.ScreenCommand;
import javax.microedition.pim.Contact;
import javax.microedition.pim.ContactList;
import javax.microedition.pim.PIM;
import javax.microedition.pim.PIMException;

public final class ContactSelectScreen extends MainForm implements ActionListener {

    /**
     * Eight letter groups, read by other code through getKeypadLetters together with lastKey and
     * letterIndex.
     */
    private String[] keypadLetters;
    private Input contactsList;
    /**
     * Starts at -1 and changes only through setLastKey.
     */
    private int lastKey;
    private int letterIndex;
    private int mode;

    /**
     * mode selects the follow-up screen: 0 opens the trailer invite, 1 opens the SMS invite with
     * cinema info and showtimes, and any other value opens the share page. Throws PIMException if
     * the contact list cannot be opened.
     */
    public ContactSelectScreen(int mode) throws PIMException {
        super();
        keypadLetters = new String[]{"ABC", "DEF", "GHI", "JKL", "MNO", "PQRS", "TUV", "WXYZ"};
        lastKey = -1;
        letterIndex = 0;
        // Neither the form nor its panel scrolls; the list sits in the Center area below the
        // header.
        setScrollable(false);
        this.mode=mode;
        scrollPanel.setLayout(new BorderLayout());
        scrollPanel.setScrollable(false);
        TextBlock header = new TextBlock(AppContext.store, "Seleziona il destinatario dalla rubrica");
        header.setFocusable(false);
        header.getStyle().setTransparency(0, false);
        scrollPanel.addWithConstraint("North", header);
        PIM pim = PIM.getInstance();
        // openPIMList can throw PIMException, and the constructor passes it on, so no screen is
        // built when the address book cannot be opened.
        ContactList contactList = (ContactList) pim.openPIMList(PIM.CONTACT_LIST, PIM.READ_ONLY);
        // one entry per phone number of every contact that has a name
        Vector options = new Vector();
        try {
            Enumeration contacts = contactList.items();

            while (contacts.hasMoreElements()) {
                Contact c = (Contact) contacts.nextElement();
                String name = null;
                // FORMATTED_NAME is preferred, and the NAME array is used only when FORMATTED_NAME
                // is unsupported. If FORMATTED_NAME is supported but empty, the name stays null
                // and the contact is skipped. If NAME is used and is empty, the name is an empty
                // string and the contact is kept.
                if (contactList.isSupportedField(Contact.FORMATTED_NAME)) {
                    if (c.countValues(Contact.FORMATTED_NAME) > 0)
                        name = c.getString(Contact.FORMATTED_NAME, 0);
                } else if (contactList.isSupportedField(Contact.NAME)) {
                    name = "";
                    if (c.countValues(Contact.NAME) > 0) {
                        // Non-null parts are joined with single spaces and trimmed; for example
                        // {"A", null, "B"} gives "A B".
                        String[] parts = c.getStringArray(Contact.NAME, 0);
                        for (int j=0; j<parts.length; j++) {
                            if (parts[j] != null) name += parts[j] + " ";
                        }
                        name = name.trim();
                    }
                }
                if (name == null) continue;
                // A contact with no phone numbers adds no entry.
                int naPhones = c.countValues(Contact.TEL);
                for (int k=0; k<naPhones; k++) {
                    Option tOpt = new Option();
                    tOpt.text = name;
                    tOpt.value = c.getString(Contact.TEL, k);
                    options.addElement(tOpt);
                }
            }
        } finally {
            // Runs even when reading a contact throws, so the list is always closed.
            contactList.close();
        }
        contactsList = new ContactListView(this, options);
        contactsList.setSelectedIndex(0);
        contactsList.setFixedSelection(2);
        contactsList.setItemFactory(new CinemaItemView());
        contactsList.getStyle().setPadding(0, 0, 0, 0);
        contactsList.getStyle().setMargin(0, 0, 0, 0);
        contactsList.getStyle().setBorder((BorderPainter) null);
        contactsList.setActionListener(this);
        scrollPanel.addWithConstraint("Center", contactsList);
        addCommand(new ScreenCommand(this,"INDIETRO",2));
    }

    /**
     * A non-null command means a command event; otherwise the event counts only if its source is
     * the contact list. Both paths open the same follow-up screen for a given mode. The command
     * path does not write "contatto", so any earlier value in the store is left untouched.
     */
    public final void onSelect(ActionEvent actionEvent) {

        Command2 command = actionEvent.getCommand();
        if(command!=null){

            if(mode==0){
                    String trailer =(String) AppContext.store.get("trailerLink");
                    new InviteFriendScreen(trailer).show();
            }else if(mode==1){
                    // Mode 1 expects a String array under "cineOrari" and a CinemaInfo under
                    // "cineInfo" in the shared store.
                    String[] orari =(String[]) AppContext.store.get("cineOrari");
                    CinemaInfo cin =(CinemaInfo) AppContext.store.get("cineInfo");

                    new SmsInviteScreen(cin,orari).show();
            }else{
                new SmsSharePage().show();
            }

        }else{
            if (actionEvent.getSource() == contactsList) {
                    // The selected Option carries the contact name as text and the phone number as
                    // value.
                    Option tOpt = (Option)contactsList.getSelectedItem();
                    AppContext.store.put("contatto",tOpt);

                    if(mode==0){
                            String trailer =(String) AppContext.store.get("trailerLink");
                            new InviteFriendScreen(trailer).show();
                    }else if(mode==1){
                            String[] orari =(String[]) AppContext.store.get("cineOrari");
                            CinemaInfo cin =(CinemaInfo) AppContext.store.get("cineInfo");

                            new SmsInviteScreen(cin,orari).show();
                    }else{
                        new SmsSharePage().show();
                    }
            }

        }
    }

    static int getLastKey(ContactSelectScreen contactselectscreen) {
        return contactselectscreen.lastKey;
    }

    /**
     * Post-increment: returns the index as it was before adding one, so the first call returns 0.
     */
    static int nextLetterIndex(ContactSelectScreen contactselectscreen) {
        return contactselectscreen.letterIndex++;
    }

    static String[] getKeypadLetters(ContactSelectScreen contactselectscreen) {
        return contactselectscreen.keypadLetters;
    }

    static int getLetterIndex(ContactSelectScreen contactselectscreen) {
        return contactselectscreen.letterIndex;
    }

    /**
     * Sets letterIndex back to 0 and returns the new value, 0.
     */
    static int resetLetterIndex(ContactSelectScreen contactselectscreen, int i) {
        return contactselectscreen.letterIndex = 0;
    }

    static int setLastKey(ContactSelectScreen contactselectscreen, int i) {
        return contactselectscreen.lastKey = i;
    }
}
