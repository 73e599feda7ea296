/*
 * Binds one print unit and one measured-mark type to the shared property manager so that the
 * slot's mark can be read and replaced. Each write opens an InvokeTransaction and lets the manager
 * record its changes into it. Listeners are then fired once, so a single change event covers
 * everything the manager added.
 */
package de.melvelor.register.job.jobmeasuredmarks;

import de.melvelor.register.domain.partialmarkfield.api.IMark;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmeasuredmarks.MeasuredMarksAssignmentPropertyManager.MeasuredMarkType;

/**
 * Diese Klasse wird für jede einzelne Druckeinheit erzeugt und dient damit der einzelnen zuweisbarer Marke. Sie 
 * implementiert <code>IAssignableMarkAssignmentProperty</code>, was bedeutet das die Property änderbar bzw. Marken 
 * zuweisbar sind.  
 *
 */
public class AssignableMarkAssignmentProperty extends MarkAssignmentProperty implements IAssignableMarkAssignmentProperty  {

    private final IPrintUnitFacade printUnitFacade;
            
    public AssignableMarkAssignmentProperty(MeasuredMarksAssignmentPropertyManager propertyManager, IPrintUnitFacade printUnitFacade, MeasuredMarkType measuredMarkType) {
        // The manager keys entries by printUnitId, which is the facade's index plus one; a print
        // unit with index 0 is stored under id 1.
        super(propertyManager, printUnitFacade.getIndex() +1 , measuredMarkType);
        this.printUnitFacade = printUnitFacade;
    }
        
    /* (non-Javadoc)
     * @see de.melvelor.register.job.jobmeasuredmarks.IAssignableMarkAssignmentProperty#assignMark(de.melvelor.register.domain.partialmarkfield.api.IMark)
     */
    @Override
    public void assignMark(IMark aMark) {
        // The old-assignment argument is null on this path. invokeListeners must come after the
        // manager's add, because once invoked the transaction throws on any further add.
        final InvokeTransaction invokeTransaction = new InvokeTransaction(printUnitFacade, null, propertyManager.getMeasuredMarksAssignmentChangedManager());
        propertyManager.add(aMark, printUnitId, measuredMarkType, invokeTransaction);
        invokeTransaction.invokeListeners();
    }
    
    /* (non-Javadoc)
     * @see de.melvelor.register.job.jobmeasuredmarks.IMarkAssignmentProperty#getAssignedMark()
     */
    @Override
    public IMark getAssignedMark() {
        return propertyManager.get(printUnitId, measuredMarkType);
    }
    
    /* (non-Javadoc)
     * @see de.melvelor.register.job.jobmeasuredmarks.IAssignableMarkAssignmentProperty#assignDefaultMark()
     */
    @Override
    public void assignDefaultMark() {
        // Same transaction sequence as assignMark, except that the manager picks the mark itself.
        final InvokeTransaction invokeTransaction = new InvokeTransaction(printUnitFacade, null, propertyManager.getMeasuredMarksAssignmentChangedManager());
        propertyManager.addDefault(printUnitId, measuredMarkType, invokeTransaction);
        invokeTransaction.invokeListeners();
    }
    
}
