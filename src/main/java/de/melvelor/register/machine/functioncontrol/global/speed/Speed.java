/*
 * Marker type for a speed, with available and not-available variants.
 */
package de.melvelor.register.machine.functioncontrol.global.speed;

public interface Speed {
}
