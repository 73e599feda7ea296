/*
 * Collects the latest gate geometry, selected flash, automatic brightness state and flash
 * brightness values from machine feedback and copies them into one Measurement record when
 * doUpdate is called. Each listener stores its value in a nullable field under the instance lock,
 * and doUpdate, also synchronized, writes only fields that have received a value. The record keeps
 * its earlier content for anything not yet reported, and stored values persist after an update.
 */
package de.melvelor.register.production;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.BrightnessAutomaticState;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.GateInfo;
import de.melvelor.register.persistence.generated.Measurement;

/**
 * Transfers the measurements from machine to database.
 */
public class MeasurementUpdater {
    private final Measurement measurement;

    /**
     * Both gate fields are replaced together from one GateInfo under the lock, so doUpdate never
     * writes a distance and a width from different notifications.
     */
    private Double distanceZeroPositionToFirstMarkMm;
 
    private Double gateWidthMm;

    private final Listenable.Listener<GateInfo> gateInfoListener = new Listenable.Listener<GateInfo>() {

        @Override
        public void changed(GateInfo gateInfo) {
            synchronized (MeasurementUpdater.this) {
                distanceZeroPositionToFirstMarkMm = gateInfo.getDistanceZeroPosToFirstMarkMm();
                gateWidthMm = gateInfo.getGateSizeYMm();
            }
        }
    };
    
    /**
     * Stored exactly as received; a null notification resets it, and doUpdate then skips the
     * selected flash.
     */
    private Integer selectedFlash;
    
    private final Listenable.Listener<Integer> selectedFlashListener = new Listenable.Listener<Integer>() {
        
        @Override
        public void changed(Integer newSelectedFlash) {
            synchronized (MeasurementUpdater.this) {
                selectedFlash = newSelectedFlash;
            }
        }
    };
    
    /**
     * null until the first notification, afterwards true only when the reported state equals
     * ACTIVE and false for every other state.
     */
    private Boolean brightnessAutomatic;
    
    private final Listenable.Listener<BrightnessAutomaticState> brightnessAutomaticListener = new Listenable.Listener<BrightnessAutomaticState>() {
        
        @Override
        public void changed(BrightnessAutomaticState newBrightnessAutomatic) {
            synchronized (MeasurementUpdater.this) {
                brightnessAutomatic = newBrightnessAutomatic.equals(BrightnessAutomaticState.ACTIVE);
            }
        }
    };
    
    /**
     * Stored exactly as received; a null notification resets it and doUpdate then skips that
     * brightness.
     */
    private Integer brightnessFlashOne;
    
    private final Listenable.Listener<Integer> brightnessFlashOneListener = new Listenable.Listener<Integer>() {
        
        @Override
        public void changed(Integer brightness) {
            synchronized (MeasurementUpdater.this) {
                brightnessFlashOne = brightness;
            }
        }
    };
    
    private Integer brightnessFlashTwo;
    
    private final Listenable.Listener<Integer> brightnessFlashTwoListener = new Listenable.Listener<Integer>() {
        
        @Override
        public void changed(Integer brightness) {
            synchronized (MeasurementUpdater.this) {
                brightnessFlashTwo = brightness;
            }
        }
    };
    
    public MeasurementUpdater(Measurement measurement) {
        this.measurement = measurement;
    }

    /**
     * Each getter returns the same listener instance every time, so the caller can use it both to
     * register and to remove the listener.
     */
    Listenable.Listener<GateInfo> getGateInfoListener() {
        return gateInfoListener;
    }
    
    Listenable.Listener<Integer> getSelectedFlashListener() {
        return selectedFlashListener;
    }
    
    Listenable.Listener<BrightnessAutomaticState> getBrightnessAutomaticListener() {
        return brightnessAutomaticListener;
    }
    
    Listenable.Listener<Integer> getBrightnessFlashOneListener() {
        return brightnessFlashOneListener;
    }
    
    Listenable.Listener<Integer> getBrightnessFlashTwoListener() {
        return brightnessFlashTwoListener;
    }
    
    /**
     * Each setter is called only when its field is non-null, so partial feedback still updates the
     * fields it covers.
     */
    synchronized void doUpdate() {
        if (distanceZeroPositionToFirstMarkMm != null) {
            measurement.setDistanceZeroPositionToFirstMarkMm(distanceZeroPositionToFirstMarkMm);
        }
        if (gateWidthMm != null) {
            measurement.setGateWidthMm(gateWidthMm);
        }
        if (selectedFlash != null) {
            measurement.setSelectedFlash(selectedFlash);
        }
        if (brightnessAutomatic != null) {
            measurement.setAutomaticFlash(brightnessAutomatic);
        }
        if (brightnessFlashOne != null) {
            measurement.setBrightnessFlashOne(brightnessFlashOne);
        }
        if (brightnessFlashTwo != null) {
            measurement.setBrightnessFlashTwo(brightnessFlashTwo);
        }
    }
}
