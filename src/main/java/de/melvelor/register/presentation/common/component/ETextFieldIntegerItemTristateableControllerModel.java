/*
 * Pairs an integer text-field controller model, which can convert lengths to an optional view
 * unit, with a tristate controller model on the same text field, so one ItemIntegerTristateable
 * drives both. connect and disconnect always reach the value model first and then the tristate
 * model.
 */
package de.melvelor.register.presentation.common.component;

import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.register.presentation.common.multiselection.api.ItemIntegerTristateable;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.Tristateable;

public class ETextFieldIntegerItemTristateableControllerModel {

	private final ETextFieldIntegerItemControllerModel textFieldItemControllerModel;
	private final EComponentItemTristateableControllerModel<Integer, ItemIntegerTristateable> componentItemControllerModel;

	public ETextFieldIntegerItemTristateableControllerModel(final ETextFieldDouble textField, final LengthUnitID lengthUnitId) {
		this.textFieldItemControllerModel = new ETextFieldIntegerItemControllerModel(textField, lengthUnitId);
		// The text field must also implement Tristateable, or this cast throws ClassCastException
		// at construction.
		this.componentItemControllerModel = new EComponentItemTristateableControllerModel<Integer, ItemIntegerTristateable>(
				(Tristateable) textField);
	}

	public ETextFieldIntegerItemTristateableControllerModel(final ETextFieldDouble textField) {
		// Without a view unit, values are shown in the item's own unit.
		this(textField, null);
	}

	public void connect(final ItemIntegerTristateable itemInteger, final boolean useI18n) {
		this.textFieldItemControllerModel.connect(itemInteger, useI18n);
		this.componentItemControllerModel.connect(itemInteger);
	}

	public void connect(final ItemIntegerTristateable itemInteger) {
		// Defaults to connecting without i18n conversion.
		this.connect(itemInteger, false);
	}
	
	public void disconnect(){
		this.textFieldItemControllerModel.disconnect();
		this.componentItemControllerModel.disconnect();
	}

}
