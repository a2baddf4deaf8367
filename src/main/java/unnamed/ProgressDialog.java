package unnamed;

/**
 * Modeless "please wait" dialog shown while a worker thread builds the next screen. show() returns
 * at once and hide() goes back to the previous form.
 */
public final class ProgressDialog extends Form {

    public ProgressDialog() {
        super();
        PanelContainer body = getContentPane();
        body.setLayout(new BorderLayout());
        // The label cycles the three animation frames next to its text.
        AnimatedImageItem waitLabel = new AnimatedImageItem("Attendere...");
        waitLabel.setAlignment(4);
        body.addWithConstraint("Center", waitLabel);
    }
}
