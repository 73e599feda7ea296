/*
 * Marker implementation of the speed-not-available type, carrying no data or behaviour.
 */
package de.melvelor.register.machine.impl.global.speed;

import de.melvelor.register.machine.functioncontrol.global.speed.SpeedNotAvailable;

class SpeedNotAvailableImpl implements SpeedNotAvailable
{
}
