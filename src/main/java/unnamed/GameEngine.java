package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.midlet.MIDlet;

/**
 * The MIDP implementation of BaseCanvas: draws on a full-screen GameCanvas (CanvasView) through
 * lcdui Graphics, Image and Font, passes the canvas events on to the Display, and edits text in
 * a native TextBox. lcdui Display, Image and Font are written fully qualified, because the
 * toolkit has classes of the same names.
 */
final class GameEngine extends BaseCanvas {

    /**
     * The OK command of every native text editor.
     */
    private static final Command okCommand = new Command("OK", Command.OK, 1);
    private static final Command cancelCommand = new Command("Annulla", Command.CANCEL, 2);

    private CanvasView canvas;
    private javax.microedition.lcdui.Display display;

    /**
     * The open native editor and the component it edits.
     */
    private TextBox textBox;
    private ComponentBounds textTarget;

    GameEngine() {
    }

    // Hooks called by CanvasView.

    static void onKeyPressed(GameEngine e, int keyCode) {
        Display.getInstance().addEvent(Display.KEY_PRESSED, keyCode, 0);
    }

    static void onKeyReleased(GameEngine e, int keyCode) {
        Display.getInstance().addEvent(Display.KEY_RELEASED, keyCode, 0);
    }

    static void onKeyRepeated(GameEngine e, int keyCode) {
        Display.getInstance().addEvent(Display.KEY_REPEATED, keyCode, 0);
    }

    static void onPointerDragged(GameEngine e, int x, int y) {
        e.pointerDragged(x, y);
    }

    static void onPointerPressed(GameEngine e, int x, int y) {
        e.pointerPressed(x, y);
    }

    static void onPointerReleased(GameEngine e, int x, int y) {
        e.pointerReleased(x, y);
    }

    /**
     * Lays the current form out again at the new size and repaints it.
     */
    static void onSizeChanged(GameEngine e, int w, int h) {
        Display.getInstance().addEvent(Display.SIZE_CHANGED, w, h);
    }

    static void onHide(GameEngine e) {
        e.onPause();
    }

    /**
     * Repaints the current form fully when the canvas comes back on screen.
     */
    static void onShow(GameEngine e) {
        Task current = e.getHost();
        if (current != null) {
            e.enqueue(current);
        }
    }

    // Native text editor, used by TextBoxListener.

    static TextBox getTextBox(GameEngine e) {
        return e.textBox;
    }

    static void setTextBox(GameEngine e, TextBox box) {
        e.textBox = box;
    }

    static Command getOkCommand() {
        return okCommand;
    }

    static ComponentBounds getTextTarget(GameEngine e) {
        return e.textTarget;
    }

    static CanvasView getActiveScreen(GameEngine e) {
        return e.canvas;
    }

    /**
     * The MIDlet's lcdui display, for CanvasView.setActive.
     */
    static javax.microedition.lcdui.Display getNativeDisplay(GameEngine e) {
        return e.display;
    }

    // BaseCanvas.

    public void attach(Object midlet) {
        canvas = new CanvasView(this);
        canvas.setFullScreenMode(true);
        display = javax.microedition.lcdui.Display.getDisplay((MIDlet) midlet);
        display.setCurrent(canvas);
    }

    public int getWidth() {
        return canvas.getWidth();
    }

    public int getHeight() {
        return canvas.getHeight();
    }

    public int getClipHeight() {
        return canvas.getHeight();
    }

    public int getViewHeight() {
        return canvas.getHeight();
    }

    public int getViewWidth() {
        return canvas.getWidth();
    }

    public boolean supportsAlpha() {
        return display.numAlphaLevels() > 2;
    }

    /**
     * Opens the native editor on target's text; TextBoxListener hands the result back.
     */
    public void drawItem(ComponentBounds target, int maxSize, int constraint, String text) {
        TextBox box = new TextBox("", text, maxSize, constraint);
        box.addCommand(okCommand);
        box.addCommand(cancelCommand);
        box.setCommandListener(new TextBoxListener(this));
        textTarget = target;
        textBox = box;
        display.setCurrent(box);
    }

    public int[] getPixelBuffer(int size) {
        return new int[size];
    }

    public int getColorAt(int index) {
        return display.getColor(index);
    }

    public int getBackgroundColor() {
        return display.getColor(javax.microedition.lcdui.Display.COLOR_BACKGROUND);
    }

    public void beginFrame() {
        canvas.flushGraphics();
    }

    /**
     * Puts the painted area on screen.
     */
    public void fillRect(int x, int y, int width, int height) {
        canvas.flushGraphics(x, y, width, height);
    }

    public void drawPixels(Object img, int[] pixels, int offset, int x, int y, int w, int h) {
        ((javax.microedition.lcdui.Image) img).getRGB(pixels, offset, w, x, y, w, h);
    }

    public void drawPixelsAlpha(Object g, int[] pixels, int offset, int x, int y, int w, int h, boolean alpha) {
        ((Graphics) g).drawRGB(pixels, offset, w, x, y, w, h, alpha);
    }

    public Object createImage(int[] pixels, int width, int height) {
        return javax.microedition.lcdui.Image.createRGBImage(pixels, width, height, true);
    }

    public Object createSurface() {
        return canvas.getGraphics();
    }

    public Object getGraphicsContext(Object img) {
        return ((javax.microedition.lcdui.Image) img).getGraphics();
    }

    public int drawChars(Object font, char[] chars, int ofs, int len) {
        return ((javax.microedition.lcdui.Font) font).charsWidth(chars, ofs, len);
    }

    public int measureString(Object font, String s) {
        return ((javax.microedition.lcdui.Font) font).stringWidth(s);
    }

    public int measureChar(Object font, char c) {
        return ((javax.microedition.lcdui.Font) font).charWidth(c);
    }

    public int getStringHeight(Object font) {
        return ((javax.microedition.lcdui.Font) font).getHeight();
    }

    /**
     * The image at the resource path, or null if it cannot be read.
     */
    public Object loadImage(String path) {
        try {
            return javax.microedition.lcdui.Image.createImage(path);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The image decoded from the stream, or null if it cannot be read.
     */
    public Object loadImageStream(InputStream stream) {
        try {
            return javax.microedition.lcdui.Image.createImage(stream);
        } catch (IOException e) {
            return null;
        }
    }

    public Object createBlankImage(int width, int height, int argb) {
        javax.microedition.lcdui.Image img = javax.microedition.lcdui.Image.createImage(width, height);
        Graphics g = img.getGraphics();
        g.setColor(argb);
        g.fillRect(0, 0, width, height);
        return img;
    }

    public Object decodeImage(byte[] pngData, int offset, int length) {
        return javax.microedition.lcdui.Image.createImage(pngData, offset, length);
    }

    public int getFontHeight(Object font) {
        return ((javax.microedition.lcdui.Font) font).getHeight();
    }

    public int getTextHeight(Object font) {
        return ((javax.microedition.lcdui.Font) font).getBaselinePosition();
    }

    /**
     * The number of characters of the text.
     */
    public int getCharCount(Object text) {
        return text.toString().length();
    }

    /**
     * The number of lines of the text.
     */
    public int getLineCount(Object text) {
        String s = text.toString();
        int lines = 1;
        for (int i = s.indexOf('\n'); i >= 0; i = s.indexOf('\n', i + 1)) {
            lines++;
        }
        return lines;
    }

    public int getImageWidth(Object img) {
        return ((javax.microedition.lcdui.Image) img).getWidth();
    }

    public int getImageHeight(Object img) {
        return ((javax.microedition.lcdui.Image) img).getHeight();
    }

    /**
     * The part of the image right of x and below y.
     */
    public Object cropImage(Object srcImg, int x, int y) {
        javax.microedition.lcdui.Image img = (javax.microedition.lcdui.Image) srcImg;
        return javax.microedition.lcdui.Image.createImage(img, x, y, img.getWidth() - x, img.getHeight() - y, Sprite.TRANS_NONE);
    }

    /**
     * The native font of the MIDP face, style and size.
     */
    public Object createSubImage(int face, int style, int size) {
        return javax.microedition.lcdui.Font.getFont(face, style, size);
    }

    public int getTextColor(Object g) {
        return ((Graphics) g).getColor();
    }

    public void setTextColor(Object g, int textColor) {
        ((Graphics) g).setColor(textColor);
    }

    /**
     * MIDP draws one-pixel lines only.
     */
    public void setStrokeWidth(int width) {
    }

    public void setFont(Object g, Object font) {
        ((Graphics) g).setFont((javax.microedition.lcdui.Font) font);
    }

    public void drawText(Object g, String text, int x, int y) {
        ((Graphics) g).drawString(text, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void drawImage(Object g, Object image, int x, int y) {
        ((Graphics) g).drawImage((javax.microedition.lcdui.Image) image, x, y, Graphics.TOP | Graphics.LEFT);
    }

    public void drawLine(Object g, int x1, int y1, int x2, int y2) {
        ((Graphics) g).drawLine(x1, y1, x2, y2);
    }

    public void drawRect(Object g, int x, int y, int w, int h) {
        ((Graphics) g).drawRect(x, y, w, h);
    }

    /**
     * A line from x1, y1 to x2, y2 (the scanline fills draw with it).
     */
    public void drawArc(Object g, int x1, int y1, int x2, int y2) {
        ((Graphics) g).drawLine(x1, y1, x2, y2);
    }

    public void drawCircle(Object g, int x, int y, int w, int h) {
        ((Graphics) g).drawArc(x, y, w, h, 0, 360);
    }

    public void drawOval(Object g, int x, int y, int w, int h) {
        ((Graphics) g).drawArc(x, y, w, h, 0, 360);
    }

    /**
     * A filled triangle.
     */
    public void fillPolygon(Object g, int x1, int y1, int x2, int y2, int x3, int y3) {
        ((Graphics) g).fillTriangle(x1, y1, x2, y2, x3, y3);
    }

    public void fillRoundRect(Object g, int x, int y, int w, int h, int arcW, int arcH) {
        ((Graphics) g).fillRoundRect(x, y, w, h, arcW, arcH);
    }

    public void fillArc(Object g, int x, int y, int w, int h, int start, int angle) {
        ((Graphics) g).fillArc(x, y, w, h, start, angle);
    }

    public void fillEllipse(Object g, int x, int y, int w, int h, int start, int angle) {
        ((Graphics) g).fillArc(x, y, w, h, start, angle);
    }

    /**
     * The MIDP game action of the key, 0 for a key that has none (e.g. a soft key).
     */
    public int getGameAction(int keyCode) {
        try {
            return canvas.getGameAction(keyCode);
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public int getKeyCode(int gameAction) {
        return canvas.getKeyCode(gameAction);
    }

    public void setClip(Object g, int x, int y, int w, int h) {
        ((Graphics) g).setClip(x, y, w, h);
    }

    public void clipRect(Object g, int x, int y, int w, int h) {
        ((Graphics) g).clipRect(x, y, w, h);
    }

    public int getClipX(Object g) {
        return ((Graphics) g).getClipX();
    }

    public int getClipY(Object g) {
        return ((Graphics) g).getClipY();
    }

    public int getClipWidth(Object g) {
        return ((Graphics) g).getClipWidth();
    }

    public int getClipHeight(Object g) {
        return ((Graphics) g).getClipHeight();
    }

    public void fillRect(Object g, int x, int y, int w, int h) {
        ((Graphics) g).fillRect(x, y, w, h);
    }

    public void drawRoundRect(Object g, int x, int y, int w, int h, int arcW, int arcH) {
        ((Graphics) g).drawRoundRect(x, y, w, h, arcW, arcH);
    }
}
