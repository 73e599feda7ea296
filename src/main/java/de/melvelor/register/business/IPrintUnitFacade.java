package de.melvelor.register.business;

import de.melvelor.loosecoupling.business.IBusinessContentObjectFacade;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.direction.ConfigurationInter;
import de.melvelor.register.business.measuredmarksassignmentproperty.IMeasuredMarksAssignmentProperty;
import de.melvelor.register.business.measuringmethod.IMeasuringMethodProperty;
import de.melvelor.register.business.printedmarksproperty.IPrintedMarksProperty;
import de.melvelor.register.model.elements.machineunit.MachineComponent;
import de.melvelor.register.model.elements.machineunit.Participation;
import de.melvelor.register.model.elements.machineunit.ProcessingCategory;

/**
 * Fassade für eine Druckwerk-Instanz. Ein Druckwerk-Objekt beinhaltet alle Attribute und Eigenschaften,
 * die in einem realen Druckwerk vorhanden sind und für den Register-Prozess notwendig sind.
 * 
 */
public interface IPrintUnitFacade extends IBusinessContentObjectFacade, MachineComponent {

    /**
     * Liefert die Farbe des Druckwerks.
     * 
     * @return Farbe
     */
    public int getDruckfarbeValue();

    /**
     * Liefert den Namen der Druckfarbe.
     * 
     * @return Name
     */
    public String getDruckfarbeName();

    /**
     * Liefert den Namen des Druckwerks.
     * 
     * @return Name
     */
    public String getDruckwerk();

    /**
     * Liefert den Index des Druckwerks.
     * 
     * @return Index
     */
    public int getIndex();

    /**
     * Wahr: Kühlwalze
     * 
     * @return
     */
    public boolean isKuehlwalze();

    /**
     * "BACKWARD" oder "FORWARD"
     * 
     * @return "BACKWARD" oder "FORWARD"
     */
    public String getLaufrichtung();

    /**
     * Liefert den Typ des Trockners (nur für den Datenaustausch für die invers laufenden Druckwerke von Bedeutung)
     */
    public String getTrockner();

    /**
     * interviallänge minimum
     * 
     * @return interviallänge minimum
     */
    public int getImpressionsPerCylinderMin();

    /**
     * interviallänge maximum
     * 
     * @return interviallänge maximum
     */
    public int getImpressionsPerCylinderMax();

    /**
     * interviallänge of Printunit
     * 
     * @return interviallänge
     */
    public int getImpressionsPerCylinder();

    /**
     * Intervallänge readonly
     * 
     * @return
     */
    public boolean isImpressionsRatioEnabled();

    /**
     * Messeranzahl Zylinder minimum
     * 
     * @return minimum
     */
    public int getKnivesPerCylinderMin();

    /**
     * Messeranzahl Zylinder maximum
     * 
     * @return maximum
     */
    public int getKnivesPerCylinderMax();

    /**
     * Messeranzahl Zylinder
     * 
     * @return messeranzahl
     */
    public int getKnivesPerCylinder();

    /**
     * Zylinder Voreinstellung im Übernahmebetrieb
     * 
     * @return Zylinder Voreinstellung im Übernahmebetrieb
     */
    public long getPresetAngelOfCylinder();

    /**
     * @param value
     *            Zylinder Voreinstellung im Übernahmebetrieb
     */
    public void setPresetAngelOfCylinder(long value);

    /**
     * @return Wendekreuz Voreinstellung im Übernahmebetrieb
     */
    public long getPresetPositionOfTraversebar();

    /**
     * @param value
     *            Wendekreuz Voreinstellung im Übernahmebetrieb
     */
    public void setPresetPositionOfTraversebar(long value);

    /**
     * Ist das feld "Messeranzahl" aktiv
     *
     * @return wahr wenn aktiv.
     */
    public boolean isKnivesPerCylinderEnabled();

    /**
     * Wird die Zylindervermessung unterstuetzt ?
     *
     * @return wahr wenn unterstuetzt.
     */
    public boolean isCylinderCylinderMeasurement();

    /**
     * Standard Wert Automatische Tornachführung
     */
    public void setDefaultAutomatischeTornachfuehrung();

    /**
     * 
     * Frage Automatische Tornachführung
     * 
     * @return wahr wenn aktive
     */
    public boolean getAutomatischeTornachfuehrung();

    /**
     * 
     * Setze Automatische Tornachführung.
     * 
     * 
     * @param state
     *            wahr wenn aktive
     */
    public void setAutomatischeTornachfuehrung(boolean state);

    /**
     * Ist Automatische Tornachführung erlaubt?
     * 
     * @return wahr also dann den Wert {@link #getAutomatischeTornachfuehrung()} nehmen. Sonst Wert ignorieren,
     *         Anticipiertes Tornachführen an der Silikonisiermaschine <br>
     *         Für diese Maschine wird die Option Anticipiertes Tornachführen: <b>nicht</b> angezeigt.
     */
    public boolean isAutomatischeTornachfuerungAllowed();

    /**
     * @param druckfarbeValue
     */
    public void setDruckfarbeValue(int druckfarbeValue);

    /**
     * @param name
     */
    public void setDruckfarbeName(String name);

    /**
     * @param druckwerk
     */
    public void setDruckwerk(String druckwerk);

    /**
     * @param kuehlwalze
     */
    public void setKuehlwalze(boolean kuehlwalze);

    /**
     * ZERO oder NINETY oder ONEHUNDRETEIGHTY oder TWOHUNDRETSEVENTY
     * 
     * @param mountedRotation
     *            "ZERO" oder "NINETY" oder "ONEHUNDRETEIGHTY" oder "TWOHUNDRETSEVENTY"
     * 
     */
    public void setMountedRotation(String mountedRotation);

    /**
     * ZERO oder NINETY oder ONEHUNDRETEIGHTY oder TWOHUNDRETSEVENTY
     * 
     * @return "ZERO" oder "NINETY" oder "ONEHUNDRETEIGHTY" oder "TWOHUNDRETSEVENTY"
     */
    public String getMountedRotation();

    /**
     * Liefert die Drehung als Ganzzahlbeschreibung. ZERO =0 NINETY = 90 ONEHUNDRETEIGHTY = 180 TWOHUNDRETSEVENTY = 270
     * 
     */
    public int getMountedRotationAsInt();

    /**
     * "BACKWARD" oder "FORWARD"
     * 
     * @param laufrichtung
     *            "BACKWARD" oder "FORWARD"
     */
    public void setLaufrichtung(String laufrichtung);

    /**
     * Setzt den Typ des Trockners (nur für den Datenaustausch für die invers laufenden Druckwerke von Bedeutung)
     * 
     * @param typ
     */
    public void setTrockner(String typ);

    /**
     * @param nutzenProZylinderumfang
     */
    public void setNutzenProZylinderumfang(int nutzenProZylinderumfang);

    /**
     * @param messerProZylinderumfang
     */
    public void setMesserProZylinderumfang(int messerProZylinderumfang);

    /**
     * Liefert die Breite des Messfensters (wird für die Positionierung über OCV benötigt).
     * 
     * @return Gate-Width in MM
     */
    public double getInitialGateWidthMm();

    /**
     * Existiert bereits ein Abstand zwischen dem Sensor-Nullpunkt und der ersten Messmarke?
     * <p>
     * (Ja, wenn der Messwert für den Parameter {@linkplain #getInitialDistanceZeroPositionToFirstMarkMm()} vom
     * Standard-Default abweicht.).
     * </p>
     */
    public boolean hasInitialDistanceZeroPositionToFirstMarkMm();

    /**
     * Liefert den Abstand zwischen dem Sensor-Nullpunkt und der ersten Messmarke in mm. Dieser Parameter muss vermessen
     * werden (wird für die Positionierung über OCV benötigt).
     */
    public double getInitialDistanceZeroPositionToFirstMarkMm();

    /**
     * Liefert den gewählten Flash als Integer (wird für die Positionierung über OCV benötigt).
     * 
     * @return Flash
     */
    public int getInitialSelectedFlash();

    /**
     * Liefert den Wert für den Parameter AutomaticMarkSeekMode aus dem Property Automatic-Radio-Button
     * (wird für die Positionierung über OCV benötigt).
     * 
     * @return Automatic-Mark-Seek-Mode
     */
    public boolean isInitialAutomaticBrightness();

    /**
     * Liefert den Wert für den ersten Flash (wird für die Positionierung über OCV benötigt).
     * 
     * @return ersten Flash
     */
    public int getInitialBrightnessFlashOne();

    /**
     * Liefert den Wert für den zweiten Flash (wird für die Positionierung über OCV benötigt).
     * 
     * @return zweiten Flash
     */
    public int getInitialBrightnessFlashTwo();

    /**
     * Eine Druckeinheit ist *aktiv*, wenn Sie in eine Maschine gesteckt ist.
     * 
     * @return wahr wenn aktiv
     */
    public boolean isActive();

    /**
     * Ist eine Druckeinheit aktiv und gesteuert ?
     * @return
     */
    public boolean isActiveAndControlled();

    /**
     * Der "Faster" ist eine *Fixfarbe*, wenn Fixfarbposition kleiner als dieser Faster ist.
     * 
     * @return
     */
    public boolean isFixColour();

    /**
     * Liegt der Druckturm vor der Fixfarbposition?
     * 
     * @return wahr wenn Druckeinheit vor der Fixfarbe.
     */
    public boolean isBeforeFixColour();

    /**
     * Länge: Relative/Differenz-Wert der Länge.
     */
    public double getUserInputRelativeDistanceLengthMm();

    /**
     * Länge: Relative/Differenz-Wert der Länge.
     */
    public void setUserInputRelativeDistanceLengthMm(double valueMm);

    /**
     * Länge: Eingetragener Sollwert des Benutzers der Länge
     */
    public double getUserInputTargetPositionLengthMm();

    /**
     * Länge: Eingetragener Sollwert des Benutzers der Länge
     */
    public void setUserInputTargetPositionLengthMm(double lengthMm);

    /**
     * Seite: Eingetragener Sollwert des Benutzers der Seite
     */
    public double getUserInputTargetPositionSideMm();

    /**
     * Seite: Eingetragener Sollwert des Benutzers der Seite
     */
    public void setUserInputTargetPositionSideMm(double sideMm);

    /**
     * ist im ClientConfig konfiguriert.
     * @return Konfigurationswert
     */
    public int getReglerKonfiguration();

    /**
     * ist im ClientConfig konfiguriert.
     * @return wahr wenn Regler Anwählbar ist.
     */
    public boolean isReglerAnwaehlbar();

    /**
     * Liefert das Fassaden-Objekt für die Druckeinheit-Messung.
     * 
     * @return
     */
    public IPrintUnitMeasurementFacade getPrintUnitMeasurementFacade();

    /**
     * Liefert das Fassaden-Objekt für die weiteren Eigenschaften der Druckeinheit.
     * 
     * @return IPrintUnitPropertiesFacade
     */
    public IPrintUnitPropertiesFacade getPrintUnitPropertiesFacade();

    /**
     * Auflösung der Regler der Druckeinheit (nicht berechnet)
     * 
     * @return Auflösung der Regler der Druckeinheit (von 1 bis 100 (INVALID))
     */
    public int getRegisterControllerResolution();

    /**
     * Auflösung der Regler der Druckeinheit in mm (nicht berechnet) z.B. 0,01mm
     * 
     * @return Auflösung der Regler der Druckeinheit in mm ()
     */
    public double getRegisterControllerResolutionValueMM();

    /**
     * The capability queries from here to supportsColouring carry no setters in this facade, so a
     * caller can only read them.
     */
    public boolean isPrinter();

    public boolean isMeasuredMarkSupported();

    /**
     * Fix and Seq are the two kinds of reference mark that IRequiredMarks hands out separately, as
     * getFixReferenceMark and getSequentialReferenceMark.
     */
    public boolean isFixMeasurementSupported();

    public boolean isSeqMeasurementSupported();

    public String getTypeName();

    public String getTypeIconName();

    public boolean supportsColouring();

    /**
     * liefert die Anzeige-Informationen für den Nutzer
     * 
     * @return (z.B. [1] Printunit 27x14 mm, Aussen)
     */
    public String getDisplayName();

    /**
     * Verfahren
     */
    AlgorithmID getControlAlgorithmID();

    /**
     * Geöffneter Bereich 
     * @return
     */
    int getCoveredWebLengthMm();

    /**
     * Langsamfahrschwelle
     * @return
     */
    LowSpeedThresholdParameters getLowSpeedThresholdParameters();

    /**
     * Fehler pro 100mm
     * @return
     */
    int getMaxControlErrorPer100Mm();

    /**
     * Length (Länge) and side (Seite) are the two register axes used throughout this facade, for
     * example in the user-input target positions, and each axis has its own ConfigurationInter.
     */
    ConfigurationInter getConfigurationLength();

    ConfigurationInter getConfigurationSide();

    IPrintedMarksProperty getPrintedMarksProperty();

    /**
     * Any of the marks in this view may be null. getRequiredMarksInExpectedOrder lists them as
     * measuring mark, Seq reference mark, then Fix reference mark.
     */
    IRequiredMarks getRequiredMarks();

    IMeasuredMarksAssignmentProperty getMeasuredMarksAssignmentProperty();

    /**
     * A change to printunit.measuring-method is one of the properties that makes IsGoodValidator
     * clear the job's good flag.
     */
    IMeasuringMethodProperty getMeasuringMethodProperty();

    /**
     * The current insetter position lives in InsetterLevel, while its target comes from
     * JobMachineProperties.getInsetterFormatSelection.
     */
    boolean isDisplayInsetterLevelValueInverted();

    boolean isRotatingDirectionEnabled();

    boolean isAutoAfterAmeEnabled();

    /**
     * Role of a unit in backside printing. The backside design-offset keys in IPrintUnitProperties
     * are documented as applying to the MASTER.
     */
    public enum BacksidePrintUnitRole {
        NO_ROLE, MASTER, SLAVE;
    }

    /**
     * cross printing
     * @return
     */
    Listenable<Participation> getParticipationListenable();

    /**
     * cross printing
     * @return
     */
    Listenable<ProcessingCategory> getProcessingCategoryListenable();

    /**
     * Zylinder abstand von Nullinie
     * @return
     */
    int getCylinderDistanceFromZeroLineMicrometer();

    /**
     * @param micrometer
     */
    public void setCylinderDistanceFromZeroLineMicrometer(int micrometer);

    /**
     * Returns one of the three BacksidePrintUnitRole constants for this unit.
     */
    BacksidePrintUnitRole getBacksidePrintunitRole();
}
