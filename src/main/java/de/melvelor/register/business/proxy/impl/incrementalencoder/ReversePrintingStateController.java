/*
 * Adapts one unit's reverting-state notifications to the shared encoder by forwarding each new
 * Boolean to setReversePrintingState, tagged with the fixed print unit index. The same listener
 * instance is returned on every call, so the plugin can later remove exactly what it added.
 */
package de.melvelor.register.business.proxy.impl.incrementalencoder;

import de.melvelor.loosecoupling.property.Listenable;

class ReversePrintingStateController {

	private final int printUnitIndex;
	private final IncrementalEncoderImpl incrementalEncoder;

	private final Listenable.Listener<Boolean> reversePrintingStateListener = new Listenable.Listener<Boolean>() {

		@Override
		public void changed(Boolean newReversePrintingState) {
	         incrementalEncoder.setReversePrintingState(printUnitIndex, newReversePrintingState);
		}
	};

	ReversePrintingStateController(int printUnitIndex, IncrementalEncoderImpl incrementalEncoder) {
      this.incrementalEncoder = incrementalEncoder;
		this.printUnitIndex = printUnitIndex;
	}


	Listenable.Listener<Boolean> getReversePrintingStateListener() {
		return reversePrintingStateListener;
	}

}
