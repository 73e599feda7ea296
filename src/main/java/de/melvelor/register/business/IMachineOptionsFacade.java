package de.melvelor.register.business;

import de.melvelor.register.persistence.hmi.generated.RgbColor;

import java.util.Map;
import java.util.Vector;

public interface IMachineOptionsFacade {

    
  /**
   * Names and keys come back as Vectors; failures to read them surface as
   * MelvelorBusinessException.
   */
  public abstract Vector<String> getMaterialNames() throws MelvelorBusinessException;

  public abstract Vector<String> getColorNames() throws MelvelorBusinessException;

  public abstract Vector<Integer> getColorKeys() throws MelvelorBusinessException;
  
  /**
   * @return (key, color)
   * @throws MelvelorBusinessException
   */
  public abstract Map<Integer,RgbColor> getPrintColorsMap() 
          throws MelvelorBusinessException;

  /**
   * Looks up a colour by its name; lookup failures surface as MelvelorBusinessException.
   */
  public abstract RgbColor getRGBColor(String color_name)
          throws MelvelorBusinessException;

  public abstract int getMaxPrintUnitCount();

  /**
   * 
   * @return \true if the machine has a wendekreuz engine created.
   */
  public abstract boolean hasWendekreuz();

  public double getMmToZahnFactor();

  /**
   * @param identifiers Units identifier from DB
   * @return Formatted output of the unit
   * @throws MelvelorBusinessException
   */
  public String getUnit(final String identifiers) throws MelvelorBusinessException;

  public boolean isRequestInsetterFormatInJob();

  public boolean isPresettingTypeFeedbackActivated();
  
  /**
   * 
   * @return true if at least one component has enabled impressions ratio.
   */
  public boolean hasAnyComponentImpressionsRatioEnabled();

  /**
   * 
   * @return true if at least one component has cylinder cylinder measurement.
   */
  public boolean hasAnyComponentCylinderCylinderMeasurement();

  /**
   * Takes the same key-to-colour map shape that getPrintColorsMap returns.
   */
  public void storeColors(final Map<Integer, RgbColor> colors)
     throws MelvelorBusinessException;
  
}
