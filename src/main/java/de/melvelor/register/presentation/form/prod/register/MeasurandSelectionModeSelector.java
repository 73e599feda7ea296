/*
 * Keeps a button selected exactly when the current measurand uses this selector's mode and
 * measurand selection is enabled. Two listeners store the latest measurand and the latest enabled
 * state, and both recompute the selection, so the two kinds of update may arrive in any order.
 */
package de.melvelor.register.presentation.form.prod.register;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandSelectionMode;
import de.melvelor.touch.EButton;

public class MeasurandSelectionModeSelector
{
	private final EButton component;

	private final MeasurandSelectionMode mode;

	private Measurand measurand;

	private final Listener<Measurand> measurandListener = new Listener<Measurand>()
	{

		@Override
		public void changed(Measurand newMeasurand)
		{
			measurand = newMeasurand;
			actualize();
		}
	};

	private volatile EnabledSupported currentEnabledSupported;

	private final Listener<EnabledSupported> machineStateEnabledSupportedListener = new Listener<EnabledSupported>()
	{
		@Override
		public void changed(final EnabledSupported enabledSupported)
		{
			currentEnabledSupported = enabledSupported;
			actualize();
		}
	};

	public MeasurandSelectionModeSelector(EButton component, MeasurandSelectionMode mode)
	{
		super();
		this.component = component;
		this.mode = mode;
	}

	private void actualize()
	{
		boolean select = false;
		// Until both listeners have delivered a non-null value, the button stays deselected.
		if (measurand != null && currentEnabledSupported != null
				&& measurand.getMeasurandSelectionMode().equals(mode))
		{
			// Example: with a measurand in this selector's mode, enabled false gives deselected
			// and enabled true gives selected.
			select = true && currentEnabledSupported.isEnabled();
		}
		// Set directly on the thread that delivered the notification; nothing here posts it to the
		// Swing event thread.
		component.setSelected(select);
	}

	public Listener<Measurand> getMeasurandListener()
	{
		return measurandListener;
	}

	public Listener<EnabledSupported> getMeasurandSelectionEnabledSupportedListener()
	{
		return machineStateEnabledSupportedListener;
	}
}
