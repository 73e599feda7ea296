/*
 * Encodes a traversebar parameter as a small code in the transfer variable. ACTIVE with DRIVESIDE
 * gives 1, ACTIVE with OPERATORSIDE gives 2, and every other case gives 0.
 */
package de.melvelor.register.driver.externaljobcontrol.impl.traversebar.impl.commands;

import de.melvelor.connectivity.api.access.primitivetypes.WriteableUSInt;
import de.melvelor.register.driver.externaljobcontrol.api.TraversebarCommandParameter;

public class TraversebarCommandWriter {

  public static void write(final WriteableUSInt traversebarCommandTranferObject,
      final TraversebarCommandParameter traversebarParameter) {
    final short resultAction;
    // The direction is read only when the move state is ACTIVE; otherwise it is ignored.
    if (traversebarParameter.getMoveState()
        == TraversebarCommandParameter.TraversebarMoveState.ACTIVE) {
      switch (traversebarParameter.getDirection()) {
        case DRIVESIDE:
          resultAction = 1;
          break;
        case OPERATORSIDE:
          resultAction = 2;
          break;
        // Any other direction constant under ACTIVE falls back to 0, the same as not moving.
        default:
          resultAction = 0;
          break;
      }
    } else {
      resultAction = 0;
    }
    // Only stores the value; sending it is a separate proxy write.
    traversebarCommandTranferObject.setValue(resultAction);
  }

}
