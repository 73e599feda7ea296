/*
 * Builds channel parameters for the print units under register control and passes them to a
 * PrintedWebState: the full list on start, an empty list on stop. parametrize stores the machine,
 * registers listeners for the no-data and out-of-range thresholds in formats, and computes the
 * list once. Each ChannelParameter takes the threshold counts held at that moment, so later
 * listener changes reach the web state only after another parametrize. setPrintedWebState must be
 * called before start or stop. unparametrize removes the listeners but keeps the computed list.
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
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.api.PrintUnitRegisterControlEntity;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machinestate.impl.orchestration.OrchestrationException;
import de.melvelor.register.machinestate.impl.orchestration.PrintedWebStateOrchestrizer;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;
import de.melvelor.register.modeladministration.instance.ModelElementAccess;

import java.util.ArrayList;
import java.util.List;

public class PrintedWebStateOrchestrizerImpl implements PrintedWebStateOrchestrizer {
	private PrintedWebState printedWebState;
	private List<ChannelParameter> enabledChannelParameters;

	/**
	 * Threshold counts in formats, written by the listeners below; both are 0 until their first
	 * notification.
	 */
	private int noDataThresholdFormats;
	private int outOfRangeThresholdFormats;

	private Machine machine;

	/**
	 * Only affects channel parameter lists built after the change.
	 */
	private final Listenable.Listener<Integer> noDataThresholdFormatsListener = new Listenable.Listener<Integer>() {
		@Override
		public void changed(Integer newNoDataThresholdFormats) {
			noDataThresholdFormats = newNoDataThresholdFormats;
		}};

		private final Listenable.Listener<Integer> outOfRangeThresholdFormatsListener = new Listenable.Listener<Integer>() {
			@Override
			public void changed(Integer newOutOfRangeThresholdFormats) {
				outOfRangeThresholdFormats = newOutOfRangeThresholdFormats;
			}};

			public PrintedWebStateOrchestrizerImpl() {
			}

			@Override
			public void parametrize(ModelElementAccess modelElementAccess, IPrintUnitContainerFacade puContainerFacade,
					JobMachineProperties machineConfiguration, Machine aMachine)
							throws OrchestrationException {
				this.machine = aMachine;

				machine.getNoDataThresholdFormatsListenable().addListener(noDataThresholdFormatsListener);
				machine.getOutOfRangeThresholdFormatsListenable().addListener(outOfRangeThresholdFormatsListener);

				// A fresh list is created on each call, so a repeated parametrize replaces the
				// earlier channels instead of appending to them.
				this.enabledChannelParameters = new ArrayList<ChannelParameter>();

				// Only CONTROLLED print units contribute channels. Each unit's format size is
				// looked up using its facade as the key.
				for (IPrintUnitFacade printUnitFacade : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.CONTROLLED)) {
					FormatSizeMetricUnits formatSize = modelElementAccess
							.getInstanceAccessForModelElement(FormatSizeMetricUnits.class)
							.getInstanceByKey(printUnitFacade).getValue();
					addChannelParametersToList(enabledChannelParameters, machineConfiguration, puContainerFacade,
							printUnitFacade, formatSize);
				}
			}

			@Override
			public void unparametrize() {
				machine.getNoDataThresholdFormatsListenable().removeListener(noDataThresholdFormatsListener);
				machine.getOutOfRangeThresholdFormatsListenable().removeListener(outOfRangeThresholdFormatsListener);
			}

			@Override
			public void start() throws OrchestrationException {
				try {
					printedWebState.parametrize(enabledChannelParameters);
				}
				catch (PrintedWebStateException e) {
					throw new OrchestrationException(e);
				}
			}

			@Override
			public void stop() throws OrchestrationException {
				try {
					// An empty list leaves the web state with no channels to watch.
					printedWebState.parametrize(new ArrayList<ChannelParameter>());
				} catch (PrintedWebStateException e) {
					throw new OrchestrationException(e);
				}
			}

			void setPrintedWebState(PrintedWebState printedWebState) {
				this.printedWebState = printedWebState;
			}

			// Each print unit owns two channels: length at 2*index+1, side at 2*index+2
			private int getChannelIndexSide(IPrintUnitFacade puFacade) {
				return puFacade.getIndex()*2 + 2;
			}

			private int getChannelIndexLength(IPrintUnitFacade puFacade) {
				return puFacade.getIndex()*2 + 1;
			}

			/**
			 * The number of formats on the web is the distance to the viewpoint plus the
			 * viewpoint-to-waste distance, divided by the format size and truncated. For example,
			 * 1200 + 300 = 1500 mm with a 400 mm format gives 3.75, which becomes 3.
			 */
			private void addChannelParametersToList(
					List<ChannelParameter> channelParameterList, JobMachineProperties machineConfiguration,
					IPrintUnitContainerFacade puContainerFacade,
					IPrintUnitFacade puFacade, FormatSizeMetricUnits formatSize) {
				int numberFormatsOnWeb = (int)((getCurrentPrintUnitToViewpointMm(puFacade, puContainerFacade) + machineConfiguration.getWeb().getViewpointToWasteMarkingMm()) / formatSize.getSizeMillimeters());

				PrintUnitRegisterControlEntity rcLengthEntity = puFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity();
				ThresholdOutOfRange thresholdOutOfRange = machineConfiguration.getThresholdOutOfRange();
				// A channel is added only when its register-control entity is active. Length comes
				// before side, so a unit at index 1 with both channels active adds channels 3 and
				// then 4.
				if (rcLengthEntity.getIsActiveItem().getValueListenable().readAdmitNullValue()) {
					channelParameterList.add(createChannelParameter(getChannelIndexLength(puFacade), numberFormatsOnWeb,
							rcLengthEntity, thresholdOutOfRange, noDataThresholdFormats, outOfRangeThresholdFormats));
				}
				PrintUnitRegisterControlEntity rcSideEntity = puFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity();
				if (rcSideEntity.getIsActiveItem().getValueListenable().readAdmitNullValue()) {
					channelParameterList.add(createChannelParameter(getChannelIndexSide(puFacade), numberFormatsOnWeb,
							rcSideEntity, thresholdOutOfRange, noDataThresholdFormats, outOfRangeThresholdFormats));
				}
			}

			private ChannelParameter createChannelParameter(int channelIndex, int numberFormatsOnWeb,
					PrintUnitRegisterControlEntity rcEntity, ThresholdOutOfRange thresholdOutOfRange,
					int aNoDataThresholdFormats, int aOutOfRangeThresholdFormats) {
				return new ChannelParameter(
						channelIndex, numberFormatsOnWeb, getThresholdOutOfRangeMicrometer(thresholdOutOfRange, rcEntity),
						aNoDataThresholdFormats,
						aOutOfRangeThresholdFormats);
			}

			// Threshold is given in millimeters; converted to micrometers
			private int getThresholdOutOfRangeMicrometer(ThresholdOutOfRange thresholdOutOfRange, PrintUnitRegisterControlEntity rcEntity) {
				// The warning and alarm values select the millimeter threshold, and multiplying by
				// 1000 gives micrometers. For example, 0.25 mm becomes 250, and any fraction of a
				// micrometer is dropped by the cast.
				return (int) (1000 *  thresholdOutOfRange.getThresholdOutOfRangeMm(rcEntity.getWarningItem().getValueListenable().readAdmitNullValue(), rcEntity.getAlarmItem().getValueListenable().readAdmitNullValue()));
			}

			/**
			 * Adds up the covered web length of every print unit, not only controlled ones, whose
			 * index is at least this unit's, including the unit itself. For example, four units at
			 * indices 0 to 3 with 500 mm each give 1000 mm for unit 2.
			 */
			private int getCurrentPrintUnitToViewpointMm(IPrintUnitFacade puFacade,
					IPrintUnitContainerFacade puContainerFacade) {
				int result = 0;
				for(IPrintUnitFacade printUnit : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
					if (printUnit.getIndex() >= puFacade.getIndex()) {
						result +=
								printUnit.getPrintUnitEntity().getPropertiesEntity().getWebGuidanceEntity().getCoveredWebLengthMmItem()
								.getValueListenable().readAdmitNullValue();
					}
				}
				return result;
			}
}
