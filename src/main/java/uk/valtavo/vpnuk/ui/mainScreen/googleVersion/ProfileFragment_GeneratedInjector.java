/*
 * Declares the hook a Hilt component implements to inject a ProfileFragment.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion;

public interface ProfileFragment_GeneratedInjector {
  void injectProfileFragment(ProfileFragment profileFragment);
}
