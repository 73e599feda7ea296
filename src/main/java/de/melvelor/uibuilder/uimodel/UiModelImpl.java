/*
 * Immutable holder of one top-level panel, handed in through the package-private constructor and
 * returned by the getter.
 */
package de.melvelor.uibuilder.uimodel;

/**
 * A UI model holding the top-level panel built by {@link UiModelBuilder}.
 */
class UiModelImpl implements UiModel {

    private final Panel topLevelPanel;

    UiModelImpl(final Panel topLevelPanel) {
        this.topLevelPanel = topLevelPanel;
    }

    public Panel getTopLevelPanel() {
        return this.topLevelPanel;
    }

}
