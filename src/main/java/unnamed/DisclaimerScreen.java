/*
 * Builds a fixed disclaimer form: a styled title bar in the North slot, a read-only multi-line
 * text field with the notice in the Center slot, and the commands ACCETTA (id 1) and RIFIUTA (id
 * 2). All of the work happens in the constructor. The class defines no handler for the two
 * commands, so whatever reacts to them sits outside it. The root style set at the end removes all
 * padding and margins around the form content.
 */
package unnamed;

public final class DisclaimerScreen extends Form {
    public DisclaimerScreen() {
        getRootItem().setSelectedColor(18841);
        setScrollable(false);
        setLayout(new BorderLayout());
        Label titleLabel = new Label("Avvertenze");
        titleLabel.setAlignment(4);
        Item titleStyle = titleLabel.getStyle();
        titleStyle.setFont(Font.getFont(0, 1, 0));
        titleStyle.setBackground(16750848);
        titleStyle.setColor(0);
        addWithConstraint("North", titleLabel);
        // A new Item is created here, so the text field does not share the title label's style
        // object.
        Item textStyle = new Item();
        textStyle.setUpdatable(null);
        textStyle.setColor(0);
        textStyle.setFont(Font.getFont(0, 0, 8));
        textStyle.setBackground(16777215);
        // The four paragraphs are joined with newline characters, so the multi-line field shows
        // each one starting on its own line.
        String disclaimerText = new StringBuffer()
                .append("Il servizio offerto \u00e8 gratuito. Gli unici costi da sostenere da parte dell'utente sono quelli relativi alla connesione internet secondo i piani tariffari del proprio gestore di telefonia mobile.")
                .append("\nQuesto software \u00e8 fornito a titolo gratuito. CineGuida non \u00e8 responsabile di eventuali danni provocati al cellulare a causa dell'ultilizzo del software stesso.")
                .append("\nCineGuida declina ogni responsabilit\u00e0 per variazioni di programmazione, orari, indirizzi e altre informazioni riguardanti le sale cinematografiche e la loro programmazione non comunicati.")
                .append("\nCineGuida non raccoglie nessun dato personale relativo all'utente o alla sua ubicazione.")
                .toString();
        TextField disclaimerText2 = new TextField(2, 20);
        disclaimerText2.setStyle(textStyle);
        disclaimerText2.setEditable(false);
        disclaimerText2.setFocusable(true);
        disclaimerText2.setMaxLength(30);
        disclaimerText2.setMultiline(true);
        disclaimerText2.setUnderline(false);
        disclaimerText2.setEditable(false);
        // The text is set only after all the field flags have been configured.
        disclaimerText2.setText(disclaimerText);
        addWithConstraint("Center", disclaimerText2);
        // The second argument is the command id that the form's command handling receives, 1 for
        // accept and 2 for refuse.
        addCommand(new Command2("ACCETTA", 1));
        addCommand(new Command2("RIFIUTA", 2));
        // A new style with zero padding and margins is applied to the form root, so the title and
        // text fill the screen edge to edge.
        Item rootStyle = new Item();
        rootStyle.setSelectedColor(0);
        rootStyle.setPadding(0, 0, 0, 0);
        rootStyle.setMargin(0, 0, 0, 0);
        rootStyle.setFont(Font.getFont(0, 0, 8));
        rootStyle.setBackground(16750848);
        setRootStyle(rootStyle);
    }

}
