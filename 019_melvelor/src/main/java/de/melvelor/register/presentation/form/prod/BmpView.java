/*
 * Shows the camera live image of the selected print unit and lets the operator pick a flash, set
 * its brightness and toggle automatic brightness. The layout-database constructor builds the image
 * and button panels. reconnect subscribes to machine-state and unit-selection changes, and
 * disconnect undoes that. Each change runs under one fair lock: listeners are detached from the
 * measurement of the old state or unit, the new value is stored, then registerModelListeners wires
 * the controllers, spinner models, flash combobox and image painter to the measurement of the
 * current state and unit. Wiring and unwiring only happen while connected is true.
 */
package de.melvelor.register.presentation.form.prod;

import com.jgoodies.forms.layout.CellConstraints;

import de.melvelor.framework.layout.ILayout;
import de.melvelor.framework.layout.ILayoutDatabase;
import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.business.IPrintUnitFacade;
import de.melvelor.register.machine.functioncontrol.measurement.Measurable;
import de.melvelor.register.machine.functioncontrol.measurement.Measurement;
import de.melvelor.register.machine.functioncontrol.measurement.commands.BrightnessRange;
import de.melvelor.register.machine.functioncontrol.measurement.commands.MeasurementCommands;
import de.melvelor.register.machine.functioncontrol.measurement.commands.ScaleLiveImage;
import de.melvelor.register.machine.functioncontrol.measurement.commands.SetFlash;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.LiveImage;
import de.melvelor.register.machine.functioncontrol.measurement.feedback.MeasurementFeedback;
import de.melvelor.register.machine.statecontrol.Machine;
import de.melvelor.register.machine.statecontrol.MachineState;
import de.melvelor.register.machine.statecontrol.MachineStateListener;
import de.melvelor.register.presentation.bean.bmp.BmpImagePainter;
import de.melvelor.register.presentation.bean.liveimage.LiveImageLoop;
import de.melvelor.register.presentation.form.prod.bmp.BrightnessAutomaticCommandController;
import de.melvelor.register.presentation.form.prod.bmp.BrightnessSpinnerValueListener;
import de.melvelor.register.presentation.form.prod.bmp.ButtonByBrightnessAutomaticStateController;
import de.melvelor.register.presentation.form.prod.bmp.ESpinnerByBrightnessController;
import de.melvelor.register.presentation.form.prod.bmp.Flash;
import de.melvelor.register.presentation.form.prod.bmp.FlashSelector;
import de.melvelor.register.presentation.form.prod.bmp.FlashSelectorByFlashController;
import de.melvelor.register.presentation.form.prod.bmp.SetBrightnessEnabledSupportedController;
import de.melvelor.register.presentation.form.prod.bmp.SetFlashCommandController;
import de.melvelor.register.presentation.form.prod.bmp.SetFlashEnabledSupportedController;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionListenable;
import de.melvelor.register.presentation.machineunitselection.MachineUnitSelectionPlugIn;
import de.melvelor.touch.EButton;
import de.melvelor.touch.EComboBox;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.EPanel;
import de.melvelor.touch.ESpinner;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.commons.i18n.II18N;

import java.awt.Container;
import java.awt.Dimension;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.SpinnerNumberModel;

import org.apache.log4j.Logger;

/**
 * Unit view that paints the BMP image and operates on brightness and flashes
 * 
 */
class BmpView implements LiveImageView
{
    /** The logger for this class. **/
    private final static Logger logger = Logger.getLogger(BmpView.class);

    /**
     * Root panel returned by getPanel; the protected constructor adds it straight into the given
     * form.
     */
    private EPanel bmpViewPanel;
    /**
     * Holds the flash label, flash combobox, automatic-brightness button and brightness spinner in
     * row 2 of its form layout.
     */
    private EPanel bmpButtonPanel;

    /**
     * Returned by getLiveImageListener and attached to the measurement's live-image feed while a
     * measurement is registered.
     */
    private BmpImagePainter bmpImagePainter;

    /**
     * Only the layout-database constructor assigns this, so it stays null when the protected
     * constructor is used.
     */
    private CellConstraints bmpViewPanelCellConstraints;
    /**
     * Starts with four empty strings and is replaced by a new instance on each updateI18NResources
     * call.
     */
    private LiveImageViewI18n liveImageViewI18n;

    /**
     * Built on each registration from the two Flash objects, then disposed and set to null when
     * unregistering.
     */
    private FlashSelector flashSelector;

    private ELabel setFlashLabel;
    private EComboBox setFlashCombobox;

    private SetFlashEnabledSupportedController setFlashEnabledSupportedController;
    /**
     * These two are rebuilt on every registration and removed from the combobox and the
     * flash-selection feed when unregistering.
     */
    private SetFlashCommandController setFlashCommandController;
    private FlashSelectorByFlashController flashSelectorByFlashController;

    private EButton brightnessAutomaticButton;
    /**
     * Given the machine and unit selection at construction; it receives the automatic-start
     * command on registration and loses it when unregistering.
     */
    private JComponentByEnabledSupportedCommandController brightnessAutomaticEnabledSupportedController;
    private BrightnessAutomaticCommandController brightnessAutomaticCommandController;
    private ButtonByBrightnessAutomaticStateController buttonByBrightnessAutomaticStateController;

    private ESpinner brightnessSpinner;
    private ESpinnerByBrightnessController espinnerByBrightnessController;

    /**
     * Recreated on every registration, each with a fresh spinner model, its own set-brightness
     * command and its own brightness feed.
     */
    private Flash flashOne;
    private Flash flashTwo;

    /**
     * Follows machine state and unit selection through its own listeners, which reconnect adds and
     * disconnect removes.
     */
    private SetBrightnessEnabledSupportedController setBrightnessEnabledSupportedController;

    /**
     * Told which print unit to deliver images for: the unit is added on registration and removed
     * when unregistering.
     */
    private LiveImageLoop liveImageLoop;

    /**
     * Gate for wiring: registerModelListeners and unregisterModelListeners return at once while it
     * is false. It is volatile because disconnect reads it before taking the lock.
     */
    private volatile boolean connected;
    /**
     * Fair lock, so waiting threads acquire it in arrival order. It serializes state changes, unit
     * changes, reconnect and disconnect, so an unregister and a register never interleave.
     */
    private final Lock lock = new ReentrantLock(true);

    private Machine machine;
    /**
     * Last state reported to the machine listener. It is null before the first change and after
     * disconnect, and then nothing gets registered.
     */
    private volatile MachineState currentMachineState;
    private MachineStateListener machineStateListener = new MachineStateListener()
    {
        // Detaches from the measurement of the state being left, which is passed in rather than
        // read from the field. It then stores the new state and attaches to it. Exceptions are
        // logged instead of being passed back to the machine.
        public void changeMachineState(MachineState oldMachineState, MachineState newMachineState)
        {
            try
            {
                lock.lock();

                unregisterModelListeners(oldMachineState);

                currentMachineState = newMachineState;

                registerModelListeners();
            }
            catch (Exception e)
            {
                logger.error(e.getMessage(), e);
            }
            finally
            {
                lock.unlock();
            }
        }
    };

    /**
     * Production unit-selection source looked up in construct; its listenable delivers the chosen
     * print unit.
     */
    private MachineUnitSelectionListenable machineUnitSelectionListenable;
    /**
     * The unit's index picks the measurement within a state. disconnect does not clear this field,
     * so a later reconnect reuses it.
     */
    private volatile IPrintUnitFacade currentPrintUnitFacade;
    private Listenable.Listener<IPrintUnitFacade> machineUnitSelectionListener = new Listenable.Listener<IPrintUnitFacade>()
    {
        @Override
        public void changed(IPrintUnitFacade printUnitFacade)
        {
            try
            {
                lock.lock();

                unregisterModelListeners(currentMachineState);

                currentPrintUnitFacade = printUnitFacade;

                registerModelListeners();
            }
            catch (Exception e)
            {
                logger.error(e.getMessage(), e);
            }
            finally
            {
                lock.unlock();
            }
        }
    };

    /**
     * Shared by both constructors. It creates the root panel and a placeholder i18n object, and
     * looks up the live-image loop, machine and production unit selection from the
     * InterfaceManager by name. The view starts disconnected.
     */
    private void construct()
    {
        bmpViewPanel = new EPanel();

        liveImageViewI18n = new LiveImageViewI18nImpl("", "", "", "");

        liveImageLoop = (LiveImageLoop) InterfaceManager.getInstance().queryInterface(LiveImageLoop.class.getName());

        machine = (Machine) InterfaceManager.getInstance().queryInterface(Machine.class.getName());

        machineUnitSelectionListenable = (MachineUnitSelectionListenable) InterfaceManager.getInstance().queryInterface(
                        MachineUnitSelectionPlugIn.ContextProduction.PRODUCTION_LISTENABLE.toString());

        connected = false;
    }

    /**
     * Constructor.
     * 
     * @param form
     *            Container to add this view to
     */
    protected BmpView(Container form)
    {
        construct();

        // The cell string places the panel at column 2, row 4, spanning one cell and filling in
        // both directions.
        form.add(bmpViewPanel, new CellConstraints("2,4,1,1,fill,fill"));
    }

    /**
     * Constructor.
     * 
     * @param layoutDatabase
     *            Layout database for unit
     */
    public BmpView(ILayoutDatabase layoutDatabase)
    {
        construct();

        // Panel to paint BMP image on
        ILayout bmpViewlayout = layoutDatabase
                        .getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.BmpViewPanel");

        // Kept for getPanelCellConstraints so the owner can place the panel.
        bmpViewPanelCellConstraints = bmpViewlayout.getCellConstraints();

        bmpViewPanel.setLayout(bmpViewlayout.getFormLayout());

        ILayout bmpLayout = layoutDatabase
                        .getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.BmpPanel");

        CellConstraints bmpPanelCellConstraints = bmpLayout.getCellConstraints();

        // The painter's size comes from the grid width and grid height of the BMP panel's cell
        // constraints.
        bmpImagePainter = new BmpImagePainter(bmpViewPanel, new Dimension(bmpPanelCellConstraints.gridWidth,
                        bmpPanelCellConstraints.gridHeight));

        bmpViewPanel.add(bmpImagePainter.getBmpPanel(), bmpPanelCellConstraints);

        // Panel with controls for flash and brightness
        ILayout bmpButtonLayout = layoutDatabase
                        .getLayout("presentation.form.prod.RegisterForm.MainPanel.BmpMainPanel.LeftSide.BmpButtonPanel");

        bmpButtonPanel = new EPanel();
        bmpButtonPanel.setLayout(bmpButtonLayout.getFormLayout());
        bmpButtonPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 1, 1, 0));

        setFlashLabel = new ELabel("");

        // The four controls share row 2 of the button layout, in columns 2, 4, 6 and 8.
        bmpButtonPanel.add(setFlashLabel, new CellConstraints(2, 2));

        setFlashCombobox = new EComboBox();

        // Receives the flash list and the SetFlash enabled/supported feed during registration, and
        // acts on the combobox.
        setFlashEnabledSupportedController = new SetFlashEnabledSupportedController(setFlashCombobox);

        bmpButtonPanel.add(setFlashCombobox, new CellConstraints(4, 2));

        brightnessAutomaticButton = new EButton("skeyButIcon_BrightnessAuto", "skeyButShape");

        // Controller to enable/disable command
        brightnessAutomaticEnabledSupportedController = new JComponentByEnabledSupportedCommandController(machine,
                        machineUnitSelectionListenable, brightnessAutomaticButton);

        // Listens to the automatic-brightness state feed while a measurement is registered.
        buttonByBrightnessAutomaticStateController = new ButtonByBrightnessAutomaticStateController(
                        brightnessAutomaticButton);

        bmpButtonPanel.add(brightnessAutomaticButton, new CellConstraints(6, 2));

        brightnessSpinner = new ESpinner();

        // Handed to each FlashSelector created during registration.
        espinnerByBrightnessController = new ESpinnerByBrightnessController(brightnessSpinner);

        bmpButtonPanel.add(brightnessSpinner, new CellConstraints(8, 2));

        // Also given to both Flash objects built during registration.
        setBrightnessEnabledSupportedController = new SetBrightnessEnabledSupportedController(brightnessSpinner);
    }

    @Override
    public Listenable.Listener<LiveImage> getLiveImageListener()
    {
        // The painter itself is the listener, the same object that registration attaches to the
        // measurement feed.
        return bmpImagePainter;
    }

    @Override
    public EPanel getPanel()
    {
        return bmpViewPanel;
    }

    @Override
    public CellConstraints getPanelCellConstraints()
    {
        return bmpViewPanelCellConstraints;
    }

    @Override
    public EPanel getButtonPanel()
    {
        return bmpButtonPanel;
    }

    @Override
    public LiveImageViewI18n getLiveImageViewI18n()
    {
        return liveImageViewI18n;
    }

    @Override
    public void updateButtonPanel()
    {

    }

    @Override
    public void updateI18NResources(II18N i18n)
    {
        bmpImagePainter.updateI18NResources(i18n);

        // Builds a new instance instead of updating the old one, so callers must fetch it again
        // through getLiveImageViewI18n.
        liveImageViewI18n = new LiveImageViewI18nImpl(
                        i18n.getString("melvelor.register.production.oscilogram.cameraposition"),
                        i18n.getString("melvelor.register.production.oscilogram.cameraposition.tooltip"),
                        i18n.getString("melvelor.register.production.oscilogram.camerapositionperimpression"),
                        i18n.getString("melvelor.register.production.oscilogram.camerapositionperimpression.tooltip"));

        setFlashLabel.setText(i18n.getString("melvelor.register.production.oscilogram.flash"));
        setFlashCombobox.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.flash.tooltip"));
        brightnessAutomaticButton.setToolTipText(i18n
                        .getString("melvelor.register.production.oscilogram.brightnessAutomaticButton.tooltip"));
        brightnessSpinner.setTitle(i18n.getString("melvelor.register.production.oscilogram.flashbrightness"));
        brightnessSpinner.setToolTipText(i18n.getString("melvelor.register.production.oscilogram.flashbrightness.tooltip"));
        brightnessSpinner.setUnit(i18n.getString("melvelor.register.production.oscilogram.flashbrightnessfactor"));
    }

    /**
     * Treats a null feedback value as 0, so the spinner model always gets a number. Example: if no
     * brightness has been reported yet, the result is 0.
     */
    private int readBrightnessValue(Listenable<Integer> brightnessListenable)
    {
        int brightness = 0;
        Integer brightnessValue = brightnessListenable.readAdmitNullValue();

        if (brightnessValue != null)
        {
            brightness = brightnessValue.intValue();
        }
        return brightness;
    }

    /**
     * Marks that no measurement is registered.
     */
    private final static int UNREGISTERD_INDEX = -1;

    /**
     * Index of the registered measurement, or -1. Registration logs an error if it is not -1, and
     * unregistering resets it.
     */
    private AtomicInteger registeredMeasurement = new AtomicInteger(UNREGISTERD_INDEX);
    /**
     * Compared by identity, when unregistering, with the measurement looked up from the state.
     */
    private Measurement registeredMesurementObject;

    /**
     * Every caller holds the lock. This does nothing unless the view is connected, the state is
     * Measurable and a unit is selected. The measurement is the state's entry for the unit's
     * index, and a null entry also leaves everything unattached.
     */
    private void registerModelListeners()
    {
        logger.info("registerModelListeners");

        if (!connected)
        {
            return;
        }

        if (currentMachineState instanceof Measurable && currentPrintUnitFacade != null)
        {
            Measurable measurable = (Measurable) currentMachineState;

            Measurement measurement = measurable.getMeasurement(currentPrintUnitFacade.getIndex());

            if (measurement != null)
            {
                // A still-registered index is only logged; wiring continues and overwrites the
                // record.
                if (registeredMeasurement.get() != UNREGISTERD_INDEX)
                {
                    logger.error("Missing unregistering for components, measurement with index : "
                                    + registeredMeasurement.get() + " is still registered.");
                }

                registeredMesurementObject = measurement;
                registeredMeasurement.set(measurement.getIndex());

                logger.info("registering measurement " + measurement.getIndex());

                MeasurementFeedback feedback = measurement.getFeedback();
                MeasurementCommands commands = measurement.getCommands();

                // Resets the live-image scale to ZERO on each registration.
                commands.getScaleLiveImage().change(ScaleLiveImage.SCALE_FACTOR.ZERO);

                BrightnessRange brightnessRangeFlashOne = commands.getSetBrightnessFlashOne().getBrightnessRange();
                // The model's value is the reported brightness or 0, bounded by the command's
                // range. SpinnerNumberModel throws IllegalArgumentException when the value is
                // outside lower..upper, for example 0 with a range of 10..100. The two listeners
                // log that exception, while reconnect passes it up.
                int brightnessFlashOne = readBrightnessValue(feedback.getBrightnessFlashOneListenable());

                SpinnerNumberModel brightnessFlashOneModel = new SpinnerNumberModel(brightnessFlashOne,
                                brightnessRangeFlashOne.getLowerValue(), brightnessRangeFlashOne.getUpperValue(),
                                brightnessRangeFlashOne.getStepsize());

                BrightnessSpinnerValueListener flashOneBrighnessListener = new BrightnessSpinnerValueListener(
                                brightnessSpinner, commands.getSetBrightnessFlashOne());

                // Each Flash bundles its spinner listener and model with its set command, the
                // enable controller and its brightness feed; flash two is built the same way.
                flashOne = new Flash(flashOneBrighnessListener, brightnessFlashOneModel,
                                commands.getSetBrightnessFlashOne(), setBrightnessEnabledSupportedController,
                                feedback.getBrightnessFlashOneListenable());

                BrightnessRange brightnessRangeFlashTwo = commands.getSetBrightnessFlashTwo().getBrightnessRange();
                int brightnessFlashTwo = readBrightnessValue(feedback.getBrightnessFlashTwoListenable());

                SpinnerNumberModel brightnessFlashTwoModel = new SpinnerNumberModel(brightnessFlashTwo,
                                brightnessRangeFlashTwo.getLowerValue(), brightnessRangeFlashTwo.getUpperValue(),
                                brightnessRangeFlashTwo.getStepsize());

                BrightnessSpinnerValueListener flashTwoBrighnessListener = new BrightnessSpinnerValueListener(
                                brightnessSpinner, commands.getSetBrightnessFlashTwo());

                flashTwo = new Flash(flashTwoBrighnessListener, brightnessFlashTwoModel,
                                commands.getSetBrightnessFlashTwo(), setBrightnessEnabledSupportedController,
                                feedback.getBrightnessFlashTwoListenable());

                SetFlash setFlash = commands.getSetFlash();

                // The items are refilled before the action listener is added, so filling the list
                // does not send a SetFlash command.
                setFlashCombobox.removeAllItems();

                for (Integer flashNumber : setFlash.getFlashList())
                {
                    setFlashCombobox.addItem(flashNumber);
                }

                // One spinner is shared by both flashes. The selector receives both flashes and
                // the automatic-brightness state, and the flash-selection feed reaches it through
                // its controller.
                flashSelector = new FlashSelector(brightnessSpinner, espinnerByBrightnessController,
                                feedback.getBrightnessAutomaticStateListenable(), flashOne, flashTwo);

                flashSelectorByFlashController = new FlashSelectorByFlashController(flashSelector);

                feedback.getFlashSelectionListenable().addListener(flashSelectorByFlashController);

                // before first call set flashes
                setFlashEnabledSupportedController.setFlashes(setFlash.getFlashList());

                setFlash.getEnabledSupportedListenable().addListener(setFlashEnabledSupportedController);

                setFlashCommandController = new SetFlashCommandController(setFlash);

                setFlashCombobox.addActionListener(setFlashCommandController);

                // set commands before listeners added
                brightnessAutomaticEnabledSupportedController.setCommand(commands.getBrightnessAutomaticStart());

                brightnessAutomaticCommandController = new BrightnessAutomaticCommandController(
                                commands.getBrightnessAutomaticStart(), commands.getBrightnessAutomaticStop());

                brightnessAutomaticButton.addActionListener(brightnessAutomaticCommandController);

                // The command controller and the button controller both follow the
                // automatic-brightness state, and unregistering removes both.
                feedback.getBrightnessAutomaticStateListenable().addListener(brightnessAutomaticCommandController);

                feedback.getBrightnessAutomaticStateListenable().addListener(buttonByBrightnessAutomaticStateController);

                // Live-image delivery is enabled last, after all controls are wired, and
                // unregistering disables it first.
                liveImageLoop.addPrintUnit(currentPrintUnitFacade);

                measurement.getFeedback().getLiveImageListenable().addListener(bmpImagePainter, false);
            }
        }
    }

    /**
     * Reverse of registerModelListeners, run with the lock held. The state is passed in because
     * the machine listener must look up the measurement in the state being left; the unit is
     * always the currently stored one.
     */
    private void unregisterModelListeners(MachineState machineState)
    {
        logger.info("unregisterModelListeners");

        if (!connected)
        {
            return;
        }

        // Without a selected unit there is no measurement to look up.
        if (currentPrintUnitFacade == null)
        {
            return;
        }

        if (machineState instanceof Measurable)
        {
            Measurable measurable = (Measurable) machineState;

            Measurement measurement = measurable.getMeasurement(currentPrintUnitFacade.getIndex());

            if (measurement != null)
            {
                // A mismatch is only logged; listeners are still removed from the measurement
                // found in the given state.
                if (registeredMesurementObject != measurement)
                {
                    logger.error("Unequal measurements  registeredMesurementObject: " + registeredMesurementObject
                                    + " mesurement to unregister: " + measurement + ".");
                }

                logger.info("unregistering measurement " + measurement.getIndex());

                MeasurementCommands commands = measurement.getCommands();

                MeasurementFeedback feedback = measurement.getFeedback();

                // The image feed is detached first, so no frame reaches the painter after it is
                // given null below.
                measurement.getFeedback().getLiveImageListenable().removeListener(bmpImagePainter);

                liveImageLoop.removePrintUnit(currentPrintUnitFacade);

                // Hands the painter a null image now that it is detached from the feed.
                bmpImagePainter.changed(null);

                feedback.getFlashSelectionListenable().removeListener(flashSelectorByFlashController);

                brightnessAutomaticEnabledSupportedController.unsetCommand();

                brightnessAutomaticButton.removeActionListener(brightnessAutomaticCommandController);
                feedback.getBrightnessAutomaticStateListenable().removeListener(brightnessAutomaticCommandController);

                feedback.getBrightnessAutomaticStateListenable()
                                .removeListener(buttonByBrightnessAutomaticStateController);

                commands.getSetFlash().getEnabledSupportedListenable()
                                .removeListener(setFlashEnabledSupportedController);

                // The listener is removed before the items, so emptying the list sends no SetFlash
                // command.
                setFlashCombobox.removeActionListener(setFlashCommandController);
                setFlashCombobox.removeAllItems();

                // The null check covers an unregister that had no registration before it.
                if (flashSelector != null)
                {
                    flashSelector.dispose();
                    flashSelector = null;
                }

                // Marks nothing as registered, so the next registration does not log the
                // still-registered error.
                registeredMeasurement.set(UNREGISTERD_INDEX);
            }
        }
    }

    @Override
    public void reconnect()
    {
        // These listeners are added before connected is set. A change that arrives in between only
        // stores the new state or unit, and the registerModelListeners call under the lock below
        // then wires to whatever is current.
        machine.addListener(machineStateListener);
        machine.addListener(setBrightnessEnabledSupportedController.getMachineStateListener());
        machine.addListener(setFlashEnabledSupportedController.getMachineStateListener());

        brightnessAutomaticEnabledSupportedController.connect();

        machineUnitSelectionListenable.getListenable().addListener(machineUnitSelectionListener);
        machineUnitSelectionListenable.getListenable().addListener(
                        setBrightnessEnabledSupportedController.getMachineUnitSelectionListener());
        machineUnitSelectionListenable.getListenable().addListener(
                        setFlashEnabledSupportedController.getMachineUnitSelectionListener());

        lock.lock();
        try
        {
            connected = true;

            registerModelListeners();
        }
        finally
        {
            lock.unlock();
        }
    }

    @Override
    public void disconnect()
    {
        // A repeated disconnect returns here, so the listeners are removed only once.
        if (!connected)
        {
            return;
        }

        lock.lock();
        try
        {
            // Detaching must happen while connected is still true, because
            // unregisterModelListeners does nothing once it is false.
            unregisterModelListeners(currentMachineState);

            connected = false;
        }
        finally
        {
            lock.unlock();
        }

        // Listeners are removed in the reverse order of how reconnect added them.
        machineUnitSelectionListenable.getListenable().removeListener(
                        setFlashEnabledSupportedController.getMachineUnitSelectionListener());
        machineUnitSelectionListenable.getListenable().removeListener(
                        setBrightnessEnabledSupportedController.getMachineUnitSelectionListener());

        machineUnitSelectionListenable.getListenable().removeListener(machineUnitSelectionListener);

        brightnessAutomaticEnabledSupportedController.disconnect();

        machine.removeListener(setFlashEnabledSupportedController.getMachineStateListener());
        machine.removeListener(setBrightnessEnabledSupportedController.getMachineStateListener());
        machine.removeListener(machineStateListener);

        // With the state null, a later reconnect finds no Measurable state until the machine
        // listener stores one; the selected unit is kept.
        currentMachineState = null;
    }

    /**
     * Only drops the panel reference, so getPanel returns null afterwards; it does not disconnect.
     */
    @Override
    synchronized public void dispose()
    {
        logger.debug("dispose");
        bmpViewPanel = null;
    }
}
