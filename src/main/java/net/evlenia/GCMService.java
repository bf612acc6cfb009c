/*
 * Turns the extras of an incoming push message into a system notification. onHandleIntent passes
 * the extras to sendNotification and then calls GCMBroadCastReceiver.completeWakefulIntent for the
 * intent. The "comand" extra chooses which activity the notification opens and which extras it
 * forwards. The notification id is parsed from "idservicio", so a later message with the same id
 * replaces the earlier notification. Errors are caught and printed, so a bad message posts
 * nothing.
 */
package net.evlenia;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

public class GCMService extends IntentService {

    private NotificationManager mNotificationManager;
    private int NOTIFICATION_ID = 1234;

    public GCMService() {
        super("Listener-Service");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        sendNotification(extras);
        // sendNotification catches its own exceptions, so this call still runs when building or
        // posting the notification fails.
        GCMBroadCastReceiver.completeWakefulIntent(intent);
    }

    private void sendNotification(Bundle extras) {
        try {
            mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            String comand = extras.getString("comand");
            String idservicio = extras.getString("idservicio");
            NotificationCompat.Builder notification = null;
            NotificationCompat.InboxStyle notifyInbox = new NotificationCompat.InboxStyle();
            Intent intentopen;
            PendingIntent pIntent;
            // A missing "comand" makes the string switch throw, and the catch below absorbs it. An
            // unknown value matches no case, so notification stays null and nothing is posted.
            switch (comand) {
                // Opens MainActivity with DO "M" plus title, message and idservicio.
                case "M":
                    intentopen = new Intent(this, MainActivity.class);
                    intentopen.putExtra("DO", "M");
                    intentopen.putExtra("titulo", extras.getString("titulo"));
                    intentopen.putExtra("mensaje", extras.getString("mensaje"));
                    intentopen.putExtra("idservicio", idservicio);
                    // con esto evitamos que aparescan varias instancias de nuestra app cada ves que se abra
                    intentopen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The request code is the current time truncated to int, so each PendingIntent
                    // is distinct. With flags 0, a matching earlier PendingIntent would otherwise
                    // be reused along with its old extras.
                    pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intentopen, 0);
                    // Tapping the notification opens the activity and dismisses it. DEFAULT_ALL
                    // turns on the system default sound, vibration and lights.
                    notification = new NotificationCompat.Builder(this)
                            .setContentTitle(extras.getString("titulo"))
                            .setContentIntent(pIntent)
                            .setContentText(extras.getString("mensaje"))
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_ALL);
                    break;
                // Like "M", but forwards "direccion" instead of idservicio.
                case "MP":
                    intentopen = new Intent(this, MainActivity.class);
                    intentopen.putExtra("DO", "MP");
                    intentopen.putExtra("titulo", extras.getString("titulo"));
                    intentopen.putExtra("mensaje", extras.getString("mensaje"));
                    intentopen.putExtra("direccion", extras.getString("direccion"));
                    intentopen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intentopen, 0);
                    notification = new NotificationCompat.Builder(this)
                            .setContentTitle(extras.getString("titulo"))
                            .setContentIntent(pIntent)
                            .setContentText(extras.getString("mensaje"))
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_ALL);
                    break;
                // Forwards only title and message.
                case "MA":
                    intentopen = new Intent(this, MainActivity.class);
                    intentopen.putExtra("DO", "MA");
                    intentopen.putExtra("titulo", extras.getString("titulo"));
                    intentopen.putExtra("mensaje", extras.getString("mensaje"));
                    intentopen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intentopen, 0);
                    notification = new NotificationCompat.Builder(this)
                            .setContentTitle(extras.getString("titulo"))
                            .setContentIntent(pIntent)
                            .setContentText(extras.getString("mensaje"))
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_ALL);
                    break;
                // Opens CalificarActivity instead of MainActivity, but still sets DO to "M" and
                // forwards idservicio.
                case "FS":
                    intentopen = new Intent(this, CalificarActivity.class);
                    intentopen.putExtra("DO", "M");
                    intentopen.putExtra("titulo", extras.getString("titulo"));
                    intentopen.putExtra("mensaje", extras.getString("mensaje"));
                    intentopen.putExtra("idservicio", idservicio);
                    // con esto evitamos que aparescan varias instancias de nuestra app cada ves que se abra
                    intentopen.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intentopen, 0);
                    notification = new NotificationCompat.Builder(this)
                            .setContentTitle(extras.getString("titulo"))
                            .setContentIntent(pIntent)
                            .setContentText(extras.getString("mensaje"))
                            .setAutoCancel(true)
                            .setDefaults(Notification.DEFAULT_ALL);
                    break;
            }
            if (notification != null) {
                // The getColor(int, Theme) overload exists only from API 23 (M). Newer devices get
                // the tinted logonotificacion icon, older ones the plain logo256.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    notification.setSmallIcon(R.drawable.logonotificacion);
                    notification.setColor(getResources().getColor(R.color.azulsistema, null));
                } else {
                    notification.setSmallIcon(R.drawable.logo256);
                }
                NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                // For example, idservicio "42" posts under id 42, and a second message for "42"
                // replaces it. A null or non-numeric value throws NumberFormatException, which the
                // catch below absorbs, so nothing is shown.
                notificationManager.notify( Integer.parseInt(idservicio), notification.build());
            }
        } catch (SecurityException se) {
            se.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
