package de.melvelor.register.job.jobmachineunits;

/**
 * A public interface to get informed about events of changes on the print units
 * 
 */
public interface IPrintUnitChangedListener {
   /**
    * Process the {@link PrintUnitChangedEvent}
    * 
    * @param printUnitChangedEvent
    *           is the data of the event
    */
   public void changeData(PrintUnitChangedEvent printUnitChangedEvent);
}
