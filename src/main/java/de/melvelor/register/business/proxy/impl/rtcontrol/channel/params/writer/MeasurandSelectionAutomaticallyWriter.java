/*
 * Fills an automatic measurand-selection transfer object from the print unit's maximum control
 * error, a minimum speed taken from the control configuration, and fixed constants.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer;

import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.MeasurandSelectionAutomaticallyTransferObject;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.control.ControlConfig;

class MeasurandSelectionAutomaticallyWriter {
	/**
	 * Writes into the caller's transfer object in place and returns nothing.
	 */
	static void writeTransferObject(final IPrintUnitFacade puFacade,
									final MeasurandSelectionAutomaticallyTransferObject transferObject,
									final ControlConfig controlConfig) {

		transferObject.setMaxControlError(puFacade.getMaxControlErrorMicrometer());
		// The constant 5 goes through the unsigned 16-bit conversion before it is stored.
		transferObject.setFormatsBelowMaxControlError(ConvertInt.toUINT16(5));
		// Multiplies by 1000 before dividing by 60 so integer division keeps precision: 120 gives
		// 2000. A null value throws NullPointerException when unboxed.
		transferObject.setMinimumSpeed((short) (controlConfig.getSeqFixToggleSpeedListenable().readAdmitNullValue()*1000/60));
		// The hysteresis is a fixed constant here, cast to short to match the setter.
		transferObject.setHysteresis((short)50);
	}
}
