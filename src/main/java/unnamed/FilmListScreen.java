/*
 * Builds the main film screen from two RMS record stores: "list1" fills a section of separate
 * FilmRowRenderer rows with posters, and "list2" fills one Input list whose rows share a single
 * renderer. Each store's first record holds newline-separated lines of "|"-separated fields.
 * onShow installs a ScrollCounter and restores the focus saved under "efindex" and "eflist", and
 * onSelect saves that position before opening a film, so coming back lands on the same row. Menu
 * commands are told apart by their priority numbers.
 */
package unnamed;

import brabenia.CSMobile;
import brabenia.utils.FilmInfo;
import brabenia.utils.ScreenCommand;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class FilmListScreen extends MainForm implements ActionListener {    
    Input filmList;
        
    int filmCount = 0;
    int listCount = 0;
    
    public FilmListScreen() throws RecordStoreException {
        super();        
        
        scrollPanel.removeAll();
        scrollPanel.setLayout(new BoxLayout(2));
        scrollPanel.setScrollableX(false);
        scrollPanel.setScrollable(true);
        
        Label rl;
        rl = new Label("Novità in sala");
        rl.setStyle(CSMobile.uiManager.getStyle("ImpTitle"));
        rl.setAlignment(4);
        rl.getStyle().setMargin(0, 1, 0, 0);
        rl.getStyle().setColor(0x333333);
        rl.getStyle().setBackground(0xFF9900);
        rl.getStyle().setPadding(4, 4, 1, 1);
        scrollPanel.add(rl);
        
        String[] tmp;
        String tmp2;
        // Opened with createIfNecessary false, so a missing store throws a RecordStoreException
        // out of the constructor instead of creating an empty one.
        RecordStore rs = RecordStore.openRecordStore("list1", false);        
        tmp2 = AppContext.getRecord(rs, 1);
        rs.closeRecordStore(); rs = null;
        
        tmp = AppContext.split(tmp2, "\n");
        
        filmCount = tmp.length;
        String[] efInfo;
        RecordStore rs2 = null;;
        Image img = null;
        int maxw = 0;
        for (int i = 0; i < filmCount; i++)
        {
            img = null;
            
            // Field 0 is the film id: it names the per-film store "f"+id and is the last FilmInfo
            // argument, while fields 1 to 5 fill the other arguments in order.
            efInfo = AppContext.split(tmp[i], "|");
            
            // In the lite version no store is opened and the poster stays null; otherwise record 4
            // of the film's store holds the encoded poster bytes.
            if (!CSMobile.liteVersion)
            {
                rs2 = RecordStore.openRecordStore("f"+efInfo[0], false);
                byte[] data = rs2.getRecord(4);

                img = Image.fromBytes(data, 0, data.length);
                maxw = Math.max(maxw, img.getWidth());
                rs2.closeRecordStore();
            }
            
            FilmInfo fi = new FilmInfo(efInfo[1], efInfo[2], efInfo[3]
              , efInfo[4], efInfo[5], efInfo[0]);            
            fi.poster = img;
            
            // maxw is the widest poster seen so far, not over all films: with poster widths 40, 60
            // and 50 the three rows get 40, 60 and 60.
            FilmRowRenderer fd = new FilmRowRenderer(maxw);
            fd.setEnabled(false);            
            fd.setFilm(fi, i, true);
            scrollPanel.add(fd);
        }
        
        rl = new Label("Tutti i film in sala");
        rl.setStyle(CSMobile.uiManager.getStyle("ImpTitle"));
        rl.setAlignment(4);
        rl.getStyle().setMargin(0, 1, 0, 0);
        rl.getStyle().setColor(0x333333);
        rl.getStyle().setBackground(0xFF9900);
        rl.getStyle().setPadding(4, 4, 1, 1);
        scrollPanel.add(rl);
        
        rs = RecordStore.openRecordStore("list2", false);        
        tmp2 = AppContext.getRecord(rs, 1);
        rs.closeRecordStore(); rs = null;
        tmp = AppContext.split(tmp2, "\n");
        
        listCount = tmp.length;
        Vector elements = new Vector(filmCount);
        for (int i = 0; i < listCount; i++)
        {
            efInfo = AppContext.split(tmp[i], "|");
                        
            FilmInfo fi = new FilmInfo(efInfo[1], efInfo[2], efInfo[3]
              , efInfo[4], efInfo[5], efInfo[0]);            
            // Rows of the second list carry no poster and open no per-film store.
            fi.poster = null;
            
            elements.addElement(fi);
        }
        
        filmList = new Input(elements);
        filmList.setSelectionListener(new ScreenSelectionListener(this));
        filmList.setActionListener(this);        
        // One FilmRowRenderer is passed as the item factory for all rows of the list.
        filmList.setItemFactory(new FilmRowRenderer(0));
        filmList.setColumns(0);        
        filmList.setVisibleCount(2);
        
        Item it = filmList.getStyle();
        it.setMargin(0, 0, 0, 0);
        it.setPadding(0, 0, 0, 0);
        it.setBorder(null);        
        
        scrollPanel.add(filmList);
        
        getStyle().setColor(0xcccccc);
        
        
        addCommand(new ScreenCommand(this, "ESCI", 1));
        addCommand(new ScreenCommand(this, "AGGIORNA CONTENUTI", 4));
        addCommand(new ScreenCommand(this, "CONDIVIDI CSMOBILE", 6));
        addCommand(new ScreenCommand(this, "IMPOSTAZIONI", 3));
    }


    protected final void onShow() {                
        ScrollCounter sih = new ScrollCounter(this, this);
        
        addUpdatable(sih);
        filmList.setSelectionListener(sih);
        filmList.setScrollBox(sih);
        setSelectionListener(sih);
        
        // The saved index is used only when present; eflist "1" means it indexes scrollPanel's
        // children, and any other value means a row of filmList.
        Integer index = (Integer) AppContext.store.get("efindex");
        if (index != null)
        {        
            String list = (String) AppContext.store.get("eflist");
            if (list.equals("1"))
            {
                scrollPanel.getChild(index.intValue()).requestFocus();
            }
            else
            {
                filmList.requestFocus();                    
                filmList.setSelectedIndex(index.intValue(), true);
            }
        }
        
        CSMobile.instance.lastScreen = "1|"+CSMobile.currentSectionIndex;
    }

    public final void onSelect(ActionEvent evt) {
        Command2 cmd = evt.getCommand();
        if (cmd == null)
        {
            // A null command means a row was activated rather than a menu entry; only a selected
            // filmList or a focused FilmRowRenderer opens a film, and anything else is ignored.
            if (filmList.isSelected() || getFocused() instanceof FilmRowRenderer)
            {
                final FilmInfo fi;
                
                if (filmList.isSelected())
                {
                    fi = (FilmInfo) filmList.getSelectedItem();
                    // The list id and index stored here are what onShow later reads to put focus
                    // back on this row.
                    AppContext.store.put("eflist", "2");                    
                    AppContext.store.put("efindex"
                      , new Integer(filmList.getSelectedIndex()));                    
                }
                else
                {
                    AppContext.store.put("eflist", "1");                    
                    AppContext.store.put("efindex"
                      , new Integer(findSelectedIndex()));                    
                    FilmRowRenderer fd = (FilmRowRenderer) getFocused();
                    fi = fd.selectedFilm; 
                }
                
                // The chosen title is stored for the next screen, and CineOpenThread does the
                // opening on a new thread.
                AppContext.store.put("filmTitle",fi.title);
                new CineOpenThread(this, fi).start();
            }
            
            return;
        }
        
        // Priorities match the commands added in the constructor: 1 exit, 3 settings, 4 content
        // refresh, 6 sharing; 12 is accepted but does nothing.
        switch (cmd.getPriority()) {
            case 1:
                MainForm.confirmExit();
                break;
            case 3:
                applySettings();
                break;
            case 4:
               //aggiorna liste ef
               new EfIndexResetThread(this).start();
                break;        
            case 6:
                SmsSharePage mainPage = new SmsSharePage();
                mainPage.show();
                break;
            case 12:
                break;
        }
    }
}
