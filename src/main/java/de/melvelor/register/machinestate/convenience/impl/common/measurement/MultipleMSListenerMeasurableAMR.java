/*
 * Wires per-print-unit enabled-state listeners whenever the machine enters a Measurable state, and
 * removes them otherwise. changeMachineState always tears down the previous wiring first.
 * doRegister then walks the active controlled print units and builds MSListenerProperties from
 * each unit's chosen measurement command and AME state feed. It records the unit's worker in
 * workers and connects every listener/manager pair. doUnregister reverses all of this.
 * setProductionJobContext must be called before the first Measurable state arrives.
 */
package de.melvelor.register.machinestate.convenience.impl.common.measurement;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.processor.api.NoParameterCommandWithResult;
import de.melvelor.register.machine.processor.api.measurement.Measurable;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machine.processor.api.measurement.commands.MeasurementCommands;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeState;
import de.melvelor.register.machine.processor.api.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machinestate.convenience.impl.Worker;
import de.melvelor.register.machinestate.convenience.impl.Workers;
import de.melvelor.register.machinestate.convenience.impl.common.MSListenerProperties;
import de.melvelor.register.machinestate.convenience.impl.common.MultipleChangedManagerCommon;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class MultipleMSListenerMeasurableAMR implements MachineStateListener {
  protected final Workers workers;
  private IProductionJobContext productionJobContext;
  private final List<MSListenerProperties> propertiesList = new ArrayList<MSListenerProperties>();
  /**
   * True while nothing is attached. It starts true, so the first state change has nothing to tear
   * down.
   */
  private boolean unregistered = true;

  /**
   * Receives the command picked by getCommand and the unit's AME state feed, and returns the
   * worker plus listener/manager pairs for one print unit.
   */
  protected abstract MSListenerProperties getPropertiesForCommand(NoParameterCommandWithResult<AmeStateTransition> command, Listenable<AmeState> ameStateListenable);

  /**
   * Chooses which of the measurement's commands drives the enabled state.
   */
  protected abstract NoParameterCommandWithResult<AmeStateTransition> getCommand(final MeasurementCommands commands);

  @Override
  public final void changeMachineState(final MachineState oldMachineState, final MachineState newState) {
    if (newState instanceof Measurable) {
      // A change from one Measurable state to another runs unregister and then register, so
      // listeners from the old state never stay attached.
      if (!unregistered) {
        doUnregister();
        unregistered = true;
      }
      doRegister((Measurable) newState);
      unregistered = false;
    } else {
      if (!unregistered) {
        doUnregister();
        unregistered = true;
      }
    }
  }

  private void doRegister(final Measurable measurable) {
    // The context is read without a null check, so it must have been set beforehand.
    final IPrintUnitContainerFacade printUnitContainerFacade = productionJobContext.getPrintUnitContainerFacade();
    for (final IPrintUnitFacade printUnitFacade : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
      final Measurement measurement = measurable.getMeasurement(printUnitFacade.getIndex());
      // Print units that have no measurement in this state are skipped and get no worker.
      if (measurement != null) {
        final MSListenerProperties listenerProperties = createProperties(measurement);
        final Worker worker = listenerProperties.getWorker();
        workers.add(printUnitFacade, worker);

        for (final Map.Entry<Listenable.Listener<Boolean>, MultipleChangedManagerCommon> entry : listenerProperties.getChangedManager().entrySet()) {
          final Listenable.Listener<Boolean> listener = entry.getKey();
          final MultipleChangedManagerCommon changedManager = entry.getValue();
          // Here we could be notified about changes
          changedManager.getEnabled().addListener(listener);
          // The listener is attached before connect. If the command reports a state as soon as it
          // is subscribed, the listener already receives it.
          changedManager.connect();
        }

        // Kept so that doUnregister detaches exactly the pairs attached here.
        propertiesList.add(listenerProperties);
      }
    }
  }

  /**
   * Combines the subclass's command choice with the measurement's AME state feed before delegating
   * to getPropertiesForCommand.
   */
  private MSListenerProperties createProperties(final Measurement measurement) {
    final NoParameterCommandWithResult<AmeStateTransition> command = getCommand(measurement.getCommands());
    final Listenable<AmeState> ameStateListenable = measurement.getFeedback().getAmeStateListenable();
    return getPropertiesForCommand(command, ameStateListenable);
  }

  /**
   * Each listener is removed from its Boolean property before the manager disconnects from its
   * command. Afterwards the recorded properties and the workers added during registration are
   * cleared.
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

  protected MultipleMSListenerMeasurableAMR(final Workers workers) {
    this.workers = workers;
  }

}
