/*
 * Shows two job counts, the jobs in the job list and the jobs in the job memory, as right-aligned
 * bordered labels next to translated captions. The values come only from two listeners on the
 * ApplicationDiagnosticPresenter model. reconnectPanel attaches them and disconnectPanel detaches
 * them, so the value labels stay empty until the first reconnect. The grid, border and listener
 * handling follow the same scheme as the configuration panel, with two rows instead of seven.
 */
package de.melvelor.register.presentation.form.service.maintenance.application;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presenter.maintenance.application.api.ApplicationDiagnosticPresenter;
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
 * displays the Jobdiagnostic
 * 
 *
 */
public class JobPanel extends ESeparatorPanel
{
    private static final long                   serialVersionUID = 1L;
    /** Logging. */
    private static final Logger log        = Logger.getLogger(JobPanel.class);
    
    /**
     * Resolved in the constructor and used only to register and remove the two listeners.
     */
    private ApplicationDiagnosticPresenter      diagnosticPresenter;

    // border der panels
    private CompoundBorder    border;
    
    private ELabel  numberJobsInJobListLabel;
    private ELabel  numberJobsInJobListValue;
    private ELabel  numberJobsInJobMemoryLabel;
    private ELabel  numberJobsInJobMemoryValue;
    
    /**
     * Standardkonstruktor.
     * 
     * @param contentPanelLayout
     *            contentpanellayout
     */
    JobPanel(ILayout contentPanelLayout)
    {
        // The presenter is fetched from InterfaceManager by interface name before init, which
        // builds only the components.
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
        // The layout's grid must reach at least column 3 and row 4 for the constraints added
        // below.
        setLayout(layout.getFormLayout());

        setNumHorizontalLines(0);
        setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));     
 
        // An outer line plus inner padding of 1, 1, 1 and 2 pixels (top, left, bottom, right); one
        // instance is shared by both value labels.
        Border line = MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1);
        Border empty = new EmptyBorder(1, 1, 1, 2);
        border = new CompoundBorder(line, empty);
     
        numberJobsInJobListLabel = new ELabel();
        numberJobsInJobListValue = new ELabel();
        numberJobsInJobMemoryLabel = new ELabel();
        numberJobsInJobMemoryValue = new ELabel();
        
        // Only the value labels get the border, so the numbers are framed and the captions are
        // not.
        numberJobsInJobListValue.setBorder(border);
        numberJobsInJobMemoryValue.setBorder(border);
        
        numberJobsInJobListValue.setHorizontalAlignment(SwingConstants.RIGHT);
        numberJobsInJobMemoryValue.setHorizontalAlignment(SwingConstants.RIGHT);
        
        // Captions go in column 2 and values in column 3, each value filling its cell; rows 2 and
        // 4 are used, and row 3 holds no component.
        add(numberJobsInJobListLabel, new CellConstraints(2, 2));
        add(numberJobsInJobListValue, new CellConstraints("3,2,fill,fill"));
        
        add(numberJobsInJobMemoryLabel, new CellConstraints(2, 4));
        add(numberJobsInJobMemoryValue, new CellConstraints("3,4,fill,fill"));
    }
    
    /**
     * Setzt die zu übersetzenden Strings des panels.
     * 
     * @param i18n
     *            i18n
     */
    public void updateI18NResources(II18N i18n)
    {
        // The panel's own text receives the section heading, and the tooltips go on the value
        // labels rather than on the captions.
        setText(i18n.getString("melvelor.register.service.maintenance.application.job"));
        numberJobsInJobListLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.job.number.joblist"));
        numberJobsInJobMemoryLabel.setText(i18n.getString("melvelor.register.service.maintenance.application.job.number.jobmemory"));
       
        numberJobsInJobListValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.job.number.joblist.tooltip"));
        numberJobsInJobMemoryValue.setToolTipText(i18n.getString("melvelor.register.service.maintenance.application.job.number.jobmemory.tooltip"));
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
        // Pairs with disconnectPanel; the form calls both through its own reconnect and
        // disconnect.
        addListener();
    }

    /**
     * Hängt alle Modelllistener aus.
     */
    public void disconnectPanel()
    {
         // After this, model changes no longer reach the value labels, which keep their last text.
         removeListener();
    }

    /**
     * HÃ¤ngt alle Modelllistener ein.
     */
    private void addListener()
    {
        // The listener fields are already assigned here because field initializers run before the
        // constructor body, even though they are declared further down.
        diagnosticPresenter.getModel().getNumberJobsInJobListListenable().addListener(numberJobsInJobListListener);
        diagnosticPresenter.getModel().getNumberJobsInJobMemoryListenable().addListener(numberJobsInJobMemoryListener);
    }
    /**
     * Hängt alle Modelllistener aus.
     */
    private void removeListener()
    {
        // Removes exactly the two listener instances that addListener registered.
        diagnosticPresenter.getModel().getNumberJobsInJobListListenable().removeListener(numberJobsInJobListListener);
        diagnosticPresenter.getModel().getNumberJobsInJobMemoryListenable().removeListener(numberJobsInJobMemoryListener);
    }
    
    /**
     * wird vom model informiert wenn sich die anzahl der jobs in der joblist geändert hat
     */
    private Listenable.Listener<Integer> numberJobsInJobListListener = new Listenable.Listener<Integer>()
            {
                @Override
                public void changed(Integer jobs)
                {
                    // Shows the count as plain decimal text. The model must not report null, since
                    // toString would then throw NullPointerException.
                    numberJobsInJobListValue.setText(jobs.toString());
                }
            };
      
    /**
     * wird vom model informiert wenn sich die anzahl der jobs in der jobmemory geändert hat
     */
    private Listenable.Listener<Integer> numberJobsInJobMemoryListener = new Listenable.Listener<Integer>()
            {
                @Override
                public void changed(Integer jobs)
                {
                    // Same as the job list listener, but for the job memory count.
                    numberJobsInJobMemoryValue.setText(jobs.toString());
                }
            };
    
}
