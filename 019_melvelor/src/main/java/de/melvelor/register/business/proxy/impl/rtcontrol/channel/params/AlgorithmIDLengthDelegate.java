/*
 * Maps a print unit's algorithm for the length channel: PIV is reported as GRAVURE and every other
 * ID is unchanged.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

import de.melvelor.register.business.AlgorithmID;

class AlgorithmIDLengthDelegate {

	private final AlgorithmID algorithmID;

	AlgorithmIDLengthDelegate(AlgorithmID aAlgorithmID) {
		algorithmID = aAlgorithmID.equals(AlgorithmID.PIV) ? AlgorithmID.GRAVURE : aAlgorithmID;
	}

	AlgorithmID getLengthAlgorithmID() {
		return algorithmID;
	}

}
