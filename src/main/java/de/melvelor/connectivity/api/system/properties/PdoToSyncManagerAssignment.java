package de.melvelor.connectivity.api.system.properties;

/**
 * Assignment of a process data object of a box to one of its sync managers.
 */
public interface PdoToSyncManagerAssignment {
}
