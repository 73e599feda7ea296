/*
 * A small Swing tool that turns a numeric key typed by the user into a password. The constructor
 * builds one form card with an input field, a button and a read-only output field. The button's
 * action parses the input, passes it to Security.encrypt and writes the decimal result into the
 * output field. Input that is not a valid int opens a separate error dialog instead and leaves the
 * previous output unchanged. Disposing the dialog exits the whole JVM, so the class works only as
 * a standalone program.
 */
package de.melvelor.framework.core.accounting;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.desktop.ESTextField;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.dialog.AbstractDialog;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

/**
 * This Dialog generates a password out of a key the client transmits to the service. 
 */
public class PasswordGeneratorDialog extends AbstractDialog implements ActionListener {

	private static final long serialVersionUID = 1L;
	private ESTextField pwField;
	private ELabel keyLabel;
	private EButton calcButton;
	/**
	 * Holds the last computed result. It is written only after a successful parse and is read by
	 * updatePasswordPanel.
	 */
	private int password;
	private final boolean editable = false;
	private final String errorMessage = "Die eingegebene Nummer ist ungültig: ";
	
	private static final String title = "Passwort Generator";
	
	//labels
	private final String eingabe = "Eingabe des Schlüssels";
	private final String pass = "Das Password lautet: ";
	private final String ermitteln = "Passwort ermitteln";
	private ESTextField pwdLabel;
	
	public PasswordGeneratorDialog(Frame owner, String title) {
	    super(owner, title, 1);
	    this.initEDialog();
	    this.createContentPanel();
	    if(owner != null) {
	    	setBackground(owner.getBackground());
	    }
	}
	
	/**
	 * Besides releasing the window, this ends the JVM, so every path that disposes the dialog
	 * terminates the program.
	 */
	public void dispose(){
		super.dispose();
		System.exit(0);
	}
	
	private void createContentPanel() {
		EPanel contentPanel = new EPanel();
		keyLabel = new ELabel(eingabe);
		pwdLabel = new ESTextField();
		pwField = new ESTextField();
		ELabel pLabel = new ELabel(pass);
		pwdLabel.setEditable(editable);
		calcButton = new EButton(ermitteln);
		
		contentPanel.setOpaque(false);
		calcButton.addActionListener(this);
		
		// Four fixed-width columns and rows that alternate content with spacing. The components
		// sit in content rows 4, 6 and 8, with labels in column 2 and fields in column 3.
		FormLayout layout = new FormLayout("10px,150px,150px,100px","20px,p,10px,p,10px,p,10px,p,40px");
		contentPanel.setLayout(layout);
				
		contentPanel.add(pwField,new CellConstraints(3 ,4));
		contentPanel.add(keyLabel,new CellConstraints(2 ,4));
		contentPanel.add(calcButton,new CellConstraints(2 ,6));
		contentPanel.add(pwdLabel, new CellConstraints(3 ,8));
		contentPanel.add(pLabel, new CellConstraints(2 ,8));
		addCard(contentPanel,"key");		
	}
	
	public static void main(String [] args){
		PasswordGeneratorDialog dial = new PasswordGeneratorDialog(null,title);
		dial.setSize(300,100);
		dial.setVisible(true);
		// the dialog is modal: once it is closed, dispose() ends the tool
		dial.dispose();
	}

	public void actionPerformed(ActionEvent e) {
		String text = pwField.getText();
		try {
			// parseInt accepts an optional sign but no surrounding spaces, so empty text, " 42" or
			// "3000000000" all go to the error branch.
			int val = Integer.parseInt(text);
			password = Security.encrypt(val);
			updatePasswordPanel();

		} catch (NumberFormatException exc) {
			showFormatErrorMessage(text);
					
		}
			
		}

	
	private void showFormatErrorMessage(String error) {
		// The error dialog shows itself from its constructor, so no reference to it is kept.
		new ErrorMessageDialog(error);
		
	}

	private void updatePasswordPanel() {
		pwdLabel.setText(String.valueOf(password));
	}
	
	class ErrorMessageDialog extends AbstractDialog {
		
		private static final long serialVersionUID = 1L;

		public ErrorMessageDialog(String error) {
			super(new JFrame(), "Fehler", 1);
			this.initEDialog();
			EPanel cPanel = new EPanel();
			cPanel.setOpaque(false);
			FormLayout layout = new FormLayout("2px,300px,2px","15px,p");
			cPanel.setLayout(layout);
			// The rejected raw text is appended to the fixed message, so the user sees exactly
			// what was typed.
			ELabel errorLabel = new ELabel(errorMessage+error);
			cPanel.add(errorLabel,new CellConstraints(2,2));
			addCard(cPanel,"key");
			this.setVisible(true);
			// no EXIT_ON_CLOSE here: a JDialog ignored it before Java 9 and rejects it since
			
		}
		
	} 
}
