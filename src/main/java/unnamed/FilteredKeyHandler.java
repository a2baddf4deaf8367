package unnamed;

import javax.microedition.lcdui.Canvas;

final class FilteredKeyHandler extends Input
{
    FilteredKeyHandler(ChoiceList choiceList, ItemList items)
    {
        super(items);
    }

    /**
     * Game actions LEFT and RIGHT are swallowed on both key down and key up; other keys reach Input.
     */
    public final void onKeyDown(int keyCode)
    {
        if ((Display.getInstance().getGameAction(keyCode) == Canvas.LEFT) || (Display.getInstance().getGameAction(keyCode) == Canvas.RIGHT));
        else super.onKeyDown(keyCode);
    }

    public final void onKeyUp(int keyCode)
    {
        if ((Display.getInstance().getGameAction(keyCode) == Canvas.LEFT) || (Display.getInstance().getGameAction(keyCode) == Canvas.RIGHT));
        else super.onKeyUp(keyCode);
    }
}
