/*
 * Shows two status icons for an EKR: a position-threshold-exceeded icon and an error icon, each
 * present only while its feedback flag is true. init loads the icons and creates labels sized to
 * them. reconnect attaches the two feedback listeners, and disconnect or dispose removes them.
 * init must run before reconnect, since it sets the feedback reference the listeners are attached
 * to.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.i18n.IconCache;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.ekr.api.common.EKRCommonFeedback;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;

import java.awt.Dimension;

import javax.swing.Icon;

public class EKRErrorPanel<T extends Number> {

	private EPanel errorPanel;
	private CellConstraints cellConstraints;
	/**
	 * Its icon is cleared rather than the label being hidden, so its space in the layout stays
	 * reserved.
	 */
	private ELabel exeededLabel;
	private Icon exeededIcon;
	private Dimension exeededIconDimension;
	private ELabel errorLabel;
	private Icon errorIcon;
	private Dimension errorIconDimension;
	
	private EKRCommonFeedback<T> feedback;
	
	/* =============================== */
	/*       updater listeners         */
	/* =============================== */
	private final Listenable.Listener<Boolean> exeededListener = new Listenable.Listener<Boolean>() {
		// True shows the icon and false clears it to null. The value is unboxed, so it must not be
		// null.
		public void changed(Boolean exeeded){
			exeededLabel.setIcon(exeeded ? exeededIcon : null);
		}
	};
	
	/**
	 * Despite its name, it reacts to the feedback's error flag and toggles the error icon.
	 */
	private final Listenable.Listener<Boolean> nodeStateListener = new Listenable.Listener<Boolean>() {
		public void changed(Boolean error){
			errorLabel.setIcon(error ? errorIcon : null);
		}
	};
	
	
	/* =============================== */
	/*       constructors              */
	/* =============================== */
	EKRErrorPanel(final ILayoutDatabase layoutDatabase) {
		final ILayout layout = layoutDatabase.getLayout(
				"presentation.form.prod.EKR60ProComForm.EKR60Panel.PMEPanel.PositionsAndErrorPanel.ErrorPanel");
		errorPanel = new EPanel(layout.getFormLayout());
		cellConstraints = layout.getCellConstraints();
	}


	/* =============================== */
	/*       simple getters            */
	/* =============================== */
	EPanel getPanel() {
		return errorPanel;
	}
	CellConstraints getCellConstraints() {
		return cellConstraints;
	}


	/* =============================== */
	/*       lifecycle             	   */
	/* =============================== */
	// initializes panel and its local variables
	void init(final EKRCommonFeedback<T> newFeedback) {
		feedback = newFeedback;
		
		exeededIcon = IconCache.getIcon("/de/melvelor/touch/ekrPosThresExeededIcon_en.png");
		// Fixing the preferred size to the icon's width and height keeps the label the same size
		// when its icon is null, so the row does not shift as flags toggle.
		exeededIconDimension = new Dimension(exeededIcon.getIconWidth(), exeededIcon.getIconHeight());
		exeededLabel = new ELabel();
		exeededLabel.setPreferredSize(exeededIconDimension);
		exeededLabel.setSize(exeededIconDimension);
		// The two labels sit in row 2 at columns 2 and 4.
		errorPanel.add(exeededLabel, new CellConstraints(2, 2));
		
		errorIcon = IconCache.getIcon("/de/melvelor/touch/contOViewIcon_alarm_en.png");
		errorIconDimension = new Dimension(errorIcon.getIconWidth(), errorIcon.getIconHeight());
		errorLabel = new ELabel();
		errorLabel.setPreferredSize(errorIconDimension);
		errorLabel.setSize(errorIconDimension);
		errorPanel.add(errorLabel, new CellConstraints(4, 2));
		
	}
	// this panel has no language dependent texts
	void updateI18NResources(final II18N i18n) {
	}
	// when reconnecting it adds its listeners to ekr's listenables
	void reconnect() {
		// Registers with the same two listenables that disconnect later removes.
		feedback.getErrorListenable().addListener(nodeStateListener);
		feedback.getPositionThresholdExeededListenable().addListener(exeededListener);
	}
	
	// when disconnecting it should remove its listeners to ekr's listenables
	void disconnect() {
		// feedback is set only by init, so null means nothing was registered.
		if (feedback == null) return;
		feedback.getPositionThresholdExeededListenable().removeListener(exeededListener);
		feedback.getErrorListenable().removeListener(nodeStateListener);
	}
	
	// when disposing it should remove its listeners to ekr's listenables
	void dispose() {
		disconnect();
	}
	
}
