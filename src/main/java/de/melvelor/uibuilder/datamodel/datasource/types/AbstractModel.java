package de.melvelor.uibuilder.datamodel.datasource.types;

import de.melvelor.loosecoupling.property.Changeable;
import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.generalpurpose.EnabledSupported;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;
import de.melvelor.uibuilder.datamodel.ID;
import de.melvelor.uibuilder.datamodel.Model;

/**
 * An abstract model implementation.
 * 
 * 
 * 
 * 
 */
public abstract class AbstractModel implements Model {

  private final ID id;
  private final Listenable<EnabledSupported> listenableEnabledSupported;
  private final Changeable<EnabledSupported> changeableEnabledSupported;

  /**
   * <p>
   * Creates a new Model instance using the given id. The initial {@link EnabledSupported} value of this Model
   * instance is {@link EnabledSupported#ENABLED}.
   * </p>
   * 
   * @param id
   *          the id of the model
   */
  public AbstractModel(final ID id) {

    // The id is stored as given and is not checked for null.
    this.id = id;
    // The listenable and changeable share this manager, so the initial ENABLED fired below reaches
    // every listener of getEnabledSupportedListenable.
    final DefaultPropertyManager<EnabledSupported> dpm = new DefaultPropertyManager<EnabledSupported>(AbstractModel.class.getSimpleName());
    this.listenableEnabledSupported = dpm.getListenable();
    this.changeableEnabledSupported = dpm.getChangeable();

    /*
     * fire initial <code>enabled</code> always, because somebody might
     * listen and assume that a value is always present.
     */
    this.changeableEnabledSupported.change(EnabledSupported.ENABLED);

  }

  @Override
  public Listenable<EnabledSupported> getEnabledSupportedListenable() {
    return this.listenableEnabledSupported;
  }

  /**
   * Protected, so only subclasses can change availability. Before any such change, listeners
   * already see ENABLED from the constructor.
   */
  protected Changeable<EnabledSupported> getEnabledSupportedChangeable() {
    return this.changeableEnabledSupported;
  }

  /**
   * Returns the id of this model. The id must be unique through the whole application.
   * 
   * @return the unique id
   */
  @Override
  public ID getID() {

    return this.id;

  }
}
