/*
 * Turns each status update for one EKR, given by index, into a single mode value and republishes
 * it through a property manager. Callers register the listener from getStatusListener with a
 * status source and observe the result through getModeListenable.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.api.Feedback;

public class ModeAdapter {
  private final int ekrIndex;

  private final DefaultPropertyManager<Feedback.EKRMode> modePropertyManager;

  public ModeAdapter(final int ekrIndex) {
    this.ekrIndex = ekrIndex;
    // The manager is named with toString(), so ekrIndex must be assigned first, or the name would
    // read ModeAdapter[0].
    this.modePropertyManager = new DefaultPropertyManager<Feedback.EKRMode>(toString(), true);
  }

  private final Listener<StatusTransferObject> statuslistener = new Listener<StatusTransferObject>() {

    @Override
    public void changed(final StatusTransferObject transferObject) {
      final Feedback.EKRMode mode;
      // Flags are tested in priority order: if manual and automatic are both set, MANUAL wins, and
      // with no flag set the mode is UNKNOWN.
      if (transferObject.getManualMode()) {
        mode = Feedback.EKRMode.MANUAL;
      } else if (transferObject.getAutomaticMode()) {
        mode = Feedback.EKRMode.AUTOMATIC;
      } else if (transferObject.getScMode()) {
        mode = Feedback.EKRMode.SERVO_CENTER;
      } else {
        mode = Feedback.EKRMode.UNKNOWN;
      }
      modePropertyManager.getChangeable().change(mode);
    }

  };

  public Listener<StatusTransferObject> getStatusListener() {
    return this.statuslistener;
  }

  public Listenable<Feedback.EKRMode> getModeListenable() {
    return modePropertyManager.getListenable();
  }

  @Override
  public String toString() {
    return ModeAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
  }
}
