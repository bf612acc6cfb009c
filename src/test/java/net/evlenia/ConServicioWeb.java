package net.evlenia;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.tempuri.WebServiceMobile;

/**
 * Starts the web service stand-in on a free loopback port and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ConServicioWeb {
    static final String EMAIL = "ana@correo.com";

    protected Application app;
    protected WebServiceMobile servicio;
    protected SharedPreferences preferencias;

    @Before
    public void iniciarServicio() throws Exception {
        servicio = new WebServiceMobile(0);
        VariablesGlobales.URL = "http://127.0.0.1:" + servicio.getPort() + "/webservicemobile.asmx";
        app = RuntimeEnvironment.getApplication();
        preferencias = app.getSharedPreferences(VariablesGlobales.preference, Context.MODE_PRIVATE);
    }

    /** Lets the screens' worker threads end before the next test. */
    @After
    public void detenerServicio() throws InterruptedException {
        for (Thread hilo : Thread.getAllStackTraces().keySet()) {
            if (hilo.getClass().getName().startsWith("net.evlenia.")) {
                hilo.join(10000);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        servicio.stop();
    }

    /** An account with password "secreta", signed in on this device as sign-up leaves it. */
    protected WebServiceMobile.Cuenta cuentaGuardada() {
        WebServiceMobile.Cuenta cuenta = new WebServiceMobile.Cuenta();
        cuenta.nombre = "Ana";
        cuenta.apellido = "Ruiz";
        cuenta.pwd = "secreta";
        cuenta.celular = "3001234567";
        cuenta.correo = EMAIL;
        servicio.cuentas.put(EMAIL, cuenta);
        preferencias.edit().putString(VariablesGlobales.emailusuario, EMAIL).commit();
        return cuenta;
    }

    /** Clicks the layout's button that shows this text, as a user would. */
    protected static void pulsar(Activity activity, int texto) {
        View boton = buscar(activity.getWindow().getDecorView(), activity.getString(texto));
        assertNotNull(activity.getString(texto), boton);
        boton.performClick();
    }

    /** Clicks the button, opens the screen that it starts and waits for the view of its layout. */
    protected static Activity abrir(Activity desde, int boton, int vista) throws Exception {
        pulsar(desde, boton);
        Intent intent = shadowOf(desde).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        esperar(() -> activity.findViewById(vista) != null);
        return activity;
    }

    private static View buscar(View vista, String texto) {
        if (vista instanceof Button && ((Button) vista).getText().toString().equals(texto)) {
            return vista;
        }
        if (vista instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) vista).getChildCount(); i++) {
                View encontrada = buscar(((ViewGroup) vista).getChildAt(i), texto);
                if (encontrada != null) {
                    return encontrada;
                }
            }
        }
        return null;
    }

    /** Clicks a dialog's button; the dialog hands the click on through the main looper. */
    protected static void aceptar(Button boton) {
        boton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void escribir(Activity activity, int id, String texto) {
        ((TextView) activity.findViewById(id)).setText(texto);
    }

    protected static String texto(View vista, int id) {
        return ((TextView) vista.findViewById(id)).getText().toString();
    }

    protected static String texto(Activity activity, int id) {
        return texto(activity.getWindow().getDecorView(), id);
    }

    /** Lets the screens' worker threads run, with what they post to the main thread, until done. */
    protected static void esperar(BooleanSupplier listo) throws InterruptedException {
        for (int i = 0; !listo.getAsBoolean(); i++) {
            assertTrue("timed out", i < 1000);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
