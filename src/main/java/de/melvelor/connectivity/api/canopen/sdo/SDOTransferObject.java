package de.melvelor.connectivity.api.canopen.sdo;

/**
 * Marker of the Java interfaces whose proxies carry the elements of one SDO.
 */
public interface SDOTransferObject {
}
