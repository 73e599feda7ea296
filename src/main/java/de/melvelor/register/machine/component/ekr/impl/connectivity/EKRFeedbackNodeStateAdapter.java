/*
 * Turns the node state of each status update of one EKR into a Boolean error property. The status
 * listener is registered on a status source, and the value is read through getNodestateListenable.
 * True means error, not that the node is fine.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

public class EKRFeedbackNodeStateAdapter {

    private final int ekrIndex;

    private final DefaultPropertyManager<Boolean> nodestatePropertyManager;

    public EKRFeedbackNodeStateAdapter(int ekrIndex) {
        this.ekrIndex = ekrIndex;
        // toString serves as the property name, for example "EKRFeedbackNodeStateAdapter[2]", and
        // includes the index assigned just before.
        nodestatePropertyManager = new DefaultPropertyManager<Boolean>(toString(), true);
    }

    private final Listenable.Listener<EKR60StatusTransferObject> ekr60Statuslistener = new Listenable.Listener<EKR60StatusTransferObject>() {
        @Override
        public void changed(EKR60StatusTransferObject transferObject) {
            Boolean error;
            // Only 0 and 23 count as no error. Any other value, for example 5, sets the error to
            // true.
            if (transferObject.getNodeState() == 0 || transferObject.getNodeState() == 23) {
                error = false;
            } else {
                error = true;
            }
            nodestatePropertyManager.getChangeable().change(error);
        }
    };

    public Listenable.Listener<EKR60StatusTransferObject> getEKR60StatusListener() {
        return ekr60Statuslistener;
    }

    public Listenable<Boolean> getNodestateListenable() {
        return nodestatePropertyManager.getListenable();
    }

    @Override
    public String toString() {
        return EKRFeedbackNodeStateAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
    }
}
