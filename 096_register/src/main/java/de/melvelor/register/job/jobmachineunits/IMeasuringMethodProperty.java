package de.melvelor.register.job.jobmachineunits;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.measuring.MeasuringMethod;

import java.util.Collection;

/**
 * This holds the measuring method of one print unit. AutomaticMeasurementSelectionProperty reads
 * the current value through readAdmitNullValue on the listenable, so readers must allow an unset
 * value.
 */
public interface IMeasuringMethodProperty {

   /**
    * Accessor to the valid MeasuringMethod of the PrintUnit.
    * 
    * @return the valid MeasuringMethod
    */
   Collection<MeasuringMethod> getValidMeasuringMethods();

   /**
    * Default implementation is delegated to this method to setting the default value for the
    * measuring method of the auto correction algorithm.
    */
   void setDefaultMeasuringMethod();

   /**
    * Setter to configure the MeasuringMethod of the PrintUnit.
    * 
    * @param measuringMethod
    *           a value of {@link MeasuringMethod} that represent the desired MeasuringMethod
    */
   void setMeasuringMethod(MeasuringMethod measuringMethod);

   /**
    * Accessor to the MeasuringMethod of the PrintUnit.
    * 
    * @return a value of {@link MeasuringMethod} that represent the current MeasuringMethod
    */
   MeasuringMethod getMeasuringMethod();

   /**
    * Accessor to the MeasuringMethodListenable, to listening on changes of the property.
    * 
    * @return a listenable for the {@link MeasuringMethod} property.
    */
   Listenable<MeasuringMethod> getMeasuringMethodListenable();

}
