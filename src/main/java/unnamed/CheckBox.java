/*
 * Button-style widget with a checked flag that flips on release while the widget is enabled; the
 * shared renderer from AppResources does its painting and sizing.
 */
package unnamed;

public final class CheckBox extends ButtonWidget {

    private boolean checked = false;

    public CheckBox(String label) {
        this(label, null);
    }

    public CheckBox() {
        this("");
    }

    private CheckBox(String label, Image icon) {
        super( label, null );
    }

    protected final String getTypeName() {
        return "CheckBox";
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean checked) {
        // Repainting at once lets the renderer show the new state.
        this.checked = checked;
        repaint();
    }

    // Il controllo è stato rilasciato.
    final void release() {
        // A disabled box keeps its state, but super.release() runs in either case.
        if (isEnabled()) {
            checked = !checked;
        }
        super.release();
    }

    public final void paint(Graphics2 g) {
        AppResources.getInstance().getRenderer().paintCheckBox( g, this );
    }

    protected final Size measure() {
        return AppResources.getInstance().getRenderer().measure( this );
    }

    protected final String describe() {
        return super.describe() + ", selected = " + checked;
    }
    
}
