/*
 * Wires together, for each active print unit, its register control, its motion controls and its
 * sensors by putting connector and restrictor objects around their commands, then publishes the
 * resulting objects in three maps keyed by index. parametrize must run before connect, because
 * connect reads the print unit container and the global configuration stored there. connect first
 * builds constrained commands for every sensor. It then walks the print units to set up gate
 * followers, measurements, set-value and toggle-mode restrictors, a wrapped register control and
 * motion control connectors. Every connector is connected at once and remembered, so disconnect
 * can undo all of them, clear the maps and shut down the executors.
 */
package de.melvelor.register.machine.impl.connector;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.proxy.impl.motor.Motor;
import de.melvelor.register.business.proxy.impl.rtcontrol.RegisterController;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorDelegate;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorFeedback;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorLiveImageVariant;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorMeasuringMethod;
import de.melvelor.register.business.service.IGlobalControlServiceFacade;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.measurement.Measurement;
import de.melvelor.register.machine.functioncontrol.measurement.commands.MeasurementCommands;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.GateInfo;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.LiveImageVariant;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.LiveImageVariantAdmin;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.MeasurementFeedback;
import de.melvelor.register.machine.functioncontrol.motion.MotionControl;
import de.melvelor.register.machine.functioncontrol.register.ControlChannel;
import de.melvelor.register.machine.functioncontrol.register.RegisterControl;
import de.melvelor.register.machine.functioncontrol.register.commands.ChannelCommands;
import de.melvelor.register.machine.functioncontrol.register.commands.ControlUnitCommands;
import de.melvelor.register.machine.functioncontrol.register.commands.KeyCommand;
import de.melvelor.register.machine.functioncontrol.register.commands.SetControlTuningFactor;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelEvent;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;
import de.melvelor.register.machine.impl.PrintUnitToMotor;
import de.melvelor.register.machine.impl.PrintUnitToRegisterController;
import de.melvelor.register.machine.impl.connector.measurement.commands.ConstrainedSensorCommands;
import de.melvelor.register.machine.impl.connector.measurement.commands.ConstrainedSensorCommandsBuilder;
import de.melvelor.register.machine.impl.connector.measurement.commands.GateFollowerConnector;
import de.melvelor.register.machine.impl.connector.measurement.commands.PrintUnitSocket;
import de.melvelor.register.machine.impl.connector.register.commands.ControlUnitCommandsRestrictions;
import de.melvelor.register.machine.impl.connector.register.commands.SetValueResetRegisterControlConnector;
import de.melvelor.register.machine.impl.connector.register.commands.SetValueResetRestrictor;
import de.melvelor.register.machine.impl.connector.register.commands.SetValueToDistanceIfAutomaticActiveCommandConnector;
import de.melvelor.register.machine.impl.connector.register.commands.SetValueToDistanceRegisterControlConnector;
import de.melvelor.register.machine.impl.connector.register.commands.SetValueToDistanceRestrictor;
import de.melvelor.register.machine.impl.connector.register.commands.ToggleControllerModeMotionConnector;
import de.melvelor.register.machine.impl.connector.register.commands.ToggleControllerModeRestrictor;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.ParameterLookupForControlUnit;
import de.melvelor.register.measurementnetwork.SensorsWithValidParameterSets;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;
import de.melvelor.register.measurementnetwork.ValidSensorParameterSet;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Builds the Connections between the different Implementations of the interfaces.
 */
public class Connector {
	
	/**
	 * Keyed by print unit index. An entry exists only for print units that have supplying sensors
	 * and also a register control.
	 */
	private final Map<Integer, Measurement> measurementMap = new HashMap<>();
	
	/**
	 * Keyed by motor index from PrintUnitToMotor. The value is a MotionControlConnector when the
	 * print unit has a register control, otherwise the motion control returned by the motor
	 * itself.
	 */
	private final Map<Integer, MotionControl> motionControlMap = new HashMap<>();
	
	/**
	 * Keyed by the print unit's length-direction motor index, not by the register control's own
	 * index. The values are the wrappers built by createRegisterControlWrapper.
	 */
	private final Map<Integer, RegisterControl> registerControlMap = new HashMap<>();
	
	/**
	 * Written by parametrize and read by connect. disconnect sets it to null, so parametrize has
	 * to run again before the next connect.
	 */
	private IPrintUnitContainerFacade allPrintUnitConfigurations;
	
	/**
	 * Holds every connector passed through addAndConnect, in the order it was connected.
	 * disconnect walks the list in that same order.
	 */
	private List<RestrictorConnector> restrictorConnectors = new ArrayList<>();

	/**
	 * Gets one single-thread executor for each gate follower made in createGateFollower, so that
	 * disconnect can shut them all down.
	 */
	private final List<ExecutorService> gateFollowerExecutorServices = new ArrayList<>();

	/**
	 * Becomes true only at the end of connect and false again in disconnect.
	 */
	private boolean isConnected;
	
	/**
	 * connect reads two feature switches from it: gate positioning for web-web measurement, and
	 * set-value-to-distance only when automatic mode is active.
	 */
	private IGlobalControlServiceFacade globalConfiguration;
	
	/**
	 * One executor is shared by every SetValueToDistanceIfAutomaticActiveCommandConnector of every
	 * print unit, so their tasks run one after another on a single thread.
	 */
	private ExecutorService setValueToDistanceIfAutomaticActiveExecutorService;
	
	private ExecutorService setControllerAutoIfAmrSuccessfulExecutorService;
	
	/**
	 * @return A measurementMap with the different Measurements used.
	 */
	public Map<Integer, Measurement> getMeasurementMap() {
		// Returns the field itself rather than a copy, so callers see the entries that later
		// connect and disconnect calls add or clear.
		return this.measurementMap;
	}
	
	/**
	 * @return A map with the different MotionControls used.
	 */
	public Map<Integer, MotionControl> getMotionControlMap() {
		return this.motionControlMap;
	}
	
	/**
	 * @return A map of the different RegisterControls used. 
	 */
	public Map<Integer, RegisterControl> getRegisterControlMap() {
		return this.registerControlMap;
	}
	
	/**
	 * Sets values for Connector.
	 *
	 * @param newPrintUnitConfigurations Data of all existing printunits
	 * @param aGlobalConfiguration The global control configuration
	 */
	public void parametrize(IPrintUnitContainerFacade newPrintUnitConfigurations, 
			IGlobalControlServiceFacade aGlobalConfiguration) {
		// Only stores the references; nothing is built or connected until connect is called.
		this.allPrintUnitConfigurations = newPrintUnitConfigurations;
		this.globalConfiguration = aGlobalConfiguration;
	}
	
	/**
	 * Checks if connect() was called before.
	 *
	 * @return True if connected is called before.
	 */
	public boolean isConnected() {
		return this.isConnected;
	}
	
	private void addAndConnect(RestrictorConnector aConnector) {
		// The connector is connected before it is added. If connect throws, it never reaches the
		// list, and disconnect will not touch it.
		aConnector.connect();
		this.restrictorConnectors.add(aConnector);
	}

	private void createSetValueToDistanceIfAutomaticActiveExecutorService() {
		// The thread factory only gives the executor's single thread a fixed name, so it can be
		// recognised in thread listings; disconnect shuts the executor down and clears the field.
		this.setValueToDistanceIfAutomaticActiveExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
			
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "SetValueToDistanceIfAutomaticActiveExecutorService");
			}
		});
	}

	private void createSetControllerAutoIfAmrSuccessfulExecutorService() {
		this.setControllerAutoIfAmrSuccessfulExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory() {
			
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "SetControllerAutoIfAmrSuccessfulExecutorService");
			}
		});
	}
	
	/**
	 * Creates and connects the components depending on the data of the model and machine.
	 *
	 * @param modelElementAccess The provider for the model data
	 * @param rc The providers for the used register controls
	 * @param completeMeasurementNetwork The parameter set for a measurement. 
	 * @param validSensorsWithParameterSets A map with a valid parameter set per sensor
	 * @param motor The motor including the motion controls.
	 */
	public void connect(
			ModelElementAccess modelElementAccess,
			RegisterController rc,
			CompleteMeasurementNetwork completeMeasurementNetwork,
			SensorsWithValidParameterSets validSensorsWithParameterSets,
			Motor motor) {
		
		// Sensor commands are built for all sensors before the print unit loop, because the loop
		// looks up each print unit's master sensor in this map.
		Map<SensorDelegate, ConstrainedSensorCommands> sensorToCommandsMap = createAndConnectConstrainedSensorCommands(
				validSensorsWithParameterSets);

		// The executor has to exist before the loop, because the automatic-only set-value
		// connectors made in the loop are given it.
		createSetValueToDistanceIfAutomaticActiveExecutorService();
		
		createSetControllerAutoIfAmrSuccessfulExecutorService();
		
		// Only print units in the ACTIVE state are wired; the others get no entry in any map.
		for (IPrintUnitFacade puFacade : this.allPrintUnitConfigurations.getPrintUnits(IPrintUnitContainerFacade.ACTIVE)) {
			
			// A null result means this print unit has no register control. Measurement,
			// restrictors and the wrapper are then skipped, and its motion controls go into the
			// map unwrapped.
			RegisterControl registerControl = rc.getRegisterControl(PrintUnitToRegisterController.getControlUnitIndex(
					puFacade.getIndex()));
			
			// Tells which sensors feed this print unit and which of them is the master.
			SupplyBySensorsPerMachineComponent supplyBySensors = completeMeasurementNetwork
					.getSupplyBySensorsPerMachineComponent(puFacade);

			// ----- only if there is a sensor associated with the printunit
			
			if (!supplyBySensors.getSupplyingSensors().isEmpty()) {			
				
				// IMPL ensure slave sensors follow the sensor gate
				
				ensureSlaveSensorsFollowMasterSensor(supplyBySensors);
				
				// Gate followers are set up before this check, so slave sensors follow the master
				// even when no register control exists.
				if (registerControl != null) {
					
					// ----- only if there is a register control associated with the printunit

					// IMPL connect printunit with it's socket
					
					ConstrainedSensorCommands commands = sensorToCommandsMap.get(supplyBySensors
							.getMasterSensor());
					
					// The commands are the ones built earlier for the master sensor; their socket
					// is connected to this print unit and its register control.
					connectPrintUnitToSocket(puFacade, commands.getPrintUnitSocket(),
							registerControl);
	
					// The format size is read from the model instance for this print unit and is
					// later passed into the GateInfoFactory.
					FormatSizeMetricUnits formatSizeMetricUnits = (FormatSizeMetricUnits) modelElementAccess
							.getInstanceAccessForModelElement(FormatSizeMetricUnits.class)
							.getInstanceByKey(puFacade).getValue();
					
					MeasurementFeedback feedback = createMeasurementFeedback(
							completeMeasurementNetwork.getParameterLookupForControlUnit(puFacade),
							registerControl,
							supplyBySensors,
							formatSizeMetricUnits);
	
					Measurement measurement = createMeasurement(puFacade, commands, feedback);
					// Keyed by print unit index, which is the same value the measurement's
					// getIndex returns.
					this.measurementMap.put(puFacade.getIndex(), measurement);
					
				}
			}
			
			// Motor indices for the length and side axes come from PrintUnitToMotor.
			// motor.getMotionControl may return null, and the code below treats that as no motor
			// on that axis.
			int motorIndexLength = PrintUnitToMotor.getMotorIndex(puFacade.getIndex(),
					PrintUnitToMotor.Direction.LENGTH);
			MotionControl motionControlLength = motor.getMotionControl(motorIndexLength);
			
			int motorIndexSide = PrintUnitToMotor.getMotorIndex(puFacade.getIndex(),
					PrintUnitToMotor.Direction.SIDE);
			MotionControl motionControlSide = motor.getMotionControl(motorIndexSide);
			
			// Stays null when there is no register control, so putToMotionControlMap then stores
			// the plain motion controls.
			RegisterControl dependendRegisterControl = null;

			if (registerControl != null) {
				
				// getting the commands from the control unit
				
				NoParameterCommand setValueToDistance = registerControl.getControlUnitCommands().getSetValueToDistance();
				// The restrictor wraps the control unit's own setValueToDistance command and is
				// given whether the length and the side register control configurations are
				// active.
				SetValueToDistanceRestrictor setValueRestrictor = new SetValueToDistanceRestrictor(
						setValueToDistance,
						puFacade.getConfigurationLength().getRegisterControlConfiguration().isActive(),
						puFacade.getConfigurationSide().getRegisterControlConfiguration().isActive());
				SetValueToDistanceRegisterControlConnector setValueRegisterControlConnector = new SetValueToDistanceRegisterControlConnector(
						registerControl, setValueRestrictor, setValueToDistance);
				addAndConnect(setValueRegisterControlConnector);
				// The local variable now holds the restrictor, so the wrapper built below hands
				// out the restricted command and not the raw one.
				setValueToDistance = setValueRestrictor;
				
				NoParameterCommand setValueReset = registerControl.getControlUnitCommands().getSetValueReset();
				SetValueResetRestrictor setValueResetRestrictor = new SetValueResetRestrictor(
						setValueReset,						
						puFacade.getConfigurationLength().getRegisterControlConfiguration().isActive(),
						puFacade.getConfigurationSide().getRegisterControlConfiguration().isActive());
				SetValueResetRegisterControlConnector setValueResetRegisterControlConnector = new SetValueResetRegisterControlConnector(
						registerControl, setValueResetRestrictor, setValueReset);
				addAndConnect(setValueResetRegisterControlConnector);
				// As with setValueToDistance, the wrapper exposes the reset restrictor in place of
				// the control unit's own reset command.
				setValueReset = setValueResetRestrictor;
				
				// With this switch on, each active channel gets one extra connector. It uses that
				// channel's own setValueToDistance command and process data listenable, plus the
				// shared single-thread executor.
				if (this.globalConfiguration.isSetValueToDistanceIfAutomaticActiveEnabled()) {

					// IMPL special setValueToDistance which blocks the setValue command if the controller is not automatic -----
					
					if (puFacade.getConfigurationLength().getRegisterControlConfiguration().isActive()) {
						SetValueToDistanceIfAutomaticActiveCommandConnector setValueToDistanceIfAutomaticActiveCommandConnectorLength = 
								new SetValueToDistanceIfAutomaticActiveCommandConnector(
								registerControl.getIndex(), 
								registerControl.getControlChannelLength().getCommands().getSetValueToDistance(),
								this.setValueToDistanceIfAutomaticActiveExecutorService,
								registerControl.getControlChannelLength().getChannelProcessDataListenable());
						addAndConnect(setValueToDistanceIfAutomaticActiveCommandConnectorLength);
					}					
					if (puFacade.getConfigurationSide().getRegisterControlConfiguration().isActive()) {
						SetValueToDistanceIfAutomaticActiveCommandConnector setValueToDistanceIfAutomaticActiveCommandConnectorSide = 
								new SetValueToDistanceIfAutomaticActiveCommandConnector(
								registerControl.getIndex(), 
								registerControl.getControlChannelSide().getCommands().getSetValueToDistance(),
								this.setValueToDistanceIfAutomaticActiveExecutorService,
								registerControl.getControlChannelSide().getChannelProcessDataListenable());
						addAndConnect(setValueToDistanceIfAutomaticActiveCommandConnectorSide);
					}
				}
	
				// restrict toggling the controller mode depending on the motion

				NoParameterCommand lengthToggleControllerMode = registerControl.getControlChannelLength().getCommands()
						.getToggleControllerMode();
				// The toggle command of the length channel is restricted by motion feedback only
				// if a motor exists on the length axis; otherwise the channel's original command
				// is passed to the wrapper.
				if (motionControlLength != null) {
					ToggleControllerModeRestrictor lengthTCMRestrictor = 
							new ToggleControllerModeRestrictor(
							lengthToggleControllerMode);
					ToggleControllerModeMotionConnector lengthTCMMotionConnector = 
							new ToggleControllerModeMotionConnector(
							motionControlLength.getMotionFeedback().getMotionListenable(),
							lengthToggleControllerMode,
							lengthTCMRestrictor);
					addAndConnect(lengthTCMMotionConnector);
					// The wrapper now hands out the restrictor, while the motion connector keeps a
					// reference to the original toggle command.
					lengthToggleControllerMode = lengthTCMRestrictor;
				}
				
				NoParameterCommand sideToggleControllerMode = registerControl.getControlChannelSide().getCommands()
						.getToggleControllerMode();
				// Same handling as for length, using the side motor's motion listenable and the
				// side channel's toggle command.
				if (motionControlSide != null) {
					ToggleControllerModeRestrictor sideTCMRestrictor = 
							new ToggleControllerModeRestrictor(
							sideToggleControllerMode);
					ToggleControllerModeMotionConnector sideTCMMotionConnector = 
							new ToggleControllerModeMotionConnector(
							motionControlSide.getMotionFeedback().getMotionListenable(),
							sideToggleControllerMode,
							sideTCMRestrictor);
					addAndConnect(sideTCMMotionConnector);
					sideToggleControllerMode = sideTCMRestrictor;
				}
				
				// wrapping of register control
				
				dependendRegisterControl = 
						createRegisterControlWrapper(registerControl, setValueToDistance, setValueReset,
								lengthToggleControllerMode, sideToggleControllerMode);

				// The key is the length motor index, so anyone who looks up register controls by
				// motor index finds this wrapper under the length axis only.
				this.registerControlMap.put(new Integer(motorIndexLength), dependendRegisterControl);
				
				
			}

			// Both axes get the same wrapped register control, or null; each axis is skipped if
			// its motor has no motion control.
			putToMotionControlMap(puFacade, motor, dependendRegisterControl, PrintUnitToMotor.Direction.LENGTH);
			putToMotionControlMap(puFacade, motor, dependendRegisterControl, PrintUnitToMotor.Direction.SIDE);
			
		}
		
		// Set only after every print unit has been wired. If an exception is thrown partway, it
		// stays false.
		this.isConnected = true;
	}

	/**
	 * Disconnects the built connections.
	 */
	public void disconnect() {
		// Each connector made during connect is disconnected in the order it was connected, before
		// the maps are emptied.
		for (RestrictorConnector restrictorConnector : this.restrictorConnectors) {
			restrictorConnector.disconnect();
		}
		
		this.restrictorConnectors.clear();
		this.motionControlMap.clear();
		this.measurementMap.clear();
		this.registerControlMap.clear();
		// Both executors are created only by connect, so disconnect expects connect to have run
		// before it.
		this.setValueToDistanceIfAutomaticActiveExecutorService.shutdown();
		this.setValueToDistanceIfAutomaticActiveExecutorService = null;
		this.setControllerAutoIfAmrSuccessfulExecutorService.shutdown();
		this.setControllerAutoIfAmrSuccessfulExecutorService = null;
		// shutdown stops new tasks from being accepted, while tasks already queued may still run.
		for (ExecutorService gateFollowerExecutorService : this.gateFollowerExecutorServices) {
			gateFollowerExecutorService.shutdown();
		}
		this.gateFollowerExecutorServices.clear();
		// Only the print unit container is cleared; globalConfiguration is kept until the next
		// parametrize.
		this.allPrintUnitConfigurations = null;
		this.isConnected = false;
	}
	
	/**
	 * Used for standby; disconnects the gate info connections of the measurements.
	 */
	public void gotoStandby() {
		// Only the gate info listenables that are GateInfoListenable instances, as made by
		// createMeasurementFeedback, are disconnected. Maps and the other connectors stay in
		// place, and releaseStandby does not connect them again.
		for (Measurement measurement : this.measurementMap.values()) {
			Listenable<GateInfo> listenable = measurement.getFeedback().getGateInfoListenable();
			if (listenable instanceof GateInfoListenable) {
				((GateInfoListenable) listenable).disconnect();
			}
		}
	}
	
	/**
	 * Used after standby; does nothing.
	 */
	public void releaseStandby() {
		
	}

	/**
	 * Assigns the RegisterControls with their MotionControl.
	 * Creates the actual Connector between these classes.
	 *
	 * @param puFacade The facade of the printunit
	 * @param motor The motor
	 * @param registerControl The RegisterControl
	 * @param direction The MotionDirection of the printunit (length and side)
	 */
	private void putToMotionControlMap(IPrintUnitFacade puFacade, Motor motor,
			RegisterControl registerControl, PrintUnitToMotor.Direction direction) {
		
		// The motor index is worked out again from the print unit index and direction, so the map
		// key matches the one used in connect.
		int motorIndex = PrintUnitToMotor.getMotorIndex(puFacade.getIndex(), direction);
		MotionControl motionControl = motor.getMotionControl(motorIndex);
		if (motionControl != null) {
			if (registerControl != null) {
				// With a register control, the motion control is replaced in the map by a
				// connector wrapping it, and that connector is connected and remembered for
				// disconnect.
				MotionControlConnector motionControlConnector = 
						createMotionControlConnector(motionControl, registerControl, direction);
				this.motionControlMap.put(motorIndex, motionControlConnector);
				addAndConnect(motionControlConnector);
			} else {
				// Without a register control, the motion control is stored as it is and nothing is
				// connected.
				this.motionControlMap.put(motorIndex, motionControl);
			}
		}
		
	}
	
	/**
	 * Wraps the RegisterControl and provides the delegate RegisterControl
	 *
	 * @param registerControl The given RegisterControl 
	 * @param setValueToDistanceDelegate The delegate to use
	 * @param setValueResetDelegate The delegate to use
	 * @param lengthToggleControllerModeDelegate The delegate to use for the length channel
	 * @param sideToggleControllerModeDelegate The delegate to use for the side channel
	 * @return The wrapped RegisterControl
	 */
	private RegisterControl createRegisterControlWrapper(
				final RegisterControl registerControl, 
				NoParameterCommand setValueToDistanceDelegate, 
				NoParameterCommand setValueResetDelegate,
				NoParameterCommand lengthToggleControllerModeDelegate,
				NoParameterCommand sideToggleControllerModeDelegate) {
		
		// setValueToDistance, setValueReset and the channels' toggleControllerMode are replaced.
		// All other channel commands reach the register control unchanged through this wrapper.
		final ControlUnitCommands controlUnitCommandsRestrictions = new ControlUnitCommandsRestrictions(
				registerControl.getControlUnitCommands(), setValueToDistanceDelegate, setValueResetDelegate);
		// Each channel is wrapped separately so it can get its own toggle delegate: the length
		// restrictor for the length channel and the side restrictor for the side channel.
		final ControlChannel controlChannelLength = createControlChannelWrapper(
				registerControl.getControlChannelLength(), lengthToggleControllerModeDelegate);
		final ControlChannel controlChannelSide = createControlChannelWrapper(
				registerControl.getControlChannelSide(), sideToggleControllerModeDelegate);
		
		// The anonymous register control passes the index through to the original on every call
		// and returns the wrapped commands and channels that were fixed when it was built.
		return new RegisterControl() {
			
			@Override
			public ControlUnitCommands getControlUnitCommands() {
				return controlUnitCommandsRestrictions;
			}
			
			@Override
			public int getIndex() {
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
		};
	}
	
	/**
	 * Wraps the ControlChannel and provides the delegate toggle controller mode command
	 *
	 * @param controlChannel The given ControlChannel
	 * @param toggleControllerModeDelegate The delegate to use
	 * @return The wrapped ControlChannel
	 */
	private ControlChannel createControlChannelWrapper(
				final ControlChannel controlChannel, 
				final NoParameterCommand toggleControllerModeDelegate) {
		
		// The original channel commands are read once, when the wrapper is built; later calls go
		// to that captured object.
		final ChannelCommands commands = controlChannel.getCommands();
		// Every key and command call is forwarded to the original channel commands, except
		// getToggleControllerMode, which returns the delegate.
		final ChannelCommands commandsRestrictions = new ChannelCommands() {
			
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
		
		// The channel wrapper changes only the commands; process data, event and tuning factor
		// listenables are the original channel's.
		return new ControlChannel() {
			
			@Override
			public ChannelCommands getCommands() {
				return commandsRestrictions;
			}
			
			@Override
			public Listenable<ChannelProcessData> getChannelProcessDataListenable() {
				return controlChannel.getChannelProcessDataListenable();
			}
			
			@Override
			public Listenable<ChannelEvent> getChannelEventListenable() {
				return controlChannel.getChannelEventListenable();
			}
			
			@Override
			public Listenable<Integer> getControlTuningFactorListenable() {
				return controlChannel.getControlTuningFactorListenable();
			}
		};
	}
	
	/**
	 * Creates and provides a Measurement
	 *
	 * @param puFacade The printunit
	 * @param commands The sets of commands of the sensor of the printunit
	 * @param feedback The feedback from the measuring
	 * @return The created Measurement
	 */
	private Measurement createMeasurement(final IPrintUnitFacade puFacade, final MeasurementCommands commands,
			final MeasurementFeedback feedback) {
		// The index is read from the print unit facade on each call and is not copied at build
		// time.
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
	 * Creates the MeasurementFeedback of the received data.
	 *
	 * @param parameterLookupForControlUnit The received parameters for the control unit
	 * @param registerControl The RegisterControl of the associated printunit
	 * @param supplyBySensors The associated sensors 
	 * @param formatSizeMetricUnits The FormatSizes of the printunit
	 * @return The created MeasurementFeedback
	 */
	private MeasurementFeedback createMeasurementFeedback(
				ParameterLookupForControlUnit parameterLookupForControlUnit,
				RegisterControl registerControl,
				SupplyBySensorsPerMachineComponent supplyBySensors,
				FormatSizeMetricUnits formatSizeMetricUnits) {
		
		// use sensor feedback as provider
		
		final SensorFeedback masterSensorFeedback = supplyBySensors
				.getMasterSensor()
				.getFeedback();
		
		// gateinfo

		GateInfoFactory gateInfoFactory = new GateInfoFactory(
				registerControl.getIndex(),
				parameterLookupForControlUnit.getMeasuringMethod(),
				parameterLookupForControlUnit.getRequiredMarks(),
				formatSizeMetricUnits);
		
		// Gate info for this register control is built from the master sensor's gate info
		// listenable, using the factory above. gotoStandby later disconnects this object.
		GateInfoListenable gateInfoConnector = new GateInfoListenable(
				gateInfoFactory,
				registerControl,
				masterSensorFeedback.getSensorGateInfoListenable());

		// live image

		LiveImageRestrictorFactory liveImageRestrictorFactory = null;

		// The live image variant is read once, here during connect. A null value would make the
		// switch throw NullPointerException, because Java's switch on an enum does that for null.
		SensorLiveImageVariant sensorVariant = (SensorLiveImageVariant) masterSensorFeedback.getLiveImageSensorVariantListenable()
				.readAdmitNullValue();
		
		switch (sensorVariant) {
			case RGB:
				// RGB with a dedicated sensor for track 1 gets the master image, the dedicated
				// sensor's image, the master image again, the process data of both channels and
				// the gate info factory.
				if (supplyBySensors.getDedicatedSensorForLiveImageTrack1() != null) {
					// live image combined with the dedicated sensor for track 1
					liveImageRestrictorFactory = LiveImageRestrictorFactory
							.createFactoryForRgbImages(
									masterSensorFeedback.getSensorLiveImageListenable(),
									supplyBySensors.getDedicatedSensorForLiveImageTrack1().getFeedback().getSensorLiveImageListenable(),
									masterSensorFeedback.getSensorLiveImageListenable(),
									registerControl.getControlChannelLength().getChannelProcessDataListenable(),
									registerControl.getControlChannelSide().getChannelProcessDataListenable(),
									gateInfoFactory);
				} else {
					// RGB without a dedicated sensor: the last flag is true only when the control
					// unit's measuring method is WEB_WEB_2.
					liveImageRestrictorFactory = LiveImageRestrictorFactory
							.createFactoryForRgbImages(
									masterSensorFeedback.getSensorLiveImageListenable(),
									registerControl.getControlChannelLength().getChannelProcessDataListenable(),
									registerControl.getControlChannelSide().getChannelProcessDataListenable(),
									gateInfoFactory,
									MeasuringMethod.WEB_WEB_2.equals(parameterLookupForControlUnit.getMeasuringMethod()));
				}
				break;
				
			case BMP:
				// BMP images need only the master's live image listenable and the control unit
				// index; no channel data or gate info is used.
				liveImageRestrictorFactory = LiveImageRestrictorFactory
						.createFactoryForBmpImages(
								masterSensorFeedback.getSensorLiveImageListenable(),
								parameterLookupForControlUnit.getControlUnitIndex());
				break;
			
			default:
				// Any other variant value stops connect with an exception, so the print units
				// after this one are not wired.
				throw new IllegalArgumentException("Value " + sensorVariant + " for sensorVariant not known.");
		}

		LiveImageListenable liveImageConnector = new LiveImageListenable(
				liveImageRestrictorFactory);
		
		// live image variant
		
		LiveImageVariantAdmin liveImageVariantAdmin = new LiveImageVariantAdmin(
				(SensorLiveImageVariant) masterSensorFeedback
						.getLiveImageSensorVariantListenable()
						.readAdmitNullValue());
		
		Listenable<LiveImageVariant> liveImageVariantListenable = liveImageVariantAdmin.getLiveImageSensorVariantListenable();

		// The feedback combines the gate info, the live image and the variant listenables, and
		// also keeps the raw master sensor feedback.
		return new MeasurementFeedbackImpl(gateInfoConnector,
				liveImageConnector, liveImageVariantListenable,
				masterSensorFeedback);
	}
	
	// functions for supplyBySensors =======================================
	
	/**
	 * Make slave sensors follow the "leader"-sensor.
	 *
	 * @param supplyBySensors The sensors supplying the printunit
	 */
	private void ensureSlaveSensorsFollowMasterSensor(
			SupplyBySensorsPerMachineComponent supplyBySensors) {

		// A backside slave excludes the other sensors: if it exists, only it follows the master.
		// Example: supplying sensors A (master), B and C with no backside slave give the followers
		// A to B and A to C.
		if (supplyBySensors.getSlaveSensorForBacksidePrintunit() != null) {
			addAndConnect(
					createGateFollower(
							supplyBySensors.getMasterSensor(), 
							supplyBySensors.getSlaveSensorForBacksidePrintunit()));
		} else {
			for (SensorDelegate supplyingSensor : supplyBySensors.getSupplyingSensors()) {
				// The master is skipped, so it never gets a follower pointing at itself.
				if (!supplyingSensor.equals(supplyBySensors.getMasterSensor())) {
					addAndConnect(
							createGateFollower(
									supplyBySensors.getMasterSensor(), 
									supplyingSensor));
				}
			}
		}
	}

	/**
	 * Creates the GateFollowers which make the slaves follow the master sensor.
	 *
	 * @param master The "leading" sensor
	 * @param slave The "slave" sensor
	 * @return The created GateFollower
	 */
	private RestrictorConnector createGateFollower(final SensorDelegate master,
			SensorDelegate slave) {
		
		// Each follower gets its own single-thread executor. The thread name is built from the
		// string forms of master and slave.
		ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory() {
			
			@Override
			public Thread newThread(Runnable r) {
				return new Thread(r, "GateFollower from " + master + " to " + slave);
			}
		});
		
		// The executor is recorded before its connector is connected, so disconnect shuts it down
		// even if connecting fails.
		this.gateFollowerExecutorServices.add(executor);
		
		// The follower is given the slave's zero-position-to-first-mark and gate-size-Y commands
		// and listens to the master's gate info.
		return new GateFollowerConnector(
				executor,
				slave.getCommands().getSetDistanceZeroPositionToFirstMark(),
				slave.getCommands().getSetGateSizeY(),
				master.getFeedback().getSensorGateInfoListenable());
	}
	
	private MotionControlConnector createMotionControlConnector(
				MotionControl motionControl, 
				RegisterControl registerControl,
				PrintUnitToMotor.Direction direction) {
		
		// Absolute, relative and cancel motion each get their own restrictor, made with the axis
		// direction and the motion control's original command.
		return new MotionControlConnector(
				motionControl,
				registerControl,
				new AbsoluteMotionRestrictor(direction, motionControl.getMotionCommands().getAbsoluteMotion()),
				new RelativeMotionRestrictor(direction, motionControl.getMotionCommands().getRelativeMotion()),
				new CancelMotionRestrictor(direction, motionControl.getMotionCommands().getCancelMotion()));
	}
	
	/**
	 * Creates a map of ConstrainedSensorCommands using the sensors with the parameter set
	 *
	 * @param sensorsWithParameterSets The list of sensors with a valid parameter set
	 * @return A map with ConstrainedSensorCommands
	 */
	private Map<SensorDelegate, ConstrainedSensorCommands> createAndConnectConstrainedSensorCommands(
				SensorsWithValidParameterSets sensorsWithParameterSets) {
		
		Map<SensorDelegate, ConstrainedSensorCommands> commandsMap = new HashMap<>();
		
		// One commands object is made for each sensor with a valid parameter set. Sensors without
		// one get no entry, and lookups for them later return null.
		for (SensorDelegate sensor : sensorsWithParameterSets.getSensors()) {
			
			ValidSensorParameterSet sensorParameterSet = sensorsWithParameterSets.getValidParameterSetForSensor(sensor);									
			// Gate positioning is enabled when the global switch allows it for web-web measurement
			// or when the sensor measures web-cylinder. Automatic mode after a successful AMR
			// comes from the parameter set.
			ConstrainedSensorCommands commands = ConstrainedSensorCommandsBuilder
					.build(sensor, 
							this.globalConfiguration.isGatePositioningCommandsAlwaysEnabledForWebWebMeasurement()
							|| SensorMeasuringMethod.WEB_CYLINDER.equals(sensorParameterSet.getMeasuringMethod()),
							sensorParameterSet.isOnSuccessfulAmrSetAuto());
			// The sensor's own connector is connected here, before any print unit is processed.
			addAndConnect(commands.getConnector());
			
			// The map is a HashMap keyed by SensorDelegate, so the master sensor lookup in connect
			// depends on that type's equals and hashCode.
			commandsMap.put(sensor, commands);
		}
		
		return commandsMap;
	}

	/**
	 * Connects the printunit with the socket which was created previously.
	 *
	 * @param printUnit The printunit
	 * @param socket The socket for ConstrainedSensorCommands
	 * @param registerControl The RegisterControl of the printunit
	 */
	private void connectPrintUnitToSocket(
				final IPrintUnitFacade printUnit, 
				final PrintUnitSocket socket,
				final RegisterControl registerControl) {
		
		// addAndConnect calls connect at once, so the socket is linked to the print unit now;
		// disconnect later unlinks it using only the register control.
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
