/*
 * Reads and writes per-print-unit control service parameters for the print units picked in a Swing
 * list, where each selected list index is used directly as the print-unit number. The constructor
 * looks up the parameter facade once, and every later call fetches a unit's
 * ControlServiceParameter from it on demand. A method id selects which single parameter is read or
 * written. Reads take the lowest selected unit, writes go to every selected unit, and isTristate
 * reports whether the selected units disagree. storeControlServiceParameters then hands every
 * unit's parameters back to the facade and persists them all.
 */
package de.melvelor.register.presentation.util;

import de.melvelor.commons.unit.DoubleUnitValueObject;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.domain.config.ChannelOrientation;
import de.melvelor.register.domain.config.ControlServiceParameter;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.domain.config.IServiceExtendedControlFacade;
import de.melvelor.register.domain.config.NiveauOrientation;

import javax.swing.ListSelectionModel;

import org.apache.log4j.Logger;

public class MultiSelectionServiceExtendedFacade {

	/**
	 * Obtained once in the constructor and used for every read, write and store.
	 */
	private IServiceExtendedControlFacade serviceExtendedFacade;

	static final Logger log = Logger
			.getLogger(MultiSelectionServiceExtendedFacade.class);

	//Pro Druckwerk:
	public static final int METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS = 0;
	/**
	 * Ids need not be contiguous or ordered (14 sits between 10 and 11), but each must be unique,
	 * since both switches use them as case labels and a duplicate would not compile.
	 */
	public static final int METHOD_ORIENTATION_MOTOR_ARROW_KEYS = 1;
	public static final int METHOD_INSETTER_LEVEL_CTRL_DIRECTION = 2;
	public static final int METHOD_INSETTER_LEVEL_COR_KEYS = 3;
	public static final int METHOD_GRAPHIC_RESOLUTION = 4;
	public static final int METHOD_GRAPHIC_DISPLAY = 5;
	public static final int METHOD_INSETTER_LEVEL_DISPLAY = 6;
	public static final int METHOD_LOWEST_WEB_SPEED = 7;
	public static final int METHOD_AUTO_SEQ_TO_FIX_MAX_CONTROL_ERROR = 8;
	public static final int METHOD_NO_SENSOR_DATA_THRESHOLD_FORMATS = 9;
	public static final int METHOD_CONTROL_PROCESS_DATA_DAMPING_LEVEL = 10;
	public static final int METHOD_CONTROL_RECORDER_DAMPING_LEVEL = 14;
	public static final int METHOD_MANUAL_IS_WASTE = 11;
	public static final int METHOD_WASTE_PROCESSING = 12;
	public static final int METHOD_AUTO_AFTER_AMR = 13;
	public static final int METHOD_DISPLAY_NAME = 16;
	public static final int METHOD_INSETTER_LEVEL_DELTA = 17;
	public static final int METHOD_FIX_BASE_SPEED_VALUE = 18;
	public static final int METHOD_FIX_BASE_SPEED_ACTIVE = 19;
	public static final int METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS_REVERSE = 20;
	public static final int METHOD_ORIENTATION_MOTOR_ARROW_KEYS_REVERSE= 21;
	public static final int METHOD_LOWEST_WEB_SPEED_HYSTERESIS = 22;
	public static final int METHOD_BASE_SPEED_REFERENCE_SPEED_VALUE = 23;
	public static final int METHOD_MARK_MOVEMENT_DIRECTIONS = 24;
	public static final int METHOD_FAST_MARK_MOVEMENT = 25;

	/**
	 * Ids for the panel orientation settings, which are read and written as ChannelOrientation or
	 * NiveauOrientation objects rather than ints.
	 */
	public static final int METHOD_PANEL_GRAPHIC_DISPLAY = 587;
	public static final int METHOD_PANEL_MOTOR_ARROW_KEYS = 588;
	public static final int METHOD_PANEL_DISPLAY_NIVEAU = 589;

	/**
	 * Its indexes are passed unchanged as print-unit numbers, so list row i must correspond to
	 * print unit i.
	 */
	private ListSelectionModel selectionModel;

	public MultiSelectionServiceExtendedFacade(
			ListSelectionModel model ) {
		selectionModel = model;
		IQueryInterfaceManager interfaceMgr = InterfaceManager.getInstance();
		// The facade is found by the interface's class name, and the cast fails at once if the
		// registered object does not implement IServiceExtendedControlFacade.
		serviceExtendedFacade = (IServiceExtendedControlFacade) interfaceMgr
				.queryInterface( IServiceExtendedControlFacade.class.getName() );

	}

	/**
	 * Returns null when nothing is selected, because getMinSelectionIndex then yields -1, and also
	 * when methodId is unknown.
	 */
	public Object getSelectedValueObject( int methodId ) {
		Object obj = null;

		// only the first selected print unit delivers the value
		int i = selectionModel.getMinSelectionIndex();
		if ( i != -1 ) {
			obj = getValueObject( serviceExtendedFacade, methodId, i );
		}

		return obj;
	}

	/**
	 * The result type depends on methodId: int fields are boxed to Integer and boolean fields to
	 * Boolean, while value-object fields are returned as the parameter object hands them out.
	 * isTristate depends on these types to choose its comparison.
	 */
	private Object getValueObject(
			IServiceExtendedControlFacade serviceExtFacade,
			int methodId, int pUnit ) {
		ControlServiceParameter csp = serviceExtFacade
				.getControlServiceParameters( pUnit );
		Object obj = null;

		// Any id not listed falls to the default branch, which logs a warning and leaves obj null.
		switch ( methodId ) {
		case METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS:
			obj = new Integer( csp.getSetValueArrowKeysOrientation() );
			break;
		case METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS_REVERSE:
			obj = new Integer( csp.getSetValueArrowKeysOrientationIfReverse() );
			break;
		case METHOD_ORIENTATION_MOTOR_ARROW_KEYS:
			obj = new Integer( csp.getMotorArrowKeysOrientation() );
			break;
		case METHOD_ORIENTATION_MOTOR_ARROW_KEYS_REVERSE:
			obj = new Integer( csp.getMotorArrowKeysOrientationIfReverse() );
			break;
		case METHOD_INSETTER_LEVEL_CTRL_DIRECTION:
			obj = new Integer( csp.getNiveauOutputs() );
			break;
		case METHOD_INSETTER_LEVEL_COR_KEYS:
			obj = new Integer( csp.getNiveauCorrectionKeys() );
			break;
		case METHOD_GRAPHIC_RESOLUTION:
			obj = new Integer( csp.getGraphicResolution() );
			break;
		case METHOD_GRAPHIC_DISPLAY:
			obj = new Integer( csp.getGraphicDisplay() );
			break;
		case METHOD_INSETTER_LEVEL_DISPLAY:
			obj = new Integer( csp.getNiveauDisplay() );
			break;
		case METHOD_LOWEST_WEB_SPEED:
			obj = csp.getLowestWebSpeedForControlling();
			break;
		case METHOD_LOWEST_WEB_SPEED_HYSTERESIS:
			obj = csp.getLowestWebSpeedForControllingHysteresis();
			break;
		case METHOD_AUTO_SEQ_TO_FIX_MAX_CONTROL_ERROR:
			obj = csp.getAutoSeqToFixMaxControlError();
			break;
		case METHOD_NO_SENSOR_DATA_THRESHOLD_FORMATS:
			obj = csp.getNoSensorDataThresholdFormats();
			break;
		case METHOD_CONTROL_PROCESS_DATA_DAMPING_LEVEL:
			obj = csp.getControlProcessDataDampingLevel();
			break;
		case METHOD_CONTROL_RECORDER_DAMPING_LEVEL:
			obj = csp.getControlRecorderDampingLevel();
			break;
		case METHOD_MANUAL_IS_WASTE:
			obj = new Boolean( csp.getManualIsWaste() );
			break;
		case METHOD_WASTE_PROCESSING:
			obj = new Boolean( csp.getWasteProcessing() );
			break;
		case METHOD_AUTO_AFTER_AMR:
			obj = new Boolean( csp.getAutoAfterAmr() );
			break;

		case METHOD_DISPLAY_NAME:
			obj = csp.getDisplayName();
			break;
		case METHOD_INSETTER_LEVEL_DELTA:
			obj = new Integer( csp.getInsetterLevelDelta() );
			break;
		case METHOD_FIX_BASE_SPEED_VALUE:
			obj = csp.getFixBaseSpeedValue();
			break;
		case METHOD_FIX_BASE_SPEED_ACTIVE:
			obj = new Boolean( csp.getFixBasedSpeedActive() );
			break;
		case METHOD_PANEL_GRAPHIC_DISPLAY:
			obj = csp.getPanelGraphicDisplay().getOrientation();
			break;
		case METHOD_PANEL_MOTOR_ARROW_KEYS:
			obj = csp.getPanelMotorArrowKeys().getOrientation();
			break;
		case METHOD_PANEL_DISPLAY_NIVEAU:
			obj = csp.getPanelDisplayNiveau().getOrientation();
			break;
		case METHOD_BASE_SPEED_REFERENCE_SPEED_VALUE:
			obj = csp.getBaseSpeedReferenceSpeedValue();
			break;
		case METHOD_MARK_MOVEMENT_DIRECTIONS:
			obj = csp.getMarkMovementDirection();
			break;
		case METHOD_FAST_MARK_MOVEMENT:
			obj = csp.isFastMarkMovement();
			break;

		default:
			log.warn( "Unknown methodId " + methodId );
		}
		return obj;
	}

	/**
	 * Returns true as soon as two selected units hold different values for methodId. With one unit
	 * or none selected, nothing is compared and the result is false.
	 */
	public boolean isTristate( int methodId ) {

		boolean isTristate = false;
		Object value = null;

		// Scans from the lowest to the highest selected index. When the selection is empty, both
		// bounds are -1, so the single pass is rejected by the i >= 0 check.
		for ( int i = selectionModel.getMinSelectionIndex(); i <= selectionModel
				.getMaxSelectionIndex(); i++ ) {
			if ( selectionModel.isSelectedIndex( i ) &&
					i >= 0 ) {

				// The first selected unit whose value is non-null becomes the reference, and each
				// later unit is compared with it. For example, with units 0 and 2 selected holding
				// Integers 1 and 3, unit 0 seeds value and unit 2 sets the result to true.
				if ( value != null ) {
					Object valueObject = getValueObject( serviceExtendedFacade,
							methodId, i );
					// Numeric value objects are compared by their raw getValue() with !=, so even
					// a tiny difference such as 1.0 against 1.0000001 counts as mixed.
					if ( valueObject instanceof DoubleUnitValueObject ) {
						if ( ((DoubleUnitValueObject) value).getValue() != ((DoubleUnitValueObject) valueObject)
								.getValue() ) {
							isTristate = true;
							break;
						}
					}

					else if ( valueObject instanceof Boolean ) {
						if ( ((Boolean) valueObject).booleanValue() != ((Boolean) value)
								.booleanValue() ) {
							isTristate = true;
							break;
						}
					} else if ( valueObject instanceof Integer ) {
						if ( ((Integer) valueObject).intValue() != ((Integer) value)
								.intValue() ) {
							isTristate = true;
							break;
						}
					} else if ( valueObject instanceof String ) {
						// Strings and orientations are compared with equals against the reference.
						// A value of any type outside the six checked here never marks the
						// selection as mixed.
						if ( !((String) valueObject).equals( value ) ) {
							isTristate = true;
							break;
						}
					} 
					else if ( valueObject instanceof ChannelOrientation ) {

						if ( !((ChannelOrientation) valueObject).equals( value ) ) {
							isTristate = true;
							break;
						}
					} 
					else if ( valueObject instanceof NiveauOrientation ) {
						if ( !((NiveauOrientation) valueObject).equals( value ) ) {
							isTristate = true;
							break;
						}
					}
				} else {
					// A unit that returns null, for example for an unknown id, leaves value unset,
					// so the next selected unit becomes the reference instead.
					value = getValueObject( serviceExtendedFacade, methodId, i );
				}
			}
		}
		return isTristate;
	}

	/**
	 * Writes the same obj to every selected unit. Indexes inside the min-max range that are not
	 * selected are skipped, so a selection of 0 and 3 touches only units 0 and 3.
	 */
	public void setSelectedValueObject( int methodId, Object obj )
			throws MelvelorBusinessException {

		ListSelectionModel model = selectionModel;
		for ( int i = model.getMinSelectionIndex(); i <= model
				.getMaxSelectionIndex(); i++ ) {
			if ( model.isSelectedIndex( i ) && i >= 0 ) {
				setValueObject( serviceExtendedFacade, methodId, obj, i );
			}
		}

	}

	/**
	 * Only changes the parameter object obtained from the facade. Nothing here passes it back with
	 * setControlServiceParameters or persists it; storeControlServiceParameters does that. obj
	 * must match the type the getter returns for the same id, otherwise the cast throws
	 * ClassCastException.
	 */
	private void setValueObject(
			IServiceExtendedControlFacade serviceExtFacade, int methodId,
			Object obj, int pUnit ) {
		ControlServiceParameter csp = serviceExtFacade
				.getControlServiceParameters( pUnit );
		switch ( methodId ) {
		case METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS:
			csp.setSetValueArrowKeysOrientation( ((Integer) obj).intValue() );
			break;
		case METHOD_ORIENTATION_SET_VALUE_ARROW_KEYS_REVERSE:
			csp.setSetValueArrowKeysOrientationIfReverse( ((Integer) obj).intValue() );
			break;
		case METHOD_ORIENTATION_MOTOR_ARROW_KEYS:
			csp.setMotorArrowKeysOrientation( ((Integer) obj).intValue() );
			break;
		case METHOD_ORIENTATION_MOTOR_ARROW_KEYS_REVERSE:
			csp.setMotorArrowKeysOrientationIfReverse( ((Integer) obj).intValue() );
			break;
		case METHOD_INSETTER_LEVEL_CTRL_DIRECTION:
			csp.setNiveauOutputs( ((Integer) obj).intValue() );
			break;
		case METHOD_INSETTER_LEVEL_COR_KEYS:
			csp.setNiveauCorrectionKeys( ((Integer) obj).intValue() );
			break;
		case METHOD_GRAPHIC_RESOLUTION:
			csp.setGraphicResolution( ((Integer) obj).intValue() );
			break;
		case METHOD_GRAPHIC_DISPLAY:
			csp.setGraphicDisplay( ((Integer) obj).intValue() );
			break;
		case METHOD_INSETTER_LEVEL_DISPLAY:
			csp.setNiveauDisplay( ((Integer) obj).intValue() );
			break;
		case METHOD_LOWEST_WEB_SPEED:
			// For value-object fields, only the number from obj is copied into the parameter's own
			// object, and obj itself is not kept.
			csp.getLowestWebSpeedForControlling().setValue(
					((DoubleUnitValueObject) obj).getValue() );
			break;
		case METHOD_LOWEST_WEB_SPEED_HYSTERESIS:
			csp.getLowestWebSpeedForControllingHysteresis().setValue(
					((DoubleUnitValueObject) obj).getValue() );
			break;
		case METHOD_AUTO_SEQ_TO_FIX_MAX_CONTROL_ERROR:
			csp.getAutoSeqToFixMaxControlError().setValue(
					((DoubleUnitValueObject) obj).getValue() );
			break;
		case METHOD_NO_SENSOR_DATA_THRESHOLD_FORMATS:
			// This field's object takes an int, so obj has to be an Integer here even though the
			// field is set through a getter like the value-object fields.
			csp.getNoSensorDataThresholdFormats().setValue(
					((Integer) obj).intValue() );
			break;
		case METHOD_CONTROL_PROCESS_DATA_DAMPING_LEVEL:
			csp.setControlProcessDataDampingLevel( ((Integer) obj).intValue() );
			break;
		case METHOD_CONTROL_RECORDER_DAMPING_LEVEL:
			csp.setControlRecorderDampingLevel( ((Integer) obj).intValue() );
			break;

		case METHOD_MANUAL_IS_WASTE:
			csp.setManualIsWaste( ((Boolean) obj).booleanValue() );
			break;
		case METHOD_WASTE_PROCESSING:
			csp.setWasteProcessing( ((Boolean) obj).booleanValue() );
			break;
		case METHOD_AUTO_AFTER_AMR:
			csp.setAutoAfterAmr( ((Boolean) obj).booleanValue() );
			break;
		case METHOD_DISPLAY_NAME:
			csp.setDisplayName( (String) obj );
			break;
		case METHOD_INSETTER_LEVEL_DELTA:
			csp.setInsetterLevelDelta( ((Integer) obj).intValue() );
			break;
		case METHOD_FIX_BASE_SPEED_VALUE:
			csp.getFixBaseSpeedValue().setValue(
					((DoubleUnitValueObject) obj).getValue() );
			break;
		case METHOD_FIX_BASE_SPEED_ACTIVE:
			csp.setFixBaseSpeedActive( ((Boolean) obj).booleanValue() );
			break;
		case METHOD_BASE_SPEED_REFERENCE_SPEED_VALUE:
			csp.getBaseSpeedReferenceSpeedValue().setValue(
					((DoubleUnitValueObject) obj).getValue() );
			break;
		case METHOD_MARK_MOVEMENT_DIRECTIONS:
			csp.setMarkMovementDirection(((Integer) obj).intValue());
			break;
		case METHOD_FAST_MARK_MOVEMENT:
			// Unlike the other boolean cases, the Boolean is passed without calling
			// booleanValue(), so the parameter type of setFastMarkMovement decides whether it is
			// unboxed.
			csp.setFastMarkMovement((Boolean) obj);
			break;	

		case METHOD_PANEL_GRAPHIC_DISPLAY:
			csp.getPanelGraphicDisplay().setOrientation(
					(ChannelOrientation) obj );
			break;
		case METHOD_PANEL_MOTOR_ARROW_KEYS:
			csp.getPanelMotorArrowKeys().setOrientation(
					(ChannelOrientation) obj );
			break;
		case METHOD_PANEL_DISPLAY_NIVEAU:
			csp.getPanelDisplayNiveau().setOrientation(
					(NiveauOrientation) obj );
			break;

		default:
			log.warn( "Unknown methodId " + methodId );
		}
	}

	/**
	 * Goes through every print unit from 0 up to getNumberOfPrintUnits() - 1, not only the
	 * selected ones. Each unit's current parameters are reread and set back before
	 * storeAllExtendedParameters is called once at the end.
	 */
	public void storeControlServiceParameters() throws MelvelorBusinessException {

		for ( int i = 0; i < serviceExtendedFacade.getNumberOfPrintUnits(); i++ ) {
			ControlServiceParameter csp = serviceExtendedFacade
					.getControlServiceParameters( i );
			serviceExtendedFacade.setControlServiceParameters( i, csp );

		}
		// Runs only after the loop has set every unit's parameters back, so the store call sees
		// all of them.
		serviceExtendedFacade.storeAllExtendedParameters();
	}

}
