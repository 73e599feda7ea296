/*
 * Watches the print-unit selection held by the MachineUnitSelectionListenable given at
 * construction and maps each selected unit to an EnabledSupported value through its entity's
 * controlled item. Events reach the manager only between connect and disconnect, which add and
 * remove the same listener on that one listenable.
 */
package de.melvelor.register.presentation.common.mvc.model;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

/**
 * Publishes ENABLED when the selected print unit is controlled, and NOT_ENABLED
 * otherwise. Unlike ImpressionRatioModelAdapter, it never publishes NOT_SUPPORTED.
 */
public class MachineSelectionModelAdapter {
    private final MachineUnitSelectionListenable machineUnitSelectionListenable;
    private final DefaultPropertyManager<EnabledSupported> manager;
    private Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>() {
        @Override
        public void changed(IPrintUnitFacade printUnitFacade) {
            // Short-circuiting on null keeps an empty selection away from getPrintUnitEntity; for
            // a selected unit, getPrintUnitEntity and getControlledItem must both return non-null
            // for this line to succeed.
            boolean enabled = printUnitFacade != null && printUnitFacade.getPrintUnitEntity().getControlledItem().getValue();
            manager.getChangeable().change(enabled ? EnabledSupported.ENABLED : EnabledSupported.NOT_ENABLED);
        }
    };

    public MachineSelectionModelAdapter(MachineUnitSelectionListenable machineUnitSelectionListenable) {
        this.machineUnitSelectionListenable = machineUnitSelectionListenable;
        manager = new DefaultPropertyManager<EnabledSupported>(MachineSelectionModelAdapter.class.getSimpleName());
        // Published before any selection event, so subscribers see NOT_ENABLED until connect has
        // been called and a selection is reported.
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
