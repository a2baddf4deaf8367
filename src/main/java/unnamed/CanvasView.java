/*
 * Game canvas that passes every key, pointer, size and visibility event from the platform to a
 * static handler on GameEngine, along with the engine it was built with. getGraphics fetches the
 * canvas Graphics once and returns that same object on every later call. setActive(true) switches
 * to full-screen mode and makes this canvas the current displayable of the engine's native
 * display. setActive(false) does nothing.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

final class CanvasView extends GameCanvas {
    
    private Graphics graphics;
    private final GameEngine engine;
    
    CanvasView( GameEngine engine ) {
        // Passing false leaves key events unsuppressed, so keyPressed and the other key callbacks
        // keep receiving game-action keys.
        super( false );
        this.engine = engine;
    }
    
    public final Graphics getGraphics() {
        // Caching means every caller draws through one Graphics object, whereas GameCanvas returns
        // a new one on each call.
        if (graphics == null) {
            graphics = super.getGraphics();
        }
        return graphics;
    }

    protected final void keyPressed(int c) {
        GameEngine.onKeyPressed( engine, c );
    }

    protected final void keyReleased(int c) {
        GameEngine.onKeyReleased( engine, c );
    }

    protected final void keyRepeated(int c) {
        GameEngine.onKeyRepeated( engine, c );
    }

    protected final void pointerDragged(int x, int y) {
        GameEngine.onPointerDragged( engine, x, y );
    }

    protected final void pointerPressed(int x, int y) {
        GameEngine.onPointerPressed( engine, x, y );
    }

    protected final void pointerReleased(int x, int y) {
        GameEngine.onPointerReleased( engine, x, y );
    }

    protected final void sizeChanged(int w, int h) {
        GameEngine.onSizeChanged( engine, w, h );
    }

    protected final void hideNotify() {
        GameEngine.onHide( engine );
    }

    protected final void showNotify() {
        GameEngine.onShow( engine );
    }

    /**
     * Puts this canvas back on the display in full-screen mode, e.g. after the native editor.
     */
    final void setActive(boolean on) {
        if (on) {
            setFullScreenMode( true );
            GameEngine.getNativeDisplay( engine ).setCurrent( this );
        }
    }
    
}
