/*
 * Swing editor form for one-dimensional partial mark fields of type LINE. It shows a preview,
 * name, number of marks and field direction for the facade that editorStateManager holds as
 * current, plus a scrollable strip with one button per listed field and buttons for new, delete
 * and save. Picking a strip button makes that facade current and calls updateView, which writes
 * its values into the widgets and rebuilds the strip. The isUpdateing flag makes the widget and
 * selection listeners ignore events fired while updateView runs. getFacadeObjects must supply
 * markfields and init must build the widgets before reconnect attaches the facade and listeners,
 * and disconnect removes them again.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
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

/**
 * Edits the current facade of the inherited editorStateManager and reacts to its dirty, save and
 * selection events.
 */
public class OverviewForm extends AbstractEditorForm
{
    private static final long                       serialVersionUID = 3285803902370499707L;
    
    private static final Logger                     log              = Logger.getLogger(OverviewForm.class);
    /**
     * Source of the partial mark field container; it is null until getFacadeObjects runs and is
     * read each time the strip is rebuilt.
     */
    private Markfields                              markfields;
    /**
     * Facades in strip order, so a selection index in the strip is also an index into this list;
     * an unsaved current facade, if any, sits at index 0.
     */
    private List<IPartialMarkFieldFacade>           partialMarkFieldFacades;
    
    private Panel                                   previewPanel;
    private EPanel                                  generalSettingsPanel;
    
    private EAnimationScrollPanel                   partialMarkFieldScrollPanel;
    private EIconButtonPanel                        partialMarkFieldButtonPanel;
    private EPanel                                  newButtonPanel;
    private ELabel                                  labelNMarks, labelName, labelFieldDirection;
    private ETextFieldDouble                        textfieldNMarks;
    private ETextField                              textfieldName;
    private EComboBox<String>                       comboboxFieldDirection;
    private EButton                                 newButton;
    private EButton                                 deleteButton;
    private EPanel                                  saveButtonPanel;
    private EButton                                 saveButton;
    
    /**
     * Combo items for the two field directions; updateComboFieldDirection and
     * updateDataFieldDirection map them to direction values 1 and 2.
     */
    private static final String                     AMR_COMBO_KEY_WEBDIR       = "WEBDIR";
    private static final String                     AMR_COMBO_KEY_ACROSSWEBDIR = "ACROSSWEBDIR";
    
    /**
     * Shared with previewPanel, so setData and setUnit here change what the preview draws.
     */
    private RendererOverview                        rendererOverview           = new RendererOverview(true);
    private MFActionListener                        actionListener;
    private PMFListSelectionListener                pmfButtonStateListener;
    
    /**
     * Set only while updateView runs, so MFActionListener and PMFListSelectionListener skip events
     * caused by values being pushed into widgets; without it, setValue would write back into the
     * facade and the strip rebuild would start updateView again.
     */
    private boolean                                 isUpdateing                = false;
    
    /**
     * Keys looked up in layoutDatabase for the main FormLayout and for each sub-panel's layout and
     * cell constraints.
     */
    private final String                            MAIN_LAYOUT                = "presentation.form.service.partialmarkfield.OverviewForm";          //$NON-NLS-0$
    private final String                            PREVIEW_PANEL              = MAIN_LAYOUT + ".PreviewPanel";                                     //$NON-NLS-0$
    private final String                            GENERAL_SETTINGS_PANEL     = MAIN_LAYOUT + ".GeneralSettingsPanel";                             //$NON-NLS-0$
    private final String                            NEW_BUTTON_PANEL           = MAIN_LAYOUT + ".NewButtonPanel";                                   //$NON-NLS-0$
    private final String                            SAVE_BUTTON_PANEL_LAYOUT   = MAIN_LAYOUT + ".SaveButtonPanel";
    
    /**
      *  listen to added or removed pmf
      */
    private final Listenable.Listener<EditorStateManager.StateSelectionChanged> noFacadeSelectedListener = new Listenable.Listener<EditorStateManager.StateSelectionChanged>() {
        
        // The event may arrive off the Swing thread, so the strip work is handed to the event
        // dispatch thread.
        @Override
        public void changed(final EditorStateManager.StateSelectionChanged stateSelectionChanged) {
        	SwingUtilities.invokeLater(new Runnable() {
				
				@Override
				public void run() {
					// The strip exists only after init, so events that come before it are dropped.
					if (partialMarkFieldButtonPanel != null) {
						// Rebuilding drops the deleted unsaved facade from the list, and the
						// selection reset at the end of the rebuild reaches
						// pmfButtonStateListener, which is not muted here because isUpdateing is
						// false.
						if (stateSelectionChanged.isNewFacadeDeleted()) {
							createPartialMarkFieldButtonPanel();
						} else if (stateSelectionChanged.isNoFacadeSelected()) {
							// Selecting the first strip button lets pmfButtonStateListener make
							// that facade current and refresh the view.
							partialMarkFieldButtonPanel.getSelectionModel().setLeadSelectionIndex(0);
						}
					}
				}
			});
        }
    };
    
    /**
     * Keeps delete enabled only while the strip panel holds more than one component: with one
     * button it is disabled, with two it is enabled.
     */
    private final ContainerListener buttonPanelContainerListener = new ContainerListener() {
        
        @Override
        public void componentAdded(ContainerEvent containerEvent) {
        	deleteButton.setEnabled(containerEvent.getContainer().getComponentCount() > 1);
        }
        
        @Override
        public void componentRemoved(ContainerEvent containerEvent) {
        	deleteButton.setEnabled(containerEvent.getContainer().getComponentCount() > 1);
        }
    };
    
    /**
     *  The listener is invoked when the dirty flag for the editor changes
     */
    private final Listenable.Listener<Boolean>    dirtyListener          = dirty -> saveButton.setEnabled(dirty);
    
    /**
     * The listener is invoked when the save button is clicked
     */
    private final ActionListener saveActionListener     = event ->   editorStateManager.saveCurrentDirtyFacadeWithoutConfirmation();
                        
    /**
     * Besides the inherited lookups, fetches Markfields, which createPartialMarkFieldButtonPanel
     * needs, and subscribes to selection changes of the state manager; it always reports success.
     */
    @Override
    public boolean getFacadeObjects()
    {
        super.getFacadeObjects();
        markfields = (Markfields) super.getInterfaceManager().queryInterface(Markfields.class.getName()); // $//$NON-NLS-0$
        editorStateManager.getNoFacadeSelectedListenable().addListener(noFacadeSelectedListener);
        return true;
    }
    
    private void setCurrentFacadeOnRenderers()
    {
        rendererOverview.setData(editorStateManager.getCurrentFacade());
    }
    
    private void setUnitOnRenderers()
    {
        rendererOverview.setUnit(getUnitString(UnitType.LENGTH));
    }
    
    /**
     * Runs at the end of every updateView, so texts are refreshed after each strip rebuild and
     * after each new name validator is set.
     */
    public void updateI18NResources(II18N i18n)
    {
        String prefix = "melvelor.register.partialmarkfield.overview."; //$NON-NLS-0$
        
        labelName.setText(i18n.getString(prefix + "name.text")); //$NON-NLS-0$
        labelNMarks.setText(i18n.getString(prefix + "numbermarks.text")); //$NON-NLS-0$
        labelFieldDirection.setText(i18n.getString(prefix + "fielddirection.text")); //$NON-NLS-0$
        
        textfieldNMarks.setToolTipText(i18n.getString(prefix + "numbermarks.tooltip")); //$NON-NLS-0$
        textfieldNMarks.setInputTitle(i18n.getString(prefix + "numbermarks.text")); //$NON-NLS-0$
        
        textfieldName.setToolTipText(i18n.getString(prefix + "name.tooltip")); //$NON-NLS-0$
        textfieldName.setInputTitle(i18n.getString(prefix + "name.text")); //$NON-NLS-0$
        
        comboboxFieldDirection.setToolTipText(i18n.getString(prefix + "fielddirection.tooltip")); //$NON-NLS-0$
        
        newButton.setText(i18n.getString(prefix + "newbutton.text")); //$NON-NLS-0$
        newButton.setToolTipText(i18n.getString(prefix + "newbutton.tooltip")); //$NON-NLS-0$
        
        deleteButton.setText(i18n.getString(prefix + "deletebutton.text")); //$NON-NLS-0$
        deleteButton.setToolTipText(i18n.getString(prefix + "deletebutton.tooltip")); //$NON-NLS-0$
        
        previewPanel.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.previewpanel.tooltip")); //$NON-NLS-0$
        partialMarkFieldButtonPanel.setToolTipText(i18n.getString(prefix + "selection.tooltip")); //$NON-NLS-0$
        
        // update saveButton
		saveButton.setText(i18n.getString("melvelor.general.save"));
        // update name validator
        if (textfieldName.getValidator() != null)
            textfieldName.getValidator().updateI18N(i18n);
    }
    
    /**
     * Disconnects first, then disposes the state manager and undoes the listener registrations
     * made in getFacadeObjects and init.
     */
    public void dispose()
    {
    	disconnect();
    	editorStateManager.dispose();
        editorStateManager.getNoFacadeSelectedListenable().removeListener(noFacadeSelectedListener);
        comboboxFieldDirection.removeActionListener(actionListener);
        partialMarkFieldButtonPanel.getSelectionModel().removeListSelectionListener(pmfButtonStateListener);
        textfieldNMarks.removeActionListener(actionListener);
        textfieldName.removeActionListener(actionListener);
    }
    
    /**
     * Needs a non-null current facade: it registers this form as that facade's property change
     * listener, attaches the dirty and save listeners, and then refreshes renderer data, unit and
     * all widgets.
     */
    @Override
    public void reconnect()
    {
    	super.reconnect();
        editorStateManager.getCurrentFacade().setPropertyChangeListener(this);
        editorStateManager.getDirtyListenable().addListener(dirtyListener);
        saveButton.addActionListener(saveActionListener);
        setCurrentFacadeOnRenderers();
        setUnitOnRenderers();
        updateView();
    }
    
    /**
     * Reverses reconnect; the current facade may be null here, so it is checked before its
     * listener is cleared, and the strip buttons release their planes.
     */
    @Override
    public void disconnect()
    {
    	saveButton.removeActionListener(saveActionListener);
    	editorStateManager.getDirtyListenable().removeListener(dirtyListener);
        if (editorStateManager.getCurrentFacade() != null)
            editorStateManager.getCurrentFacade().setPropertyChangeListener(null);
        detachAllMarkenfelder();
        super.disconnect();
    }

    /**
     * Builds only if the inherited init marked the form initialized. The order matters: the facade
     * list and pmfButtonStateListener must exist before the strip is built, deleteButton before
     * the strip's container listener fires, and the filled list before createNameValidator, which
     * also needs a current facade.
     */
    @Override
    public void init()
    {
        super.init();
        
        if (isInitialized())
        {
            partialMarkFieldFacades = new ArrayList<IPartialMarkFieldFacade>();
            
            ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
            FormLayout mainLayout = iLayout.getFormLayout();
            setLayout(mainLayout);
            pmfButtonStateListener = new PMFListSelectionListener();
            createPreviewPanel();
            createGeneralSettingsPanel();
            createNewButtonPanel();
            createSaveButtonPanel();
            createPartialMarkFieldButtonPanel();
            
            textfieldName.setValidator(createNameValidator());
            
            // Widget listeners are attached only after all widgets exist and the first strip has
            // been built.
            actionListener = new MFActionListener();
            textfieldNMarks.addActionListener(actionListener);
            textfieldName.addActionListener(actionListener);
            comboboxFieldDirection.addActionListener(actionListener);
            
            ButtonActionListener buttonActionListener = new ButtonActionListener();
            newButton.addActionListener(buttonActionListener);
            deleteButton.addActionListener(buttonActionListener);
        }
    }
    
    /**
     * Only ERegMarkArrayButton entries hold a plane to detach; other icon buttons are skipped.
     */
    private void detachAllMarkenfelder()
    {
        for (int i = 0; i < partialMarkFieldButtonPanel.getActualButtonCount(); i++)
        {
            EIconButton iconButton = partialMarkFieldButtonPanel.getButtonAtIndex(i);
            if (iconButton instanceof ERegMarkArrayButton)
                ((ERegMarkArrayButton) iconButton).detachPlane();
        }
    }
    
    /**
     * Get an index of a partialMarkfieldFacade in the old list
     * 
     * @param partialMarfieldFacade
     * @return position
     */
    private int getIndexOfPartialMarkFieldFacades(IPartialMarkFieldFacade partialMarfieldFacade)
    {
        int index = 0;
        for (IPartialMarkFieldFacade listedPartialMarkFieldFacade : partialMarkFieldFacades)
        {
            if (partialMarfieldFacade.getId() == listedPartialMarkFieldFacade.getId())
                break;
            index++;
        }
        return index;
    }
    
    /**
     * Rebuilds the facade list and a fresh button panel from scratch. For example, an unsaved
     * current facade plus saved line fields A and B gives the list [new, A, B] and buttons at
     * indices 0, 1 and 2.
     */
    private synchronized void createPartialMarkFieldButtonPanel() {
        
        // temporary remove partialMarkFieldScrollPanel
        if (partialMarkFieldScrollPanel != null)
            remove(partialMarkFieldScrollPanel);
        
        // detach listeners from the old button panel
        if (partialMarkFieldButtonPanel != null) {
            // Listeners come off the old panel so its later events no longer drive selection or
            // the delete button.
            partialMarkFieldButtonPanel.getSelectionModel().removeListSelectionListener(pmfButtonStateListener);
            partialMarkFieldButtonPanel.removeContainerListener(buttonPanelContainerListener);
        }
        
        partialMarkFieldFacades.clear();
        // keep a current facade that is not yet in the container
        if (editorStateManager.getCurrentFacade() != null && !editorStateManager.isCurrentFacadeInContainer())
            partialMarkFieldFacades.add(editorStateManager.getCurrentFacade());
        // create list filter
        final PartialMarkFieldFilter filter = new PartialMarkFieldFilter()
        {
            // Only fields whose type is MarkFieldType.LINE are listed; other types never get a
            // strip button.
            public boolean accept(IPartialMarkFieldFacade partialMarkFieldFacade) {
                return (partialMarkFieldFacade.getMarkFieldType().equals(MarkFieldType.LINE));
            }
        };
        
        IPartialMarkFieldContainer container = markfields.getPartialMarkFieldContainer();
        
        for (IPartialMarkFieldFacade partialMarkFieldFacade : container.acceptFilter(container.getAllPartialMarkFields(), filter))
        {
            partialMarkFieldFacades.add(partialMarkFieldFacade);
        }
        
        // create a button panel with elements
        partialMarkFieldButtonPanel = new EIconButtonPanel(ERegMarkArrayButtonUI.ICON_SIZE.width, ERegMarkArrayButtonUI.ICON_SIZE.height, partialMarkFieldFacades.size());
        
        partialMarkFieldScrollPanel = new EAnimationScrollPanel(partialMarkFieldButtonPanel, null, 848);
        
        // Places the strip in column 1, row 7, spanning three columns and one row, stretched both
        // ways.
        add(partialMarkFieldScrollPanel, new CellConstraints("1, 7, 3, 1, fill, fill")); //$NON-NLS-0$
        
        // Attached before any button is added, so the delete button state follows each addition.
        partialMarkFieldButtonPanel.addContainerListener(buttonPanelContainerListener);

        // find old element
        int selectedIndex = 0;
        // Without a current facade the first button is selected.
        if (editorStateManager.getCurrentFacade() != null)
            selectedIndex = getIndexOfPartialMarkFieldFacades(editorStateManager.getCurrentFacade());
        
        // create ui with given data
        int i = 0;
        for (IPartialMarkFieldFacade partialMarkFieldFacade : partialMarkFieldFacades) {
            // A failure while adding a button is logged and that facade gets no button; i advances
            // only on success, so added buttons take consecutive slots.
            try {
                EIconButton button = MarkButtonUtilities.createRegMarkArrayButton(false, partialMarkFieldFacade);
                partialMarkFieldButtonPanel.addIconButton(button, i);
                i++;
            } catch (IndexOutOfBoundsException e) {
                log.error("error getting partial mark field facade from list", e);
            }
        }
        
        // Any event from the clear and select calls below reaches pmfButtonStateListener, which
        // ignores it while isUpdateing is set.
        partialMarkFieldButtonPanel.getSelectionModel().addListSelectionListener(pmfButtonStateListener);
        partialMarkFieldButtonPanel.getSelectionModel().clearSelection();
        partialMarkFieldButtonPanel.getSelectionModel().setLeadSelectionIndex(selectedIndex);
    }
    
    private void createNewButtonPanel()
    {
        newButtonPanel = new EPanel();
        newButtonPanel.setOpaque(false);
        
        ILayout iLayout = layoutDatabase.getLayout(NEW_BUTTON_PANEL);
        FormLayout layout = iLayout.getFormLayout();
        newButtonPanel.setLayout(layout);
        
        // The strings name the icon and shape of the buttons, and their texts come from
        // updateI18NResources.
        newButton = new EButton("pushButIcon_AddItem", "pushButShape"); //$NON-NLS-0$
        deleteButton = new EButton("pushButIcon_RemoveItem", "pushButShape"); //$NON-NLS-0$
        
        newButtonPanel.add(newButton, new CellConstraints(2, 1));
        newButtonPanel.add(deleteButton, new CellConstraints(4, 1));
        
        CellConstraints constraints = iLayout.getCellConstraints();
        add(newButtonPanel, constraints);
    }
    
    /**
     * The preview draws through rendererOverview, so it changes whenever setData or setUnit is
     * called on that renderer.
     */
    private void createPreviewPanel()
    {
        previewPanel = new Panel(rendererOverview);
        previewPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
        
        ILayout iLayout = layoutDatabase.getLayout(PREVIEW_PANEL);
        CellConstraints constraints = iLayout.getCellConstraints();
        add(previewPanel, constraints);
    }
    
    /**
     * Collects the names of every listed facade except the current one, matched by id, so the name
     * field rejects duplicates but accepts its own name; for list [A, B, C] with B current, the
     * set is {A, C}. The current facade must be non-null.
     */
    private Validator createNameValidator()
    {
        StringSetValidator validator = new StringSetValidator();
        for (IPartialMarkFieldFacade f : partialMarkFieldFacades)
        {
            if (f.getId() != editorStateManager.getCurrentFacade().getId())
                validator.add(f.getName());
        }
        return validator;
    }
    
    /**
     * Label and field pairs go into columns 1–2, 4–5 and 7–8 of a single row.
     */
    private void createGeneralSettingsPanel()
    {
        generalSettingsPanel = new EPanel();
        generalSettingsPanel.setOpaque(false);
        generalSettingsPanel.setBackground(Color.lightGray);
        
        ILayout iLayout = layoutDatabase.getLayout(GENERAL_SETTINGS_PANEL);
        FormLayout contentLayout = iLayout.getFormLayout();
        generalSettingsPanel.setLayout(contentLayout);
        
        labelNMarks = new ELabel();
        labelName = new ELabel();
        labelFieldDirection = new ELabel();
        textfieldNMarks = new ETextFieldDouble(0);
        textfieldName = new ETextField();
        DefaultComboBoxModel<String> model = new DefaultComboBoxModel<String>();
        model.addElement(AMR_COMBO_KEY_WEBDIR);
        model.addElement(AMR_COMBO_KEY_ACROSSWEBDIR);
        comboboxFieldDirection = new EComboBox<String>();
        comboboxFieldDirection.setModel(model);
        // The renderer is given the field direction key prefix to render the two combo items.
        ComboButtonIconTextRenderer amrTypesComboRenderer = new ComboButtonIconTextRenderer("melvelor.register.partialmarkfield.overview.fielddirection.", null); // $//$NON-NLS-0$
        comboboxFieldDirection.setRenderer(amrTypesComboRenderer);
        comboboxFieldDirection.setSize(172, comboboxFieldDirection.getPreferredSize().height);
        
        generalSettingsPanel.add(labelName, new CellConstraints(1, 1));
        generalSettingsPanel.add(textfieldName, new CellConstraints(2, 1));
        generalSettingsPanel.add(labelNMarks, new CellConstraints(4, 1));
        generalSettingsPanel.add(textfieldNMarks, new CellConstraints(5, 1));
        generalSettingsPanel.add(labelFieldDirection, new CellConstraints(7, 1));
        generalSettingsPanel.add(comboboxFieldDirection, new CellConstraints(8, 1));
        
        CellConstraints constraints = iLayout.getCellConstraints();
        add(generalSettingsPanel, constraints);
    }
    
    /**
     * The save button starts without text; updateI18NResources sets it, and dirtyListener decides
     * whether it is enabled.
     */
    private void createSaveButtonPanel()
    {
        ILayout layout = layoutDatabase.getLayout(SAVE_BUTTON_PANEL_LAYOUT);
        saveButtonPanel = new EPanel(layout.getFormLayout());
        saveButtonPanel.setOpaque(false);
       
        super.add(saveButtonPanel, layout.getCellConstraints());
       
		saveButton = new EButton();
       
		saveButtonPanel.add(saveButton, new CellConstraints(2, 1));
	}
    
    /**
     * Needs a non-null current facade, which it reads repeatedly. The flag is raised first so
     * every programmatic widget change below is ignored by the listeners, and it is cleared before
     * repainting.
     */
    @Override
    protected void updateView()
    {
        isUpdateing = true;
        final IGeneralOneDimensional god = (IGeneralOneDimensional) editorStateManager.getCurrentFacade().getGeneral();
        updateComboFieldDirection(god.getFieldDirection());
        // The marks field accepts only values within the facade's own minimum and maximum number
        // of marks.
        textfieldNMarks.setRange(new DefaultNumberRange(editorStateManager.getCurrentFacade().getGeneral().getNumberOfMarks().getMin(), editorStateManager.getCurrentFacade().getGeneral().getNumberOfMarks().getMax()));
        textfieldNMarks.setValue(editorStateManager.getCurrentFacade().getGeneral().getNumberOfMarks().getValue());
        textfieldName.setText(editorStateManager.getCurrentFacade().getName());
        // The validator is rebuilt on each refresh because the current facade and its excluded
        // name can change.
        textfieldName.setValidator(createNameValidator());
        detachAllMarkenfelder();
        createPartialMarkFieldButtonPanel();
        updateI18NResources(I18N.getInstance());
        isUpdateing = false;

        partialMarkFieldButtonPanel.repaint();
        previewPanel.repaint();
        generalSettingsPanel.repaint();
    }
    
    /**
     * Direction 1 selects WEBDIR and 2 selects ACROSSWEBDIR; any other value leaves the combo
     * selection as it was.
     */
    protected void updateComboFieldDirection(int val)
    {
        switch (val)
        {
        case 1:
            comboboxFieldDirection.setSelectedItem(AMR_COMBO_KEY_WEBDIR);
            break;
        case 2:
            comboboxFieldDirection.setSelectedItem(AMR_COMBO_KEY_ACROSSWEBDIR);
            break;
        }
    }
    
    /**
     * Inverse of updateComboFieldDirection; an item other than the two keys leaves the facade's
     * direction unchanged.
     */
    protected void updateDataFieldDirection(String item)
    {
        final IGeneralOneDimensional god = (IGeneralOneDimensional) editorStateManager.getCurrentFacade().getGeneral();
        
        if (item.equals(AMR_COMBO_KEY_WEBDIR))
            god.setFieldDirection(1);
        else if (item.equals(AMR_COMBO_KEY_ACROSSWEBDIR))
            god.setFieldDirection(2);
    }
    
    /**
     * Turns the i18n key of the unit configured for the given type into its display text.
     */
    protected String getUnitString(UnitType unit)
    {
        return I18N.getInstance().getString(UnitManager.getInstance().getUnitI18nKey(unit));
    }
    
    /**
     * Converts a length from the configured display unit to its MKS value via UnitManager; fromMks
     * does the reverse.
     */
    protected double toMks(double uVal)
    {
        return UnitManager.getInstance().getMksValue(uVal, UnitType.LENGTH);
    }
    
    protected double fromMks(double mksVal)
    {
        return UnitManager.getInstance().getUnitedValue(mksVal, UnitType.LENGTH);
    }
    
    /**
     * Writes a user edit from the name, marks or direction widget into the current facade, and
     * does nothing while updateView is refreshing the widgets.
     */
    private class MFActionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (!isUpdateing)
            {
                Object src = e.getSource();
                
                if (src == textfieldNMarks)
                {
                    try {
                        // The double value is truncated, so 3.7 is stored as 3; unparsable or
                        // tristate input leaves the facade's count unchanged.
                        int n = (int)textfieldNMarks.getValue();
                        editorStateManager.getCurrentFacade().getGeneral().setNumberOfMarks(n);
                    } catch (ParseException e1) {
                        // invalid input is ignored
                    } catch (TristateValueException e1) {
                        // invalid input is ignored
                    }
                }
                else if (src == textfieldName)
                {
                    String name = textfieldName.getText();
                    editorStateManager.getCurrentFacade().setName(name);
                }
                else if (src == comboboxFieldDirection)
                {
                    // The combo only holds the two direction keys, so the item's string is one of
                    // them.
                    String item = comboboxFieldDirection.getSelectedItem().toString();
                    updateDataFieldDirection(item);
                }
            }
        }
    }
    
    /**
     * Turns a finished strip selection into a change of the current facade, using the lead index
     * as an index into partialMarkFieldFacades.
     */
    private class PMFListSelectionListener implements ListSelectionListener
    {
        @Override
        public void valueChanged(ListSelectionEvent e) {
            if (!isUpdateing && !e.getValueIsAdjusting()) {
                int uiIndex = partialMarkFieldButtonPanel.getSelectionModel().getLeadSelectionIndex();
                
                final IPartialMarkFieldFacade pmff = partialMarkFieldFacades.get(uiIndex);
                // Reselecting the facade already shown switches nothing, but the listener,
                // renderer and view below are still refreshed.
                if (editorStateManager.getCurrentFacade() != null && editorStateManager.getCurrentFacade().getId() == pmff.getId()) {
                    // the field shown already is selected again: nothing to save or reload
                } else if (editorStateManager.getCurrentFacade() != null && !editorStateManager.isCurrentFacadeInContainer()) {
                    editorStateManager.selectFacade(pmff);
                } else {
                    editorStateManager.selectFacade(markfields.getPartialMarkFieldContainer().getById(pmff.getId()));
                }
                editorStateManager.getCurrentFacade().setPropertyChangeListener(OverviewForm.this);
                rendererOverview.setData(editorStateManager.getCurrentFacade());
                // updateView rebuilds the strip with isUpdateing set, so the selection events that
                // rebuild causes do not re-enter this method.
                updateView();
            }
        }
    }
    
    /**
     * Handles new and delete by changing the current facade in the state manager and then
     * rebuilding the form around whatever facade is current afterwards.
     */
    class ButtonActionListener implements ActionListener
    {
        @Override
        public void actionPerformed(ActionEvent e) {
            if (e.getSource() == newButton)
            {
                editorStateManager.selectNewFacade();
                reInitFormOnCurrentFacade();
            }
            else if (e.getSource() == deleteButton)
            {
            	editorStateManager.deleteCurrentFacade();
            	reInitFormOnCurrentFacade();
            }
            
        }
        
		/**
		 * Needs a non-null current facade after the new or delete step; it reattaches this form as
		 * listener, updates the renderer data and refreshes the widgets and strip.
		 */
		private void reInitFormOnCurrentFacade() {
			editorStateManager.getCurrentFacade().setPropertyChangeListener(OverviewForm.this);
			setCurrentFacadeOnRenderers();
			updateView();
		}
    }
}
