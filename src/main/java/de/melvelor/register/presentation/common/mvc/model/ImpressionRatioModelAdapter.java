/*
 * Derives whether impression-ratio controls apply from the currently selected print unit and
 * publishes the result as an EnabledSupported property. connect subscribes to the selection
 * listenable fixed at construction, and disconnect removes the same listener from it.
 */
package de.melvelor.register.presentation.common.mvc.model;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;

public class ImpressionRatioModelAdapter {
  private final MachineUnitSelectionListenable machineUnitSelectionListenable;
  private final DefaultPropertyManager<EnabledSupported> manager;
  private Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>() {
    @Override
    public void changed(IPrintUnitFacade printUnitFacade) {
      // A null selection counts as unsupported, so the facade is never dereferenced when nothing
      // is selected.
      boolean supported = printUnitFacade != null && printUnitFacade.isImpressionsRatioEnabled();
      manager.getChangeable().change(supported ? EnabledSupported.ENABLED : EnabledSupported.NOT_SUPPORTED);
    }
  };

  public ImpressionRatioModelAdapter(MachineUnitSelectionListenable machineUnitSelectionListenable) {
    this.machineUnitSelectionListenable = machineUnitSelectionListenable;
    manager = new DefaultPropertyManager<EnabledSupported>(ImpressionRatioModelAdapter.class.getSimpleName());
    // NOT_ENABLED is only the starting value; once a selection event arrives the listener
    // publishes ENABLED or NOT_SUPPORTED, never NOT_ENABLED again.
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
