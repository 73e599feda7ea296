/*
 * Turns a UiModel tree into Swing components by visiting it depth-first. Each Panel gets a
 * FormLayout built from its Grid and is pushed on a stack, so its children are added to it with
 * CellConstraints taken from their column, row, width and height. Building components and their
 * controllers is delegated to a JComponentBuilder. The whole walk runs inside the private
 * constructor, and buildSwingUI returns the SwingUIImpl pairing the root component with the
 * collected controllers.
 */
package de.melvelor.uibuilder.uibuild;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.ColumnSpec;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.forms.layout.RowSpec;

import de.melvelor.uibuilder.datamodel.DataPropertiesMapping;
import de.melvelor.uibuilder.datamodel.Database;
import de.melvelor.uibuilder.uimodel.Button;
import de.melvelor.uibuilder.uimodel.Component;
import de.melvelor.uibuilder.uimodel.ComponentVisitor;
import de.melvelor.uibuilder.uimodel.Field;
import de.melvelor.uibuilder.uimodel.Grid;
import de.melvelor.uibuilder.uimodel.Label;
import de.melvelor.uibuilder.uimodel.Panel;
import de.melvelor.uibuilder.uimodel.Selector;
import de.melvelor.uibuilder.uimodel.UiModel;
import de.melvelor.commons.i18n.II18N;

import java.util.Stack;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * <p>Builds a SwingUI 
 * </p>
 * <p>Visits the components of the UiModel and keeps a stack of the enclosing Swing panels.   
 * </p>
 */
public class SwingUIBuilder implements ComponentVisitor {

	/**
	 * Shared by every visit so that all controllers created during the walk accumulate in one
	 * place.
	 */
	private final JComponentBuilder jComponentBuilder;
	
	/**
	 * The top is the inner panel currently being filled; the top-level panel is never popped, so
	 * it alone remains after the walk.
	 */
	private final Stack<JComponent> jcPanelStack;
	
	private SwingUI result;
	
	private SwingUIBuilder(Database database, UiModel uiModel, II18N i18n, DataPropertiesMapping dataPropertiesMapping, SwingSelectorFactory swingSelectorFactory) {
		this.jComponentBuilder = new JComponentBuilder(database, i18n, dataPropertiesMapping, swingSelectorFactory);
		this.jcPanelStack = new Stack<JComponent>();
		
		// The top-level panel's inner component is left on the stack and becomes the UI root.
		uiModel.getTopLevelPanel().accept(this);
		
		JComponent jcTopLevelPanel = jcPanelStack.peek();
		
		// Controllers are read only after the full walk, so they include those of every nested
		// component.
		result = new SwingUIImpl(jcTopLevelPanel, jComponentBuilder.getControllers());
	}
	
	public static SwingUI buildSwingUI(Database database, UiModel uiModel, II18N i18n, DataPropertiesMapping dataPropertiesMapping, SwingSelectorFactory swingSelectorFactory) {
		return new SwingUIBuilder(database, uiModel, i18n, dataPropertiesMapping, swingSelectorFactory).result;
	}
	
	public void visit(Panel uiModelPanel) {
		JComponent outerPanel = jComponentBuilder.buildPanel(uiModelPanel);
		JComponent innerPanel;
		// A scroll pane is placed in the parent, while the layout and children go into its view.
		if (outerPanel instanceof JScrollPane) {
			innerPanel = (JComponent) ((JScrollPane) outerPanel).getViewport().getView();
		}
		else {
			innerPanel = outerPanel;
		}
		
		Grid grid = uiModelPanel.getGrid();
		ColumnSpec[] colSpecs = new ColumnSpec[grid.getNumCols()];
		// Grid indices run from 1, as FormLayout's do, so index i fills array slot i-1; for 3
		// columns, slots 0 to 2 get specs 1 to 3.
		for (int i = 1; i <= colSpecs.length; i++) {
			colSpecs[i-1] = new ColumnSpec(grid.getColSpec(i));
		}
		RowSpec[] rowSpecs = new RowSpec[grid.getNumRows()];
		for (int i = 1; i <= rowSpecs.length; i++) {
			rowSpecs[i-1] = new RowSpec(grid.getRowSpec(i));
		}
		innerPanel.setLayout(new FormLayout(colSpecs, rowSpecs));

		jcPanelStack.push(innerPanel); // Add the current Panel to the State so that the children will recognize it as parent
		
		// Visits cells column by column, then row by row; a cell may hold several components, and
		// null cells or null entries are skipped.
		for (int i = 1; i <= grid.getNumCols(); i++) {
			for (int j = 1; j <= grid.getNumRows(); j++) {
				Component[] uiComp = grid.getComponents(i, j);
				if (uiComp != null) {
					for (int k = 0; k < uiComp.length; k++) {
						if (uiComp[k] != null) {
							uiComp[k].accept(this);					
						}
					}
				}
			}
		}

		if (jcPanelStack.size() != 1) { // not the top level panel: add it to its parent
			// Popping first makes the enclosing panel the top again, both for adding this panel
			// and for this panel's remaining siblings.
			jcPanelStack.pop();
			JComponent jcParentPanel = jcPanelStack.peek();
			// outerPanel is added rather than innerPanel, so a scroll pane wrapper stays in the
			// hierarchy.
			jcParentPanel.add(outerPanel, new CellConstraints(uiModelPanel.getCol(), uiModelPanel.getRow(), uiModelPanel.getWidth(), uiModelPanel.getHeight()));
		}
	}

	public void visit(Field field) {
		// A field whose ID has no models still yields a placeholder label instead of failing.
		JComponent jcField = jComponentBuilder.buildField(field);
		JComponent jcParentPanel = jcPanelStack.peek();
		jcParentPanel.add(jcField, new CellConstraints(field.getCol(), field.getRow(), field.getWidth(), field.getHeight()));
	}
	
	public void visit(Label uiModelLabel) {
		JComponent jcLabel = jComponentBuilder.buildLabel(uiModelLabel);
		JComponent jcParentPanel = jcPanelStack.peek();
		jcParentPanel.add(jcLabel, new CellConstraints(uiModelLabel.getCol(), uiModelLabel.getRow(), uiModelLabel.getWidth(), uiModelLabel.getHeight()));
	}
	
	public void visit(Selector selector) {
		JComponent jcSelector = jComponentBuilder.buildSelector(selector);
		JComponent jcParentPanel = jcPanelStack.peek();
		jcParentPanel.add(jcSelector, new CellConstraints(selector.getCol(), selector.getRow(), selector.getWidth(), selector.getHeight()));
	}

	public void visit(Button button) {
		JComponent jcButton = jComponentBuilder.buildButton(button);
		JComponent jcParentPanel = jcPanelStack.peek();
		jcParentPanel.add(jcButton, new CellConstraints(button.getCol(), button.getRow(), button.getWidth(), button.getHeight()));
		
	}
	
}
