/*
 * Supplies machine-wide convenience commands to a plug-in host. Each "multiple" operation is built
 * as a command object and a machine state listener that share one Workers instance, so both act on
 * the same worker group. connect looks up the machine state processor, machine, measurement
 * network builder and production job context and passes them to the commands, listeners and
 * websynchron strategies. register wraps the commands in a MachineConvenienceCommandsImpl and
 * publishes it. start connects every command and adds every listener to the processor, and
 * shutdown undoes this while the started flag is set; both dereference the processor stored by
 * connect, so connect must run first.
 */
package de.melvelor.register.machinestate.convenience.impl.plugin;

import de.melvelor.loosecoupling.plugin.IPlugIn;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.IRegisterInterfaceManager;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machinestate.convenience.api.MachineConvenienceCommands;
import de.melvelor.register.machinestate.convenience.impl.MachineConvenienceCommandsImpl;
import de.melvelor.register.machinestate.convenience.impl.MachineConvenienceMSMCommandsImpl;
import de.melvelor.register.machinestate.convenience.impl.MultipleAbortCommand;
import de.melvelor.register.machinestate.convenience.impl.MultipleCommand;
import de.melvelor.register.machinestate.convenience.impl.WebsynchronImpl;
import de.melvelor.register.machinestate.convenience.impl.Workers;
import de.melvelor.register.machinestate.convenience.impl.amr.MultipleExecuteAmrMachineStateListener;
import de.melvelor.register.machinestate.convenience.impl.amr.MultipleWebsynchronAmrStartMachineStateListener;
import de.melvelor.register.machinestate.convenience.impl.execution.MultipleExecutionWebsynchronStrategy;
import de.melvelor.register.machinestate.convenience.impl.execution.WebsynchronDelayPrintJustStarted;
import de.melvelor.register.machinestate.convenience.impl.execution.WebsynchronDelayPrintOnEntireWeb;
import de.melvelor.register.machinestate.convenience.impl.gearratiocorrection.MultipleGearRatioCorrectionCommand;
import de.melvelor.register.machinestate.convenience.impl.measurandselection.MultipleMSAutoMachineStateListener;
import de.melvelor.register.machinestate.convenience.impl.measurandselection.MultipleMSFixMachineStateListener;
import de.melvelor.register.machinestate.convenience.impl.measurandselection.MultipleMSSequentialMachineStateListener;
import de.melvelor.register.machinestate.convenience.impl.registercontrollermode.RegisterControllerModeMachineStateListener;
import de.melvelor.register.machinestate.convenience.impl.resetcylindercylinder.ResetCylinderCylinderMachineStateListener;
import de.melvelor.register.machinestate.convenience.impl.setvalue.MultipleSetValueToDistanceMachineStateListener;
import de.melvelor.register.machinestate.convenience.impl.setvaluereset.MultipleSetValueResetMachineStateListener;
import de.melvelor.register.machinestate.convenience.impl.setzeroposition.MultipleSetZeroPositionCommand;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.measurementnetwork.MeasurementNetworkBuilder;

/**
 * All commands, listeners and strategies are created once as fields, so the objects published by
 * register are the same ones that start attaches and shutdown detaches.
 */
public class PlugIn implements IPlugIn {
	/**
	 * Null until connect runs; start and shutdown use it for listener registration and for its
	 * speed listenable.
	 */
	private MachineStateProcessor machineStateProcessor;
	private Machine machine;
	/**
	 * Replaced with a new instance on every register call.
	 */
	private MachineConvenienceCommandsImpl machineConvenienceCommands = null;

	// Websynchron
	private final WebsynchronImpl websynchron = new WebsynchronImpl();

	// Ungerade Werte
	private MultipleGearRatioCorrectionCommand multipleGearRatioCorrection = new MultipleGearRatioCorrectionCommand();

	// Null-Lage
	private MultipleSetZeroPositionCommand multipleSetZeroPositionCommand = new MultipleSetZeroPositionCommand();

	// AMR ausführen
	private Workers executeAmrWorkers = new Workers("MultipleExecuteAmr");
	/**
	 * The command and the listener below it take the same executeAmrWorkers object; every later
	 * group pairs a command and a listener through one Workers object in the same way.
	 */
	private MultipleCommand multipleExecuteAmr = new MultipleCommand(executeAmrWorkers);
	private MultipleExecuteAmrMachineStateListener multipleExecuteAmrMachineStateListener = new MultipleExecuteAmrMachineStateListener(executeAmrWorkers);

	// Synchronstart mit AMR
	private Workers amrWebsynchronWorkers = new Workers("MultipleWebsynchronAmrStart");
	/**
	 * Built on the single websynchron object, like the other two websynchron strategies, so all
	 * three depend on the one speed listener that start attaches.
	 */
	private MultipleExecutionWebsynchronStrategy multipleExecutionWebsynchronStrategy = new MultipleExecutionWebsynchronStrategy(websynchron, new WebsynchronDelayPrintOnEntireWeb());
	/**
	 * The websynchron groups use MultipleAbortCommand with a strategy instead of a plain
	 * MultipleCommand, and shutdown calls destruct on them after disconnect.
	 */
	private MultipleAbortCommand multipleAmrWebsynchron = new MultipleAbortCommand(amrWebsynchronWorkers, multipleExecutionWebsynchronStrategy);
	private MultipleWebsynchronAmrStartMachineStateListener multipleAmrStartWebsynchronMachineStateListener = new MultipleWebsynchronAmrStartMachineStateListener(amrWebsynchronWorkers);

	// Sollwert auf Abstand setzen
	private Workers setValueToDistanceWorkers = new Workers("MultipleSetValueToDistance");
	private MultipleCommand multipleSetValueToDistance = new MultipleCommand(setValueToDistanceWorkers);
	/**
	 * Receives only the Workers object here; its job context is supplied later in connect.
	 */
	private MultipleSetValueToDistanceMachineStateListener multipleSetValueToDistanceMachineStateListener = new MultipleSetValueToDistanceMachineStateListener(
			setValueToDistanceWorkers);

	// Sollwert zurücksetzen
	private Workers setValueResetWorkers = new Workers("MultipleSetValueReset");
	private MultipleCommand multipleSetValueReset = new MultipleCommand(setValueResetWorkers);
	private MultipleSetValueResetMachineStateListener multipleSetValueResetMachineStateListener = new MultipleSetValueResetMachineStateListener(setValueResetWorkers);

	// Automatik
	private Workers multipleAutoWorkers = new Workers("AutoRegisterControllerMode");
	private MultipleCommand multipleAutoCommand = new MultipleCommand(multipleAutoWorkers);
	/**
	 * The last argument is true here and for both automatic websynchron groups, and false only for
	 * the manual control group.
	 */
	private RegisterControllerModeMachineStateListener multipleAutoMachineStateListener = new RegisterControllerModeMachineStateListener(multipleAutoWorkers, true);

	// Automatik-Websynchron
	private Workers multipleAutoWebsynchronWorkers = new Workers("AutoRegisterControllerMode-web");
	/**
	 * Same delay type as the AMR start strategy but a separate instance, parametrized on its own
	 * in connect.
	 */
	private MultipleExecutionWebsynchronStrategy multipleWebsynchronAutoStrategy = new MultipleExecutionWebsynchronStrategy(websynchron, new WebsynchronDelayPrintOnEntireWeb());
	private MultipleAbortCommand multipleWebsynchronAutoControlMode = new MultipleAbortCommand(multipleAutoWebsynchronWorkers, multipleWebsynchronAutoStrategy);
	private RegisterControllerModeMachineStateListener multipleWebsynchronAutoControlModeMachineStateListener = new RegisterControllerModeMachineStateListener(
			multipleAutoWebsynchronWorkers, true);

	// Automatik-Websynchron mit Verzögerung ab Druckbeginn
	private Workers multipleWebsynchronAutoPrintJustStartedDelayWorkers = new Workers("AutoRegisterControllerMode-web-pujs");
	/**
	 * Differs from the other two strategies only in using WebsynchronDelayPrintJustStarted as its
	 * delay.
	 */
	private MultipleExecutionWebsynchronStrategy multipleWebsynchronAutoPrintJustStartedDelayStrategy = new MultipleExecutionWebsynchronStrategy(websynchron,
			new WebsynchronDelayPrintJustStarted());
	/**
	 * register exposes this command through setMultipleAutoControlModeWebsynchronFixColourDelay.
	 */
	private MultipleAbortCommand multipleWebsynchronAutoPrintJustStartedDelay = new MultipleAbortCommand(multipleWebsynchronAutoPrintJustStartedDelayWorkers,
			multipleWebsynchronAutoPrintJustStartedDelayStrategy);
	private RegisterControllerModeMachineStateListener multipleWebsynchronAutoPrintJustStartedDelayMachineStateListener = new RegisterControllerModeMachineStateListener(
			multipleWebsynchronAutoPrintJustStartedDelayWorkers, true);

	// Manuelle Steuerung
	private Workers multipleManualWorkers = new Workers("ManualRegisterControllerMode");
	private MultipleCommand multipleManualCommand = new MultipleCommand(multipleManualWorkers);
	/**
	 * Passes false where the three automatic groups pass true.
	 */
	private RegisterControllerModeMachineStateListener multipleManualMachineStateListener = new RegisterControllerModeMachineStateListener(multipleManualWorkers, false);

	// Zylinderzylinder referenzieren
	private Workers multipleResetCylinderCylinderReferenceWorkers = new Workers("MultipleResetCylinderCylinder");
	private MultipleCommand multipleResetCylinderCylinderReferenceCommand = new MultipleCommand(multipleResetCylinderCylinderReferenceWorkers);
	private ResetCylinderCylinderMachineStateListener resetCylinderCylinderMachineStateListener = new ResetCylinderCylinderMachineStateListener(
			multipleResetCylinderCylinderReferenceWorkers);

	// MSM Autoselect
	private Workers msmAutoWorkers = new Workers("MultipleMSAuto");
	/**
	 * The three MSM commands are not set on the main convenience object directly; register
	 * collects them in a separate MachineConvenienceMSMCommandsImpl.
	 */
	private MultipleCommand multipleMSMAuto = new MultipleCommand(msmAutoWorkers);
	private MultipleMSAutoMachineStateListener multipleMSMAutoMachineStateListener = new MultipleMSAutoMachineStateListener(msmAutoWorkers);

	// MSM Fix
	private Workers msmFixWorkers = new Workers("MultipleMSFix");
	private MultipleCommand multipleMSMFix = new MultipleCommand(msmFixWorkers);
	private MultipleMSFixMachineStateListener multipleMSMFixMachineStateListener = new MultipleMSFixMachineStateListener(msmFixWorkers);

	// MSM Sequential
	private Workers msmSequentialWorkers = new Workers("MultipleMSSequential");
	private MultipleCommand multipleMSMSequential = new MultipleCommand(msmSequentialWorkers);
	private MultipleMSSequentialMachineStateListener multipleMSMSequentialMachineStateListener = new MultipleMSSequentialMachineStateListener(msmSequentialWorkers);

	// Vermischtes
	private boolean isStarted = false;

	@Override
	public boolean canShutdown() {
		// Always allows shutdown, whether or not the plug-in was started; shutdown itself does
		// nothing when not started.
		return true;
	}

	@Override
	public boolean connect(IQueryInterfaceManager interfaceManager) {
		// Each lookup uses the fully qualified class name as the key and casts the result, so an
		// object of another type under that key throws ClassCastException here.
		machineStateProcessor = (MachineStateProcessor) interfaceManager.queryInterface(MachineStateProcessor.class.getName());
		machine = (Machine) interfaceManager.queryInterface(Machine.class.getName());
		// The measurement network builder is used only by gear ratio correction and zero position;
		// the job context goes to almost every listener and strategy.
		MeasurementNetworkBuilder measurementNetworkBuilder = (MeasurementNetworkBuilder) interfaceManager.queryInterface(MeasurementNetworkBuilder.class.getName());
		IProductionJobContext productionJobContext = (IProductionJobContext) interfaceManager.queryInterface(IProductionJobContext.class.getName());

		// parametrieren Ungerade Werte und Null-Lage
		multipleGearRatioCorrection.setParameter(measurementNetworkBuilder, machine, productionJobContext, machineStateProcessor);
		multipleSetZeroPositionCommand.setMeasurementNetworkBuilder(measurementNetworkBuilder);
		multipleSetZeroPositionCommand.setProductionJobContext(productionJobContext);

		// parametrieren websynchron
		multipleAmrWebsynchron.setMachine(machineStateProcessor);
		multipleExecuteAmrMachineStateListener.setProductionJobContext(productionJobContext);
		multipleAmrStartWebsynchronMachineStateListener.setProductionJobContext(productionJobContext);
		// Each strategy gets the same job context and the same speed listenable, keeping all three
		// websynchron strategies on one speed source.
		multipleExecutionWebsynchronStrategy.parametrize(productionJobContext, machineStateProcessor.getSpeedListenable());

		multipleWebsynchronAutoControlMode.setMachine(machineStateProcessor);
		multipleWebsynchronAutoPrintJustStartedDelay.setMachine(machineStateProcessor);

		// Every machine state listener receives the job context before start adds it to the
		// processor.
		multipleAutoMachineStateListener.setProductionJobContext(productionJobContext);
		multipleWebsynchronAutoControlModeMachineStateListener.setProductionJobContext(productionJobContext);
		multipleWebsynchronAutoPrintJustStartedDelayMachineStateListener.setProductionJobContext(productionJobContext);
		multipleWebsynchronAutoStrategy.parametrize(productionJobContext, machineStateProcessor.getSpeedListenable());
		multipleWebsynchronAutoPrintJustStartedDelayStrategy.parametrize(productionJobContext, machineStateProcessor.getSpeedListenable());

		multipleManualMachineStateListener.setProductionJobContext(productionJobContext);

		resetCylinderCylinderMachineStateListener.setProductionJobContext(productionJobContext);

		multipleSetValueToDistanceMachineStateListener.setProductionJobContext(productionJobContext);
		multipleSetValueResetMachineStateListener.setProductionJobContext(productionJobContext);

		multipleMSMAutoMachineStateListener.setProductionJobContext(productionJobContext);
		multipleMSMSequentialMachineStateListener.setProductionJobContext(productionJobContext);
		multipleMSMFixMachineStateListener.setProductionJobContext(productionJobContext);
		// Success depends only on the machine state processor lookup; the other three lookups are
		// not checked.
		return machineStateProcessor != null;
	}

	@Override
	public boolean isStarted() {
		return isStarted;
	}

	@Override
	public int register(IRegisterInterfaceManager interfaceMgr) {
		// Only the command objects are wired into the published object; the listeners stay private
		// and are driven by the processor after start.
		machineConvenienceCommands = new MachineConvenienceCommandsImpl();
		machineConvenienceCommands.setMultipleUnevenGearRatioCorrection(multipleGearRatioCorrection);
		machineConvenienceCommands.setMultipleSetZeroPosition(multipleSetZeroPositionCommand);
		machineConvenienceCommands.setMultipleExecuteAmr(multipleExecuteAmr);
		machineConvenienceCommands.setMultipleAmrStartWebsynchron(multipleAmrWebsynchron);
		machineConvenienceCommands.setMultipleSetValueToDistance(multipleSetValueToDistance);
		machineConvenienceCommands.setMultipleSetValueReset(multipleSetValueReset);
		machineConvenienceCommands.setMultipleAutoControlMode(multipleAutoCommand);
		machineConvenienceCommands.setMultipleAutoControlModeWebsynchron(multipleWebsynchronAutoControlMode);
		machineConvenienceCommands.setMultipleAutoControlModeWebsynchronFixColourDelay(multipleWebsynchronAutoPrintJustStartedDelay);
		machineConvenienceCommands.setMultipleManualControlMode(multipleManualCommand);
		machineConvenienceCommands.setMultipleResetCylinderCylinderReference(multipleResetCylinderCylinderReferenceCommand);

		// MSM commands are grouped here and attached through setMSMConvenienceCommands before
		// publishing, so the published object already holds them when it becomes visible.
		MachineConvenienceMSMCommandsImpl machineConvenienceMSMCommands = new MachineConvenienceMSMCommandsImpl();
		machineConvenienceMSMCommands.setMultipleMSMAuto(multipleMSMAuto);
		machineConvenienceMSMCommands.setMultipleMSMFix(multipleMSMFix);
		machineConvenienceMSMCommands.setMultipleMSMSequential(multipleMSMSequential);

		machineConvenienceCommands.setMSMConvenienceCommands(machineConvenienceMSMCommands);
		// Publishes under the interface's fully qualified name, the same key form connect uses for
		// its lookups.
		interfaceMgr.registerInterface(MachineConvenienceCommands.class.getName(), machineConvenienceCommands);
		// START_LEVEL_DEFAULT is inherited from IPlugIn.
		return START_LEVEL_DEFAULT;
	}

	@Override
	public void shutdown() {
		// A second shutdown, or a shutdown without a prior start, does nothing.
		if (isStarted) {
			// The speed listener is detached first, before any command or machine state listener.
			machineStateProcessor.getSpeedListenable().removeListener(websynchron.getSpeedListener());

			// Gear ratio correction and zero position are added to the processor directly as
			// listeners and have no connect or disconnect step.
			machineStateProcessor.removeListener(multipleGearRatioCorrection);
			machineStateProcessor.removeListener(multipleSetZeroPositionCommand);

			// Within each group the command is disconnected before its listener is removed from
			// the processor.
			multipleExecuteAmr.disconnect();
			machineStateProcessor.removeListener(multipleExecuteAmrMachineStateListener);
			multipleAmrWebsynchron.disconnect();
			// destruct always follows disconnect on an abort command.
			multipleAmrWebsynchron.destruct();
			// The AMR start strategy is disconnected after its abort command has been disconnected
			// and destructed.
			multipleExecutionWebsynchronStrategy.disconnect();
			machineStateProcessor.removeListener(multipleAmrStartWebsynchronMachineStateListener);

			multipleSetValueToDistance.disconnect();
			machineStateProcessor.removeListener(multipleSetValueToDistanceMachineStateListener);
			multipleSetValueReset.disconnect();
			machineStateProcessor.removeListener(multipleSetValueResetMachineStateListener);

			multipleAutoCommand.disconnect();
			machineStateProcessor.removeListener(multipleAutoMachineStateListener);
			multipleWebsynchronAutoControlMode.disconnect();
			multipleWebsynchronAutoControlMode.destruct();
			machineStateProcessor.removeListener(multipleWebsynchronAutoControlModeMachineStateListener);

			multipleWebsynchronAutoPrintJustStartedDelay.disconnect();
			multipleWebsynchronAutoPrintJustStartedDelay.destruct();
			// Both automatic websynchron strategies are disconnected together here, after both of
			// their abort commands.
			multipleWebsynchronAutoStrategy.disconnect();
			multipleWebsynchronAutoPrintJustStartedDelayStrategy.disconnect();
			machineStateProcessor.removeListener(multipleWebsynchronAutoPrintJustStartedDelayMachineStateListener);

			multipleManualCommand.disconnect();
			machineStateProcessor.removeListener(multipleManualMachineStateListener);

			multipleResetCylinderCylinderReferenceCommand.disconnect();
			machineStateProcessor.removeListener(resetCylinderCylinderMachineStateListener);

			// The MSM groups are detached last, in the order auto, fix, sequential, matching
			// start.
			multipleMSMAuto.disconnect();
			machineStateProcessor.removeListener(multipleMSMAutoMachineStateListener);
			multipleMSMFix.disconnect();
			machineStateProcessor.removeListener(multipleMSMFixMachineStateListener);
			multipleMSMSequential.disconnect();
			machineStateProcessor.removeListener(multipleMSMSequentialMachineStateListener);

			// Cleared only after every detach call has returned.
			isStarted = false;
		}
	}

	@Override
	public void start() {
		// start does not check isStarted, so calling it twice repeats every connect and
		// addListener call.
		machineStateProcessor.getSpeedListenable().addListener(websynchron.getSpeedListener());

		// These two are registered as listeners only; neither has a connect step.
		machineStateProcessor.addListener(multipleGearRatioCorrection);
		machineStateProcessor.addListener(multipleSetZeroPositionCommand);

		// The AMR websynchron pair is connected before the execute-AMR pair, the reverse of the
		// order shutdown uses.
		multipleAmrWebsynchron.connect();
		machineStateProcessor.addListener(multipleAmrStartWebsynchronMachineStateListener);
		multipleExecuteAmr.connect();
		machineStateProcessor.addListener(multipleExecuteAmrMachineStateListener);

		// From here on each group connects its command before adding its listener, the mirror of
		// shutdown's disconnect-then-remove order.
		multipleSetValueToDistance.connect();
		machineStateProcessor.addListener(multipleSetValueToDistanceMachineStateListener);
		multipleSetValueReset.connect();
		machineStateProcessor.addListener(multipleSetValueResetMachineStateListener);

		multipleAutoCommand.connect();
		machineStateProcessor.addListener(multipleAutoMachineStateListener);
		// Only the abort commands are connected; their strategies have no connect call here, only
		// parametrize in connect and disconnect in shutdown.
		multipleWebsynchronAutoControlMode.connect();
		machineStateProcessor.addListener(multipleWebsynchronAutoControlModeMachineStateListener);

		multipleWebsynchronAutoPrintJustStartedDelay.connect();
		machineStateProcessor.addListener(multipleWebsynchronAutoPrintJustStartedDelayMachineStateListener);

		multipleManualCommand.connect();
		machineStateProcessor.addListener(multipleManualMachineStateListener);

		multipleResetCylinderCylinderReferenceCommand.connect();
		machineStateProcessor.addListener(resetCylinderCylinderMachineStateListener);

		multipleMSMAuto.connect();
		machineStateProcessor.addListener(multipleMSMAutoMachineStateListener);
		multipleMSMFix.connect();
		machineStateProcessor.addListener(multipleMSMFixMachineStateListener);
		multipleMSMSequential.connect();
		machineStateProcessor.addListener(multipleMSMSequentialMachineStateListener);

		// Set only after every connect and addListener has returned, so an exception part-way
		// leaves the flag false and a later shutdown skips detaching what was already attached.
		isStarted = true;
	}

}
