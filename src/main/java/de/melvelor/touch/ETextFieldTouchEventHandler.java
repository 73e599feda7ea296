package de.melvelor.touch;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.touch.dialog.DialogFactory;
import de.melvelor.touch.utils.GuiUtilities;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * TextFieldTouchEventHandler, uses own EButtonModel, updates its own model if TextField state changes.
 */
public class ETextFieldTouchEventHandler extends MouseAdapter implements ChangeListener, FocusListener {
  /**
   * Links the field's touch ButtonModel to focus and mouse events. A press followed by a release
   * while armed opens the keyboard dialog.
   */
  private final ButtonModel model;
  private final ETextField textField;

  public ETextFieldTouchEventHandler(final ETextField t, final ButtonModel model) {
    super();
    this.model = model;
    textField = t;
  }

  @Override
  public void stateChanged(final ChangeEvent e) {
    textField.repaint();
  }

  @Override
  public void focusGained(final FocusEvent e) {
    // Selected mirrors focus. The repaint depends on ETextField.hasFocus, which also needs the
    // keyboard.control property.
    model.setSelected(true);
    if (textField.hasFocus()) {
      textField.repaint();
    }
  }

  @Override
  public void focusLost(final FocusEvent e) {
    model.setSelected(false);
    textField.repaint();
  }

  @Override
  public void mouseEntered(final MouseEvent e) {
    model.setArmed(true);
  }

  @Override
  public void mouseExited(final MouseEvent e) {
    model.setArmed(false);
  }

  @Override
  public void mousePressed(final MouseEvent e) {
    // Disabled or read-only fields never enter the pressed state, so their release cannot open the
    // editor.
    if (!textField.isEnabled() || !textField.isEditable()) {
      return;
    }
    model.setPressed(true);
  }
  
  @Override
  public void mouseReleased(final MouseEvent e) {
    if (!textField.isEnabled() || !textField.isEditable()) {
      return;
    }
    // consume this mouse event if the model is armed and pressed,
    // so no other MouseListener should react on this event.
    if (model.isArmed() && model.isPressed()) {
      e.consume();
      openVirtualEditor();
    }
    // Pressed is cleared on every release so the next press starts fresh. Armed comes from
    // mouseEntered and mouseExited, so releasing outside the field opens nothing.
    model.setPressed(false);
  }

  @Override
  public void mouseClicked(MouseEvent e) {
    // DO NOTHING!
  }
  
  /**
   * Opens the keyboard dialog and applies a changed result to the text field.
   */
  protected void openVirtualEditor() {

    final String hintText = textField.getHintText();
    // get the inputTitle - or use a default text as fallback
    String inputTitle = textField.getInputTitle();
    if (inputTitle == null || inputTitle.length() == 0) {
      inputTitle = I18N.getInstance().getString("melvelor.touch.textfield.inputTitle", "touch");
    }

    Window owner = GuiUtilities.getOwner(textField);
    Frame parent = null;
    // Any owner that is not a Frame leaves the dialog parent null.
    if (owner instanceof Frame) {
      parent = (Frame) owner;
    }
    String result;
    // Date fields get the date keyboard; all other fields get the general one.
    if (textField instanceof ETextFieldDate) {
      result = DialogFactory.showLocalDateKeyboard(parent, inputTitle, (ETextFieldDate) textField);
    }
    else {
      result = DialogFactory.showKeyboard(parent, inputTitle, hintText, textField);
    }
    // A null or unchanged result leaves the field as it is. The flag is set before setText so
    // ETextField.setText fires the action event and clears it.
    if (result != null && !result.equals(textField.getText())) {
      // store the information, that the text was set after editing
      // with dialog
      textField.setEditingByDialog(true);
      textField.setText(result);
    }
  }


}
