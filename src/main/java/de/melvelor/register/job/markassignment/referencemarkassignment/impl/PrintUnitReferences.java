/*
 * Wires together, for one print unit, the objects that assign fix and sequential reference marks.
 * The constructor stores the collaborators and creates an origin mark provider and two
 * force-default strategy contexts. init configures both reference mark handlers, gives them every
 * markfield of the container, initialises them, connects all listeners and initialises the
 * validators. dispose removes those listeners and disposes the validators, so init must come
 * before dispose. Mark edits and listenable getters delegate to the fix or the sequential handler.
 */
package de.melvelor.register.job.markassignment.referencemarkassignment.impl;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.measurement.definition.DomainPrintUnitMeasurementDefinition;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuringMarks;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignablemarks.AbstractAssignableReferenceMarks;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.forcedefaultstrategy.ForceDefaultStrategyContext;
import de.melvelor.register.machine.measuring.MeasuringMethod;

import org.apache.log4j.Logger;

/**
 * This class handles the assignment of reference markfields and reference marks
 * ({@link ReferenceMarks}s for each print unit taking part on a job.
 * <ul>
 * <li>There is a {@link FixReferenceMarkDefaultAssignment} for fix reference
 * marks which will make a default assignment of an existing fix reference mark.</li>
 * <li>There is a {@link SequentialReferenceMarkDefaultAssignment} for sequential reference
 * marks which will make a default assignment of an existing sequential reference mark.</li>
 * <li>This class acts as the provider of the referenced marks which then can be
 * set as reference value ( {@link ReferenceMark}) in the reference markfield.</li>
 * </ul>
 */
class PrintUnitReferences {
    
    /**
     * Logger.
     */
    private static final Logger logger = Logger.getLogger(PrintUnitReferences.class);
    
    /**
     * Print unit whose entity supplies the measuring method listenable and which keys the printed
     * marks listenable.
     */
    private final IPrintUnitFacade printUnitFacade;

    /**
     * Its printed marks listenable is looked up with this print unit both in init and again in
     * dispose.
     */
    private final PrintedMarksAssignment printedMarksAssignment;
    
    /**
     * Its assignable set listenable feeds fixReferenceMarkDefaultAssignment.
     */
    private final AbstractAssignableReferenceMarks assignableFixReferenceMarks;

    /**
     * Its assignable set listenable feeds sequentialReferenceMarkDefaultAssignment.
     */
    private final AbstractAssignableReferenceMarks assignableSequentialReferenceMarks;
    
    /**
     * Receives force-default strategy, reference markfield, assignable set and origin mark
     * notifications; doDefaultReferenceMarkAssignment forces it.
     */
    private final FixReferenceMarkDefaultAssignment fixReferenceMarkDefaultAssignment;

    /**
     * Created here, not injected. It listens to printed marks, the measuring method and measured
     * marks, and its origin mark listenable feeds both default assignments.
     */
    private final OriginMarkProvider originMarkProvider;

    private final SequentialReferenceMarkDefaultAssignment sequentialReferenceMarkDefaultAssignment;
    
    /**
     * Holds the fix reference marks; every markfield is added to both this handler and the
     * sequential handler.
     */
    private final ReferenceMarksHandler fixReferenceMarksHandler;

    private final ReferenceMarksHandler sequentialReferenceMarksHandler;

    /**
     * Validators are only initialised and disposed here; they are called at the end of init and at
     * the end of dispose.
     */
    private final InvalidReferenceMarkValidator assignableFixReferenceMarkValidator;

    private final InvalidReferenceMarkValidator assignableSequentialReferenceMarkValidator;
    
    /**
     * Measured marks are delivered both to the markfield manager and to the origin mark provider.
     */
    private final Listenable<MeasuringMarks> measuredMarkListenable;

    /**
     * Supplies the listeners for measured marks and for both handlers' reference marks. Its
     * reference markfield listenable feeds both default assignments.
     */
    private final PrintUnitReferenceMarkfieldManager printUnitReferenceMarkfieldManager;

    /**
     * Separate contexts per default assignment; both are built from the same print unit and listen
     * to the same measuring method.
     */
    private final ForceDefaultStrategyContext forceDefaultStrategyContextFix;

    private final ForceDefaultStrategyContext forceDefaultStrategyContextSeq;

    /**
     * Stores collaborators only; no listener is registered until init.
     */
    PrintUnitReferences(
            final IPrintUnitFacade printUnitFacade,
            final PrintedMarksAssignment printedMarksAssignment,
            final PrintUnitReferenceMarkfieldManager printUnitReferenceMarkfieldManager,             
            AbstractAssignableReferenceMarks assignableFixReferenceMarks,
            AbstractAssignableReferenceMarks assignableSequentialReferenceMarks,
            final FixReferenceMarkDefaultAssignment fixReferenceMarkDefaultAssignment,
            final SequentialReferenceMarkDefaultAssignment sequentialReferenceMarkDefaultAssignment,            
            final ReferenceMarksHandler fixReferenceMarksHandler,
            final ReferenceMarksHandler sequentialReferenceMarksHandler, 
            final InvalidReferenceMarkValidator assignableFixReferenceMarkValidator,         
            final InvalidReferenceMarkValidator assignableSequentialReferenceMarkValidator,         
            final Listenable<MeasuringMarks> measuredMarkListenable) {
        this.printUnitFacade = printUnitFacade;
        this.printedMarksAssignment = printedMarksAssignment;
        this.assignableFixReferenceMarks = assignableFixReferenceMarks;
        this.assignableSequentialReferenceMarks = assignableSequentialReferenceMarks;
        this.fixReferenceMarkDefaultAssignment = fixReferenceMarkDefaultAssignment;
        this.sequentialReferenceMarkDefaultAssignment = sequentialReferenceMarkDefaultAssignment;
        this.fixReferenceMarksHandler = fixReferenceMarksHandler;
        this.sequentialReferenceMarksHandler = sequentialReferenceMarksHandler;
        this.assignableFixReferenceMarkValidator = assignableFixReferenceMarkValidator;
        this.assignableSequentialReferenceMarkValidator = assignableSequentialReferenceMarkValidator;
        this.measuredMarkListenable = measuredMarkListenable;        
        this.printUnitReferenceMarkfieldManager = printUnitReferenceMarkfieldManager;   
        this.originMarkProvider = new OriginMarkProvider(printUnitFacade);
        this.forceDefaultStrategyContextFix = new ForceDefaultStrategyContext(printUnitFacade);
        this.forceDefaultStrategyContextSeq = new ForceDefaultStrategyContext(printUnitFacade);
    }

    /**
     * Each markfield goes to both handlers, so the fix and the sequential side know the same set
     * of markfields.
     */
    void addMarkfield(final IPartialMarkFieldFacade markfieldFacade) {
        this.fixReferenceMarksHandler.addMarkfield(markfieldFacade);            
        this.sequentialReferenceMarksHandler.addMarkfield(markfieldFacade);
    }    
    
    /**
     * Mirrors addMarkfield by removing the markfield from both handlers.
     */
    public void removeMarkfield(final IPartialMarkFieldFacade markfieldFacade) {
        this.fixReferenceMarksHandler.removeMarkfield(markfieldFacade);            
        this.sequentialReferenceMarksHandler.removeMarkfield(markfieldFacade);
    }

    /**
     * Initializes the fix and sequential reference mark handlers with the
     * measurement definition and the markfields of the container and registers
     * all listeners between the collaborators of this print unit.
     * 
     * @param domainMeasurementDefinition
     * @param jobMarkenfeldContainerFacade
     */
    void init(    
            final DomainPrintUnitMeasurementDefinition domainMeasurementDefinition,
            final IJobMarkFieldContainerFacade jobMarkenfeldContainerFacade) {
        
        if (logger.isDebugEnabled()) {
            logger.debug(this + " start init()");
        }        
        
        // Parameters are set before any markfield is added and before the handlers are
        // initialised.
        this.fixReferenceMarksHandler.setParameter(domainMeasurementDefinition, jobMarkenfeldContainerFacade);
        this.sequentialReferenceMarksHandler.setParameter(domainMeasurementDefinition, jobMarkenfeldContainerFacade);        
        // Adds every markfield present in the container at init time; markfields arriving later go
        // through addMarkfield.
        for (IPartialMarkFieldFacade markfieldFacade : jobMarkenfeldContainerFacade
                .getPartialMarkFields()) {
            addMarkfield(markfieldFacade);
        }
        // Handlers are initialised only after all current markfields have been added.
        this.fixReferenceMarksHandler.init();
        this.sequentialReferenceMarksHandler.init();                
        
        // The markfield manager receives measured marks and, below, the reference marks of both
        // handlers.
        this.measuredMarkListenable.addListener(printUnitReferenceMarkfieldManager.getMeasuringMarksListener());        
        
        this.fixReferenceMarksHandler.getReferenceMarksListenable().addListener(printUnitReferenceMarkfieldManager.getFixReferenceMarksListener());        
        this.sequentialReferenceMarksHandler.getReferenceMarksListenable().addListener(printUnitReferenceMarkfieldManager.getSequentialReferenceMarksListener());
        
        // Fetched once and shared by the origin mark provider and both strategy contexts; dispose
        // fetches it again from the entity.
        final Listenable<MeasuringMethod> measuringMethodListenable = printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable();
        
        // The origin mark provider takes its inputs from printed marks, measuring method and
        // measured marks.
        this.printedMarksAssignment.getPrintedMarksListenable(printUnitFacade).addListener(originMarkProvider.getPrintedMarksChangedEventListener());        
        measuringMethodListenable.addListener(originMarkProvider.getMeasuringMethodListener());
        this.measuredMarkListenable.addListener(originMarkProvider.getMeasuringMarksListener());
        
        // Each strategy context listens to the measuring method and forwards its strategy to its
        // own default assignment.
        measuringMethodListenable.addListener(this.forceDefaultStrategyContextFix.getMeasuringMethodListener());
        this.forceDefaultStrategyContextFix.getForceDefaultStrategyListenable().addListener(fixReferenceMarkDefaultAssignment.getForceDefaultStrategyListener());
        
        measuringMethodListenable.addListener(this.forceDefaultStrategyContextSeq.getMeasuringMethodListener());
        this.forceDefaultStrategyContextSeq.getForceDefaultStrategyListenable().addListener(sequentialReferenceMarkDefaultAssignment.getForceDefaultStrategyListener());

        // The same manager listenable feeds both default assignments.
        this.printUnitReferenceMarkfieldManager.getReferenceMarkfieldListenable().addListener(this.fixReferenceMarkDefaultAssignment.getReferenceMarkfieldListener());
        this.printUnitReferenceMarkfieldManager.getReferenceMarkfieldListenable().addListener(this.sequentialReferenceMarkDefaultAssignment.getReferenceMarkfieldListener());

        // Each default assignment follows the assignable set of its own kind.
        this.assignableFixReferenceMarks.getAssignableSetListenable().addListener(this.fixReferenceMarkDefaultAssignment.getAssignableMarkSetListener());
        this.assignableSequentialReferenceMarks.getAssignableSetListenable().addListener(this.sequentialReferenceMarkDefaultAssignment.getAssignableMarkSetListener());

        // One origin mark listenable feeds both default assignments.
        this.originMarkProvider.getOriginMarkListenable().addListener(this.fixReferenceMarkDefaultAssignment.getOriginMarkListener());
        this.originMarkProvider.getOriginMarkListenable().addListener(this.sequentialReferenceMarkDefaultAssignment.getOriginMarkListener());
        
        // Validators are initialised last, after all listeners are connected.
        this.assignableFixReferenceMarkValidator.init();
        this.assignableSequentialReferenceMarkValidator.init();
        
        if (logger.isDebugEnabled()) {
            logger.debug(this + " end init()");
        }
    }

    /**
     * Forces the fix assignment first, then the sequential one.
     */
    void doDefaultReferenceMarkAssignment() {
        this.fixReferenceMarkDefaultAssignment.forceDefaultAssignment();
        this.sequentialReferenceMarkDefaultAssignment.forceDefaultAssignment();
    }
    
    void putFixReferenceMark(final IMark mark) {
        this.fixReferenceMarksHandler.putReferenceMark(mark);
    }

    /**
     * Returns the handler's result unchanged.
     */
    boolean removeFixReferenceMark(final IMark mark) {
        return this.fixReferenceMarksHandler.removeReferenceMark(mark);
    }

    void removeFixReferenceMarks() {
        this.fixReferenceMarksHandler.removeReferenceMarks();
    }

    void putSequentialReferenceMark(final IMark mark) {
        this.sequentialReferenceMarksHandler.putReferenceMark(mark);
    }

    /**
     * Returns the sequential handler's result unchanged.
     */
    boolean removeSequentialReferenceMark(final IMark mark) {
        return this.sequentialReferenceMarksHandler.removeReferenceMark(mark);
    }

    void removeSequentialReferenceMarks() {
        this.sequentialReferenceMarksHandler.removeReferenceMarks();
    }
    
    /**
     * Listeners are removed from their listenables, and the validators are disposed after all
     * listeners are gone.
     */
    void dispose() {

        if (logger.isDebugEnabled()) {
            logger.debug(this + " start dispose()");
        }
        
        // Detaches the default assignments from the markfield manager, the assignable sets and the
        // origin mark first.
        this.printUnitReferenceMarkfieldManager.getReferenceMarkfieldListenable().removeListener(this.fixReferenceMarkDefaultAssignment.getReferenceMarkfieldListener());
        this.printUnitReferenceMarkfieldManager.getReferenceMarkfieldListenable().removeListener(this.sequentialReferenceMarkDefaultAssignment.getReferenceMarkfieldListener());
        this.printUnitReferenceMarkfieldManager.getReferenceMarkfieldListenable().removeListener(this.fixReferenceMarkDefaultAssignment.getReferenceMarkfieldListener());
        this.printUnitReferenceMarkfieldManager.getReferenceMarkfieldListenable().removeListener(this.sequentialReferenceMarkDefaultAssignment.getReferenceMarkfieldListener());

        this.assignableFixReferenceMarks.getAssignableSetListenable().removeListener(this.fixReferenceMarkDefaultAssignment.getAssignableMarkSetListener());
        this.assignableSequentialReferenceMarks.getAssignableSetListenable().removeListener(this.sequentialReferenceMarkDefaultAssignment.getAssignableMarkSetListener());

        this.originMarkProvider.getOriginMarkListenable().removeListener(this.fixReferenceMarkDefaultAssignment.getOriginMarkListener());
        this.originMarkProvider.getOriginMarkListenable().removeListener(this.sequentialReferenceMarkDefaultAssignment.getOriginMarkListener());

        // Fetched again from the print unit entity; the listeners below are removed from this
        // listenable.
        final Listenable<MeasuringMethod> measuringMethodListenable = printUnitFacade.getPrintUnitEntity().getMeasurementEntity().getMeasuringMethodItem().getValueListenable();

        // Each strategy context's output is detached from its default assignment before its
        // measuring method input is removed.
        this.forceDefaultStrategyContextSeq.getForceDefaultStrategyListenable().removeListener(sequentialReferenceMarkDefaultAssignment.getForceDefaultStrategyListener());
        measuringMethodListenable.removeListener(this.forceDefaultStrategyContextSeq.getMeasuringMethodListener());                
        
        this.forceDefaultStrategyContextFix.getForceDefaultStrategyListenable().removeListener(fixReferenceMarkDefaultAssignment.getForceDefaultStrategyListener());
        measuringMethodListenable.removeListener(this.forceDefaultStrategyContextFix.getMeasuringMethodListener());                        
                        
        // Detaches the origin mark provider from all three of its inputs.
        measuringMethodListenable.removeListener(originMarkProvider.getMeasuringMethodListener());
        this.measuredMarkListenable.removeListener(originMarkProvider.getMeasuringMarksListener());        
        this.printedMarksAssignment.getPrintedMarksListenable(printUnitFacade).removeListener(originMarkProvider.getPrintedMarksChangedEventListener());
        
        // Detaches the markfield manager from measured marks and from both handlers' reference
        // marks.
        this.measuredMarkListenable.removeListener(this.printUnitReferenceMarkfieldManager.getMeasuringMarksListener());        
        
        this.fixReferenceMarksHandler.getReferenceMarksListenable().removeListener(printUnitReferenceMarkfieldManager.getFixReferenceMarksListener());
        this.sequentialReferenceMarksHandler.getReferenceMarksListenable().removeListener(printUnitReferenceMarkfieldManager.getSequentialReferenceMarksListener());
                
        this.assignableFixReferenceMarkValidator.dispose();
        this.assignableSequentialReferenceMarkValidator.dispose();
        
        if (logger.isDebugEnabled()) {
            logger.debug(this + " end dispose()");
        }
        
    }

    /**
     * Returns the {@link Listenable} for {@link IPartialMarkFieldFacade}s which
     * can have a reference value for {@link ReferenceMark}.
     * 
     * @return the {@link Listenable} for {@link IPartialMarkFieldFacade}
     */
    Listenable<IPartialMarkFieldFacade> getReferenceMarkfieldListenable() {
        // This is the same listenable both default assignments listen to.
        return this.printUnitReferenceMarkfieldManager.getReferenceMarkfieldListenable();
    }

    /**
     * Reference marks of the fix handler as a whole; the overload below selects them for one
     * markfield.
     */
    Listenable<ReferenceMarks> getFixReferenceMarkListenable() {
        return this.fixReferenceMarksHandler.getReferenceMarksListenable();
    }    

    Listenable<ReferenceMarks> getFixReferenceMarkListenable(final IPartialMarkFieldFacade markfieldFacade) {
        return this.fixReferenceMarksHandler.getReferenceMarksListenable(markfieldFacade);
    }    
    
    /**
     * Reference marks of the sequential handler as a whole; the overload below selects them for
     * one markfield.
     */
    Listenable<ReferenceMarks> getSequentialReferenceMarkListenable() {
        return this.sequentialReferenceMarksHandler.getReferenceMarksListenable();
    }    

    Listenable<ReferenceMarks> getSequentialReferenceMarkListenable(final IPartialMarkFieldFacade markfieldFacade) {
        return this.sequentialReferenceMarksHandler.getReferenceMarksListenable(markfieldFacade);
    }    
    
    /**
     * Uses the print unit's own string form, not its index, so it appears in the init and dispose
     * debug messages.
     */
    @Override
    public String toString() {
        return PrintUnitReferences.class.getSimpleName() + "[" + printUnitFacade + "]";
    }    
}
