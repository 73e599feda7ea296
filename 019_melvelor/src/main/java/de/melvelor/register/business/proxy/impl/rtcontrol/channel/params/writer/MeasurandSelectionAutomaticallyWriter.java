/*
 * Writes the automatic measurand selection limits: a scaled maximum control error, a minimum speed
 * and fixed values.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer;

import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.JobMachineProperties;
import de.melvelor.register.business.proxy.impl.rtcontrol.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.MeasurandSelectionAutomaticallyTransferObject;

class MeasurandSelectionAutomaticallyWriter {

	static void writeTransferObject(final JobMachineProperties machineConfiguration, 
									final IPrintUnitFacade puFacade, 
									final MeasurandSelectionAutomaticallyTransferObject transferObject) {
		// Scales by ten, so a value of 3 per 100 mm is written as 30.
		transferObject.setMaxControlError(puFacade.getMaxControlErrorPer100Mm()*10);
		transferObject.setFormatsBelowMaxControlError(ConvertInt.toUINT16(5));//TODO FORMATS BELOW MAXCONTROLERROR
		// Integer arithmetic that multiplies before dividing: 100 becomes 100000 / 60 = 1666, with
		// the fraction truncated.
		transferObject.setMinimumSpeed(machineConfiguration.getMinimumSpeed() * 1000 / 60);
		transferObject.setHysteresis(50);//TODO HYSTERESIS should be? 
	}
}
