package de.melvelor.register.business.measuringmethod;

import java.util.Collection;

/** Property that holds the measuring method chosen for a print unit. */
public interface IMeasuringMethodProperty {
   
  /** @return the measuring methods that are valid for this print unit */
  Collection<MeasuringMethod> getValidMeasuringMethods();
  
  /** Sets the default measuring method. */
  void setDefaultMeasuringMethod();
  
  /** Sets the user defined measuring method. */
  void setMeasuringMethod(MeasuringMethod m);
  
  /** @return the measuring method chosen for this print unit */
  MeasuringMethod getMeasuringMethod();
}
