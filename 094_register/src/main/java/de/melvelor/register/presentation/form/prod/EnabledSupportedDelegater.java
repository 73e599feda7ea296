/*
 * Forwards each enabled/supported change to a shared EnabledSupportedController under a fixed
 * command key, so that several sources can feed one component. Only ENABLED reports enabled, and
 * every value except NOT_SUPPORTED reports supported, so NOT_ENABLED is passed on as supported but
 * not enabled.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.presentation.form.prod.EnabledSupportedController.Commands;

public class EnabledSupportedDelegater implements Listener<EnabledSupported>{
    
    private final EnabledSupportedController enabledSupportedController;
    private final Commands key;
    
    
    
    
    public EnabledSupportedDelegater(EnabledSupportedController enabledSupportedController, Commands key) {
        this.enabledSupportedController = enabledSupportedController;
        this.key = key;
    }




    @Override
    public void changed(EnabledSupported property) {
        enabledSupportedController.updateEnabledSupported(EnabledSupported.ENABLED.equals(property),
                !EnabledSupported.NOT_SUPPORTED.equals(property),
                key);
    }

}
