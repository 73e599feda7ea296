/*
 * Declares the business view of one print unit, combining IBusinessContentObjectFacade and
 * MachineComponent with accessors for its configuration, measurement and web guidance sub-facades,
 * and state. Code in this package works through it: the container's ACTIVE and ACTIVE_CONTROLLED
 * filters call isActive and isActiveAndControlled. ControlParameterSetsProperty writes through
 * getConfigurationLength and getConfigurationSide. Activation has no setter here;
 * ActivationController changes it by casting to the PrintUnitFacade class and then notifies its
 * listeners.
 */
package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.business.IBusinessContentObjectFacade;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.AlgorithmID;
import de.melvelor.register.job.jobmachineunits.directions.ConfigurationInter;
import de.melvelor.register.job.jobmachineunits.webguidance.api.PrintUnitWebGuidanceEntity;
import de.melvelor.register.model.elements.machineunit.MachineComponent;
import de.melvelor.register.model.elements.machineunit.Participation;
import de.melvelor.register.model.elements.machineunit.ProcessingCategory;

/**
 * This interface represents the whole business interface regarding a print unit.
 * 
 *
 */
public interface IPrintUnitFacade extends IBusinessContentObjectFacade, MachineComponent {

   int getDruckfarbeValue();

   String getDruckfarbeName();

   String getDruckwerk();

   int getIndex();

   boolean isKuehlwalze();

   String getLaufrichtung();

   String getTrockner();

   /**
    * Minimum, maximum and current values are separate getters; nothing in this interface ties them
    * together.
    */
   int getImpressionsPerCylinderMin();

   int getImpressionsPerCylinderMax();

   int getImpressionsPerCylinder();

   boolean isImpressionsRatioEnabled();

   int getKnivesPerCylinderMin();

   int getKnivesPerCylinderMax();

   int getKnivesPerCylinder();

   long getPresetAngelOfCylinder();

   void setPresetAngelOfCylinder(long presetAngelOfCylinder);

   long getPresetPositionOfTraversebar();

   void setPresetPositionOfTraversebar(long presetPositionOfTraversebar);

   boolean isKnivesPerCylinderEnabled();

   boolean isCylinderCylinderMeasurement();

   boolean isAutomatischeTornachfuerungAllowed();

   void setDruckfarbeValue(int druckfarbeValue);

   void setDruckfarbeName(String druckfarbeName);

   void setDruckwerk(String druckwerk);

   void setKuehlwalze(boolean kuehlwalze);

   void setMountedRotation(String mountedRotation);

   String getMountedRotation();

   /**
    * The mounted rotation is exposed both as a String and as an int, with a setter only for the
    * String form.
    */
   int getMountedRotationAsInt();

   void setLaufrichtung(String laufrichtung);

   void setTrockner(String trockner);

   void setNutzenProZylinderumfang(int nutzenProZylinderumfang);

   void setMesserProZylinderumfang(int messerProZylinderumfang);

   double getInitialGateWidthMm();

   boolean hasInitialDistanceZeroPositionToFirstMarkMm();

   double getInitialDistanceZeroPositionToFirstMarkMm();

   int getInitialSelectedFlash();

   boolean isInitialAutomaticBrightness();

   int getInitialBrightnessFlashOne();

   int getInitialBrightnessFlashTwo();

   /**
    * Read by the container's ACTIVE filter, which also rejects null units.
    */
   boolean isActive();

   /**
    * Read by the ACTIVE_CONTROLLED filter. AutomaticMeasurementSelectionProperty also uses it:
    * with WEB_CYLINDER measurement, automatic selection is switched off unless this returns true.
    */
   boolean isActiveAndControlled();

   boolean isFixColour();

   boolean isBeforeFixColour();

   double getUserInputRelativeDistanceLengthMm();

   void setUserInputRelativeDistanceLengthMm(double userInputRelativeDistanceLengthMm);

   int getReglerKonfiguration();

   boolean isReglerAnwaehlbar();

   IPrintUnitMeasurementFacade getPrintUnitMeasurementFacade();

   /**
    * The register controller resolution is exposed as an int, as a
    * DeviationVisualizationGranularity and as a millimetre double.
    */
   int getRegisterControllerResolution();

   DeviationVisualizationGranularity getRegisterControllerResolutionEnum();

   double getRegisterControllerResolutionValueMM();

   boolean isPrinter();

   boolean isMeasuredMarkSupported();

   boolean isFixMeasurementSupported();

   boolean isSeqMeasurementSupported();

   String getTypeName();

   String getTypeIconName();

   boolean supportsColouring();

   String getDisplayName();

   AlgorithmID getControlAlgorithmID();

   /**
    * Single-unit form; the container also computes a covered length between two given print units.
    */
   int getCoveredWebLengthMm();

   LowSpeedThresholdParameters getLowSpeedThresholdParameters();

   int getMaxControlErrorMicrometer();

   /**
    * Length and side each have their own ConfigurationInter, whose register control configurations
    * hold the forward and backward control parameter sets.
    */
   ConfigurationInter getConfigurationLength();

   ConfigurationInter getConfigurationSide();

   boolean isDisplayInsetterLevelValueInverted();

   boolean isRotatingDirectionEnabled();

   boolean isAutoAfterAmeEnabled();

   /**
    * The listenable is made for the facade implementation.
    * 
    * @return listenable for this property
    */
   Listenable<Participation> getParticipationListenable();

   /**
    * The listenable is made for the facade implementation.
    * 
    * @return listenable for this property
    */
   Listenable<ProcessingCategory> getProcessingCategoryListenable();

   int getCylinderDistanceFromZeroLineMicrometer();

   void setCylinderDistanceFromZeroLineMicrometer(int cylinderDistanceFromZeroLine);

   boolean isMarkAssignable();

   /**
    * Accessor to the web guidance of the print unit.
    * 
    * @return the web guidance entity
    */
   PrintUnitWebGuidanceEntity getWebGuidance();

   /**
    * Gives access to the valid measuring methods, the current one, a default setter and a change
    * listenable.
    */
   IMeasuringMethodProperty getMeasuringMethodProperty();

   /**
    * Getter for the automatische Tornachfuehrung .
    * 
    * @return Boolean value
    */
   public boolean getAutomatischeTornachfuehrung();

   /**
    * Setter for the automatische Tornachfuehrung.
    * 
    * @param automatischeTornachfuehrung
    */
   public void setAutomatischeTornachfuehrung(boolean automatischeTornachfuehrung);

   /**
    * Returned by getRegisterControllerResolutionEnum.
    */
   enum DeviationVisualizationGranularity {
      FINE,
      ROUGH,
      EXTRA
   }

   /**
    * No method of this interface takes or returns this role.
    */
   enum BacksidePrintUnitRole {
      NO_ROLE,
      MASTER,
      SLAVE
   }
}
