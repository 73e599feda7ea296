/*
 * Builds the controller-parameter configuration view and switches which machine-specific editor it
 * shows. The constructor looks up each layout by key in the layout database and builds a fixed
 * tree. That tree is a main panel holding the acceleration, splice and events panels, wrapped in a
 * vertically scrolling pane, plus an action button panel, both placed in an outer panel. Editors
 * for gravure, gravure PIV, insetter standard, insetter special and offset models are created only
 * on their first reconnect and are added hidden to the main panel. Each reconnect wires its editor
 * and the three shared panels to one model and shows the editor, and the matching disconnect hides
 * and unwires them.
 */
package de.melvelor.register.presentation.form.service.controller.parameter.config;

import javax.swing.ScrollPaneConstants;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.register.presenter.controller.parameter.ControllerParameterController;
import de.melvelor.register.presenter.controller.parameter.ControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.GravureControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.GravurePIVControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.InsetterSpecialControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.InsetterStandardControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.OffsetControllerParameterModel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.commons.i18n.II18N;

public class ConfigPanel
{
    /**
     * Outer panel returned by getPanel; its direct children are the scroll pane and the action
     * button panel.
     */
    private EPanel configPanel;
    /**
     * Scrolls the main panel vertically only; setCommonModelVisible hides it together with the
     * main panel.
     */
    private EScrollPane scrollPane;
    /**
     * Holds the three shared panels and every special panel created so far; special panels go
     * here, not into the outer panel.
     */
    private EPanel mainPanel;

    // Layout
    private final ILayoutDatabase layoutDatabase;

    // I18N
    private II18N internationalisation;

    // Layout
    private final String CONFIG_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.ConfigPanel";
    /**
     * Each key names a layout database entry that gives a FormLayout for that panel's own contents
     * and CellConstraints that place the panel in its parent. The main-panel entry's constraints
     * position the scroll pane in the outer panel, because the scroll pane, not the main panel, is
     * the outer panel's child.
     */
    private final String CONFIG_MAIN_PANEL_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.ConfigPanel.MainPanel";
    private final String ACTION_BUTTON_PANEL_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.ConfigPanel.ActionButtonPanel";
    private final String ACCELERATION_PANEL_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.ConfigPanel.AccelerationPanel";
    private final String SPLICE_PANEL_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.ConfigPanel.SplicePanel";
    private final String EVENTS_PANEL_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.ConfigPanel.EventsPanel";
    private final String GRAVURE_PANEL_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.ConfigPanel.GravurePanel";
    private final String GRAVURE_PIV_PANEL_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.ConfigPanel.GravurePIVPanel";
    private final String INSETTER_STANDARD_PANEL_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.ConfigPanel.InsetterStandardPanel";
    private final String INSETTER_SPECIAL_PANEL_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.ConfigPanel.InsetterSpecialPanel";
    private final String OFFSET_PANEL_LAYOUT = "presentation.form.service.controller.parameter.ControllerParameterForm.ConfigPanel.OffsetPanel";

    // Common
    private ControllerEventAccelerationPanel eventAccelerationPanel;
    /**
     * Shared panels are created once in the constructor and reconnected to whichever special model
     * is active, so they serve one model at a time.
     */
    private ControllerEventSplicePanel eventSplicePanel;
    private ControllerEventsPanel eventsPanel;

    // Special
    private ControllerGravurePanel gravurePanel;
    /**
     * Special panels stay null until their reconnect method first runs; updateI18NResources skips
     * the null ones.
     */
    private ControllerGravurePIVPanel gravurePIVPanel;
    private ControllerInsetterStandardPanel insetterStandardPanel;
    private ControllerInsetterSpecialPanel insetterSpecialPanel;
    private ControllerOffsetPanel offsetPanel;

    // Buttons
    private ActionButtonPanel actionButtonPanel;

    /**
     * Builds the whole fixed tree at once, so the shared panels and the action button panel exist
     * right after construction. No texts are applied here; that happens in updateI18NResources.
     */
    public ConfigPanel(ILayoutDatabase layoutDatabase)
    {
        this.layoutDatabase = layoutDatabase;
        createPanel();
    }

    /**
     * Only the action button panel takes the controller and the general model; the parameter
     * panels are connected through the per-type reconnect methods.
     */
    public void reconnect(ControllerParameterController paramController,
                          ControllerParameterModel paramModel)
    {
        actionButtonPanel.reconnect(paramController, paramModel);
    }

    public void disconnect()
    {
        actionButtonPanel.disconnect();
    }

    public EPanel getPanel()
    {
        return configPanel;
    }

    /**
     * Hiding the main panel and scroll pane also hides any special panel, since those are children
     * of the main panel; their own visibility flags are left as they are.
     */
    public void setCommonModelVisible(boolean isVisible)
    {
        eventSplicePanel.getPanel().setVisible(isVisible);
        eventAccelerationPanel.getPanel().setVisible(isVisible);
        eventsPanel.getPanel().setVisible(isVisible);

        mainPanel.setVisible(isVisible);
        scrollPane.setVisible(isVisible);
    }

    /**
     * A panel created here gets its texts from the bundle stored by the last updateI18NResources
     * call, so that call is expected to come first.
     */
    public void reconnectGravureModel(GravureControllerParameterModel gravureModel)
    {
        // Only instantiate gravure panel, if model is available as special model
        if(gravurePanel == null)
        {
            createGravurePanel();
            gravurePanel.updateI18NResources(internationalisation);
        }

        // The editor and all three shared panels get the same model, so the shared fields read and
        // write this model's acceleration, splice and event values.
        gravurePanel.reconnect(gravureModel);
        eventSplicePanel.reconnect(gravureModel);
        eventAccelerationPanel.reconnect(gravureModel);
        eventsPanel.reconnect(gravureModel);

        // The panel was created hidden and is made visible only after every panel is wired to the
        // model.
        gravurePanel.getPanel().setVisible(true);
    }

    public void reconnectGravurePIVModel(GravurePIVControllerParameterModel gravurePIVModel)
    {
        if(gravurePIVPanel == null)
        {
            createGravurePIVPanel();
            gravurePIVPanel.updateI18NResources(internationalisation);
        }

        gravurePIVPanel.reconnect(gravurePIVModel);
        eventSplicePanel.reconnect(gravurePIVModel);
        eventAccelerationPanel.reconnect(gravurePIVModel);
        eventsPanel.reconnect(gravurePIVModel);

        // Puts the events panel into its PIV mode; disconnectGravurePIVModel turns it off again.
        eventsPanel.setPIV(true);

        gravurePIVPanel.getPanel().setVisible(true);
    }

    public void reconnectInsetterStandardModel(InsetterStandardControllerParameterModel insetterStandardModel)
    {
        if(insetterStandardPanel == null)
        {
            createInsetterStandardPanel();
            insetterStandardPanel.updateI18NResources(internationalisation);
        }

        insetterStandardPanel.reconnect(insetterStandardModel);
        eventSplicePanel.reconnect(insetterStandardModel);
        eventAccelerationPanel.reconnect(insetterStandardModel);
        eventsPanel.reconnect(insetterStandardModel);

        insetterStandardPanel.getPanel().setVisible(true);
    }

    public void reconnectInsetterSpecialModel(InsetterSpecialControllerParameterModel insetterStandardModel)
    {
        if(insetterSpecialPanel == null)
        {
            createInsetterSpecialPanel();
            insetterSpecialPanel.updateI18NResources(internationalisation);
        }

        // Same order as reconnectGravureModel: create on first use, wire editor and shared panels,
        // then show.
        insetterSpecialPanel.reconnect(insetterStandardModel);
        eventSplicePanel.reconnect(insetterStandardModel);
        eventAccelerationPanel.reconnect(insetterStandardModel);
        eventsPanel.reconnect(insetterStandardModel);

        insetterSpecialPanel.getPanel().setVisible(true);
    }

    public void reconnectOffsetModel(OffsetControllerParameterModel offsetModel)
    {
        if(offsetPanel == null)
        {
            createOffsetPanel();
            offsetPanel.updateI18NResources(internationalisation);
        }

        offsetPanel.reconnect(offsetModel);
        eventSplicePanel.reconnect(offsetModel);
        eventAccelerationPanel.reconnect(offsetModel);
        eventsPanel.reconnect(offsetModel);

        offsetPanel.getPanel().setVisible(true);
    }

    /**
     * Must follow reconnectGravureModel, because gravurePanel is only assigned there. The shared
     * panels are disconnected as well, whichever model they were last given.
     */
    public void disconnectGravureModel()
    {
        // Hidden before unwiring, so the editor is off screen before its listeners go.
        gravurePanel.getPanel().setVisible(false);
        gravurePanel.disconnect();
        eventSplicePanel.disconnect();
        eventAccelerationPanel.disconnect();
        eventsPanel.disconnect();
    }

    public void disconnectGravurePIVModel()
    {
        gravurePIVPanel.getPanel().setVisible(false);
        // Clears the PIV mode set on reconnect before the panels are unwired.
        eventsPanel.setPIV(false);
        gravurePIVPanel.disconnect();
        eventSplicePanel.disconnect();
        eventAccelerationPanel.disconnect();
        eventsPanel.disconnect();
    }

    public void disconnectInsetterStandardModel()
    {
        insetterStandardPanel.getPanel().setVisible(false);
        insetterStandardPanel.disconnect();
        eventSplicePanel.disconnect();
        eventAccelerationPanel.disconnect();
        eventsPanel.disconnect();
    }

    public void disconnectInsetterSpecialModel()
    {
        insetterSpecialPanel.getPanel().setVisible(false);
        insetterSpecialPanel.disconnect();
        eventSplicePanel.disconnect();
        eventAccelerationPanel.disconnect();
        eventsPanel.disconnect();
    }

    public void disconnectOffsetModel()
    {
        offsetPanel.getPanel().setVisible(false);
        offsetPanel.disconnect();
        eventSplicePanel.disconnect();
        eventAccelerationPanel.disconnect();
        eventsPanel.disconnect();
    }

    /**
     * Builds in the order the containers need: outer and main panels first, then the shared panels
     * into the main panel, then the scroll pane around the main panel, and last the action buttons
     * into the outer panel.
     */
    private void createPanel()
    {
        // Layout panels
        ILayout iLayout = layoutDatabase.getLayout(CONFIG_LAYOUT);
        FormLayout configLayout = iLayout.getFormLayout();

        // Components
        configPanel = new EPanel();
        configPanel.setLayout(configLayout);

        // Main panel container
        iLayout = layoutDatabase.getLayout(CONFIG_MAIN_PANEL_LAYOUT);
        FormLayout mainLayout = iLayout.getFormLayout();
        CellConstraints mainConstraints = iLayout.getCellConstraints();

        // Component
        mainPanel = new EPanel();
        mainPanel.setLayout(mainLayout);
        mainPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 0, 0, 1));

        // Add acceleration parameters
        iLayout = layoutDatabase.getLayout(ACCELERATION_PANEL_LAYOUT);
        FormLayout accelerationParamsLayout = iLayout.getFormLayout();
        CellConstraints constraints = iLayout.getCellConstraints();

        // Component
        eventAccelerationPanel = new ControllerEventAccelerationPanel(accelerationParamsLayout);
        // Each shared panel gets its own FormLayout for its contents, while the entry's
        // constraints set its cell in the main panel grid.
        mainPanel.add(eventAccelerationPanel.getPanel(), constraints);

        // Add splice parameters
        iLayout = layoutDatabase.getLayout(SPLICE_PANEL_LAYOUT);
        FormLayout spliceParamsLayout = iLayout.getFormLayout();
        constraints = iLayout.getCellConstraints();

        // Component
        eventSplicePanel = new ControllerEventSplicePanel(spliceParamsLayout);
        mainPanel.add(eventSplicePanel.getPanel(), constraints);

        // Add events
        iLayout = layoutDatabase.getLayout(EVENTS_PANEL_LAYOUT);
        FormLayout eventsLayout = iLayout.getFormLayout();
        constraints = iLayout.getCellConstraints();

        // Component
        eventsPanel = new ControllerEventsPanel(eventsLayout);
        mainPanel.add(eventsPanel.getPanel(), constraints);

        // Scroll pane
        scrollPane = new EScrollPane(mainPanel,
                ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        scrollPane.setBackground(MelvelorColor.getContentPanelBackgroundColor());
        scrollPane.setOpaque(true);
        scrollPane.setBorder(MelvelorBorderFactory.createContentPanelBorder(0, 1, 1, 1));
        // Placed with the main-panel entry's constraints fetched above, not with the ones used for
        // the shared panels.
        configPanel.add(scrollPane, mainConstraints);

        // Action button panel
        iLayout = layoutDatabase.getLayout(ACTION_BUTTON_PANEL_LAYOUT);
        FormLayout actionButtonLayout = iLayout.getFormLayout();
        CellConstraints actionButtonConstraints = iLayout.getCellConstraints();
        actionButtonPanel = new ActionButtonPanel(actionButtonLayout);
        // The action button panel sits in the outer panel beside the scroll pane, so it stays in
        // place while the parameters scroll.
        configPanel.add(actionButtonPanel.getPanel(), actionButtonConstraints);
    }

    /**
     * Created hidden, and reconnectGravureModel shows it once wired. It shares the main panel grid
     * with the shared panels, so the database constraints decide where it sits among them.
     */
    private void createGravurePanel()
    {
        // Layout
        ILayout iLayout = layoutDatabase.getLayout(GRAVURE_PANEL_LAYOUT);
        FormLayout gravureLayout = iLayout.getFormLayout();
        CellConstraints constraints = iLayout.getCellConstraints();

        // Component
        gravurePanel = new ControllerGravurePanel(gravureLayout);
        gravurePanel.getPanel().setVisible(false);
        mainPanel.add(gravurePanel.getPanel(), constraints);
    }

    /**
     * Same pattern as createGravurePanel, using the gravure PIV layout entry.
     */
    private void createGravurePIVPanel()
    {
        // Layout
        ILayout iLayout = layoutDatabase.getLayout(GRAVURE_PIV_PANEL_LAYOUT);
        FormLayout gravurePIVLayout = iLayout.getFormLayout();
        CellConstraints constraints = iLayout.getCellConstraints();

        // Component
        gravurePIVPanel = new ControllerGravurePIVPanel(gravurePIVLayout);
        gravurePIVPanel.getPanel().setVisible(false);
        mainPanel.add(gravurePIVPanel.getPanel(), constraints);
    }

    /**
     * Same pattern as createGravurePanel, using the insetter standard layout entry.
     */
    private void createInsetterStandardPanel()
    {
        // Layout
        ILayout iLayout = layoutDatabase.getLayout(INSETTER_STANDARD_PANEL_LAYOUT);
        FormLayout insetterStandardLayout = iLayout.getFormLayout();
        CellConstraints constraints = iLayout.getCellConstraints();

        // Component
        insetterStandardPanel = new ControllerInsetterStandardPanel(insetterStandardLayout);
        insetterStandardPanel.getPanel().setVisible(false);
        mainPanel.add(insetterStandardPanel.getPanel(), constraints);
    }

    /**
     * Same pattern as createGravurePanel, using the insetter special layout entry.
     */
    private void createInsetterSpecialPanel()
    {
        // Layout
        ILayout iLayout = layoutDatabase.getLayout(INSETTER_SPECIAL_PANEL_LAYOUT);
        FormLayout insetterSpecialLayout = iLayout.getFormLayout();
        CellConstraints constraints = iLayout.getCellConstraints();

        // Component
        insetterSpecialPanel = new ControllerInsetterSpecialPanel(insetterSpecialLayout);
        insetterSpecialPanel.getPanel().setVisible(false);
        mainPanel.add(insetterSpecialPanel.getPanel(), constraints);
    }

    /**
     * Same pattern as createGravurePanel, using the offset layout entry.
     */
    private void createOffsetPanel()
    {
        // Layout
        ILayout iLayout = layoutDatabase.getLayout(OFFSET_PANEL_LAYOUT);
        FormLayout offsetLayout = iLayout.getFormLayout();
        CellConstraints constraints = iLayout.getCellConstraints();

        // Component
        offsetPanel = new ControllerOffsetPanel(offsetLayout);
        offsetPanel.getPanel().setVisible(false);
        mainPanel.add(offsetPanel.getPanel(), constraints);
    }

    /**
     * Stores the bundle for panels that the reconnect methods create later, then relabels every
     * panel that exists now. Special panels that are still null are skipped and receive the stored
     * bundle when created.
     */
    public void updateI18NResources(II18N i18n)
    {
        internationalisation = i18n;
        eventAccelerationPanel.updateI18NResources(i18n);
        eventSplicePanel.updateI18NResources(i18n);
        eventsPanel.updateI18NResources(i18n);

        if(gravurePanel != null)
            gravurePanel.updateI18NResources(i18n);

        if(gravurePIVPanel != null)
            gravurePIVPanel.updateI18NResources(i18n);

        if(insetterStandardPanel != null)
            insetterStandardPanel.updateI18NResources(i18n);

        if(insetterSpecialPanel != null)
            insetterSpecialPanel.updateI18NResources(i18n);

        if(offsetPanel != null)
            offsetPanel.updateI18NResources(i18n);

        actionButtonPanel.updateI18NResources(i18n);
    }
}
