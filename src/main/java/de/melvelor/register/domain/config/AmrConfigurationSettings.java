package de.melvelor.register.domain.config;

public class AmrConfigurationSettings implements IAmrConfigurationSettings {

    /** Tolerance value in y direction for measuring block. */
    private double blockToleranceY;

    /** Printing area height before block mark in y direction. */
    private double blockPreSizeY;

    /** Printing area height behind block mark in y direction. */
    private double blockSizeY;

    @Override
    public double getBlockToleranceY() {
        return this.blockToleranceY;
    }

    @Override
    public double getBlockPreSizeY() {
        return this.blockPreSizeY;
    }

    @Override
    public double getBlockPostSizeY() {
        // Backed by blockSizeY, which holds the post size.
        return this.blockSizeY;
    }

    void setBlockToleranceY(double aBlockToleranceY) {
        // Only the tolerance is divided by 1000; the pre and post sizes are stored unchanged. For
        // example, 500 becomes 0.5.
        this.blockToleranceY = aBlockToleranceY / 1000;
    }

    void setBlockPreSizeY(double aBlockPreSizeY) {
        this.blockPreSizeY = aBlockPreSizeY;
    }

    void setBlockPostSizeY(double aBlockPostSizeY) {
        this.blockSizeY = aBlockPostSizeY;
    }
}
