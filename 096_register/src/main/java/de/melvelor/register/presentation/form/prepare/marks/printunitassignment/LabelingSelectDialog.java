/*
 * Shows a single-choice list of label types, each drawn with its icon and translated name, and
 * preselects the entry matching the type already stored in the shared LabelIconData. The
 * constructor builds the layout and makes the dialog visible itself. Pressing OK copies the
 * highlighted entry's type back into LabelIconData, so the caller reads the result from that
 * object rather than from the dialog.
 */
package de.melvelor.register.presentation.form.prepare.marks.printunitassignment;

import de.melvelor.touch.EButton;
import de.melvelor.touch.EList;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.commons.i18n.II18N;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

class LabelingSelectDialog extends AbstractDialog {

    private static final long serialVersionUID = -3436906097091279520L;
    private final LabelIconData labelIconData;
    private final II18N i18n;

    private EList labelIconGUIList;
    private EButton okButton;


    LabelingSelectDialog(Frame owner, II18N i18n, LabelIconData labelIconData) {
        super(owner, i18n.getString("melvelor.register.job.standfolge.arrangement.dotmarkpanel.labelingSelectDialog.title"), 1);
        this.i18n = i18n;
        this.labelIconData = labelIconData;
        initDialog();
        if (owner != null) {
            super.setBackground(owner.getBackground());
        }

        super.setVisible(true);
    }

    /**
     * Right-aligns the inherited button area's contents by replacing its layout.
     */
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
     * Counts up from -1 for each entry and stops at the first whose type equals the argument, so
     * the result is that entry's position. With the order MARK_LABELING, PRINT_UNIT_LABELING,
     * HIGHLIGHTING, NO_LABELING, asking for NO_LABELING gives 3. An empty list yields -1, meaning
     * no selection.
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
     * Builds the text key from a fixed prefix plus the enum constant's name, so HIGHLIGHTING
     * resolves the key ending in "markLabeling.HIGHLIGHTING".
     */
    private String getMarklabelTypeText(String key) {
        return i18n.getString("melvelor.register.job.standfolge.arrangement.dotmarkpanel.markLabeling." + key);
    }

    private void initDialog() {
        // The 15-pixel gaps separate the regions: fillers take north, west and south, the list
        // sits in the center and the OK button panel in the east.
        EPanel contentPanel = new EPanel(new BorderLayout(15, 15));

        contentPanel.add(createFiller(), BorderLayout.NORTH);
        contentPanel.add(createFiller(), BorderLayout.WEST);
        contentPanel.add(createFiller(), BorderLayout.SOUTH);

        labelIconGUIList = new EList(labelIconData);
        labelIconGUIList.setLayout(new BorderLayout());
        labelIconGUIList.getList().setOpaque(true);
        labelIconGUIList.getContentPane().add(labelIconGUIList.getList(), BorderLayout.CENTER);
        labelIconGUIList.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
        labelIconGUIList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        labelIconGUIList.setSelectedIndex(evaluateSelectedIndex(labelIconData.getSelectedMarkLabelType()));
        labelIconGUIList.setCellRenderer(new EList.TouchListRenderer() {
            private static final long serialVersionUID = 1L;

            // Values that are not LabelIconStructure keep whatever the base renderer set; matching
            // entries get the translated type name and the entry's own icon.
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
        // With fixed 250x56 cells and one visible row per entry, the list's preferred height fits
        // every entry, which matters because the scroll pane below disables both scrollbars.
        labelIconGUIList.setVisibleRowCount(labelIconData.getSize());

        EScrollPane scrollPane = new EScrollPane(labelIconGUIList, JScrollPane.VERTICAL_SCROLLBAR_NEVER, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

        contentPanel.add(scrollPane, BorderLayout.CENTER);

        EPanel buttonPanel = new EPanel();
        buttonPanel.setOpaque(false);

        okButton = createOkButton();

        // Pinning minimum, maximum and preferred size to one Dimension keeps the button at 64x34
        // whatever space the layout offers.
        Dimension dimension = new Dimension(64, 34);
        okButton.setMinimumSize(dimension);
        okButton.setMaximumSize(dimension);
        okButton.setPreferredSize(dimension);

        okButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                int selIndex = labelIconGUIList.getSelectedIndex();
                // The range check skips the write-back when nothing is selected (index -1),
                // leaving the stored type unchanged.
                if (selIndex > -1 && selIndex < labelIconData.getSize()) {
                    labelIconData.setSelectedMarkLabelType(((LabelIconStructure)labelIconGUIList.getList().getSelectedValue()).getMarklabelType());
                }
            }
        });

        buttonPanel.add(okButton);
        contentPanel.add(buttonPanel, BorderLayout.EAST);

        contentPanel.setOpaque(true);
        contentPanel.setBackground(MelvelorColor.getFormBackgroundColor());

        addCard(contentPanel, "foo bar");
    }

    public void dispose() {
        super.dispose();
    }
}
