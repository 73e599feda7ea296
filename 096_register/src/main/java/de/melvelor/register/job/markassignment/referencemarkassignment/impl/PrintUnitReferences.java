/*
 * Manages reference mark assignment for one print unit, keeping fix and sequential reference marks
 * in separate handlers. The constructor stores injected collaborators and creates its own origin
 * mark provider and two force-default strategy contexts on the same print unit. init() passes
 * parameters to both handlers, registers the container's partial mark fields and then wires
 * listeners. These listeners carry measured marks, measuring method changes, printed marks,
 * reference mark field changes, assignable sets and origin marks into the two default assignments
 * and the mark field manager. dispose() detaches the listeners and disposes the validators; the
 * remaining methods delegate to the fix or sequential handler.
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
 * Facade for the reference mark assignment for a print unit.
 */
class PrintUnitReferences {

    /**
     * Every debug call below is wrapped in isDebugEnabled(), so the message string, which calls
     * toString(), is built only when debug output is on.
     */
    private static final Logger logger = Logger.getLogger(PrintUnitReferences.class);

    /**
     * Identifies the print unit; it feeds the collaborators built in the constructor, supplies the
     * measuring method listenable, selects the printed marks listenable and appears in toString().
     */
    private final IPrintUnitFacade printUnitFacade;
    private final PrintedMarksAssignment printedMarksAssignment;
    /**
     * The fix and sequential fields come in pairs; each pair member is wired only to the default
     * assignment, handler or validator of the same kind.
     */
    private final AbstractAssignableReferenceMarks assignableFixReferenceMarks;
    private final AbstractAssignableReferenceMarks assignableSequentialReferenceMarks;
    private final FixReferenceMarkDefaultAssignment fixReferenceMarkDefaultAssignment;
    private final OriginMarkProvider originMarkProvider;
    private final SequentialReferenceMarkDefaultAssignment sequentialReferenceMarkDefaultAssignment;
    private final ReferenceMarksHandler fixReferenceMarksHandler;
    private final ReferenceMarksHandler sequentialReferenceMarksHandler;
    private final InvalidReferenceMarkValidator assignableFixReferenceMarkValidator;
    private final InvalidReferenceMarkValidator assignableSequentialReferenceMarkValidator;
    /**
     * Shared source of measured marks, listened to by both the mark field manager and the origin
     * mark provider.
     */
    private final Listenable<MeasuringMarks> measuredMarkListenable;

    private final PrintUnitReferenceMarkfieldManager printUnitReferenceMarkfieldManager;
    /**
     * Two separate contexts are built on the same print unit, so the fix and the sequential
     * default assignment each get their own force-default strategy events.
     */
    private final ForceDefaultStrategyContext forceDefaultStrategyContextFix;
    private final ForceDefaultStrategyContext forceDefaultStrategyContextSeq;

    PrintUnitReferences(IPrintUnitFacade printUnitFacade, PrintedMarksAssignment printedMarksAssignment,
            PrintUnitReferenceMarkfieldManager printUnitReferenceMarkfieldManager,
            AbstractAssignableReferenceMarks assignableFixReferenceMarks,
            AbstractAssignableReferenceMarks assignableSequentialReferenceMarks,
            FixReferenceMarkDefaultAssignment fixReferenceMarkDefaultAssignment,
            SequentialReferenceMarkDefaultAssignment sequentialReferenceMarkDefaultAssignment,
            ReferenceMarksHandler fixReferenceMarksHandler, ReferenceMarksHandler sequentialReferenceMarksHandler,
            InvalidReferenceMarkValidator assignableFixReferenceMarkValidator,
            InvalidReferenceMarkValidator assignableSequentialReferenceMarkValidator,
            Listenable<MeasuringMarks> measuredMarkListenable) {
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

        // own collaborators
        this.originMarkProvider = new OriginMarkProvider(printUnitFacade);
        // Unlike the injected collaborators, these three objects are owned by this instance and
        // exist only once init() wires them to listeners.
        this.forceDefaultStrategyContextFix = new ForceDefaultStrategyContext(printUnitFacade);
        this.forceDefaultStrategyContextSeq = new ForceDefaultStrategyContext(printUnitFacade);
    }

    /**
     * Registers the mark field with both handlers, fix first and then sequential, so each kind
     * tracks the same set of mark fields.
     */
    void addMarkfield(IPartialMarkFieldFacade markfieldFacade) {
        this.fixReferenceMarksHandler.addMarkfield(markfieldFacade);
        this.sequentialReferenceMarksHandler.addMarkfield(markfieldFacade);
    }

    /**
     * Mirrors addMarkfield(), removing the mark field from both handlers in the same order.
     */
    public void removeMarkfield(IPartialMarkFieldFacade markfieldFacade) {
        this.fixReferenceMarksHandler.removeMarkfield(markfieldFacade);
        this.sequentialReferenceMarksHandler.removeMarkfield(markfieldFacade);
    }

    /**
     * Must run before any assignment, since it wires every listener that drives the default
     * assignments; dispose() undoes the wiring.
     */
    void init(DomainPrintUnitMeasurementDefinition domainMeasurementDefinition,
            IJobMarkFieldContainerFacade jobMarkenfeldContainerFacade) {
        if (logger.isDebugEnabled()) {
            logger.debug(this + " start init()");
        }
        // Both handlers receive the definition and container before any mark field is added or
        // either handler is initialised, so the parameters are already set during those steps.
        this.fixReferenceMarksHandler.setParameter(domainMeasurementDefinition, jobMarkenfeldContainerFacade);
        this.sequentialReferenceMarksHandler.setParameter(domainMeasurementDefinition, jobMarkenfeldContainerFacade);

        // Every partial mark field already in the container is registered with both handlers
        // before their init() calls run.
        for (IPartialMarkFieldFacade markfieldFacade : jobMarkenfeldContainerFacade.getPartialMarkFields()) {
            addMarkfield(markfieldFacade);
        }
        this.fixReferenceMarksHandler.init();
        this.sequentialReferenceMarksHandler.init();

        // connect the collaborators
        this.measuredMarkListenable.addListener(printUnitReferenceMarkfieldManager.getMeasuringMarksListener());
        // Listeners are connected only after both handlers are initialised, so anything the
        // handlers publish during init() reaches no listener attached here.
        this.fixReferenceMarksHandler.getReferenceMarksListenable()
                .addListener(printUnitReferenceMarkfieldManager.getFixReferenceMarksListener());
        this.sequentialReferenceMarksHandler.getReferenceMarksListenable()
                .addListener(printUnitReferenceMarkfieldManager.getSequentialReferenceMarksListener());

        // Fetched once and reused for the origin mark provider and both strategy contexts.
        Listenable<MeasuringMethod> measuringMethodListenable = printUnitFacade.getMeasuringMethodProperty()
                .getMeasuringMethodListenable();
        // The origin mark provider follows three inputs (printed marks of this print unit,
        // measuring method and measured marks) and publishes origin marks, wired to both default
        // assignments further down.
        this.printedMarksAssignment.getPrintedMarksListenable(printUnitFacade)
                .addListener(originMarkProvider.getPrintedMarksChangedEventListener());
        measuringMethodListenable.addListener(originMarkProvider.getMeasuringMethodListener());
        measuredMarkListenable.addListener(originMarkProvider.getMeasuringMarksListener());
        // A measuring method change reaches the fix strategy context, whose force-default strategy
        // events drive the fix default assignment; the sequential chain below is built the same
        // way.
        measuringMethodListenable.addListener(forceDefaultStrategyContextFix.getMeasuringMethodListener());
        forceDefaultStrategyContextFix.getForceDefaultStrategyListenable()
                .addListener(fixReferenceMarkDefaultAssignment.getForceDefaultStrategyListener());

        measuringMethodListenable.addListener(forceDefaultStrategyContextSeq.getMeasuringMethodListener());
        forceDefaultStrategyContextSeq.getForceDefaultStrategyListenable()
                .addListener(sequentialReferenceMarkDefaultAssignment.getForceDefaultStrategyListener());

        // Both default assignments listen to the same reference mark field listenable of the
        // manager.
        printUnitReferenceMarkfieldManager.getReferenceMarkfieldListenable()
                .addListener(fixReferenceMarkDefaultAssignment.getReferenceMarkfieldListener());
        printUnitReferenceMarkfieldManager.getReferenceMarkfieldListenable()
                .addListener(sequentialReferenceMarkDefaultAssignment.getReferenceMarkfieldListener());
        // Each assignable mark set notifies only the default assignment of its own kind.
        this.assignableFixReferenceMarks.getAssignableSetListenable()
                .addListener(fixReferenceMarkDefaultAssignment.getAssignableMarkSetListener());
        this.assignableSequentialReferenceMarks.getAssignableSetListenable()
                .addListener(sequentialReferenceMarkDefaultAssignment.getAssignableMarkSetListener());
        originMarkProvider.getOriginMarkListenable().addListener(fixReferenceMarkDefaultAssignment.getOriginMarkListener());
        originMarkProvider.getOriginMarkListenable()
                .addListener(sequentialReferenceMarkDefaultAssignment.getOriginMarkListener());

        // Validators are initialised last, after all listeners are in place.
        this.assignableFixReferenceMarkValidator.init();
        this.assignableSequentialReferenceMarkValidator.init();
        if (logger.isDebugEnabled()) {
            logger.debug(this + " end init()");
        }
    }

    /**
     * Forces the fix default assignment first, then the sequential one.
     */
    void doDefaultReferenceMarkAssignment() {
        this.fixReferenceMarkDefaultAssignment.forceDefaultAssignment();
        this.sequentialReferenceMarkDefaultAssignment.forceDefaultAssignment();
    }

    void putFixReferenceMark(IMark mark) {
        this.fixReferenceMarksHandler.putReferenceMark(mark);
    }

    /**
     * Returns the handler's result unchanged.
     */
    boolean removeFixReferenceMark(IMark mark) {
        return this.fixReferenceMarksHandler.removeReferenceMark(mark);
    }

    /**
     * Clears all fix reference marks in the handler.
     */
    void removeFixReferenceMarks() {
        this.fixReferenceMarksHandler.removeReferenceMarks();
    }

    void putSequentialReferenceMark(IMark mark) {
        this.sequentialReferenceMarksHandler.putReferenceMark(mark);
    }

    /**
     * Returns the handler's result unchanged.
     */
    boolean removeSequentialReferenceMark(IMark mark) {
        return this.sequentialReferenceMarksHandler.removeReferenceMark(mark);
    }

    /**
     * Clears all sequential reference marks in the handler.
     */
    void removeSequentialReferenceMarks() {
        this.sequentialReferenceMarksHandler.removeReferenceMarks();
    }

    /**
     * Detaches the listeners attached in init(), roughly in reverse order, and only then disposes
     * the validators, mirroring init() where validators come last.
     */
    void dispose() {
        if (logger.isDebugEnabled()) {
            logger.debug(this + " start dispose()");
        }
        // disconnect collaborators

        printUnitReferenceMarkfieldManager.getReferenceMarkfieldListenable()
                .removeListener(fixReferenceMarkDefaultAssignment.getReferenceMarkfieldListener());
        printUnitReferenceMarkfieldManager.getReferenceMarkfieldListenable()
                .removeListener(sequentialReferenceMarkDefaultAssignment.getReferenceMarkfieldListener());
        printUnitReferenceMarkfieldManager.getReferenceMarkfieldListenable()
                .removeListener(fixReferenceMarkDefaultAssignment.getReferenceMarkfieldListener());
        printUnitReferenceMarkfieldManager.getReferenceMarkfieldListenable()
                .removeListener(sequentialReferenceMarkDefaultAssignment.getReferenceMarkfieldListener());
        this.assignableFixReferenceMarks.getAssignableSetListenable()
                .removeListener(fixReferenceMarkDefaultAssignment.getAssignableMarkSetListener());
        this.assignableSequentialReferenceMarks.getAssignableSetListenable()
                .removeListener(sequentialReferenceMarkDefaultAssignment.getAssignableMarkSetListener());
        originMarkProvider.getOriginMarkListenable().removeListener(fixReferenceMarkDefaultAssignment.getOriginMarkListener());
        originMarkProvider.getOriginMarkListenable()
                .removeListener(sequentialReferenceMarkDefaultAssignment.getOriginMarkListener());

        // Fetched again here rather than stored, so the listeners are removed from whatever
        // listenable the print unit returns at dispose time.
        Listenable<MeasuringMethod> measuringMethodListenable = printUnitFacade.getMeasuringMethodProperty()
                .getMeasuringMethodListenable();
        // Each strategy context is first cut off from its default assignment and then from the
        // measuring method.
        forceDefaultStrategyContextSeq.getForceDefaultStrategyListenable()
                .removeListener(sequentialReferenceMarkDefaultAssignment.getForceDefaultStrategyListener());
        measuringMethodListenable.removeListener(forceDefaultStrategyContextSeq.getMeasuringMethodListener());
        forceDefaultStrategyContextFix.getForceDefaultStrategyListenable()
                .removeListener(fixReferenceMarkDefaultAssignment.getForceDefaultStrategyListener());
        measuringMethodListenable.removeListener(forceDefaultStrategyContextFix.getMeasuringMethodListener());
        measuringMethodListenable.removeListener(originMarkProvider.getMeasuringMethodListener());
        measuredMarkListenable.removeListener(originMarkProvider.getMeasuringMarksListener());
        this.printedMarksAssignment.getPrintedMarksListenable(printUnitFacade)
                .removeListener(originMarkProvider.getPrintedMarksChangedEventListener());

        // The mark field manager's measuring mark and reference mark listeners are removed last
        // among the listeners, after the default assignment and origin mark chains are cut.
        this.measuredMarkListenable.removeListener(printUnitReferenceMarkfieldManager.getMeasuringMarksListener());
        this.fixReferenceMarksHandler.getReferenceMarksListenable()
                .removeListener(printUnitReferenceMarkfieldManager.getFixReferenceMarksListener());
        this.sequentialReferenceMarksHandler.getReferenceMarksListenable()
                .removeListener(printUnitReferenceMarkfieldManager.getSequentialReferenceMarksListener());

        // Validators are disposed after all listeners are detached.
        this.assignableFixReferenceMarkValidator.dispose();
        this.assignableSequentialReferenceMarkValidator.dispose();
        if (logger.isDebugEnabled()) {
            logger.debug(this + " end dispose()");
        }
    }

    /**
     * Exposes the manager's listenable itself, the same one the default assignments listen to.
     */
    Listenable<IPartialMarkFieldFacade> getReferenceMarkfieldListenable() {
        return this.printUnitReferenceMarkfieldManager.getReferenceMarkfieldListenable();
    }

    Listenable<ReferenceMarks> getFixReferenceMarkListenable() {
        return this.fixReferenceMarksHandler.getReferenceMarksListenable();
    }

    /**
     * Per mark field variant, delegating to the fix handler's listenable for that mark field.
     */
    Listenable<ReferenceMarks> getFixReferenceMarkListenable(IPartialMarkFieldFacade markfieldFacade) {
        return this.fixReferenceMarksHandler.getReferenceMarksListenable(markfieldFacade);
    }

    Listenable<ReferenceMarks> getSequentialReferenceMarkListenable() {
        return this.sequentialReferenceMarksHandler.getReferenceMarksListenable();
    }

    /**
     * Per mark field variant, delegating to the sequential handler's listenable for that mark
     * field.
     */
    Listenable<ReferenceMarks> getSequentialReferenceMarkListenable(IPartialMarkFieldFacade markfieldFacade) {
        return this.sequentialReferenceMarksHandler.getReferenceMarksListenable(markfieldFacade);
    }

    @Override
    public String toString() {
        // Includes the print unit so the debug messages of init() and dispose() show which unit
        // they concern.
        return PrintUnitReferences.class.getSimpleName() + "[" + printUnitFacade + "]";
    }

}
