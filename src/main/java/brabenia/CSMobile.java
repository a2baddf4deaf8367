/*
 * Starts and runs the application as a MIDlet. startApp attaches the display, records the running
 * instance, detects a BlackBerry platform and hands startup to an InitThread, which calls initApp
 * off the lifecycle thread. initApp chooses a resource file by screen width and shows a disclaimer
 * on first run. It then loads settings, resources, theme and data, and either reopens the screen
 * saved in lastScreen or waits out a splash of at least five seconds before showing a promo film
 * or the section list. The static fields are shared state read and written by the screens, and the
 * dialog helpers block until a command is chosen.
 */
package brabenia;

import brabenia.utils.AppData;
import brabenia.utils.CinemaInfo;
import brabenia.utils.FilmInfo;

import javax.microedition.midlet.MIDlet;

import unnamed.AboutTask;
import unnamed.AppContext;
import unnamed.AppResources;
import unnamed.AppState;
import unnamed.BorderLayout;
import unnamed.CinemaScreen;
import unnamed.CommandBar;
import unnamed.Command2;
import unnamed.DisclaimerScreen;
import unnamed.Display;
import unnamed.FilmDetailScreen;
import unnamed.FilmListScreen;
import unnamed.Form;
import unnamed.Image;
import unnamed.ScrollBarPainter;
import unnamed.Label;
import unnamed.MainForm;
import unnamed.PanelContainer;
import unnamed.ProgressDialog;
import unnamed.ResourceReader;
import unnamed.SectionListScreen;
import unnamed.SessionData;
import unnamed.TextField;

public class CSMobile extends MIDlet {
	/**
	 * At most one progress dialog is tracked; showProgressDialog hides any previous one before
	 * creating a new one.
	 */
	private static ProgressDialog progressDialog = null;
	/**
	 * Set to true by initApp when the screen is narrower than 220 pixels.
	 */
	public static boolean liteVersion = false;
	/**
	 * Assigned on every startApp call; initApp and pauseApp reach the saved screen state through
	 * it.
	 */
	public static CSMobile instance;
	public static ResourceReader globalRes;
	public static AppResources uiManager;
	/**
	 * Chooses the screen reopened when the saved screen id is 1: 0 for the section list, 1 for the
	 * film list, 2 for the about task.
	 */
	public static int currentSectionIndex = 0;
	public static final String VERSIONE="2.1.10";
	/**
	 * When greater than zero after the data load, initApp calls AppData.loadPromoInfo and opens a
	 * FilmDetailScreen for promoFilmInfo.
	 */
	public static int promoId=0;
	public static FilmInfo promoFilmInfo=null;
	//coord
	public static String currentLat;
	public static String currentLng;
	public static String currentKm;
	public static String currentLoc;
	/**
	 * Pipe-separated; initApp parses the first field as a screen id (1, 2 or 3), and a non-null
	 * value skips the splash wait.
	 */
	public String lastScreen=null;
	/**
	 * Saved by pauseApp and passed to focusItem when screen 2 or 3 is reopened; -1 until a
	 * MainForm has been paused.
	 */
	public int lastFocusedObjectIndex=-1;
	/**
	 * Set by the fatal-error dialog; initApp resets the application when it is true.
	 */
	public static boolean doReset = false;
	public static boolean isBlackBerry = false;
	/**
	 * Set to true only when askBBWIFI is on and the user picks OK in the connection dialog.
	 */
	public static boolean useBBWIFI = false;
	public static boolean askBBWIFI = false;
	
	/**
	 * The MIDP runtime calls startApp again after a pause, so each resume starts a fresh
	 * InitThread that reruns initApp.
	 */
	public void startApp() {
		Display.attach(this);
		CSMobile.instance=this;
		System.out.println("Chiamato StartApp");
		System.out.println("Last screen:"+CSMobile.instance.lastScreen);
		
		String s = System.getProperty("microedition.platform");
		 // Lower-casing makes the prefix test case-insensitive, and the trailing space is part of
		 // the prefix.
		 if (s != null && (s.toLowerCase()).startsWith("rim ")) isBlackBerry=true;
		try {
			AppState.getInstance().start();
			(new InitThread(this)).start();
		} catch (Exception e) {
			e.printStackTrace();
			// A failure to start the state or the thread ends the MIDlet at once.
			notifyDestroyed();
		}
			
	}


	public void initApp() {
		int width = Display.getInstance().getWidth();
		String resName = "cs220.res";
		// Width picks the resource file: under 220 gives cs176.res and lite mode, 220 to 300 gives
		// cs220.res, over 300 gives cs320.res; for example 240 gives cs220.res and 300 still gives
		// cs220.res.
		if (width < 220){
			resName = "cs176.res";
			liteVersion = true;
		}
		else if (width > 300){
			resName = "cs320.res";
		}
		AppData data = null;
		System.out.println("resName:"+resName);
		try {
			AppState state = AppState.getInstance();
			
			data = new AppData();
			// Checked before loadSettings, so the disclaimer appears only while the settings store
			// does not exist yet.
			boolean firstRun = !AppContext
					.storeExists(AppData.settingsStore);
			
			Form.setDefaultLayout("Center");
			try {
				if (firstRun) {
					DisclaimerScreen ds = new DisclaimerScreen();
					Command2 result = ds.showAndWait();
					// Any command other than priority 1 ends the application; an exception from
					// the disclaimer is only printed and startup continues.
					if(result.getPriority()!=1) {
						notifyDestroyed();
						return;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			state.setStatus("Load settings...");
			AppData.loadSettings();
			state.setStatus("Load resources...");
			AppData.loadResources(resName);
			state.setStatus("Loaded resources...");
        	// impostiamo il tipo di scrollPainter
			uiManager = AppResources.getInstance();
			ScrollBarPainter painter = uiManager.getRenderer();
			state.setStatus("Setting theme props...");
			uiManager.setTheme(globalRes.getTheme("brabenia"));
        	// aggiungiamo il timer
			painter.setContainer(SessionData.create(0, false, 2000));
			state.setStatus("Setting resource bundle...");
        	// settiamo il resource bundle
			uiManager.setBundle(globalRes.getBundle("ita", "en"));
			
			Display.getInstance().setBusy(true);
        	// aggiungiamo il nostro command bar
        	painter.setItemFactory(new CommandBar());
        	if(askBBWIFI) {
        		Command2 result=showConfirmDialog("TIPO CONNESSIONE","Usare la connessione WI-FI per scaricare le risorse?\n(La connessione WI-FI deve essere già attivata)");
        		// Any label other than "OK" leaves useBBWIFI false; the choice is made before
        		// updateData loads data.
        		if(result.getLabel().equals( "OK")) {
        			System.out.println("Uso conenssione WI-FI");
        			useBBWIFI=true;
        		}
        	}
			Image promoImage = data.getPromoImage();
			if(promoImage!=null) {
				state.setSplash(promoImage);
				state.refresh();
			}
			// Taken before the data load, so the five-second minimum includes loading time.
			long startTime = System.currentTimeMillis();
			state.setStatus("loading data...");

			data.updateData(false);
			state.setStatus("finishing...");
			
			if (doReset) {
				AppData.resetApplication();
			}
			// A saved screen means a resumed session, so the screen is rebuilt directly without
			// the splash wait.
			if(CSMobile.instance.lastScreen!=null) {
				String[] temp=AppContext.split(CSMobile.instance.lastScreen,"|");
				// A non-numeric first field throws NumberFormatException, which reaches the
				// Throwable handler and its fatal dialog.
				int screenId=Integer.parseInt(temp[0]);
				
				switch (screenId) {
				case 1:
		        	switch (CSMobile.currentSectionIndex) {
					case 0:
						SectionListScreen s2 = new SectionListScreen();
						s2.show();
						break;
					case 1:
						FilmListScreen mfs = new FilmListScreen();
						mfs.show();
						break;
					case 2:
		                // mostriamo l'about
		        		AboutTask aboutTask = new AboutTask(false);
		        		aboutTask.show();				
					}
					break;
				case 2:
					FilmDetailScreen s = new FilmDetailScreen(null);
					s.show();
					s.focusItem(CSMobile.instance.lastFocusedObjectIndex);
					break;
				case 3:
					// The cinema is read back from the shared store under "cineInfo".
					CinemaScreen cinemaScreen=new CinemaScreen((CinemaInfo) AppContext.store.get("cineInfo"));
					cinemaScreen.show();
					cinemaScreen.focusItem(CSMobile.instance.lastFocusedObjectIndex);
					break;
				}
		
			}
			else {
				// The do-while sleeps at least once: if loading took 3.2 s it sleeps about 2 s
				// more in 500 ms steps, and if it took 6 s it still sleeps 500 ms.
				do {
					Thread.sleep(500);
				} while (System.currentTimeMillis() - startTime < 5000);
				if (doReset) {
					AppData.resetApplication();
				}
				if (promoId>0){
					if (firstRun){
						// On first run a section list is built only to select its promo item; the
						// detail screen is what gets shown.
						SectionListScreen sl = new SectionListScreen();
						sl.selectPromoItem();
					}
					AppData.loadPromoInfo();
					FilmDetailScreen filmDetailScreen;
					filmDetailScreen = new FilmDetailScreen(promoFilmInfo);
					filmDetailScreen.show();
				}
				else{
					SectionListScreen s2 = new SectionListScreen();
					if(firstRun) s2.selectPromoItem();
					s2.show();
				}
			}
		} catch (Throwable e) {
        	e.printStackTrace();
            Command2 result = showConfirmDialog("ERRORE Fatale", "Si è verificato un errore imprevisto ed è impossibile continuare\n" + e.toString() +
            		"\n\nScegliere OK per resettare i dati dell'applicazione oppure ANNULLA per uscire");
            		
            if (result.getLabel().equals("OK")) {
            	doReset = true;
            }
				if (doReset) {
					AppData data2 = new AppData();
					AppData.resetApplication();
				}
            
            notifyDestroyed();
            
        }
	}

	/**
	 * Saves only the focus index; lastScreen is not changed here.
	 */
	public void pauseApp() {
		// Only a MainForm has a focus index to save; the splash or a dialog may be current.
		if (!(Display.getInstance().getCurrent() instanceof MainForm)) return;
		MainForm mainForm = (MainForm) Display.getInstance().getCurrent();
		CSMobile.instance.lastFocusedObjectIndex=mainForm.findSelectedIndex();
	}
	
	public void showErrorDialog(String error) {
		PanelContainer p = new PanelContainer(new BorderLayout());
		// uiManager can still be null when a dialog appears before initApp assigns it, so styling
		// is skipped then.
		if (uiManager != null) p.setStyle(uiManager.getStyle("errDialog"));
		TextField t = new TextField(error, 3, 20);
		t.getStyle().setBorder(null);
		t.getStyle().setUpdatable(null);
		// Read-only and not focusable, so key input goes to the OK command.
		t.setFocusable(false);
		t.setEditable(false);
		Label l = new Label("ERRORE");
		
		if (uiManager != null) l.setStyle(AppResources.getInstance().getStyle("errTitle"));
		l.setAlignment(4);
		p.addWithConstraint("North", l);
		p.addWithConstraint("Center", t);
		p.setScrollableX(true);
		Command2 [] commands = new Command2[1];
		commands[0] = new Command2("OK");
		Form.showDialog(null, p, commands, -1, null);
	}
	public void showMessageDialog(String title,String message) {
		PanelContainer p = new PanelContainer(new BorderLayout());
		if (uiManager != null) p.setStyle(uiManager.getStyle("errDialog"));
		
		if (title!=null) {
			Label l = new Label(title);
			if (uiManager != null) l.setStyle(uiManager.getStyle("ImpTitle"));
			l.setAlignment(4);
			p.addWithConstraint("North", l);
		}
		
		TextField t = new TextField(message, 3, 20);
		t.getStyle().setBorder(null);
		t.getStyle().setUpdatable(null);
		t.setFocusable(false);
		t.setEditable(false);
		p.addWithConstraint("Center", t);
		p.setScrollableX(true);
		Command2 [] commands = new Command2[1];
		commands[0] = new Command2("OK");
		Form.showDialog(null, p, commands, -1, null);
	}
	public void showMessageDialog(String message) {
		showMessageDialog(null,message);
	}
	/**
	 * Hiding first keeps an earlier dialog from being left on screen without a reference.
	 */
	public static void showProgressDialog() {
		hideProgressDialog();
		progressDialog = new ProgressDialog();
		progressDialog.show();
	}
	public static void hideProgressDialog() {
		if (progressDialog == null) return;
		progressDialog.hide();
		// Clearing the reference makes repeated hide calls do nothing.
		progressDialog = null;
	}
	
	
	
	/**
	 * Returns the chosen command; callers compare its label with "OK", and the other choice is
	 * "ANNULLA".
	 */
	public Command2 showConfirmDialog(String title, String message) {
		PanelContainer p = new PanelContainer(new BorderLayout());
		Label l = new Label(title);
		if (uiManager != null) {
			p.setStyle(uiManager.getStyle("errDialog"));
			l.setStyle(uiManager.getStyle("ImpTitle"));
		}
		l.setAlignment(4);
		p.addWithConstraint("North", l);
		TextField t = new TextField(message, 3, 20);
		t.getStyle().setBorder(null);
		t.getStyle().setUpdatable(null);
		t.setFocusable(false);
		t.setEditable(false);
		p.addWithConstraint("Center", t);
		p.setScrollableX(true);
		Command2 [] commands = new Command2[2];
		commands[0] = new Command2("OK");
		commands[1] = new Command2("ANNULLA");
		return Form.showDialog(null, p, commands, -1, null);
	}

	
	public void destroyApp(boolean unconditional) {
    
	}
}
