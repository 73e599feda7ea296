/*
 * Pass-through step in the channel writer chain. The measurand-selection block holds only an
 * automatic sub-block, so the work goes to MeasurandSelectionAutomaticallyWriter with the same
 * print unit and control configuration.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer;

import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.MeasurandSelectionTransferObject;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.machine.api.control.ControlConfig;

class MeasurandSelectionWriter {

	static void writeTransferObject(IPrintUnitFacade puFacade, MeasurandSelectionTransferObject tf, ControlConfig controlConfig) {
		MeasurandSelectionAutomaticallyWriter.writeTransferObject(puFacade, tf.getAutomatically(), controlConfig);
	}
}
