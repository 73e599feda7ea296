package de.melvelor.register.business;

/**
 * Fassade für weitere Eigenschaften einer Druckeinheit, insbesondere die gedruckten Marken.
 * 
 */
public interface IPrintUnitPropertiesFacade {

    /**
     * Fügt ein Markenfeld hinzu, wenn es das Markenfeld noch nicht in der Liste der Markenfeldern gibt.
     * 
     * @param printedMarkFacade
     * @return true, wenn das Markenfeld erfolgreich hinzugefügt wurde; ansonsten false
     */
    public boolean addPrintedMarkFacade(IPrintedMarkFacade printedMarkFacade);

    /**
     * Entfernt ein Markenfeld, wenn es das Markenfeld in der Liste der Markenfeldern gibt.
     * 
     * @param printedMarkFacade
     * @return true, wenn das Markenfeld erfolgreich entfernt wurde; ansonsten false
     */
    public boolean removePrintedMarkFacade(IPrintedMarkFacade printedMarkFacade);

    /**
     * @return IPrintedMarkFacade
     */
    public IPrintedMarkFacade createPrintedMarkFacade(int partialMarkFieldId, int markIndex);

}
