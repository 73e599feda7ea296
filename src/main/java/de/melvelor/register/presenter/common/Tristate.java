/*
 * Immutable pair of a value and a boolean isTristate flag, both fixed at construction.
 */
package de.melvelor.register.presenter.common;

public class Tristate<T> {

  private final boolean isTristate;
  private final T value;

  public Tristate(boolean isTristate, T value) {
    this.isTristate = isTristate;
    this.value = value;
  }

  public T getValue() {
    return value;
  }

  public boolean isTristate() {
    return isTristate;
  }
}
