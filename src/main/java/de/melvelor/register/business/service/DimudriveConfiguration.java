/*
 * Empty base type extended by DimudriveConfigurationEnabled and DimudriveConfigurationDisabled.
 */
package de.melvelor.register.business.service;

public interface DimudriveConfiguration {
}
