package de.melvelor.register.presentation.common.component;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.ItemCommon;
import de.melvelor.register.business.common.item.api.ItemDouble;
import de.melvelor.register.presentation.common.component.i18nconvertes.DoubleConverterImpl;
import de.melvelor.register.presentation.common.component.i18nconvertes.I18nConverter;
import de.melvelor.register.presentation.common.component.i18nconvertes.I18nConverterUselessImpl;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.utils.INumberRange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/** 
 * 
 * Controller that binds a double item to a text field, optionally
 * converting between i18n units and model units
 * 
 */
public class ETextFieldDoubleItemControllerModel extends EComponentByItemControllerModel<ItemDouble, Double> {
	/**
	 * One unit manager is shared by all instances, so every connected controller registers its own
	 * listener with it.
	 */
	private static final IUnitManager unitManager = UnitManager.getInstance();
	private final ETextFieldDouble textField;
	private ItemDouble itemDouble;

	private I18nConverter<Double> doubleConverter;

	/**
	 * Registered only in connect, after itemDouble is set. On a unit system change it rebuilds the
	 * field range from the item's min and max through the current converter.
	 */
	private final Listenable.Listener<UnitSystem> unitedSystemListener = new Listenable.Listener<UnitSystem>() {
		@Override
		public void changed(UnitSystem unitSystem) {
			INumberRange numberRange = doubleConverter
					.getDefaultNumberRange(itemDouble.getMin(),
							itemDouble.getMax());
			textField.setRange(numberRange);
		}
	};

	/**
	 * Listens for changes of the underlying model item.
	 */
	private Listenable.Listener<Double> itemValueListener = new Listenable.Listener<Double>() {
		// The value may arrive on any thread. The field update is posted to the event dispatch
		// thread with the value captured as it was at this call.
		public void changed(final Double value) {

			// update the text field on the event dispatch thread
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					// use the units used in gui (including factor/offset
					// settings...)
					textField.setValue(doubleConverter
							.getUnitedValue(value).doubleValue());
				}
			};
			// The field is updated later, not before this method returns.
			SwingUtilities.invokeLater(runnable);

		}
	};

	/**
	 * Listens for changes of the gui values and maps them to the model item.
	 */
	private ActionListener textFieldActionListener = new ActionListener() {
		// The GUI value goes back through the converter into model units. A failure in conversion
		// or in setValue is logged and shown in a dialog rather than thrown back to the field.
		public void actionPerformed(ActionEvent e) {
			try {
				// do conversion to MKS unit
				double value = doubleConverter.getMksValue(
						textField.getValue()).doubleValue();
				itemDouble.setValue(value);
			} catch (Exception exception) {
				// log the exception and show it to the user
				Logger.getLogger("").error(itemDouble.getIdentifier(), exception);
				DialogFactory.showMessageDialog(
						"Error on " + itemDouble.getIdentifier(),
						exception.getMessage());
			}
		}
	};

	/**
	 * CTOR
	 * 
	 * @param textField
	 *            text field that is bound to a model item
	 */
	public ETextFieldDoubleItemControllerModel(final ETextFieldDouble textField) {
		super(textField);
		this.textField = textField;
		// Default converter, so that connect(ItemDouble) without the i18n flag still finds a
		// converter.
		this.doubleConverter = new I18nConverterUselessImpl<Double>();
	}

	/**
	 * Connect with given model item
	 * 
	 * @param newDoubleItem
	 *            model item
	 * @param useI18n
	 *            whether the i18n settings must be considered
	 */
	public void connect(ItemDouble newDoubleItem, boolean useI18n) {
		// The converter must be chosen before connect, because the listeners added there read it.
		if (!useI18n) {
			this.doubleConverter = new I18nConverterUselessImpl<Double>();
		} else {
			this.doubleConverter = new DoubleConverterImpl(
					newDoubleItem.getUnitType(), newDoubleItem.getUnitId());
		}

		this.connect(newDoubleItem);
	}

	@Override
	public void connect(ItemDouble newDoubleItem) {
		// The cast selects the superclass overload taking ItemCommon.
		super.connect((ItemCommon) newDoubleItem);

		// connect items and listeners
		this.itemDouble = newDoubleItem;
		// Each connect adds the listeners again, so call disconnect before connecting another
		// item.
		unitManager.getUnitSystemChangedListenable()
				.addListener(unitedSystemListener);
		itemDouble.getValueListenable().addListener(itemValueListener);
		textField.addActionListener(textFieldActionListener);
	}

	/**
	 * Needs a prior connect, because itemDouble is dereferenced here.
	 */
	public void disconnect() {
		super.disconnect();

		textField.removeActionListener(textFieldActionListener);
		itemDouble.getValueListenable().removeListener(itemValueListener);
		unitManager.getUnitSystemChangedListenable().removeListener(
				unitedSystemListener);
	}
}
