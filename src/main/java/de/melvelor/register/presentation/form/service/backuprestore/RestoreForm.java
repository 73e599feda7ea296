/*
 * Presents the backup restore screen and binds its components to a RestoreModel. init builds the
 * panels from named layouts: file selection, three restore option checkboxes, read-only evaluation
 * fields and the restore button with a result label. reconnect creates a new RestoreModel from
 * services found through the interface manager and registers listeners whose updates are moved
 * onto the Swing event dispatch thread with SwingUtilities.invokeLater, while checkbox clicks go
 * the other way into the model. The file dialog and the restore task report failures in message
 * dialogs. disconnect removes what reconnect registered and disposes the model, so the two
 * alternate after a single init.
 */
package de.melvelor.register.presentation.form.service.backuprestore;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.swing.HourGlassExecutor;
import de.melvelor.commons.task.Task;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.IAccountingService;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.core.MenuManager;
import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.backuprestore.api.BackupEvaluationResult;
import de.melvelor.register.backuprestore.api.BackupRestoreException;
import de.melvelor.register.backuprestore.api.Restore;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.presentation.form.service.backuprestore.RestoreModel.RestorableState;
import de.melvelor.register.presentation.form.service.backuprestore.storeentryselection.FileSelectionModel;
import de.melvelor.register.presentation.form.service.backuprestore.storeentryselection.StoreEntrySelectionDialog;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ECheckBox;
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
import java.text.SimpleDateFormat;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class RestoreForm extends AbstractForm
{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Logs file read and restore failures, including each rollback error file name.
	 */
	private static final Logger logger = Logger.getLogger(RestoreForm.class);
	
	/**
	 * Date pattern with two-digit day and month, four-digit year and 24-hour time to the minute;
	 * init also shows it as a hint beside the date field.
	 */
	private final String format = "dd.MM.yyyy HH:mm"; //$NON-NLS$
	/**
	 * Used only by setResult to format the backup date.
	 */
	private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
	/**
	 * Hidden by actualizeContentOptionsPanel when no option row is visible.
	 */
	private EPanel contentOptionsPanel;
	private ELabel restoreFileLabel;
	/**
	 * Read-only field showing the absolute path of the model's restore file.
	 */
	private ETextField restoreFileField;
	private EButton selectFileButton;
	private ELabel restoreJobsLabel;
	/**
	 * Starts disabled in init and then follows the model's jobs options; clicks are written back
	 * by restoreJobsActionListener.
	 */
	private ECheckBox restoreJobsCheckbox;
	private ELabel restoreConfigurationsLabel;
	private ECheckBox restoreConfigurationsCheckbox;
	private ELabel restoreTwincatbootDataLabel;
	private ECheckBox restoreTwincatBootDataCheckbox;
	private ELabel versionLabel;
	private ETextField versionField;
	private ELabel descriptionLabel;
	private ETextField descriptionField;
	private ELabel calendarLabel;
	private ETextField calendarField;
	private ELabel calendarFormatLabel;
	private ELabel validLabel;
	private ECheckBox validCheckbox;
	private EPanel buttonPanel;
	private EButton restoreButton;
	/**
	 * Shows the restorable state message, the restore outcome, or nothing after a file change or
	 * reconnect; the last writer wins.
	 */
	private ELabel resultLabel;
	
	/**
	 * Created anew by each reconnect and null until the first one.
	 */
	private RestoreModel restoreModel;
	/**
	 * Localized state messages cached by updateI18NResources and shown by restorableStateListener.
	 */
	private String restorableStateJobInProduction;
	private String restorableStateInvalidBackup;
	
	/**
	 * Turns the model's restorable state into the result text and the restore button's enabled
	 * flag, on the event dispatch thread.
	 */
	private final Listener<RestorableState> restorableStateListener = new Listener<RestoreModel.RestorableState>()
	{
		public void changed(final RestorableState restorableState)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// Declared final, so each branch assigns it exactly once; the else branch
					// covers ENABLED, DISABLED and any other state with an empty text.
					final String result;
					if (restorableState == RestorableState.DISABLED_JOB_IN_PRODUCTION)
					{
						result = restorableStateJobInProduction;
					}
					else if (restorableState == RestorableState.DISABLED_BACKUP)
					{
						result = restorableStateInvalidBackup;
					}
					else
					{
						result = "";
					}
					resultLabel.setText(result);
					// Example: DISABLED_BACKUP shows the invalid backup message and disables the
					// button; only ENABLED enables it.
					restoreButton.setEnabled(restorableState == RestorableState.ENABLED);
				}				
			});
		}
	};
	/**
	 * Hands each evaluation result, possibly null, to setResult on the event dispatch thread.
	 */
	private final Listener<BackupEvaluationResult> backupEvaluationResultListener = new Listener<BackupEvaluationResult>()
	{
		public void changed(final BackupEvaluationResult result)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					setResult(result);
				}				
			});	
		}
	};
	/**
	 * Opens a selection dialog over the model's valid drives and passes an accepted file to the
	 * model.
	 */
	private final ActionListener selectFileButtonActionListener = new ActionListener()
	{
		public void actionPerformed(ActionEvent e)
		{
			IMelvelorFrame melvelorFrame = (IMelvelorFrame) InterfaceManager.getInstance().queryInterface(IMelvelorFrame.NAME);
			// Stays null when no frame is registered or its window is not a Frame, and the dialog
			// is then created without an owner.
			Frame dialogOwner = null;
			if (melvelorFrame != null && melvelorFrame.getWindow() instanceof Frame)
			{
				dialogOwner = (Frame) melvelorFrame.getWindow();
			}
			
			// A fresh selection model per click, disposed along with the dialog once the runnable
			// ends.
			final FileSelectionModel fileSelectionModel = new FileSelectionModel(restoreModel.getValidDrivesListenable());
			final StoreEntrySelectionDialog selectionDialog = new StoreEntrySelectionDialog(dialogOwner, fileSelectionModel);
			// Deferred to the event dispatch thread so the dialog opens after this action event
			// has been handled.
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					selectionDialog.setMinimumSize(new Dimension(750, 600));	
					selectionDialog.setTitle(I18N.getInstance().getString("melvelor.register.service.backuprestore.restore.file")); //$NON-NLS$
					selectionDialog.setVisible(true);
					// The result is read right after setVisible(true), so this depends on the
					// dialog blocking until closed; only an accepting close passes a file on.
					if (selectionDialog.getResultCode().isAcceptDataCode())
					{
						File selectedFile = fileSelectionModel.getTargetEntryListenable().readAdmitNullValue();
						try
						{
							// Changes the model makes in response reach the form only through the
							// listeners registered in reconnect.
							restoreModel.setRestoreFile(selectedFile);
						}
						catch (BackupRestoreException ioException)
						{
							// A rejected file is logged and shown in a message dialog; disposal
							// below still happens.
							logger.error("", ioException);
							DialogFactory.showMessageDialog("Error", "Exception during file read:" + ioException.getMessage());
						}
					}
					// Disposed whether the dialog was accepted, cancelled or failed, since each
					// click builds new ones.
					selectionDialog.dispose();
					fileSelectionModel.dispose();
				}				
			});
		}
	};
	/**
	 * Shows the new file's path, or an empty text for null, and clears the result label so text
	 * from an earlier file does not linger.
	 */
	private final Listener<File> restoreFileListener = new Listener<File>()
	{
		public void changed(final File file)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					String text = (file == null) ? "" : file.getAbsolutePath();
					restoreFileField.setText(text);
					resultLabel.setText("");
				}				
			});
		}
	};
	
	/**
	 * Visibility of the jobs row also decides, with the other rows, whether the options panel is
	 * shown.
	 */
	private final Listener<Boolean> restoreJobsVisibleListener = new Listener<Boolean>()
	{
		public void changed(final Boolean visible)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					restoreJobsCheckbox.setVisible(visible);
					actualizeContentOptionsPanel();
				}				
			});
		}
	};
	/**
	 * The model alone enables the jobs checkbox; init starts it disabled.
	 */
	private final Listener<Boolean> restoreJobsEnabledListener = new Listener<Boolean>()
	{
		public void changed(final Boolean enabled)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					restoreJobsCheckbox.setEnabled(enabled);
				}				
			});
		}
	};
	/**
	 * Model-to-view path for the selection; clicks flow back through restoreJobsActionListener.
	 */
	private final Listener<Boolean> restoreJobsValueListener = new Listener<Boolean>()
	{
		public void changed(final Boolean selected)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					restoreJobsCheckbox.setSelected(selected);
				}				
			});
		}
	};
	/**
	 * Writes a user click on the jobs checkbox into the jobs options.
	 */
	private final ActionListener restoreJobsActionListener = new ActionListener()
	{		
		public void actionPerformed(ActionEvent e)
		{
			restoreModel.getJobsRestoreOptions().setValue(restoreJobsCheckbox.isSelected());
		}
	};
	/**
	 * Same visibility handling for the configurations row, followed by the panel recheck.
	 */
	private final Listener<Boolean> restoreConfigurationsVisibleListener = new Listener<Boolean>()
	{
		public void changed(final Boolean visible)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					restoreConfigurationsCheckbox.setVisible(visible);
					actualizeContentOptionsPanel();
				}				
			});
		}
	};
	private final Listener<Boolean> restoreConfigurationsEnabledListener = new Listener<Boolean>()
	{
		public void changed(final Boolean enabled)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					restoreConfigurationsCheckbox.setEnabled(enabled);
				}				
			});
		}
	};
	private final Listener<Boolean> restoreConfigurationsValueListener = new Listener<Boolean>()
	{
		public void changed(final Boolean selected)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					restoreConfigurationsCheckbox.setSelected(selected);
				}				
			});
		}
	};
	/**
	 * Writes a click on the configurations checkbox into the configuration restore options.
	 */
	private final ActionListener restoreConfigurationsActionListener = new ActionListener()
	{		
		public void actionPerformed(ActionEvent e)
		{
			restoreModel.getConfigurationRestoreOptions().setValue(restoreConfigurationsCheckbox.isSelected());
		}
	};
	/**
	 * Boot data row visibility, which can hide the options panel together with the other two rows.
	 */
	private final Listener<Boolean> restoreTwincatbootDataVisibleListener = new Listener<Boolean>()
	{
		public void changed(final Boolean visible)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					restoreTwincatBootDataCheckbox.setVisible(visible);
					actualizeContentOptionsPanel();					
				}				
			});
		}
	};
	private final Listener<Boolean> restoreTwincatbootDataEnabledListener = new Listener<Boolean>()
	{
		public void changed(final Boolean enabled)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					restoreTwincatBootDataCheckbox.setEnabled(enabled);
				}				
			});
		}
	};
	private final Listener<Boolean> restoreTwincatbootDataValueListener = new Listener<Boolean>()
	{
		public void changed(final Boolean selected)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					restoreTwincatBootDataCheckbox.setSelected(selected);
				}				
			});
		}
	};
	/**
	 * Writes the boot data selection into the service restore options, the group whose flags drive
	 * this checkbox.
	 */
	private final ActionListener restoreTwincatbootDataActionListener = new ActionListener()
	{		
		public void actionPerformed(ActionEvent e)
		{
			restoreModel.getServiceRestoreOptions().setValue(restoreTwincatBootDataCheckbox.isSelected());
		}
	};
	private String restoreSuccessful;
	private String restoreUnsuccessful;
	/**
	 * Runs the restore as an HourGlassExecutor task and shows the outcome in the result label.
	 */
	private final ActionListener restoreButtonActionListener = new ActionListener()
	{		
		public void actionPerformed(ActionEvent e)
		{			
			Task task = new HourGlassExecutor.TaskWithPostAction()
			{
				// Set by exec and read by postExec, so postExec has to run after exec.
				boolean successful = false;
				String errorMessage;
				public void exec()
				{
					try
					{
						// successful takes the model's return value; only an exception sets
						// errorMessage.
						successful = restoreModel.executeRestore();
					}
					catch (BackupRestoreException ioException)
					{
						logger.error("", ioException);
						// The rollback error list may be null; otherwise each file name is logged
						// separately.
						if (ioException.getRollbackErrorFiles() != null)
						{
							for (String filename : ioException.getRollbackErrorFiles())
							{
								logger.error(filename);							
							}
						}
						errorMessage = ioException.getMessage();
					}
				}
				// Example: executeRestore returns true, so the label shows the successful text and
				// no dialog opens.
				public void postExec()
				{
					String result = successful ? restoreSuccessful : restoreUnsuccessful;
					resultLabel.setText(result);
					if (successful == false)
					{
						DialogFactory.showMessageDialog("Error", "Internal error during restoration:" + errorMessage);
					}
				}				
			};				
			HourGlassExecutor.scheduleTask(task);	
		}
	};
	
	/**
	 * Builds the component tree from named layouts in layoutDatabase; reconnect and the listeners
	 * use these components, so init has to run first. CellConstraints give column and row
	 * positions that must match each layout definition.
	 */
	@Override
	public void init()
	{
		super.init();	
		
		ILayout layout;
		
		layout = super.layoutDatabase.getLayout("presentation.form.service.RestoreForm"); //$NON-NLS$
		EPanel form = new EPanel(layout.getFormLayout());
		super.add(form, layout.getCellConstraints());
		
		layout = super.layoutDatabase.getLayout("presentation.form.service.RestoreForm.ContainerPanel"); //$NON-NLS$
		EPanel containerPanel = new EPanel(layout.getFormLayout());
		containerPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
		form.add(containerPanel, layout.getCellConstraints());
		
		layout = super.layoutDatabase.getLayout("presentation.form.service.RestoreForm.ContainerPanel.RestoreFilePanel"); //$NON-NLS$
		EPanel contentFilePanel = new EPanel(layout.getFormLayout());
		containerPanel.add(contentFilePanel, layout.getCellConstraints());
		
		restoreFileLabel = new ELabel();
		contentFilePanel.add(restoreFileLabel, new CellConstraints(2, 2));
		restoreFileField = new ETextField();
		restoreFileField.setEditable(false);
		// Spans columns 4 to 6, leaving column 8 for the select button.
		contentFilePanel.add(restoreFileField, new CellConstraints(4, 2, 3, 1));
		selectFileButton = new EButton();
		contentFilePanel.add(selectFileButton, new CellConstraints(8, 2));
		
		layout = super.layoutDatabase.getLayout("presentation.form.service.RestoreForm.ContainerPanel.RestoreOptionsPanel"); //$NON-NLS$
		contentOptionsPanel = new EPanel(layout.getFormLayout());
		containerPanel.add(contentOptionsPanel, layout.getCellConstraints());
		
		restoreJobsLabel = new ELabel();
		contentOptionsPanel.add(restoreJobsLabel, new CellConstraints(2, 2));
		restoreJobsCheckbox = new ECheckBox();
		// Option checkboxes start disabled until the model's enabled listeners switch them on.
		restoreJobsCheckbox.setEnabled(false);
		contentOptionsPanel.add(restoreJobsCheckbox, new CellConstraints(4, 2));
		
		restoreConfigurationsLabel = new ELabel();
		contentOptionsPanel.add(restoreConfigurationsLabel, new CellConstraints(2, 3));
		restoreConfigurationsCheckbox = new ECheckBox();
		restoreConfigurationsCheckbox.setEnabled(false);
		contentOptionsPanel.add(restoreConfigurationsCheckbox, new CellConstraints(4, 3));
		
		restoreTwincatbootDataLabel = new ELabel();
		contentOptionsPanel.add(restoreTwincatbootDataLabel, new CellConstraints(2, 4));
		restoreTwincatBootDataCheckbox = new ECheckBox();
		restoreTwincatBootDataCheckbox.setEnabled(false);
		contentOptionsPanel.add(restoreTwincatBootDataCheckbox, new CellConstraints(4, 4));
		
		layout = super.layoutDatabase.getLayout("presentation.form.service.RestoreForm.ContainerPanel.RestoreEvaluationPanel"); //$NON-NLS$
		EPanel contentEvaluationPanel = new EPanel(layout.getFormLayout());
		containerPanel.add(contentEvaluationPanel, layout.getCellConstraints());
		
		versionLabel = new ELabel();
		contentEvaluationPanel.add(versionLabel, new CellConstraints(2, 2));
		versionField = new ETextField();
		versionField.setEditable(false);
		contentEvaluationPanel.add(versionField, new CellConstraints(4, 2));
		
		descriptionLabel = new ELabel();
		contentEvaluationPanel.add(descriptionLabel, new CellConstraints(2, 3));
		descriptionField = new ETextField();
		descriptionField.setEditable(false);
		contentEvaluationPanel.add(descriptionField, new CellConstraints(4, 3));
		
		calendarLabel = new ELabel();
		contentEvaluationPanel.add(calendarLabel, new CellConstraints(2, 4));
		calendarField = new ETextField();
		calendarField.setEditable(false);
		contentEvaluationPanel.add(calendarField, new CellConstraints(4, 4));
		// Shows the date pattern itself as a reading aid for the date field.
		calendarFormatLabel = new ELabel(format);
		contentEvaluationPanel.add(calendarFormatLabel, new CellConstraints(6, 4));
		
		validLabel = new ELabel();
		contentEvaluationPanel.add(validLabel, new CellConstraints(2, 5));
		validCheckbox = new ECheckBox();
		// Disabled so the validity only mirrors the evaluation result.
		validCheckbox.setEnabled(false);
		contentEvaluationPanel.add(validCheckbox, new CellConstraints(4, 5));
		
		layout = super.layoutDatabase.getLayout("presentation.form.service.RestoreForm.ContainerPanel.RestoreButtonPanel"); //$NON-NLS$
		buttonPanel = new EPanel(layout.getFormLayout());
		buttonPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 0, 0, 0));
		containerPanel.add(buttonPanel, layout.getCellConstraints());
		
		resultLabel = new ELabel();
		buttonPanel.add(resultLabel, new CellConstraints(2, 1));
		restoreButton = new EButton();
		buttonPanel.add(restoreButton, new CellConstraints(4, 1));
		
		// Runs after every component exists, because it writes texts to all of them.
		updateI18NResources(I18N.getInstance());
		
		repaint();
	}
	
	/**
	 * Shows the options panel when at least one option group reports visible. Example: jobs false,
	 * configurations true, boot data false keep it shown; all three false hide it. Flags come from
	 * the model, not from the checkboxes.
	 */
	private void actualizeContentOptionsPanel()
	{
		boolean restoreJobsVisible = restoreModel.getJobsRestoreOptions().getVisibleListenable().readAdmitNullValue();
		boolean restoreConfigurationVisible = restoreModel.getConfigurationRestoreOptions().getVisibleListenable().readAdmitNullValue();
		boolean restoreServiceVisible = restoreModel.getServiceRestoreOptions().getVisibleListenable().readAdmitNullValue();
		contentOptionsPanel.setVisible(restoreJobsVisible || restoreConfigurationVisible || restoreServiceVisible);
	}
	
	/**
	 * A null result, as passed by reconnect, empties the three texts and unticks the valid box.
	 */
	private void setResult(BackupEvaluationResult result)
	{
		versionField.setText((result == null) ? "" : result.getApplicationVersion());
		descriptionField.setText((result == null) ? "" : result.getBackupDescription());
		calendarField.setText((result == null) ? "" : simpleDateFormat.format(result.getBackupCalendar().getTime()));
		validCheckbox.setSelected((result == null) ? false : result.isValid());
	}
	
	/**
	 * Sets every component text and caches the messages that listeners show later; a label already
	 * showing a cached message keeps it until set again.
	 */
	public void updateI18NResources(II18N i18n)
	{
		restoreFileLabel.setText(i18n.getString("melvelor.register.service.backuprestore.restore.file")); //$NON-NLS$		
		selectFileButton.setText(i18n.getString("melvelor.register.service.backuprestore.button.selectpath.text")); //$NON-NLS$
		selectFileButton.setToolTipText(i18n.getString("melvelor.register.service.backuprestore.button.selectpath.tooltip")); //$NON-NLS$
		restoreJobsLabel.setText(i18n.getString("melvelor.register.service.backuprestore.restore.restorejobs")); //$NON-NLS$
		restoreConfigurationsLabel.setText(i18n.getString("melvelor.register.service.backuprestore.restore.restoreconfigurations")); //$NON-NLS$
		restoreTwincatbootDataLabel.setText(i18n.getString("melvelor.register.service.backuprestore.restore.restoretwincatbootdata")); //$NON-NLS$
		versionLabel.setText(i18n.getString("melvelor.register.service.backuprestore.restore.version"));
		descriptionLabel.setText(i18n.getString("melvelor.register.service.backuprestore.restore.description"));
		calendarLabel.setText(i18n.getString("melvelor.register.service.backuprestore.restore.date"));		
		validLabel.setText(i18n.getString("melvelor.register.service.backuprestore.restore.valid"));
		restoreButton.setText(i18n.getString("melvelor.register.service.backuprestore.restore.button.restore.text")); //$NON-NLS$
		restoreButton.setToolTipText(i18n.getString("melvelor.register.service.backuprestore.restore.button.restore.tooltip")); //$NON-NLS$
		restorableStateJobInProduction = i18n.getString("melvelor.register.service.backuprestore.restore.message.jobinproduction"); //$NON-NLS$
		restorableStateInvalidBackup = i18n.getString("melvelor.register.service.backuprestore.restore.message.invalidbackup"); //$NON-NLS$
		restoreSuccessful = i18n.getString("melvelor.register.service.backuprestore.restore.successful"); //$NON-NLS$
		restoreUnsuccessful = i18n.getString("melvelor.register.service.backuprestore.restore.unsuccessful"); //$NON-NLS$
	}
	
	public void dispose()
	{
		// Teardown, including disposing the model, is done entirely by disconnect.
		this.disconnect();
	}
	
	public void disconnect()
	{
		// Removes from the current model and buttons every listener that reconnect added, then
		// disposes the model; reconnect must have run first, since restoreModel is used directly.
		super.disconnect();

		restoreModel.getRestoreFileListenable().removeListener(restoreFileListener);
		restoreModel.getBackupEvaluationResultListenable().removeListener(backupEvaluationResultListener);
		restoreButton.removeActionListener(restoreButtonActionListener);
		restoreModel.getRestorableStateListenable().removeListener(restorableStateListener);
		selectFileButton.removeActionListener(selectFileButtonActionListener);
		
		restoreJobsCheckbox.removeActionListener(restoreJobsActionListener);
		restoreModel.getJobsRestoreOptions().getVisibleListenable().removeListener(restoreJobsVisibleListener);
		restoreModel.getJobsRestoreOptions().getEnabledListenable().removeListener(restoreJobsEnabledListener);
		restoreModel.getJobsRestoreOptions().getValueListenable().removeListener(restoreJobsValueListener);
		
		restoreConfigurationsCheckbox.removeActionListener(restoreConfigurationsActionListener);
		restoreModel.getConfigurationRestoreOptions().getVisibleListenable().removeListener(restoreConfigurationsVisibleListener);		
		restoreModel.getConfigurationRestoreOptions().getEnabledListenable().removeListener(restoreConfigurationsEnabledListener);
		restoreModel.getConfigurationRestoreOptions().getValueListenable().removeListener(restoreConfigurationsValueListener);
		
		restoreTwincatBootDataCheckbox.removeActionListener(restoreTwincatbootDataActionListener);
		restoreModel.getServiceRestoreOptions().getVisibleListenable().removeListener(restoreTwincatbootDataVisibleListener);
		restoreModel.getServiceRestoreOptions().getEnabledListenable().removeListener(restoreTwincatbootDataEnabledListener);
		restoreModel.getServiceRestoreOptions().getValueListenable().removeListener(restoreTwincatbootDataValueListener);
		
		// Disposed only after all listeners are off, so nothing from its shutdown reaches the
		// form.
		restoreModel.dispose();
	}
	
	public void reconnect()
	{
		super.reconnect();
		
		// Clears evaluation fields left from the previous model.
		setResult(null);
		
		// Services are looked up through the interface manager, mostly by class name and the
		// accounting service by its NAME constant.
		Restore restore = (Restore) super.getInterfaceManager().queryInterface(Restore.class.getName());
		ProductionManager productionManager = (ProductionManager) super.getInterfaceManager().queryInterface(ProductionManager.class.getName());
		JobRepositorys jobRepositories = (JobRepositorys) super.getInterfaceManager().queryInterface(JobRepositorys.class.getName());
		JobPreparationManagerChange jobPreparationManagerChange = (JobPreparationManagerChange) super.getInterfaceManager().queryInterface(JobPreparationManagerChange.class.getName());
		IAccountingService accountingService = (IAccountingService) super.getInterfaceManager().queryInterface(IAccountingService.NAME);
		MenuManager menuManager = (MenuManager) super.getInterfaceManager().queryInterface(MenuManager.class.getName());
		// A new model on each call carrying the same listener objects, so disconnect must run
		// between two reconnects to take them off the old model.
		restoreModel = new RestoreModel(restore, productionManager, jobRepositories, jobPreparationManagerChange, accountingService, menuManager);
		restoreModel.getRestoreFileListenable().addListener(restoreFileListener);
		restoreModel.getBackupEvaluationResultListenable().addListener(backupEvaluationResultListener);
		restoreButton.addActionListener(restoreButtonActionListener);
		restoreModel.getRestorableStateListenable().addListener(restorableStateListener);
		selectFileButton.addActionListener(selectFileButtonActionListener);
		
		// Each option row gets a click handler plus visible, enabled and value listeners, mirrored
		// one to one in disconnect.
		restoreJobsCheckbox.addActionListener(restoreJobsActionListener);
		restoreModel.getJobsRestoreOptions().getVisibleListenable().addListener(restoreJobsVisibleListener);
		restoreModel.getJobsRestoreOptions().getEnabledListenable().addListener(restoreJobsEnabledListener);
		restoreModel.getJobsRestoreOptions().getValueListenable().addListener(restoreJobsValueListener);
		
		restoreConfigurationsCheckbox.addActionListener(restoreConfigurationsActionListener);
		restoreModel.getConfigurationRestoreOptions().getVisibleListenable().addListener(restoreConfigurationsVisibleListener);		
		restoreModel.getConfigurationRestoreOptions().getEnabledListenable().addListener(restoreConfigurationsEnabledListener);
		restoreModel.getConfigurationRestoreOptions().getValueListenable().addListener(restoreConfigurationsValueListener);
		
		restoreTwincatBootDataCheckbox.addActionListener(restoreTwincatbootDataActionListener);
		restoreModel.getServiceRestoreOptions().getVisibleListenable().addListener(restoreTwincatbootDataVisibleListener);
		restoreModel.getServiceRestoreOptions().getEnabledListenable().addListener(restoreTwincatbootDataEnabledListener);
		restoreModel.getServiceRestoreOptions().getValueListenable().addListener(restoreTwincatbootDataValueListener);
		
		// The new model starts with an empty result text.
		resultLabel.setText("");
	}	
}
