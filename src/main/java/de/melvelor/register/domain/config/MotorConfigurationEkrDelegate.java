/*
 * Copies a motor configuration's EKR index to and from a parameter set, picking the parameter name
 * from the global EKR product; the global configuration must be set before either copy method
 * runs.
 */
package de.melvelor.register.domain.config;

import de.melvelor.register.persistence.settings.api.IParameterSet;

class MotorConfigurationEkrDelegate {
    private EKRGlobalConfiguration ekrGlobalConfiguration;

    void setEKRGlobalConfiguration(EKRGlobalConfiguration ekrGlobalConfiguration) {
        this.ekrGlobalConfiguration = ekrGlobalConfiguration;
    }

    private String getParameterName() {
        // Only EKR_PRO_COM_60 selects the procom parameter; every other product uses the con 600
        // one.
        return ekrGlobalConfiguration.getEkrProduct().equals(EKRGlobalConfiguration.EkrProduct.EKR_PRO_COM_60) ? "ekr_procom_60_output" : "ekr_con_600_output";
    }

    void writeToParameterSet(MotorConfiguration motorConfiguration, IParameterSet motorParameterset) {
        motorParameterset.getParameter(getParameterName()).setValue(motorConfiguration.getEkrIndex());
    }

    /**
     * Mirror of writeToParameterSet, reading the same product-dependent parameter back into the
     * configuration.
     */
    void writeToConfiguration(MotorConfiguration motorConfiguration, IParameterSet motorParameterset) {
        motorConfiguration.setEkrIndex(motorParameterset.getParameter(getParameterName()).getValue());
    }
}
