/*
 * Swing view that observes a GatePositioningStateMachine and wires buttons and scope listeners
 * according to the active state. When a state starts, the matching callback attaches listeners to
 * that state and to the buttons; when it ends, the callback detaches the same instances. In
 * Inactive the gate positioning button switches the machine to Editable, in Editable the same
 * button cancels, and the apply button moves the machine to Progress. Swing updates are posted
 * through SwingUtilities.invokeLater so that they run on the event dispatch thread, whatever
 * thread delivers the notifications.
 */
package de.melvelor.register.presentation.form.prod.rgb.gatepositioning.view;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.presentation.bean.scope.ScopeColors;
import de.melvelor.register.presentation.bean.scope.ScopePanelContainer;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.GatePositioning;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.GatePositioningStateMachine;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states.Editable;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states.Inactive;
import de.melvelor.register.presentation.form.prod.rgb.gatepositioning.model.states.Progress;
import de.melvelor.touch.EButton;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

public class GatePositioningView implements GatePositioning {
    private final ScopePanelContainer scopePanelContainer;
    private final EButton gatePositioningButton;
    private final EButton applyButton;
    private final ScopeColors scopeColors;

    /**
     * Read by the action listeners when a button is pressed, so they always act on the machine
     * that was connected most recently.
     */
    private GatePositioningStateMachine currentStateMachine;

    public GatePositioningView(ScopePanelContainer scopePanelContainer, EButton gateMovementButton,
            EButton applyButton, ScopeColors scopeColors) {
        this.scopePanelContainer = scopePanelContainer;
        this.gatePositioningButton = gateMovementButton;
        this.applyButton = applyButton;
        this.scopeColors = scopeColors;
    }

    /**
     * Registers this view as an observer of the new machine. Any earlier machine is unregistered
     * only through disconnect.
     */
    public void reconnect(GatePositioningStateMachine newStateMachine) {
        currentStateMachine = newStateMachine;
        currentStateMachine.addObserver(this);
    }
    public void disconnect() {
        // The null check covers a disconnect that happens before any reconnect.
        if (currentStateMachine != null) {
            currentStateMachine.removeObserver(this);
        }
    }
    public void dispose() {
        disconnect();
    }

    /**
     * The supported flag controls the button's visibility and the enabled flag controls whether it
     * can be clicked.
     */
    private final Listenable.Listener<EnabledSupported> inactiveEnabledSupportedListener
        = new Listenable.Listener<EnabledSupported>() {
        @Override
        public void changed(final EnabledSupported enabledSupported) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    gatePositioningButton.setVisible(enabledSupported.isSupported());
                    gatePositioningButton.setEnabled(enabledSupported.isEnabled());
                }
            });
        }
    };
    /**
     * Each listener below is a single field instance so that the end callbacks can remove exactly
     * the object that the start callbacks added.
     */
    private final ActionListener inactiveActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent arg0) {
            currentStateMachine.setEditable();
        }
    };
    private final ActionListener cancelGateMovementActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            currentStateMachine.cancelIfEditable();
        }
    };
    private final ActionListener applyActionListener = new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent arg0) {
            currentStateMachine.setProgress();
        }
    };
    private final Listenable.Listener<Boolean> appliableListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(final Boolean appliable) {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    applyButton.setEnabled(appliable);
                }
            });
        }
    };

    @Override
    public void onInactiveStart(Inactive inactive) {
        this.gatePositioningButton.addActionListener(inactiveActionListener);
        inactive.getEnabledSupportedListenable().addListener(inactiveEnabledSupportedListener);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // Apply is always disabled while the view is inactive, whatever the appliable
                // value of an earlier Editable was.
                applyButton.setEnabled(false);
            }
        });
    }
    @Override
    public void onInactiveEnd(Inactive inactive) {
        // Undoes exactly the two registrations made in onInactiveStart.
        inactive.getEnabledSupportedListenable().removeListener(inactiveEnabledSupportedListener);
        this.gatePositioningButton.removeActionListener(inactiveActionListener);
    }

    /**
     * Progress attaches no listeners here, so the end callback has nothing to undo.
     */
    @Override
    public void onProgressStart(Progress progress) {
        // nothing to do
    }
    @Override
    public void onProgressEnd(Progress progress) {
        // nothing to do
    }

    @Override
    public void onEditableStart(final Editable editable) {
        // The scope point listener belongs to the Editable state, which stores the selected target
        // position. The view only connects it to the scope while editing.
        scopePanelContainer.getScopePointListenable().addListener(editable.getScopePointListener(), false);
        editable.getAppliableListenable().addListener(appliableListener);
        applyButton.addActionListener(applyActionListener);
        // The gate positioning button now cancels editing; its Inactive action was removed in
        // onInactiveEnd.
        gatePositioningButton.addActionListener(cancelGateMovementActionListener);

        /* draw scope accent colors in light blue */
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A selected button shows that editing is active.
                gatePositioningButton.setSelected(true);

                scopeColors.suppressChangeEvents();
                scopeColors.getGateColor().setColor(new Color(198, 224, 241));
                // The gate and the detail area use the same light blue for their borders.
                scopeColors.getGateBorderColor().setColor(new Color(156, 209, 245));
                scopeColors.getDetailAreaColor().setColor(new Color(208, 234, 251));
                scopeColors.getDetailAreaBorderColor().setColor(new Color(156, 209, 245));
                scopeColors.unsuppressChangeEvents();
            }
        });
    }
    @Override
    public void onEditableEnd(final Editable editable) {
        // Removal runs in the reverse order of onEditableStart and uses the same instances, so no
        // listener stays attached to the previous Editable state.
        gatePositioningButton.removeActionListener(cancelGateMovementActionListener);
        applyButton.removeActionListener(applyActionListener);
        editable.getAppliableListenable().removeListener(appliableListener);
        scopePanelContainer.getScopePointListenable().removeListener(editable.getScopePointListener());

        /* return scope accent colors to default color */
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // All four accent colors return to their preset values, undoing the light blue set
                // in onEditableStart.
                gatePositioningButton.setSelected(false);

                scopeColors.suppressChangeEvents();
                scopeColors.getGateColor().resetToPresetColor();
                scopeColors.getGateBorderColor().resetToPresetColor();
                scopeColors.getDetailAreaColor().resetToPresetColor();
                scopeColors.getDetailAreaBorderColor().resetToPresetColor();
                scopeColors.unsuppressChangeEvents();
            }
        });
    }
}
