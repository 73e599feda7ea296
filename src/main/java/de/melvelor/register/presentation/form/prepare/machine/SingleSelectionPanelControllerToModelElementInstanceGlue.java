/*
 * Binds a single-selection panel to one model element instance. The constructor wires a panel
 * controller to an adapter. provideAccessToInstance looks up the instance, its domain and
 * selectable-domain providers and its selection facility. connect then registers the controller's
 * and adapter's listeners on them, so value and domain changes reach the panel.
 * provideAccessToInstance must run before connect or disconnect, since both dereference the fields
 * it sets.
 */
package de.melvelor.register.presentation.form.prepare.machine;

import de.melvelor.loosecoupling.selectable.types.enumeration.EnumerationProvider;
import de.melvelor.loosecoupling.selectable.types.enumeration.SelectableEnumerationProvider;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.modeladministration.edit.EditorAccess;
import de.melvelor.register.modeladministration.instance.InstanceAccess;
import de.melvelor.register.presentation.bean.SelectionPanelController;
import de.melvelor.register.presentation.bean.UIAdapterSingleSelection;
import de.melvelor.touch.EPanel;

import java.awt.Component;

public class SingleSelectionPanelControllerToModelElementInstanceGlue<T extends Comparable<T>> {

	 private final EPanel panel;

	  private final UIAdapterSingleSelection<T> uiAdapter;

	  private final SelectionPanelController<T> panelController;

	  private ValueProvider<T> instance;

	  private EnumerationProvider<T> domainProvider;

	  private SelectableEnumerationProvider<T> selectableDomainProvider;

	  public SingleSelectionPanelControllerToModelElementInstanceGlue() {
	    this.panel = new EPanel();

	    this.uiAdapter = new UIAdapterSingleSelection<T>();

	    // The same adapter object is passed for two of the controller's constructor arguments.
	    this.panelController = new SelectionPanelController<T>( this.panel, this.uiAdapter, this.uiAdapter );
	  }

	  public void provideAccessToInstance( final Object modelElementInstanceKey, final InstanceAccess<T> instanceAccess, final EditorAccess editorAccess ) {
	    this.instance = instanceAccess.getInstanceByKey( modelElementInstanceKey );

	    // The looked-up instance is the key for every editor query below, so both providers and
	    // the selection facility belong to that one instance.
	    this.domainProvider = (EnumerationProvider<T>) editorAccess.getDomainProviderForModelElementInstance( this.instance );
	    this.selectableDomainProvider = (SelectableEnumerationProvider<T>) editorAccess.getSelectableDomainProviderForModelElementInstance( this.instance );

	    this.uiAdapter.setSingleSelectionFacility( editorAccess.getSelectionFacilityForModelElementInstance( this.instance ) );
	  }

	  public void connect() {
	    this.domainProvider.getEnumerationListenable().addListener( this.panelController.getDomainListener() );
	    this.selectableDomainProvider.getSelectableListenable().addListener( this.panelController.getSelectableDomainListener() );

	    this.instance.getValueListenable().addListener( this.uiAdapter.getSingleSelectedListener() );
	  }

	  /**
	   * Removes the same three listeners that connect added, in reverse order. Calling
	   * provideAccessToInstance while connected replaces the fields, so disconnect would then
	   * target the new instance's listenables, not the old ones.
	   */
	  public void disconnect() {
	    this.instance.getValueListenable().removeListener( this.uiAdapter.getSingleSelectedListener() );

	    this.selectableDomainProvider.getSelectableListenable().removeListener( this.panelController.getSelectableDomainListener() );
	    this.domainProvider.getEnumerationListenable().removeListener( this.panelController.getDomainListener() );
	  }

	  /**
	   * Returns the same panel across instance changes, so it can stay in the layout.
	   */
	  public Component getComponent() {
	    return this.panel;
	  }

}
