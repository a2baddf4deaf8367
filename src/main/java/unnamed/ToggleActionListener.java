/*
 * Flips the choice list's checked state on every action, then notifies its listeners so they see
 * the new state.
 */
package unnamed;

final class ToggleActionListener
  implements ActionListener
{
  private final ChoiceList screen;

  ToggleActionListener(ChoiceList screen)
  {
    this.screen = screen;
  }

  public final void onSelect(ActionEvent event)
  {
    this.screen.setChecked(!this.screen.isChecked());
    this.screen.notifyListeners();
  }
}
