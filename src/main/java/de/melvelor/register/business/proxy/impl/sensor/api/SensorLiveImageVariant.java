/*
 * The two live image formats that Variant and SensorFeedback report.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

public enum SensorLiveImageVariant
{
	RGB,

	BMP;
}
