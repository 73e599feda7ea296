/*
 * Builds waste-processing parameters for the driver from the active controlled print units and the
 * job's machine properties. The driver receives them on start and an all-zero set on stop.
 * parametrize must run before start, because start sends the fields globalParameter and
 * activeChannelParameters that parametrize fills. Each print unit owns a length and a side
 * channel, and every millimetre distance is turned into whole formats by dividing by that unit's
 * format size. Driver and business exceptions are rethrown as OrchestrationException.
 */
package de.melvelor.register.machine.impl.orchestration.impl;

import de.melvelor.register.business.MelvelorBusinessException;
import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.direction.RegisterControlConfigurationInter;
import de.melvelor.register.business.direction.TolerancesInter;
import de.melvelor.register.business.service.ControlServiceParameter;
import de.melvelor.register.business.service.IServiceExtendedControlFacade;
import de.melvelor.register.driver.wasteprocessing.api.ChannelParameter;
import de.melvelor.register.driver.wasteprocessing.api.GlobalParameter;
import de.melvelor.register.driver.wasteprocessing.api.WasteProcessing;
import de.melvelor.register.driver.wasteprocessing.api.WasteProcessingException;
import de.melvelor.register.machine.impl.orchestration.OrchestrationException;
import de.melvelor.register.machine.impl.orchestration.WasteProcessingOrchestrizer;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.ArrayList;
import java.util.List;

public class WasteProcessingOrchestrizerImpl implements WasteProcessingOrchestrizer {

    /**
     * Sent as the first GlobalParameter value when isMakulaturberuhigung is set, otherwise 0 is
     * sent.
     */
    private static final int FORMATS_TO_DAMP_REGISTER_WASTE = 3;

    private WasteProcessing wasteProcessing;
    private IServiceExtendedControlFacade configurationFacade;

    /**
     * Replaced on every parametrize. It holds one entry per active length or side channel of the
     * units that have waste processing enabled.
     */
    private List<ChannelParameter> activeChannelParameters;
    private GlobalParameter globalParameter;

    @Override
    public void parametrize(
            ModelElementAccess modelElementAccess,
            IPrintUnitContainerFacade puContainerFacade,
            JobMachineProperties machineConfiguration) throws OrchestrationException {
        // With the automatic flag off, no distances are computed and the parameters collapse to an
        // empty list with a zero global parameter.
        if (machineConfiguration.isMakulaturdatenAutomatik()) {
            updateCurrentParameters(puContainerFacade, machineConfiguration, modelElementAccess);
        }
        else {
            initializeCurrentParameters();
        }
    }

    @Override
    public void start() throws OrchestrationException {
        try {
            // Sends whatever the last parametrize stored. Before any parametrize call both fields
            // are still null.
            wasteProcessing.parametrize(globalParameter, activeChannelParameters);
        }
        catch (WasteProcessingException e) {
            throw new OrchestrationException(e);
        }
    }

    @Override
    public void stop() throws OrchestrationException {
        try {
            // Sends the same empty values that initializeCurrentParameters stores, but leaves the
            // fields untouched, so a later start sends the last computed parameters again.
            wasteProcessing.parametrize(new GlobalParameter(0, 0), new ArrayList<>());
        }
        catch (WasteProcessingException e) {
            throw new OrchestrationException(e);
        }
    }

    /**
     * Package-private injection points. wasteProcessing is needed by start and stop, and
     * configurationFacade is needed by parametrize on the automatic path.
     */
    void setWasteProcessing(WasteProcessing wasteProcessing) {
        this.wasteProcessing = wasteProcessing;
    }

    void setConfigurationFacade(IServiceExtendedControlFacade configurationFacade) {
        this.configurationFacade = configurationFacade;
    }

    private void updateCurrentParameters(
            IPrintUnitContainerFacade puContainerFacade,
            JobMachineProperties machineConfiguration,
            ModelElementAccess modelElementAccess) throws OrchestrationException {
        // A new list is assigned rather than the old one cleared, so a list passed to the driver
        // by an earlier start is not changed here.
        activeChannelParameters = new ArrayList<>();
        for (IPrintUnitFacade printUnitFacade : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
            // The format size is read from the model instance keyed by this print unit facade, and
            // each unit can have its own size.
            FormatSizeMetricUnits formatSize = (FormatSizeMetricUnits) modelElementAccess.
                    getInstanceAccessForModelElement(FormatSizeMetricUnits.class).getInstanceByKey(printUnitFacade).getValue();
            addChannelParametersToList(activeChannelParameters, machineConfiguration, puContainerFacade, printUnitFacade, formatSize);
        }
        // If an exception is thrown in the loop above, this line is not reached.
        // activeChannelParameters then keeps the partial list and globalParameter keeps its old
        // value.
        globalParameter = createGlobalParameter(puContainerFacade, machineConfiguration);
    }

    private void initializeCurrentParameters() {
        activeChannelParameters = new ArrayList<>();
        globalParameter = new GlobalParameter(0, 0);
    }

    private GlobalParameter createGlobalParameter(
            IPrintUnitContainerFacade puContainerFacade,
            JobMachineProperties machineConfiguration) {
        // Stays 0 when no active controlled unit has an active channel. Real channel indices start
        // at 1, so 0 cannot be mistaken for a channel.
        int referenceChannelIndex = 0;
        for (IPrintUnitFacade puFacade : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED)) {
            // Within each unit the length channel is checked before the side channel, and the
            // first match ends the search. For example, a first unit with index 2 and only side
            // active gives 2*2+2 = 6. The csp waste flag is not checked here, so the reference can
            // be a channel that has no ChannelParameter entry.
            if (puFacade.getConfigurationLength().getRegisterControlConfiguration().isActive()) {
                referenceChannelIndex = getChannelIndexLength(puFacade);
                break;
            }
            if (puFacade.getConfigurationSide().getRegisterControlConfiguration().isActive()) {
                referenceChannelIndex = getChannelIndexSide(puFacade);
                break;
            }
        }
        return new GlobalParameter(
                machineConfiguration.isMakulaturberuhigung() ? FORMATS_TO_DAMP_REGISTER_WASTE : 0,
                referenceChannelIndex);
    }

    // Each print unit has two channels: length register at the odd, side register at the even index
    private int getChannelIndexSide(IPrintUnitFacade puFacade) {
        return puFacade.getIndex() * 2 + 2;
    }

    private int getChannelIndexLength(IPrintUnitFacade puFacade) {
        // Index 0 gives channels 1 (length) and 2 (side), and index 1 gives 3 and 4.
        return puFacade.getIndex() * 2 + 1;
    }

    private void addChannelParametersToList(
            List<ChannelParameter> channelParameterList,
            JobMachineProperties machineConfiguration,
            IPrintUnitContainerFacade puContainerFacade,
            IPrintUnitFacade puFacade,
            FormatSizeMetricUnits formatSize) throws OrchestrationException {
        // This is the distance from this unit to the waste marking, in formats, truncated. Covered
        // lengths of 1000 mm for units 0 to 2, unit 1, 500 mm from viewpoint to marking and a 600
        // mm format give (2000+500)/600 = 4.16, which becomes 4.
        int channelToWasteFormats = (int) ((getCurrentPrintUnitToViewpointMm(puFacade, puContainerFacade) + machineConfiguration.getWeb().getViewpointToWasteMarkingMm()) / formatSize.getSizeMillimeters());
        // Runs from the splice over all print units to the waste marking, so it is the same for
        // every unit that shares one format size.
        int spliceToWasteFormats = (int) ((machineConfiguration.getWeb().getSpliceToFirstPrintUnitMm() + getFirstPrintUnitToViewpointMm(puContainerFacade) + machineConfiguration.getWeb().getViewpointToWasteMarkingMm()) / formatSize.getSizeMillimeters());
        // Covers only the stretch from viewpoint to waste marking. All three counts are computed
        // even when the early return below discards them.
        int manuWasteToWasteFormats = (int) (machineConfiguration.getWeb().getViewpointToWasteMarkingMm() / formatSize.getSizeMillimeters());
        ControlServiceParameter csp;
        try {
            csp = configurationFacade.getControlServiceParameters(puFacade.getIndex());
        }
        catch (MelvelorBusinessException e) {
            throw new OrchestrationException(e);
        }
        // Units with waste processing switched off add no channels, but the loop in
        // updateCurrentParameters still goes on to the next unit.
        if (!csp.getWasteProcessing()) {
            return;
        }
        RegisterControlConfigurationInter config = puFacade.getConfigurationLength().getRegisterControlConfiguration();
        // The length and side channels are checked independently, so a unit adds zero, one or two
        // entries, length first.
        if (config.isActive()) {
            channelParameterList.add(createChannelParameter(
                    getChannelIndexLength(puFacade),
                    channelToWasteFormats,
                    spliceToWasteFormats,
                    manuWasteToWasteFormats,
                    config.getTolerances(),
                    machineConfiguration,
                    csp));
        }
        config = puFacade.getConfigurationSide().getRegisterControlConfiguration();
        if (config.isActive()) {
            channelParameterList.add(createChannelParameter(
                    getChannelIndexSide(puFacade),
                    channelToWasteFormats,
                    spliceToWasteFormats,
                    manuWasteToWasteFormats,
                    config.getTolerances(),
                    machineConfiguration,
                    csp));
        }
    }

    private ChannelParameter createChannelParameter(
            int channelIndex,
            int channelToWasteFormats,
            int spliceToWasteFormats,
            int manuWasteToWasteFormats,
            TolerancesInter tolerances,
            JobMachineProperties machineConfiguration,
            ControlServiceParameter controlServiceParameter) {
        // The constructor takes the manual-waste count before the splice count, the reverse of
        // this method's parameter order. The alarm tolerance is multiplied by 1000 and truncated,
        // so 0.25 becomes 250.
        return new ChannelParameter(
                channelIndex,
                channelToWasteFormats,
                manuWasteToWasteFormats,
                spliceToWasteFormats,
                (int) (tolerances.getAlarmMm() * 1000),
                controlServiceParameter.getManualIsWaste(),
                machineConfiguration.isControlWasteDetectedWhenNoData());
    }

    /**
     * Sums the covered lengths of all print units, not just the active ones, and returns 0 for an
     * empty container.
     */
    private int getFirstPrintUnitToViewpointMm(IPrintUnitContainerFacade puContainerFacade) {
        int coveredWebLengthByPrintUnits = 0;
        for (IPrintUnitFacade printUnit : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
            coveredWebLengthByPrintUnits += printUnit.getCoveredWebLengthMm();
        }
        return coveredWebLengthByPrintUnits;
    }

    private int getCurrentPrintUnitToViewpointMm(
            IPrintUnitFacade puFacade,
            IPrintUnitContainerFacade puContainerFacade) {
        int result = 0;
        for (IPrintUnitFacade printUnit : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
            // Counts this unit and every unit with a higher index. With covered lengths of 300,
            // 400 and 500 mm for indices 0, 1 and 2, unit 1 yields 900.
            if (printUnit.getIndex() >= puFacade.getIndex()) {
                result += printUnit.getCoveredWebLengthMm();
            }
        }
        return result;
    }
}
