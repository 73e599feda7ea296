/*
 * Base for the per-channel views of a print unit. It holds the channel id and the facades and
 * answers the reference-channel, damping and no-sensor-threshold queries shared by every channel.
 * Subclasses supply isChannelActive and the channel-specific parameters. Reference-channel lookups
 * return 0 and insetter admissibility returns false while the channel is inactive.
 */
package de.melvelor.register.business.proxy.impl.rtcontrol.channel.params;

import de.melvelor.register.business.IPrintUnitContainerFacade;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.business.partialmarkfield.IMark;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannel;
import de.melvelor.register.business.proxy.impl.rtcontrol.CuChannelId;
import de.melvelor.register.business.service.ControlServiceParameter;

abstract class AbstractPrintUnitChannelView implements PrintUnitChannelView {

	/**
	 * Time constants returned for damping levels 0 to 4. Any other level falls back to 1.
	 */
	private static final int DAMPING_TIME_CONSTANT_OFF = 0;	
	private static final int DAMPING_TIME_CONSTANT_WEAK = 2;
	private static final int DAMPING_TIME_CONSTANT_MEDIUM = 4;
	private static final int DAMPING_TIME_CONSTANT_STRONG = 9;
	private static final int DAMPING_TIME_CONSTANT_VERY_STRONG = 20;

	protected final IPrintUnitContainerFacade printUnitContainerFacade;
	protected final IPrintUnitFacade puFacade;
	protected final ControlServiceParameter controlServiceParameter;
	private final CuChannelId channelId;

	protected AbstractPrintUnitChannelView(CuChannelId channelId, IPrintUnitContainerFacade printUnitContainerFacade, IPrintUnitFacade puFacade, ControlServiceParameter controlServiceParameter) {
		this.channelId = channelId;
		this.printUnitContainerFacade = printUnitContainerFacade;
		this.puFacade = puFacade;
		this.controlServiceParameter = controlServiceParameter;
	}

	/**
	 * Returns 0 when the channel is inactive or no fixed reference mark is assigned. Otherwise it
	 * returns the RTC channel index of that mark.
	 */
	@Override
	public final int getReferenceChannelFix() {
		if (!isChannelActive()) {
			return 0;
		}
		return getReferenceChannelByReferenceMark(puFacade.getMeasuredMarksAssignmentProperty().getFixReferenceMarkAssignmentProperty().getAssignedMark());
	}

	@Override
	public final int getReferenceChannelSequential() {
		if (!isChannelActive()) {
			return 0;
		}
		return getReferenceChannelByReferenceMark(puFacade.getMeasuredMarksAssignmentProperty().getSeqReferenceMarkAssignmentProperty().getAssignedMark());
	}

	@Override
	public short getNoSensorDataThresholdFormats(){
		// The value is narrowed to short, so anything outside -32768..32767 wraps.
		return (short) (int) controlServiceParameter.getNoSensorDataThresholdFormats().getValue();
	}
	
	@Override
	public short getProcessDataDampingTimeConstant() {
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
		}
		return 1;
	}

	
	private int getReferenceChannelByReferenceMark(IMark referenceMark) {
		if(referenceMark == null){
			return 0;
		}
		// Looks up the mark's printing mark in the container, then converts its CU index for this
		// channel id into an RTC channel index through CuChannel.
		return CuChannel.FromCuIndex(channelId,printUnitContainerFacade.getPrintUnitPrintingMark(referenceMark).getIndex()).getRtcChannelIndex();
	}

	@Override
	public final boolean isInsetterLevelCommandAdmissible() {
		// Reads the algorithm ID straight from the print unit, not the delegate-mapped ID a
		// subclass reports.
		return puFacade.getControlAlgorithmID().isInsetter() && isChannelActive();
	}

	
}
