/*
 * Writes the cylinder-spindle setting, passed through ConvertInt.toINT16, into the prevent
 * configuration block. It also writes the web length to the next unit, copied unchanged in
 * millimetres.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.writer;

import de.melvelor.connectivity.api.access.ConvertInt;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.params.transferobject.PreventConfigParametersTransferObject;

public class PreventConfigParametersWriter {

	public static void writeTransferObject(short zylSpindel, int webLengthToNextUnitMm,
			PreventConfigParametersTransferObject tf) {
		tf.setRegisterAdjustmentSystemCylinderSpindle(ConvertInt.toINT16(zylSpindel));
		tf.setWebLengthToNextUnitMm(webLengthToNextUnitMm);
	}
}
