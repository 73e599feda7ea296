/*
 * Shows a one-card dialog that lists the label types from a LabelIconData, each with its localized
 * text and icon, and preselects the current type. Construction builds the content, takes the
 * owner's background when there is an owner, and then makes the dialog visible. On OK, the
 * selected row's type is written back into the shared LabelIconData, and the caller can read it
 * from there. The list model is that same data object, so the rows and the result share one
 * source.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import de.melvelor.commons.i18n.II18N;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EList;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.scroll.EScrollPane;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

class LabelingSelectDialog extends AbstractDialog {

	private static final long serialVersionUID = -3436906097091279520L;

	private final LabelIconData labelIconData;

	private final II18N i18n;

	private EList<LabelIconStructure> labelIconGUIList;

	private EButton okButton;

	LabelingSelectDialog(Frame owner, II18N i18n, LabelIconData labelIconData) {
		super(owner, i18n
				.getString("melvelor.register.job.standfolge.arrangement.dotmarkpanel.labelingSelectDialog.title"), //$NON-NLS-1$
				1);
		this.i18n = i18n;
		this.labelIconData = labelIconData;
		initDialog();
		if (owner != null) {
			super.setBackground(owner.getBackground());
		}
		super.setVisible(true);
	}

	@Override
	protected Container createButtonArea() {
		Container buttonArea = super.createButtonArea();
		buttonArea.setLayout(new FlowLayout(FlowLayout.RIGHT));
		return buttonArea;
	}

	private EPanel createFiller() {
		EPanel fillerPanel = new EPanel();
		fillerPanel.setOpaque(true);
		fillerPanel.setBackground(MelvelorColor.getFormBackgroundColor());
		return fillerPanel;
	}

	/**
	 * Returns the index of the first entry whose type equals the argument, by counting up from -1.
	 * With four entries and NO_LABELING in last place, the result is 3. A type that is not found
	 * also yields the last index, 3 here, because the loop runs to the end. An empty list yields
	 * -1.
	 */
	private int evaluateSelectedIndex(MarklabelType marklabelType) {
		int selected = -1;
		for (LabelIconStructure labelIconStructure : labelIconData.getLabelIcons()) {
			selected++;
			if (labelIconStructure.getMarklabelType().equals(marklabelType)) {
				break;
			}
		}
		return selected;
	}

	/**
	 * Builds the resource key from the type's toString(). MARK_LABELING, for example, is looked up
	 * under the prefix followed by "MARK_LABELING".
	 */
	private String getMarklabelTypeText(String markLabelTypeKey) {
		return i18n.getString("melvelor.register.job.standfolge.arrangement.dotmarkpanel.markLabeling." //$NON-NLS-1$
				+ markLabelTypeKey);
	}

	private void initDialog() {
		// The 15-pixel gaps together with the filler panels on the north, west and south sides pad
		// the list. The OK button takes the east side.
		EPanel contentPanel = new EPanel(new BorderLayout(15, 15));
		contentPanel.add(createFiller(), BorderLayout.NORTH);
		contentPanel.add(createFiller(), BorderLayout.WEST);
		contentPanel.add(createFiller(), BorderLayout.SOUTH);

		labelIconGUIList = new EList<LabelIconStructure>(labelIconData);

		labelIconGUIList.setLayout(new BorderLayout());
		labelIconGUIList.getList().setOpaque(true);
		labelIconGUIList.getContentPane().add(labelIconGUIList.getList(), BorderLayout.CENTER);
		labelIconGUIList.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		labelIconGUIList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		labelIconGUIList.setSelectedIndex(evaluateSelectedIndex(labelIconData.getSelectedMarkLabelType()));
		labelIconGUIList.setCellRenderer(new EList.TouchListRenderer() {
			private static final long serialVersionUID = 1L;

			// Only LabelIconStructure values receive text and an icon. Any other value leaves the
			// renderer as it is.
			protected void udpateFromObject(Object value) {
				if (value instanceof LabelIconStructure) {
					LabelIconStructure labelIconStructure = (LabelIconStructure) value;
					super.setText(getMarklabelTypeText(labelIconStructure.getMarklabelType().toString()));
					super.setIcon(labelIconStructure.getIcon());
				}
			}
		});

		labelIconGUIList.setFixedCellWidth(250);
		labelIconGUIList.setFixedCellHeight(56);
		// With one visible row per entry, the fixed 56-pixel cells show the whole list, so the
		// scroll pane below can turn off both scroll bars.
		labelIconGUIList.setVisibleRowCount(labelIconData.getSize());

		EScrollPane scrollPane = new EScrollPane(labelIconGUIList, //
				ScrollPaneConstants.VERTICAL_SCROLLBAR_NEVER, //
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);

		contentPanel.add(scrollPane, BorderLayout.CENTER);

		EPanel buttonPanel = new EPanel();
		buttonPanel.setOpaque(false);

		okButton = createOkButton();
		// Setting the minimum, maximum and preferred sizes to the same value keeps the button at
		// exactly 64 by 34.
		Dimension dimension = new Dimension(64, 34);
		okButton.setMinimumSize(dimension);
		okButton.setMaximumSize(dimension);
		okButton.setPreferredSize(dimension);
		okButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				int selIndex = labelIconGUIList.getSelectedIndex();
				// The range check skips the write-back when nothing is selected (index -1), so the
				// previous selection in the data object stays in place.
				if (selIndex > -1 && selIndex < labelIconData.getSize()) {
					labelIconData.setSelectedMarkLabelType(labelIconGUIList.getList().getSelectedValue()
							.getMarklabelType());
				}
			}
		});

		buttonPanel.add(okButton);

		contentPanel.add(buttonPanel, BorderLayout.EAST);

		contentPanel.setOpaque(true);
		contentPanel.setBackground(MelvelorColor.getFormBackgroundColor());

		super.addCard(contentPanel, "foo bar"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see java.awt.Window#dispose()
	 */
	@Override
	public void dispose() {
		super.dispose();
	}
}
