/*
 * Editable state, used while the user picks a source and a target ScopePoint. Two property
 * managers supply those points, and their listeners store the latest values. After any change,
 * actualizeScopePoints publishes two outputs: whether both points are present, and the optimized
 * distance that DistanceCommand returns for the raw x distance. The constructor runs this once, so
 * both outputs have a value before any point arrives.
 */
package de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.states;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.register.commands.DistanceCommand;
import de.melvelor.register.presentation.bean.scope.ScopePoint;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.MarkMovement;

public class Editable extends AbstractState {

    private final DefaultPropertyManager<ScopePoint> sourceScopePointManager;
    private final DefaultPropertyManager<ScopePoint> targetScopePointManager;
    private final DefaultPropertyManager<Boolean> appliableManager;
    private final DefaultPropertyManager<Double> optimizedDistanceMMManager;
    /**
     * Latest points received from the managers; while either one is null the state is not
     * appliable.
     */
    private ScopePoint sourceScopePoint;
    private ScopePoint targetScopePoint;
    private final DistanceCommand distanceCommand;
    private final Listenable.Listener<ScopePoint> sourceScopePointListener = new Listenable.Listener<ScopePoint>() {
        @Override
        public void changed(ScopePoint newProperty) {
            sourceScopePoint = newProperty;
            actualizeScopePoints();
        }
    };
    private final Listenable.Listener<ScopePoint> targetScopePointListener = new Listenable.Listener<ScopePoint>() {
        @Override
        public void changed(ScopePoint newProperty) {
            targetScopePoint = newProperty;
            actualizeScopePoints();
        }
    };

    Editable(DistanceCommand distanceCommand,
            DefaultPropertyManager<ScopePoint> sourceScopePointManager,
            DefaultPropertyManager<ScopePoint> targetScopePointManager) {
        this.distanceCommand = distanceCommand;
        this.sourceScopePointManager = sourceScopePointManager;
        this.targetScopePointManager = targetScopePointManager;
        sourceScopePointManager.getListenable().addListener(sourceScopePointListener, false);
        targetScopePointManager.getListenable().addListener(targetScopePointListener, false);
        appliableManager = new DefaultPropertyManager<>(Editable.class.getSimpleName() + "-appliable");
        optimizedDistanceMMManager = new DefaultPropertyManager<>(Editable.class.getSimpleName() + ".optimizedDistance");
        // When no point has arrived yet, this publishes false and the command's optimized value
        // for 0.0 mm.
        actualizeScopePoints();
    }

    private void actualizeScopePoints() {
        // Appliable only when both points are present; a single missing point keeps it false.
        appliableManager.getChangeable().change(sourceScopePoint != null && targetScopePoint != null);
        // Stays 0.0 when a point is missing, so the command is still asked for the optimized value
        // of a zero move.
        double distanceMM = 0.0;
        // Example: source x 12.5 mm and target x 20.0 mm give (12.5 - 20.0) * -1 = 7.5, that is
        // target minus source; a target left of the source gives a negative distance.
        if (sourceScopePoint != null && targetScopePoint != null) {
            // distance from source to target along the x axis
            distanceMM = (sourceScopePoint.getSelectedPointMillimeter().getX() - targetScopePoint.getSelectedPointMillimeter().getX()) * (-1);
        }
        // Listeners receive the command's optimized result, not the raw distance.
        double optimizedDistance = distanceCommand.evaluateOptimizedDistanceMM(distanceMM);
        optimizedDistanceMMManager.getChangeable().change(optimizedDistance);
    }

    /**
     * The managers are exposed so a view can feed new points into them and observe them.
     */
    public DefaultPropertyManager<ScopePoint> getSourceScopePointManager() {
        return sourceScopePointManager;
    }

    public DefaultPropertyManager<ScopePoint> getTargetScopePointManager() {
        return targetScopePointManager;
    }

    public Listenable<Boolean> getAppliableListenable() {
        return appliableManager.getListenable();
    }

    public Listenable<Double> getOptimizedDistanceMMListenable() {
        return optimizedDistanceMMManager.getListenable();
    }

    /**
     * Start and end dispatch to the Editable callbacks of the given MarkMovement and pass this
     * state.
     */
    @Override
    public void notifyAboutStart(MarkMovement needer) {
        needer.onEditableStart(this);
    }

    @Override
    public void notifyAboutEnd(MarkMovement needer) {
        needer.onEditableEnd(this);
    }

    @Override
    public String toString() {
        return Editable.class.getSimpleName();
    }
}
