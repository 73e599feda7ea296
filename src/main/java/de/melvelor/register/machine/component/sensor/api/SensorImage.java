/*
 * Declares no methods and only marks objects as sensor images, such as those sent through the
 * live-image listenable.
 */
package de.melvelor.register.machine.component.sensor.api;

public interface SensorImage {
}
