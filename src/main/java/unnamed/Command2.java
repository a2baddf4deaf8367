package unnamed;

public class Command2 implements ActionListener {

    private boolean enabled = true;
    private Image image;
    private String label;
    private int priority;

    public Command2(String title) {
        this.label = title;
    }

    public Command2(String title, Image image) {
        this.label = title;
        this.image = image;
    }

    public Command2(String text, int priority) {
        this.label = text;
        this.priority = priority;
    }

    public final int getPriority() {
        return this.priority;
    }

    public final String getLabel() {
        return this.label;
    }

    public final Image getImage() {
        return this.image;
    }

    public String toString() {
        return this.label;
    }

    /**
     * Matching needs the same class, an equal label (or both null), the same image instance and
     * the same priority; null or another type is never equal.
     */
    public boolean equals(Object other) {
        if (other == null || other.getClass() != this.getClass()) {
            return false;
        }
        // Se è di tipo Command confronta la parte di testo del comando.
        if (((Command2)other).label == null) {
            if (other == null || other.getClass() != this.getClass() || this.label != null || ((Command2)other).image != this.image || ((Command2)other).priority != this.priority) {
                return false;
            }
            return true;
        } 
        if (other == null || other.getClass() != this.getClass() || !((Command2)other).label.equals( this.label ) || ((Command2)other).image != this.image || ((Command2)other).priority != this.priority) {
            return false;
        }
        return true;
    }

    /**
     * Equal commands share class and priority, so this stays consistent with equals().
     */
    public int hashCode() {
        return this.getClass().hashCode() + this.priority;
    }

    /**
     * Does nothing; subclasses override it to react to selection.
     */
    public void onSelect(ActionEvent ae) {        
    }

    final boolean isEnabled() {
        return enabled;
    }
    
}
