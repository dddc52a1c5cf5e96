/*
 * Fetches a WireGuard config from a remote auth API, rewrites it to match the user's DNS and MTU
 * choices, and starts or stops the tunnel service. The usual flow is fetchConfig (three primary
 * attempts, then one fallback), then applyPreferences, then connect, which passes the text to
 * WireGuardVpnService in an intent. deviceLabel keeps a random id in SharedPreferences, and both
 * fetchConfig and deleteConfig send it, so the server sees the same device on every request.
 * Tunnel state and the state listener live in the service's companion, so every connector instance
 * shares them. Callers should resolve prepareIntent before calling connect.
 */
package uk.valtavo.vpnuk.wireguard

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.VpnService
import android.util.Log
import com.wireguard.android.backend.Tunnel
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import uk.valtavo.vpnuk.Endpoints
import uk.valtavo.vpnuk.model.DnsServer

class WireGuardConnector(private val context: Context) {

    companion object {
        private const val TAG             = "WireGuardConnector"
        private const val WG_AUTH_URL     = "https://auth.provider.example/clients/wg_v2_app_api.php"
        private const val WG_AUTH_FALLBACK_URL = "https://backup.provider.example/wg"
        /**
         * In the worst case fetchConfig sends three primary requests with two 1500 ms waits
         * between them (3000 ms in total), then one fallback request.
         */
        private const val MAX_ATTEMPTS    = 3
        private const val RETRY_DELAY_MS  = 1500L
        private const val PREFS_NAME      = "vpnuk_wg_device"
        private const val KEY_LABEL       = "device_label"
    }

    /**
     * Connect, read and write each have their own 20 s limit, and every request uses this client,
     * so fetchConfig has no overall deadline.
     */
    private val http = OkHttpClient.Builder()
        .connectTimeout(20, TimeUnit.SECONDS)
        .readTimeout(20, TimeUnit.SECONDS)
        .writeTimeout(20, TimeUnit.SECONDS)
        .build()

    /** Stable per-device identifier stored in SharedPreferences — survives app restarts. */
    private val prefs by lazy {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    fun deviceLabel(): String {
        // On the first call a label is generated from eight random hex digits, for example
        // "android-3f9a0c1e", and it is reused on every later call.
        return prefs.getString(KEY_LABEL, null) ?: run {
            val label = "android-" + (1..8).map { "0123456789abcdef"[Random.nextInt(16)] }.joinToString("")
            // apply() saves in the background, so the new label is returned at once without
            // waiting for the write.
            prefs.edit().putString(KEY_LABEL, label).apply()
            label
        }
    }

    /**
     * Calls the WireGuard auth API with up to 3 attempts (1500 ms between retries),
     * then tries the fallback URL as a final attempt.
     *
     * @param onStatus called on the IO thread with a short status string for the UI.
     *                 Pass `{}` if no status display is needed.
     */
    suspend fun fetchConfig(
        login: String,
        password: String,
        serverHost: String,
        onStatus: (String) -> Unit = {}
    ): Result<String> = withContext(Dispatchers.IO) {
        // The label is read once per call, so every retry and the fallback send the same
        // device_label.
        val label = deviceLabel()
        Log.d(TAG, "fetchConfig  server=$serverHost  label=$label")

        // The form body is built once and sent unchanged on every primary attempt and on the
        // fallback.
        val requestBody = FormBody.Builder()
            .add("action",       "get_config")
            .add("username",     login)
            .add("password",     password)
            .add("server",       serverHost)
            .add("device_label", label)
            .build()

        // Holds only the last primary attempt's exception; the final failure message reports this
        // one, not the fallback's.
        var lastError: Exception = Exception("Unknown error")

        for (attempt in 1..MAX_ATTEMPTS) {
            // Only attempts 2 and 3 wait before sending; the first request goes out at once.
            if (attempt > 1) {
                delay(RETRY_DELAY_MS)
                onStatus("Retrying… (attempt $attempt of $MAX_ATTEMPTS)")
            } else {
                onStatus("Requesting WireGuard config…")
            }

            try {
                // The URL is looked up through Endpoints on every attempt, with WG_AUTH_URL passed
                // alongside the key.
                val request = Request.Builder().url(Endpoints.get("wg.url", WG_AUTH_URL)).post(requestBody).build()
                val response = http.newCall(request).execute()
                // A missing body throws inside the try, so it counts as a failed attempt and leads
                // to a retry.
                val body = response.body?.string() ?: throw Exception("Empty response from server")
                Log.d(TAG, "fetchConfig HTTP ${response.code} (attempt $attempt)")

                val json = try { JSONObject(body) }
                           catch (e: Exception) {
                               Log.e(TAG, "Response not JSON: $body")
                               throw Exception("Unexpected server response")
                           }

                // An "error" field returns failure at once, with no retry and no fallback, because
                // the server answered and the loop is not resumed.
                if (json.has("error")) {
                    val err = json.getString("error")
                    Log.e(TAG, "API error: $err")
                    return@withContext Result.failure(Exception(err))
                }

                // A missing "config" key yields "", which throws below and counts as a retryable
                // failure.
                val config = json.optString("config", "")
                if (config.isBlank()) throw Exception("Config not found in server response")

                onStatus("Config received ✓")
                Log.d(TAG, "fetchConfig OK — length=${config.length} (attempt $attempt)")
                return@withContext Result.success(config)

            } catch (e: Exception) {
                lastError = e
                Log.w(TAG, "fetchConfig attempt $attempt failed: ${e.message}")
                // After the third failure no retry message is sent; the next status the caller
                // sees is "Trying alternate route…".
                if (attempt < MAX_ATTEMPTS) onStatus("Connection issue, retrying…")
            }
        }

        // All primary attempts exhausted — try the fallback URL
        onStatus("Trying alternate route…")

        // The fallback gets exactly one try, with no delay before it.
        try {
            val fallbackRequest = Request.Builder()
                .url(Endpoints.get("wg.fallbackUrl", WG_AUTH_FALLBACK_URL)).post(requestBody).build()
            val fallbackResponse = http.newCall(fallbackRequest).execute()
            val fallbackBody = fallbackResponse.body?.string()
                ?: throw Exception("Empty response from fallback")

            val json = try { JSONObject(fallbackBody) }
                       catch (e: Exception) {
                           throw Exception("Unexpected fallback response")
                       }

            if (json.has("error")) {
                return@withContext Result.failure(Exception(json.getString("error")))
            }

            val config = json.optString("config", "")
            if (config.isBlank()) throw Exception("Empty config from fallback")

            onStatus("Config received ✓")
            Log.d(TAG, "fetchConfig fallback OK — length=${config.length}")
            return@withContext Result.success(config)

        } catch (e: Exception) {
            Log.w(TAG, "fetchConfig fallback failed: ${e.message}")
            // For example, if the primary attempts ended with a blank config and the fallback
            // timed out, the caller gets "Failed after 3 attempts: Config not found in server
            // response".
            Result.failure(Exception("Failed after $MAX_ATTEMPTS attempts: ${lastError.message}"))
        }
    }

    /**
     * Applies user DNS/MTU prefs and strips IPv6 from the WireGuard config.
     */
    fun applyPreferences(
        configString: String,
        dnsServer: DnsServer?,
        mtu: String?,
        serverIp: String = ""
    ): String {
        // Rewrites run in this order on the text: AllowedIPs, Address, Endpoint, DNS, then MTU.
        // Each regex is MULTILINE, so it changes every matching line.
        var patched = configString

        // Strip IPv6 from AllowedIPs
        patched = patched.replace(
            Regex("""^AllowedIPs\s*=\s*(.+)$""", RegexOption.MULTILINE)
        ) { mr ->
            val filtered = mr.groupValues[1].split(",")
                .map { it.trim() }
                .filter { !it.contains(":") }
                .joinToString(", ")
            val result = filtered.ifBlank { "0.0.0.0/0" }
            Log.d(TAG, "applyPreferences: AllowedIPs → $result")
            "AllowedIPs = $result"
        }

        // Strip IPv6 from Address lines
        patched = patched.replace(
            Regex("""^Address\s*=\s*(.+)$""", RegexOption.MULTILINE)
        ) { mr ->
            val filtered = mr.groupValues[1].split(",")
                .map { it.trim() }
                .filter { !it.contains(":") }
                .joinToString(", ")
            // Unlike AllowedIPs, a line whose addresses are all IPv6 is kept as it was, so an
            // Address line is never left empty.
            if (filtered.isNotBlank()) {
                Log.d(TAG, "applyPreferences: Address → $filtered")
                "Address = $filtered"
            } else mr.value
        }

        // Replace the endpoint host with the given server IP
        if (serverIp.isNotBlank()) {
            val before = patched
            patched = patched.replace(
                Regex("""^Endpoint\s*=\s*[^:\r\n]+:""", RegexOption.MULTILINE),
                "Endpoint = $serverIp:"
            )
            if (patched != before) Log.d(TAG, "applyPreferences: Endpoint patched → $serverIp")
            else Log.w(TAG, "applyPreferences: Endpoint line not matched — serverIp=$serverIp")
        }

        // IPv6 DNS entries are always dropped.
        // dnsServer given → its IPv4 primary and secondary replace the config's DNS.
        // Otherwise the config's DNS line is kept, only stripped of IPv6.
        val safeDns = buildString {
            // The let results are thrown away; only the appends matter. A primary that is blank or
            // contains ':' adds nothing.
            dnsServer?.primary?.let   { if (it.isNotBlank() && !it.contains(":")) append(it)
                                        else null }
            dnsServer?.secondary?.let { if (it.isNotBlank() && !it.contains(":")) {
                                            if (isNotEmpty()) append(", ")
                                            append(it)
                                        } else null }
        }.ifBlank { null }
        // safeDns is null when dnsServer is null or when neither address is a usable IPv4 string,
        // so the config's own DNS is used.
        if (safeDns != null) {
            // Override DNS with clean IPv4-only value
            patched = if (patched.contains(Regex("""^DNS\s*=""", RegexOption.MULTILINE))) {
                patched.replace(
                    Regex("""^DNS\s*=.*$""", RegexOption.MULTILINE),
                    "DNS = $safeDns"
                )
            } else {
                // The line goes straight after the "[Interface]" header and is added after every
                // occurrence of it; if the header is missing, no DNS line is added.
                patched.replace("[Interface]", "[Interface]\nDNS = $safeDns")
            }
            Log.d(TAG, "applyPreferences: DNS = $safeDns")
        } else {
            // No DNS override — just strip any IPv6 entries
            patched = patched.replace(
                Regex("""^DNS\s*=\s*(.+)$""", RegexOption.MULTILINE)
            ) { mr ->
                val filtered = mr.groupValues[1].split(",")
                    .map { it.trim() }
                    .filter { !it.contains(":") }
                    .joinToString(", ")
                // As with Address, a DNS line whose entries are all IPv6 is kept as it was.
                if (filtered.isNotBlank()) "DNS = $filtered" else mr.value
            }
        }

        // The mtu text is inserted as given; it is not checked to be a number.
        if (!mtu.isNullOrBlank()) {
            patched = if (patched.contains(Regex("""^MTU\s*=""", RegexOption.MULTILINE))) {
                patched.replace(
                    Regex("""^MTU\s*=.*$""", RegexOption.MULTILINE),
                    "MTU = $mtu"
                )
            } else {
                // Uses the same insertion rule as DNS, so if both are added, the MTU line ends up
                // directly below the header, above the DNS line.
                patched.replace("[Interface]", "[Interface]\nMTU = $mtu")
            }
            Log.d(TAG, "applyPreferences: MTU = $mtu")
        }

        return patched
    }

    /**
     * Asks the server to delete this device's config, trying the fallback URL on failure.
     * Failures are logged but not surfaced; returns the result of the last log call.
     */
    suspend fun deleteConfig(
        login: String,
        password: String,
        serverHost: String
    ): Int = withContext(Dispatchers.IO) {
        // The label sent here is the one fetchConfig sent, so the server can match the config to
        // delete.
        val label = deviceLabel()
        val body = FormBody.Builder()
            .add("action",       "delete_config")
            .add("username",     login)
            .add("password",     password)
            .add("server",       serverHost)
            .add("device_label", label)
            .build()
        try {
            // The response is closed unread and its status code is not checked, so only an
            // exception, not an HTTP error, makes the code try the fallback.
            http.newCall(Request.Builder().url(Endpoints.get("wg.url", WG_AUTH_URL)).post(body).build()).execute().close()
            Log.d(TAG, "deleteConfig OK  server=$serverHost")
        } catch (e: Exception) {
            Log.w(TAG, "deleteConfig primary failed, trying fallback: ${e.message}")
            try {
                http.newCall(Request.Builder().url(Endpoints.get("wg.fallbackUrl", WG_AUTH_FALLBACK_URL)).post(body).build()).execute().close()
                Log.d(TAG, "deleteConfig fallback OK  server=$serverHost")
            } catch (e2: Exception) {
                Log.w(TAG, "deleteConfig fallback also failed (ignored): ${e2.message}")
            }
        }
    }

    /** Returns the VPN consent intent; null means already consented. */
    fun prepareIntent(): Intent? = VpnService.prepare(context)

    /** Starts [WireGuardVpnService] with [configString]; the service establishes the tunnel. */
    fun connect(configString: String) {
        Log.d(TAG, "connect — starting WireGuardVpnService")
        // The config text travels as an intent extra under EXTRA_CONFIG; the service reads it when
        // it handles ACTION_START.
        context.startService(
            Intent(context, WireGuardVpnService::class.java).apply {
                action = WireGuardVpnService.ACTION_START
                putExtra(WireGuardVpnService.EXTRA_CONFIG, configString)
            }
        )
    }

    /** Tears down the tunnel by stopping [WireGuardVpnService]. */
    fun disconnect() {
        Log.d(TAG, "disconnect — stopping WireGuardVpnService")
        // Stopping also goes through startService, with ACTION_STOP, so the service handles stop
        // in the same command path as start.
        context.startService(
            Intent(context, WireGuardVpnService::class.java).apply {
                action = WireGuardVpnService.ACTION_STOP
            }
        )
    }

    /** Current tunnel state, sourced from the companion object in [WireGuardVpnService]. */
    val currentState: Tunnel.State
        get() = WireGuardVpnService.tunnelState

    /** Registers a listener that fires whenever the tunnel state changes. */
    fun setStateListener(listener: (Tunnel.State) -> Unit) {
        // The listener is stored on the service's companion, so it is shared by every connector
        // instance.
        WireGuardVpnService.stateListener = listener
    }
}
