/*
 * Publishes the motor SC position from each status update of one EKR as an Integer property. The
 * status listener is registered on a status source, and the value is read through
 * getMotorPositionListenable.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class EKRFeedbackMotorPositionAdapter {

    private final int ekrIndex;

    private final DefaultPropertyManager<Integer> motorPositionPropertyManager;

    private final Listenable.Listener<EKR60StatusTransferObject> ekr60Statuslistener = new Listenable.Listener<EKR60StatusTransferObject>() {
        @Override
        public void changed(EKR60StatusTransferObject transferObject) {
            // The short is widened to int with its sign kept, so a raw value of -300 stays -300.
            motorPositionPropertyManager.getChangeable().change((int) transferObject.getMotorScPosition());
        }
    };

    public EKRFeedbackMotorPositionAdapter(int ekrIndex) {
        this.ekrIndex = ekrIndex;
        // toString serves as the property name, for example "EKRFeedbackMotorPositionAdapter[1]",
        // and includes the index assigned just before.
        motorPositionPropertyManager = new DefaultPropertyManager<Integer>(toString(), true);
    }

    public Listenable.Listener<EKR60StatusTransferObject> getEKR60StatusListener() {
        return ekr60Statuslistener;
    }

    public Listenable<Integer> getMotorPositionListenable() {
        return motorPositionPropertyManager.getListenable();
    }

    @Override
    public String toString() {
        return EKRFeedbackMotorPositionAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
    }
}
