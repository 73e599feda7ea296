/*
 * Wires one model-element instance, looked up by key, to an ETextFieldDouble through an
 * ETextFieldDoubleController. provideAccessToInstance collects the instance, its selectable range
 * provider, an Integer converter and a selection facility. It must run before connect, which
 * registers the controller on the field and on those sources.
 */
package de.melvelor.register.presentation.form.prepare.general;

import de.melvelor.loosecoupling.selectable.types.range.SelectableRangeProvider;
import de.melvelor.loosecoupling.value.ValueProvider;
import de.melvelor.register.modeladministration.edit.EditorAccess;
import de.melvelor.register.modeladministration.instance.InstanceAccess;
import de.melvelor.touch.ETextFieldDouble;

/** Glues an ETextFieldDouble to an instance of a model element whose values convert to Integer.
 *
 * @see de.melvelor.touch.ETextFieldDouble
 */
class ETextFieldDoubleToModelElementInstanceGlue<T extends Comparable<T>>
{
   private final ETextFieldDoubleController<T> textFieldController;
   private ValueProvider<T> instance;
   private SelectableRangeProvider<T> selectableRangeProvider;

   ETextFieldDoubleToModelElementInstanceGlue(ETextFieldDouble textFieldDouble)
   {
      textFieldController = new ETextFieldDoubleController<T>(textFieldDouble);
   }

   void provideAccessToInstance(Object modelElementInstanceKey, InstanceAccess<T> instanceAccess, EditorAccess editorAccess)
   {
      instance = instanceAccess.getInstanceByKey(modelElementInstanceKey);
      // The range provider is requested for this same instance, so the field's bounds follow that
      // instance's selectable minimum and maximum.
      selectableRangeProvider = editorAccess.<T, SelectableRangeProvider<T>>getSelectableDomainProviderForModelElementInstance(instance);
      // The converter is set before the controller is connected, because every controller listener
      // and the field action depend on it.
      textFieldController.setValueConverter(instanceAccess.<Integer>getConverterToTargetType(Integer.class));
      textFieldController.setSelectionFacility(editorAccess.getSelectionFacilityForModelElementInstance(instance));
   }

   void connect()
   {
      textFieldController.connect();
      // The maximum and minimum listeners are registered before the value listener.
      selectableRangeProvider.getSelectableMaximumListenable().addListener(textFieldController.getSelectableMaximumListener());
      selectableRangeProvider.getSelectableMinimumListenable().addListener(textFieldController.getSelectableMinimumListener());
      instance.getValueListenable().addListener(textFieldController.getValueListener());
   }

   void disconnect()
   {
      // Removes the listeners in reverse order of connect, ending with the field's action
      // listener.
      instance.getValueListenable().removeListener(textFieldController.getValueListener());
      selectableRangeProvider.getSelectableMinimumListenable().removeListener(textFieldController.getSelectableMinimumListener());
      selectableRangeProvider.getSelectableMaximumListenable().removeListener(textFieldController.getSelectableMaximumListener());
      textFieldController.disconnect();
   }
}
