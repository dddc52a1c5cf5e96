package uk.valtavo.vpnuk.wireguard

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.VpnService
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.IBinder
import android.util.Log

import androidx.core.app.NotificationCompat

import com.wireguard.android.backend.GoBackend
import com.wireguard.android.backend.Tunnel
import com.wireguard.config.Config

import uk.valtavo.vpnuk.R

import java.io.BufferedReader
import java.io.StringReader
import java.util.concurrent.Executors

class WireGuardVpnService : VpnService() {

    companion object {
        const val ACTION_START = "uk.valtavo.vpnuk.WG_START"
        const val ACTION_STOP  = "uk.valtavo.vpnuk.WG_STOP"
        const val EXTRA_CONFIG = "wg_config_string"

        // Bridge back to UI
        @Volatile
        var stateListener: ((Tunnel.State) -> Unit)? = null

        /**
         * Holds the last reported state and is read across threads, hence volatile.
         */
        @Volatile
        var tunnelState: Tunnel.State = Tunnel.State.DOWN

        private const val TAG = "WireGuardVpnService"
        private const val NOTIF_ID = 1001
        private const val NOTIF_CHANNEL_ID = "vpnuk_wg"

        // One silent retry after a failed connect attempt
        private const val MAX_RETRIES = 1
        private const val RETRY_DELAY_MS = 600L
    }

    private var backend: GoBackend? = null
    private var currentTunnel: WgTunnel? = null

    // Retry state
    @Volatile private var retryCount = 0
    private var pendingConfig: String? = null
    private val handler = Handler(Looper.getMainLooper())

    // GoBackend.setState blocks until the tunnel is set, so starts and stops run here, in order,
    // off the main thread.
    private val worker = Executors.newSingleThreadExecutor()

    /**
     * Set to true when stopTunnel() is called intentionally.
     * onDestroy() checks this and only reports DOWN to the UI
     * when the service goes away without an intentional stop.
     */
    @Volatile private var intentionalStop = false

    /**
     * True while a connect attempt is in progress, from startTunnel() until
     * the UP callback fires. Non-UP state callbacks during this time are
     * not relayed to the UI.
     */
    @Volatile private var isConnecting = false

    override fun onCreate() {
        super.onCreate()
        createNotificationChannel()
    }

    private fun createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                NOTIF_CHANNEL_ID,
                "VPN Connection",
                NotificationManager.IMPORTANCE_LOW
            ).apply {
                description = "VPNUK WireGuard VPN status"
                setShowBadge(false)
            }
            val nm = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            nm.createNotificationChannel(channel)
        }
    }

    private fun buildNotification(): Notification =
        NotificationCompat.Builder(this, NOTIF_CHANNEL_ID)
            .setContentTitle("VPNUK VPN")
            .setContentText("WireGuard tunnel active")
            .setSmallIcon(R.drawable.shield)
            .setOngoing(true)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            ACTION_START -> {
                val configString = intent.getStringExtra(EXTRA_CONFIG)
                // Returns before startForeground, so a blank config never posts the notification.
                if (configString.isNullOrBlank()) { stopSelf(); return START_NOT_STICKY }
                intentionalStop = false
                // The service goes foreground before the tunnel is brought up.
                startForeground(NOTIF_ID, buildNotification())
                worker.execute { startTunnel(configString) }
            }
            ACTION_STOP -> worker.execute { stopTunnel() }
        }
        // Unknown or null actions also return sticky. A sticky restart delivers a null intent,
        // which matches neither action, so the tunnel is not restarted from it.
        return START_STICKY
    }

    private fun startTunnel(configString: String) {
        pendingConfig = configString  // save for potential retry
        isConnecting = true           // suppress non-UP callbacks until connected
        val config = try {
            Config.parse(BufferedReader(StringReader(configString)))
        } catch (e: Exception) {
            Log.e(TAG, "Config parse failed: ${e.message}", e)
            // Returns before a backend or tunnel is created.
            finishWithFailure(); return  // parse failure is not intentional
        }

        // One GoBackend serves the whole life of the service.
        if (backend == null) backend = GoBackend(this)
        // The tunnel and its listener are made once and reused across retries. stopTunnel needs
        // this same object to take it DOWN.
        if (currentTunnel == null) {
            val tunnel = WgTunnel("vpnuk")
            tunnel.listener = { state ->
                tunnelState = state
                when (state) {
                    // Clearing isConnecting lets later DOWN and transitional states reach the UI.
                    Tunnel.State.UP -> {
                        // Success — clear connecting state and reset retry counter
                        isConnecting = false
                        retryCount = 0
                        stateListener?.invoke(state)
                    }
                    Tunnel.State.DOWN -> {
                        // While still connecting, don't show DOWN as "VPN off";
                        // only relay it once no connect attempt is in progress.
                        if (!isConnecting) stateListener?.invoke(state)
                    }
                    else -> if (!isConnecting) stateListener?.invoke(state)
                }
            }
            currentTunnel = tunnel
        }

        try {
            // Non-null here, because the block above always assigns currentTunnel.
            backend?.setState(currentTunnel!!, Tunnel.State.UP, config)
        } catch (e: Exception) {
            Log.e(TAG, "startTunnel attempt ${retryCount + 1} threw: ${e.message}", e)
            // With MAX_RETRIES = 1 there are at most two attempts, 600 ms apart; the main looper
            // times the retry and the worker runs it.
            if (retryCount < MAX_RETRIES) {
                retryCount++
                Log.i(TAG, "Scheduling silent retry $retryCount/$MAX_RETRIES in ${RETRY_DELAY_MS}ms")
                handler.postDelayed({
                    // Reads pendingConfig when the retry fires, so clearing it first makes the
                    // retry do nothing.
                    pendingConfig?.let { worker.execute { startTunnel(it) } }
                }, RETRY_DELAY_MS)
            } else {
                Log.e(TAG, "All retries exhausted — notifying failure to UI")
                finishWithFailure()  // not intentional — UI should show DOWN
            }
        }
    }

    /**
     * Called when a connect attempt fails for good (bad config or retries exhausted).
     * Always sends DOWN to the UI as a genuine failure.
     */
    private fun finishWithFailure() {
        // A tunnel still up from an earlier start goes DOWN too; isConnecting keeps that from the
        // UI, which gets the one DOWN below.
        try { currentTunnel?.let { backend?.setState(it, Tunnel.State.DOWN, null) } }
        catch (e: Exception) { Log.w(TAG, "finishWithFailure stop error: ${e.message}") }
        isConnecting = false
        retryCount = 0
        pendingConfig = null
        notifyState(Tunnel.State.DOWN)
        stopSelf()
    }

    private fun stopTunnel() {
        // Set before stopSelf so that onDestroy does not report this stop as a failure.
        intentionalStop = true
        // Cancel any pending retry
        handler.removeCallbacksAndMessages(null)
        isConnecting = false
        retryCount = 0
        pendingConfig = null

        // Passing true also removes the ongoing notification.
        stopForeground(true)
        try {
            // A return here still runs the finally block, so the service stops even when no tunnel
            // exists.
            val tunnel = currentTunnel ?: return
            // Pass null config — not required for DOWN transition
            backend?.setState(tunnel, Tunnel.State.DOWN, null)
        } catch (e: Exception) {
            // If setState throws, notify DOWN anyway so the UI never gets stuck
            Log.w(TAG, "stopTunnel error: ${e.message}")
            notifyState(Tunnel.State.DOWN)
        } finally {
            currentTunnel = null
            stopSelf()
        }
    }

    private fun notifyState(state: Tunnel.State) {
        // Keeps tunnelState current for callers that read it without a listener.
        tunnelState = state
        stateListener?.invoke(state)
    }

    override fun onDestroy() {
        // Drops a queued retry so it cannot call startTunnel after destroy.
        handler.removeCallbacksAndMessages(null)
        worker.shutdown()
        // If the service is torn down without an intentional stop (e.g. OS killed it),
        // always tell the UI so it doesn't stay locked
        if (!intentionalStop) notifyState(Tunnel.State.DOWN)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
