/*
 * Listener that shows or hides a Swing component by a command's supported state and never disables
 * it.
 */
package de.melvelor.register.presentation.form.prod.controllers;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Ensures correct supported-only UI states.
 */
public class JComponentBySupportedController implements Listenable.Listener<EnabledSupported> {
    JComponent component;

    public JComponentBySupportedController(JComponent component) {
        this.component = component;
    }

    @Override
    public void changed(final EnabledSupported property) {
        // Runs on the event thread. Any value other than NOT_SUPPORTED, null included, shows the
        // component, and the component is re-enabled on every notification.
        SwingUtilities.invokeLater(new Runnable() { public void run() {
            JComponentBySupportedController.this.component.setVisible(!EnabledSupported.NOT_SUPPORTED.equals(property));
            JComponentBySupportedController.this.component.setEnabled(true);
        }});
    }
}
