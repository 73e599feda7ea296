package de.melvelor.register.presentation.form.prod.rgb.markmovement.model.states;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.register.commands.DistanceCommand;
import de.melvelor.register.presentation.bean.scope.ScopePoint;

/**
 * Fabrik-Klasse für Zustaende des Markmovement.
 * 
 * 
 */
public class MarkMovementStateFactory {

	/**
	 * factory-method for inactive state
	 * 
	 * @param enabledSupportedListenable
	 *            is receivd from outside
	 * @return the new inactive instance
	 */

	public static Inactive createInactive(Listenable<EnabledSupported> enabledSupportedListenable) {
		// No argument check; the listenable is stored as given.
		return new Inactive(enabledSupportedListenable);
	}

	/**
	 * factory method for editable state
	 * both scoppoints are initialized with new empty PropertyManagers
	 * 
	 * @param distanceCommand
	 * @return instance of editable state
	 */
	public static Editable createEditable(DistanceCommand distanceCommand) {
		// Fresh managers on every call, so each Editable starts without points and without
		// listeners from an earlier Editable.
		DefaultPropertyManager<ScopePoint> newSourceScopePointManager = new DefaultPropertyManager<ScopePoint>("sourceScopePointManager");
		DefaultPropertyManager<ScopePoint> newTargetScopePointManager = new DefaultPropertyManager<ScopePoint>("targetScopePointManager");

		return new Editable(distanceCommand, newSourceScopePointManager, newTargetScopePointManager);
	}

	/**
	 * factory-method for progress instance
	 * 
	 * @param distanceCommand
	 *            machine-switch to execute a progress
	 * @param distanceMM
	 *            for the machine
	 * @return new progress-instance
	 */
	public static Progress createProgress(DistanceCommand distanceCommand, double distanceMM) {

		// The distance is fixed at creation; nothing moves until startPositioning executes it.
		return new Progress(distanceCommand, distanceMM);
	}
}
