/*
 * Mirrors the machine's job lifecycle into the MAP client over the PLC connection. One listener
 * caches the read and write services whenever the PLC connection state changes. Another reacts to
 * machine state transitions by calling performReset, performLoaded or both. Each of these batches
 * all variables from JobInformationWriter and ControlUnitContainerWriter into one MassWriter and
 * sends them in one acknowledged write. The shared active flag makes a reset happen only after a
 * load. setParameter must precede start, and both listeners are attached only when the MAP
 * fieldbus configuration is enabled.
 */
package de.melvelor.register.machine.external.map.impl;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.MassWriter;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.state.PlcConnected;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.FieldbusConfiguration;
import de.melvelor.register.domain.config.IControlParameterFacade;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.machinestate.statecontrol.states.Configured;
import de.melvelor.register.machinestate.statecontrol.states.Controlling;
import de.melvelor.register.machinestate.statecontrol.states.Finished;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/** Informs the MAP client if a job is loaded or reset. 
 *  When a job is loaded, it writes control unit parameter and format information. */
class MAPInterfaceManager {

	private static Logger logger = Logger.getLogger(MAPInterfaceManager.class);
	
	private final MachineStateListener machineStateListener = new MachineStateListener() {
		@Override
		public void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
			// Entering Configured from any state clears previously written data before writing the
			// current job. performReset skips the clearing when nothing was loaded.
			if (newMachineState instanceof Configured) {
				performReset();
				performLoaded();
			}
			// control mode started
			else if (oldMachineState instanceof Configured && newMachineState instanceof Controlling) {
				// NOOP (done before in Configured state)
			}
			else if (oldMachineState instanceof Controlling && newMachineState instanceof Controlling) {
				// A transition from Controlling to Controlling rewrites everything, using the same
				// reset-then-load order as entering Configured.
				performReset();
				performLoaded();
			}
			else if (newMachineState instanceof Finished) {
				// Finished only clears; no new data is written until the next Configured or
				// Controlling transition.
				performReset();
			}
		}
	};

	private final Listenable.Listener<PlcConnectionState> plcListener = new Listenable.Listener<PlcConnectionState>() {
		@Override
		public void changed(PlcConnectionState plcConnectionState) {
			// Both services are cleared on every connection change, so any state other than
			// PlcConnected leaves them null and makes performLoaded and performReset return early.
			readService = null;
			writeService = null;
			if (plcConnectionState instanceof PlcConnected) {
				PlcConnected plcConnected = (PlcConnected)plcConnectionState;
				readService = plcConnected.getReadService();
				writeService = plcConnected.getWriteService();
			}
		}
	};
	
	private Machine machine;
	private MachineStateProcessor machineStateProcessor;
	private IControlParameterFacade controlParameterFacade;
	private FieldbusConfiguration mapFieldbusConfiguration;
	private Listenable<PlcConnectionState> plcListenable;
	private IProductionJobContext productionJobContext;
	private ReadService readService;
	private WriteService writeService;
	/** true if active before reset occurs */
	private AtomicBoolean active;

	public MAPInterfaceManager() {
	}

	/** Writes the loaded data (job global like format size, control unit parameter) to the MAP client. */
	private void performLoaded() {
		// The guard tests only readService; plcListener sets and clears it together with
		// writeService.
		if (readService == null) return;
		try {

			MassWriter massWriter = writeService.newMassWriter();
			
			final boolean insetterFormatSelectionEnabled = machine.getMachineUnitRepository().isRequestInsetterFormatInJob();
			// Selection 1 is used when the repository does not request an insetter format in the
			// job.
			final int insetterFormatSelection = !insetterFormatSelectionEnabled ? 1 : productionJobContext.getJobFacade().getJob().getGlobalProperties().getInsetterFormatSelection();
			
			// Job information is queued before the control unit entries, and all of them share one
			// mass writer.
			JobInformationWriter.performLoaded(writeService, massWriter, productionJobContext);
			
			ControlUnitContainerWriter.performLoaded(writeService, massWriter, controlParameterFacade, insetterFormatSelectionEnabled, insetterFormatSelection, productionJobContext);
			
			// Sends every queued variable in one acknowledged write. A ConnectivityException is
			// logged and not rethrown.
			massWriter.doAcknowledgedMassWrite();
			
		} catch (ConnectivityException e) {
			logger.error("Can't connect.", e);
		}
		finally {
			// Set in finally, so even a failed write marks data as loaded and lets the next
			// performReset try to clear it.
			active.set(true);
		}
	}

	/** Writes the reset data to the MAP client. */
	private void performReset() {
		// Returns without writing when no load has happened since the last reset, such as on the
		// first Configured transition after start.
		if (readService == null || active.get() == false) return;
		try {
			
			MassWriter massWriter = writeService.newMassWriter();
			
			// Control unit entries are queued before job information here, the reverse of the load
			// order.
			ControlUnitContainerWriter.performReset(writeService, massWriter, productionJobContext);
			
			JobInformationWriter.performReset(writeService, massWriter);
			
			massWriter.doAcknowledgedMassWrite();
			
		} catch (ConnectivityException e) {
			logger.error("Can't unconnect.", e);
		}
		finally {
			// Cleared even when the write failed, so a further reset is skipped until the next
			// load.
			active.set(false);
		}
	}
	
	/**
	 * Only stores references. It must run before start, which reads mapFieldbusConfiguration.
	 */
	void setParameter(Machine machine, MachineStateProcessor machineStateProcessor, IControlParameterFacade controlParameterFacade, Listenable<PlcConnectionState> plcListenable, FieldbusConfiguration mapFieldbusConfiguration, IProductionJobContext productionJobContext) {
		this.machine = machine;
		this.machineStateProcessor = machineStateProcessor;
		this.controlParameterFacade = controlParameterFacade;
		this.plcListenable = plcListenable;
		this.mapFieldbusConfiguration = mapFieldbusConfiguration;
		this.productionJobContext = productionJobContext;
	}

	/** Registers the listeners if the MAP interface is enabled. */
	void start() {
		if (!mapFieldbusConfiguration.isEnabled()) return;
		// A new flag starting at false on every start means the first state change after start
		// never sends a reset.
		this.active = new AtomicBoolean(false);
		plcListenable.addListener(plcListener);
		machineStateProcessor.addListener(machineStateListener);
	}

	/** Removes the listeners if the MAP interface is enabled. */
	void shutdown() {
		if (!mapFieldbusConfiguration.isEnabled()) return;
		machineStateProcessor.removeListener(machineStateListener);
		plcListenable.removeListener(plcListener);
		// The flag is dropped after both listeners are removed.
		this.active = null;
	}
	
}
