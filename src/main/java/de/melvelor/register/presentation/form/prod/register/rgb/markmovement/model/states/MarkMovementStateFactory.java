/*
 * Static entry point through which code outside this package creates states, whose constructors
 * are package-private. Each call returns a new instance.
 */
package de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.states;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.register.commands.DistanceCommand;
import de.melvelor.register.presentation.bean.scope.ScopePoint;

/**
 * Exists only to handle package privacy of State-Classes.
 */
public class MarkMovementStateFactory {

    public static Inactive createInactive(Listenable<EnabledSupported> enabledSupportedListenable) {
        return new Inactive(enabledSupportedListenable);
    }

    /**
     * Each Editable gets two new, empty ScopePoint managers, so points from an earlier edit do not
     * carry over.
     */
    public static Editable createEditable(DistanceCommand distanceCommand) {
        DefaultPropertyManager<ScopePoint> sourceScopePointManager = new DefaultPropertyManager<>("sourceScopePointManager");
        DefaultPropertyManager<ScopePoint> targetScopePointManager = new DefaultPropertyManager<>("targetScopePointManager");
        return new Editable(distanceCommand, sourceScopePointManager, targetScopePointManager);
    }

    /**
     * The distance is fixed at creation; the returned Progress moves by exactly this value when
     * started.
     */
    public static Progress createProgress(DistanceCommand distanceCommand, double distanceMm) {
        return new Progress(distanceCommand, distanceMm);
    }
}
