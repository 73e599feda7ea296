/*
 * Mirrors mouse input on an EComboBox into a separate ButtonModel. A press on an enabled box sets
 * armed and pressed. A release clears both and copies whether the popup is open into selected. An
 * exit only updates selected. Each change repaints the box.
 */
package de.melvelor.touch;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.ButtonModel;

/**
 * Keeps the touch model of a combo box in step with the mouse: pressed while the box is held,
 * selected while its popup is open. The UI paints the shape of the box from that model.
 */
public class EComboBoxTouchEventHandler extends MouseAdapter {

	private final EComboBox<?> comboBox;
	private final ButtonModel model;

	public EComboBoxTouchEventHandler(EComboBox<?> comboBox, ButtonModel model) {
		this.comboBox = comboBox;
		this.model = model;
	}

	@Override
	public void mousePressed(MouseEvent e) {
		// A disabled box ignores presses.
		if (!comboBox.isEnabled()) {
			return;
		}
		model.setArmed(true);
		model.setPressed(true);
		comboBox.repaint();
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		model.setPressed(false);
		model.setArmed(false);
		// After the release, selected shows whether the popup is now open.
		model.setSelected(comboBox.isPopupVisible());
		comboBox.repaint();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		model.setSelected(comboBox.isPopupVisible());
		comboBox.repaint();
	}
}
