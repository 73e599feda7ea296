/*
 * The four measuring methods that Variant.getAvailableMeasuringMethods can return, including
 * UNDEFINED.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

public enum SensorMeasuringMethod
{
	WEB_WEB_1,
	WEB_WEB_2,
	WEB_CYLINDER,
	UNDEFINED;


}
