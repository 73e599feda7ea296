/*
 * Sets the standstill speed of a cylinder transfer object to the fixed value 32, whatever the
 * input.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.CylinderSettingsTransferObject;

class CylinderSettingsWriter {
	
	static void writeTransferObject(CylinderSettingsTransferObject cylinderSettingsTransferObject) {
		cylinderSettingsTransferObject.setSpeedStandstill((short) 32);
	}

}
