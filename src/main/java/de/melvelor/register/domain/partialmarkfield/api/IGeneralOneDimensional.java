package de.melvelor.register.domain.partialmarkfield.api;

/**
 * Interface for all common properties for a one-dimensional partial markfield facade
 */
public interface IGeneralOneDimensional extends IGeneral {

    /**
     * Returns the marks expected measuring field direction
     *
     * @return either {@link IMarkTypes#FIELD_DIRECTION_IN_WEB_DIR} or {@link IMarkTypes#FIELD_DIRECTION_ACROSS_WEB_DIR}
     */
    int getFieldDirection();

    /**
     * Sets the marks expected measuring field direction
     *
     * @param fieldDirection either {@link IMarkTypes#FIELD_DIRECTION_IN_WEB_DIR} or {@link IMarkTypes#FIELD_DIRECTION_ACROSS_WEB_DIR}
     */
    void setFieldDirection(int fieldDirection);
}
