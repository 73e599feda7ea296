/*
 * Provides an editor form for dot-type partial mark fields: a preview image, input fields for
 * name, mark count, diameter and clipping size, a selectable row of icon buttons and new/delete
 * buttons. The editor state manager holds the facade being edited, and edits in the input fields
 * are written straight into that facade. Property-change events from the state manager flow back
 * to refresh the preview or a button label. The button row is rebuilt from the mark field
 * container. Selecting a button makes that facade current and reloads every input field. Call
 * getFacadeObjects and init before reconnect, which wires listeners and fills the row; disconnect
 * and dispose undo this.
 */
package de.melvelor.register.presentation.form.service.partialdotmarkfield;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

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

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class DotMarkFieldEditorOverviewForm extends AbstractBusinessForm {
	private static final long serialVersionUID = 3285803902370499L;

	private final static Logger logger = Logger.getLogger(DotMarkFieldEditorOverviewForm.class);

	/**
	 * Layout keys looked up in layoutDatabase; the sub-panel keys share the main key as prefix.
	 */
	private final String MAIN_LAYOUT = "presentation.form.service.partialdotmarkfield.DotMarkFieldEditorOverviewForm";
	private final String PREVIEW_PANEL = MAIN_LAYOUT + ".PreviewPanel";
	private final String GENERAL_SETTINGS_PANEL = MAIN_LAYOUT + ".GeneralSettingsPanel";
	private final String BUTTON_PANEL = MAIN_LAYOUT + ".ButtonPanel";

	/**
	 * Converts between the stored millimetre values and the length unit shown in the fields; set
	 * in init.
	 */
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

	/**
	 * Source of saved partial mark fields, filtered for the button row and used to look facades up
	 * by id.
	 */
	private IPartialMarkFieldContainer partialMarkFieldContainer;
	/**
	 * Mirrors the button row: the facade at list index n belongs to the icon button at index n, so
	 * selection indices map directly into this list.
	 */
	private List<IPartialMarkFieldFacade> partialMarkFieldFacades;
	/**
	 * Holds the facade being edited, which may be a new one not yet in the container, and
	 * publishes property and selection changes.
	 */
	private DotMarkEditorStateManager editorStateManager;

	// ------------------------------------------------------------------------
	// Listener: Namesfeld (Name)
	// ------------------------------------------------------------------------
	private final ActionListener nameActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) {
			ETextField source = (ETextField) actionEvent.getSource();
			// Writes the typed name into the current facade; the button label is refreshed later
			// by nameModelListener when the facade reports the change.
			editorStateManager.getCurrentFacade().setName(source.getText());
		}
	};

	private final Listenable.Listener<BusinessFacadePropertyChangedEvent> nameModelListener = new Listenable.Listener<BusinessFacadePropertyChangedEvent>() {
		public void changed(final BusinessFacadePropertyChangedEvent facadeChangedEvent) {
			if (facadeChangedEvent.getPropertyName().equals("partialdotmarkfield.name")) {
				// Model events are handled through invokeLater so the Swing components are touched
				// only on the event dispatch thread.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						// Finds the button by matching ids in partialMarkFieldFacades, which
						// relies on that list being in the same order as the buttons.
						int index = getIndexOfPartialMarkFieldFacade(editorStateManager.getCurrentFacade());
						EIconButton iconButton = partialMarkFieldButtonPanel.getButtonAtIndex(index);
						iconButton.setInfoText((String) facadeChangedEvent.getNewValue());
					}
				});
			}
		}
	};

	// ------------------------------------------------------------------------
	// Listener: Eingabefeld (Anzahl der Marken)
	// ------------------------------------------------------------------------
	private final ActionListener numberOfMarksActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) {
			ETextFieldDouble source = (ETextFieldDouble) actionEvent.getSource();
			try {
				((IGeneralTwoDimensional) editorStateManager.getCurrentFacade().getGeneral()).setNumberOfMarks((int) source.getValue());
			} catch (ParseException exception) {
				// FIXME: Zahlenwert kann nicht geparst werden
			} catch (TristateValueException exception) {
				// FIXME: ungültiger Wertebereich
			}
		}
	};

	private final Listenable.Listener<BusinessFacadePropertyChangedEvent> numberOfMarksModelListener = new Listenable.Listener<BusinessFacadePropertyChangedEvent>() {
		public void changed(BusinessFacadePropertyChangedEvent facadeChangedEvent) {
			// Only the mark count matters here; the preview is redrawn because the dot layout
			// depends on it.
			if (facadeChangedEvent.getPropertyName().equals("partialdotmarkfield.number-of-marks")) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						updatePreviewPanel();
					}
				});
			}
		}
	};

	// ------------------------------------------------------------------------
	// Listener: Eingabefeld (Durchmesser)
	// ------------------------------------------------------------------------
	private final ActionListener diameterActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) {
			ETextFieldDouble source = (ETextFieldDouble) actionEvent.getSource();
			try {
				// The field shows values in the display length unit; getMksValue converts the
				// typed value before it is stored through the Mm setter.
				double diameter = unitManager.getMksValue(source.getValue(), UnitType.LENGTH);
				((IMarkDetailsDot) editorStateManager.getCurrentFacade().getMarkDetails()).setDiameterMm(diameter);
			} catch (ParseException exception) {
				// FIXME: Zahlenwert kann nicht geparst werden
			} catch (TristateValueException exception) {
				// FIXME: ungültiger Wertebereich
			}
		}
	};

	private final Listenable.Listener<BusinessFacadePropertyChangedEvent> diameterModelListener = new Listenable.Listener<BusinessFacadePropertyChangedEvent>() {
		public void changed(BusinessFacadePropertyChangedEvent facadeChangedEvent) {
			// Redraws the preview when the stored diameter changes, whether the change came from
			// this form's field or elsewhere.
			if (facadeChangedEvent.getPropertyName().equals("partialdotmarkfield.diameter-mm")) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						updatePreviewPanel();
					}
				});
			}
		}
	};

	// ------------------------------------------------------------------------
	// Listener: Eingabefeld (Bildausschnitt-Breite)
	// ------------------------------------------------------------------------
	private final ActionListener clippSizeXActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) {
			ETextFieldDouble source = (ETextFieldDouble) actionEvent.getSource();
			try {
				// Same unit conversion as for the diameter, applied to the clipping width.
				double clippSizeX = unitManager.getMksValue(source.getValue(), UnitType.LENGTH);
				((IGeneralTwoDimensional) editorStateManager.getCurrentFacade().getGeneral()).setClippingSizeXMm(clippSizeX);
			} catch (ParseException exception) {
				// FIXME: Zahlenwert kann nicht geparst werden
			} catch (TristateValueException exception) {
				// FIXME: ungültiger Wertebereich
			}
		}
	};

	// ------------------------------------------------------------------------
	// Listener: Eingabefeld (Bildausschnitt-Höhe)
	// ------------------------------------------------------------------------
	private final ActionListener clippSizeYActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent actionEvent) {
			ETextFieldDouble source = (ETextFieldDouble) actionEvent.getSource();
			try {
				// Same unit conversion, applied to the clipping height.
				double clippSizeY = unitManager.getMksValue(source.getValue(), UnitType.LENGTH);
				((IGeneralTwoDimensional) editorStateManager.getCurrentFacade().getGeneral()).setClippingSizeYMm(clippSizeY);
			} catch (ParseException exception) {
				// FIXME: Zahlenwert kann nicht geparst werden
			} catch (TristateValueException exception) {
				// FIXME: ungültiger Wertebereich
			}
		}
	};

	// ------------------------------------------------------------------------
	// Listener: PartialMarkField Iconbutton Panel (Änderungen)
	// ------------------------------------------------------------------------
	private final ContainerListener buttonPanelContainerListener = new ContainerListener() {
		public void componentAdded(ContainerEvent containerEvent) {
			// Delete is enabled only while the row holds more than one component: with one button
			// it is disabled, with two it is enabled.
			deleteButton.setEnabled(containerEvent.getContainer().getComponentCount() > 1);
		}

		public void componentRemoved(ContainerEvent containerEvent) {
			deleteButton.setEnabled(containerEvent.getContainer().getComponentCount() > 1);
		}
	};

	// ------------------------------------------------------------------------
	// Listener: New Button
	// ------------------------------------------------------------------------
	private final ActionListener newButtonActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// The state manager creates and selects the new facade first; the row rebuild then
			// places it at the front of the list because it is not yet in the container.
			editorStateManager.selectNewFacade();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updatePartialMarkFieldButtonPanel();
				}
			});
		}
	};

	// ------------------------------------------------------------------------
	// Listener: Delete Button
	// ------------------------------------------------------------------------
	private final ActionListener deleteButtonActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent e) {
			// Rebuilds the row after deletion so the removed facade's button disappears and the
			// selection is reset from the new current facade.
			editorStateManager.deleteCurrentFacade();
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					updatePartialMarkFieldButtonPanel();
				}
			});
		}
	};

	// ------------------------------------------------------------------------
	// Listener: State-Manager, jegliche StateSelection-Änderungen
	// ------------------------------------------------------------------------
	private final Listenable.Listener<DotMarkEditorStateManager.StateSelectionChanged> stateSelectionChangedListener = new Listenable.Listener<DotMarkEditorStateManager.StateSelectionChanged>() {
		public void changed(final DotMarkEditorStateManager.StateSelectionChanged stateSelectionChanged) {
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					// Logs both flags of the event, which decide the branch below.
					logger.debug("selection changed to : newFacadeDeleted=" + stateSelectionChanged.isNewFacadeDeleted() + " noFacadeSelected=" + stateSelectionChanged.isNoFacadeSelected());

					// A deleted new facade was only listed in the row, not in the container, so
					// the row must be rebuilt to drop it.
					if (stateSelectionChanged.isNewFacadeDeleted()) {
						updatePartialMarkFieldButtonPanel();
					} else if (stateSelectionChanged.isNoFacadeSelected()) {
						// With nothing selected, selecting the first button sends a selection
						// event, which makes that facade current and reloads the fields.
						partialMarkFieldButtonPanel.getSelectionModel().setLeadSelectionIndex(0);
					}
				}
			});
		}
	};

	// ------------------------------------------------------------------------
	// Listener: ListSelectionListener für PartialMarkFieldButtonPanel
	// ------------------------------------------------------------------------
	private final ListSelectionListener pmfListSelectionListener = new ListSelectionListener() {
		public void valueChanged(ListSelectionEvent listSelectionEvent) {
			// Events fired while setValueIsAdjusting(true) is set during a rebuild are ignored;
			// only the final selection is handled.
			if (!listSelectionEvent.getValueIsAdjusting()) {
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						int index = partialMarkFieldButtonPanel.getSelectionModel().getLeadSelectionIndex();
						IPartialMarkFieldFacade partialMarkFieldFacade = partialMarkFieldFacades.get(index);
						// Calls selectFacade only if the selected button's id differs from the
						// current facade, or there is none, so reselecting the same entry keeps
						// the current facade object.
						if (editorStateManager.getCurrentFacade() == null || editorStateManager.getCurrentFacade().getId() != partialMarkFieldFacade.getId()) {
							// Looks the facade up in the container by id instead of using the list
							// entry.
							editorStateManager.selectFacade(partialMarkFieldContainer.getById(partialMarkFieldFacade.getId()));
						}
						logger.debug("selected facade with id " + partialMarkFieldFacade.getId() + ", isCurrentFacadeInContainer " + editorStateManager.isCurrentFacadeInContainer());
						// Reloads all input fields and the preview from the now-current facade.
						updateView();
					}
				});
			}
		}
	};

	/**
	 * Obtains the state manager and mark field container through the interface manager and
	 * subscribes to selection changes; returns true unconditionally.
	 */
	protected boolean getFacadeObjects() {
		IQueryInterfaceManager interfaceManager = getInterfaceManager();
		editorStateManager = (DotMarkEditorStateManager) interfaceManager.queryInterface(DotMarkEditorStateManager.class.getName());
		// Registers this form's menu id with the shared state manager.
		editorStateManager.addEditorMenuId(super.getMenuId());

		Markfields markfields = (Markfields) interfaceManager.queryInterface(Markfields.class.getName());
		partialMarkFieldContainer = markfields.getPartialMarkFieldContainer();

		editorStateManager.getStateSelectionChangedListenable().addListener(stateSelectionChangedListener);

		return true;
	}

	/**
	 * Collects the names of every listed facade except the current one, matched by id, into a
	 * string-set validator for the name field; needs a current facade whenever the list is not
	 * empty.
	 */
	private Validator createNameValidator() {
		StringSetValidator validator = new StringSetValidator();
		for (IPartialMarkFieldFacade partialMarkFieldFacade : partialMarkFieldFacades) {
			if (partialMarkFieldFacade.getId() != editorStateManager.getCurrentFacade().getId()) {
				validator.add(partialMarkFieldFacade.getName());
			}
		}
		return validator;
	}

	private void updatePreviewPanel() {
		// Das bisherige Icon erst manuell "detachen", bevor ein neues gesetzt wird.
		Icon icon = previewLabel.getIcon();
		if (icon instanceof RenderedIcon) {
			((RenderedIcon) icon).detachPlane();
		}

		// Clears the label first so that, with no current facade, the preview stays empty.
		previewLabel.setIcon(null);

		if (editorStateManager.getCurrentFacade() != null) {
			IMarkDetailsDot markDetailsDot = (IMarkDetailsDot) editorStateManager.getCurrentFacade().getMarkDetails();
			// Renders the current facade's dot details and marks into a 512 by 256 icon.
			Icon dotMarkIcon = MarkButtonUtilities.createIconForDotMarkField(markDetailsDot, editorStateManager.getCurrentFacade().getMarks(), 512, 256);

			previewLabel.setIcon(dotMarkIcon);
		}
	}

	/**
	 * Copies the current facade into the fields: the name with a fresh validator, then range
	 * before value for each numeric field, then redraws the preview. Does nothing when no facade
	 * is current.
	 */
	private void updateView() {
		if (editorStateManager.getCurrentFacade() != null) {
			fieldName.setText(editorStateManager.getCurrentFacade().getName());
			// The validator is rebuilt on every view update because the set of other names depends
			// on which facade is current.
			fieldName.setValidator(createNameValidator());

			IGeneralTwoDimensional general = (IGeneralTwoDimensional) editorStateManager.getCurrentFacade().getGeneral();
			// Setting the range before the value lets the field check the new value against the
			// current facade's limits.
			fieldNumberOfMarks.setRange(new DefaultNumberRange(general.getNumberOfMarks().getMin(), general.getNumberOfMarks().getMax()));
			fieldNumberOfMarks.setValue(general.getNumberOfMarks().getValue());

			IMarkDetailsDot markDetailsDot = (IMarkDetailsDot) editorStateManager.getCurrentFacade().getMarkDetails();

			// Converts the millimetre min and max into the display unit so the range matches what
			// the field shows.
			DefaultNumberRange diameterNumberRange = new DefaultNumberRange(unitManager.getUnitedValue(
					markDetailsDot.getDiameterMm().getMin(), UnitType.LENGTH),
					unitManager.getUnitedValue(markDetailsDot.getDiameterMm().getMax(), UnitType.LENGTH));
			fieldDiameter.setRange(diameterNumberRange);
			double diameter = unitManager.getUnitedValue(markDetailsDot.getDiameterMm().getValue(), UnitType.LENGTH);
			fieldDiameter.setValue(diameter);

			// Clipping width uses the same pattern: display-unit range, then display-unit value.
			DefaultNumberRange clippSizeXNumberRange = new DefaultNumberRange(unitManager.getUnitedValue(
					general.getClippingSizeXMm().getMin(), UnitType.LENGTH),
					unitManager.getUnitedValue(general.getClippingSizeXMm().getMax(), UnitType.LENGTH));
			fieldClippingSizeX.setRange(clippSizeXNumberRange);
			double clippSizeX = unitManager.getUnitedValue(general.getClippingSizeXMm().getValue(), UnitType.LENGTH);
			fieldClippingSizeX.setValue(clippSizeX);

			// Clipping height follows the same pattern as the width.
			DefaultNumberRange clippSizeYNumberRange = new DefaultNumberRange(unitManager.getUnitedValue(
					general.getClippingSizeYMm().getMin(), UnitType.LENGTH),
					unitManager.getUnitedValue(general.getClippingSizeYMm().getMax(), UnitType.LENGTH));
			fieldClippingSizeY.setRange(clippSizeYNumberRange);
			double clippSizeY = unitManager.getUnitedValue(general.getClippingSizeYMm().getValue(), UnitType.LENGTH);
			fieldClippingSizeY.setValue(clippSizeY);

			updatePreviewPanel();
		}
	}

	/**
	 * Returns the list position of the facade with the same id. If no id matches, the loop runs to
	 * the end and the result equals the list size: for ids [7, 3, 9], id 9 gives 2 and id 5 gives
	 * 3.
	 */
	private int getIndexOfPartialMarkFieldFacade(IPartialMarkFieldFacade partialMarkFieldFacade) {
		int index = 0;
		for (IPartialMarkFieldFacade listedPartialMarkFieldFacade : partialMarkFieldFacades) {
			if (partialMarkFieldFacade.getId() == listedPartialMarkFieldFacade.getId()) {
				break;
			}
			index++;
		}
		return index;
	}

	/**
	 * Detaches the plane of every button that is an ERegMarkArrayButton; called before buttons are
	 * removed and on disconnect.
	 */
	private void detachAllMarkenfelder() {
		for (int i = 0; i < partialMarkFieldButtonPanel.getActualButtonCount(); i++) {
			EIconButton iconButton = partialMarkFieldButtonPanel.getButtonAtIndex(i);
			if (iconButton instanceof ERegMarkArrayButton) {
				((ERegMarkArrayButton) iconButton).detachPlane();
			}
		}
	}

	/**
	 * Rebuilds the list and the button row: an unsaved current facade comes first, then every
	 * container field of type PLANE. The old buttons are detached and removed, and the row is
	 * refilled in list order. Finally the current facade's button is selected, or index 0 when
	 * there is none.
	 */
	private void updatePartialMarkFieldButtonPanel() {
		partialMarkFieldFacades.clear();

		if (editorStateManager.getCurrentFacade() != null) {
			// A current facade that is not in the container would not come through the filter, so
			// it is added by hand at index 0.
			if (!editorStateManager.isCurrentFacadeInContainer()) {
				partialMarkFieldFacades.add(editorStateManager.getCurrentFacade());
			}
		}

		// Keeps only PLANE mark fields, leaving other mark field types out of the row.
		PartialMarkFieldFilter filter = new PartialMarkFieldFilter() {
			public boolean accept(IPartialMarkFieldFacade partialMarkFieldFacade) {
				return partialMarkFieldFacade.getMarkFieldType().equals(MarkFieldType.PLANE);
			}
		};
		for (IPartialMarkFieldFacade partialMarkFieldFacade : partialMarkFieldContainer.acceptFilter(partialMarkFieldContainer.getAllPartialMarkFields(), filter)) {
			partialMarkFieldFacades.add(partialMarkFieldFacade);
		}

		detachAllMarkenfelder();
		// Marks the selection as adjusting so removing and adding buttons does not trigger
		// pmfListSelectionListener.
		partialMarkFieldButtonPanel.getSelectionModel().setValueIsAdjusting(true);
		partialMarkFieldButtonPanel.removeAllIconButtons();

		// Example: an unsaved current facade plus two saved plane fields gives a list of three,
		// with the current facade at index 0, so selectedIndex stays 0.
		int selectedIndex = 0;
		if (editorStateManager.getCurrentFacade() != null) {
			selectedIndex = getIndexOfPartialMarkFieldFacade(editorStateManager.getCurrentFacade());
		}

		int i = 0;
		for (IPartialMarkFieldFacade partialMarkFieldFacade : partialMarkFieldFacades) {
			try {
				EIconButton button = MarkButtonUtilities.createRegMarkArrayButton(false, partialMarkFieldFacade);
				partialMarkFieldButtonPanel.addIconButton(button, i);
				// The insert index advances only after a button was added, so buttons stay
				// contiguous if creation throws.
				i++;
			} catch (IndexOutOfBoundsException e) {
				logger.error("error getting partial mark field facade from list", e);
			}
		}
		// Adjusting is cleared before the lead index is set, so the selection change below reaches
		// pmfListSelectionListener and loads the view.
		partialMarkFieldButtonPanel.getSelectionModel().setValueIsAdjusting(false);
		partialMarkFieldButtonPanel.getSelectionModel().setLeadSelectionIndex(selectedIndex);
		logger.debug("updatePartialMarkFieldButtonPanel, setLeadSelectionIndex " + selectedIndex);
	}

	/**
	 * Sets all label and tooltip texts from keys under one prefix; the three unit labels share one
	 * translated length-unit name.
	 */
	public void updateI18NResources(II18N i18n) {
		String unitLength = i18n.getString(unitManager.getUnitI18nKey(UnitType.LENGTH));

		String prefix = "melvelor.register.partialdotmarkfield.overview.";
		previewLabel.setToolTipText(i18n.getString(prefix + "previewlabel.tooltip"));
		labelName.setText(i18n.getString(prefix + "name.text"));
		fieldName.setToolTipText(i18n.getString(prefix + "name.tooltip"));
		labelNumberOfMarks.setText(i18n.getString(prefix + "numbermarks.text"));
		fieldNumberOfMarks.setToolTipText(i18n.getString(prefix + "numbermarks.tooltip"));
		labelDiameter.setText(i18n.getString(prefix + "diameter.text"));
		fieldDiameter.setToolTipText(i18n.getString(prefix + "diameter.tooltip"));
		labelDiameterUnit.setText(unitLength);
		labelClippingSizeX.setText(i18n.getString(prefix + "clippingsizex.text"));
		fieldClippingSizeX.setToolTipText(i18n.getString(prefix + "clippingsizex.tooltip"));
		labelClippingSizeXUnit.setText(unitLength);
		labelClippingSizeY.setText(i18n.getString(prefix + "clippingsizey.text"));
		fieldClippingSizeY.setToolTipText(i18n.getString(prefix + "clippingsizey.tooltip"));
		labelClippingSizeYUnit.setText(unitLength);
		newButton.setText(i18n.getString(prefix + "newbutton.text"));
		newButton.setToolTipText(i18n.getString(prefix + "newbutton.tooltip"));
		deleteButton.setText(i18n.getString(prefix + "deletebutton.text"));
		deleteButton.setToolTipText(i18n.getString(prefix + "deletebutton.tooltip"));
		partialMarkFieldButtonPanel.setToolTipText(i18n.getString(prefix + "selection.tooltip"));
	}

	/**
	 * Unwires listeners through disconnect before disposing the state manager, then removes the
	 * two listeners that init and getFacadeObjects added.
	 */
	public void dispose() {
		disconnect();
		editorStateManager.dispose();
		partialMarkFieldButtonPanel.getSelectionModel().removeListSelectionListener(pmfListSelectionListener);
		editorStateManager.getStateSelectionChangedListenable().removeListener(stateSelectionChangedListener);
	}

	@Override
	public void reconnect() {
		super.reconnect();

		// Texts are refreshed on every reconnect so they follow the current I18N instance and unit
		// setting.
		updateI18NResources(I18N.getInstance());

		newButton.addActionListener(newButtonActionListener);
		deleteButton.addActionListener(deleteButtonActionListener);
		// The container listener is added before the rebuild so the delete button's enabled state
		// follows the buttons added below.
		partialMarkFieldButtonPanel.addContainerListener(buttonPanelContainerListener);

		updatePartialMarkFieldButtonPanel();
		// If the container has no plane fields and nothing is current, a new facade is created so
		// the row always shows at least one entry.
		if (partialMarkFieldFacades.size() < 1) {
			editorStateManager.selectNewFacade();
			updatePartialMarkFieldButtonPanel();
		}

		// Field and model listeners are added after the row is filled and selected, so the initial
		// load does not run through them.
		fieldName.addActionListener(nameActionListener);
		editorStateManager.getBusinessFacadePropertyChangedEventListenable().addListener(nameModelListener, false);
		fieldNumberOfMarks.addActionListener(numberOfMarksActionListener);
		editorStateManager.getBusinessFacadePropertyChangedEventListenable().addListener(numberOfMarksModelListener, false);
		fieldDiameter.addActionListener(diameterActionListener);
		editorStateManager.getBusinessFacadePropertyChangedEventListenable().addListener(diameterModelListener, false);
		fieldClippingSizeX.addActionListener(clippSizeXActionListener);
		fieldClippingSizeY.addActionListener(clippSizeYActionListener);
	}

	@Override
	public void disconnect() {
		super.disconnect();

		// Releases the planes of the current buttons before the listeners are removed.
		detachAllMarkenfelder();

		// Listeners are removed in the reverse order of reconnect.
		fieldClippingSizeY.removeActionListener(clippSizeYActionListener);
		fieldClippingSizeX.removeActionListener(clippSizeXActionListener);
		fieldDiameter.removeActionListener(diameterActionListener);
		editorStateManager.getBusinessFacadePropertyChangedEventListenable().removeListener(diameterModelListener);
		fieldNumberOfMarks.removeActionListener(numberOfMarksActionListener);
		editorStateManager.getBusinessFacadePropertyChangedEventListenable().removeListener(numberOfMarksModelListener);
		fieldName.removeActionListener(nameActionListener);
		editorStateManager.getBusinessFacadePropertyChangedEventListenable().removeListener(nameModelListener);

		partialMarkFieldButtonPanel.removeContainerListener(buttonPanelContainerListener);

		deleteButton.removeActionListener(deleteButtonActionListener);
		newButton.removeActionListener(newButtonActionListener);
	}

	/**
	 * Adds a bordered preview panel at the cell its layout entry gives and centres the preview
	 * label in its single cell.
	 */
	private void createPreviewPanel() {
		ILayout iLayout = layoutDatabase.getLayout(PREVIEW_PANEL);
		EPanel previewPanel = new EPanel(iLayout.getFormLayout());
		previewPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		CellConstraints constraints = iLayout.getCellConstraints();
		super.add(previewPanel, constraints);

		previewLabel = new JLabel();
		previewLabel.setHorizontalAlignment(JLabel.CENTER);
		previewPanel.add(previewLabel, new CellConstraints("1, 1, fill, fill"));
	}

	/**
	 * Builds the settings grid: name and mark count on row 1, diameter on row 2, clipping width
	 * and height in the right columns, each numeric field followed by a unit label.
	 */
	private void createGeneralSettingsPanel() {
		generalSettingsPanel = new EPanel();
		generalSettingsPanel.setOpaque(false);
		generalSettingsPanel.setBackground(Color.lightGray);
		ILayout iLayout = layoutDatabase.getLayout(GENERAL_SETTINGS_PANEL);
		FormLayout contentLayout = iLayout.getFormLayout();
		generalSettingsPanel.setLayout(contentLayout);

		labelName = new ELabel();
		fieldName = new ETextField();
		// At init the facade list is still empty, so this validator holds no names and no current
		// facade is needed yet.
		fieldName.setValidator(createNameValidator());
		generalSettingsPanel.add(labelName, new CellConstraints(1, 1));
		generalSettingsPanel.add(fieldName, new CellConstraints(2, 1));

		labelNumberOfMarks = new ELabel();
		fieldNumberOfMarks = new ETextFieldDouble();
		generalSettingsPanel.add(labelNumberOfMarks, new CellConstraints(4, 1));
		generalSettingsPanel.add(fieldNumberOfMarks, new CellConstraints(5, 1));

		labelDiameter = new ELabel();
		// The numeric fields for lengths are created with argument 3, while the mark count field
		// uses the default constructor.
		fieldDiameter = new ETextFieldDouble(3);
		labelDiameterUnit = new ELabel();
		generalSettingsPanel.add(labelDiameter, new CellConstraints(4, 2));
		generalSettingsPanel.add(fieldDiameter, new CellConstraints(5, 2));
		generalSettingsPanel.add(labelDiameterUnit, new CellConstraints(7, 2));

		labelClippingSizeX = new ELabel();
		fieldClippingSizeX = new ETextFieldDouble(3);
		labelClippingSizeXUnit = new ELabel();
		generalSettingsPanel.add(labelClippingSizeX, new CellConstraints(9, 1));
		generalSettingsPanel.add(fieldClippingSizeX, new CellConstraints(10, 1));
		generalSettingsPanel.add(labelClippingSizeXUnit, new CellConstraints(12, 1));

		labelClippingSizeY = new ELabel();
		fieldClippingSizeY = new ETextFieldDouble(3);
		labelClippingSizeYUnit = new ELabel();
		generalSettingsPanel.add(labelClippingSizeY, new CellConstraints(9, 2));
		generalSettingsPanel.add(fieldClippingSizeY, new CellConstraints(10, 2));
		generalSettingsPanel.add(labelClippingSizeYUnit, new CellConstraints(12, 2));

		CellConstraints constraints = iLayout.getCellConstraints();
		super.add(generalSettingsPanel, constraints);
	}

	private void createPartialMarkFieldButtonPanel() {
		// The row's cells use the icon size of ERegMarkArrayButtonUI so the mark buttons fit.
		partialMarkFieldButtonPanel = new EIconButtonPanel(
				ERegMarkArrayButtonUI.ICON_SIZE.width, ERegMarkArrayButtonUI.ICON_SIZE.height,
				999);
		// Single selection keeps the lead index equal to the one selected button, which the
		// selection listener reads.
		partialMarkFieldButtonPanel.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		partialMarkFieldScrollPanel = new EAnimationScrollPanel(partialMarkFieldButtonPanel, null,
				848);
		// The scroll panel sits at column 1, row 6 of the main layout, spanning three columns and
		// filling its cell.
		super.add(partialMarkFieldScrollPanel, new CellConstraints("1, 6, 3, 1, fill, fill"));

		// Registered once here and removed only in dispose, unlike the listeners handled by
		// reconnect and disconnect.
		partialMarkFieldButtonPanel.getSelectionModel().addListSelectionListener(pmfListSelectionListener);
	}

	/**
	 * Places the new and delete buttons in columns 2 and 4 of the button panel's layout.
	 */
	private void createButtonPanel() {
		buttonPanel = new EPanel();
		buttonPanel.setOpaque(false);
		ILayout iLayout = layoutDatabase.getLayout(BUTTON_PANEL);
		FormLayout layout = iLayout.getFormLayout();
		buttonPanel.setLayout(layout);

		newButton = new EButton("pushButIcon_AddItem", "pushButShape");
		deleteButton = new EButton("pushButIcon_RemoveItem", "pushButShape");
		buttonPanel.add(newButton, new CellConstraints(2, 1));
		buttonPanel.add(deleteButton, new CellConstraints(4, 1));

		CellConstraints constraints = iLayout.getCellConstraints();
		super.add(buttonPanel, constraints);
	}

	public void init() {
		super.init();

		// The form is built only if the superclass reports successful initialisation.
		if (isInitialized()) {
			// The list must exist before createGeneralSettingsPanel, which builds the name
			// validator by iterating it.
			partialMarkFieldFacades = new ArrayList<IPartialMarkFieldFacade>();

			unitManager = UnitManager.getInstance();

			ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
			super.setLayout(iLayout.getFormLayout());

			// The panels are created in this order, and the action buttons come last; reconnect
			// uses all of them.
			createPreviewPanel();
			createGeneralSettingsPanel();
			createPartialMarkFieldButtonPanel();
			createButtonPanel();
		}
	}

	/**
	 * Adds nothing to the superclass preparation.
	 */
	public void preInit() {
		super.preInit();
	}
}
