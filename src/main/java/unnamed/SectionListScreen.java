/*
 * Screen listing the films of the current section. The constructor reads record 1 of the "list0"
 * store as newline-separated lines and splits each on "|" into an id and five FilmInfo fields.
 * Outside the lite version and section 2, it also decodes each film's poster from record 4 of
 * store "f" + id. onShow restores the selection saved under "efindex", and onSelect either runs a
 * command chosen by its priority or opens the picked film on a CineOpenThread.
 */
package unnamed;

import brabenia.CSMobile;
import brabenia.utils.FilmInfo;
import brabenia.utils.ScreenCommand;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SectionListScreen extends MainForm implements ActionListener {


    /**
     * Number of lines read from the list record.
     */
    int sectionCount = 0;
    private Input sectionList;
    /**
     * FilmInfo objects in list order; selectPromoItem searches them by id.
     */
    private Vector films;

    public SectionListScreen() throws RecordStoreException {
        SectionListScreen SectionListScreen = this;
        SectionListScreen.scrollPanel.removeAll();

        // Set up the content panel
        SectionListScreen.scrollPanel.setLayout(new BorderLayout());
        SectionListScreen.scrollPanel.setScrollableX(false);
        SectionListScreen.scrollPanel.setScrollable(false);

        // With createIfNecessary false, openRecordStore throws when the store does not exist, and
        // the constructor passes that exception on.
        RecordStore store = RecordStore.openRecordStore("list0", false);
        String sections = AppContext.getRecord(store, 1);
        store.closeRecordStore();
        String[] sections2 = AppContext.split(sections, "\n");

        int size = sections2.length;
        SectionListScreen.sectionCount = size;
        Vector sections3 = new Vector(size);
        int maxWidth = 0;

        for (int i = 0; i < size; i++) {
            Image poster = null;
            String section = sections2[i];
            // Each line needs at least six fields: field 0 is the id and fields 1 to 5 go to
            // FilmInfo in order.
            String[] sectionItems = AppContext.split(section, "|");
            // Without posters, poster stays null and maxWidth stays 0.
            if (!CSMobile.liteVersion && CSMobile.currentSectionIndex != 2) {
                store = RecordStore.openRecordStore("f" + sectionItems[0], false);
                byte[] imageData = store.getRecord(4);
                poster = Image.fromBytes(imageData, 0, imageData.length);
                // The widest poster goes to FilmRowRenderer.
                maxWidth = Math.max(maxWidth, poster.getWidth());
                store.closeRecordStore();
            }
            FilmInfo filmInfo = new FilmInfo(sectionItems[1], sectionItems[2], sectionItems[3], sectionItems[4], sectionItems[5], sectionItems[0]);
            filmInfo.poster = poster;
            sections3.addElement(filmInfo);
        }
        System.gc();

        SectionListScreen.films = sections3;
        SectionListScreen.sectionList = new Input(sections3);
        SectionListScreen.sectionList.setActionListener(SectionListScreen);
        SectionListScreen.sectionList.setItemFactory(new FilmRowRenderer(maxWidth));
        // The list starts on its first row; onShow may move it to a saved index.
        SectionListScreen.sectionList.setSelectedIndex(0);
        SectionListScreen.sectionList.setVisibleCount(2);
        SectionListScreen.sectionList.setCyclic(false);

        Item itemSectionList = SectionListScreen.sectionList.getStyle();
        itemSectionList.setPadding(0, 0, 0, 0);
        itemSectionList.setMargin(0, 0, 0, 0);
        itemSectionList.setBorder(null);
        SectionListScreen.scrollPanel.addWithConstraint("Center", SectionListScreen.sectionList);


        SectionListScreen.getTitleBar().setBackground(13421772);
        // The last argument is the priority that onSelect switches on: 1 exit, 4 refresh, 6 share,
        // 3 settings.
        SectionListScreen.addCommand(new ScreenCommand(SectionListScreen, "ESCI", 1));
        SectionListScreen.addCommand(new ScreenCommand(SectionListScreen, "AGGIORNA CONTENUTI", 4));
        SectionListScreen.addCommand(new ScreenCommand(SectionListScreen, "CONDIVIDI CSMOBILE", 6));
        SectionListScreen.addCommand(new ScreenCommand(SectionListScreen, "IMPOSTAZIONI", 3));
    }

    protected final void onShow() {
        ScrollCountBox scrollCountBox = new ScrollCountBox(this, this);
        this.addUpdatable(scrollCountBox);
        this.sectionList.setScrollBox(scrollCountBox);
        // onSelect and selectPromoItem save this index, and ResetThread removes it, so a refreshed
        // list opens at its first row.
        Integer index = (Integer) AppContext.store.get("efindex");
        if (index != null) {
            this.sectionList.setSelectedIndex(index.intValue(), true);
        }
        // Records this screen as the last one shown, as "1|" followed by the section index.
        CSMobile.instance.lastScreen = "1|" + CSMobile.currentSectionIndex;
    }

    public final void onSelect(ActionEvent evt) {
        Command2 command = evt.getCommand();
        if (command != null) {
            switch (command.getPriority()) {
                case 1:
					MainForm.confirmExit();
                    break;
                case 3:
                    applySettings();
                    break;
                case 4:
                    // The refresh runs on its own thread, which ends by showing a new
                    // SectionListScreen.
                    Thread resetThread = new ResetThread(this);
                    resetThread.start();
                    break;
                case 6:
                    new SmsSharePage().show();
                    break;
            }
        } else {
            // A null command means a list row was picked.
            if (evt.getSource().equals(this.sectionList)) {
                FilmInfo sectionInfo = (FilmInfo) this.sectionList.getSelectedItem();
                // Saving the row lets a rebuilt list reopen on this film.
                AppContext.store.put("efindex", new Integer(this.sectionList.getSelectedIndex()));
                AppContext.store.put("filmTitle", sectionInfo.title);
                Thread filmThread = new CineOpenThread(this, sectionInfo);
                filmThread.start();
            }
        }
    }

    /**
     * Stores the row of the promo film (CSMobile.promoId) under "efindex", so the list opens on
     * that film and returns to it; does nothing when the promo film is not in the list.
     */
    public final void selectPromoItem() {
        for (int i = 0; i < this.films.size(); i++) {
            FilmInfo filmInfo = (FilmInfo) this.films.elementAt(i);
            // Ids are compared as numbers, so "007" matches 7; a non-numeric id makes parseInt
            // throw.
            if (Integer.parseInt(filmInfo.id) == CSMobile.promoId) {
                AppContext.store.put("efindex", new Integer(i));
                return;
            }
        }
    }
}
