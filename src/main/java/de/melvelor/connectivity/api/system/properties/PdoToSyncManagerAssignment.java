/*
 * Immutable value that names one process data object by direction and index, together with the
 * sync manager it goes to; PdoAddressable takes collections of these to activate or deactivate.
 */
package de.melvelor.connectivity.api.system.properties;

/**
 * Assignment of a process data object of a box to one of its sync managers.
 */
public class PdoToSyncManagerAssignment {

	/**
	 * Whether the box receives or transmits the process data object.
	 */
	public enum CommunicationDirection {
		RECEIVE, TRANSMIT
	}

	private final CommunicationDirection communicationDirection;
	private final int pdoIndex;
	private final int syncManager;

	/**
	 * Stores the three values unchecked: a null direction and any int are accepted.
	 */
	public PdoToSyncManagerAssignment(CommunicationDirection communicationDirection, int pdoIndex, int syncManager) {
		this.communicationDirection = communicationDirection;
		this.pdoIndex = pdoIndex;
		this.syncManager = syncManager;
	}

	public CommunicationDirection getCommunicationDirection() {
		return communicationDirection;
	}

	public int getPdoIndex() {
		return pdoIndex;
	}

	public int getSyncManager() {
		return syncManager;
	}
}
