package de.melvelor.register.presentation.common.storeentryselection;

import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.IconNames;
import de.melvelor.touch.dialog.AbstractDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * Lets the operator walk from the drives of the model through their directories and choose an
 * entry. A double click opens a directory; accepting takes the marked entry, or the open directory
 * when the model chooses directories and none is marked.
 */
public class StoreEntrySelectionDialog extends AbstractDialog {

	private static final long serialVersionUID = 1L;

	private final PathSelectionModel selectionModel;
	private final DefaultListModel<File> entries = new DefaultListModel<File>();
	private final JList<File> entryList = new JList<File>(entries);
	private final ELabel currentPathLabel = new ELabel(" ");
	private File currentDirectory;

	public StoreEntrySelectionDialog(Window owner, PathSelectionModel selectionModel) {
		// An owner that is not a Frame, such as a dialog, leaves the dialog without an owner.
		super(owner instanceof Frame ? (Frame) owner : null, "", DISCARD_BUTTON | ACCEPT_BUTTON);
		this.selectionModel = selectionModel;

		entryList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		entryList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				File entry = entryList.getSelectedValue();
				if (e.getClickCount() == 2 && entry != null && entry.isDirectory()) {
					showDirectory(entry);
				}
			}
		});

		EButton upButton = new EButton("..", null, IconNames.BASE_BUT_PUSH_SHAPE);
		upButton.addActionListener(e -> showDirectory(currentDirectory == null ? null : currentDirectory.getParentFile()));
		EPanel pathPanel = new EPanel(new FlowLayout(FlowLayout.LEFT));
		pathPanel.add(upButton);
		pathPanel.add(currentPathLabel);

		EPanel card = new EPanel(new BorderLayout());
		card.add(pathPanel, BorderLayout.NORTH);
		card.add(new JScrollPane(entryList), BorderLayout.CENTER);
		addCard(card, "entries");
		setFocusableComponent(entryList);

		showDirectory(null);
	}

	/**
	 * Shows the entries of the directory, or the drives of the model for null.
	 */
	private void showDirectory(File directory) {
		currentDirectory = directory;
		entries.clear();
		List<File> shown;
		if (directory == null) {
			shown = selectionModel.getRootDrivesListenable().readAdmitNullValue();
		} else {
			File[] files = directory.listFiles();
			shown = files == null ? null : Arrays.asList(files);
		}
		if (shown != null) {
			for (File entry : shown) {
				entries.addElement(entry);
			}
		}
		currentPathLabel.setText(directory == null ? " " : directory.getAbsolutePath());
	}

	@Override
	protected void close(ResultCode code) {
		if (code.isAcceptDataCode()) {
			File entry = entryList.getSelectedValue();
			if (entry == null) {
				entry = currentDirectory;
			}
			// nothing that the model can take: the dialog stays open
			if (entry == null || !selectionModel.isSelectable(entry)) {
				return;
			}
			selectionModel.select(entry);
		}
		super.close(code);
	}
}
