/*
 * Turns status updates into an integer edge-one position property for one indexed unit. A caller
 * registers the listener from getStatusListener with a status source. Each status delivered to it
 * has its edge-one Short read and pushed into the property manager, and consumers observe the
 * result through getEdgeOnePositionListenable.
 */
package de.melvelor.register.machine.component.ekr.impl.ekrprocom.feedback;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonStatusValueObject;

public class EdgeOnePositionAdapter<STO extends CommonStatusValueObject<Short>> {

        private final int ekrIndex;
        private final DefaultPropertyManager<Integer> edgeOnePositionPropertyManager;
        private final Listenable.Listener<STO> statuslistener = new Listenable.Listener<STO>() {

                @Override
                public void changed(final STO valueObject) {
                        final Short position = valueObject.getEdge1Position();
                        // Unboxing and widening keep the value, so a position of -12 is published
                        // as the Integer -12; a null position throws NullPointerException at the
                        // cast.
                        EdgeOnePositionAdapter.this.edgeOnePositionPropertyManager.getChangeable().change((int) position);
                }

        };

        public EdgeOnePositionAdapter(final int ekrIndex) {
                this.ekrIndex = ekrIndex;
                // ekrIndex must be assigned first because toString builds the manager name; index
                // 3 gives EdgeOnePositionAdapter[3].
                this.edgeOnePositionPropertyManager = new DefaultPropertyManager<>(this.toString(), true);
        }

        public Listenable.Listener<STO> getStatusListener() {
                return this.statuslistener;
        }

        public Listenable<Integer> getEdgeOnePositionListenable() {
                return this.edgeOnePositionPropertyManager.getListenable();
        }

        @Override
        public String toString() {
                return EdgeOnePositionAdapter.class.getSimpleName() + "[" + this.ekrIndex + "]";
        }

}
