/*
 * Maps the selected print unit to ENABLED when a unit is present and the controlled item of its
 * print unit entity holds true, and to NOT_ENABLED otherwise. NOT_ENABLED is also the value before
 * the first selection change. connect and disconnect add and remove the same listener on the
 * selection listenable passed to the constructor.
 */
package de.melvelor.register.presentation.common.mvc.model.adapters;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

public class MachineSelectionModelAdapter {

	private final MachineUnitSelectionListenable machineUnitSelectionListenable;
	private final DefaultPropertyManager<EnabledSupported> manager;

	private Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listener<IPrintUnitFacade>() {

		@Override
		public void changed(final IPrintUnitFacade printUnitFacade) {
			// The null check comes first, so an empty selection gives NOT_ENABLED without reaching
			// getPrintUnitEntity.
			final boolean enabled = printUnitFacade != null
					&& printUnitFacade.getPrintUnitEntity().getControlledItem().getValue();

			manager.getChangeable().change(enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
		}
	};

	public MachineSelectionModelAdapter(final MachineUnitSelectionListenable machineUnitSelectionListenable) {
		this.machineUnitSelectionListenable = machineUnitSelectionListenable;

		manager = new DefaultPropertyManager<>(MachineSelectionModelAdapter.class.getSimpleName());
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
