/*
 * Builds the edge-selection row of a form panel and keeps four buttons (edge one, edge two,
 * midway, edge three) in step with an EKR's commands and feedback. For each button there are three
 * handlers: a Boolean feedback listener that mirrors the active state into the button's selection,
 * an EnabledSupported listener on the matching command that drives visibility and enabled state,
 * and an action listener that runs that command. The constructor only creates the panel. init must
 * run before any other lifecycle call, because it sets the shared command and feedback references
 * and creates the buttons. reconnect then attaches every handler, and disconnect or dispose
 * detaches them.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.ekr.api.common.EKRCommonCommands;
import de.melvelor.register.machine.component.ekr.api.common.EKRCommonFeedback;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

public class EKREdgePanel<T extends Number> {

	/**
	 * Created in the constructor from the layout database, so the panel exists before init adds
	 * the buttons to it.
	 */
	private EPanel edgePanel;
	private CellConstraints cellConstraints;
	private EButton edgeOneButton;
	
	private EButton edgeTwoButton;
	private EButton midwayButton;
	private EButton edgeThreeButton;
	
	/**
	 * Set only by init; disconnect treats null as "init never ran".
	 */
	private EKRCommonCommands commands;
	/**
	 * Supplies the active-state listenables that drive the buttons' selected state.
	 */
	private EKRCommonFeedback<T> feedback;
	
	/* =============================== */
	/*       updater listeners         */
	/* =============================== */
	private final Listenable.Listener<Boolean> edgeOneActiveListener = new Listenable.Listener<Boolean>() {
		// The value is unboxed for setSelected, so the feedback must deliver a non-null Boolean.
		public void changed(Boolean active){
			edgeOneButton.setSelected(active);
		}
	};

	private final Listenable.Listener<EnabledSupported> edgeOneEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
		// A command that is not supported hides the button, and one that is supported but not
		// enabled shows it greyed out.
		public void changed(EnabledSupported enabledSupported){
			edgeOneButton.setVisible(enabledSupported.isSupported());
			edgeOneButton.setEnabled(enabledSupported.isEnabled());
		}
	};

	private final ActionListener edgeOneActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent e){
			// A MachineException from the command is logged and not rethrown, so a failed command
			// leaves the button's selection to the next feedback update.
			try{
				commands.getEdgeOneActiveCommand().execute();
			}catch(MachineException exception){
				Logger.getLogger("").error("",exception);
			}
		}
	};
	
	
	/**
	 * The edge-two, midway and edge-three handlers below follow the same pattern as edge one, each
	 * bound to its own command and feedback listenable.
	 */
	private final Listenable.Listener<Boolean> edgeTwoActiveListener = new Listenable.Listener<Boolean>() {
		public void changed(Boolean active){
			edgeTwoButton.setSelected(active);
		}
	};

	private final Listenable.Listener<EnabledSupported> edgeTwoEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
		public void changed(EnabledSupported enabledSupported){
			edgeTwoButton.setVisible(enabledSupported.isSupported());
			edgeTwoButton.setEnabled(enabledSupported.isEnabled());
		}
	};

	private final ActionListener edgeTwoActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent e){
			try{
				commands.getEdgeTwoActiveCommand().execute();
			}catch(MachineException exception){
				Logger.getLogger("").error("",exception);
			}
		}
	};
	
	
	private final Listenable.Listener<Boolean> midwayActiveListener = new Listenable.Listener<Boolean>() {
		public void changed(Boolean active){
			midwayButton.setSelected(active);
		}
	};

	private final Listenable.Listener<EnabledSupported> midwayEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
		public void changed(EnabledSupported enabledSupported){
			midwayButton.setVisible(enabledSupported.isSupported());
			midwayButton.setEnabled(enabledSupported.isEnabled());
		}
	};

	private final ActionListener midwayActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent e){
			try{
				// The midway button uses the midway controlling command, not an "active" command
				// like the edge buttons, but it is wired the same way.
				commands.getMidwayControllingCommand().execute();
			}catch(MachineException exception){
				Logger.getLogger("").error("",exception);
			}
		}
	};
	
	
	private final Listenable.Listener<Boolean> edgeThreeActiveListener = new Listenable.Listener<Boolean>() {
		public void changed(Boolean active){
			edgeThreeButton.setSelected(active);
		}
	};

	private final Listenable.Listener<EnabledSupported> edgeThreeEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
		public void changed(EnabledSupported enabledSupported){
			edgeThreeButton.setVisible(enabledSupported.isSupported());
			edgeThreeButton.setEnabled(enabledSupported.isEnabled());
		}
	};

	private final ActionListener edgeThreeActionListener = new ActionListener(){
		public void actionPerformed(ActionEvent e){
			try{
				commands.getEdgeThreeActiveCommand().execute();
			}catch(MachineException exception){
				Logger.getLogger("").error("",exception);
			}
		}
	};
	
	
	/* =============================== */
	/*       constructors              */
	/* =============================== */
	EKREdgePanel(final ILayoutDatabase layoutDatabase) {
		final ILayout layout = layoutDatabase.getLayout(
				"presentation.form.prod.EKR60ProComForm.EKR60Panel.PMEPanel.PositionsAndErrorPanel.EdgePanel");
		// The form layout sets the grid; init places the buttons in it by explicit column and row.
		edgePanel = new EPanel(layout.getFormLayout());
		cellConstraints = layout.getCellConstraints();
	}


	/* =============================== */
	/*       simple getters            */
	/* =============================== */
	EPanel getPanel() {
		return edgePanel;
	}
	CellConstraints getCellConstraints() {
		return cellConstraints;
	}


	/* =============================== */
	/*       lifecycle             	   */
	/* =============================== */
	// initializes panel and its local variables
	void init(final EKRCommonCommands newCommands, final EKRCommonFeedback<T> newFeedback) {
		commands = newCommands;
		feedback = newFeedback;
		
		// Buttons sit in row 2 at columns 2, 4, 6 and 8, leaving the odd columns free as gaps in
		// the form layout.
		edgeOneButton = new EkrButton("ekrEdge1", "skeyButShape");
		edgePanel.add(edgeOneButton, new CellConstraints(2, 2));

		edgeTwoButton = new EkrButton("ekrEdge2", "skeyButShape");
		edgePanel.add(edgeTwoButton, new CellConstraints(4, 2));

		midwayButton = new EkrButton("ekrMiddle12", "skeyButShape");
		edgePanel.add(midwayButton, new CellConstraints(6, 2));

		edgeThreeButton = new EkrButton("ekrEdge3", "skeyButShape");
		edgePanel.add(edgeThreeButton, new CellConstraints(8, 2));
		
	}
	// updates button tooltips in panel, when language was changed
	void updateI18NResources(final II18N i18n) {
			// Needs init to have run first, since the buttons are created there.
			edgeOneButton.setToolTipText(i18n.getString("melvelor.register.production.ekr.selectedsensor.edge1.tooltip"));
			edgeTwoButton.setToolTipText(i18n.getString("melvelor.register.production.ekr.selectedsensor.edge2.tooltip"));
			midwayButton.setToolTipText(i18n.getString("melvelor.register.production.ekr.selectedsensor.middle12.tooltip"));
			edgeThreeButton.setToolTipText(i18n.getString("melvelor.register.production.ekr.selectedsensor.edge3.tooltip"));
	}
	// when reconnecting it adds its listeners to ekr's listenables and to the buttons
	void reconnect() {
		// Each button gets three registrations: its command's EnabledSupported listenable, its
		// feedback active listenable, and its own action listener. disconnect removes exactly
		// these nine.
		commands.getEdgeOneActiveCommand().getEnabledSupportedListenable().addListener(edgeOneEnabledSupportedListener);
		feedback.getEdgeOneActiveListenable().addListener(edgeOneActiveListener);
		edgeOneButton.addActionListener(edgeOneActionListener);
		
		commands.getEdgeTwoActiveCommand().getEnabledSupportedListenable().addListener(edgeTwoEnabledSupportedListener);
		feedback.getEdgeTwoActiveListenable().addListener(edgeTwoActiveListener);
		edgeTwoButton.addActionListener(edgeTwoActionListener);
		
		commands.getMidwayControllingCommand().getEnabledSupportedListenable().addListener(midwayEnabledSupportedListener);
		feedback.getMidwayActiveListenable().addListener(midwayActiveListener);
		midwayButton.addActionListener(midwayActionListener);
		
		commands.getEdgeThreeActiveCommand().getEnabledSupportedListenable().addListener(edgeThreeEnabledSupportedListener);
		feedback.getEdgeThreeActiveListenable().addListener(edgeThreeActiveListener);
		edgeThreeButton.addActionListener(edgeThreeActionListener);
	}
	
	// when disconnecting it should remove its listeners to ekr's listenables
	void disconnect() {
		// Without init there are no buttons or listenables, so there is nothing to detach.
		if (commands == null) return;	
		commands.getEdgeOneActiveCommand().getEnabledSupportedListenable().removeListener(edgeOneEnabledSupportedListener);
		feedback.getEdgeOneActiveListenable().removeListener(edgeOneActiveListener);
		edgeOneButton.removeActionListener(edgeOneActionListener);
		
		commands.getEdgeTwoActiveCommand().getEnabledSupportedListenable().removeListener(edgeTwoEnabledSupportedListener);
		feedback.getEdgeTwoActiveListenable().removeListener(edgeTwoActiveListener);
		edgeTwoButton.removeActionListener(edgeTwoActionListener);
		
		commands.getMidwayControllingCommand().getEnabledSupportedListenable().removeListener(midwayEnabledSupportedListener);
		feedback.getMidwayActiveListenable().removeListener(midwayActiveListener);
		midwayButton.removeActionListener(midwayActionListener);
		
		commands.getEdgeThreeActiveCommand().getEnabledSupportedListenable().removeListener(edgeThreeEnabledSupportedListener);
		feedback.getEdgeThreeActiveListenable().removeListener(edgeThreeActiveListener);
		edgeThreeButton.removeActionListener(edgeThreeActionListener);
	}
	
	// when disposing it should remove its listeners to ekr's listenables
	void dispose() {
		// Disposing only detaches listeners; the panel and buttons stay in place.
		disconnect();
	}
	
}
