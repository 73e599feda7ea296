package de.melvelor.uibuilder.uimodel;

import de.melvelor.framework.core.HMICastorConfiguration;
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

import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.XMLContext;

/**
 * Builder class for UiModels.
 *
 */
public class UiModelBuilder {

    /**
     * Declarations of any other version are rejected, older and newer alike.
     */
    private static final int UIMODEL_ACCEPTED_VERSION = 2;
    private static final char BORDER_CHAR_TOP = 't';
    private static final char BORDER_CHAR_BOTTOM = 'b';
    private static final char BORDER_CHAR_LEFT = 'l';
    private static final char BORDER_CHAR_RIGHT = 'r';
    private static final char SCROLLBAR_CHAR_VERTICAL = 'v';
    private static final char SCROLLBAR_CHAR_HORIZONTAL = 'h';
    private static final int DEFAULT_CELL_WIDTH = 1;
    private static final int DEFAULT_CELL_HEIGHT = 1;


    /**
     * Builds a {@link UiModel} from a declaration file.
     *
     * @param uiDeclarationReader the declaration file
     * @return the {@link UiModel}
     * @throws ModelPersistenceException if the declaration couldn't be unmarshalled
     */
    public static UiModel buildUiModel(final Reader uiDeclarationReader) throws ModelPersistenceException {
        // Every failure in this block is wrapped into a new ModelPersistenceException, including
        // the version mismatch thrown below and the IllegalArgumentException from buildPanel().
        // Callers find the real reason in the cause.
        try {
        // get xml context
        XMLContext xmlContext = HMICastorConfiguration.getInstance()
                .getXMLContext();
        Unmarshaller unmarshaller = xmlContext.createUnmarshaller();

        unmarshaller
            .setClass(de.melvelor.uibuilder.uimodel.persistence.castor.UiModel.class);

            // load ui declaration
            de.melvelor.uibuilder.uimodel.persistence.castor.UiModel uiModel =
                    (de.melvelor.uibuilder.uimodel.persistence.castor.UiModel) unmarshaller
                            .unmarshal(uiDeclarationReader);

            if (uiModel.getVersion() != UIMODEL_ACCEPTED_VERSION) {
                throw new ModelPersistenceException(
                        "Found UI model declaration version "
                                + uiModel.getVersion()
                                + ", accepting version "
                                + UIMODEL_ACCEPTED_VERSION
                                + " instead");
            }
            return new UiModelImpl(buildPanel(uiModel.getPanel()));
        } catch (Exception e) {
            throw new ModelPersistenceException(
                    "Caught exception while reading UI model declaration", e);
        }
    }

    /**
     * Builds a {@link Panel} from a persistent object recursively.
     *
     * @param persPanel the {@link de.melvelor.uibuilder.uimodel.persistence.castor.Panel}
     * @return the {@link Panel}
     */
    private static Panel buildPanel(
            final de.melvelor.uibuilder.uimodel.persistence.castor.Panel persPanel) {
        // Components are collected in a fixed order: sub-panels, selectors, labels, inputs,
        // outputs, buttons. They are handed to the grid in that same order.
        List<Component> componentList = new ArrayList<Component>();

        // construct Components for sub-panels
        for (int i = 0; i < persPanel.getPanelCount(); i++) {
            // Nested panels are built depth first, one recursion level per nesting level, before
            // this panel's own grid exists.
            componentList.add(buildPanel(
                    (de.melvelor.uibuilder.uimodel.persistence.castor.Panel)
                            persPanel.getPanel(i)));
        }

        // construct Components for selectors
        for (int i = 0; i < persPanel.getSelectorCount(); i++) {
            componentList.add(buildSelector(persPanel.getSelector(i)));
        }

        // construct Components for labels
        for (int i = 0; i < persPanel.getLabelCount(); i++) {
            componentList.add(buildLabel(persPanel.getLabel(i)));
        }

        // construct Components for inputs
        for (int i = 0; i < persPanel.getInputCount(); i++) {
            componentList.add(buildField(persPanel.getInput(i)));
        }

        // construct Components for outputs
        for (int i = 0; i < persPanel.getOutputCount(); i++) {
            componentList.add(buildField(persPanel.getOutput(i)));
        }

        // construct Components for buttons
        for (int i = 0; i < persPanel.getButtonCount(); i++) {
            componentList.add(buildButton(persPanel.getButton(i)));
        }

        //create grid and put components to correspondent position
        Component[] components = componentList
                .toArray(new Component[componentList.size()]);

        //determine maximal col-number
        int maxCol = 0;
        // Grid columns are numbered from 1, so a component's last column is col + width - 1. For
        // example, col 3 with width 2 covers columns 3 and 4, giving 4.
        for (int i = 0; i < components.length; i++
        ) {
            maxCol = Math.max(
                    components[i].getCol() + components[i].getWidth() - 1,
                    maxCol);
        }
        // The column specs must reach the rightmost occupied column. The grid is then sized by the
        // spec count, not by the components, so 5 specs with maxCol 4 still give 5 columns. A
        // panel without components gets exactly as many columns as it has specs.
        if (persPanel.getColSpecs().getSpecCount() < maxCol) {
            throw new IllegalArgumentException("Size of ColSpecs < maxCol");
        }
        maxCol = persPanel.getColSpecs().getSpecCount();

        //determine maximal row-number
        int maxRow = 0;
        // Rows follow the same rule as columns: row 2 with height 3 ends on row 4.
        for (int i = 0; i < components.length; i++
        ) {
            maxRow = Math.max(
                    components[i].getRow() + components[i].getHeight() - 1,
                    maxRow);
        }
        if (persPanel.getRowSpecs().getSpecCount() < maxRow) {
            throw new IllegalArgumentException("Size of RowSpecs < maxRow");
        }
        maxRow = persPanel.getRowSpecs().getSpecCount();

        // create Grid
        GridImpl grid = new GridImpl(maxCol, maxRow, components.length);
        for (int i = 0; i < components.length; i++) {
            grid.setComponent(components[i], components[i].getCol(),
                    components[i].getRow());
        }

        // add column width declarations
        for (int i = 1; i <= persPanel.getColSpecs().getSpecCount(); i++) {
            // Grid index i takes spec i - 1, which maps the 0-based spec list onto the 1-based
            // grid.
            grid.setColSpec(i, persPanel.getColSpecs().getSpec(i - 1));
        }
        // add row height declarations
        for (int i = 1; i <= persPanel.getRowSpecs().getSpecCount(); i++) {
            grid.setRowSpec(i, persPanel.getRowSpecs().getSpec(i - 1));
        }

        // get values or standard parameters
        int width = 0;
        // A missing width or height falls back to one cell. This applies to every builder in this
        // class.
        if (persPanel.hasWidth()) {
            width = (int) persPanel.getWidth();
        } else {
            // set default width
            width = DEFAULT_CELL_WIDTH;
        }
        int height = 0;
        if (persPanel.hasHeight()) {
            height = (int) persPanel.getHeight();
        } else {
            // set default height
            height = DEFAULT_CELL_HEIGHT;
        }
        // Panels are opaque unless the declaration says otherwise.
        boolean isOpaque = true;
        if (persPanel.hasOpaque()) {
            isOpaque = persPanel.getOpaque();
        }

        // get border configuration
        String borderChars = persPanel.getBorders();
        // A missing attribute is treated like an empty one: no borders.
        if (borderChars == null) {
            // set default string; corresponding to empty tag <borders/>
            borderChars = "";
        }
        boolean hasBottomBorder = false;
        // Each side is switched on when its letter appears anywhere in the string. Order, repeats
        // and other characters don't matter, and matching is case-sensitive, so "bt" gives top and
        // bottom while "T" gives nothing.
        if (borderChars.indexOf(BORDER_CHAR_BOTTOM) != -1) {
            hasBottomBorder = true;
        }
        boolean hasLeftBorder = false;
        if (borderChars.indexOf(BORDER_CHAR_LEFT) != -1) {
            hasLeftBorder = true;
        }
        boolean hasRightBorder = false;
        if (borderChars.indexOf(BORDER_CHAR_RIGHT) != -1) {
            hasRightBorder = true;
        }
        boolean hasTopBorder = false;
        if (borderChars.indexOf(BORDER_CHAR_TOP) != -1) {
            hasTopBorder = true;
        }

        // get scrollbar configuration
        String scrollbarChars = persPanel.getScrollbars();
        // A missing attribute means no scrollbars.
        if (scrollbarChars == null) {
            // set default string; corresponding to empty tag <scrollbars/>
            scrollbarChars = "";
        }
        boolean hasVerticalScrollbar = false;
        // Same matching as for borders: "hv" or "vh" both enable both scrollbars.
        if (scrollbarChars.indexOf(SCROLLBAR_CHAR_VERTICAL) != -1) {
            hasVerticalScrollbar = true;
        }
        boolean hasHorizontalSchrollbar = false;
        if (scrollbarChars.indexOf(SCROLLBAR_CHAR_HORIZONTAL) != -1) {
            hasHorizontalSchrollbar = true;
        }

        // create Panel
        return new PanelImpl((int) persPanel.getCol(), (int) persPanel
                .getRow(), width, height,
                persPanel.getHeading(),
                isOpaque, hasTopBorder, hasBottomBorder, hasLeftBorder, hasRightBorder,
                hasVerticalScrollbar, hasHorizontalSchrollbar,
                grid, persPanel.getVisibleIf(), persPanel.getSelectorId());
    }

    /**
     * Builds a {@link Field} from a persistent object.
     *
     * @param persFeld the {@link FieldType}
     * @return the {@link Field}
     */
    private static Field buildField(
            final FieldType persFeld) {

        // get values or standard parameters
        int width = 0;
        if (persFeld.hasWidth()) {
            width = (int) persFeld.getWidth();
        } else {
            // set default width
            width = DEFAULT_CELL_WIDTH;
        }
        int height = 0;
        if (persFeld.hasHeight()) {
            height = (int) persFeld.getHeight();
        } else {
            // set default height
            height = DEFAULT_CELL_HEIGHT;
        }

        // construct Part argument
        Field.Part part = Field.FIELD;
        // A missing part, or any value other than LABEL or UNIT, yields FIELD.
        if (FieldTypePartType.LABEL.equals(persFeld.getPart())) {
            part = Field.LABEL;
        } else if (FieldTypePartType.UNIT.equals(persFeld.getPart())) {
            part = Field.UNIT;
        }

        // depending type create Field respectively InputField
        if (persFeld instanceof Input) {
            // define default value for editable field
            boolean isEditable = true;
            // overwrite value if exists
            if (((Input) persFeld).hasEditable()) {
                // Input fields are editable unless the declaration says otherwise.
                isEditable = ((Input) persFeld).getEditable();
            }
            return new InputFieldImpl((int) persFeld.getCol(),
                    (int) persFeld.getRow(),
                    width, height,
                    persFeld.getId(),
                    persFeld.getSelectorId(),
                    part,
                    persFeld.getHasText(),
                    persFeld.getHasIcon(),
                    isEditable);
        }
        // Anything that isn't an Input, which covers every output, becomes a read-only
        // OutputFieldImpl.
        return new OutputFieldImpl(
                (int) persFeld.getCol(),
                (int) persFeld.getRow(),
                width, height,
                persFeld.getId(),
                persFeld.getSelectorId(),
                part,
                persFeld.getHasText(),
                persFeld.getHasIcon());
    }

    /**
     * Builds a {@link Button} from a persistent object.
     *
     * @param persButton the persistent {@link Button}
     * @return the {@link Button}
     */
    private static Button buildButton(
            final de.melvelor.uibuilder.uimodel.persistence.castor.Button persButton) {

        // get values or standard parameters
        int width = 0;
        if (persButton.hasWidth()) {
            width = (int) persButton.getWidth();
        } else {
            // set default width
            width = DEFAULT_CELL_WIDTH;
        }
        int height = 0;
        if (persButton.hasHeight()) {
            height = (int) persButton.getHeight();
        } else {
            // set default height
            height = DEFAULT_CELL_HEIGHT;
        }

        // define default value for editable attribute
        boolean isEditable = true;
        // overwrite value if exists
        if (persButton.hasEditable()) {
            // Buttons are editable unless the declaration says otherwise.
            isEditable = persButton.getEditable();
        }

        return new ButtonImpl(
                persButton.getId(),
                (int) persButton.getCol(), (int) persButton.getRow(),
                height, width,
                persButton.getText(),
                isEditable,
                persButton.getSelectorId());
    }

    /**
     * builds a {@link Label} from a persistent object.
     *
     * @param persLabel the persistent {@link Label}
     * @return the {@link Label}
     */
    private static Label buildLabel(
            final de.melvelor.uibuilder.uimodel.persistence.castor.Label persLabel) {

        // get values or standard parameters
        int width = 0;
        if (persLabel.hasWidth()) {
            width = (int) persLabel.getWidth();
        } else {
            // set default width
            width = DEFAULT_CELL_WIDTH;
        }
        int height = 0;
        if (persLabel.hasHeight()) {
            height = (int) persLabel.getHeight();
        } else {
            // set default height
            height = DEFAULT_CELL_HEIGHT;
        }

        return new LabelImpl((int) persLabel.getCol(), (int) persLabel.getRow(),
                width, height, persLabel.getId());
    }

    /**
     * builds a {@link Selector} from a persistent object.
     *
     * @param persSelector the persistent {@link Selector}
     * @return the {@link Selector}
     */
    private static Selector buildSelector(
            final de.melvelor.uibuilder.uimodel.persistence.castor.Selector persSelector) {

        // get values or standard parameters
        int width = 0;
        if (persSelector.hasWidth()) {
            width = (int) persSelector.getWidth();
        } else {
            // set default width
            width = DEFAULT_CELL_WIDTH;
        }
        int height = 0;
        if (persSelector.hasHeight()) {
            height = (int) persSelector.getHeight();
        } else {
            // set default height
            height = DEFAULT_CELL_HEIGHT;
        }

        // get type
        Selector.Type type;
        // Only MULTI gives a multi selector; every other type gives SINGLE. A missing type throws
        // here and reaches the caller as a ModelPersistenceException.
        if (persSelector.getType().equals(SelectorTypeTypeType.MULTI)) {
            type = Selector.Type.MULTI;
        } else {
            type = Selector.Type.SINGLE;
        }

        return new SelectorImpl(persSelector.getId(), (int) persSelector.getSize(),
                type, (int) persSelector.getCol(), (int) persSelector.getRow(),
                width, height, getRenderingHintsAsMap(persSelector.getRenderingHints()));
    }

    /**
     * convert the renderingHints as String to an Map
     * @param renderingHintsAsString as String
     * @return map
     */
    private static Map<String,String> getRenderingHintsAsMap(String renderingHintsAsString){
        // A null hint string yields an empty map, never null.
        Map<String,String> renderingHintsAsMap = new HashMap<String,String>();

        if(renderingHintsAsString != null){
            // Pairs are separated by commas, and empty tokens between commas are skipped by
            // StringTokenizer.
            StringTokenizer st = new StringTokenizer(renderingHintsAsString, ",");
            while(st.hasMoreTokens()){
                String token = st.nextToken();
                // Tokens without '=' are ignored silently.
                if(token.indexOf('=') == -1){
                    continue;
                }
                // The split happens at the first '=' only, so values may contain '='. Whitespace
                // is kept and a repeated key overwrites the earlier one. For example,
                // "a=1,b=x=y,c,a=2" gives {a=2, b=x=y}.
                renderingHintsAsMap.put(token.split("=",2)[0], token.split("=",2)[1]);
            }
        }

        return renderingHintsAsMap;
    }

}
