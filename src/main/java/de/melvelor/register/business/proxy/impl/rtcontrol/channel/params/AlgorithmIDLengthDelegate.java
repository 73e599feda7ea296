package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

import de.melvelor.register.domain.config.AlgorithmID;

/**
 * Helper class to reinterprete the PIV algorithm for the length channel.
 * The PIV algorithm is reinterpreted to the GRAVURE algorithm.
 */
class AlgorithmIDLengthDelegate {

	private final AlgorithmID algorithmID;

	AlgorithmIDLengthDelegate(AlgorithmID aAlgorithmID) {
		// Only PIV is replaced; every other ID, insetters included, passes through unchanged.
		algorithmID = aAlgorithmID.equals(AlgorithmID.PIV) ? AlgorithmID.GRAVURE : aAlgorithmID;
	} 
	
	AlgorithmID getLengthAlgorithmID() {
		return algorithmID;
	}
}
