/*
 * Marks a button as selected when the channel's current measurand selection mode equals the mode
 * the button stands for and measurand selection is enabled. Two listeners store the latest process
 * data and the enabled flag in volatile fields, and each change calls actualize again.
 */
package de.melvelor.register.presentation.form.prod;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.register.machine.functioncontrol.register.feedback.ChannelProcessData;
import de.melvelor.register.machine.functioncontrol.register.feedback.MeasurandSelectionMode;
import de.melvelor.touch.EButton;

class MeasurandSelectionModeSelector
{

  private final EButton component;

  private final MeasurandSelectionMode mode;

  private volatile ChannelProcessData currentProcessData;

  private final Listenable.Listener<ChannelProcessData> processDataListenerSideChannelListener = new Listenable.Listener<ChannelProcessData>()
  {
    public void changed(ChannelProcessData processData)
    {
      currentProcessData = processData;
      actualize();
    }
  };

  private volatile Boolean currentEnabled;

  private final Listenable.Listener<Boolean> measurandSelectionEnabledListener = new Listenable.Listener<Boolean>()
  {
    public void changed(Boolean enabled)
    {
      currentEnabled = enabled;
      actualize();
    }
  };

  public MeasurandSelectionModeSelector(EButton component, MeasurandSelectionMode mode)
  {
    this.component = component;
    this.mode = mode;
  }

  private void actualize()
  {
    // Until both values have arrived the button stays unselected. A FALSE flag also unselects it,
    // whatever the mode.
    boolean select = false;
    if ( (currentProcessData != null) && (currentEnabled != null) )
    {
      select = currentProcessData.getMeasurandSelectionMode().equals( mode )
               && currentEnabled.equals( Boolean.TRUE );
    }
    // Selection is set on the thread that delivered the change.
    component.setSelected( select );
  }

  Listenable.Listener<ChannelProcessData> getProcessDataListenerSideChannelListener()
  {
    return processDataListenerSideChannelListener;
  }

  Listenable.Listener<Boolean> getMeasurandSelectionEnabledListener()
  {
    return measurandSelectionEnabledListener;
  }
}
