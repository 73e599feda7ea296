package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Swing-Controller der einen {@link JComponent} entsprechend eines {@link EnabledSupported}-Zustandes darstellt.
 */
public class JComponentByEnabledSupportedController implements Listenable.Listener<EnabledSupported> {

    private final JComponent component;

    public JComponentByEnabledSupportedController(JComponent component) {
        this.component = component;
    }

    /**
     * Hidden only for NOT_SUPPORTED and enabled only for ENABLED. NOT_ENABLED and null show the
     * component disabled. Updates are queued onto the event thread.
     */
    public void changed(final EnabledSupported property) {
        SwingUtilities.invokeLater(new Runnable() {

            public void run() {
            	component.setVisible(!EnabledSupported.NOT_SUPPORTED.equals(property));
            	component.setEnabled(EnabledSupported.ENABLED.equals(property));
            }
        });
    }
}
