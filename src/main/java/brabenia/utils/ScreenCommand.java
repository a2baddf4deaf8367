/*
 * A command that passes each selection event to the MainForm given at construction, through that
 * form's onSelect method.
 */
package brabenia.utils;

import unnamed.ActionEvent;
import unnamed.MainForm;
import unnamed.Command2;

public final class ScreenCommand extends Command2
{
   private MainForm listener;

   public ScreenCommand(MainForm listener, String label, int commandType)
   {
      super(label, commandType);
      this.listener = listener;
   }

   public final void onSelect(ActionEvent e)
   {
      this.listener.onSelect(e);
   }

}
