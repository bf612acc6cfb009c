/*
 * Runs the account screens (sign-up, password recovery, password change and log-out) against the
 * local web service set up by ConServicioWeb. Each test fills the form, presses the button a user
 * would and waits on the screen's worker thread until a toast, dialog, finish or stored preference
 * shows the result. It then checks both the device preferences and the service's stored accounts.
 */
package net.evlenia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.facebook.AccessToken;

import java.security.Permission;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CuentaTest extends ConServicioWeb {

    /**
     * Fills every sign-up field with valid values so each test changes only the email.
     */
    private CrearCuentaActivity formulario(String email) {
        CrearCuentaActivity activity = Robolectric.setupActivity(CrearCuentaActivity.class);
        escribir(activity, R.id.txtnombre, "Ana");
        escribir(activity, R.id.txtapellido, "Ruiz");
        escribir(activity, R.id.txtemail, email);
        escribir(activity, R.id.txtcontra, "secreta");
        escribir(activity, R.id.txtnumero, "3001234567");
        return activity;
    }

    @Test
    public void signUpMakesTheAccount() throws Exception {
        // A stored GCM token lets the test check that sign-up sends it as the account's
        // idregistro.
        preferencias.edit().putString(VariablesGlobales.GCM_REG_ID_SP, "token-1").commit();
        CrearCuentaActivity activity = formulario(EMAIL);
        pulsar(activity, R.string.crear_cuenta);
        esperar(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("CR", shadowOf(activity).getResultIntent().getStringExtra("CR"));
        assertEquals(EMAIL, preferencias.getString(VariablesGlobales.emailusuario, null));
        // After sign-up the device keeps the email and full name but no password.
        assertFalse("no password kept", preferencias.contains(VariablesGlobales.pwd));
        assertEquals("Ana Ruiz", preferencias.getString(VariablesGlobales.nombreusuario, null));
        assertEquals("Ana", servicio.cuentas.get(EMAIL).nombre);
        assertEquals("token-1", servicio.cuentas.get(EMAIL).idregistro);
    }

    @Test
    public void signUpRefusesABadOrTakenEmail() throws Exception {
        // "ana@correo" has no domain suffix and is refused on the device. No dialog appearing
        // shows that no request reached the service.
        pulsar(formulario("ana@correo"), R.string.crear_cuenta);
        assertEquals("E-mail Invalido", ShadowToast.getTextOfLatestToast());
        assertNull("nothing is sent", ShadowDialog.getLatestDialog());

        cuentaGuardada();
        CrearCuentaActivity activity = formulario(EMAIL);
        pulsar(activity, R.string.crear_cuenta);
        // A taken email is only known to the service, so the toast arrives from the worker thread
        // and the screen stays open.
        esperar(() -> "Ya existe una cuenta creada con este correo.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
    }

    private String recuperar(String email) throws Exception {
        // The toast is reset first, so the wait below ends on this call's toast and not on one
        // left by an earlier call.
        ShadowToast.reset();
        RecuperarActivity activity = Robolectric.setupActivity(RecuperarActivity.class);
        escribir(activity, R.id.txtemail, email);
        pulsar(activity, R.string.recuperar);
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void recoveryMailsTheAccountsPassword() throws Exception {
        cuentaGuardada();
        assertEquals("Se envio Satisfactoriamente un correo a su E-mail con la contraseña", recuperar(EMAIL));
    }

    @Test
    public void recoveryRefusesAnUnknownOrBadEmail() throws Exception {
        // An unknown but well-formed email gets the service's answer, while "nadie" is refused on
        // the device with the same toast as sign-up.
        assertEquals("No Existe cuenta con este email nadie@correo.com", recuperar("nadie@correo.com"));
        assertEquals("E-mail Invalido", recuperar("nadie"));
    }

    /**
     * Fills the three fields, presses update and confirms the dialog that asks before sending.
     */
    private PasswordActivity cambiarContrasena(String antigua, String nueva, String confirmada) {
        PasswordActivity activity = Robolectric.setupActivity(PasswordActivity.class);
        escribir(activity, R.id.txtoldpwd, antigua);
        escribir(activity, R.id.txtpwd, nueva);
        escribir(activity, R.id.txtconfirmarpwd, confirmada);
        pulsar(activity, R.string.actualizar);
        aceptar(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        return activity;
    }

    @Test
    public void passwordChangeReachesTheServiceAndKeepsNoPassword() throws Exception {
        cuentaGuardada();
        // A stored password lets the test see that a successful change removes it from the device.
        preferencias.edit().putString(VariablesGlobales.pwd, "secreta").commit();
        PasswordActivity activity = cambiarContrasena("secreta", "nueva", "nueva");
        esperar(() -> !preferencias.contains(VariablesGlobales.pwd));

        assertEquals("nueva", servicio.cuentas.get(EMAIL).pwd);
        AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Contraseña Modificada satisfactoriamente", shadowOf(popup).getMessage());
        // Accepting the success popup closes the screen.
        aceptar(popup.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void passwordChangeRefusesAWrongOrUnconfirmedPassword() throws Exception {
        cuentaGuardada();
        cambiarContrasena("otra", "nueva", "nueva");
        // A wrong old password is refused by the service and reported in an alert titled
        // "Contraseña". The service's stored password stays "secreta".
        esperar(() -> "Contraseña".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertEquals("Error al modificar la contraseña", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertEquals("secreta", servicio.cuentas.get(EMAIL).pwd);

        // A confirmation that differs from the new password ends in a toast, and the service keeps
        // the old password.
        cambiarContrasena("secreta", "nueva", "nuevo");
        esperar(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Las contraseñas no coinciden", ShadowToast.getTextOfLatestToast());
        assertEquals("secreta", servicio.cuentas.get(EMAIL).pwd);
    }

    @Test
    public void logOutClearsTheSessionAndExits() throws Exception {
        cuentaGuardada();
        // A Facebook session is set so the test can check that log-out clears it.
        AccessToken.setCurrentAccessToken(new AccessToken());
        PerfilActivity activity = Robolectric.setupActivity(PerfilActivity.class);
        pulsar(activity, R.string.cerrar_sesion);
        // Log-out ends the process, so System.exit is turned into a SecurityException carrying the
        // status. The empty checkPermission lets every other check, including removing this
        // manager later, pass.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            aceptar(((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog())
                    .getButton(DialogInterface.BUTTON_POSITIVE));
            // Getting here means confirming log-out did not call System.exit.
            fail("the process goes on");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // The manager is removed in finally so later tests can exit and set managers normally.
            System.setSecurityManager(null);
        }
        // Log-out overwrites the email and password with empty strings instead of removing them.
        assertEquals("", preferencias.getString(VariablesGlobales.emailusuario, null));
        assertEquals("", preferencias.getString(VariablesGlobales.pwd, null));
        assertEquals("CS", shadowOf(activity).getResultIntent().getStringExtra("CS"));
        assertNull(AccessToken.getCurrentAccessToken());
    }
}
