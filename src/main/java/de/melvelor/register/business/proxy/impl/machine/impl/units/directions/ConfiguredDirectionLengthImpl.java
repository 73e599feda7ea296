/*
 * Holds the length direction's motion configuration together with an activated flag derived once
 * from a numeric direction code; the flag is set in the constructor and nothing in this class
 * changes it afterwards.
 */
package de.melvelor.register.business.proxy.impl.machine.impl.units.directions;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.machine.api.units.directions.ConfiguredDirection;
import de.melvelor.register.business.proxy.impl.machine.api.units.motion.MotionConfiguration;

class ConfiguredDirectionLengthImpl implements ConfiguredDirection {

    private final MotionConfiguration motionConfiguration;
    private final DefaultPropertyManager<Boolean> activatedPropertyManager;

    ConfiguredDirectionLengthImpl(int configuredValue, MotionConfiguration motionConfiguration) {
        this.motionConfiguration = motionConfiguration;

        activatedPropertyManager = new DefaultPropertyManager<Boolean>(ConfiguredDirectionLengthImpl.class
                .getSimpleName());

        // Codes 1, 2 and 3 activate the length direction; for example, 3 gives true, while 4 or 0
        // gives false, the mirror of the side rule where 4 takes the place of 3.
        boolean configured = configuredValue == 3 || configuredValue == 1 || configuredValue == 2;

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
