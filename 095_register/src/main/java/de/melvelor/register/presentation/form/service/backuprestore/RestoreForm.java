/*
 * Builds the backup restore screen and keeps it in step with a RestoreModel in both directions.
 * init lays out a file row, three restore option checkboxes with a hint label, a read-only panel
 * describing the evaluated backup, and the restore button with a result label. reconnect creates a
 * fresh RestoreModel from services found through the interface manager and registers the form's
 * listeners. Model changes reach the components through SwingUtilities.invokeLater, and checkbox
 * clicks are written back to the model. Picking a file opens a selection dialog, and the restore
 * itself runs as an HourGlassExecutor task; init must run before reconnect, and disconnect undoes
 * reconnect and disposes the model.
 */
package de.melvelor.register.presentation.form.service.backuprestore;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;
import de.melvelor.commons.task.Task;
import de.melvelor.connectivity.api.system.TwinCATSystemControl;
import de.melvelor.framework.core.DialogFactory;
import de.melvelor.framework.core.IMelvelorFrame;
import de.melvelor.framework.core.accounting.IAccountingService;
import de.melvelor.framework.core.menu.AbstractForm;
import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable.Listener;
import de.melvelor.register.backuprestore.api.BackupEvaluationResult;
import de.melvelor.register.backuprestore.api.BackupRestoreException;
import de.melvelor.register.backuprestore.api.Restore;
import de.melvelor.register.job.api.JobRepositorys;
import de.melvelor.register.job.jobprepare.JobPreparationManagerChange;
import de.melvelor.register.persistence.Instances;
import de.melvelor.register.persistence.applicationversion.ApplicationVersion;
import de.melvelor.register.presentation.common.storeentryselection.FileSelectionModel;
import de.melvelor.register.presentation.common.storeentryselection.StoreEntrySelectionDialog;
import de.melvelor.register.presentation.form.service.backuprestore.RestoreModel.RestorableState;
import de.melvelor.register.production.ProductionManager;
import de.melvelor.touch.EButton;
import de.melvelor.touch.ECheckBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.utils.HourGlassExecutor;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.text.SimpleDateFormat;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

/** Form for restoring a backup. */
public class RestoreForm extends AbstractForm {

  /** Version of this class for serialization. */
  private static final long serialVersionUID = 1L;
  /**
   * Receives the exceptions from file selection and from the restore, plus each rollback error
   * file name.
   */
  private static final Logger logger = Logger.getLogger(RestoreForm.class);
  /**
   * Pattern for the backup date: two-digit day and month, four-digit year, and 24-hour time to the
   * minute; init also shows it as a hint next to the date field.
   */
  private final String format = "dd.MM.yyyy HH:mm";
  /**
   * Shared formatter used only by setResult, and only for formatting.
   */
  private final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);

  /**
   * Holds the three option rows; actualizeContentOptionsPanel hides it when none of the options is
   * visible.
   */
  private EPanel contentOptionsPanel;
  private ELabel restoreFileLabel;
  /**
   * Read-only; restoreFileListener fills it with the absolute path of the model's restore file, or
   * with an empty text when there is none.
   */
  private ETextField restoreFileField;
  private EButton selectFileButton;

  private ELabel restoreJobsLabel;
  /**
   * Starts disabled in init. Its visible, enabled and selected states come from the model's jobs
   * options, and clicks are written back by restoreJobsActionListener.
   */
  private ECheckBox restoreJobsCheckbox;
  private ELabel restoreConfigurationsLabel;
  private ECheckBox restoreConfigurationsCheckbox;
  private ELabel restoreTwincatbootDataLabel;
  private ECheckBox restoreTwincatBootDataCheckbox;
  /**
   * Shows a hint about the TwinCAT boot data option; only actualizeTwincatStateInfoLabel sets its
   * text.
   */
  private ELabel twincatStateInfoLabel;

  /**
   * Localized hints cached by updateI18NResources and read by actualizeTwincatStateInfoLabel; the
   * first carries the HMI version, the second the label text of the boot data option.
   */
  private String twincatStateHintUnequalversion;
  private String twincatStateHintSetToConfigure;

  private ELabel versionLabel;
  private ETextField versionField;
  private ELabel descriptionLabel;
  private ETextField descriptionField;
  private ELabel calendarLabel;
  private ETextField calendarField;
  private ELabel calendarFormatLabel;
  private ELabel validLabel;
  /**
   * Display only: it is disabled in init and set from the validity of the evaluation result.
   */
  private ECheckBox validCheckbox;

  private EPanel buttonPanel;
  private EButton restoreButton;
  /**
   * Written from several paths: the restorable state message, the restore outcome, and the
   * clearing on file change and on reconnect; whichever writes last is shown.
   */
  private ELabel resultLabel;

  /**
   * Replaced on every reconnect, and every listener reads the current instance; it is null until
   * reconnect first runs.
   */
  private RestoreModel restoreModel;

  /**
   * Localized messages for the two disabled restorable states that have a text, cached by
   * updateI18NResources.
   */
  private String restorableStateJobInProduction;
  private String restorableStateInvalidBackup;

  /**
   * Maps the model's restorable state to the result text and the button state on the event
   * dispatch thread. Example: DISABLED_JOB_IN_PRODUCTION shows the job in production message and
   * disables the button; ENABLED shows an empty text and enables it; any other state, such as
   * DISABLED, shows an empty text and disables it.
   */
  private final Listener<RestorableState> restorableStateListener =
      new Listener<RestoreModel.RestorableState>() {
        @Override
        public void changed(final RestorableState restorableState) {
          SwingUtilities.invokeLater(
              new Runnable() {
                @Override
                public void run() {
                  // Default for states without a message, which also clears a message left from an
                  // earlier state.
                  String result = "";
                  if (restorableState == RestorableState.DISABLED_JOB_IN_PRODUCTION) {
                    result = restorableStateJobInProduction;
                  } else if (restorableState == RestorableState.DISABLED_BACKUP) {
                    result = restorableStateInvalidBackup;
                  }
                  resultLabel.setText(result);
                  restoreButton.setEnabled(restorableState == RestorableState.ENABLED);
                }
              });
        }
      };

  /**
   * Passes each new evaluation result, which may be null, to setResult, so the read-only fields
   * are only touched on the event dispatch thread whichever thread notifies.
   */
  private final Listener<BackupEvaluationResult> backupEvaluationResultListener =
      new Listener<BackupEvaluationResult>() {
        @Override
        public void changed(final BackupEvaluationResult result) {
          SwingUtilities.invokeLater(
              () -> {
                setResult(result);
              });
        }
      };

  /**
   * Opens a file selection dialog over the drives the model reports as valid and hands an accepted
   * file to the model.
   */
  private final ActionListener selectFileButtonActionListener =
      new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          // The dialog is owned by the window of the frame registered under IMelvelorFrame.NAME.
          IMelvelorFrame melvelorFrame =
              (IMelvelorFrame)
                  InterfaceManager.getInstance().queryInterface(IMelvelorFrame.NAME);
          // A new selection model for each click, built on the model's valid drives; it is
          // disposed together with the dialog at the end of the runnable.
          final FileSelectionModel fileSelectionModel =
              new FileSelectionModel(restoreModel.getValidDrivesListenable());
          final StoreEntrySelectionDialog selectionDialog =
              new StoreEntrySelectionDialog(melvelorFrame.getWindow(), fileSelectionModel);
          // Posted to the event dispatch thread, so the dialog opens after this action event has
          // been handled.
          Runnable runnable =
              new Runnable() {
                @Override
                public void run() {
                  String title =
                      I18N.getInstance()
                          .getString("melvelor.register.service.backuprestore.restore.file");
                  selectionDialog.setMinimumSize(new Dimension(750, 600));
                  selectionDialog.setTitle(title);
                  // The result code is read right after setVisible(true), so this relies on the
                  // dialog blocking until the user closes it.
                  selectionDialog.setVisible(true);
                  // Only an accepting close passes the selected entry on; a cancelled dialog
                  // leaves the model's restore file untouched by this code.
                  if (selectionDialog.getResultCode().isAcceptDataCode()) {
                    File selectedFile =
                        (File)
                            fileSelectionModel
                                .getTargetEntryListenable()
                                .readAdmitNullValue();
                    try {
                      // Whatever the model changes in response reaches the form only through the
                      // listeners registered in reconnect.
                      restoreModel.setRestoreFile(selectedFile);
                    } catch (BackupRestoreException exception) {
                      // A file the model rejects is logged and reported in a message dialog; the
                      // dialog and selection model below are still disposed.
                      logger.error("", exception);
                      DialogFactory.showMessageDialog(
                          "Error", "Exception during file read:" + exception.getMessage());
                    }
                  }
                  // Disposed on every path, whether accepted, cancelled or failed, since each
                  // click creates new instances.
                  selectionDialog.dispose();
                  fileSelectionModel.dispose();
                }
              };
          SwingUtilities.invokeLater(runnable);
        }
      };

  /**
   * Shows the path of the model's restore file and clears the result label, so an outcome or
   * message from the earlier file does not stay next to the new one. A null file empties the
   * field.
   */
  private final Listener<File> restoreFileListener =
      new Listener<File>() {
        @Override
        public void changed(final File file) {
          SwingUtilities.invokeLater(
              () -> {
                restoreFileField.setText(file == null ? "" : file.getAbsolutePath());
                resultLabel.setText("");
              });
        }
      };

  /**
   * Shows or hides the jobs checkbox and then rechecks whether the options panel is needed at all.
   */
  private final Listener<Boolean> restoreJobsVisibleListener =
      new Listener<Boolean>() {
        @Override
        public void changed(final Boolean visible) {
          SwingUtilities.invokeLater(
              () -> {
                restoreJobsCheckbox.setVisible(visible);
                actualizeContentOptionsPanel();
              });
        }
      };
  /**
   * The enabled state comes only from the model; init starts the checkbox disabled until the model
   * reports otherwise.
   */
  private final Listener<Boolean> restoreJobsEnabledListener =
      new Listener<Boolean>() {
        @Override
        public void changed(final Boolean enabled) {
          SwingUtilities.invokeLater(() -> restoreJobsCheckbox.setEnabled(enabled));
        }
      };
  /**
   * Model-to-view direction for the selection; user clicks travel the other way through
   * restoreJobsActionListener.
   */
  private final Listener<Boolean> restoreJobsValueListener =
      new Listener<Boolean>() {
        @Override
        public void changed(final Boolean selected) {
          SwingUtilities.invokeLater(() -> restoreJobsCheckbox.setSelected(selected));
        }
      };
  /**
   * View-to-model direction: a user click writes the checkbox's new selection into the jobs
   * options.
   */
  private final ActionListener restoreJobsActionListener =
      new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          restoreModel
              .getJobsRestoreOptions()
              .setValue(restoreJobsCheckbox.isSelected());
        }
      };

  /**
   * The visibility of the configurations row also decides, with the other two rows, whether the
   * options panel is shown.
   */
  private final Listener<Boolean> restoreConfigurationsVisibleListener =
      new Listener<Boolean>() {
        @Override
        public void changed(final Boolean visible) {
          SwingUtilities.invokeLater(
              () -> {
                restoreConfigurationsCheckbox.setVisible(visible);
                actualizeContentOptionsPanel();
              });
        }
      };
  /**
   * Enabled state of the configurations checkbox, driven only by the model.
   */
  private final Listener<Boolean> restoreConfigurationsEnabledListener =
      new Listener<Boolean>() {
        @Override
        public void changed(final Boolean enabled) {
          SwingUtilities.invokeLater(() -> restoreConfigurationsCheckbox.setEnabled(enabled));
        }
      };
  private final Listener<Boolean> restoreConfigurationsValueListener =
      new Listener<Boolean>() {
        @Override
        public void changed(final Boolean selected) {
          SwingUtilities.invokeLater(() -> restoreConfigurationsCheckbox.setSelected(selected));
        }
      };
  /**
   * Writes a click on the configurations checkbox into the configuration restore options.
   */
  private final ActionListener restoreConfigurationsActionListener =
      new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          restoreModel
              .getConfigurationRestoreOptions()
              .setValue(restoreConfigurationsCheckbox.isSelected());
        }
      };

  /**
   * Boot data row visibility; together with the other two rows it can hide the whole options
   * panel.
   */
  private final Listener<Boolean> restoreTwincatbootDataVisibleListener =
      new Listener<Boolean>() {
        @Override
        public void changed(final Boolean visible) {
          SwingUtilities.invokeLater(
              () -> {
                restoreTwincatBootDataCheckbox.setVisible(visible);
                actualizeContentOptionsPanel();
              });
        }
      };
  /**
   * Besides enabling the checkbox, the hint label is recomputed, because its text depends on
   * whether the service option is enabled.
   */
  private final Listener<Boolean> restoreTwincatbootDataEnabledListener =
      new Listener<Boolean>() {
        @Override
        public void changed(final Boolean enabled) {
          SwingUtilities.invokeLater(
              () -> {
                restoreTwincatBootDataCheckbox.setEnabled(enabled);
                actualizeTwincatStateInfoLabel();
              });
        }
      };
  /**
   * The hint is recomputed here as well, after the selection has been applied on the event
   * dispatch thread.
   */
  private final Listener<Boolean> restoreTwincatbootDataValueListener =
      new Listener<Boolean>() {
        @Override
        public void changed(final Boolean selected) {
          SwingUtilities.invokeLater(
              () -> {
                restoreTwincatBootDataCheckbox.setSelected(selected);
                actualizeTwincatStateInfoLabel();
              });
        }
      };
  /**
   * Writes the boot data selection into the service restore options, the same group whose flags
   * drive this checkbox.
   */
  private final ActionListener restoreTwincatbootDataActionListener =
      new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          restoreModel
              .getServiceRestoreOptions()
              .setValue(restoreTwincatBootDataCheckbox.isSelected());
        }
      };

  /**
   * Localized outcome texts shown by the restore task's postExec.
   */
  private String restoreSuccessful;
  private String restoreUnsuccessful;
  /**
   * Runs the restore inside an HourGlassExecutor task and reports the outcome in the result label.
   */
  private final ActionListener restoreButtonActionListener =
      new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
          Task task =
              new HourGlassExecutor.TaskWithPostAction() {
                // Both fields are set by exec and read by postExec, so postExec must run after
                // exec; successful stays false unless executeRestore returns without throwing.
                private String errorMessage;
                private boolean successful = false;

                @Override
                public void exec() {
                  try {
                    restoreModel.executeRestore();
                    successful = true;
                  } catch (BackupRestoreException exception) {
                    logger.error("", exception);
                    // getRollbackErrorFiles can be null, in which case only the exception itself
                    // is logged; otherwise each listed file name is logged on its own line.
                    if (exception.getRollbackErrorFiles() != null) {
                      for (String filename : exception.getRollbackErrorFiles()) {
                        logger.error(filename);
                      }
                    }
                    errorMessage = exception.getMessage();
                  }
                }

                // Example: when executeRestore throws, successful is false, so the label shows the
                // unsuccessful text and a dialog shows the kept message.
                public void postExec() {
                  String result = successful ? restoreSuccessful : restoreUnsuccessful;
                  resultLabel.setText(result);
                  if (!successful) {
                    DialogFactory.showMessageDialog(
                        "Error", "Internal error during restoration:" + errorMessage);
                  }
                }
              };
          HourGlassExecutor.scheduleTask(task);
        }
      };

  /**
   * Builds the component tree from named layouts in layoutDatabase; reconnect and every listener
   * use these components, so init must have run first. The CellConstraints here give column and
   * row positions inside each layout, so they must match the layout definitions.
   */
  @Override
  public void init() {
    super.init();
    ILayout layout;
    layout = layoutDatabase.getLayout("presentation.form.service.RestoreForm");
    EPanel form = new EPanel(layout.getFormLayout());
    // Each level is a panel with its own FormLayout, placed at the constraints its layout entry
    // provides.
    super.add(form, layout.getCellConstraints());

    layout = layoutDatabase.getLayout("presentation.form.service.RestoreForm.ContainerPanel");
    EPanel containerPanel = new EPanel(layout.getFormLayout());
    containerPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
    form.add(containerPanel, layout.getCellConstraints());

    layout =
        layoutDatabase.getLayout(
            "presentation.form.service.RestoreForm.ContainerPanel.RestoreFilePanel");
    EPanel contentFilePanel = new EPanel(layout.getFormLayout());
    containerPanel.add(contentFilePanel, layout.getCellConstraints());

    restoreFileLabel = new ELabel();
    contentFilePanel.add(restoreFileLabel, new CellConstraints(2, 2));

    restoreFileField = new ETextField();
    // Read-only, so the path changes only through the selection dialog.
    restoreFileField.setEditable(false);
    // Spans three columns starting at column 4, covering columns 4 to 6 before the button at
    // column 8.
    contentFilePanel.add(restoreFileField, new CellConstraints(4, 2, 3, 1));

    selectFileButton = new EButton();
    contentFilePanel.add(selectFileButton, new CellConstraints(8, 2));

    layout =
        layoutDatabase.getLayout(
            "presentation.form.service.RestoreForm.ContainerPanel.RestoreOptionsPanel");
    contentOptionsPanel = new EPanel(layout.getFormLayout());
    containerPanel.add(contentOptionsPanel, layout.getCellConstraints());

    restoreJobsLabel = new ELabel();
    contentOptionsPanel.add(restoreJobsLabel, new CellConstraints(2, 2));

    restoreJobsCheckbox = new ECheckBox();
    // Each option checkbox starts disabled; the model's enabled listeners switch it on after
    // reconnect.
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

    twincatStateInfoLabel = new ELabel();
    // Hint label at column 6, next to the boot data checkbox in the same row.
    contentOptionsPanel.add(twincatStateInfoLabel, new CellConstraints(6, 4));

    layout =
        layoutDatabase.getLayout(
            "presentation.form.service.RestoreForm.ContainerPanel.RestoreEvaluationPanel");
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
    // Shows the date pattern itself so the user can read the date field.
    calendarFormatLabel = new ELabel(format);
    contentEvaluationPanel.add(calendarFormatLabel, new CellConstraints(6, 4));
    validLabel = new ELabel();
    contentEvaluationPanel.add(validLabel, new CellConstraints(2, 5));
    validCheckbox = new ECheckBox();
    // Disabled so the validity only mirrors the evaluation and cannot be toggled.
    validCheckbox.setEnabled(false);
    contentEvaluationPanel.add(validCheckbox, new CellConstraints(4, 5));

    layout =
        layoutDatabase.getLayout(
            "presentation.form.service.RestoreForm.ContainerPanel.RestoreButtonPanel");
    buttonPanel = new EPanel(layout.getFormLayout());
    buttonPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 0, 0, 0));
    containerPanel.add(buttonPanel, layout.getCellConstraints());

    resultLabel = new ELabel();
    buttonPanel.add(resultLabel, new CellConstraints(2, 1));
    restoreButton = new EButton();
    buttonPanel.add(restoreButton, new CellConstraints(4, 1));

    // Texts are filled only after every component exists, because updateI18NResources writes to
    // all of them.
    updateI18NResources(I18N.getInstance());
    repaint();
  }

  /**
   * Hides the options panel only when all three option groups report invisible. Example: jobs
   * false, configurations false and boot data true keep it visible; all three false hide it. Each
   * flag is read from the model rather than from the checkbox, so the result does not depend on
   * which visible listener ran last.
   */
  private void actualizeContentOptionsPanel() {
    boolean restoreJobsVisible =
        restoreModel.getJobsRestoreOptions().getVisibleListenable().readAdmitNullValue();
    boolean restoreConfigurationVisible =
        restoreModel
            .getConfigurationRestoreOptions()
            .getVisibleListenable()
            .readAdmitNullValue();
    boolean restoreServiceVisible =
        restoreModel.getServiceRestoreOptions().getVisibleListenable().readAdmitNullValue();
    contentOptionsPanel.setVisible(
        restoreJobsVisible || restoreConfigurationVisible || restoreServiceVisible);
  }

  /**
   * Sets the boot data hint from the current evaluation result, restorable state and service
   * options. The label changes only when the backup is valid and the service option is visible;
   * otherwise the earlier text stays. Example: enabled with a differing version gives the unequal
   * version hint; not enabled with any state other than DISABLED gives the set-to-configure hint;
   * enabled with an equal version clears it.
   */
  private void actualizeTwincatStateInfoLabel() {
    BackupEvaluationResult result =
        restoreModel.getBackupEvaluationResultListenable().readAdmitNullValue();
    // A missing result counts as invalid.
    boolean valid = result != null ? result.isValid() : false;
    RestoreOptions serviceOptions = restoreModel.getServiceRestoreOptions();
    if (valid && serviceOptions.getVisibleListenable().readAdmitNullValue()) {
      RestorableState state =
          restoreModel.getRestorableStateListenable().readAdmitNullValue();
      boolean enabled = serviceOptions.getEnabledListenable().readAdmitNullValue();
      boolean equalVersion = result == null ? false : result.isEqualVersion();
      String text = "";
      if (enabled && !equalVersion) {
        text = twincatStateHintUnequalversion;
      } else if (!enabled && !state.equals(RestorableState.DISABLED)) {
        text = twincatStateHintSetToConfigure;
      }
      twincatStateInfoLabel.setText(text);
    }
  }

  /**
   * Fills the read-only evaluation fields; a null result, as passed by reconnect, empties the
   * texts and unticks the valid box.
   */
  private void setResult(BackupEvaluationResult result) {
    versionField.setText(result == null ? "" : result.getBackupApplicationVersion());
    descriptionField.setText(result == null ? "" : result.getBackupDescription());
    calendarField.setText(
        result == null ? "" : simpleDateFormat.format(result.getBackupCalendar().getTime()));
    validCheckbox.setSelected(result == null ? false : result.isValid());
  }

  /**
   * Loads all localized texts and caches the messages that listeners show later; a label already
   * showing a cached message keeps it until it is set again. init calls it once after building the
   * components, so every component must exist before it runs.
   */
  public void updateI18NResources(II18N i18n) {
    restoreFileLabel.setText(
        i18n.getString("melvelor.register.service.backuprestore.restore.file"));
    selectFileButton.setText(
        i18n.getString("melvelor.register.service.backuprestore.button.selectpath.text"));
    selectFileButton.setToolTipText(
        i18n.getString("melvelor.register.service.backuprestore.button.selectpath.tooltip"));

    restoreJobsLabel.setText(
        i18n.getString("melvelor.register.service.backuprestore.restore.restorejobs"));
    restoreConfigurationsLabel.setText(
        i18n.getString(
            "melvelor.register.service.backuprestore.restore.restoreconfigurations"));
    String restoreTwinCATBootDataText =
        i18n.getString("melvelor.register.service.backuprestore.restore.restoretwincatbootdata");
    restoreTwincatbootDataLabel.setText(restoreTwinCATBootDataText);

    // The HMI version comes from the ApplicationVersion instance registered under
    // Instances.APPLICATION_VERSION and is inserted into the unequal version hint.
    ApplicationVersion applicationVersion =
        (ApplicationVersion)
            super.getInterfaceManager().queryInterface(Instances.APPLICATION_VERSION.toString());
    twincatStateHintUnequalversion =
        i18n.getFormattedString(
            "melvelor.register.service.backuprestore.restore.twincatstatehint.unequalversion",
            new Object[] {applicationVersion.getHmiVersion()});
    // The set-to-configure hint quotes the boot data label text loaded above, so that text has to
    // be read first.
    twincatStateHintSetToConfigure =
        i18n.getFormattedString(
            "melvelor.register.service.backuprestore.restore.twincatstatehint.settwincattoconfigure",
            new Object[] {restoreTwinCATBootDataText});

    versionLabel.setText(i18n.getString("melvelor.register.service.backuprestore.restore.version"));
    descriptionLabel.setText(
        i18n.getString("melvelor.register.service.backuprestore.restore.description"));
    calendarLabel.setText(i18n.getString("melvelor.register.service.backuprestore.restore.date"));
    validLabel.setText(i18n.getString("melvelor.register.service.backuprestore.restore.valid"));

    restoreButton.setText(
        i18n.getString("melvelor.register.service.backuprestore.restore.button.restore.text"));
    restoreButton.setToolTipText(
        i18n.getString("melvelor.register.service.backuprestore.restore.button.restore.tooltip"));

    restorableStateJobInProduction =
        i18n.getString("melvelor.register.service.backuprestore.restore.message.jobinproduction");
    restorableStateInvalidBackup =
        i18n.getString("melvelor.register.service.backuprestore.restore.message.invalidbackup");

    restoreSuccessful =
        i18n.getString("melvelor.register.service.backuprestore.restore.successful");
    restoreUnsuccessful =
        i18n.getString("melvelor.register.service.backuprestore.restore.unsuccessful");
  }

  /** Disposes this form by calling <code>disconnect()</code>. */
  public void dispose() {
    // All teardown, including disposing the model, happens in disconnect.
    disconnect();
  }

  /**
   * Disconnects the <code>View</code> controls from the <code>Model</code>. This method is
   * called if disposed.
   */
  @Override
  public void disconnect() {
    // Removes each registration made in reconnect from the current model and buttons, then
    // disposes that model; restoreModel is used directly, so reconnect must have run before.
    super.disconnect();
    restoreModel.getRestoreFileListenable().removeListener(restoreFileListener);
    restoreModel
        .getBackupEvaluationResultListenable()
        .removeListener(backupEvaluationResultListener);
    restoreButton.removeActionListener(restoreButtonActionListener);
    restoreModel.getRestorableStateListenable().removeListener(restorableStateListener);
    selectFileButton.removeActionListener(selectFileButtonActionListener);

    restoreJobsCheckbox.removeActionListener(restoreJobsActionListener);
    restoreModel
        .getJobsRestoreOptions()
        .getVisibleListenable()
        .removeListener(restoreJobsVisibleListener);
    restoreModel
        .getJobsRestoreOptions()
        .getEnabledListenable()
        .removeListener(restoreJobsEnabledListener);
    restoreModel
        .getJobsRestoreOptions()
        .getValueListenable()
        .removeListener(restoreJobsValueListener);

    restoreConfigurationsCheckbox.removeActionListener(restoreConfigurationsActionListener);
    restoreModel
        .getConfigurationRestoreOptions()
        .getVisibleListenable()
        .removeListener(restoreConfigurationsVisibleListener);
    restoreModel
        .getConfigurationRestoreOptions()
        .getEnabledListenable()
        .removeListener(restoreConfigurationsEnabledListener);
    restoreModel
        .getConfigurationRestoreOptions()
        .getValueListenable()
        .removeListener(restoreConfigurationsValueListener);

    restoreTwincatBootDataCheckbox.removeActionListener(restoreTwincatbootDataActionListener);
    restoreModel
        .getServiceRestoreOptions()
        .getVisibleListenable()
        .removeListener(restoreTwincatbootDataVisibleListener);
    restoreModel
        .getServiceRestoreOptions()
        .getEnabledListenable()
        .removeListener(restoreTwincatbootDataEnabledListener);
    restoreModel
        .getServiceRestoreOptions()
        .getValueListenable()
        .removeListener(restoreTwincatbootDataValueListener);
    // The model is disposed only after every listener has been removed from it, so nothing from
    // its shutdown reaches the form.
    restoreModel.dispose();
  }

  /** Creates a new <code>Model</code> and connects it to the GUI controls. */
  @Override
  public void reconnect() {
    super.reconnect();

    // Clears the evaluation fields left from the previous model before the new one exists.
    setResult(null);

    // Every service is looked up by its interface name through the interface manager on each
    // reconnect, and the new model is built from them.
    Restore restore = (Restore) super.getInterfaceManager().queryInterface(Restore.class.getName());
    ProductionManager productionManager =
        (ProductionManager)
            super.getInterfaceManager().queryInterface(ProductionManager.class.getName());
    JobRepositorys jobRepositories =
        (JobRepositorys)
            super.getInterfaceManager().queryInterface(JobRepositorys.class.getName());
    JobPreparationManagerChange jobPreparationManagerChange =
        (JobPreparationManagerChange)
            super.getInterfaceManager()
                .queryInterface(JobPreparationManagerChange.class.getName());
    TwinCATSystemControl systemControl =
        (TwinCATSystemControl)
            super.getInterfaceManager()
                .queryInterface(TwinCATSystemControl.class.getName());
    IAccountingService accountingService =
        (IAccountingService)
            super.getInterfaceManager().queryInterface(IAccountingService.class.getName());
    // A new model per reconnect carrying the same listener objects, so disconnect has to run
    // between two reconnects to take them off the old model.
    restoreModel =
        new RestoreModel(
            restore,
            productionManager,
            jobRepositories,
            jobPreparationManagerChange,
            systemControl,
            accountingService);
    restoreModel.getRestoreFileListenable().addListener(restoreFileListener);
    restoreModel
        .getBackupEvaluationResultListenable()
        .addListener(backupEvaluationResultListener);
    restoreButton.addActionListener(restoreButtonActionListener);
    restoreModel.getRestorableStateListenable().addListener(restorableStateListener);
    selectFileButton.addActionListener(selectFileButtonActionListener);

    // Each option row gets its click handler plus visible, enabled and value listeners, mirrored
    // one to one in disconnect.
    restoreJobsCheckbox.addActionListener(restoreJobsActionListener);
    restoreModel
        .getJobsRestoreOptions()
        .getVisibleListenable()
        .addListener(restoreJobsVisibleListener);
    restoreModel
        .getJobsRestoreOptions()
        .getEnabledListenable()
        .addListener(restoreJobsEnabledListener);
    restoreModel
        .getJobsRestoreOptions()
        .getValueListenable()
        .addListener(restoreJobsValueListener);

    restoreConfigurationsCheckbox.addActionListener(restoreConfigurationsActionListener);
    restoreModel
        .getConfigurationRestoreOptions()
        .getVisibleListenable()
        .addListener(restoreConfigurationsVisibleListener);
    restoreModel
        .getConfigurationRestoreOptions()
        .getEnabledListenable()
        .addListener(restoreConfigurationsEnabledListener);
    restoreModel
        .getConfigurationRestoreOptions()
        .getValueListenable()
        .addListener(restoreConfigurationsValueListener);

    restoreTwincatBootDataCheckbox.addActionListener(restoreTwincatbootDataActionListener);
    restoreModel
        .getServiceRestoreOptions()
        .getVisibleListenable()
        .addListener(restoreTwincatbootDataVisibleListener);
    restoreModel
        .getServiceRestoreOptions()
        .getEnabledListenable()
        .addListener(restoreTwincatbootDataEnabledListener);
    restoreModel
        .getServiceRestoreOptions()
        .getValueListenable()
        .addListener(restoreTwincatbootDataValueListener);

    // The new model starts with an empty result text.
    resultLabel.setText("");
  }
}
