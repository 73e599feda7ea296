package de.melvelor.register.presentation.common.component;

import de.melvelor.register.presentation.common.multiselection.api.ItemOptionsTristateable;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.Tristateable;

/**
 * Diese EComboBoxItemTristateableControllerModel verbindet eine EComboBox (BeanGui-Komponente) mit einem Item-Objekt
 * (IBeanController-Element). Sie aktualisiert beide Objekte, wenn der Wert sich ändert.
 * 
 */
public class EComboBoxItemTristateableControllerModel<T> {

	private final EComboBoxItemControllerModel<T> comboBoxItemControllerModel;

	private final EComponentItemTristateableControllerModel<T, ItemOptionsTristateable<T>> componentItemControllerModel;

	private ItemOptionsTristateable<T> itemOptionsTristateable;

	/**
	 * Erzeugt ein neues {@link EComboBoxItemTristateableControllerModel} für eine Auswahlbox.
	 * 
	 * @param comboBox die Auswahlbox
	 */
	public EComboBoxItemTristateableControllerModel(final EComboBox<T> comboBox) {
		// Both models wrap the same combo box. The combo box must also implement Tristateable,
		// otherwise construction fails with a ClassCastException.
		comboBoxItemControllerModel = new EComboBoxItemControllerModel<T>(comboBox);
		componentItemControllerModel = new EComponentItemTristateableControllerModel<T, ItemOptionsTristateable<T>>(
		      (Tristateable) comboBox);
	}

	/**
	 * Both models are given the same item, and the selection model is connected first.
	 */
	public void connect(final ItemOptionsTristateable<T> newItemOptionsTristateable) {
		this.itemOptionsTristateable = newItemOptionsTristateable;
		comboBoxItemControllerModel.connect(itemOptionsTristateable);
		componentItemControllerModel.connect(itemOptionsTristateable);
	}

	/**
	 * Only valid after connect, because the inner models need their item to remove their
	 * listeners.
	 */
	public void disconnect() {
		comboBoxItemControllerModel.disconnect();
		componentItemControllerModel.disconnect();
	}

}
