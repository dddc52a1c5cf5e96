/*
 * Declares the hook a Hilt component implements to inject a ConfigFragment.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion;

public interface ConfigFragment_GeneratedInjector {
  void injectConfigFragment(ConfigFragment configFragment);
}
