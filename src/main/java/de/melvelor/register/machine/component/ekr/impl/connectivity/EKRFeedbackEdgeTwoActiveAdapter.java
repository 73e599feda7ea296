/*
 * Turns each status update of one EKR into a Boolean property telling whether edge two is active.
 * The status listener is registered on a status source, and the derived value is read through
 * getEdgeTwoActiveListenable.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class EKRFeedbackEdgeTwoActiveAdapter {

    private final int ekrIndex;

    private final DefaultPropertyManager<Boolean> edgeTwoActivePropertyManager;

    public EKRFeedbackEdgeTwoActiveAdapter(int ekrIndex) {
        this.ekrIndex = ekrIndex;
        // toString serves as the property name, for example "EKRFeedbackEdgeTwoActiveAdapter[1]".
        // ekrIndex is set first so that the name contains it.
        edgeTwoActivePropertyManager = new DefaultPropertyManager<Boolean>(toString(), true);
    }

    /**
     * Created before the constructor body runs, but it uses the property manager only when changed
     * is called.
     */
    private final Listenable.Listener<EKR60StatusTransferObject> ekr60Statuslistener = new Listenable.Listener<EKR60StatusTransferObject>() {
        @Override
        public void changed(EKR60StatusTransferObject transferObject) {
            // Middle 1-2 also counts as edge two active, so middle12 true alone gives true, the
            // same as in the edge one adapter.
            boolean active = transferObject.getEdge2() || transferObject.getMiddle12();
            edgeTwoActivePropertyManager.getChangeable().change(active);
        }
    };

    public Listenable.Listener<EKR60StatusTransferObject> getEKR60StatusListener() {
        return ekr60Statuslistener;
    }

    public Listenable<Boolean> getEdgeTwoActiveListenable() {
        return edgeTwoActivePropertyManager.getListenable();
    }

    @Override
    public String toString() {
        return EKRFeedbackEdgeTwoActiveAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
    }
}
