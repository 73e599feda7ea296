package de.melvelor.register.presentation.form.prod.controllers;

import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.processor.api.motion.commands.IntRange;
import de.melvelor.touch.ETextFieldDouble;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/**
 * This class is responsible to enable/disable a <code>JComponent</code> <code>component</code> if the current position is greater than <code>rangeMin</code> and lower than <code>rangeMax</code> (inclusive), represented by a <code>IntRange</code> and <code>enabled</code> listenable.
 */
public class JComponentByValidPositionController implements ActionListener{

	/**
	 * Shared by all instances; it logs the range and position on every update.
	 */
	private static final Logger log = Logger.getLogger(JComponentByValidPositionController.class);

	/** the component the fall back controller is going to enable/disable */
	private final JComponent component;
	/** the valid range for the component as received by the listener from {@link #getIntRange()} */
	protected double rangeMin;
	/** the valid range for the component as received by the listener from {@link #getIntRange()} */
	protected double rangeMax;

	private final IUnitManager unitManager = UnitManager.getInstance();

	/**
	 * Source of the current position; it must be set through setView before any update, or
	 * updateComponent only logs the exception and leaves the component unchanged.
	 */
	private ETextFieldDouble positionTextField;
	
	/**
	 * Null until the first event; while null the component stays visible but disabled.
	 */
	private EnabledSupported enabledSupported;

	/**
	 * Constructor
	 * @param component the component this controller is to be set for
	 */
	public JComponentByValidPositionController(JComponent component) {
		this.component=component;
	}

	/**
	 * the listener to be set to the corresponding property
	 */
	private Listenable.Listener<IntRange> intRange = new Listenable.Listener<IntRange>() {
		@Override
		public void changed(IntRange property) {
			// The integer bounds widen to double so they compare directly with the converted
			// position.
			rangeMin = property.getMinimum();
			rangeMax = property.getMaximum();
			updateComponent();
		}
	};
	public Listenable.Listener<IntRange> getIntRange(){
		return intRange;
	}
	
	/**
	 * the listener to be set to the corresponding property
	 */
	private Listenable.Listener<EnabledSupported> enabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
		@Override
		public void changed(EnabledSupported ev) {
			enabledSupported = ev;
			updateComponent();
		}
	};
	public Listenable.Listener<EnabledSupported> getEnabledSupportedListener(){
		return enabledSupportedListener;
	}


	/**
	 * Sets the visible and enabled properties of the target component according to the values of <code>enabledSupported</code> and <code>position</code>
	 */
	private void updateComponent() {
		try{
			// The position is read and converted on the calling thread. The range and the enabled
			// state are read later, inside the Runnable, so they reflect the values at the time it
			// runs.
			final double position = unitManager.getMksValue(positionTextField.getValue(), UnitType.LENGTH);
			// Visibility and enabled state are changed only on the event dispatch thread.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					log.debug("rangeMin: " + rangeMin + "rangeMax: " + rangeMax +"CurrentPos: "+ position);
					component.setVisible(!EnabledSupported.NOT_SUPPORTED.equals(enabledSupported));
					// Both bounds are inclusive. With range 10..20, positions 10 and 20 enable the
					// component and 20.5 does not, and this still needs ENABLED.
					component.setEnabled(position >= rangeMin && position <= rangeMax && EnabledSupported.ENABLED.equals(enabledSupported));
					
				}
			});
		}catch(Exception ex){
			log.error("Caught exception", ex);
		}
	}

	public void setView(ETextFieldDouble view) {
		positionTextField=view;
	}


	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Events from any other source are ignored.
		if(e.getSource() instanceof ETextFieldDouble)
			updateComponent();
	}

}
