/*
 * Shows four buttons for one EKR, labelled in the code as edge one, edge two, midway and edge
 * three, and binds each to an EKR command and a feedback value. Each button has three listeners.
 * The command's EnabledSupported value sets the button's visibility and enablement, the feedback
 * Boolean sets its selected state, and a click executes the command. The expected call order is
 * constructor, init (sets the EKR and creates the buttons), updateI18NResources and reconnect,
 * which both need the buttons, and then disconnect or dispose. The listeners are final fields, so
 * disconnect removes exactly the instances that reconnect added.
 */
package de.melvelor.register.presentation.form.prod.ekr;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.register.machine.component.ekr.api.EKR;
import de.melvelor.register.machine.processor.api.MachineException;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.apache.log4j.Logger;

public class EKREdgePanel {

  private EPanel edgePanel;
  private CellConstraints cellConstraints;
  private EButton edgeOneButton;
  private EButton edgeTwoButton;
  private EButton midwayButton;
  private EButton edgeThreeButton;
  /**
   * Null until init; disconnect uses this to tell whether anything was ever connected.
   */
  private EKR ekr;

  EKREdgePanel(ILayoutDatabase layoutDatabase) {
    ILayout layout = layoutDatabase.getLayout("presentation.form.prod.EKR60ProComForm.EKR60Panel.PMEPanel.PositionsAndErrorPanel.EdgePanel");
    this.edgePanel = new EPanel(layout.getFormLayout());
    this.cellConstraints = layout.getCellConstraints();
  }

  EPanel getPanel() {
    return edgePanel;
  }

  CellConstraints getCellConstraints() {
    return cellConstraints;
  }

  /**
   * The buttons sit in row 2 at columns 2, 4, 6 and 8 of the layout loaded in the constructor, in
   * the order edge one, edge two, midway, edge three.
   */
  void init(EKR newEkr) {
    this.ekr = newEkr;

    edgeOneButton = new EkrButton("ekrEdge1", "skeyButShape");
    edgePanel.add(edgeOneButton, new CellConstraints(2, 2));

    edgeTwoButton = new EkrButton("ekrEdge2", "skeyButShape");
    edgePanel.add(edgeTwoButton, new CellConstraints(4, 2));

    midwayButton = new EkrButton("ekrMiddle12", "skeyButShape");
    edgePanel.add(midwayButton, new CellConstraints(6, 2));

    edgeThreeButton = new EkrButton("ekrEdge3", "skeyButShape");
    edgePanel.add(edgeThreeButton, new CellConstraints(8, 2));
  }

  /**
   * Requires init first, since the buttons are created there; only the tooltips are localized
   * here.
   */
  void updateI18NResources(II18N i18n) {
    edgeOneButton.setToolTipText(i18n.getString("melvelor.register.production.ekr.selectedsensor.edge1.tooltip"));
    edgeTwoButton.setToolTipText(i18n.getString("melvelor.register.production.ekr.selectedsensor.edge2.tooltip"));
    midwayButton.setToolTipText(i18n.getString("melvelor.register.production.ekr.selectedsensor.middle12.tooltip"));
    edgeThreeButton.setToolTipText(i18n.getString("melvelor.register.production.ekr.selectedsensor.edge3.tooltip"));
  }

  /**
   * Each button gets three registrations: the command's enabled/supported state, the feedback's
   * active state and the button's own click.
   */
  void reconnect() {
    ekr.getCommands().getEdgeOneActiveCommand().getEnabledSupportedListenable().addListener(edgeOneEnabledSupportedListener);
    ekr.getFeedback().getEdgeOneActiveListenable().addListener(edgeOneActiveListener);
    edgeOneButton.addActionListener(edgeOneActionListener);

    ekr.getCommands().getEdgeTwoActiveCommand().getEnabledSupportedListenable().addListener(edgeTwoEnabledSupportedListener);
    ekr.getFeedback().getEdgeTwoActiveListenable().addListener(edgeTwoActiveListener);
    edgeTwoButton.addActionListener(edgeTwoActionListener);

    // Midway takes its enabled/supported state and its execution from the midway controlling
    // command, while its selection comes from a separate midway-active feedback value.
    ekr.getCommands().getMidwayControllingCommand().getEnabledSupportedListenable().addListener(midwayEnabledSupportedListener);
    ekr.getFeedback().getMidwayActiveListenable().addListener(midwayActiveListener);
    midwayButton.addActionListener(midwayActionListener);

    ekr.getCommands().getEdgeThreeActiveCommand().getEnabledSupportedListenable().addListener(edgeThreeEnabledSupportedListener);
    ekr.getFeedback().getEdgeThreeActiveListenable().addListener(edgeThreeActiveListener);
    edgeThreeButton.addActionListener(edgeThreeActionListener);
  }

  /**
   * Without init there is no EKR and no listener was registered, so the method returns.
   */
  void disconnect() {
    if (ekr == null) {
      return;
    }

    // Removes the same final listener instances that reconnect added, group by group in the same
    // button order.
    ekr.getCommands().getEdgeOneActiveCommand().getEnabledSupportedListenable().removeListener(edgeOneEnabledSupportedListener);
    ekr.getFeedback().getEdgeOneActiveListenable().removeListener(edgeOneActiveListener);
    edgeOneButton.removeActionListener(edgeOneActionListener);

    ekr.getCommands().getEdgeTwoActiveCommand().getEnabledSupportedListenable().removeListener(edgeTwoEnabledSupportedListener);
    ekr.getFeedback().getEdgeTwoActiveListenable().removeListener(edgeTwoActiveListener);
    edgeTwoButton.removeActionListener(edgeTwoActionListener);

    ekr.getCommands().getMidwayControllingCommand().getEnabledSupportedListenable().removeListener(midwayEnabledSupportedListener);
    ekr.getFeedback().getMidwayActiveListenable().removeListener(midwayActiveListener);
    midwayButton.removeActionListener(midwayActionListener);

    ekr.getCommands().getEdgeThreeActiveCommand().getEnabledSupportedListenable().removeListener(edgeThreeEnabledSupportedListener);
    ekr.getFeedback().getEdgeThreeActiveListenable().removeListener(edgeThreeActiveListener);
    edgeThreeButton.removeActionListener(edgeThreeActionListener);
  }

  /**
   * Dispose only detaches listeners; the buttons stay in the panel.
   */
  void dispose() {
    disconnect();
  }

  /**
   * The selection follows the machine feedback for edge one: true selects the button and false
   * deselects it.
   */
  private final Listenable.Listener<Boolean> edgeOneActiveListener = new Listenable.Listener<Boolean>() {
    public void changed(Boolean active) {
      edgeOneButton.setSelected(active);
    }
  };

  /**
   * The supported flag decides visibility and the enabled flag decides clickability. For example,
   * supported=false with enabled=true leaves the button hidden even though it would be enabled.
   */
  private final Listenable.Listener<EnabledSupported> edgeOneEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
    public void changed(EnabledSupported enabledSupported) {
      edgeOneButton.setVisible(enabledSupported.isSupported());
      edgeOneButton.setEnabled(enabledSupported.isEnabled());
    }
  };

  /**
   * A click runs the edge-one command on the machine; the button's selected state is left to the
   * feedback listener above.
   */
  private final ActionListener edgeOneActionListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      try {
        ekr.getCommands().getEdgeOneActiveCommand().execute();
      } catch (MachineException exception) {
        // A failing command is only logged, so the exception does not reach the Swing event thread
        // and the button stays usable.
        Logger.getLogger("").error("", exception);
      }
    }
  };

  /**
   * Edge two follows the same three-listener pattern as edge one, using its own command and
   * feedback value.
   */
  private final Listenable.Listener<Boolean> edgeTwoActiveListener = new Listenable.Listener<Boolean>() {
    public void changed(Boolean active) {
      edgeTwoButton.setSelected(active);
    }
  };

  private final Listenable.Listener<EnabledSupported> edgeTwoEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
    public void changed(EnabledSupported enabledSupported) {
      edgeTwoButton.setVisible(enabledSupported.isSupported());
      edgeTwoButton.setEnabled(enabledSupported.isEnabled());
    }
  };

  private final ActionListener edgeTwoActionListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      try {
        ekr.getCommands().getEdgeTwoActiveCommand().execute();
      } catch (MachineException exception) {
        Logger.getLogger("").error("", exception);
      }
    }
  };

  /**
   * The midway selection tracks the midway-active feedback value.
   */
  private final Listenable.Listener<Boolean> midwayActiveListener = new Listenable.Listener<Boolean>() {
    public void changed(Boolean active) {
      midwayButton.setSelected(active);
    }
  };

  /**
   * Visibility and enablement come from the midway controlling command, the same command the click
   * executes.
   */
  private final Listenable.Listener<EnabledSupported> midwayEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
    public void changed(EnabledSupported enabledSupported) {
      midwayButton.setVisible(enabledSupported.isSupported());
      midwayButton.setEnabled(enabledSupported.isEnabled());
    }
  };

  private final ActionListener midwayActionListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      try {
        ekr.getCommands().getMidwayControllingCommand().execute();
      } catch (MachineException exception) {
        Logger.getLogger("").error("", exception);
      }
    }
  };

  /**
   * Edge three follows the same pattern as edge one, using its own command and feedback value.
   */
  private final Listenable.Listener<Boolean> edgeThreeActiveListener = new Listenable.Listener<Boolean>() {
    public void changed(Boolean active) {
      edgeThreeButton.setSelected(active);
    }
  };

  private final Listenable.Listener<EnabledSupported> edgeThreeEnabledSupportedListener = new Listenable.Listener<EnabledSupported>() {
    public void changed(EnabledSupported enabledSupported) {
      edgeThreeButton.setVisible(enabledSupported.isSupported());
      edgeThreeButton.setEnabled(enabledSupported.isEnabled());
    }
  };

  /**
   * A failure of the edge-three command is logged and swallowed, as for the other buttons.
   */
  private final ActionListener edgeThreeActionListener = new ActionListener() {
    public void actionPerformed(ActionEvent e) {
      try {
        ekr.getCommands().getEdgeThreeActiveCommand().execute();
      } catch (MachineException exception) {
        Logger.getLogger("").error("", exception);
      }
    }
  };

}
