/*
 * Base for controller models that bind an ItemInteger to a nullable double text field, keeping the
 * two in step through three listeners that connect registers and disconnect removes. When the
 * item's value changes, setValueToTextField redraws the field on the Swing event thread. An action
 * on the field pushes the field's optional value into the item through setValueToItem, and any
 * failure is logged and shown in a dialog. A unit-system change recomputes the field's allowed
 * range from the item's min and max. Subclasses do the actual conversion in the two abstract
 * methods, using integerConverter and the optional viewLengthUnitId.
 */
package de.melvelor.register.presentation.common.component;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.UnitId;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitSystem;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.common.item.api.BusinessException;
import de.melvelor.register.business.common.item.api.ItemInteger;
import de.melvelor.register.presentation.common.component.i18nconvertes.DoubleConverterImpl;
import de.melvelor.register.presentation.common.component.i18nconvertes.I18nConverter;
import de.melvelor.register.presentation.common.component.i18nconvertes.I18nConverterUselessImpl;
import de.melvelor.touch.ETextFieldDoubleNullable;
import de.melvelor.touch.exceptions.TristateValueException;
import de.melvelor.touch.utils.INumberRange;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.ParseException;
import java.util.Optional;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public abstract class ETextFieldIntegerItemControllerModelCommon extends EComponentByItemControllerModel<ItemInteger, Integer> {

	/**
	 * A single manager is shared by all instances, but each instance registers its own listener
	 * with it.
	 */
	private static final IUnitManager unitManager = UnitManager.getInstance();

	private final ETextFieldDoubleNullable textField;
	/**
	 * When non-null, this unit replaces the item's own unit for the i18n converter and is passed
	 * to subclasses for length conversion.
	 */
	protected final LengthUnitID viewLengthUnitId;
	/**
	 * Set by connect and read by all three listeners; disconnect leaves it in place.
	 */
	protected ItemInteger itemInteger;
	/**
	 * Starts as I18nConverterUselessImpl and is replaced only by connect(ItemInteger, boolean).
	 */
	protected I18nConverter<Double> integerConverter;

	private final Listenable.Listener<UnitSystem> unitedSystemListener = new Listenable.Listener<UnitSystem>() {

		@Override
		public void changed(final UnitSystem unitSystem) {
			// getMin and getMax are unboxed with intValue, so the item must supply both as
			// non-null values.
			final INumberRange defaultNumberRange = ETextFieldIntegerItemControllerModelCommon.this.integerConverter
					.getDefaultNumberRange(ETextFieldIntegerItemControllerModelCommon.this.itemInteger.getMin().intValue(),
							ETextFieldIntegerItemControllerModelCommon.this.itemInteger.getMax().intValue());
			ETextFieldIntegerItemControllerModelCommon.this.textField.setRange(defaultNumberRange);
		}
	};

	private Listenable.Listener<Integer> itemValueListener = new Listenable.Listener<Integer>() {

		@Override
		public void changed(final Integer value) {
			// Deferred with invokeLater so the text field is only changed on the event dispatch
			// thread, whichever thread changed the item.
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					setValueToTextField(value);
				}
			});
		}
	};

	private ActionListener textFieldActionListener = new ActionListener() {

		@Override
		public void actionPerformed(final ActionEvent e) {
			try {
				setValueToItem(ETextFieldIntegerItemControllerModelCommon.this.textField.getValueOptional());
			} catch (final Exception exception) {
				Logger.getLogger("").error(ETextFieldIntegerItemControllerModelCommon.this.itemInteger.getIdentifier(), exception);
				DialogFactory.showMessageDialog("Error on " + ETextFieldIntegerItemControllerModelCommon.this.itemInteger.getIdentifier(),
						exception.getMessage());
			}
		}
	};

	protected ETextFieldIntegerItemControllerModelCommon(final ETextFieldDoubleNullable textField, final LengthUnitID viewLengthUnitId) {
		super(textField);
		this.textField = textField;
		this.viewLengthUnitId = viewLengthUnitId;
		this.integerConverter = new I18nConverterUselessImpl<Double>();
	}

	protected ETextFieldIntegerItemControllerModelCommon(final ETextFieldDoubleNullable textField) {
		this(textField, null);
	}

	protected abstract void setValueToTextField(Integer value);

	protected abstract void setValueToItem(Optional<Double> optionalValue) throws TristateValueException, ParseException, BusinessException;

	/**
	 * With useI18n false, the converter is reset. Otherwise a DoubleConverterImpl is built from
	 * the item's unit type and the view unit, falling back to the item's unit when no view unit is
	 * set.
	 */
	public void connect(final ItemInteger itemInteger, final boolean useI18n) {
		if (useI18n == false) {
			this.integerConverter = new I18nConverterUselessImpl<Double>();
		} else {
			UnitId unitId = itemInteger.getUnitId();
			if (this.viewLengthUnitId != null) {
				unitId = this.viewLengthUnitId;
			}
			this.integerConverter = new DoubleConverterImpl(itemInteger.getUnitType(), unitId);
		}
		this.connect(itemInteger);
	}

	@Override
	public void connect(final ItemInteger itemInteger) {
		// itemInteger is stored before any listener is added, so a listener that fires at once
		// already sees the item.
		super.connect(itemInteger);
		this.itemInteger = itemInteger;
		unitManager.getUnitSystemChangedListenable().addListener(this.unitedSystemListener);
		this.itemInteger.getValueListenable().addListener(this.itemValueListener);
		this.textField.addActionListener(this.textFieldActionListener);
	}

	@Override
	public void disconnect() {
		// Must follow connect, because itemInteger is null until then; the listeners are removed
		// in the reverse of the order in which connect added them.
		super.disconnect();
		this.textField.removeActionListener(this.textFieldActionListener);
		this.itemInteger.getValueListenable().removeListener(this.itemValueListener);
		unitManager.getUnitSystemChangedListenable().removeListener(this.unitedSystemListener);
	}

}
