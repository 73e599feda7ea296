/*
 * Computes how many whole formats lie between the web splice and the current print unit, and
 * stores that count in a web lengths transfer object.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.WebLengthsTransferObject;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.JobMachineProperties;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;

class WebLengthsWriter {
	static void writeTransferObject(final FormatSizeMetricUnits formatSize, final JobMachineProperties machineConfiguration,
									final IPrintUnitFacade puFacade, final IPrintUnitContainerFacade puContainerFacade,
									final WebLengthsTransferObject transferObject) {

		// The distance is splice-to-first-unit plus the covered web lengths of all earlier units,
		// divided by the format size, with the fraction dropped by the int result. For example,
		// 1200 + 1500 over a 900 mm format gives 3, while over a 1000 mm format 2.7 becomes 2.
		transferObject.setChannelPositionFormats((int)((machineConfiguration.getWeb().getSpliceToFirstPrintUnitMm()
														+ getFirstPrintUnitToCurrentPrintUnitMm(puFacade, puContainerFacade))
																	/ formatSize.getSizeMillimeters()));
	}

	private static int getFirstPrintUnitToCurrentPrintUnitMm(final IPrintUnitFacade puFacade, final IPrintUnitContainerFacade puContainerFacade) {
		int result = 0;

		// Only units with a strictly lower index are summed, so the current unit's own length is
		// excluded and the first unit yields 0.
		for (IPrintUnitFacade printUnit : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			if (printUnit.getIndex() < puFacade.getIndex()) {
				result += printUnit.getPrintUnitEntity().getPropertiesEntity().getWebGuidanceEntity().getCoveredWebLengthMmItem().getValueListenable().readAdmitNullValue();
			}
		}

		return result;
	}
}
