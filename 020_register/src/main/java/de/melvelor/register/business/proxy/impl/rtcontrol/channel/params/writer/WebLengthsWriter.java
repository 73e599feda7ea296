/*
 * Computes how many whole formats fit between the splice point and the current print unit, and
 * writes that count as the channel position. The distance is the configured splice-to-first-unit
 * length plus the covered web lengths of each unit whose index is lower than the current one.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer;

import java.util.Collection;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.WebLengthsTransferObject;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;

class WebLengthsWriter {

	static void writeTransferObject(final FormatSizeMetricUnits formatSize,
			final JobMachineProperties machineConfiguration, IPrintUnitFacade puFacade,
			final IPrintUnitContainerFacade puContainerFacade, WebLengthsTransferObject tf) {
		// The cast truncates the quotient to a whole count. For example, 1000 + 450 = 1450 mm over
		// a 500 mm format gives 2.
		tf.setChannelPositionFormats((int) ((machineConfiguration.getWeb().getSpliceToFirstPrintUnitMm()
				+ getFirstPrintUnitToCurrentPrintUnitMm(puFacade, puContainerFacade)) / formatSize.getSizeMillimeters()));
	}

	/**
	 * Sums the covered web lengths of all print units placed before the given unit, in
	 * millimetres.
	 */
	private static int getFirstPrintUnitToCurrentPrintUnitMm(IPrintUnitFacade puFacade,
			IPrintUnitContainerFacade puContainerFacade) {
		int result = 0;

		Collection<IPrintUnitFacade> printUnits = puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL);
		for (IPrintUnitFacade pu : printUnits) {
			// The strict comparison leaves out the current unit itself, so the unit with the
			// lowest index gets 0.
			if (pu.getIndex() < puFacade.getIndex()) {
				result += pu.getCoveredWebLengthMm();
			}
		}
		return result;
	}
}
