/*
 * Reduces the node state code in each status update of one EKR to an error flag published as a
 * Boolean property. Read it through getNodeStateListenable once getStatusListener is registered
 * with a status source.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class NodeStateAdapter {
  private final int ekrIndex;

  private final DefaultPropertyManager<Boolean> nodestatePropertyManager;

  public NodeStateAdapter(final int ekrIndex) {
    this.ekrIndex = ekrIndex;
    // Uses toString() as the property name, so ekrIndex is set before this line.
    this.nodestatePropertyManager = new DefaultPropertyManager<Boolean>(toString(), true);
  }

  private final Listener<StatusTransferObject> statuslistener = new Listener<StatusTransferObject>() {

    @Override
    public void changed(final StatusTransferObject transferObject) {
      final Boolean error;
      // Only codes 0x00 and 0x17 give false, and any other code, such as 0x05, is reported as
      // true.
      if (transferObject.getNodeState() == 0x00 || transferObject.getNodeState() == 0x17) {
        error = Boolean.FALSE;
      } else {
        error = Boolean.TRUE;
      }
      nodestatePropertyManager.getChangeable().change(error);
    }

  };

  public Listener<StatusTransferObject> getStatusListener() {
    return this.statuslistener;
  }

  public Listenable<Boolean> getNodeStateListenable() {
    return nodestatePropertyManager.getListenable();
  }

  @Override
  public String toString() {
    return NodeStateAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
  }
}
