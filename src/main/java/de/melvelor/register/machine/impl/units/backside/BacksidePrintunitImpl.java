/*
 * Publishes two backside print unit settings read from "ZentraleKonfig": whether the unit is
 * activatable and its mechanical offset in micrometres. The constructor reads them once and
 * subscribes to the delegate's stored listenable, so every stored change re-runs initialize.
 * shutdown unsubscribes and resets both properties.
 */
package de.melvelor.register.machine.impl.units.backside;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.api.units.backside.BacksidePrintunit;
import de.melvelor.register.persistence.settings.api.IParameterDataDelegate;
import de.melvelor.register.persistence.settings.api.IParameterSet;

/**
 * Backside print unit. This implementation does nothing except throwing the configured object out. The
 * object doesn't deal with the backside axis.
 *
 */
class BacksidePrintunitImpl implements BacksidePrintunit {

    private final DefaultPropertyManager<Boolean> backsideActivatablePropertyManager;
    private final DefaultPropertyManager<Integer> mechanicalOffsetMicrometerPropertyManager;

    /**
     * Kept so that the listener can re-read the configuration and shutdown can unsubscribe.
     */
    private IParameterDataDelegate configurationDataDelegate;

    BacksidePrintunitImpl(IParameterDataDelegate newConfigurationDataDelegate) {
        backsideActivatablePropertyManager = new DefaultPropertyManager<Boolean>(
                BacksidePrintunitImpl.class.getSimpleName() + "-Activatable");
        mechanicalOffsetMicrometerPropertyManager = new DefaultPropertyManager<Integer>(
                BacksidePrintunitImpl.class.getSimpleName() + "-Offset");

        //Initialize properties
        configurationDataDelegate = newConfigurationDataDelegate;
        // Properties get their values before the listener is added. The listener field is already
        // set, because field initializers run before the constructor body.
        initialize();

        //Add listener
        configurationDataDelegate.getStoredListenable().addListener(configurationDataDelegateListener);
    }

    private void initialize() {
        IParameterSet globalConfig = configurationDataDelegate.getParameterSet("ZentraleKonfig");
        // Activatable only when "backside-printunit" is exactly 1.
        boolean backsidePrintunit = globalConfig.get("backside-printunit") == 1;
        backsideActivatablePropertyManager.getChangeable().change(backsidePrintunit);

        // The offset is read only when the unit is activatable. Otherwise it is reset, so a change
        // from 1 to 0 also clears an offset that was set earlier.
        if (backsidePrintunit) {
            mechanicalOffsetMicrometerPropertyManager.getChangeable().change(
                    globalConfig.get("backside-printunit-mechanical-offset-micrometer"));
        } else {
            mechanicalOffsetMicrometerPropertyManager.getChangeable().initialize();
        }
    }

    /**
     * The listener is removed before the reset, so a later store cannot refill the properties
     * afterwards.
     */
    void shutdown() {
        //Remove listener
        configurationDataDelegate.getStoredListenable().removeListener(configurationDataDelegateListener);

        //Initialize properties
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

    /**
     * The Void value is ignored, and every notification triggers a full re-read.
     */
    private final Listenable.Listener<Void> configurationDataDelegateListener = new Listenable.Listener<Void>() {
        @Override
        public void changed(Void value) {
            //Reinitialize
            initialize();
        }

    };
}
