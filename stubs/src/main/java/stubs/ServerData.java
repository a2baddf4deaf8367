// Part of the films.example content server stand-in used to run the app; not app code.
package stubs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The content server's data set, read from the plain text files of one directory (UTF-8, one
 * record a line, fields separated by "|", blank lines and "#" comments skipped): towns.txt,
 * cinemas.txt, films.txt, sheets.txt, trailers.txt, schedule.txt, promo.txt. Every file is
 * described in its own header comment.
 */
final class ServerData {

    /** A town: name and coordinates (the text as written, and parsed). */
    static final class Town {
        String name;
        String latText;
        String lngText;
        double lat;
        double lng;
    }

    /** A cinema with its position. */
    static final class Cinema {
        String id;
        String name;
        String street;
        String town;
        double lat;
        double lng;
        String phone;
        String notes;
    }

    /** A film and the data.bin lists ("0", "1", "2") it belongs to. */
    static final class Film {
        String id;
        String[] lists;
        String title;
        String director;
        String cast;
        String genre;
        String release;

        boolean inList(String list) {
            for (int i = 0; i < lists.length; i++) {
                if (lists[i].equals(list)) {
                    return true;
                }
            }
            return false;
        }
    }

    /** A film's showtimes at one cinema. */
    static final class Show {
        String cinemaId;
        String filmId;
        String times;
    }

    Vector towns = new Vector();
    Vector cinemas = new Vector();
    Vector films = new Vector();
    Hashtable sheets = new Hashtable();
    Hashtable trailers = new Hashtable();
    Vector shows = new Vector();
    int promoFilm = -1;
    boolean promoSplash;

    /**
     * Reads the whole data set of the directory.
     */
    static ServerData load(File dir) throws IOException {
        ServerData d = new ServerData();
        Vector lines = readLines(new File(dir, "towns.txt"));
        for (int i = 0; i < lines.size(); i++) {
            String[] f = fields((String) lines.elementAt(i), 3);
            Town t = new Town();
            t.name = f[0];
            t.latText = f[1];
            t.lngText = f[2];
            t.lat = Double.parseDouble(f[1]);
            t.lng = Double.parseDouble(f[2]);
            d.towns.addElement(t);
        }
        lines = readLines(new File(dir, "cinemas.txt"));
        for (int i = 0; i < lines.size(); i++) {
            String[] f = fields((String) lines.elementAt(i), 8);
            Cinema c = new Cinema();
            c.id = f[0];
            c.name = f[1];
            c.street = f[2];
            c.town = f[3];
            c.lat = Double.parseDouble(f[4]);
            c.lng = Double.parseDouble(f[5]);
            c.phone = f[6];
            c.notes = f[7];
            d.cinemas.addElement(c);
        }
        lines = readLines(new File(dir, "films.txt"));
        for (int i = 0; i < lines.size(); i++) {
            String[] f = fields((String) lines.elementAt(i), 7);
            Film m = new Film();
            m.id = f[0];
            m.lists = f[1].length() == 0 ? new String[0] : split(f[1], ',');
            for (int j = 0; j < m.lists.length; j++) {
                m.lists[j] = m.lists[j].trim();
            }
            m.title = f[2];
            m.director = f[3];
            m.cast = f[4];
            m.genre = f[5];
            m.release = f[6];
            d.films.addElement(m);
        }
        lines = readLines(new File(dir, "sheets.txt"));
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int sep = line.indexOf('|');
            if (sep > 0) {
                d.sheets.put(line.substring(0, sep), line.substring(sep + 1));
            }
        }
        lines = readLines(new File(dir, "trailers.txt"));
        for (int i = 0; i < lines.size(); i++) {
            String line = (String) lines.elementAt(i);
            int sep = line.indexOf('|');
            if (sep > 0) {
                d.trailers.put(line.substring(0, sep), line.substring(sep + 1));
            }
        }
        lines = readLines(new File(dir, "schedule.txt"));
        for (int i = 0; i < lines.size(); i++) {
            String[] f = fields((String) lines.elementAt(i), 3);
            Show s = new Show();
            s.cinemaId = f[0];
            s.filmId = f[1];
            s.times = f[2];
            d.shows.addElement(s);
        }
        lines = readLines(new File(dir, "promo.txt"));
        if (lines.size() > 0) {
            String[] f = fields((String) lines.elementAt(0), 2);
            d.promoFilm = Integer.parseInt(f[0]);
            d.promoSplash = "1".equals(f[1]);
        }
        return d;
    }

    Film film(String id) {
        for (int i = 0; i < films.size(); i++) {
            Film m = (Film) films.elementAt(i);
            if (m.id.equals(id)) {
                return m;
            }
        }
        return null;
    }

    Cinema cinema(String id) {
        for (int i = 0; i < cinemas.size(); i++) {
            Cinema c = (Cinema) cinemas.elementAt(i);
            if (c.id.equals(id)) {
                return c;
            }
        }
        return null;
    }

    /**
     * The town whose name equals name, ignoring case and surrounding blanks; null if none.
     */
    Town town(String name) {
        String n = name.trim();
        for (int i = 0; i < towns.size(); i++) {
            Town t = (Town) towns.elementAt(i);
            if (t.name.equalsIgnoreCase(n)) {
                return t;
            }
        }
        return null;
    }

    /**
     * Films of list "0", "1" or "2" in file order.
     */
    Vector list(String list) {
        Vector v = new Vector();
        for (int i = 0; i < films.size(); i++) {
            Film m = (Film) films.elementAt(i);
            if (m.inList(list)) {
                v.addElement(m);
            }
        }
        return v;
    }

    /**
     * Great-circle distance in km between two points given in decimal degrees.
     */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Vector readLines(File file) throws IOException {
        Vector v = new Vector();
        BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file),
                "UTF-8"));
        try {
            String line;
            while ((line = in.readLine()) != null) {
                if (line.length() > 0 && line.charAt(0) == '\uFEFF') {
                    line = line.substring(1);
                }
                if (line.trim().length() == 0 || line.startsWith("#")) {
                    continue;
                }
                v.addElement(line);
            }
        } finally {
            in.close();
        }
        return v;
    }

    /**
     * Splits a record on "|" into exactly n trimmed fields (missing ones are empty; the last field
     * keeps any further "|").
     */
    private static String[] fields(String line, int n) {
        String[] f = new String[n];
        int start = 0;
        for (int i = 0; i < n; i++) {
            int sep = i == n - 1 ? -1 : line.indexOf('|', start);
            if (start > line.length()) {
                f[i] = "";
            } else if (sep < 0) {
                f[i] = line.substring(start).trim();
                start = line.length() + 1;
            } else {
                f[i] = line.substring(start, sep).trim();
                start = sep + 1;
            }
        }
        return f;
    }

    private static String[] split(String s, char sep) {
        Vector v = new Vector();
        int start = 0;
        int i;
        while ((i = s.indexOf(sep, start)) >= 0) {
            v.addElement(s.substring(start, i));
            start = i + 1;
        }
        v.addElement(s.substring(start));
        String[] a = new String[v.size()];
        v.copyInto(a);
        return a;
    }
}
