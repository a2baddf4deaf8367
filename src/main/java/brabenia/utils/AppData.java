/*
 * Keeps the app's downloaded data in local record stores and refreshes each part from HTTP scripts
 * under baseUrl. updateData downloads one packed data file holding a version line, three film
 * lists and poster images. It writes the lists to list0–list2, an index to filmdata and one store
 * per film named "f"+id; clearCaches deletes that same set. Film sheets, cinema sheets and the
 * cinema list are fetched on demand and cached with a stamp of date and/or location, and are
 * fetched again when the stamp no longer matches. Settings live in six records of the settings
 * store, mirrored in CSMobile static fields; loadSettings must create that store before
 * saveSettings can write it.
 */
package brabenia.utils;

import brabenia.CSMobile;

import java.io.ByteArrayInputStream;
import java.util.Calendar;

import javax.microedition.rms.RecordStore;

import unnamed.AppContext;
import unnamed.AppState;
import unnamed.Command2;
import unnamed.Display;
import unnamed.Font;
import unnamed.Image;
import unnamed.ResourceReader;

public final class AppData
{
   /**
    * Prefix for the data file, resource file and every script request; poster images and the
    * application descriptor use their own addresses.
    */
   public static String baseUrl = "http://films.example/21/";

   private static String dataFile =	"data.bin";

   private static String cinemaScript = "getCinema.asp";

   private static String filmScript = "getSchedaFilm.asp";

   private static String cinemaDetailScript = "getSchedaCinema2.asp";

   public static String locationScript = "getLocation.asp";

   private static String addressScript = "getAddress.asp";

   private static String advScript = "getAdv2.asp";

   private static String locImageBase = "http://films.example/imgdb/loc/";

   /**
    * Overwritten by updateData with the second field of the data file's first line, then passed to
    * platformRequest when an update is accepted.
    */
   public static String appJadUrl = "http://films.example/21.jad";

   private static String resStore = "res";

   /**
    * Record 1 is the stamp of the last data download; records 2–4 hold the pipe-joined film ids of
    * list0, list1 and list2, which clearCaches uses to find the per-film stores.
    */
   private static String filmStore = "filmdata";

   /**
    * Six records in order: lat, lng, km, location, promo id, Wi-Fi flag.
    */
   public static String settingsStore = "settings";

   /**
    * Record 1 is the stamp of the last fetch; record 2, when present, holds the promo image bytes.
    */
   private static String promoStore = "promo";

   /**
    * Record 1 is the stamp built in getCinemas; record 2 is the cached response.
    */
   private static String cinemaStore = "cinema";

   /**
    * Refreshes everything when forceData is set, when filmdata is missing, or when its stored
    * stamp differs from the current formatted date. Otherwise it only closes the store. The
    * downloaded packet is read strictly in order: version line, three lists, poster ids, then the
    * poster bytes that follow the text.
    */
   public final void updateData(boolean forceData) throws Exception
   {
      int n;
      if (forceData|| !AppContext.storeExists(filmStore))
      {
         //forces film list update
         forceData = true;
         if (AppContext.storeExists(filmStore))
         {
            //delete old stores
            RecordStore r = RecordStore.
                            openRecordStore(filmStore, false);
            // clearCaches closes r itself, so it is not closed here.
            clearCaches(r);
         }
      } else
      {
         //check whether the db is out of date
         RecordStore r = RecordStore.
                         openRecordStore(filmStore, false);
         // Record 1 holds the stamp written at the last download; any difference from the current
         // formatted value marks the lists as stale.
         String d = AppContext.getRecord(r, 1);
         String l = AppContext.formatDate(Calendar.getInstance(), true, false);
         if (!l.equals(d))
         {
            //forces film list update
            forceData = true;
            //delete old stores
            clearCaches(r);
         }
         else
         {
            // Closed only on this branch, because clearCaches closes r on the stale branch.
            r.closeRecordStore();
         }
      }
      if (forceData)
      {
         AppState.getInstance().showProgress("Updating data...");
         // update db and poster cache
         String s = baseUrl + dataFile;


         if (CSMobile.useBBWIFI)
         {
            // Connection suffix that routes the request over Wi-Fi; it is added only when
            // useBBWIFI is set.
            s += ";interface=wifi";
         }

         byte[] b = AppContext.httpGetBytes(s);
         // read data file packet
         ByteArrayInputStream bis = new ByteArrayInputStream(b);
         //read data file to array
         n = ((0xFF & bis.read()) << 8) + (0xFF & bis.read());
         byte[] textBytes = new byte[n];

         bis.read(textBytes, 0, textBytes.length);
         s = new String(textBytes, "UTF-8");

         String[] ln = AppContext.split(s, "\n");
         String[] v = AppContext.split(ln[0], "|");

         // a trailing "R" marks a mandatory update
         boolean updatingData = false;
         appJadUrl = v[1].trim();
         if (v[0].endsWith("R"))
         {
            // Example: "2.1.11R" becomes "2.1.11" with updatingData set, so the user must update
            // or quit.
            v[0] = v[0].substring(0, v[0].length() - 1);
            updatingData = true;
         }

         System.out.println("Versione online:" + v[0] + ", versione locale:" + "2.1.10");
         // Any mismatch with the hard-coded local version string, older or newer, offers an
         // update.
         if (!"2.1.10".equals(v[0]))
         {
            if (updatingData)
            {
               if (CSMobile.instance.showConfirmDialog("Aggiornamento disponibile", "Online \u00e8 presente una versione aggiornata dell'applicazione ed \u00e8 obbligatorio installarla per poter continuare. Premere ok per uscire dall'applicazione ed aggiornarla, oppure annulla per uscire.").getLabel().equals("OK"))
               {
                  try
                  {
                     CSMobile.instance.platformRequest(appJadUrl);
                  }
                  catch (Exception e)
                  {
                     e.printStackTrace();
                  }
               }
               // The app exits whether or not the mandatory update was accepted.
               CSMobile.instance.notifyDestroyed();
            }
            else
            {
               if (CSMobile.instance.showConfirmDialog("Aggiornamento disponibile", "Online \u00e8 presente una versione aggiornata dell'applicazione. Installarla ora?").getLabel().equals("OK"))
               {
                  try
                  {
                     CSMobile.instance.platformRequest(appJadUrl);
                     CSMobile.instance.notifyDestroyed();
                  }
                  catch (Exception e)
                  {
                     e.printStackTrace();
                  }
               }
            }
         }
         AppState.getInstance().showProgress("Saving data...");
         long gt = System.currentTimeMillis();
         //update db
         String[] pid = new String[3];
         // Starts after the version line and advances through each list's count line and records,
         // then the poster lines.
         int pc = 1;

         RecordStore rs;
         // Each list section is a count line followed by that many "id|..." records. List lc is
         // rebuilt from scratch, and its ids are gathered in pid[lc] with a leading "|" before
         // each id.
         for (int lc = 0; lc < 3; lc++)
         {
            pid[lc] = "";
            AppContext.deleteStore("list" + lc);
            rs = RecordStore.openRecordStore("list" + lc, true);
            int ms = Integer.parseInt(ln[pc++]);
            StringBuffer lb = new StringBuffer();
            for (int l = 0; l < ms; l++)
            {
               String rec = ln[pc++];
               int idx = rec.indexOf("|");
               String pr = rec.substring(0, idx);
               pid[lc] += "|" + pr;
               lb.append("\n");
               lb.append(rec);

            }
            // a list with no entries is stored as an empty record
            AppContext.addRecord(rs, lb.toString().substring(ms > 0 ? 1 : 0));
            rs.closeRecordStore();
         }
         rs = RecordStore.openRecordStore(filmStore, true);
         // Layout read later by the stale check and clearCaches: stamp first, then the ids of
         // list0, list1 and list2. substring strips the leading "|" unless the list is empty.
         AppContext.addRecord(rs, AppContext.formatDate(Calendar.getInstance(), true, false));
         AppContext.addRecord(rs, pid[0].substring(pid[0].length() > 0 ? 1 : 0));
         AppContext.addRecord(rs, pid[1].substring(pid[1].length() > 0 ? 1 : 0));
         AppContext.addRecord(rs, pid[2].substring(pid[2].length() > 0 ? 1 : 0));
         rs.closeRecordStore();

         //read posters
         int np = Integer.parseInt(ln[pc++]);
         if (np > 0)
         {
            String[] pi = AppContext.split(ln[pc], "|");
            AppState.getInstance().showProgress("Saving images...");
            for (int ip = 0; ip < np; ip++)
            {
               String fid = pi[ip];
               rs = RecordStore.openRecordStore("f" + fid, true);
               int size = ((0xFF & bis.read()) << 8) + (0xFF & bis.read());
               byte[] img = new byte[size];
               bis.read(img);
               // Three filler records keep the layout that getFilmSheet uses, so the image lands
               // at record 4, where cachePoster and loadPromoInfo read it.
               AppContext.addRecord(rs, "!");
               AppContext.addRecord(rs, "!");
               AppContext.addRecord(rs, "!!");
               rs.addRecord(img, 0, img.length);
               rs.closeRecordStore();
            }
         }
         bis.close();
      }
      System.gc();
      System.gc();
   }

   /**
    * Takes an open filmdata store, reads the three id lists from records 2–4 and closes it. It
    * then deletes each "f"+id store, followed by filmdata and list0–list2. The caller must not use
    * r afterwards.
    */
   private static void clearCaches(RecordStore r) throws Exception
   {

      long gt = System.currentTimeMillis();

      String[] ids = new String[3];
      ids[0] = AppContext.getRecord(r, 2);
      ids[1] = AppContext.getRecord(r, 3);
      ids[2] = AppContext.getRecord(r, 4);

      r.closeRecordStore();

      for (int i = 0; i < ids.length; i++)
      {
         String[] id = AppContext.split(ids[i], "|");
         for (int j = 0; j < id.length; j++)
         {
            AppContext.deleteStore("f" + id[j]);
         }
      }
      AppContext.deleteStore(filmStore);
      AppContext.deleteStore("list0");
      AppContext.deleteStore("list1");
      AppContext.deleteStore("list2");

   }

   /**
    * Skips the network when the first 8 characters of the stored stamp equal the current
    * formatDate(..., false) value, and returns the cached image. Network errors or an empty
    * response also fall back to the cache; null means there is no image.
    */
   public final Image getPromoImage()
   {
      RecordStore r = null;
      String d = null;
      boolean fetchedToday = false;
      try
      {
         if (AppContext.storeExists(promoStore))
         {
            r = RecordStore.openRecordStore(promoStore, false);
            d = AppContext.getRecord(r, 1);
            r.closeRecordStore();
            // A stamp shorter than 8 characters throws here; the catch leaves fetchedToday false,
            // so a fetch is attempted.
            String day = d.substring(0, 8);
            String today = AppContext.formatDate(Calendar.getInstance(), false);
            fetchedToday = today.equals(day);
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      if (d == null)
      {
         // Sent as the d parameter when no stamp is stored.
         d = "200901010000";
      }

      if (!fetchedToday)
      {
         try
         {
            String s = baseUrl + advScript + "?d=" + d;
            if (CSMobile.useBBWIFI)
            {
               s += ";interface=wifi";
            }

            int scrW = Display.getInstance().getWidth();
            Font f = Font.getFont(0,
                            0,
                            0);
            // The height sent to the server leaves room for four lines of the default font, e.g.
            // 320 − 4 × 15 = 260.
            int scrH = Display.getInstance().getHeight() - f.getHeight() * 4;
            s += "&w=" + scrW + "&h=" + scrH + "&id=" + CSMobile.promoId;

            byte[] b = AppContext.httpGetBytes(s);
            if (b.length > 0)
            {
               // The first 6 bytes are a decimal promo id, e.g. "000042" gives 42; a changed id is
               // persisted through saveSettings.
               int id = Integer.parseInt(new String(b, 0, 6));
               if (id != CSMobile.promoId)
               {
                  CSMobile.promoId = id;
                  saveSettings();
               }
               //FIRST 6 byte are for promo ID
               AppContext.deleteStore(promoStore);
               // Recreated so that record 1 is always the new stamp and record 2, if written, the
               // image.
               RecordStore promo = RecordStore.openRecordStore(promoStore, true);
               AppContext.addRecord(promo, AppContext.formatDate(Calendar.getInstance(), true));
               // A response of 100 bytes or fewer keeps only the stamp. Later calls then find a
               // single record and return null.
               if (b.length > 100)
               {
                  Image img = Image.fromBytes(b, 6, b.length - 6);
                  promo.addRecord(b, 6, b.length - 6);
                  promo.closeRecordStore();
                  return img;
               }
               promo.closeRecordStore();

               return null;
            }
         }
         catch (Exception e)
         {
            e.printStackTrace();
         }
      }

      //return existing promo image
      if (!AppContext.storeExists(promoStore))
      {
         return null;
      }
      try
      {
         r = RecordStore.openRecordStore(promoStore, false);
         // A single record means the last fetch stored no image.
         if (r.getNumRecords() == 1)
         {
            r.closeRecordStore();
            return null;
         }
         byte[] b = r.getRecord(2);
         r.closeRecordStore();
         return Image.fromBytes(b, 0, b.length);
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }

      return null;
   }


   /**
    * Downloads resFile only when the res store does not exist yet. Every call then parses record 1
    * of that store into CSMobile.globalRes, so a different resFile has no effect once the store
    * exists.
    */
   public static void loadResources(String resFile) throws Exception
   {
      RecordStore rs;

      byte[] b;

      if (!AppContext.storeExists(resStore))
      {
         b = AppContext.httpGetBytes(baseUrl + resFile);
         rs = RecordStore.openRecordStore(resStore, true);

         rs.addRecord(b, 0, b.length);
         rs.closeRecordStore();
      }
      rs = RecordStore.openRecordStore(resStore, false);
      b = rs.getRecord(1);
      ByteArrayInputStream bis = new ByteArrayInputStream(b);
      CSMobile.globalRes = ResourceReader.load(bis);
      bis.close();
      rs.closeRecordStore();
   }

   /**
    * After confirmation, deletes every record store, logging and skipping any that fail, then
    * exits. loadSettings and updateData will later find the stores missing and create them again.
    */
   public static void resetApplication()
   {
      Command2 cmd = CSMobile.instance.showConfirmDialog("Reset Applicazione", "Resettare i contenuti dell'applicazione?");
      if (cmd.getLabel().equals("OK"))
      {
         String[] ids = RecordStore.listRecordStores();
         for (int i = 0; i < ids.length; i++)
         {
            try
            {
               RecordStore.deleteRecordStore(ids[i]);
            }
            catch (Exception e)
            {
               System.out.println("Error deleting:" + ids[i]);
               e.printStackTrace();
            }
         }
         CSMobile.instance.showMessageDialog("Applicazione resettata correttamente\nOra l'applicazione verr\u00e0 chiusa");
         CSMobile.instance.notifyDestroyed();
      }
   }

   /**
    * Returns record 3 of "f"+id. It fetches again when record 2 is still the "!" placeholder, when
    * the tag lat+lng+km differs from the current one, or when forceUpdate is set. Example: lat
    * 41.9, lng 12.5, km 25 give the tag "41.9+12.5+25".
    */
   public static String getFilmSheet(String id, boolean forceUpdate) throws Exception
   {
      RecordStore r = null;
      try
      {
         if (!AppContext.storeExists("f" + id))
         {
            // create placeholder records
            r = RecordStore.openRecordStore("f" + id, true);
            AppContext.addRecord(r, "!");
            AppContext.addRecord(r, "!");
            AppContext.addRecord(r, "!!");
            r.closeRecordStore();
         }
         r = RecordStore.openRecordStore("f" + id, false);
         String tag = AppContext.getRecord(r, 2);
         String ctag = CSMobile.currentLat + "+" + CSMobile.currentLng
                       + "+" + CSMobile.currentKm;
         boolean upd = false;
         if (tag.length() == 1)
         {
            upd = true;
         }
         else
         {
            if (!ctag.equals(tag))
            {
               upd = true;
            }
         }
         String s = null;
         if (upd || forceUpdate)
         {
            s = baseUrl + filmScript
                + "?idf=" + id
                + "&lng=" + CSMobile.currentLng
                + "&lat=" + CSMobile.currentLat
                + "&km=" + CSMobile.currentKm
                + "&h=" + Display.getInstance().getHeight();
            if (CSMobile.useBBWIFI)
            {
               s += ";interface=wifi";
            }

            String d = AppContext.httpGetString(s);
            // A leading U+FEFF byte-order mark is stripped before caching.
            if (d.charAt(0) == 0xFEFF)
            {
               d = d.substring(1);
            }
            AppContext.setRecord(r, 2, ctag);
            AppContext.setRecord(r, 3, d);
         }

         s = AppContext.getRecord(r, 3);
         return s;
      }
      finally
      {
         r.closeRecordStore();
      }
   }

   /**
    * Puts the poster of an existing "f"+id store into AppContext.store under "locFilm". When the
    * store has fewer than 4 records, the poster is first downloaded as record 4. Returns false for
    * the lite version, a missing store or a failed download.
    */
   public static boolean cachePoster(String filmId) throws Exception
   {
      if (CSMobile.liteVersion)
      {
         return false;
      }
      if (!AppContext.storeExists("f" + filmId))
      {
         return false;
      }
      RecordStore r = null;
      try
      {
         r = RecordStore.openRecordStore("f" + filmId, false);
         if (r.getNumRecords() < 4)
         {
            try
            {
               byte[] b;
               String url = locImageBase + filmId + ".png";

               if (CSMobile.useBBWIFI)
               {
                  url += ";interface=wifi";
               }

               b = AppContext.httpGetBytes(url);
               // Appended after the three layout records, so it becomes record 4, which is read
               // below.
               r.addRecord(b, 0, b.length);
            }
            catch (Exception ex)
            {
               System.out.println("Errore nel reperire la locandina " + locImageBase + filmId + ".png\n" + ex.toString());
               return false;
            }
         }
         byte[] b = r.getRecord(4);
         Image img = Image.fromBytes(b, 0, b.length);

         AppContext.store.put("locFilm", img);
      }
      finally
      {
         r.closeRecordStore();
      }
      return true;
   }

   /**
    * Caches one sheet per cinema in store "c"+id: record 1 holds the formatted date and record 2
    * the response. The store is dropped when forceUpdate is set or its date differs, and is then
    * refilled from the network.
    */
   public static String getCinemaSheet(String id, boolean forceUpdate) throws Exception
   {
      String tag = "c" + id;
      RecordStore r = null;
      String d = AppContext.formatDate(Calendar.getInstance(), true, false);

      if (forceUpdate)
      {
         AppContext.deleteStore(tag);
      }
      else
      {
         //delete db if old
         if (AppContext.storeExists(tag))
         {
            r = RecordStore.openRecordStore(tag, false);
            String cd = AppContext.getRecord(r, 1);
            r.closeRecordStore();
            if (!d.equals(cd))
            {
               AppContext.deleteStore(tag);
            }
         }
      }

      try
      {
         r = RecordStore.openRecordStore(tag, true);
         String s;
         // A next record id below 2 means no record has been added yet: the store is new or was
         // just deleted.
         if (r.getNextRecordID() < 2)
         {
            String url = baseUrl + cinemaDetailScript + "?idc=" + id;
            if (CSMobile.useBBWIFI)
            {
               url += ";interface=wifi";
            }

            s = AppContext.httpGetString(url);
            if (s.charAt(0) == 0xFEFF)
            {
               s = s.substring(1);
            }
            AppContext.addRecord(r, d);
            AppContext.addRecord(r, s);
         }
         else
         {
            s = AppContext.getRecord(r, 2);
         }

         return s;
      }
      finally
      {
         r.closeRecordStore();
      }
   }

   /**
    * Arguments arrive as lng, lat and go into the Lon and Lat parameters; the response is not
    * cached.
    */
   public static String reverseGeocode(String lng, String lat)
   {
      String s = baseUrl + addressScript + "?Lat=" + lat
                 + "&Lon=" + lng;
      if (CSMobile.useBBWIFI)
      {
         s += ";interface=wifi";
      }

      return AppContext.httpGetString(s);
   }

   /**
    * Scans only list0 for the entry whose id equals CSMobile.promoId and builds promoFilmInfo from
    * fields 1–5 of that line. Its record-4 poster is attached unless this is the lite version.
    * list0 and the matched "f"+id store must already exist, as updateData creates them. With no
    * match, promoFilmInfo and "filmTitle" are left unchanged.
    */
   public static void loadPromoInfo() throws Exception
   {
      lidx :
      for (int l = 0; l < 1; l++)
      {
         RecordStore r = RecordStore.openRecordStore("list" + l, false);
         String ls = AppContext.getRecord(r, 1);
         r.closeRecordStore();

         String[] lines = AppContext.split(ls, "\n");
         for (int i = 0; i < lines.length; i++)
         {
            String[] values = AppContext.split(lines[i], "|");
            int id = Integer.parseInt(values[0]);
            Image poster = null;
            if (id == CSMobile.promoId)
            {
               if (!CSMobile.liteVersion)
               {
                  r = RecordStore.openRecordStore("f" + values[0], false);
                  byte[] b = r.getRecord(4);
                  poster = Image.fromBytes(b, 0, b.length);
                  Math.max(0, poster.getWidth());
                  r.closeRecordStore();
               }
               CSMobile.promoFilmInfo = new FilmInfo(values[1],
                                                     values[2],
                                                     values[3],
                                                     values[4],
                                                     values[5],
                                                     values[0]);
               CSMobile.promoFilmInfo.poster = poster;
               AppContext.store.put("filmTitle", values[1]);
               // Leaves both loops at the first match.
               break lidx;
            }
         }
      }
   }

   /**
    * Overwrites records 1–6 in the order loadSettings reads them. The store is opened without
    * create, so loadSettings must have created it first.
    */
   public static void saveSettings() throws Exception
   {
      RecordStore r = null;
      try
      {
         r = RecordStore.openRecordStore(settingsStore, false);
         AppContext.setRecord(r,
                      1,
                      CSMobile.currentLat);
         AppContext.setRecord(r,
                      2,
                      CSMobile.currentLng);
         AppContext.setRecord(r,
                      3,
                      CSMobile.currentKm);
         AppContext.setRecord(r,
                      4,
                      CSMobile.currentLoc);
         AppContext.setRecord(r,
                      5,
                      CSMobile.promoId + "");
         AppContext.setRecord(r,
                      6,
                      CSMobile.askBBWIFI + "");
      }
      finally
      {
         r.closeRecordStore();
      }
   }

   /**
    * Creates a six-record default store on first run, then copies records 1–4 into CSMobile.
    * Stores with only four or five records are completed by appending the promo id and/or the
    * Wi-Fi flag, so saveSettings always finds six records.
    */
   public static void loadSettings() throws Exception
   {
      if (!AppContext.storeExists(settingsStore))
      {
         // default settings
         RecordStore r = null;
         r = RecordStore.openRecordStore(settingsStore, true);
         AppContext.addRecord(r,
                      "41.8954656");
         AppContext.addRecord(r,
                      "12.4823243");
         AppContext.addRecord(r,
                      "25");
         AppContext.addRecord(r,
                      "ROMA");

         //load default promo from the application properties
         String can = CSMobile.instance.getAppProperty("promoid");

         // A missing or empty promoid property becomes -1.
         if (can == null || can.length() == 0)
         {
            can = "-1";
         }
         AppContext.addRecord(r, can);
         AppContext.addRecord(r, "false");

         r.closeRecordStore();
      }
      RecordStore r = RecordStore.openRecordStore(settingsStore, false);

      CSMobile.currentLat = AppContext.getRecord(r, 1);
      CSMobile.currentLng = AppContext.getRecord(r, 2);
      CSMobile.currentKm = AppContext.getRecord(r, 3);
      CSMobile.currentLoc = AppContext.getRecord(r, 4);

      if (r.getNumRecords() > 4)
      {
         CSMobile.promoId = Integer.parseInt(AppContext.getRecord(r, 5));
         if (r.getNumRecords() > 5)
         {
            CSMobile.askBBWIFI = "true".equals(AppContext.getRecord(r, 6));
         }
         else
         {
            // With exactly five records, askBBWIFI keeps its in-memory value and "false" is
            // appended.
            AppContext.addRecord(r, "false");
         }
      }
      else
      {
         //load default promo from the application properties
         String can = CSMobile.instance.getAppProperty("promoid");
         if (can == null || can.length() == 0)
         {
            can = "-1";
         }
         CSMobile.promoId = Integer.parseInt(can);

         //save promo id
         AppContext.addRecord(r, can);
         AppContext.addRecord(r, "false");
      }
      r.closeRecordStore();
   }

   /**
    * Returns the cached list when record 1 equals the current formatted date followed by
    * "|lat|lng|km". Otherwise it fetches, replaces the store and returns the fresh data. Example:
    * changing km from 25 to 10 changes the stamp and forces a fetch.
    */
   public static String getCinemas(boolean forceUpdate) throws Exception
   {
      RecordStore r = null;
      String locStamp = AppContext.formatDate(Calendar.getInstance(), false)
                        + "|" + CSMobile.currentLat
                        + "|" + CSMobile.currentLng
                        + "|" + CSMobile.currentKm;
      String s;

      if (!AppContext.storeExists(cinemaStore))
      {
         forceUpdate = true;
      }
      if (!forceUpdate)
      {
         r = RecordStore.openRecordStore(cinemaStore, false);

         s = AppContext.getRecord(r, 1);

         if (locStamp.equals(s))
         {
            s = AppContext.getRecord(r, 2);
            r.closeRecordStore();
            return s;
         }
         r.closeRecordStore();
      }

      s = baseUrl + cinemaScript
          + "?lat=" + CSMobile.currentLat
          + "&lng=" + CSMobile.currentLng
          + "&km=" + CSMobile.currentKm;
      if (CSMobile.useBBWIFI)
      {
         s += ";interface=wifi";
      }

      String data = AppContext.httpGetString(s);

      AppContext.deleteStore(cinemaStore);
      r = RecordStore.openRecordStore(cinemaStore, true);
      AppContext.addRecord(r, locStamp);
      AppContext.addRecord(r, data);
      r.closeRecordStore();
      return data;
   }
}
