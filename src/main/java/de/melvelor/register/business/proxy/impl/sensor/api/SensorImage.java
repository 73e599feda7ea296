/*
 * Empty marker type carried by the live image feedback property.
 */
package de.melvelor.register.business.proxy.impl.sensor.api;

public interface SensorImage {}
