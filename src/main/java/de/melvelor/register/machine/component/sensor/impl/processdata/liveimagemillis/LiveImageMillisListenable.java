/*
 * Single accessor through which callers read or listen to a live-image interval in milliseconds.
 */
package de.melvelor.register.machine.component.sensor.impl.processdata.liveimagemillis;

import de.melvelor.loosecoupling.property.Listenable;

public interface LiveImageMillisListenable {

    Listenable<Integer> getLiveImageMillisListenable();
}
