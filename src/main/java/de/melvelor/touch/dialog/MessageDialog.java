/*
 * Puts the message text into a single card of the base dialog, so the card is laid out on the
 * first showing; the button mode decides between an accept-only dialog and a question dialog.
 */
package de.melvelor.touch.dialog;

import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextArea;
import de.melvelor.touch.MelvelorColor;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;

/**
 * Dialog showing a message; as a question dialog (button mode 3) it has an accept and a discard
 * button.
 */
public class MessageDialog extends AbstractDialog {

	private static final long serialVersionUID = 1L;

	private final ETextArea messageArea;

	/** A message dialog with an accept button. */
	public MessageDialog(Frame owner, String title, String message) {
		// Button mode 2: an accept button only.
		this(owner, title, ACCEPT_BUTTON, message);
	}

	public MessageDialog(Frame owner, String title, int buttonMode, String message) {
		super(owner, title, buttonMode);
		messageArea = new ETextArea(message, 0, 40);
		messageArea.setOpaque(false);
		messageArea.setBorder(BorderFactory.createEmptyBorder());
		messageArea.setForeground(MelvelorColor.getTextColor());
		EPanel card = new EPanel(new BorderLayout());
		card.setOpaque(false);
		card.setBorder(BorderFactory.createEmptyBorder(12, 20, 12, 20));
		card.add(messageArea, BorderLayout.CENTER);
		// The dialog is not visible yet, so addCard leaves packing to setVisible.
		addCard(card, "message");
		if (owner != null) {
			setBackground(owner.getBackground());
		}
	}

	public void setMessage(String message) {
		messageArea.setText(message);
		// A hidden dialog is packed when it is shown, so only a visible one needs resizing here.
		if (isVisible()) {
			pack();
		}
	}

	public String getMessage() {
		return messageArea.getText();
	}
}
