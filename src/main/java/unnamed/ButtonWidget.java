/*
 * A focusable label that acts as a button. A FIRE key press or a pointer press puts it in state 1
 * and repaints; release sets state 0, repaints and fires an ActionEvent to every registered
 * listener. Painting and sizing go to the shared renderer, and while pressed the border becomes
 * the style border's derived next style.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;

public class ButtonWidget extends Label
{
    private static String defaultType = "Button";
    private ListenerList listeners = new ListenerList();
    /**
     * 2 at creation and after markActive, 1 while pressed, 0 after release or markInactive.
     */
    private int state = 2;
    private Image normalImage;
    private Image selectedImage;
    private Command2 source;

    public ButtonWidget()
    {
        this("");
    }

    public ButtonWidget(String text)
    {
        this(text, null);
    }

    /**
     * The command both supplies label and image and is registered as a listener; notifyListeners
     * then names the command, not this button, as the event source.
     */
    public ButtonWidget(Command2 command)
    {
        this(command.getLabel(), command.getImage());
        addListener(command);
        this.source = command;
    }

    public ButtonWidget(Image image)
    {
        this("", image);
    }

    public ButtonWidget(String text, Image image)
    {
        super(text);
        setFocusable(true);
        setIcon(image);
        this.normalImage = image;
        this.selectedImage = image;
    }

    final void markInactive()
    {
        this.state = 0;
    }

    final void markActive()
    {
        this.state = 2;
    }

    protected String getTypeName()
    {
        return defaultType;
    }

    public final int getState()
    {
        return this.state;
    }

    public final Image getNormalImage()
    {
        return this.normalImage;
    }

    public final Image getSelectedImage()
    {
        return this.selectedImage;
    }

    public final void addListener(ActionListener listener)
    {
        this.listeners.add(listener);
    }

    /**
     * Runs the inherited notification first, then the button's own listeners.
     */
    void notifyListeners()
    {
        super.notifyListeners();
        if (this.source != null)
            this.listeners.fire(new ActionEvent(this.source));
        else
            this.listeners.fire(new ActionEvent(this));
    }

    /**
     * Ignored while the button is hidden; release follows the same rule, so an invisible button
     * fires nothing.
     */
    final void press()
    {
        if (isVisible())
        {
            this.state = 1;
            repaint();
        }
    }

    void release()
    {
        if (isVisible())
        {
            this.state = 0;
            repaint();
            notifyListeners();
        }
    }

    public final void onKeyDown(int keyCode)
    {
        if (Display.getInstance().getGameAction(keyCode) == Canvas.FIRE)
            press();
    }

    public final void onKeyUp(int keyCode)
    {
        if (Display.getInstance().getGameAction(keyCode) == Canvas.FIRE)
            release();
    }

    /**
     * Empty, so holding FIRE produces one press and one release rather than repeated actions.
     */
    public final void onKeyRepeat(int keyCode)
    {
    }

    /**
     * Fires the action synchronously, as a press immediately followed by a release.
     */
    protected final void clickOnce()
    {
        press();
        release();
    }

    protected final boolean isInteractive()
    {
        return true;
    }

    public final void handlePointerDown(int x, int y)
    {
        press();
    }

    public final void onPointerReleased(int x, int y)
    {
        release();
    }

    public void paint(Graphics2 graphics)
    {
        AppResources.getInstance().getRenderer().paintButton(graphics, this);
    }

    protected Size measure()
    {
        return AppResources.getInstance().getRenderer().measure(this);
    }

    /**
     * Only the pressed state swaps the border; states 0 and 2 keep the inherited one.
     */
    protected final BorderPainter getBorderPainter()
    {
        if (this.state != 1)
            return super.getBorderPainter();
        return getStyle().getBorder().deriveNextStyle();
    }
}
