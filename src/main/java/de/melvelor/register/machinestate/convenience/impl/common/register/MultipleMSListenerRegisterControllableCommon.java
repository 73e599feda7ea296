/*
 * Wires per-print-unit enabled-state listeners whenever the machine enters a RegisterControllable
 * state, and removes them otherwise. changeMachineState always tears down the previous wiring
 * first. doRegister asks the subclass to build MSListenerProperties from each active controlled
 * unit's register control, adds the unit's worker to workers and connects every listener/manager
 * pair. doUnregister reverses this. The production job context must be set before registration.
 */
package de.melvelor.register.machinestate.convenience.impl.common.register;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machinestate.convenience.impl.Workers;
import de.melvelor.register.machinestate.convenience.impl.common.MSListenerProperties;
import de.melvelor.register.machinestate.convenience.impl.common.MultipleChangedManagerCommon;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class MultipleMSListenerRegisterControllableCommon implements MachineStateListener {
  protected final Workers workers;
  private IProductionJobContext productionJobContext;
  private final List<MSListenerProperties> propertiesList = new ArrayList<MSListenerProperties>();
  /**
   * True while nothing is attached, so the first change has nothing to tear down.
   */
  private boolean unregistered = true;

  /**
   * Builds the worker and listener/manager pairs for one print unit from its register control.
   */
  protected abstract MSListenerProperties createProperties(RegisterControl registerControl);

  @Override
  public final void changeMachineState(final MachineState oldMachineState, final MachineState newMachineState) {
    if (newMachineState instanceof RegisterControllable) {
      // Two RegisterControllable states in a row run unregister and then register, so no listeners
      // from the earlier state remain.
      if (!unregistered) {
        doUnregister();
        unregistered = true;
      }
      doRegister((RegisterControllable) newMachineState);
      unregistered = false;
    } else {
      if (!unregistered) {
        doUnregister();
        unregistered = true;
      }
    }
  }

  private void doRegister(final RegisterControllable registerControllable) {
    // Read without a null check, so setProductionJobContext must have run first.
    final IPrintUnitContainerFacade printUnitContainerFacade = productionJobContext.getPrintUnitContainerFacade();
    for (final IPrintUnitFacade printUnitFacade : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
      final RegisterControl registerControl = registerControllable.getRegisterControl(printUnitFacade.getIndex());
      // Units without a register control in this state get no worker and no listeners.
      if (registerControl != null) {
        final MSListenerProperties listenerProperties = createProperties(registerControl);

        workers.add(printUnitFacade, listenerProperties.getWorker());

        for (final Map.Entry<Listenable.Listener<Boolean>, MultipleChangedManagerCommon> entry : listenerProperties.getChangedManager().entrySet()) {
          final Listenable.Listener<Boolean> listener = entry.getKey();
          final MultipleChangedManagerCommon changedManager = entry.getValue();
          // Here we could be notified about changes
          changedManager.getEnabled().addListener(listener);
          // Connecting after the listener is attached means that a state reported right on
          // subscription already reaches it.
          changedManager.connect();
        }

        // Recorded so that doUnregister detaches exactly what was attached here.
        propertiesList.add(listenerProperties);
      }
    }
  }

  /**
   * Removes each listener before disconnecting its manager, then empties the recorded properties
   * and the workers.
   */
  private void doUnregister() {
    for (final MSListenerProperties properties : propertiesList) {
      for (final Map.Entry<Listenable.Listener<Boolean>, MultipleChangedManagerCommon> entry : properties.getChangedManager().entrySet()) {
        final Listenable.Listener<Boolean> listener = entry.getKey();
        final MultipleChangedManagerCommon changedManager = entry.getValue();
        changedManager.getEnabled().removeListener(listener);
        changedManager.disconnect();
      }
    }
    propertiesList.clear();
    workers.clear();
  }

  public void setProductionJobContext(final IProductionJobContext productionJobContext) {
    this.productionJobContext = productionJobContext;
  }

  protected MultipleMSListenerRegisterControllableCommon(final Workers workers) {
    this.workers = workers;
  }
}
