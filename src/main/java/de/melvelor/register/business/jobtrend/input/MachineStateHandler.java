/*
 * Translates machine state changes into state calls on the job trend machine state adapter, and
 * republishes available machine speed as the trend speed. Both come from the machine state
 * processor. start hands the speed listenable to the adapter and then subscribes to speed and
 * state changes; shutdown removes both subscriptions.
 */
package de.melvelor.register.business.jobtrend.input;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.jobtrend.output.api.MachineStateAdapter;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.processor.api.functions.speed.Speed;
import de.melvelor.register.machine.processor.api.functions.speed.SpeedAvailable;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.machinestate.statecontrol.states.Finished;
import de.melvelor.register.machinestate.statecontrol.states.NotConfigured;

class MachineStateHandler {
	private final DefaultPropertyManager<Integer> trendSpeedManager;
	private MachineStateProcessor machineStateProcessor;
	private IProductionJobContext productionJobContext;
	private MachineStateAdapter machineStateAdapter;

	public MachineStateHandler() {
		trendSpeedManager = new DefaultPropertyManager<>(
				MachineStateHandler.class.getSimpleName() + "-trendSpeedManager");
	}

	private final Listener<Speed> speedListener = new Listener<Speed>() {
		@Override
		public void changed(Speed speed) {
			// Speed values that are not SpeedAvailable are ignored, so the trend speed keeps its
			// last published value.
			if (speed instanceof SpeedAvailable) {
				SpeedAvailable speedAvailable = (SpeedAvailable) speed;
				trendSpeedManager.getChangeable().change(speedAvailable.getSpeedValue());
			}
		}
	};

	void setParameter(
			MachineStateProcessor machineStateProcessor,
			IProductionJobContext productionJobContext,
			MachineStateAdapter machineStateAdapter) {
		// Must run before start, which dereferences the processor and the adapter.
		this.machineStateProcessor = machineStateProcessor;
		this.productionJobContext = productionJobContext;
		this.machineStateAdapter = machineStateAdapter;
	}

	private final MachineStateListener machineStateListener = new MachineStateListener() {
		@Override
		public void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
			if (newMachineState instanceof NotConfigured) {
				machineStateAdapter.setStateUndefined();
			} else if (newMachineState instanceof Configured) {
				machineStateAdapter.setStateLoaded(productionJobContext.getJobFacade());
			} else if (newMachineState instanceof Controlling) {
				// A change from Controlling to Controlling counts as an update of the running job
				// and passes the current job facade. Any other entry into Controlling starts
				// production.
				if (oldMachineState instanceof Controlling) {
					machineStateAdapter.setStateActualized(productionJobContext.getJobFacade());
				} else {
					machineStateAdapter.setStateProducing();
				}
			} else if (newMachineState instanceof Finished) {
				machineStateAdapter.setStateFinished();
			}
		}
	};

	void start() {
		// The adapter receives the listenable before this handler publishes any speed value.
		machineStateAdapter.setSpeedMmPerSecListenable(trendSpeedManager.getListenable());
		machineStateProcessor.getSpeedListenable().addListener(speedListener);
		machineStateProcessor.addListener(machineStateListener);
	}

	void shutdown() {
		machineStateProcessor.getSpeedListenable().removeListener(speedListener);
		machineStateProcessor.removeListener(machineStateListener);
	}
}
