/*
 * Relabels the owner screen's first soft button whenever focus moves: blank while the schedule box
 * holds focus, "SELEZIONA" for any other component.
 */
package unnamed;

final class FilmDetailSelectionListener implements Focusable {
   private final FilmDetailScreen owner;

   FilmDetailSelectionListener(FilmDetailScreen owner) {
      this.owner = owner;
   }

   public final void onSelected(ComponentBounds component) {
      if (component.equals(FilmDetailScreen.getScheduleBox(this.owner)))
         this.owner.getSoftButton(0).setText(" ");
      else {
         this.owner.getSoftButton(0).setText("SELEZIONA");
      }
   }

   /**
    * Losing focus leaves the label unchanged; only onSelected changes it.
    */
   public final void onDeselected(ComponentBounds component) {
   }
}
