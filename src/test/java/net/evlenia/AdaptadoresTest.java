/*
 * Checks that each list adapter fills a row view from its item. It builds one-item lists of
 * ItemValores and ItemFavoritos and reads the texts from the returned views.
 */
package net.evlenia;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import java.util.Collections;

import org.junit.Test;

public class AdaptadoresTest extends ConServicioWeb {

    @Test
    public void listRowsShowTheirItems() {
        ListView lista = new ListView(app);
        ItemValores valores = new ItemValores();
        valores.setEstado("Por valorar");
        valores.setFecha("17/12/2026");
        valores.setvalor("5000");
        // With the flag true, the values adapter shows estado as the title, fecha in txtFecha and
        // valor in txtestado.
        View fila = new CustomArrayAdapterValores(app, Collections.singletonList(valores), true).getView(0, null, lista);
        assertEquals("Por valorar", texto(fila, R.id.textViewTitle));
        assertEquals("17/12/2026", texto(fila, R.id.txtFecha));
        assertEquals("5000", texto(fila, R.id.txtestado));
        // The previous row is passed back as the view to reuse, so this shows that a false flag
        // blanks txtestado even on a recycled row.
        fila = new CustomArrayAdapterValores(app, Collections.singletonList(valores), false).getView(0, fila, lista);
        assertEquals("", texto(fila, R.id.txtestado));

        fila = new CustomArrayAdapterMensajes(app, Collections.singletonList(valores), true).getView(0, null, lista);
        assertEquals("Por valorar", texto(fila, R.id.textViewTitle));
        assertEquals("17/12/2026", texto(fila, R.id.txtFecha));

        ItemFavoritos favorito = new ItemFavoritos();
        favorito.setDireccion("Calle 10 # 5-20");
        favorito.setLugar("Oficina 301");
        favorito.setNombre("Trabajo");
        fila = new CustomArrayAdapterFavoritos(app, Collections.singletonList(favorito), true).getView(0, null, lista);
        // The favourites title joins direccion and lugar with one space, and the user's name goes
        // to its own view.
        assertEquals("Calle 10 # 5-20 Oficina 301", texto(fila, R.id.textViewTitle));
        assertEquals("Trabajo", texto(fila, R.id.txtNombreFavorito));
    }
}
