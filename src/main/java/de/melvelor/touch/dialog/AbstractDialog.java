/*
 * Builds an undecorated modal dialog from a title bar, a card area in the centre, an optional
 * component below the cards and a button area at the bottom. The buttons end the dialog through
 * close, which records the result code before hiding. Because the dialog is modal,
 * setVisible(true) returns only after that, so callers read getResultCode next. Cards added before
 * showing are packed and focused when setVisible(true) runs; cards added while visible are packed
 * and focused at once.
 */
package de.melvelor.touch.dialog;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.IconNames;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.MelvelorFont;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * Base of the modal touch dialogs: a title bar, a content area of cards and a button area. The
 * button mode says which buttons the button area has: 1 a discard button, 2 an accept button, 3
 * both. A dialog that accepts its input from a button in its content uses
 * {@link #createOkButton()}. After the dialog is closed, {@link #getResultCode()} tells whether
 * its data were accepted.
 */
public abstract class AbstractDialog extends JDialog {

	private static final long serialVersionUID = 1L;

	/** Button mode bit: the button area has a discard button. */
	public static final int DISCARD_BUTTON = 1;
	/** Button mode bit: the button area has an accept button. */
	public static final int ACCEPT_BUTTON = 2;

	/** Name of the accept button for {@link #setButtonText(String, String)}. */
	public static final String ACCEPT = "accept";
	/** Name of the discard button for {@link #setButtonText(String, String)}. */
	public static final String DISCARD = "discard";

	/**
	 * How the dialog was closed.
	 */
	public static class ResultCode {
		/** The data were accepted. */
		public static final ResultCode ACCEPT_DATA = new ResultCode(1);
		/** The data were discarded. */
		public static final ResultCode DISCARD_DATA = new ResultCode(2);

		private final int code;

		private ResultCode(int code) {
			this.code = code;
		}

		/** @return 1 for accepted, 2 for discarded data */
		public int getCode() {
			return code;
		}

		public boolean isAcceptDataCode() {
			// Compares the codes, so any code other than 1 counts as discarded, in toString as
			// well.
			return code == ACCEPT_DATA.code;
		}

		@Override
		public String toString() {
			return isAcceptDataCode() ? "ACCEPT_DATA" : "DISCARD_DATA";
		}
	}

	private final int buttonMode;
	/**
	 * Starts as discarded and is reset to that on every showing, so a dialog hidden without
	 * close(ACCEPT_DATA) reports discarded data.
	 */
	private ResultCode resultCode = ResultCode.DISCARD_DATA;
	private final ELabel titleLabel;
	private final EPanel contentArea;
	private final EPanel body;
	private final CardLayout cardLayout = new CardLayout();
	/**
	 * Holds only the buttons of the button area, keyed by ACCEPT or DISCARD.
	 */
	private final Map<String, EButton> buttons = new HashMap<>();
	/**
	 * The last added card; this is the card passed to enterCard when the dialog is shown.
	 */
	private Component currentCard;
	private Component focusableComponent;

	/**
	 * @param owner the frame the dialog belongs to, may be null
	 * @param title the title of the dialog
	 * @param buttonMode which buttons the button area has (see the class comment)
	 */
	protected AbstractDialog(Frame owner, String title, int buttonMode) {
		// Modal, so showing the dialog blocks the caller until it is hidden.
		super(owner, title, true);
		this.buttonMode = buttonMode;
		// Must be set before the dialog is first made displayable; titleLabel draws the title
		// instead of a window frame.
		setUndecorated(true);
		setDefaultCloseOperation(HIDE_ON_CLOSE);

		EPanel root = new EPanel(new BorderLayout());
		root.setBackground(MelvelorColor.getFormBackgroundColor());
		root.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

		titleLabel = new ELabel(title);
		titleLabel.setFont(MelvelorFont.getDialogTitleFont());
		titleLabel.setForeground(MelvelorColor.getDialogTitleColor());
		// the white title needs the dark title bar behind it
		titleLabel.setOpaque(true);
		titleLabel.setBackground(MelvelorColor.getMelvelorHeaderBackgoundColor());
		titleLabel.setBorder(BorderFactory.createEmptyBorder(8, 12, 8, 12));
		root.add(titleLabel, BorderLayout.NORTH);

		contentArea = new EPanel(cardLayout);
		contentArea.setOpaque(false);
		body = new EPanel(new BorderLayout());
		body.setOpaque(false);
		body.add(contentArea, BorderLayout.CENTER);
		root.add(body, BorderLayout.CENTER);

		// createButtonArea runs here, after buttonMode and the buttons map are set, because it
		// reads both.
		root.add(createButtonArea(), BorderLayout.SOUTH);
		setContentPane(root);
	}

	/**
	 * Creates the area with the buttons of the button mode. Subclasses may change its layout.
	 */
	protected Container createButtonArea() {
		// Runs from the constructor, so an override runs before the subclass's own fields are set.
		// Mode 3 gives accept, then discard, left to right; mode 0 gives an empty area.
		EPanel buttonArea = new EPanel(new FlowLayout(FlowLayout.CENTER, 12, 8));
		buttonArea.setOpaque(false);
		if ((buttonMode & ACCEPT_BUTTON) != 0) {
			// The accept button comes from createOkButton, so overriding that method changes this
			// button too.
			EButton accept = createOkButton();
			buttons.put(ACCEPT, accept);
			buttonArea.add(accept);
		}
		if ((buttonMode & DISCARD_BUTTON) != 0) {
			EButton discard = new EButton(null, IconNames.BASE_BUT_PUSH_SHAPE);
			discard.setName(DISCARD);
			discard.setText(getDefaultText(DISCARD));
			discard.addActionListener(e -> close(ResultCode.DISCARD_DATA));
			buttons.put(DISCARD, discard);
			buttonArea.add(discard);
		}
		return buttonArea;
	}

	/**
	 * @return a button that accepts the data of the dialog and closes it
	 */
	protected EButton createOkButton() {
		EButton ok = new EButton(null, IconNames.BASE_BUT_PUSH_SHAPE);
		ok.setName(ACCEPT);
		ok.setText(getDefaultText(ACCEPT));
		// Goes through close, so a subclass that overrides close can keep the dialog open, as
		// AbstractKeyboardDialog does on invalid input.
		ok.addActionListener(e -> close(ResultCode.ACCEPT_DATA));
		return ok;
	}

	private static String getDefaultText(String buttonName) {
		// The key is built from the button name, e.g. melvelor.touch.dialog.button.discard.
		return I18N.getInstance().getString("melvelor.touch.dialog.button." + buttonName, "touch");
	}

	/**
	 * Closes the dialog with the result code.
	 */
	protected void close(ResultCode code) {
		resultCode = code;
		// Hiding a modal dialog lets the blocked setVisible(true) call return.
		setVisible(false);
	}

	/**
	 * Sets the text of the button area's button "accept" or "discard".
	 */
	public void setButtonText(String buttonName, String text) {
		EButton button = buttons.get(buttonName);
		// Unknown names, and buttons that this button mode did not create, are ignored.
		if (button != null) {
			button.setText(text);
		}
	}

	public void updateAcceptButtonDefaultText() {
		setButtonText(ACCEPT, getDefaultText(ACCEPT));
	}

	public void updateDiscardButtonDefaultText() {
		setButtonText(DISCARD, getDefaultText(DISCARD));
	}

	@Override
	public void setTitle(String title) {
		super.setTitle(title);
		// The check covers a call made before the constructor has assigned titleLabel.
		if (titleLabel != null) {
			titleLabel.setText(title);
		}
	}

	/**
	 * Shows the component below the content area, replacing the one shown there before.
	 */
	protected void setBelowContent(Component component) {
		// Only the SOUTH slot of body holds this component; the cards stay in CENTER.
		Component old = ((BorderLayout) body.getLayout()).getLayoutComponent(BorderLayout.SOUTH);
		if (old != null) {
			body.remove(old);
		}
		if (component != null) {
			body.add(component, BorderLayout.SOUTH);
		}
		body.revalidate();
		// A hidden dialog is packed later, by setVisible.
		if (isVisible()) {
			pack();
		}
	}

	/** @return the area holding the cards */
	protected Container getContentArea() {
		return contentArea;
	}

	/**
	 * Adds a card to the content area and shows it.
	 */
	protected void addCard(Component card, String name) {
		contentArea.add(card, name);
		cardLayout.show(contentArea, name);
		currentCard = card;
		// Before the dialog is shown, layout and focus are left to setVisible.
		if (isVisible()) {
			pack();
			enterCard(card);
		}
	}

	/**
	 * Called when the card is shown; gives the focus to the focusable component.
	 */
	protected void enterCard(Component c) {
		if (focusableComponent != null) {
			if (focusableComponent instanceof JComponent) {
				((JComponent) focusableComponent).putClientProperty("keyboard.control", Boolean.TRUE);
			}
			// Copied into a final local, so a later setFocusableComponent does not change the
			// target of the pending request.
			final Component focus = focusableComponent;
			// Deferred to the event queue, so the request comes after the window has been shown
			// and laid out.
			SwingUtilities.invokeLater(() -> focus.requestFocusInWindow());
		}
	}

	/** Sets the component that gets the focus when a card is shown. */
	protected void setFocusableComponent(Component component) {
		this.focusableComponent = component;
	}

	protected Component getFocusableComponent() {
		return focusableComponent;
	}

	/** Hook of the touch dialogs (see {@link EDialog}); this dialog is built in its constructor. */
	protected void initEDialog() {
	}

	/** @return how the dialog was closed */
	public ResultCode getResultCode() {
		return resultCode;
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// Reset first, so an earlier acceptance does not carry over into this showing.
			resultCode = ResultCode.DISCARD_DATA;
			pack();
			setLocationRelativeTo(getOwner());
			// Focus is set up before the window appears; the request itself runs later from the
			// event queue.
			enterCard(currentCard);
		}
		// For this modal dialog the call blocks until close or another hide.
		super.setVisible(visible);
	}
}
