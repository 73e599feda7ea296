/*
 * Write target for one traversebar's command. A new write service creates a small unsigned-int
 * variable indexed by the unit number. isEnabled reports whether a service is set, and write sends
 * the variable as an acknowledged write.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.traversebar.impl.commands;

import de.melvelor.connectivity.api.access.ConnectivityException;
import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.connectivity.api.access.primitivetypes.WriteableUSInt;
import de.melvelor.connectivity.api.state.PlcConnectionState;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.driver.externaljobcontrol.api.ExternalJobControlExeception;
import de.melvelor.register.driver.externaljobcontrol.impl.common.CommonProxyWriter;

public class TraversebarCommandProxyImpl extends CommonProxyWriter {

  /**
   * All units share this name and are told apart by the index array.
   */
  private static final String EXTERNAL_PU_COMMAND_VAR_NAME =
      ".PU_COMMAND_EXTERNAL_JOB_CONTROL_TO_CLIENT";

  private final int traversebarIndex;

  /**
   * Rebuilt for each new service and null when there is none; it is filled by
   * TraversebarCommandWriter before write.
   */
  private WriteableUSInt traversebarCommandTranferObject;

  /**
   * Its presence is the enabled state that TraversebarCommandImpl checks before writing.
   */
  private WriteService writeService;


  public TraversebarCommandProxyImpl(final int traversebarIndex,
      final Listenable<PlcConnectionState> plcConnectionStateListenable,
      final Listenable<Boolean> ejcEnabledListenable) {
    super(plcConnectionStateListenable, ejcEnabledListenable);
    this.traversebarIndex = traversebarIndex;
  }

  WriteableUSInt getTraversebarCommandTranferObject() {
    return traversebarCommandTranferObject;
  }

  public void connect() {
    super.connectCommonWriter();
  }

  public void disconnect() {
    super.disconnectCommonWriter();
  }

  boolean isEnabled() {
    return writeService != null;
  }

  /**
   * A new service replaces the variable, so a value stored under the old service is not carried
   * over.
   */
  @Override
  protected void setWriteService(final WriteService newWriteService) {
    this.writeService = newWriteService;
    if (writeService != null) {
      this.traversebarCommandTranferObject = writeService.newWriteVariable(
          WriteableUSInt.class, EXTERNAL_PU_COMMAND_VAR_NAME, new int[] {traversebarIndex});
    } else {
      this.traversebarCommandTranferObject = null;
    }
  }

  /**
   * Throws when no service is set, and rethrows connectivity failures wrapped in
   * ExternalJobControlExeception.
   */
  void write() throws ExternalJobControlExeception {
    if (writeService == null) {
      throw new ExternalJobControlExeception("Command is not enabled.");
    }
    try {
      writeService.doAcknowledgedWrite(traversebarCommandTranferObject);
    } catch (final ConnectivityException connectivityException) {
      throw new ExternalJobControlExeception(connectivityException);
    }
  }

}
