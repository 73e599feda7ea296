/*
 * Fills a measurand selection transfer object by passing its automatic sub-object to
 * MeasurandSelectionAutomaticallyWriter, the only section this writer sets.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.MeasurandSelectionTransferObject;

class MeasurandSelectionWriter {
	static void writeTransferObject(final JobMachineProperties machineConfiguration, 
									final IPrintUnitFacade puFacade, 
									final MeasurandSelectionTransferObject transferObject) {
		// The sub-object from getAutomatically is filled in place, so it must not be null.
		MeasurandSelectionAutomaticallyWriter.writeTransferObject(machineConfiguration, puFacade, transferObject.getAutomatically());
	}
}
