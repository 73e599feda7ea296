/*
 * Holds the side direction's motion configuration and an activated flag computed once from the
 * same numeric direction code the length direction receives; nothing in this class changes the
 * flag after construction.
 */
package de.melvelor.register.business.proxy.impl.machine.impl.units.directions;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.machine.api.units.directions.ConfiguredDirection;
import de.melvelor.register.business.proxy.impl.machine.api.units.motion.MotionConfiguration;

class ConfiguredDirectionSideImpl implements ConfiguredDirection {

    private final MotionConfiguration motionConfiguration;
    private final DefaultPropertyManager<Boolean> activatedPropertyManager;

    ConfiguredDirectionSideImpl(int configuredValue, MotionConfiguration motionConfiguration) {
        this.motionConfiguration = motionConfiguration;

        activatedPropertyManager = new DefaultPropertyManager<Boolean>(ConfiguredDirectionSideImpl.class
                .getSimpleName());

        // Codes 1, 2 and 4 activate the side direction and code 3 leaves it off, so 3 selects
        // length only, 4 side only, and 1 or 2 both.
        boolean configured = configuredValue == 4 || configuredValue == 1 || configuredValue == 2;

        activatedPropertyManager.getChangeable().change(configured);
    }

    @Override
    public Listenable<Boolean> getActivatedListenable() {
        return activatedPropertyManager.getListenable();
    }

    @Override
    public MotionConfiguration getMotionConfiguration() {
        return motionConfiguration;
    }
}
