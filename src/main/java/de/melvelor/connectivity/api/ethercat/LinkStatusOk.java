package de.melvelor.connectivity.api.ethercat;

/**
 * The links of the box are as configured.
 */
public interface LinkStatusOk extends LinkStatus {
}
