/*
 * Wraps a SetScopeScaling command and republishes its enabled/supported state, allowing track two
 * only with the web-web-2 measuring method. The constructor subscribes to the delegate's
 * enabled/supported state. The listener writes that value, possibly restricted, into this class's
 * own property. Both set methods check that property and throw MachineException unless it is
 * enabled, otherwise they forward to the delegate. The scaling set, next value and value
 * listenable pass straight through.
 */
package de.melvelor.register.machinestate.impl.connector.measurement.commands;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.register.machine.processor.api.measurement.commands.SetScopeScaling;

import java.util.NavigableSet;

class RestrictedScopeScaling implements SetScopeScaling {

    private final boolean trackTwo;
    private final boolean webWebTwo;
    private final SetScopeScaling scopeScalingDelegate;

    private final DefaultPropertyManager<EnabledSupported> enabledSupportedManager;
    private final Listenable.Listener<EnabledSupported> enabledSupportedListener = new Listenable.Listener<EnabledSupported>() {

        @Override
        public void changed(final EnabledSupported enabledSupported) {
            // Track one republishes the delegate's state unchanged.
            if (!trackTwo) {
                enabledSupportedManager.getChangeable().change(enabledSupported);
            } else {
                // track two is only supported for the web-web-2 measuring method
                final EnabledSupported restrictedEnabledSupported = enabledSupported
                        .equals(EnabledSupported.NOT_SUPPORTED) ? enabledSupported
                        : webWebTwo ? enabledSupported : EnabledSupported.NOT_SUPPORTED;
                enabledSupportedManager.getChangeable().change(restrictedEnabledSupported);
            }
        }
    };

    public RestrictedScopeScaling(final boolean trackTwo, final boolean webWebTwo,
                                  final SetScopeScaling scopeScalingDelegate) {
        this.trackTwo = trackTwo;
        this.webWebTwo = webWebTwo;
        this.scopeScalingDelegate = scopeScalingDelegate;
        // The property is named from the class's simple name with an enabledSupported suffix.
        enabledSupportedManager = new DefaultPropertyManager<EnabledSupported>(RestrictedScopeScaling.class
                .getSimpleName() + "-" + "enabledSupported");
        // The listener is registered in the constructor, and nothing in this class removes it.
        scopeScalingDelegate.getEnabledSupportedListenable().addListener(enabledSupportedListener);
    }

    @Override
    public Listenable<EnabledSupported> getEnabledSupportedListenable() {
        return enabledSupportedManager.getListenable();
    }

    @Override
    public NavigableSet<Integer> getScopeScalingSet() {
        return scopeScalingDelegate.getScopeScalingSet();
    }

    @Override
    public int getNextScopeScalingValue() {
        return scopeScalingDelegate.getNextScopeScalingValue();
    }

    @Override
    public Listenable<Integer> getScopeScalingValueListenable() {
        return scopeScalingDelegate.getScopeScalingValueListenable();
    }

    @Override
    public void setScopeScalingValue(final int scopeScalingValue) throws MachineException {
        // This checks the restricted value, not the delegate's. A track-two call on another
        // measuring method is refused even when the delegate is enabled.
        if (!enabledSupportedManager.getListenable().readAdmitNullValue().isEnabled()) {
            throw new MachineException("Scope scaling command is disabled.");
        }
        scopeScalingDelegate.setScopeScalingValue(scopeScalingValue);
    }

    @Override
    public void setScopeScalingNextValue() throws MachineException {
        // Applies the same restricted-state check as setting an explicit value.
        if (!enabledSupportedManager.getListenable().readAdmitNullValue().isEnabled()) {
            throw new MachineException("Scope scaling command is disabled.");
        }
        scopeScalingDelegate.setScopeScalingNextValue();
    }
}
