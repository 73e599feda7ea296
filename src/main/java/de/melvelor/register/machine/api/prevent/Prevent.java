/*
 * Exposes the prevent group's enabled flag and its selected Adjustment, one of Spindle, Pilot or
 * Cylinder.
 */
package de.melvelor.register.machine.api.prevent;

import de.melvelor.loosecoupling.property.Listenable;

public interface Prevent {

    enum Adjustment {
        Spindle,
        Pilot,
        Cylinder
    }

    Listenable<Boolean> getEnabledListenabled();

    Listenable<Adjustment> getAdjustmentListenable();
}
