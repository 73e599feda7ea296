/*
 * Keeps per-print-unit workers and their enabled listeners registered for as long as the machine
 * is in a RegisterControllable state. Entering such a state drops any earlier registrations and
 * builds new ones from the active controlled print units; leaving it drops them. Subclasses
 * decide, through createProperties, which worker and listener-manager pairs belong to each
 * register control. The production job context has to be set before registration runs.
 */
package de.melvelor.register.machine.convenience.impl.common.register;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.convenience.impl.Workers;
import de.melvelor.register.machine.convenience.impl.common.MSListenerProperties;
import de.melvelor.register.machine.convenience.impl.common.MultipleChangedManagerCommon;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;
import de.melvelor.register.machine.functioncontrol.register.RegisterControllable;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * State listener for register controls. Updates its registrations if the machine's state is changed.
 * 
 */
public abstract class MultipleMSListenerRegisterControllableCommon implements MachineStateListener {

    /**
     * Workers collection. Their key is the print unit, their value is the worker for this print unit.
     */
    protected final Workers workers;

    /**
     * Read only when registering, to look up the active controlled print units.
     */
    private IProductionJobContext productionJobContext;

    private final List<MSListenerProperties> propertiesList = new ArrayList<MSListenerProperties>();

    /**
     * Starts true because nothing is registered until the first RegisterControllable state.
     */
    private boolean unregistered = true;

    @Override
    public final void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
        if (newMachineState instanceof RegisterControllable) {
            // Moving from one RegisterControllable state to another first tears down the old
            // wiring, so the list only holds the current state's properties.
            if(!this.unregistered){
                this.doUnregister();
                this.unregistered = true;
            }
            this.doRegister((RegisterControllable)newMachineState);
            this.unregistered = false;
        } else {
            if (!this.unregistered) {
            	this.doUnregister();
                this.unregistered = true;
            }
        }
    }

    private void doRegister(RegisterControllable registerControllable ) {
        IPrintUnitContainerFacade printUnitContainerFacade = this.productionJobContext.getPrintUnitContainerFacade();

        for (IPrintUnitFacade printUnitFacade : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {

        	final RegisterControl registerControl = registerControllable.getRegisterControl(printUnitFacade.getIndex());

            // Units whose index yields no register control are skipped.
            if (registerControl != null) {
                MSListenerProperties listenerProperties = this.createProperties(registerControl);
                this.workers.add(printUnitFacade, listenerProperties.getWorker());
                for (Map.Entry<Listenable.Listener<Boolean>, MultipleChangedManagerCommon> entry : listenerProperties.getChangedManager().entrySet()) {
                    final Listenable.Listener<Boolean> listener = entry.getKey();
                    final MultipleChangedManagerCommon multipleChangedManagerCommon = entry.getValue();
                    // The listener is subscribed before connect() attaches the command listener
                    // that drives update(), so no published value is missed.
                    multipleChangedManagerCommon.getEnabled().addListener(listener);
                    multipleChangedManagerCommon.connect();
                }
                this.propertiesList.add(listenerProperties);
            }
        }
    }

    /**
     * Called once per register control found; the returned properties define what doRegister
     * subscribes and connects.
     */
    protected abstract MSListenerProperties createProperties(final RegisterControl registerControl);

    /**
     * Undoes doRegister pair by pair: remove each listener, disconnect each manager, then forget
     * all properties and workers.
     */
    private void doUnregister() {
        for (MSListenerProperties listenerProperties : this.propertiesList) {
            for (Map.Entry<Listenable.Listener<Boolean>, MultipleChangedManagerCommon> entry : listenerProperties.getChangedManager().entrySet()) {
                final Listenable.Listener<Boolean> listener = entry.getKey();
                final MultipleChangedManagerCommon multipleChangedManagerCommon = entry.getValue();
                multipleChangedManagerCommon.getEnabled().removeListener(listener);
                multipleChangedManagerCommon.disconnect();
            }
        }
        this.propertiesList.clear();
        this.workers.clear();
    }

    /**
     * Without this, the first RegisterControllable state fails when doRegister reads the context.
     */
    public void setProductionJobContext(IProductionJobContext productionJobContext) {
        this.productionJobContext= productionJobContext;
    }

    /**
     * The Workers instance is passed in by the caller and is filled and cleared by this listener.
     */
    protected MultipleMSListenerRegisterControllableCommon(Workers workers) {
        super();
        this.workers = workers;
    }
}
