/*
 * Tests two screens against the SOAP web service: TipoServicioActivity, where a delivery type is
 * picked from a list and handed back to the caller in the result Intent, and CalificarActivity,
 * which sends a rating. The tests build the activity with Robolectric, wait through esperar for
 * work that finishes later, drive it with escoger, escribir and pulsar, and then check the result
 * Intent, the latest toast or what the service recorded. Some tests seed the type list as JSON in
 * the preferences key VariablesGlobales.tagtiposdeservicios before the activity starts. Others
 * stop servicio first so that the activity's calls fail.
 */
package net.evlenia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ServiciosTest extends ConServicioWeb {

    /**
     * Clicks the radio button of a row counted among the rows now on screen, not by adapter
     * position, so after a scroll row 1 is the second visible row.
     */
    private static void escoger(TipoServicioActivity activity, int fila) {
        ListView lista = (ListView) activity.findViewById(R.id.list);
        lista.getChildAt(fila).findViewById(R.id.rbttiposervicio).performClick();
    }

    @Test
    public void serviceTypeIsPickedFromTheServicesList() throws Exception {
        TipoServicioActivity activity = Robolectric.setupActivity(TipoServicioActivity.class);
        // The list fills only after the service replies. A ListView's child count covers only rows
        // on screen, so 4 requires that all four fetched types fit.
        esperar(() -> activity.findViewById(R.id.list) != null
                && ((ListView) activity.findViewById(R.id.list)).getChildCount() == 4);
        View fila = ((ListView) activity.findViewById(R.id.list)).getChildAt(0);
        assertEquals("Comida", texto(fila, R.id.rbttiposervicio));
        assertEquals("Valor Aprox. 5000", texto(fila, R.id.txtvalor));
        // The fetched list is kept in the preferences, and it holds types beyond the first row
        // checked above.
        assertTrue(preferencias.getString(VariablesGlobales.tagtiposdeservicios, "").contains("Documentos"));

        escoger(activity, 0);
        pulsar(activity, R.string.continuar);
        Intent resultado = shadowOf(activity).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Without a "FAV" extra the result carries "SD". With no description DS is "-", and TP is
        // the picked type's id: 1 for Comida.
        assertEquals("SD", resultado.getStringExtra("SD"));
        assertFalse(resultado.getBooleanExtra("FV", true));
        assertEquals("-", resultado.getStringExtra("DS"));
        assertEquals(1, resultado.getIntExtra("TP", 0));
    }

    @Test
    public void serviceTypesThatCannotBeFetchedCloseTheScreenWithAMessage() throws Exception {
        // Stopping the service before the activity starts makes the type query fail, and the
        // screen shows a toast and finishes.
        servicio.stop();
        TipoServicioActivity activity = Robolectric.setupActivity(TipoServicioActivity.class);
        esperar(activity::isFinishing);
        assertEquals("Error al consultar los tipos de domicilio, asegurese de tener datos",
                ShadowToast.getTextOfLatestToast());
        pulsar(activity, R.string.continuar);
        assertEquals("Escoge un tipo de domicilio", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void otherNeedsADescriptionAndAFavoriteHidesTheCheckbox() throws Exception {
        // One cached type, "Otros" with id 4. No esperar follows, so the activity has already
        // filled its list from this key by the end of setup.
        preferencias.edit().putString(VariablesGlobales.tagtiposdeservicios,
                "[{\"id\":\"4\",\"nombre\":\"Otros\",\"valor\":\"6000\",\"imagen\":\"otros\"}]").commit();
        // The "FAV" extra hides the favourite checkbox, and it makes the result carry "SF" instead
        // of "SD".
        Intent intent = new Intent(app, TipoServicioActivity.class).putExtra("FAV", "FAV");
        TipoServicioActivity activity = Robolectric.buildActivity(TipoServicioActivity.class, intent).setup().get();
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.ckbFavorito).getVisibility());

        escoger(activity, 0);
        pulsar(activity, R.string.continuar);
        // Otros needs a description, so the screen stays open until one is typed.
        assertEquals("Digita una descripción del domicilio que necesitas", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        escribir(activity, R.id.txtdescripcion, "Llevar llaves");
        pulsar(activity, R.string.continuar);
        Intent resultado = shadowOf(activity).getResultIntent();
        assertEquals("SF", resultado.getStringExtra("SF"));
        assertEquals("Llevar llaves", resultado.getStringExtra("DS"));
        assertEquals(4, resultado.getIntExtra("TP", 0));
    }

    /**
     * Counts only rows on screen, because rows scrolled away are no longer children of the list.
     */
    private static int marcadas(ListView lista) {
        int marcadas = 0;
        for (int i = 0; i < lista.getChildCount(); i++) {
            marcadas += ((RadioButton) lista.getChildAt(i).findViewById(R.id.rbttiposervicio)).isChecked() ? 1 : 0;
        }
        return marcadas;
    }

    @Test
    public void aRowPickedInAScrolledListStaysTheOnlyOneChecked() throws Exception {
        // Twenty types are more than fit on screen, so row views get recycled while scrolling.
        StringBuilder tipos = new StringBuilder("[");
        for (int id = 1; id <= 20; id++) {
            tipos.append(id > 1 ? "," : "").append("{\"id\":\"").append(id)
                    .append("\",\"nombre\":\"Tipo ").append(id).append("\",\"valor\":\"1000\",\"imagen\":\"otros\"}");
        }
        preferencias.edit().putString(VariablesGlobales.tagtiposdeservicios, tipos.append("]").toString()).commit();
        TipoServicioActivity activity = Robolectric.setupActivity(TipoServicioActivity.class);
        ListView lista = (ListView) activity.findViewById(R.id.list);
        escoger(activity, 0);
        // Ten row heights push row 0 off screen, and its view is reused for a lower row. That
        // reused view must not still show the old check.
        for (int i = 0; i < 10; i++) {
            lista.scrollListBy(lista.getChildAt(0).getHeight());
        }
        // Runs the pending layout work of the scroll before the rows are inspected.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("the picked row is off screen", 0, marcadas(lista));
        escoger(activity, 1);

        assertTrue(((RadioButton) lista.getChildAt(1).findViewById(R.id.rbttiposervicio)).isChecked());
        assertEquals(1, marcadas(lista));
        // Child 1 is adapter position first+1, and ids start at 1, so the id is first+2. For
        // example, with first visible 10, the picked type is "Tipo 12" with id "12".
        assertEquals(String.valueOf(lista.getFirstVisiblePosition() + 2), activity.adapter.getItemSelect().getId());
    }

    /**
     * The id "15" must come back as the last field of the recorded rating.
     */
    private CalificarActivity calificarServicio15() {
        Intent intent = new Intent(app, CalificarActivity.class).putExtra("idservicio", "15");
        return Robolectric.buildActivity(CalificarActivity.class, intent).setup().get();
    }

    @Test
    public void ratingReachesTheService() throws Exception {
        preferencias.edit().putString(VariablesGlobales.emailusuario, EMAIL).commit();
        CalificarActivity activity = calificarServicio15();
        ((RatingBar) activity.findViewById(R.id.ratingBar1)).setRating(4.5f);
        escribir(activity, R.id.txtcomentario, "Muy amable");
        pulsar(activity, R.string.calificar);
        esperar(activity::isFinishing);

        // The rating's float 4.5 arrives as "4.5", next to the comment, the stored e-mail and the
        // service id.
        assertArrayEquals(new String[] {"4.5", "Muy amable", EMAIL, "15"}, servicio.votos.get(0));
        assertEquals("Gracias por tu comentario", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRatingThatIsNotSentKeepsTheScreen() throws Exception {
        servicio.stop();
        CalificarActivity activity = calificarServicio15();
        pulsar(activity, R.string.calificar);
        // A failed send keeps the screen open, so isFinishing can't signal completion. The test
        // waits for any toast instead.
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error al enviar la calificacion, asegurese de tener datos", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void ratingWithoutServiceClosesAtOnce() {
        // Without an "idservicio" extra the screen finishes during setup.
        assertTrue(Robolectric.setupActivity(CalificarActivity.class).isFinishing());
    }
}
