/*
 * Data object for one grid panel of a layout: its appearance settings, its column and row specs,
 * and six ordered lists of child components, one per kind. Nested panels form a tree. Each list is
 * reached through the same four methods: add appends, the indexed getter reads one entry, the
 * array getter returns a snapshot, and the count gives the size. Children of different kinds live
 * in separate lists, so their order across kinds is not kept.
 */
package de.melvelor.uibuilder.uimodel.persistence.castor;

/**
 * Castor-bound panel: a grid (column and row specs) holding sub-panels,
 * selectors, labels, inputs, outputs and buttons. Borders ("tblr") and
 * scrollbars ("vh") are given as letters; width, height and opaque are
 * optional.
 */
public class Panel extends ComponentType {

	private static final long serialVersionUID = 1L;

	private java.lang.String _heading;
	private boolean _opaque;
	/**
	 * Set only by setOpaque, so hasOpaque tells an explicit false from an unset value; the string
	 * settings use null for unset instead.
	 */
	private boolean _has_opaque;
	/**
	 * Kept as the raw letters; nothing here checks them.
	 */
	private java.lang.String _borders;
	private java.lang.String _scrollbars;
	/**
	 * Stored as given and not evaluated here.
	 */
	private java.lang.String _visibleIf;
	private java.lang.String _selectorId;
	/**
	 * Null until set; no default specs are created.
	 */
	private ColSpecs _colSpecs;
	private RowSpecs _rowSpecs;
	/**
	 * The lists are final and created with the object, so they are never null and start empty.
	 */
	private final java.util.List<Panel> _panelList = new java.util.ArrayList<Panel>();
	private final java.util.List<Selector> _selectorList = new java.util.ArrayList<Selector>();
	private final java.util.List<Label> _labelList = new java.util.ArrayList<Label>();
	private final java.util.List<Input> _inputList = new java.util.ArrayList<Input>();
	private final java.util.List<Output> _outputList = new java.util.ArrayList<Output>();
	private final java.util.List<Button> _buttonList = new java.util.ArrayList<Button>();

	public java.lang.String getHeading() {
		return this._heading;
	}

	public void setHeading(final java.lang.String heading) {
		this._heading = heading;
	}

	public boolean getOpaque() {
		return this._opaque;
	}

	public boolean hasOpaque() {
		return this._has_opaque;
	}

	public void setOpaque(final boolean opaque) {
		this._opaque = opaque;
		this._has_opaque = true;
	}

	public java.lang.String getBorders() {
		return this._borders;
	}

	public void setBorders(final java.lang.String borders) {
		this._borders = borders;
	}

	public java.lang.String getScrollbars() {
		return this._scrollbars;
	}

	public void setScrollbars(final java.lang.String scrollbars) {
		this._scrollbars = scrollbars;
	}

	public java.lang.String getVisibleIf() {
		return this._visibleIf;
	}

	public void setVisibleIf(final java.lang.String visibleIf) {
		this._visibleIf = visibleIf;
	}

	public java.lang.String getSelectorId() {
		return this._selectorId;
	}

	public void setSelectorId(final java.lang.String selectorId) {
		this._selectorId = selectorId;
	}

	public ColSpecs getColSpecs() {
		return this._colSpecs;
	}

	public void setColSpecs(final ColSpecs colSpecs) {
		this._colSpecs = colSpecs;
	}

	public RowSpecs getRowSpecs() {
		return this._rowSpecs;
	}

	public void setRowSpecs(final RowSpecs rowSpecs) {
		this._rowSpecs = rowSpecs;
	}

	/**
	 * Appends at the end; like every add method here, it accepts null and duplicate entries as
	 * they are.
	 */
	public void addPanel(final Panel panel) {
		this._panelList.add(panel);
	}

	/**
	 * An index outside 0 to getPanelCount() minus 1 throws IndexOutOfBoundsException.
	 */
	public Panel getPanel(final int index) {
		return this._panelList.get(index);
	}

	/**
	 * Returns a new array on each call, so changing the array leaves the panel's list unchanged;
	 * an empty list gives an empty array, not null.
	 */
	public Panel[] getPanel() {
		return this._panelList.toArray(new Panel[0]);
	}

	/**
	 * Counts only direct child panels, not nested ones.
	 */
	public int getPanelCount() {
		return this._panelList.size();
	}

	public void addSelector(final Selector selector) {
		this._selectorList.add(selector);
	}

	public Selector getSelector(final int index) {
		return this._selectorList.get(index);
	}

	public Selector[] getSelector() {
		return this._selectorList.toArray(new Selector[0]);
	}

	public int getSelectorCount() {
		return this._selectorList.size();
	}

	public void addLabel(final Label label) {
		this._labelList.add(label);
	}

	public Label getLabel(final int index) {
		return this._labelList.get(index);
	}

	public Label[] getLabel() {
		return this._labelList.toArray(new Label[0]);
	}

	public int getLabelCount() {
		return this._labelList.size();
	}

	public void addInput(final Input input) {
		this._inputList.add(input);
	}

	public Input getInput(final int index) {
		return this._inputList.get(index);
	}

	public Input[] getInput() {
		return this._inputList.toArray(new Input[0]);
	}

	public int getInputCount() {
		return this._inputList.size();
	}

	public void addOutput(final Output output) {
		this._outputList.add(output);
	}

	public Output getOutput(final int index) {
		return this._outputList.get(index);
	}

	public Output[] getOutput() {
		return this._outputList.toArray(new Output[0]);
	}

	public int getOutputCount() {
		return this._outputList.size();
	}

	public void addButton(final Button button) {
		this._buttonList.add(button);
	}

	public Button getButton(final int index) {
		return this._buttonList.get(index);
	}

	public Button[] getButton() {
		return this._buttonList.toArray(new Button[0]);
	}

	public int getButtonCount() {
		return this._buttonList.size();
	}
}
