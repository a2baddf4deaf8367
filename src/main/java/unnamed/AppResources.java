package unnamed;

import java.util.Hashtable;

/**
 * UI manager singleton: builds styles from the theme ("key.prop" entries), holds the one
 * look-and-feel painter and the localisation table.
 */
public final class AppResources {

    private static AppResources instance;

    private Hashtable theme = new Hashtable();
    private Hashtable bundle;
    private Hashtable styles = new Hashtable();
    private ScrollBarPainter renderer;

    private AppResources() {
    }

    /**
     * Created on first use, so it works before any theme is installed.
     */
    public static AppResources getInstance() {
        if (instance == null) {
            instance = new AppResources();
        }
        return instance;
    }

    /**
     * The single look-and-feel, a DefaultPainter.
     */
    public ScrollBarPainter getRenderer() {
        if (renderer == null) {
            renderer = new DefaultPainter();
        }
        return renderer;
    }

    /**
     * Installs the theme; styles built from the previous theme are dropped.
     */
    public void setTheme(Hashtable props) {
        theme = props;
        styles.clear();
    }

    public void setBundle(Hashtable l10n) {
        bundle = l10n;
    }

    /**
     * A fresh copy on every call, since callers change the style they get. An unknown key gives
     * the default style.
     */
    public Item getStyle(String key) {
        Item style = (Item) styles.get(key);
        if (style == null) {
            style = createStyle(key);
            styles.put(key, style);
        }
        return new Item(style);
    }

    private Item createStyle(String key) {
        Item style = new Item();
        Object value;
        if ((value = theme.get(key + ".fg")) != null)
            style.setColor(parseColor((String) value));
        if ((value = theme.get(key + ".bg")) != null)
            style.setBackground(parseColor((String) value));
        if ((value = theme.get(key + ".sel")) != null)
            style.setId(parseColor((String) value));
        if ((value = theme.get(key + ".second")) != null)
            style.setBorderColor(parseColor((String) value));
        if ((value = theme.get(key + ".transparency")) != null)
            style.setTransparency(Integer.parseInt(((String) value).trim()), false);
        if ((value = theme.get(key + ".padding")) != null) {
            int[] p = parseInsets((String) value);
            style.setPadding(p[0], p[1], p[2], p[3]);
        }
        if ((value = theme.get(key + ".margin")) != null) {
            int[] m = parseInsets((String) value);
            style.setMargin(m[0], m[1], m[2], m[3]);
        }
        if ((value = theme.get(key + ".font")) instanceof Font)
            style.setFont((Font) value);
        if ((value = theme.get(key + ".bgImage")) instanceof Image)
            style.setBackgroundImage((Image) value, "true".equals(theme.get(key + ".scaled")));
        if ((value = theme.get(key + ".border")) != null)
            style.setBorder(parseBorder((String) value));
        return style;
    }

    /**
     * "#rrggbb" in hex, otherwise a decimal number.
     */
    private static int parseColor(String s) {
        s = s.trim();
        if (s.startsWith("#")) {
            return (int) Long.parseLong(s.substring(1), 16);
        }
        return Integer.parseInt(s);
    }

    /**
     * "top,bottom,left,right", the argument order of setPadding and setMargin.
     */
    private static int[] parseInsets(String s) {
        int[] result = new int[4];
        int start = 0;
        for (int i = 0; i < 4; i++) {
            int end = s.indexOf(',', start);
            if (end < 0) {
                end = s.length();
            }
            result[i] = Integer.parseInt(s.substring(start, end).trim());
            start = end + 1;
        }
        return result;
    }

    /**
     * "none", "line <thickness> <#colour>", "round <arcWidth> <arcHeight> <#colour>",
     * "bevel <#colour> <#colour>", "inset <#colour> <#colour>" or "outline" (drawn in the text
     * colour, in the selected colour while focused).
     */
    private static BorderPainter parseBorder(String spec) {
        String[] f = ResourceReader.words(spec);
        if (f[0].equals("line"))
            return BorderPainter.createColoredLine(Integer.parseInt(f[1]), parseColor(f[2]));
        if (f[0].equals("round"))
            return BorderPainter.createColoredGradient(Integer.parseInt(f[1]), Integer.parseInt(f[2]), parseColor(f[3]));
        if (f[0].equals("bevel"))
            return BorderPainter.createColoredBevel(parseColor(f[1]), parseColor(f[2]));
        if (f[0].equals("inset"))
            return BorderPainter.createColoredInsetBevel(parseColor(f[1]), parseColor(f[2]));
        if (f[0].equals("outline"))
            return BorderPainter.createOutline();
        return BorderPainter.getInstance();
    }
}
