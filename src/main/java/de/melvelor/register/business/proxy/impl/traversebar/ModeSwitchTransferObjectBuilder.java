/*
 * Builds one traversebar mode-switch transfer object for a PLC index, with the new-command flag
 * set. Active maps to mode 1 and inactive to mode 0. Each builder creates exactly one object,
 * returned by getTransferObject.
 */
package de.melvelor.register.business.proxy.impl.traversebar;

import de.melvelor.connectivity.api.access.WriteService;

/**
 * This class implements the build pattern for {@link TraversebarModeSwitchTransferObject}.
 */
class ModeSwitchTransferObjectBuilder {

  private TraversebarModeSwitchTransferObject modeSwitchTransferObject;

  ModeSwitchTransferObjectBuilder(WriteService writeService, String varName, int traversebarIndex,
      boolean isTraverseActive) {
    modeSwitchTransferObject =
        writeService.newWriteVariable(
            TraversebarModeSwitchTransferObject.class, varName, new int[] { traversebarIndex });
    modeSwitchTransferObject.setNewCommand(true);
    if (isTraverseActive) {
      modeSwitchTransferObject.setTraverseBarMode((short) 1);
    } else {
      modeSwitchTransferObject.setTraverseBarMode((short) 0);
    }
  }

  TraversebarModeSwitchTransferObject getTransferObject() {
    return modeSwitchTransferObject;
  }
}
