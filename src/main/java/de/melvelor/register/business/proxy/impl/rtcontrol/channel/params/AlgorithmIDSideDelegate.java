package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

import de.melvelor.register.domain.config.AlgorithmID;

/**
 * Helper class to reinterprete the insetter algorithms for the side channel.
 * Insetter algorithms are reinterpreted to the GRAVURE algorithm.
 */
class AlgorithmIDSideDelegate {

	private final AlgorithmID algorithmID;

	AlgorithmIDSideDelegate(AlgorithmID aAlgorithmID) {
		// Every insetter ID becomes GRAVURE; PIV and all others pass through unchanged.
		algorithmID = aAlgorithmID.isInsetter() ? AlgorithmID.GRAVURE : aAlgorithmID;
	} 
	
	AlgorithmID getSideAlgorithmID() {
		return algorithmID;
	}
}
