/*
 * Shows two picture labels for an EKR's edge sensors and enables each one while its edge is
 * reported active. init creates both labels disabled, reconnect attaches one listener per edge to
 * the EKR's feedback, and disconnect removes them. The listeners are final fields, so the same
 * instances are added and removed on every reconnect cycle.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ELabelWithCustomBackground;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

public class EKREdgePanel {
	
	// container
	private EPanel edgePanel;
	private CellConstraints cellConstraints;
	
	// view
	private ELabelWithCustomBackground edgeOnePictureLabel;
	private ELabelWithCustomBackground edgeTwoPictureLabel;
	
	// facade
	private EKR ekr;
	
	EKREdgePanel(ILayoutDatabase layoutDatabase) {
		
		ILayout layout = layoutDatabase.getLayout(
				"presentation.form.prod.EKR60ProComForm.EKR60Panel.PMEPanel.PositionsAndErrorPanel.EdgePanel");

		this.edgePanel = new EPanel(layout.getFormLayout());
		this.cellConstraints = layout.getCellConstraints();
	}
	
	EPanel getPanel() {
		return edgePanel;
	}
	
	CellConstraints getCellConstraints() {
		return cellConstraints;
	}
	
	void init(EKR newEkr) {
		this.ekr = newEkr;
		
		//Label for firstSensor
		edgeOnePictureLabel = new ELabelWithCustomBackground("ekrEdge1");
		setPictureSize(edgeOnePictureLabel);
		// Both labels start disabled, so an edge shows as inactive until the first feedback change
		// arrives.
		edgeOnePictureLabel.setEnabled(false);	
		edgePanel.add(edgeOnePictureLabel, new CellConstraints(2, 2));

		//Label for secondSensor
		edgeTwoPictureLabel = new ELabelWithCustomBackground("ekrEdge2");
		setPictureSize(edgeTwoPictureLabel);
		edgeTwoPictureLabel.setEnabled(false);	
		edgePanel.add(edgeTwoPictureLabel, new CellConstraints(4, 2));
	}
	
	void updateI18NResources(II18N i18n) {		
		edgeOnePictureLabel.setToolTipText(
				i18n.getString("melvelor.register.production.ekr.selectedsensor.edge1.tooltip"));
		edgeTwoPictureLabel.setToolTipText(
				i18n.getString("melvelor.register.production.ekr.selectedsensor.edge2.tooltip"));
	}
	
	void reconnect() {
		// Requires init to have set the EKR; before init the reference is null.
		ekr.getEKRFeedback().getEdgeOneActiveListenable().addListener(edgeOneActiveListener);
		ekr.getEKRFeedback().getEdgeTwoActiveListenable().addListener(edgeTwoActiveListener);
	}
	
	void disconnect() {
		
		// Returns early when init never ran, so disconnect and dispose can be called before init
		// without effect.
		if (ekr == null) {
			return;
		}
		
		ekr.getEKRFeedback().getEdgeTwoActiveListenable().removeListener(edgeTwoActiveListener);
		ekr.getEKRFeedback().getEdgeOneActiveListenable().removeListener(edgeOneActiveListener);
	}
	
	/**
	 * Enables the first edge label when the edge reports active and disables it otherwise; the
	 * label is read when the listener fires, so it only has to exist once listeners are attached.
	 */
	private final Listenable.Listener<Boolean> edgeOneActiveListener = new Listenable.Listener<Boolean>() {

		@Override
		public void changed(Boolean active) {
			edgeOnePictureLabel.setEnabled(active);
		}
	};
	
	private final Listenable.Listener<Boolean> edgeTwoActiveListener = new Listenable.Listener<Boolean>() {

		@Override
		public void changed(Boolean active) {
			edgeTwoPictureLabel.setEnabled(active);
		}
	};
	
	/**
	 * Sets both the preferred and the current size to the EKRLayout picture size, so both edge
	 * labels take the same space.
	 */
	private void setPictureSize(ELabel pictureLabel) {
		pictureLabel.setPreferredSize(EKRLayout.getPictureDimension());
		pictureLabel.setSize(EKRLayout.getPictureDimension());
	}
	
	void dispose() {
		disconnect();
	}
}
