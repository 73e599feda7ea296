package de.melvelor.register.presentation.form.prod.state;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.register.presetting.MultiplePositioningLifecycleAdapter;
import de.melvelor.register.presetting.PositioningType;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Controlls the multiple positioning process and updates two
 * <code>JCheckBox</code> components accordingly.
 * 
 */
@SuppressWarnings("serial")
public class MultipleCheckBoxControllerPresetting extends MultiplePositioningLifecycleAdapter {

	/** GUI component by this controller */
	private final JCheckBox checkBoxLength;

	/** GUI component by this controller */
	private final JCheckBox checkBoxSide;
	
	/** Receives the positioning types selected by the checkboxes */
	private Changeable<List<PositioningType>> changeablePositioningTypes;
	/**
	 * A Swing ChangeListener on a checkbox also fires on rollover and press, not only on
	 * selection, so the same selection may be pushed several times.
	 */
	private ChangeListener changeListener = new ChangeListener() {

		@Override
		public void stateChanged(ChangeEvent e) {
			updateSelectedPositioningTypes();
		}
	};

	/**
	 * Constructor.
	 * 
	 * @param checkBoxMotorPresettingLength
	 *            <code>JCheckBox</code> component controlled by this
	 *            controller
	 * @param checkBoxMotorPresettingSide
	 *            <code>JCheckBox</code> component controlled by this
	 *            controller
	 */
	MultipleCheckBoxControllerPresetting(JCheckBox checkBoxMotorPresettingLength, JCheckBox checkBoxMotorPresettingSide) {
		this.checkBoxLength = checkBoxMotorPresettingLength;
		this.checkBoxSide = checkBoxMotorPresettingSide;
		
		this.checkBoxLength.addChangeListener(changeListener);
		this.checkBoxSide.addChangeListener(changeListener);
	}

	@Override
	public void multiplePositioningInProgress(boolean isInProgress) {
		// Both checkboxes stay locked while a run is in progress, so the selection cannot change
		// during it.
		checkBoxLength.setEnabled(!isInProgress);
		checkBoxSide.setEnabled(!isInProgress);
	}
	
	/**
	 * Inform changeablePositionTypes about changed checkboxes.
	 */
	private void updateSelectedPositioningTypes() {
		// A new list is built on every change, ordered length before side. It is empty when
		// neither box is selected.
		List<PositioningType> selectedPositioningTypes = new ArrayList<PositioningType>();

		if (checkBoxLength.isSelected()) {
			selectedPositioningTypes.add(PositioningType.MOTOR_POSITIONING_LENGTH);
		} else {
			selectedPositioningTypes.remove(PositioningType.MOTOR_POSITIONING_LENGTH);
		}
		if (checkBoxSide.isSelected()) {
			selectedPositioningTypes.add(PositioningType.MOTOR_POSITIONING_SIDE);
		} else {
			selectedPositioningTypes.remove(PositioningType.MOTOR_POSITIONING_SIDE);
		}
		
		changeablePositioningTypes.change(selectedPositioningTypes);
	}
	
	/**
	 * Must be set before either checkbox changes, because every change is forwarded to it.
	 */
	void setChangeablePositioningTypes(Changeable<List<PositioningType>> aChangeablePositionTypes) {
		this.changeablePositioningTypes = aChangeablePositionTypes;
	}
}
