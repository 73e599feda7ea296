package de.melvelor.register.presentation.form.prod.trend.graphics.common;

public interface Painter {
}
