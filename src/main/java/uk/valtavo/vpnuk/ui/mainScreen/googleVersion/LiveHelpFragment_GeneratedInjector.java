/*
 * Declares the hook a Hilt component implements to inject a LiveHelpFragment.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion;

public interface LiveHelpFragment_GeneratedInjector {
  void injectLiveHelpFragment(LiveHelpFragment liveHelpFragment);
}
