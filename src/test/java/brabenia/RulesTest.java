/*
 * Tests the helpers the app's screens rest on without driving the phone: text splitting, dates,
 * URL encoding, record stores, the resource file format and themed styles. It also covers layout
 * positions, text wrapping and markup in TextBlock, and event delivery. The phone is started only
 * so that the display thread and the resources exist.
 */
package brabenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.*;

/** Rules the jobs rest on: text helpers, resources and styles, layouts, text markup, events. */
public class RulesTest {
    /**
     * Only the disclaimer is waited for; none of these tests needs downloaded data.
     */
    @BeforeClass
    public static void start() throws Exception {
        Phone.start(null);
        Phone.waitFor(DisclaimerScreen.class, 20000);
    }

    @Test
    public void splitDatesUrlsAndStores() throws Exception {
        // Empty fields are kept, trailing ones too, so "a||b|" gives four parts; a separator may
        // be longer than one character.
        assertEquals("[a, , b, ]", Arrays.asList(AppContext.split("a||b|", "|")).toString());
        assertEquals("[x]", Arrays.asList(AppContext.split("x", "\n")).toString());
        assertEquals("[ab, cd]", Arrays.asList(AppContext.split("ab, cd", ", ")).toString());
        Calendar c = Calendar.getInstance();
        c.set(2009, Calendar.MARCH, 5, 7, 4);
        // The (true, false) form leaves out the time; formatDate(c, true) adds hours and minutes,
        // so 7:04 becomes "0704".
        assertEquals("20090305", AppContext.formatDate(c, true, false));
        assertEquals("200903050704", AppContext.formatDate(c, true));
        assertEquals("20090305", AppContext.formatDate(c, false));
        // Space becomes %20, "à" becomes its two UTF-8 bytes %C3%A0 and the apostrophe becomes
        // %27, while letters, digits, "-" and "." stay as they are.
        assertEquals("San%20Don%C3%A0%20d%27Arno-1.5", AppContext.encodeUrl("San Donà d'Arno-1.5"));
        RecordStore.openRecordStore("rulesx", true).closeRecordStore();
        assertTrue(AppContext.storeExists("rulesx"));
        // Store names match whole: "rules" is not found although "rulesx" exists.
        assertFalse(AppContext.storeExists("rules"));
        AppContext.deleteStore("rulesx");
        assertFalse(AppContext.storeExists("rulesx"));
        // Deleting a store that is already gone must not throw.
        AppContext.deleteStore("rulesx");
    }

    @Test
    public void resourceFileThemeAndFreshStyles() throws Exception {
        // The theme lines are key=value, an image line gives a name, width, height and colour, and
        // the lines after "bundle b it" are its "k = v" entries.
        String res = "# test\ntheme t\nBtn.fg=#102030\nBtn.padding=1,2,3,4\nBtn.font=big\nBtn.bgImage=pic\n"
                + "image pic 7 5 #ff00ff00\nfont big 0 1 16\nbundle b it\nk = v w\n";
        ResourceReader r = ResourceReader.load(new ByteArrayInputStream(res.getBytes("UTF-8")));
        // Spaces around "=" are dropped while the inner space of the value is kept.
        assertEquals("v w", r.getBundle("b", "it").get("k"));
        Hashtable theme = r.getTheme("t");
        // The theme value "pic" resolves to the image of that name, although the image is declared
        // after the theme.
        assertEquals(7, ((Image) theme.get("Btn.bgImage")).getWidth());
        assertEquals(5, r.getImage("pic").getHeight());
        AppResources ui = AppResources.getInstance();
        try {
            ui.setTheme(theme);
            Item s = ui.getStyle("Btn");
            assertEquals(0x102030, s.getColor());
            // Padding given as "1,2,3,4" reads back by index as 1, 3, 2, 4.
            assertEquals("1 3 2 4", s.getPadding(0) + " " + s.getPadding(1) + " " + s.getPadding(2) + " " + s.getPadding(3));
            assertEquals(Font.getFont(0, 1, 16).getHeight(), s.getFont().getHeight());
            assertNotNull(s.getBackgroundImage());
            // Each getStyle call returns a new style, so these changes do not reach the next
            // getStyle("Btn").
            s.setColor(0xabcdef);
            s.setPadding(9, 9, 9, 9);
            assertEquals(0x102030, ui.getStyle("Btn").getColor());
            assertEquals(1, ui.getStyle("Btn").getPadding(0));
            // An unknown key still yields a style, here with zero padding.
            assertEquals(0, ui.getStyle("NoSuchKey").getPadding(0));
        } finally {
            // The empty theme is put back so later tests see the default styles.
            ui.setTheme(new Hashtable()); // the theme before ACCETTA
        }
    }

    static ComponentBounds box(final int w, final int h) {
        ComponentBounds c = new ComponentBounds() {
            protected Size measure() {
                return new Size(w, h);
            }
        };
        c.setStyle(new Item());
        return c;
    }

    static String at(ComponentBounds c) {
        return c.getX() + "," + c.getY() + "," + c.getWidth() + "," + c.getHeight();
    }

    /**
     * The panel's padding gives insets of top 1, bottom 2, left 3 and right 4, as the positions
     * below show.
     */
    static PanelContainer panel(Layout l, int w, int h) {
        PanelContainer p = new PanelContainer(l);
        p.setStyle(new Item());
        p.getStyle().setPadding(1, 2, 3, 4);
        p.setWidth(w);
        p.setHeight(h);
        return p;
    }

    @Test
    public void borderAndBoxLayoutsPlaceChildren() throws Exception {
        PanelContainer p = panel(new BorderLayout(), 200, 100);
        ComponentBounds n = box(50, 10), s = box(60, 12), w = box(20, 30), e = box(25, 30), c = box(40, 40);
        c.getStyle().setMargin(0, 0, 0, 4);
        p.addWithConstraint("North", n);
        p.addWithConstraint("South", s);
        p.addWithConstraint("West", w);
        p.addWithConstraint("East", e);
        p.addWithConstraint("Center", c);
        p.validate();
        // North and South span the inner width, 200-3-4=193; South sits at 100-2-12=86. West, East
        // and Center fill rows 11..85 (75 high), and East sits at 200-4-25=171. Center starts at
        // 3+20=23 and is 171-23-4=144 wide, where 4 is its right margin.
        assertEquals("3,1,193,10 3,86,193,12 3,11,20,75 171,11,25,75 23,11,144,75",
                at(n) + " " + at(s) + " " + at(w) + " " + at(e) + " " + at(c));
        // Width is 3+(20+40+4+25)+4=96, and height is 1+10+40+12+2=65.
        assertEquals("96x65", p.getPreferredSize().getWidth() + "x" + p.getPreferredSize().getHeight());

        // Axis 1 lines children up across and axis 2 stacks them down. Across, b starts at
        // 3+30+2=35 and is 197-5-6=186 high. Down, b sits at 1+10+5=16 and is 93-2-1=90 wide.
        for (int axis = 1; axis <= 2; axis++) {
            p = panel(new BoxLayout(axis), 100, 200);
            ComponentBounds a = box(30, 10), b = box(50, 20);
            b.getStyle().setMargin(5, 6, 2, 1);
            p.add(a);
            p.add(b);
            p.validate();
            Size z = p.getPreferredSize();
            assertEquals(axis == 1 ? "3,1,30,197 35,6,50,186 90x34" : "3,1,93,10 5,16,90,20 60x44",
                    at(a) + " " + at(b) + " " + z.getWidth() + "x" + z.getHeight());
        }

        // a scale layout passed over while its container has no size yet keeps its base size
        ScaleLayout scale = new ScaleLayout(100, 50);
        p = panel(scale, 0, 0);
        ComponentBounds moved = box(10, 10);
        moved.setX(50);
        p.add(moved);
        // Rescaling a container that has no size yet changes nothing. At 200x100, twice the base
        // size, x 50 becomes 100 while the box keeps its 10x10.
        scale.rescale(p);
        p.setWidth(200);
        p.setHeight(100);
        scale.rescale(p);
        assertEquals("100,0,10,10", at(moved));
    }

    /** A TextBlock of the text in a panel w wide, zero padding, default font. */
    static TextBlock block(Hashtable res, String text, int w) {
        // The panel's width is the width the block wraps in.
        PanelContainer p = new PanelContainer(new BoxLayout(2));
        p.setStyle(new Item());
        p.setWidth(w);
        TextBlock t = new TextBlock(res, text);
        t.setStyle(new Item());
        p.add(t);
        return t;
    }

    @Test
    public void textBlockWrapsLinesImagesAndMarkup() throws Exception {
        Font f = new Item().getFont();
        // The scroll bar's width is taken off the space for text, so each test width adds bar.
        int fh = f.getHeight(), bar = ScrollBarPainter.getBarWidth(), two = f.stringWidth("aaa bbb ");
        // The text fits on one row at exactly its width; one pixel less wraps it onto a second
        // row.
        assertEquals(fh, block(null, "aaa bbb ", two + bar).getPreferredHeight());
        assertEquals(2 * fh, block(null, "aaa bbb ", two - 1 + bar).getPreferredHeight());
        // The empty line between the two words is a row of its own, so there are three rows.
        assertEquals(3 * fh, block(null, "aaa\n\nbbb", 200).getPreferredHeight());
        Hashtable res = new Hashtable();
        res.put("pic", Image.create(10, 2 * fh + 1, 0xff000000));
        // An image 2*fh+1 high takes three rows: its height is rounded up to whole rows.
        assertEquals(3 * fh, block(res, "<img:pic,0>x", 200).getPreferredHeight());
        // a tag right after a word is a tag, not text
        assertEquals(fh, block(null, "aaa<s:#ff0000>bbb</s>", f.stringWidth("aaabbbaa") + bar).getPreferredHeight());
        // substringWidth takes an offset and a length, so (3, 3) measures "MMM".
        assertEquals(f.stringWidth("MMM"), f.substringWidth("iiiMMM", 3, 3));

        // "<p:c>" centres the row, "<s:#rrggbb>" colours it, neither is drawn
        int w = 200 + bar, tw = f.stringWidth("MMMM");
        TextBlock t = block(null, "<p:c><s:#ff0000>MMMM</s></p>", w);
        t.setWidth(w);
        t.setHeight(t.getPreferredHeight());
        Image img = Image.create(w, fh, 0xffffffff);
        // The text is painted on a white image; the outermost non-white columns must fall within
        // tw centred in 200, and some pixels must be red.
        t.paint(img.getGraphics());
        int[] px = img.getPixels();
        int left = w, right = -1, red = 0;
        for (int i = 0; i < px.length; i++) {
            if ((px[i] & 0xffffff) != 0xffffff) {
                left = Math.min(left, i % w);
                right = Math.max(right, i % w);
                red += (px[i] & 0xffffff) == 0xff0000 ? 1 : 0;
            }
        }
        assertTrue(left + ".." + right, left >= (200 - tw) / 2 && right < (200 + tw) / 2 + 1);
        assertTrue(red > 0);
    }

    @Test
    public void actionEventReachesEachListenerOnceOnTheDisplayThread() throws Exception {
        final Vector got = new Vector();
        ActionListener a = new ActionListener() {
            public void onSelect(ActionEvent e) {
                got.addElement("a" + Display.getInstance().isEdt() + (e.getSource() == got));
            }
        };
        ActionListener b = new ActionListener() {
            public void onSelect(ActionEvent e) {
                got.addElement("b" + Display.getInstance().isEdt());
            }
        };
        // a is added twice but is called once; b is removed right after fire and is still called,
        // and both calls run on the display thread.
        ListenerList l = new ListenerList();
        l.add(a);
        l.add(b);
        l.add(a);
        l.fire(new ActionEvent(got));
        l.remove(b);
        Thread.sleep(500);
        assertEquals("[atruetrue, btrue]", got.toString());
        // A Command2 equals neither null nor a string holding its own label.
        assertFalse(new Command2("OK").equals(null));
        assertFalse(new Command2("OK").equals("OK"));
    }

    @Test
    public void flatTriangleIsFilled() throws Exception {
        javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage(30, 10);
        // All three points lie on row 5, so the triangle has no height; the pixel at (15, 5) must
        // still be drawn black.
        Display.getInstance().getFontProvider().fillLinesRange(img.getGraphics(), 0, 5, 10, 5, 20, 5);
        int[] px = new int[1];
        img.getRGB(px, 0, 1, 15, 5, 1, 1);
        assertEquals(0, px[0] & 0xffffff);
    }
}
