package unnamed;

import brabenia.CSMobile;
import brabenia.utils.Option;
import brabenia.utils.ScreenCommand;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

/**
 * Form per la richiesta del numero ai fini dell'invio
 * di un sms contenente il link per scaricare l'applicazione
 *
 */
public final class SmsSharePage extends MainForm {
	private TextField phoneField;
	private ButtonWidget contactsButton;

	private String phoneNumber;

	
	
	
	/**
	 * The "Tel.:" field is prefilled from the "contatto" entry in AppContext.store when one is set;
	 * otherwise it starts empty.
	 */
	public SmsSharePage() {
		SmsSharePage smsSharePage = this;
		
		String str = "INDIETRO";
		

		// Prepara il layout (asse verticale)
		scrollPanel.setLayout(new BoxLayout(2));

		
		// Titolo pagina
		Label contactsTitle = new Label("Condividi CSMobile");
		contactsTitle.setStyle(CSMobile.uiManager.getStyle("ImpTitle"));
		contactsTitle.setAlignment(4);
		contactsTitle.getStyle().setTransparency(0, false);
		scrollPanel.add(contactsTitle);
		

		// Descrizione
		TextBlock descriptionBlock = new TextBlock(AppContext.store, "Questa funzione permette di inviare un sms contenente il link per scaricare Filmtrack App 2.1");
		
		descriptionBlock.setFocusable(false);
		descriptionBlock.getStyle().setTransparency(0, false);
		scrollPanel.add(descriptionBlock);

		
		// Numero telefonico (asse orizzontale)
		PanelContainer panelContainer = new PanelContainer(new BoxLayout(1));
		Label phoneTitle = new Label("Tel.:");
		phoneTitle.getStyle().setPadding(2, 4, 4, 4);
		panelContainer.add(phoneTitle);
		
		smsSharePage.phoneField = new TextField(1, 25);
		smsSharePage.phoneField.setConstraints(3);
		
		// Pre-setta il numero in caso di Contatto selezionato da agenda
		Option contattoSel = (Option)AppContext.store.get("contatto");
		smsSharePage.phoneNumber = null;
		if (contattoSel != null) {
			smsSharePage.phoneNumber = contattoSel.value;
			if (smsSharePage.phoneNumber.startsWith("+39"))
				smsSharePage.phoneNumber = smsSharePage.phoneNumber.substring(3);
			
			smsSharePage.phoneField.setText(smsSharePage.phoneNumber);
		}
		panelContainer.add(smsSharePage.phoneField);
		scrollPanel.add(panelContainer);

		// Bottone dell'elenco dei Contatti
		smsSharePage.contactsButton = new ButtonWidget(new ScreenCommand(smsSharePage, "SEL. DA RUBRICA", 13));
		smsSharePage.contactsButton.setStyle(CSMobile.uiManager.getStyle("WhiteButton"));
		smsSharePage.contactsButton.setAlignment(4);
		scrollPanel.add(smsSharePage.contactsButton);


		// Bottone Invia SMS
		ButtonWidget sendButton = new ButtonWidget(new ScreenCommand(smsSharePage, "INVIA SMS", 6));
		sendButton.setStyle(CSMobile.uiManager.getStyle("WhiteButton"));
		sendButton.setAlignment(4);
		scrollPanel.add(sendButton);

		// Comando "Indietro" a sinistra
		setBackCommand(new ScreenCommand(smsSharePage, str, 2));
	}
	
	public final void onSelect(ActionEvent event) {
		Command2 cmd = event.getCommand();
		
		if (cmd != null) {
			// The command priority serves as its code. Any other code is ignored.
			int cmdCode = cmd.getPriority();
			
			switch (cmdCode) {
				// Elenco contatti
				case 13:
					// The contacts list and the back navigation run on their own threads, while
					// sendSms runs on the thread that delivers the command.
					new ContactsLoader(this).start();
					break;
					
				// Invio sms
				case 6:
					sendSms();
					break;
					
				// Indietro
				case 2:
					new ContactsFormThread(this).start();
					break;
			};
		}
	}
	
	/**
	 * Invia l'sms con il link per scaricare l'applicazione
	 * 
	 */
	private void sendSms() {
		// Controllo dati inseriti
		if (phoneField.getText().length() < 4) {
			// Text shorter than four characters, empty included, is rejected. No other format
			// check is made.
			CSMobile.instance.showErrorDialog("Inserire un numero di telefono valido");
			return;
		}
		
		MessageConnection smsConn = null;
		
		// A failure while opening or sending is reported in an error dialog.
		try {
			// Interfaccia per l'invio dell'sms
			smsConn = (MessageConnection)Connector.open("sms://+39" + phoneField.getText());
			
			// Imposta messaggio
			TextMessage textMessage = (TextMessage)smsConn.newMessage(MessageConnection.TEXT_MESSAGE);
			// The text includes CSMobile.VERSIONE, so it changes with each version.
			textMessage.setPayloadText("Scarica anche tu gratis Filmtrack App " + CSMobile.VERSIONE + " by filmtrack.example");
			
			smsConn.send(textMessage);
		} catch (Exception e) {
			e.printStackTrace();
			CSMobile.instance.showErrorDialog("Invio SMS fallito:" + e.getMessage());
		} finally {
			try {
				if (smsConn != null) smsConn.close();
			} catch (IOException e) {
			}
		}
	}
}
