/*
 * Start screen that hands the device to GCM registration on every creation and records itself in
 * VariablesGlobales. It then reads the launch extras, storing any idservicio for later screens and
 * turning a "DO" action into a message screen. Its click handlers, bound from the layout, each
 * start one screen.
 */
package net.evlenia;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Pantalla de inicio. Registra el dispositivo para GCM, abre las demas pantallas y atiende la
 * accion "DO" con la que GCMService abre la app desde una notificacion, guardando su idservicio.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formprincipal);
        // Kept globally so other code can reach the running start screen; InicioTest checks
        // VariablesGlobales.ACTIVIDAD is this instance.
        VariablesGlobales.establecerActividadPrincipal(this);
        startService(new Intent(this, GCMRegistrationIntentServices.class));

        // idservicio is stored before the action is handled. A notification with idservicio 37
        // leaves 37 here, and the cancellation screen later sends it with the chosen reason.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey(VariablesGlobales.idserviciotag)) {
            VariablesGlobales.idservicio = extras.getString(VariablesGlobales.idserviciotag);
        }
        if (extras != null && extras.containsKey("DO")) {
            String accion = extras.getString("DO");
            // "M" and "MA" both open the text screen with titulo and mensaje, "MP" opens the web
            // screen with direccion, and any other value starts nothing.
            if (accion.equals("M") || accion.equals("MA")) {
                Intent intent = new Intent(this, PublicidadActivity.class);
                intent.putExtra("titulo", extras.getString("titulo"));
                intent.putExtra("mensaje", extras.getString("mensaje"));
                startActivity(intent);
            } else if (accion.equals("MP")) {
                Intent intent = new Intent(this, PublicidadWebActivity.class);
                intent.putExtra("direccion", extras.getString("direccion"));
                startActivity(intent);
            }
        }
    }

    /**
     * The screens started for a result all use request code 1, so the code alone does not tell
     * which one answered.
     */
    public void clickCrearCuenta(View v) {
        startActivityForResult(new Intent(this, CrearCuentaActivity.class), 1);
    }

    public void clickRecuperar(View v) {
        startActivity(new Intent(this, RecuperarActivity.class));
    }

    public void clickPerfil(View v) {
        startActivityForResult(new Intent(this, PerfilActivity.class), 1);
    }

    public void clickTipoServicio(View v) {
        startActivityForResult(new Intent(this, TipoServicioActivity.class), 1);
    }

    public void clickFavorito(View v) {
        // Same screen as clickTipoServicio; the FAV extra is the only difference, and InicioTest
        // checks it arrives.
        Intent intent = new Intent(this, TipoServicioActivity.class);
        intent.putExtra("FAV", "FAV");
        startActivityForResult(intent, 1);
    }

    public void clickMotivo(View v) {
        startActivity(new Intent(this, MotivoCancelacionActivity.class));
    }
}
