/*
 * Builds a grid of nine numeric fields and binds each field to one value of a
 * CommonControllerParameterModel in both directions. The grid has three columns (length, extended
 * length, side) and three rows (skip error limit, skip error delay, low-pass time constant). The
 * constructor places all widgets into a caller-supplied FormLayout. reconnect then attaches a
 * model, copies each item's min/max into its field's range and registers listeners, and disconnect
 * removes them again. Model changes arrive as TristateInteger values that either mark a field as
 * tristate or show its int value, while a user action in a field is written to the model only if
 * its text parses as a whole number.
 */
package de.melvelor.register.presentation.form.service.controller.parameter.config;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.presenter.controller.parameter.CommonControllerParameterModel;
import de.melvelor.register.presenter.controller.parameter.TristateInteger;
import de.melvelor.touch.ELabel;
import de.melvelor.touch.ESeparatorPanel;
import de.melvelor.touch.ETextField;
import de.melvelor.touch.ETextFieldDouble;
import de.melvelor.touch.MelvelorBorderFactory;
import de.melvelor.touch.utils.DefaultNumberRange;
import de.melvelor.commons.i18n.II18N;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Holds widgets instead of being a component itself; callers embed the container returned by
 * getPanel.
 */
public class ControllerEventsPanel
{
    /**
     * Outer container that takes the layout passed to the constructor; every header panel, label
     * and field is added to it directly as a grid cell.
     */
    private ESeparatorPanel eventsPanel;

    /**
     * Column header panels placed in row 1 above the length, extended length and side field
     * columns.
     */
    private ESeparatorPanel lengthPanel;
    private ESeparatorPanel lengthExtendedPanel;
    private ESeparatorPanel sidePanel;
    /**
     * Cached side column header texts, filled by updateI18NResources and swapped by setPIV without
     * a new lookup; both stay null until updateI18NResources has run.
     */
    private String sideText;
    private String pivText;

    /**
     * Skip error limit row: one row label, plus a numeric field and a unit label to its right in
     * each column.
     */
    private ELabel skipErrorLimitLabel;
    private ELabel unitLengthSkipErrorLimitLabel;
    private ELabel unitLengthExtendedSkipErrorLimitLabel;    
    private ELabel unitSideSkipErrorLimitLabel;
    /**
     * Limit fields; their ranges come from the model items in setItemProperties, so they carry no
     * range until reconnect is called.
     */
    private ETextFieldDouble lengthSkipErrorLimitTextField;
    private ETextFieldDouble lengthExtendedSkipErrorLimitTextField;
    private ETextFieldDouble sideSkipErrorLimitTextField;

    /**
     * Skip error delay row, laid out like the limit row but one grid row lower.
     */
    private ELabel skipErrorDelayLabel;
    private ELabel unitLengthSkipErrorDelayLabel;
    private ELabel unitLengthExtendedSkipErrorDelayLabel;
    private ELabel unitSideSkipErrorDelayLabel;
    private ETextFieldDouble lengthSkipErrorDelayTextField;
    private ETextFieldDouble lengthExtendedSkipErrorDelayTextField;
    private ETextFieldDouble sideSkipErrorDelayTextField;

    /**
     * Measurement filter section: a spanning header panel in row 4 above the time constant row 5,
     * which has fields but no unit labels.
     */
    private ESeparatorPanel measurementFilterPanel;
    private ELabel timeConstLPLabel;
    private ETextFieldDouble lengthTimeConstLPTextField;
    private ETextFieldDouble lengthExtendedTimeConstLPTextField;
    private ETextFieldDouble sideTimeConstLPTextField;

    /**
     * Model the fields are bound to; it stays null until reconnect is first called, so
     * setItemProperties, addListener and removeListener all throw NullPointerException before
     * that.
     */
    private CommonControllerParameterModel commonModel;

    /**
     * Package-private, so only classes in this package create the panel. Cells are placed up to
     * column 14 and row 5 of the given layout. The listener fields already exist here, because
     * Java runs field initializers before the constructor body.
     */
    ControllerEventsPanel(FormLayout mainLayout)
    {
        createPanel(mainLayout);
    }

    /**
     * Ranges are set before the listeners are added. Listeners on a previous model are not removed
     * here. Call disconnect while the old model is still in commonModel, because removeListener
     * works on that field and this method overwrites it.
     */
    public void reconnect(CommonControllerParameterModel paramCommonModel)
    {
        this.commonModel = paramCommonModel;
        setItemProperties();
        addListener();
    }

    /**
     * Detaches from the current model only. The fields keep their last shown values and the model
     * reference is kept, so a later addListener reattaches to the same model.
     */
    public void disconnect()
    {
        removeListener();
    }

    /**
     * Copies the allowed range of each model item into its field. Each bound goes through
     * intValue(), so every field range is given in whole numbers.
     */
    private void setItemProperties()
    {
        lengthSkipErrorLimitTextField.setRange(new DefaultNumberRange(
                                            commonModel.getItems().getLengthSkipErrorLimitItem().getMinValue().intValue(),
                                            commonModel.getItems().getLengthSkipErrorLimitItem().getMaxValue().intValue()));
        lengthExtendedSkipErrorLimitTextField.setRange(new DefaultNumberRange(
                                            commonModel.getItems().getLengthExtendedSkipErrorLimitItem().getMinValue().intValue(),
                                            commonModel.getItems().getLengthExtendedSkipErrorLimitItem().getMaxValue().intValue()));
        sideSkipErrorLimitTextField.setRange(new DefaultNumberRange(
                                            commonModel.getItems().getSideSkipErrorLimitItem().getMinValue().intValue(),
                                            commonModel.getItems().getSideSkipErrorLimitItem().getMaxValue().intValue()));
        lengthSkipErrorDelayTextField.setRange(new DefaultNumberRange(
                                            commonModel.getItems().getLengthSkipErrorDelayItem().getMinValue().intValue(),
                                            commonModel.getItems().getLengthSkipErrorDelayItem().getMaxValue().intValue()));
        lengthExtendedSkipErrorDelayTextField.setRange(new DefaultNumberRange(
                                            commonModel.getItems().getLengthExtendedSkipErrorDelayItem().getMinValue().intValue(),
                                            commonModel.getItems().getLengthExtendedSkipErrorDelayItem().getMaxValue().intValue()));
        sideSkipErrorDelayTextField.setRange(new DefaultNumberRange(
                                            commonModel.getItems().getSideSkipErrorDelayItem().getMinValue().intValue(),
                                            commonModel.getItems().getSideSkipErrorDelayItem().getMaxValue().intValue()));
        lengthTimeConstLPTextField.setRange(new DefaultNumberRange(
                                            commonModel.getItems().getLengthTimeConstantLPItem().getMinValue().intValue(),
                                            commonModel.getItems().getLengthTimeConstantLPItem().getMaxValue().intValue()));
        lengthExtendedTimeConstLPTextField.setRange(new DefaultNumberRange(
                                            commonModel.getItems().getLengthExtendedTimeConstantLPItem().getMinValue().intValue(),
                                            commonModel.getItems().getLengthExtendedTimeConstantLPItem().getMaxValue().intValue()));
        sideTimeConstLPTextField.setRange(new DefaultNumberRange(
                                            commonModel.getItems().getSideTimeConstantLPItem().getMinValue().intValue(),
                                            commonModel.getItems().getSideTimeConstantLPItem().getMaxValue().intValue()));

        // Zero fraction digits match the action listeners, which accept only text that
        // Integer.parseInt accepts; text such as "12.5" is never sent to the model.
        lengthSkipErrorLimitTextField.setFractionDigits(0);
        lengthExtendedSkipErrorLimitTextField.setFractionDigits(0);
        sideSkipErrorLimitTextField.setFractionDigits(0);
        lengthSkipErrorDelayTextField.setFractionDigits(0);
        lengthExtendedSkipErrorDelayTextField.setFractionDigits(0);
        sideSkipErrorDelayTextField.setFractionDigits(0);
        lengthTimeConstLPTextField.setFractionDigits(0);
        lengthExtendedTimeConstLPTextField.setFractionDigits(0);
        sideTimeConstLPTextField.setFractionDigits(0);
    }

    /**
     * Returns the container built in the constructor; the same instance comes back on every call.
     */
    public ESeparatorPanel getPanel()
    {
        return eventsPanel;
    }

    /**
     * Only the side column header changes; fields, ranges and bindings stay as they are. Both
     * texts come from updateI18NResources, so call it first. Call this method again after each
     * later updateI18NResources, which resets the header to the side text.
     */
    public void setPIV(boolean isPIV)
    {
        if(isPIV)
        {
            sidePanel.setText(pivText);
        }
        else
        {
            sidePanel.setText(sideText);
        }
    }

    /**
     * CellConstraints take (column, row) or (column, row, columnSpan, rowSpan). Column 2 holds the
     * row labels. Columns 4, 8 and 12 hold the length, extended length and side fields, and
     * columns 6, 10 and 14 hold their unit labels.
     */
    private void createPanel(FormLayout mainLayout)
    {
        eventsPanel = new ESeparatorPanel();
        eventsPanel.setLayout(mainLayout);
        eventsPanel.setNumHorizontalLines(0);
        eventsPanel.setBorder(MelvelorBorderFactory.createContentPanelBorder(1, 0, 0, 0));

        // Column headers are separate panels so setPIV can retitle the side column alone.
        lengthPanel = new ESeparatorPanel();
        lengthExtendedPanel = new ESeparatorPanel();
        sidePanel = new ESeparatorPanel();
        lengthPanel.setNumHorizontalLines(0);
        lengthExtendedPanel.setNumHorizontalLines(0);
        sidePanel.setNumHorizontalLines(0);

        skipErrorLimitLabel = new ELabel();
        unitLengthSkipErrorLimitLabel = new ELabel();
        unitLengthExtendedSkipErrorLimitLabel = new ELabel();
        unitSideSkipErrorLimitLabel = new ELabel();
        lengthSkipErrorLimitTextField = new ETextFieldDouble();
        lengthExtendedSkipErrorLimitTextField = new ETextFieldDouble();
        sideSkipErrorLimitTextField = new ETextFieldDouble();

        skipErrorDelayLabel = new ELabel();
        unitLengthSkipErrorDelayLabel = new ELabel();
        unitLengthExtendedSkipErrorDelayLabel = new ELabel();
        unitSideSkipErrorDelayLabel = new ELabel();
        lengthSkipErrorDelayTextField = new ETextFieldDouble();
        lengthExtendedSkipErrorDelayTextField = new ETextFieldDouble();
        sideSkipErrorDelayTextField = new ETextFieldDouble();

        measurementFilterPanel = new ESeparatorPanel();
        measurementFilterPanel.setNumHorizontalLines(0);
        timeConstLPLabel = new ELabel();
        lengthTimeConstLPTextField = new ETextFieldDouble();
        lengthExtendedTimeConstLPTextField = new ETextFieldDouble();
        sideTimeConstLPTextField = new ETextFieldDouble();

        // The length header covers columns 4 to 7 and the extended length header covers 8 to 11,
        // each spanning its field and unit label columns. The side header covers 12 to 14, ending
        // at the last grid column used.
        eventsPanel.add(lengthPanel, new CellConstraints(4, 1, 4, 1));
        eventsPanel.add(lengthExtendedPanel, new CellConstraints(8, 1, 4, 1));
        eventsPanel.add(sidePanel, new CellConstraints(12, 1, 3, 1));
        
        // Row 2 pairs each field with the unit label two columns to its right; row 3 below uses
        // the same pattern.
        eventsPanel.add(skipErrorLimitLabel, new CellConstraints(2, 2));
        eventsPanel.add(lengthSkipErrorLimitTextField, new CellConstraints(4,2));
        eventsPanel.add(unitLengthSkipErrorLimitLabel, new CellConstraints(6,2));
        eventsPanel.add(lengthExtendedSkipErrorLimitTextField, new CellConstraints(8,2));
        eventsPanel.add(unitLengthExtendedSkipErrorLimitLabel, new CellConstraints(10,2));
        eventsPanel.add(sideSkipErrorLimitTextField, new CellConstraints(12,2));
        eventsPanel.add(unitSideSkipErrorLimitLabel, new CellConstraints(14,2));

        eventsPanel.add(skipErrorDelayLabel, new CellConstraints(2, 3));
        eventsPanel.add(lengthSkipErrorDelayTextField, new CellConstraints(4,3));
        eventsPanel.add(unitLengthSkipErrorDelayLabel, new CellConstraints(6,3));
        eventsPanel.add(lengthExtendedSkipErrorDelayTextField, new CellConstraints(8,3));
        eventsPanel.add(unitLengthExtendedSkipErrorDelayLabel, new CellConstraints(10,3));
        eventsPanel.add(sideSkipErrorDelayTextField, new CellConstraints(12,3));
        eventsPanel.add(unitSideSkipErrorDelayLabel, new CellConstraints(14,3));

        // The filter header starts at column 1 and spans 14 columns, so it runs across the full
        // width used above. It separates the delay row from the time constant row.
        eventsPanel.add(measurementFilterPanel, new CellConstraints(1, 4, 14, 1));
        // Row 5 fills only columns 2, 4, 8 and 12; columns 6, 10 and 14 stay empty because this
        // row has no unit labels.
        eventsPanel.add(timeConstLPLabel, new CellConstraints(2, 5));
        eventsPanel.add(lengthTimeConstLPTextField, new CellConstraints(4, 5));
        eventsPanel.add(lengthExtendedTimeConstLPTextField, new CellConstraints(8, 5));
        eventsPanel.add(sideTimeConstLPTextField, new CellConstraints(12, 5));
    }

    /**
     * Can be called again on a language change; every text is looked up anew from the given II18N
     * on each call.
     */
    public void updateI18NResources(II18N i18n)
    {
        eventsPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.events.skiperror"));

        lengthPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.header.events.length"));
        lengthExtendedPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.header.events.length.extended"));
        // Both header texts are stored so setPIV can switch between them later. The header is
        // reset to the side text here even after an earlier setPIV(true).
        sideText = i18n.getString("melvelor.register.service.extended.controllerparams.header.events.side");
        pivText = i18n.getString("melvelor.register.service.extended.controllerparams.header.events.piv");
        sidePanel.setText(sideText);

        skipErrorLimitLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.events.skiperror.limit"));
        // The three fields of a row share one tooltip key, so every column of a row shows the same
        // tooltip.
        lengthSkipErrorLimitTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.events.skiperror.limit.tooltip"));
        lengthExtendedSkipErrorLimitTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.events.skiperror.limit.tooltip"));
        sideSkipErrorLimitTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.events.skiperror.limit.tooltip"));
        // The three limit unit labels share one key, and so do the three delay unit labels below.
        unitLengthSkipErrorLimitLabel.setText(i18n.getString("melvelor.units.1/100mm"));
        unitLengthExtendedSkipErrorLimitLabel.setText(i18n.getString("melvelor.units.1/100mm"));
        unitSideSkipErrorLimitLabel.setText(i18n.getString("melvelor.units.1/100mm"));

        skipErrorDelayLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.events.skiperror.delay"));
        lengthSkipErrorDelayTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.events.skiperror.delay.tooltip"));
        lengthExtendedSkipErrorDelayTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.events.skiperror.delay.tooltip"));
        sideSkipErrorDelayTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.events.skiperror.delay.tooltip"));
        unitLengthSkipErrorDelayLabel.setText(i18n.getString("melvelor.units.formats"));
        unitLengthExtendedSkipErrorDelayLabel.setText(i18n.getString("melvelor.units.formats"));
        unitSideSkipErrorDelayLabel.setText(i18n.getString("melvelor.units.formats"));

        measurementFilterPanel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.events.measurement.filter"));
        timeConstLPLabel.setText(i18n.getString("melvelor.register.service.extended.controllerparams.events.timeconstant"));
        lengthTimeConstLPTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.events.timeconstant.tooltip"));
        lengthExtendedTimeConstLPTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.events.timeconstant.tooltip"));
        sideTimeConstLPTextField.setToolTipText(i18n.getString("melvelor.register.service.extended.controllerparams.events.timeconstant.tooltip"));
    }

    /**
     * Gives each model Listenable one listener that writes into its field, and each field one
     * action listener that writes back into the model. removeListener undoes exactly these 18
     * registrations by passing the same instances. This is why the listeners are final fields and
     * not created on each call.
     */
    public void addListener()
    {
        commonModel.getLengthTimeConstLowpassValueListenable().addListener(lengthTimeConstLPListener);
        commonModel.getLengthExtendedTimeConstLowpassValueListenable().addListener(lengthExtendedTimeConstLPListener);
        commonModel.getSideTimeConstLowpassValueListenable().addListener(sideTimeConstLPListener);
        commonModel.getLengthSkipErrorLimitValueListenable().addListener(lengthSkipErrorLimitListener);
        commonModel.getLengthExtendedSkipErrorLimitValueListenable().addListener(lengthExtendedSkipErrorLimitListener);
        commonModel.getSideSkipErrorLimitValueListenable().addListener(sideSkipErrorLimitListener);
        commonModel.getLengthSkipErrorDelayValueListenable().addListener(lengthSkipErrorDelayListener);
        commonModel.getLengthExtendedSkipErrorDelayValueListenable().addListener(lengthExtendedSkipErrorDelayListener);
        // The side delay listener is registered through getSideTimeSkipErrorDelayValueListenable;
        // removeListener uses the same accessor, so the two calls must stay paired.
        commonModel.getSideTimeSkipErrorDelayValueListenable().addListener(sideSkipErrorDelayListener);

        // Field-to-model direction: each field reports actions to the listener that calls the
        // matching model setter.
        lengthTimeConstLPTextField.addActionListener(lengthTimeConstLPActionListener);
        lengthExtendedTimeConstLPTextField.addActionListener(lengthExtendedTimeConstLPActionListener);
        sideTimeConstLPTextField.addActionListener(sideTimeConstLPActionListener);
        lengthSkipErrorLimitTextField.addActionListener(lengthSkipErrorLimitActionListener);
        lengthExtendedSkipErrorLimitTextField.addActionListener(lengthExtendedSkipErrorLimitActionListener);
        sideSkipErrorLimitTextField.addActionListener(sideSkipErrorLimitActionListener);
        lengthSkipErrorDelayTextField.addActionListener(lengthSkipErrorDelayActionListener);
        lengthExtendedSkipErrorDelayTextField.addActionListener(lengthExtendedSkipErrorDelayActionListener);
        sideSkipErrorDelayTextField.addActionListener(sideSkipErrorDelayActionListener);
    }

    /**
     * Needs commonModel set. Removal works by instance, so it matches only the final listener
     * objects given to addListener.
     */
    public void removeListener()
    {
        commonModel.getLengthTimeConstLowpassValueListenable().removeListener(lengthTimeConstLPListener);
        commonModel.getLengthExtendedTimeConstLowpassValueListenable().removeListener(lengthExtendedTimeConstLPListener);
        commonModel.getSideTimeConstLowpassValueListenable().removeListener(sideTimeConstLPListener);
        commonModel.getLengthSkipErrorLimitValueListenable().removeListener(lengthSkipErrorLimitListener);
        commonModel.getLengthExtendedSkipErrorLimitValueListenable().removeListener(lengthExtendedSkipErrorLimitListener);
        commonModel.getSideSkipErrorLimitValueListenable().removeListener(sideSkipErrorLimitListener);
        commonModel.getLengthSkipErrorDelayValueListenable().removeListener(lengthSkipErrorDelayListener);
        commonModel.getLengthExtendedSkipErrorDelayValueListenable().removeListener(lengthExtendedSkipErrorDelayListener);
        commonModel.getSideTimeSkipErrorDelayValueListenable().removeListener(sideSkipErrorDelayListener);

        lengthTimeConstLPTextField.removeActionListener(lengthTimeConstLPActionListener);
        lengthExtendedTimeConstLPTextField.removeActionListener(lengthExtendedTimeConstLPActionListener);
        sideTimeConstLPTextField.removeActionListener(sideTimeConstLPActionListener);
        lengthSkipErrorLimitTextField.removeActionListener(lengthSkipErrorLimitActionListener);
        lengthExtendedSkipErrorLimitTextField.removeActionListener(lengthExtendedSkipErrorLimitActionListener);
        sideSkipErrorLimitTextField.removeActionListener(sideSkipErrorLimitActionListener);
        lengthSkipErrorDelayTextField.removeActionListener(lengthSkipErrorDelayActionListener);
        lengthExtendedSkipErrorDelayTextField.removeActionListener(lengthExtendedSkipErrorDelayActionListener);
        sideSkipErrorDelayTextField.removeActionListener(sideSkipErrorDelayActionListener);
    }
    
    /**
     * Returns true when the source field's text is a whole number that Integer.parseInt accepts.
     */
    private static boolean isWholeNumber(ActionEvent e)
    {
        // Worked cases: "42" and "-7" pass, and "+7" passes too because parseInt accepts a leading
        // plus sign. "", " 42" with a space, "4.0", null text and "2147483648" (one above
        // Integer.MAX_VALUE) raise NumberFormatException and give false. A source that is not an
        // ETextField raises a ClassCastException, which is not caught here.
        try
        {
            Integer.parseInt(((ETextField) e.getSource()).getText());
            return true;
        }
        catch (NumberFormatException ex)
        {
            return false;
        }
    }
    
    /***
     *  Event handler
     **/
    private final ActionListener lengthTimeConstLPActionListener = new ActionListener()
    {
        // Every action listener below follows this pattern. The event source is cast to
        // ETextField, so a listener may only be attached to such a field. Empty text, decimal text or
        // numbers outside the int range are not whole numbers that Integer.parseInt accepts. The
        // model setter is then not called, so the model value stays unchanged.
        public void actionPerformed(ActionEvent e)
        {
            // The text is read and parsed a second time to get the value once the check has
            // passed.
            if (isWholeNumber(e))
            {
                // The parsed int is passed on unchanged; this listener applies no range check of
                // its own.
                commonModel.setLengthTimeConstLowpassValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
            }
        }
    };

    private final ActionListener lengthExtendedTimeConstLPActionListener= new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            // Rejected text leaves the extended length time constant in the model as it was.
            if (isWholeNumber(e))
            {
                // Writes into the extended length low-pass value only; the other two columns are
                // not touched.
                commonModel.setLengthExtendedTimeConstLowpassValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
            }
        }
    };

    private final ActionListener sideTimeConstLPActionListener= new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            // Same guard for the side column; a rejected entry raises no error and leaves the
            // model as it was.
            if (isWholeNumber(e))
            {
                // Writes the side low-pass value; with setPIV(true) this field sits under the PIV
                // header but still feeds this setter.
                commonModel.setSideTimeConstLowpassValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
            }
        }
    };

    private final ActionListener lengthSkipErrorLimitActionListener= new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            // Guards the length limit entry; only whole-number text reaches the model.
            if (isWholeNumber(e))
            {
                // A negative entry such as "-3" parses and is passed on, since no range check is
                // made in this listener.
                commonModel.setLengthSkipErrorLimitValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
            }
        }
    };

    private final ActionListener lengthExtendedSkipErrorLimitActionListener= new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            // Guards the extended length limit entry in the same way.
            if (isWholeNumber(e))
            {
                // Writes the extended length skip error limit; the side and length limits are
                // separate model values.
                commonModel.setLengthExtendedSkipErrorLimitValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
            }
        }
    };

    private final ActionListener sideSkipErrorLimitActionListener= new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            // Guards the side limit entry.
            if (isWholeNumber(e))
            {
                // Writes the side skip error limit, the value shown in row 2, column 12.
                commonModel.setSideSkipErrorLimitValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
            }
        }
    };

    private final ActionListener lengthSkipErrorDelayActionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Guards the length delay entry.
                if (isWholeNumber(e))
                {
                    // Writes the length skip error delay, the value shown in row 3, column 4.
                    commonModel.setLengthSkipErrorDelayValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
                }
            }
        };

    private final ActionListener lengthExtendedSkipErrorDelayActionListener = new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // Guards the extended length delay entry.
                if (isWholeNumber(e))
                {
                    // Writes the extended length skip error delay, the value shown in row 3,
                    // column 8.
                    commonModel.setLengthExtendedSkipErrorDelayValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
                }
            }
        };

    private final ActionListener sideSkipErrorDelayActionListener= new ActionListener()
    {
        public void actionPerformed(ActionEvent e)
        {
            // Guards the side delay entry.
            if (isWholeNumber(e))
            {
                // Writes the side skip error delay; its model listener is the one registered
                // through getSideTimeSkipErrorDelayValueListenable.
                commonModel.setSideSkipErrorDelayValue(Integer.parseInt(((ETextField)e.getSource()).getText()));
            }
        }
    };

    private final Listenable.Listener<TristateInteger> lengthTimeConstLPListener = new Listenable.Listener<TristateInteger>()
    {
        public void changed(TristateInteger tristateInteger)
        {
            // The tristate flag is always applied first, whether it is set or cleared, so the
            // field leaves tristate as soon as a concrete value arrives.
            lengthTimeConstLPTextField.setTristate(tristateInteger.isTristate());
            // getValue is read only when the value is not tristate, and the field's number is left
            // unchanged otherwise. Example: changes 5, tristate, 8 set the field to 5, then mark
            // it tristate without touching 5, then clear tristate and set 8.
            if(!tristateInteger.isTristate())
            {
                // intValue() gives the int the field displays with zero fraction digits.
                lengthTimeConstLPTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    private final Listenable.Listener<TristateInteger> lengthExtendedTimeConstLPListener = new Listenable.Listener<TristateInteger>()
    {
        public void changed(TristateInteger tristateInteger)
        {
            // Model-to-field sync for the extended length time constant, same order as the length
            // listener above.
            lengthExtendedTimeConstLPTextField.setTristate(tristateInteger.isTristate());
            if(!tristateInteger.isTristate())
            {
                lengthExtendedTimeConstLPTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    private final Listenable.Listener<TristateInteger> sideTimeConstLPListener= new Listenable.Listener<TristateInteger>()
    {
        public void changed(TristateInteger tristateInteger)
        {
            // Side time constant sync; the header text chosen by setPIV has no effect here.
            sideTimeConstLPTextField.setTristate(tristateInteger.isTristate());
            if(!tristateInteger.isTristate())
            {
                sideTimeConstLPTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    private final Listenable.Listener<TristateInteger> lengthSkipErrorLimitListener= new Listenable.Listener<TristateInteger>()
    {
        public void changed(TristateInteger tristateInteger)
        {
            // Length limit sync; a tristate value leaves the field's previous number in place.
            lengthSkipErrorLimitTextField.setTristate(tristateInteger.isTristate());
            if(!tristateInteger.isTristate())
            {
                lengthSkipErrorLimitTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    private final Listenable.Listener<TristateInteger> lengthExtendedSkipErrorLimitListener= new Listenable.Listener<TristateInteger>()
    {
        public void changed(TristateInteger tristateInteger)
        {
            // Extended length limit sync, same order: flag first, then the value only when not
            // tristate.
            lengthExtendedSkipErrorLimitTextField.setTristate(tristateInteger.isTristate());
            if(!tristateInteger.isTristate())
            {
                lengthExtendedSkipErrorLimitTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    private final Listenable.Listener<TristateInteger> sideSkipErrorLimitListener= new Listenable.Listener<TristateInteger>()
    {
        public void changed(TristateInteger tristateInteger)
        {
            // Side limit sync for row 2, column 12.
            sideSkipErrorLimitTextField.setTristate(tristateInteger.isTristate());
            if(!tristateInteger.isTristate())
            {
                sideSkipErrorLimitTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    private final Listenable.Listener<TristateInteger> lengthSkipErrorDelayListener= new Listenable.Listener<TristateInteger>()
    {
        public void changed(TristateInteger tristateInteger)
        {
            // Length delay sync for row 3, column 4.
            lengthSkipErrorDelayTextField.setTristate(tristateInteger.isTristate());
            if(!tristateInteger.isTristate())
            {
                lengthSkipErrorDelayTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    private final Listenable.Listener<TristateInteger> lengthExtendedSkipErrorDelayListener= new Listenable.Listener<TristateInteger>()
    {
        public void changed(TristateInteger tristateInteger)
        {
            // Extended length delay sync for row 3, column 8.
            lengthExtendedSkipErrorDelayTextField.setTristate(tristateInteger.isTristate());
            if(!tristateInteger.isTristate())
            {
                lengthExtendedSkipErrorDelayTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };

    private final Listenable.Listener<TristateInteger> sideSkipErrorDelayListener= new Listenable.Listener<TristateInteger>()
    {
        public void changed(TristateInteger tristateInteger)
        {
            // Side delay sync for row 3, column 12. It is attached to the Listenable named
            // getSideTimeSkipErrorDelayValueListenable.
            sideSkipErrorDelayTextField.setTristate(tristateInteger.isTristate());
            if(!tristateInteger.isTristate())
            {
                sideSkipErrorDelayTextField.setValue(tristateInteger.getValue().intValue());
            }
        }
    };
}
