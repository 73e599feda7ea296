/*
 * Provides the Swing form for editing dot mark fields: a preview image, input fields for name,
 * number of marks, diameter and clipping sizes, a scrollable row of selectable mark field buttons,
 * and new, delete and save buttons. A shared DotMarkEditorStateManager holds the facade being
 * edited, which is the current facade. The button row lists that facade first when it is not yet
 * stored in the container, then each PLANE-type facade from the container, and a facade's list
 * index is also its button index. Selecting a button makes that facade current and refreshes the
 * fields; editing a field writes to the current facade, and its property events refresh the
 * preview or the button label. init builds the components, reconnect attaches the listeners and
 * fills the row, and disconnect and dispose detach them again.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.unitsystem.IUnitManager;
import de.melvelor.commons.unitsystem.UnitManager;
import de.melvelor.commons.unitsystem.UnitType;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.business.BusinessFacadePropertyChangedEvent;
import de.melvelor.loosecoupling.plugin.IQueryInterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.partialmarkfield.Markfields;
import de.melvelor.register.business.partialmarkfield.api.IGeneralTwoDimensional;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.business.partialmarkfield.impl.PartialMarkFieldFilter;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.presentation.bean.EIconButton;
import de.melvelor.register.presentation.bean.EIconButtonPanel;
import de.melvelor.register.presentation.bean.ERegMarkArrayButton;
import de.melvelor.register.presentation.bean.ERegMarkArrayButtonUI;
import de.melvelor.register.presentation.bean.MarkButtonUtilities;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderedIcon;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.touch.EAnimationScrollPanel;
import de.melvelor.touch.EButton;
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

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

/**
 * Defines a form for managing DotMarkFields (IPartialMarkFieldFacades).
 * 
 */
public class DotMarkFieldEditorOverviewForm extends AbstractBusinessForm
{
	private static final Logger logger = Logger.getLogger(DotMarkFieldEditorOverviewForm.class);
	private static final long serialVersionUID = 3285803902370499L;
	/**
	 * Key into layoutDatabase for the form's main FormLayout; the sub-panel keys below are formed
	 * by appending a suffix to it.
	 */
	private final String MAIN_LAYOUT = "presentation.form.service.partialdotmarkfield.DotMarkFieldEditorOverviewForm";
	private final String PREVIEW_PANEL = MAIN_LAYOUT + ".PreviewPanel";
	private final String GENERAL_SETTINGS_PANEL = MAIN_LAYOUT + ".GeneralSettingsPanel";
	private final String BUTTON_PANEL = MAIN_LAYOUT + ".ButtonPanel";
	private final static String SAVE_BUTTON_PANEL_LAYOUT = "presentation.form.service.partialdotmarkfield.DotMarkFieldEditorOverviewForm.SaveButtonPanel";
	private IUnitManager unitManager;
	private JLabel previewLabel;
	private EPanel generalSettingsPanel;
	private ELabel labelName;
	private ETextField fieldName;
	private ELabel labelNumberOfMarks;
	private ETextFieldDouble fieldNumberOfMarks;
	private ELabel labelDiameter;
	private ETextFieldDouble fieldDiameter;
	private ELabel labelDiameterUnit;
	private ELabel labelClippingSizeX;
	private ETextFieldDouble fieldClippingSizeX;
	private ELabel labelClippingSizeXUnit;
	private ELabel labelClippingSizeY;
	private ETextFieldDouble fieldClippingSizeY;
	private ELabel labelClippingSizeYUnit;
	private EPanel buttonPanel;
	private EButton newButton;
	private EButton deleteButton;
	private EAnimationScrollPanel partialMarkFieldScrollPanel;
	private EIconButtonPanel partialMarkFieldButtonPanel;
	private EPanel saveButtonPanel;
	private EButton saveButton;
	/**
	 * Source of the stored facades; only PLANE-type entries are shown, and selections are resolved
	 * back through getById.
	 */
	private IPartialMarkFieldContainer partialMarkFieldContainer;
	/**
	 * Facades in button order, so index n here matches button n in partialMarkFieldButtonPanel;
	 * rebuilt on each call to updatePartialMarkFieldButtonPanel.
	 */
	private List<IPartialMarkFieldFacade> partialMarkFieldFacades;
	private DotMarkEditorStateManager editorStateManager;

	/**
	 * {@inheritDoc}
	 */
	@Override
	protected boolean getFacadeObjects()
	{
		// Looks up the shared state manager and the mark field container, registers this form's
		// menu id with the state manager, and subscribes to its selection-state events; returning
		// true reports that the lookups were done.
		IQueryInterfaceManager interfaceManager = getInterfaceManager();
		
		editorStateManager = (DotMarkEditorStateManager)interfaceManager.queryInterface(DotMarkEditorStateManager.class.getName());
		editorStateManager.addEditorMenuId(super.getMenuId());
		Markfields markfields = (Markfields)interfaceManager.queryInterface(Markfields.class.getName());
		partialMarkFieldContainer = markfields.getPartialMarkFieldContainer();
		editorStateManager.getStateSelectionChangedListenable().addListener(this.stateSelectionChangedListener);
		return true;
	}

	/**
	 * Builds a validator holding the names of all listed facades except the current one, so the
	 * name field accepts the current name but none already used by another facade. During init the
	 * list is still empty, so the loop body never runs and the current facade is not read.
	 */
	private Validator createNameValidator()
	{
		StringSetValidator validator = new StringSetValidator();

		for (IPartialMarkFieldFacade partialMarkFieldFacade : this.partialMarkFieldFacades)
		{
			if (partialMarkFieldFacade.getId() != this.editorStateManager.getCurrentFacade().getId())
			{
				validator.add(partialMarkFieldFacade.getName());
			}
		}
		return validator;
	}

	/**
	 * The old icon is detached before it is dropped when it is a RenderedIcon; the label is then
	 * cleared, and a new 512 x 256 icon is drawn from the current facade's dot details and marks.
	 * With no current facade the preview stays empty.
	 */
	private void updatePreviewPanel()
	{
		Icon icon = previewLabel.getIcon();

		if (icon instanceof RenderedIcon)
		{
			((RenderedIcon)icon).detachPlane();
		}
		previewLabel.setIcon(null);

		if (this.editorStateManager.getCurrentFacade() != null)
		{
			IMarkDetailsDot markDetailsDot = (IMarkDetailsDot)this.editorStateManager.getCurrentFacade().getMarkDetails();
			Icon dotMarkIcon = MarkButtonUtilities.createIconForDotMarkField(markDetailsDot,
					this.editorStateManager.getCurrentFacade().getMarks(), 512, 256);
			previewLabel.setIcon(dotMarkIcon);
		}
	}

	/**
	 * Copies the current facade into the input fields and redraws the preview; does nothing when
	 * no facade is current. Each field gets its range before its value, so the value is set
	 * against this facade's bounds rather than the previous facade's.
	 */
	private void updateView()
	{
		if (this.editorStateManager.getCurrentFacade() != null)
		{
			// update name text field
			fieldName.setText(this.editorStateManager.getCurrentFacade().getName());
			// The validator is rebuilt on each view update because the excluded name depends on
			// which facade is current.
			fieldName.setValidator(createNameValidator());

			IGeneralTwoDimensional general = (IGeneralTwoDimensional)this.editorStateManager.getCurrentFacade().getGeneral();

			// update number of marks text field
			fieldNumberOfMarks.setRange(new DefaultNumberRange(general.getNumberOfMarks().getMin(), general.getNumberOfMarks().getMax()));
			fieldNumberOfMarks.setValue(general.getNumberOfMarks().getValue());

			// Diameter and clipping sizes are held in the model as Mm values; the unit manager
			// converts the value and both range limits into the current length unit before they
			// are shown, and the action listeners convert back with getMksValue.
			IMarkDetailsDot markDetailsDot = (IMarkDetailsDot)this.editorStateManager.getCurrentFacade().getMarkDetails();

			// update diameter text field
			DefaultNumberRange diameterNumberRange = new DefaultNumberRange(unitManager.getUnitedValue(markDetailsDot.getDiameterMm().getMin(), UnitType.LENGTH),
					unitManager.getUnitedValue(markDetailsDot.getDiameterMm().getMax(), UnitType.LENGTH));
			fieldDiameter.setRange(diameterNumberRange);
			double diameter = unitManager.getUnitedValue(markDetailsDot.getDiameterMm().getValue(), UnitType.LENGTH);
			fieldDiameter.setValue(diameter);

			// update clip size x text field
			DefaultNumberRange clippSizeXNumberRange = new DefaultNumberRange(unitManager.getUnitedValue(general.getClippingSizeXMm().getMin(), UnitType.LENGTH),
					unitManager.getUnitedValue(general.getClippingSizeXMm().getMax(), UnitType.LENGTH));
			fieldClippingSizeX.setRange(clippSizeXNumberRange);
			double clippSizeX = unitManager.getUnitedValue(general.getClippingSizeXMm().getValue(), UnitType.LENGTH);
			fieldClippingSizeX.setValue(clippSizeX);

			// update clip size y text field
			DefaultNumberRange clippSizeYNumberRange = new DefaultNumberRange(unitManager.getUnitedValue(general.getClippingSizeYMm().getMin(), UnitType.LENGTH),
					unitManager.getUnitedValue(general.getClippingSizeYMm().getMax(), UnitType.LENGTH));
			fieldClippingSizeY.setRange(clippSizeYNumberRange);
			double clippSizeY = unitManager.getUnitedValue(general.getClippingSizeYMm().getValue(), UnitType.LENGTH);
			fieldClippingSizeY.setValue(clippSizeY);

			// update preview panel
			updatePreviewPanel();
		}
	}

	// return the list index which represents the given partial mark field facade;
	// in terms of the partialMarkFieldButtonPanel display it could also be
	// the button index
	private int getIndexOfPartialMarkFieldFacade(IPartialMarkFieldFacade partialMarkFieldFacade)
	{
		// Linear search by id. For ids [7, 3, 9], a facade with id 3 yields 1; a facade whose id
		// is not listed yields the list size, here 3.
		int index = 0;

		for (IPartialMarkFieldFacade listedPartialMarkFieldFacade : this.partialMarkFieldFacades)
		{
			if (partialMarkFieldFacade.getId() == listedPartialMarkFieldFacade.getId())
			{
				break;
			}
			index++;
		}
		return index;
	}

	/**
	 * Calls detachPlane on every ERegMarkArrayButton in the row; this runs before the buttons are
	 * removed during a rebuild and again on disconnect.
	 */
	private void detachAllMarkenfelder()
	{
		for (int i = 0; i < partialMarkFieldButtonPanel.getActualButtonCount(); i++)
		{
			EIconButton iconButton = partialMarkFieldButtonPanel.getButtonAtIndex(i);
			if (iconButton instanceof ERegMarkArrayButton)
			{
				((ERegMarkArrayButton)iconButton).detachPlane();
			}
		}
	}

	/**
	 * Rebuilds the facade list and the button row from scratch, then selects the current facade's
	 * button, or button 0 when there is no current facade.
	 */
	private void updatePartialMarkFieldButtonPanel()
	{
		// Order matters: an unsaved current facade goes in first at index 0, then the PLANE
		// facades from the container, so index 0 is the new facade while it is being edited.
		this.partialMarkFieldFacades.clear();

		// add currently edited facade to list if it is not stored in the container
		if (this.editorStateManager.getCurrentFacade() != null && !this.editorStateManager.isCurrentFacadeInContainer())
		{
			this.partialMarkFieldFacades.add(this.editorStateManager.getCurrentFacade());
		}

		// add from partial mark field container only DotMarkFields
		PartialMarkFieldFilter filter = new PartialMarkFieldFilter()
		{
			public boolean accept(IPartialMarkFieldFacade partialMarkFieldFacade)
			{
				return partialMarkFieldFacade.getMarkFieldType().equals(MarkFieldType.PLANE);
			}
		};
		for (IPartialMarkFieldFacade partialMarkFieldFacade : this.partialMarkFieldContainer.acceptFilter(this.partialMarkFieldContainer.getAllPartialMarkFields(),
				filter))
		{
			this.partialMarkFieldFacades.add(partialMarkFieldFacade);
		}

		detachAllMarkenfelder();
		// While the selection model is adjusting, pmfListSelectionListener ignores events, so
		// removing and re-adding buttons does not switch the current facade.
		this.partialMarkFieldButtonPanel.getSelectionModel().setValueIsAdjusting(true);
		this.partialMarkFieldButtonPanel.removeAllIconButtons();
		// Looked up after the list is rebuilt, so the index matches the new button order. Example:
		// an unsaved current facade sits at index 0; a stored current facade is found at its
		// position among the container entries.
		int selectedIndex = 0;
		if (this.editorStateManager.getCurrentFacade() != null)
		{
			selectedIndex = this.getIndexOfPartialMarkFieldFacade(this.editorStateManager.getCurrentFacade());
		}
		// i counts only the buttons that were actually added, and it gives each new button its
		// slot in the row.
		int i = 0;
		for (IPartialMarkFieldFacade partialMarkFieldFacade : this.partialMarkFieldFacades)
		{
			try
			{
				EIconButton button = MarkButtonUtilities.createRegMarkArrayButton(false, partialMarkFieldFacade);
				this.partialMarkFieldButtonPanel.addIconButton(button, i);
				i++;
			}
			catch (IndexOutOfBoundsException e)
			{
				logger.error("error getting partial mark field facade from list", e);
			}
		}
		// Adjusting is switched off first, so the lead selection set next fires a non-adjusting
		// event; pmfListSelectionListener then makes the selected facade current and calls
		// updateView.
		this.partialMarkFieldButtonPanel.getSelectionModel().setValueIsAdjusting(false);
		this.partialMarkFieldButtonPanel.getSelectionModel().setLeadSelectionIndex(selectedIndex);
		logger.debug("updatePartialMarkFieldButtonPanel, setLeadSelectionIndex " + selectedIndex);
	}

	/**
	 * {@inheritDoc}
	 */
	public void updateI18NResources(II18N i18n)
	{
		// The length unit text comes from the unit manager's i18n key and is reused for all three
		// unit labels, so they follow the unit that updateView converts to.
		String unitLength = i18n.getString(unitManager.getUnitI18nKey(UnitType.LENGTH));
		String prefix = "melvelor.register.partialdotmarkfield.overview.";

		this.previewLabel.setToolTipText(i18n.getString(prefix + "previewlabel.tooltip"));
		this.labelName.setText(i18n.getString(prefix + "name.text"));
		this.fieldName.setToolTipText(i18n.getString(prefix + "name.tooltip"));
		this.labelNumberOfMarks.setText(i18n.getString(prefix + "numbermarks.text"));
		this.fieldNumberOfMarks.setToolTipText(i18n.getString(prefix + "numbermarks.tooltip"));
		this.labelDiameter.setText(i18n.getString(prefix + "diameter.text"));
		this.fieldDiameter.setToolTipText(i18n.getString(prefix + "diameter.tooltip"));
		this.labelDiameterUnit.setText(unitLength);
		this.labelClippingSizeX.setText(i18n.getString(prefix + "clippingsizex.text"));
		this.fieldClippingSizeX.setToolTipText(i18n.getString(prefix + "clippingsizex.tooltip"));
		this.labelClippingSizeXUnit.setText(unitLength);
		this.labelClippingSizeY.setText(i18n.getString(prefix + "clippingsizey.text"));
		this.fieldClippingSizeY.setToolTipText(i18n.getString(prefix + "clippingsizey.tooltip"));
		this.labelClippingSizeYUnit.setText(unitLength);
		this.newButton.setText(i18n.getString(prefix + "newbutton.text"));
		this.newButton.setToolTipText(i18n.getString(prefix + "newbutton.tooltip"));
		this.deleteButton.setText(i18n.getString(prefix + "deletebutton.text"));
		this.deleteButton.setToolTipText(i18n.getString(prefix + "deletebutton.tooltip"));
		this.partialMarkFieldButtonPanel.setToolTipText(i18n.getString(prefix + "selection.tooltip"));
		this.saveButton.setText(i18n.getString("melvelor.general.save"));
	}

	/**
	 * {@inheritDoc}
	 */
	public void dispose()
	{
		// disconnect runs first so the field and model listeners are removed while the state
		// manager can still be reached. The selection and state listeners that were added when the
		// components and facade objects were set up are removed only here.
		this.disconnect();
		this.editorStateManager.dispose();
		this.partialMarkFieldButtonPanel.getSelectionModel().removeListSelectionListener(this.pmfListSelectionListener);
		this.editorStateManager.getStateSelectionChangedListenable().removeListener(this.stateSelectionChangedListener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void reconnect()
	{
		// Applies texts and attaches listeners, then fills the button row. If the row is still
		// empty, a new facade is selected and the row is rebuilt so that this unsaved facade
		// appears at index 0.
		super.reconnect();
		this.updateI18NResources(I18N.getInstance());
		this.newButton.addActionListener(this.newButtonActionListener);
		this.deleteButton.addActionListener(this.deleteButtonActionListener);
		this.partialMarkFieldButtonPanel.addContainerListener(this.buttonPanelContainerListener);
		this.updatePartialMarkFieldButtonPanel();

		if (this.partialMarkFieldFacades.size() < 1)
		{
			this.editorStateManager.selectNewFacade();
			this.updatePartialMarkFieldButtonPanel();
		}
		this.fieldName.addActionListener(this.nameActionListener);
		// Each model listener is added with the flag false, and each one filters the shared
		// property event stream by its own property name.
		this.editorStateManager.getBusinessFacadePropertyChangedEventListenable().addListener(this.nameModelListener, false);
		this.fieldNumberOfMarks.addActionListener(this.numberOfMarksActionListener);
		this.editorStateManager.getBusinessFacadePropertyChangedEventListenable().addListener(this.numberOfMarksModelListener, false);
		this.fieldDiameter.addActionListener(this.diameterActionListener);
		this.editorStateManager.getBusinessFacadePropertyChangedEventListenable().addListener(this.diameterModelListener, false);
		// Keeps the save button's enabled state in step with the state manager's dirty flag.
		this.editorStateManager.getDirtyListenable().addListener(this.dirtyListener);
		this.saveButton.addActionListener(this.saveActionListener);
		this.fieldClippingSizeX.addActionListener(this.clippSizeXActionListener);
		this.fieldClippingSizeY.addActionListener(this.clippSizeYActionListener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void disconnect()
	{
		// Removes in reverse order the listeners that reconnect added, and first detaches the
		// planes held by the mark field buttons.
		super.disconnect();
		this.detachAllMarkenfelder();
		this.fieldClippingSizeY.removeActionListener(this.clippSizeYActionListener);
		this.fieldClippingSizeX.removeActionListener(this.clippSizeXActionListener);
		this.saveButton.removeActionListener(this.saveActionListener);
		this.editorStateManager.getDirtyListenable().removeListener(this.dirtyListener);
		this.fieldDiameter.removeActionListener(this.diameterActionListener);
		this.editorStateManager.getBusinessFacadePropertyChangedEventListenable().removeListener(this.diameterModelListener);
		this.fieldNumberOfMarks.removeActionListener(this.numberOfMarksActionListener);
		this.editorStateManager.getBusinessFacadePropertyChangedEventListenable().removeListener(this.numberOfMarksModelListener);
		this.fieldName.removeActionListener(this.nameActionListener);
		this.editorStateManager.getBusinessFacadePropertyChangedEventListenable().removeListener(this.nameModelListener);
		this.partialMarkFieldButtonPanel.removeContainerListener(this.buttonPanelContainerListener);
		this.deleteButton.removeActionListener(this.deleteButtonActionListener);
		this.newButton.removeActionListener(this.newButtonActionListener);
	}

	private void createPreviewPanel()
	{
		// <-- previewPanel
		ILayout iLayout = layoutDatabase.getLayout(PREVIEW_PANEL);

		// The preview panel takes its layout and its position in the form from the PREVIEW_PANEL
		// layout entry; the label fills its single cell and is centred.
		EPanel previewPanel = new EPanel(iLayout.getFormLayout());
		previewPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		CellConstraints constraints = iLayout.getCellConstraints();
		super.add(previewPanel, constraints);

		previewLabel = new JLabel();
		previewLabel.setHorizontalAlignment(SwingConstants.CENTER);
		previewPanel.add(previewLabel, new CellConstraints("1, 1, fill, fill"));
		// previewPanel -->
	}

	private void createGeneralSettingsPanel()
	{
		this.generalSettingsPanel = new EPanel();
		this.generalSettingsPanel.setOpaque(false);
		this.generalSettingsPanel.setBackground(Color.lightGray);
		ILayout iLayout = layoutDatabase.getLayout(GENERAL_SETTINGS_PANEL);
		FormLayout contentLayout = iLayout.getFormLayout();
		this.generalSettingsPanel.setLayout(contentLayout);

		// name, numberOfMarks, clippsize
		this.labelName = new ELabel();
		this.fieldName = new ETextField();
		// At this point partialMarkFieldFacades is empty, so this validator holds no names;
		// updateView replaces it once a facade is current.
		this.fieldName.setValidator(createNameValidator());
		this.generalSettingsPanel.add(this.labelName, new CellConstraints(1, 1));
		this.generalSettingsPanel.add(this.fieldName, new CellConstraints(2, 1));
		this.labelNumberOfMarks = new ELabel();
		this.fieldNumberOfMarks = new ETextFieldDouble();
		this.generalSettingsPanel.add(this.labelNumberOfMarks, new CellConstraints(4, 1));
		this.generalSettingsPanel.add(this.fieldNumberOfMarks, new CellConstraints(5, 1));
		this.labelDiameter = new ELabel();
		// The diameter and clipping size fields are built with the argument 3, while the number of
		// marks field uses the default constructor.
		this.fieldDiameter = new ETextFieldDouble(3);
		this.labelDiameterUnit = new ELabel();
		this.generalSettingsPanel.add(this.labelDiameter, new CellConstraints(4, 2));
		this.generalSettingsPanel.add(this.fieldDiameter, new CellConstraints(5, 2));
		this.generalSettingsPanel.add(this.labelDiameterUnit, new CellConstraints(7, 2));
		this.labelClippingSizeX = new ELabel();
		this.fieldClippingSizeX = new ETextFieldDouble(3);
		this.labelClippingSizeXUnit = new ELabel();
		this.generalSettingsPanel.add(this.labelClippingSizeX, new CellConstraints(9, 1));
		this.generalSettingsPanel.add(this.fieldClippingSizeX, new CellConstraints(10, 1));
		this.generalSettingsPanel.add(this.labelClippingSizeXUnit, new CellConstraints(12, 1));
		this.labelClippingSizeY = new ELabel();
		this.fieldClippingSizeY = new ETextFieldDouble(3);
		this.labelClippingSizeYUnit = new ELabel();
		this.generalSettingsPanel.add(this.labelClippingSizeY, new CellConstraints(9, 2));
		this.generalSettingsPanel.add(this.fieldClippingSizeY, new CellConstraints(10, 2));
		this.generalSettingsPanel.add(this.labelClippingSizeYUnit, new CellConstraints(12, 2));

		CellConstraints constraints = iLayout.getCellConstraints();
		super.add(this.generalSettingsPanel, constraints);
	}

	private void createPartialMarkFieldButtonPanel()
	{
		// Single selection ensures that the lead selection index alone identifies the one selected
		// facade.
		this.partialMarkFieldButtonPanel = new EIconButtonPanel(ERegMarkArrayButtonUI.ICON_SIZE.width, ERegMarkArrayButtonUI.ICON_SIZE.height,
				999);
		this.partialMarkFieldButtonPanel.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.partialMarkFieldScrollPanel = new EAnimationScrollPanel(this.partialMarkFieldButtonPanel, null, 848);

		super.add(this.partialMarkFieldScrollPanel, new CellConstraints("1, 6, 3, 1, fill, fill"));
		// This listener stays attached for the form's lifetime and is removed only in dispose.
		this.partialMarkFieldButtonPanel.getSelectionModel().addListSelectionListener(pmfListSelectionListener);
	}

	private void createButtonPanel()
	{
		this.buttonPanel = new EPanel();
		this.buttonPanel.setOpaque(false);
		ILayout iLayout = layoutDatabase.getLayout(BUTTON_PANEL);
		FormLayout layout = iLayout.getFormLayout();
		this.buttonPanel.setLayout(layout);

		// add & remove
		this.newButton = new EButton("pushButIcon_AddItem", "pushButShape");
		// Whether the delete button is enabled is set later by buttonPanelContainerListener from
		// the number of buttons in the row.
		this.deleteButton = new EButton("pushButIcon_RemoveItem", "pushButShape");

		this.buttonPanel.add(this.newButton, new CellConstraints(2, 1));
		this.buttonPanel.add(this.deleteButton, new CellConstraints(4, 1));
		CellConstraints constraints = iLayout.getCellConstraints();
		super.add(this.buttonPanel, constraints);
	}

	private void createSaveButtonPanel()
	{
		ILayout layout = layoutDatabase.getLayout(SAVE_BUTTON_PANEL_LAYOUT);
		this.saveButtonPanel = new EPanel(layout.getFormLayout());
		this.saveButtonPanel.setOpaque(false);
		super.add(this.saveButtonPanel, layout.getCellConstraints());
		this.saveButton = new EButton();
		this.saveButtonPanel.add(this.saveButton, new CellConstraints(2, 1));
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void init()
	{
		// The components are created only when the superclass reports that it is initialized. The
		// facade list must exist before createGeneralSettingsPanel, because that method builds the
		// name validator from the list.
		super.init();

		if (super.isInitialized())
		{
			this.partialMarkFieldFacades = new ArrayList<IPartialMarkFieldFacade>();

			this.unitManager = UnitManager.getInstance();

			ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			super.setLayout(iLayout.getFormLayout());

			createPreviewPanel();
			createGeneralSettingsPanel();
			createPartialMarkFieldButtonPanel();
			createButtonPanel();
			createSaveButtonPanel();
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void preInit()
	{
		super.preInit();
	}

	private final ActionListener nameActionListener = new ActionListener()
	{
		// Writes the field's text to the current facade's name when the field fires its action;
		// the resulting property event is handled by nameModelListener.
		@Override
		public void actionPerformed(ActionEvent actionEvent)
		{
			ETextField source = (ETextField)actionEvent.getSource();
			DotMarkFieldEditorOverviewForm.this.editorStateManager.getCurrentFacade().setName(source.getText());
		}
	};

	private final Listenable.Listener<BusinessFacadePropertyChangedEvent> nameModelListener = new Listenable.Listener<BusinessFacadePropertyChangedEvent>()
	{
		// On a name change, the button of the current facade has its info text set to the new
		// name. invokeLater runs this on the Swing event thread whichever thread fired the event.
		@Override
		public void changed(final BusinessFacadePropertyChangedEvent facadeChangedEvent)
		{
			if (facadeChangedEvent.getPropertyName().equals("partialdotmarkfield.name"))
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						int index = getIndexOfPartialMarkFieldFacade(editorStateManager.getCurrentFacade());
						EIconButton iconButton = partialMarkFieldButtonPanel.getButtonAtIndex(index);
						iconButton.setInfoText((String)facadeChangedEvent.getNewValue());
					}
				});
			}
		}
	};

	/**
	 * Turns the field value into an int and passes it to the current facade as its number of
	 * marks. If either caught exception is thrown, it is dropped and the facade is not changed.
	 */
	private final ActionListener numberOfMarksActionListener = new ActionListener()
	{
		@Override
		public void actionPerformed(ActionEvent actionEvent)
		{
			ETextFieldDouble source = (ETextFieldDouble)actionEvent.getSource();
			try
			{
				((IGeneralTwoDimensional)editorStateManager.getCurrentFacade().getGeneral()).setNumberOfMarks((int)source.getValue());
			}
			catch (ParseException e)
			{
			}
			catch (TristateValueException e)
			{
			}
		}
	};

	/**
	 * A change in the number of marks alters the drawn marks, so the preview is redrawn on the
	 * event thread.
	 */
	private final Listenable.Listener<BusinessFacadePropertyChangedEvent> numberOfMarksModelListener = new Listenable.Listener<BusinessFacadePropertyChangedEvent>()
	{
		@Override
		public void changed(final BusinessFacadePropertyChangedEvent facadeChangedEvent)
		{
			if (facadeChangedEvent.getPropertyName().equals("partialdotmarkfield.number-of-marks"))
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						updatePreviewPanel();
					}
				});
			}
		}
	};

	/**
	 * The diameter is read in the display unit and converted with getMksValue before it is stored
	 * through setDiameterMm. If either caught exception is thrown, it is dropped and the facade is
	 * not changed.
	 */
	private final ActionListener diameterActionListener = new ActionListener()
	{
		@Override
		public void actionPerformed(ActionEvent actionEvent)
		{
			ETextFieldDouble source = (ETextFieldDouble)actionEvent.getSource();
			try
			{
				double diameter = unitManager.getMksValue(source.getValue(), UnitType.LENGTH);
				((IMarkDetailsDot)editorStateManager.getCurrentFacade().getMarkDetails()).setDiameterMm(diameter);
			}
			catch (ParseException e)
			{
			}
			catch (TristateValueException e)
			{
			}
		}
	};

	/**
	 * The diameter affects the drawn dots, so the preview is redrawn on the event thread. The
	 * clipping sizes have no model listener here, so the preview is not redrawn when they change.
	 */
	private final Listenable.Listener<BusinessFacadePropertyChangedEvent> diameterModelListener = new Listenable.Listener<BusinessFacadePropertyChangedEvent>()
	{
		@Override
		public void changed(final BusinessFacadePropertyChangedEvent facadeChangedEvent)
		{
			if (facadeChangedEvent.getPropertyName().equals("partialdotmarkfield.diameter-mm"))
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						updatePreviewPanel();
					}
				});
			}
		}
	};

	/**
	 * Converts the horizontal clipping size from the display unit with getMksValue and stores it
	 * on the current facade's general settings. If either caught exception is thrown, it is
	 * dropped.
	 */
	private final ActionListener clippSizeXActionListener = new ActionListener()
	{
		@Override
		public void actionPerformed(ActionEvent actionEvent)
		{
			ETextFieldDouble source = (ETextFieldDouble)actionEvent.getSource();
			try
			{
				double clippSizeX = unitManager.getMksValue(source.getValue(), UnitType.LENGTH);
				((IGeneralTwoDimensional)editorStateManager.getCurrentFacade().getGeneral()).setClippingSizeXMm(clippSizeX);
			}
			catch (ParseException e)
			{
			}
			catch (TristateValueException e)
			{
			}
		}
	};

	/**
	 * Converts the vertical clipping size from the display unit with getMksValue and stores it on
	 * the current facade's general settings. If either caught exception is thrown, it is dropped.
	 */
	private final ActionListener clippSizeYActionListener = new ActionListener()
	{
		@Override
		public void actionPerformed(ActionEvent actionEvent)
		{
			ETextFieldDouble source = (ETextFieldDouble)actionEvent.getSource();
			try
			{
				double clippSizeY = unitManager.getMksValue(source.getValue(), UnitType.LENGTH);
				((IGeneralTwoDimensional)editorStateManager.getCurrentFacade().getGeneral()).setClippingSizeYMm(clippSizeY);
			}
			catch (ParseException e)
			{
			}
			catch (TristateValueException e)
			{
			}
		}
	};

	/**
	 * Keeps delete enabled only while the row holds more than one component: with one button it is
	 * disabled, with two it is enabled. The count is read from the row after each add or remove.
	 */
	private final ContainerListener buttonPanelContainerListener = new ContainerListener()
	{
		@Override
		public void componentAdded(ContainerEvent containerEvent)
		{
			deleteButton.setEnabled(containerEvent.getContainer().getComponentCount() > 1);
		}

		@Override
		public void componentRemoved(ContainerEvent containerEvent)
		{
			deleteButton.setEnabled(containerEvent.getContainer().getComponentCount() > 1);
		}
	};

	/**
	 * Asks the state manager for a new facade, then rebuilds the row later on the event thread.
	 * The rebuilt row holds the facade at index 0 if it is not in the container, and selects it.
	 */
	private final ActionListener newButtonActionListener = new ActionListener()
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			editorStateManager.selectNewFacade();
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					updatePartialMarkFieldButtonPanel();
				}
			});
		}
	};

	/**
	 * Deletes the current facade through the state manager, then rebuilds the row later so that
	 * the list and the buttons match the container again.
	 */
	private final ActionListener deleteButtonActionListener = new ActionListener()
	{
		@Override
		public void actionPerformed(ActionEvent e)
		{
			editorStateManager.deleteCurrentFacade();
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					updatePartialMarkFieldButtonPanel();
				}
			});
		}
	};

	/**
	 * Reacts to state changes from the state manager on the event thread: if the new facade was
	 * deleted, the row is rebuilt; if no facade is selected, button 0 is selected, and through
	 * pmfListSelectionListener its facade becomes current.
	 */
	private final Listenable.Listener<DotMarkEditorStateManager.StateSelectionChanged> stateSelectionChangedListener = new Listenable.Listener<DotMarkEditorStateManager.StateSelectionChanged>()
	{
		@Override
		public void changed(final DotMarkEditorStateManager.StateSelectionChanged stateSelectionChanged)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					logger.debug("selection changed to : newFacadeDeleted=" + stateSelectionChanged.isNewFacadeDeleted() + " noFacadeSelected="
							+ stateSelectionChanged.isNoFacadeSelected());
					if (stateSelectionChanged.isNewFacadeDeleted())
					{
						updatePartialMarkFieldButtonPanel();
					}
					else if (stateSelectionChanged.isNoFacadeSelected())
					{
						// select first facade in list
						partialMarkFieldButtonPanel.getSelectionModel().setLeadSelectionIndex(0);
					}
				}
			});
		}
	};

	/**
	 * Adjusting events are skipped. Otherwise the lead index is read from the selection model and
	 * used to look up the facade in partialMarkFieldFacades, which relies on list and button
	 * indexes matching.
	 */
	private final ListSelectionListener pmfListSelectionListener = new ListSelectionListener()
	{
		@Override
		public void valueChanged(ListSelectionEvent listSelectionEvent)
		{
			if (!listSelectionEvent.getValueIsAdjusting())
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						int index = DotMarkFieldEditorOverviewForm.this.partialMarkFieldButtonPanel.getSelectionModel().getLeadSelectionIndex();
						IPartialMarkFieldFacade partialMarkFieldFacade = DotMarkFieldEditorOverviewForm.this.partialMarkFieldFacades.get(index);
						// The facade is switched only when none is current or the ids differ. An
						// unsaved facade at index 0 is the current one, so selecting it does not
						// call getById on the container.
						if (DotMarkFieldEditorOverviewForm.this.editorStateManager.getCurrentFacade() == null
								|| DotMarkFieldEditorOverviewForm.this.editorStateManager.getCurrentFacade().getId() != partialMarkFieldFacade.getId())
						{
							DotMarkFieldEditorOverviewForm.this.editorStateManager.selectFacade(DotMarkFieldEditorOverviewForm.this.partialMarkFieldContainer
									.getById(partialMarkFieldFacade.getId()));
						}
						logger.debug("selected facade with id " + partialMarkFieldFacade.getId() + ", isCurrentFacadeInContainer "
								+ DotMarkFieldEditorOverviewForm.this.editorStateManager.isCurrentFacadeInContainer());
						// The view is refreshed even when the selection did not change the facade,
						// so re-selecting the current button reloads its values into the fields.
						updateView();
					}
				});
			}
		}
	};

	private final Listenable.Listener<Boolean> dirtyListener = dirty -> saveButton.setEnabled(dirty);

	/**
	 * Saves the current facade when it is dirty, without asking the user for confirmation; the
	 * save button is enabled only while dirtyListener reports a dirty state.
	 */
	private final ActionListener saveActionListener = event -> editorStateManager.saveCurrentDirtyFacadeWithoutConfirmation();
}
