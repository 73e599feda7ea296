/*
 * Exposes both backside settings as Listenable properties rather than plain values, with the
 * offset kept as an Integer count of micrometres.
 */
package de.melvelor.register.machine.api.units.backside;

import de.melvelor.loosecoupling.property.Listenable;

/**
 * Obtained from MachineUnitRepository: whether a backside print unit is configured and its
 * mechanical offset in micrometres.
 */
public interface BacksidePrintunit {
   Listenable<Boolean> getActivatableListenable();

   Listenable<Integer> getMechanicalOffsetMicrometerListenable();
}
