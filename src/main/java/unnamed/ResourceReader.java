package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Reader of the plain-text resource file (UTF-8, one entry per line, '#' starts a comment line):
 * <pre>
 * theme &lt;id&gt;                       following "key.prop=value" lines form the theme
 * bundle &lt;id&gt; &lt;locale&gt;             following "key=value" lines form the bundle
 * image &lt;id&gt; &lt;w&gt; &lt;h&gt; &lt;#aarrggbb&gt;    a blank image of that size and colour
 * font &lt;id&gt; &lt;face&gt; &lt;style&gt; &lt;size&gt;    a system font (MIDP constants)
 * </pre>
 * In a theme, the value of a ".font" property names a font and that of a ".bgImage" property
 * names an image of this file.
 */
public final class ResourceReader {

    private Hashtable themes = new Hashtable();
    private Hashtable bundles = new Hashtable();
    private Hashtable images = new Hashtable();
    private Hashtable fonts = new Hashtable();

    private ResourceReader() {
    }

    public static ResourceReader load(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        String text = new String(out.toByteArray(), "UTF-8");

        ResourceReader reader = new ResourceReader();
        Hashtable section = null;
        int start = 0;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            String line = text.substring(start, end).trim();
            start = end + 1;
            if (line.length() == 0 || line.charAt(0) == '#') {
                continue;
            }
            int eq = line.indexOf('=');
            if (eq > 0 && section != null) {
                section.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                continue;
            }
            String[] tokens = words(line);
            if (tokens[0].equals("theme") && tokens.length == 2) {
                section = new Hashtable();
                reader.themes.put(tokens[1], section);
            } else if (tokens[0].equals("bundle") && tokens.length == 3) {
                section = new Hashtable();
                reader.bundles.put(tokens[1] + " " + tokens[2], section);
            } else if (tokens[0].equals("image") && tokens.length == 5) {
                section = null;
                int argb = (int) Long.parseLong(tokens[4].substring(1), 16);
                reader.images.put(tokens[1], Image.create(Integer.parseInt(tokens[2]), Integer.parseInt(tokens[3]), argb));
            } else if (tokens[0].equals("font") && tokens.length == 5) {
                section = null;
                reader.fonts.put(tokens[1], Font.getFont(Integer.parseInt(tokens[2]), Integer.parseInt(tokens[3]), Integer.parseInt(tokens[4])));
            } else {
                throw new IOException("Bad resource line: " + line);
            }
        }
        return reader;
    }

    /**
     * "key.prop" to value; font and image names are replaced by the font or image itself. An
     * unknown id gives an empty table.
     */
    public Hashtable getTheme(String id) {
        Hashtable result = new Hashtable();
        Hashtable theme = (Hashtable) themes.get(id);
        if (theme == null) {
            return result;
        }
        for (Enumeration keys = theme.keys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            Object value = theme.get(key);
            if (key.endsWith(".font")) {
                value = getFont((String) value);
            } else if (key.endsWith(".bgImage")) {
                value = getImage((String) value);
            }
            result.put(key, value);
        }
        return result;
    }

    public Hashtable getBundle(String id, String locale) {
        Hashtable bundle = (Hashtable) bundles.get(id + " " + locale);
        if (bundle == null) {
            bundle = new Hashtable();
        }
        return bundle;
    }

    /**
     * Never null: an unknown id gives a 1x1 white image.
     */
    public Image getImage(String id) {
        Image image = (Image) images.get(id);
        if (image == null) {
            image = Image.create(1, 1, -1);
        }
        return image;
    }

    /**
     * An unknown id gives the default system font.
     */
    public Font getFont(String id) {
        Font font = (Font) fonts.get(id);
        if (font == null) {
            font = Font.getFont(0, 0, 0);
        }
        return font;
    }

    /**
     * The words of a line, split at spaces and tabs.
     */
    static String[] words(String line) {
        Vector v = new Vector();
        int i = 0;
        int n = line.length();
        while (i < n) {
            while (i < n && (line.charAt(i) == ' ' || line.charAt(i) == '\t')) {
                i++;
            }
            int start = i;
            while (i < n && line.charAt(i) != ' ' && line.charAt(i) != '\t') {
                i++;
            }
            if (i > start) {
                v.addElement(line.substring(start, i));
            }
        }
        String[] result = new String[v.size()];
        v.copyInto(result);
        if (result.length == 0) {
            return new String[] { "" };
        }
        return result;
    }
}
