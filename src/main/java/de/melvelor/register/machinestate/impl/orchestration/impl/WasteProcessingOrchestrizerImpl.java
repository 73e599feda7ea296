/*
 * Computes per-channel and global settings for a waste-processing driver from the job's print
 * units and machine configuration, and pushes them to that driver. parametrize only stores the
 * result in activeChannelParameters and globalParameter. start sends the stored values, and stop
 * sends an all-zero global parameter with an empty channel list. With isMakulaturdatenAutomatik
 * off, parametrize stores that same zero state, so start then has the effect of stop. The setters
 * must supply the driver and the configuration facade first: the facade is read while channel
 * parameters are built, and the driver on start and stop.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.driver.wasteprocessing.api.ChannelParameter;
import de.melvelor.register.driver.wasteprocessing.api.GlobalParameter;
import de.melvelor.register.driver.wasteprocessing.api.WasteProcessing;
import de.melvelor.register.driver.wasteprocessing.api.WasteProcessingException;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.api.PrintUnitRegisterControlEntity;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.control.ControlConfig;
import de.melvelor.register.machinestate.impl.orchestration.OrchestrationException;
import de.melvelor.register.machinestate.impl.orchestration.WasteProcessingOrchestrizer;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.ArrayList;
import java.util.List;

public class WasteProcessingOrchestrizerImpl implements WasteProcessingOrchestrizer {

    /**
     * Passed as the first GlobalParameter value when isMakulaturberuhigung is set; otherwise 0 is
     * passed.
     */
    private static final int FORMATS_TO_DAMP_REGISTER_WASTE = 3;
    private WasteProcessing wasteProcessing;
    private IServiceExtendedControlFacade configurationFacade;
    private List<ChannelParameter> activeChannelParameters;
    private GlobalParameter globalParameter;

    public void parametrize(ModelElementAccess modelElementAccess,
            IPrintUnitContainerFacade printUnitContainerFacade,
            JobMachineProperties machineConfiguration, Machine machine) throws OrchestrationException {

        if(machineConfiguration.isMakulaturdatenAutomatik()) {
            updateCurrentParameters(printUnitContainerFacade, machineConfiguration, modelElementAccess, machine);
        } else {
            initializeCurrentParameters();
        }
        
    }
    
    
    public void start() throws OrchestrationException {
        try {
            wasteProcessing.parametrize(globalParameter, activeChannelParameters);
        } catch (WasteProcessingException e) {
            throw new OrchestrationException(e); 
        }
    }
    
    public void stop() throws OrchestrationException {
        try {
            wasteProcessing.parametrize(new GlobalParameter(0, 0), new ArrayList<ChannelParameter>());
        } catch (WasteProcessingException e) {
            throw new OrchestrationException(e); 
        }
    }

    void setWasteProcessing(WasteProcessing wasteProcessing) {
        this.wasteProcessing = wasteProcessing;
    }

    void setConfigurationFacade(IServiceExtendedControlFacade configurationFacade) {
        this.configurationFacade = configurationFacade;
    }


    private void updateCurrentParameters(
            IPrintUnitContainerFacade printUnitContainerFacade,
            JobMachineProperties machineConfiguration, ModelElementAccess modelElementAccess, Machine machine) {

        activeChannelParameters = new ArrayList<ChannelParameter>();
        Integer numberOfInstalledMachineUnits = machine.getMachineUnitRepository().getInstalledMachineUnitsListenable().readAdmitNullValue();
        
        for(IPrintUnitFacade printUnitFacade : printUnitContainerFacade.getAllPrintUnitInstances()) {
            FormatSizeMetricUnits formatSize = null;
            
            // A format size is looked up only for print units whose controlled item is set and
            // whose index lies below the count of installed machine units. The rest get null,
            // which zeroes their format counts, but they still add two channel entries.
            if(printUnitFacade.getPrintUnitEntity().getControlledItem().getValueListenable().readAdmitNullValue()
                    && printUnitFacade.getIndex() < numberOfInstalledMachineUnits) {
                formatSize = modelElementAccess.getInstanceAccessForModelElement(
                        FormatSizeMetricUnits.class).getInstanceByKey(printUnitFacade).getValue();
            } 
            
            addChannelParametersToList(activeChannelParameters, machineConfiguration, printUnitContainerFacade, printUnitFacade, formatSize, machine.getControlConfig());
        }
        
        globalParameter = createGlobalParameter(printUnitContainerFacade, machineConfiguration); 
    }


    private void initializeCurrentParameters() {
        this.activeChannelParameters = new ArrayList<ChannelParameter>();  
        this.globalParameter =  new GlobalParameter(0, 0);
    }

    /**
     * Walks controlled print units in the container's order and takes the first one with active
     * register control, preferring its length channel to its side channel. With no such unit the
     * reference channel stays 0.
     */
    private GlobalParameter createGlobalParameter(
            IPrintUnitContainerFacade printUnitContainerFacade,
            JobMachineProperties machineConfiguration) {
        int referenceChannelIndex = 0;
        
        for(IPrintUnitFacade printUnitFacade : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.CONTROLLED)) {
            if(printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().readAdmitNullValue()) {
                referenceChannelIndex = getChannelIndexLength(printUnitFacade);
                break;
            } else if (printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().readAdmitNullValue()){
                referenceChannelIndex = getChannelIndexSide(printUnitFacade);
                break;
            }
        }
        
        return new GlobalParameter(machineConfiguration.isMakulaturberuhigung() ? FORMATS_TO_DAMP_REGISTER_WASTE : 0, referenceChannelIndex);
    }


    /**
     * Side channels are even: print unit 0 maps to 2, unit 3 to 8.
     */
    private int getChannelIndexSide(IPrintUnitFacade printUnitFacade) {
        return printUnitFacade.getIndex() * 2 + 2;
    }


    /**
     * Length channels are odd: print unit 0 maps to 1, unit 3 to 7, so each unit owns the pair
     * index*2+1 and index*2+2.
     */
    private int getChannelIndexLength(IPrintUnitFacade printUnitFacade) {
        return printUnitFacade.getIndex() * 2  + 1;
    }



    private void addChannelParametersToList(
            List<ChannelParameter> activeChannelParameters,
            JobMachineProperties machineConfiguration,
            IPrintUnitContainerFacade printUnitContainerFacade,
            IPrintUnitFacade printUnitFacade, FormatSizeMetricUnits formatSize, ControlConfig controlConfig) {
        // The three counts stay 0 when no format size was found.
        int channelToWasteFormats = 0;
        int spliceToWasteFormats = 0;
        int manuWasteToWasteFormats = 0;
        
        if(formatSize != null) {
            // Each count is a distance in millimetres divided by the format length and truncated
            // by the int cast. Example: 1200 mm from this unit to the viewpoint plus 800 mm to the
            // waste marking, over a 600 mm format, gives 3.33, stored as 3. The splice count
            // instead adds the splice-to-first-unit distance to the summed length of all units.
            channelToWasteFormats = (int)((this.getCurrentPrintUnitToViewpointMm(printUnitFacade, printUnitContainerFacade) + machineConfiguration.getWeb().getViewpointToWasteMarkingMm()) / formatSize.getSizeMillimeters());
            spliceToWasteFormats = (int)((machineConfiguration.getWeb().getSpliceToFirstPrintUnitMm() + this.getFirstPrintUnitToViewpointMm(printUnitContainerFacade) + machineConfiguration.getWeb().getViewpointToWasteMarkingMm()) / formatSize.getSizeMillimeters());
            manuWasteToWasteFormats = (int)(machineConfiguration.getWeb().getViewpointToWasteMarkingMm() / formatSize.getSizeMillimeters());
        }
        
        ControlServiceParameter controlServiceParameter = configurationFacade.getControlServiceParameters(printUnitFacade.getIndex());
        // length channel
        PrintUnitRegisterControlEntity rcLengthEntity = printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity();
        // A channel counts as active only if its print unit participates and that channel's
        // register control is active. Both channels share the format counts, the alarm-waste flag
        // and the unit's service parameters.
        boolean participates = printUnitFacade.getPrintUnitEntity().getParticipationItem().getValueListenable().readAdmitNullValue(); 
        activeChannelParameters.add(createChannelParameter(getChannelIndexLength(printUnitFacade), participates && rcLengthEntity.getIsActiveItem().getValueListenable().readAdmitNullValue(), channelToWasteFormats, spliceToWasteFormats, manuWasteToWasteFormats, rcLengthEntity, controlConfig.getIsAlarmWasteListenable().readAdmitNullValue(), controlServiceParameter));
        // side channel
        PrintUnitRegisterControlEntity rcSideEntity = printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity();
        activeChannelParameters.add(createChannelParameter(getChannelIndexSide(printUnitFacade), participates && rcSideEntity.getIsActiveItem().getValueListenable().readAdmitNullValue(), channelToWasteFormats, spliceToWasteFormats, manuWasteToWasteFormats, rcSideEntity, controlConfig.getIsAlarmWasteListenable().readAdmitNullValue(), controlServiceParameter));
    }
    
    /**
     * An inactive channel gets zero thresholds, zero format counts and both detection flags false.
     */
    private ChannelParameter createChannelParameter(int channelIndex, boolean channelActive, int paramChannelToWasteFormats, int paramSpliceToWasteFormats, int paramManuWasteToWasteFormats, PrintUnitRegisterControlEntity rcEntity, boolean isAlarmWaste, ControlServiceParameter controlServiceParameter) {
        int channelToWasteFormats = 0;
        int spliceToWasteFormats = 0;
        int manuWasteToWasteFormats = 0;
        int thresholdWaste = 0;
        int thresholdWarning = 0;
        boolean detectWhenControllerDisabled = false;
        boolean detectWhenNoData = false;
               
        if(channelActive) {
            // Alarm and warning values are scaled by 1000 and truncated, so 0.25 becomes 250.
            thresholdWaste = (int)(rcEntity.getAlarmItem().getValue() * 1000);
            thresholdWarning = (int)(rcEntity.getWarningItem().getValue() * 1000);
            detectWhenControllerDisabled = controlServiceParameter.getManualIsWaste();
            detectWhenNoData = isAlarmWaste;
            // Format counts are passed on only when the service parameters enable waste
            // processing; thresholds and detection flags are set either way.
            if(controlServiceParameter.getWasteProcessing()) {
                channelToWasteFormats = paramChannelToWasteFormats;
                manuWasteToWasteFormats = paramManuWasteToWasteFormats;
                spliceToWasteFormats = paramSpliceToWasteFormats;
            }
        } 
        
        // The constructor takes the manual-waste count before the splice count, the reverse of
        // this method's parameter order. Its enable flag requires both an active channel and
        // enabled waste processing.
        ChannelParameter channelParameter = new ChannelParameter(channelIndex, channelActive && controlServiceParameter.getWasteProcessing(), channelToWasteFormats, manuWasteToWasteFormats, spliceToWasteFormats, thresholdWaste, thresholdWarning, detectWhenControllerDisabled, detectWhenNoData);
        
        return channelParameter;
    }


    /**
     * Sums the covered web length of every print unit, so the result is the same whichever unit
     * the splice count is computed for.
     */
    private int getFirstPrintUnitToViewpointMm(IPrintUnitContainerFacade printUnitContainerFacade) {
        int coveredWebLengthByPrintUnits = 0;
        for(IPrintUnitFacade printUnit : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
           coveredWebLengthByPrintUnits += printUnit.getPrintUnitEntity().getPropertiesEntity().
               getWebGuidanceEntity().getCoveredWebLengthMmItem().getValueListenable().readAdmitNullValue();
        }
        return coveredWebLengthByPrintUnits;
    }

    /**
     * Sums the covered web length over this print unit and every unit with a higher index.
     * Example: four units of 500 mm each, current index 2, gives 1000 mm.
     */
    private int getCurrentPrintUnitToViewpointMm(IPrintUnitFacade printUnitFacade, IPrintUnitContainerFacade printUnitContainerFacade) {
        int result = 0;
        for(IPrintUnitFacade printUnit : printUnitContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
            if(printUnit.getIndex() >= printUnitFacade.getIndex()) {
                result += printUnit.getPrintUnitEntity().getPropertiesEntity().
                    getWebGuidanceEntity().getCoveredWebLengthMmItem().getValueListenable().readAdmitNullValue();
            }
        }
        return result;
    }

}
