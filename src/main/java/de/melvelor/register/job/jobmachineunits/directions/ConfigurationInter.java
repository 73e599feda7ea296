/*
 * Read access to one direction's motion and register-control configuration.
 */
package de.melvelor.register.job.jobmachineunits.directions;

public interface ConfigurationInter {
    
    ConfigurationMotionInter getConfigurationMotion();
    
    RegisterControlConfiguration getRegisterControlConfiguration();
    
}
