/*
 * Empty subtype of DimudriveConfiguration that declares no members of its own.
 */
package de.melvelor.register.business.service;

public interface DimudriveConfigurationDisabled extends DimudriveConfiguration {

}
