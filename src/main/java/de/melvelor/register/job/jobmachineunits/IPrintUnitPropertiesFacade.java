package de.melvelor.register.job.jobmachineunits;

/**
 * This interface represents the whole business interface to access the properties connected to an
 * {@link IPrintUnitFacade} instance.
 * 
 *
 */
public interface IPrintUnitPropertiesFacade {

   boolean addPrintedMarkFacade(IPrintedMarkFacade printedMarkFacade);

}
