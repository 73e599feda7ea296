/*
 * Subtype of DimudriveConfiguration exposing two integers: a Profibus adapter address and a driven
 * unit id.
 */
package de.melvelor.register.business.service;

public interface DimudriveConfigurationEnabled extends DimudriveConfiguration {

    int getProfibusAdapterAddress();

    int getDrivenUnitId();
}
