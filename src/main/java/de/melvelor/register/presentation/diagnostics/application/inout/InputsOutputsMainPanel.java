/*
 * Builds a fixed diagnostic grid as two stacked sub-panels, each with a column of four row labels
 * followed by eight print-unit columns of four components. Unit indices 0 to 7 fill the top panel
 * and 8 to 15 the bottom one. Each column holds a button, a label, a four-way switch drawing whose
 * segments reflect the low four bits of the index, and a check box.
 */
package de.melvelor.register.presentation.diagnostics.application.inout;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.touch.EPanel;

import java.awt.Dimension;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

class InputsOutputsMainPanel extends EPanel {

	private static final long serialVersionUID = 1L;

	public InputsOutputsMainPanel() {
		init();
	}

	private void init() {
		// Column 1 and rows 1 and 3 are 10px spacers, so the two sub-panels go into cells (2,2)
		// and (2,4).
		setLayout(new FormLayout("10px, 800px", "10px, 200px, 10px, 200px"));
		// Four row heights, one for each description label and each entry of a unit column, so the
		// counts must match.
		String rowSpec = "20px, 20px, 20px, 40px";
		CellConstraints cc = new CellConstraints();
		int numColumns = 8;

		JComponent[] labels1 = buildDescriptions();
		// Labels are built twice because a Swing component can have only one parent, and adding
		// the same labels again would move them out of the first panel.
		JComponent[] labels2 = buildDescriptions();
		JComponent[][] components1 = new JComponent[numColumns][];
		JComponent[][] components2 = new JComponent[numColumns][];
		for (int i = 0; i < numColumns; i++) {
			components1[i] = buildPuViews(i);
			// Adding numColumns makes the second panel show indices 8 to 15.
			components2[i] = buildPuViews(i + numColumns);
		}

		add(createPanel(labels1, components1, rowSpec), cc.xy(2, 2));
		add(createPanel(labels2, components2, rowSpec), cc.xy(2, 4));
	}

	private JComponent[] buildPuViews(int pu) {
		ManualSwitchModel manualSwitchModel = new ManualSwitchModel();
		// Bit 0 of pu sets up, bit 1 down, bit 2 left and bit 3 right. Example: pu 5 (binary 0101)
		// gives up and left ON, down and right OFF.
		manualSwitchModel.setState(Switch.UP, (pu & 1) == 0 ? State.OFF : State.ON);
		manualSwitchModel.setState(Switch.DOWN, (pu & 2) == 0 ? State.OFF : State.ON);
		manualSwitchModel.setState(Switch.LEFT, (pu & 4) == 0 ? State.OFF : State.ON);
		manualSwitchModel.setState(Switch.RIGHT, (pu & 8) == 0 ? State.OFF : State.ON);
		ManualSwitchView manualSwitchView = new ManualSwitchView(new Dimension(60, 60));
		manualSwitchView.setModel(manualSwitchModel);
		JPanel manualSwitchPanel = new JPanel();
		manualSwitchPanel.setLayout(new GridLayout(1, 1));
		manualSwitchPanel.add(manualSwitchView);
		manualSwitchPanel.setSize(40, 40);
		
		// The position in this array decides the row, from top to bottom.
		return new JComponent[] {
						new JButton("pu" + pu + "A"),
						new JLabel("pu" + pu + "B"),
						manualSwitchPanel,
						new JCheckBox("pu" + pu + "D")
		};
	}

	private JComponent[] buildDescriptions() {
		return new JComponent[] { new JLabel("eins"), new JLabel("zwei"), new JLabel("drei"), new JLabel("vier") };
	}

	/**
	 * Labels take grid column 1 and unit x takes column x + 2, and each views[x] needs at least
	 * labels.length entries.
	 */
	private JPanel createPanel(JComponent[] labels, JComponent[][] views, String rowSpec) {
		int numRows = labels.length;
		int numColumns = views.length;
		JPanel panel = new JPanel();
		panel.setLayout(new FormLayout("100px, " + buildColSpecs(100, numColumns), rowSpec));
		CellConstraints cc = new CellConstraints();
		// add first column with descriptions
		for (int y = 0; y < numRows; y++) {
			panel.add(labels[y], cc.xy(1, y + 1));
		}

		// add components for pus
		for (int x = 0; x < numColumns; x++) {
			for (int y = 0; y < numRows; y++) {
				panel.add(views[x][y], cc.xy(x + 2, y + 1));
			}
		}
		return panel;
	}

	/**
	 * Example: width 100 and num 3 give "100px, 100px, 100px", and num 0 gives an empty string.
	 */
	private String buildColSpecs(int width, int num) {
		String widthString = Integer.toString(width) + "px";
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < num; i++) {
			if (i != 0) {
				buf.append(", ");
			}
			buf.append(widthString);
		}
		return buf.toString();
	}

}
