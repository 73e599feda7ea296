/*
 * Shows an alarm icon for an EKR while its feedback reports an error, and no icon otherwise. init
 * loads the icon and sizes an empty label to it, and reconnect and disconnect add and remove the
 * error listener on the EKR's feedback.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.i18n.IconCache;

import java.awt.Dimension;

import javax.swing.Icon;

public class EKRErrorPanel {
	
	// container
	private EPanel errorPanel;
	private CellConstraints cellConstraints;
	
	// view
	private ELabel pictureLabel;
	private Icon icon;
	private Dimension iconDimension;
	
	// facade
	private EKR ekr;
	
	EKRErrorPanel(ILayoutDatabase layoutDatabase) {
		
		ILayout layout = layoutDatabase.getLayout(
				"presentation.form.prod.EKR60ProComForm.EKR60Panel.PMEPanel.PositionsAndErrorPanel.ErrorPanel");

		this.errorPanel = new EPanel(layout.getFormLayout());
		this.cellConstraints = layout.getCellConstraints();
	}
	
	EPanel getPanel() {
		return errorPanel;
	}
	
	CellConstraints getCellConstraints() {
		return cellConstraints;
	}
	
	void init(EKR newEkr) {
		this.ekr = newEkr;
		
		this.icon = IconCache.getIcon("/de/melvelor/touch/contOViewIcon_alarm_en.png");
		// The label is sized to the icon, so it keeps the same space whether the icon is shown or
		// cleared.
		this.iconDimension = new Dimension(icon.getIconWidth(), icon.getIconHeight());
		
		this.pictureLabel = new ELabel();
		this.pictureLabel.setPreferredSize(iconDimension);
		this.pictureLabel.setSize(iconDimension);
		
		this.errorPanel.add(pictureLabel, new CellConstraints(2 ,2));
	}
	
	/**
	 * Holds no texts; EKR60Panel calls it like the other subpanels.
	 */
	void updateI18NResources(II18N i18n) {
		
	}
	
	/**
	 * Needs init first, because the EKR is set there.
	 */
	void reconnect() {
		ekr.getEKRFeedback().getErrorListenable().addListener(nodeStateListener);
	}
	
	void disconnect() {
		
		// Returns early when init never ran, so disconnect and dispose can be called before init.
		if (ekr == null) {
			return;
		}
				
		ekr.getEKRFeedback().getErrorListenable().removeListener(nodeStateListener);
	}
	
	private final Listenable.Listener<Boolean> nodeStateListener = new Listenable.Listener<Boolean>() {
		
		@Override
		public void changed(Boolean error) {
			// true shows the cached icon and false removes it from the label.
			if (error) {
				pictureLabel.setIcon(icon);
			} else {
				pictureLabel.setIcon(null);
			}
		}
	};
	
	void dispose() {
		disconnect();
	}
}
