package de.melvelor.register.job.jobmachineunits;

/**
 *
 * Diverse Property Stuff.
 *
 */
public interface IPrintUnitPropertiesFacade {

    /**
     * Returns a boolean result for the add. The argument is typically built with
     * createPrintedMarkFacade below.
     */
    public boolean addPrintedMarkFacade(IPrintedMarkFacade printedMarkFacade);

    /**
     * The counterpart to addPrintedMarkFacade, with the same boolean result.
     */
    public boolean removePrintedMarkFacade(IPrintedMarkFacade printedMarkFacade);

    /**
     * Create an IPrintedMarkFacade for the given <code>partialMarkfieldId</code> and
     * <code>markIndex</code>.
     *
     * @param partialMarkfieldId
     * @param markIndex
     * @return
     */
    public IPrintedMarkFacade createPrintedMarkFacade(
        int partialMarkfieldId, int markIndex);
}
