/*
 * Declares the hook a Hilt component implements to inject a GoogleMainActivity.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion;

public interface GoogleMainActivity_GeneratedInjector {
  void injectGoogleMainActivity(GoogleMainActivity googleMainActivity);
}
