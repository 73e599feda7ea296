/*
 * Copies every change reported by a listenable into a changeable while connected. connect
 * registers one listener and disconnect unregisters that same instance, so the two calls must be
 * paired on one redirector.
 */
package de.melvelor.register.presentation.view.common.form.jobmanager;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

class EnabledSupportedRedirectorImpl implements EnabledSupportedRedirector {
    private final Listenable<EnabledSupported> enabledSupportedListenable;
    private final Changeable<EnabledSupported> enabledSupportedChangeable;

    /**
     * One instance per redirector, created with it, so removeListener gets exactly the object that
     * addListener received.
     */
    private final Listenable.Listener<EnabledSupported> enabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
        @Override
        public void changed(EnabledSupported enabledSupported) {
            // Passes the value through unchanged, with no filtering or conversion.
            enabledSupportedChangeable.change(enabledSupported);
        }
    };

    EnabledSupportedRedirectorImpl(Listenable<EnabledSupported> enabledSupportedListenable, Changeable<EnabledSupported> enabledSupportedChangeable) {
        this.enabledSupportedListenable = enabledSupportedListenable;
        this.enabledSupportedChangeable = enabledSupportedChangeable;
    }

    @Override
    public void connect() {
        enabledSupportedListenable.addListener(enabledSupportedListener);
    }

    @Override
    public void disconnect() {
        enabledSupportedListenable.removeListener(enabledSupportedListener);
    }
}
