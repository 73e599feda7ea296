/*
 * Editing state in which the user chooses a new gate position on the scope. Its scope point
 * listener stores the X millimeter coordinate of the selected point as the target and raises an
 * appliable flag. Whoever observes the state, such as the view, subscribes that listener and the
 * appliable property when the state starts and removes them when it ends.
 */
package de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.bean.scope.ScopePoint;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.GatePositioning;

public class Editable extends AbstractState {
    /**
     * Stays at Java's default 0.0 until the first scope point is chosen; each later selection
     * overwrites it.
     */
    private double targetGatePositionMM;
    private final DefaultPropertyManager<Boolean> appliableManager;

    /**
     * Kept in a field so that the same listener instance is added and later removed again.
     */
    private final Listenable.Listener<ScopePoint> scopePointListener = new Listenable.Listener<ScopePoint>() {
        @Override
        public void changed(ScopePoint scopePoint) {
            // Only the horizontal coordinate is used; the Y value of the selected point is
            // ignored.
            targetGatePositionMM = scopePoint.getSelectedPointMillimeter().getX();
            // Becomes true on the first selection and stays true; nothing here resets it.
            appliableManager.getChangeable().change(true);
        }
    };

    Editable () {
        appliableManager = new DefaultPropertyManager<Boolean>(Editable.class.getSimpleName() + "-appliable");
        // Starts false, so an apply action stays disabled until a point has been chosen.
        appliableManager.getChangeable().change(false);
    }

    public double getTargetGatePositionMM() {
        return targetGatePositionMM;
    }
    public Listenable.Listener<ScopePoint> getScopePointListener() {
        return scopePointListener;
    }
    public Listenable<Boolean> getAppliableListenable() {
        return appliableManager.getListenable();
    }
    @Override
    public void notifyAboutStart(GatePositioning movement) {
        movement.onEditableStart(this);
    }
    @Override
    public void notifyAboutEnd(GatePositioning movement) {
        movement.onEditableEnd(this);
    }
    @Override
    public String toString() {
        return Editable.class.getSimpleName();
    }
}
