/*
 * Copies the cycle time from the cylinder position settings into its transfer object unchanged; a
 * null settings argument throws NullPointerException at the getter.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.api.CylinderPosSettings;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.CylinderPosSettingsTransferObject;

class CylinderPosSettingsWriter {
	
	static void writeTransferObject(CylinderPosSettingsTransferObject cylinderPosSettingsTransferObject, CylinderPosSettings cylinderPosSettings) {
		cylinderPosSettingsTransferObject.setCycleTime(cylinderPosSettings.getCycleTime());
	}

}
