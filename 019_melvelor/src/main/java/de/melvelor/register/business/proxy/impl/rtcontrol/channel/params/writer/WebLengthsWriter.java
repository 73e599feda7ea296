/*
 * Computes the channel position in formats: the web distance from the splice to this print unit,
 * divided by the format size.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.WebLengthsTransferObject;
import de.melvelor.register.model.elements.formatsize.FormatSizeMetricUnits;

class WebLengthsWriter {

	static void writeTransferObject(final FormatSizeMetricUnits formatSize, 
									final JobMachineProperties machineConfiguration, 
									final IPrintUnitFacade puFacade, 
									final IPrintUnitContainerFacade puContainerFacade,
									final WebLengthsTransferObject transferObject) {
		// For example, 1000 mm from the splice to the first unit plus 2500 mm of upstream units
		// gives 3500 / 600 mm format = 5.83, which the cast truncates to 5 whole formats.
		transferObject.setChannelPositionFormats((int) ((machineConfiguration.getWeb().getSpliceToFirstPrintUnitMm() + 
				getFirstPrintUnitToCurrentPrintUnitMm(puFacade, puContainerFacade)) / formatSize.getSizeMillimeters()));
	}
	
	private static int getFirstPrintUnitToCurrentPrintUnitMm(final IPrintUnitFacade puFacade, 
															 final IPrintUnitContainerFacade puContainerFacade) {
		int result = 0;
		for(IPrintUnitFacade printUnit : puContainerFacade.getPrintUnits(IPrintUnitContainerFacade.ALL)) {
			// Only units with a lower index count, so the current unit's own covered length is
			// excluded and the iteration order does not matter; the first unit gets 0.
			if(printUnit.getIndex() < puFacade.getIndex()) {
				result += printUnit.getCoveredWebLengthMm();
			}
		}
		return result;
	}
}
