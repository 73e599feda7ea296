/*
 * Wires the register controls, motion controls and sensors of every active print unit into
 * restricted views and exposes them through the measurement, motion-control and register-control
 * maps. `parametrize` must run before `connect`, because `connect` reads the print unit container
 * and the global configuration stored there. `connect` first builds and connects the constrained
 * commands of each sensor that has a valid parameter set. It then walks the active print units,
 * setting up gate followers, a measurement, command restrictors and wrapped register and motion
 * controls for each. Every helper that needs an active link is registered through `addAndConnect`,
 * so that `disconnect` can later undo all of them, clear the maps and shut down the executors that
 * `connect` created.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.RegisterController;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.PrintUnitToMotor;
import de.melvelor.register.machine.api.PrintUnitToMotor.Direction;
import de.melvelor.register.machine.component.motor.Motor;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorFeedback;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.processor.api.NoParameterCommand;
import de.melvelor.register.machine.processor.api.measurement.Measurement;
import de.melvelor.register.machine.processor.api.measurement.commands.MeasurementCommands;
import de.melvelor.register.machine.processor.api.measurement.commands.SetMarkCenterGate;
import de.melvelor.register.machine.processor.api.measurement.feedback.GateInfo;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImageVariant;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImageVariantAdmin;
import de.melvelor.register.machine.processor.api.measurement.feedback.MeasurementFeedback;
import de.melvelor.register.machine.processor.api.measurement.feedback.RequestImageType;
import de.melvelor.register.machine.processor.api.measurement.feedback.SensorLiveImageVariant;
import de.melvelor.register.machine.processor.api.motion.MotionControl;
import de.melvelor.register.machine.processor.api.register.ControlChannel;
import de.melvelor.register.machine.processor.api.register.RegisterControl;
import de.melvelor.register.machine.processor.api.register.commands.ChannelCommands;
import de.melvelor.register.machine.processor.api.register.commands.ControlUnitCommands;
import de.melvelor.register.machine.processor.api.register.commands.DistanceCommand;
import de.melvelor.register.machine.processor.api.register.commands.KeyCommand;
import de.melvelor.register.machine.processor.api.register.commands.SetControlTuningFactor;
import de.melvelor.register.machine.processor.api.register.feedback.ArrowKeysMode;
import de.melvelor.register.machine.processor.api.register.feedback.ChannelSetValues;
import de.melvelor.register.machine.processor.api.register.feedback.ControllerState;
import de.melvelor.register.machine.processor.api.register.feedback.Measurand;
import de.melvelor.register.machine.processor.api.register.feedback.MeasurandState;
import de.melvelor.register.machinestate.impl.PrintUnitToRegisterController;
import de.melvelor.register.machinestate.impl.connector.measurement.commands.ConstrainedSensorCommands;
import de.melvelor.register.machinestate.impl.connector.measurement.commands.ConstrainedSensorCommandsBuilder;
import de.melvelor.register.machinestate.impl.connector.measurement.commands.GateFollowerConnector;
import de.melvelor.register.machinestate.impl.connector.measurement.commands.PrintUnitSocket;
import de.melvelor.register.machinestate.impl.connector.register.commands.ControlUnitCommandsRestrictions;
import de.melvelor.register.machinestate.impl.connector.register.commands.SetValueResetRegisterControlConnector;
import de.melvelor.register.machinestate.impl.connector.register.commands.SetValueResetRestrictor;
import de.melvelor.register.machinestate.impl.connector.register.commands.SetValueToDistanceIfAutomaticActiveCommandConnector;
import de.melvelor.register.machinestate.impl.connector.register.commands.SetValueToDistanceRegisterControlConnector;
import de.melvelor.register.machinestate.impl.connector.register.commands.SetValueToDistanceRestrictor;
import de.melvelor.register.machinestate.impl.connector.register.commands.ToggleControllerModeMotionConnector;
import de.melvelor.register.machinestate.impl.connector.register.commands.ToggleControllerModeRestrictor;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.ParameterLookupForControlUnit;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;
import de.melvelor.register.measurementnetwork.ValidSensorParameterSet;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Connector {
	/**
	 * Handed to each `MarkCenterGateActualizer` built during `connect`.
	 */
	private final ExceptionHandler exceptionHandler;
	/**
	 * Keyed by print unit index; filled only for print units that have supplying sensors and a
	 * register control.
	 */
	private final Map<Integer, Measurement> measurementMap = new HashMap<Integer, Measurement>();
	/**
	 * Keyed by motor index, so each print unit can contribute two entries, one for length and one
	 * for side.
	 */
	private final Map<Integer, MotionControl> motionControlMap = new HashMap<Integer, MotionControl>();
	/**
	 * Keyed by the length motor index of the print unit, not by the print unit index, and holds
	 * the wrapped register control rather than the raw one.
	 */
	private final Map<Integer, RegisterControl> registerControlMap = new HashMap<Integer, RegisterControl>();
	/**
	 * Set by `parametrize` and set to null again by `disconnect`, so `parametrize` has to be
	 * repeated before a second `connect`.
	 */
	private IPrintUnitContainerFacade allPrintUnitConfigurations;
	/**
	 * Every connector connected during `connect`, in connection order; `disconnect` walks this
	 * list to undo them.
	 */
	private List<RestrictorConnector> restrictorConnectors = new ArrayList<RestrictorConnector>();
	
	/**
	 * Returns a snapshot: the entries are copied into a new map before it is made unmodifiable, so
	 * later `connect` or `disconnect` calls do not change a map already handed out.
	 */
	public Map<Integer, Measurement> getMeasurementMap() {
		return Collections.unmodifiableMap(new HashMap<Integer, Measurement>(measurementMap));
	}
	
	/**
	 * Same snapshot behaviour as the measurement map; values are either raw motion controls or
	 * `MotionControlConnector` wrappers.
	 */
	public Map<Integer, MotionControl> getMotionControlMap() {
		return Collections.unmodifiableMap(new HashMap<Integer, MotionControl>(motionControlMap));
	}
	
	/**
	 * Same snapshot behaviour; the values are the wrappers built by
	 * `createRegisterControlWrapper`.
	 */
	public Map<Integer, RegisterControl> getRegisterControlMap() {
		return Collections.unmodifiableMap(new HashMap<Integer, RegisterControl>(registerControlMap));
	}

	/**
	 * Becomes true only after `connect` has finished its loop over all print units, and false at
	 * the end of `disconnect`.
	 */
	private boolean isConnected;
	
	private IGlobalControlServiceFacade globalConfiguration;
	
	/**
	 * Created anew on each `connect` and shared by every set-value-to-distance-if-automatic
	 * connector of all print units and both channels.
	 */
	private ExecutorService setValueToDistanceIfAutomaticActiveExecutorService;
	/**
	 * Created on each `connect` and shut down on `disconnect`, like the executor above.
	 */
	private ExecutorService setControllerAutoIfAmrSuccessfulExecutorService;
	
	public Connector(ExceptionHandler exceptionHandler) {
		this.exceptionHandler = exceptionHandler;
	}
	
	/**
	 * Only stores the references; nothing is connected here.
	 */
	public void parametrize(final IPrintUnitContainerFacade newPrintUnitConfigurations, final IGlobalControlServiceFacade aGlobalConfiguration) {
		allPrintUnitConfigurations = newPrintUnitConfigurations;
		globalConfiguration = aGlobalConfiguration;
	}
	
	public boolean isConnected() {
		return isConnected;
	}
	
	/**
	 * Connects before recording, so a connector whose `connect` throws is never added and
	 * `disconnect` will not call it.
	 */
	private void addAndConnect(RestrictorConnector connector) {
		connector.connect();
		restrictorConnectors.add(connector);
	}
	
	/**
	 * A single-thread executor runs its tasks one at a time in submission order; the fixed thread
	 * name makes the thread recognisable in thread dumps.
	 */
	private void createSetValueToDistanceIfAutomaticActiveExecutorService() {
		setValueToDistanceIfAutomaticActiveExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "SetValueToDistanceIfAutomaticActiveExecutorService");
			}
		});
	}
	
	/**
	 * Same single-thread, named-thread setup as the executor above.
	 */
	private void createSetControllerAutoIfAmrSuccessfulExecutorService() {
		setControllerAutoIfAmrSuccessfulExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "SetControllerAutoIfAmrSuccessfulExecutorService");
			}
		});
	}

	/**
	 * Expects a prior `parametrize`; sets up the links for each active print unit and fills the
	 * three maps.
	 */
	public void connect(IProductionJobContext productionJobContext,
									RegisterController rc, 
									CompleteMeasurementNetwork completeMeasurementNetwork,
									SensorsWithValidParameterSets sensorsWithValidParameterSets, 
									Motor motor, 
									final MachineStateProcessor machineStateProcessor) {
		
		// Built before the loop because each print unit looks up its master sensor's constrained
		// commands in this map.
		final Map<Sensor, ConstrainedSensorCommands> sensorToConstrainedCommandsMap = createAndConnectConstrainedSensorCommands(sensorsWithValidParameterSets);
		createSetValueToDistanceIfAutomaticActiveExecutorService();
		createSetControllerAutoIfAmrSuccessfulExecutorService();
		
		// Only print units reported as ACTIVE by the container are wired; other print units get no
		// entries in any map.
		for (final IPrintUnitFacade puFacade : allPrintUnitConfigurations.getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
			// The register control may be null for a print unit, which is why the measurement and
			// the register-control wrapping below are guarded.
			RegisterControl registerControl = rc.getRegisterControl(PrintUnitToRegisterController.getControlUnitIndex(puFacade.getIndex()));

			final SupplyBySensorsPerMachineComponent supplyBySensors = completeMeasurementNetwork.getSupplyBySensorsPerMachineComponent(puFacade);
			// With no supplying sensors, no gate followers or measurement are created, but motion
			// controls and the register-control wrapper are still set up further down.
			if (!supplyBySensors.getSupplyingSensors().isEmpty()){
				// The print unit's master sensor acts as the slave here: it follows its own
				// gate-following master, and only when that master is in the set of sensors with
				// valid parameters.
				final Sensor slaveSensorForGateFollowing = supplyBySensors.getMasterSensor();
				final Sensor masterSensorForGateFollowing = slaveSensorForGateFollowing.getMasterSensorForGateFollowing();
				if (masterSensorForGateFollowing != null && sensorsWithValidParameterSets.getSensors().contains(masterSensorForGateFollowing)) {
					addAndConnect(createGateFollower(masterSensorForGateFollowing, slaveSensorForGateFollowing));
				}

				// Makes the print unit's other sensors follow its master sensor's gates.
				ensureSlaveSensorsFollowMasterSensor(supplyBySensors);

				// The measurement needs a register control for the socket, the gate info and the
				// live image restrictor, so no measurement is created without one.
				if (registerControl != null) {
					ConstrainedSensorCommands commands = sensorToConstrainedCommandsMap.get(supplyBySensors.getMasterSensor());
					
					// The socket link is registered as a connector so it is undone on
					// `disconnect`.
					connectPrintUnitToSocket(puFacade, commands.getPrintUnitSocket(), registerControl);
					
					// The format size for this print unit is read from the job's model element
					// instances, keyed by the print unit facade.
					FormatSizeMetricUnits formatSizeMetricUnits = (FormatSizeMetricUnits) productionJobContext.getModelElementAccess().getInstanceAccessForModelElement(FormatSizeMetricUnits.class).getInstanceByKey(puFacade).getValue();
					MeasurementFeedback feedback = createMeasurementFeedback(completeMeasurementNetwork.getParameterLookupForControlUnit(puFacade), productionJobContext, puFacade, registerControl, supplyBySensors, formatSizeMetricUnits);
					
					Measurement measurement = createMeasurement(puFacade, commands, feedback);
					measurementMap.put(puFacade.getIndex(), measurement);
				}
			}
			
			// Either motion control may be null when the motor has no axis for that direction; the
			// toggle restrictors and `putToMotionControlMap` check for this.
			int motorIndexLength = PrintUnitToMotor.getMotorIndex(puFacade.getIndex(), Direction.LENGTH);
			MotionControl motionControlLength = motor.getMotionControl(motorIndexLength);
			
			int motorIndexSide = PrintUnitToMotor.getMotorIndex(puFacade.getIndex(), Direction.SIDE);
			MotionControl motionControlSide = motor.getMotionControl(motorIndexSide);

			// Stays null when there is no register control, and `putToMotionControlMap` then
			// stores the motion controls unwrapped.
			RegisterControl dependendRegisterControl = null;
			if (registerControl != null) {
				NoParameterCommand setValueToDistance = registerControl.getControlUnitCommands().getSetValueToDistance();
				// The restrictor receives the length and side channel active flags as values read
				// once here, so it sees them as they were at connect time.
				SetValueToDistanceRestrictor setValueRestrictor = new SetValueToDistanceRestrictor(setValueToDistance, 
						(Boolean) puFacade.getPrintUnitEntity().getChannelLengthEntity()
								.getRegisterControlEntity()
								.getIsActiveItem()
								.getValueListenable()
								.readAdmitNullValue(),
						(Boolean) puFacade.getPrintUnitEntity().getChannelSideEntity()
								.getRegisterControlEntity()
								.getIsActiveItem()
								.getValueListenable()
								.readAdmitNullValue());
				// The connector gets the raw command as well as the restrictor; it must be built
				// before the variable below is reassigned to the restrictor.
				SetValueToDistanceRegisterControlConnector setValueRegisterControlConnector = new SetValueToDistanceRegisterControlConnector(registerControl, setValueRestrictor, setValueToDistance);
				addAndConnect(setValueRegisterControlConnector);
				// From here on, the restrictor stands in for the raw command and is what the
				// register control wrapper exposes.
				setValueToDistance = setValueRestrictor;
				// Mirrors the set-value-to-distance setup: a restrictor built from the two channel
				// active flags, a connector holding the raw command and the restrictor, and then
				// the restrictor replacing the command.
				NoParameterCommand setValueReset = registerControl.getControlUnitCommands().getSetValueReset();
				SetValueResetRestrictor setValueResetRestrictor = new SetValueResetRestrictor(setValueReset,
										(Boolean) puFacade.getPrintUnitEntity().getChannelLengthEntity()
												.getRegisterControlEntity()
												.getIsActiveItem()
												.getValueListenable()
												.readAdmitNullValue(),
										(Boolean) puFacade.getPrintUnitEntity().getChannelSideEntity()
												.getRegisterControlEntity()
												.getIsActiveItem()
												.getValueListenable()
												.readAdmitNullValue());
				SetValueResetRegisterControlConnector setValueResetRegisterControlConnector = new SetValueResetRegisterControlConnector(registerControl, setValueResetRestrictor, setValueReset);
				addAndConnect(setValueResetRegisterControlConnector);
				setValueReset = setValueResetRestrictor;
				
				// A connector is added per channel only when the global option is on and that
				// channel's register control is marked active. Both channels share the single
				// executor created at the start of `connect`.
				if (globalConfiguration.isSetValueToDistanceIfAutomaticActiveEnabled()) {
					if ((Boolean) puFacade.getPrintUnitEntity().getChannelLengthEntity()
							.getRegisterControlEntity()
							.getIsActiveItem()
							.getValueListenable()
							.readAdmitNullValue()) {
						SetValueToDistanceIfAutomaticActiveCommandConnector setValueToDistanceIfAutomaticActiveCommandConnectorLength = new SetValueToDistanceIfAutomaticActiveCommandConnector(
								registerControl.getIndex(), registerControl.getControlChannelLength().getCommands().getSetValueToDistance(),
								setValueToDistanceIfAutomaticActiveExecutorService,
								registerControl.getControlChannelLength().getControllerStateListenable());
						addAndConnect(setValueToDistanceIfAutomaticActiveCommandConnectorLength);
					}
					
					if ((Boolean) puFacade.getPrintUnitEntity().getChannelSideEntity()
							.getRegisterControlEntity()
							.getIsActiveItem()
							.getValueListenable()
							.readAdmitNullValue()) {
						SetValueToDistanceIfAutomaticActiveCommandConnector setValueToDistanceIfAutomaticActiveCommandConnectorSide = new SetValueToDistanceIfAutomaticActiveCommandConnector(
								registerControl.getIndex(), 
								registerControl.getControlChannelSide().getCommands().getSetValueToDistance(),
								setValueToDistanceIfAutomaticActiveExecutorService,
								registerControl.getControlChannelSide().getControllerStateListenable());
						addAndConnect(setValueToDistanceIfAutomaticActiveCommandConnectorSide);
					}
				}
				
				
				// Repeated here because this block is guarded by the register control, while the
				// earlier sensor block is not.
				if (!supplyBySensors.getSupplyingSensors().isEmpty()) {
					SetMarkCenterGate setMarkCenterGate = supplyBySensors.getMasterSensor().getCommands().getSetMarkCenterGate();
					// The mark center gates come from the master sensor's valid parameter set,
					// which is cast to the concrete type that provides them.
					ValidSensorParameterSet validSensorParameterSet = (ValidSensorParameterSet) sensorsWithValidParameterSets.getParameterSetForSensor(supplyBySensors.getMasterSensor());
					// The actualizer receives the print unit index, the master sensor's
					// set-mark-center-gate command, those gates, the register control's measurand
					// feed, the machine state processor and the exception handler.
					MarkCenterGateActualizer markCenterGateActualizer = new MarkCenterGateActualizer(puFacade.getIndex(), setMarkCenterGate, validSensorParameterSet.getMarkCenterGates(), registerControl.getMeasurandListenable(), machineStateProcessor, exceptionHandler);				
					
					MarkCenterGateChangerConnector markCenterGateChangerConnector = new MarkCenterGateChangerConnector(markCenterGateActualizer);
					addAndConnect(markCenterGateChangerConnector);
				}
				
				// The channel command is replaced by a restrictor driven by motion feedback only
				// when a motion control exists for that direction; otherwise the raw command is
				// exposed unchanged.
				NoParameterCommand lengthToggleControllerMode = registerControl.getControlChannelLength().getCommands().getToggleControllerMode();
				if (motionControlLength != null) {
					ToggleControllerModeRestrictor lengthTCMRestrictor = new ToggleControllerModeRestrictor(lengthToggleControllerMode);
					ToggleControllerModeMotionConnector lengthTCMMotionConnector = new ToggleControllerModeMotionConnector(motionControlLength.getMotionFeedback().getMotionListenable(), lengthToggleControllerMode, lengthTCMRestrictor);
					addAndConnect(lengthTCMMotionConnector);
					
					lengthToggleControllerMode = lengthTCMRestrictor;
				}
				
				NoParameterCommand sideToggleControllerMode = registerControl.getControlChannelSide().getCommands().getToggleControllerMode();
				if (motionControlSide != null) {
					ToggleControllerModeRestrictor sideTCMRestrictor = new ToggleControllerModeRestrictor(sideToggleControllerMode);
					ToggleControllerModeMotionConnector sideTCMMotionConnector = new ToggleControllerModeMotionConnector(motionControlSide.getMotionFeedback().getMotionListenable(), sideToggleControllerMode, sideTCMRestrictor);
					addAndConnect(sideTCMMotionConnector);
					
					sideToggleControllerMode = sideTCMRestrictor;
				}
				
				// The control unit commands and the channels' toggle controller mode are replaced.
				// All other channel commands and listenables pass straight through.
				dependendRegisterControl = createRegisterControlWrapper(registerControl, setValueToDistance, setValueReset, lengthToggleControllerMode, sideToggleControllerMode);
				// The key is the length motor index, so consumers look up register controls by
				// motor index rather than by print unit index.
				registerControlMap.put(motorIndexLength, dependendRegisterControl);
			}

			// Passing the wrapper, or null, decides whether each direction's motion control is
			// wrapped or stored as it is.
			putToMotionControlMap(puFacade, motor, dependendRegisterControl, Direction.LENGTH);
			putToMotionControlMap(puFacade, motor, dependendRegisterControl, Direction.SIDE);
		}
		
		// Set only after the loop, so an exception during wiring leaves the flag false.
		isConnected = true;
	}
	
	/**
	 * Expects a prior `connect`, since it shuts down the executors that `connect` creates.
	 */
	public void disconnect() {
		// Connectors are disconnected in the order they were connected; this includes the gate
		// followers, which also shut down their own executors.
		for (RestrictorConnector restrictorConnector : restrictorConnectors) {
			restrictorConnector.disconnect();
		}
		
		restrictorConnectors.clear();
		motionControlMap.clear();
		measurementMap.clear();
		registerControlMap.clear();
		
		// `shutdown` lets already submitted tasks finish but accepts no new ones; the field is
		// then cleared so the next `connect` creates a fresh executor.
		setValueToDistanceIfAutomaticActiveExecutorService.shutdown();
		setValueToDistanceIfAutomaticActiveExecutorService = null;
		
		setControllerAutoIfAmrSuccessfulExecutorService.shutdown();
		setControllerAutoIfAmrSuccessfulExecutorService = null;

		// A new `connect` therefore needs another `parametrize` first.
		allPrintUnitConfigurations = null;
		
		isConnected = false;
	}

	/**
	 * Only gate info feeds built by this class, recognised through their type, are disconnected;
	 * the maps and all other connectors stay in place.
	 */
	public void gotoStandby() {
		for (Measurement measurement : measurementMap.values()) {
			Listenable<GateInfo> listenable = measurement.getFeedback().getGateInfoListenable();

			if (listenable instanceof GateInfoListenable) {
				((GateInfoListenable) listenable).disconnect();
			}
		}
	}

	public void releaseStandby() {
	}

	/**
	 * Looks up the motion control for one direction and stores it under its motor index. With a
	 * register control, the stored value is a connected `MotionControlConnector` wrapper. Without
	 * one, the motion control is stored unwrapped, and a missing motion control adds nothing.
	 */
	private void putToMotionControlMap(IPrintUnitFacade puFacade, Motor motor, RegisterControl registerControl,
			Direction direction) {
		int motorIndex = PrintUnitToMotor.getMotorIndex(puFacade.getIndex(), direction);

		MotionControl motionControl = motor.getMotionControl(motorIndex);
		if (motionControl != null) {
			if (registerControl != null) {
				MotionControlConnector motionControlConnector = createMotionControlConnector(motionControl, registerControl, direction);
				// Put into the map before `addAndConnect`, so if connecting throws, the map
				// already holds the wrapper while the connector list does not.
				motionControlMap.put(motorIndex, motionControlConnector);
				addAndConnect(motionControlConnector);
			} else {
				motionControlMap.put(motorIndex, motionControl);
			}
		}
	}
	
	/**
	 * Builds a register control that delegates to the original, except for the control-unit
	 * commands and each channel's toggle-controller-mode command, which use the given delegates.
	 * The delegates may be either the restrictors or the raw commands.
	 */
	private RegisterControl createRegisterControlWrapper(final RegisterControl registerControl, final NoParameterCommand setValueToDistanceDelegate, final NoParameterCommand setValueResetDelegate, final NoParameterCommand lengthToggleControllerModeDelegate, final NoParameterCommand sideToggleControllerModeDelegate) {
		// The control-unit commands view takes the original commands plus the
		// set-value-to-distance and set-value-reset delegates chosen in `connect`.
		final ControlUnitCommands controlUnitCommandsRestrictions = new ControlUnitCommandsRestrictions(registerControl.getControlUnitCommands(), setValueToDistanceDelegate, setValueResetDelegate);
		final ControlChannel controlChannelLength = createControlChannelWrapper(registerControl.getControlChannelLength(), lengthToggleControllerModeDelegate);
		final ControlChannel controlChannelSide = createControlChannelWrapper(registerControl.getControlChannelSide(), sideToggleControllerModeDelegate);
		return new RegisterControl() {
			@Override
			public ControlUnitCommands getControlUnitCommands() {
				return controlUnitCommandsRestrictions;
			}
			
			@Override
			public int getIndex() {
				// The index, cylinder-active, measurand and arrow-keys feeds all come straight
				// from the wrapped register control.
				return registerControl.getIndex();
			}
			
			@Override
			public ControlChannel getControlChannelLength() {
				return controlChannelLength;
			}
			
			@Override
			public ControlChannel getControlChannelSide() {
				return controlChannelSide;
			}
			
			@Override
			public Listenable<Boolean> getCylinderCylinderActiveListenable() {
				return registerControl.getCylinderCylinderActiveListenable();
			}
			
			@Override
			public Listenable<Measurand> getMeasurandListenable() {
				return registerControl.getMeasurandListenable();
			}
			
			@Override
			public Listenable<ArrowKeysMode> getArrowKeysModeListenable() {
				return registerControl.getArrowKeysModeListenable();
			}
		};
	}
	
	/**
	 * Copies every channel command and listenable through to the wrapped channel; only
	 * `getToggleControllerMode` returns the given delegate.
	 */
	private ControlChannel createControlChannelWrapper(final ControlChannel controlChannel, final NoParameterCommand toggleControllerModeDelegate) {
		final ChannelCommands commands = controlChannel.getCommands();
		// The commands are fetched once from the channel and kept; each getter below then
		// delegates to that instance.
		final ChannelCommands commandsRestrictions = new ChannelCommands() {
			@Override
			public DistanceCommand getDistanceCommand() {
				return commands.getDistanceCommand();
			}
			
			@Override
			public KeyCommand doubleArrowNegKey() {
				return commands.doubleArrowNegKey();
			}
			
			@Override
			public KeyCommand doubleArrowPosKey() {
				return commands.doubleArrowPosKey();
			}
			
			@Override
			public KeyCommand singleArrowNegKey() {
				return commands.singleArrowNegKey();
			}
			
			@Override
			public KeyCommand singleArrowPosKey() {
				return commands.singleArrowPosKey();
			}
			
			@Override
			public NoParameterCommand getToggleControllerMode() {
				return toggleControllerModeDelegate;
			}
			
			@Override
			public NoParameterCommand getDisableController() {
				return commands.getDisableController();
			}
			
			@Override
			public NoParameterCommand getSetValueToDistance() {
				return commands.getSetValueToDistance();
			}
			
			@Override
			public NoParameterCommand getSetValueReset() {
				return commands.getSetValueReset();
			}
			
			@Override
			public NoParameterCommand getSetReferencePositionX() {
				return commands.getSetReferencePositionX();
			}
			
			@Override
			public SetControlTuningFactor getSetControlTuningFactor() {
				return commands.getSetControlTuningFactor();
			}
		};
		// The channel wrapper returns the restricted commands and passes all listenables through
		// unchanged.
		return new ControlChannel() {
			@Override
			public ChannelCommands getCommands() {
				return commandsRestrictions;
			}
			
			@Override
			public Listenable<ControllerState> getControllerStateListenable() {
				return controlChannel.getControllerStateListenable();
			}
			
			@Override
			public Listenable<Integer> getInsetterLevelListenable() {
				return controlChannel.getInsetterLevelListenable();
			}
			
			@Override
			public Listenable<ChannelSetValues> getChannelSetValuesListenable() {
				return controlChannel.getChannelSetValuesListenable();
			}
			
			@Override
			public Listenable<Integer> getControlTuningFactorListenable() {
				return controlChannel.getControlTuningFactorListenable();
			}
			
			@Override
			public Listenable<MeasurandState> getMeasurandStateListenable() {
				return controlChannel.getMeasurandStateListenable();
			}
		};
	}
	
	/**
	 * Bundles the constrained commands and the feedback; the index is read from the print unit
	 * facade on each call.
	 */
	private Measurement createMeasurement(final IPrintUnitFacade puFacade, final MeasurementCommands commands, final MeasurementFeedback feedback) {
		return new Measurement() {
			@Override
			public MeasurementCommands getCommands() {
				return commands;
			}

			@Override
			public MeasurementFeedback getFeedback() {
				return feedback;
			}

			@Override
			public int getIndex() {
				return puFacade.getIndex();
			}
		};
	}
	
	/**
	 * Builds the measurement feedback from the master sensor: gate info derived through the
	 * register control, live images restricted by sensor variant, the live image variant, and the
	 * configured request image type.
	 */
	private MeasurementFeedback createMeasurementFeedback(final ParameterLookupForControlUnit parameterLookupForControlUnit, IProductionJobContext productionJobContext, IPrintUnitFacade printUnitFacade, RegisterControl registerControl, SupplyBySensorsPerMachineComponent supplyBySensors, FormatSizeMetricUnits formatSizeMetricUnits) {
		// All feedback below is taken from the master sensor except the dedicated track-1 live
		// image in the RGB case.
		SensorFeedback masterSensorFeedback = supplyBySensors.getMasterSensor().getFeedback();
		
		GateInfoListenable gateInfoConnector;
		LiveImageListenable liveImageConnector;
		Listenable<LiveImageVariant> liveImageVariantListenable;
		Listenable<RequestImageType> requestImageTypeListenable;
				
		// The factory is shared by the gate info feed and, for RGB sensors, by the live image
		// restrictor, so both derive gate data the same way.
		GateInfoFactory gateInfoFactory = new GateInfoFactory(registerControl.getIndex(), parameterLookupForControlUnit.getMeasuringMethod(), productionJobContext, printUnitFacade, formatSizeMetricUnits);
		gateInfoConnector = new GateInfoListenable(gateInfoFactory, registerControl, masterSensorFeedback.getSensorGateInfoListenable());
		
		LiveImageRestrictorFactory liveImageRestrictorFactory;
		// The variant is read once, when the feedback is built, and chooses how live images are
		// restricted.
		SensorLiveImageVariant sensorVariant = (SensorLiveImageVariant) masterSensorFeedback.getLiveImageSensorVariantListenable().readAdmitNullValue();
		switch (sensorVariant) {		
		case RGB:
			// With a dedicated track-1 sensor, that sensor's live images are combined with the
			// master's. The master's feed is passed twice, together with the measurand feed and
			// the gate info factory.
			if (supplyBySensors.getDedicatedSensorForLiveImageTrack1() != null) {
				liveImageRestrictorFactory = LiveImageRestrictorFactory.createFactoryForRgbImages(
						masterSensorFeedback.getSensorLiveImageListenable(), supplyBySensors.getDedicatedSensorForLiveImageTrack1().getFeedback().getSensorLiveImageListenable(),
						masterSensorFeedback.getSensorLiveImageListenable(), registerControl.getMeasurandListenable(), gateInfoFactory);
			} else {
				// Without a dedicated sensor, only the master's images are used, and the last
				// argument is true only when the measuring method is WEB_WEB_2.
				liveImageRestrictorFactory = LiveImageRestrictorFactory.createFactoryForRgbImages(
						masterSensorFeedback.getSensorLiveImageListenable(), registerControl.getMeasurandListenable(), gateInfoFactory,
						MeasuringMethod.WEB_WEB_2.equals(parameterLookupForControlUnit.getMeasuringMethod()));
			}
			break;
			
		case BMP:
			// BMP images need only the master's live image feed and the control unit index.
			liveImageRestrictorFactory = LiveImageRestrictorFactory.createFactoryForBmpImages(
					masterSensorFeedback.getSensorLiveImageListenable(), parameterLookupForControlUnit.getControlUnitIndex());
			break;

		// Any variant other than RGB or BMP stops feedback creation, and with it the whole
		// `connect`.
		default:
			throw new IllegalArgumentException("Value " + sensorVariant + " for sensorVariant not known.");
		}
		
		liveImageConnector = new LiveImageListenable(liveImageRestrictorFactory);
				
		// The variant admin is seeded with a second read of the same variant feed.
		LiveImageVariantAdmin liveImageVariantAdmin = new LiveImageVariantAdmin((SensorLiveImageVariant) masterSensorFeedback.getLiveImageSensorVariantListenable().readAdmitNullValue());
		liveImageVariantListenable = liveImageVariantAdmin.getLiveImageSensorVariantListenable();

		// A local property manager turns the configured request image type into a listenable; it
		// is set once here and not updated later by this class.
		DefaultPropertyManager<RequestImageType> requestImageTypePropertyManager = new DefaultPropertyManager<RequestImageType>("");
		requestImageTypePropertyManager.getChangeable().change(supplyBySensors.getMasterSensor().getConfiguration().getRequestImageProperties().getRequestImageType());
		requestImageTypeListenable = requestImageTypePropertyManager.getListenable();
		
		return new MeasurementFeedbackImpl(gateInfoConnector, liveImageConnector, liveImageVariantListenable, requestImageTypeListenable, masterSensorFeedback);
	}
	
	/**
	 * A backside slave sensor, when present, is the only sensor made to follow the master.
	 * Otherwise every supplying sensor except the master follows it, so for three supplying
	 * sensors two gate followers are created.
	 */
	private void ensureSlaveSensorsFollowMasterSensor(SupplyBySensorsPerMachineComponent supplyBySensors) {		
		if (supplyBySensors.getSlaveSensorForBacksidePrintunit() != null) {
			addAndConnect(createGateFollower(supplyBySensors.getMasterSensor(), supplyBySensors.getSlaveSensorForBacksidePrintunit()));
		} else {
			for (Sensor supplyingSensor : supplyBySensors.getSupplyingSensors()) {
				if (!supplyingSensor.equals(supplyBySensors.getMasterSensor())) {
					addAndConnect(createGateFollower(supplyBySensors.getMasterSensor(), supplyingSensor));
				}
			}
		}
	}

	/**
	 * Each gate follower gets its own single-thread executor, named after its master and slave
	 * sensors. The returned connector shuts that executor down right after disconnecting the
	 * follower.
	 */
	private RestrictorConnector createGateFollower(final Sensor master, final Sensor slave) {
		final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "GateFollower from " + master + " to " + slave);
			}
		});
		final RestrictorConnector gateFollower = new GateFollowerConnector(executor, master, slave);
		return new RestrictorConnector() {
			@Override
			public void connect() {
				gateFollower.connect();
			}
			
			@Override
			public void disconnect() {
				gateFollower.disconnect();
				executor.shutdown();
			}
		};
	}
	
	/**
	 * Each motion command is wrapped in a restrictor for the given direction and handed, together
	 * with the register control, to the connector.
	 */
	private MotionControlConnector createMotionControlConnector(final MotionControl motionControl,
			final RegisterControl registerControl, Direction direction) {
		return new MotionControlConnector(motionControl, registerControl, 
				new AbsoluteMotionRestrictor(direction, motionControl.getMotionCommands().getAbsoluteMotion()),
				new RelativeMotionRestrictor(direction, motionControl.getMotionCommands().getRelativeMotion()),
				new CancelMotionRestrictor(direction, motionControl.getMotionCommands().getCancelMotion()));
	}
	
	/**
	 * Each sensor's constrained commands are connected right away and keyed by sensor. The global
	 * gate-positioning flag applies to all sensors, while the measuring method and the
	 * on-successful-AMR-set-auto flag come from the sensor's own parameter set.
	 */
	private Map<Sensor, ConstrainedSensorCommands> createAndConnectConstrainedSensorCommands(SensorsWithValidParameterSets sensorsWithParameterSets) {
		Map<Sensor, ConstrainedSensorCommands> commandsMap = new HashMap<Sensor, ConstrainedSensorCommands>();
		for (Sensor sensor : sensorsWithParameterSets.getSensors()) {
			ValidSensorParameterSet sensorParameterSet = sensorsWithParameterSets.getValidParameterSetForSensor(sensor);
			ConstrainedSensorCommands commands = ConstrainedSensorCommandsBuilder.build(sensor, globalConfiguration.isGatePositioningCommandsAlwaysEnabledForWebWebMeasurement(),
					sensorParameterSet.getMeasuringMethod(), sensorParameterSet.isOnSuccessfulAmrSetAuto());
			addAndConnect(commands.getConnector());
			commandsMap.put(sensor, commands);
		}
		return commandsMap;
	}
	
	/**
	 * Wraps the socket link as a connector so that `disconnect` detaches the socket from the
	 * register control along with everything else.
	 */
	private void connectPrintUnitToSocket(final IPrintUnitFacade printUnit, final PrintUnitSocket socket, final RegisterControl registerControl) {
		addAndConnect(new RestrictorConnector() {
			@Override
			public void connect() {
				socket.connectTo(printUnit, registerControl);
			}
			
			@Override
			public void disconnect() {
				socket.disconnectFrom(registerControl);
			}
		});
	}
}
