package de.melvelor.uibuilder.uimodel;

import de.melvelor.framework.core.HMICastorConfiguration;
import de.melvelor.register.instance.api.ProductInstance;
import de.melvelor.uibuilder.uimodel.persistence.castor.FieldType;
import de.melvelor.uibuilder.uimodel.persistence.castor.Input;
import de.melvelor.uibuilder.uimodel.persistence.castor.types.FieldTypePartType;
import de.melvelor.uibuilder.uimodel.persistence.castor.types.SelectorTypeTypeType;

import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.XMLContext;

/**
 * Builds up an UiModel.
 * 
 */
public class UiModelBuilder {
	
	/**
	 * Only declarations with exactly this version number are accepted. Any other version is
	 * rejected.
	 */
	private final static int UIMODEL_ACCEPTED_VERSION = 2;
	
	// Private constants for border declaration
	private final static char BORDER_CHAR_TOP = 't';
	private final static char BORDER_CHAR_BOTTOM = 'b';
	private final static char BORDER_CHAR_LEFT = 'l';
	private final static char BORDER_CHAR_RIGHT = 'r';
	private final static char SCROLLBAR_CHAR_VERTICAL= 'v';
	private final static char SCROLLBAR_CHAR_HORIZONTAL= 'h';
	
	// Private constants for default values
	private final static int DEFAULT_CELL_WIDTH = 1;
	private final static int DEFAULT_CELL_HEIGHT = 1;
	
	/**
	 * Builds an UiModel out of a <code>Reader</code>.
	 * 
	 * @param uiDeclarationReader
	 *            a Reader for the UiModel declaration.
	 * @return the UiModel object containing all parsed data.
	 * @throws ModelPersistenceException
	 *             if an error occurs while reading the declaration.
	 */
	public static UiModel buildUiModel(Reader uiDeclarationReader, ProductInstance productInstance)
			throws ModelPersistenceException {
		// Every exception in this block is rethrown wrapped in a ModelPersistenceException with
		// the cause attached. This includes the version mismatch below and
		// IllegalArgumentException from buildPanel.
		try {
			// Initialize the (de)serializer
			XMLContext xmlContext = HMICastorConfiguration.getInstance().getXMLContext();
			Unmarshaller unmarshaller = xmlContext.createUnmarshaller();
			unmarshaller.setClass(de.melvelor.uibuilder.uimodel.persistence.castor.UiModel.class);

			// Obtain an UiModel object with the data from the reader
			de.melvelor.uibuilder.uimodel.persistence.castor.UiModel uiModel = (de.melvelor.uibuilder.uimodel.persistence.castor.UiModel) unmarshaller
					.unmarshal(uiDeclarationReader);
			// The version is checked only after the whole declaration has been unmarshalled.
			if (uiModel.getVersion() != UIMODEL_ACCEPTED_VERSION) {
				throw new ModelPersistenceException(
						"Found UI model declaration version "
								+ uiModel.getVersion()
								+ ", accepting version "
								+ UiModelBuilder.UIMODEL_ACCEPTED_VERSION
								+ " instead");
			}

			// Transform it to our data structure
			return new UiModelImpl(buildPanel(uiModel.getPanel(), productInstance));
		} catch (Exception e) {
			// Catch all exceptions occured by Castor and re-throw a
			// ModelPersistenceException
			throw new ModelPersistenceException(
					"Caught exception while reading UI model declaration", e);
		}
	}
		
	/**
	 * Builds up a Panel for the UI.
	 * 
	 * @param persPanel
	 *            the persistence storage class for the Panel.
	 * @return The newly generated Panel object.
	 */
	private static Panel buildPanel(
			de.melvelor.uibuilder.uimodel.persistence.castor.Panel persPanel, ProductInstance productInstance) {
		// Add all sub-Components to a list
		// (Panel within Panel, Selectors or Fields)
		List<Component> componentList = new ArrayList<Component>();
		// Components are collected in a fixed order: nested panels (built recursively), selectors,
		// labels, inputs, outputs, then buttons.
		for (int i = 0; i < persPanel.getPanelCount(); i++) {
			componentList
					.add(buildPanel(persPanel
							.getPanel(i), productInstance));
		}
		for (int i = 0; i < persPanel.getSelectorCount(); i++) {
			componentList.add(buildSelector(persPanel.getSelector(i), productInstance));
		}
		for (int i = 0; i < persPanel.getLabelCount(); i++) {
			componentList.add(buildLabel(persPanel.getLabel(i)));
		}
		for (int i = 0; i < persPanel.getInputCount(); i++) {
			componentList.add(buildField(persPanel.getInput(i)));
		}
		for (int i = 0; i < persPanel.getOutputCount(); i++) {
			componentList.add(buildField(persPanel.getOutput(i)));
		}
		for (int i = 0; i < persPanel.getButtonCount(); i++) {
			componentList.add(buildButton(persPanel.getButton(i)));
		}
		Component[] components = componentList.toArray(
				new Component[componentList.size()]);

		// Find out the grid's dimensions:
		// 1. use the maxima of all components
		int maxCol = 0;
		// Columns count from 1. A component at col 3 with width 2 covers columns 3 and 4, so its
		// last column is 3 + 2 - 1 = 4.
		for (int i = 0; i < components.length; i++) {
			maxCol = Math.max(components[i].getCol()
					+ components[i].getWidth() - 1, maxCol);
		}
		// The column specs must cover every occupied column. The grid is then sized by the spec
		// count, which may exceed the components' extent.
		if (persPanel.getColSpecs().getSpecCount() < maxCol) {
			throw new IllegalArgumentException("Size of ColSpecs < maxCol");
		}
		maxCol = persPanel.getColSpecs().getSpecCount();

		int maxRow = 0;
		for (int i = 0; i < components.length; i++) {
			maxRow = Math.max(components[i].getRow()
					+ components[i].getHeight() - 1, maxRow);
		}
		// The same rule applies to rows. A component at row 2 with height 3 needs at least 4 row
		// specs.
		if (persPanel.getRowSpecs().getSpecCount() < maxRow) {
			throw new IllegalArgumentException("Size of RowSpecs < maxRow");
		}
		maxRow = persPanel.getRowSpecs().getSpecCount();

		// Generate and fill the grid
		GridImpl grid = new GridImpl(maxCol, maxRow, components.length);
		// Each component is registered at its top-left cell only.
		for (int i = 0; i < components.length; i++) {
			grid.setComponent(components[i], components[i].getCol(),
					components[i].getRow());
		}

		// Set the ColSpecs
		for (int i = 1; i <= persPanel.getColSpecs().getSpecCount(); i++) {
			// The grid indexes specs from 1, while the persisted spec list starts at 0.
			grid.setColSpec(i, persPanel.getColSpecs().getSpec(i - 1));
		}

		// Set the RowSpecs
		for (int i = 1; i <= persPanel.getRowSpecs().getSpecCount(); i++) {
			grid.setRowSpec(i, persPanel.getRowSpecs().getSpec(i - 1));
		}

		// Get the size of the Panel
		int width = 0;
		// A missing width or height defaults to one cell. Fields, buttons, labels and selectors
		// follow the same rule.
		if (persPanel.hasWidth()) {
			width = (int) persPanel.getWidth();
		} else {
			width = DEFAULT_CELL_WIDTH;
		}
		int height = 0;
		if (persPanel.hasHeight()) {
			height = (int) persPanel.getHeight();
		} else {
			height = DEFAULT_CELL_HEIGHT;
		}

		/*
		 * Is this panel opaque? - Cast the return object from Castor to a
		 * simple boolean - If not set, assume "true"
		 */
		boolean isOpaque = true;
		// Panels are opaque unless the declaration says otherwise.
		if (persPanel.hasOpaque()) {
			isOpaque = persPanel.getOpaque();
		}

		// Has this panel borders?
		String borderChars = persPanel.getBorders();
		// A missing border string means no borders. The letters may come in any order, and other
		// characters are ignored. For example, "tb" yields top and bottom borders only.
		if (borderChars == null) {
			borderChars = "";
		}
		boolean hasBottomBorder = false;
		if (borderChars.indexOf(UiModelBuilder.BORDER_CHAR_BOTTOM) != -1) {
			hasBottomBorder = true;
		}
		boolean hasLeftBorder = false;
		if (borderChars.indexOf(UiModelBuilder.BORDER_CHAR_LEFT) != -1) {
			hasLeftBorder = true;
		}
		boolean hasRightBorder = false;
		if (borderChars.indexOf(UiModelBuilder.BORDER_CHAR_RIGHT) != -1) {
			hasRightBorder = true;
		}
		boolean hasTopBorder = false;
		if (borderChars.indexOf(UiModelBuilder.BORDER_CHAR_TOP) != -1) {
			hasTopBorder = true;
		}
		
		// Has this panel scrollbars?
		String scrollbarChars = persPanel.getScrollbars();
		// Same scheme as the borders. "vh" enables both scrollbars, and null or an empty string
		// enables none.
		if (scrollbarChars == null) {
			scrollbarChars = "";
		}
		boolean hasVerticalScrollbar = false;
		if (scrollbarChars.indexOf(UiModelBuilder.SCROLLBAR_CHAR_VERTICAL) != -1) {
			hasVerticalScrollbar = true;
		}
		boolean hasHorizontalSchrollbar = false;
		if (scrollbarChars.indexOf(UiModelBuilder.SCROLLBAR_CHAR_HORIZONTAL) != -1) {
			hasHorizontalSchrollbar = true;
		}

		// Return a PanelImpl object
		return new PanelImpl((int) persPanel.getCol(),
				(int) persPanel.getRow(), width, height,
				persPanel.getHeading(), isOpaque, hasTopBorder,
				hasBottomBorder, hasLeftBorder, hasRightBorder, hasVerticalScrollbar,
				hasHorizontalSchrollbar, grid, persPanel.getVisibleIf(), persPanel.getSelectorId());
	}
	
	/**
	 * Creates a normal Field or InputField.
	 * 
	 * @param persFeld
	 *            a FieldType to guess if this is an Input Field
	 * @return the newly created Field (or InputField)
	 */
	private static Field buildField(FieldType persFeld) {
		// Get the size of the Field
		int width = 0;
		if (persFeld.hasWidth()) {
			width = (int) persFeld.getWidth();
		} else {
			width = DEFAULT_CELL_WIDTH;
		}
		int height = 0;
		if (persFeld.hasHeight()) {
			height = (int) persFeld.getHeight();
		} else {
			height = DEFAULT_CELL_HEIGHT;
		}

		Field.Part part = Field.FIELD;
		// An absent or unrecognised part falls back to FIELD.
		if(FieldTypePartType.LABEL.equals(persFeld.getPart()))
			part = Field.LABEL;
		else if(FieldTypePartType.UNIT.equals(persFeld.getPart()))
			part = Field.UNIT;
				
		
		// Check if this Field is an InputField or an OutputField
		if (persFeld instanceof Input) {
			// Inputs are editable unless the declaration disables it. Outputs have no such flag.
			boolean isEditable = true;
			if (((Input) persFeld).hasEditable())
				isEditable = ((Input) persFeld).getEditable();

			return new InputFieldImpl((int) persFeld.getCol(),
					(int) persFeld.getRow(), width, height, persFeld
							.getId(), persFeld.getSelectorId(), part, persFeld.getHasText(),
							persFeld.getHasIcon(), isEditable);
		} else {
			return new OutputFieldImpl((int) persFeld.getCol(),
					(int) persFeld.getRow(), width, height, persFeld
							.getId(), persFeld.getSelectorId(), part, persFeld.getHasText(),
							persFeld.getHasIcon());
		}
	}
	
	/**
	 * Builds up a Button.
	 * 
	 * @param persButton
	 *            the persistence storage for the Button
	 * @return the newly generated Button object
	 */
	private static Button buildButton(
			de.melvelor.uibuilder.uimodel.persistence.castor.Button persButton) {

		// Get the size of the button
		int width = 0;
		if (persButton.hasWidth()) {
			width = (int) persButton.getWidth();
		} else {
			width = DEFAULT_CELL_WIDTH;
		}
		int height = 0;
		if (persButton.hasHeight()) {
			height = (int) persButton.getHeight();
		} else {
			height = DEFAULT_CELL_HEIGHT;
		}

		/**
		 * Determine the button's editable status
		 */
		boolean isEditable = true;
		if (persButton.hasEditable()) {
			isEditable = persButton.getEditable();
		}

		// Create a ButtonImpl and return it
		return new ButtonImpl(persButton.getId(),
				(int) persButton.getCol(), (int) persButton.getRow(),
				height, width, persButton.getText(), isEditable, persButton.getSelectorId());
	}
	
	/**
	 * Creates a Label.
	 * 
	 * @param persLabel
	 *            the persistence storage class of the Label
	 * @return the newly created Label
	 */
	private static Label buildLabel(
			de.melvelor.uibuilder.uimodel.persistence.castor.Label persLabel) {
		// Get the size of the Label
		int width = 0;
		if (persLabel.hasWidth()) {
			width = (int) persLabel.getWidth();
		} else {
			width = DEFAULT_CELL_WIDTH;
		}
		int height = 0;
		if (persLabel.hasHeight()) {
			height = (int) persLabel.getHeight();
		} else {
			height = DEFAULT_CELL_HEIGHT;
		}

		return new LabelImpl((int) persLabel.getCol(),
				(int) persLabel.getRow(), width, height, persLabel
						.getId());
	}
	
	/**
	 * Creates a Selector.
	 * 
	 * @param persSelector
	 *            the persistence storage for the Selector
	 * @param productInstance
	 *            product instance deciding the size of known selections
	 * @return the newly created Selector
	 */
	private static Selector buildSelector(
			de.melvelor.uibuilder.uimodel.persistence.castor.Selector persSelector, ProductInstance productInstance) {
		// Get the size of the Selector
		int width = 0;
		if (persSelector.hasWidth()) {
			width = (int) persSelector.getWidth();
		} else {
			width = DEFAULT_CELL_WIDTH;
		}
		int height = 0;
		if (persSelector.hasHeight()) {
			height = (int) persSelector.getHeight();
		} else {
			height = DEFAULT_CELL_HEIGHT;
		}

		// Get the selector type
		Selector.Type type;
		// Any type other than MULTI is treated as SINGLE.
		if (persSelector.getType().equals(SelectorTypeTypeType.MULTI)) {
			type = Selector.Type.MULTI;
		} else {
			type = Selector.Type.SINGLE;
		}

		String selectionId = persSelector.getId();
		int selectionSize = (int) persSelector.getSize();
		// For selectors known to the product instance and mapped to true, the declared size is
		// replaced by the machine's maximum print units per view. A mapping of false keeps the
		// declared size. Unknown selectors keep their size and are only logged when larger than 1.
		if(productInstance.getSelectorIdentifierMap().containsKey(selectionId)) {
			if(productInstance.getSelectorIdentifierMap().get(selectionId))
				selectionSize = productInstance.getProductMachine().getMaxPrintUnitsForView();
		} else
			if(selectionSize > 1){
				Logger logger = Logger.getLogger(UiModelBuilder.class);
				// This sets the shared logger's level, so it stays at INFO for all later use of
				// this logger.
				logger.setLevel(Level.INFO);	
				logger.info("Non handled selection:"+selectionId);
			}
			
		// Create the SelectorImpl object
		return new SelectorImpl(selectionId,
				selectionSize, type, (int) persSelector.getCol(),
				(int) persSelector.getRow(), width, height,
				UiModelBuilder.getRenderingHintsAsMap(persSelector
						.getRenderingHints()));
	}
	
	/**
	 * Transforms a string of entries in the format <code>[Key]=[Value]</code>
	 * into a HashMap.
	 * 
	 * @param renderingHintsAsString
	 *            a String containing all renderingHints in the format
	 *            <code>[Key]=[Value],[Key]=[Value]</code>
	 * @return a HashMap storing all key-value pairs
	 */
	private static Map<String, String> getRenderingHintsAsMap(
			String renderingHintsAsString) {
		// Null input yields an empty map.
		Map<String, String> renderingHintsAsMap = new HashMap<String, String>();

		if (renderingHintsAsString != null) {
			StringTokenizer st = new StringTokenizer(renderingHintsAsString, ",");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				// Tokens without '=' are skipped. The split limit of 2 keeps further '=' in the
				// value: "a=b=c" gives key "a" and value "b=c", and "a=" gives value "". A
				// repeated key keeps the last value.
				if (token.indexOf('=') == -1) {
					continue;
				}
				renderingHintsAsMap.put(token.split("=",2)[0], token.split("=",2)[1]);
			}
		}

		return renderingHintsAsMap;
	}

}
