/*
 * Pairs an int index with a display name; toString returns just the name, so a combo box lists
 * names while getIndex recovers the position of the chosen entry.
 */
package de.melvelor.register.presentation.form.service.controller.parameter;

/**
 * Entry of the parameter set type combo box: a material denotation with its index in the list of
 * material denotations. The combo box shows the name.
 */
class ParameterSetTypeItem {

    private final int index;
    private final String name;

    ParameterSetTypeItem(int index, String name) {
        this.index = index;
        this.name = name;
    }

    int getIndex() {
        return index;
    }

    @Override
    public String toString() {
        return name;
    }
}
