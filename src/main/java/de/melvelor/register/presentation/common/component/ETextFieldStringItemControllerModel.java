/*
 * Binds an ItemString to a text field in both directions. A change to the item's value is written
 * into the field on the Swing event thread, and an action on the field stores the field's full
 * text into the item. A failure while storing is logged under the item's identifier and shown in a
 * dialog. connect registers both listeners and disconnect removes them.
 */
package de.melvelor.register.presentation.common.component;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.ItemString;
import de.melvelor.touch.ETextField;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ETextFieldStringItemControllerModel extends EComponentByItemControllerModel<ItemString, String> {

	private final ETextField textField;
	/**
	 * Null until connect, and dereferenced by the action listener and by disconnect.
	 */
	private ItemString itemString;

	private Listenable.Listener<String> itemValueListener = new Listenable.Listener<String>() {

		@Override
		public void changed(final String value) {
			// Deferred with invokeLater so setText only runs on the event dispatch thread,
			// whichever thread changed the item.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					ETextFieldStringItemControllerModel.this.textField.setText(value);
				}
			});
		}
	};

	private ActionListener textFieldActionListener = new ActionListener() {

		@Override
		public void actionPerformed(final ActionEvent e) {
			try {
				// The raw text is passed to the item without trimming or checks here, and any
				// exception the item raises is caught below.
				ETextFieldStringItemControllerModel.this.itemString.setValue(ETextFieldStringItemControllerModel.this.textField.getText());
			} catch (final Exception exception) {
				Logger.getLogger("").error(ETextFieldStringItemControllerModel.this.itemString.getIdentifier(), exception);
				DialogFactory.showMessageDialog("Error on " + ETextFieldStringItemControllerModel.this.itemString.getIdentifier(),
						exception.getMessage());
			}
		}
	};

	public ETextFieldStringItemControllerModel(final ETextField textField) {
		super(textField);
		this.textField = textField;

	}

	@Override
	public void connect(final ItemString itemString) {
		super.connect(itemString);
		// The item is stored before the listeners are added, so a listener that fires at once can
		// reach it.
		this.itemString = itemString;
		this.itemString.getValueListenable().addListener(this.itemValueListener);
		this.textField.addActionListener(this.textFieldActionListener);
	}

	@Override
	public void disconnect() {
		// Must follow connect, because itemString is null until then.
		super.disconnect();
		this.textField.removeActionListener(this.textFieldActionListener);
		this.itemString.getValueListenable().removeListener(this.itemValueListener);
	}

}
