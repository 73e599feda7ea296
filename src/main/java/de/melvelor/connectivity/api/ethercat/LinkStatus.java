package de.melvelor.connectivity.api.ethercat;

/**
 * Link state of an EtherCAT box: LinkStatusOk or LinkStatusError.
 */
public interface LinkStatus {
}
