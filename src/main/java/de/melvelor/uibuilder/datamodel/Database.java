package de.melvelor.uibuilder.datamodel;

/**
 * This interface represent the database holding all models
 */
public interface Database {
  
  /**
   * return all models with {@link ModelRegistry#CLASS_KEY} as a type and the 
   * version specified by parameter V
   *  
   * @param v version 
   * @return models 
   */
  public Model[] getAllModels(ID v);
  
  /**
   * return all conditions with {@link ConditionRegistry#CLASS_KEY} as a type and the 
   * version specified by parameter V
   *  
   * @param v version
   * @return conditions 
   */
  public Condition[] getAllConditions(ID v);
  
}
