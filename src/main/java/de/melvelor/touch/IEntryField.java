/*
 * Declares the contract shared by touch entry fields: a touch ButtonModel for press and focus
 * state, a flag that is set while the keyboard dialog writes the text, and the hint text and input
 * title shown by that dialog. ETextArea implements it; the text field UI in this package works
 * with the touch model through ETextField.
 */
package de.melvelor.touch;

import javax.swing.ButtonModel;

/**
 * A touch entry field: it is edited in a keyboard dialog and keeps its press and focus state in a
 * separate touch ButtonModel.
 */
public interface IEntryField {

	public ButtonModel getTouchModel();

	public void setTouchModel(ButtonModel model);

	public boolean isEditingByDialog();

	public void setEditingByDialog(boolean isEditingByDialog);

	public String getHintText();

	public void setHintText(String hintText);

	public String getInputTitle();

	public void setInputTitle(String inputTitle);
}
