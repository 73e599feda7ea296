/*
 * Profinet diagnostic snapshot: an error flag, a raw int state id and its typed ProfinetStatus.
 */
package de.melvelor.register.twincat.api.plc.info;

import de.melvelor.connectivity.api.profinet.ProfinetStatus;

public interface DiagnosticProfinet {
	
  public boolean isPnError();
  public int getPnStateId();
  
  public ProfinetStatus getPnState();
}
