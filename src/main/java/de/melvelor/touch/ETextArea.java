/*
 * Builds a read-only, word-wrapping text area in the touch entry field style. Its text is changed
 * through the keyboard dialog, which opens on mouse release when the area is enabled, has a touch
 * model and has the keyboard icon turned on. openVirtualEditor takes over a changed result through
 * setText, with the editing-by-dialog flag set around the call, and setText reports every change
 * as property "text". The hint text and input title are stored here and passed to the dialog; each
 * setter fires a property change.
 */
package de.melvelor.touch;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.touch.dialog.DialogFactory;
import de.melvelor.touch.utils.GuiUtilities;

import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.DefaultButtonModel;
import javax.swing.JTextArea;

/**
 * Touch text area. Like the touch text field it is edited in the keyboard dialog (the extended
 * keyboard with line breaks); a changed text is reported as property "text".
 */
public class ETextArea extends JTextArea implements IEntryField {

	private static final long serialVersionUID = 1L;

	/**
	 * Holds the press and focus state of the area; if it is set to null, the area no longer opens
	 * the keyboard.
	 */
	private ButtonModel touchModel = new DefaultButtonModel();
	private boolean isEditingByDialog = false;
	/**
	 * Turned off by default, so the area does not react to touches until
	 * setKeyboardIconEnabled(true) is called.
	 */
	private boolean isKeyboardIconEnabled = false;
	private String hintText;
	private String inputTitle;

	public ETextArea() {
		this(null, 0, 0);
	}

	public ETextArea(int rows, int columns) {
		this(null, rows, columns);
	}

	/**
	 * Word wrapping breaks long lines at word boundaries within the area's width.
	 */
	public ETextArea(String text, int rows, int columns) {
		super(text, rows, columns);
		setLineWrap(true);
		setWrapStyleWord(true);
		// The text is entered in the keyboard dialog, not typed into the area.
		setEditable(false);
		setFont(MelvelorFont.getTextFieldTextFont());
		setForeground(MelvelorColor.getTextColor());
		setBackground(MelvelorColor.getTextFieldBackgroundColor());
		setBorder(BorderFactory.createLineBorder(MelvelorColor.getBorderColor()));
		addMouseListener(new MouseAdapter() {
			@Override
			public void mouseReleased(MouseEvent e) {
				// Reacting on release lets the touch finish before the modal dialog opens.
				if (isEnabled() && touchModel != null && isKeyboardIconEnabled) {
					openVirtualEditor();
				}
			}
		});
	}

	/**
	 * Opens the keyboard dialog and takes over a changed text.
	 */
	protected void openVirtualEditor() {
		String title = inputTitle;
		if (title == null || title.length() == 0) {
			// With no input title set, the localized default title from the touch bundle is used.
			title = I18N.getInstance().getString("melvelor.touch.textfield.inputTitle", "touch");
		}
		Window owner = GuiUtilities.getOwner(this);
		// The dialog gets a Frame parent only when the area's window is a Frame; otherwise it is
		// passed null.
		Frame parent = owner instanceof Frame ? (Frame) owner : null;
		String result = DialogFactory.showKeyboard(parent, title, hintText, this);
		// A null result or an unchanged text leaves the area and its listeners untouched.
		if (result != null && !result.equals(getText())) {
			// The flag is true only while setText runs, so "text" listeners can tell a dialog edit
			// from a text set by the program.
			setEditingByDialog(true);
			setText(result);
			setEditingByDialog(false);
		}
	}

	@Override
	public void setText(String t) {
		String oldText = getText();
		super.setText(t);
		// The text is read back after it is set, so the event carries the text as stored. No event
		// fires if the old and new texts are equal.
		firePropertyChange("text", oldText, getText());
	}

	@Override
	public ButtonModel getTouchModel() {
		return touchModel;
	}

	@Override
	public void setTouchModel(ButtonModel model) {
		ButtonModel oldModel = touchModel;
		firePropertyChange("touchModel", oldModel, model);
		touchModel = model;
	}

	@Override
	public boolean isEditingByDialog() {
		return isEditingByDialog;
	}

	@Override
	public void setEditingByDialog(boolean isEditingByDialog) {
		this.isEditingByDialog = isEditingByDialog;
	}

	public boolean isKeyboardIconEnabled() {
		return isKeyboardIconEnabled;
	}

	/**
	 * An area with the keyboard icon opens the keyboard dialog when touched.
	 */
	public void setKeyboardIconEnabled(boolean isKeyboardIconEnabled) {
		// Fired as "keyboardIcon", the same property name that the text field UI repaints on.
		boolean oldValue = this.isKeyboardIconEnabled;
		this.isKeyboardIconEnabled = isKeyboardIconEnabled;
		firePropertyChange("keyboardIcon", oldValue, isKeyboardIconEnabled);
	}

	@Override
	public String getHintText() {
		return hintText;
	}

	@Override
	public void setHintText(String hintText) {
		String old = this.hintText;
		this.hintText = hintText;
		firePropertyChange("hintText", old, hintText);
	}

	@Override
	public String getInputTitle() {
		return inputTitle;
	}

	@Override
	public void setInputTitle(String inputTitle) {
		String old = this.inputTitle;
		this.inputTitle = inputTitle;
		firePropertyChange("inputTitle", old, inputTitle);
	}

	/**
	 * Text antialiasing follows the global TouchConstants switch; the hint is set before the area
	 * paints its text.
	 */
	@Override
	protected void paintComponent(Graphics g) {
		((Graphics2D) g).setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, TouchConstants.isAntialiasingOn
				? RenderingHints.VALUE_TEXT_ANTIALIAS_ON : RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
		super.paintComponent(g);
	}
}
