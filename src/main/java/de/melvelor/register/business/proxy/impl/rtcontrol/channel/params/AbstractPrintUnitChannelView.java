/*
 * Base class for the per-channel parameter views of a print unit, holding the logic shared by the
 * length and side channels. For fixed and sequential reference marks it resolves a reference RTC
 * channel index. It takes the first assigned reference mark, finds the print unit that prints it,
 * and maps that unit's index through CuChannel using this view's channel id. It also turns the
 * configured damping level into a time constant and reads the no-sensor-data threshold. Subclasses
 * supply isChannelActive and the channel-specific values.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.markassignment.referencemarkassignment.api.ReferenceMarks;

abstract class  AbstractPrintUnitChannelView implements PrintUnitChannelView{
	
	/**
	 * Time constants per damping level. Levels not listed in the switch below map to 1, not to the
	 * OFF value 0.
	 */
	private static final int DAMPING_TIME_CONSTANT_OFF = 0;
	private static final int DAMPING_TIME_CONSTANT_WEAK = 2;
	private static final int DAMPING_TIME_CONSTANT_MEDIUM = 4;
	private static final int DAMPING_TIME_CONSTANT_STRONG = 9;
	private static final int DAMPING_TIME_CONSTANT_VERY_STRONG = 20;
	
	protected final IProductionJobContext productionJobContext;
	protected final IPrintUnitFacade puFacade;
	protected final ControlServiceParameter controlServiceParameter;
	private final CuChannelId channelId;
	
	protected AbstractPrintUnitChannelView(final CuChannelId channelId, final IProductionJobContext productionJobContext, final IPrintUnitFacade puFacade, final ControlServiceParameter controlServiceParameter) {
		this.channelId = channelId;
		this.productionJobContext = productionJobContext;
		this.puFacade = puFacade;
		this.controlServiceParameter = controlServiceParameter;
	}
	
	@Override
	public final int getReferenceChannelFix() {
		// An inactive channel reports reference channel 0. This is the same value returned when no
		// reference mark or no printing unit is found.
		if (!isChannelActive()) {
			return 0;
		}
		final ReferenceMarks referenceMarks = productionJobContext.getReferenceMarkAssignment().getFixReferenceMarksListenable(puFacade).readAdmitNullValue();
		IMark referenceMark = null;
		// Only the first reference mark of the list is used; an empty list leaves the mark null
		// and yields 0.
		if (!referenceMarks.getReferenceMarks().isEmpty()) {
		    referenceMark = referenceMarks.getReferenceMarks().get(0);
		}
		return getReferenceChannelByReferenceMark(referenceMark);
	}

	@Override
	public final int getReferenceChannelSequential() {
		if (!isChannelActive()) {
			return 0;
		}
		final ReferenceMarks referenceMarks = productionJobContext.getReferenceMarkAssignment().getSequentialReferenceMarksListenable(puFacade).readAdmitNullValue();
		IMark referenceMark = null;
		if (!referenceMarks.getReferenceMarks().isEmpty()) {
			referenceMark = referenceMarks.getReferenceMarks().get(0);
		}
		return getReferenceChannelByReferenceMark(referenceMark);
	}
	
	@Override
	public short getNoSensorDataThresholdFormats() {
		// The value is unboxed to int and then narrowed to short, so values outside the short
		// range wrap; for example 40000 becomes -25536.
		return (short) (int) controlServiceParameter.getNoSensorDataThresholdFormats().getValue();
	}

	@Override
	public short getProcessDataDampingTimeConstant() {
		switch (controlServiceParameter.getControlProcessDataDampingLevel()) {
		case ControlServiceParameter.CONTROL_PROCESS_DATA_DAMPING_OFF:
			return DAMPING_TIME_CONSTANT_OFF;
		case ControlServiceParameter.CONTROL_PROCESS_DATA_DAMPING_WEAK:
			return DAMPING_TIME_CONSTANT_WEAK;
		case ControlServiceParameter.CONTROL_PROCESS_DATA_DAMPING_MEDIUM:
			return DAMPING_TIME_CONSTANT_MEDIUM;
		case ControlServiceParameter.CONTROL_PROCESS_DATA_DAMPING_STRONG:
			return DAMPING_TIME_CONSTANT_STRONG;
		case ControlServiceParameter.CONTROL_PROCESS_DATA_DAMPING_VERY_STRONG:
			return DAMPING_TIME_CONSTANT_VERY_STRONG;
		// An unknown level returns 1, which differs from OFF's 0.
		default:
			return 1;
		}
	}

	private int getReferenceChannelByReferenceMark(final IMark referenceMark) {
		if (referenceMark == null) {
			return 0;
		}
		// Looks up the print unit assigned to print this mark. If no print unit is assigned, the
		// reference channel is 0.
		final IPrintUnitFacade printUnit = productionJobContext.getPrintedMarksAssignment().getMarkPrintUnitAssignmentChangedListenable(referenceMark).readAdmitNullValue();
		if (printUnit == null) {
		    return 0;
		}
		// Combines this view's channel id (LENGTH or SIDE) with the reference print unit's index.
		// So the result addresses the same kind of channel on the reference unit.
		return CuChannel.FromCuIndex(channelId, printUnit.getIndex()).getRtcChannelIndex();
	}
	
	@Override
	public final boolean isInsetterLevelCommandAdmissible() {
		// Because && short-circuits, isChannelActive() is read only when the print unit's
		// algorithm is an insetter.
		return puFacade.getControlAlgorithmID().isInsetter() && isChannelActive();
	}
}
