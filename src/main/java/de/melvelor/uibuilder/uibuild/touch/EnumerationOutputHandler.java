/*
 * Selects the item at the given index by copying the combo box's current items into a new model,
 * marking the item there and installing that model. A null value switches the box to tristate
 * instead.
 */
package de.melvelor.uibuilder.uibuild.touch;

import de.melvelor.touch.EComboBox;
import de.melvelor.touch.Tristateable;

import java.util.Vector;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;

/**
 * Outputs the currently selected index in an {@link EComboBox}.
 */
class EnumerationOutputHandler extends AbstractTristateableOutputHandler<Integer> {
	EnumerationOutputHandler(final Tristateable tristateable) {
		super(tristateable);
	}

	@Override
	protected synchronized void setValueToJComponent(final Integer value) {
		// Copying keeps the entries that EnumerationConstraintsHandler put in the box, so only the
		// selection changes.
		Vector<Object> v = new Vector<Object>();
		for (int i = 0; i < ((EComboBox) tristateable).getItemCount(); i++) {
			v.add(((EComboBox) tristateable).getItemAt(i));
		}
		ComboBoxModel newModel = new DefaultComboBoxModel<Object>(v);
		if (value != null) {
				// The value is a zero-based item index; with items A, B, C, a value of 2 selects
				// C.
				newModel.setSelectedItem(((EComboBox) tristateable).getItemAt(value));
				((EComboBox) tristateable).setModel(newModel);
		} else {
			tristateable.setTristate(true);
		}
	}
}
