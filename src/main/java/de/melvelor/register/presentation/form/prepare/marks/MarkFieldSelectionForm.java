/*
 * A Swing form for editing a job's ordered list of mark fields. The lower strip shows every
 * template that an available sensor variant can measure. The upper strip shows the mark fields
 * already in the job. `getFacadeObjects` (run from `preInit`) looks up the facades and loads the
 * templates. `init` then builds the panels. Each `reconnect` calls `updateValues`, which rebuilds
 * both strips and the preview while `isUpdateing` mutes the listeners. The add and remove buttons
 * copy the selected template into the job after the selected entry, or drop the selected job
 * entry.
 */
package de.melvelor.register.presentation.form.prepare.marks;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.register.business.partialmarkfield.Markfields;
import de.melvelor.register.business.partialmarkfield.api.IMarkDetailsDot;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldContainer;
import de.melvelor.register.business.partialmarkfield.api.IPartialMarkFieldFacade;
import de.melvelor.register.business.partialmarkfield.impl.PartialMarkFieldFilter;
import de.melvelor.register.machine.component.sensor.api.SensorRepository;
import de.melvelor.register.domain.config.MelvelorBusinessException;
import de.melvelor.register.job.jobmarkfields.IJobMarkFieldContainerFacade;
import de.melvelor.register.jobvalidation.IJobValidationTestSuite;
import de.melvelor.register.machine.measuring.MarkFieldType;
import de.melvelor.register.machine.measuring.SensorVariantRepository;
import de.melvelor.register.presentation.bean.EIconButton;
import de.melvelor.register.presentation.bean.EIconButtonPanel;
import de.melvelor.register.presentation.bean.ERegMarkArrayButton;
import de.melvelor.register.presentation.bean.ERegMarkArrayButtonUI;
import de.melvelor.register.presentation.bean.MarkButtonUtilities;
import de.melvelor.register.presentation.bean.dotmarkfield.RenderedIcon;
import de.melvelor.register.presentation.bean.partialmarkfield.Panel;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererOverview;
import de.melvelor.register.presentation.form.prepare.AbstractEditJobBusinessForm;
import de.melvelor.touch.EAnimationScrollPanel;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class MarkFieldSelectionForm extends AbstractEditJobBusinessForm {

  private static final long serialVersionUID = 80019140166505411L;

  private static final Logger log = Logger.getLogger(MarkFieldSelectionForm.class);
  // facades
  private Markfields markfields;
  private SensorRepository sensorDelegateRepository;
  // selections
  private IPartialMarkFieldFacade selectedPartialMarkFieldInJob;
  private IJobMarkFieldContainerFacade partialMarkFieldInJobContainer;
  private IPartialMarkFieldFacade selectedPartialMarkFieldTemplate;
  // templates;
  private final Map<MarkFieldKey, IPartialMarkFieldFacade> markFieldTemplateContainer = new TreeMap<MarkFieldKey, IPartialMarkFieldFacade>();
  /**
   * Filled in the template strip's iteration order, so continuous index 0 is the first key in
   * `markFieldTemplateContainer`'s sort order.
   */
  private final Map<Integer, MarkFieldKey> buttonMarkFieldAssignment = new HashMap<Integer, MarkFieldKey>(); // mappt buttonindizes auf markfieldkeys
  private EIconButtonPanel markenfelderButtonPanel;
  /**
   * Maps each button index in the job strip to the type and id of the mark field it shows,
   * rewritten per index whenever that strip is rebuilt.
   */
  private final Map<Integer, MarkFieldKey> markenfelderButtonAssignment = new HashMap<Integer, MarkFieldKey>();
  private EAnimationScrollPanel partialMarkFieldScrollPanel;
  private EIconButtonPanel partialMarkFieldButtonPanel;
  private EPanel markenfeldDetailsPanel;
  private EPanel buttonsPanel;
  private EPanel previewPanel;
  /**
   * Column 2, row 1 of the preview layout is the growing middle cell, so the dot icon or the
   * overview panel sits centred between two preferred-size columns.
   */
  private final CellConstraints previewPanelCellConstraints = new CellConstraints("2, 1, fill, fill");
  private final RendererOverview rendererOverview = new RendererOverview(true);
  private final Panel partialMarkFieldPanel = new Panel(rendererOverview);
  private final JLabel iconLabel = new JLabel();
  private EButton addButton;
  private EButton removeButton;
  // listeners
  private MFListSelectionListener mfButtonStateListener;
  private PMFListSelectionListener pmfButtonStateListener;
  private MFActionListener actionListener;
  /**
   * Set for the whole of `updateValues`, because rebuilding the strips fires selection events that
   * the three listeners must ignore until the rebuild is consistent.
   */
  boolean isUpdateing = false;
  // layout
  private final String MAIN_LAYOUT = "presentation.form.prepare.marks.MarkFieldSelectionForm";
  private final String MARK_FIELD_SCROLL_PANE = "presentation.form.prepare.marks.MarkFieldSelectionForm.MarkFieldScrollPanel";
  private final String MARKFIELD_DETAILS_PANEL = "presentation.form.prepare.marks.MarkFieldSelectionForm.MarkFieldDetailsPanel";
  private final String BUTTONS_PANEL = "presentation.form.prepare.marks.MarkFieldSelectionForm.ButtonsPanel";
  private final String PREVIEW_PANEL = "presentation.form.prepare.marks.MarkFieldSelectionForm.PreviewPanel";
  private final String PREPARESAVEBUTTON_PANEL = "presentation.form.prepare.marks.MarkFieldSelectionForm.PrepareSaveButtonPanel";
  /**
   * A single empty static list handed to every instance's superclass constructor.
   */
  private static List<IJobValidationTestSuite.ValidationJob> validationJobTestList = new ArrayList<IJobValidationTestSuite.ValidationJob>();

  public MarkFieldSelectionForm() {
    super(validationJobTestList);
  }

  @Override
  public void init() {
    // The superclass decides initialisation; when it reports not initialised, no components are
    // built, and the other overrides check the same flag.
    super.init();
    if (!super.isInitialized()) {
      return;
    }
    ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
    FormLayout mainLayout = iLayout.getFormLayout();
    setLayout(mainLayout);
    // The panels must exist before `updateI18NResources`, which writes texts and tooltips into the
    // buttons, the job strip and the preview panel.
    createMarkenfeldContainerScrollPane();
    createMarkenfeldDetailsPanel();
    createButtonsPanel();
    createPreviewPanel();
    updateI18NResources(I18N.getInstance());
    mfButtonStateListener = new MFListSelectionListener();
    markenfelderButtonPanel.getSelectionModel().addListSelectionListener(mfButtonStateListener);
    // Created here but attached only in `updatePartialMarkFieldButtonPanel`, because the template
    // strip it listens to is replaced on every update.
    pmfButtonStateListener = new PMFListSelectionListener();
    actionListener = new MFActionListener();
    addButton.addActionListener(actionListener);
    removeButton.addActionListener(actionListener);
  }

  @Override
  public void preInit() {
    super.preInit();
    // The facade lookup result becomes the pre-initialisation flag, so a missing mark-field or
    // sensor facade leaves the form not pre-initialised.
    isPreInitialized = getFacadeObjects();
  }

  private void createPreviewPanel() {
    previewPanel = new EPanel();
    previewPanel.setLayout(new FormLayout("p, p:grow, p", "p:grow, p, p:grow"));
    previewPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
    ILayout iLayout = layoutDatabase.getLayout(PREVIEW_PANEL);
    CellConstraints constraints = iLayout.getCellConstraints();
    add(previewPanel, constraints);
  }

  private void createMarkenfeldDetailsPanel() {
    markenfeldDetailsPanel = new EPanel();
    markenfeldDetailsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));
    ILayout iLayout = layoutDatabase.getLayout(MARKFIELD_DETAILS_PANEL);
    FormLayout contentLayout = iLayout.getFormLayout();
    markenfeldDetailsPanel.setLayout(contentLayout);
    add(markenfeldDetailsPanel, new CellConstraints(2, 2));
  }

  /**
   * The add button needs a selected template and the remove button needs a selected job mark
   * field; both start disabled in `createButtonsPanel`.
   */
  private void updateButtonsPanel() {
    addButton.setEnabled(selectedPartialMarkFieldTemplate != null);
    removeButton.setEnabled(selectedPartialMarkFieldInJob != null);
  }

  private void updatePreviewPanel() {
    Icon icon = iconLabel.getIcon();
    // The previous dot icon's plane is detached before the preview is cleared, so a replaced icon
    // does not stay attached.
    if (icon instanceof RenderedIcon) {
      ((RenderedIcon) icon).detachPlane();
    }
    previewPanel.removeAll();
    int continuousIndex = partialMarkFieldButtonPanel.getSelectionModel().getLeadSelectionIndex();
    // Indexes outside the template count (including -1 for no selection) clear the selected
    // template, which also disables the add button.
    if (continuousIndex > -1 && continuousIndex < markFieldTemplateContainer.size()) {
      selectedPartialMarkFieldTemplate = getMarkFieldFacadeByContinuosIndex(continuousIndex);

      // Dot-type marks are drawn into a 512 by 256 icon on a label. Other types reuse the one
      // shared overview panel, refilled with the new template's data.
      if (selectedPartialMarkFieldTemplate.getMarkDetails() instanceof IMarkDetailsDot) {
        RenderedIcon dotMarkIcon = MarkButtonUtilities.createIconForDotMarkField(
            (IMarkDetailsDot) selectedPartialMarkFieldTemplate.getMarkDetails(),
            selectedPartialMarkFieldTemplate.getMarks(),
            512,
            256);
        iconLabel.setIcon(dotMarkIcon);
        iconLabel.setBorder(BorderFactory.createEtchedBorder());
        iconLabel.setHorizontalAlignment(JLabel.CENTER);
        previewPanel.add(iconLabel, previewPanelCellConstraints);
      } else {
        previewPanel.add(partialMarkFieldPanel, previewPanelCellConstraints);
        rendererOverview.setData(selectedPartialMarkFieldTemplate);
      }
    } else {
      selectedPartialMarkFieldTemplate = null;
    }
    previewPanel.repaint();
  }

  private void createMarkenfeldContainerScrollPane() {
    // Unlike the template strip, this job strip is created once with a fixed capacity and only has
    // its buttons replaced on updates.
    markenfelderButtonPanel = new EIconButtonPanel(
        ERegMarkArrayButtonUI.ICON_SIZE.width,
        ERegMarkArrayButtonUI.ICON_SIZE.height, 99);
    EAnimationScrollPanel asp = new EAnimationScrollPanel(markenfelderButtonPanel, null, 848);
    ILayout iLayout = layoutDatabase.getLayout(MARK_FIELD_SCROLL_PANE);
    CellConstraints constraints = iLayout.getCellConstraints();
    add(asp, constraints);
  }

  private void createButtonsPanel() {
    buttonsPanel = new EPanel();
    buttonsPanel.setOpaque(false);
    ILayout iLayout = layoutDatabase.getLayout(BUTTONS_PANEL);
    FormLayout contentLayout = iLayout.getFormLayout();
    buttonsPanel.setLayout(contentLayout);
    addButton = new EButton("pushButIcon_AddItem", "pushButShape");
    addButton.setEnabled(false);
    buttonsPanel.add(addButton, new CellConstraints(1, 1));
    removeButton = new EButton("pushButIcon_RemoveItem", "pushButShape");
    removeButton.setEnabled(false);
    buttonsPanel.add(removeButton, new CellConstraints(3, 1));
    CellConstraints constraints = iLayout.getCellConstraints();
    add(buttonsPanel, constraints);
  }

  /**
   * Detaching each job button's plane before the buttons are discarded or the form disconnects;
   * buttons of other classes are skipped.
   */
  private void detachAllMarkenfelder() {
    for (int i = 0; i < markenfelderButtonPanel.getActualButtonCount(); i++) {
      EIconButton iconButton = markenfelderButtonPanel.getButtonAtIndex(i);
      if (iconButton instanceof ERegMarkArrayButton) {
        ERegMarkArrayButton regMarkArrayButton = (ERegMarkArrayButton) iconButton;
        regMarkArrayButton.detachPlane();
      }
    }
  }

  private void updateMarkenfelderButtonPanel() {
    // Planes are detached before `removeAllIconButtons`, since the removed buttons are not
    // reachable afterwards.
    detachAllMarkenfelder();
    markenfelderButtonPanel.removeAllIconButtons();
    // Button index i mirrors container index i, which `MFListSelectionListener` and
    // `removeMarkenfeld` rely on when they use a selection index directly against the container.
    for (int i = 0; i < partialMarkFieldInJobContainer.getMarkenfeldCount(); i++) {
      IPartialMarkFieldFacade markFieldFacade = partialMarkFieldInJobContainer.getMarkenfeldFacade(i);
      ERegMarkArrayButton markenfeldButton = MarkButtonUtilities.createRegMarkArrayButton(true, markFieldFacade);
      markenfelderButtonPanel.addIconButton(markenfeldButton, i);
      MarkFieldKey markFieldKey = new MarkFieldKey(markFieldFacade.getMarkFieldType(), markFieldFacade.getId());
      markenfelderButtonAssignment.put(i, markFieldKey);
    }
    // update selection for MF Buttons-panel
    int selectedMarkArray = markenfelderButtonPanel.getSelectionModel().getLeadSelectionIndex();
    // Without a selected button inside the job there is no mark field to select.
    if (selectedMarkArray > -1 && selectedMarkArray < partialMarkFieldInJobContainer.getMarkenfeldCount()) {
      // The job selection is derived again from the strip's lead index, so after a rebuild or
      // removal it points at whatever entry now sits at that index.
      selectedPartialMarkFieldInJob = partialMarkFieldInJobContainer.getMarkenfeldFacade(selectedMarkArray);
    } else {
      selectedPartialMarkFieldInJob = null;
    }
  }

  /**
   * Two lookups: button index to key, then key to template. For example, index 0 returns the
   * template under the first sorted key; an index with no assignment returns null.
   */
  private IPartialMarkFieldFacade getMarkFieldFacadeByContinuosIndex(int continuousIndex) {
    IPartialMarkFieldFacade markFieldFacade = null;
    MarkFieldKey key = buttonMarkFieldAssignment.get(continuousIndex);
    if (key != null) {
      markFieldFacade = markFieldTemplateContainer.get(key);
    }
    return markFieldFacade;
  }

  private void detachAllPartialMarkFields() {
    // Null before the first `updateValues`, since `disconnect` or `dispose` can run before the
    // template strip exists.
    if (partialMarkFieldButtonPanel == null) {
      return;
    }
    for (int i = 0; i < partialMarkFieldButtonPanel.getActualButtonCount(); i++) {
      EIconButton iconButton = partialMarkFieldButtonPanel.getButtonAtIndex(i);
      if (iconButton instanceof ERegMarkArrayButton) {
        ERegMarkArrayButton regMarkArrayButton = (ERegMarkArrayButton) iconButton;
        regMarkArrayButton.detachPlane();
      }
    }
  }

  private void updatePartialMarkFieldButtonPanel() {
    detachAllPartialMarkFields();
    // The old scroll panel is taken off the form before a new one is added to the same cell, so
    // only one template strip is ever shown.
    if (partialMarkFieldScrollPanel != null) {
      remove(partialMarkFieldScrollPanel);
    }
    int continuousIndex;
    int selectedIndex = 0;
    if (partialMarkFieldButtonPanel != null) {
      partialMarkFieldButtonPanel.getSelectionModel().getLeadSelectionIndex();
      // The listener is moved from the old panel to the new one, so it never stays registered on a
      // discarded panel.
      partialMarkFieldButtonPanel.getSelectionModel().removeListSelectionListener(pmfButtonStateListener);
    }
    partialMarkFieldButtonPanel = new EIconButtonPanel(
        ERegMarkArrayButtonUI.ICON_SIZE.width,
        ERegMarkArrayButtonUI.ICON_SIZE.height, markFieldTemplateContainer.size());
    String partialMarkFieldsButtonTip = I18N.getInstance().getString("melvelor.register.job.markfield.markenfeldtypbutton.tooltip");
    partialMarkFieldButtonPanel.setToolTipText(partialMarkFieldsButtonTip);
    partialMarkFieldScrollPanel = new EAnimationScrollPanel(partialMarkFieldButtonPanel, null, 848);
    // Row 4, spanning three columns from column 1, so the template strip runs under the whole
    // form.
    add(partialMarkFieldScrollPanel, new CellConstraints("1, 4, 3, 1, fill, fill"));
    continuousIndex = -1;
    // Iteration follows `MarkFieldKey.compareTo`, and each button's continuous index is recorded
    // against its key for `getMarkFieldFacadeByContinuosIndex`.
    for (Map.Entry<MarkFieldKey, IPartialMarkFieldFacade> entry : markFieldTemplateContainer.entrySet()) {
      EIconButton button = MarkButtonUtilities.createRegMarkArrayButton(false, entry.getValue());
      continuousIndex++;
      partialMarkFieldButtonPanel.addIconButton(button, continuousIndex);
      buttonMarkFieldAssignment.put(continuousIndex, entry.getKey());
    }
    // The first template is preselected before the listener is reattached, so this selection fires
    // no event; the preview is refreshed by the explicit call that follows.
    partialMarkFieldButtonPanel.getSelectionModel().setLeadSelectionIndex(selectedIndex);
    partialMarkFieldButtonPanel.getSelectionModel().addListSelectionListener(pmfButtonStateListener);
    updatePreviewPanel();
  }

  private void loadMarkFields() {
    // Both maps are cleared together so no button index can resolve to a key from an earlier load.
    markFieldTemplateContainer.clear();
    buttonMarkFieldAssignment.clear();
    // Sensor availability is read once per load and captured by the filter, not queried again for
    // each template.
    final boolean isRshAvailable = sensorDelegateRepository.isAtLeastOneVariantAvailable(SensorRepository.FILTER_RSH);
    final boolean isRshCamAvailable = sensorDelegateRepository.isAtLeastOneVariantAvailable(SensorRepository.FILTER_CAMERA);
    PartialMarkFieldFilter partialMarkFieldFilter = new PartialMarkFieldFilter() {
      public boolean accept(IPartialMarkFieldFacade partialMarkFieldFacade) {
        // A template is kept when at least one available variant, RSH or RSH camera, can measure
        // its type. With neither variant available the template list is empty.
        return (isRshAvailable && SensorVariantRepository.SensorVariant.RSH.canMeasureMarkFieldType(partialMarkFieldFacade.getMarkFieldType())) ||
            (isRshCamAvailable && SensorVariantRepository.SensorVariant.RSH_CAM.canMeasureMarkFieldType(partialMarkFieldFacade.getMarkFieldType()));
      }
    };
    IPartialMarkFieldContainer partialMarkFieldContainer = markfields.getPartialMarkFieldContainer();
    for (IPartialMarkFieldFacade partialMarkField : partialMarkFieldContainer.acceptFilter(
        partialMarkFieldContainer.getAllPartialMarkFields(), partialMarkFieldFilter)) {
      MarkFieldKey key = new MarkFieldKey(partialMarkField.getMarkFieldType(), partialMarkField.getId());
      // Templates with equal type and id compare as equal, so a later one replaces the earlier
      // entry rather than adding a button.
      markFieldTemplateContainer.put(key, partialMarkField);
    }
  }

  @Override
  protected boolean getFacadeObjects() {
    // Facade lookups from the superclass must succeed first; otherwise nothing here is queried.
    if (!super.getFacadeObjects()) {
      return false;
    }
    boolean isValid = false;
    markfields = (Markfields) getInterfaceManager().queryInterface(Markfields.class.getName());
    sensorDelegateRepository = (SensorRepository) getInterfaceManager().queryInterface(SensorRepository.class.getName());
    // Returns false if either interface is unavailable.
    if (markfields != null &&
        sensorDelegateRepository != null) {
      // The job container comes from the edit context and the templates are loaded only when both
      // facades were found; otherwise the method returns false and leaves them untouched.
      markenfelderButtonAssignment.clear();
      partialMarkFieldInJobContainer = getEditJobContext().getMarkenfeldContainerFacade();
      loadMarkFields();
      isValid = true;
    }
    return isValid;
  }

  @Override
  public void updateI18NResources(II18N i18n) {
    super.updateI18NResources(i18n);
    if (!super.isInitialized()) {
      return;
    }
    // Each button gets a label and a tooltip under its own key; the template strip's tooltip is
    // set separately because that strip is recreated on every update.
    String addButtonText = i18n.getString("melvelor.register.job.markfield.addbutton");
    String addButtonTextTip = i18n.getString("melvelor.register.job.markfield.addbutton.tooltip");
    addButton.setText(addButtonText);
    addButton.setToolTipText(addButtonTextTip);
    String removeButtonText = i18n.getString("melvelor.register.job.markfield.removebutton");
    String removeButtonTextTip = i18n.getString("melvelor.register.job.markfield.removebutton.tooltip");
    removeButton.setText(removeButtonText);
    removeButton.setToolTipText(removeButtonTextTip);
    String markenfelderButtonTip = i18n.getString("melvelor.register.job.markfield.markenfeldbutton.tooltip");
    markenfelderButtonPanel.setToolTipText(markenfelderButtonTip);
    String previewTip = i18n.getString("melvelor.register.job.markfield.preview.tooltip");
    previewPanel.setToolTipText(previewTip);
  }

  @Override
  public void disconnect() {
    super.disconnect();
    // Only the planes are detached here; listeners stay registered for the next `reconnect`, while
    // `dispose` removes them.
    detachAllMarkenfelder();
    detachAllPartialMarkFields();
  }

  @Override
  public void reconnect() {
    super.reconnect();
    if (!super.isInitialized()) {
      return;
    }
    // Values are refreshed before the shared prepare/save button panel is placed into this form's
    // layout cell.
    updateValues();
    ILayout iLayout = layoutDatabase.getLayout(PREPARESAVEBUTTON_PANEL);
    add(getPrepareSaveButtonPanel(), iLayout.getCellConstraints());
  }

  @Override
  protected void updateValues() {
    isUpdateing = true;
    loadMarkFields();
    // Order matters: templates load before the template strip is built from them, and the strip's
    // selection sets the selected template read by `updateButtonsPanel`.
    updateMarkenfelderButtonPanel();
    updatePartialMarkFieldButtonPanel();
    updateButtonsPanel();
    // Called again after `updateButtonsPanel`, so the preview reflects the template selection once
    // the rebuild is complete.
    updatePreviewPanel();
    isUpdateing = false;
  }

  private void removeMarkenfeld(int index) throws MelvelorBusinessException {
    // The container entry is removed first; if that throws, the button is left in place and the
    // error is logged by the caller.
    partialMarkFieldInJobContainer.removeMarkenfeld(index);
    EIconButton iconButton = markenfelderButtonPanel.getButtonAtIndex(index);
    if (iconButton instanceof ERegMarkArrayButton) {
      ERegMarkArrayButton regMarkArrayButton = (ERegMarkArrayButton) iconButton;
      regMarkArrayButton.detachPlane();
    }
    markenfelderButtonPanel.deInsertIconButton(index);
  }

  private void removeSelectedMarkenfeld() {
    int ind = markenfelderButtonPanel.getSelectionModel().getLeadSelectionIndex();
    if (ind > -1) {
      try {
        // Cleared before removal so the job selection is rebuilt from the lead index by
        // `updateMarkenfelderButtonPanel` and never refers to the removed entry.
        selectedPartialMarkFieldInJob = null;
        removeMarkenfeld(ind);
        updateMarkenfelderButtonPanel();
        updateButtonsPanel();
      } catch (MelvelorBusinessException exc) {
        log.error("error removing markenfeld from container", exc);
      }
    }
  }

  private void addMarkenfeld() {
    // Nothing happens unless a template is selected and its index still resolves to a template.
    int continuousIndex = partialMarkFieldButtonPanel.getSelectionModel().getLeadSelectionIndex();
    if (continuousIndex > -1) {
      IPartialMarkFieldFacade selectedMarkFieldFacade = getMarkFieldFacadeByContinuosIndex(continuousIndex);
      if (selectedMarkFieldFacade != null) {
        try {
          // The new entry goes right after the selected job entry. For example, with entry 2
          // selected it is inserted at 3, and then 3 is selected. With an empty strip the position
          // is forced to -1, so insertion is at 0.
          int position = markenfelderButtonPanel.getSelectionModel().getLeadSelectionIndex();
          if (markenfelderButtonPanel.getActualButtonCount() == 0) {
            position = -1;
          }
          partialMarkFieldInJobContainer.createAndAddMarkenfeld(position + 1, selectedMarkFieldFacade);
          // The facade for the new button is read back from the container at the insertion index,
          // not taken from the template.
          IPartialMarkFieldFacade markFieldFacade = partialMarkFieldInJobContainer.getMarkenfeldFacade(position + 1);
          ERegMarkArrayButton markenfeldButton = MarkButtonUtilities.createRegMarkArrayButton(true, markFieldFacade);
          markenfelderButtonPanel.insertIconButton(markenfeldButton, position + 1);
          markenfelderButtonPanel.getSelectionModel().setSelectionInterval(position + 1, position + 1);
        } catch (MelvelorBusinessException exc) {
          log.error("error adding markenfeld to container", exc);
        }
      }
    }
  }

  @Override
  public void dispose() {
    super.dispose();
    if (!super.isInitialized()) {
      return;
    }
    // Listeners are removed before the planes are detached, so no late event works on components
    // being torn down.
    markenfelderButtonPanel.getSelectionModel().removeListSelectionListener(mfButtonStateListener);
    if (partialMarkFieldButtonPanel != null) {
      partialMarkFieldButtonPanel.getSelectionModel().removeListSelectionListener(pmfButtonStateListener);
    }
    addButton.removeActionListener(actionListener);
    removeButton.removeActionListener(actionListener);
    detachAllMarkenfelder();
    detachAllPartialMarkFields();
  }

  private class MFListSelectionListener implements ListSelectionListener {
    @Override
    public void valueChanged(ListSelectionEvent e) {
      // Reacts only to the final event of a selection change and never during `updateValues`.
      if (!isUpdateing && !e.getValueIsAdjusting()) {
        int selIndex = markenfelderButtonPanel.getSelectionModel().getLeadSelectionIndex();
        // An index outside the job container leaves the previous job selection as it was; the
        // buttons are refreshed either way.
        if (selIndex > -1 && selIndex < partialMarkFieldInJobContainer.getMarkenfeldCount()) {
          selectedPartialMarkFieldInJob = partialMarkFieldInJobContainer.getMarkenfeldFacade(selIndex);
        }
        updateButtonsPanel();
      }
    }
  }

  private class PMFListSelectionListener implements ListSelectionListener {
    @Override
    public void valueChanged(ListSelectionEvent e) {
      if (!isUpdateing && !e.getValueIsAdjusting()) {
        // Preview first, because it sets the selected template that the add button's state depends
        // on.
        updatePreviewPanel();
        updateButtonsPanel();
      }
    }
  }

  private class MFActionListener implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent e) {
      // Clicks during an update are dropped so the container and the strips are not changed
      // mid-rebuild.
      if (isUpdateing) {
        return;
      }
      if (e.getSource() == removeButton) {
        removeSelectedMarkenfeld();
      } else if (e.getSource() == addButton) {
        addMarkenfeld();
      }
    }
  }

  /**
   * Sort key for the template map. Mark field ids are unboxed in comparisons, so they must not be
   * null.
   */
  private class MarkFieldKey implements Comparable<MarkFieldKey> {
    private final MarkFieldType markFieldType;
    private final Integer markFieldId;

    MarkFieldKey(MarkFieldType markFieldType, Integer markFieldId) {
      this.markFieldType = markFieldType;
      this.markFieldId = markFieldId;
    }

    @Override
    public int compareTo(MarkFieldKey other) {
      int result = 0;
      // Within one type, higher ids come first. For example, comparing (LINE, 3) with (LINE, 7)
      // gives 1, so 7 sorts before 3.
      if (markFieldType.equals(other.markFieldType)) {
        if (markFieldId > other.markFieldId) {
          result = -1;
        } else if (markFieldId < other.markFieldId) {
          result = 1;
        } else { // markFieldId == other.markFieldId
          result = 0;
        }
      } else {
        // LINE sorts before every other type. Other types are ordered by the text of their names,
        // so for two non-LINE types the one whose name comes first alphabetically leads.
        if (markFieldType.equals(MarkFieldType.LINE)) {
          result = -1;
        } else if (other.markFieldType.equals(MarkFieldType.LINE)) {
          result = 1;
        } else {
          result = markFieldType.toString().compareTo(other.markFieldType.toString());
        }
      }
      return result;
    }
  }
}
