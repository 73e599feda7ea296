/*
 * Property-name keys for a print unit's settings, all prefixed with "printunit." so they stay
 * apart from the machine, Markenfeld and assignment key sets. The controller keys come in pairs
 * ending in "-laengs" and "-seite", one key per direction for each setpoint and tolerance. Being
 * interface fields, they are constants shared by any code that publishes or listens for print-unit
 * property changes.
 */
package de.melvelor.register.job.business;

public interface IPrintUnitProperties {
	public static final String PROPERTY_ACTIVE = "printunit.active";
	/**
	 * The colour value and the colour name are separate keys, so a change to one can be signalled
	 * without the other.
	 */
	public static final String PROPERTY_DRUCKFARBE_VALUE = "printunit.druckfarbe-value";
	public static final String PROPERTY_DRUCKFARBE_NAME = "printunit.druckfarbe-name";
	public static final String PROPERTY_DRUCKWERK = "printunit.druckwerk";
	public static final String PROPERTY_KUEHLWALZE = "printunit.kuehlwalze";
	public static final String PROPERTY_LAUFRICHTUNG = "printunit.laufrichtung";
	public static final String PROPERTY_MOUNTED_ROTATION = "printunit.mounted-rotation";
	public static final String PROPERTY_TROCKNER = "printunit.trockner";
	public static final String PROPERTY_MEASURING_METHOD = "printunit.measuring-method";
	public static final String PROPERTY_ZYLINDERUMFANG_NUTZEN = "printunit.zylinderumfang-nutzen";
	public static final String PROPERTY_ZYLINDERUMFANG_MESSER = "printunit.zylinderumfang-messer";
	public static final String PROPERTY_REGLER_SEITE = "printunit.regler-seite";
	public static final String PROPERTY_REGLER_LAENGS = "printunit.regler-laengs";
	/**
	 * Setpoint keys split into "folge" and "stand" variants, each in both directions, which makes
	 * four distinct keys.
	 */
	public static final String PROPERTY_REGLER_SOLLWERT_FOLGE_LAENGS = "printunit.regler-sollwert-folge-laengs";
	public static final String PROPERTY_REGLER_SOLLWERT_FOLGE_SEITE = "printunit.regler-sollwert-folge-seite";
	public static final String PROPERTY_REGLER_SOLLWERT_STAND_LAENGS = "printunit.regler-sollwert-stand-laengs";
	public static final String PROPERTY_REGLER_SOLLWERT_STAND_SEITE = "printunit.regler-sollwert-stand-seite";
	/**
	 * The alarm and pre-warning tolerances likewise use one key per direction, four keys in all.
	 */
	public static final String PROPERTY_REGLER_TOLERANZ_ALARM_LAENGS = "printunit.regler-toleranz-alarm-laengs";
	public static final String PROPERTY_REGLER_TOLERANZ_ALARM_SEITE = "printunit.regler-toleranz-alarm-seite";
	public static final String PROPERTY_REGLER_TOLERANZ_VORWARNUNG_LAENGS = "printunit.regler-toleranz-vorwarnung-laengs";
	public static final String PROPERTY_REGLER_TOLERANZ_VORWARNUNG_SEITE = "printunit.regler-toleranz-vorwarnung-seite";
	public static final String PROPERTY_AUTOMATISCHE_TORNACHFUEHRUNG = "printunit.automatische-tornachfuehrung";
	public static final String PROPERTY_AUTOMATIC_MEASURAND_SELECTION = "printunit.automatic-measurand-selection";
}
