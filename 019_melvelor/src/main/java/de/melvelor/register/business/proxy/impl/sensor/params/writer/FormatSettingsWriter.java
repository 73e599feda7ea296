/*
 * Copies the format length in Y, the impressions per format and the impressions per revolution
 * from the format settings into the transfer object as returned, with no unit change or check.
 */
package de.melvelor.register.business.proxy.impl.sensor.params.writer;

import de.melvelor.register.business.proxy.impl.sensor.api.FormatSettings;
import de.melvelor.register.business.proxy.impl.sensor.params.transferobject.FormatSettingsTransferObject;

class FormatSettingsWriter {
	
	static void writeFormatSettings(FormatSettingsTransferObject formatSettingsTransferObject, FormatSettings formatSettings) {
		formatSettingsTransferObject.setFormatSizeY(formatSettings.getFormatSizeYMicrometer());
		formatSettingsTransferObject.setImpressionsPerFormat(formatSettings.getImpressionsPerFormat());
		formatSettingsTransferObject.setImpressionsPerRevolution(formatSettings.getImpressionsPerRevolution());
	}

}
