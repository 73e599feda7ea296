/*
 * Shows two status icons for one EKR: one for the position threshold being exceeded, in column 2,
 * and one for an error state, in column 4. Each label shows its icon while the matching feedback
 * Boolean is true and shows nothing otherwise. init loads both icons from IconCache and fixes each
 * label's size to its icon, so the layout keeps the space even while the icon is cleared.
 * reconnect registers the two feedback listeners and disconnect removes them; init must run before
 * reconnect.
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

  private EPanel errorPanel;
  private CellConstraints cellConstraints;
  private ELabel exeededLabel;
  private Icon exeededIcon;
  private Dimension exeededIconDimension;
  private ELabel errorLabel;
  private Icon errorIcon;
  private Dimension errorIconDimension;
  /**
   * Null until init; disconnect checks it to skip removal when nothing was connected.
   */
  private EKR ekr;

  EKRErrorPanel(ILayoutDatabase layoutDatabase) {
    ILayout layout = layoutDatabase.getLayout("presentation.form.prod.EKR60ProComForm.EKR60Panel.PMEPanel.PositionsAndErrorPanel.ErrorPanel");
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

    exeededIcon = IconCache.getIcon("/de/melvelor/touch/ekrPosThresExeededIcon_en.png");
    // The label is sized to the icon's pixel width and height, so an empty label takes the same
    // space as a shown icon and the layout does not jump.
    exeededIconDimension = new Dimension(exeededIcon.getIconWidth(), exeededIcon.getIconHeight());
    exeededLabel = new ELabel();
    exeededLabel.setPreferredSize(exeededIconDimension);
    exeededLabel.setSize(exeededIconDimension);
    errorPanel.add(exeededLabel, new CellConstraints(2, 2));

    // The error indicator uses its own icon and a separate label, sized the same way from that
    // icon.
    errorIcon = IconCache.getIcon("/de/melvelor/touch/contOViewIcon_alarm_en.png");
    errorIconDimension = new Dimension(errorIcon.getIconWidth(), errorIcon.getIconHeight());
    errorLabel = new ELabel();
    errorLabel.setPreferredSize(errorIconDimension);
    errorLabel.setSize(errorIconDimension);
    errorPanel.add(errorLabel, new CellConstraints(4, 2));
  }

  /**
   * Has no body, since the panel shows only icons and no localized text.
   */
  void updateI18NResources(II18N i18n) {}

  void reconnect() {
    ekr.getFeedback().getErrorListenable().addListener(nodeStateListener);
    ekr.getFeedback().getPositionThresholdExeededListenable().addListener(exeededListener);
  }

  void disconnect() {
    // Before init there is no EKR and no listener to remove.
    if (ekr == null) {
      return;
    }

    // Listeners are removed in the reverse order of their registration in reconnect.
    ekr.getFeedback().getPositionThresholdExeededListenable().removeListener(exeededListener);
    ekr.getFeedback().getErrorListenable().removeListener(nodeStateListener);
  }

  void dispose() {
    disconnect();
  }

  /**
   * The icon is shown while the threshold-exceeded feedback is true and cleared when it is false;
   * the label keeps its fixed size either way.
   */
  private final Listenable.Listener<Boolean> exeededListener = new Listenable.Listener<Boolean>() {
    public void changed(Boolean exeeded) {
      exeededLabel.setIcon(exeeded ? exeededIcon : null);
    }
  };

  /**
   * Driven by the EKR's error feedback: true shows the alarm icon and false clears it.
   */
  private final Listenable.Listener<Boolean> nodeStateListener = new Listenable.Listener<Boolean>() {
    public void changed(Boolean error) {
      errorLabel.setIcon(error ? errorIcon : null);
    }
  };

}
