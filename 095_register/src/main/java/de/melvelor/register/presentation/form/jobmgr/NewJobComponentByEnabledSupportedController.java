package de.melvelor.register.presentation.form.jobmgr;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

/**
 * Controller which interprets an <tt>EnabledSupported</tt> state and an "unbounded" filter flag to enable/disable/hide
 * some components in the application. Both values might be changed at any time in the application's runtime.
 * This class makes the related <code>JComponent</code> hide/show/enable/disable according to this information.
 */
class NewJobComponentByEnabledSupportedController {

    private final JComponent component;

    private EnabledSupported enabledSupported;
    private final Listenable.Listener<EnabledSupported> enabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
        @Override
        public void changed(EnabledSupported newEnabledSupported) {
            enabledSupported = newEnabledSupported;
            update();
        }
    };

    /**
     * Null until the first notification and then treated like false.
     */
    private Boolean unbounded;
    private final Listenable.Listener<Boolean> filterUnboundedListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean newUnbounded) {
            unbounded = newUnbounded;
            update();
        }
    };

    NewJobComponentByEnabledSupportedController(JComponent component) {
        this.component = component;
    }

    Listenable.Listener<Boolean> getUnboundedListener() {
        return filterUnboundedListener;
    }

    Listenable.Listener<EnabledSupported> getEnabledSupportedListener() {
        return enabledSupportedListener;
    }

    private void update() {
        /* Executed in swing thread */
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                /* Set the state of the component */
                component.setVisible(enabledSupported != null && !enabledSupported.equals(EnabledSupported.NOT_SUPPORTED));
                component.setEnabled(enabledSupported != null && enabledSupported.equals(EnabledSupported.ENABLED) && unbounded != null && unbounded);
            }
        });
    }
}
