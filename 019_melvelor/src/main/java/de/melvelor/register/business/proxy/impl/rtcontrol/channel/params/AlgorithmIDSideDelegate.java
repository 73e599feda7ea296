/*
 * Maps a print unit's algorithm for the side channel: any insetter ID is reported as GRAVURE and
 * other IDs are unchanged.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

import de.melvelor.register.business.AlgorithmID;

class AlgorithmIDSideDelegate {

	private final AlgorithmID algorithmID;

	AlgorithmIDSideDelegate(AlgorithmID aAlgorithmID) {
		algorithmID = aAlgorithmID.isInsetter() ? AlgorithmID.GRAVURE : aAlgorithmID;
	}
	
	AlgorithmID getSideAlgorithmID() {
		return algorithmID;
	}

}
