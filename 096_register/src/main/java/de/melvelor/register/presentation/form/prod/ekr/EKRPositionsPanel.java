/*
 * Displays four read-only numeric readouts from an EKR, three edge positions and the motor
 * position, each with a caption and a percent unit label. The constructor builds the panel from a
 * stored layout, and init creates and places the widgets in a two-by-two grid. updateI18NResources
 * fills in the captions, and reconnect subscribes one listener per position so that each feedback
 * update is written into its text field. disconnect and dispose remove those subscriptions. init
 * must run before the other methods that touch the widgets or the EKR.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.commons.i18n.II18N;

/**
 * The EKR-PositionsPanel
 */
public class EKRPositionsPanel
{
	private EPanel positionsPanel;
	/**
	 * Exposed through getCellConstraints; the widgets in init use their own fixed cells.
	 */
	private CellConstraints cellConstraints;

	private ELabel edgeOnePositionLabel;
	private ETextFieldDouble edgeOnePositionTextfield;
	private ELabel edgeOnePercentLabel;

	private ELabel edgeTwoPositionLabel;
	private ETextFieldDouble edgeTwoPositionTextfield;
	private ELabel edgeTwoPercentLabel;
	
	private ELabel edgeThreePositionLabel;
	private ETextFieldDouble edgeThreePositionTextfield;
	private ELabel edgeThreePercentLabel;
	
	private ELabel motorPositionLabel;
	private ETextFieldDouble motorPositionTextfield;
	private ELabel motorPercentLabel;
	
	// reference to the ekr
	private EKR ekr;
	
	// Listeners
	private final Listenable.Listener<Integer> edgeOnePositionListener = new Listenable.Listener<Integer>()
	{
		// Unboxes the reported edge one position and writes it into its display field; a null
		// value would throw a NullPointerException on intValue.
		@Override
		public void changed(final Integer edgeOnePosition)
		{
			edgeOnePositionTextfield.setValue(edgeOnePosition.intValue());
		}
	};
	
	private final Listenable.Listener<Integer> edgeTwoPositionListener = new Listenable.Listener<Integer>()
	{
		// Same as edge one, for the second edge.
		@Override
		public void changed(final Integer edgeTwoPosition)
		{
			edgeTwoPositionTextfield.setValue(edgeTwoPosition.intValue());
		}
	};
	
	private final Listenable.Listener<Integer> edgeThreePositionListener = new Listenable.Listener<Integer>()
	{
		// Same as edge one, for the third edge.
		@Override
		public void changed(final Integer edgeThreePosition)
		{
			edgeThreePositionTextfield.setValue(edgeThreePosition.intValue());
		}
	};
	
	private final Listenable.Listener<Integer> motorPositionListener = new Listenable.Listener<Integer>()
	{
		// Same as the edges, for the motor position.
		@Override
		public void changed(final Integer motorPosition)
		{
			motorPositionTextfield.setValue(motorPosition.intValue());
		}
	};

	/**
	 * Constructor of EKRPositionsPanel
	 * 
	 * @param layoutDatabase
	 */
	EKRPositionsPanel(final ILayoutDatabase layoutDatabase)
	{
		ILayout layout;
		// The layout must supply the columns up to 10 and the rows 2 and 4 that init uses.
		layout = layoutDatabase.getLayout("presentation.form.prod.EKR60ProComForm.EKR60Panel.PMEPanel.PositionsAndErrorPanel.PositionsPanel");

		positionsPanel = new EPanel(layout.getFormLayout());
		cellConstraints = layout.getCellConstraints();
	}

	/**
	 * Returns the panel
	 * 
	 * @return the panel
	 */
	EPanel getPanel()
	{
		return positionsPanel;
	}

	/**
	 * Returns the cell constraints
	 * 
	 * @return the cell constraints
	 */
	CellConstraints getCellConstraints()
	{
		return cellConstraints;
	}

	/**
	 * Initializes the panels and its components.
	 * 
	 * @param newEkr
	 */
	void init(final EKR newEkr)
	{
		// Kept for reconnect and disconnect, which read all four position listenables from the
		// EKR's feedback.
		ekr = newEkr;

		// add label and textfield for position one
		edgeOnePositionLabel = new ELabel();
		edgeOnePositionTextfield = new ETextFieldDouble(0);
		// The fields are display only; values arrive solely through the position listeners.
		edgeOnePositionTextfield.setEditable(false);
		edgeOnePercentLabel = new ELabel();
		
		// Edge one occupies the left half of row 2: caption in column 2, value in 4, unit in 5.
		positionsPanel.add(edgeOnePositionLabel, new CellConstraints(2, 2));
		positionsPanel.add(edgeOnePositionTextfield, new CellConstraints(4, 2));
		positionsPanel.add(edgeOnePercentLabel, new CellConstraints(5, 2));
		
		// add label and textfield for position two
		edgeTwoPositionLabel = new ELabel();
		edgeTwoPositionTextfield = new ETextFieldDouble(0);
		edgeTwoPositionTextfield.setEditable(false);
		edgeTwoPercentLabel = new ELabel();
		
		// Edge two takes the right half of row 2 (columns 7, 9, 10); edge three and the motor
		// repeat this split on row 4.
		positionsPanel.add(edgeTwoPositionLabel,new CellConstraints(7, 2));
		positionsPanel.add(edgeTwoPositionTextfield,new CellConstraints(9, 2));
		positionsPanel.add(edgeTwoPercentLabel,new CellConstraints(10, 2));
		
		// add label and textfield for position three
		edgeThreePositionLabel = new ELabel();
		edgeThreePositionTextfield = new ETextFieldDouble(0);
		edgeThreePositionTextfield.setEditable(false);
		edgeThreePercentLabel = new ELabel();
		
		positionsPanel.add(edgeThreePositionLabel,new CellConstraints(2, 4));
		positionsPanel.add(edgeThreePositionTextfield,new CellConstraints(4, 4));
		positionsPanel.add(edgeThreePercentLabel,new CellConstraints(5, 4));
		
		// add label and textfield for motor position
		motorPositionLabel = new ELabel();
		motorPositionTextfield = new ETextFieldDouble(0);
		motorPositionTextfield.setEditable(false);
		motorPercentLabel = new ELabel();
		
		positionsPanel.add(motorPositionLabel,new CellConstraints(7, 4));
		positionsPanel.add(motorPositionTextfield,new CellConstraints(9, 4));
		positionsPanel.add(motorPercentLabel,new CellConstraints(10, 4));
	}

	/**
	 * Updates the I18N information
	 * 
	 * @param i18n
	 *            the i18n to use
	 */
	void updateI18NResources(final II18N i18n)
	{
		// Fetched once and shared by all four unit labels.
		final String percent = i18n.getString("melvelor.units.percent");
		
		edgeOnePositionLabel.setText(i18n.getString("melvelor.register.production.ekr.edgeone"));
		edgeOnePercentLabel.setText(percent);
		
		edgeTwoPositionLabel.setText(i18n.getString("melvelor.register.production.ekr.edgetwo"));
		edgeTwoPercentLabel.setText(percent);
		
		edgeThreePositionLabel.setText(i18n.getString("melvelor.register.production.ekr.edgethree"));
		edgeThreePercentLabel.setText(percent);
		
		motorPositionLabel.setText(i18n.getString("melvelor.register.production.ekr.motor"));
		motorPercentLabel.setText(percent);
	}

	/**
	 * Connects the component with the ekr
	 */
	void reconnect()
	{
		// Each position has its own listenable and listener, so the four fields update
		// independently.
		ekr.getFeedback().getEdgeOnePositionListenable().addListener(edgeOnePositionListener);
		ekr.getFeedback().getEdgeTwoPositionListenable().addListener(edgeTwoPositionListener);
		ekr.getFeedback().getEdgeThreePositionListenable().addListener(edgeThreePositionListener);
		ekr.getFeedback().getMotorPositionListenable().addListener(motorPositionListener);
	}

	/**
	 * Disconnects the component from the ekr
	 */
	void disconnect()
	{
		// Returns early if init never set the EKR; otherwise removes the same four listeners that
		// reconnect added, in reverse order.
		if (ekr == null) return;

		ekr.getFeedback().getMotorPositionListenable().removeListener(motorPositionListener);
		ekr.getFeedback().getEdgeThreePositionListenable().removeListener(edgeThreePositionListener);
		ekr.getFeedback().getEdgeTwoPositionListenable().removeListener(edgeTwoPositionListener);
		ekr.getFeedback().getEdgeOnePositionListenable().removeListener(edgeOnePositionListener);
	}

	/**
	 * Disposes the component from the EKR
	 */
	void dispose()
	{
		// Disposal only unsubscribes; the widgets remain on the panel.
		disconnect();
	}
}
