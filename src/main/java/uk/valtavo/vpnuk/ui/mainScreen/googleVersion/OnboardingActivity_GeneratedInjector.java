/*
 * Declares the hook a Hilt component implements to inject an OnboardingActivity.
 */
package uk.valtavo.vpnuk.ui.mainScreen.googleVersion;

public interface OnboardingActivity_GeneratedInjector {
  void injectOnboardingActivity(OnboardingActivity onboardingActivity);
}
