/*
 * Merges the arrow-keys mode of one control unit's length channel and side channel into a single
 * listenable property. Each channel listener passes its value unchanged to the property manager,
 * so the merged value is whichever channel changed last. Values flow only between connect and
 * disconnect. Disconnect detaches both listeners but leaves the last merged value in place.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.register.machine.processor.api.register.feedback.ArrowKeysMode;

final class ArrowKeysModeMerger
{
    private final int controlUnitIndex;
    private final Listenable<ArrowKeysMode> lengthChannelArrowKeysModeListenable;
    private final Listenable<ArrowKeysMode> sideChannelArrowKeysModeListenable;

    /**
     * Owns the merged property: consumers subscribe through its listenable, and only actualize
     * writes through its changeable.
     */
    private final DefaultPropertyManager<ArrowKeysMode> arrowKeysModePropertyManager;

    private final Listener<ArrowKeysMode> lengthChannelArrowKeysModeListener = new Listener<ArrowKeysMode>()
    {

        @Override
        public void changed(ArrowKeysMode arrowKeysMode)
        {
            actualize(arrowKeysMode);
        }
    };

    private final Listener<ArrowKeysMode> sideChannelArrowKeysModeListener = new Listener<ArrowKeysMode>()
    {

        @Override
        public void changed(ArrowKeysMode arrowKeysMode)
        {
            actualize(arrowKeysMode);
        }
    };

    ArrowKeysModeMerger(int controlUnitIndex, Listenable<ArrowKeysMode> lengthChannelArrowKeysModeListenable,
            Listenable<ArrowKeysMode> sideChannelArrowKeysModeListenable)
    {
        this.controlUnitIndex = controlUnitIndex;
        this.lengthChannelArrowKeysModeListenable = lengthChannelArrowKeysModeListenable;
        this.sideChannelArrowKeysModeListenable = sideChannelArrowKeysModeListenable;

        arrowKeysModePropertyManager = new DefaultPropertyManager<ArrowKeysMode>(ArrowKeysModeMerger.class.getSimpleName(), true);
    }

    private void actualize(ArrowKeysMode arrowKeysMode)
    {
        arrowKeysModePropertyManager.getChangeable().change(arrowKeysMode);
    }

    int getControlUnitIndex()
    {
        return controlUnitIndex;
    }

    /**
     * Until this runs, channel changes do not reach the merged property, although subscribers may
     * already be registered on it.
     */
    void connect()
    {
        lengthChannelArrowKeysModeListenable.addListener(lengthChannelArrowKeysModeListener);
        sideChannelArrowKeysModeListenable.addListener(sideChannelArrowKeysModeListener);
    }

    /**
     * Unlike MeasurandMerger.disconnect, this does not reset the merged property, so subscribers
     * keep the last mode.
     */
    void disconnect()
    {
        lengthChannelArrowKeysModeListenable.removeListener(lengthChannelArrowKeysModeListener);
        sideChannelArrowKeysModeListenable.removeListener(sideChannelArrowKeysModeListener);
    }

    Listenable<ArrowKeysMode> getArrowKeysModeListenable()
    {
        return arrowKeysModePropertyManager.getListenable();
    }

    @Override
    public String toString()
    {
        // Gives for example ArrowKeysModeMerger[2] for control unit 2.
        return ArrowKeysModeMerger.class.getSimpleName() + "[" + controlUnitIndex + "]";
    }
}
