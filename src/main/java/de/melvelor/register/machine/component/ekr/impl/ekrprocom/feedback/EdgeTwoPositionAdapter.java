/*
 * Mirrors the edge-one adapter but reads the edge-two position from each status. The listener from
 * getStatusListener receives status objects, converts getEdge2Position to an int and publishes it
 * through the property manager. Consumers observe the result via getEdgeTwoPositionListenable.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrprocom.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonStatusValueObject;

public class EdgeTwoPositionAdapter<STO extends CommonStatusValueObject<Short>> {

        private final int ekrIndex;
        private final DefaultPropertyManager<Integer> edgeTwoPositionPropertyManager;
        private final Listenable.Listener<STO> statuslistener = new Listenable.Listener<STO>() {

                @Override
                public void changed(final STO valueObject) {
                        final Short position = valueObject.getEdge2Position();
                        // The cast unboxes and widens without loss, so a status position of 250
                        // becomes the Integer 250; a null position throws NullPointerException
                        // here.
                        EdgeTwoPositionAdapter.this.edgeTwoPositionPropertyManager.getChangeable().change((int) position);
                }

        };

        public EdgeTwoPositionAdapter(final int ekrIndex) {
                this.ekrIndex = ekrIndex;
                // toString reads ekrIndex, so ekrIndex is set before this line; index 0 names the
                // manager EdgeTwoPositionAdapter[0].
                this.edgeTwoPositionPropertyManager = new DefaultPropertyManager<>(this.toString(), true);
        }

        public Listenable.Listener<STO> getStatusListener() {
                return this.statuslistener;
        }

        public Listenable<Integer> getEdgeTwoPositionListenable() {
                return this.edgeTwoPositionPropertyManager.getListenable();
        }

        @Override
        public String toString() {
                return EdgeTwoPositionAdapter.class.getSimpleName() + "[" + this.ekrIndex + "]";
        }

}
