package de.melvelor.touch.dialog;

import de.melvelor.touch.ETextField;
import de.melvelor.touch.ETextFieldDate;

import java.awt.Frame;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;

import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;

/**
 * Diese Klasse erzeugt die Ansichten für die unterschiedlichen zur Verfügung stehenden Dialoge. 
 */
public class DialogFactory
{
	
	private static final Logger log = Logger.getLogger(DialogFactory.class);
	
	/**
	 * Dummy-Konstruktor.
	 */
	private DialogFactory()
	{
		// Dummy-Konstruktor
	}
	
	// Instanzen aller möglichen Dialoge
	private static MessageDialog messageDialog = null;
	private static MessageDialog questionDialog = null;

	/**
	 * Zeigt Nachrichtendialog.
	 *
	 * Bei Bedarf wird eine neue Instanz des Nachrichtendialogs erzeugt. Bei 
	 * erneutem Aufruf des Nachrichtendialogs für dasselbe Hauptfenster 
	 * (Parameter: owner), wird der gleiche Dialog wiederverwendet. 
	 * Dem Dialog werden Titel und Nachricht gegeben.
	 * 
	 * @param owner Hauptfenster, Referenz auf die aktuelle Applikation
	 * @param title Titel des Dialogs
	 * @param message Hinweis für Benutzer, der im Dialog angezeigt wird
	 */

	public static void showMessageDialog(Frame owner, String title, String message)
	{
		// The cached dialog is reused only for the same owner, since a Swing dialog's owner is
		// fixed when it is built.
		if ((messageDialog != null) && (messageDialog.getOwner() == owner))
		{
			if(log.isDebugEnabled())
				log.debug("Cached instance of dialog is shown with given title : " + title + " and message: " + message);
			messageDialog.setTitle(title);
			messageDialog.setMessage(message);
		}
		else
		{
			messageDialog = new MessageDialog(owner, title, message);
			if(log.isDebugEnabled())
				log.debug(" New instance of message dialog is created.");
		}
			messageDialog.setVisible(true);
	}

	/**
	 * Zeigt Frage - Dialog.
	 * 
	 *
	 * @param owner Hauptfenster, Referenz auf die aktuelle Applikation
	 * @param title Titel des Dialogs
	 * @param message Hinweis für Benutzer, der im Dialog angezeigt wird
	 * @param okButtonText Text fuer den OK Button
	 * @param cancelButtonText Text fuer den Abbrechen Button 
	 * 
	 * @return Ergebniscode des Dialogs, abhängig vom geklickten Button
	 */
	public static AbstractDialog.ResultCode showQuestionDialog(Frame owner, String title, String message,
			String okButtonText, String cancelButtonText) 
	{
		// Any earlier question dialog is disposed first, so every call builds a new one and no
		// button text or result code carries over from a previous question.
		if(questionDialog != null)
		{
			questionDialog.dispose();
			questionDialog = null;
		}
		if ((questionDialog != null) && (questionDialog.getOwner() == owner))
		{
			if(log.isDebugEnabled())
				log.debug("Cached instance of dialog is shown with given title : " + title + " and message: " + message);
			questionDialog.setTitle(title);
			questionDialog.setMessage(message);
		}
		else
		{
			questionDialog = new MessageDialog(owner, title, 3, message);
			if(log.isDebugEnabled())
				log.debug("New instance of question dialog is created.");
		}
		
		// A null text falls back to the dialog's default label for that button.
		if(okButtonText != null)
			questionDialog.setButtonText("accept", okButtonText);
		else
			questionDialog.updateAcceptButtonDefaultText();
		
		if(cancelButtonText != null)
			questionDialog.setButtonText("discard", cancelButtonText);
		else
			questionDialog.updateDiscardButtonDefaultText();
		
		questionDialog.setVisible(true);
		return questionDialog.getResultCode();
	}

	/**
	 * Zeigt Eingabe - Tastatur Dialog.
	 * 
	 *
	 * @param owner Hauptfenster, Referenz auf die aktuelle Applikation
	 * @param title Titel des Dialogs
	 * @param hintText Hinweis fuer den Benutzer
	 * @param initialValue Initialwert
	 * 
	 * @return Neuer Wert, oder der initiale Wert falls der Benutzer nicht mit OK bestätigt.
	 */
	public static String showKeyboard(Frame owner, String title, String hintText, Object initialValue) 
	{
		SimpleKeyboardDialog dlg = getKeyboardDialog(owner, title, hintText, initialValue);
		String oldValue;
		// initialValue must not be null. A text component contributes its current text, and any
		// other value is shown through toString().
		if(initialValue instanceof JTextComponent)
			oldValue = ((JTextComponent) initialValue).getText();
		else
			oldValue = initialValue.toString();
		dlg.setText(oldValue);
		dlg.setVisible(true);
		// If the input is not accepted, the text shown at opening is returned unchanged.
		if(dlg.getResultCode().isAcceptDataCode() == true)
			return dlg.getText();
		else
			return oldValue;
	}

	
	/**
	 * Zeigt die virtuelle Tastatur als Dialog.
	 * 
	 * @param owner Hauptfenster, Referenz auf die aktuelle Applikation.
	 * @param title Überschrift des Dialogs.
	 * @param textFieldDate Das Textfeld auf welches das LocalDate bezogen wird.
	 * 
	 * @return Wenn der Nutzer bestätigt wird das Datum zurückgegeben 
	 * 		   oder wenn nicht dann das Ursprüngliche was in textFieldDate steht.
	 */
	public static String showLocalDateKeyboard(Frame owner, String title, ETextFieldDate textFieldDate)
	{
		// The field's SimpleDateFormat pattern is reused, so the dialog reads and writes the same
		// text form as the field.
		DateTimeFormatter formatter = DateTimeFormatter.ofPattern(textFieldDate.getSimpleDateFormat().toPattern());

		String oldValue = textFieldDate.getText();	
		LocalDate localDate;
		
		try 
		{
			// A null or blank field opens the dialog without a date, and unparsable text opens it
			// on today's date.
			localDate = ((oldValue != null) && (!oldValue.isBlank())) ? LocalDate.parse(oldValue, formatter) : null;
		} 
	    catch (DateTimeParseException exception)
		{
	    	localDate = LocalDate.now();
		}
		
		SimpleLocalDateDialog dialog = new SimpleLocalDateDialog(owner, title, localDate, formatter); 
		dialog.setVisible(true);
		dialog.dispose();
				
		if(dialog.getResultCode().isAcceptDataCode())
		{
			LocalDate result = dialog.getSelectedValue();
			// Accepting with no date selected yields an empty string, not null.
			return (result == null) ? "" : formatter.format(result);
		}
		else
			return oldValue;
	}
	
	
//#region internal keyboard dialog handling

	private static SimpleKeyboardDialog keyboardDialog = null;
	
	/**
	 * Erzeugt, bzw. liefert eine Tastaturinstanz für den übergebenen Wert (Validator, Komponente, Tastatur).
	 *
	 * @param parent Eltern Frame der Tastatur.
	 * @param title Überschrift der Tastatur.
	 * @param hintText Anzuzeigende Info zum Eingabefeld.
	 * @param value Wert für den die Tastatur den neuen Wert eintragen können soll.
	 *
	 * @return Liefert eine bereits konfigurierte und neu befüllte Tastaturinstanz.
	 */
	public static SimpleKeyboardDialog getKeyboardDialog(Frame parent, String title, String hintText, Object value )
	{
		// A new keyboard is built when none exists or the owner differs. Otherwise the cached one
		// is reconfigured in place for the new value.
		if ( (keyboardDialog == null) || (keyboardDialog.getOwner() != parent) )													// Tastatur ist nicht vorhanden
			keyboardDialog = new SimpleKeyboardDialog(parent, title, hintText, value);
		else																														// Tastatur hinterlegen
		{
			if(value instanceof ETextField)
				keyboardDialog.setUsePasswordInput(((ETextField)value).isPasswordField());
			
			// This replaces the text component and rebuilds the card before the validator and
			// keyboard are set for the new value.
			keyboardDialog.recreateContentArea( value, hintText);
			keyboardDialog.setTitle(title);
			keyboardDialog.setHintText( hintText );
			keyboardDialog.setValidator( keyboardDialog.createValidator(value) );
			keyboardDialog.updateKeyboard( value );
		}

		return keyboardDialog;
	}
	
//#endregion internal keyboard dialog handling
	
}
