/*
 * Bundles three observable flags for one restorable data category: whether it is selected, whether
 * it can be changed, and whether it is shown. Each flag is its own property named after the option
 * label, for example "RestoreOptions-Jobs-enabled" for the label Jobs. The view listens through
 * the getters while the owning model writes through the setters.
 */
package de.melvelor.register.presentation.form.service.backuprestore;

import de.melvelor.loosecoupling.property.Listenable;
import de.melvelor.loosecoupling.property.util.DefaultPropertyManager;

class RestoreOptions{
    private final String option;
    private final DefaultPropertyManager<Boolean> valueManager;
    private final DefaultPropertyManager<Boolean> enabledManager;
    private final DefaultPropertyManager<Boolean> visibleManager;

    RestoreOptions(String option){
        this.option = option;
        valueManager = new DefaultPropertyManager<>(RestoreOptions.class.getSimpleName() + "-" + option + "-value");
        enabledManager = new DefaultPropertyManager<>(RestoreOptions.class.getSimpleName() + "-" + option + "-enabled");
        visibleManager = new DefaultPropertyManager<>(RestoreOptions.class.getSimpleName() + "-" + option + "-visible");
    }

    void setValue(boolean value){
        valueManager.getChangeable().change(value);
    }

    Listenable<Boolean> getValueListenable(){
        return valueManager.getListenable();
    }

    void setEnabled(boolean enabled){
        enabledManager.getChangeable().change(enabled);
    }

    Listenable<Boolean> getEnabledListenable(){
        return enabledManager.getListenable();
    }

    void setVisible(boolean visible){
        visibleManager.getChangeable().change(visible);
    }

    Listenable<Boolean> getVisibleListenable(){
        return visibleManager.getListenable();
    }

    /**
     * Gives, for example, "RestoreOptions-Jobs" for the label Jobs, which matches the prefix of
     * the property names.
     */
    @Override
    public String toString(){
        return RestoreOptions.class.getSimpleName() + "-" + option;
    }
}
