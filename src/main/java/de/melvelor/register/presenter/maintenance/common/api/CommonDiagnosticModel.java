/*
 * Memberless type that the EtherCAT model hands out as its shared diagnostic model.
 */
package de.melvelor.register.presenter.maintenance.common.api;

public interface CommonDiagnosticModel {

}
