/*
 * Swing editor form for assigning print units to the register marks of the current facade. init
 * builds three areas from layouts in the layout database: a preview panel that renders the facade,
 * a scrollable row of reg mark buttons, and a scrollable row of print unit buttons, one per
 * installed machine unit. preInit must run first, because getFacadeObjects supplies the machine
 * unit repository and print unit type settings that init reads. reconnect attaches the form to the
 * facade, feeds the renderer and rebuilds the mark buttons. Pressing a print unit button stores an
 * assignment for whichever mark is the lead selection in the mark panel, and the isUpdateing flag
 * makes the listener ignore selection events during a view refresh.
 */
package de.melvelor.register.presentation.form.service.partialmarkfield;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.business.partialmarkfield.api.IMark;
import de.melvelor.register.domain.config.dataexchange.IPrintUnitTypesDelegate;
import de.melvelor.register.domain.config.dataexchange.PrintUnitTypesDelegate;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.persistence.hmi.generated.PrintUnitTypeSetting;
import de.melvelor.register.presentation.bean.EIconButton;
import de.melvelor.register.presentation.bean.EIconButtonPanel;
import de.melvelor.register.presentation.bean.EPrintButton;
import de.melvelor.register.presentation.bean.ERegMarkButton;
import de.melvelor.register.presentation.bean.ERegMarkButtonPanel;
import de.melvelor.register.presentation.bean.ERegMarkButtonUI;
import de.melvelor.register.presentation.bean.partialmarkfield.Panel;
import de.melvelor.register.presentation.bean.partialmarkfield.RendererOverview;
import de.melvelor.touch.EAnimationScrollPanel;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.I18N;
import de.melvelor.commons.i18n.II18N;

import java.awt.Color;
import java.awt.event.ContainerEvent;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.log4j.Logger;

public class MarksToPrintUnitsAssignmentForm extends AbstractEditorForm
{

   /**
    * Capacity passed to the reg mark button panel, so at most this many mark buttons can be
    * placed.
    */
   private final static int MAX_REGMARK_BUTTONS = 50;

   private static final long serialVersionUID = 7801840324811899160L;
   private static final Logger log = Logger.getLogger(MarksToPrintUnitsAssignmentForm.class);
   /**
    * Key for the form layout; the keys below append a suffix, so PREVIEW_PANEL becomes this string
    * followed by ".PreviewPanel".
    */
   private final String MAIN_LAYOUT = "presentation.form.service.partialmarkfield.MarksToPrintUnitsAssignmentForm";
   private final String PREVIEW_PANEL = MAIN_LAYOUT + ".PreviewPanel";
   private final String REG_MARK_BUTTON_PANEL = MAIN_LAYOUT + ".RegMarkScrollButtonPanel";
   private final String PRINT_UNIT_BUTTON_SCROLL_PANEL = MAIN_LAYOUT + ".PrintUnitButtonScrollPanel";

   private MachineUnitRepository machineUnitRepository;

   private RendererOverview rendererOverview = new RendererOverview(true);
   private Panel previewPanel;

   private ERegMarkButtonPanel regMarkButtonPanel;
   private PrintUnitAssignmentPanel printUnitButtonPanel;
   /**
    * Set to true only while updateView runs; the print unit listener does nothing while it is set.
    */
   private boolean isUpdateing = false;
   private PrintUnitListSelectionListener printUnitSelectionListener;
   /**
    * Keyed by print unit type name; this form only reads the "PRINT_UNIT_TYPE_1" entry.
    */
   private Map<String, PrintUnitTypeSetting> printUnitTypeSettingsMap;

   public void init()
   {
      // Panels are built only if the superclass reports initialization. They must exist before the
      // listener is attached and before updateI18NResources sets tooltips on all three.
      super.init();
      if (isInitialized())
      {
         // Use the layout from database
         ILayout iLayout = layoutDatabase.getLayout(MAIN_LAYOUT);
         FormLayout mainLayout = iLayout.getFormLayout();
         this.setLayout(mainLayout);

         createPreviewPanel();
         createRegMarkButtonPanel();
         createPrintUnitScrollPanel();
         printUnitSelectionListener = new PrintUnitListSelectionListener();
         printUnitButtonPanel.getSelectionModel().addListSelectionListener(printUnitSelectionListener);
         updateI18NResources(I18N.getInstance());
      }
   }

   public void preInit()
   {
      super.preInit();
      // False when the superclass facade lookup fails, in which case the repository and type map
      // stay unset.
      isPreInitialized = getFacadeObjects();
   }

   private void createPreviewPanel()
   {
      previewPanel = new Panel(rendererOverview);
      previewPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 1));

      ILayout iLayout = layoutDatabase.getLayout(PREVIEW_PANEL);
      CellConstraints constraints = iLayout.getCellConstraints();
      this.add(previewPanel, constraints);
   }

   /**
    * Makes print unit buttons act like push buttons. When the lead index is selected, that
    * selection is removed and the assignment is written. Removing the selection fires a second
    * event, but by then the lead index is no longer selected, so no second assignment happens.
    * Adjusting events are skipped, so one press yields one assignment.
    */
   private class PrintUnitListSelectionListener implements ListSelectionListener
   {

      @Override
      public void valueChanged(ListSelectionEvent event)
      {
         if ((!isUpdateing) && (!event.getValueIsAdjusting()))
         {
            ListSelectionModel selModel = printUnitButtonPanel.getSelectionModel();
            int selIndex = selModel.getLeadSelectionIndex();
            if (selIndex > -1 && selModel.isSelectedIndex(selIndex))
            {
               try
               {
                  int maxSelected = selModel.getMaxSelectionIndex();
                  EIconButton selectedPrintButton = printUnitButtonPanel.getButtonAtIndex(selIndex);
                  if (selectedPrintButton != null && (selIndex <= maxSelected))
                  {
                     selModel.removeSelectionInterval(selIndex, selIndex);
                  }
                  assignPrintUnitToMark(selIndex);
               }
               catch (Exception e)
               {
                  // Exceptions are logged and not passed on to the Swing event thread.
                  log.error("Caught exception", e);
               }
            }

         }
      }

   }

   /**
    * Button panel that keeps a map from panel position to print unit id beside its buttons. The
    * generic add, insert and deInsert methods throw, so a button can only enter together with an
    * id.
    */
   private class PrintUnitAssignmentPanel extends EIconButtonPanel
   {

      private static final long serialVersionUID = 327139141447177633L;

      private HashMap<Integer, Integer> printUnitIdMap;

      public PrintUnitAssignmentPanel(int width, int height, int maxItems, boolean isAlignedRightToLeft)
      {
         super(width, height, maxItems, isAlignedRightToLeft);
         // Initial map capacity comes from the maximum machine unit count; if that value is null,
         // unboxing it throws a NullPointerException.
         printUnitIdMap = new HashMap<>(((Integer) machineUnitRepository
               .getMaximumMachineUnitsListenable().readAdmitNullValue()).intValue());
      }

      public void addPrintUnitButton(EPrintButton button, int panelIndex, int printUnitId)
      {
         super.addIconButton(button, panelIndex);
         printUnitIdMap.put(new Integer(panelIndex), new Integer(printUnitId));
      }

      /**
       * Throws IllegalAccessException when no id is stored for the given position.
       */
      public int getPrintUnitId(int buttonIndex) throws IllegalAccessException
      {
         Integer puId = printUnitIdMap.get(new Integer(buttonIndex));
         if (puId == null)
         {
            throw new IllegalAccessException("Print unit id not found for index " + buttonIndex);
         }
         return puId.intValue();
      }

      protected void rebuild()
      {
         // Copies the buttons and their ids because removeAllIconButtons clears both. It then
         // re-adds each button at its array position with its saved id. For example, buttons at
         // 0..2 with ids 1..3 come back at 0..2 with ids 1..3. A button whose position has no id
         // is logged and not re-added.
         EPrintButton[] buttons = new EPrintButton[iconButton.length];
         System.arraycopy(iconButton, 0, buttons, 0, iconButton.length);
         // Keep the print unit ids, removing the buttons clears the map
         HashMap<Integer, Integer> savedIds = new HashMap<>(printUnitIdMap);

         removeAllIconButtons();
         // Restores the ids so getPrintUnitId can find them in the loop below; each re-add then
         // puts the same key again.
         printUnitIdMap.putAll(savedIds);

         for (int i = 0; i < buttons.length; i++)
         {
            try
            {
               addPrintUnitButton(buttons[i], i, getPrintUnitId(i));
            }
            catch (IllegalAccessException e)
            {
               log.error("Caught exception", e);
            }
         }
      }

      /**
       * Use this: addPrintUnitButton(EPrintButton button, int panelIndex, int printUnitId)
       */
      @Deprecated
      public void addIconButton(EIconButton button, int locationIndex)
      {
         throw new IllegalStateException("Illegal method call");
      }

      public EIconButton removeIconButton(int locationIndex)
      {
         // Drops the id for this position before the superclass removes the button.
         printUnitIdMap.remove(new Integer(locationIndex));
         return super.removeIconButton(locationIndex);
      }

      /**
       * Container add and remove events are ignored by this panel.
       */
      public void componentAdded(ContainerEvent e)
      {
      }

      public void componentRemoved(ContainerEvent e)
      {
      }

      /**
       * Not supported. Use removeIconButton instead.
       */
      @Deprecated
      public EIconButton deInsertIconButton(int locationIndex)
      {
         throw new IllegalStateException("Illegal method call");
      }

      /**
       * Use this: addPrintUnitButton(EPrintButton button, int panelIndex, int printUnitId)
       */
      @Deprecated
      public void insertIconButton(EIconButton button, int locationIndex)
      {
         throw new IllegalStateException("Illegal method call");
      }

      public void removeAllIconButtons()
      {
         // Clears the ids together with the buttons so no id stays behind for an empty position.
         printUnitIdMap.clear();
         super.removeAllIconButtons();
      }
   }

   /**
    * Row of 64 by 64 buttons whose capacity equals the installed machine unit count. In
    * right-to-left layouts it scrolls to its end by default. All buttons use the name and icon of
    * type 1. With 3 installed units it shows "1", "2", "3" at positions 0..2 with ids 1..3. If
    * type 1 has no setting, the exception is logged and the row stays empty.
    */
   private void createPrintUnitScrollPanel()
   {
      // Create row panel
      printUnitButtonPanel = new PrintUnitAssignmentPanel(64, 64,
            ((Integer) machineUnitRepository.getInstalledMachineUnitsListenable()
                  .readAdmitNullValue()).intValue(), isAlignedRightToLeft());

      EAnimationScrollPanel asp = new EAnimationScrollPanel(printUnitButtonPanel, null, 848);
      asp.setDefaultScrolledPointToEnd(isAlignedRightToLeft());

      ILayout iLayout = layoutDatabase.getLayout(PRINT_UNIT_BUTTON_SCROLL_PANEL);
      CellConstraints constraints = iLayout.getCellConstraints();
      this.add(asp, constraints);

      try
      {
         // Create print unit buttons
         printUnitButtonPanel.removeAllIconButtons();
         String puTypeName = printUnitTypeSettingsMap.get("PRINT_UNIT_TYPE_1").getPrintUnitTypeName();

         // The installed count is read again on every pass of the loop.
         for (int i = 0; i < (Integer) machineUnitRepository.getInstalledMachineUnitsListenable()
               .readAdmitNullValue(); i++)
         {
            PrintUnitTypeSetting puTypeSetting = printUnitTypeSettingsMap.get("PRINT_UNIT_TYPE_1");
            String puIconBaseString = puTypeSetting.getPrintUnitTypeIcon();
            
            String id = Integer.toString(i+1);
            EPrintButton button = new EPrintButton(1, Color.GRAY, false, id, id, puTypeName,
                  puIconBaseString);
            printUnitButtonPanel.addPrintUnitButton(button, i, i + 1);
         }
      }
      catch (Exception e)
      {
         log.error("Caught exception", e);
      }

   }

   /**
    * Mark button row sized from the reg mark icon and limited to MAX_REGMARK_BUTTONS entries.
    */
   private void createRegMarkButtonPanel()
   {
      // Create row panel
      regMarkButtonPanel = new ERegMarkButtonPanel(ERegMarkButtonUI.ICON_SIZE.width,
            ERegMarkButtonUI.ICON_SIZE.height, MAX_REGMARK_BUTTONS);

      EAnimationScrollPanel asp = new EAnimationScrollPanel(regMarkButtonPanel, null, 848);

      ILayout iLayout = layoutDatabase.getLayout(REG_MARK_BUTTON_PANEL);
      CellConstraints constraints = iLayout.getCellConstraints();
      this.add(asp, constraints);
   }

   private void rebuildRegMarkButtonPanel()
   {
      // Resizes the panel to the facade's mark count. It then adds one button per mark at position
      // markId - 1, because mark ids start at 1; mark id 3 goes to index 2.
      int markCount = editorStateMgr.getCurrentFacade().getGeneral().getNumberOfMarks().getValue();
      regMarkButtonPanel.rebuildButtonPanel(markCount);
      for (IMark mark : editorStateMgr.getCurrentFacade().getMarks())
      {
         ERegMarkButton but = ERegMarkButton.createRegmarkButton(Color.GRAY, editorStateMgr
               .getCurrentFacade().getMarkDetails(), null);
         regMarkButtonPanel.addIconButton(but, mark.getMarkId() - 1);
      }
   }

   private void updateRegMarkButtonPanel()
   {
      // Walks the marks in facade order by position i, not by mark id. Each button's info text
      // shows the assigned print unit index plus one, matching the print unit button labels, so an
      // assigned index of 0 shows "1".
      int i = 0;
      for (IMark mark : editorStateMgr.getCurrentFacade().getMarks())
      {
         int puIndex = mark.getAssignedPrintUnitToMark();
         regMarkButtonPanel.getButtonAtIndex(i).setInfoText((Integer.toString(puIndex + 1)));
         // Set Button View
         ((ERegMarkButton) regMarkButtonPanel.getButtonAtIndex(i)).setButtonView(true);
         i++;
      }
   }

   @Override
   protected boolean getFacadeObjects()
   {
      // Returns false before any machine lookup if the superclass lookup fails. Otherwise it gets
      // the Machine through InterfaceManager, takes its unit repository, loads the type settings
      // map and returns true.
      if (!super.getFacadeObjects())
      {
         return false;
      }

      // Get facade for machine
      Machine machine = (Machine) InterfaceManager.getInstance().queryInterface(
            Machine.class.getName());
      
      // Get machine Unit repository
      machineUnitRepository = machine.getMachineUnitRepository();
      
      // Get print unit types delegate
      IPrintUnitTypesDelegate printUnitTypeSettingsDelegate = new PrintUnitTypesDelegate();

      // Query print unit type settings map
      printUnitTypeSettingsMap = printUnitTypeSettingsDelegate.getPrintUnitTypesMap();

      return true;
   }

   public void updateI18NResources(II18N i18n)
   {
      // Requires all three panels to exist, so it is called from init only after they are built.
      previewPanel.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.previewpanel.tooltip"));
      regMarkButtonPanel.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.assignment.regmarkpanel.tooltip"));
      printUnitButtonPanel.setToolTipText(i18n.getString("melvelor.register.partialmarkfield.assignment.components.tooltip"));
   }

   @Override
   public void disconnect()
   {
      super.disconnect();
      // The facade listener is detached only when the form is initialized and a current facade
      // exists.
      if (super.isInitialized())
      {
         if (editorStateMgr.getCurrentFacade() != null)
         {
            editorStateMgr.getCurrentFacade().setPropertyChangeListener(null);
         }
      }
   }

   @Override
   public void reconnect()
   {
      super.reconnect();

      // Expects a current facade. It registers this form as listener, hands the facade to the
      // preview renderer, and then rebuilds the mark buttons from it.
      editorStateMgr.getCurrentFacade().setPropertyChangeListener(this);
      rendererOverview.setData(editorStateMgr.getCurrentFacade());
      rebuildView();
   }

   private void rebuildView()
   {
      rebuildRegMarkButtonPanel();
      updateView();
   }

   protected void updateView()
   {
      // Brackets the refresh with the flag so the print unit listener ignores any selection
      // changes it causes.
      isUpdateing = true;
      updateRegMarkButtonPanel();
      isUpdateing = false;
   }

   private void assignPrintUnitToMark(int puIndex)
   {
      // The mark is the lead selection of the mark panel. puIndex is the zero-based button
      // position, which updateRegMarkButtonPanel later shows as puIndex + 1.
      int markIndex = regMarkButtonPanel.getSelectionModel().getLeadSelectionIndex();
      editorStateMgr.getCurrentFacade().getDefaultAssignmentMarksToPrintUnits().setAssignmentMarkToPrintUnit(markIndex, puIndex);
   }

   public void dispose()
   {
      // The listener is attached only during an initialized init, so it is removed only under the
      // same condition.
      if (isInitialized())
      {
         printUnitButtonPanel.getSelectionModel().removeListSelectionListener(
               printUnitSelectionListener);
      }
   }


}
