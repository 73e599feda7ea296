package de.melvelor.register.presentation.bean;

import de.melvelor.loosecoupling.plugin.InterfaceManager;
import de.melvelor.register.machine.api.Machine;
import de.melvelor.register.machine.api.units.MachineUnitRepository;
import de.melvelor.register.presentation.util.PUViewModel;

/**
 * Lazily created singleton. The array always has maxNumberMachineUnits entries; only the first
 * installed ones are active and available.
 */
public class SimpleDefaultPUViewModel
{
  /**
   * If no one created an instance of this class, the instance is null.
   */
  private static SimpleDefaultPUViewModel instance = null;
  /**
   * The index of the selected pu in the single select panel and in the data
   * array.
   */
  private int selectedIndex = 0;
  private PUViewModel[] puViewModel;
  /**
   * Both default to 20 when no Machine can be obtained.
   */
  private static int maxNumberMachineUnits = 20;
  private static int installedNumberMachineUnits = 20;
  
  private SimpleDefaultPUViewModel(int numPrintUnits)
  {
    // check for max print units
    if ((numPrintUnits > maxNumberMachineUnits) || (numPrintUnits < 0))
    {
      throw new IllegalArgumentException("wrong number of print units for " +
        "SimpleDefaultPUViewModel");
    }
    
    // Sized to the maximum, not to numPrintUnits, so unused units still have entries.
    puViewModel = new PUViewModel[maxNumberMachineUnits];
    for (int i = 0; i < maxNumberMachineUnits; i++)
    {
      puViewModel[i] = new PUViewModel();

      puViewModel[i].setBackward(false);
      puViewModel[i].setColor(0xA9A9A9);
      puViewModel[i].setId(Integer.toString(i+1));
      puViewModel[i].setDisplayName("pu"+Integer.toString(i+1));
      puViewModel[i].setInfoText(null);
      puViewModel[i].setIndex(i);
      puViewModel[i].setStandfarbe(false);
      puViewModel[i].setType(true);
      puViewModel[i].setWendekreuz(false);
      // For example, with 6 installed of 20, indices 0 to 5 are active and 6 to 19 are not.
      if (i < numPrintUnits)
      {
        puViewModel[i].setActive(true);
        puViewModel[i].setAvailable(true);
      }
      else
      {
        puViewModel[i].setActive(false);
        puViewModel[i].setAvailable(false);
      }
    }
    return;
  }

  /**
   * Creates the simple default view model with default number of print units.
   * The number of print units equals the default machine unit number in the
   * machine if there is no machine running in this process. If we
   * have a running machine the number of machine units descirbes the number of
   * the installed machine units in the machine.
   * 
   * @return the singleton instance of the SimpleDefaultPUViewModel
   */
  public static SimpleDefaultPUViewModel getInstance()
  {
    if (instance == null)
    {
      Machine machine = null;
      try
      {
        machine = (Machine)InterfaceManager.getInstance().
          queryInterface(Machine.class.getName());
      }
      catch (Throwable ignore)
      {
        machine = null;
      }
      if (machine != null)
      {
        MachineUnitRepository repository =
          machine.getMachineUnitRepository();
        // The static values are overwritten before construction, so the array size follows the
        // machine's maximum.
        Object maxUnits = repository.
          getMaximumMachineUnitsListenable().
          readAdmitNullValue();
        Object installedUnits = repository.
          getInstalledMachineUnitsListenable().
          readAdmitNullValue();
        if ((maxUnits != null) && (installedUnits != null))
        {
          maxNumberMachineUnits = ((Integer)maxUnits).intValue();
          installedNumberMachineUnits = ((Integer)installedUnits).intValue();
        }
      }
      // Built only once; later changes to the machine's unit counts do not reach this instance.
      instance = new SimpleDefaultPUViewModel(installedNumberMachineUnits);
    }
    return instance;
  }

  /**
   * Returns the data model for print units
   * @return the pu view model
   */
  public PUViewModel[] getViewModelData()
  {
    return puViewModel;
  }
  
  /**
   * Returns the global selected index in the single select mode.
   * 
   * @return the selected index
   */
  public int getSelectedIndex()
  {
    return selectedIndex;
  }
  
  /**
   * Sets the global selected index in the single select mode.
   * @param selectedIndex the index to set.
   */
  public void setSelectedIndex(int selectedIndex)
  {
    this.selectedIndex = selectedIndex;
  }
}
