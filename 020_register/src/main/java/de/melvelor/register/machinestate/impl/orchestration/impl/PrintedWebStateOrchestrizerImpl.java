/*
 * Builds the channel parameter list for the printed-web-state driver from the job's active
 * controlled print units, hands it over on start and replaces it with an empty list on stop.
 * parametrize subscribes to the machine's two format thresholds, then adds a length channel and a
 * side channel for each unit whose configuration is active. Threshold values are copied into each
 * parameter as it is built, so a later listener update only reaches parameters from a later
 * parametrize. setPrintedWebState and parametrize must run before start, and unparametrize needs
 * the machine that parametrize stored.
 */
package de.melvelor.register.machinestate.impl.orchestration.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.printedwebstate.api.ChannelParameter;
import de.melvelor.register.driver.printedwebstate.api.PrintedWebState;
import de.melvelor.register.driver.printedwebstate.api.PrintedWebStateException;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.job.jobmachineunits.ThresholdOutOfRange;
import de.melvelor.register.job.jobmachineunits.directions.RegisterControlConfiguration;
import de.melvelor.register.job.jobmachineunits.directions.TolerancesInter;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machinestate.impl.orchestration.OrchestrationException;
import de.melvelor.register.machinestate.impl.orchestration.PrintedWebStateOrchestrizer;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.ArrayList;
import java.util.List;

public class PrintedWebStateOrchestrizerImpl
implements PrintedWebStateOrchestrizer
{
    /**
     * Set through setPrintedWebState; start and stop dereference it, so it must be set before
     * either runs.
     */
    private PrintedWebState printedWebState;

    /**
     * Rebuilt from scratch by each parametrize and passed whole to the driver on start.
     */
    private List<ChannelParameter> enabledChannelParameters;

    /**
     * Updated by its listener and read whenever channel parameters are built; the out-of-range
     * field below works the same way.
     */
    private int noDataThresholdFormats;

    private int outOfRangeThresholdFormats;

    private Machine machine;

    private final Listenable.Listener<Integer> noDataThresholdFormatsListener =
        new Listenable.Listener<Integer>()
    {
        public void changed(Integer newNoDataThresholdFormats)
        {
            noDataThresholdFormats = newNoDataThresholdFormats;
        }
    };

    private final Listenable.Listener<Integer> outOfRangeThresholdFormatsListener =
        new Listenable.Listener<Integer>()
    {
        public void changed(Integer newOutOfRangeThresholdFormats)
        {
            outOfRangeThresholdFormats = newOutOfRangeThresholdFormats;
        }
    };

    public void parametrize(ModelElementAccess modelElementAccess,
            IPrintUnitContainerFacade puContainerFacade,
            JobMachineProperties machineConfiguration,
            Machine aMachine) throws OrchestrationException
    {
        machine = aMachine;

        machine.getNoDataThresholdFormatsListenable()
            .addListener(noDataThresholdFormatsListener);

        machine.getOutOfRangeThresholdFormatsListenable()
            .addListener(outOfRangeThresholdFormatsListener);

        this.enabledChannelParameters = new ArrayList<ChannelParameter>();

        // Only active controlled units contribute, and each unit's format size is looked up in the
        // model with its print unit facade as the key.
        for (IPrintUnitFacade printUnitFacade
                : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED))
        {
            FormatSizeMetricUnits formatSize = (FormatSizeMetricUnits) modelElementAccess
                    .getInstanceAccessForModelElement(FormatSizeMetricUnits.class)
                    .getInstanceByKey(printUnitFacade).getValue();

            addChannelParametersToList(
                    enabledChannelParameters, machineConfiguration, puContainerFacade,
                    printUnitFacade, formatSize);
        }
    }

    /**
     * Removes both threshold listeners from the machine stored by parametrize, so parametrize must
     * have run first; the channel list and the driver are left untouched.
     */
    public void unparametrize()
    {
        machine.getNoDataThresholdFormatsListenable()
            .removeListener(noDataThresholdFormatsListener);

        machine.getOutOfRangeThresholdFormatsListenable()
            .removeListener(outOfRangeThresholdFormatsListener);
    }

    public void start() throws OrchestrationException
    {
        try
        {
            // Sends the list built by the last parametrize; a PrintedWebStateException from the
            // driver is rethrown wrapped in an OrchestrationException.
            printedWebState.parametrize(enabledChannelParameters);
        }
        catch (PrintedWebStateException e)
        {
            throw new OrchestrationException(e);
        }
    }

    public void stop() throws OrchestrationException
    {
        try
        {
            // Clears the driver's channels by parametrizing it with an empty list; the stored
            // enabled list is kept, so a later start sends it again.
            printedWebState.parametrize(new ArrayList<ChannelParameter>());
        }
        catch (PrintedWebStateException e)
        {
            throw new OrchestrationException(e);
        }
    }

    void setPrintedWebState(PrintedWebState printedWebState)
    {
        this.printedWebState = printedWebState;
    }

    /**
     * Side channels take even numbers and length channels odd ones: index 0 gives 1 and 2, and
     * index 3 gives 7 and 8, so no two units share a channel.
     */
    private int getChannelIndexSide(IPrintUnitFacade puFacade)
    {
        return puFacade.getIndex() * 2 + 2;
    }

    private int getChannelIndexLength(IPrintUnitFacade puFacade)
    {
        return puFacade.getIndex() * 2 + 1;
    }

    private void addChannelParametersToList(
            List<ChannelParameter> channelParameterList,
            JobMachineProperties machineConfiguration,
            IPrintUnitContainerFacade puContainerFacade,
            IPrintUnitFacade puFacade,
            FormatSizeMetricUnits formatSize)
    {
        // Counts the formats between this unit and the waste marking, truncated: 1200 mm from unit
        // to viewpoint plus 300 mm to the marking, over a 620 mm format, gives 1500 / 620 = 2.4,
        // so 2.
        int numberFormatsOnWeb =
                (int) ((getCurrentPrintUnitToViewpointMm(puFacade, puContainerFacade)
                        + machineConfiguration.getWeb().getViewpointToWasteMarkingMm())
                        / formatSize.getSizeMillimeters());

        // The length configuration is checked first and the side configuration below; each adds a
        // channel only when its register control is active, so a unit adds zero, one or two
        // parameters.
        RegisterControlConfiguration config =
                puFacade.getConfigurationLength().getRegisterControlConfiguration();

        ThresholdOutOfRange thresholdOutOfRange =
                machineConfiguration.getThresholdOutOfRange();

        if (config.isActive())
            channelParameterList.add(createChannelParameter(
                    getChannelIndexLength(puFacade),
                    numberFormatsOnWeb,
                    config.getTolerances(),
                    thresholdOutOfRange,
                    noDataThresholdFormats,
                    outOfRangeThresholdFormats));

        config =
                puFacade.getConfigurationSide().getRegisterControlConfiguration();

        if (config.isActive())
            channelParameterList.add(createChannelParameter(
                    getChannelIndexSide(puFacade),
                    numberFormatsOnWeb,
                    config.getTolerances(),
                    thresholdOutOfRange,
                    noDataThresholdFormats,
                    outOfRangeThresholdFormats));
    }

    private ChannelParameter createChannelParameter(
            int channelIndex,
            int numberFormatsOnWeb,
            TolerancesInter tolerances,
            ThresholdOutOfRange thresholdOutOfRange,
            int aNoDataThresholdFormats,
            int aOutOfRangeThresholdFormats)
    {
        return new ChannelParameter(
                channelIndex, numberFormatsOnWeb,
                getThresholdOutOfRangeMicrometer(thresholdOutOfRange, tolerances),
                aNoDataThresholdFormats,
                aOutOfRangeThresholdFormats);
    }

    private int getThresholdOutOfRangeMicrometer(
            ThresholdOutOfRange thresholdOutOfRange,
            TolerancesInter tolerances)
    {
        // Converts the millimetre threshold chosen from the warning and alarm tolerances to
        // micrometres, truncating: 0.1234 mm gives 123.4, which is cast to 123.
        return (int)(thresholdOutOfRange.getThresholdOutOfRangeMm(
                tolerances.getWarningMm(),
                tolerances.getAlarmMm()) * 1000.0);
    }

    private int getCurrentPrintUnitToViewpointMm(
            IPrintUnitFacade puFacade, IPrintUnitContainerFacade puContainerFacade)
    {
        // Sums the covered web length of every unit, active or not, whose index is at or after
        // this one, itself included: with four units of 500 mm each, unit 2 yields 1000.
        int result = 0;

        for (IPrintUnitFacade printUnit :
            puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL))
        {
            if (printUnit.getIndex() >= puFacade.getIndex())
                result += printUnit.getCoveredWebLengthMm();
        }

        return result;
    }
}
