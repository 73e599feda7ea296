package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.business.IBusinessContentObjectFacade;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.AlgorithmID;
import de.melvelor.register.job.jobmachineunits.directions.ConfigurationInter;
import de.melvelor.register.job.jobmachineunits.measuringmethod.IMeasuringMethodProperty;
import de.melvelor.register.job.jobmeasuredmarks.IMeasuredMarksAssignmentProperty;
import de.melvelor.register.job.jobprintedmarks.IPrintedMarksProperty;
import de.melvelor.register.model.elements.machineunit.MachineComponent;
import de.melvelor.register.model.elements.machineunit.Participation;
import de.melvelor.register.model.elements.machineunit.ProcessingCategory;

/**
 * Der PrintUnit Business Adapter. Kapselt das Job-Printed-Mark Context
 * Template.
 */
public interface IPrintUnitFacade extends IBusinessContentObjectFacade, MachineComponent{

    /**
     * Liefert den IPrintUnitMeasurementFacade zur internen Messablauf-
     * abwicklung der Log-Messungen.
     *
     * @return übersichtlich aufgeteilte Messdaten etc.
     */
    public IPrintUnitMeasurementFacade getPrintUnitMeasurementFacade();

    /**
     * Liefert den IPrintUnitPropertiesFacade zur internen Verwaltung der
     * Properties.
     *
     * @return Properties aka Printed Marks etc.
     */
    public IPrintUnitPropertiesFacade getPrintUnitPropertiesFacade();

    /**
     * @return Liefert welcher Regler dieses Druckwerk im Auftrag steuert.
     */
    public int getRegisterControllerResolution();

    /**
     * @return den gleichen Wert, der zurückgegeben wird von getRegisterControllerResolution() nur, dass hier der berechnete ausgeliefert wird
     */
    public double getRegisterControllerResolutionValueMM();

    /**
     * true, wenn diese Printunit eine Druckplatte hat, false, für den Falzapparat
     *
     * @return
     */
    public boolean isPrinter();

    /**
     * Liefert true, wenn die aktuelle Konfiguration mit Paketmarken durchgeführt werden kann.
     * @return true | false
     */
    public boolean isMeasuredMarkSupported();

    /**
     * Liefert true, wenn AMR Fix Referenz Messungen unterstützt werden.
     * @return true | false.
     */
    public boolean isFixMeasurementSupported();

    /**
     * Liefert true, wenn AMR sequentielle Messungen unterstützt werden.
     * @return true | false.
     */
    public boolean isSeqMeasurementSupported();

    public String getTypeName();

    public String getTypeIconName();

    /**
     * Gibt an, ob diese PrintUnit Farbe drucken kann. Ist nur für den Falzapparat false.
     * @return true | false
     */
    public boolean supportsColouring();

    public String getDisplayName();

    /**
     * Liefert die Regleralgoritmus-Id.
     *
     * @return die AlgorithmID
     */
    public AlgorithmID getControlAlgorithmID();

    /**
     * Liefert die vom Material abgedeckte Länge in mm
     * von der ersten PrintUnit bis zu dieser PrintUnit inklusive
     * der Länge auf dieser PrintUnit.
     *
     * @return die Länge in mm
     */
    public int getCoveredWebLengthMm();

    /**
     * Schwellwert und Min-Dauer für Verzögerungs-Fehler-Überprüfung.
     *
     * @return
     */
    public LowSpeedThresholdParameters getLowSpeedThresholdParameters();

    /**
     * Die maximale Abweichung für die Auswertung von Register-Werten auf der HMI.
     *
     * @return
     */
    public int getMaxControlErrorPer100Mm();

    /**
     * Die Längsregisterkonfiguration des Interfaces.
     *
     * @return
     */
    public ConfigurationInter getConfigurationLength();

    /**
     * Die Seitenregisterkonfiguration des Interfaces.
     *
     * @return
     */
    public ConfigurationInter getConfigurationSide();

    public IPrintedMarksProperty getPrintedMarksProperty();

    public IRequiredMarks getRequiredMarks();

    public IMeasuredMarksAssignmentProperty getMeasuredMarksAssignmentProperty();

    /**
     * AutomaticMeasurementSelectionProperty reads the measuring method from here; only WEB_WEB_1
     * and WEB_CYLINDER allow automatic measurand selection.
     */
    public IMeasuringMethodProperty getMeasuringMethodProperty();
    
    /**
     * 
     * @return druckfarbe (int value)
     */
    public int getDruckfarbeValue();
    
    /**
     * 
     * @return druckfarbe (string name)
     */
    public String getDruckfarbeName();
    
    /**
     * 
     * @return druckwerk
     */
    public String getDruckwerk();
    
    /**
     * 
     * @return druck nummer
     */
    public int getIndex();
    
    /**
     * 
     * @return ob es eine Kuehlwalze ist
     */
    public boolean isKuehlwalze();
    
    /**
     * 
     * @return laufrichtung
     */
    public String getLaufrichtung();
    
    /**
     * 
     * @return trockner
     */
    public String getTrockner();
    
    /**
     * 
     * @return Impressions per cylinder min value
     */
    public int getImpressionsPerCylinderMin();
    
    /**
     * 
     * @return Impressions per cylinder max value
     */
    public int getImpressionsPerCylinderMax();
    
    /**
     * 
     * @return Druck pro Umfang Anzahl pro. Zylinderumfang
     */
    public int getImpressionsPerCylinder();
    
    /**
     * 
     * @return is Impressions ratio enabled
     */
    public boolean isImpressionsRatioEnabled();
    
    /**
     * 
     * @return Knives per cylinder min value
     */
    public int getKnivesPerCylinderMin();
    
    /**
     * 
     * @return Knives per cylinder max value
     */
    public int getKnivesPerCylinderMax();
    
    /**
     * 
     * @return Messer Anzahl pro Zylinderumfang
     */
    public int getKnivesPerCylinder();
    
    /**
     * Getter and setter pair for a long-valued preset; the member name is used as it stands.
     */
    public long getPresetAngelOfCylinder();
    
    public void setPresetAngelOfCylinder(long presetAngelOfCylinder);
    
    /**
     * Getter and setter pair for a long-valued preset of the traverse bar position.
     */
    public long getPresetPositionOfTraversebar();
    
    public void setPresetPositionOfTraversebar(long presetPositionOfTraversebar);
    
    /**
     * 
     * @return is Messer pro Zylinderumfang enabled
     */
    public boolean isKnivesPerCylinderEnabled();
    
    /**
     * 
     * @return is Zylinder-Zylinder Messung enabled
     */
    public boolean isCylinderCylinderMeasurement();
    
    /**
     * Sets the default state read by getAutomatischeTornachfuehrung;
     * isAutomatischeTornachfuerungAllowed reports separately whether it is permitted.
     */
    public void setDefaultAutomatischeTornachfuehrung();
    /**
     * 
     * @return if automatisches Tornachfuhren is on
     */
    public boolean getAutomatischeTornachfuehrung();
    
    /**
     * 
     * @param automatischeTornachfuehrung if automatisches Tornachfuhren is on
     */
    public void setAutomatischeTornachfuehrung(final boolean automatischeTornachfuehrung);
    
    /**
     * @return ob ein automatisches Tornachführen erlaubt ist
     */
    public boolean isAutomatischeTornachfuerungAllowed();
    
    /**
     * 
     * @param druckfarbeValue the druckfarbe to set (int value)
     */
    public void setDruckfarbeValue(final int druckfarbeValue);
    
    /**
     * 
     * @param druckfarbeName the druckfarbe to set (string name)
     */
    public void setDruckfarbeName(final String druckfarbeName);
    
    /**
     * 
     * @param druckwerk the druckwerk to set
     */
    public void setDruckwerk(final String druckwerk);
    
    /**
     * 
     * @param kuhlwalze the kuhlwalze to set
     */
    public void setKuehlwalze(final boolean kuhlwalze);
    
    /**
     * 
     * @param mountedRotation the mountedRotation to set
     */
    public void setMountedRotation(String mountedRotation);
    
    /**
     * Returns the name given to setMountedRotation. CameraMountedRotationProperty only ever sets
     * ZERO, NINETY, ONEHUNDRETEIGHTY or TWOHUNDRETSEVENTY, using those exact spellings;
     * getMountedRotationAsInt gives the numeric form.
     */
    public String getMountedRotation();
    
    /**
     * 
     * @return die mounted rotation als Int
     */
    public int getMountedRotationAsInt();
    
    /**
     * 
     * @param laufrichtung the laufrichtung to set
     */
    public void setLaufrichtung(final String laufrichtung);
    
    /**
     * 
     * @param trockner the trockner to set
     */
    public void setTrockner(final String trockner);
    
    /**
     * 
     * @param nutzenProZylinderumfang the nutzenProZylinderumfang to set
     */
    public void setNutzenProZylinderumfang(final int nutzenProZylinderumfang);
    
    /**
     * 
     * @param messerProZylinderumfang the messerProZylinderumfang to set
     */
    public void setMesserProZylinderumfang(final int messerProZylinderumfang);

    /**
     * Liefert die initiale Messbereichbreite.
     *
     * @return die Breite in mm
     */
    public double getInitialGateWidthMm();

    /**
     * Liefert die Nullpunkt-Korrektur-Einstellung.
     *
     * @return true, wenn die Korrektur durchgeführt
     */
    public boolean hasInitialDistanceZeroPositionToFirstMarkMm();

    /**
     * Liefert den Initial gesetzten Nullpunkt-Correkturwert in mm.
     *
     * @return der Korrekturwert in mm
     */
    public double getInitialDistanceZeroPositionToFirstMarkMm();

    /**
     * Liefert die initial gesetzte Blitz-Auswahl.
     *
     * @return die Blitz-Auswahl
     */
    public int getInitialSelectedFlash();

    /**
     * Liefert die initial gesetzte Auto-Helligkeit-Einstellung
     * @return die Auto-Helligkeit
     */
    public boolean isInitialAutomaticBrightness();

    /**
     * Liefert die initial gesetzte Helligkeit für Blitz Nr. 1
     * @return die Helligkeit für Blitz Nr. 1
     */
    public int getInitialBrightnessFlashOne();

    /**
     * Liefert die initial gesetzte Helligkeit für Blitz Nr. 2
     * @return die  Helligkeit für Blitz Nr. 2
     */
    public int getInitialBrightnessFlashTwo();

    /**
     * Liefert, ob das Druckwerk aktiviert ist
     *
     * @return true wenn aktiv ansonsten false
     */
    public boolean isActive();

    /**
     * Liefert, ob das Druckwerk aktiviert und gleichzeitig mit Regelung ist
     * Für die meisten druckwerksspezifischen Methoden ist es wichtig, dass das Druckwerk aktiv
     * und regelbar ist.
     *
     * @return true wenn aktiv und regelbar ansonsten false
     */
    public boolean isActiveAndControlled();

    /**
     * Gibt an, ob es sich bei diesem Druckwerk, um die fest definierte Fixfarbe handelt.
     *
     * @return <code>true</code> Falls diese PrintUnitFacade die Fix-Farbe rendert, sonst
     * <code>false</code>.
     */
    public boolean isFixColour();

    /**
     * Gibt an, ob diese PrintUnit im Druckprozess vor der Fixfarbe ist.
     */
    public boolean isBeforeFixColour();

    /**
     * @param userInputRelativeDistanceLengthMm Distanz zum Zeropoint (Nullpunkt) in mm
     */
    public void setUserInputRelativeDistanceLengthMm(double userInputRelativeDistanceLengthMm);

    /**
     * @return Liefert die vom User gewünschte relative (zum markenspezifischen Design) Distanz zum Zeropoint (Nullpunkt) in mm
     */
    public double getUserInputRelativeDistanceLengthMm();

    /**
     * @return Liefert die vom User gewünschte absolute Sollposition des Längsreglers in mm
     */
    public double getUserInputTargetPositionLengthMm();

    /**
     * @param userInputTargetPositionLengthMm Sollposition des Längsreglers in mm
     */
    public void setUserInputTargetPositionLengthMm(double userInputTargetPositionLengthMm);

    /**
     * @return Liefert die vom User gewünschte absolute Sollposition des Seitenreglers in mm
     */
    public double getUserInputTargetPositionSideMm();

    /**
     * @param userInputTargetPositionSideMm Sollposition des Seitenreglers in mm
     */
    public void setUserInputTargetPositionSideMm(double userInputTargetPositionSideMm);

    /**
     * Int-valued setting; this interface defines no constants for its values.
     */
    public int getReglerKonfiguration();

    public boolean isReglerAnwaehlbar();

    /**
     * @return a Listenable which publishes directional changes like a machine component change from one side to the other
     */
    public Listenable<Participation> getParticipationListenable();

    /**
     * @return a Listenable which publishes processing changes like for example changing printing to blanking
     */
    public Listenable<ProcessingCategory> getProcessingCategoryListenable();

    /**
     *
     * @return the distance from cylinder centre to the paper path level in micrometer.
     * Typically this is a negative value, which means that the cylinder centre is beyond
     * the zero/height level of the main pressing group.
     */
    public int getCylinderDistanceFromZeroLineMicrometer();

    /**
     * Set the distance of the cylinder centre to the paper path level.
     *
     * @param newValue distance in micrometer, negative when the direction is down
     * (that means the cylinder centre beyond paper path level).
     */
    public void setCylinderDistanceFromZeroLineMicrometer(final int newValue);

    /**
     * Each machine component is either front-side or back-side.
     * For front-side machine components there is no backside level, hence
     * the back-side role is irrelevant.
     * But for each back-side machine component there are regulation reference print units
     * for the inserting lengthwise and sidewise levels.
     */
    public enum BacksidePrintUnitRole {

        /**
         * Front-side units have no backside level, so their role is irrelevant. The container
         * recomputes all roles through determineBacksidePrintunitRoles after each activation
         * change made by ActivationController.
         */
        NO_ROLE, MASTER, SLAVE

    }

    /**
     * Defines to which level the unit belongs for the inserting levels.
     */
    public BacksidePrintUnitRole getBacksidePrintunitRole();

    /**
     * Affects only how insetter level values are displayed; the stored values are unchanged.
     */
    boolean isDisplayInsetterLevelValueInverted();

    boolean isRotatingDirectionEnabled();

    boolean isAutoAfterAmeEnabled();
}
