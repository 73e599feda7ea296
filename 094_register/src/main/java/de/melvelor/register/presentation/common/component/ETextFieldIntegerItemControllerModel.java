package de.melvelor.register.presentation.common.component;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.LengthUnitConverter;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.ItemCommon;
import de.melvelor.register.business.common.item.api.ItemInteger;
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
 * Controller that binds an Integer item to a text field, optionally
 * converting between i18n units, a view length unit and model units
 * 
 */
public class ETextFieldIntegerItemControllerModel extends EComponentByItemControllerModel<ItemInteger, Integer> {
	private static final IUnitManager unitManager = UnitManager.getInstance();

	private final ETextFieldDouble textField;
	/**
	 * Null means no length conversion. Otherwise the item's unit id is cast to LengthUnitID.
	 */
	private final LengthUnitID viewLengthUnitId;
	private ItemInteger itemInteger;
	/**
	 * Works on doubles. Integer item values are widened before conversion and narrowed after it.
	 */
	private I18nConverter<Double> integerConverter;

	private final Listenable.Listener<UnitSystem> unitedSystemListener = new Listenable.Listener<UnitSystem>() {
		@Override
		public void changed(UnitSystem unitSystem) {
			INumberRange numberRange = integerConverter.getDefaultNumberRange(
					itemInteger.getMin(), itemInteger.getMax());
			textField.setRange(numberRange);
		}
	};

	/**
	 * Listens for changes of the underlying model item.
	 */
	private Listenable.Listener<Integer> itemValueListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(final Integer value) {
			Runnable runnable = new Runnable() {
				@Override
				public void run() {
					double localValue = value;
					// Length conversion runs only when both the view unit and the item unit are
					// set. The cast fails if the item unit is not a length unit.
					if (viewLengthUnitId != null
							&& itemInteger.getUnitId() != null) {
						Double doubleValue = LengthUnitConverter.convert(
								new Double(localValue), (LengthUnitID) itemInteger
										.getUnitId(), viewLengthUnitId);
						// The converted value keeps its fraction, so 2.9 shows as 2.9.
						localValue = doubleValue.doubleValue();
					}
					// Display order: item value, then view length unit, then i18n united value.
					textField.setValue(integerConverter.getUnitedValue(
							localValue).doubleValue());
				}
			};
			SwingUtilities.invokeLater(runnable);
		}
	};

	/**
	 * Listens for changes of the gui values and maps them to the model item.
	 */
	private ActionListener textFieldActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// Input order is the reverse of display: i18n MKS value, then item length unit,
				// then rounding to int.
				double localValue = integerConverter.getMksValue(
						textField.getValue()).doubleValue();
				// convert back to other length unit, if needed
				if (viewLengthUnitId != null) {
					// Unlike the display path, this path does not check the item unit for null.
					Double doubleValue = LengthUnitConverter.convert(
							localValue, viewLengthUnitId, (LengthUnitID) itemInteger
									.getUnitId());
					localValue = doubleValue.doubleValue();
				}
				// Rounded once, in the item unit, so 4.7 becomes 5 and a shown fraction survives.
				itemInteger.setValue((int) Math.round(localValue));
			} catch (Exception exception) {
				// log the exception and show it to the user
				Logger.getLogger("").error(itemInteger.getIdentifier(),
						exception);
				DialogFactory.showMessageDialog("Error on "
						+ itemInteger.getIdentifier(), exception.getMessage());
			}
		}
	};

	/**
	 * CTOR
	 * 
	 * @param textField
	 *            text field that is bound to a model item
	 * @param viewLengthUnitId
	 *            the length unit to use in the gui - if != null conversion will
	 *            happen...
	 */
	public ETextFieldIntegerItemControllerModel(
			final ETextFieldDouble textField, LengthUnitID viewLengthUnitId) {
		super(textField);
		this.textField = textField;
		this.viewLengthUnitId = viewLengthUnitId;
		this.integerConverter = new I18nConverterUselessImpl<Double>();
	}

	/**
	 * CTOR
	 * 
	 * @param textField
	 *            text field that is bound to a model item
	 */
	public ETextFieldIntegerItemControllerModel(
			final ETextFieldDouble textField) {
		this(textField, null);
	}

	/**
	 * Connect with given model item
	 * 
	 * @param newItemInteger
	 *            model item
	 * @param useI18n
	 *            whether the i18n settings must be considered
	 */
	public void connect(ItemInteger newItemInteger, boolean useI18n) {
		if (!useI18n) {
			this.integerConverter = new I18nConverterUselessImpl<Double>();
		} else {
			UnitId unitId = newItemInteger.getUnitId();
			if (viewLengthUnitId != null) {
				// With a view length unit, the i18n converter works in that unit, because the
				// item-to-view length conversion is done separately in the listeners.
				unitId = viewLengthUnitId;
			}
			this.integerConverter = new DoubleConverterImpl(newItemInteger
					.getUnitType(), unitId);
		}

		this.connect(newItemInteger);
	}

	@Override
	public void connect(ItemInteger newItemInteger) {
		super.connect((ItemCommon) newItemInteger);

		// connect items and listeners
		this.itemInteger = newItemInteger;
		unitManager.getUnitSystemChangedListenable()
				.addListener(unitedSystemListener);
		itemInteger.getValueListenable().addListener(itemValueListener);
		textField.addActionListener(textFieldActionListener);
	}

	public void disconnect() {
		super.disconnect();

		textField.removeActionListener(textFieldActionListener);
		itemInteger.getValueListenable().removeListener(itemValueListener);
		unitManager.getUnitSystemChangedListenable().removeListener(
				unitedSystemListener);
	}
}
