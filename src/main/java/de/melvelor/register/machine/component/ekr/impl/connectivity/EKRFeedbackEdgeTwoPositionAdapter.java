/*
 * Publishes edge two's position from each status update of one EKR as an Integer property. The
 * status listener is registered on a status source, and the value is read through
 * getEdgeTwoPositionListenable.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class EKRFeedbackEdgeTwoPositionAdapter {

    private final int ekrIndex;

    private final DefaultPropertyManager<Integer> edgeTwoPositionPropertyManager;

    private final Listenable.Listener<EKR60StatusTransferObject> ekr60Statuslistener = new Listenable.Listener<EKR60StatusTransferObject>() {
        @Override
        public void changed(EKR60StatusTransferObject transferObject) {
            // The short is widened to int with its sign kept, so -120 stays -120.
            edgeTwoPositionPropertyManager.getChangeable().change((int) transferObject.getEdge2Position());
        }
    };

    public EKRFeedbackEdgeTwoPositionAdapter(int ekrIndex) {
        this.ekrIndex = ekrIndex;
        // toString serves as the property name, for example
        // "EKRFeedbackEdgeTwoPositionAdapter[3]", and includes the index assigned just before.
        edgeTwoPositionPropertyManager = new DefaultPropertyManager<Integer>(toString(), true);
    }

    public Listenable.Listener<EKR60StatusTransferObject> getEKR60StatusListener() {
        return ekr60Statuslistener;
    }

    public Listenable<Integer> getEdgeTwoPositionListenable() {
        return edgeTwoPositionPropertyManager.getListenable();
    }

    @Override
    public String toString() {
        return EKRFeedbackEdgeTwoPositionAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
    }
}
