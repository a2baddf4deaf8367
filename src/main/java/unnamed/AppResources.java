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
            style.setSelectedColor(parseColor((String) value));
        if ((value = theme.get(key + ".second")) != null)
            style.setBorderColor(parseColor((String) value));
        if ((value = theme.get(key + ".transparency")) != null)
            style.setTransparency(Integer.parseInt(((String) value).trim()), false);
        if ((value = theme.get(key + ".padding")) != null) {
            int[] padding = parseInsets((String) value);
            style.setPadding(padding[0], padding[1], padding[2], padding[3]);
        }
        if ((value = theme.get(key + ".margin")) != null) {
            int[] margin = parseInsets((String) value);
            style.setMargin(margin[0], margin[1], margin[2], margin[3]);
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
        String[] tokens = ResourceReader.words(spec);
        if (tokens[0].equals("line"))
            return BorderPainter.createColoredLine(Integer.parseInt(tokens[1]), parseColor(tokens[2]));
        if (tokens[0].equals("round"))
            return BorderPainter.createColoredRoundRect(Integer.parseInt(tokens[1]), Integer.parseInt(tokens[2]), parseColor(tokens[3]));
        if (tokens[0].equals("bevel"))
            return BorderPainter.createColoredBevel(parseColor(tokens[1]), parseColor(tokens[2]));
        if (tokens[0].equals("inset"))
            return BorderPainter.createColoredInsetBevel(parseColor(tokens[1]), parseColor(tokens[2]));
        if (tokens[0].equals("outline"))
            return BorderPainter.createOutline();
        return BorderPainter.getInstance();
    }
}
