package unnamed;

import brabenia.CSMobile;
import brabenia.utils.AppData;
import brabenia.utils.CinemaInfo;
import brabenia.utils.Option;
import brabenia.utils.ScreenCommand;

import java.util.Vector;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Form that sends an SMS with a film, its showtimes and the cinema to a number typed or picked
 * from the contacts.
 */
public final class SmsInviteScreen extends MainForm {

    private CinemaInfo cinema;
    private String[] orari;
    private ChoiceList filmChoice;
    private TextField phoneField;
    private String phone;
    private ButtonWidget contactButton;

    /**
     * orari holds one "title: showtimes" entry per film. The film choice starts on the stored
     * "selFilmIndexInviaAmico" and the number on the stored "contatto" when they are set.
     */
    public SmsInviteScreen(CinemaInfo cinema, String[] orari) {
        this.cinema = cinema;
        this.orari = orari;

        ButtonWidget btn;
        Label lb;
        TextBlock description;
        PanelContainer panel;

        scrollPanel.setLayout(new BoxLayout(2));

        // Titolo del form.
        lb = new Label("Invia ad un amico");
        lb.setStyle(CSMobile.uiManager.getStyle("ImpTitle"));
        lb.setAlignment(4);
        lb.getStyle().setTransparency(0, false);
        scrollPanel.add(lb);

        // Descrizione.
        description = new TextBlock(AppContext.store,
                "Questa funzione permette di inviare un sms contenente il film, l'orario ed il cinema "
                + "ad un tuo amico.");
        description.setFocusable(false);
        description.getStyle().setTransparency(0, false);
        scrollPanel.add(description);

        // Cinema.
        panel = new PanelContainer(new BoxLayout(1));
        lb = new Label("Cinema:");
        lb.getStyle().setPadding(2, 2, 4, 4);
        panel.add(lb);
        lb = new Label(cinema.address);
        lb.getStyle().setFont(CSMobile.globalRes.getFont("defbold"));
        panel.add(lb);
        scrollPanel.add(panel);

        // Film e orario.
        lb = new Label("Film:");
        lb.getStyle().setPadding(2, 2, 4, 4);
        scrollPanel.add(lb);
        Vector items = new Vector(orari.length);
        for (int i = 0; i < orari.length; i++) {
            items.addElement(orari[i]);
        }
        filmChoice = new ChoiceList(items);
        // Restores the film chosen before the address book was opened.
        Integer index = (Integer) AppContext.store.get("selFilmIndexInviaAmico");
        if (index != null && index.intValue() >= 0 && index.intValue() < orari.length) {
            filmChoice.setSelectedIndex(index.intValue());
        }
        scrollPanel.add(filmChoice);

        panel = new PanelContainer(new BoxLayout(1));

        // Telefono destinatario.
        lb = new Label("Tel.:");
        lb.getStyle().setPadding(2, 4, 4, 4);
        panel.add(lb);

        phoneField = new TextField(1, 25);
        phoneField.setConstraints(3);
        // Acquisisce il numero del contatto scelto dall'utente.
        Option opt = (Option) AppContext.store.get("contatto");
        phone = null;
        if (opt != null) {
            phone = opt.value;
            // Removes "+39" because sending always prepends it again.
            if (phone.startsWith("+39")) {
                phone = phone.substring(3);
            }
            phoneField.setText(phone);
        }
        panel.add(phoneField);
        scrollPanel.add(panel);

        // Bottone per la selezione di un contatto.
        btn = new ButtonWidget(new ScreenCommand(this, "SEL. DA RUBRICA", 13));
        btn.setStyle(CSMobile.uiManager.getStyle("WhiteButton"));
        btn.setAlignment(4);
        scrollPanel.add(btn);
        contactButton = btn;

        // Bottone di comando.
        btn = new ButtonWidget(new ScreenCommand(this, "INVIA SMS", 6));
        btn.setStyle(CSMobile.uiManager.getStyle("WhiteButton"));
        btn.setAlignment(4);
        scrollPanel.add(btn);

        setBackCommand(new ScreenCommand(this, "INDIETRO", 2));
    }

    // Imposta il focus iniziale.
    protected final void initFocus() {
        // Focus moves to the contact button only when a number was already filled in.
        if (phone != null) {
            contactButton.requestFocus();
        }
    }

    // Utilizzato per intercettare i comandi associati al menu.
    public final void onSelect(ActionEvent ae) {
        Command2 cmd = ae.getCommand();
        if (cmd == null) {
            return;
        }
        switch (cmd.getPriority()) {
            case 2:
                // Comando per tornare indietro.
                new RemoteRequestThread(this).start();
                break;

            case 6:
                // Analizza il numero di telefono indicato.
                if (phoneField.getText().length() >= 4) {
                    try {
                        MessageConnection smsConn = (MessageConnection) Connector.open("sms://+39" + phoneField.getText());
                        TextMessage txtMess = (TextMessage) smsConn.newMessage(MessageConnection.TEXT_MESSAGE);
                        // With no film listed the message carries only the cinema.
                        String film = "";
                        int sel = filmChoice.getSelectedIndex();
                        if (sel >= 0 && sel < orari.length) {
                            film = orari[sel] + " @ ";
                        }
                        String msgText = film + cinema.address + ", " + cinema.city + " " + cinema.phone
                                + " - Scarica Gratis ComingSoon Mobile " + AppData.appJadUrl;
                        txtMess.setPayloadText(msgText);
                        smsConn.send(txtMess);
                        CSMobile.instance.showMessageDialog("Il messaggio è stato inviato con successo");
                    } catch (Exception e) {
                        e.printStackTrace();
                        CSMobile.instance.showErrorDialog("Invio SMS fallito:" + e.getMessage());
                    }
                } else {
                    CSMobile.instance.showErrorDialog("Inserire un numero di telefono valido");
                }
                break;

            case 13:
                // Seleziona un contatto in rubrica.
                new InviteFriendThread(this).start();
                break;
        }
    }

    static CinemaInfo getCinema(SmsInviteScreen screen) {
        return screen.cinema;
    }

    static ChoiceList getFilmChoice(SmsInviteScreen screen) {
        return screen.filmChoice;
    }
}
