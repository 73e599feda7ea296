/*
 * Reacts to machine state changes by wiring measurement commands to per-print-unit workers.
 * Whenever the new state is Measurable, any earlier registrations are torn down and rebuilt for
 * that state; any other state only tears them down. Registration walks the active controlled print
 * units and asks subclasses for the command and its properties. It then records the worker in the
 * shared Workers collection and subscribes and connects every listener-manager pair.
 * Unregistration reverses this and empties both the list and the workers. setProductionJobContext
 * must be called before the first Measurable state arrives.
 */
package de.melvelor.register.machine.convenience.impl.common.measurement;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.convenience.impl.Worker;
import de.melvelor.register.machine.convenience.impl.Workers;
import de.melvelor.register.machine.convenience.impl.common.MSListenerProperties;
import de.melvelor.register.machine.convenience.impl.common.MultipleChangedManagerCommon;
import de.melvelor.register.machine.functioncontrol.NoParameterCommandWithResult;
import de.melvelor.register.machine.functioncontrol.measurement.Measurable;
import de.melvelor.register.machine.functioncontrol.measurement.Measurement;
import de.melvelor.register.machine.functioncontrol.measurement.commands.MeasurementCommands;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeState;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.AmeStateTransition;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 
 * Dieser Listener meldet bei Status-Änderungen Listener an den Commands der Messungen an und ab.
 * 
 * 
 */
public abstract class MultipleMSListenerMeasurableCommon implements MachineStateListener{

	/**
     * Workers collection. Their key is the print unit, their value is the worker for this print unit.
     */
    protected final Workers workers;

    /**
     * Used only in doRegister; a null context there fails on the first Measurable state.
     */
    private IProductionJobContext productionJobContext;

    /**
     * Every properties object registered since the last teardown, kept so doUnregister can reach
     * the same managers.
     */
    private final List<MSListenerProperties> propertiesList = new ArrayList<MSListenerProperties>();

    /**
     * True while nothing is registered, guarding doUnregister from running twice.
     */
    private boolean unregistered = true;

    @Override
    public final void changeMachineState(MachineState oldMachineState, MachineState newState) {
        // A Measurable state that follows another Measurable state is rebuilt from scratch, so
        // registrations never accumulate across states.
        if (newState instanceof Measurable) {
            if(!this.unregistered){
                this.doUnregister();
                this.unregistered = true;
            }
            this.doRegister((Measurable) newState);
            this.unregistered = false;
        } else {
            if (!this.unregistered) {
            	this.doUnregister();
                this.unregistered = true;
            }
        }
    }

    private void doRegister(Measurable measurable) {
        IPrintUnitContainerFacade printUnitContainerFacade = this.productionJobContext.getPrintUnitContainerFacade();

        for (IPrintUnitFacade printUnitFacade : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {

        	// Print units without a measurement at their index are skipped, so they get no worker.
        	final Measurement measurement = measurable.getMeasurement(printUnitFacade.getIndex());

            if (measurement != null) {
                MSListenerProperties listenerProperties = this.createProperties(measurement);
                Worker worker = listenerProperties.getWorker();
                this.workers.add(printUnitFacade, worker);
                for (Map.Entry<Listenable.Listener<Boolean>, MultipleChangedManagerCommon> entry : listenerProperties.getChangedManager().entrySet()) {
                    final Listenable.Listener<Boolean> listener = entry.getKey();
                    final MultipleChangedManagerCommon multipleChangedManagerCommon = entry.getValue();
                    // Subscribing before connect() means the listener receives every value the
                    // manager publishes, because publishing only starts once connect() attaches
                    // the command listener.
                    multipleChangedManagerCommon.getEnabled().addListener(listener);
                    multipleChangedManagerCommon.connect();
                }
                this.propertiesList.add(listenerProperties);
            }
        }
    }
    
    /**
     * Pulls the command out of the measurement through the abstract getCommand hook and passes it,
     * with the feedback's AmeState listenable, to getPropertiesForCommand.
     */
    private MSListenerProperties createProperties(Measurement measurement)
    {
		final NoParameterCommandWithResult<AmeStateTransition> command= getCommand(measurement.getCommands());
		final Listenable<AmeState> ameStateListenable=measurement.getFeedback().getAmeStateListenable();
		return getPropertiesForCommand(command, ameStateListenable);
    }

    /**
     * Subclasses build the worker and listener-manager pairs; each entry is later subscribed and
     * connected by doRegister.
     */
    protected abstract MSListenerProperties getPropertiesForCommand(NoParameterCommandWithResult<AmeStateTransition> command,Listenable<AmeState> ameState);
    
    protected abstract NoParameterCommandWithResult<AmeStateTransition> getCommand(MeasurementCommands commands);

    private void doUnregister() {
        for (MSListenerProperties listenerProperties : this.propertiesList) {
            for (Map.Entry<Listenable.Listener<Boolean>, MultipleChangedManagerCommon> entry : listenerProperties.getChangedManager().entrySet()) {
                final Listenable.Listener<Boolean> listener = entry.getKey();
                final MultipleChangedManagerCommon multipleChangedManagerCommon = entry.getValue();
                multipleChangedManagerCommon.getEnabled().removeListener(listener);
                multipleChangedManagerCommon.disconnect();
            }
        }
        // Clearing both keeps workers in step with the print units of the current registration.
        this.propertiesList.clear();
        this.workers.clear();
    }

    public void setProductionJobContext(IProductionJobContext productionJobContext) {
        this.productionJobContext= productionJobContext;
    }

    protected MultipleMSListenerMeasurableCommon(Workers workers) {
        super();
        this.workers = workers;
    }
}
