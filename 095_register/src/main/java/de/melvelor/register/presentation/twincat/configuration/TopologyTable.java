/*
 * A Swing table with four columns (description, address, previous box, identity) whose headers are
 * localized and whose widths are fixed when it is created. The constructor is private, so every
 * instance goes through create, which applies the widths right after the model is set.
 */
package de.melvelor.register.presentation.twincat.configuration;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.touch.table.ETable;

import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

class TopologyTable extends ETable {

	private static final long serialVersionUID = 1L;

	static TopologyTable create(TableModel model) {

		TopologyTable result = new TopologyTable(model);
		result.applyLayout();

		return result;
	}

	private TopologyTable(TableModel model) {
		super(model);
	}

	void updateI18NResources(II18N i18n){

		// The headers assume the model has at least four columns. With fewer,
		// TableColumnModel.getColumn throws for the missing index.
		getColumnModel().getColumn(0).setHeaderValue(
				i18n.getString("melvelor.register.service.twincat.topology.box.description"));
		getColumnModel().getColumn(1).setHeaderValue(
				i18n.getString("melvelor.register.service.twincat.topology.box.address"));
		getColumnModel().getColumn(2).setHeaderValue(
				i18n.getString("melvelor.register.service.twincat.topology.box.previous"));
		getColumnModel().getColumn(3).setHeaderValue(
				i18n.getString("melvelor.register.service.twincat.topology.box.identity"));

	}

	private void applyLayout() {

		// Together the four widths come to 744 pixels.
		applyColumnWidth(0, 385);
		applyColumnWidth(1, 30);
		applyColumnWidth(2, 30);
		applyColumnWidth(3, 299);
	}

	private void applyColumnWidth(int index, int width) {

		TableColumnModel tcm = getColumnModel();

		// Unlike the header update, a missing column is skipped here instead of failing.
		if (index < tcm.getColumnCount()) {
			TableColumn column = tcm.getColumn(index);
			// Minimum, current and preferred width all get the same value, so the column starts at
			// this width and cannot be narrowed below it.
			column.setMinWidth(width);
			column.setWidth(width);
			column.setPreferredWidth(width);
		}
	}
}
