/*
 * Listener that maps an EnabledSupported value onto a component on the Swing event thread:
 * NOT_SUPPORTED hides it, any other value including null shows it.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

public class JComponentBySupportedController implements Listenable.Listener<EnabledSupported> {

    JComponent component;

    public JComponentBySupportedController(JComponent component) {
        this.component = component;
    }

    @Override
    public void changed(final EnabledSupported property) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                component.setVisible(!EnabledSupported.NOT_SUPPORTED.equals(property));
                // Enabled is set true for every value; only visibility depends on the property.
                component.setEnabled(true);
            }
        });
    }

}
