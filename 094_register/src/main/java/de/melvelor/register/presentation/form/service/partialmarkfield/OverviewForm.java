/*
 * Builds a Swing editor for line-type partial mark fields. It shows a preview, a row of settings
 * (name, number of marks, field direction), add and delete buttons, and a scrollable strip with
 * one button per facade. getFacadeObjects fetches the container and registers a state listener,
 * and init builds the panels and wires the listeners. reconnect and later selections attach the
 * form to the editor state manager's current facade and call updateView, which copies that facade
 * into the widgets and rebuilds the strip. While updateView writes into the widgets, isUpdateing
 * is true, so the action and selection listeners ignore the events it causes. User edits flow back
 * into the current facade through MFActionListener.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.Markfields;
import de.melvelor.register.business.partialmarkfield.api.IGeneralOneDimensional;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.business.partialmarkfield.impl.PartialMarkFieldFilter;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.presentation.bean.EIconButton;
import de.melvelor.register.presentation.bean.EIconButtonPanel;
import de.melvelor.register.presentation.bean.ERegMarkArrayButton;
import de.melvelor.register.presentation.bean.ERegMarkArrayButtonUI;
import de.melvelor.register.presentation.bean.MarkButtonUtilities;
import de.melvelor.register.presentation.bean.partialmarkfield.Panel;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererOverview;
import de.melvelor.register.presentation.renderer.ComboButtonIconTextRenderer;
import de.melvelor.touch.EAnimationScrollPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.exceptions.TristateValueException;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.touch.utils.StringSetValidator;
import de.melvelor.touch.utils.Validator;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ContainerEvent;
import java.awt.event.ContainerListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class OverviewForm extends AbstractEditorForm {
    private static final long serialVersionUID = 3285803902370499707L;
    private static final Logger log = Logger.getLogger(OverviewForm.class);
    /**
     * Facades shown in the strip, in button order. A button's index in the strip's selection model
     * is used directly as an index into this list.
     */
    private List<IPartialMarkFieldFacade> partialMarkFieldFacades;
    private IPartialMarkFieldContainer partialMarkFieldContainer;

    private Panel previewPanel;
    private EPanel generalSettingsPanel;
    private EAnimationScrollPanel partialMarkFieldScrollPanel;
    private EIconButtonPanel partialMarkFieldButtonPanel;
    private EPanel newButtonPanel;

    private ELabel labelNMarks, labelName, labelFieldDirection;
    private ETextFieldDouble textfieldNMarks;
    private ETextField textfieldName;
    private EComboBox comboboxFieldDirection;
    private EButton newButton, deleteButton;

    /**
     * Items of the direction combo model; updateComboFieldDirection and updateDataFieldDirection
     * map them to the field direction values 1 and 2.
     */
    private static final String AMR_COMBO_KEY_WEBDIR = "WEBDIR";
    private static final String AMR_COMBO_KEY_ACROSSWEBDIR = "ACROSSWEBDIR";

    /**
     * Draws the preview panel; it is handed the current facade and the display unit for lengths.
     */
    private RendererOverview rendererOverview = new RendererOverview(true);

    private MFActionListener actionListener;
    private PMFListSelectionListener pmfButtonStateListener;

    /**
     * True only while updateView is filling the widgets and rebuilding the strip; the listeners
     * return early while it is set, so programmatic changes are not written back or re-entered.
     */
    private boolean isUpdateing = false;

    /**
     * Keys into layoutDatabase; each sub-panel key is derived from the main key.
     */
    private final String MAIN_LAYOUT = "presentation.form.service.partialmarkfield.OverviewForm";
    private final String PREVIEW_PANEL = MAIN_LAYOUT + ".PreviewPanel";
    private final String GENERAL_SETTINGS_PANEL = MAIN_LAYOUT + ".GeneralSettingsPanel";
    private final String NEW_BUTTON_PANEL = MAIN_LAYOUT + ".NewButtonPanel";
    
	/**
	 * Runs on the Swing event thread via invokeLater. If the new, unsaved facade was deleted, the
	 * strip is rebuilt; if no facade is selected, the lead selection moves to the first button,
	 * and PMFListSelectionListener reads the lead index to choose the facade.
	 */
	private final Listenable.Listener<EditorStateManager.StateSelectionChanged> noFacadeSelectedListener =
		new Listenable.Listener<EditorStateManager.StateSelectionChanged>() {
		@Override
		public void changed(final EditorStateManager.StateSelectionChanged stateSelectionChanged) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // The listener is registered in getFacadeObjects, apart from init building the
                    // strip, so the strip may not exist yet.
                    if (partialMarkFieldButtonPanel != null) {
                        if (stateSelectionChanged.isNewFacadeDeleted()) {
                            createPartialMarkFieldButtonPanel();
                        }
                        else if (stateSelectionChanged.isNoFacadeSelected()) {
                            partialMarkFieldButtonPanel.getSelectionModel().setLeadSelectionIndex(0);
                        }
                    }
                }
            });
		}		
	};

    @Override
    public boolean getFacadeObjects() {
        super.getFacadeObjects();
        // The interface manager returns the Markfields service, whose container supplies every
        // facade listed in the strip.
        Markfields markfields = (Markfields) super.getInterfaceManager().queryInterface(Markfields.class.getName());
        partialMarkFieldContainer = markfields.getPartialMarkFieldContainer();
        editorStateMgr.getNoFacadeSelectedListenable().addListener(noFacadeSelectedListener);
        return true;
    }

    private void setCurrentFacadeOnRenderers() {
        rendererOverview.setData(this.editorStateMgr.getCurrentFacade());
    }

    private void setUnitOnRenderers() {
        rendererOverview.setUnit(getUnitString(UnitType.LENGTH));
    }

    /**
     * Re-applied at the end of every updateView; all widgets must already have been created by
     * init.
     */
    public void updateI18NResources(II18N i18n) {
        String prefix = "melvelor.register.partialmarkfield.overview.";
        labelName.setText(i18n.getString(prefix + "name.text"));
        labelNMarks.setText(i18n.getString(prefix + "numbermarks.text"));
        labelFieldDirection.setText(i18n.getString(prefix + "fielddirection.text"));

        textfieldNMarks.setToolTipText(i18n.getString(prefix + "numbermarks.tooltip"));
        textfieldNMarks.setInputTitle(i18n.getString(prefix + "numbermarks.text"));
        textfieldName.setToolTipText(i18n.getString(prefix + "name.tooltip"));
        textfieldName.setInputTitle(i18n.getString(prefix + "name.text"));
        comboboxFieldDirection.setToolTipText(i18n.getString(prefix + "fielddirection.tooltip"));

        newButton.setText(i18n.getString(prefix + "newbutton.text"));
        newButton.setToolTipText(i18n.getString(prefix + "newbutton.tooltip"));
        deleteButton.setText(i18n.getString(prefix + "deletebutton.text"));
        deleteButton.setToolTipText(i18n.getString(prefix + "deletebutton.tooltip"));

        previewPanel.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.previewpanel.tooltip"));
        partialMarkFieldButtonPanel.setToolTipText(i18n.getString(prefix + "selection.tooltip"));
        
        // updateView installs a new validator each time, so its messages are translated here as
        // well.
        if (textfieldName.getValidator() != null)
            textfieldName.getValidator().updateI18N(i18n);
    }

    /**
     * disconnect must run first because it still uses the current facade from editorStateMgr; the
     * rest removes listeners registered in getFacadeObjects and init.
     */
    public void dispose() {
        disconnect();

        editorStateMgr.dispose();
        editorStateMgr.getNoFacadeSelectedListenable().removeListener(noFacadeSelectedListener);
        comboboxFieldDirection.removeActionListener(actionListener);
        partialMarkFieldButtonPanel.getSelectionModel().removeListSelectionListener(pmfButtonStateListener);
        textfieldNMarks.removeActionListener(actionListener);
        textfieldName.removeActionListener(actionListener);
    }

    @Override
    public void reconnect() {
        super.reconnect();
        // set this form to be notified about data changes
        this.editorStateMgr.getCurrentFacade().setPropertyChangeListener(this);

        setCurrentFacadeOnRenderers();
        setUnitOnRenderers();
        updateView();
    }

    @Override
    public void disconnect() {
        // remove this form as observer
        if (this.editorStateMgr.getCurrentFacade() != null) {
            // The facade holds one property change listener; setting null detaches this form.
            this.editorStateMgr.getCurrentFacade().setPropertyChangeListener(null);
        }

        // free the renderer got by the ui
        detachAllMarkenfelder();

        super.disconnect();
    }

    @Override
    public void init() {
        // The superclass decides whether initialization succeeded; without it nothing is built.
        super.init();
        if (!isInitialized())
            return;

        // Created before the strip is built, because createPartialMarkFieldButtonPanel clears and
        // refills this list.
        this.partialMarkFieldFacades = new ArrayList<IPartialMarkFieldFacade>();

        // Layout
        ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
        FormLayout mainLayout = iLayout.getFormLayout();
        setLayout(mainLayout);

        
        // Created first because createPartialMarkFieldButtonPanel attaches it. The name validator
        // is built only after the strip has filled partialMarkFieldFacades, and it needs a current
        // facade.
        pmfButtonStateListener = new PMFListSelectionListener();

        // generate preview of the current partial mark field
        this.createPreviewPanel();

        // generate panel with settings for current partial mark field
        this.createGeneralSettingsPanel();

        // generate panel to add/delete partial mark fields
        this.createNewButtonPanel();

        // create scroll panel
        this.createPartialMarkFieldButtonPanel();

        // add validating
        textfieldName.setValidator(createNameValidator());

        // event handling
        this.actionListener = new MFActionListener();
        // One listener serves all three settings widgets and dispatches on the event source.
        textfieldNMarks.addActionListener(actionListener);
        textfieldName.addActionListener(actionListener);
        comboboxFieldDirection.addActionListener(actionListener);

        ButtonActionListener buttonActionListener = new ButtonActionListener();
        this.newButton.addActionListener(buttonActionListener);
        this.deleteButton.addActionListener(buttonActionListener);

    }

    /**
     * Releases the plane held by each reg-mark button in the strip; called before the strip is
     * rebuilt or the form disconnects.
     */
    private void detachAllMarkenfelder() {
        EIconButton iconButton;
        for (int i = 0; i < this.partialMarkFieldButtonPanel.getActualButtonCount(); i++) {
            iconButton = this.partialMarkFieldButtonPanel.getButtonAtIndex(i);
            if (iconButton instanceof ERegMarkArrayButton) {
                ERegMarkArrayButton buttonReg = (ERegMarkArrayButton) iconButton;
                buttonReg.detachPlane();
            }
        }
    }

    /**
     * get index of partialMarkFieldFacade in List partialMarkFieldFacades
     * depending on id
     */
    private int getIndexOfPartialMarkFieldFacades(IPartialMarkFieldFacade partialMarfieldFacade) {
        // Matches by id and returns the first matching position. If there is no match, the list
        // size is returned. Example: ids [7, 3, 9] and id 3 give 1, and id 5 gives 3.
        int i = 0;
        for (IPartialMarkFieldFacade listedPartialMarkFieldFacade : partialMarkFieldFacades) {
            if (partialMarfieldFacade.getId() == listedPartialMarkFieldFacade.getId())
                break;
            i++;
        }
        return i;
    }

    /**
     * Rebuilds the strip from scratch. The old scroll panel is removed and its listeners detached,
     * so the discarded strip no longer drives selection or the delete button. The list is
     * refilled, and one button is created per facade. The lead selection is then set to the
     * current facade's position.
     */
    private synchronized void createPartialMarkFieldButtonPanel() {
        if (this.partialMarkFieldScrollPanel != null)
            this.remove(this.partialMarkFieldScrollPanel);

        if (this.partialMarkFieldButtonPanel != null) {
            this.partialMarkFieldButtonPanel.getSelectionModel().removeListSelectionListener(pmfButtonStateListener);
            this.partialMarkFieldButtonPanel.removeContainerListener(buttonPanelContainerListener);
        }
        
        this.partialMarkFieldFacades.clear();

        // A current facade that is not yet in the container goes first, so it sits at index 0.
        if (editorStateMgr.getCurrentFacade() != null && !this.editorStateMgr.isCurrentFacadeInContainer())
            this.partialMarkFieldFacades.add(this.editorStateMgr.getCurrentFacade());

        //Display only linear field
        PartialMarkFieldFilter filter =
            new PartialMarkFieldFilter() {
                // Only LINE-type fields are listed.
                public boolean accept(IPartialMarkFieldFacade partialMarkFieldFacade) {
                    return partialMarkFieldFacade.getMarkFieldType().equals(MarkFieldType.LINE);
                }
            };
        for (IPartialMarkFieldFacade partialMarkFieldFacade : partialMarkFieldContainer.acceptFilter(partialMarkFieldContainer.getAllPartialMarkFields(), filter))
            this.partialMarkFieldFacades.add(partialMarkFieldFacade);

        // Sized for the number of facades just collected.
        this.partialMarkFieldButtonPanel =
            new EIconButtonPanel(ERegMarkArrayButtonUI.ICON_SIZE.width, ERegMarkArrayButtonUI.ICON_SIZE.height, this.partialMarkFieldFacades.size());

        this.partialMarkFieldScrollPanel = new EAnimationScrollPanel(partialMarkFieldButtonPanel, null, 848);
        // JGoodies encoding: column 1, row 7, spanning 3 columns and 1 row, filling both
        // directions.
        this.add(partialMarkFieldScrollPanel, new CellConstraints("1, 7, 3, 1, fill, fill"));

        // Attached before the loop fills the strip, so the delete button's enabled state is
        // recomputed as buttons are added.
        this.partialMarkFieldButtonPanel.addContainerListener(buttonPanelContainerListener);

        // Defaults to the first button when there is no current facade.
        int selectedIndex = 0;
        if(this.editorStateMgr.getCurrentFacade() != null)
            selectedIndex = this.getIndexOfPartialMarkFieldFacades(this.editorStateMgr.getCurrentFacade());

        EIconButton button;
        int i = 0;
        for (IPartialMarkFieldFacade partialMarkFieldFacade : this.partialMarkFieldFacades) {
            // i advances only when a button was added; a failure is logged and that facade gets no
            // button.
            try {
                button = MarkButtonUtilities.createRegMarkArrayButton(false, partialMarkFieldFacade);
                this.partialMarkFieldButtonPanel.addIconButton(button, i);
                i++;
            } catch (IndexOutOfBoundsException e) {
                log.error("error getting partial mark field facade from list", e);
            }
        }

        // The listener is attached before the selection is reset. When called from updateView,
        // isUpdateing makes it ignore these changes. When called after a delete or a no-selection
        // event, the new lead index selects the facade to show.
        this.partialMarkFieldButtonPanel.getSelectionModel().addListSelectionListener(pmfButtonStateListener);
        this.partialMarkFieldButtonPanel.getSelectionModel().clearSelection();
        this.partialMarkFieldButtonPanel.getSelectionModel().setLeadSelectionIndex(selectedIndex);
    }

    /**
     * Places the add and delete buttons in columns 2 and 4 of row 1, then positions the panel with
     * constraints from the layout database.
     */
    private void createNewButtonPanel() {
        this.newButtonPanel = new EPanel();
        this.newButtonPanel.setOpaque(false);

        // Layout
        ILayout iLayout = layoutDatabase.getLayout(NEW_BUTTON_PANEL);
        FormLayout layout = iLayout.getFormLayout();
        this.newButtonPanel.setLayout(layout);

        newButton = new EButton("pushButIcon_AddItem", "pushButShape");
        deleteButton = new EButton("pushButIcon_RemoveItem", "pushButShape");

        this.newButtonPanel.add(newButton, new CellConstraints(2, 1));
        this.newButtonPanel.add(deleteButton, new CellConstraints(4, 1));

        CellConstraints constraints = iLayout.getCellConstraints();

        this.add(newButtonPanel, constraints);
    }

    private void createPreviewPanel() {
        // The preview draws through rendererOverview, so updating the renderer's data changes what
        // is shown.
        this.previewPanel = new Panel(rendererOverview);
        this.previewPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

        // Layout
        ILayout iLayout = layoutDatabase.getLayout(PREVIEW_PANEL);
        CellConstraints constraints = iLayout.getCellConstraints();

        this.add(previewPanel, constraints);
    }

    /**
     * create a validator to determine, if the name of the current object is already in use
     */
    private Validator createNameValidator() {
        // Collects the names of every listed facade except the current one, matched by id, so the
        // current facade may keep its own name. Example: facades A (id 1) and B (id 2) with
        // current id 1 give the set {B}. It requires a current facade and a filled facade list.
        StringSetValidator validator = new StringSetValidator();
        for (IPartialMarkFieldFacade f : this.partialMarkFieldFacades) {
            if (f.getId() != this.editorStateMgr.getCurrentFacade().getId()) {
                validator.add(f.getName());
            }
        }
        return validator;
    }

    private void createGeneralSettingsPanel() {
        this.generalSettingsPanel = new EPanel();
        this.generalSettingsPanel.setOpaque(false);
        this.generalSettingsPanel.setBackground(Color.lightGray);

        // Layout
        ILayout iLayout = layoutDatabase.getLayout(GENERAL_SETTINGS_PANEL);
        FormLayout contentLayout = iLayout.getFormLayout();

        this.generalSettingsPanel.setLayout(contentLayout);

        this.labelNMarks = new ELabel();
        this.labelName = new ELabel();
        this.labelFieldDirection = new ELabel();
        this.textfieldNMarks = new ETextFieldDouble(0);
        this.textfieldName = new ETextField();

        //add elements to the Combo
        DefaultComboBoxModel model = new DefaultComboBoxModel();
        model.addElement(AMR_COMBO_KEY_WEBDIR);
        model.addElement(AMR_COMBO_KEY_ACROSSWEBDIR);
        this.comboboxFieldDirection = new EComboBox();
        this.comboboxFieldDirection.setModel(model);

        ComboButtonIconTextRenderer amrTypesComboRenderer = new ComboButtonIconTextRenderer("melvelor.register.partialmarkfield.overview.fielddirection.", null);
        this.comboboxFieldDirection.setRenderer(amrTypesComboRenderer);
        this.comboboxFieldDirection.setSize(172, comboboxFieldDirection.getPreferredSize().height);

        generalSettingsPanel.add(labelName, new CellConstraints(1, 1));
        generalSettingsPanel.add(textfieldName, new CellConstraints(2, 1));
        generalSettingsPanel.add(labelNMarks, new CellConstraints(4, 1));
        generalSettingsPanel.add(textfieldNMarks, new CellConstraints(5, 1));
        generalSettingsPanel.add(labelFieldDirection, new CellConstraints(7, 1));
        generalSettingsPanel.add(comboboxFieldDirection, new CellConstraints(8, 1));

        CellConstraints constraints = iLayout.getCellConstraints();
        this.add(generalSettingsPanel, constraints);
    }

    /**
     * here we update the current facade specific content.
     * current facade specific content < > static form content
     */
    @Override
    protected void updateView() {
        // Set before any widget is written, so each change below is ignored by the listeners.
        this.isUpdateing = true;

        // set combo
        IGeneralOneDimensional god = (IGeneralOneDimensional) this.editorStateMgr.getCurrentFacade().getGeneral();
        updateComboFieldDirection(god.getFieldDirection());

        // set textfield nmarks
        this.textfieldNMarks.setRange(new DefaultNumberRange(this.editorStateMgr.getCurrentFacade().getGeneral().getNumberOfMarks().getMin(),
                this.editorStateMgr.getCurrentFacade().getGeneral().getNumberOfMarks().getMax()));

        // The range is set first, so the field already holds the new facade's bounds when the
        // value arrives.
        this.textfieldNMarks.setValue(this.editorStateMgr.getCurrentFacade().getGeneral().getNumberOfMarks().getValue());
        // set textfield name
        this.textfieldName.setText(this.editorStateMgr.getCurrentFacade().getName());

        // set validator
        this.textfieldName.setValidator(createNameValidator());

        this.detachAllMarkenfelder();
        // Still inside the isUpdateing guard; otherwise the strip's selection reset would call
        // PMFListSelectionListener, which calls updateView again.
        this.createPartialMarkFieldButtonPanel();

        this.updateI18NResources(I18N.getInstance());

        // Cleared before repainting, so user edits from here on reach the facade.
        this.isUpdateing = false;
        
        this.partialMarkFieldButtonPanel.repaint();
        this.previewPanel.repaint();
        this.generalSettingsPanel.repaint();
    }

    /**
     * Values other than 1 or 2 leave the combo selection unchanged.
     */
    protected void updateComboFieldDirection(int val) {
        // 1 = web direction, 2 = across web direction
        switch (val) {
            case 1 :
                this.comboboxFieldDirection.setSelectedItem(AMR_COMBO_KEY_WEBDIR);
                break;
            case 2 :
                this.comboboxFieldDirection.setSelectedItem(AMR_COMBO_KEY_ACROSSWEBDIR);
                break;
        }
    }

    /**
     * Items other than the two keys leave the facade's direction unchanged.
     */
    protected void updateDataFieldDirection(String item) {
        IGeneralOneDimensional god = (IGeneralOneDimensional) this.editorStateMgr.getCurrentFacade().getGeneral();
        if (item.equals(AMR_COMBO_KEY_WEBDIR))
            god.setFieldDirection(1);
        else if (item.equals(AMR_COMBO_KEY_ACROSSWEBDIR))
            god.setFieldDirection(2);
    }

    /**
     * listen to changes in the small form
     */
    private class MFActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Ignores events caused by updateView filling the fields.
            if (OverviewForm.this.isUpdateing)
                return;

            Object src = e.getSource();
            if (src == OverviewForm.this.textfieldNMarks) {
                try {
                    // The double is truncated to an int, so 3.7 becomes 3. If the field can't
                    // yield a value, nothing is written.
                    int n = (int) OverviewForm.this.textfieldNMarks.getValue();
                    OverviewForm.this.editorStateMgr.getCurrentFacade().getGeneral().setNumberOfMarks(n);
                } catch (ParseException e1) {
                } catch (TristateValueException e1) {
                }
            } else if (src == OverviewForm.this.textfieldName) {
                String name = OverviewForm.this.textfieldName.getText();
                OverviewForm.this.editorStateMgr.getCurrentFacade().setName(name);
            } else if (src == OverviewForm.this.comboboxFieldDirection) {
                // The selected item is one of the two combo keys, passed to the reverse mapping.
                String item = OverviewForm.this.comboboxFieldDirection.getSelectedItem().toString();
                OverviewForm.this.updateDataFieldDirection(item);
            }
        }
    }

    /** listener for the buttons of partialMarkfieldsPanel*/
    private class PMFListSelectionListener implements ListSelectionListener {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Also skips intermediate events while a selection is still being adjusted.
            if (OverviewForm.this.isUpdateing || e.getValueIsAdjusting()) {
                return;
            }

            // Buttons were added in list order, so the lead index is the facade's position in
            // partialMarkFieldFacades.
            int uiIndex = partialMarkFieldButtonPanel.getSelectionModel().getLeadSelectionIndex();
            IPartialMarkFieldFacade pmff = (IPartialMarkFieldFacade) partialMarkFieldFacades.get(uiIndex);

            // While the current facade is still unsaved, the list entry is selected directly;
            // otherwise the container's own object is fetched by id.
            if (editorStateMgr.getCurrentFacade() != null && !editorStateMgr.isCurrentFacadeInContainer()) {
                editorStateMgr.selectFacade(pmff);
            }
            else {
                editorStateMgr.selectFacade(partialMarkFieldContainer.getById(pmff.getId()));
            }
            // Mirrors reconnect: attach the form to the newly selected facade, update the preview,
            // and refresh every widget.
            editorStateMgr.getCurrentFacade().setPropertyChangeListener(OverviewForm.this);
            rendererOverview.setData(editorStateMgr.getCurrentFacade());
            updateView();
        }
    }

    /** listen to changes of the buttons*/
    class ButtonActionListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {
            // Add creates and selects a new facade, and delete removes the current one; either way
            // the form is then re-initialised on whatever is current.
            if (e.getSource() == OverviewForm.this.newButton) {

                OverviewForm.this.editorStateMgr.selectNewFacade();
                reInitFormOnCurrentFacade();
            }
            else if (e.getSource() == OverviewForm.this.deleteButton) {
                OverviewForm.this.editorStateMgr.deleteCurrentFacade();
                reInitFormOnCurrentFacade();
            }
        }

        private void reInitFormOnCurrentFacade() {
            // After a delete there may be no current facade; the strip is then rebuilt and its
            // selection picks the facade to show.
            if (OverviewForm.this.editorStateMgr.getCurrentFacade() == null) {
                OverviewForm.this.detachAllMarkenfelder();
                OverviewForm.this.createPartialMarkFieldButtonPanel();
                return;
            }
            // The same steps as reconnect, without the superclass call.
            OverviewForm.this.editorStateMgr.getCurrentFacade().setPropertyChangeListener(OverviewForm.this);
            OverviewForm.this.setCurrentFacadeOnRenderers();
            OverviewForm.this.updateView();
        }
    }

    protected String getUnitString(UnitType unit) {
        // Translates the i18n key of the unit currently configured for the given type.
        return I18N.getInstance().getString(UnitManager.getInstance().getUnitI18nKey(unit));
    }

    /**
     * Converts a length from the display unit to MKS; fromMks below is the inverse.
     */
    protected double toMks(double uVal) {
        return UnitManager.getInstance().getMksValue(uVal, UnitType.LENGTH);
    }

    protected double fromMks(double mksVal) {
        return UnitManager.getInstance().getUnitedValue(mksVal, UnitType.LENGTH);
    }
    
    private final ContainerListener buttonPanelContainerListener = new ContainerListener() {
        @Override
        public void componentAdded(ContainerEvent containerEvent) {
            // The delete button is enabled only while the strip has more than one child component,
            // so the last remaining entry can't be deleted. Example: with two buttons, removing
            // one leaves a count of 1 and disables it.
            deleteButton.setEnabled(containerEvent.getContainer().getComponentCount() > 1);
            
        }
        @Override
        public void componentRemoved(ContainerEvent containerEvent) {
            deleteButton.setEnabled(containerEvent.getContainer().getComponentCount() > 1);
        }       
    };
}
