package de.melvelor.register.business.twincat.api.failedcause;

/**
 * [TWINCAT-PC-MASTER]-[EtherCAT-Master]-[EtherCAT-Geräteliste]-[Device1] doesn't contain a License Key Terminal.
 */
public interface NoLicenseKeyTerminal extends FailedActionCause {
}
