/*
 * Shows the application's configuration read-only: three counts (print units, sensors, motors) as
 * right-aligned bordered labels, and four enabled flags as disabled check boxes. The values arrive
 * only through listeners on the ApplicationDiagnosticPresenter model, and each listener copies its
 * single value into one component. reconnectPanel attaches the listeners and disconnectPanel
 * detaches them, so nothing is shown until the first reconnect, and the two calls are meant to
 * alternate. updateI18NResources fills the captions and tooltips and can be called again later.
 */
package de.melvelor.register.presentation.form.service.maintenance.application;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presenter.maintenance.application.api.ApplicationDiagnosticPresenter;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.II18N;

import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import org.apache.log4j.Logger;

/**
 * displays the configuration of the application
 * 
 *
 */
public class ConfigurationPanel extends ESeparatorPanel
{
    private static final long                   serialVersionUID = 1L;
    /** Logging. */
    private static final Logger log        = Logger.getLogger(ConfigurationPanel.class);
    
    /**
     * Looked up once in the constructor through InterfaceManager and kept, so that adding and
     * removing listeners both go through the same presenter's model.
     */
    private ApplicationDiagnosticPresenter      diagnosticPresenter;
    
    // border der panels
    private CompoundBorder    border;
    
    /**
     * Each Label field holds a translated caption, and its Value partner holds the data; each pair
     * shares one grid row.
     */
    private ELabel  numberPrintUnitsLabel;
    private ELabel  numberPrintUnitsValue;
    private ELabel  numberSensorsLabel;
    private ELabel  numberSensorsValue;
    private ELabel  numberMotorsLabel;
    private ELabel  numberMotorsValue;
    private ELabel  enabledMachineInterfaceLabel;
    private ECheckBox  enabledMachineInterfaceValue;
    private ELabel  enabledExternalJobControlLabel;
    private ECheckBox  enabledExternalJobControlValue;
    private ELabel  enabledDimudriveInterfaceLabel;
    private ECheckBox  enabledDimudriveInterfaceValue;
    private ELabel  enabledMotorInterfaceLabel;
    private ECheckBox  enabledMotorInterfaceValue;
    
    /**
     * Standardkonstruktor.
     * 
     * @param contentPanelLayout
     *            contentpanellayout
     */
    ConfigurationPanel(ILayout contentPanelLayout)
    {
        // The presenter is resolved here before init; init does not use it, and reconnectPanel is
        // the first method to do so. The cast throws ClassCastException if the registered object
        // is not an ApplicationDiagnosticPresenter.
        diagnosticPresenter = (ApplicationDiagnosticPresenter) InterfaceManager.getInstance()
                .queryInterface(ApplicationDiagnosticPresenter.class.getName());
        init(contentPanelLayout);
    }
    
    
    /**
     * Initialisiert die Felder.
     * 
     * @param layout
     *            layout
     */
    private void init(ILayout layout)
    {
        // The grid comes from the layout passed in by the form, and the constraints below need it
        // to have at least 3 columns and 14 rows.
        setLayout(layout.getFormLayout());

        setNumHorizontalLines(0);
        setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));     
 
        // This border is a separate object from the panel's own border and is shared by the three
        // count labels. It is an outer line plus inner padding of 1 pixel at the top, left and
        // bottom and 2 on the right, which keeps right-aligned digits off the line.
        Border line = MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1);
        Border empty = new EmptyBorder(1, 1, 1, 2);
        border = new CompoundBorder(line, empty);
     
        // All components are created before any is configured or added, and the value labels start
        // empty until a listener sets them.
        numberPrintUnitsLabel = new ELabel();
        numberPrintUnitsValue = new ELabel();
        numberSensorsLabel = new ELabel();
        numberSensorsValue = new ELabel();
        numberMotorsLabel = new ELabel();
        numberMotorsValue = new ELabel();
        enabledMachineInterfaceLabel = new ELabel();
        enabledMachineInterfaceValue = new ECheckBox();
        enabledExternalJobControlLabel = new ELabel();
        enabledExternalJobControlValue = new ECheckBox();
        enabledDimudriveInterfaceLabel = new ELabel();
        enabledDimudriveInterfaceValue = new ECheckBox();
        enabledMotorInterfaceLabel = new ELabel();
        enabledMotorInterfaceValue = new ECheckBox();
        
        numberPrintUnitsValue.setBorder(border);
        numberSensorsValue.setBorder(border);
        numberMotorsValue.setBorder(border);
        
        // Disabled so the user cannot toggle the flags; they only mirror the model and change
        // through setSelected in the listeners.
        enabledMachineInterfaceValue.setEnabled(false);
        enabledExternalJobControlValue.setEnabled(false);
        enabledDimudriveInterfaceValue.setEnabled(false);
        enabledMotorInterfaceValue.setEnabled(false);
        
        // Counts are right-aligned so that digits line up in the value column.
        numberPrintUnitsValue.setHorizontalAlignment(SwingConstants.RIGHT);
        numberSensorsValue.setHorizontalAlignment(SwingConstants.RIGHT);
        numberMotorsValue.setHorizontalAlignment(SwingConstants.RIGHT);
        
        // Captions sit in column 2 and values in column 3, on the even rows 2 to 14. The fill
        // constraints stretch the count labels over their whole cell, while the check boxes are
        // pushed right and centred vertically.
        add(numberPrintUnitsLabel, new CellConstraints(2, 2));
        add(numberPrintUnitsValue, new CellConstraints("3,2,fill,fill"));
        
        add(numberSensorsLabel, new CellConstraints(2, 4));
        add(numberSensorsValue, new CellConstraints("3,4,fill,fill"));
        
        add(numberMotorsLabel, new CellConstraints(2, 6));
        add(numberMotorsValue, new CellConstraints("3,6,fill,fill"));
        
        // The external job control row is placed above the machine interface row, which differs
        // from the order of the field declarations and of the listener registration.
        add(enabledExternalJobControlLabel, new CellConstraints(2, 8));
        add(enabledExternalJobControlValue, new CellConstraints("3,8,right,center"));
        
        add(enabledMachineInterfaceLabel, new CellConstraints(2, 10));
        add(enabledMachineInterfaceValue, new CellConstraints("3,10,right,center"));
        
        add(enabledDimudriveInterfaceLabel, new CellConstraints(2, 12));
        add(enabledDimudriveInterfaceValue, new CellConstraints("3,12,right,center"));
        
        add(enabledMotorInterfaceLabel, new CellConstraints(2, 14));
        add(enabledMotorInterfaceValue, new CellConstraints("3,14,right,center"));
    }
    
    /**
     * Setzt die zu übersetzenden Strings des panels.
     * 
     * @param i18n
     *            i18n
     */
    public void updateI18NResources(II18N i18n)
    {
        // The panel's own text receives the section heading. The other calls set captions on the
        // label fields and tooltips on the value components, so hovering over a value explains it.
        setText(i18n.getString("melvelor.register.service.maintenance.application.configuration"));
        numberPrintUnitsLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.number.printunits"));
        numberSensorsLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.number.sensors"));
        numberMotorsLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.number.motors"));
        enabledMachineInterfaceLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.machineinterface"));
        enabledExternalJobControlLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.externaljobcontrol"));
        enabledDimudriveInterfaceLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.dimudriveinterface"));
        enabledMotorInterfaceLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.motorinterface"));

        numberPrintUnitsValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.number.printunits.tooltip"));
        numberSensorsValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.number.sensors.tooltip"));
        numberMotorsValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.number.motors.tooltip"));
        enabledMachineInterfaceValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.machineinterface.tooltip"));
        enabledExternalJobControlValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.externaljobcontrol.tooltip"));
        enabledDimudriveInterfaceValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.dimudriveinterface.tooltip"));
        enabledMotorInterfaceValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.configuration.enabled.motorinterface.tooltip"));
    }
    
    /**
     * Keine Ressourcen freizugeben.
     */
    public void disposePanel()
    {
    
    }
    
    /**
     * Hängt alle Modelllistener wieder ein.
     */
    public void reconnectPanel()
    {
        // Each call registers all seven listeners, and values appear as the model reports them
        // through those listeners.
        addListener();
    }

    /**
     * Hängt alle Modelllistener aus.
     */
    public void disconnectPanel()
    {
         // Passes the same listener objects that reconnectPanel registered, so removal matches
         // what was added.
         removeListener();
    }

    /**
     * HÃ¤ngt alle Modelllistener ein.
     */
    private void addListener()
    {
        // Each count and flag has its own Listenable on the model, paired with the matching
        // listener field. Those fields are already set here because instance field initializers
        // run before the constructor body, even though they are declared further down.
        diagnosticPresenter.getModel().getNumberPrintUnitsListenable().addListener(numberPrintUnitsListener);
        diagnosticPresenter.getModel().getNumberSensorsListenable().addListener(numberSensorsListener);
        diagnosticPresenter.getModel().getNumberMotorsListenable().addListener(numberMotorsListener);
        diagnosticPresenter.getModel().getMachineInterfaceIsEnabledListenable().addListener(enabledMachineInterfaceListener);
        diagnosticPresenter.getModel().getExternalJobControlIsEnabledListenable().addListener(enabledExternalJobControlListener);
        diagnosticPresenter.getModel().getDimudriveInterfaceIsEnabledListenable().addListener(enabledDimudriveInterfaceListener);
        diagnosticPresenter.getModel().getMotorInterfaceIsEnabledListenable().addListener(enabledMotorInterfaceListener);
    }
    /**
     * Hängt alle Modelllistener aus.
     */
    private void removeListener()
    {
        // Must mirror addListener one for one; a listener added there but not removed here would
        // keep updating this panel while it is disconnected.
        diagnosticPresenter.getModel().getNumberPrintUnitsListenable().removeListener(numberPrintUnitsListener);
        diagnosticPresenter.getModel().getNumberSensorsListenable().removeListener(numberSensorsListener);
        diagnosticPresenter.getModel().getNumberMotorsListenable().removeListener(numberMotorsListener);
        diagnosticPresenter.getModel().getMachineInterfaceIsEnabledListenable().removeListener(enabledMachineInterfaceListener);
        diagnosticPresenter.getModel().getExternalJobControlIsEnabledListenable().removeListener(enabledExternalJobControlListener);
        diagnosticPresenter.getModel().getDimudriveInterfaceIsEnabledListenable().removeListener(enabledDimudriveInterfaceListener);
        diagnosticPresenter.getModel().getMotorInterfaceIsEnabledListenable().removeListener(enabledMotorInterfaceListener);
    }
    
    /**
     * wird vom model informiert wenn sich die anzahl der printunits geändert hat
     */
    private Listenable.Listener<Integer> numberPrintUnitsListener = new Listenable.Listener<Integer>()
            {
                @Override
                public void changed(Integer printUnits)
                {
                    // Writes the count as decimal text, so a value of 4 shows as 4. The model must
                    // report a non-null Integer, since toString on null throws
                    // NullPointerException.
                    numberPrintUnitsValue.setText(printUnits.toString());
                }
            };
    
    /**
     * wird vom model informiert wenn sich die anzahl der sensoren geändert hat
     */
    private Listenable.Listener<Integer> numberSensorsListener = new Listenable.Listener<Integer>()
            {
                @Override
                public void changed(Integer sensors)
                {
                    // Follows the same pattern as the print unit listener, for the sensor count.
                    numberSensorsValue.setText(sensors.toString());
                }
            };
   
    /**
     * wird vom model informiert wenn sich die anzahl der motoren geändert hat
     */
    private Listenable.Listener<Integer> numberMotorsListener = new Listenable.Listener<Integer>()
            {
                @Override
                public void changed(Integer motors)
                {
                    // Follows the same pattern for the motor count; the value label keeps its last
                    // text until the next change arrives.
                    numberMotorsValue.setText(motors.toString());
                }
            };
            
    /**
     * wird vom model informiert wenn sich das enabled des machineinterfaces geändert hat
     */            
    private Listenable.Listener<Boolean> enabledMachineInterfaceListener = new Listenable.Listener<Boolean>()
            {
                @Override
                public void changed(Boolean enabled)
                {
                    // Unboxing needs a non-null Boolean: true ticks the box and false clears it.
                    enabledMachineInterfaceValue.setSelected(enabled);
                }
            };
   
    /**
     * wird vom model informiert wenn sich das enabled der externaljobcontrol geändert hat
     */   
    private Listenable.Listener<Boolean> enabledExternalJobControlListener = new Listenable.Listener<Boolean>()
            {
                @Override
                public void changed(Boolean enabled)
                {
                    // Follows the same unboxing rule as the machine interface listener.
                    enabledExternalJobControlValue.setSelected(enabled);
                }
            };
    
    /**
     * wird vom model informiert wenn sich das enabled des dimudriveinterface geändert hat
     */    
    private Listenable.Listener<Boolean> enabledDimudriveInterfaceListener = new Listenable.Listener<Boolean>()
            {
                @Override
                public void changed(Boolean enabled)
                {
                    enabledDimudriveInterfaceValue.setSelected(enabled);
                }
            };
    
    /**
     * wird vom model informiert wenn sich das enabled des motorinterface geändert hat
     */        
    private Listenable.Listener<Boolean> enabledMotorInterfaceListener = new Listenable.Listener<Boolean>()
            {
                @Override
                public void changed(Boolean enabled)
                {
                    // This is the last of the four flag listeners, and it follows the same
                    // non-null rule as the others.
                    enabledMotorInterfaceValue.setSelected(enabled);
                }
            };
    
}
