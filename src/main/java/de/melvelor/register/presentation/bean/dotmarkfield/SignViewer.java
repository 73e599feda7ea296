package de.melvelor.register.presentation.bean.dotmarkfield;

/**
 * Switches one sign of a dot mark on or off.
 */
public interface SignViewer {
  /**
    viewSign(true) or viewSign(false) can be called at arbitrary times during
    the lifetime of this object any arbitrary number of times.
    @param on   if true, enable the sign.
  */
  void viewSign( boolean on );
}
