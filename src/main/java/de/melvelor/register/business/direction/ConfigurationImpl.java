/*
 * Pairs the motion settings with the register control settings of one direction. Both references
 * are fixed for the object's life, while the register part stays writable through its own setters.
 */
package de.melvelor.register.business.direction;

class ConfigurationImpl implements ConfigurationInter {

	private final ConfigurationMotionImpl motionConfiguration;
	private final RegisterControlConfigurationInter registerControlConfiguration;

	ConfigurationImpl(final ConfigurationMotionImpl motionConfiguration,
			final RegisterControlConfigurationInter registerControlConfiguration) {
		this.motionConfiguration = motionConfiguration;
		this.registerControlConfiguration = registerControlConfiguration;
	}

	@Override
	public ConfigurationMotionInter getConfigurationMotion() {
		return motionConfiguration;
	}

	@Override
	public RegisterControlConfigurationInter getRegisterControlConfiguration() {
		return registerControlConfiguration;
	}
}
