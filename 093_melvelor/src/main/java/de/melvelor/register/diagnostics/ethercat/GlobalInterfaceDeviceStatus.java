/*
 * Groups the Profibus and Profinet diagnostic listenables for an interface device; four getters of
 * the diagnostics service return this type.
 */
package de.melvelor.register.diagnostics.ethercat;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticProfibus;
import de.melvelor.register.diagnostics.ethercat.info.api.DiagnosticProfinet;

public interface GlobalInterfaceDeviceStatus {
    Listenable<DiagnosticProfibus> getDiagnosticProfibusListenable();

    Listenable<DiagnosticProfinet> getDiagnosticProfinetListenable();
}
