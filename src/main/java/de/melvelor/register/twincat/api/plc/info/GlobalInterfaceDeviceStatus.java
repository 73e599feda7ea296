/*
 * Hands out Listenable holders for Profibus and Profinet diagnostics, so callers can add listeners
 * for either one.
 */
package de.melvelor.register.twincat.api.plc.info;

import de.melvelor.loosecoupling.property.Listenable;

public interface GlobalInterfaceDeviceStatus {
  public Listenable<DiagnosticProfibus> getDiagnosticProfibusListenable();
  public Listenable<DiagnosticProfinet> getDiagnosticProfinetListenable();

}
