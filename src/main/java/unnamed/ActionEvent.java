package unnamed;

/**
 * Event handed to an ActionListener: the source is the chosen Command2, or the widget that fired.
 */
public class ActionEvent {

    private Object source;

    public ActionEvent(Object source) {
        this.source = source;
    }

    public Object getSource() {
        return source;
    }

    /**
     * The source when it is a command, otherwise null (a list or button fired on its own).
     */
    public Command2 getCommand() {
        if (source instanceof Command2) {
            return (Command2) source;
        }
        return null;
    }
}
