/*
 * Wires the machine convenience commands into the plug-in lifecycle. Each feature pairs a command
 * with a machine state listener through one shared Workers instance. The websynchron features also
 * add a MultipleExecutionWebsynchronStrategy over the single shared WebsynchronImpl. connect looks
 * up the Machine, the unit repository, the measurement network builder and the production job
 * context and pushes them into these objects. register bundles the commands into a
 * MachineConvenienceCommandsImpl and publishes it under the MachineConvenienceCommands name, while
 * start attaches everything to the machine and shutdown detaches it again. The command, listener
 * and strategy objects are created once at field initialisation, so the lifecycle calls only
 * configure and attach those same instances.
 */
package de.melvelor.register.machine.convenience.impl.plugin;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.business.proxy.impl.machine.api.units.MachineUnitRepository;
import de.melvelor.register.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.convenience.api.MachineConvenienceCommands;
import de.melvelor.register.machine.convenience.impl.MachineConvenienceCommandsImpl;
import de.melvelor.register.machine.convenience.impl.MachineConvenienceMSMCommandsImpl;
import de.melvelor.register.machine.convenience.impl.MultipleAbortCommand;
import de.melvelor.register.machine.convenience.impl.MultipleCommand;
import de.melvelor.register.machine.convenience.impl.WebsynchronImpl;
import de.melvelor.register.machine.convenience.impl.Workers;
import de.melvelor.register.machine.convenience.impl.amr.MultipleExecuteAmrMachineStateListener;
import de.melvelor.register.machine.convenience.impl.amr.MultipleWebsynchronAmrStartMachineStateListener;
import de.melvelor.register.machine.convenience.impl.execution.MultipleExecutionWebsynchronStrategy;
import de.melvelor.register.machine.convenience.impl.execution.WebsynchronDelayPrintJustStarted;
import de.melvelor.register.machine.convenience.impl.execution.WebsynchronDelayPrintOnEntireWeb;
import de.melvelor.register.machine.convenience.impl.gearratiocorrection.MultipleGearRatioCorrectionCommand;
import de.melvelor.register.machine.convenience.impl.measurandselection.MultipleMSAutoMachineStateListener;
import de.melvelor.register.machine.convenience.impl.measurandselection.MultipleMSFixMachineStateListener;
import de.melvelor.register.machine.convenience.impl.measurandselection.MultipleMSSequentialMachineStateListener;
import de.melvelor.register.machine.convenience.impl.registercontrollermode.RegisterControllerModeMachineStateListener;
import de.melvelor.register.machine.convenience.impl.setvalue.MultipleSetValueToDistanceMachineStateListener;
import de.melvelor.register.machine.convenience.impl.setvaluereset.MultipleSetValueResetMachineStateListener;
import de.melvelor.register.machine.convenience.impl.setzeroposition.MultipleSetZeroPositionCommand;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

/**
 * PlugIn to register convenience classes of the machine functionality.
 */
public class PlugIn implements IPlugIn {

	/**
	 * Set by connect; start and shutdown dereference it without a null check, so both rely on an
	 * earlier connect that returned true.
	 */
	private Machine machine;
	/**
	 * Looked up in connect and passed only to the gear ratio correction command; unlike machine it
	 * is not checked for null.
	 */
	private MachineUnitRepository machineUnitRepository;
	/**
	 * Stays null until register builds it; it then holds the same command instances that connect
	 * configured and start attaches.
	 */
	private MachineConvenienceCommandsImpl machineConvenienceCommands = null;

	/**
	 * One instance is shared by all three websynchron strategies below; its speed listener is
	 * added to the machine's speed listenable in start and removed in shutdown.
	 */
	private final WebsynchronImpl websynchron = new WebsynchronImpl();

	private MultipleGearRatioCorrectionCommand multipleGearRatioCorrection = new MultipleGearRatioCorrectionCommand();

	private MultipleSetZeroPositionCommand multipleSetZeroPositionCommand = new MultipleSetZeroPositionCommand();

	/**
	 * Each Workers is handed both to a command and to the state listener built right after it, so
	 * the two operate on the same worker set; keep them paired when adding a feature.
	 */
	private Workers executeAmrWorkers = new Workers();
	private MultipleCommand multipleExecuteAmr = new MultipleCommand(executeAmrWorkers);
	private MultipleExecuteAmrMachineStateListener multipleExecuteAmrMachineStateListener = new MultipleExecuteAmrMachineStateListener(
			executeAmrWorkers);
	private Workers amrWebsynchronWorkers = new Workers();
	/**
	 * AMR websynchron group: the strategy wraps the shared websynchron with the entire-web print
	 * delay, and the abort command takes both the workers and that strategy.
	 */
	private MultipleExecutionWebsynchronStrategy multipleExecutionWebsynchronStrategy = new MultipleExecutionWebsynchronStrategy(
			websynchron, new WebsynchronDelayPrintOnEntireWeb());
	private MultipleAbortCommand multipleAmrWebsynchron = new MultipleAbortCommand(amrWebsynchronWorkers,
			multipleExecutionWebsynchronStrategy);
	private MultipleWebsynchronAmrStartMachineStateListener multipleAmrStartWebsynchronMachineStateListener = new MultipleWebsynchronAmrStartMachineStateListener(
			amrWebsynchronWorkers);

	private Workers setValueToDistanceWorkers = new Workers();
	/**
	 * The set value, reset, auto, manual and measurand selection groups use the plain
	 * MultipleCommand, which takes only the workers and gets neither a strategy nor the machine.
	 */
	private MultipleCommand multipleSetValueToDistance = new MultipleCommand(setValueToDistanceWorkers);
	private MultipleSetValueToDistanceMachineStateListener multipleSetValueToDistanceMachineStateListener = new MultipleSetValueToDistanceMachineStateListener(
			setValueToDistanceWorkers);

	private Workers setValueResetWorkers = new Workers();
	private MultipleCommand multipleSetValueReset = new MultipleCommand(setValueResetWorkers);
	private MultipleSetValueResetMachineStateListener multipleSetValueResetMachineStateListener = new MultipleSetValueResetMachineStateListener(
			setValueResetWorkers);

	private Workers multipleAutoWorkers = new Workers();
	private MultipleCommand multipleAutoCommand = new MultipleCommand(multipleAutoWorkers);
	/**
	 * The auto listener here and those of the two auto websynchron groups pass true; the manual
	 * group below passes false to the same listener class.
	 */
	private RegisterControllerModeMachineStateListener multipleAutoMachineStateListener = new RegisterControllerModeMachineStateListener(
			multipleAutoWorkers, true);

	private Workers multipleAutoWebsynchronWorkers = new Workers();
	/**
	 * Same strategy type and delay as the AMR websynchron group, but a separate instance with its
	 * own workers, so the two features are configured and disconnected independently.
	 */
	private MultipleExecutionWebsynchronStrategy multipleWebsynchronAutoStrategy = new MultipleExecutionWebsynchronStrategy(
			websynchron, new WebsynchronDelayPrintOnEntireWeb());
	private MultipleAbortCommand multipleWebsynchronAutoControlMode = new MultipleAbortCommand(
			multipleAutoWebsynchronWorkers, multipleWebsynchronAutoStrategy);
	private RegisterControllerModeMachineStateListener multipleWebsynchronAutoControlModeMachineStateListener = new RegisterControllerModeMachineStateListener(
			multipleAutoWebsynchronWorkers, true);

	private Workers multipleWebsynchronAutoPrintJustStartedDelayWorkers = new Workers();
	/**
	 * Only this strategy uses the just-started print delay; register hands its command over as the
	 * fix colour delay variant of the auto websynchron mode.
	 */
	private MultipleExecutionWebsynchronStrategy multipleWebsynchronAutoPrintJustStartedDelayStrategy = new MultipleExecutionWebsynchronStrategy(
			websynchron, new WebsynchronDelayPrintJustStarted());
	private MultipleAbortCommand multipleWebsynchronAutoPrintJustStartedDelay = new MultipleAbortCommand(
			multipleWebsynchronAutoPrintJustStartedDelayWorkers, multipleWebsynchronAutoPrintJustStartedDelayStrategy);
	private RegisterControllerModeMachineStateListener multipleWebsynchronAutoPrintJustStartedDelayMachineStateListener = new RegisterControllerModeMachineStateListener(
			multipleWebsynchronAutoPrintJustStartedDelayWorkers, true);

	private Workers multipleManualWorkers = new Workers();
	private MultipleCommand multipleManualCommand = new MultipleCommand(multipleManualWorkers);
	private RegisterControllerModeMachineStateListener multipleManualMachineStateListener = new RegisterControllerModeMachineStateListener(
			multipleManualWorkers, false);

	/**
	 * The three measurand selection groups are collected into a separate
	 * MachineConvenienceMSMCommandsImpl in register instead of being set on the main commands
	 * object directly.
	 */
	private Workers msmAutoWorkers = new Workers();
	private MultipleCommand multipleMSMAuto = new MultipleCommand(msmAutoWorkers);
	private MultipleMSAutoMachineStateListener multipleMSMAutoMachineStateListener = new MultipleMSAutoMachineStateListener(
			msmAutoWorkers);

	private Workers msmFixWorkers = new Workers();
	private MultipleCommand multipleMSMFix = new MultipleCommand(msmFixWorkers);
	private MultipleMSFixMachineStateListener multipleMSMFixMachineStateListener = new MultipleMSFixMachineStateListener(
			msmFixWorkers);

	private Workers msmSequentialWorkers = new Workers();
	private MultipleCommand multipleMSMSequential = new MultipleCommand(msmSequentialWorkers);
	private MultipleMSSequentialMachineStateListener multipleMSMSequentialMachineStateListener = new MultipleMSSequentialMachineStateListener(
			msmSequentialWorkers);

	/**
	 * Becomes true only after start has attached every listener and connected every command.
	 */
	private boolean isStarted = false;

	@Override
	public boolean canShutdown() {
		return true;
	}

	/**
	 * Must succeed before start or shutdown, since both use the machine fetched here.
	 */
	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {

		// Machine is the only dependency that is checked: without it connect returns false before
		// any command or listener is configured.
		machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());
		if (machine == null) {
			return false;
		}
		// The remaining lookups are not checked, so a missing service reaches the setters below as
		// null.
		machineUnitRepository = (MachineUnitRepository) interfaceManager.queryInterface(MachineUnitRepository.class
				.getName());
		MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder) interfaceManager
				.queryInterface(MeasurementNetworkBuilder.class.getName());
		IProductionJobContext productionJobContext = (IProductionJobContext) interfaceManager
				.queryInterface(IProductionJobContext.class.getName());

		// The gear ratio correction and all three websynchron strategies receive the machine's
		// speed listenable alongside the production job context.
		multipleGearRatioCorrection.setParameter(measurementNetworkBuilder, machineUnitRepository,
				productionJobContext, machine.getSpeedListenable());
		multipleSetZeroPositionCommand.setMeasurementNetworkBuilder(measurementNetworkBuilder);
		multipleSetZeroPositionCommand.setProductionJobContext(productionJobContext);
		// Abort commands are given the machine itself, not only its speed listenable.
		multipleAmrWebsynchron.setMachine(machine);
		multipleExecuteAmrMachineStateListener.setProductionJobContext(productionJobContext);
		multipleAmrStartWebsynchronMachineStateListener.setProductionJobContext(productionJobContext);
		multipleExecutionWebsynchronStrategy.parametrize(productionJobContext, machine.getSpeedListenable());

		multipleWebsynchronAutoControlMode.setMachine(machine);
		multipleWebsynchronAutoPrintJustStartedDelay.setMachine(machine);

		// Every state listener created in the fields gets the production job context, including
		// the manual, set value and measurand selection ones further down.
		multipleAutoMachineStateListener.setProductionJobContext(productionJobContext);
		multipleWebsynchronAutoControlModeMachineStateListener.setProductionJobContext(productionJobContext);
		multipleWebsynchronAutoPrintJustStartedDelayMachineStateListener.setProductionJobContext(productionJobContext);

		multipleWebsynchronAutoStrategy.parametrize(productionJobContext, machine.getSpeedListenable());
		multipleWebsynchronAutoPrintJustStartedDelayStrategy.parametrize(productionJobContext,
				machine.getSpeedListenable());

		multipleManualMachineStateListener.setProductionJobContext(productionJobContext);

		multipleSetValueToDistanceMachineStateListener.setProductionJobContext(productionJobContext);
		multipleSetValueResetMachineStateListener.setProductionJobContext(productionJobContext);

		multipleMSMAutoMachineStateListener.setProductionJobContext(productionJobContext);
		multipleMSMSequentialMachineStateListener.setProductionJobContext(productionJobContext);
		multipleMSMFixMachineStateListener.setProductionJobContext(productionJobContext);

		// Machine was checked above, so this evaluates to true whenever it is reached.
		return machine != null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {

		// A new commands object is built on every call and replaces the field, but the commands it
		// receives are the long-lived fields, so calling connect before or after register wires
		// the same objects.
		machineConvenienceCommands = new MachineConvenienceCommandsImpl();
		machineConvenienceCommands.setMultipleUnevenGearRatioCorrection(multipleGearRatioCorrection);
		machineConvenienceCommands.setMultipleSetZeroPosition(multipleSetZeroPositionCommand);

		machineConvenienceCommands.setMultipleExecuteAmr(multipleExecuteAmr);
		machineConvenienceCommands.setMultipleAmrStartWebsynchron(multipleAmrWebsynchron);
		machineConvenienceCommands.setMultipleSetValueToDistance(multipleSetValueToDistance);
		machineConvenienceCommands.setMultipleSetValueReset(multipleSetValueReset);
		machineConvenienceCommands.setMultipleAutoControlMode(multipleAutoCommand);
		machineConvenienceCommands.setMultipleAutoControlModeWebsynchron(multipleWebsynchronAutoControlMode);
		machineConvenienceCommands
				.setMultipleAutoControlModeWebsynchronFixColourDelay(multipleWebsynchronAutoPrintJustStartedDelay);
		machineConvenienceCommands.setMultipleManualControlMode(multipleManualCommand);

		// Measurand selection commands are nested inside the main commands object rather than
		// registered as an interface of their own.
		MachineConvenienceMSMCommandsImpl machineConvenienceMSMCommands = new MachineConvenienceMSMCommandsImpl();
		machineConvenienceMSMCommands.setMultipleMSMAuto(multipleMSMAuto);
		machineConvenienceMSMCommands.setMultipleMSMFix(multipleMSMFix);
		machineConvenienceMSMCommands.setMultipleMSMSequential(multipleMSMSequential);
		machineConvenienceCommands.setMSMConvenienceCommands(machineConvenienceMSMCommands);

		// Only MachineConvenienceCommands is published; callers reach the MSM commands through it.
		interfaceMgr.registerInterface(MachineConvenienceCommands.class.getName(), machineConvenienceCommands);
		return 50;
	}

	@Override
	public void shutdown() {

		// Teardown mirrors start: the websynchron speed listener is removed first, then each
		// command is disconnected before its paired listener is removed from the machine.
		machine.getSpeedListenable().removeListener(websynchron.getSpeedListener());

		machine.removeListener(multipleGearRatioCorrection);
		machine.removeListener(multipleSetZeroPositionCommand);

		multipleExecuteAmr.disconnect();
		machine.removeListener(multipleExecuteAmrMachineStateListener);

		// Abort commands additionally get destruct, and their websynchron strategy is disconnected
		// as well, before the listener is removed.
		multipleAmrWebsynchron.disconnect();
		multipleAmrWebsynchron.destruct();
		multipleExecutionWebsynchronStrategy.disconnect();
		machine.removeListener(multipleAmrStartWebsynchronMachineStateListener);

		multipleSetValueToDistance.disconnect();
		machine.removeListener(multipleSetValueToDistanceMachineStateListener);

		multipleSetValueReset.disconnect();
		machine.removeListener(multipleSetValueResetMachineStateListener);

		multipleAutoCommand.disconnect();
		machine.removeListener(multipleAutoMachineStateListener);

		// Both auto websynchron abort commands and both of their strategies are torn down before
		// either of their listeners is removed from the machine.
		multipleWebsynchronAutoControlMode.disconnect();
		multipleWebsynchronAutoControlMode.destruct();
		multipleWebsynchronAutoPrintJustStartedDelay.disconnect();
		multipleWebsynchronAutoPrintJustStartedDelay.destruct();
		multipleWebsynchronAutoStrategy.disconnect();
		multipleWebsynchronAutoPrintJustStartedDelayStrategy.disconnect();
		machine.removeListener(multipleWebsynchronAutoControlModeMachineStateListener);
		machine.removeListener(multipleWebsynchronAutoPrintJustStartedDelayMachineStateListener);

		multipleManualCommand.disconnect();
		machine.removeListener(multipleManualMachineStateListener);

		multipleMSMAuto.disconnect();
		machine.removeListener(multipleMSMAutoMachineStateListener);
		multipleMSMFix.disconnect();
		machine.removeListener(multipleMSMFixMachineStateListener);
		multipleMSMSequential.disconnect();
		machine.removeListener(multipleMSMSequentialMachineStateListener);
	}

	@Override
	public void start() {

		// The shared websynchron speed listener is attached before any command is connected.
		machine.getSpeedListenable().addListener(websynchron.getSpeedListener());

		// Gear ratio correction and zero position commands are registered directly as machine
		// listeners and have no Workers, paired listener or connect call.
		machine.addListener(multipleGearRatioCorrection);
		machine.addListener(multipleSetZeroPositionCommand);

		// For each group the command is connected first and its paired listener added afterwards;
		// here the AMR websynchron group precedes the plain AMR group, the reverse of the order in
		// shutdown.
		multipleAmrWebsynchron.connect();
		machine.addListener(multipleAmrStartWebsynchronMachineStateListener);

		multipleExecuteAmr.connect();
		machine.addListener(multipleExecuteAmrMachineStateListener);

		multipleSetValueToDistance.connect();
		machine.addListener(multipleSetValueToDistanceMachineStateListener);

		multipleSetValueReset.connect();
		machine.addListener(multipleSetValueResetMachineStateListener);

		multipleAutoCommand.connect();
		machine.addListener(multipleAutoMachineStateListener);

		multipleWebsynchronAutoControlMode.connect();
		machine.addListener(multipleWebsynchronAutoControlModeMachineStateListener);

		multipleWebsynchronAutoPrintJustStartedDelay.connect();
		machine.addListener(multipleWebsynchronAutoPrintJustStartedDelayMachineStateListener);

		multipleManualCommand.connect();
		machine.addListener(multipleManualMachineStateListener);

		// The measurand selection groups follow the same connect-then-add order, one group at a
		// time.
		multipleMSMAuto.connect();
		machine.addListener(multipleMSMAutoMachineStateListener);
		multipleMSMFix.connect();
		machine.addListener(multipleMSMFixMachineStateListener);
		multipleMSMSequential.connect();
		machine.addListener(multipleMSMSequentialMachineStateListener);

		isStarted = true;
	}

}
