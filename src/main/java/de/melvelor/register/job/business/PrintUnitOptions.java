/*
 * Defines the run direction and mounted rotation constants together with getters for the lists of
 * selectable print unit options. Each mounted rotation exists in two forms, a string key and a
 * degree value, which pair up by name.
 */
package de.melvelor.register.job.business;

import java.util.Vector;

public interface PrintUnitOptions {

    
    public static final String DIRECTION_BACKWARD = "BACKWARD";
    public static final String DIRECTION_FORWARD = "FORWARD";

    /**
     * The string and int constants pair by name; for example, MOUNTED_ROTATION_90_STRING goes with
     * MOUNTED_ROTATION_90, which is 90.
     */
    public static final String MOUNTED_ROTATION_0_STRING= "ZERO";
    public static final int MOUNTED_ROTATION_0 = 0;
    public static final String MOUNTED_ROTATION_90_STRING= "NINETY";
    public static final int MOUNTED_ROTATION_90 = 90;
    public static final String MOUNTED_ROTATION_180_STRING= "ONEHUNDRETEIGHTY";
    public static final int MOUNTED_ROTATION_180 = 180;
    public static final String MOUNTED_ROTATION_270_STRING= "TWOHUNDRETSEVENTY";
    public static final int MOUNTED_ROTATION_270 = 270;
    
    
    /**
     * gibt einen Vector mit den verschiedenen Bahnführungsmöglichkeiten zurück
     */
    public Vector<String> getBahnfuehrungen();
    
    /**
     * gibt einen Vector mit den verschiedenen Laufrichtungsmöglichkeiten zurück
     */
    public Vector<String> getLaufrichtungen();
    
    /**
     * gibt einen Vector mit Trocknerauswahlmöglichkeiten zurück.
     */
    public Vector<String> getTrocknerOptions();

    /**
     * Returns the rotation keys in their string form, not as degree values.
     */
    public Vector<String> getMountedRotationOptions();
}
