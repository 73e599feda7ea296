/*
 * Fills the automatic measurand-selection settings for one print unit. Two values are scaled from
 * the print unit and the control configuration, and two are fixed constants.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer;

import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.MeasurandSelectionAutomaticallyTransferObject;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.control.ControlConfig;

class MeasurandSelectionAutomaticallyWriter {

	static void writeTransferObject(IPrintUnitFacade puFacade, MeasurandSelectionAutomaticallyTransferObject tf, ControlConfig controlConfig) {
		// Scales the per-100-mm limit by ten, so 3 becomes 30.
		tf.setMaxControlError(puFacade.getMaxControlErrorPer100Mm() * 10);
		tf.setFormatsBelowMaxControlError(ConvertInt.toUINT16(5));
		// The cast applies to the read value before the arithmetic, so any fraction is dropped
		// first. For example, 120 gives 120*1000/60 = 2000, and integer division drops any
		// remainder.
		tf.setMinimumSpeed((int)controlConfig.getSeqFixToggleSpeedListenable().readAdmitNullValue()*1000/60);
		tf.setHysteresis(50);
	}
}
