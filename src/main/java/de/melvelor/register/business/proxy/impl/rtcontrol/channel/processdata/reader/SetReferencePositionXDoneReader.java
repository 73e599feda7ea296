/*
 * Turns adapter sensor status changes into a Boolean property that listeners can follow. The
 * caller must register the handler from getAdapterSensorStatusChangedHandler with whatever
 * delivers adapter status. Each delivered status pushes its set-reference-position-X-done flag
 * into the property, whose listenable is handed out to observers.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.reader;

import de.melvelor.connectivity.api.access.ChangedHandler;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.business.proxy.impl.rtcontrol.channel.processdata.transferobject.AdapterSensorStatusTransferObject;

import org.apache.log4j.Logger;

public class SetReferencePositionXDoneReader {

    private static final Logger logger = Logger.getLogger(SetReferencePositionXDoneReader.class);

    private final String stringRepresentation;

    public SetReferencePositionXDoneReader(int adapterChannelIndex) {
        // Built once from the adapter channel index and returned by toString, so log lines name
        // the channel.
        this.stringRepresentation = SetReferencePositionXDoneReader.class.getSimpleName() + "[" +
                adapterChannelIndex + "]";
        this.setReferencePositionXDoneProperty = new DefaultPropertyManager<Boolean>(
                SetReferencePositionXDoneReader.class.getSimpleName(),
                true);

    }

    private final DefaultPropertyManager<Boolean> setReferencePositionXDoneProperty;

    public Listenable<Boolean> getSetReferencePositionXDoneListenable() {
        return this.setReferencePositionXDoneProperty.getListenable();
    }

    /**
     * Field initializers run before the constructor body wherever they appear in the class. The
     * handler touches the property only when changed is called, and by then construction has
     * assigned it.
     */
    private final ChangedHandler<AdapterSensorStatusTransferObject> adapterSensorStatusChangedHandler = new ChangedHandler<AdapterSensorStatusTransferObject>() {
        public void changed(AdapterSensorStatusTransferObject adapterSensorStatusTransferObject) {
            boolean setReferencePositionXDone = adapterSensorStatusTransferObject.getSetReferencePositionXDone();
            logger.debug(SetReferencePositionXDoneReader.this + " change to " + setReferencePositionXDone);
            setReferencePositionXDoneProperty.getChangeable().change(setReferencePositionXDone);
        }
    };

    public ChangedHandler<AdapterSensorStatusTransferObject> getAdapterSensorStatusChangedHandler() {
        return this.adapterSensorStatusChangedHandler;
    }

    public String toString() {
        return this.stringRepresentation;
    }
}
