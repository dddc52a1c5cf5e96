// Stand-in for WireGuard's GoBackend (a device, not rebuilt): its native wg-go tunnel cannot load on the JVM, so the tunnel state is kept in memory.
package com.wireguard.android.backend;

import android.content.Context;

import androidx.annotation.Nullable;

import com.wireguard.config.Config;

public final class GoBackend {
    @Nullable private Tunnel currentTunnel;
    @Nullable private Config currentConfig;

    public GoBackend(final Context context) {
    }

    public Tunnel.State setState(final Tunnel tunnel, Tunnel.State state, @Nullable final Config config) throws Exception {
        final boolean isUp = tunnel == currentTunnel;
        if (state == Tunnel.State.TOGGLE)
            state = isUp ? Tunnel.State.DOWN : Tunnel.State.UP;
        // No VPN permission check is made, so this never throws VPN_NOT_AUTHORIZED, as WireGuard's
        // GoBackend does when VpnService is not prepared.
        if (state == Tunnel.State.UP) {
            if (config == null)
                throw new BackendException(BackendException.Reason.TUNNEL_MISSING_CONFIG);
            if (isUp && config.equals(currentConfig))
                return state;
            if (currentTunnel != null && !isUp)
                currentTunnel.onStateChange(Tunnel.State.DOWN);
            currentTunnel = tunnel;
            currentConfig = config;
        } else {
            if (!isUp)
                return state;
            currentTunnel = null;
            currentConfig = null;
        }
        tunnel.onStateChange(state);
        return state;
    }
}
