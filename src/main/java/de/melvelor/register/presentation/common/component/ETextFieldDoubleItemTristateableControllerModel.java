/*
 * Pairs a double text-field controller model with a tristate controller model on the same text
 * field, so one ItemDoubleTristateable drives both. connect hands the item to the value model
 * first and then to the tristate model, and disconnect detaches them in the same order.
 */
package de.melvelor.register.presentation.common.component;

import de.melvelor.register.presentation.common.multiselection.api.ItemDoubleTristateable;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.Tristateable;

public class ETextFieldDoubleItemTristateableControllerModel {

	private final ETextFieldDoubleItemControllerModel textFieldDoubleItemControllerModel;
	private final EComponentItemTristateableControllerModel<Double, ItemDoubleTristateable> componentItemTristateableControllerModel;

	public ETextFieldDoubleItemTristateableControllerModel(final ETextFieldDouble textFieldDouble) {
		this.textFieldDoubleItemControllerModel = new ETextFieldDoubleItemControllerModel(textFieldDouble);
		// The text field must also implement Tristateable, or this cast throws ClassCastException
		// while the model is being built.
		this.componentItemTristateableControllerModel = new EComponentItemTristateableControllerModel<Double, ItemDoubleTristateable>(
				(Tristateable) textFieldDouble);
	}

	public void connect(final ItemDoubleTristateable itemDoubleTristatable, final boolean useI18n) {
		this.textFieldDoubleItemControllerModel.connect(itemDoubleTristatable, useI18n);
		this.componentItemTristateableControllerModel.connect(itemDoubleTristatable);
	}

	public void connect(final ItemDoubleTristateable itemDoubleTristatable) {
		// Defaults to connecting without i18n conversion.
		this.connect(itemDoubleTristatable, false);
	}
	
	public void disconnect(){
		this.textFieldDoubleItemControllerModel.disconnect();
		this.componentItemTristateableControllerModel.disconnect();
	}

}
