/*
 * Follows push messages from GCM registration to what the user sees. A message is broadcast as GCM
 * would send it, the receiver passes it to GCMService under a wake lock, and the service is run
 * synchronously. The test then checks the notification it posts and the screen its tap opens. The
 * last test carries a message's idservicio through the start screen to the cancellation reason
 * sent to the service.
 */
package net.evlenia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

public class NotificacionesTest extends ConServicioWeb {

    @Test
    public void registrationStoresTheToken() {
        // Creating the start screen starts the registration service, whose intent is taken from
        // the shadow.
        Robolectric.setupActivity(MainActivity.class);
        Intent registro = shadowOf(app).getNextStartedService();
        // handleIntent runs the service's work on this thread, so the token is stored when it
        // returns.
        Robolectric.buildIntentService(GCMRegistrationIntentServices.class, registro).create().handleIntent();
        String token = preferencias.getString(VariablesGlobales.GCM_REG_ID_SP, null);
        assertNotNull(token);

        // Registering again keeps the same token.
        Robolectric.buildIntentService(GCMRegistrationIntentServices.class, registro).create().handleIntent();
        assertEquals(token, preferencias.getString(VariablesGlobales.GCM_REG_ID_SP, null));
    }

    /** Sends the message as GCM does and runs the service that the receiver starts. */
    private NotificationManager recibir(String comand, String idservicio) {
        // The RECEIVE action routes the broadcast to GCMBroadCastReceiver. All message fields are
        // sent every time so each test checks which of them the service passes on.
        Intent mensaje = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("idservicio", idservicio)
                .putExtra("titulo", "Promo").putExtra("mensaje", "Envio gratis").putExtra("direccion", "http://promo.example/");
        // A null comand is left out entirely, for the test where a message has none.
        if (comand != null) {
            mensaje.putExtra("comand", comand);
        }
        app.sendBroadcast(mensaje);
        // Idling the main looper delivers the broadcast so the receiver starts the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent servicio = shadowOf(app).getNextStartedService();
        assertEquals(GCMService.class.getName(), servicio.getComponent().getClassName());
        // The wake lock is held from the receiver until the service finishes, then released by
        // completeWakefulIntent.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        Robolectric.buildIntentService(GCMService.class, servicio).create().handleIntent();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pushMessagePostsANotificationThatOpensTheStart() {
        for (String comand : new String[] {"M", "MA", "MP"}) {
            // The notification id is the message's idservicio, so "7" gives notification 7.
            Notification notificacion = shadowOf(recibir(comand, "7")).getNotification(7);
            assertEquals("Promo", shadowOf(notificacion).getContentTitle());
            assertEquals("Envio gratis", shadowOf(notificacion).getContentText());
            Intent toque = shadowOf(notificacion.contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), toque.getComponent().getClassName());
            // Tapping the notification opens the start screen with the comand as its "DO" action.
            assertEquals(comand, toque.getStringExtra("DO"));
            assertEquals("Envio gratis", toque.getStringExtra("mensaje"));
            // Only "MP" carries the address on to the tap.
            assertEquals(comand.equals("MP") ? "http://promo.example/" : null, toque.getStringExtra("direccion"));
        }
    }

    @Test
    public void finishedServiceMessageOpensTheRating() {
        // A finished-service message ("FS") leads to the rating screen instead of the start
        // screen.
        NotificationManager notificaciones = recibir("FS", "9");
        Intent toque = shadowOf(shadowOf(notificaciones).getNotification(9).contentIntent).getSavedIntent();
        assertEquals(CalificarActivity.class.getName(), toque.getComponent().getClassName());

        CalificarActivity calificar = Robolectric.buildActivity(CalificarActivity.class, toque).setup().get();
        // The rating screen stays open and opening it clears the posted notification.
        assertFalse(calificar.isFinishing());
        assertEquals(0, shadowOf(notificaciones).size());
    }

    @Test
    public void messageWithoutComandPostsNothing() {
        // Without a comand the service still runs and releases the wake lock but posts no
        // notification.
        assertEquals(0, shadowOf(recibir(null, "5")).size());
    }

    @Test
    public void cancellationReasonNamesTheMessagesService() throws Exception {
        // idservicio 37 goes from the message to the notification's tap, then into
        // VariablesGlobales through the start screen.
        Intent toque = shadowOf(shadowOf(recibir("M", "37")).getNotification(37).contentIntent).getSavedIntent();
        MainActivity inicio = Robolectric.buildActivity(MainActivity.class, toque).setup().get();
        assertEquals(PublicidadActivity.class.getName(), shadowOf(inicio).getNextStartedActivity().getComponent().getClassName());
        Activity activity = abrir(inicio, R.string.cancelar_servicio, R.id.radiogrupo);
        pulsar(activity, R.string.enviar);
        // Sending with no reason chosen is refused with a toast.
        assertEquals("Escoge un motivo por favor", ShadowToast.getTextOfLatestToast());

        ((RadioButton) ((RadioGroup) activity.findViewById(R.id.radiogrupo)).getChildAt(3)).performClick();
        pulsar(activity, R.string.enviar);
        esperar(activity::isFinishing);
        // The service records the chosen reason's text together with the idservicio "37" taken
        // from the message.
        assertArrayEquals(new String[] {activity.getString(R.string.motivo_otro), "37"}, servicio.motivos.get(0));
    }
}
