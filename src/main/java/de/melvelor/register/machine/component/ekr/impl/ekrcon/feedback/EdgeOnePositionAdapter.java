package de.melvelor.register.machine.component.ekr.impl.ekrcon.feedback;

import de.melvelor.commons.unitsystem.LengthUnitConverter;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.component.ekr.impl.common.connectivity.CommonStatusValueObject;

/**
 * Adapter, which converts status-values-objects to discrete Properties with feedback about the current state of an Ultral
 * EKR-Con 600-2 contoller. This Adapter can be used listening to status changes of the EKR-Con 600-2 cantroller. As soon as
 * a valid value is received the corresponding property is changed. The property is provided as property listenable.
 */
public class EdgeOnePositionAdapter<STO extends CommonStatusValueObject<Double>> {

    private final int ekrIndex;

    private final DefaultPropertyManager<Double> edgeOnePositionPropertyManager;

    /**
     * The edge one position arrives in micrometres and is converted to millimetres before it is
     * published. For example, 12500 micrometres becomes 12.5 mm.
     */
    private final Listenable.Listener<STO> statuslistener = new Listenable.Listener<STO>() {

        @Override
        public void changed(STO valueObject) {
        	final double edgePositionOneMillimeter = LengthUnitConverter.convert(valueObject.getEdge1Position(), LengthUnitID.MICROMETER, LengthUnitID.MM);
            edgeOnePositionPropertyManager.getChangeable().change(edgePositionOneMillimeter);
        }
    };

    public EdgeOnePositionAdapter(int ekrIndex) {
        // Assigned before the manager is created, because the property name is this adapter's
        // toString, e.g. "EdgeOnePositionAdapter[1]", and that reads the index.
        this.ekrIndex = ekrIndex;
        this.edgeOnePositionPropertyManager = new DefaultPropertyManager<Double>(this.toString(), true);
    }

    /**
     * Method to access the listener, wich is able to receive status value objects of type {@link CommonStatusValueObject}.
     * 
     * @return listener to receive status objects
     */
    public Listenable.Listener<STO> getStatusListener() {
        return statuslistener;
    }

  
    /**
     * Method to retrieve the listenable for the position of edge one.
     * 
     * @return listenable which holds the position of edge one in millimeters.
     */
    public Listenable<Double> getEdgeOnePositionListenable() {
        return this.edgeOnePositionPropertyManager.getListenable();
    }

    @Override
    public String toString() {
        return EdgeOnePositionAdapter.class.getSimpleName() + "[" + ekrIndex + "]";
    }

}
