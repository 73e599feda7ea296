package de.melvelor.register.presentation.form.prod.rgb.markmovement.model.states;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.register.commands.DistanceCommand;
import de.melvelor.register.presentation.bean.scope.ScopePoint;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.MarkMovement;

/**
 * state for the controller of the markmovement of the diagramm
 * this state contains source- and target-scopepoints received via their property managers
 * if both scopepoints are non null, there is a distance to calculate
 * 
 * 
 */
public class Editable extends AbstractState {

	private final DistanceCommand distanceCommand;
	private final DefaultPropertyManager<ScopePoint> sourceScopePointManager;
	private final DefaultPropertyManager<ScopePoint> targetScopePointManager;
	private final DefaultPropertyManager<Boolean> appliableManager;
	private final DefaultPropertyManager<Double> optimizedDistanceMMManager;

	private ScopePoint sourceScopePoint;
	private ScopePoint targetScopePoint;

	private final Listenable.Listener<ScopePoint> sourceScopePointListener = new Listenable.Listener<ScopePoint>() {
		@Override
		public void changed(ScopePoint arg) {
			// Either point can be set or cleared (null) on its own; every change recomputes both
			// published values.
			sourceScopePoint = arg;
			actualizeScopePoints();
		}
	};
	private final Listenable.Listener<ScopePoint> targetScopePointListener = new Listenable.Listener<ScopePoint>() {
		@Override
		public void changed(ScopePoint arg) {
			targetScopePoint = arg;
			actualizeScopePoints();
		}
	};

	/**
	 * Konstruktor, nur vom Fabrik-Konstruktur anwendbar.
	 * initializes Managers
	 * 
	 * @param distanceCommand
	 *            DistanceCommand
	 * @param newSourceScopePointManager
	 *            PropertyManager des source-ScopePoint
	 * @param newTargetScopePointManager
	 *            PropertyManager des target-ScopePoint
	 */
	Editable(DistanceCommand distanceCommand, DefaultPropertyManager<ScopePoint> newSourceScopePointManager, DefaultPropertyManager<ScopePoint> newTargetScopePointManager) {

		this.distanceCommand = distanceCommand;
		this.sourceScopePointManager = newSourceScopePointManager;
		this.targetScopePointManager = newTargetScopePointManager;

		// Order matters: a notification delivered during registration would reach
		// actualizeScopePoints before the appliable and distance managers below are assigned.
		this.sourceScopePointManager.getListenable().addListener(this.sourceScopePointListener, false);
		this.targetScopePointManager.getListenable().addListener(this.targetScopePointListener, false);

		this.appliableManager = new DefaultPropertyManager<Boolean>(Editable.class.getSimpleName() + "-appliable");
		this.optimizedDistanceMMManager = new DefaultPropertyManager<Double>(Editable.class.getSimpleName() + ".optimizedDistance");

		// Publishes the initial values: both points start null, so not appliable and the command's
		// result for a zero distance.
		this.actualizeScopePoints();
	}

	/**
	 * Aktualisiert den ScopePoint und biete diese an den DistanceCommand an.
	 */
	private void actualizeScopePoints() {

		// appliable
		boolean appliable = (this.sourceScopePoint != null) && (this.targetScopePoint != null);
		this.appliableManager.getChangeable().change(appliable);

		// distance
		double distanceMM = 0;
		// Negating gives target minus source: source at 12.5 mm and target at 20.0 mm yield 7.5
		// mm, swapped points yield -7.5 mm.
		if ((this.sourceScopePoint != null) && (this.targetScopePoint != null)) {
			distanceMM = (this.sourceScopePoint.getSelectedPointMillimeter().getX() - this.targetScopePoint.getSelectedPointMillimeter().getX()) * -1;
		}

		// Runs even when not appliable, so with a missing point the published distance is the
		// command's result for 0.
		double optimizedDistance = this.distanceCommand.evaluateOptimizedDistanceMM(distanceMM);
		this.optimizedDistanceMMManager.getChangeable().change(optimizedDistance);
	}

	/**
	 * Getter for sourceScopePoint Manager
	 * currently an inner instance is returned, no new object
	 * 
	 * @return Returns the sourceScopePoint.
	 */
	public DefaultPropertyManager<ScopePoint> getSourceScopePointManager() {
		return this.sourceScopePointManager;
	}

	/**
	 * Getter for targetScopePoint Manager
	 * currently an inner instance is returned, no new object
	 * 
	 * @return Returns the targetScopePoint.
	 */
	public DefaultPropertyManager<ScopePoint> getTargetScopePointManager() {
		return this.targetScopePointManager;
	}

	/**
	 * Getter for appliableManager
	 * currently an inner instance is returned, no new object
	 * 
	 * @return as listenable
	 */
	public Listenable<Boolean> getAppliableListenable() {
		return this.appliableManager.getListenable();
	}

	/**
	 * Getter for optimizedDistance MM manager
	 * currently an inner instance is returned, no new object
	 * 
	 * @return as listenable
	 */
	public Listenable<Double> getOptimizedDistanceMMListenable() {
		return this.optimizedDistanceMMManager.getListenable();
	}

	@Override
	public void notifyAboutStart(MarkMovement markMovement) {
		markMovement.onEditableStart(this);
	}

	@Override
	public void notifyAboutEnd(MarkMovement markMovement) {
		markMovement.onEditableEnd(this);
	}

	@Override
	public String toString() {
		return Editable.class.getSimpleName();
	}
}
