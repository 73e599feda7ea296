/*
 * Builds a Swing form for creating a backup, with a read-only target path chosen in a directory
 * selection dialog, an editable description, a start button and a result label. reconnect creates
 * a BackupModel from the Backup service and the business facade delegate registered in the
 * interface manager, then wires listeners both ways: model properties update widgets on the event
 * dispatch thread, and widget actions write into the model. disconnect, also reached through
 * dispose, removes those listeners and disposes the model, so it needs a preceding reconnect to
 * have set backupModel. The backup runs as an HourGlassExecutor task whose exec records the
 * outcome and whose postExec reports it.
 */
package de.melvelor.register.presentation.form.service.backuprestore;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.backuprestore.api.Backup;
import de.melvelor.register.domain.business.IBusinessFacadeDelegate;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.register.presentation.form.service.backuprestore.storeentryselection.PathSelectionModel;
import de.melvelor.register.presentation.form.service.backuprestore.storeentryselection.StoreEntrySelectionDialog;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class BackupForm extends AbstractBusinessForm {

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger( BackupForm.class );

	private EPanel contentPanel;
	private ELabel backupPathLabel;
	private ETextField backupPathField;
	private EButton selectPathButton;
	private ELabel backupDescriptionLabel;
	private ETextField backupDescriptionField;
	private EPanel buttonPanel;
	private ELabel resultLabel;
	private EButton backupButton;

	/**
	 * This is replaced on each reconnect and is null before the first one, so disconnect would
	 * fail if it ran first.
	 */
	private BackupModel backupModel;
	
	/**
	 * Failure text refreshed by updateI18NResources and shown by postExec when the backup did not
	 * succeed.
	 */
	private String notsuccessfullResult;

	@Override
	public void init() {
		super.init();
		// The four layout keys give the grids for the outer form, the bordered container, the path
		// and description rows, and the button row; the CellConstraints numbers below are column
		// and row positions in those grids.
		ILayout layout = super.layoutDatabase.getLayout("presentation.form.service.BackupForm");
		EPanel form = new EPanel(layout.getFormLayout());
		super.add(form);

		layout = super.layoutDatabase.getLayout("presentation.form.service.BackupForm.ContainerPanel");
		EPanel containerPanel = new EPanel(layout.getFormLayout());
		containerPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		form.add(containerPanel, layout.getCellConstraints());

		layout = super.layoutDatabase.getLayout("presentation.form.service.BackupForm.ContainerPanel.BackupPanel");
		this.contentPanel = new EPanel(layout.getFormLayout());
		containerPanel.add(this.contentPanel, layout.getCellConstraints());

		this.backupPathLabel = new ELabel();
		this.contentPanel.add(this.backupPathLabel, new CellConstraints(2, 2));

		this.backupPathField = new ETextField();
		// Not editable, because the path can only be set through the selection dialog, whose
		// choice isValidPath checks first.
		this.backupPathField.setEditable(false);
		this.contentPanel.add(this.backupPathField, new CellConstraints(4, 2));

		this.selectPathButton = new EButton();
		this.contentPanel.add(this.selectPathButton, new CellConstraints(6, 2));

		this.backupDescriptionLabel = new ELabel();
		this.contentPanel.add(this.backupDescriptionLabel, new CellConstraints(2, 3));

		this.backupDescriptionField = new ETextField();
		this.contentPanel.add(this.backupDescriptionField, new CellConstraints(4, 3));
		
		layout = super.layoutDatabase.getLayout("presentation.form.service.BackupForm.ContainerPanel.BackupButtonPanel");
		this.buttonPanel = new EPanel(layout.getFormLayout());
		this.buttonPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 0, 0, 0));
		containerPanel.add(this.buttonPanel, layout.getCellConstraints());

		resultLabel = new ELabel();
		this.buttonPanel.add(this.resultLabel, new CellConstraints(2, 1));

		this.backupButton = new EButton();
		this.buttonPanel.add(this.backupButton, new CellConstraints(4, 1));

		// Called last because it sets text on the labels and buttons created above.
		updateI18NResources(I18N.getInstance());
		repaint();
	}

	/**
	 * Reapplies every label text, button text and tooltip, so it can be called again after a
	 * language change; it also caches the failure text for postExec.
	 */
	public void updateI18NResources(II18N i18n) {
		this.backupPathLabel.setText(i18n.getString("melvelor.register.service.backuprestore.backup.path"));
		this.selectPathButton.setText(i18n.getString("melvelor.register.service.backuprestore.button.selectpath.text"));
		this.selectPathButton.setToolTipText(i18n.getString("melvelor.register.service.backuprestore.backup.button.selectpath.tooltip"));
		this.backupDescriptionLabel.setText(i18n.getString("melvelor.register.service.backuprestore.backup.description"));
		this.backupButton.setText(i18n.getString("melvelor.register.service.backuprestore.backup.button.createbackup.text"));
		this.backupButton.setToolTipText(i18n.getString("melvelor.register.service.backuprestore.backup.button.createbackup.tooltip"));
		this.notsuccessfullResult = i18n.getString("melvelor.register.service.backuprestore.backup.creation.notsuccessful");
	}

	/**
	 * Another way to trigger the cleanup
	 */
	public void dispose(){
		disconnect();
	}

	@Override
	public void disconnect() {
		super.disconnect();
		// Each listener added in reconnect is removed before the model is disposed, so no later
		// model event reaches this form.
		this.backupModel.getDescriptionEnabledListenable().removeListener(this.descriptionEnabledListener);
		this.backupModel.getDescriptionListenable().removeListener(this.descriptionListener);
		this.backupDescriptionField.removeActionListener(this.descriptionActionListener);
		this.backupModel.getBackupEnabledListenable().removeListener(this.backupEnabledListener);
		this.backupModel.getBackupPathListenable().removeListener(this.backupPathListener);
		this.selectPathButton.removeActionListener(this.selectPathButtonActionListener);
		this.backupButton.removeActionListener(this.backupButtonActionListener);
		this.backupModel.dispose();
	}

	@Override
	public void reconnect() {
		super.reconnect();
		
		Backup backup = (Backup) super.getInterfaceManager().queryInterface(Backup.class.getName());
		// The delegate is looked up by its interface's class name, just like the Backup service,
		// and both go to the new model.
		IBusinessFacadeDelegate businessFacadeDelegate = (IBusinessFacadeDelegate) super.getInterfaceManager().queryInterface(IBusinessFacadeDelegate.class.getName());
		this.backupModel = new BackupModel(backup, businessFacadeDelegate);
		this.backupModel.getDescriptionEnabledListenable().addListener(this.descriptionEnabledListener);
		this.backupModel.getDescriptionListenable().addListener(this.descriptionListener);
		this.backupDescriptionField.addActionListener(this.descriptionActionListener);
		this.backupModel.getBackupPathListenable().addListener(this.backupPathListener);
		this.backupButton.addActionListener(this.backupButtonActionListener);
		this.backupModel.getBackupEnabledListenable().addListener(this.backupEnabledListener);
		this.selectPathButton.addActionListener(this.selectPathButtonActionListener);
		// Clears the result of an earlier session so the label starts empty.
		this.resultLabel.setText("");
	}

	/**
	 * Every model-side listener defers its update with invokeLater, so widgets change only on the
	 * event dispatch thread, whichever thread fired the property change.
	 */
	private final Listenable.Listener<Boolean> backupEnabledListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(final Boolean enabled) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					BackupForm.this.backupButton.setEnabled(enabled);
				}
			});
		}
	};

	private final Listenable.Listener<Boolean> descriptionEnabledListener = new Listenable.Listener<Boolean>() {
		@Override
		public void changed(final Boolean enabled) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					BackupForm.this.backupDescriptionField.setEnabled(enabled);
				}
			});
		}
	};

	private final ActionListener descriptionActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// Only an action event copies the field's text into the model; the model does not see
			// edits that are not followed by one.
			BackupForm.this.backupModel.setDescription(BackupForm.this.backupDescriptionField.getText());
		}
	};

	private final Listenable.Listener<String> descriptionListener = new Listenable.Listener<String>() {
		@Override
		public void changed(final String description) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					BackupForm.this.backupDescriptionField.setText(description);
				}
			});
		}
	};

	private final ActionListener selectPathButtonActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			IMelvelorFrame melvelorFrame = (IMelvelorFrame) InterfaceManager.getInstance().queryInterface(IMelvelorFrame.NAME);
			// The owner stays null when no frame is registered or its window is not a Frame, and
			// null is then passed as the dialog's owner.
			Frame dialogOwner = null;
			if ((melvelorFrame != null) && (melvelorFrame.getWindow() instanceof Frame)) {
				dialogOwner = (Frame) melvelorFrame.getWindow();
			}
			final PathSelectionModel pathSelectionModel = new PathSelectionModel(BackupForm.this.backupModel.getValidDrivesListenable());
			final StoreEntrySelectionDialog selectionDialog = new StoreEntrySelectionDialog(dialogOwner, pathSelectionModel);
			// The dialog is shown and evaluated in a later event-queue turn. After setVisible
			// returns, the result code decides whether the selection is used, and the dialog and
			// selection model are disposed in every case.
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					selectionDialog.setMinimumSize(new Dimension(750, 600));
					selectionDialog.setTitle(I18N.getInstance().getString("melvelor.register.service.backuprestore.backup.path"));
					selectionDialog.setVisible(true);
					if (selectionDialog.getResultCode().isAcceptDataCode()) {
						File selectedPath = pathSelectionModel.getSelectedPathListenable().readAdmitNullValue();
						// A selection that is not an existing directory is rejected with a
						// localized message containing its absolute path, and the model's path is
						// left unchanged.
						if (!BackupForm.this.backupModel.isValidPath(selectedPath)) {
							String titleKey = "melvelor.register.service.backuprestore.backup.invalidpath.title";
							String title = I18N.getInstance().getString(titleKey);
							String messageKey = "melvelor.register.service.backuprestore.backup.invalidpath";
							String message = I18N.getInstance().getFormattedString(messageKey, new Object[]{selectedPath.getAbsolutePath()});
							DialogFactory.showMessageDialog(title, message);
						} else {
							BackupForm.this.backupModel.setBackupPath(selectedPath);
						}
					}
					selectionDialog.dispose();
					pathSelectionModel.dispose();
				}
			});
		}
	};

	private final Listenable.Listener<File> backupPathListener = new Listenable.Listener<File>() {
		@Override
		public void changed(final File file) {
			SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// A null path displays as empty text, and every path change also blanks the
					// previous result message.
					String text = (file == null ? "" : file.getAbsolutePath());
					BackupForm.this.backupPathField.setText(text);
					BackupForm.this.resultLabel.setText("");
				}
			});
		}
	};

	private final ActionListener backupButtonActionListener = new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			// exec stores the outcome in the task's fields, and postExec turns those fields into
			// the result label text and, on failure, an error dialog.
			Task task = new HourGlassExecutor.TaskWithPostAction() {
				boolean successful = false;
				String errorMessage;
				
				@Override
				public void exec() {
					try {
						// Any exception from the model is logged and its message is kept for the
						// error dialog; successful then stays false.
						this.successful = BackupForm.this.backupModel.executeBackup();
					}
					catch (Exception exception) {
						BackupForm.logger.error("", exception);
						this.errorMessage = exception.getMessage();
					}
				}
				
				public void postExec() {
					String key = "melvelor.register.service.backuprestore.backup.creation.successful";
					// If no last backup file is available, an empty name is formatted into the
					// success text.
					String filename = BackupForm.this.backupModel.getLastBackupFile() == null ? "" : BackupForm.this.backupModel.getLastBackupFile().getName();
					String successfulResult = I18N.getInstance().getFormattedString(key, new Object[]{filename});
					String result = (successful ? successfulResult : BackupForm.this.notsuccessfullResult); 
					BackupForm.this.resultLabel.setText(result);
					if (!successful) {
						// The dialog message appends the exception message captured in exec.
						DialogFactory.showMessageDialog("Error", "Internal error during backup:" + errorMessage);
					}
				}
			};
			HourGlassExecutor.scheduleTask(task);
		}
	};
	
	@Override
	protected boolean getFacadeObjects() {
		return true;
	}

}
