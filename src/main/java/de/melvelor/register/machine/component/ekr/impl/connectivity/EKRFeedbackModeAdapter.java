/*
 * Maps the three mode flags of each status update of one EKR onto a single EKRMode property. The
 * status listener is registered on a status source, and the resulting mode is read through
 * getModeListenable. Each update replaces the mode completely, so the value always reflects the
 * latest flags.
 */
package de.melvelor.register.machine.component.ekr.impl.connectivity;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.api.EKRFeedback;

public class EKRFeedbackModeAdapter {

    private final int ekrIndex;

    private final DefaultPropertyManager<EKRFeedback.EKRMode> modePropertyManager;

    public EKRFeedbackModeAdapter(int ekrIndex) {
        this.ekrIndex = ekrIndex;
        // toString serves as the property name, for example "EKRFeedbackModeAdapter[0]", and
        // includes the index assigned just before.
        modePropertyManager = new DefaultPropertyManager<EKRFeedback.EKRMode>(toString(), true);
    }

    private final Listenable.Listener<EKR60StatusTransferObject> ekr60Statuslistener = new Listenable.Listener<EKR60StatusTransferObject>() {
        @Override
        public void changed(EKR60StatusTransferObject transferObject) {
            EKRFeedback.EKRMode mode;
            // Flags are checked in the order manual, automatic, SC, and the first one set wins.
            // For example, manual and automatic both true give MANUAL, and no flag set gives
            // UNKNOWN.
            if (transferObject.getManualMode()) {
                mode = EKRFeedback.EKRMode.MANUAL;
            } else if (transferObject.getAutomaticMode()) {
                mode = EKRFeedback.EKRMode.AUTOMATIC;
            } else if (transferObject.getScMode()) {
                mode = EKRFeedback.EKRMode.SC;
            } else {
                mode = EKRFeedback.EKRMode.UNKNOWN;
            }
            modePropertyManager.getChangeable().change(mode);
        }
    };

    public Listenable.Listener<EKR60StatusTransferObject> getEKR60StatusListener() {
        return ekr60Statuslistener;
    }

    public Listenable<EKRFeedback.EKRMode> getModeListenable() {
        return modePropertyManager.getListenable();
    }

    @Override
    public String toString() {
        return EKRFeedbackModeAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
    }
}
