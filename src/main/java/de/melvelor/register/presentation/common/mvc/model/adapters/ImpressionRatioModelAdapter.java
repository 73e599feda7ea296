/*
 * Turns the selected print unit into an enable state for impression ratio. The state is ENABLED
 * when a unit is present and reports impressions ratio enabled, and NOT_SUPPORTED otherwise. Until
 * the first selection change the value is NOT_ENABLED, which the listener itself never produces.
 * connect and disconnect add and remove the one listener on the selection listenable given at
 * construction.
 */
package de.melvelor.register.presentation.common.mvc.model.adapters;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

public class ImpressionRatioModelAdapter {

	private final MachineUnitSelectionListenable machineUnitSelectionListenable;
	private final DefaultPropertyManager<EnabledSupported> manager;

	private Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listener<IPrintUnitFacade>() {

		@Override
		public void changed(final IPrintUnitFacade printUnitFacade) {
			// A null facade yields NOT_SUPPORTED without any call into the facade.
			final boolean supported = printUnitFacade != null && printUnitFacade.isImpressionsRatioEnabled();

			manager.getChangeable().change(supported ? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
		}
	};

	public ImpressionRatioModelAdapter(final MachineUnitSelectionListenable machineUnitSelectionListenable) {
		this.machineUnitSelectionListenable = machineUnitSelectionListenable;

		manager = new DefaultPropertyManager<>(ImpressionRatioModelAdapter.class.getSimpleName());
		manager.getChangeable().change(EnabledSupported.NOT_ENABLED);
	}

	public Listenable<EnabledSupported> getEnabledSupportedListenable() {
		return manager.getListenable();
	}

	public void connect() {
		machineUnitSelectionListenable.getListenable().addListener(machineUnitSelectionListener);
	}

	public void disconnect() {
		machineUnitSelectionListenable.getListenable().removeListener(machineUnitSelectionListener);
	}

}
