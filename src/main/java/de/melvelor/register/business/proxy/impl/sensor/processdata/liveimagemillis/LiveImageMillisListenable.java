/*
 * Common access point to a listenable minimum live-image interval in milliseconds.
 */
package de.melvelor.register.business.proxy.impl.sensor.processdata.liveimagemillis;

import de.melvelor.loosecoupling.property.Listenable;

public interface LiveImageMillisListenable {

    Listenable<Integer> getLiveImageMillisListenable();
}
