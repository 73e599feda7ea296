package de.melvelor.register.job.jobmachineunits;

/**
 * This interface represents the whole business interface to access the measurement settings
 * connected to an {@link IPrintUnitFacade} instance.
 * 
 *
 */
public interface IPrintUnitMeasurementFacade {

   double getDistanceZeroPositionToFirstMarkMm();

   /**
    * The gate width is set in whole millimetres, while IPrintUnitFacade reports the initial width
    * as a double.
    */
   void setGateWidthMm(int gateWidthMm);

   void setAutomaticFlash(boolean automaticFlash);

   void setSelectedFlash(int selectedFlash);

   void setBrightnessFlashOne(int brightnessFlashOne);

   void setBrightnessFlashTwo(int brightnessFlashTwo);
}
