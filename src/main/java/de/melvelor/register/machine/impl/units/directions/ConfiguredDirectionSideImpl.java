package de.melvelor.register.machine.impl.units.directions;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.api.units.directions.ConfiguredDirection;
import de.melvelor.register.machine.api.units.motion.MotionConfiguration;

/**
 * See {@linkplain ConfiguredDirection}.
 */
class ConfiguredDirectionSideImpl implements ConfiguredDirection {

    /** Listenable for side activation */
    final private DefaultPropertyManager<Boolean> activatedPropertyManager;

    /** Motion configuration for this direction */
    final private MotionConfiguration motionConfiguration;

    /**
     * Constructor to fill in member vars.
     * 
     * @param activated
     *            if that direction is configured
     * @param motionConfiguration
     *            motion configuration to store
     */
    ConfiguredDirectionSideImpl(boolean activated, MotionConfiguration motionConfiguration) {
        // The motion configuration is stored as given, without any null check, and never replaced.
        this.motionConfiguration = motionConfiguration;
        // The property is named after this class, so the side and length directions carry
        // different names.
        this.activatedPropertyManager = new DefaultPropertyManager<>(ConfiguredDirectionSideImpl.class.getSimpleName());
        // The constructor argument is set before the listenable is handed out, so the property
        // never leaves this class without it.
        activatedPropertyManager.getChangeable().change(activated);
    }

    @Override
    public Listenable<Boolean> getActivatedListenable() {
        // Only the Listenable view is returned; the changeable side is used only in the
        // constructor.
        return activatedPropertyManager.getListenable();
    }

    @Override
    public MotionConfiguration getMotionConfiguration() {
        return motionConfiguration;
    }
}
