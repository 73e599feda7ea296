package de.melvelor.register.business;

/**
 * Alle wesentlichen Eigenschaften die für die Erstellung eines Registerjobs von Bedeutung sind.
 *
 */
public interface IPrintUnitProperties {

    /**
     * IsGoodValidator compares changed property names against many of these keys, ignoring case.
     * Renaming a key therefore changes which edits clear the job's good flag.
     */
    public static final String PROPERTY_ACTIVE = "printunit.active";

    /**
     * Colour value and colour name are not in IsGoodValidator's list, so changing them leaves the
     * good flag as it is.
     */
    public static final String PROPERTY_DRUCKFARBE_VALUE = "printunit.druckfarbe-value";

    public static final String PROPERTY_DRUCKFARBE_NAME = "printunit.druckfarbe-name";

    public static final String PROPERTY_DRUCKWERK = "printunit.druckwerk";

    public static final String PROPERTY_KUEHLWALZE = "printunit.kuehlwalze";

    public static final String PROPERTY_LAUFRICHTUNG = "printunit.laufrichtung";

    /**
     * Mounted rotation is also missing from IsGoodValidator's list.
     */
    public static final String PROPERTY_MOUNTED_ROTATION = "printunit.mounted-rotation";

    /**
     * Für die invers laufenden Drucktürme der Flexomaschine Typ Trockner.
     */
    public static final String PROPERTY_TROCKNER = "printunit.trockner";

    public static final String PROPERTY_MEASURING_METHOD = "printunit.measuring-method";

    public static final String PROPERTY_ZYLINDERUMFANG_NUTZEN = "printunit.zylinderumfang-nutzen";

    /**
     * Unlike zylinderumfang-nutzen, the knife-count key is not in IsGoodValidator's list.
     */
    public static final String PROPERTY_ZYLINDERUMFANG_MESSER = "printunit.zylinderumfang-messer";

    /** Die im InPlanRegister-Sollwert-Folge in die Registerlaufsteuerung Seite geschriebener Wert */
    public static final String PROPERTY_REGLER_SEITE = "printunit.regler-seite";

    public static final String PROPERTY_REGLER_LAENGS = "printunit.regler-laengs";

    /**
     * Eingetragener Sollwert Folge Länge. Ein Hilfswert.
     */
    public static final String PROPERTY_REGLER_SOLLWERT_FOLGE_LAENGS = "printunit.regler-sollwert-folge-laengs";

    /** Gemeinsames Bezugsmaß für alle Drucktürme. Meistens der Maschinen-Nullpunkt. */
    public static final String PROPERTY_REGLER_SOLLWERT_FOLGE_SEITE = "printunit.regler-sollwert-folge-seite";

    /**
     * Soll-Wert InPlanRegister Stand Länge.
     */
    public static final String PROPERTY_REGLER_SOLLWERT_STAND_LAENGS = "printunit.regler-sollwert-stand-laengs";

    /**
     * Soll-Wert InPlanRegister Stand Seite
     */
    public static final String PROPERTY_REGLER_SOLLWERT_STAND_SEITE = "printunit.regler-sollwert-stand-seite";

    /**
     * Ab dieser Spur Abweichung (in mm) generiert das InPlanRegister-Steuergerät einen Alarm für die Länge
     */
    public static final String PROPERTY_REGLER_TOLERANZ_ALARM_LAENGS = "printunit.regler-toleranz-alarm-laengs";

    /**
     * Ab dieser Spur Abweichung (in mm) generiert das InPlanRegister-Steuergerät seitlich einen Alarm
     */
    public static final String PROPERTY_REGLER_TOLERANZ_ALARM_SEITE = "printunit.regler-toleranz-alarm-seite";

    /**
     * Ab dieser Spur Abweichung (in mm) generiert das InPlanRegister-Steuergerät einen Vorwarnung für die Länge
     */
    public static final String PROPERTY_REGLER_TOLERANZ_VORWARNUNG_LAENGS = "printunit.regler-toleranz-vorwarnung-laengs";

    /**
     * Ab dieser Spur Abweichung (in mm) generiert das InPlanRegister-Steuergerät seitlich eine Vorwarnung
     */
    public static final String PROPERTY_REGLER_TOLERANZ_VORWARNUNG_SEITE = "printunit.regler-toleranz-vorwarnung-seite";

    /**
     * Both this key and automatic-measurand-selection are in IsGoodValidator's list.
     */
    public static final String PROPERTY_AUTOMATISCHE_TORNACHFUEHRUNG = "printunit.automatische-tornachfuehrung";

    public static final String PROPERTY_AUTOMATIC_MEASURAND_SELECTION = "printunit.automatic-measurand-selection";

    /**
     * Designoffset der Backside-Druckeinheit Master in X
     */
    public static final String PROPERTY_REGLER_BACKSIDEPRINTUNIT_DESIGNOFFSET_LAENGS = "printunit.regler-backside-printunit-designoffset-laengs";

    /**
     * Designoffset der Backside Druckeinheit beim Master in Y
     */
    public static final String PROPERTY_REGLER_BACKSIDEPRINTUNIT_DESIGNOFFSET_SEITE = "printunit.regler-backside-printunit-designoffset-seite";
}
