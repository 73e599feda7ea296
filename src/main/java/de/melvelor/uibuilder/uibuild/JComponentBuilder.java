package de.melvelor.uibuilder.uibuild;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.uibuilder.datamodel.Action;
import de.melvelor.uibuilder.datamodel.Condition;
import de.melvelor.uibuilder.datamodel.Data;
import de.melvelor.uibuilder.datamodel.DataPropertiesMapping;
import de.melvelor.uibuilder.datamodel.Database;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.IDFactory;
import de.melvelor.uibuilder.datamodel.Model;
import de.melvelor.uibuilder.datamodel.types.BooleanData;
import de.melvelor.uibuilder.datamodel.types.DataVisitor;
import de.melvelor.uibuilder.datamodel.types.EnumerationData;
import de.melvelor.uibuilder.datamodel.types.PartialSetData;
import de.melvelor.uibuilder.datamodel.types.RangeData;
import de.melvelor.uibuilder.datamodel.types.StringData;
import de.melvelor.uibuilder.uibuild.controller.Controller;
import de.melvelor.uibuilder.uibuild.controller.ManyController;
import de.melvelor.uibuilder.uibuild.controller.SelectionController;
import de.melvelor.uibuilder.uibuild.touch.ControllerFactory;
import de.melvelor.uibuilder.uimodel.Button;
import de.melvelor.uibuilder.uimodel.Field;
import de.melvelor.uibuilder.uimodel.InputField;
import de.melvelor.uibuilder.uimodel.Label;
import de.melvelor.uibuilder.uimodel.OutputField;
import de.melvelor.uibuilder.uimodel.Panel;
import de.melvelor.uibuilder.uimodel.Selector;
import de.melvelor.commons.i18n.II18N;

import java.awt.Component;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.apache.log4j.Logger;

/**
 * Builds one Swing component per UiModel element and records every controller it creates. The
 * controllers are only created here; connecting them is left to SwingUI.
 */
class JComponentBuilder {

	private static final Logger log = Logger.getLogger(JComponentBuilder.class);

	private static final int BORDER_THICKNESS = 1;
	
	private static final String I18N_UNIT_KEY_PREFIX = "melvelor.units.";
	
	/**
	 * The model database
	 */
	private final Database database;
	
	/**
	 * A {@link Controller} for each component has to be added (& later removed) so a reference is stored here
	 */
	private final Set<Controller> controllerSet;
	
	/**
	 * Internationalization interface supplies texts in the current user's language
	 */
	private final II18N i18n;
	
	private final DataPropertiesMapping dataPropertiesMapping;
	
	private final ControllerFactory controllerFactory;
	
	private SwingSelectorFactory swingSelectorFactory;
	
	private final ComponentVisitor componentVisitor;
	
	JComponentBuilder(Database database, II18N i18n, DataPropertiesMapping dataPropertiesMapping, SwingSelectorFactory swingSelectorFactory) {
		this.database = database;
		this.i18n = i18n;
		this.dataPropertiesMapping = dataPropertiesMapping;
		// As a set, it stores a controller added twice only once, and the iteration order is
		// unspecified.
		this.controllerSet = new HashSet<Controller>();
		this.controllerFactory = ControllerFactory.createFactory(dataPropertiesMapping, i18n);
		this.swingSelectorFactory = swingSelectorFactory;
		this.componentVisitor = new ComponentVisitor();
	}
	
	/**
	 * Creates a component for an UiModel Label
	 * @param uiLabel - the UiModel label
	 * @return the component
	 */
	JComponent buildLabel(Label uiLabel) {
		String label = i18n.getString(uiLabel.getId());		
		ELabel result = new ELabel();
		
		// Without a translation, the raw id is shown as the label text.
		if (label != null) {
			result.setText(label);
		}
		else {
			result.setText(uiLabel.getId());
		}
		
		return result;
	}
	
	/**
	 * Creates a panel for an UiModel Panel.
	 * <p>
	 * <em>Attention</em>: Returns a panel that does not contain its children.
	 * </p><p>
	 * Builds a panel without any children, using {@link UiModel} properties
	 * like orientation.
	 * </p> 
	 * @param uiPanel - the UiModel panel
	 * @return the (probably empty) {@link JComponent} 
	 */
	JComponent buildPanel(Panel uiPanel) {
		JComponent result = null;
		Object o;
		
		if (uiPanel.getHeading() != null) {
			String title = i18n.getString(uiPanel.getHeading());		
			ESeparatorPanel esPanel = new ESeparatorPanel(title);
			esPanel.setNumHorizontalLines(0);
			o = esPanel;
		}
		else {
			o = new EPanel();
		}		
		
		// add scrollbar when demanded
		int vsbPolicy = (uiPanel.hasVerticalScrollbar() ? ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS : ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER);
		int hsbPolicy = (uiPanel.hasHorizontalScrollbar() ? ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS : ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);		
		// When scrollbars are requested, the returned component is the scroll pane and the plain
		// panel becomes its viewport view. Callers must unwrap it to lay out children. The scroll
		// pane copies the view's background so both look the same.
		if (uiPanel.hasVerticalScrollbar() || uiPanel.hasHorizontalScrollbar()) {
			o = new EScrollPane((java.awt.Component)o, vsbPolicy, hsbPolicy);
			((JComponent)o).setBackground(((JComponent)(((JScrollPane)o).getViewport().getView())).getBackground());
		}
		
		((JComponent)o).setOpaque(uiPanel.isOpaque());
		
		// Each side is either 1 or 0 thick. For example, top and left only gives (1, 1, 0, 0) in
		// the factory's order top, left, bottom, right.
		int topBorder = uiPanel.hasTopBorder() ? BORDER_THICKNESS : 0;
		int bottomBorder = uiPanel.hasBottomBorder() ? BORDER_THICKNESS : 0;
		int leftBorder = uiPanel.hasLeftBorder() ? BORDER_THICKNESS : 0;
		int rightBorder = uiPanel.hasRightBorder() ? BORDER_THICKNESS : 0;
		
		((JComponent)o).setBorder( MelvelorBorderFactory.createContentPanelBorder( topBorder, leftBorder, bottomBorder, rightBorder ) );
		
		String visibleIf = uiPanel.getVisibleIf();
		if (visibleIf != null)
		{
			// the selection of the associated selector, if any, is passed on to the panel controller
			Listenable<boolean[]> selectionListenable = null;
			// The selector id must resolve to at least one model, and the first one must be
			// PartialSetData; otherwise this throws.
			if (uiPanel.getSelectorId() != null)
			{
				ID selectorID = IDFactory.getInstance().createID(uiPanel.getSelectorId());
				PartialSetData partialSetData = (PartialSetData) database.getAllModels(selectorID)[0];
				selectionListenable = partialSetData.getValueListenable();
			}
			
			ID conditionID = IDFactory.getInstance().createID(visibleIf);
			Condition[] conditions = database.getAllConditions(conditionID);
			// Without conditions no controller is made and the panel keeps the visibility it was
			// built with.
			if (conditions != null) {
				Condition[] visibleIfConditions = new Condition[conditions.length];
				System.arraycopy(conditions, 0, visibleIfConditions, 0, conditions.length);
				ManyController<Boolean> controller = null;
				for (int i = 0; i < visibleIfConditions.length; i++) {
					if (controller == null) {
						// A single controller serves all conditions. It is created from the first
						// condition, which is then also added below like every other one.
						controller = controllerFactory.createPanelController(visibleIfConditions[i], (JComponent) o, selectionListenable);
						controllerSet.add(controller);
					}
					controller.addObjectToControl(visibleIfConditions[i]);
				}
			}
		}
		
		return (JComponent) o;
	}
	
	/**
	 * Creates a selector component for an UiModel selector.
	 * @param uiSelector - the UiModel selector
	 * @return the Swing component
	 */
	JComponent buildSelector(Selector uiSelector) {
		SwingSelectorFactory.SelectionType type;
		// Any type other than MULTI, including null, yields a single-selection list.
		if (Selector.Type.MULTI.equals(uiSelector.getType())) {
			type = SwingSelectorFactory.SelectionType.MULTI;
		}
		else {
			type = SwingSelectorFactory.SelectionType.SINGLE;
		}
		SwingSelectorFactory.SwingSelector selector = swingSelectorFactory.createSelector(type, uiSelector.getSize(), uiSelector.getRenderingHints());
		
		ID selectorId = IDFactory.getInstance().createID(uiSelector.getId());
		// Only the first model of the selector id is used, and it must be PartialSetData.
		PartialSetData partialSetData = (PartialSetData) database.getAllModels(selectorId)[0];
		
		controllerSet.add(new SelectionController(selector, partialSetData, uiSelector.getSize()));
		
		return selector.getJComponent();
	}
	
	/**
	 * Creates a component for an UiModel field.
	 * <p>
	 * Part of the field can be a label, the text field itself (raw input / output) or the unit.
	 * However, it is also possible to render the field like a checkbox or a combo box.
	 * The controller for the field is created and added to the controller set as well.
	 * </p>
	 * @param uiField - the UiModel field
	 * @return the component
	 */
	JComponent buildField(Field uiField) {
		JComponent result = null;
		
		ID dataID = IDFactory.getInstance().createID(uiField.getId());
		
		Model[] models = database.getAllModels(dataID);

		// An unknown id gives a placeholder label with no controller instead of an exception.
		if (models == null) {
			return new ELabel(uiField.getId() + ": unknown ID");
		}

		// The copy casts each model to Data at run time; a model that is not Data throws
		// ArrayStoreException.
		Data<?>[] data = new Data[models.length];
		System.arraycopy(models, 0, data, 0, models.length);		
		
		Listenable<boolean[]> selectionListenable = null;
		if (uiField.getSelectorId() != null)
		{
			ID selectorID = IDFactory.getInstance().createID(uiField.getSelectorId());
			PartialSetData partialSetData = (PartialSetData) database.getAllModels(selectorID)[0];
			selectionListenable = partialSetData.getValueListenable();
		}
		

		ManyController<?> controller = null;

		// One component and one controller serve the whole field. Both are built from the first
		// model, and then every model, including the first, is added to that controller.
		for (int i = 0; i < data.length; i++) {
			
			/*
			 * Create the first controller object.
			 */
			if (controller == null) {
				/*
				 * If the field is a label -> Create an ELabel and a ToolTip
				 */
				if (Field.LABEL.equals(uiField.getPart())) {
					String labelKey = dataPropertiesMapping.getLabelKey(dataID);
					String label = i18n.getString(labelKey);
					
					JComponent eLabel = new ELabel(label); 
					controller = controllerFactory.createPartController(data[i], selectionListenable, eLabel, uiField);

					eLabel.setToolTipText(dataID.toString());
					result = eLabel;
				}
				/*
				 * If the field is a unit -> Create an ELabel
				 */
				else if (Field.UNIT.equals(uiField.getPart())) {
					String unit;
					// A null or blank unit key yields an empty label, not a lookup of the bare
					// prefix.
					if ( data[0].getUnitKey() != null && !data[0].getUnitKey().trim().equals("") ) {
						unit = i18n.getString( I18N_UNIT_KEY_PREFIX + data[0].getUnitKey() );
					} else {
						unit = "";
					}
					
					JComponent eLabel = new ELabel(unit); 
					controller = controllerFactory.createPartController(data[i], selectionListenable, eLabel, uiField);

					result = eLabel;
				}
				/*
				 * If the field is neither a label nor a unit
				 */
				else {
					/*
					 * If the field is an OutputField -> Create: ECheckBox or ELabel
					 * Then create an OutputController.
					 */
					if (uiField instanceof OutputField) {
						/*
						 * Special case boolean data:
						 * Render it like a checkbox
						 */
						if (data[i] instanceof BooleanData ||
						    ( (data[i] instanceof EnumerationData) && ((EnumerationData) data[i]).isBooleanType() )) {
							result = new ECheckBox();
						}
						else {
							result = new ELabel();
						}

						controller = controllerFactory.createOutputController(data[i], result, selectionListenable, uiField.hasText(), uiField.hasIcon());
					}
					/*
					 * Assume, that the field is an InputField
					 */
					else {
						/*
						 * Render certain types in a respective appearance (e.g. BooleanData as ECheckBox)
						 * and create the input controller.
						 */
						data[i].accept(componentVisitor);
						// The visitor instance is shared across calls, so this reads whatever its
						// last visit assigned.
						result = componentVisitor.jComponent;
						    
						controller = controllerFactory.createInputController(data[i], result, (InputField) uiField, selectionListenable);
					} // if uiField is InputField
					
					/*
					 * Create Tooltip that is based on the label (both for InputField and OutputField)
					 */
					String labelKey = dataPropertiesMapping.getLabelKey(dataID);

					// With a label key, the tooltip text comes from the key plus ".tooltip";
					// otherwise the raw id is shown.
					if ( labelKey != null ) {
						String toolTip = i18n.getString(labelKey+".tooltip");

						result.setToolTipText(toolTip);
					}
					else {
						result.setToolTipText(dataID.toString());
					}

				} // END-IF uiField is NOT label NOR unit

				controllerSet.add(controller);				
			}

			/*
			 * Add every model object to the controller.
			 */
			controller.addObjectToControl(data[i]);			
		}

		// Only an empty model array gets here without a controller.
		if (controller == null) {
			String msg = "could not create controller for model(s) with id" + dataID;
			log.error(msg);
			throw new IllegalArgumentException(msg);
		}

		return result;
	}
	
	/**
	 * Creates a button for an UiModel button.
	 * <p>
	 * The controller for the button is created and added to the controller set as well.
	 * </p>
	 * @param uiButton - the UiModel button
	 * @return the component
	 */
	JComponent buildButton(Button uiButton) {
		JComponent result = null;
		
		ID dataID = IDFactory.getInstance().createID(uiButton.getId());
		
		Model[] models = database.getAllModels(dataID);

		// An unknown id gives a placeholder label instead of a button.
		if (models == null) {
			return new ELabel(uiButton.getId() + ": unknown ID");
		}

		// A model that is not an Action throws ArrayStoreException here.
		Action[] actions = new Action[models.length];
		System.arraycopy(models, 0, actions, 0, models.length);		
		
		Listenable<boolean[]> selectionListenable = null;
		if (uiButton.getSelectorId() != null)
		{
			ID selectorID = IDFactory.getInstance().createID(uiButton.getSelectorId());
			PartialSetData partialSetData = (PartialSetData) database.getAllModels(selectorID)[0];
			selectionListenable = partialSetData.getValueListenable();
		}
		

		ManyController<Void> controller = null;

		for (int i = 0; i < actions.length; i++) {
			
			/*
			 * Create the first controller object.
			 */
			if (controller == null) {
				EButton eButton = new EButton(); 
				result = eButton;
				// One button and one controller are built from the first action; every action is
				// then added to it.
				controller = controllerFactory.createButtonController( actions[i].getID(), eButton, uiButton, selectionListenable);

				String labelKey = dataPropertiesMapping.getLabelKey(dataID);

				if ( labelKey != null ) {
					String toolTip = i18n.getString(labelKey+".tooltip");

					eButton.setToolTipText(toolTip);
				}
				else {
					eButton.setToolTipText(dataID.toString());
				}

				controllerSet.add(controller);				
			}

			/*
			 * Add every action to the controller.
			 */
			controller.addObjectToControl(actions[i]);			
		}

		// With an empty model array no button is built and null is returned.
		return result;
	}
	
	/**
	 * Get all controllers created by the builder.
	 * @return All controllers
	 */
	Controller[] getControllers() {
		// The order follows the HashSet and is unspecified.
		return controllerSet.toArray(new Controller[controllerSet.size()]);
	}

	/**
	 * Keeps the component created by the latest visit in jComponent, to be read right after
	 * accept.
	 */
	private class ComponentVisitor implements DataVisitor {

		JComponent jComponent;
		
		public void visit(BooleanData boolData) {
			jComponent = new ECheckBox();
		}
		
		public void visit(EnumerationData enumerationData) {
			/*
			 * Render boolean-equivalent type as ECheckBox
			 */
			if (enumerationData.isBooleanType()) {
				jComponent = new ECheckBox();
			}
			else {
				jComponent = new EComboBox();
			}
		}
		
		public void visit(PartialSetData partialSetData) {
			// do nothing
		}
		
		public void visit(RangeData rangeData) {
			jComponent = new ETextFieldDouble(0);
		}
		
		public void visit(StringData stringData) {
			jComponent = new ETextField();
			
		}
		
	}
	
}
