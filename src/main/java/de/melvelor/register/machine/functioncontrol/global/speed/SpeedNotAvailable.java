/*
 * Marker for the case where no speed value can be given.
 */
package de.melvelor.register.machine.functioncontrol.global.speed;

public interface SpeedNotAvailable extends Speed {
}
