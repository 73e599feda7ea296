/*
 * Swing view that observes a MarkMovementStateMachine. On each state's start and end callback it
 * adds or removes button and property listeners and shows or hides the distance field, the unit
 * label and the progress bar. Button clicks drive the machine: depending on which listener the
 * current state attached, the mark-movement button enters editing, cancels editing or stops
 * positioning, and the apply button starts progress. Widget changes are posted with
 * SwingUtilities.invokeLater, while listener wiring happens on the calling thread. Each start
 * callback adds what the matching end callback removes, so the two must stay paired.
 */
package de.melvelor.register.presentation.form.prod.register.rgb.markmovement.view;

import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.presentation.bean.scope.ScopePanelContainer;
import de.melvelor.register.presentation.bean.scope.ScopePoint;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.MarkMovement;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.MarkMovementStateMachine;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.states.Editable;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.states.Inactive;
import de.melvelor.register.presentation.form.prod.register.rgb.markmovement.model.states.Progress;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EProgressBar;
import de.melvelor.touch.ETextFieldDouble;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class MarkMovementView implements MarkMovement {

    private final ScopePanelContainer scopePanelContainer;
    private final EButton markMovementButton;
    private final EButton applyButton;
    private final EProgressBar markMovementProgressBar;
    private final ETextFieldDouble markMovementDistance;
    private final ELabel markMovementDistanceUnit;
    /**
     * Set by reconnect; button actions go to whichever machine was connected last.
     */
    private MarkMovementStateMachine currentStateMachine;
    private final Listenable.Listener<EnabledSupported> inactiveEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
        @Override
        public void changed(EnabledSupported newProperty) {
            final EnabledSupported enabledSupported = newProperty;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // An unsupported feature hides the button; the enabled flag only decides
                    // whether it can be clicked.
                    markMovementButton.setVisible(enabledSupported.isSupported());
                    markMovementButton.setEnabled(enabledSupported.isEnabled());
                }
            });
        }
    };
    /**
     * Attached while inactive: a click asks the machine to enter editing.
     */
    private final ActionListener inactiveActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            currentStateMachine.setEditable();
        }
    };
    /**
     * Attached while editing: the same button then cancels the edit.
     */
    private final ActionListener cancelMarkMovementActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            currentStateMachine.cancelIfEditable();
        }
    };
    /**
     * Attached while editing: apply asks the machine to start the move.
     */
    private final ActionListener applyActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            currentStateMachine.setProgress();
        }
    };
    /**
     * Copies Editable's appliable flag onto the apply button.
     */
    private final Listenable.Listener<Boolean> appliableListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean newProperty) {
            final Boolean appliable = newProperty;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    applyButton.setEnabled(appliable);
                }
            });
        }
    };
    /**
     * Shows each new optimized distance from Editable.
     */
    private final Listenable.Listener<Double> distanceMMListener = new Listenable.Listener<Double>() {
        @Override
        public void changed(Double newProperty) {
            final Double distance = newProperty;
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    showDistanceMM(distance);
                }
            });
        }
    };
    /**
     * Chooses the manager for the next scope point; false means source.
     */
    private boolean targetPing;
    private DefaultPropertyManager<ScopePoint> sourceScopePointManager;
    private DefaultPropertyManager<ScopePoint> targetScopePointManager;
    /**
     * Alternates between the two managers: the first picked point becomes the source, the second
     * the target, and the third replaces the source again. onEditableStart resets the toggle to
     * source.
     */
    private Listenable.Listener<ScopePoint> scopePanelListener = new Listenable.Listener<ScopePoint>() {
        @Override
        public void changed(ScopePoint newProperty) {
            if (!targetPing) {
                sourceScopePointManager.getChangeable().change(newProperty);
            } else {
                targetScopePointManager.getChangeable().change(newProperty);
            }
            targetPing = !targetPing;
        }
    };
    /**
     * Attached while positioning: a click stops the move.
     */
    private final ActionListener stopMarkMovementActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            currentStateMachine.cancelFromProgress();
        }
    };

    public MarkMovementView(ScopePanelContainer scopePanelContainer,
            EButton markMovementButton,
            EButton applyButton,
            EProgressBar markMovementProgressBar,
            ETextFieldDouble markMovementDistance,
            ELabel markMovementDistanceUnit) {
        this.scopePanelContainer = scopePanelContainer;
        this.markMovementButton = markMovementButton;
        this.applyButton = applyButton;
        this.markMovementProgressBar = markMovementProgressBar;
        // The progress bar starts hidden; only positioning shows it.
        this.markMovementProgressBar.setVisible(false);
        this.markMovementDistance = markMovementDistance;
        // The distance field and its unit label start disabled and hidden; editing and positioning
        // only change their visibility.
        initDistance(this.markMovementDistance);
        this.markMovementDistanceUnit = markMovementDistanceUnit;
        initDistance(this.markMovementDistanceUnit);
    }

    /**
     * Posted to the event thread, so the hiding runs after the constructor has returned.
     */
    private void initDistance(final JComponent component) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                component.setEnabled(false);
                component.setVisible(false);
            }
        });
    }

    private void showDistanceMM(double distanceMM) {
        // The model works in millimetres; UnitManager converts the value to the configured length
        // unit before it is shown.
        markMovementDistance.setValue(UnitManager.getInstance().getUnitedValue(distanceMM, UnitType.LENGTH));
    }

    /**
     * Does not detach from a previous machine, so call disconnect first, as MarkMovementSelection
     * does.
     */
    public void reconnect(MarkMovementStateMachine newStateMachine) {
        currentStateMachine = newStateMachine;
        currentStateMachine.addObserver(this);
    }

    /**
     * Does nothing before the first reconnect; currentStateMachine is kept and only the observer
     * link is removed.
     */
    public void disconnect() {
        if (currentStateMachine != null) {
            currentStateMachine.removeObserver(this);
        }
    }

    public void dispose() {
        disconnect();
    }

    @Override
    public void onInactiveStart(Inactive inactiveState) {
        // Listener wiring happens on the calling thread; only the widget change is posted to the
        // event thread.
        markMovementButton.addActionListener(inactiveActionListener);
        inactiveState.getEnabledSupportedListenable().addListener(inactiveEnabledSupportedListener);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Apply stays disabled while inactive; only Editable's appliable flag enables it.
                applyButton.setEnabled(false);
            }
        });
    }

    @Override
    public void onInactiveEnd(Inactive inactiveState) {
        // Removes exactly what onInactiveStart added, so the button no longer triggers editing.
        inactiveState.getEnabledSupportedListenable().removeListener(inactiveEnabledSupportedListener);
        markMovementButton.removeActionListener(inactiveActionListener);
    }

    @Override
    public void onEditableStart(Editable editable) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                markMovementButton.setSelected(true);
                markMovementDistance.setVisible(true);
                markMovementDistanceUnit.setVisible(true);
            }
        });
        // From here on the mark-movement button cancels the edit instead of starting one.
        markMovementButton.addActionListener(cancelMarkMovementActionListener);
        applyButton.addActionListener(applyActionListener);
        editable.getAppliableListenable().addListener(appliableListener);
        // The managers are kept in fields because scopePanelListener writes to them and
        // onEditableEnd needs them to unregister.
        sourceScopePointManager = editable.getSourceScopePointManager();
        targetScopePointManager = editable.getTargetScopePointManager();
        scopePanelContainer.getScopePointListenable().addListener(scopePanelListener, false);
        editable.getOptimizedDistanceMMListenable().addListener(distanceMMListener);
        // Each edit starts by filling the source point.
        targetPing = false;
        // Every point set on the managers is passed on to the panel's source and target position
        // listeners.
        sourceScopePointManager.getListenable().addListener(scopePanelContainer.getSourcePositionListener());
        targetScopePointManager.getListenable().addListener(scopePanelContainer.getTargetPositionListener());
    }

    @Override
    public void onEditableEnd(Editable editable) {
        // Listeners on the stored managers are removed before those fields are cleared, because
        // removal needs the managers.
        editable.getOptimizedDistanceMMListenable().removeListener(distanceMMListener);
        sourceScopePointManager.getListenable().removeListener(scopePanelContainer.getSourcePositionListener());
        targetScopePointManager.getListenable().removeListener(scopePanelContainer.getTargetPositionListener());
        sourceScopePointManager = null;
        targetScopePointManager = null;
        scopePanelContainer.getScopePointListenable().removeListener(scopePanelListener);
        editable.getAppliableListenable().removeListener(appliableListener);
        applyButton.removeActionListener(applyActionListener);
        markMovementButton.removeActionListener(cancelMarkMovementActionListener);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                markMovementDistance.setVisible(false);
                markMovementDistanceUnit.setVisible(false);
                markMovementButton.setSelected(false);
                // Apply ends disabled whatever the last appliable value was.
                applyButton.setEnabled(false);
            }
        });
    }

    @Override
    public void onPositioningStart(final Progress progress) {
        // While the move runs, the mark-movement button stops it.
        markMovementButton.addActionListener(stopMarkMovementActionListener);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                // Shows the fixed distance of this move rather than a live edit value.
                showDistanceMM(progress.getDistanceMM());
                markMovementDistance.setVisible(true);
                markMovementDistanceUnit.setVisible(true);
                markMovementProgressBar.setVisible(true);
                // Indeterminate, because the view only learns when positioning starts and ends,
                // not how far along it is.
                markMovementProgressBar.setIndeterminate(true);
                markMovementButton.setSelected(true);
                // Enabled here so the stop click works even if the inactive state left the button
                // disabled.
                markMovementButton.setEnabled(true);
            }
        });
    }

    @Override
    public void onPositioningEnd(Progress progress) {
        // Removes the stop listener; the button's enabled flag stays as positioning start set it.
        markMovementButton.removeActionListener(stopMarkMovementActionListener);
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                markMovementDistance.setVisible(false);
                markMovementDistanceUnit.setVisible(false);
                // Indeterminate mode is switched off before the bar is hidden.
                markMovementProgressBar.setIndeterminate(false);
                markMovementProgressBar.setVisible(false);
                markMovementButton.setSelected(false);
            }
        });
    }
}
