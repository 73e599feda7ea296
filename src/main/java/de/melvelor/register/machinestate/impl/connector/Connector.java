/*
 * Wires each active print unit to its sensors, register control and motors, and publishes the
 * results as index-keyed maps of Measurement, RegisterControl and MotionControl. connect first
 * builds restricted commands for every sensor with a valid parameter set. It then walks the active
 * print units, adding gate followers, command restrictors and motion connectors, and wrapping the
 * register control so the restricted commands replace the raw ones. Every connector passes through
 * addAndConnect, so disconnect can undo them in the same order before clearing the maps and
 * shutting down the executors. The expected call order is constructor, parametrize, connect, then
 * disconnect; parametrize must run again before any later connect, because disconnect drops the
 * print unit configurations.
 */
package de.melvelor.register.machinestate.impl.connector;

import de.melvelor.loosecoupling.exceptionhandler.ExceptionHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.RegisterController;
import de.melvelor.register.machine.component.sensor.api.Sensor;
import de.melvelor.register.machine.component.sensor.api.SensorFeedback;
import de.melvelor.register.domain.config.IGlobalControlServiceFacade;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.component.common.PrintUnitToMotor;
import de.melvelor.register.machine.component.common.PrintUnitToMotor.Direction;
import de.melvelor.register.machine.component.motor.Motor;
import de.melvelor.register.machine.measuring.MeasuringMethod;
import de.melvelor.register.machine.measuring.SensorMeasuringMethod;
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
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The three maps, the connector list and the executor fields are plain fields with no locking,
 * shared by connect, disconnect, gotoStandby and the getters.
 */
public class Connector
{
    /**
     * Used here only by the MarkCenterGateActualizer that connect builds for each print unit with
     * a register control.
     */
    private final ExceptionHandler exceptionHandler;
    /** Map index: PrintUnit-Index. */
    private final Map<Integer, Measurement> measurementMap = new HashMap<>();
    /**
     * Keyed by motor index from PrintUnitToMotor, with up to two entries per print unit (length
     * and side). A value is the raw MotionControl, or a MotionControlConnector around it when the
     * print unit has a register control.
     */
    private final Map<Integer, MotionControl> motionControlMap = new HashMap<>();
    /**
     * Keyed by the print unit's length motor index, not the print unit index; each value is the
     * wrapper from createRegisterControlWrapper, not the controller's own object.
     */
    private final Map<Integer, RegisterControl> registerControlMap = new HashMap<>();

    /** Print unit configurations whose active print units are connected in connect(). */
    private IPrintUnitContainerFacade allPrintUnitConfigurations;

    /**
     * Holds every connector in the order it was connected, so disconnect can release each one
     * exactly once.
     */
    private List<RestrictorConnector> restrictorConnectors = new ArrayList<>();

    /**
     * Set only after the whole print unit loop in connect has finished, and reset at the end of
     * disconnect.
     */
    private boolean isConnected;
    /**
     * Read during connect for two switches: per-channel SetValueToDistanceIfAutomaticActive
     * connectors and the gate positioning override passed to each sensor's command builder.
     */
    private IGlobalControlServiceFacade globalConfiguration;

    // TODO: singleton!
    private ExecutorService setValueToDistanceIfAutomaticActiveExecutorService;
    // TODO: singleton!
    private ExecutorService setControllerAutoIfAmrSuccessfulExecutorService;

    /**
     * Copies the map before wrapping it, so the caller gets a fixed snapshot that later connect or
     * disconnect calls do not change, and it cannot write through to this object.
     */
    public Map<Integer, Measurement> getMeasurementMap()
    {
        // make unmodifiable
        return Collections.unmodifiableMap(new HashMap<Integer, Measurement>(measurementMap));
    }

    /**
     * Returns a snapshot of the motion controls, as getMeasurementMap does; this snapshot may hold
     * MotionControlConnector instances rather than the motor's own objects.
     */
    public Map<Integer, MotionControl> getMotionControlMap()
    {
        // make unmodifiable
        return Collections.unmodifiableMap(new HashMap<Integer, MotionControl>(motionControlMap));
    }

    /**
     * Returns a snapshot of the wrapped register controls, keyed by length motor index.
     */
    public Map<Integer, RegisterControl> getRegisterControlMap()
    {
        // make unmodifiable
        return Collections.unmodifiableMap(new HashMap<Integer, RegisterControl>(registerControlMap));
    }

    /**
     * Leaves the configuration fields null, so parametrize has to be called before connect.
     */
    public Connector(ExceptionHandler exceptionHandler)
    {
        this.exceptionHandler = exceptionHandler;
    }

    /**
     * Only stores the two references and connects nothing. connect reads both, so a null container
     * here makes connect fail when it asks for the active print units.
     */
    public void parametrize(IPrintUnitContainerFacade newPrintUnitConfigurations, IGlobalControlServiceFacade aGlobalConfiguration)
    {
        allPrintUnitConfigurations = newPrintUnitConfigurations;
        globalConfiguration = aGlobalConfiguration;
    }

    public boolean isConnected()
    {
        return isConnected;
    }

    /**
     * Connects before recording. If connect throws, the connector is not in the list, and
     * disconnect will not call disconnect on it.
     */
    private void addAndConnect(RestrictorConnector connector)
    {
        connector.connect();
        restrictorConnectors.add(connector);
    }

    /**
     * Single-thread executor with a named thread. All SetValueToDistanceIfAutomaticActive
     * connectors of all print units share it, so their queued work runs one task at a time.
     */
    private void createSetValueToDistanceIfAutomaticActiveExecutorService()
    {
        setValueToDistanceIfAutomaticActiveExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory()
        {
            @Override
            public Thread newThread(Runnable r)
            {
                return new Thread(r, "SetValueToDistanceIfAutomaticActiveExecutorService");
            }
        });
    }

    /**
     * Creates the second named single-thread executor. Like the first, it is replaced on each
     * connect and shut down in disconnect.
     */
    private void createSetControllerAutoIfAmrSuccessfulExecutorService()
    {
        setControllerAutoIfAmrSuccessfulExecutorService = Executors.newSingleThreadExecutor(new ThreadFactory()
        {
            @Override
            public Thread newThread(Runnable r)
            {
                return new Thread(r, "SetControllerAutoIfAmrSuccessfulExecutorService");
            }
        });
    }

    /**
     * Needs parametrize to have run first. A print unit without supplying sensors still gets
     * register command wiring and motion map entries. A print unit without a register control gets
     * only raw motion controls.
     */
    public void connect(
            final IProductionJobContext productionJobContext,
            RegisterController rc,
            CompleteMeasurementNetwork completeMeasurementNetwork,
            SensorsWithValidParameterSets sensorsWithValidParameterSets,
            Motor motor,
            MachineStateProcessor machineStateProcessor)
    {
        // Built before the loop for every sensor with a valid parameter set. Each print unit can
        // then find its master sensor's commands, whichever print unit that sensor also supplies.
        Map<Sensor, ConstrainedSensorCommands> sensorToConstrainedCommandsMap =
                createAndConnectConstrainedSensorCommands(sensorsWithValidParameterSets);

        // New executors are made on every connect; disconnect shuts them down and sets the fields
        // to null.
        createSetValueToDistanceIfAutomaticActiveExecutorService();
        createSetControllerAutoIfAmrSuccessfulExecutorService();

        // TODO loop through rc: each needsMeasurement control unit at least one printunit+socket
        for (IPrintUnitFacade puFacade : allPrintUnitConfigurations.getPrintUnits(IPrintUnitContainerFacade.ACTIVE))
        {
            // index is same for motor and register controller motors for PU:
            RegisterControl registerControl = rc.getRegisterControl(PrintUnitToRegisterController.getControlUnitIndex(puFacade.getIndex()));

            // The network gives the sensors supplying this print unit and marks one of them as
            // master.
            SupplyBySensorsPerMachineComponent supplyBySensors = completeMeasurementNetwork.getSupplyBySensorsPerMachineComponent(puFacade);
            // With no supplying sensors there is no master sensor, so gate following and
            // Measurement creation are both skipped.
            if (!supplyBySensors.getSupplyingSensors().isEmpty())
            {
                // This unit's master sensor can itself be the slave of a further sensor, which
                // leads gate following for a chain of sensors.
                Sensor slaveSensorForGateFollowing = supplyBySensors.getMasterSensor();
                Sensor masterSensorForGateFollowing = slaveSensorForGateFollowing.getMasterSensorForGateFollowing();
                if (masterSensorForGateFollowing != null)
                {    // there is a "pre-masterSensor" for gate following
                    // The leading sensor is followed only if it has a valid parameter set;
                    // otherwise the chain link is left out.
                    if (sensorsWithValidParameterSets.getSensors().contains(masterSensorForGateFollowing))
                    {
                        addAndConnect(createGateFollower(masterSensorForGateFollowing, slaveSensorForGateFollowing));
                    }
                }

                // TODO only if controller active!
                ensureSlaveSensorsFollowMasterSensor(supplyBySensors);

                // Without a register control for this print unit, no socket link and no
                // Measurement are created.
                if (registerControl != null)
                {
                    // Only sensors with a valid parameter set got commands, so this lookup needs
                    // the master sensor to be one of them.
                    ConstrainedSensorCommands commands = sensorToConstrainedCommandsMap.get(supplyBySensors.getMasterSensor());
                    // Goes through addAndConnect, so the socket is linked to this print unit now
                    // and released from the register control at disconnect.
                    connectPrintUnitToSocket(puFacade, commands.getPrintUnitSocket(), registerControl);
                    // Looks up the job model's format size units for this print unit;
                    // GateInfoFactory uses them inside createMeasurementFeedback.
                    FormatSizeMetricUnits formatSizeMetricUnits =
                            productionJobContext.getModelElementAccess()
                                    .getInstanceAccessForModelElement(FormatSizeMetricUnits.class)
                                    .getInstanceByKey(puFacade).getValue();
                    MeasurementFeedback feedback = createMeasurementFeedback(
                            completeMeasurementNetwork.getParameterLookupForControlUnit(puFacade),
                            productionJobContext,
                            puFacade,
                            registerControl,
                            supplyBySensors,
                            formatSizeMetricUnits);
                    // Bundles the master sensor's constrained commands with the feedback built
                    // just above.
                    Measurement measurement = createMeasurement(puFacade, commands, feedback);
                    // Keyed by print unit index, unlike registerControlMap, which uses the length
                    // motor index.
                    measurementMap.put(puFacade.getIndex(), measurement);
                }
            }

            // Both motor indices are derived from the print unit index. getMotionControl may
            // return null for a direction the machine has no motor for.
            int motorIndexLength = PrintUnitToMotor.getMotorIndex(puFacade.getIndex(), PrintUnitToMotor.Direction.LENGTH);
            MotionControl motionControlLength = motor.getMotionControl(motorIndexLength);
            int motorIndexSide = PrintUnitToMotor.getMotorIndex(puFacade.getIndex(), PrintUnitToMotor.Direction.SIDE);
            MotionControl motionControlSide = motor.getMotionControl(motorIndexSide);
            // Stays null without a register control, which makes putToMotionControlMap store the
            // raw motion controls.
            RegisterControl dependendRegisterControl = null;
            if (registerControl != null)
            {
                // Takes the control unit's own SetValueToDistance command before any restriction
                // is put around it.
                NoParameterCommand setValueToDistance = registerControl.getControlUnitCommands().getSetValueToDistance();
                // The restrictor receives the active flags of the length and side channels, read
                // once now.
                SetValueToDistanceRestrictor setValueRestrictor = new SetValueToDistanceRestrictor(
                        setValueToDistance,
                        puFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().readAdmitNullValue(),
                        puFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().readAdmitNullValue());
                // The connector receives both the raw command and the restrictor that wraps it.
                SetValueToDistanceRegisterControlConnector setValueRegisterControlConnector =
                        new SetValueToDistanceRegisterControlConnector(
                                registerControl,
                                setValueRestrictor,
                                setValueToDistance);
                addAndConnect(setValueRegisterControlConnector);
                // From here on the local variable holds the restrictor, so the wrapper built below
                // exposes the restricted command instead of the raw one.
                setValueToDistance = setValueRestrictor;

                // SetValueReset follows the same pattern: restrictor, connector, then replacing
                // the local variable.
                NoParameterCommand setValueReset = registerControl.getControlUnitCommands().getSetValueReset();
                // The restrictor receives the length and side channel active flags, read once now.
                SetValueResetRestrictor setValueResetRestrictor = new SetValueResetRestrictor(
                        setValueReset,
                        puFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().readAdmitNullValue(),
                        puFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().readAdmitNullValue());
                SetValueResetRegisterControlConnector setValueResetRegisterControlConnector =
                        new SetValueResetRegisterControlConnector(registerControl, setValueResetRestrictor, setValueReset);
                addAndConnect(setValueResetRegisterControlConnector);
                // Replaced so that createRegisterControlWrapper receives the restricted reset
                // command.
                setValueReset = setValueResetRestrictor;

                // When the global switch is on, one connector is made for each channel whose
                // register control is active. Both connectors share the single executor created in
                // connect.
                if (globalConfiguration.isSetValueToDistanceIfAutomaticActiveEnabled())
                {
                    // Command: SetValueToDistanceIfAutomaticActive
                    if (puFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().readAdmitNullValue())
                    {
                        // Watches the length channel's controller state and holds the length
                        // channel's own SetValueToDistance command, not the control unit command
                        // restricted above.
                        SetValueToDistanceIfAutomaticActiveCommandConnector setValueToDistanceIfAutomaticActiveCommandConnectorLength =
                                new SetValueToDistanceIfAutomaticActiveCommandConnector(registerControl.getIndex(),
                                        registerControl.getControlChannelLength().getCommands().getSetValueToDistance(),
                                        setValueToDistanceIfAutomaticActiveExecutorService,
                                        registerControl.getControlChannelLength().getControllerStateListenable());
                        addAndConnect(setValueToDistanceIfAutomaticActiveCommandConnectorLength);
                    }
                    // The side channel gets its own connector, built like the length one but using
                    // the side channel's command and controller state.
                    if (puFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().readAdmitNullValue())
                    {
                        SetValueToDistanceIfAutomaticActiveCommandConnector setValueToDistanceIfAutomaticActiveCommandConnectorSide =
                                new SetValueToDistanceIfAutomaticActiveCommandConnector(registerControl.getIndex(),
                                        registerControl.getControlChannelSide().getCommands().getSetValueToDistance(),
                                        setValueToDistanceIfAutomaticActiveExecutorService,
                                        registerControl.getControlChannelSide().getControllerStateListenable());
                        addAndConnect(setValueToDistanceIfAutomaticActiveCommandConnectorSide);
                    }
                }

                // Parameter MarkCenterGate: Setup automatic adaption of Parameter MarkCenterGate for register controller etc. at runtime
                SetMarkCenterGate setMarkCenterGate = supplyBySensors.getMasterSensor().getCommands().getSetMarkCenterGate();
                // Casts the master sensor's parameter set, so that set has to be a
                // ValidSensorParameterSet.
                ValidSensorParameterSet validSensorParameterSet = (ValidSensorParameterSet) sensorsWithValidParameterSets.getParameterSetForSensor(
                        supplyBySensors.getMasterSensor());
                // The actualizer receives the master sensor's MarkCenterGate command, its
                // configured gates, the register control's measurand stream and the machine state
                // processor.
                MarkCenterGateActualizer markCenterGateActualizer =
                        new MarkCenterGateActualizer(
                                puFacade.getIndex(),
                                setMarkCenterGate,
                                validSensorParameterSet.getMarkCenterGates(),
                                registerControl.getMeasurandListenable(),
                                machineStateProcessor,
                                exceptionHandler);
                // Wrapped in a connector so the actualizer is started and stopped together with
                // all the other connectors.
                MarkCenterGateChangerConnector markCenterGateChangerConnector =
                        new MarkCenterGateChangerConnector(markCenterGateActualizer);
                addAndConnect(markCenterGateChangerConnector);

                // Starts as the raw length command. It is replaced only when a length motor
                // exists, so without one the wrapper passes the raw command through.
                NoParameterCommand lengthToggleControllerMode = registerControl.getControlChannelLength().getCommands().getToggleControllerMode();
                if (motionControlLength != null) // motorIndexLength valid, machine has length motor
                {
                    // The restrictor wraps the raw toggle command.
                    ToggleControllerModeRestrictor lengthTCMRestrictor = new ToggleControllerModeRestrictor(lengthToggleControllerMode);
                    // The connector ties the length motor's motion feedback to both the raw
                    // command and its restrictor.
                    ToggleControllerModeMotionConnector lengthTCMMotionConnector = new ToggleControllerModeMotionConnector(
                            motionControlLength.getMotionFeedback().getMotionListenable(),
                            lengthToggleControllerMode,
                            lengthTCMRestrictor);
                    addAndConnect(lengthTCMMotionConnector);
                    // The restricted command replaces the raw one for the wrapper built below.
                    lengthToggleControllerMode = lengthTCMRestrictor;
                }
                // Handled like the length channel, using the side motor's motion feedback when
                // that motor exists.
                NoParameterCommand sideToggleControllerMode = registerControl.getControlChannelSide().getCommands().getToggleControllerMode();
                if (motionControlSide != null) // motorIndexSide valid: machine has side motor
                {
                    // The restrictor wraps the raw side toggle command.
                    ToggleControllerModeRestrictor sideTCMRestrictor = new ToggleControllerModeRestrictor(sideToggleControllerMode);
                    ToggleControllerModeMotionConnector sideTCMMotionConnector = new ToggleControllerModeMotionConnector(
                            motionControlSide.getMotionFeedback().getMotionListenable(),
                            sideToggleControllerMode,
                            sideTCMRestrictor);
                    addAndConnect(sideTCMMotionConnector);
                    // Without a side motor, the raw side toggle command reaches the wrapper
                    // unchanged.
                    sideToggleControllerMode = sideTCMRestrictor;
                }

                // Receives whichever command objects the steps above left in the four locals,
                // restricted or raw.
                dependendRegisterControl = createRegisterControlWrapper(registerControl, setValueToDistance, setValueReset,
                        lengthToggleControllerMode, sideToggleControllerMode);
                // Keyed by the length motor index even when the machine has no length motor,
                // because only the motor lookup depends on that motor, not the index.
                registerControlMap.put(new Integer(motorIndexLength), dependendRegisterControl);
            }

            // Called for both directions whether or not a register control exists; the method
            // itself skips a direction that has no motor.
            putToMotionControlMap(puFacade, motor, dependendRegisterControl, PrintUnitToMotor.Direction.LENGTH);
            putToMotionControlMap(puFacade, motor, dependendRegisterControl, PrintUnitToMotor.Direction.SIDE);
        }

        // Reached only if every print unit was wired without an exception.
        isConnected = true;
    }

    /**
     * Needs a preceding connect, because the executor fields are null otherwise. Connectors are
     * released in the order they were connected.
     */
    public void disconnect()
    {
        for (RestrictorConnector restrictorConnector : restrictorConnectors)
        {
            restrictorConnector.disconnect();
        }
        // Cleared after disconnecting, so a following connect starts with an empty list.
        restrictorConnectors.clear();
        motionControlMap.clear();
        measurementMap.clear();
        registerControlMap.clear();

        // shutdown accepts no new tasks but lets tasks already queued finish; the field is then
        // nulled so connect makes a fresh executor.
        setValueToDistanceIfAutomaticActiveExecutorService.shutdown();
        setValueToDistanceIfAutomaticActiveExecutorService = null;

        setControllerAutoIfAmrSuccessfulExecutorService.shutdown();
        setControllerAutoIfAmrSuccessfulExecutorService = null;

        // Clearing this means a new parametrize call must come before the next connect.
        allPrintUnitConfigurations = null;

        isConnected = false;
    }

    /**
     * Detaches the gate info connector from each measurement's feedback; the maps, the other
     * connectors and isConnected stay as they are.
     */
    public void gotoStandby()
    {
        for (Entry<Integer, Measurement> measurementEntry : measurementMap.entrySet())
        {
            Listenable<GateInfo> listenable = measurementEntry.getValue().getFeedback().getGateInfoListenable();
            // createMeasurementFeedback always builds a GateInfoListenable, so this check matches
            // each entry it created.
            if (listenable instanceof GateInfoListenable)
            {
                ((GateInfoListenable) listenable).disconnect();
            }
        }
    }

    /**
     * Does not reattach the gate info connectors that gotoStandby detached.
     */
    public void releaseStandby()
    {
        // nothing to do
    }

    /**
     * Stores nothing when the machine has no motor for this direction.
     */
    private void putToMotionControlMap(IPrintUnitFacade puFacade, Motor motor, RegisterControl registerControl, Direction direction)
    {
        int motorIndex = PrintUnitToMotor.getMotorIndex(puFacade.getIndex(), direction);
        MotionControl motionControl = motor.getMotionControl(motorIndex);
        if (motionControl != null)
        {
            if (registerControl != null)
            {
                // With a register control, callers get a connector that routes the motor's
                // commands through direction-aware restrictors instead of the bare motion control.
                MotionControlConnector motionControlConnector =
                        createMotionControlConnector(motionControl, registerControl, direction);
                // Stored before connecting, so if connect throws, the map keeps an entry that
                // restrictorConnectors does not list.
                motionControlMap.put(motorIndex, motionControlConnector);
                addAndConnect(motionControlConnector);
            }
            else
            {
                // Without a register control, callers get the motor's own motion control
                // unchanged.
                motionControlMap.put(motorIndex, motionControl);
            }
        }
    }

    /**
     * Only the control unit commands and the channels' toggle controller mode commands differ from
     * the wrapped register control. All other members delegate unchanged.
     */
    private RegisterControl createRegisterControlWrapper(
            final RegisterControl registerControl,
            NoParameterCommand setValueToDistanceDelegate,
            NoParameterCommand setValueResetDelegate,
            NoParameterCommand lengthToggleControllerModeDelegate,
            NoParameterCommand sideToggleControllerModeDelegate)
    {
        // Combines the original control unit commands with the two delegates, which are restricted
        // or raw depending on what connect passed.
        final ControlUnitCommands controlUnitCommandsRestrictions =
                new ControlUnitCommandsRestrictions(
                        registerControl.getControlUnitCommands(),
                        setValueToDistanceDelegate,
                        setValueResetDelegate);
        // The channel wrappers are built once here, so every call to the getters below returns the
        // same instances.
        final ControlChannel controlChannelLength =
                createControlChannelWrapper(registerControl.getControlChannelLength(), lengthToggleControllerModeDelegate);
        final ControlChannel controlChannelSide =
                createControlChannelWrapper(registerControl.getControlChannelSide(), sideToggleControllerModeDelegate);
        // The index and the three listenables come live from the wrapped control, so the wrapper's
        // state stays the same as the original's.
        return new RegisterControl()
        {
            @Override
            public ControlUnitCommands getControlUnitCommands()
            {
                return controlUnitCommandsRestrictions;
            }

            @Override
            public int getIndex()
            {
                return registerControl.getIndex();
            }

            @Override
            public ControlChannel getControlChannelLength()
            {
                return controlChannelLength;
            }

            @Override
            public ControlChannel getControlChannelSide()
            {
                return controlChannelSide;
            }

            @Override
            public Listenable<Boolean> getCylinderCylinderActiveListenable()
            {
                return registerControl.getCylinderCylinderActiveListenable();
            }

            @Override
            public Listenable<Measurand> getMeasurandListenable()
            {
                return registerControl.getMeasurandListenable();
            }

            @Override
            public Listenable<ArrowKeysMode> getArrowKeysModeListenable()
            {
                return registerControl.getArrowKeysModeListenable();
            }
        };
    }

    /**
     * Only the toggle controller mode command differs from the wrapped control channel. All other
     * members delegate unchanged.
     */
    private ControlChannel createControlChannelWrapper(
            final ControlChannel controlChannel,
            final NoParameterCommand toggleControllerModeDelegate)
    {
        // The original commands are fetched once, when the wrapper is built, and every command
        // except the toggle is taken from that object.
        final ChannelCommands commands = controlChannel.getCommands();
        // Every getter except getToggleControllerMode passes straight through to the captured
        // commands.
        final ChannelCommands commandsRestrictions = new ChannelCommands()
        {
            @Override
            public DistanceCommand getDistanceCommand()
            {
                return commands.getDistanceCommand();
            }

            @Override
            public KeyCommand doubleArrowNegKey()
            {
                return commands.doubleArrowNegKey();
            }

            @Override
            public KeyCommand doubleArrowPosKey()
            {
                return commands.doubleArrowPosKey();
            }

            @Override
            public KeyCommand singleArrowNegKey()
            {
                return commands.singleArrowNegKey();
            }

            @Override
            public KeyCommand singleArrowPosKey()
            {
                return commands.singleArrowPosKey();
            }

            @Override
            public NoParameterCommand getToggleControllerMode()
            {
                // Returns the delegate from connect: a ToggleControllerModeRestrictor when the
                // channel's motor exists, else the channel's raw command.
                return toggleControllerModeDelegate;
            }

            @Override
            public NoParameterCommand getDisableController()
            {
                return commands.getDisableController();
            }

            @Override
            public NoParameterCommand getSetValueToDistance()
            {
                return commands.getSetValueToDistance();
            }

            @Override
            public NoParameterCommand getSetValueReset()
            {
                return commands.getSetValueReset();
            }

            @Override
            public NoParameterCommand getSetReferencePositionX()
            {
                return commands.getSetReferencePositionX();
            }

            @Override
            public SetControlTuningFactor getSetControlTuningFactor()
            {
                return commands.getSetControlTuningFactor();
            }
        };
        // Swaps in only the command set; each state listenable is read from the wrapped channel on
        // every call.
        return new ControlChannel()
        {
            @Override
            public ChannelCommands getCommands()
            {
                return commandsRestrictions;
            }

            @Override
            public Listenable<ControllerState> getControllerStateListenable()
            {
                return controlChannel.getControllerStateListenable();
            }

            @Override
            public Listenable<Integer> getInsetterLevelListenable()
            {
                return controlChannel.getInsetterLevelListenable();
            }

            @Override
            public Listenable<ChannelSetValues> getChannelSetValuesListenable()
            {
                return controlChannel.getChannelSetValuesListenable();
            }

            @Override
            public Listenable<Integer> getControlTuningFactorListenable()
            {
                return controlChannel.getControlTuningFactorListenable();
            }

            @Override
            public Listenable<MeasurandState> getMeasurandStateListenable()
            {
                return controlChannel.getMeasurandStateListenable();
            }
        };
    }

    /**
     * Anonymous holder; the index is read from the print unit facade on each call, so it is the
     * print unit index, not a sensor index.
     */
    private Measurement createMeasurement(
            final IPrintUnitFacade puFacade,
            final MeasurementCommands commands,
            final MeasurementFeedback feedback)
    {
        return new Measurement()
        {
            @Override
            public MeasurementCommands getCommands()
            {
                return commands;
            }

            @Override
            public MeasurementFeedback getFeedback()
            {
                return feedback;
            }

            @Override
            public int getIndex()
            {
                return puFacade.getIndex();
            }
        };
    }

    /**
     * All of the feedback comes from the unit's master sensor, except the optional second live
     * image track, which comes from the dedicated track 1 sensor.
     */
    private MeasurementFeedback createMeasurementFeedback(
            ParameterLookupForControlUnit parameterLookupForControlUnit,
            IProductionJobContext productionJobContext,
            IPrintUnitFacade printUnitFacade,
            RegisterControl registerControl,
            SupplyBySensorsPerMachineComponent supplyBySensors,
            FormatSizeMetricUnits formatSizeMetricUnits)
    {
        SensorFeedback masterSensorFeedback = supplyBySensors.getMasterSensor().getFeedback();
        // The same factory serves the gate info connector and, for RGB sensors, the live image
        // restrictor factory, so both turn gate data into the same form.
        GateInfoFactory gateInfoFactory = new GateInfoFactory(registerControl.getIndex(),
                parameterLookupForControlUnit.getMeasuringMethod(),
                productionJobContext,
                printUnitFacade,
                formatSizeMetricUnits);
        // Combines the factory, the register control and the master sensor's raw gate info. This
        // object is what gotoStandby later detaches.
        GateInfoListenable gateInfoConnector = new GateInfoListenable(
                gateInfoFactory,
                registerControl,
                masterSensorFeedback.getSensorGateInfoListenable());

        LiveImageRestrictorFactory liveImageRestrictorFactory;
        // Read once at connect time. A null variant makes the switch throw NullPointerException,
        // and connect stops there.
        SensorLiveImageVariant sensorVariant = masterSensorFeedback.getLiveImageSensorVariantListenable().readAdmitNullValue();
        switch (sensorVariant)
        {
        case RGB:
            // An RGB master with a dedicated track 1 sensor gets the two-track factory. The
            // master's image is passed both as track 0 and as the motor image, and the dedicated
            // sensor supplies track 1.
            if (supplyBySensors.getDedicatedSensorForLiveImageTrack1() != null)
            {
                liveImageRestrictorFactory = LiveImageRestrictorFactory.createFactoryForRgbImages(
                        masterSensorFeedback.getSensorLiveImageListenable(), // liveImageTrack0Listenable
                        supplyBySensors.getDedicatedSensorForLiveImageTrack1().getFeedback().getSensorLiveImageListenable(), // liveImageTrack1Listenable
                        masterSensorFeedback.getSensorLiveImageListenable(), // motorLiveImageListenable
                        registerControl.getMeasurandListenable(), // onlyWebMeasurandListenable
                        gateInfoFactory);
            }
            else
            {
                // The single-sensor RGB factory gets a last flag that is true only for the
                // WEB_WEB_2 measuring method.
                liveImageRestrictorFactory = LiveImageRestrictorFactory.createFactoryForRgbImages(
                        masterSensorFeedback.getSensorLiveImageListenable(), // motorLiveImageListenable
                        registerControl.getMeasurandListenable(), // onlyWebMeasurandListenable
                        gateInfoFactory,
                        MeasuringMethod.WEB_WEB_2.equals(parameterLookupForControlUnit.getMeasuringMethod()));
            }
            break;
        case BMP:
            // BMP images use only the master's image stream and the control unit index from the
            // parameter lookup, with no gate info or measurand stream.
            liveImageRestrictorFactory = LiveImageRestrictorFactory.createFactoryForBmpImages(
                    masterSensorFeedback.getSensorLiveImageListenable(), // liveImageTrack0Listenable
                    parameterLookupForControlUnit.getControlUnitIndex());
            break;
        default:
            // Any other variant aborts connect with this exception. Connectors already connected
            // stay in restrictorConnectors, and isConnected stays false.
            throw new IllegalArgumentException("Value " + sensorVariant + " for sensorVariant not known.");
        }
        // Wraps whichever factory the switch chose.
        LiveImageListenable liveImageConnector = new LiveImageListenable(liveImageRestrictorFactory);

        // Live image variant handling
        LiveImageVariantAdmin liveImageVariantAdmin = new LiveImageVariantAdmin(
                masterSensorFeedback.getLiveImageSensorVariantListenable().readAdmitNullValue());
        // The admin object is built from the sensor variant read at connect time and supplies its
        // own listenable.
        Listenable<LiveImageVariant> liveImageVariantListenable = liveImageVariantAdmin.getLiveImageSensorVariantListenable();

        // Request image type of the master sensor's configuration
        DefaultPropertyManager<RequestImageType> requestImageTypePropertyManager = new DefaultPropertyManager<RequestImageType>("");
        // Sets the property once to the request image type configured on the master sensor.
        requestImageTypePropertyManager.getChangeable().change(supplyBySensors.getMasterSensor().getConfiguration().getRequestImageProperties().getRequestImageType());
        // The property manager is local and not stored, so the listenable keeps the value set just
        // above.
        Listenable<RequestImageType> requestImageTypeListenable = requestImageTypePropertyManager.getListenable();

        // The arguments follow the constructor order given by the trailing comments; the raw
        // master feedback is passed as well.
        return new MeasurementFeedbackImpl(
                gateInfoConnector, // gateInfoListenable
                liveImageConnector, // liveImageListenable
                liveImageVariantListenable, // liveImageSensorVariantListenable
                requestImageTypeListenable, // requestImageTypeListenable
                masterSensorFeedback // sensorFeedback
        );
    }

    /*
     * The gate information of the master marker sensor is the leading one.
     * The filtered information should go to the gate information listener for
     * the register controller(s) and to all slave sensors.
     */
    private void ensureSlaveSensorsFollowMasterSensor(SupplyBySensorsPerMachineComponent supplyBySensors)
    {
        // use dedicated sensor for backside printer as sensor follow after master for backside printer
        if (supplyBySensors.getSlaveSensorForBacksidePrintunit() != null)
        {
            // A dedicated backside slave sensor takes over completely: no other supplying sensor
            // gets a gate follower then.
            addAndConnect(createGateFollower(supplyBySensors.getMasterSensor(), supplyBySensors.getSlaveSensorForBacksidePrintunit()));
        }
        else
        {
            // Every supplying sensor except the master becomes a follower. If the master is the
            // only sensor, no follower is created.
            Iterator<Sensor> supplyingSensors = supplyBySensors.getSupplyingSensors().iterator();
            while (supplyingSensors.hasNext())
            {
                Sensor supplyingSensor = supplyingSensors.next();
                // Compared with equals, so a sensor equal to the master is never made to follow
                // itself.
                if (!supplyingSensor.equals(supplyBySensors.getMasterSensor()))
                {    // if sensor is not the master sensor --> make this sensor the slave
                    addAndConnect(createGateFollower(supplyBySensors.getMasterSensor(), supplyingSensor));
                }
            }
        }
    }

    /**
     * Each follower gets its own single-thread executor, so followers for different sensor pairs
     * do not queue behind each other.
     */
    private RestrictorConnector createGateFollower(final Sensor master, final Sensor slave)
    {
        final ExecutorService executor = Executors.newSingleThreadExecutor(new ThreadFactory()
        {
            @Override
            public Thread newThread(Runnable r)
            {
                // The thread name is built from the sensors' string forms, which helps tell
                // follower threads apart in thread dumps.
                return new Thread(r, "GateFollower from " + master + " to " + slave);
            }
        });
        // The connector runs its work on the executor passed in here.
        final RestrictorConnector gateFollower = new GateFollowerConnector(executor, master, slave);
        // the follower is made anew on each connect, so its thread ends at disconnect
        return new RestrictorConnector()
        {
            @Override
            public void connect()
            {
                gateFollower.connect();
            }

            @Override
            public void disconnect()
            {
                // Disconnects the follower before shutting down its executor, so no new work is
                // sent to an executor that is shutting down.
                gateFollower.disconnect();
                executor.shutdown();
            }
        };
    }

    /**
     * Each of the three restrictors gets the direction and the matching raw command: absolute
     * move, relative move or cancel.
     */
    private MotionControlConnector createMotionControlConnector(
            MotionControl motionControl,
            RegisterControl registerControl, Direction direction)
    {
        return new MotionControlConnector(
                motionControl,
                registerControl,
                new AbsoluteMotionRestrictor(direction, motionControl.getMotionCommands().getAbsoluteMotion()),
                new RelativeMotionRestrictor(direction, motionControl.getMotionCommands().getRelativeMotion()),
                new CancelMotionRestrictor(direction, motionControl.getMotionCommands().getCancelMotion()));
    }

    /**
     * Builds, connects and maps the constrained commands for each sensor with a valid parameter
     * set; connect needs the map to find a print unit master sensor's commands.
     */
    private Map<Sensor, ConstrainedSensorCommands> createAndConnectConstrainedSensorCommands(
            SensorsWithValidParameterSets sensorsWithParameterSets)
    {
        // Keyed by Sensor, so lookups depend on the Sensor's equals and hashCode.
        Map<Sensor, ConstrainedSensorCommands> commandsMap = new HashMap<>();

        for (Sensor sensor : sensorsWithParameterSets.getSensors())
        {
            // Supplies the measuring method and the setControllerAutoOnSuccessfulAmr flag for this
            // sensor's command builder.
            ValidSensorParameterSet sensorParameterSet = sensorsWithParameterSets.getValidParameterSetForSensor(sensor);
            // The same global override is passed for every sensor; the measuring method and AMR
            // flag come from that sensor's own parameter set.
            ConstrainedSensorCommands commands = ConstrainedSensorCommandsBuilder.build(
                    sensor,
                    globalConfiguration.isGatePositioningCommandsAlwaysEnabledForWebWebMeasurement(), // overrideCommandRestrictions
                    sensorParameterSet.getMeasuringMethod(), // measuringMethod
                    sensorParameterSet.isOnSuccessfulAmrSetAuto()); // setControllerAutoOnSuccessfulAmr
            // Connected before the map entry is added, and tracked in restrictorConnectors, so
            // disconnect also releases each sensor's command connector.
            addAndConnect(commands.getConnector());
            commandsMap.put(sensor, commands);
        }

        return commandsMap;
    }

    // connects the print unit to the socket on connect and detaches the register control on disconnect
    private void connectPrintUnitToSocket(
            final IPrintUnitFacade printUnit,
            final PrintUnitSocket socket,
            final RegisterControl registerControl)
    {
        // Tracked like every other connector, so disconnect releases this link in the same pass.
        addAndConnect(new RestrictorConnector()
        {
            @Override
            public void connect()
            {
                // Links the socket to both the print unit and its register control at connect
                // time.
                socket.connectTo(printUnit, registerControl);
            }

            @Override
            public void disconnect()
            {
                // Only the register control is passed when releasing the link.
                socket.disconnectFrom(registerControl);
            }
        });
    }
}
