/*
 * Shows a title and a message passed in as the "titulo" and "mensaje" intent extras; the up button
 * or any menu item closes it.
 */
package net.evlenia;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

public class PublicidadActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formpublicidad);
        // Expects the launching intent to carry both extras as Strings.
        String titulo      = (String) getIntent().getExtras().get("titulo");
        String mensaje     = (String) getIntent().getExtras().get("mensaje");


        TextView txttitulo = (TextView) findViewById(R.id.txttitulo);
        txttitulo.setText(titulo);

        TextView txtmensaje = (TextView) findViewById(R.id.txtmensaje);
        txtmensaje.setText(mensaje);




        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setIcon(R.drawable.ic_drawer);
        actionbar.setHomeButtonEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // No items are added, so the action bar shows only the home button.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, including up, ends the activity.
        finish();

        return true;
    }
}
