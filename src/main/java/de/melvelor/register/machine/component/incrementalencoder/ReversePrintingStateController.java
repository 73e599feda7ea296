/*
 * Binds one machine unit index to the encoder component; its listener stores each reversing signal
 * change under that index for use at the next parametrize call.
 */
package de.melvelor.register.machine.component.incrementalencoder;

import de.melvelor.loosecoupling.property.Listenable;

class ReversePrintingStateController {

    private final int printUnitIndex;
    private final IncrementalEncoderImpl incrementalEncoder;

    /**
     * A single listener instance per controller, so Plugin can remove the same object it added.
     */
    private final Listenable.Listener<Boolean> reversePrintingStateListener = new Listenable.Listener<Boolean>() {
        @Override
        public void changed(Boolean newReversePrintingState) {
            incrementalEncoder.setReversePrintingState(printUnitIndex,
                    newReversePrintingState);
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
