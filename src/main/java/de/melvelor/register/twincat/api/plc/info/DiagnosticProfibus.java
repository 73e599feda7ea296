/*
 * Profibus diagnostic snapshot: an error flag, a raw short state id and its typed ProfibusStatus.
 */
package de.melvelor.register.twincat.api.plc.info;

import de.melvelor.connectivity.api.profibus.ProfibusStatus;

public interface DiagnosticProfibus {
	

  public boolean isDpError();
  public short getDpStateId();
  
  public ProfibusStatus getDpState();


}
