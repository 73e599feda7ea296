package de.melvelor.loosecoupling.property.generalpurpose;

/**
 * Defines the states if a feature is supported or not.
 */
public enum EnabledSupported {
   /**
    * The feature is not supported.
    */
   NOT_SUPPORTED,
   
   /**
    * The feature is supported, but not enabled.
    */
   NOT_ENABLED,
   
   /**
    * The feature is supported, and enabled.
    */
   ENABLED;
}
