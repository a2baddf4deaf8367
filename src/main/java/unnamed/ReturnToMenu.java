package unnamed;

/**
 * Queued on the EDT when the native text editor closes: repaints the current form, so the
 * edited text shows once the canvas is back.
 */
final class ReturnToMenu implements Runnable {

    private final TextBoxListener listener;

    ReturnToMenu(TextBoxListener listener) {
        this.listener = listener;
    }

    public void run() {
        GameEngine engine = TextBoxListener.getEngine(listener);
        Task current = engine.getHost();
        if (current != null) {
            current.repaint();
        }
    }
}
