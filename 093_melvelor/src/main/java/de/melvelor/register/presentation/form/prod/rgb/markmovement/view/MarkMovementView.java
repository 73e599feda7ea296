package de.melvelor.register.presentation.form.prod.rgb.markmovement.view;

import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.bean.scope.ScopePanelContainer;
import de.melvelor.register.presentation.bean.scope.ScopePoint;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.MarkMovement;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.MarkMovementStateMachine;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.states.Editable;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.states.Inactive;
import de.melvelor.register.presentation.form.prod.rgb.markmovement.model.states.Progress;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EProgressBar;
import de.melvelor.touch.ETextFieldDouble;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * view for the states of the markmovement bar-controller
 * at the beginning the distance display is hidden
 * 
 * 
 */
public class MarkMovementView implements MarkMovement {

	private final ScopePanelContainer scopePanelContainer;
	//
	private final EButton markMovementButton;
	private final EButton applyButton;
	private final EProgressBar markMovementProgressBar;
	private final ETextFieldDouble markMovementDistance;
	private final ELabel markMovementDistanceUnit;
	//
	private MarkMovementStateMachine currentStateMachine;

	/**
	 * listener for inactive
	 * shows and enables the markmovement-button depending on supported and enabled
	 */
	private final Listenable.Listener<EnabledSupported> inactiveEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
		@Override
		public void changed(final EnabledSupported enabledSupported) {

			// Listenable callbacks are delivered on the notifying thread; Swing components are
			// only touched on the event dispatch thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					markMovementButton.setVisible(enabledSupported.isSupported());
					markMovementButton.setEnabled(enabledSupported.isEnabled());
				}
			});

		}
	};

	/**
	 * action-listener for inactive, opens the markmovement
	 * with triggering the statemachine to become ediatble
	 * 
	 */
	private final ActionListener inactiveActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			// Each button carries one action listener per state, swapped by the start and end
			// callbacks, so a click acts on the state the view was last told about.
			MarkMovementView.this.currentStateMachine.setEditable();
		}
	};

	/**
	 * action-listener for editable
	 * cancels the mmarkmovement and back to inactive
	 * 
	 */
	private final ActionListener cancelMarkMovementActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			MarkMovementView.this.currentStateMachine.cancelIfEditable();
		}
	};

	/**
	 * action-listener for editable
	 * apply of the markmovement
	 * triggers the state-mahcine to become progress
	 * 
	 */
	private final ActionListener applyActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			MarkMovementView.this.currentStateMachine.setProgress();
		}
	};

	/**
	 * listner for editable
	 * enables or disables the apply-button
	 * 
	 * @see ScopePoint
	 */
	private final Listenable.Listener<Boolean> appliableListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(final Boolean appliable) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					applyButton.setEnabled(appliable);
				}
			});
		}
	};

	/**
	 * listener for editable
	 * set the distance value to the view
	 * 
	 */
	private final Listenable.Listener<Double> distanceMMListener = new Listenable.Listener<Double>() {
		@Override
		public void changed(final Double distance) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					showDistanceMM(distance);
				}
			});
		}
	};

	/**
	 * flag to check how to propagate the presented scope-point in the editable state
	 */
	private boolean targetPing;
	/**
	 * Hold the current Editable's managers between onEditableStart and onEditableEnd; null
	 * otherwise.
	 */
	private DefaultPropertyManager<ScopePoint> sourceScopePointManager;
	private DefaultPropertyManager<ScopePoint> targetScopePointManager;

	/**
	 * listener for editable
	 * listens for the scope panel and propagates the scopepoint to the managers of the state
	 * it uses the targetPing-flag to propagate
	 * by analysing this, tool fills first the source- then the target-point
	 * the ping is used as a toggle (i.e. alternate the scopepoints)
	 * inital value is set to false on editable start
	 * 
	 */
	private Listenable.Listener<ScopePoint> scopePanelListener = new Listenable.Listener<ScopePoint>() {
		@Override
		public void changed(ScopePoint scopePoint) {
			// Picks alternate: the 1st, 3rd, 5th point become the source, the 2nd, 4th the target;
			// a new pick replaces the older point of the same role.
			if (!MarkMovementView.this.targetPing) {
				MarkMovementView.this.sourceScopePointManager.getChangeable().change(scopePoint);
			} else {
				MarkMovementView.this.targetScopePointManager.getChangeable().change(scopePoint);
			}
			MarkMovementView.this.targetPing = !MarkMovementView.this.targetPing;
		}
	};

	/**
	 * action-listener for progress
	 * cancels the progress and triggers the state machine to become inactive
	 * 
	 */
	private final ActionListener stopMarkMovementActionListener = new ActionListener() {

		@Override
		public void actionPerformed(ActionEvent actionEvent) {
			MarkMovementView.this.currentStateMachine.cancelFromProgress();
		}
	};

	/**
	 * Konstruktor.
	 * 
	 * @param newScopePanelContainer
	 *            container that is created somewhere outside
	 * @param newMarkMovementButton
	 *            switch for inactivating and activating the bar-controller
	 * @param newApplyButton
	 *            apply button that becomes enabled when editable
	 * @param newMarkMovementProgressBar
	 *            indicates that a movement is in work
	 * @param newMarkMovementDistance
	 *            shows the distance, invisible until editable or progress
	 * @param newMarkMovementDistanceUnit
	 *            is the unit of the new distance
	 */
	public MarkMovementView(ScopePanelContainer newScopePanelContainer, EButton newMarkMovementButton, EButton newApplyButton, EProgressBar newMarkMovementProgressBar, ETextFieldDouble newMarkMovementDistance,
			ELabel newMarkMovementDistanceUnit) {

		this.scopePanelContainer = newScopePanelContainer;
		this.markMovementButton = newMarkMovementButton;
		this.applyButton = newApplyButton;
		this.markMovementProgressBar = newMarkMovementProgressBar;
		// Progress bar and distance fields start hidden; only the Editable and Progress start
		// callbacks show them.
		this.markMovementProgressBar.setVisible(false);
		this.markMovementDistance = newMarkMovementDistance;
		this.initDistance(this.markMovementDistance, 0, 96);
		this.markMovementDistanceUnit = newMarkMovementDistanceUnit;
		this.initDistance(this.markMovementDistanceUnit, 0, 48);
	}

	/**
	 * initializes the distance component as disabled and hidden
	 * 
	 * @param distanceComponent
	 *            the distance component to be set
	 * @param min
	 *            minimum distance depending on the used unit, currently unused
	 * @param max
	 *            maximum distance depending on the used unit, currently unused
	 */
	private void initDistance(final JComponent distanceComponent, final int min, final int max) {
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				distanceComponent.setEnabled(false);
				distanceComponent.setVisible(false);
			}
		});
	}

	/**
	 * show the distance from mm to the used unit
	 * 
	 * @param distanceMM
	 */
	private void showDistanceMM(double distanceMM) {

		// converts from mm to the used length unit
		this.markMovementDistance.setValue(UnitManager.getInstance().getUnitedValue(distanceMM, UnitType.LENGTH));

	}

	/**
	 * reconnect the view with the given state-machine
	 * 
	 * @param newStateMachine
	 */
	public void reconnect(MarkMovementStateMachine newStateMachine) {
		this.currentStateMachine = newStateMachine;
		// Does not detach the previous machine itself; callers call disconnect first, as
		// MarkMovementSelection does.
		this.currentStateMachine.addObserver(this);
	}

	/**
	 * removes the state-machine, if exists
	 */
	public void disconnect() {
		if (this.currentStateMachine != null) {
			this.currentStateMachine.removeObserver(this);
		}
	}

	/**
	 * disconnect in order to dispose the view
	 */
	public void dispose() {
		this.disconnect();
	}

	@Override
	public void onInactiveStart(Inactive mmInactive) {
		// Removed again in onInactiveEnd; every start needs its matching end, or a click would
		// also fire a stale state's action.
		this.markMovementButton.addActionListener(this.inactiveActionListener);
		mmInactive.getEnabledSupportedListenable().addListener(this.inactiveEnabledSupportedListener);

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				// Apply stays disabled outside Editable; only the appliable listener enables it.
				MarkMovementView.this.applyButton.setEnabled(false);
			}
		});
	}

	@Override
	public void onInactiveEnd(Inactive mmInactive) {
		mmInactive.getEnabledSupportedListenable().removeListener(this.inactiveEnabledSupportedListener);
		this.markMovementButton.removeActionListener(this.inactiveActionListener);
	}

	/**
	 * is called when the state of the machine has changed to editable
	 * updates the view and the machine listeners:
	 * - makrkmovement-button
	 * - distance in mm
	 * - mark-movement-visibility
	 */
	@Override
	public void onEditableStart(Editable mmEditable) {

		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MarkMovementView.this.markMovementButton.setSelected(true);
				MarkMovementView.this.markMovementDistance.setVisible(true);
				MarkMovementView.this.markMovementDistanceUnit.setVisible(true);
			}
		});
		// While editable, the mark-movement button acts as cancel instead of open.
		this.markMovementButton.addActionListener(this.cancelMarkMovementActionListener);
		this.applyButton.addActionListener(this.applyActionListener);
		mmEditable.getAppliableListenable().addListener(this.appliableListener);
		this.sourceScopePointManager = mmEditable.getSourceScopePointManager();
		this.targetScopePointManager = mmEditable.getTargetScopePointManager();
		// The manager fields are assigned above before this listener is added, because it writes
		// into them.
		this.scopePanelContainer.getScopePointListenable().addListener(this.scopePanelListener, false);
		mmEditable.getOptimizedDistanceMMListenable().addListener(this.distanceMMListener);
		// Reset so the first pick of every Editable session becomes the source.
		this.targetPing = false;

		// Mirrors manager changes into the scope panel container; removed in onEditableEnd before
		// the fields are cleared.
		this.sourceScopePointManager.getListenable().addListener(this.scopePanelContainer.getSourcePositionListener());
		this.targetScopePointManager.getListenable().addListener(this.scopePanelContainer.getTargetPositionListener());
	}

	/**
	 * is called when the state of the machine has changed from editable
	 * removes the listeners added on editable start and hides the distance
	 */
	@Override
	public void onEditableEnd(Editable mmEditable) {
		mmEditable.getOptimizedDistanceMMListenable().removeListener(this.distanceMMListener);

		// Must run before the fields are nulled below, or these lookups would dereference null.
		this.sourceScopePointManager.getListenable().removeListener(this.scopePanelContainer.getSourcePositionListener());
		this.targetScopePointManager.getListenable().removeListener(this.scopePanelContainer.getTargetPositionListener());

		this.sourceScopePointManager = null;
		this.targetScopePointManager = null;

		this.scopePanelContainer.getScopePointListenable().removeListener(this.scopePanelListener);
		mmEditable.getAppliableListenable().removeListener(this.appliableListener);
		this.applyButton.removeActionListener(this.applyActionListener);
		this.markMovementButton.removeActionListener(this.cancelMarkMovementActionListener);

		// Restores the inactive look; apply is disabled again here because appliableListener has
		// already been removed.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MarkMovementView.this.markMovementDistance.setVisible(false);
				MarkMovementView.this.markMovementDistanceUnit.setVisible(false);
				MarkMovementView.this.markMovementButton.setSelected(false);
				MarkMovementView.this.applyButton.setEnabled(false);
			}
		});
	}

	/**
	 * is called when the state of the machine has changed to progress
	 */
	@Override
	public void onPositioningStart(final Progress progress) {

		// add stop listener of the progress state
		this.markMovementButton.addActionListener(this.stopMarkMovementActionListener);
		// Shows the fixed distance of this Progress state, not the live value from Editable.
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MarkMovementView.this.showDistanceMM(progress.getDistanceMM());
				MarkMovementView.this.markMovementDistance.setVisible(true);
				MarkMovementView.this.markMovementDistanceUnit.setVisible(true);
				MarkMovementView.this.markMovementProgressBar.setVisible(true);
				MarkMovementView.this.markMovementProgressBar.setIndeterminate(true);
				MarkMovementView.this.markMovementButton.setSelected(true);
				// Enabled so the button can stop the movement even if EnabledSupported had
				// disabled it.
				MarkMovementView.this.markMovementButton.setEnabled(true);
			}
		});
	}

	/**
	 * is called when the state of the machine has changed from progress
	 */
	@Override
	public void onPositioningEnd(Progress progress) {

		// removes old listener of the progress state
		this.markMovementButton.removeActionListener(this.stopMarkMovementActionListener);
		SwingUtilities.invokeLater(new Runnable() {
			@Override
			public void run() {
				MarkMovementView.this.markMovementDistance.setVisible(false);
				MarkMovementView.this.markMovementDistanceUnit.setVisible(false);
				// Indeterminate mode is switched off before hiding, so the next positioning start
				// sets it from a known state.
				MarkMovementView.this.markMovementProgressBar.setIndeterminate(false);
				MarkMovementView.this.markMovementProgressBar.setVisible(false);
				MarkMovementView.this.markMovementButton.setSelected(false);
			}
		});
	}

}
