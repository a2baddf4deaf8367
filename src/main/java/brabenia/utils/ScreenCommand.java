package brabenia.utils;

import unnamed.ActionEvent;
import unnamed.BaseScreen;
import unnamed.Command2;

public final class ScreenCommand extends Command2
{
   private BaseScreen listener;

   public ScreenCommand(BaseScreen listener, String status, int commandType)
   {
      super(status, commandType);
      this.listener = listener;
   }

   public final void onSelect(ActionEvent e)
   {
      this.listener.handleAction(e);
   }

}
