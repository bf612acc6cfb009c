package net.evlenia;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Recibe los mensajes GCM y se los pasa, con sus extras, a GCMService manteniendo el dispositivo
 * despierto; GCMService libera el wake lock con completeWakefulIntent.
 */
public class GCMBroadCastReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent servicio = new Intent(context, GCMService.class);
        servicio.putExtras(intent);
        startWakefulService(context, servicio);
    }
}
