/*
 * Handles the notification's close button by stopping and resetting the shared player, then
 * stopping MusicPlayService.
 */
package com.valmevia.jesussongs.Receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valmevia.jesussongs.Services.MusicPlayService;

public class StopServiceReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Expects the service to have set player already; the player is halted before the service
        // is stopped.
        MusicPlayService.player.stop();
        MusicPlayService.player.reset();
        context.stopService(new Intent(context.getApplicationContext(), MusicPlayService.class));

    }
}
