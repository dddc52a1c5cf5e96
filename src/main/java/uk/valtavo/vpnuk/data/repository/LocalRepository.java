/*
 * Reads and writes SharedPreferences on every access, with no cache, so each getter sees the
 * latest write and decodes JSON afresh. Writes use apply(), which updates memory at once and saves
 * to disk in the background. Missing lists come back as new empty lists, and missing objects as
 * null.
 */
package uk.valtavo.vpnuk.data.repository;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import uk.valtavo.vpnuk.local.Settings;
import uk.valtavo.vpnuk.model.DnsServer;
import uk.valtavo.vpnuk.remote.Server;

/**
 * The app's stored data, one SharedPreferences key per property, named as the property. Objects
 * are kept as JSON; an unset string reads as "".
 */
public class LocalRepository {
    /**
     * TypeTokens keep the element type, so Gson builds List<Server> and List<String> rather than
     * lists of maps.
     */
    private static final Type SERVER_LIST = new TypeToken<List<Server>>() {}.getType();
    private static final Type STRING_LIST = new TypeToken<List<String>>() {}.getType();

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    @Inject
    public LocalRepository(Context context) {
        // Every instance that opens this name in the process shares the same preferences object.
        prefs = context.getSharedPreferences("vpnuk_prefs", Context.MODE_PRIVATE);
    }

    /**
     * Code that writes through this must use the property names below as keys.
     */
    public SharedPreferences getSharedPreferences() {
        return prefs;
    }

    /**
     * After this, every getter returns its default: empty strings, false, 0, null objects, empty
     * lists and the allow-all IP string.
     */
    public void clear() {
        prefs.edit().clear().apply();
    }

    private <T> T getObject(String key, Type type) {
        // A missing key or a stored JSON null yields null; malformed JSON makes Gson throw.
        String json = prefs.getString(key, null);
        return json == null ? null : gson.fromJson(json, type);
    }

    private void putObject(String key, Object value) {
        // A null value removes the key, so the getter falls back to its default.
        prefs.edit().putString(key, value == null ? null : gson.toJson(value)).apply();
    }

    private String getString(String key) {
        // Unset strings read as empty, never null.
        return prefs.getString(key, "");
    }

    private void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    private boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    private void putBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    /**
     * Returns a freshly decoded list; changing it saves nothing until the list is passed to a
     * setter.
     */
    private List<String> getStringList(String key) {
        List<String> list = getObject(key, STRING_LIST);
        return list == null ? new ArrayList<>() : list;
    }

    /**
     * Null until settings are first saved; VpnConnector reads it with safe calls.
     */
    public Settings getSettings() { return getObject("settings", Settings.class); }
    public void setSettings(Settings value) { putObject("settings", value); }

    public Server getCurrentServer() { return getObject("currentServer", Server.class); }
    public void setCurrentServer(Server value) { putObject("currentServer", value); }

    public List<Server> getServersList() {
        List<Server> list = getObject("serversList", SERVER_LIST);
        return list == null ? new ArrayList<>() : list;
    }
    public void setServersList(List<Server> value) { putObject("serversList", value); }

    public DnsServer getCustomDns() { return getObject("customDns", DnsServer.class); }
    public void setCustomDns(DnsServer value) { putObject("customDns", value); }

    public List<String> getExcludedApps() { return getStringList("excludedApps"); }
    /**
     * Lists are saved as JSON arrays and read back through getStringList.
     */
    public void setExcludedApps(List<String> value) { putObject("excludedApps", value); }

    public List<String> getExcludedWebsites() { return getStringList("excludedWebsites"); }
    public void setExcludedWebsites(List<String> value) { putObject("excludedWebsites", value); }

    /**
     * Unset booleans read as false.
     */
    public boolean getUseObfuscation() { return getBoolean("useObfuscation"); }
    public void setUseObfuscation(boolean value) { putBoolean("useObfuscation", value); }

    public boolean getHasCompletedOnboarding() { return getBoolean("hasCompletedOnboarding"); }
    public void setHasCompletedOnboarding(boolean value) { putBoolean("hasCompletedOnboarding", value); }

    public boolean isAppDownloadedFromAmazon() { return getBoolean("isAppDownloadedFromAmazon"); }
    public void setAppDownloadedFromAmazon(boolean value) { putBoolean("isAppDownloadedFromAmazon", value); }

    public boolean isLoginByUserCreds() { return getBoolean("isLoginByUserCreds"); }
    public void setLoginByUserCreds(boolean value) { putBoolean("isLoginByUserCreds", value); }

    public String getVpnServerName() { return getString("vpnServerName"); }
    public void setVpnServerName(String value) { putString("vpnServerName", value); }

    /**
     * Unlike the other strings, an unset value reads as this default, which covers every IPv4 and
     * IPv6 address.
     */
    public String getWgAllowedIps() { return prefs.getString("wgAllowedIps", "0.0.0.0/0, ::/0"); }
    public void setWgAllowedIps(String value) { putString("wgAllowedIps", value); }

    public String getLastWgConfig() { return getString("lastWgConfig"); }
    public void setLastWgConfig(String value) { putString("lastWgConfig", value); }

    /**
     * Version markers written by the VaultUpdates helpers after a successful fetch; empty until
     * the first one.
     */
    public String getPreviousServersVersion() { return getString("previousServersVersion"); }
    public void setPreviousServersVersion(String value) { putString("previousServersVersion", value); }

    public String getPreviousOvpnConfigVersion() { return getString("previousOvpnConfigVersion"); }
    public void setPreviousOvpnConfigVersion(String value) { putString("previousOvpnConfigVersion", value); }

    public String getPreviousDnsVersion() { return getString("previousDnsVersion"); }
    public void setPreviousDnsVersion(String value) { putString("previousDnsVersion", value); }

    /**
     * While this is blank, VpnConnector fetches the template from the vault before connecting.
     */
    public String getNewOvpnConfigTxt() { return getString("newOvpnConfigTxt"); }
    public void setNewOvpnConfigTxt(String value) { putString("newOvpnConfigTxt", value); }

    public String getToken() { return getString("token"); }
    public void setToken(String value) { putString("token", value); }

    public String getInitialEmail() { return getString("initialEmail"); }
    public void setInitialEmail(String value) { putString("initialEmail", value); }

    public String getInitialUserName() { return getString("initialUserName"); }
    public void setInitialUserName(String value) { putString("initialUserName", value); }

    public String getInitialPassword() { return getString("initialPassword"); }
    public void setInitialPassword(String value) { putString("initialPassword", value); }

    public String getVpnUsername() { return getString("vpnUsername"); }
    public void setVpnUsername(String value) { putString("vpnUsername", value); }

    public String getVpnPassword() { return getString("vpnPassword"); }
    public void setVpnPassword(String value) { putString("vpnPassword", value); }

    /**
     * An unset value reads as 0.
     */
    public int getPurchasedSubId() { return prefs.getInt("purchasedSubId", 0); }
    public void setPurchasedSubId(int value) { prefs.edit().putInt("purchasedSubId", value).apply(); }
}
