/*
 * Builds a Swing form for creating a backup: the user picks a target directory in a selection
 * dialog, may enter a description, and starts the backup with a button. State lives in a
 * BackupModel created in reconnect. Listeners on its listenable properties drive the widgets, and
 * the form's action listeners write user input back into the model. reconnect must run before
 * disconnect or dispose, because only reconnect assigns backupModel and registers the listeners
 * that disconnect removes. The backup is scheduled as an HourGlassExecutor task: exec stores the
 * outcome in fields, and postExec shows it in resultLabel and, on failure, in a message dialog.
 */
package de.melvelor.register.presentation.form.service.backuprestore;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.backuprestore.api.Backup;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.applicationversion.ApplicationVersion;
import de.melvelor.register.presentation.common.storeentryselection.PathSelectionModel;
import de.melvelor.register.presentation.common.storeentryselection.StoreEntrySelectionDialog;
import de.melvelor.register.presentation.form.AbstractBusinessForm;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class BackupForm extends AbstractBusinessForm
{
	private static final long serialVersionUID = 1L;
	
	private static final Logger logger = Logger.getLogger(BackupForm.class);
	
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
	 * Each reconnect replaces this with a new instance whose constructor starts the drive scan, so
	 * the previous instance must have been disposed through disconnect first, or its scan is never
	 * ended.
	 */
	private BackupModel backupModel;
	/**
	 * Localized failure text cached by updateI18NResources, so postExec can show it directly; it
	 * changes only when the resources are applied again.
	 */
	private String notsuccessfullResult;
	
	
	public void init()
	{
		super.init();
		
		// Each layout key yields the grid for one nesting level: the outer form, the bordered
		// container, the content panel with the path and description rows, and then the button
		// panel. The CellConstraints column and row numbers below index these grids.
		ILayout layout = super.layoutDatabase.getLayout("presentation.form.service.BackupForm");
		
		EPanel form = new EPanel(layout.getFormLayout());
		super.add(form);
		
		layout = super.layoutDatabase.getLayout("presentation.form.service.BackupForm.ContainerPanel");
		EPanel containerPanel = new EPanel(layout.getFormLayout());
		containerPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		form.add(containerPanel, layout.getCellConstraints());
		
		layout = super.layoutDatabase.getLayout("presentation.form.service.BackupForm.ContainerPanel.BackupPanel");
		contentPanel = new EPanel(layout.getFormLayout());
		containerPanel.add(contentPanel, layout.getCellConstraints());
		
		backupPathLabel = new ELabel();
		contentPanel.add(backupPathLabel, new CellConstraints(2, 2));
		
		backupPathField = new ETextField();
		// Read-only because the path may only be set through the selection dialog, which checks it
		// with isValidPath before it reaches the model.
		backupPathField.setEditable(false);
		contentPanel.add(backupPathField, new CellConstraints(4, 2));
		
		selectPathButton = new EButton();
		contentPanel.add(selectPathButton, new CellConstraints(6, 2));
		
		backupDescriptionLabel = new ELabel();
		contentPanel.add(backupDescriptionLabel, new CellConstraints(2, 3));
		
		backupDescriptionField = new ETextField();
		contentPanel.add(backupDescriptionField, new CellConstraints(4, 3));

		layout = super.layoutDatabase.getLayout("presentation.form.service.BackupForm.ContainerPanel.BackupButtonPanel");
		buttonPanel = new EPanel(layout.getFormLayout());
		buttonPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 0, 0, 0));
		containerPanel.add(buttonPanel, layout.getCellConstraints());
		
		resultLabel = new ELabel();
		buttonPanel.add(resultLabel, new CellConstraints(2, 1));
		
		backupButton = new EButton();
		buttonPanel.add(backupButton, new CellConstraints(4, 1));
		
		// Must come after all widgets exist, since updateI18NResources sets text on the labels and
		// buttons created above and would fail on a null field.
		updateI18NResources(I18N.getInstance());
		repaint();
	}
	
	
	/**
	 * Can be called again to switch language; besides the visible texts, it also refreshes the
	 * cached failure text used by postExec.
	 */
	public void updateI18NResources(II18N i18n)
	{
		backupPathLabel.setText(i18n.getString("melvelor.register.service.backuprestore.backup.path"));
		selectPathButton.setText(i18n.getString("melvelor.register.service.backuprestore.button.selectpath.text"));
		selectPathButton.setToolTipText(i18n.getString("melvelor.register.service.backuprestore.backup.button.selectpath.tooltip"));
		
		backupDescriptionLabel.setText(i18n.getString("melvelor.register.service.backuprestore.backup.description"));
		backupButton.setText(i18n.getString("melvelor.register.service.backuprestore.backup.button.createbackup.text"));
		backupButton.setToolTipText(i18n.getString("melvelor.register.service.backuprestore.backup.button.createbackup.tooltip"));
		notsuccessfullResult = i18n.getString("melvelor.register.service.backuprestore.backup.creation.notsuccessful");
	}
	
	
	public void dispose()
	{
		disconnect();
	}
	
	
	@Override
	protected boolean getFacadeObjects()
	{
		return true;
	}
	
	
	public void disconnect()
	{
		// The superclass disconnects first; then every listener added in reconnect is removed
		// before the model is disposed, which ends the backup service's drive scan.
		super.disconnect();
		
		backupModel.getDescriptionEnabledListenable().removeListener(descriptionEnabledListener);
		backupModel.getDescriptionListenable().removeListener(descriptionListener);
		backupDescriptionField.removeActionListener(descriptionActionListener);
		
		backupModel.getBackupEnabledListenable().removeListener(backupEnabledListener);
		backupModel.getBackupPathListenable().removeListener(backupPathListener);
		
		selectPathButton.removeActionListener(selectPathButtonActionListener);
		backupButton.removeActionListener(backupButtonActionListener);
		
		backupModel.dispose();
	}
	
	
	@Override
	public void reconnect()
	{
		super.reconnect();
		
		// Both services are looked up anew on each reconnect and handed to a fresh model, so the
		// form uses whatever is currently registered in the interface manager.
		Backup backup = (Backup)super.getInterfaceManager().queryInterface(Backup.class.getName());
		ApplicationVersion applicationVersion = (ApplicationVersion)super.getInterfaceManager().queryInterface(Instances.APPLICATION_VERSION.toString());
		backupModel = new BackupModel(backup, applicationVersion);
		
		backupModel.getDescriptionEnabledListenable().addListener(descriptionEnabledListener);
		backupModel.getDescriptionListenable().addListener(descriptionListener);
		backupDescriptionField.addActionListener(descriptionActionListener);
		
		backupModel.getBackupPathListenable().addListener(backupPathListener);
		backupButton.addActionListener(backupButtonActionListener);
		backupModel.getBackupEnabledListenable().addListener(backupEnabledListener);
		
		selectPathButton.addActionListener(selectPathButtonActionListener);
		
		// Clears any result text left over from a backup made before the form was last
		// disconnected.
		resultLabel.setText("");
	}
	
	
	/**
	 * Opens a directory chooser fed with the backup service's list of valid drives, and stores an
	 * accepted selection in the model only if it is an existing directory.
	 */
	private final ActionListener selectPathButtonActionListener = new ActionListener()
	{
		/** {@inheritDoc} **/
		@Override
		public void actionPerformed(ActionEvent e)
		{
			IMelvelorFrame melvelorFrame = (IMelvelorFrame)InterfaceManager.getInstance().queryInterface(IMelvelorFrame.NAME);
			final PathSelectionModel pathSelectionModel = new PathSelectionModel(backupModel.getValidDrivesListenable());
			final StoreEntrySelectionDialog selectionDialog = new StoreEntrySelectionDialog(melvelorFrame.getWindow(), pathSelectionModel);
			
			// The dialog is configured and shown in a later event-queue turn. The result code is
			// read right after setVisible returns, and the dialog and its selection model are
			// disposed whether or not the choice was accepted.
			SwingUtilities.invokeLater(new Runnable()
			{
				/** {@inheritDoc} **/
				public void run()
				{
					selectionDialog.setMinimumSize(new Dimension(750, 600));
					selectionDialog.setTitle(I18N.getInstance().getString("melvelor.register.service.backuprestore.backup.path"));
					selectionDialog.setVisible(true);
					
					if(selectionDialog.getResultCode().isAcceptDataCode())
					{
						File selectedPath = pathSelectionModel.getSelectedPathListenable().readAdmitNullValue();
						
						// isValidPath accepts only existing directories. For anything else the
						// user sees a localized message that names the rejected absolute path, and
						// the model keeps its previous path.
						if(!backupModel.isValidPath(selectedPath))
						{
							String titleKey ="melvelor.register.service.backuprestore.backup.invalidpath.title";
							String title = I18N.getInstance().getString(titleKey);
							String messageKey = "melvelor.register.service.backuprestore.backup.invalidpath";
							String message = I18N.getInstance().getFormattedString(messageKey, new Object[]{selectedPath.getAbsolutePath()});
							DialogFactory.showMessageDialog(title, message);
						}
						else
							backupModel.setBackupPath(selectedPath);
					}
					
					selectionDialog.dispose();
					pathSelectionModel.dispose();
				}
			});
		}
	};

	
	/**
	 * Each model listener defers its widget update with invokeLater, so Swing components are
	 * touched only on the event dispatch thread, whichever thread fires the property change.
	 */
	private final Listenable.Listener<Boolean> backupEnabledListener = new Listenable.Listener<Boolean>()
	{
		/** {@inheritDoc} **/
		@Override
		public void changed(final Boolean enabled)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				/** {@inheritDoc} **/
				public void run()
				{
					backupButton.setEnabled(enabled);
				}
			});
		}
	};
	
	
	/**
	 * The field is disabled by executeBackup while a backup runs and re-enabled when it ends,
	 * whether it succeeded or not.
	 */
	private final Listenable.Listener<Boolean> descriptionEnabledListener = new Listenable.Listener<Boolean>()
	{
		/** {@inheritDoc} **/
		public void changed(final Boolean enabled)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				/** {@inheritDoc} **/
				public void run()
				{
					backupDescriptionField.setEnabled(enabled);
				}
			});
		}
	};
	
	
	/**
	 * The model receives the description only when the field fires an action event, and
	 * executeBackup reads it from the model, so text edited without such an event is not part of
	 * the next backup.
	 */
	private final ActionListener descriptionActionListener = new ActionListener()
	{
		/** {@inheritDoc} **/
		public void actionPerformed(ActionEvent e)
		{
			backupModel.setDescription(backupDescriptionField.getText());
		}
	};
	
	
	/**
	 * Mirrors description changes made on the model side, for example the reset to an empty string
	 * after each backup attempt.
	 */
	private final Listenable.Listener<String> descriptionListener = new Listenable.Listener<String>()
	{
		/** {@inheritDoc} **/
		public void changed(final String description)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				/** {@inheritDoc} **/
				public void run()
				{
					backupDescriptionField.setText(description);
				}
			});
		}
	};
	
	
	private final Listenable.Listener<File> backupPathListener = new Listenable.Listener<File>()
	{
		/** {@inheritDoc} **/
		public void changed(final File file)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				/** {@inheritDoc} **/
				public void run()
				{
					// A null path, which executeBackup sets after every attempt, shows as an empty
					// field; any path change also clears the previous result text.
					String text = (file == null) ? "" : file.getAbsolutePath();
					backupPathField.setText(text);
					resultLabel.setText("");
				}
			});
		}
	};
	
	
	private final ActionListener backupButtonActionListener = new ActionListener()
	{
		/** {@inheritDoc} **/
		public void actionPerformed(ActionEvent e)
		{
			// exec runs the backup and records either success or an exception message in the
			// task's own fields; postExec reads those fields to report the outcome.
			Task task = new HourGlassExecutor.TaskWithPostAction()
			{
				boolean successful = false;
				String errorMessage;
				
				/** {@inheritDoc} **/
				@Override
				public void exec()
				{
					try
					{
						// executeBackup catches BackupRestoreException and returns false. Any
						// other exception reaches the catch below, after the model's finally block
						// has already reset the path and description.
						successful = backupModel.executeBackup();
					}
					catch(Exception exception)
					{
						logger.error("", exception);
						errorMessage = exception.getMessage();
					}
				}
				
				/** {@inheritDoc} **/
				public void postExec()
				{
					String key = "melvelor.register.service.backuprestore.backup.creation.successful";
					// The last backup file comes from the backup service and may be null; the
					// success text is then formatted with an empty file name.
					String filename = (backupModel.getLastBackupFile() == null) ? "" : backupModel.getLastBackupFile().getName();
					String successfulResult = I18N.getInstance().getFormattedString(key, new Object[]{filename});
					String result = (successful) ? successfulResult : notsuccessfullResult;
					resultLabel.setText(result);
					
					// On failure, an error dialog is shown in addition to the label text, and its
					// message appends whatever exception message exec captured.
					if(!successful)
						DialogFactory.showMessageDialog("Error", "Internal error during backup:" + errorMessage);
				}
			};
			
			HourGlassExecutor.scheduleTask(task);
		}
	};
	
}
