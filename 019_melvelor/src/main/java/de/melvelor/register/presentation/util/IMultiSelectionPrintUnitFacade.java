package de.melvelor.register.presentation.util;

/**
 * Nur solche Methoden, die für die Registerüberwachung auch benötigt werden
 */
public interface IMultiSelectionPrintUnitFacade {

	/**
	 * The keys are plain int values, so only their numbers tell them apart. Each must stay
	 * distinct from every other key in this interface, including those further down up to 44.
	 */
	public static final int METHOD_DRUCKWERK = 0;

	public static final int METHOD_TROCKNER = 1;

	public static final int METHOD_KUEHLWALZE = 2;

	public static final int METHOD_LAUFRICHTUNG = 3;

	public static final int METHOD_COLORNAME = 4;

	/**
	 * The values 5, 6 and 7 are not assigned, so the numbering jumps from METHOD_COLORNAME at 4 to
	 * 8.
	 */
	public static final int METHOD_LAENGSREGISTER_AKTIV = 8;

	public static final int METHOD_SEITENREGISTER_AKTIV = 9;

	/**
	 * The _LAENGS and _SEITE keys come in adjacent pairs from 10/11 up to 16/17, with the LAENGS
	 * key always first. The pairs at 27/28 follow the same order.
	 */
	public static final int METHOD_SOLLWERTSTAND_LAENGS = 10;

	public static final int METHOD_SOLLWERTSTAND_SEITE = 11;

	public static final int METHOD_SOLLWERTFOLGE_LAENGS = 12;

	public static final int METHOD_SOLLWERTFOLGE_SEITE = 13;

	public static final int METHOD_TOLERANZWARN_LAENGS = 14;

	public static final int METHOD_TOLERANZWARN_SEITE = 15;

	public static final int METHOD_TOLERANZALARM_LAENGS = 16;

	public static final int METHOD_TOLERANZALARM_SEITE = 17;

	public static final int METHOD_AUTOTORNACHFUEHRUNG = 18;

	/**
	 * The bounds for this key are not next to it. They are METHOD_ZYLINDER_NUTZEN_MIN at 35 and
	 * METHOD_ZYLINDER_NUTZEN_MAX at 36.
	 */
	public static final int METHOD_ZYLINDER_NUTZEN = 19;

	public static final int METHOD_COLORVALUE = 20;

	public static final int METHOD_LENGH_ACTIVATABLE = 21;

	public static final int METHOD_SIDE_ACTIVATABLE = 22;

	/**
	 * The bounds for this key are METHOD_ZYLINDER_MESSER_MIN at 37 and METHOD_ZYLINDER_MESSER_MAX
	 * at 38. From here the values run without gaps up to 44, so a new key must take 45 or one of
	 * the free values 5 to 7.
	 */
	public static final int METHOD_ZYLINDER_MESSER = 23;

	/**
	 * Prüft, ob es sich um das Standfarbdruckwerk handelt.
	 */
	public static final int METHOD_IS_STANDFARBE = 24;

	/**
	 * Prüft, ob das Verhältnis zwischen Nutzen- und Seitenumfang aktiviert ist.
	 */
	public static final int METHOD_IS_IMPRESSIONS_RATIO_ENABLED = 25;

	/**
	 * Prüft, ob dieses Druckwerk Messer besitzt.
	 */
	public static final int METHOD_IS_KNIVES_ENABLED = 26;

	/**
	 * Gibt die Länge in mm vom Sollwert, ab der eine Änderung der Farbdiskrepanzen bemerkt wird an
	 */
	public static final int METHOD_TOLERANZ_RANGE_LAENGS = 27;

	/**
	 * Gibt die Seite in mm vom Sollwert, ab der eine Änderung der Farbdiskrepanzen bemerkt wird an
	 */
	public static final int METHOD_TOLERANZ_RANGE_SEITE = 28;

	/**
	 * Liefert den Sensor Filter Methode, wenn Messverfahren U_Unten gesetzt, ist dann Liefert es 2 ein
	 */
	public static final int METHOD_SENSOR_MEASURING_METHOD = 29;

	/**
	 * Liefert ein boolean, wenn die Function Automatische Umschaltung aktiv ist, wenn sie aktiv ist, liefert es ein true zurück
	 */
	public static final int METHOD_AUTOMATIC_SWITCH_OVER = 30;
    
    /**
     * Liefert einen boolean, wenn die rotating direction des Anlegersystem  aktiviert ist
     */
    public static final int METHOD_ROTATING_DIRECTION_ENABLED = 31;
    
    /**
     * Liefert boolean, ob die Autotornachführung bei diesem System erlaubt ist
     */
    public static final int METHOD_AUTOTORNACHFUEHRUNG_ALLOWED = 32;
    
    /**
     * Liefert die Distanz von Zylinder bis Null-Position in mikrometer
     */
    public static final int METHOD_CYLINDER_DISTANCE_FROM_ZERO_LINE_MICROMETER = 33;
    
    /**
     * Liefert das CameraMountedRotation du LateSetting
     */
    public static final int METHOD_CAMERA_MOUNTED_ROTATION = 34;
    
    /**
     * Die untere Grenze für den Zylindernutzen
     * (Sollte für alle Sensoren gleich sein)
     */
    public static final int METHOD_ZYLINDER_NUTZEN_MIN = 35;
    
    /**
     * Die obere Grenze für den Zylindernutzen
     * (Sollte für alle Sensoren gleich sein)
     */
    public static final int METHOD_ZYLINDER_NUTZEN_MAX = 36;
    
    /**
     * Die untere Grenze für die Zylindermesser
     * (Sollte für alle Sensoren gleich sein)
     */
    public static final int METHOD_ZYLINDER_MESSER_MIN = 37;
    
    /**
     * Die obere Grenze für die Zylindermesser
     * (Sollte für alle Sensoren gleich sein)
     */
    public static final int METHOD_ZYLINDER_MESSER_MAX = 38;

    /**
     * Für Offset von längsmarke bekommen
     */
    public static final int METHOD_DESIGN_OFFSET_LENGTH = 39;

    /**
     * Für Offset von seitenmarke bekommen
     */
    public static final int METHOD_DESIGN_OFFSET_SIDE = 40;

    /**
     * Für Methoden aus IControlParameterSet, die die Vorwärts-Längsmarken-Regelung betreffen, empfangen.
     */
    public static final int METHOD_CONTROLPARAMETERSET_LENGTH_FORWARD = 41;

    /**
     * Für Methoden aus IControlParameterSet, die die Rückwärts-Längsmarken-Regelung betreffen, empfangen.
     */
    public static final int METHOD_CONTROLPARAMETERSET_LENGTH_BACKWARD = 42;

    /**
     * Für Methoden aus IControlParameterSet, die die Vorwärts-Seitenmarken-Regelung betreffen, empfangen.
     */
    public static final int METHOD_CONTROLPARAMETERSET_SIDE_FORWARD = 43;
    
    /**
     * Für Methoden aus IControlParameterSet, die die Rückwärts-Seitenmarken-Regelung betreffen, empfangen.
     */
    public static final int METHOD_CONTROLPARAMETERSET_SIDE_BACKWARD = 44;
}
