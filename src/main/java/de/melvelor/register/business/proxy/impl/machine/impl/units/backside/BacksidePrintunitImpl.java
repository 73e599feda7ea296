/*
 * Publishes, as two listenable properties, whether a backside print unit is configured and its
 * mechanical offset in micrometres, both read from the "ZentraleKonfig" parameter set of a
 * delegate. The constructor loads the values once and then registers a listener on the delegate's
 * stored listenable, so each later store re-runs the same load. Shutdown removes that listener and
 * re-initializes both properties.
 */
package de.melvelor.register.business.proxy.impl.machine.impl.units.backside;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.persistence.settings.api.IParameterSet;
import de.melvelor.register.business.proxy.impl.machine.api.units.backside.BacksidePrintunit;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;

class BacksidePrintunitImpl implements BacksidePrintunit {

    private final DefaultPropertyManager<Boolean> backsideActivatablePropertyManager;
    private final DefaultPropertyManager<Integer> mechanicalOffsetMicrometerPropertyManager;

    private IParameterDataDelegate configurationDataDelegate;

    /**
     * Reloads the configuration whenever the delegate reports a store; the Void payload carries
     * nothing, so the whole parameter set is fetched again.
     */
    private final Listenable.Listener<Void> configurationDataDelegateListener = new Listenable.Listener<Void>() {
        @Override
        public void changed(Void v) {
            BacksidePrintunitImpl.this.initialize();
        }
    };

    BacksidePrintunitImpl(IParameterDataDelegate newConfigurationDataDelegate) {

        backsideActivatablePropertyManager = new DefaultPropertyManager<Boolean>(BacksidePrintunitImpl.class.getSimpleName()
                        + "-Activatable");

        mechanicalOffsetMicrometerPropertyManager = new DefaultPropertyManager<Integer>(BacksidePrintunitImpl.class
                .getSimpleName()
                + "-Offset");

        this.configurationDataDelegate = newConfigurationDataDelegate;

        // Runs only after both managers exist because it writes to them, and before the listener
        // is added so the first values come from this call.
        initialize();

        configurationDataDelegate.getStoredListenable().addListener(configurationDataDelegateListener);
    }

    private void initialize() {

        IParameterSet globalConfig = configurationDataDelegate.getParameterSet("ZentraleKonfig");

        // Only the exact value 1 activates the unit; 0, 2 or any other number counts as absent.
        boolean backsidePrintunit = globalConfig.get("backside-printunit").intValue() == 1;

        backsideActivatablePropertyManager.getChangeable().change(backsidePrintunit);

        // The offset is read only while the unit is active; otherwise it is re-initialized, so an
        // old offset is not kept after the unit is switched off.
        if (backsidePrintunit) {

            mechanicalOffsetMicrometerPropertyManager.getChangeable().change(
                    globalConfig.get("backside-printunit-mechanical-offset-micrometer"));
        } else {

            mechanicalOffsetMicrometerPropertyManager.getChangeable().initialize();
        }
    }

    void shutdown() {

        configurationDataDelegate.getStoredListenable().removeListener(configurationDataDelegateListener);

        backsideActivatablePropertyManager.getChangeable().initialize();

        mechanicalOffsetMicrometerPropertyManager.getChangeable().initialize();
    }

    @Override
    public Listenable<Boolean> getActivatableListenable() {

        return backsideActivatablePropertyManager.getListenable();
    }

    @Override
    public Listenable<Integer> getMechanicalOffsetMicrometerListenable() {

        return mechanicalOffsetMicrometerPropertyManager.getListenable();
    }
}
