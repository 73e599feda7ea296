/*
 * Binds a register control view to one selected print unit and keeps it in step with that unit's
 * length and side register-control data. setPrintUnitIndex selects the unit and registers
 * listeners on its active flags and alarm and warning thresholds. Each listener calls
 * updateControl, and the afterUpdateControl hook then refreshes texts, colors, the wedge
 * visualizer, the resolution icon and the rotation. Deviations in micrometers become signed column
 * texts and wedge pixel lengths, scaled by the unit's resolution. Subclasses supply the
 * measurand-specific text, color and icon updates, while the listenerAdded flag tracks whether the
 * listeners are currently registered.
 */
package de.melvelor.register.presentation.registercontrol;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.unitsystem.LengthUnitConverter;
import de.melvelor.commons.unitsystem.LengthUnitID;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.job.jobmachineunits.IPrintUnitFacade;
import de.melvelor.register.job.jobmachineunits.channel.registercontrol.api.PrintUnitRegisterControlEntity;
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

import java.awt.Color;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import org.apache.log4j.Logger;

/**
 * Binds the partial independent register control bean view components together and encapsulates
 * additional specific functionality for job frontend. (color handling and visualization text handling)
 * 
 */
public abstract class JobRegisterController extends AbstractRegisterController implements OperatingController {

	private static final Logger log = Logger.getLogger(JobRegisterController.class);

	/**
	 * Each of these arrays holds six empty strings and is protected, so subclasses can use them as
	 * blank column texts.
	 */
	protected final String[] DEFAULT_VALUES_OUTER_LEFT = { "", "", "", "", "", "" };
	protected final String[] DEFAULT_VALUES_OUTER_RIGHT = { "", "", "", "", "", "" };
	protected final String[] DEFAULT_VALUES_INNER = { "", "", "", "", "", "" };

	/**
	 * Six null colors; unlike the text arrays this field is not final, so a subclass may replace
	 * the whole array.
	 */
	protected Color[] DEFAULT_COLORS = { null, null, null, null, null, null };

	/**
	 * Prints an explicit sign and no fraction digits, rounding half-even as DecimalFormat does by
	 * default: 12.6 gives "+13" and -3.2 gives "-3".
	 */
	protected static final NumberFormat COLUMN_MESSAGE_FORMAT = new DecimalFormat("+##0;-##0");

	/** allowed max. pixels when drawing wedges */
	private static final int WEDGE_MAX_PIXEL_SMALL = 60;
    private static final int WEDGE_MAX_PIXEL_MIDDLE = 90;
    private static final int WEDGE_MAX_PIXEL_LARGE = 120;

	/**
	 * The same view is handed to the superclass; columns, visualizer and footer are taken from it
	 * once in the constructor.
	 */
	protected final RegisterControl registerControlView;
	protected NumberColumn leftColumn;
	protected NumberColumn rightColumn;
	protected FooterPanel footerPanel;
	protected ControlDeviationVisualizer visualizer;
	/**
	 * Stays null until createFacades runs, and updateRegisterRotation dereferences it.
	 */
	private IServiceExtendedControlFacade serviceControlFacade;


	/**
	 * Fixed at construction and used both by setupVisualizer and for wedge pixel scaling;
	 * setVisualizerSize below changes only the view, not this field.
	 */
	private final VisualizerSize visualizerSize;
	private final Mode mode;

	protected JobRegisterController(RegisterControl registerControlView, VisualizerSize visualizerSize, Mode mode) {
		super(registerControlView);

		this.registerControlView = registerControlView;

		// Number columns 2 and 4 of the view serve as the left and right value columns.
		leftColumn = registerControlView.getNumberColumn(2);
		rightColumn = registerControlView.getNumberColumn(4);

		visualizer = registerControlView.getDeviationVisualizer();
		footerPanel = registerControlView.getFooterPanel();

		this.visualizerSize = visualizerSize;
		this.mode = mode;
	}

	@Override
    protected void createFacades(IQueryInterfaceManager interfaceManager) {
		// Looks the facade up by the interface's fully qualified class name and casts the result.
		serviceControlFacade = (IServiceExtendedControlFacade) interfaceManager.queryInterface(IServiceExtendedControlFacade.class.getName());
    }

	/**
	 * Gives the pixel length of a full-scale wedge for the configured size. The fallback 0 is
	 * reached only for an enum constant not listed here, and a null size makes the switch throw
	 * NullPointerException.
	 */
	private final int getWedgeMaxPixel() {
		switch (visualizerSize)
		{
		case SMALL:  return WEDGE_MAX_PIXEL_SMALL;
		case MIDDLE: return WEDGE_MAX_PIXEL_MIDDLE;
		case LARGE:  return WEDGE_MAX_PIXEL_LARGE;
		}
		return 0;
	}
	
	
	/**
	 * Takes a deviation in micrometers and returns a signed integer string in the current unit
	 * system. Example: 125 µm is 0.125 mm, which gives 12.5 at factor 100 and prints "+12" under
	 * half-even rounding, or "+125" at factor 1000.
	 */
	protected String getFormattedValue(double value) {
		switch (UnitManager.getInstance().getUnitSystem()) {
		case METRIC:
			IPrintUnitFacade printUnitFacade = getSelectedPrintUnitFacade();
			IPrintUnitFacade.DeviationVisualizationGranularity granularity;
			// The unit's own resolution is used only while the unit is active and at least one of
			// its two channels is controlling; otherwise FINE applies.
			if(printUnitFacade != null && isPrintUnitActive() && (isReglerLaengs() || isReglerSeite())){
				granularity = printUnitFacade.getRegisterControllerResolutionEnum();                  
			}else{
				granularity = IPrintUnitFacade.DeviationVisualizationGranularity.FINE;
			}
			// EXTRA shows thousandths of a millimeter (micrometers), and every other granularity
			// shows hundredths.
			int factor = granularity.equals(IPrintUnitFacade.DeviationVisualizationGranularity.EXTRA) ? 1000:100;			
			return COLUMN_MESSAGE_FORMAT.format(factor*LengthUnitConverter.convert(value, LengthUnitID.MICROMETER, LengthUnitID.MM));
						
		case INCH:
			// Inch values are shown in ten-thousandths: 125 µm is about 0.00492 in, which gives
			// 49.2 and prints "+49".
			return COLUMN_MESSAGE_FORMAT.format(10000 * LengthUnitConverter.convert(value, LengthUnitID.MICROMETER, LengthUnitID.INCH));
		}
		// Any unit system other than METRIC or INCH is logged as fatal and throws.
		String msg = "unit system not supported: " + UnitManager.getInstance().getUnitSystem();
		log.fatal(msg);
		throw new IllegalStateException(msg);
	}

	/**
	 * Updates <code>JLabel</code> components with measurand type specific
	 * texts.
	 */
	protected abstract void updateTexts();

	/**
	 * Updates colors of the column components depending on warning and
	 * alarm severities of new values and thresholds.
	 */
	protected abstract void updateColumnColors();

	@Override
	protected synchronized void afterUpdateControl() {
		// With no unit selected the whole view is hidden and no update runs. Otherwise texts and
		// colors come first, then visualizer, resolution icon and rotation.
		if (getSelectedPrintUnitFacade() != null) {
			registerControlView.setVisible(true);

			updateTexts();
			updateColumnColors();
			updateVisualizer();
			updateResolutionIcon();
			updateRegisterRotation(); 

		}
		else {
			registerControlView.setVisible(false);
		}
	}

	protected void connect() {
		log.debug("start reconnect()");

		// Size and mode are applied to the view before the refresh, so the first redraw already
		// uses them.
		setupVisualizer();
		updateControl();
		
		log.debug("end reconnect()");
	}

	protected void unconnect() {
		log.debug("start disconnect()");

		// The view is refreshed first; listeners are detached only if they were registered and a
		// unit is still selected, because removeListener reads them from the selected unit.
		updateControl();
		if (getSelectedPrintUnitFacade() != null && listenerAdded) {
			removeListener();
		}

		log.debug("end disconnect()");
	}

	/**
	 * A single instance serves both alarm and warning items on both channels, so removeListener
	 * can detach it by identity.
	 */
	private final Listenable.Listener<Double> valueChangedListener = new Listenable.Listener<Double>() {
		@Override
		public void changed(Double property) {
			updateControl();
		}
	};

	/**
	 * Active-flag changes on either channel trigger the same full refresh, which can show or hide
	 * wedges, scales and icons.
	 */
	private final Listenable.Listener<Boolean> activationChangedListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(Boolean property) {
			updateControl();
		}
	};

	protected boolean isReglerLaengs() {
		// Reads the length channel's active flag and yields false when no unit is selected.
		IPrintUnitFacade printUnitFacade = getSelectedPrintUnitFacade();
		return printUnitFacade == null ? false : printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().readAdmitNullValue();
	}

	protected boolean isReglerSeite() {
		// Same as isReglerLaengs, but for the side channel.
		IPrintUnitFacade printUnitFacade = getSelectedPrintUnitFacade();
		return printUnitFacade == null ? false : printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().readAdmitNullValue();
	}

	private final void setupVisualizer() {
		registerControlView.setVisualizerSize(visualizerSize);
		registerControlView.setMode(mode);
	}

	protected abstract void updateMeasuringMethodIcon();
	protected abstract void updateMeasuringMethodCylinderCylinderIcon();
	protected abstract void updateMeasurandSelectionModeIcon();
	
	protected void updateVisualizer() {
		// North and south wedges, their markers and the vertical scale follow the length channel.
		// East and west wedges, their markers and the horizontal scale follow the side channel.
		if (isPrintUnitActive() && (isReglerLaengs() || isReglerSeite())) {
			visualizer.setWedgeVisible(Position.NORTH, isReglerLaengs());
			visualizer.setThresholdMarkersVisible(Position.NORTH, isReglerLaengs());
			visualizer.setWedgeVisible(Position.SOUTH, isReglerLaengs());
			visualizer.setThresholdMarkersVisible(Position.SOUTH, isReglerLaengs());
			
			visualizer.setWedgeVisible(Position.EAST, isReglerSeite());
			visualizer.setThresholdMarkersVisible(Position.EAST, isReglerSeite());
			visualizer.setWedgeVisible(Position.WEST, isReglerSeite());
			visualizer.setThresholdMarkersVisible(Position.WEST, isReglerSeite());

			visualizer.setScaleVisible(Orientation.HORIZONTAL, isReglerSeite());
			visualizer.setScaleVisible(Orientation.VERTICAL, isReglerLaengs());

			setVisualizerWedgeThresholdsValues();
			
			updateMeasuringMethodIcon();
			updateMeasuringMethodCylinderCylinderIcon();
			updateMeasurandSelectionModeIcon();
		}
		else {
			// When inactive the type is reset to wedge painting, and all wedges, scales, threshold
			// markers and mode icons are cleared.
			visualizer.setVisualizerType(ControlDeviationVisualizer.VisualizerMode.WEDGE_PAINTING);
			// make invisible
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

			// hide icons
			registerControlView.setLeftControllerModeIcon(RegisterControl.ControllerModeIcon.NONE);
			registerControlView.setRightControllerModeIcon(RegisterControl.ControllerModeIcon.NONE);
			footerPanel.setMeasuringModeIcon(FooterPanel.MeasuringMethodIcon.NONE);
			footerPanel.setMeasuringMethodCylinderCylinder(FooterPanel.MeasuringMethodCylinderCylinder.INACTIVE);
			footerPanel.setMeasurandSelectionModeIcon(FooterPanel.MeasurandSelectionModeIcon.NONE);
		}
	}
	
	public void updateRegisterRotation () {
		// The index is copied once so the log message and the parameter lookup use the same value;
		// a negative index is only logged.
		int printUnitIndex = selectedPrintUnitIndex; 
		if (printUnitIndex<0) {
			log.error("updateRegisterRotation(): selectedPrintUnitIndex < 0: " + selectedPrintUnitIndex);
		} 
		
    	int rotation=0; // default value
    	ControlServiceParameter params = serviceControlFacade.getControlServiceParameters(printUnitIndex);
    	// The service parameter decides the mirroring of each axis; the four known values cover
    	// every NORMAL and SWAPPED combination.
    	rotation = params.getGraphicDisplay();

    	if (log.isDebugEnabled()) {
    	    log.debug("Updating the rotation of register control with rotation : " + rotation);
    	}

    	switch (rotation)
	    {
	    case ControlServiceParameter.ROTATION_NO_SWAP:
	    	registerControlView.setHorizontalMirrorMode(MirrorMode.NORMAL);	registerControlView.setVerticalMirrorMode(MirrorMode.NORMAL);
	    	break;
	    case ControlServiceParameter.ROTATION_VERTICAL_SWAP:
	    	registerControlView.setHorizontalMirrorMode(MirrorMode.NORMAL);	registerControlView.setVerticalMirrorMode(MirrorMode.SWAPPED);
	    	break;
	    case ControlServiceParameter.ROTATION_HORIZONTAL_SWAP:
	    	registerControlView.setHorizontalMirrorMode(MirrorMode.SWAPPED);	registerControlView.setVerticalMirrorMode(MirrorMode.NORMAL);
	    	break;
	    case ControlServiceParameter.ROTATION_HORIZONTAL_VERTICAL_SWAP:
	    	registerControlView.setHorizontalMirrorMode(MirrorMode.SWAPPED);	registerControlView.setVerticalMirrorMode(MirrorMode.SWAPPED);
	    	break;
	    default:
			// Any other rotation value is logged as fatal and throws, which aborts the
			// afterUpdateControl refresh.
			String msg = "ROTATION not supported: " + rotation;
			log.fatal(msg);
			throw new IllegalStateException(msg);
	    }
	}


	protected void updateResolutionIcon() {
		IPrintUnitFacade printUnitFacade =  getSelectedPrintUnitFacade();
		IPrintUnitFacade.DeviationVisualizationGranularity granularity;

		// Uses the same rule as getFormattedValue, so the icon matches the factor used for the
		// column texts.
		if(printUnitFacade != null && isPrintUnitActive() && (isReglerLaengs() || isReglerSeite())){
			granularity = printUnitFacade.getRegisterControllerResolutionEnum();		
		}else{
			granularity = IPrintUnitFacade.DeviationVisualizationGranularity.FINE;
		}

		visualizer.setResolutionGranularity(granularity);
	}

	private double getMaxValueMM() {
		IPrintUnitFacade printUnitFacade =  getSelectedPrintUnitFacade();
		// Full-scale deviation in millimeters taken from the unit's resolution, or 0 when no unit
		// is selected; all wedge scaling divides by it.
		return printUnitFacade == null ? 0: printUnitFacade.getRegisterControllerResolutionValueMM();
	}

	/**
	 * Adjust wedge thresholds (length and side) according to alarm/warning and resolution data
	 */
	private void setVisualizerWedgeThresholdsValues() {
		// Thresholds map millimeters to pixels as value / maxVal * maxPixel. Example: maxVal 0.5
		// mm with MIDDLE (90 px) and an alarm of 0.3 mm gives 54 px, and a warning of 0.1 mm gives
		// 18 px.
		double maxVal = getMaxValueMM();
		int maxPixel = getWedgeMaxPixel();

		IPrintUnitFacade printUnitFacade = getSelectedPrintUnitFacade();
		
		PrintUnitRegisterControlEntity rcLengthEntity = 
				printUnitFacade == null ? null : printUnitFacade.getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity();
		PrintUnitRegisterControlEntity rcSideEntity = 
				printUnitFacade == null ? null : printUnitFacade.getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity();

		//Length correction
		double factor = (double) maxPixel / maxVal;
		// Index 2 is the full-scale mark: maxVal * (maxPixel / maxVal) is maxPixel again, e.g. 0.5
		// * 180 = 90, truncated by the int cast.
		visualizer.setWedgeThreshold(Position.NORTH, 2, (int) (maxVal * factor));
		visualizer.setWedgeThreshold(Position.SOUTH, 2, (int) (maxVal * factor));

		// Index 1 takes the alarm threshold; the cast truncates toward zero, so 53.9 px becomes
		// 53.
		int errorThresholdAlongPixel = 
				rcLengthEntity == null ? 0 : 
					(int)(rcLengthEntity.getAlarmItem().getValueListenable().readAdmitNullValue() / maxVal * maxPixel);
		visualizer.setWedgeThreshold(Position.NORTH, 1, errorThresholdAlongPixel);
		visualizer.setWedgeThreshold(Position.SOUTH, 1, errorThresholdAlongPixel);

		// Index 0 takes the warning threshold, with the same scaling and truncation as the alarm
		// value.
		int warnThresholdAlongPixel = 
				rcLengthEntity == null ? 0 : 
					(int)(rcLengthEntity.getWarningItem().getValueListenable().readAdmitNullValue() / maxVal * maxPixel);
		visualizer.setWedgeThreshold(Position.NORTH, 0, warnThresholdAlongPixel);
		visualizer.setWedgeThreshold(Position.SOUTH, 0, warnThresholdAlongPixel);


		//Side correction
		visualizer.setWedgeThreshold(Position.WEST, 2, (int) (maxVal * factor));
		// The side channel uses the same full-scale mark, since both axes share maxVal and
		// maxPixel.
		visualizer.setWedgeThreshold(Position.EAST, 2, (int) (maxVal * factor));

		// Side alarm and warning pixels are computed exactly as for the length channel, but from
		// the side entity.
		int errorThresholdSidePixel = rcSideEntity == null ? 0 : 
			(int) (rcSideEntity.getAlarmItem().getValueListenable().readAdmitNullValue() / maxVal * maxPixel);
		visualizer.setWedgeThreshold(Position.WEST, 1, errorThresholdSidePixel);
		visualizer.setWedgeThreshold(Position.EAST, 1, errorThresholdSidePixel);

		int warnThresholdSidePixel = 
				rcSideEntity == null ? 0 : 
					(int) (rcSideEntity.getWarningItem().getValueListenable().readAdmitNullValue() / maxVal * maxPixel);
		visualizer.setWedgeThreshold(Position.WEST, 0, warnThresholdSidePixel);
		visualizer.setWedgeThreshold(Position.EAST, 0, warnThresholdSidePixel);
	}

	/**
	 * (re-)draw horizontal wedge according to IS value and max. value/resolution
     */
	protected void setHorizontalWedgesMM(double isVal) {
		// The sign picks the side: a negative value draws WEST and clears EAST, while zero or
		// positive draws EAST. Example: SMALL (60 px), maxVal 0.5 and isVal -0.2 give -24, so WEST
		// shows 24 px.
		visualizer.setVisualizerType(ControlDeviationVisualizer.VisualizerMode.WEDGE_PAINTING);

		double maxVal = getMaxValueMM();
		int maxpixel = getWedgeMaxPixel();
		double isValue = isVal * maxpixel / maxVal;

		if (isValue<0) {
        	visualizer.setWedgeValue(Position.EAST, 0);
        	visualizer.setWedgeVisible(Position.EAST, false);
        	
        	visualizer.setWedgeValue(Position.WEST, (int) Math.abs(isValue));
        	visualizer.setWedgeVisible(Position.WEST, true);
        } else {
        	visualizer.setWedgeValue(Position.WEST, 0);
        	visualizer.setWedgeVisible(Position.WEST, false);
        	
        	visualizer.setWedgeValue(Position.EAST, (int) isValue);
        	visualizer.setWedgeVisible(Position.EAST, true);
        }
	}

	/**
	 * (re-)draw vertical wedge according to IS value and max. value/resolution
     */
	protected void setVerticalWedgesMM(double isVal) {
		// The sign picks the side: a negative value draws SOUTH and clears NORTH, while zero or
		// positive draws NORTH, scaled as in setHorizontalWedgesMM.
		visualizer.setVisualizerType(ControlDeviationVisualizer.VisualizerMode.WEDGE_PAINTING);

		double maxVal = getMaxValueMM();
		int maxpixel = getWedgeMaxPixel();
		double isValue = isVal * maxpixel / maxVal;

		if (isValue<0) {
			visualizer.setWedgeValue(Position.NORTH, 0);
			visualizer.setWedgeVisible(Position.NORTH, false);
			
			visualizer.setWedgeValue(Position.SOUTH, (int) Math.abs(isValue));
        	visualizer.setWedgeVisible(Position.SOUTH, true);
		} else {
        	visualizer.setWedgeValue(Position.SOUTH, 0);
        	visualizer.setWedgeVisible(Position.SOUTH, false);
        	
        	visualizer.setWedgeValue(Position.NORTH, (int) isValue);
			visualizer.setWedgeVisible(Position.NORTH, true);
		}
	}

	@Override
	public void updateI18NResources(II18N i18n) {
		registerControlView.updateI18NResources(i18n);
	}

	@Override
	public void setEnabled(boolean enable) {
		// Enables or disables the whole panel of the view.
		registerControlView.getPanel().setEnabled(enable);
	}

	@Override
	public void setToolTipText(String tooltipText) {
		registerControlView.getPanel().setToolTipText(tooltipText);
	}

	@Override
	public void setVisualizerSize(VisualizerSize visualizerSize) {
		// Only the view is resized; the visualizerSize field keeps its constructor value, and
		// getWedgeMaxPixel still scales by it.
		registerControlView.setVisualizerSize(visualizerSize);
	}
	
	/**
	 * True from addListener until removeListener. It prevents double registration and tells
	 * unconnect whether there is anything to detach.
	 */
	private boolean listenerAdded = false;
	
	@Override
	public void setPrintUnitIndex(int printUnitIndex) {
		// Nothing happens when the same unit is already selected with listeners in place.
		// Otherwise the old listeners are removed before the selection changes, because
		// removeListener reads them from the currently selected unit.
		if (getSelectedPrintUnitFacade() != null) {
			if (getSelectedPrintUnitFacade().getIndex() != printUnitIndex || !listenerAdded) {
				if (listenerAdded) {
					removeListener();
				}
				selectPrintUnitIndex(printUnitIndex);
				// Selecting an index may yield no facade, and then no listeners are attached and
				// listenerAdded stays as it was.
				if (getSelectedPrintUnitFacade() != null) {
					addListener();
				}
			}
		}
		else {
			selectPrintUnitIndex(printUnitIndex);
			if (getSelectedPrintUnitFacade() != null) {
				addListener();
			}
		}
	}
	
	private void addListener() {
	    // Registers three listeners per channel: the active flag plus the alarm and warning
	    // values, for both length and side.
	    getSelectedPrintUnitFacade().getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().addListener(activationChangedListener, false);
		getSelectedPrintUnitFacade().getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getAlarmItem().getValueListenable().addListener(valueChangedListener, false);
		getSelectedPrintUnitFacade().getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getWarningItem().getValueListenable().addListener(valueChangedListener, false);

	    getSelectedPrintUnitFacade().getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().addListener(activationChangedListener, false);
		getSelectedPrintUnitFacade().getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getAlarmItem().getValueListenable().addListener(valueChangedListener, false);
		getSelectedPrintUnitFacade().getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getWarningItem().getValueListenable().addListener(valueChangedListener, false);
		listenerAdded = true;
	}
	
	private void removeListener() {
	    // Mirrors addListener item for item, so it must run while the same unit is still selected
	    // as when the listeners were added.
	    getSelectedPrintUnitFacade().getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().removeListener(activationChangedListener);
		getSelectedPrintUnitFacade().getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getAlarmItem().getValueListenable().removeListener(valueChangedListener);
		getSelectedPrintUnitFacade().getPrintUnitEntity().getChannelLengthEntity().getRegisterControlEntity().getWarningItem().getValueListenable().removeListener(valueChangedListener);

	    getSelectedPrintUnitFacade().getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getIsActiveItem().getValueListenable().removeListener(activationChangedListener);
		getSelectedPrintUnitFacade().getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getAlarmItem().getValueListenable().removeListener(valueChangedListener);
		getSelectedPrintUnitFacade().getPrintUnitEntity().getChannelSideEntity().getRegisterControlEntity().getWarningItem().getValueListenable().removeListener(valueChangedListener);
		listenerAdded = false;
	}
}
