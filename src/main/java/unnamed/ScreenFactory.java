/*
 * Factory whose createScreen returns a new GameEngine on each call.
 */
package unnamed;

public final class ScreenFactory {

    private static ScreenFactory instance = new ScreenFactory();

    protected ScreenFactory() {
    }

    public static BaseCanvas createScreen() {

        return new GameEngine();
    }
}
