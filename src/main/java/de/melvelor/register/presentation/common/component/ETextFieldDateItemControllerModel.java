/*
 * Keeps a date text field and an ItemDate in step in both directions. A change of the item's value
 * is written into the field on the Swing event thread, and an action event from the field writes
 * the field's date back into the item. connect calls the base class first and then registers both
 * listeners. disconnect calls the base class first and then removes them, so it relies on connect
 * having stored the item.
 */
package de.melvelor.register.presentation.common.component;

import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.ItemDate;
import de.melvelor.touch.ETextFieldDate;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class ETextFieldDateItemControllerModel extends EComponentByItemControllerModel<ItemDate, Date> {

	private final ETextFieldDate textFieldDate;
	private ItemDate itemDate;

	public ETextFieldDateItemControllerModel(ETextFieldDate textField) {
		super(textField);
		this.textFieldDate = textField;
	}

	@Override
	public void connect(ItemDate newItemDate) {
		super.connect(newItemDate);

		this.itemDate = newItemDate;
		this.itemDate.getValueListenable().addListener(itemValueListener);
		this.textFieldDate.addActionListener(textFieldActionListener);
	}

	@Override
	public void disconnect() {
		super.disconnect();

		this.textFieldDate.removeActionListener(textFieldActionListener);
		this.itemDate.getValueListenable().removeListener(itemValueListener);
	}

	private Listenable.Listener<Date> itemValueListener = value -> {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				textFieldDate.setValue(value); // muss java.util.Date auf java.util.Date passen 
			}
		});
	};
	
	private ActionListener textFieldActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Any exception from reading the field or setting the item is logged under the item's
			// identifier and shown in a message dialog, so it never escapes the action listener.
			try {
				// im Normalfall sollte textFieldDate.getValue() nicht leer sein; sonst provoziert das Drücken auf "Enter"
				// im leeren Textfeld eine Fehlermeldung
				itemDate.setValue(textFieldDate.getValue());
			} catch (Exception exception) {
				String identifier = itemDate.getIdentifier();
				Logger.getLogger("").error(identifier, exception);
				DialogFactory.showMessageDialog("Error on " + itemDate.getIdentifier(), exception.getMessage());
			}
		}
	};

}
