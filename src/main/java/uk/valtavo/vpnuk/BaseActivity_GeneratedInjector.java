/*
 * Declares one method that takes a BaseActivity for member injection.
 */
package uk.valtavo.vpnuk;

public interface BaseActivity_GeneratedInjector {
  void injectBaseActivity(BaseActivity baseActivity);
}
