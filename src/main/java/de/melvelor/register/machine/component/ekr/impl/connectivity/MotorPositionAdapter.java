/*
 * Republishes the motor position from each status update of one EKR as an Integer property.
 * Register getStatusListener with a status source and read values through
 * getMotorPositionListenable.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class MotorPositionAdapter {
  private final int ekrIndex;

  private final DefaultPropertyManager<Integer> motorPositionPropertyManager;

  public MotorPositionAdapter(final int ekrIndex) {
    this.ekrIndex = ekrIndex;
    // Named via toString(), which includes ekrIndex, so the assignment above must come first.
    this.motorPositionPropertyManager = new DefaultPropertyManager<Integer>(toString(), true);
  }

  private final Listener<StatusTransferObject> statuslistener = new Listener<StatusTransferObject>() {

    @Override
    public void changed(final StatusTransferObject transferObject) {
      // The short widens to int with its sign kept, so a reading of -5 is published as -5.
      motorPositionPropertyManager.getChangeable().change(Integer.valueOf((int) transferObject.getMotorScPosition()));
    }

  };

  public Listener<StatusTransferObject> getStatusListener() {
    return this.statuslistener;
  }

  public Listenable<Integer> getMotorPositionListenable() {
    return motorPositionPropertyManager.getListenable();
  }

  @Override
  public String toString() {
    return MotorPositionAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
  }
}
