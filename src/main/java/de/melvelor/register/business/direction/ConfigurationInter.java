/*
 * Entry view of one direction's configuration, split into a motion part and a register control
 * part.
 */
package de.melvelor.register.business.direction;

public interface ConfigurationInter {

	public ConfigurationMotionInter getConfigurationMotion();

	public RegisterControlConfigurationInter getRegisterControlConfiguration();

}
