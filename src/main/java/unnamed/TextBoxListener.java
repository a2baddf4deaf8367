/*
 * Handles commands from the engine's native TextBox and ignores events from any other displayable.
 * When the OK command arrives, the box's string is copied into the engine's text target through
 * Display.setText. After any command from the box, the engine drops the box, reactivates its
 * active screen and queues a ReturnToMenu with callSerially.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;

/* Invocato quando l'utente ha completato l'inserimento nella TextBox. */
final class TextBoxListener implements CommandListener {

    private final GameEngine engine;

    TextBoxListener(GameEngine engine) {
        super();
        this.engine = engine;
    }

    public final void commandAction(Command c, Displayable d) {
        if (d == GameEngine.getTextBox(this.engine)) {
            if (c == GameEngine.getOkCommand()) {
                String input = GameEngine.getTextBox( this.engine ).getString();
                // Only OK copies the input; any other command from the box drops the text and
                // still returns to the screen.
                Display.setText( GameEngine.getTextTarget( this.engine ), input );
            }
            GameEngine.setTextBox( engine, (TextBox)null );
            GameEngine.getActiveScreen( this.engine ).setActive( true );
            Display.getInstance().callSerially( new ReturnToMenu( this ) );
        }
    }

    static GameEngine getEngine(TextBoxListener listener) {
        return listener.engine;
    }

}
