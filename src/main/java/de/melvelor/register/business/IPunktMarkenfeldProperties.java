package de.melvelor.register.business;

/**
 * Alle wesentlichen Eigenschaften des Object IPunktMarkenfeld
 * 
 * 
 */
public interface IPunktMarkenfeldProperties {

    /**
     * Der Abstand des Markenfeldes in X bezogen auf das Markenfeld 0
     */
    public static final String PROPERTY_ABSTAND_X = "markenfeld.abstand-x";

    /**
     * Der Abstand des Markenfeldes in Y bezogen auf das Markenfeld 0
     */
    public static final String PROPERTY_ABSTAND_Y = "markenfeld.abstand-y";

    public static final String PROPERTY_DRUCKSEITE = "markenfeld.druckseite";

    /**
     * Neither markenfeld.id nor markenfeld.before_remove appears in IsGoodValidator's list. The
     * other keys here do appear there, written as literal strings, so a rename has to be made in
     * both places.
     */
    public static final String PROPERTY_MARKENFELD_ID = "markenfeld.id";

    public static final String PROPERTY_TYPE = "markenfeld.type";

    public static final String MARKENFELD_BEFORE_REMOVE = "markenfeld.before_remove";

    public static final String MARKENFELD_REMOVED = "markenfeld.removed";

    public static final String MARKENFELD_ADDED = "markenfeld.added";

}
