/*
 * Publishes three Boolean flags for a view: whether controller runtime setup may be offered,
 * whether it is active, and whether an insetter format selection applies. start stores the
 * collaborators, registers a selection listener and a machine-state listener, and caches four
 * parameter sub-models; both listeners feed updateRealTimeEnabled, which sets the enabled flag.
 * runtimeSetupSelection toggles the active flag and releases or retrieves the chart recorder
 * filter, and while the flag is true the selected unit and the enabled flag stay frozen.
 * reconnectRuntimeSetup and disconnectRuntimeSetup attach and detach channel writers on the
 * sub-model chosen by the selected unit's algorithm type, so they must run as a pair against the
 * same unit.
 */
package de.melvelor.register.presenter.controller.parameter.runtime;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.ChannelRealtime;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.RealtimeException;
import de.melvelor.register.business.proxy.impl.rtcontrol.realtime.controlparams.RegisterControlRuntime;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobcontext.MachineUnitToPrintUnitMapper;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.units.MachineUnit;
import de.melvelor.register.machine.api.units.algorithm.Algorithm;
import de.melvelor.register.machine.processor.api.register.RegisterControllable;
import de.melvelor.register.machinestate.statecontrol.MachineState;
import de.melvelor.register.machinestate.statecontrol.MachineStateListener;
import de.melvelor.register.machinestate.statecontrol.MachineStateProcessor;
import de.melvelor.register.presenter.controller.parameter.ControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.GravureControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.GravurePIVControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.InsetterSpecialControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.InsetterStandardControllerParameterModel;

import java.util.List;

import org.apache.log4j.Logger;

/**
 * Tracks the selected machine unit and machine state to decide whether controller runtime setup
 * may be offered. While setup is active, it connects channel writers that forward parameter model
 * changes to the realtime channels of the selected print unit.
 */
public class RuntimeModelImpl implements RuntimeModel {
    
    /**
     * Used only for errors: a failed chart recorder filter call, or an algorithm type that neither
     * switch handles.
     */
    private static final Logger logger = Logger.getLogger(RuntimeModelImpl.class);
    
    /**
     * Gives the control unit realtime object for a print unit. Its channel lookups feed the
     * writers, and its chart recorder filter is released and retrieved when setup is toggled.
     */
    private RegisterControlRuntime registerControlRuntime;
    /**
     * The print unit mapped from the last single selected unit. releaseFilter, retrieveFilter and
     * reconnectRuntimeSetup use it to look up the control unit, and getPrintUnitFacade returns it.
     */
    private IPrintUnitFacade printUnit;
    /**
     * Non-null only while exactly one unit is selected. Its algorithm type picks the branch in
     * updateRealTimeEnabled, reconnectRuntimeSetup and disconnectRuntimeSetup.
     */
    private MachineUnit machineUnit;
    private MachineUnitToPrintUnitMapper machineUnitToPrintUnitMapper;
    /**
     * Shared side channel: the GRAVURE, INSETTER_STANDARD and INSETTER_SPECIAL branches of
     * reconnectRuntimeSetup all assign it. GRAVURE_PIV leaves it unchanged.
     */
    private ChannelRealtime sideGravureChannelRealtime;
    /**
     * Length channel for both GRAVURE and GRAVURE_PIV. It is kept only to be handed to the length
     * gravure writer.
     */
    private ChannelRealtime lengthGravureChannelRealtime;
    private ChannelRealtime lengthInsetterStandardChannelRealtime;
    private ChannelRealtime lengthInsetterSpecialChannelRealtime;
    
    /**
     * A null writer field means disconnectRuntimeSetup finds nothing to remove for that role. A
     * non-null one holds the listeners currently attached to a sub-model.
     */
    private GravureChannelRuntimeWriter lengthGravureChannelRuntimeWriter;
    /**
     * Shared by three algorithm types, like its channel field. The side writer of the last
     * reconnect is the one disconnect removes, whichever type created it.
     */
    private GravureChannelRuntimeWriter sideGravureChannelRuntimeWriter;
    private InsetterStandardChannelRuntimeWriter lengthInsetterStandardChannelRuntimeWriter;
    private InsetterSpecialChannelRuntimeWriter lengthInsetterSpecialChannelRuntimeWriter;
    /**
     * Source of the selected machine units listenable and of the four typed sub-models that the
     * writers listen to.
     */
    private ControllerParameterModel controllerParameterModel;
    private MachineStateProcessor machineStateProcessor;
    /**
     * Null until the first state change arrives. A null state fails every instanceof
     * RegisterControllable check, so setup stays disabled and the format selection is left alone.
     */
    private MachineState machineState;
    /**
     * Read only by updateInsetterFormatSelection, for the job's insetter format selection value.
     */
    private IProductionJobContext productionJobContext;
    /**
     * The last list the selection listener received, stored even while setup is active.
     * runtimeSetupSelection replays it on deactivation. It stays null if no selection event ever
     * arrived.
     */
    private List<MachineUnit> selectedMachineUnitList;

    /**
     * Published through getRuntimeSetupEnableListenable and written only by updateRealTimeEnabled.
     */
    private final DefaultPropertyManager<Boolean> runtimeSetupEnabledProperty;
    /**
     * Published through getRuntimeSetupActiveListenable and written only by runtimeSetupSelection.
     * Every gate in this class reads it.
     */
    private final DefaultPropertyManager<Boolean> runtimeSetupActiveProperty;
    /**
     * Stays without a value until updateInsetterFormatSelection first runs while the machine state
     * is RegisterControllable.
     */
    private final DefaultPropertyManager<Boolean> insetterFormatSelectionProperty;
    /**
     * These four sub-models are cached by start. The writer listeners are attached to them and
     * removed from them.
     */
    private GravureControllerParameterModel gravureModel;
    private GravurePIVControllerParameterModel gravurePIVModel;
    private InsetterStandardControllerParameterModel insetterStandardModel;
    private InsetterSpecialControllerParameterModel insetterSpecialModel;
    
    /**
     * Only creates the properties and sets their defaults. No listener is registered and no
     * collaborator is known until start runs.
     */
    public RuntimeModelImpl() {
        super();
        
        // Property names are the simple class name plus a suffix, for example
        // "RuntimeModelImpl-RealTimeSetupEnabled".
        runtimeSetupEnabledProperty = new DefaultPropertyManager<Boolean>(RuntimeModelImpl.class.getSimpleName() + "-RealTimeSetupEnabled");
        runtimeSetupActiveProperty = new DefaultPropertyManager<Boolean>(RuntimeModelImpl.class.getSimpleName() + "-RealtimeSetupActive");
        insetterFormatSelectionProperty = new DefaultPropertyManager<Boolean>(RuntimeModelImpl.class.getSimpleName() + "-InsetterFormatSelection");
        
        // Both flags start at false so the Boolean comparisons in updateRealTimeEnabled,
        // runtimeSetupSelection and shutdown unbox a value. The format selection property gets no
        // initial value here.
        runtimeSetupEnabledProperty.getChangeable().change(false);
        runtimeSetupActiveProperty.getChangeable().change(false);
    }
    
    /**
     * Must be called once before any event can arrive. Calling it twice would register both
     * listeners a second time, while shutdown removes each of them only once.
     */
    public void start(MachineUnitToPrintUnitMapper paramMachineUnitToPrintUnitMapper, RegisterControlRuntime paramRegisterControlRealtime,
                       ControllerParameterModel paramControllerParameterModel, MachineStateProcessor paramMachineStateProcessor,
                       IProductionJobContext paramProductionJobContext) {
        // The fields are set before the listeners are registered because machineUnitListener uses
        // machineUnitToPrintUnitMapper. Every other method here except the getters and the
        // constructor's work needs start to have run.
        this.machineUnitToPrintUnitMapper = paramMachineUnitToPrintUnitMapper;
        this.registerControlRuntime = paramRegisterControlRealtime;
        this.controllerParameterModel = paramControllerParameterModel;
        this.machineStateProcessor = paramMachineStateProcessor;
        this.productionJobContext = paramProductionJobContext;
                
        // From here on, selection changes reach machineUnitListener. They may arrive from whatever
        // thread the selected units listenable notifies on.
        controllerParameterModel.getSelectedMachineUnitsListenable().addListener(machineUnitListener);
        machineStateProcessor.addListener(machineStateListener);
        
        // The sub-models are fetched once. reconnectRuntimeSetup and disconnectRuntimeSetup must
        // see the same instances for listener removal to match.
        gravureModel = controllerParameterModel.getGravureControllerParameterModel();
        gravurePIVModel = controllerParameterModel.getGravurePIVControllerParameterModel();
        insetterStandardModel = controllerParameterModel.getInsetterStandardControllerParameterModel();
        insetterSpecialModel = controllerParameterModel.getInsetterSpecialControllerParameterModel();
    }
    
    /**
     * Keeps machineUnit and printUnit in step with the selected units and then recomputes the
     * enabled flag.
     */
    private final Listenable.Listener<List<MachineUnit>> machineUnitListener = new Listenable.Listener<List<MachineUnit>>() {
        @Override
        public void changed(List<MachineUnit> newMachineUnitList) {
            // machineUnit is cleared on every change. An empty list, or one with several units,
            // therefore leaves it null, and that alone disables runtime setup. printUnit is only
            // reassigned when exactly one unit is selected. While runtime setup is active the list
            // is only stored, and runtimeSetupSelection applies it after deactivation.
            selectedMachineUnitList = newMachineUnitList;
            // Returning early keeps machineUnit unchanged while setup is active.
            // disconnectRuntimeSetup then still picks the branch of the unit whose listeners were
            // attached.
            if (runtimeSetupActiveProperty.getListenable().readAdmitNullValue() == true) {
                return;
            }
            machineUnit = null;
            // Example: [A] sets machineUnit to A and printUnit to the mapper's print unit for A.
            // [A, B] or [] leaves machineUnit null and printUnit as it was.
            if (newMachineUnitList.size() == 1) {
                machineUnit = newMachineUnitList.get(0);
                // If the mapper returns null for this unit, updateRealTimeEnabled sees a null
                // printUnit and sets the enabled flag to false.
                printUnit = machineUnitToPrintUnitMapper.getPrintUnit(machineUnit);
            }
            // Runs for every list, including empty ones, so a deselection turns the enabled flag
            // off at once.
            updateRealTimeEnabled();
        }
    };
    
    /**
     * Feeds machine state changes into the same enabled check as the selection listener.
     */
    private final MachineStateListener machineStateListener = new MachineStateListener() {
        
        // Only the new state is kept. The old state is ignored.
        public void changeMachineState(MachineState oldMachineState, MachineState newMachineState) {
            // Stored even while setup is active. The frozen enabled flag picks the new state up
            // only when runtimeSetupSelection deactivates.
            machineState = newMachineState;
            updateRealTimeEnabled();
        }
    };
    
    /**
     * Does nothing unless the machine state is RegisterControllable, so the property keeps its
     * last value otherwise. Any value other than exactly 1.0 sets true: 1.0 gives false, 2.0 or
     * 0.5 give true.
     */
    void updateInsetterFormatSelection(){
        // A null or non-RegisterControllable machine state skips both branches, so listeners of
        // the format selection property get no notification.
        if (machineState instanceof RegisterControllable) {
        // The comparison is exact, so a value such as 0.999 counts as different from 1.0 and sets
        // true. The value is read fresh from the job context on every call.
        if(productionJobContext.getJobMachineProperties().getInsetterFormatSelection().getValue()!=1.0){
            insetterFormatSelectionProperty.getChangeable().change(true);
        }
        else{
            insetterFormatSelectionProperty.getChangeable().change(false);
        }
        }
    }
    
    /**
     * Removes both listeners and, if setup is still active, disconnects the writers. It does not
     * reset any of the three properties, so their last values remain readable.
     */
    public void shutdown() {
        // Listeners are removed first so no selection or state change can alter the properties
        // during shutdown.
        controllerParameterModel.getSelectedMachineUnitsListenable().removeListener(machineUnitListener);
        machineStateProcessor.removeListener(machineStateListener);
        
        // Writers are only disconnected when setup is still active. disconnectRuntimeSetup reads
        // machineUnit, so a single unit must still be selected here.
        if (runtimeSetupActiveProperty.getListenable().readAdmitNullValue() == true) {
            disconnectRuntimeSetup();
        }
    }
    /**
     * Called from both listeners and at the end of deactivation. Nothing else in this class
     * recomputes the enabled flag.
     */
    private void updateRealTimeEnabled() {
        // While runtime setup is active the enabled flag is frozen. Changes of unit or machine
        // state that arrive then are only picked up by the call at the end of
        // runtimeSetupSelection. The Boolean is unboxed here, which is why the constructor gives
        // it an initial value.
        if (runtimeSetupActiveProperty.getListenable().readAdmitNullValue() == false) {
            // Setup is enabled only when exactly one unit is selected, it maps to a print unit,
            // the machine state is RegisterControllable, the algorithm is one of the four types
            // reconnectRuntimeSetup handles, and the print unit is active and controlled. Any
            // other case sets false.
            if ((machineUnit != null)
              && (printUnit != null)
              && (machineState instanceof RegisterControllable)
              && ((machineUnit.getAlgorithm().getAlgorithmType().readAdmitNullValue() == Algorithm.AlgorithmType.GRAVURE)
                 || (machineUnit.getAlgorithm().getAlgorithmType().readAdmitNullValue() == Algorithm.AlgorithmType.GRAVURE_PIV) || (machineUnit.getAlgorithm().getAlgorithmType().readAdmitNullValue() == Algorithm.AlgorithmType.INSETTER_STANDARD) || (machineUnit.getAlgorithm().getAlgorithmType().readAdmitNullValue() == Algorithm.AlgorithmType.INSETTER_SPECIAL)) ) {
                // isActiveAndControlled is only read when a selection or state event, or a
                // deactivation, triggers this method. A later change in the print unit alone does
                // not update the flag.
                if (printUnit.isActiveAndControlled() == true) {
                    runtimeSetupEnabledProperty.getChangeable().change(true);
                } else {
                    runtimeSetupEnabledProperty.getChangeable().change(false);
                }
            } else {
                runtimeSetupEnabledProperty.getChangeable().change(false);
            }
        }
    }
    
    /**
     * Looks up the control unit for the current printUnit on each call. Exceptions other than
     * RealtimeException are not caught and abort runtimeSetupSelection before the active flag
     * turns true.
     */
    private void releaseFilter() {
        try {
            // A RealtimeException is logged and swallowed so toggling runtime setup goes on even
            // if the chart recorder filter cannot be handled.
            registerControlRuntime.getControlUnitRealtime(printUnit).getChartRecorderFilterRealtime().releaseFilter();
        } catch (RealtimeException exception) {
            logger.error("Couldn't handle filter value for chart recorder during 'Controller runtime setup'.", exception);
        }
    }
    
    /**
     * Counterpart of releaseFilter, called on deactivation after the active flag has already
     * turned false.
     */
    private void retrieveFilter() {
        try {
            // The print unit used here is the one that was frozen during setup, because the
            // selection listener did not change it while setup was active.
            registerControlRuntime.getControlUnitRealtime(printUnit).getChartRecorderFilterRealtime().retrieveFilter();
        } catch (RealtimeException exception) {
            logger.error("Couldn't handle filter value for chart recorder during 'Controller runtime setup'.", exception);
        }
    }
    
    /**
     * Toggles the active flag. On activation the chart recorder filter is released before the flag
     * turns true.
     */
    void runtimeSetupSelection() {
        // Activation releases the filter and sets the flag only. The writers are connected
        // separately through reconnectRuntimeSetup.
        if (runtimeSetupActiveProperty.getListenable().readAdmitNullValue() == false) {
            releaseFilter();
            // Once this flag is true, the selection listener only stores lists and
            // updateRealTimeEnabled does nothing.
            runtimeSetupActiveProperty.getChangeable().change(true);
        } else {
            // The flag must be false before updateRealTimeEnabled runs, because that method does
            // nothing while setup is active.
            runtimeSetupActiveProperty.getChangeable().change(false);
            // A failure to retrieve the filter is only logged, so deactivation still completes.
            retrieveFilter();
          
            // Example: the user picks two units during setup. The list is only stored; the replay
            // here clears machineUnit and sets the enabled flag to false.
            if (selectedMachineUnitList != null) {
                machineUnitListener.changed(selectedMachineUnitList);
            } else {
                // No list was ever received, so machineUnit is still null and the enabled check
                // yields false.
                updateRealTimeEnabled();
            }
        }
    }
    
    /**
     * Needs a non-null machineUnit and the printUnit mapped from it. Each call creates new
     * writers, so it must be balanced by disconnectRuntimeSetup before it runs again; earlier
     * listeners can only be removed while the writer fields still refer to them. A
     * RealtimeException from the channel lookups propagates to the caller.
     */
    void reconnectRuntimeSetup() throws RealtimeException {
        
        // The branch is chosen from the algorithm type of the unit selected now.
        // disconnectRuntimeSetup chooses its branch the same way, so the type must stay the same
        // between reconnect and disconnect, or the listeners added here stay attached. A null type
        // makes the switch itself throw NullPointerException, so the default branch only ever sees
        // other enum constants.
        switch (machineUnit.getAlgorithm().getAlgorithmType().readAdmitNullValue()) {
            case GRAVURE:
                
                // The channel lookups come before any writer or listener is created. A
                // RealtimeException thrown here therefore leaves the sub-model without any new
                // listener, though fields assigned earlier in this branch keep their new channel.
                this.lengthGravureChannelRealtime = registerControlRuntime.getControlUnitRealtime(printUnit).getLengthChannelRealtime();
                this.sideGravureChannelRealtime = registerControlRuntime.getControlUnitRealtime(printUnit).getSideChannelRealtime();
                
                // Each writer is bound to one channel. The sub-model listeners it hands out
                // forward values to that channel.
                lengthGravureChannelRuntimeWriter = new GravureChannelRuntimeWriter(lengthGravureChannelRealtime);
                sideGravureChannelRuntimeWriter = new GravureChannelRuntimeWriter(sideGravureChannelRealtime);
                
                // Nine listeners in all: the length writer takes six, the normal and extended
                // variants of gain, constant and D portion; the side writer takes three, normal
                // variants only.
                gravureModel.getFbGainValueLengthListenable().addListener(lengthGravureChannelRuntimeWriter.getFbGainListener());
                gravureModel.getFbGainValueLengthExtendedListenable().addListener(lengthGravureChannelRuntimeWriter.getExtendedFbGainListener());
                gravureModel.getFbGainValueSideListenable().addListener(sideGravureChannelRuntimeWriter.getFbGainListener());
                gravureModel.getFbConstValueLengthListenable().addListener(lengthGravureChannelRuntimeWriter.getFbConstListener());
                gravureModel.getFbConstValueLengthExtendedListenable().addListener(lengthGravureChannelRuntimeWriter.getExtendedFbConstListener());
                gravureModel.getFbConstValueSideListenable().addListener(sideGravureChannelRuntimeWriter.getFbConstListener());
                gravureModel.getDPortionValueLengthListenable().addListener(lengthGravureChannelRuntimeWriter.getDPortionListener());
                gravureModel.getDPortionValueLengthExtendedListenable().addListener(lengthGravureChannelRuntimeWriter.getExtendedDPortionListener());
                gravureModel.getDPortionValueSideListenable().addListener(sideGravureChannelRuntimeWriter.getDPortionListener());
                break;
            // The getControlUnitRealtime lookup and its RealtimeException behave as in the GRAVURE
            // branch.
            case GRAVURE_PIV:
                                
                // GRAVURE_PIV has no side channel. The side writer field is left as it was, and
                // the GRAVURE_PIV branch of disconnectRuntimeSetup checks only the length writer.
                this.lengthGravureChannelRealtime = registerControlRuntime.getControlUnitRealtime(printUnit).getLengthChannelRealtime();
                
                lengthGravureChannelRuntimeWriter = new GravureChannelRuntimeWriter(lengthGravureChannelRealtime);
                
                // Six listeners, all on the length writer, with the same normal and extended pairs
                // as GRAVURE but on gravurePIVModel.
                gravurePIVModel.getFbGainValueLengthListenable().addListener(lengthGravureChannelRuntimeWriter.getFbGainListener());
                gravurePIVModel.getFbGainValueLengthExtendedListenable().addListener(lengthGravureChannelRuntimeWriter.getExtendedFbGainListener());
                gravurePIVModel.getFbConstValueLengthListenable().addListener(lengthGravureChannelRuntimeWriter.getFbConstListener());
                gravurePIVModel.getFbConstValueLengthExtendedListenable().addListener(lengthGravureChannelRuntimeWriter.getExtendedFbConstListener());
                gravurePIVModel.getDPortionValueLengthListenable().addListener(lengthGravureChannelRuntimeWriter.getDPortionListener());
                gravurePIVModel.getDPortionValueLengthExtendedListenable().addListener(lengthGravureChannelRuntimeWriter.getExtendedDPortionListener());
                break;
            case INSETTER_STANDARD:
                
                this.lengthInsetterStandardChannelRealtime = registerControlRuntime.getControlUnitRealtime(printUnit).getLengthChannelRealtime();
                // The insetter types reuse the gravure side channel field and a
                // GravureChannelRuntimeWriter for the side channel. Only the length channel gets
                // an insetter-specific writer.
                this.sideGravureChannelRealtime = registerControlRuntime.getControlUnitRealtime(printUnit).getSideChannelRealtime();
                
                lengthInsetterStandardChannelRuntimeWriter = new InsetterStandardChannelRuntimeWriter(lengthInsetterStandardChannelRealtime);
                sideGravureChannelRuntimeWriter = new GravureChannelRuntimeWriter(sideGravureChannelRealtime);
                
                // Twenty listeners: the same nine gain, constant and D portion links as GRAVURE,
                // with the side three going to the gravure side writer. The other eleven, from P
                // influence to format 1, go to the insetter standard length writer only.
                insetterStandardModel.getFbGainValueLengthListenable().addListener(lengthInsetterStandardChannelRuntimeWriter.getFbGainListener());
                insetterStandardModel.getFbGainValueLengthExtendedListenable().addListener(lengthInsetterStandardChannelRuntimeWriter.getExtendedFbGainListener());
                insetterStandardModel.getFbGainValueSideListenable().addListener(sideGravureChannelRuntimeWriter.getFbGainListener());
                insetterStandardModel.getFbConstValueLengthListenable().addListener(lengthInsetterStandardChannelRuntimeWriter.getFbConstListener());
                insetterStandardModel.getFbConstValueLengthExtendedListenable().addListener(lengthInsetterStandardChannelRuntimeWriter.getExtendedFbConstListener());
                insetterStandardModel.getFbConstValueSideListenable().addListener(sideGravureChannelRuntimeWriter.getFbConstListener());
                insetterStandardModel.getDPortionValueLengthListenable().addListener(lengthInsetterStandardChannelRuntimeWriter.getDPortionListener());
                insetterStandardModel.getDPortionValueLengthExtendedListenable().addListener(lengthInsetterStandardChannelRuntimeWriter.getExtendedDPortionListener());
                insetterStandardModel.getDPortionValueSideListenable().addListener(sideGravureChannelRuntimeWriter.getDPortionListener());
                insetterStandardModel.getPInfluenceValueListenable().addListener(lengthInsetterStandardChannelRuntimeWriter.getPInfluenceListener());
                insetterStandardModel.getMotorComInfluenceLengthValueListenable().addListener(lengthInsetterStandardChannelRuntimeWriter.getMotorComInfluenceListener());
                insetterStandardModel.getMotorComInfluenceLengthExtendedValueListenable().addListener(lengthInsetterStandardChannelRuntimeWriter.getExtendedMotorComInfluenceListener());
                insetterStandardModel.getScalePLevelLengthValueListenable().addListener(lengthInsetterStandardChannelRuntimeWriter.getScalePLevelListener());
                insetterStandardModel.getScalePLevelLengthExtendedValueListenable().addListener(lengthInsetterStandardChannelRuntimeWriter.getExtendedScalePLevelListener());
                insetterStandardModel.getLimitPLevelValueListenable().addListener(lengthInsetterStandardChannelRuntimeWriter.getLimitPLevelListener());
                insetterStandardModel.getMeasurementGateLenValueListenable().addListener(lengthInsetterStandardChannelRuntimeWriter.getMeasurementGateLenListener());
                insetterStandardModel.getTimeConstantPLowpassValueListenable().addListener(lengthInsetterStandardChannelRuntimeWriter.getTimeConstantPLowpassListener());
                insetterStandardModel.getTimeConstantNLowpassValueListenable().addListener(lengthInsetterStandardChannelRuntimeWriter.getTimeConstantNLowpassListener());
                insetterStandardModel.getTachoOffsetValueListenable().addListener(lengthInsetterStandardChannelRuntimeWriter.getTachoOffsetListener());
                insetterStandardModel.getInsetterFormat1ValueListenable().addListener(lengthInsetterStandardChannelRuntimeWriter.getInsetterFormat1Listener());
                break;
            case INSETTER_SPECIAL:
                
                this.lengthInsetterSpecialChannelRealtime = registerControlRuntime.getControlUnitRealtime(printUnit).getLengthChannelRealtime();
                this.sideGravureChannelRealtime = registerControlRuntime.getControlUnitRealtime(printUnit).getSideChannelRealtime();
                
                lengthInsetterSpecialChannelRuntimeWriter = new InsetterSpecialChannelRuntimeWriter(lengthInsetterSpecialChannelRealtime);
                sideGravureChannelRuntimeWriter = new GravureChannelRuntimeWriter(sideGravureChannelRealtime);
                
                // Fourteen listeners: three side links to the gravure writer and eleven insetter
                // special parameters on the length writer. Unlike the other types, no length gain
                // or constant listener is attached.
                insetterSpecialModel.getFbGainValueSideListenable().addListener(sideGravureChannelRuntimeWriter.getFbGainListener());
                insetterSpecialModel.getFbConstValueSideListenable().addListener(sideGravureChannelRuntimeWriter.getFbConstListener());
                insetterSpecialModel.getDPortionValueSideListenable().addListener(sideGravureChannelRuntimeWriter.getDPortionListener());
                insetterSpecialModel.getLevelInfluenceValueListenable().addListener(lengthInsetterSpecialChannelRuntimeWriter.getLevelInfluenceListener());
                insetterSpecialModel.getInsetterDPortionValueListenable().addListener(lengthInsetterSpecialChannelRuntimeWriter.getInsetterDPortionListener());
                insetterSpecialModel.getInsetterDDeadbandValueListenable().addListener(lengthInsetterSpecialChannelRuntimeWriter.getInsetterDDeadbandListener());
                insetterSpecialModel.getInsetterDLimitValueListenable().addListener(lengthInsetterSpecialChannelRuntimeWriter.getInsetterDLimitListener());
                insetterSpecialModel.getInsetterPPortionValueListenable().addListener(lengthInsetterSpecialChannelRuntimeWriter.getInsetterPPortionListener());
                insetterSpecialModel.getInsetterPDeadbandValueListenable().addListener(lengthInsetterSpecialChannelRuntimeWriter.getInsetterPDeadbandListener());
                insetterSpecialModel.getInsetterPLimitValueListenable().addListener(lengthInsetterSpecialChannelRuntimeWriter.getInsetterPLimitListener());
                insetterSpecialModel.getNiveauIPortionValueListenable().addListener(lengthInsetterSpecialChannelRuntimeWriter.getNiveauIPortionListener());
                insetterSpecialModel.getNiveauPPortionValueListenable().addListener(lengthInsetterSpecialChannelRuntimeWriter.getNiveauPPortionListener());
                insetterSpecialModel.getTachoOffsetValueListenable().addListener(lengthInsetterSpecialChannelRuntimeWriter.getTachoOffsetListener());
                insetterSpecialModel.getInsetterFormat1ValueListenable().addListener(lengthInsetterSpecialChannelRuntimeWriter.getInsetterFormat1Listener());
                break;
            // Reached only by an enum constant other than the four above. updateRealTimeEnabled
            // never sets the enabled flag for such a type.
            default:
                logger.error("Value " + machineUnit.getAlgorithm().getAlgorithmType().readAdmitNullValue() + " not allowed for Algorithm type");
                throw new IllegalArgumentException("Value " + machineUnit.getAlgorithm().getAlgorithmType().readAdmitNullValue() + " not allowed for Algorithm type");
        }
    }
    
    /**
     * Must see the same algorithm type and the same sub-model instances as the matching reconnect.
     * It reads machineUnit without a null check, so it needs a single selected unit.
     */
    void disconnectRuntimeSetup() {
        
        // Removal only works if each writer getter returns the same listener object it returned
        // during reconnectRuntimeSetup. Each branch removes exactly the set its reconnect branch
        // added.
        switch (machineUnit.getAlgorithm().getAlgorithmType().readAdmitNullValue()) {
            case GRAVURE:
                
                // The null checks make a disconnect without an earlier reconnect, or a second
                // disconnect, do nothing. The writers are nulled after removal so a repeated call
                // takes this path.
                if ((lengthGravureChannelRuntimeWriter != null) && (sideGravureChannelRuntimeWriter != null)) {
                    gravureModel.getFbGainValueLengthListenable().removeListener(lengthGravureChannelRuntimeWriter.getFbGainListener());
                    gravureModel.getFbGainValueLengthExtendedListenable().removeListener(lengthGravureChannelRuntimeWriter.getExtendedFbGainListener());
                    gravureModel.getFbGainValueSideListenable().removeListener(sideGravureChannelRuntimeWriter.getFbGainListener());
                    gravureModel.getFbConstValueLengthListenable().removeListener(lengthGravureChannelRuntimeWriter.getFbConstListener());
                    gravureModel.getFbConstValueLengthExtendedListenable().removeListener(lengthGravureChannelRuntimeWriter.getExtendedFbConstListener());
                    gravureModel.getFbConstValueSideListenable().removeListener(sideGravureChannelRuntimeWriter.getFbConstListener());
                    gravureModel.getDPortionValueLengthListenable().removeListener(lengthGravureChannelRuntimeWriter.getDPortionListener());
                    gravureModel.getDPortionValueLengthExtendedListenable().removeListener(lengthGravureChannelRuntimeWriter.getExtendedDPortionListener());
                    gravureModel.getDPortionValueSideListenable().removeListener(sideGravureChannelRuntimeWriter.getDPortionListener());
                    
                    lengthGravureChannelRuntimeWriter = null;
                    sideGravureChannelRuntimeWriter = null;
                }
                break;
            case GRAVURE_PIV:
                
                // Only the length writer is checked. Any side writer left by another type stays
                // untouched.
                if (lengthGravureChannelRuntimeWriter != null) {
                    gravurePIVModel.getFbGainValueLengthListenable().removeListener(lengthGravureChannelRuntimeWriter.getFbGainListener());
                    gravurePIVModel.getFbGainValueLengthExtendedListenable().removeListener(lengthGravureChannelRuntimeWriter.getExtendedFbGainListener());
                    gravurePIVModel.getFbConstValueLengthListenable().removeListener(lengthGravureChannelRuntimeWriter.getFbConstListener());
                    gravurePIVModel.getFbConstValueLengthExtendedListenable().removeListener(lengthGravureChannelRuntimeWriter.getExtendedFbConstListener());
                    gravurePIVModel.getDPortionValueLengthListenable().removeListener(lengthGravureChannelRuntimeWriter.getDPortionListener());
                    gravurePIVModel.getDPortionValueLengthExtendedListenable().removeListener(lengthGravureChannelRuntimeWriter.getExtendedDPortionListener());
                    
                    lengthGravureChannelRuntimeWriter = null;
                }
                break;
            case INSETTER_STANDARD:
                
                // The side writer tested here may also have come from a GRAVURE or
                // INSETTER_SPECIAL reconnect. Removal from this sub-model then finds no matching
                // listener.
                if ((lengthInsetterStandardChannelRuntimeWriter != null) && (sideGravureChannelRuntimeWriter != null)) {
                    insetterStandardModel.getFbGainValueLengthListenable().removeListener(lengthInsetterStandardChannelRuntimeWriter.getFbGainListener());
                    insetterStandardModel.getFbGainValueLengthExtendedListenable().removeListener(lengthInsetterStandardChannelRuntimeWriter.getExtendedFbGainListener());
                    insetterStandardModel.getFbGainValueSideListenable().removeListener(sideGravureChannelRuntimeWriter.getFbGainListener());
                    insetterStandardModel.getFbConstValueLengthListenable().removeListener(lengthInsetterStandardChannelRuntimeWriter.getFbConstListener());
                    insetterStandardModel.getFbConstValueLengthExtendedListenable().removeListener(lengthInsetterStandardChannelRuntimeWriter.getExtendedFbConstListener());
                    insetterStandardModel.getFbConstValueSideListenable().removeListener(sideGravureChannelRuntimeWriter.getFbConstListener());
                    insetterStandardModel.getDPortionValueLengthListenable().removeListener(lengthInsetterStandardChannelRuntimeWriter.getDPortionListener());
                    insetterStandardModel.getDPortionValueLengthExtendedListenable().removeListener(lengthInsetterStandardChannelRuntimeWriter.getExtendedDPortionListener());
                    insetterStandardModel.getDPortionValueSideListenable().removeListener(sideGravureChannelRuntimeWriter.getDPortionListener());
                    insetterStandardModel.getPInfluenceValueListenable().removeListener(lengthInsetterStandardChannelRuntimeWriter.getPInfluenceListener());
                    insetterStandardModel.getMotorComInfluenceLengthValueListenable().removeListener(lengthInsetterStandardChannelRuntimeWriter.getMotorComInfluenceListener());
                    insetterStandardModel.getMotorComInfluenceLengthExtendedValueListenable().removeListener(lengthInsetterStandardChannelRuntimeWriter.getExtendedMotorComInfluenceListener());
                    insetterStandardModel.getScalePLevelLengthValueListenable().removeListener(lengthInsetterStandardChannelRuntimeWriter.getScalePLevelListener());
                    insetterStandardModel.getScalePLevelLengthExtendedValueListenable().removeListener(lengthInsetterStandardChannelRuntimeWriter.getExtendedScalePLevelListener());
                    insetterStandardModel.getLimitPLevelValueListenable().removeListener(lengthInsetterStandardChannelRuntimeWriter.getLimitPLevelListener());
                    insetterStandardModel.getMeasurementGateLenValueListenable().removeListener(lengthInsetterStandardChannelRuntimeWriter.getMeasurementGateLenListener());
                    insetterStandardModel.getTimeConstantPLowpassValueListenable().removeListener(lengthInsetterStandardChannelRuntimeWriter.getTimeConstantPLowpassListener());
                    insetterStandardModel.getTimeConstantNLowpassValueListenable().removeListener(lengthInsetterStandardChannelRuntimeWriter.getTimeConstantNLowpassListener());
                    insetterStandardModel.getTachoOffsetValueListenable().removeListener(lengthInsetterStandardChannelRuntimeWriter.getTachoOffsetListener());
                    insetterStandardModel.getInsetterFormat1ValueListenable().removeListener(lengthInsetterStandardChannelRuntimeWriter.getInsetterFormat1Listener());
                    
                    lengthInsetterStandardChannelRuntimeWriter = null;
                    sideGravureChannelRuntimeWriter = null;
                }
                break;
            case INSETTER_SPECIAL:
                
                // After removal both fields are nulled. A second call, or a call with no earlier
                // reconnect, skips this block.
                if ((lengthInsetterSpecialChannelRuntimeWriter != null) && (sideGravureChannelRuntimeWriter != null)) {
                    insetterSpecialModel.getFbGainValueSideListenable().removeListener(sideGravureChannelRuntimeWriter.getFbGainListener());
                    insetterSpecialModel.getFbConstValueSideListenable().removeListener(sideGravureChannelRuntimeWriter.getFbConstListener());
                    insetterSpecialModel.getDPortionValueSideListenable().removeListener(sideGravureChannelRuntimeWriter.getDPortionListener());
                    insetterSpecialModel.getLevelInfluenceValueListenable().removeListener(lengthInsetterSpecialChannelRuntimeWriter.getLevelInfluenceListener());
                    insetterSpecialModel.getInsetterDPortionValueListenable().removeListener(lengthInsetterSpecialChannelRuntimeWriter.getInsetterDPortionListener());
                    insetterSpecialModel.getInsetterDDeadbandValueListenable().removeListener(lengthInsetterSpecialChannelRuntimeWriter.getInsetterDDeadbandListener());
                    insetterSpecialModel.getInsetterDLimitValueListenable().removeListener(lengthInsetterSpecialChannelRuntimeWriter.getInsetterDLimitListener());
                    insetterSpecialModel.getInsetterPPortionValueListenable().removeListener(lengthInsetterSpecialChannelRuntimeWriter.getInsetterPPortionListener());
                    insetterSpecialModel.getInsetterPDeadbandValueListenable().removeListener(lengthInsetterSpecialChannelRuntimeWriter.getInsetterPDeadbandListener());
                    insetterSpecialModel.getInsetterPLimitValueListenable().removeListener(lengthInsetterSpecialChannelRuntimeWriter.getInsetterPLimitListener());
                    insetterSpecialModel.getNiveauIPortionValueListenable().removeListener(lengthInsetterSpecialChannelRuntimeWriter.getNiveauIPortionListener());
                    insetterSpecialModel.getNiveauPPortionValueListenable().removeListener(lengthInsetterSpecialChannelRuntimeWriter.getNiveauPPortionListener());
                    insetterSpecialModel.getTachoOffsetValueListenable().removeListener(lengthInsetterSpecialChannelRuntimeWriter.getTachoOffsetListener());
                    insetterSpecialModel.getInsetterFormat1ValueListenable().removeListener(lengthInsetterSpecialChannelRuntimeWriter.getInsetterFormat1Listener());
                    
                    lengthInsetterSpecialChannelRuntimeWriter = null;
                    sideGravureChannelRuntimeWriter = null;
                }
                break;
            default:
                // Mirrors the reconnect default. The message carries the unhandled enum constant.
                logger.error("Value " + machineUnit.getAlgorithm().getAlgorithmType().readAdmitNullValue() + " not allowed for Algorithm type");
                throw new IllegalArgumentException("Value " + machineUnit.getAlgorithm().getAlgorithmType().readAdmitNullValue() + " not allowed for Algorithm type");
        }
    }
    
    @Override
    public IPrintUnitFacade getPrintUnitFacade() {
        // Null until a single unit maps to a print unit. After that it keeps the last mapped print
        // unit, even after the selection changes to zero or several units.
        return printUnit;
    }
    
    @Override
    public Listenable<Boolean> getFormatSelectionListenable(){
        // Carries no value until updateInsetterFormatSelection has run in a RegisterControllable
        // state.
        return insetterFormatSelectionProperty.getListenable();
    }
    
    @Override
    public Listenable<Boolean> getRuntimeSetupEnableListenable() {
        // Starts at false from the constructor and stays unchanged while runtime setup is active.
        return runtimeSetupEnabledProperty.getListenable();
    }
    
    @Override
    public Listenable<Boolean> getRuntimeSetupActiveListenable() {
        // Starts at false and changes only through runtimeSetupSelection.
        return runtimeSetupActiveProperty.getListenable();
    }
    
}
