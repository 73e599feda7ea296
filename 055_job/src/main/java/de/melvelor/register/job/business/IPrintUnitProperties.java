package de.melvelor.register.job.business;

/**
 * Hilfsinterface zum Event werfen obj PrintUnitContainer
 */

public interface IPrintUnitProperties {

	/**
	 * Property names carried by PrintUnitChangedEvent. Only the names listed in IsGoodValidator
	 * mark the edited job not good. Druckfarbe, mounted rotation, Messer circumference, Sollwert,
	 * Vorwarnung and backside offset changes do not.
	 */
	public static final String PROPERTY_ACTIVE = "printunit.active";

	/**
	 * Use to set the name of the color of the sheetmetal.
	 */
	public final static String PROPERTY_DRUCKFARBE_NAME = "printunit.druckfarbe-name";
	
	/**
	 * The color of the current printunit is not periodical,
	 * its data is dynamic, use this property to notify that
	 * the color of the printunit changed
	 */
	public final static String PROPERTY_DRUCKFARBE_VALUE = "printunit.druckfarbe-value";

	public final static String PROPERTY_DRUCKWERK = "printunit.druckwerk";

	public final static String PROPERTY_KUEHLWALZE = "printunit.kuehlwalze";

	public final static String PROPERTY_LAUFRICHTUNG = "printunit.laufrichtung";

	/**
	 * This is not in the IsGoodValidator list, so changing the mounted rotation leaves isGood
	 * untouched.
	 */
	public final static String PROPERTY_MOUNTED_ROTATION = "printunit.mounted-rotation";
	
	public final static String PROPERTY_TROCKNER = "printunit.trockner";

	public final static String PROPERTY_MEASURING_METHOD = "printunit.measuring-method";

	public final static String PROPERTY_ZYLINDERUMFANG_NUTZEN = "printunit.zylinderumfang-nutzen";
	/**
	 * Unlike the Nutzen variant above, a change to this value does not clear isGood.
	 */
	public static final String PROPERTY_ZYLINDERUMFANG_MESSER = "printunit.zylinderumfang-messer";

	public final static String PROPERTY_REGLER_SEITE = "printunit.regler-seite";

	public final static String PROPERTY_REGLER_LAENGS = "printunit.regler-laengs";

	/**
	 * None of the four Sollwert properties clears isGood when it changes.
	 */
	public final static String PROPERTY_REGLER_SOLLWERT_FOLGE_LAENGS = "printunit.regler-sollwert-folge-laengs";

	public final static String PROPERTY_REGLER_SOLLWERT_FOLGE_SEITE = "printunit.regler-sollwert-folge-seite";

	public final static String PROPERTY_REGLER_SOLLWERT_STAND_LAENGS = "printunit.regler-sollwert-stand-laengs";

	public final static String PROPERTY_REGLER_SOLLWERT_STAND_SEITE = "printunit.regler-sollwert-stand-seite";

	public final static String PROPERTY_REGLER_TOLERANZ_ALARM_LAENGS = "printunit.regler-toleranz-alarm-laengs";

	public final static String PROPERTY_REGLER_TOLERANZ_ALARM_SEITE = "printunit.regler-toleranz-alarm-seite";

	/**
	 * The Vorwarnung tolerances are not watched by IsGoodValidator, unlike the Alarm tolerances.
	 */
	public final static String PROPERTY_REGLER_TOLERANZ_VORWARNUNG_LAENGS = "printunit.regler-toleranz-vorwarnung-laengs";

	public final static String PROPERTY_REGLER_TOLERANZ_VORWARNUNG_SEITE = "printunit.regler-toleranz-vorwarnung-seite";

	public final static String PROPERTY_AUTOMATISCHE_TORNACHFUEHRUNG = "printunit.automatische-tornachfuehrung";
	
	public final static String PROPERTY_AUTOMATIC_MEASURAND_SELECTION = "printunit.automatic-measurand-selection";
	
	/**
	 * Use to announce offset changes at a refprintunit.
	 * all printunits configured with this backsideprintunit must change theirs automatically
	 */
	public final static String PROPERTY_REGLER_BACKSIDEPRINTUNIT_DESIGNOFFSET_LAENGS = "printunit.regler-backside-printunit-designoffset-laengs";
	
	/**
	 * Use to announce offset changes at a refprintunit.
	 * all printunits configured with this backsideprintunit must change theirs automatically
	 */
	public final static String PROPERTY_REGLER_BACKSIDEPRINTUNIT_DESIGNOFFSET_SEITE = "printunit.regler-backside-printunit-designoffset-seite";
	 
}
