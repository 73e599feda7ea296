/*
 * Turns an integer range into the allowed range of a double text field. On each change, the
 * minimum and the maximum are converted by the unit manager as lengths, and the result is set as
 * the field's range on the Swing event thread.
 */
package de.melvelor.register.presentation.form.prod.register;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.machine.processor.api.motion.commands.IntRange;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.utils.DefaultNumberRange;

import javax.swing.SwingUtilities;

/**
 * Listens to an {@link IntRange} and sets its values into our ETextFieldDouble instance
 * 
 */
public class ETextFieldDoubleByIntRangeController implements Listener<IntRange>
{
	private final ETextFieldDouble textField;
	/**
	 * Taken from the UnitManager singleton once, at construction.
	 */
	private final IUnitManager unitManager = UnitManager.getInstance();

	public ETextFieldDoubleByIntRangeController(final ETextFieldDouble textField)
	{
		this.textField = textField;
	}

	@Override
	public void changed(final IntRange property)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// Both bounds are read from the range object when the posted task runs, not when
				// the notification arrives.
				textField.setRange(new DefaultNumberRange(unitManager.getUnitedValue(property.getMinimum(),
						UnitType.LENGTH), unitManager.getUnitedValue(property.getMaximum(), UnitType.LENGTH)));
			}
		});
	}
}
