/*
 * Each time the watched component loses selection, appends a null entry to the screen's film list
 * and repaints it; gaining selection does nothing.
 */
package unnamed;

final class ScreenSelectionListener
  implements Focusable
{
  private final FilmListScreen screen;

  ScreenSelectionListener(FilmListScreen screen)
  {
    this.screen = screen;
  }

  public final void onSelected(ComponentBounds component)
  {
  }

  public final void onDeselected(ComponentBounds component)
  {
    this.screen.filmList.append((Object) null);

    this.screen.filmList.repaint();
  }
}
