/*
 * Supplies per-channel control parameters for one print unit, holding the job context, print unit
 * facade and control service parameters that subclasses such as the length view build on. The
 * reference-channel getters read the fix or sequential reference mark assigned to this print unit.
 * They find the print unit that prints that mark and turn its index into an RTC channel index for
 * this view's channel id. Subclasses define isChannelActive, which gates both reference channels
 * and insetter command admissibility.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.job.jobcontext.IProductionJobContext;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;

abstract class AbstractPrintUnitChannelView implements PrintUnitChannelView {

	/**
	 * Time constants for damping levels 0 to 4; level 0 yields 0 while an unknown level yields 1,
	 * so the two stay distinct.
	 */
	private static final int DAMPING_TIME_CONSTANT_OFF = 0;
	private static final int DAMPING_TIME_CONSTANT_WEAK = 2;
	private static final int DAMPING_TIME_CONSTANT_MEDIUM = 4;
	private static final int DAMPING_TIME_CONSTANT_STRONG = 9;
	private final static int DAMPING_TIME_CONSTANT_VERY_STRONG = 20;


	protected final IProductionJobContext productionJobContext;
	/**
	 * This controllers printunit.
	 */
	protected final IPrintUnitFacade puFacade;
	protected final ControlServiceParameter controlServiceParameter;
	/**
	 * Passed to CuChannel.FromCuIndex, so the same print unit index resolves to this channel's RTC
	 * index.
	 */
	private final CuChannelId channelId;

	protected AbstractPrintUnitChannelView(CuChannelId channelId, IProductionJobContext productionJobContext, IPrintUnitFacade puFacade, ControlServiceParameter controlServiceParameter) {
		this.channelId = channelId;
		this.productionJobContext = productionJobContext;
		this.puFacade = puFacade;
		this.controlServiceParameter = controlServiceParameter;
	}

	@Override
	public final int getReferenceChannelFix() {
		// An inactive channel reports 0 without reading the assignment, the same value as when no
		// mark is assigned.
		if(!isChannelActive()){
			return 0;
		}
		// The listenable may hold null when no fix mark is assigned; the helper turns that into 0.
		return getReferenceChannelByReferenceMark((IMark)productionJobContext.getReferenceMarkAssignment().getFixReferenceMarkListenable(puFacade).readAdmitNullValue());
	}

	@Override
	public final int getReferenceChannelSequential() {
		if(!isChannelActive()){
			return 0;
		}
		return getReferenceChannelByReferenceMark((IMark)productionJobContext.getReferenceMarkAssignment().getSequentialReferenceMarkListenable(puFacade).readAdmitNullValue());
	}

	@Override
	public short getNoSensorDataThresholdFormats() {
		// The value is unboxed to int and narrowed to short, which keeps its low 16 bits, so 40000
		// becomes -25536.
		return (short) (int) controlServiceParameter.getNoSensorDataThresholdFormats().getValue();
	}

	@Override
	public short getProcessDataDampingTimeConstant() {
		// Maps the damping level to its time constant; unknown levels yield 1
		switch (controlServiceParameter.getControlProcessDataDampingLevel()) {
		case 0:
			return DAMPING_TIME_CONSTANT_OFF;
		case 1:
			return DAMPING_TIME_CONSTANT_WEAK;
		case 2:
			return DAMPING_TIME_CONSTANT_MEDIUM;
		case 3:
			return DAMPING_TIME_CONSTANT_STRONG;
		case 4:
			return DAMPING_TIME_CONSTANT_VERY_STRONG;
		default:
			return 1;
		}
	}

	/**
	 * Chain: mark, then the print unit printing it, then that unit's index, then the CuChannel for
	 * this channel id, then its RTC index; a null mark gives 0.
	 */
	private int getReferenceChannelByReferenceMark(IMark referenceMark) {
		if(referenceMark == null) {
			return 0;
		}
		return CuChannel.FromCuIndex(this.channelId,
				((IPrintUnitFacade)
						productionJobContext.getPrintedMarksAssignment()
							.getMarkPrintUnitAssignmentChangedListenable(referenceMark).readAdmitNullValue()
						).getIndex())
				.getRtcChannelIndex();
	}

	@Override
	public final boolean isInsetterLevelCommandAdmissible() {
		// Both conditions must hold: the print unit runs an insetter algorithm and this channel is
		// active.
		return puFacade.getControlAlgorithmID().isInsetter()
				&& this.isChannelActive();
	}

}
