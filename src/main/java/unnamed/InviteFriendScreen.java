package unnamed;

import brabenia.CSMobile;
import brabenia.utils.AppData;
import brabenia.utils.Option;
import brabenia.utils.ScreenCommand;

import java.io.IOException;
import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class InviteFriendScreen extends MainForm {

    private TextField phoneField;
    private String trailerText;
    private String phone;
    private ButtonWidget contactButton;

    public InviteFriendScreen(String trailerURL) {
        // A null URL leaves trailerText empty, so the message then carries only the title and the
        // fixed trailing text.
        if (trailerURL == null) {
            trailerText = "";
        } else {
            trailerText = "Guarda il trailer: " + trailerURL;
        }
        InviteFriendScreen self = this;

        ButtonWidget btn;
        Label lb;
        TextBlock lt;
        Item parentCl;
        PanelContainer pm;
        
        scrollPanel.setLayout( new BoxLayout( 2 ) );

        // Titolo del form.
        lb = new Label( "Invia ad un amico" );
        lb.setStyle( CSMobile.uiManager.getStyle( "ImpTitle" ) );
        lb.setAlignment( 4 );
        parentCl = lb.getStyle();
        parentCl.setTransparency( 0, false );
        self.scrollPanel.add( lb );

        // Descrizione.
        lt = new TextBlock( AppContext.store,
        "Questa funzione permette di inviare un sms contenente il titolo del film ed il link al trailer "+
        "ad un tuo amico." );
        lt.setFocusable( false );
        parentCl = lt.getStyle();
        parentCl.setTransparency( 0, false );
        self.scrollPanel.add( lt );

        // Parte in alto del form.
        pm = new PanelContainer( new BoxLayout( 1 ) );
        lb = new Label( "Film:" );
        lb.getStyle().setPadding( 2, 2, 4, 4 );
        pm.add( lb );

        // Titolo del film.
        lb = new Label( (String)AppContext.store.get( "filmTitle" ) );
        lb.getStyle().setFont( CSMobile.globalRes.getFont( "defbold" ) );
        pm.add( lb );
        self.scrollPanel.add( pm );

        // Second row panel, holding the phone label and the phone field.
        pm = new PanelContainer( new BoxLayout( 1 ) );

        // Telefono destinatario.
        lb = new Label( "Tel.:" );
        lb.getStyle().setPadding( 2, 4, 4, 4 );
        pm.add( lb );

        // The number typed into this field is later appended after +39 when sending.
        self.phoneField = new TextField( 1, 25 );
        self.phoneField.setConstraints( 3 );
        // Acquisisce il numero del contact cliccato dall'utente.
        Option opt  = (Option) AppContext.store.get( "contatto" );
        // phone stays null when no contact was picked, and initFocus checks it to decide whether
        // to move focus.
        self.phone = null;
        if (opt != null) {
            self.phone = opt.value;
            if (self.phone.startsWith( "+39" )) {
                self.phone = self.phone.substring( 3 );
            }
            self.phoneField.setText( self.phone );
        }
        pm.add( self.phoneField );
        self.scrollPanel.add( pm );

        // Bottone per la selezione di un contatto.
        btn = new ButtonWidget( new ScreenCommand( self, "SEL. DA RUBRICA", 13 ) );
        btn.setStyle( CSMobile.uiManager.getStyle( "WhiteButton" ) );
        btn.setAlignment( 4 );
        self.scrollPanel.add( btn );
        // Kept so that initFocus can move focus to it.
        self.contactButton = btn;

        // Bottone di comando.
        btn = new ButtonWidget( new ScreenCommand( self, "INVIA SMS", 6 ) );
        btn.setStyle( CSMobile.uiManager.getStyle( "WhiteButton" ) );
        btn.setAlignment( 4 );
        self.scrollPanel.add( btn );

        // Uses priority 2, the case that onSelect handles by starting FilmInfoLoader.
        self.setBackCommand( new ScreenCommand( self, "INDIETRO", 2 ) );
    }

    // Imposta il focus iniziale.
    protected final void initFocus() {
        // Focus moves to the contact button only when a contact pre-filled the phone field;
        // otherwise the default focus stays.
        if (phone != null) {
            contactButton.requestFocus();
        }
    }
    
    // Utilizzato per intercettare i comandi associati al menu.
    public final void onSelect( ActionEvent ae ) {
        Command2 clt;
        
        // Events without a command are ignored. Other events are dispatched by the command's
        // priority, and priorities with no case do nothing.
        if ((clt = ae.getCommand()) != null) {
            
            switch (clt.getPriority()) {

            case 2:
                // Comando per tornare indietro.
                new FilmInfoLoader(this).start();
                break;

            case 6:
                // Analizza il numero di telefono indicato.
                if (phoneField.getText().length() >= 4) {
                    String sendTo = "sms://+39" + phoneField.getText();
                    
                    MessageConnection smsConn = null;
                    try {
                        TextMessage txtMess;

                        smsConn = (MessageConnection) Connector.open( sendTo );
                        txtMess = (TextMessage) smsConn.newMessage( "text" );
                        // The text is the title, " - ", trailerText, then the fixed download text
                        // ending with AppData.appJadUrl.
                        String msgText = AppContext.store.get( "filmTitle" ) + " - " + trailerText + " Scarica Gratis ComingSoon Mobile " + AppData.appJadUrl;

                        System.out.println( "testo sms:" + msgText);

                        txtMess.setPayloadText( msgText );
                        smsConn.send( txtMess );
                        // The success dialog appears only after send returns without throwing.
                        CSMobile.instance.showMessageDialog( "Il messaggio è stato inviato con successo" );
                    } catch (Exception e) {
                        e.printStackTrace();
                        CSMobile.instance.showErrorDialog( "Invio SMS fallito:" + e.getMessage() );
                    } finally {
                        // Exceptions from close are swallowed, so they never replace the success
                        // or error dialog already shown.
                        try {
                            if (smsConn != null) smsConn.close();
                        } catch (IOException e) {
                        }
                    }
                } else {
                    CSMobile.instance.showErrorDialog( "Inserire un numero di telefono valido" );
                }
                break;

            case 3:
                applySettings();
                break;

            case 13:
                // Seleziona un contatto in rubrica.
                new ContactLoader(this).start();
                break;
            }
        }
    }

}
