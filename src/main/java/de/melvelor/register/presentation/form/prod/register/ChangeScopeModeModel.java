/*
 * Remembers an RGB scope-mode flag per print unit index and publishes the flag of the currently
 * selected unit through a listenable property. Selecting a print unit through the machine-unit
 * listener restores that unit's stored flag, or stores and publishes false for a unit seen for the
 * first time. setScopeModeRgbSelected records the value under the current index and publishes it.
 * A production-state change forgets all stored flags, so afterwards each unit starts at false
 * again when it is next selected.
 */
package de.melvelor.register.presentation.form.prod.register;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.production.ProductionManager.ProductionState;

import java.util.HashMap;
import java.util.Map;

public class ChangeScopeModeModel
{
	private final Map<Integer, Boolean> scopeModeRgbSelectedMap = new HashMap<Integer, Boolean>();

	private final DefaultPropertyManager<Boolean> scopeModeRgbSelected = new DefaultPropertyManager<Boolean>(
			ChangeScopeModeModel.class.getName() + "-scopeModeRgbSelected");

	/**
	 * Stays 0 until a non-null print unit is selected, so a flag set before that is stored under
	 * index 0.
	 */
	private int selectedPrintUnitIndex;

	public ChangeScopeModeModel()
	{
		super();
	}

	public Listener<ProductionState> getProductionStateListener()
	{
		return productionStateListener;
	}

	public Listener<IPrintUnitFacade> getMachineUnitSelectionListener()
	{
		return machineUnitSelectionListener;
	}

	Listenable<Boolean> getScopeModeRgbEnabledListenable()
	{
		return scopeModeRgbSelected.getListenable();
	}

	void setScopeModeRgbSelected(final boolean enabled)
	{
		scopeModeRgbSelectedMap.put(selectedPrintUnitIndex, Boolean.valueOf(enabled));
		scopeModeRgbSelected.getChangeable().change(Boolean.valueOf(enabled));
	}

	private Listener<ProductionState> productionStateListener = new Listener<ProductionState>()
	{

		@Override
		public void changed(final ProductionState productionState)
		{
			// Clears only the stored flags; the published value and the selected index stay as
			// they are until the next unit selection.
			scopeModeRgbSelectedMap.clear();
		}
	};

	private Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listener<IPrintUnitFacade>()
	{

		@Override
		public void changed(final IPrintUnitFacade printUnitFacade)
		{
			// A null selection keeps the previous index and the published value unchanged.
			if (printUnitFacade == null)
			{
				return;
			}
			selectedPrintUnitIndex = printUnitFacade.getIndex();
			if (scopeModeRgbSelectedMap.containsKey(printUnitFacade.getIndex()))
			{
				scopeModeRgbSelected.getChangeable().change(scopeModeRgbSelectedMap.get(printUnitFacade.getIndex()));
			}
			else
			{
				scopeModeRgbSelectedMap.put(printUnitFacade.getIndex(), false);
				scopeModeRgbSelected.getChangeable().change(false);
			}
		}

	};

}
