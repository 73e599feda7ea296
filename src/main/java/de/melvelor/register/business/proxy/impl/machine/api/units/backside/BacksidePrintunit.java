/*
 * Observable activatability and mechanical offset, in micrometres, of the backside print unit.
 */
package de.melvelor.register.business.proxy.impl.machine.api.units.backside;

import de.melvelor.loosecoupling.property.Listenable;

public interface BacksidePrintunit {
   Listenable<Boolean> getActivatableListenable();

   Listenable<Integer> getMechanicalOffsetMicrometerListenable();
}
