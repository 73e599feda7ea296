/*
 * Creates redirectors from a source listenable and a target changeable. This lets code in other
 * packages build them while the implementation class and its constructor stay package-private.
 */
package de.melvelor.register.presentation.view.common.form.jobmanager;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;

public class EnabledSupportedRedirectorFactory {
    public static EnabledSupportedRedirector createEnabledSupportedRedirectorImpl(Listenable<EnabledSupported> enabledSupportedListenable, Changeable<EnabledSupported> enabledSupportedChangeable) {
        return new EnabledSupportedRedirectorImpl(enabledSupportedListenable, enabledSupportedChangeable);
    }
}
