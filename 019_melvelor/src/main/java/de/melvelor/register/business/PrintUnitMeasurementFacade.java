/*
 * Gives access to one Measurement record of a print unit by forwarding each getter and setter to
 * it. The mark field and index values are read and written through the record's measurement
 * definition. init stores the record it is given without copying it, so every setter changes that
 * same record, and init must run before any accessor is used.
 */
package de.melvelor.register.business;

import de.melvelor.register.persistence.generated.Measurement;

/**
 * Schnittstelle für die Daten einer einzelnen Messung innerhalb eines einzelnen Farbwerks.<br>
 */
final class PrintUnitMeasurementFacade implements IPrintUnitMeasurementFacade {
   /** besitzt die Daten für die Anzeige */
   private Measurement measurement = null;

   /** Setzt die Messdaten */
   synchronized void init(Measurement newMeasuremant) {
      // A later call redirects all following accessor calls to the new record; synchronized guards
      // only this assignment, not the accessors.
      measurement = newMeasuremant;
   }

   @Deprecated
   @Override
   public boolean isAutomaticGateTracking() {
      return measurement.getAutomaticGateTracking();
   }

   @Deprecated
   @Override
   public void setAutomaticGateTracking(boolean automaticGateTracking) {
      measurement.setAutomaticGateTracking(automaticGateTracking);
   }

   @Override
   public double getGateWidthMm() {
      // The getter returns double while the matching setter accepts whole millimetres as int.
      return measurement.getGateWidthMm();
   }

   @Override
   public void setGateWidthMm(int gateWidthMm) {
      measurement.setGateWidthMm(gateWidthMm);
   }

   @Override
   public double getDistanceZeroPositionToFirstMarkMm() {
      // As with the gate width, the value is read as double but set in whole millimetres.
      return measurement.getDistanceZeroPositionToFirstMarkMm();
   }

   @Override
   public void setDistanceZeroPositionToFirstMarkMm(int distanceZeroPositionToFirstMarkMm) {
      measurement.setDistanceZeroPositionToFirstMarkMm(distanceZeroPositionToFirstMarkMm);
   }

   @Override
   public boolean isAutomaticFlash() {
      return measurement.getAutomaticFlash();
   }

   @Override
   public void setAutomaticFlash(boolean automaticFlash) {
      measurement.setAutomaticFlash(automaticFlash);
   }

   @Override
   public int getSelectedFlash() {
      return measurement.getSelectedFlash();
   }

   @Override
   public void setSelectedFlash(int selectedFlash) {
      measurement.setSelectedFlash(selectedFlash);
   }

   @Override
   public int getBrightnessFlashOne() {
      return measurement.getBrightnessFlashOne();
   }

   @Override
   public void setBrightnessFlashOne(int brightnessFlashOne) {
      measurement.setBrightnessFlashOne(brightnessFlashOne);
   }

   @Override
   public int getBrightnessFlashTwo() {
      return measurement.getBrightnessFlashTwo();
   }

   @Override
   public void setBrightnessFlashTwo(int brightnessFlashTwo) {
      measurement.setBrightnessFlashTwo(brightnessFlashTwo);
   }

   @Override
   public int getMeasuredPartialMarkFieldId() {
      // Goes through the nested measurement definition, as do the three index accessor pairs
      // below.
      return measurement.getMeasurementDefinition().getMeasuredPartialMarkFieldId();
   }

   @Override
   public void setMeasuredPartialMarkFieldId(int measuredPartialMarkFieldId) {
      measurement.getMeasurementDefinition().setMeasuredPartialMarkFieldId(measuredPartialMarkFieldId);
   }

   @Override
   public int getMeasuringMarkIndex() {
      return measurement.getMeasurementDefinition().getMeasuringMarkIndex();
   }

   @Override
   public void setMeasuringMarkIndex(int measuringMarkIndex) {
      measurement.getMeasurementDefinition().setMeasuringMarkIndex(measuringMarkIndex);
   }

   @Override
   public int getReferenceMarkFixIndex() {
      return measurement.getMeasurementDefinition().getReferenceMarkFixIndex();
   }

   @Override
   public void setReferenceMarkFixIndex(int referenceMarkFixIndex) {
      measurement.getMeasurementDefinition().setReferenceMarkFixIndex(referenceMarkFixIndex);
   }

   @Override
   public int getReferenceMarkSequentialIndex() {
      return measurement.getMeasurementDefinition().getReferenceMarkSequentialIndex();
   }

   @Override
   public void setReferenceMarkSequentialIndex(int referenceMarkSequentialIndex) {
      measurement.getMeasurementDefinition().setReferenceMarkSequentialIndex(referenceMarkSequentialIndex);
   }
}
