/*
 * Turns each status update of one EKR into a Boolean property telling whether edge one is active.
 * The status listener is registered on a status source, and the derived value is read through
 * getEdgeOneActiveListenable.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class EKRFeedbackEdgeOneActiveAdapter {

    private final int ekrIndex;

    private final DefaultPropertyManager<Boolean> edgeOneActivePropertyManager;

    public EKRFeedbackEdgeOneActiveAdapter(int ekrIndex) {
        this.ekrIndex = ekrIndex;
        // toString serves as the property name, for example "EKRFeedbackEdgeOneActiveAdapter[2]".
        // ekrIndex is set first so that the name contains it.
        edgeOneActivePropertyManager = new DefaultPropertyManager<Boolean>(toString(), true);
    }

    /**
     * Created before the constructor body runs, but it uses the property manager only when changed
     * is called.
     */
    private final Listenable.Listener<EKR60StatusTransferObject> ekr60Statuslistener = new Listenable.Listener<EKR60StatusTransferObject>() {
        @Override
        public void changed(EKR60StatusTransferObject transferObject) {
            // Middle 1-2 also counts as edge one active. For example, edge1 false with middle12
            // true gives true.
            boolean active = transferObject.getEdge1() || transferObject.getMiddle12();
            edgeOneActivePropertyManager.getChangeable().change(active);
        }
    };

    public Listenable.Listener<EKR60StatusTransferObject> getEKR60StatusListener() {
        return ekr60Statuslistener;
    }

    public Listenable<Boolean> getEdgeOneActiveListenable() {
        return edgeOneActivePropertyManager.getListenable();
    }

    @Override
    public String toString() {
        return EKRFeedbackEdgeOneActiveAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
    }
}
