/*
 * Declares the hook a Hilt component implements to inject a ConnectionFragment.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion;

public interface ConnectionFragment_GeneratedInjector {
  void injectConnectionFragment(ConnectionFragment connectionFragment);
}
