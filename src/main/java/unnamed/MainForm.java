/*
 * Base form for the app's screens: a header in the north and a vertically scrolling panel in the
 * centre that holds the items. Static CSMobile state drives navigation. LEFT/RIGHT change
 * CSMobile.currentSectionIndex and start a reload thread, and openSection maps that index to a
 * screen built on a progress dialog. applySettings shows a settings dialog; on SALVA it may
 * geocode the new location over HTTP, then it updates the CSMobile location, distance and wifi
 * fields and saves them. findSelectedIndex and focusItem map focus to and from child indexes of
 * scrollPanel.
 */
package unnamed;

import brabenia.CSMobile;
import brabenia.utils.AppData;

import javax.microedition.lcdui.Canvas;

public class MainForm extends Task implements ActionListener
{
  /**
   * Holds the selectable items; the child indexes used by focusItem and findSelectedIndex refer to
   * this panel.
   */
  public PanelContainer scrollPanel;
  private TaskOwner header;

  public MainForm()
  {
    setScrollableX(false);
    setCyclicFocus(false);
    setLayout(new BorderLayout());
    this.header = new TaskOwner();
    addWithConstraint("North", this.header);

    this.scrollPanel = new PanelContainer();
    this.scrollPanel.setLayout(new BoxLayout(2));
    this.scrollPanel.setScrollableX(false);
    this.scrollPanel.setScrollableY(true);
    this.scrollPanel.setSmoothScrolling(true);
    this.scrollPanel.setScrollSpeed(1000);
    addWithConstraint("Center", this.scrollPanel);
  }

  protected final String getTypeName()
  {
    return "CSForm";
  }

  /**
   * Command hook of the screens: ScreenCommand passes the chosen command here. Does nothing;
   * screens override it.
   */
  public void onSelect(ActionEvent e)
  {
  }

  /**
   * Sizes the dialog margins from the menu's second child. With a form 240x320, a menu 150x200 and
   * a 20-pixel soft button: sideMargin = max(2, 240-150-40) = 50 and topMargin = max(16,
   * 320-200-20-6) = 94. The floors of 2 and 16 apply when the menu is larger than the space.
   */
  protected final Command2 showMenuDialog(Form menu) {
    Size menuSize = menu.getChild(1).getPreferredSize();
    int sideMargin = Math.max(2, getWidth() - menuSize.getWidth() - 40);
    int topMargin = Math.max(16, getHeight() - menuSize.getHeight() - getSoftButton(0).getHeight() - 6);
    return menu.showDialog(topMargin, 0, sideMargin, 0, true);
  }

  // LEFT and RIGHT switch to the previous and the next section
  public final void keyPressed(int keyCode)
  {
    // The section index stays within 0..2. A move clears the "efindex" and "ecindex" params before
    // reloading. LEFT and RIGHT at a bound are consumed and not passed to super.
    int action = Display.getInstance().getGameAction(keyCode);
    MainForm form;
    if (action == Canvas.LEFT) {
      form = this; if (CSMobile.currentSectionIndex > 0) {
        CSMobile.currentSectionIndex -= 1;
        AppContext.store.remove("efindex");
        AppContext.store.remove("ecindex");
        new LoaderThread(form).start();
      }
    } else if (action == Canvas.RIGHT) {
      form = this; if (CSMobile.currentSectionIndex < 2) {
        CSMobile.currentSectionIndex += 1;
        AppContext.store.remove("efindex");
        AppContext.store.remove("ecindex");
        new RefreshThread(form).start();
      }
    }
    else super.keyPressed(keyCode);
  }

  public void load(Container data)
  {
  }

  /**
   * The application is destroyed only when the returned command's label is exactly "OK"; any other
   * choice just returns.
   */
  public static void confirmExit() {
    Command2 command = CSMobile.instance.showConfirmDialog("Esci da CSMobile", "L'applicazione verrà chiusa. Procedere con l'uscita dal programma?");

    if (command.getLabel().equals("OK"))
      CSMobile.instance.notifyDestroyed();
  }

  /**
   * Returns true once SALVA is chosen, but false if the location lookup fails. In that case the
   * distance and wifi settings are not applied and nothing is saved. INDIETRO and ANNULLA both
   * return false with no changes.
   */
  public final boolean applySettings()
  {
    boolean saved = false;
    MenuForm menu = new MenuForm(this);
    menu.getContentPane().setLayout(new BoxLayout(2));
    menu.getContentPane().getStyle().setTransparency(0, false);
    CinemaLoader settingsPanel = new CinemaLoader();

    menu.add(settingsPanel);

    menu.addCommand(new Command2("SALVA"));
    menu.addCommand(new Command2("INDIETRO"));
    menu.addCommand(new Command2("ANNULLA"));
    Command2 command;
    if ((command = menu.showDialog(2, 2, 2, 2, false, true)).getLabel().equals("SALVA"))
    {
      saved = true;

      new AppData();

      String location = settingsPanel.locationField.getText();
      // Geocoding runs only when the typed location differs from CSMobile.currentLoc, so an
      // unchanged location costs no network call.
      if (!CSMobile.currentLoc.equals(location)) {
        try {
          String data = AppData.baseUrl + AppData.locationScript;
          data = data + "?q=" + AppContext.encodeUrl(location);
          if (CSMobile.useBBWIFI) data = data + ";interface=wifi";
          data = AppContext.httpGetString(data);
          // The server answers "lat|lng", and "0|0" means no match. For "45.46|9.19", currentLat
          // becomes "45.46" and currentLng becomes "9.19". A reply without "|" makes substring
          // throw, which reaches the catch below.
          if ("0|0".equals(data)) {
            CSMobile.instance.showErrorDialog("Impossibile impostare la nuova località, nessuna corrispondenza trovata");
            return false;
          }
          int separator = data.indexOf("|");
          CSMobile.currentLat = data.substring(0, separator);
          CSMobile.currentLng = data.substring(separator + 1);
          CSMobile.currentLoc = location;
        } catch (Exception e) {
          CSMobile.instance.showErrorDialog("Impossibile impostare la nuova località, errore sul server:\n" + e.toString());

          return false;
        }

      }

      // The location variable is reused for the chosen distance text. CSMobile.currentKm keeps
      // what precedes the first space ("10 km" gives "10"), so every item must contain a space.
      location = settingsPanel.distanceChoice.getSelectedItem().toString();
      CSMobile.currentKm = location.substring(0, location.indexOf(" "));

      // When the panel has no wifi checkbox, askBBWIFI keeps its previous value.
      if (settingsPanel.wifiCheckBox != null) {
        CSMobile.askBBWIFI = settingsPanel.wifiCheckBox.isChecked();
      }

      // A failed save is only printed; the method still returns true.
      try
      {
        AppData.saveSettings();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return saved;
  }

  public final void show()
  {
    super.show();
  }

  /**
   * A negative index, such as the -1 from findSelectedIndex, leaves the focus unchanged.
   */
  public final void focusItem(int index)
  {
    if (index < 0) return;
    ComponentBounds item = this.scrollPanel.getChild(index);

    item.requestFocus();
  }

  /**
   * Searches scrollPanel linearly with equals. It returns -1 when nothing is focused or the
   * focused component is not a direct child of the panel.
   */
  public final int findSelectedIndex()
  {
    ComponentBounds focused = getFocused();
    if (focused == null) {
      return -1;
    }
    PanelContainer panel = this.scrollPanel;
    int count = panel.getChildCount();

    for (int k = 0; k < count; k++) {
      if (panel.getChild(k).equals(focused))
        return k;
    }
    return -1;
  }

  static void openSection(MainForm form)
  {
    try {
      CSMobile.showProgressDialog();
      // Index 1 opens the film list and 2 opens AboutTask. Any other value, including 0, opens the
      // section list. Each branch hides the progress dialog before showing its screen.
      switch (CSMobile.currentSectionIndex) {
      default:
        SectionListScreen sectionListScreen = new SectionListScreen();
        sectionListScreen.load(SessionData.queryDefault());
        CSMobile.hideProgressDialog();
        sectionListScreen.show();
        break;
      case 1:
        FilmListScreen filmListScreen = new FilmListScreen();
        filmListScreen.load(SessionData.queryDefault());
        CSMobile.hideProgressDialog();
        filmListScreen.show();
        break;
      case 2:
        AboutTask aboutTask = new AboutTask(false);
        aboutTask.load(SessionData.queryDefault());
        CSMobile.hideProgressDialog();
        aboutTask.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
      CSMobile.hideProgressDialog();
      CSMobile.instance.showErrorDialog(e.getMessage());
    }
  }
}
