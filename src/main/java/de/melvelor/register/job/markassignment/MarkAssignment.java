/*
 * Owns the printed, measured and reference mark assignments of one job and keeps them in step with
 * the job's mark fields. The constructor builds all three over the same print unit and mark field
 * containers, but they are not usable until init wires them in dependency order: printed first,
 * then measured, which is given the printed one, then reference, which is given both. Mark field
 * additions and removals arrive through two listeners registered at the end of init and are passed
 * to all three assignments. dispose unregisters the listeners and tears the assignments down in
 * reverse order.
 */
package de.melvelor.register.job.markassignment;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.domainjob.api.job.printunit.DomainJobPrintUnit;
import de.melvelor.register.job.jobmachineunits.IPrintUnitContainerFacade;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.job.markassignment.measuredmarkassignment.api.MeasuredMarksAssignment;
import de.melvelor.register.job.markassignment.measuredmarkassignment.impl.MeasuredMarksAssignmentImpl;
import de.melvelor.register.job.markassignment.measuredmarkassignment.impl.assignstrategy.MarkAssignStrategyBuilder;
import de.melvelor.register.job.markassignment.printedmarkassignment.api.PrintedMarksAssignment;
import de.melvelor.register.job.markassignment.printedmarkassignment.impl.PrintedMarksAssignmentImpl;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarkAssignment;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.ReferenceMarkAssignmentImpl;
import de.melvelor.register.job.markassignment.referencemarkassignment.impl.assignstrategy.ReferenceMarksAssignStrategyBuilder;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;

import org.apache.log4j.Logger;

public class MarkAssignment {

	private static final Logger logger = Logger.getLogger(MarkAssignment.class);

	private final IPrintUnitContainerFacade printUnitContainerFacade;
	private final IJobMarkFieldContainerFacade markenfeldContainerFacade;

	private final MarkAssignmentUtil markAssignmentUtil;
	
	private final PrintedMarksAssignmentImpl printedMarksAssignment;
	private final MeasuredMarksAssignmentImpl measuredMarkAssignment;
	private final ReferenceMarkAssignmentImpl referenceMarkAssignment;
	
	public MarkAssignment(IPrintUnitContainerFacade printUnitContainerFacade, IJobMarkFieldContainerFacade markenfeldContainerFacade) {
		this.printUnitContainerFacade = printUnitContainerFacade;
		this.markenfeldContainerFacade = markenfeldContainerFacade;
		
		// A single helper instance is shared: init sets its sensor repository and then hands this
		// same instance to both the measured and the reference assignment.
		markAssignmentUtil = new MarkAssignmentUtil(printUnitContainerFacade);
		
		printedMarksAssignment = new PrintedMarksAssignmentImpl(printUnitContainerFacade, markenfeldContainerFacade);
		measuredMarkAssignment = new MeasuredMarksAssignmentImpl(printUnitContainerFacade, markenfeldContainerFacade);
		referenceMarkAssignment = new ReferenceMarkAssignmentImpl(printUnitContainerFacade, markenfeldContainerFacade);
		
	}

	/**
	 * The print unit array is indexed by each print unit's getIndex value, so it must cover every
	 * instance the container returns. The averaging flag goes to the printed assignment directly
	 * and to both strategy builders.
	 */
	public void init(DomainJobPrintUnit[] domainJobPrintUnit, SensorRepository sensorDelegateRepository, boolean averageMultipleDotMarks) {
		if (logger.isDebugEnabled()) {
			logger.debug("init");
		}

		// This must come first, because the util has no sensor repository until this call and the
		// measured and reference assignments are given it below.
		markAssignmentUtil.init( sensorDelegateRepository );
		
		printedMarksAssignment.init(domainJobPrintUnit, averageMultipleDotMarks);
		// Measured is initialised after printed because it receives the printed assignment, and
		// reference comes after both because it receives each of them.
		measuredMarkAssignment.init(domainJobPrintUnit, printedMarksAssignment, printUnitContainerFacade.getAllPrintUnitInstances(), markAssignmentUtil, new MarkAssignStrategyBuilder(averageMultipleDotMarks) );
		referenceMarkAssignment.init(domainJobPrintUnit, printUnitContainerFacade.getAllPrintUnitInstances(), printedMarksAssignment, measuredMarkAssignment, markAssignmentUtil, new ReferenceMarksAssignStrategyBuilder(averageMultipleDotMarks));
		
		// Listeners are attached only after all three assignments are initialised, so a mark field
		// event never reaches a component that has not been set up yet.
		markenfeldContainerFacade.getMarkenfeldAddedListenable().addListener(markfieldAddedListener, false);
		markenfeldContainerFacade.getMarkenfeldRemovedListenable().addListener(markfieldRemovedListener, false);
	}
	
	public void dispose() {
		if (logger.isDebugEnabled()) {
			logger.debug("dispose");
		}

		// Unregistering first means no add or remove event reaches an assignment while it is being
		// disposed. The assignments are then disposed in the reverse of their init order.
		markenfeldContainerFacade.getMarkenfeldAddedListenable().removeListener(markfieldAddedListener);
		markenfeldContainerFacade.getMarkenfeldRemovedListenable().removeListener(markfieldRemovedListener);

		referenceMarkAssignment.dispose();
		measuredMarkAssignment.dispose();
		printedMarksAssignment.dispose();
	}

	public PrintedMarksAssignment getPrintedMarksAssignment() {
		return printedMarksAssignment;
	}

	public MeasuredMarksAssignment getMeasuredMarkAssignment() {
		return measuredMarkAssignment;
	}

	public ReferenceMarkAssignment getReferenceMarkAssignment() {
		return referenceMarkAssignment;
	}

	/**
	 * Created together with the instance, but attached to the container only in init.
	 */
	private Listenable.Listener<IPartialMarkFieldFacade> markfieldAddedListener = new Listenable.Listener<IPartialMarkFieldFacade>() {

		@Override
		public void changed(IPartialMarkFieldFacade markfieldFacade) {
			if (logger.isDebugEnabled()) {
				logger.debug("markfield added: " + markfieldFacade);
			}
			
			// Fields are added printed first, then measured, then reference, the same order as
			// init, so each assignment finds the field already added to the assignments it was
			// given.
			printedMarksAssignment.addMarkfield(markfieldFacade);		

			measuredMarkAssignment.addMarkfield(markfieldFacade);

			referenceMarkAssignment.markfieldAdded(markfieldFacade);
		}

	};

	private Listenable.Listener<IPartialMarkFieldFacade> markfieldRemovedListener = new Listenable.Listener<IPartialMarkFieldFacade>() {

		@Override
		public void changed(IPartialMarkFieldFacade markfieldFacade) {
			if (logger.isDebugEnabled()) {
				logger.debug("markfield removed: " + markfieldFacade);
			}

			// Removal runs in reverse order, so reference and measured drop the field before the
			// printed assignment they were given does.
			referenceMarkAssignment.markfieldRemoved(markfieldFacade);
			
			measuredMarkAssignment.removeMarkfield(markfieldFacade);

			printedMarksAssignment.removeMarkfield(markfieldFacade);	
		}

	};

}
