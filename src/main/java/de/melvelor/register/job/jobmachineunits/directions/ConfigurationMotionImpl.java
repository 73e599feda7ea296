/*
 * Passes the target position in millimetres straight through to the domain motion object, so reads
 * and writes act directly on domain state. Unlike set values and tolerances, setting the position
 * fires no change event.
 */
package de.melvelor.register.job.jobmachineunits.directions;

import de.melvelor.register.domainjob.api.job.printunit.configuration.motion.DomainJobConfigurationMotion;

class ConfigurationMotionImpl implements ConfigurationMotionInter {
    
    private final DomainJobConfigurationMotion domainConfigurationMotion;
    
    ConfigurationMotionImpl(final DomainJobConfigurationMotion domainConfigurationMotion) {
        
        this.domainConfigurationMotion = domainConfigurationMotion;
    }
    
    @Override
    public double getTargetPositionMm() {
        return this.domainConfigurationMotion.getTargetPositionMm();
    }
    
    @Override
    public void setTargetPositionMm(final double targetPositionMm) {
        this.domainConfigurationMotion.setTargetPositionMm(targetPositionMm);
    }
    
}
