/*
 * Builds and holds one ControlUnitCommandsImpl per pair of channels, keyed by control unit index,
 * and drives them through their life cycle. The constructor reads the command, arrow-keys and
 * measurand selection constants once from the read service. It also creates a single measurand
 * selection state model that every unit shares. parametrize configures each active-controlled
 * print unit, attaches the shared model's listeners to its process data and queues the initial
 * command writers. sendInitialCommands replays default measurand selection and reference position
 * X, then writes the queue in order. unparametrize detaches the listeners, deactivates each active
 * unit and empties the queue, so it belongs between two parametrize calls.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.ReadService;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.direction.RegisterControlConfigurationInter;
import de.melvelor.register.business.measuringmethod.MeasuringMethod;
import de.melvelor.register.business.proxy.impl.common.CommandException;
import de.melvelor.register.business.proxy.impl.common.CommandWriter;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.constants.CommandConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection.MeasurandSelectionCommandsImpl;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.measurandselection.MeasurandSelectionStateModel;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.commands.transferobject.CommandsTransferObjectFactory;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.ProcessDataDelegate;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.constants.ArrowKeysModeConstants;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.constants.MeasurandSelectionConstants;
import de.melvelor.register.business.proxy.impl.sensor.api.SensorConfiguration;
import de.melvelor.register.machine.MachineException;
import de.melvelor.register.machine.functioncontrol.NoParameterCommand;
import de.melvelor.register.machine.functioncontrol.register.commands.ChannelCommands;
import de.melvelor.register.machine.functioncontrol.register.commands.ControlUnitCommands;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;
import de.melvelor.register.measurementnetwork.CompleteMeasurementNetwork;
import de.melvelor.register.measurementnetwork.SupplyBySensorsPerMachineComponent;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;

import org.apache.log4j.Logger;

/**
 * Maps registerControl commands per control unit.
 */
public class CommandDelegate {
    private static final Logger logger = Logger.getLogger(CommandDelegate.class);
    private final WriteService writeService;
    /**
     * A TreeMap, so every loop over values() visits control units in ascending index order, and
     * sendInitialCommands writes in that order.
     */
    private final SortedMap<Integer, ControlUnitCommandsImpl> controlUnitCommandsMap = new TreeMap<Integer, ControlUnitCommandsImpl>();
    private final CommandConstants commandConstants;
    private final ArrowKeysModeConstants arrowKeysModeConstants;
    private final ProcessDataDelegate processDataDelegate;
    private final MeasurandSelectionStateModel measurandSelectionStateModel;
    private final CommandsTransferObjectFactory commandsFactory;
    /**
     * Filled only by parametrize and emptied only by unparametrize; a second parametrize without
     * unparametrize in between appends a second set of writers.
     */
    private final List<CommandWriter> initialCommands = new ArrayList<CommandWriter>();

    public CommandDelegate(int numberOfChannels, WriteService writeService, ReadService readService,
    		ProcessDataDelegate processDataDelegate, ExecutorService channelCommandsExecutorService, 
    		int placeCommandsTriggerTimeDelayMs) 
    		throws ConnectivityException {
    	
        commandConstants = new CommandConstants(readService);
        arrowKeysModeConstants = new ArrowKeysModeConstants(readService);
        final MeasurandSelectionConstants measurandSelectionConstants = new MeasurandSelectionConstants(readService);
        // The state model is seeded with the automatic-selection constant read from the device, so
        // it holds the device's own value rather than a local one.
        this.measurandSelectionStateModel = new MeasurandSelectionStateModel(measurandSelectionConstants.getAutomatically());
        this.processDataDelegate = processDataDelegate;
        this.writeService = writeService;
        commandsFactory = new CommandsTransferObjectFactory(writeService);

        // Two channels form one control unit; for example numberOfChannels 5 gives i = 0, 2, 4 and
        // units 0, 1, 2, so an odd count still yields a unit for the last channel, and 0 leaves
        // the map empty.
        for (int i = 0; i < numberOfChannels; i += 2) {
            final int controlUnitIndex = i / 2;
            
            // Each unit gets its own measurand selection commands, but all of them share the one
            // state model built above.
            final MeasurandSelectionCommandsImpl msc = new MeasurandSelectionCommandsImpl(controlUnitIndex, writeService, measurandSelectionStateModel, measurandSelectionConstants);
            this.controlUnitCommandsMap.put(controlUnitIndex, 
            		new ControlUnitCommandsImpl(writeService, readService, commandConstants, controlUnitIndex, msc, processDataDelegate, channelCommandsExecutorService, placeCommandsTriggerTimeDelayMs));
        }
    }

    public void parametrize(IPrintUnitContainerFacade containerFacade, CompleteMeasurementNetwork completeMeasurementNetwork) throws MachineException, ConnectivityException {
        // Cleared before any unit registers again, so modes from an earlier parametrization do not
        // carry over.
        this.measurandSelectionStateModel.clearMeasurandModeModel();
        for (final IPrintUnitFacade puFacade : containerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
            logger.debug("parametrizing commanDelegate for printUnit:" + puFacade.getIndex());
            final RegisterControlConfigurationInter rcConfigLength = puFacade.getConfigurationLength().getRegisterControlConfiguration();
            final RegisterControlConfigurationInter rcConfigSide = puFacade.getConfigurationSide().getRegisterControlConfiguration();
            final SupplyBySensorsPerMachineComponent supplyBySensors = completeMeasurementNetwork.getSupplyBySensorsPerMachineComponent(puFacade);
            // Reference position X is enabled only when the master sensor's absolute encoder
            // configuration is a SensorConfiguration.K5868AbsoluteEncoder instance.
            final boolean isSetReferencePositionXEnabled = supplyBySensors.getMasterSensor().getConfiguration().getAbsoluteEncoderType() instanceof SensorConfiguration.K5868AbsoluteEncoder;
            // The print unit index is used directly as the control unit index, so it must be one
            // of the keys created in the constructor.
            final ControlUnitCommandsImpl commands = controlUnitCommandsMap.get(puFacade.getIndex());
            // The default mode comes from the length configuration only. Automatic selection needs
            // WEB_WEB_1 plus automatic selection on either axis. The length channel counts as
            // active only if its configuration is active and the print unit is not the backside
            // MASTER.
            commands.parametrize( 
                    rcConfigLength.getDefaultMeasurandSelectionMode(), rcConfigLength.getControlTuningFactor(), rcConfigSide.getControlTuningFactor(),
                    puFacade.getMeasuringMethodProperty().getMeasuringMethod().equals(MeasuringMethod.WEB_WEB_1)
                            && (rcConfigLength.isAutomaticMeasurandSelection() || rcConfigSide.isAutomaticMeasurandSelection()),
                    puFacade.isFixMeasurementSupported(), puFacade.isSeqMeasurementSupported(),
                    rcConfigLength.isActive() && !puFacade.getBacksidePrintunitRole().equals(IPrintUnitFacade.BacksidePrintUnitRole.MASTER),
                    rcConfigSide.isActive(),
                    isSetReferencePositionXEnabled);
            // Executed right away when enabled; sendInitialCommands checks and executes the same
            // command again later.
            final NoParameterCommand setReferencePositionXLength = commands.getLengthChannelCommands().getSetReferencePositionX();
            if (((EnabledSupported) setReferencePositionXLength.getEnabledSupportedListenable().readAdmitNullValue()).equals(EnabledSupported.ENABLED)) {
                setReferencePositionXLength.execute();
            }
            final NoParameterCommand setReferencePositionXSide = commands.getSideChannelCommands().getSetReferencePositionX();
            if (((EnabledSupported) setReferencePositionXSide.getEnabledSupportedListenable().readAdmitNullValue()).equals(EnabledSupported.ENABLED)) {
                setReferencePositionXSide.execute();
            }
            // The process data delegate may return null for a channel, and then no listener is
            // attached; unparametrize makes the same null check before removing.
            final Listenable<ChannelProcessData> lengthChannelProcessDataListenable = this.processDataDelegate.getLengthChannelControlUnitListenable(puFacade.getIndex());
            if (lengthChannelProcessDataListenable != null) {
                logger.debug("adding lengthMeasurandSelectionStateModelListener to lengthChannel");
                lengthChannelProcessDataListenable.addListener(this.measurandSelectionStateModel.getLengthChannelProcessDataListener());
            }
            final Listenable<ChannelProcessData> sideChannelProcessDataListenable = this.processDataDelegate.getSideChannelControlUnitListenable(puFacade.getIndex());
            if (sideChannelProcessDataListenable != null) {
                logger.debug("adding sideMeasurandSelectionStateModelListener to sideChannel");
                sideChannelProcessDataListenable.addListener(this.measurandSelectionStateModel.getSideChannelProcessDataListener());
            }
            
            // Channel indexes come from CuChannel, not from the loop, so they match the indexes
            // ControlUnitCommandsImpl computed for the same unit.
            final int lengthIndex = CuChannel.FromCuIndex(CuChannelId.LENGTH, puFacade.getIndex()).getRtcChannelIndex();
            final int sideIndex = CuChannel.FromCuIndex(CuChannelId.SIDE, puFacade.getIndex()).getRtcChannelIndex();
            // Set values arrive in millimetres and are scaled by 1000 and cast to short; 1.5 mm
            // becomes 1500, fractions below the last unit are truncated toward zero, and values
            // beyond 32.767 mm wrap, e.g. 40 mm gives 40000 and then -25536.
            initialCommands.add(new CommandWriter(writeService, commandsFactory.setValue(lengthIndex, commandConstants.getSetValueTransferAbsolute(), (short) (rcConfigLength.getSetValues().getFixMm() * 1000.0d), (short) (rcConfigLength.getSetValues().getSequentialMm() * 1000.0d), false)));
            initialCommands.add(new CommandWriter(writeService, commandsFactory.setValue(sideIndex, commandConstants.getSetValueTransferAbsolute(), (short) (rcConfigSide.getSetValues().getFixMm() * 1000.0d), (short) (rcConfigSide.getSetValues().getSequentialMm() * 1000.0d), false)));
            // The insetter level is narrowed to int and then to short, with 0 as the second value.
            initialCommands.add(new CommandWriter(writeService, commandsFactory.insetterLevel(lengthIndex, commandConstants.getInsetterLevelAbsolute(), (short) (int) rcConfigLength.getInsetterLevel().getValue(), (short) 0)));
            initialCommands.add(new CommandWriter(writeService, commandsFactory.insetterLevel(sideIndex, commandConstants.getInsetterLevelAbsolute(), (short) (int) rcConfigSide.getInsetterLevel().getValue(), (short) 0)));
            // One writer carries both the length and side transfer objects, so the arrow-keys mode
            // is queued for the two channels together.
            initialCommands.add(new CommandWriter(writeService, commandsFactory.arrowKeysMode(lengthIndex, arrowKeysModeConstants.getSetValueCmdMode()), commandsFactory.arrowKeysMode(sideIndex, arrowKeysModeConstants.getSetValueCmdMode())));
            // Queued last for each print unit, so the controller-disable commands follow that
            // unit's set values, insetter levels and arrow-keys mode when the queue is written.
            initialCommands.add(new CommandWriter(writeService, commandsFactory.disableController(lengthIndex, true), commandsFactory.disableController(sideIndex, true)));
        }
    }

    /**
     * Only units active from the last parametrize are touched; units never parametrized keep
     * isActive false and are skipped.
     */
    public void unparametrize() throws ConnectivityException, MachineException {
        for (final ControlUnitCommandsImpl command : this.controlUnitCommandsMap.values()) {
            if (!command.isActive()) {
                continue;
            }
            final Listenable<ChannelProcessData> lengthChannelProcessDataListenable = this.processDataDelegate.getLengthChannelControlUnitListenable(command.getControlUnitIndex());
            if (lengthChannelProcessDataListenable != null) {
                // Removes the same shared listener instances that parametrize added, so a
                // listenable holding none of them is left unchanged.
                lengthChannelProcessDataListenable.removeListener(this.measurandSelectionStateModel.getLengthChannelProcessDataListener());
            }
            final Listenable<ChannelProcessData> sideChannelProcessDataListenable = this.processDataDelegate.getSideChannelControlUnitListenable(command.getControlUnitIndex());
            if (sideChannelProcessDataListenable != null) {
                sideChannelProcessDataListenable.removeListener(this.measurandSelectionStateModel.getSideChannelProcessDataListener());
            }
            // Resets the unit with all-false parameters, which also sets its isActive to false.
            command.unparametrize();
        }
        this.initialCommands.clear();
    }

    /**
     * Per active unit, the default measurand selection goes first, then any enabled reference
     * position X commands. The queued writers follow after all units, in queueing order.
     */
    public void sendInitialCommands() throws MachineException {
        for (final ControlUnitCommandsImpl cuCmds : this.controlUnitCommandsMap.values()) {
            if (!cuCmds.isActive()) {
                continue;
            }
            cuCmds.getMeasurandSelectionCommands().getDefault().execute();
            final NoParameterCommand setReferencePositionXLength = cuCmds.getLengthChannelCommands().getSetReferencePositionX();
            if (((EnabledSupported) setReferencePositionXLength.getEnabledSupportedListenable().readAdmitNullValue()).equals(EnabledSupported.ENABLED)) {
                setReferencePositionXLength.execute();
            }
            final NoParameterCommand setReferencePositionXSide = cuCmds.getSideChannelCommands().getSetReferencePositionX();
            if (((EnabledSupported) setReferencePositionXSide.getEnabledSupportedListenable().readAdmitNullValue()).equals(EnabledSupported.ENABLED)) {
                setReferencePositionXSide.execute();
            }
        }
        for (final CommandWriter cw : initialCommands) {
            try {
                // The first CommandException is wrapped in a MachineException and stops the loop,
                // so the remaining writers are not sent.
                cw.writeCommand();
            } catch (CommandException e) {
                throw new MachineException(e);
            }
        }
    }

    public ControlUnitCommands getCommands(int controlUnitIndex) {
        // The three command getters hide inactive units behind null.
        final ControlUnitCommandsImpl command = controlUnitCommandsMap.get(controlUnitIndex);
        return command.isActive() ? command : null;
        // returns null if inactive ControlUnitCommands for controlUnitIndex
        // exists
    }

    public ChannelCommands getLengthChannelCommands(int controlUnitIndex) {
    	final ControlUnitCommandsImpl command = controlUnitCommandsMap.get(controlUnitIndex);
        return command.isActive() ? command.getLengthChannelCommands() : null;
        // returns null if inactive ChannelCommands for controlUnitIndex exists
    }

    public ChannelCommands getSideChannelCommands(int controlUnitIndex) {
    	final ControlUnitCommandsImpl command = controlUnitCommandsMap.get(controlUnitIndex);
        return command.isActive() ? command.getSideChannelCommands() : null;
        // returns null if inactive ChannelCommands for controlUnitIndex exists
    }

    /**
     * Unlike the command getters above, this returns the tuning factor listenable whether or not
     * the unit is active.
     */
    public Listenable<Integer> getLengthControlTuningFactorListenable(int controlUnitIndex) {
    	final ControlUnitCommandsImpl command = controlUnitCommandsMap.get(controlUnitIndex);
        return command.getLengthChannelCommands().getControlTuningFactorListenable();
    }

    public Listenable<Integer> getSideControlTuningFactorListenable(int controlUnitIndex) {
    	final ControlUnitCommandsImpl command = controlUnitCommandsMap.get(controlUnitIndex);
        return command.getSideChannelCommands().getControlTuningFactorListenable();
    }

	/**
	 * Copies the active units into a new list in ascending index order, so later activity changes
	 * and removals through the iterator do not affect the map.
	 */
	public Iterator<ControlUnitCommands> getAllControlUnitCommands() {
		final List<ControlUnitCommands> resultList = new ArrayList<ControlUnitCommands>();
		for (final ControlUnitCommandsImpl cmds : this.controlUnitCommandsMap.values()) {
			if (cmds.isActive())
				resultList.add(cmds);
		}
		return resultList.iterator(); 
	}
}
