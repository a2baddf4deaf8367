package unnamed;

final class FilteredKeyHandler extends Input
{
    FilteredKeyHandler(ChoiceList choiceList, ItemList items)
    {
        super(items);
    }

    /**
     * Game actions 2 and 5 are swallowed on both key down and key up; other keys reach Input.
     */
    public final void onKeyDown(int keyCode)
    {
        if ((Display.getInstance().getGameAction(keyCode) == 2) || (Display.getInstance().getGameAction(keyCode) == 5));
        else super.onKeyDown(keyCode);
    }

    public final void onKeyUp(int keyCode)
    {
        if ((Display.getInstance().getGameAction(keyCode) == 2) || (Display.getInstance().getGameAction(keyCode) == 5));
        else super.onKeyUp(keyCode);
    }
}
