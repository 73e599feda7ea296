package de.melvelor.register.business;

import java.util.Vector;

/**
 * Die IDrucke- und PrintUnitOptionFacade ist eine Hilfskomponente. Sie ist demnach nicht persistierbar oder zum
 * Editieren gedacht.
 * <p/>
 * 
 */
public interface IPrintUnitOptionsFacade {

    /**
     * These two strings are the only values documented for getLaufrichtung, setLaufrichtung and
     * the getLaufrichtungen list.
     */
    public static final String DIRECTION_BACKWARD = "BACKWARD";

    public static final String DIRECTION_FORWARD = "FORWARD";

    /**
     * Each mounted rotation has a string form, used by get/setMountedRotation, and an int form in
     * degrees, returned by getMountedRotationAsInt. The strings must be passed exactly as spelled
     * here, including ONEHUNDRETEIGHTY and TWOHUNDRETSEVENTY.
     */
    public static final String MOUNTED_ROTATION_0_STRING = "ZERO";

    public static final int MOUNTED_ROTATION_0 = 0;

    public static final String MOUNTED_ROTATION_90_STRING = "NINETY";

    public static final int MOUNTED_ROTATION_90 = 90;

    public static final String MOUNTED_ROTATION_180_STRING = "ONEHUNDRETEIGHTY";

    public static final int MOUNTED_ROTATION_180 = 180;

    public static final String MOUNTED_ROTATION_270_STRING = "TWOHUNDRETSEVENTY";

    public static final int MOUNTED_ROTATION_270 = 270;

    /**
     * @return Liste aller verfügbaren Bahnführungen
     */
    public Vector<String> getBahnfuehrungen();

    /**
     * @return Liste aller verfügbaren Laufrichtungen ("BACKWARD" oder "FORWARD")
     */
    public Vector<String> getLaufrichtungen();

    /**
     * @return Liste aller verfügbaren Trockner
     */
    public Vector<String> getTrocknerOptions();

    /**
     * ZERO NINETY ONEHUNDRETEIGHTY TWOHUNDRETSEVENTY
     * 
     * @return
     */
    public Vector<String> getMountedRotationOptions();
}
