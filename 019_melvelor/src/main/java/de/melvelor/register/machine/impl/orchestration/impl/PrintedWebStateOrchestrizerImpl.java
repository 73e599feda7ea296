/*
 * Turns the job's print units into per-channel parameters for the printed web state driver.
 * parametrize builds a fresh list from the active-controlled print units; each unit contributes a
 * length channel and a side channel whenever register control for that direction is active. start
 * sends the stored list to the driver and stop sends an empty one, and both wrap driver exceptions
 * in OrchestrationException. The driver reference is injected through setPrintedWebState, and the
 * list is the only state shared between parametrize and start.
 */
package de.melvelor.register.machine.impl.orchestration.impl;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.ThresholdOutOfRange;
import de.melvelor.register.business.direction.RegisterControlConfigurationInter;
import de.melvelor.register.business.direction.TolerancesInter;
import de.melvelor.register.driver.printedwebstate.api.ChannelParameter;
import de.melvelor.register.driver.printedwebstate.api.PrintedWebState;
import de.melvelor.register.driver.printedwebstate.api.PrintedWebStateException;
import de.melvelor.register.machine.impl.orchestration.OrchestrationException;
import de.melvelor.register.machine.impl.orchestration.PrintedWebStateOrchestrizer;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.ArrayList;
import java.util.List;

public class PrintedWebStateOrchestrizerImpl implements PrintedWebStateOrchestrizer
{
   private PrintedWebState printedWebState;
   /**
    * Null until the first parametrize; start sends whatever the last parametrize built.
    */
   private List<ChannelParameter> enabledChannelParameters;

   
   public void parametrize(ModelElementAccess modelElementAccess, IPrintUnitContainerFacade puContainerFacade, JobMachineProperties machineConfiguration) throws OrchestrationException
   {
      updateCurrentParameters(modelElementAccess, puContainerFacade, machineConfiguration);
   }


   public void start() throws OrchestrationException
   {
      try
      {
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
         // Parametrize the driver with no enabled channels
         printedWebState.parametrize(new ArrayList<ChannelParameter>());
      }
      catch (PrintedWebStateException e)
      {
         throw new OrchestrationException(e);
      }
   }


   //
   // Purely internal methods
   //
   void setPrintedWebState(PrintedWebState printedWebState)
   {
      this.printedWebState = printedWebState;
   }


   private void updateCurrentParameters(ModelElementAccess modelElementAccess, IPrintUnitContainerFacade puContainerFacade, JobMachineProperties machineConfiguration)
   {
      // A new list on each call, so channels from an earlier parametrize never carry over.
      enabledChannelParameters = new ArrayList<ChannelParameter>();
      // Both thresholds are read once and shared by every channel.
      int noDataThresholdFormats = machineConfiguration.getNoDataThresholdFormats();
      int outOfRangeThresholdFormats = machineConfiguration.getOutOfRangeThresholdFormats();
      for (IPrintUnitFacade printUnitFacade : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ACTIVE_CONTROLLED))
      {
         // The format size comes from the model instance keyed by this print unit.
         FormatSizeMetricUnits formatSize = (FormatSizeMetricUnits) modelElementAccess.getInstanceAccessForModelElement(FormatSizeMetricUnits.class)
               .getInstanceByKey(printUnitFacade).getValue();

         addChannelParametersToList(enabledChannelParameters, machineConfiguration, puContainerFacade, printUnitFacade, noDataThresholdFormats, outOfRangeThresholdFormats, formatSize);
      }
   }


   private int getChannelIndexSide(IPrintUnitFacade puFacade)
   {
      // Side channel is 2i+2 for print unit index i, so index 3 gives 8; together with the length
      // channel 2i+1, each unit gets two adjacent channels that never collide with another unit's.
      return (puFacade.getIndex() * 2) + 2;
   }


   private int getChannelIndexLength(IPrintUnitFacade puFacade)
   {
      // Length channel is 2i+1, so index 0 gives 1 and index 3 gives 7.
      return (puFacade.getIndex() * 2) + 1;
   }


   private void addChannelParametersToList(List<ChannelParameter> channelParameterList, JobMachineProperties machineConfiguration, IPrintUnitContainerFacade puContainerFacade,
         IPrintUnitFacade puFacade, int noDataThresholdFormats, int outOfRangeThresholdFormats, FormatSizeMetricUnits formatSize)
   {
      // Number of formats between this unit and the waste marking: the web length from the unit to
      // the viewpoint plus the length from the viewpoint to the waste marking, divided by the
      // format size and truncated; for example (1200 + 300) / 400 = 3.75 gives 3.
      int numberFormatsOnWeb = (int) ((getCurrentPrintUnitToViewpointMm(puFacade, puContainerFacade) + machineConfiguration.getWeb().getViewpointToWasteMarkingMm()) / formatSize
            .getSizeMillimeters());
      RegisterControlConfigurationInter config = puFacade.getConfigurationLength().getRegisterControlConfiguration();
      ThresholdOutOfRange thresholdOutOfRange = machineConfiguration.getThresholdOutOfRange();

      // The length channel is added before the side channel; a unit with both directions inactive
      // adds nothing.
      if (config.isActive())
         channelParameterList.add(createChannelParameter(getChannelIndexLength(puFacade), numberFormatsOnWeb, config.getTolerances(), thresholdOutOfRange, noDataThresholdFormats,
               outOfRangeThresholdFormats));
      
      config = puFacade.getConfigurationSide().getRegisterControlConfiguration();
      if (config.isActive())
         channelParameterList.add(createChannelParameter(getChannelIndexSide(puFacade), numberFormatsOnWeb, config.getTolerances(), thresholdOutOfRange, noDataThresholdFormats,
               outOfRangeThresholdFormats));
   }


   private ChannelParameter createChannelParameter(int channelIndex, int numberFormatsOnWeb, TolerancesInter tolerances, ThresholdOutOfRange thresholdOutOfRange, int noDataThresholdFormats,
         int outOfRangeThresholdFormats)
   {
      return new ChannelParameter(channelIndex, numberFormatsOnWeb, getThresholdOutOfRangeMicrometer(thresholdOutOfRange, tolerances), noDataThresholdFormats,
            outOfRangeThresholdFormats);
   }


   private int getThresholdOutOfRangeMicrometer(ThresholdOutOfRange thresholdOutOfRange, TolerancesInter tolerances)
   {
      // Convert the threshold from millimeters to micrometers
      return (int) (thresholdOutOfRange.getThresholdOutOfRangeMm(tolerances.getWarningMm(), tolerances.getAlarmMm()) * 1000.0);
   }


   private int getCurrentPrintUnitToViewpointMm(IPrintUnitFacade puFacade, IPrintUnitContainerFacade puContainerFacade)
   {
      // Sums the covered web length of every print unit, not only active ones, whose index is at
      // least this unit's, itself included; for example, four units of 500 mm each give 1000 for
      // index 2.
      int result = 0;
      for (IPrintUnitFacade printUnit : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL))
      {
         if (printUnit.getIndex() >= puFacade.getIndex())
         {
            result += printUnit.getCoveredWebLengthMm();
         }
      }

      return result;
   }
}
