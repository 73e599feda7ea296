/*
 * Bridges one command's EnabledSupported property into an EnabledSupportedController under a fixed
 * key, so several commands can feed the same component.
 */
package de.melvelor.register.presentation.form.prod.controllers;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

public class EnabledSupportedDelegater implements Listenable.Listener<EnabledSupported> {

    private final EnabledSupportedController enabledSupportedController;
    private final EnabledSupportedController.Commands key;

    public EnabledSupportedDelegater(EnabledSupportedController enabledSupportedController, EnabledSupportedController.Commands key) {
        this.enabledSupportedController = enabledSupportedController;
        this.key = key;
    }

    @Override
    public void changed(EnabledSupported property) {
        // Only ENABLED counts as enabled, and every value except NOT_SUPPORTED, null included,
        // counts as supported.
        enabledSupportedController.updateEnabledSupported(EnabledSupported.ENABLED.equals(property),
                !EnabledSupported.NOT_SUPPORTED.equals(property),
                key);
    }

}
