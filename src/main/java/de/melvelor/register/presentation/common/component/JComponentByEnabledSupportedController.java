package de.melvelor.register.presentation.common.component;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Maps a three-valued EnabledSupported onto a component on the Swing event thread. NOT_SUPPORTED
 * hides it, ENABLED shows and enables it, and any other value shows it disabled. For example, a
 * null property leaves it visible but disabled, because both equals checks are false.
 */
public class JComponentByEnabledSupportedController implements Listenable.Listener<EnabledSupported> {

    private final JComponent component;

    public JComponentByEnabledSupportedController(JComponent component) {
        
        this.component = component;
    }

    @Override
    public void changed(final EnabledSupported property) {
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                component.setVisible(!EnabledSupported.NOT_SUPPORTED.equals(property));
                component.setEnabled(EnabledSupported.ENABLED.equals(property));
            }
        });
    }
}
