/*
 * Creates the three gate positioning states. Their constructors have package access, so code in
 * other packages must get its states through these static methods. Each call returns a new
 * instance, and every Progress gets its own new GateCenterToMove, while the listenables and the
 * command come from the caller.
 */
package de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.measurement.commands.SetDistanceZeroPositionToFirstMark;
import de.melvelor.register.machine.processor.api.measurement.feedback.LiveImage;
import de.melvelor.register.presentation.form.prod.register.rgb.GateCenterToMove;

public class GatePositioningStateFactory {
    public static Inactive createInactive(Listenable<EnabledSupported> enabledSupportedListenable) {
        return new Inactive(enabledSupportedListenable);
    }
    public static Editable createEditable() {
        return new Editable();
    }
    public static Progress createProgress(Listenable<LiveImage> liveImageListenable,
            SetDistanceZeroPositionToFirstMark setDistanceZeroPositionToFirstMarkPos) {
        return new Progress(new GateCenterToMove(), liveImageListenable,
                setDistanceZeroPositionToFirstMarkPos);
    }
}
