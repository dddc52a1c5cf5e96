/*
 * Declares the hook a Hilt component implements to inject a LogFragment.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion;

public interface LogFragment_GeneratedInjector {
  void injectLogFragment(LogFragment logFragment);
}
