package de.melvelor.register.machine.component.ekr.impl.ekrprocom.configurator;

import de.melvelor.connectivity.api.access.WriteService;
import de.melvelor.register.machine.component.ekr.impl.ekrprocom.connectivity.ProComParameterTransferObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Manages write variables for the ProCom ekr configuration.
 */
public class ProComWriteVariables {
  private String VAR_NAME = ".EKR60_PARAMETERS";

  /**
   * One transfer object per one-based EKR index, created on first request.
   */
  private final Map<Integer, ProComParameterTransferObject> variables;
  private WriteService writeService;

  public ProComWriteVariables(final WriteService writeService) {
    this.writeService = writeService;
    variables = new HashMap<>();
  }

  /**
   * Delivers a {@link ProComParameterTransferObject} for the selected ekr index and creates it if necessary.
   *
   * @param ekrIndex the ekr index
   * @return the transferObject
   */
  ProComParameterTransferObject getEKRParametersTransferObject(final int ekrIndex) {
    // Cached, so repeated requests for an index share one write variable.
    if (!variables.containsKey(ekrIndex)) {
      ProComParameterTransferObject transferObject = writeService.newWriteVariable(
        ProComParameterTransferObject.class,
        VAR_NAME,
        new int[]{ekrIndex});
      variables.put(ekrIndex, transferObject);
    }
    return variables.get(ekrIndex);
  }

  /**
   * After dispose the instance must not be asked for an uncached index, because the write service
   * is gone.
   */
  public void dispose() {
    writeService = null;
    variables.clear();
  }
}
