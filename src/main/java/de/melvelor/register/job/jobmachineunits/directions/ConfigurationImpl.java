/*
 * Fixed pairing of the motion and register-control configurations for one direction, as assembled
 * by ConfigurationFactory. The constructor requires the concrete ConfigurationMotionImpl, while
 * the getter hands it out only through its interface type.
 */
package de.melvelor.register.job.jobmachineunits.directions;

class ConfigurationImpl implements ConfigurationInter {
    
    private final ConfigurationMotionImpl motionConfiguration;
    private final RegisterControlConfiguration registerControlConfiguration;
    
    ConfigurationImpl(final ConfigurationMotionImpl motionConfiguration,
            final RegisterControlConfiguration registerControlConfiguration) {
        this.motionConfiguration = motionConfiguration;
        this.registerControlConfiguration = registerControlConfiguration;
    }
    
    @Override
    public ConfigurationMotionInter getConfigurationMotion() {
        return this.motionConfiguration;
    }
    
    @Override
    public RegisterControlConfiguration getRegisterControlConfiguration() {
        return this.registerControlConfiguration;
    }
    
}
