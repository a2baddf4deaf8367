package unnamed;

/**
 * Receives the action of a command, button or list.
 */
public interface ActionListener {
    void onSelect(ActionEvent event);
}
