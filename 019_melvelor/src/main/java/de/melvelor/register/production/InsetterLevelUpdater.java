/*
 * Buffers the latest insetter level values from two machine channels, length and side, and writes
 * them into two persistence objects on demand. Each listener stores one value, and doUpdate copies
 * what has been stored. The listeners and doUpdate all lock this instance, so doUpdate reads the
 * values under the same lock they are written with.
 */
package de.melvelor.register.production;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;
import de.melvelor.register.persistence.generated.InsetterLevel;

/**
 * Transfers the measured insetter level from machine to database.
 */
class InsetterLevelUpdater {
    private final InsetterLevel insetterLevelLength;

    private final InsetterLevel insetterLevelSide;
    
    /**
     * null means no feedback has arrived yet, and doUpdate then leaves that target untouched.
     */
    private Integer insetterLevelValueLength = null;

    private Integer insetterLevelValueSide = null;

    private final Listenable.Listener<ChannelProcessData> lengthChannelProcessDataListener = new Listenable.Listener<ChannelProcessData>() {

        @Override
        public void changed(ChannelProcessData processData) {
            synchronized (InsetterLevelUpdater.this) {
                insetterLevelValueLength = processData.getInsetterLevelValue();
            }
        }
    };

    private final Listenable.Listener<ChannelProcessData> sideChannelProcessDataListener = new Listenable.Listener<ChannelProcessData>() {

        @Override
        public void changed(ChannelProcessData processData) {
            synchronized (InsetterLevelUpdater.this) {
                insetterLevelValueSide = processData.getInsetterLevelValue();
            }
        }
    };

    InsetterLevelUpdater(InsetterLevel insetterLevelLength, InsetterLevel insetterLevelSide) {
        this.insetterLevelLength = insetterLevelLength;
        this.insetterLevelSide = insetterLevelSide;
    }

    public Listenable.Listener<ChannelProcessData> getLengthChannelProcessDataListener() {
        return lengthChannelProcessDataListener;
    }

    public Listenable.Listener<ChannelProcessData> getSideChannelProcessDataListener() {
        return sideChannelProcessDataListener;
    }
    
    /**
     * Stored values are not cleared here, so each later call writes the same value again until a
     * new one arrives.
     */
    synchronized void doUpdate() {
        if (insetterLevelValueLength != null) {
            insetterLevelLength.setValue(insetterLevelValueLength);
        }
        if (insetterLevelValueSide != null) {
            insetterLevelSide.setValue(insetterLevelValueSide);
        }
    }
}
