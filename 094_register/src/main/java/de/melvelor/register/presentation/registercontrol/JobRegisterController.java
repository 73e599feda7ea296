/*
 * Drives a register control view for the selected print unit, showing or hiding it and filling its
 * deviation wedges, threshold markers, scales, footer icons and mirror modes. A subclass supplies
 * the texts, column colours and footer icons through the abstract update hooks. The control facade
 * must be set by createFacades before updateRegisterRotation runs, because the rotation is read
 * through it. connect registers this object as a print unit listener and refreshes the view, and
 * unconnect refreshes once more before deregistering. Wedge lengths in pixels scale millimetre
 * values by the pixel maximum of the visualizer size over the unit's resolution value in
 * millimetres.
 */
package de.melvelor.register.presentation.registercontrol;

import de.melvelor.commons.exceptionhandler.LogExceptionHandler;
import de.melvelor.commons.unitsystem.LengthUnitConverter;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitChangedListener;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.PrintUnitChangedEvent;
import de.melvelor.register.job.jobmachineunits.directions.TolerancesInter;
import de.melvelor.register.presentation.bean.registercontrol.ControlDeviationVisualizer;
import de.melvelor.register.presentation.bean.registercontrol.FooterPanel;
import de.melvelor.register.presentation.bean.registercontrol.MirrorMode;
import de.melvelor.register.presentation.bean.registercontrol.Mode;
import de.melvelor.register.presentation.bean.registercontrol.NumberColumn;
import de.melvelor.register.presentation.bean.registercontrol.Orientation;
import de.melvelor.register.presentation.bean.registercontrol.Position;
import de.melvelor.register.presentation.bean.registercontrol.RegisterControl;
import de.melvelor.register.presentation.bean.registercontrol.VisualizerSize;
import de.melvelor.register.presentation.bean.sensorcontrol.OperatingController;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.log4j.Logger;

public abstract class JobRegisterController extends AbstractRegisterController 
		implements IPrintUnitChangedListener, OperatingController {

	/** Logger */
	private static final Logger log = Logger.getLogger(JobRegisterController.class);

	/**
	 * default values
	 **/
	protected final String[] DEFAULT_VALUES_OUTER_LEFT = { "", "", "", "", "", "" };
	/**
	 * Each default array holds six empty entries, one per slot.
	 */
	protected final String[] DEFAULT_VALUES_OUTER_RIGHT = { "", "", "", "", "", "" };
	protected final String[] DEFAULT_VALUES_INNER = { "", "", "", "", "", "" };
	
	/**
	 * default colors
	 */
	protected Color[] DEFAULT_COLORS = { null, null, null, null, null, null };

	/**
	 * number format for the register control value
	 */
	protected static final NumberFormat COLUMN_MESSAGE_FORMAT = new DecimalFormat("+##0;-##0");
	
	/** Max. Pixel of the wedges in the small register controller view */
	private static final int WEDGE_MAX_PIXEL_SMALL = 60;

	/** Max. Pixel of the wedges in the middle register controller view */
	private static final int WEDGE_MAX_PIXEL_MIDDLE = 90;

	/** Max. Pixel of the wedges in the large register controller view */
	private static final int WEDGE_MAX_PIXEL_LARGE = 120;

	/**
	 * The view passed to the constructor; every column, visualizer and footer field below is taken
	 * from it once, at construction.
	 */
	protected final RegisterControl registerControlView;

	/**
	 * Number column at index 2 of the view, fetched once in the constructor.
	 */
	protected NumberColumn leftColumn;

	/**
	 * Number column at index 4 of the view, fetched once in the constructor.
	 */
	protected NumberColumn rightColumn;

	protected FooterPanel footerPanel;

	protected ControlDeviationVisualizer visualizer;

	/**
	 * Set in createFacades, so it stays null until the base class calls that method.
	 */
	private IServiceExtendedControlFacade serviceControlFacade;

	/** Size of the visualizer */
	private final VisualizerSize visualizerSize;

	/** Visualizer mode */
	private final Mode mode;

	protected JobRegisterController(RegisterControl registerControlView, VisualizerSize visualizerSize,
			Mode mode) {
		super(registerControlView);
		this.registerControlView = registerControlView;
		// The columns, visualizer and footer are cached here, so if the view later replaced those
		// parts this controller would keep using the old ones.
		this.leftColumn = registerControlView.getNumberColumn(2);
		this.rightColumn = registerControlView.getNumberColumn(4);
		this.visualizer = registerControlView.getDeviationVisualizer();
		this.footerPanel = registerControlView.getFooterPanel();
		this.visualizerSize = visualizerSize;
		this.mode = mode;
	}

	@Override
	protected void createFacades(IQueryInterfaceManager interfaceManager) {
		// The facade is looked up by the interface's class name and cast to that interface.
		serviceControlFacade = (IServiceExtendedControlFacade)interfaceManager
			.queryInterface(IServiceExtendedControlFacade.class.getName());
	}

	/**
	 * Maps the size fixed at construction to its pixel maximum: SMALL 60, MIDDLE 90, LARGE 120.
	 * Any other size gives 0.
	 */
	private final int getWedgeMaxPixel() {
		switch (visualizerSize) {
		case SMALL:
			return WEDGE_MAX_PIXEL_SMALL;
		case MIDDLE:
			return WEDGE_MAX_PIXEL_MIDDLE;
		case LARGE:
			return WEDGE_MAX_PIXEL_LARGE;
		}
		return 0;
	}
	
	/**
	 * Returns the measured value as formatted string for the register
	 * control view.
	 * 
	 * @param value
	 *            measured value
	 * @return formatted string value for the register control view
	 */
	protected String getFormattedValue(double value) {
		// The value arrives in micrometres. METRIC shows hundredths of a millimetre, so 250 µm
		// becomes 0.25 mm, then 25, then "+25". INCH shows ten-thousandths of an inch, so 254 µm
		// becomes 0.01 in, then 100, then "+100". The pattern writes a leading sign and rounds to
		// a whole number. Any other unit system is logged as fatal and throws
		// IllegalStateException.
		switch (UnitManager.getInstance().getUnitSystem()) {
		case METRIC:
			return COLUMN_MESSAGE_FORMAT.format(100.0 * LengthUnitConverter.convert(value, LengthUnitID.MICROMETER,
					LengthUnitID.MM));
		case INCH:
			return COLUMN_MESSAGE_FORMAT.format(10000.0 * LengthUnitConverter.convert(value, LengthUnitID.MICROMETER,
					LengthUnitID.INCH));
		default:
			String msg = "unit system not supported: " + UnitManager.getInstance().getUnitSystem();
			log.fatal(msg);
			throw new IllegalStateException(msg);
		}
	}

	protected abstract void updateTexts();

	protected abstract void updateColumnColors();

	@Override
	protected synchronized void afterUpdateControl() {
		if (getSelectedPrintUnitFacade() != null) {
			// set everything visible and update values etc.
			registerControlView.setVisible(true);
			updateTexts();
			updateColumnColors();
			updateVisualizer();
			updateResolutionIcon();
			updateRegisterRotation();
		} else {
			// not even a printing unit - hide everything.
			registerControlView.setVisible(false);
		}
	}

	/**
	 * The listener is added before the first updateControl, so a change event arriving during or
	 * after that refresh still reaches changeData.
	 */
	protected void connect() {
		log.debug("start reconnect()");
		super.getPrintUnitContainerFacade().addListener(this);
		setupVisualizer();
		updateControl();
		log.debug("end reconnect()");
	}

	/**
	 * The view is refreshed once more while this object is still registered, and only then is the
	 * listener removed.
	 */
	protected void unconnect() {
		log.debug("start disconnect()");
		updateControl();
		super.getPrintUnitContainerFacade().removeListener(this);
		log.debug("end disconnect()");
	}

	/**
	 * Returns false when no print unit is selected. Otherwise it returns whether the unit's length
	 * configuration has an active register control configuration.
	 */
	protected boolean isReglerLaengs() {
		IPrintUnitFacade printUnitFacade = getSelectedPrintUnitFacade();
		return printUnitFacade == null ? false : printUnitFacade.getConfigurationLength()
				.getRegisterControlConfiguration().isActive();
	}

	/**
	 * Returns false when no print unit is selected. Otherwise it returns whether the unit's side
	 * configuration has an active register control configuration.
	 */
	protected boolean isReglerSeite() {
		IPrintUnitFacade printUnitFacade = getSelectedPrintUnitFacade();
		return printUnitFacade == null ? false : printUnitFacade.getConfigurationSide()
				.getRegisterControlConfiguration().isActive();
	}

	/**
	 * Applies the size and mode given to the constructor, so calls to setVisualizerSize are
	 * overwritten on the next connect.
	 */
	private final void setupVisualizer() {
		// set size and mode for visualizer
		registerControlView.setVisualizerSize(visualizerSize);
		registerControlView.setMode(mode);
	}

	protected abstract void updateMeasuringMethodIcon();

	protected abstract void updateMeasuringMethodCylinderCylinderIcon();

	protected abstract void updateMeasurandSelectionModeIcon();

	/**
	 * North and south wedges, their markers and the vertical scale follow isReglerLaengs. East and
	 * west wedges, their markers and the horizontal scale follow isReglerSeite. If the unit is
	 * inactive or neither check is true, the visualizer is reset to wedge painting, every wedge,
	 * scale and marker is hidden, and both controller icons and all three footer icons are
	 * cleared.
	 */
	protected void updateVisualizer() {
		if (isPrintUnitActive() && (isReglerLaengs() || isReglerSeite())) {
			// update wedges visible
			visualizer.setWedgeVisible(Position.NORTH, isReglerLaengs());
			visualizer.setThresholdMarkersVisible(Position.NORTH, isReglerLaengs());
			visualizer.setWedgeVisible(Position.SOUTH, isReglerLaengs());
			visualizer.setThresholdMarkersVisible(Position.SOUTH, isReglerLaengs());
			visualizer.setWedgeVisible(Position.EAST, isReglerSeite());
			visualizer.setThresholdMarkersVisible(Position.EAST, isReglerSeite());
			visualizer.setWedgeVisible(Position.WEST, isReglerSeite());
			visualizer.setThresholdMarkersVisible(Position.WEST, isReglerSeite());
			// update scales visible
			visualizer.setScaleVisible(Orientation.HORIZONTAL, isReglerSeite());
			visualizer.setScaleVisible(Orientation.VERTICAL, isReglerLaengs());
			// update thresholds values
			setVisualizerWedgeThresholdsValues();
			// update footer panel icon
			updateMeasuringMethodIcon();
			updateMeasuringMethodCylinderCylinderIcon();
			updateMeasurandSelectionModeIcon();
		} else {
			// disable everything
			visualizer.setVisualizerType(ControlDeviationVisualizer.VisualizerMode.WEDGE_PAINTING);
			visualizer.setWedgeVisible(Position.NORTH, false);
			visualizer.setWedgeVisible(Position.SOUTH, false);
			visualizer.setWedgeVisible(Position.EAST, false);
			visualizer.setWedgeVisible(Position.WEST, false);
			visualizer.setScaleVisible(Orientation.HORIZONTAL, false);
			visualizer.setScaleVisible(Orientation.VERTICAL, false);
			visualizer.setThresholdMarkersVisible(Position.EAST, false);
			visualizer.setThresholdMarkersVisible(Position.WEST, false);
			visualizer.setThresholdMarkersVisible(Position.NORTH, false);
			visualizer.setThresholdMarkersVisible(Position.SOUTH, false);
			registerControlView.setLeftControllerModeIcon(RegisterControl.ControllerModeIcon.NONE);
			registerControlView.setRightControllerModeIcon(RegisterControl.ControllerModeIcon.NONE);
			footerPanel.setMeasuringModeIcon(FooterPanel.MeasuringMethodIcon.NONE);
			footerPanel.setMeasuringMethodCylinderCylinder(FooterPanel.MeasuringMethodCylinderCylinder.INACTIVE);
			footerPanel.setMeasurandSelectionModeIcon(FooterPanel.MeasurandSelectionModeIcon.NONE);
		}
	}

	/**
	 * Takes the graphic display value from the control service parameters and turns it into mirror
	 * modes. 0 sets both normal, 1 swaps vertical, 2 swaps horizontal and 3 swaps both. Any other
	 * value is logged as fatal and throws IllegalStateException.
	 */
	public void updateRegisterRotation() {

		int printUnitIndex = selectedPrintUnitIndex;

		// A negative index is only logged; the parameter query below still runs with it.
		if (printUnitIndex < 0) {
			log.error("updateRegisterRotation(): selectedPrintUnitIndex < 0: " + selectedPrintUnitIndex);
		}

		// If the query throws a MelvelorBusinessException, the handler logs it and rotation stays
		// 0, so both mirror modes become NORMAL.
		int rotation = 0; // Default rotation for register controller

		try {

			ControlServiceParameter params = serviceControlFacade.getControlServiceParameters(printUnitIndex);
			rotation = params.getGraphicDisplay();

		} catch (MelvelorBusinessException t) {
			new LogExceptionHandler().handleException(t);
		}

		if (log.isDebugEnabled()) {
			log.debug("Updating the rotation of register control with rotation : " + rotation);
		}

		// set horizontal and vertical mirror mode according to the rotation
		switch (rotation) {
		case 0:
			registerControlView.setHorizontalMirrorMode(MirrorMode.NORMAL);
			registerControlView.setVerticalMirrorMode(MirrorMode.NORMAL);
			break;
		case 1:
			registerControlView.setHorizontalMirrorMode(MirrorMode.NORMAL);
			registerControlView.setVerticalMirrorMode(MirrorMode.SWAPPED);
			break;
		case 2:
			registerControlView.setHorizontalMirrorMode(MirrorMode.SWAPPED);
			registerControlView.setVerticalMirrorMode(MirrorMode.NORMAL);
			break;
		case 3:
			registerControlView.setHorizontalMirrorMode(MirrorMode.SWAPPED);
			registerControlView.setVerticalMirrorMode(MirrorMode.SWAPPED);
			break;
		default:
			String msg = "ROTATION not supported: " + rotation;
			log.fatal(msg);
			throw new IllegalStateException(msg);
		}
	}

	/**
	 * The resolution icon shows only when the resolution value is 1, the unit is active and at
	 * least one of the two controllers is active. With no selected unit the resolution counts as
	 * 0, so the icon is hidden.
	 */
	protected void updateResolutionIcon() {
		IPrintUnitFacade printUnitFacade = getSelectedPrintUnitFacade();
		// getSelectedPrintUnitFacade() is allowed to be null if this method is called from OperatingController mode
		int resolution = printUnitFacade == null ? 0 : printUnitFacade.getRegisterControllerResolution();
		// resolution 1 means coarse
		boolean isCoarse = resolution == 1;
		boolean isResolutionIconVisible = isCoarse && isPrintUnitActive() && (isReglerLaengs() || isReglerSeite());
		visualizer.setResolutionIconVisible(isResolutionIconVisible);
	}

	/**
	 * Returns 0 when no print unit is selected. Otherwise it returns the unit's resolution value
	 * in millimetres, which is the deviation drawn as a full wedge.
	 */
	private double getMaxValueMM() {
		IPrintUnitFacade printUnitFacade = getSelectedPrintUnitFacade();
		// getSelectedPrintUnitFacade() is allowed to be null if this method is called from OperatingController mode
		return printUnitFacade == null ? 0 : printUnitFacade.getRegisterControllerResolutionValueMM();
	}
	
	/**
	 * Slot 2 of each wedge is the full length, slot 1 the alarm threshold and slot 0 the warning
	 * threshold, each in pixels as value divided by maxVal times maxPixel. With maxVal 1.0 mm on a
	 * LARGE view (120 px), an alarm of 0.5 mm gives 60 px and a warning of 0.25 mm gives 30 px.
	 * Length tolerances go to north and south, side tolerances to west and east. A missing
	 * tolerance set gives 0 px.
	 */
	private void setVisualizerWedgeThresholdsValues() {
		double maxVal = getMaxValueMM();
		int maxPixel = getWedgeMaxPixel();

		IPrintUnitFacade printUnitFacade = getSelectedPrintUnitFacade();

		// getSelectedPrintUnitFacade() is allowed to be null
		// because this method is called from OperatingController mode
		TolerancesInter tolerancesLength = printUnitFacade == null ? null :
			printUnitFacade.getConfigurationLength().getRegisterControlConfiguration().getTolerances();
		TolerancesInter tolerancesSide = printUnitFacade == null ? null : 
			printUnitFacade.getConfigurationSide().getRegisterControlConfiguration().getTolerances();

		double factor = (maxPixel) / maxVal;

		// To set the wedge threshold in the visualizer the wedge also must
		// have a value, so the full wedge threshold must be set with the
		// right value - otherwise no threshold will be visible
		int maxFactorVal = (int) (maxVal * factor);
		
		// full wedge
		visualizer.setWedgeThreshold(Position.NORTH, 2, maxFactorVal);
		visualizer.setWedgeThreshold(Position.SOUTH, 2, maxFactorVal);
		int errorThresholdAlongPixel = 
			tolerancesLength == null ? 0 : (int)(tolerancesLength.getAlarmMm() / maxVal * maxPixel);
		// error threshold
		visualizer.setWedgeThreshold(Position.NORTH, 1, errorThresholdAlongPixel);
		visualizer.setWedgeThreshold(Position.SOUTH, 1, errorThresholdAlongPixel);
		int warnThresholdAlongPixel = 
			tolerancesLength == null ? 0 : (int)(tolerancesLength.getWarningMm() / maxVal * maxPixel);
		// warn threshold
		visualizer.setWedgeThreshold(Position.NORTH, 0, warnThresholdAlongPixel);
		visualizer.setWedgeThreshold(Position.SOUTH, 0, warnThresholdAlongPixel);

		// full wedge
		visualizer.setWedgeThreshold(Position.WEST, 2, maxFactorVal);
		visualizer.setWedgeThreshold(Position.EAST, 2, maxFactorVal);
		int errorThresholdSidePixel =
			tolerancesSide == null ? 0 : (int)(tolerancesSide.getAlarmMm() / maxVal * maxPixel);
		// error threshold
		visualizer.setWedgeThreshold(Position.WEST, 1, errorThresholdSidePixel);
		visualizer.setWedgeThreshold(Position.EAST, 1, errorThresholdSidePixel);
		int warnThresholdSidePixel =
			tolerancesSide == null ? 0 : (int)(tolerancesSide.getWarningMm() / maxVal * maxPixel);
		// warn threshold
		visualizer.setWedgeThreshold(Position.WEST, 0, warnThresholdSidePixel);
		visualizer.setWedgeThreshold(Position.EAST, 0, warnThresholdSidePixel);
	}

	/**
	 * The signed millimetre value is scaled to pixels the same way as the thresholds. A negative
	 * value draws only the west wedge, with its magnitude; zero or positive draws only the east
	 * wedge. With maxVal 1.0 mm and 120 px, -0.25 mm draws a 30 px west wedge. Pixel values are
	 * truncated toward zero.
	 */
	protected void setHorizontalWedgesMM(double isVal) {
		visualizer.setVisualizerType(ControlDeviationVisualizer.VisualizerMode.WEDGE_PAINTING);

		double maxVal = getMaxValueMM();
		int maxpixel = getWedgeMaxPixel();

		double isValue = isVal * (maxpixel) / maxVal;

		// The opposite wedge is set to 0 and hidden, so a change of sign never leaves both wedges
		// drawn.
		if (isValue < 0) {
			// No east wedge
			visualizer.setWedgeValue(Position.EAST, 0);
			visualizer.setWedgeVisible(Position.EAST, false);
			// West wedge
			visualizer.setWedgeValue(Position.WEST, (int) Math.abs(isValue));
			visualizer.setWedgeVisible(Position.WEST, true);
		} else {
			// No west wedge
			visualizer.setWedgeValue(Position.WEST, 0);
			visualizer.setWedgeVisible(Position.WEST, false);

			// East wedge
			visualizer.setWedgeValue(Position.EAST, (int) isValue);
			visualizer.setWedgeVisible(Position.EAST, true);
		}
	}

	/**
	 * Same as setHorizontalWedgesMM but on the vertical axis: a negative value draws south, zero
	 * or positive draws north, and the other wedge is zeroed and hidden.
	 */
	protected void setVerticalWedgesMM(double isVal) {
		visualizer.setVisualizerType(ControlDeviationVisualizer.VisualizerMode.WEDGE_PAINTING);

		double maxVal = getMaxValueMM();
		int maxpixel = getWedgeMaxPixel();

		double isValue = isVal * (maxpixel) / maxVal;

		if (isValue < 0) {
			// No north wedge
			visualizer.setWedgeValue(Position.NORTH, 0);
			visualizer.setWedgeVisible(Position.NORTH, false);
			// South wedge
			visualizer.setWedgeValue(Position.SOUTH, (int) Math.abs(isValue));
			visualizer.setWedgeVisible(Position.SOUTH, true);
		} else {
			// No south wedge
			visualizer.setWedgeValue(Position.SOUTH, 0);
			visualizer.setWedgeVisible(Position.SOUTH, false);
			// North wedge
			visualizer.setWedgeValue(Position.NORTH, (int) isValue);
			visualizer.setWedgeVisible(Position.NORTH, true);
		}
	}

	/**
	 * Events for any print unit other than the selected one are ignored; a matching event triggers
	 * a full updateControl.
	 */
	public void changeData(PrintUnitChangedEvent event) {
	    if (event.getChangedPrintUnitIndex() == selectedPrintUnitIndex) {
			updateControl();
		}
	}

	@Override
	public void updateI18NResources(II18N i18n) {
		registerControlView.updateI18NResources(i18n);
	}

	@Override
	public void setEnabled(boolean enable) {
		// Enabling, tooltip, size and print unit selection are passed on to the view's panel or
		// the base class. The size set here holds until the next connect reapplies the size given
		// to the constructor.
		registerControlView.getPanel().setEnabled(enable);
	}

	@Override
	public void setToolTipText(String tooltipText) {
		registerControlView.getPanel().setToolTipText(tooltipText);
	}

	@Override
	public void setVisualizerSize(VisualizerSize visualizerSize) {
		registerControlView.setVisualizerSize(visualizerSize);
	}

	@Override
	public void setPrintUnitIndex(int printUnitIndex) {
		super.selectPrintUnitIndex(printUnitIndex);
	}
}
