/*
 * Republishes the position-line-reached flag from each status update of one EKR as a Boolean
 * property. Read it through getPositionThresholdExeededListenable once getStatusListener is
 * registered with a status source.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class PositionThresholdExeededAdapter {
  private final int ekrIndex;

  private final DefaultPropertyManager<Boolean> exeededPropertyManager;

  public PositionThresholdExeededAdapter(final int ekrIndex) {
    this.ekrIndex = ekrIndex;
    // The property name comes from toString(), which includes ekrIndex, so that field is assigned
    // first.
    this.exeededPropertyManager = new DefaultPropertyManager<Boolean>(toString(), true);
  }

  private final Listener<StatusTransferObject> statuslistener = new Listener<StatusTransferObject>() {
    @Override
    public void changed(final StatusTransferObject transferObject) {
      // Boxes the primitive flag with Boolean.valueOf, and no other status field affects this
      // value.
      exeededPropertyManager.getChangeable().change(Boolean.valueOf(transferObject.getPositionLineReached()));
    }

  };

  public Listener<StatusTransferObject> getStatusListener() {
    return this.statuslistener;
  }

  public Listenable<Boolean> getPositionThresholdExeededListenable() {
    return exeededPropertyManager.getListenable();
  }

  @Override
  public String toString() {
    return PositionThresholdExeededAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
  }
}
