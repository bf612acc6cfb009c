/*
 * Checks how the app starts. It launches the start screen from the launcher intent, follows each
 * of its buttons to the screen it opens, and runs the "DO" extras that GCMService puts on a
 * notification. Each screen is recognised by a view only its layout has.
 */
package net.evlenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InicioTest extends ConServicioWeb {

    @Test
    public void appStartsFromTheLauncher() {
        // The launcher intent comes from the manifest, so this checks MainActivity is the declared
        // entry point.
        Intent lanzador = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(MainActivity.class.getName(), lanzador.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, lanzador).setup().get();

        // An action bar is present, so the screen runs with an AppCompat theme that provides one.
        assertNotNull(main.getSupportActionBar());
        assertSame(main, VariablesGlobales.ACTIVIDAD);
        // The first service started on creation is GCM registration.
        assertEquals(GCMRegistrationIntentServices.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void everyScreenOpensFromTheStart() throws Exception {
        // A stored account lets the profile screen and the screens opened from it load.
        cuentaGuardada();
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        assertTrue(abrir(main, R.string.crear_cuenta, R.id.txtcontra) instanceof CrearCuentaActivity);
        assertTrue(abrir(main, R.string.recuperar, R.id.txtemail) instanceof RecuperarActivity);
        assertTrue(abrir(main, R.string.pedir_servicio, R.id.ckbFavorito) instanceof TipoServicioActivity);
        // The favourites button opens the same screen as ordering a service, so only the FAV extra
        // tells them apart.
        Activity favorito = abrir(main, R.string.servicio_favorito, R.id.ckbFavorito);
        assertTrue(favorito.getIntent().hasExtra("FAV"));
        assertTrue(abrir(main, R.string.cancelar_servicio, R.id.radiogrupo) instanceof MotivoCancelacionActivity);
        // The profile screen is opened first, then its own buttons lead to the information and
        // password screens.
        Activity perfil = abrir(main, R.string.perfil, R.id.txtdomipuntos);
        assertTrue(abrir(perfil, R.string.informacion, R.id.imgperfil) instanceof InformacionActivity);
        assertTrue(abrir(perfil, R.string.cambiar_contrasena, R.id.txtoldpwd) instanceof PasswordActivity);
    }

    @Test
    public void doExtraOpensTheMessageScreens() {
        // Action "M" is expected to open the text message screen with the title and message passed
        // on.
        Intent mensaje = new Intent(app, MainActivity.class).putExtra("DO", "M")
                .putExtra("titulo", "Promo").putExtra("mensaje", "Envio gratis");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, mensaje).setup().get();
        Activity publicidad = Robolectric.buildActivity(PublicidadActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("Promo", texto(publicidad, R.id.txttitulo));
        assertEquals("Envio gratis", texto(publicidad, R.id.txtmensaje));

        // Action "MP" is expected to open the web screen and load the given address in its
        // WebView.
        Intent web = new Intent(app, MainActivity.class).putExtra("DO", "MP").putExtra("direccion", "http://promo.example/");
        main = Robolectric.buildActivity(MainActivity.class, web).setup().get();
        publicidad = Robolectric.buildActivity(PublicidadWebActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals("http://promo.example/",
                shadowOf((WebView) publicidad.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
