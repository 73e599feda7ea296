/*
 * Exposes the insetter's format selection as a Listenable of two choices, OFF or JOB_PARAMETER.
 */
package de.melvelor.register.machine.api.insetter;

import de.melvelor.loosecoupling.property.Listenable;

public interface Insetter {

    Listenable<FormatSelection> getInsetterFormatSelectionListenable();

    enum FormatSelection {
        OFF,
        JOB_PARAMETER
    }
}
