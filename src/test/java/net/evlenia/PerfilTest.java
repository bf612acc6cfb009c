/*
 * Tests the profile screens against the local web service: showing the stored account, editing it,
 * and choosing a photo. A test content provider plays the gallery so the photo picker's result can
 * be resolved to a real PNG on disk. Permission handling is checked both when storage access is
 * granted and when it is refused.
 */
package net.evlenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.tempuri.WebServiceMobile;

public class PerfilTest extends ConServicioWeb {

    /** The gallery: each image is the file foto.png of the app's cache. */
    public static class Galeria extends ContentProvider {
        /**
         * Every query answers one row whose only value is the path of foto.png in the cache,
         * whatever the uri. That one value fills a single-column projection.
         */
        @Override
        public Cursor query(Uri uri, String[] columnas, String seleccion, String[] argumentos, String orden) {
            MatrixCursor fila = new MatrixCursor(columnas);
            fila.addRow(new Object[] {new File(getContext().getCacheDir(), "foto.png").getAbsolutePath()});
            return fila;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The other provider methods do nothing, since the screen only queries the gallery.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues valores) {
            return null;
        }

        @Override
        public int delete(Uri uri, String seleccion, String[] argumentos) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues valores, String seleccion, String[] argumentos) {
            return 0;
        }
    }

    @Test
    public void profileShowsTheStoredAccount() throws Exception {
        WebServiceMobile.Cuenta cuenta = cuentaGuardada();
        // Points and a photo are set on the service's account so the profile screen has them to
        // show.
        cuenta.puntos = 12;
        cuenta.foto = "iVBORw0KG";  // a cut photo, not Base64
        PerfilActivity activity = Robolectric.setupActivity(PerfilActivity.class);
        // The email filling in marks the end of the screen's load from the service.
        esperar(() -> !texto(activity, R.id.txtemail).isEmpty());

        assertEquals("Ana Ruiz", texto(activity, R.id.txtnombre));
        assertEquals("3001234567", texto(activity, R.id.txtcelular));
        assertEquals(EMAIL, texto(activity, R.id.txtemail));
        assertEquals("12", texto(activity, R.id.txtdomipuntos));
    }

    /**
     * Opens the information screen and waits until the service's account data has filled it.
     */
    private InformacionActivity perfilCargado() throws Exception {
        InformacionActivity activity = Robolectric.setupActivity(InformacionActivity.class);
        esperar(() -> texto(activity, R.id.txtemail).equals(EMAIL));
        return activity;
    }

    /**
     * Presses update and confirms the dialog that asks before sending.
     */
    private void actualizar(InformacionActivity activity) {
        pulsar(activity, R.string.actualizar);
        aceptar(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @Test
    public void profileEditChangesTheAccount() throws Exception {
        WebServiceMobile.Cuenta cuenta = cuentaGuardada();
        cuenta.foto = "iVBORw0KG";  // a cut photo, not Base64
        InformacionActivity activity = perfilCargado();
        assertEquals("Ana", texto(activity, R.id.txtnombre));
        assertEquals("Ruiz", texto(activity, R.id.txtapellido));
        assertEquals("3001234567", texto(activity, R.id.txtcelular));

        escribir(activity, R.id.txtnombre, "Ana María");
        escribir(activity, R.id.txtcelular, "3109876543");
        actualizar(activity);
        // This screen answers with result code 1, not RESULT_OK.
        esperar(() -> shadowOf(activity).getResultCode() == 1);

        assertEquals("MP", shadowOf(activity).getResultIntent().getStringExtra("MP"));
        assertEquals("Ana María", cuenta.nombre);
        assertEquals("3109876543", cuenta.celular);
    }

    @Test
    public void profileEditRefusesAnEmptyName() throws Exception {
        WebServiceMobile.Cuenta cuenta = cuentaGuardada();
        InformacionActivity activity = perfilCargado();
        // An empty name is refused on the device with a toast, and the service's account keeps
        // "Ana".
        escribir(activity, R.id.txtnombre, "");
        actualizar(activity);
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("Digite un nombre valido", ShadowToast.getTextOfLatestToast());
        assertEquals("Ana", cuenta.nombre);
    }

    @Test
    public void galleryPhotoIsShownAndSent() throws Exception {
        WebServiceMobile.Cuenta cuenta = cuentaGuardada();
        // Granting storage access lets the photo button open the picker directly.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        File foto = new File(app.getCacheDir(), "foto.png");
        try (FileOutputStream out = new FileOutputStream(foto)) {
            // A 40 by 20 PNG is written where the provider's path points.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.parse("content://media/external/images/media/1");
        // The provider is registered under the authority "media", the one in the uri handed back
        // as the picked image.
        Robolectric.setupContentProvider(Galeria.class, "media");

        InformacionActivity activity = perfilCargado();
        pulsar(activity, R.string.foto);
        Intent galeria = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, galeria.getAction());
        // Delivers the picker's result as the gallery would, with the image uri as data.
        shadowOf(activity).receiveResult(galeria, Activity.RESULT_OK, new Intent().setData(uri));
        // The drawable shown is not at the file's 40-pixel width, so the screen resizes the picked
        // image before showing it.
        assertEquals(12, ((ImageView) activity.findViewById(R.id.imgperfil)).getDrawable().getIntrinsicWidth());

        actualizar(activity);
        // Updating sends the photo, and the service stores it in the account.
        esperar(() -> !cuenta.foto.isEmpty());
        // The device keeps the same photo string that was sent.
        assertEquals(cuenta.foto, preferencias.getString(VariablesGlobales.fotousuario, null));
    }

    @Test
    public void refusedStoragePermissionOffersTheAppSettings() throws Exception {
        cuentaGuardada();
        InformacionActivity activity = perfilCargado();
        pulsar(activity, R.string.foto);
        // Without the permission, the photo button asks for it with request code 4.
        assertEquals(4, shadowOf(activity).getLastRequestedPermission().requestCode);

        // A refusal under request code 4 brings up a dialog, and accepting it opens this app's
        // details in the system settings.
        activity.onRequestPermissionsResult(4, new String[] {Manifest.permission.READ_EXTERNAL_STORAGE},
                new int[] {PackageManager.PERMISSION_DENIED});
        aceptar(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        Intent ajustes = shadowOf(activity).getNextStartedActivity();
        assertNotNull(ajustes);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, ajustes.getAction());
        assertTrue(ajustes.getData().toString().equals("package:net.evlenia"));
    }
}
