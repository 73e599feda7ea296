/*
 * Dialog that lets the user pick a drive from a combo box, browse its directories in a one-column
 * table and confirm the target entry shown next to an OK button. Both user actions, choosing a
 * drive and choosing a row, are wrapped in tasks for TaskRunner, which runs them on its worker
 * thread while the event thread waits. Model changes come back through four listeners, each of
 * which posts its UI update with invokeLater. The listeners are added in initDialog and removed in
 * dispose, so the model can outlive the dialog.
 */
package de.melvelor.register.presentation.form.service.backuprestore.storeentryselection;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.MelvelorColor;
import de.melvelor.touch.dialog.AbstractDialog;
import de.melvelor.touch.scroll.EScrollPane;
import de.melvelor.touch.table.ETable;
import de.melvelor.touch.table.ETableScrollPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.List;

import javax.swing.Box;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.plaf.ColorUIResource;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class StoreEntrySelectionDialog extends AbstractDialog {
    private static final long serialVersionUID = -3436906097091279520L;
    private final SelectionModel storeEntrySelectionModel;
    private EComboBox driveComboBox;
    private SubpathesTableModel subpathesTableModel;
    private ELabel currentPathLabel;
    private EButton okButton;
    /**
     * Rebuilds the combo box entries from the filtered drive list on the event thread. This
     * happens only when the combo box uses a DefaultComboBoxModel.
     */
    private final Listenable.Listener<List<File>> drivesListener = new Listenable.Listener<List<File>>() {
        @Override
        public void changed(final List<File> backupDrives) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    ComboBoxModel model = driveComboBox.getModel();
                    if (model instanceof DefaultComboBoxModel) {
                        DefaultComboBoxModel defaultModel = (DefaultComboBoxModel) model;
                        defaultModel.removeAllElements();
                        for (File drive : backupDrives) {
                            defaultModel.addElement(drive);
                        }

                        if (!backupDrives.contains(defaultModel.getSelectedItem())) {
                        }
                    }
                }
            });
        }
    };

    /**
     * Mirrors the model's selected drive into the combo box on the event thread.
     */
    private final Listenable.Listener<File> selectedDriveListener = new Listenable.Listener<File>() {
        @Override
        public void changed(final File selectedDrive) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    driveComboBox.getModel().setSelectedItem(selectedDrive);
                }
            });
        }
    };

    /**
     * Enables OK only while a target entry exists and shows its absolute path, shortened to fit
     * the label. A null target clears the label.
     */
    private final Listenable.Listener<File> targetEntryListener = new Listenable.Listener<File>() {
        @Override
        public void changed(File path) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    okButton.setEnabled(path == null ? false : true);

                    // compressText measures against the label's width at the moment this runs.
                    String text = path == null ? "" : compressText(path.getAbsolutePath(), currentPathLabel);
                    currentPathLabel.setText(text);
                }
            });
        }
    };

    public StoreEntrySelectionDialog(Frame owner, SelectionModel storeEntrySelectionModel) {
        super(owner, "", 1);
        this.storeEntrySelectionModel = storeEntrySelectionModel;
        initDialog();

        // TaskRunner keeps a single static root pane for its wait cursor, so after this line it
        // points at whichever dialog was constructed last.
        TaskRunner.rootPanel = super.getRootPane();
    }

    /**
     * Shortens text by cutting from the middle until it is narrower than the component. Each pass
     * removes up to ten characters around the middle index and puts " ... " in their place. For
     * example, a 40-character path loses indices 15 to 24 and becomes 35 characters long. The loop
     * repeats while the measured width is still at least the component width.
     */
    private String compressText(String text, Component component) {
        if (text == null || text.equals("")) return text; //nothing to do

        FontMetrics fontMetrics = component.getFontMetrics(component.getFont());
        int availableWidth = component.getWidth();

        if (availableWidth == 0) return text; //not yet layouted

        StringBuilder compressedText = new StringBuilder(text);

        String clipString = " ... ";
        int textWidth = SwingUtilities.computeStringWidth(fontMetrics, compressedText.toString());
        while (textWidth >= availableWidth) {//text is too long
            int middleCharPosition = compressedText.length() / 2;
            // Strings longer than ten characters lose ten per pass. Shorter ones lose (length - 2)
            // / 2 on each side of the middle, for example 3 on each side for length 8.
            int halfCharsToDelete = compressedText.length() > 10 ? 5 : (compressedText.length() - 2) / 2;
            compressedText.replace(middleCharPosition - halfCharsToDelete, middleCharPosition + halfCharsToDelete, clipString);
            textWidth = SwingUtilities.computeStringWidth(fontMetrics, compressedText.toString());
        }

        return compressedText.toString();
    }

    /**
     * Opaque panel in the form colour, used as the side margins in the BorderLayout.
     */
    private EPanel createFiller() {
        EPanel fillerPanel = new EPanel();
        fillerPanel.setOpaque(true);
        fillerPanel.setBackground(MelvelorColor.getFormBackgroundColor());
        return fillerPanel;
    }

    /**
     * Pinning minimum, maximum and preferred size to one value keeps the horizontal Box from
     * stretching or squeezing the component.
     */
    private void setComponentSizes(Component component, Dimension dimension) {
        component.setMinimumSize(dimension);
        component.setMaximumSize(dimension);
        component.setPreferredSize(dimension);
    }

    private void initDialog() {
        super.setBackground(super.getOwner().getBackground());

        // The 15-pixel gaps separate the margin, combo box, table and button areas.
        final EPanel contentPanel = new EPanel(new BorderLayout(15, 15));
        contentPanel.add(createFiller(), BorderLayout.WEST);
        contentPanel.add(createFiller(), BorderLayout.EAST);

        final EPanel drivePanel = new EPanel();
        drivePanel.setOpaque(true);
        drivePanel.setBackground(MelvelorColor.getFormBackgroundColor());

        driveComboBox = new EComboBox();
        // A drive change is applied through TaskRunner, so the listing is rebuilt on its worker
        // thread. The selected item is read inside the task.
        driveComboBox.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Object object = driveComboBox.getSelectedItem();
                        // Skips null, which the combo box reports while it holds no entries.
                        if (object instanceof File) {
                            storeEntrySelectionModel.setSelectedDrive((File) object);
                        }
                    }
                };

                // Blocks this listener until the new drive's listing has been built.
                TaskRunner.execute(runnable);
            }
        });

        // Registered before the table model exists; the table's own listener is added further
        // down.
        storeEntrySelectionModel.getDrivesListenable().addListener(drivesListener);
        storeEntrySelectionModel.getSelectedDriveListenable().addListener(selectedDriveListener);

        drivePanel.add(driveComboBox);
        contentPanel.add(drivePanel, BorderLayout.NORTH);

        subpathesTableModel = new SubpathesTableModel();
        final ETable subpathesTable = new ETable();
        subpathesTable.getTableHeader().setVisible(false);
        subpathesTable.setRowHeight(ETable.ROW_HEIGHT);
        subpathesTable.setModel(subpathesTableModel);

        // Shows each entry by file name only. Directories, ".." included, get a slightly darker
        // grey than files, and the selection colour overrides both.
        TableCellRenderer cellRenderer = new TableCellRenderer() {
            public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
                if (value instanceof SubpathFile) {
                    ELabel label = new ELabel();
                    label.setOpaque(true);

                    SubpathFile subpathFile = (SubpathFile) value;
                    label.setText(subpathFile.getFile().getName());
                    label.setBackground(subpathFile.getFile().isDirectory() ? new ColorUIResource(240, 240, 240) : new ColorUIResource(250, 250, 250));
                    if (isSelected) {
                        label.setBackground(MelvelorColor.getTableSelectedCellBackgroundColor());
                    }
                    return label;
                }
                // Any other value, such as null for a row past the end, gets a blank default
                // renderer.
                return new DefaultTableCellRenderer();
            }

        };

        subpathesTable.getColumnModel().getColumn(0).setCellRenderer(cellRenderer);
        // Single selection means each click maps to exactly one path.
        subpathesTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        subpathesTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(final ListSelectionEvent event) {
                final int selectedRow = subpathesTable.getSelectedRow();
                // Skips events while the selection is still adjusting, and skips row -1. A new
                // listing's fireTableDataChanged clears the selection, which arrives here as -1.
                if (!event.getValueIsAdjusting() && selectedRow != -1) {
                    Runnable runnable = new Runnable() {
                        @Override
                        public void run() {
                            // The row's entry is read when the task runs, and the list may have been
                            // refreshed by then. Out-of-range rows yield null and are skipped.
                            Object object = subpathesTableModel.getValueAt(selectedRow, 0);
                            if (object instanceof SubpathFile) {
                                SubpathFile subpathFile = (SubpathFile) object;
                                storeEntrySelectionModel.setSelectedPath(subpathFile.getFile());
                            }
                        }
                    };

                    TaskRunner.execute(runnable);
                }
            }
        });
        // The table model's listener copies each new listing and then refreshes the table on the
        // event thread.
        storeEntrySelectionModel.getSubpathesListenable().addListener(subpathesTableModel.getSubpathesListener());

        EScrollPane subpathesScrollPane = new ETableScrollPane(subpathesTable);
        subpathesScrollPane.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
        contentPanel.add(subpathesScrollPane, BorderLayout.CENTER);

        Box buttonPanel = Box.createHorizontalBox();
        buttonPanel.setOpaque(false);
        // The path label and the OK button share a 34-pixel height and are separated by 25-pixel
        // struts.
        int strutWidth = 25;
        int componentHeight = 34;
        buttonPanel.add(Box.createHorizontalStrut(strutWidth));
        currentPathLabel = new ELabel();
        setComponentSizes(currentPathLabel, new Dimension(600, componentHeight));
        // The label and OK button follow the target entry, not the selected path, so browsing into
        // a directory changes them only when the subclass sets a new target.
        storeEntrySelectionModel.getTargetEntryListenable().addListener(targetEntryListener);
        buttonPanel.add(currentPathLabel);
        buttonPanel.add(Box.createHorizontalStrut(strutWidth));

        okButton = super.createOkButton();
        setComponentSizes(okButton, new Dimension(64, componentHeight));
        buttonPanel.add(okButton);
        buttonPanel.add(Box.createHorizontalStrut(strutWidth));

        contentPanel.add(buttonPanel, BorderLayout.SOUTH);
        contentPanel.setOpaque(true);
        contentPanel.setBackground(MelvelorColor.getFormBackgroundColor());

        // The content panel is added as a card later, on the event thread, rather than during
        // construction.
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                StoreEntrySelectionDialog.super.addCard(contentPanel, "foo bar");
            }
        });
    }

    @Override
    public void dispose() {
        // Removes every listener added in initDialog, so later model changes no longer reach this
        // dialog's components. The model itself is not disposed here.
        storeEntrySelectionModel.getTargetEntryListenable().removeListener(targetEntryListener);
        storeEntrySelectionModel.getSubpathesListenable().removeListener(subpathesTableModel.getSubpathesListener());
        storeEntrySelectionModel.getSelectedDriveListenable().removeListener(selectedDriveListener);
        storeEntrySelectionModel.getDrivesListenable().removeListener(drivesListener);
        super.dispose();
    }
}
