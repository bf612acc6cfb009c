/*
 * Runs the sign-up form and creates the account through the "crearloginUsuario" SOAP operation.
 * onCreate loads shared preferences, reads the push registration id stored there and filters the
 * name fields; a location chosen in another screen comes back through onActivityResult as an id
 * and a display name. ClickCrearSesion copies the inputs into the public fields and checks them.
 * Only then does it open the progress dialog and start CrearSesion, which sends those fields plus
 * the registration id and location id. On "OK" the worker stores the email and full name, drops
 * any saved password and returns RESULT_OK to the caller; other replies and failures end in a
 * toast with the form left open.
 */
package net.evlenia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class CrearCuentaActivity extends AppCompatActivity {
    public static ProgressDialog dia;
    /**
     * Used by onCreate and by the worker thread, which writes through editor after a successful
     * sign-up.
     */
    static SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    /**
     * Push registration id read from preferences; null when none is stored, and sent as
     * "idregistro" as it is.
     */
    String phoneId;
    /**
     * Filled from the location field on submit; the request sends idciudad instead.
     */
    private String ciudad = "";
    private String nombreciudad;
    /**
     * Set only by onActivityResult from the "CD" extra and sent as "zona"; it stays null until a
     * location comes back.
     */
    private String idciudad;


    /**
     * Copied from the inputs by ClickCrearSesion before the thread starts, then read by
     * CrearSesion off the UI thread.
     */
    public String usuarionombre = "";
    public String usuariocedula =  "";
    public String usuarioapellido = "";
    public String usuariofranquicia = "";
    public String usuariopwd =  "";
    public String usuariocelular = "";
    public String usuarioemail =  "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formcrearsesion);
        sharedPref = getSharedPreferences(VariablesGlobales.preference, Context.MODE_PRIVATE);
        editor = sharedPref.edit();

        ActionBar actionbar = getSupportActionBar();

        // Shows the up arrow so a tap on it reaches onOptionsItemSelected and its confirmation
        // dialog.
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setIcon(R.drawable.ic_drawer);
        actionbar.setHomeButtonEnabled(true);
        phoneId = sharedPref.getString(VariablesGlobales.GCM_REG_ID_SP, null);
        EditText txtnombre = (EditText) findViewById(R.id.txtnombre);
        EditText txtapellido = (EditText) findViewById(R.id.txtapellido);
        // Only first and last name are filtered; email, phone and password accept any characters.
        txtnombre.setFilters(new InputFilter[] {getEditTextFilter()});
        txtapellido.setFilters(new InputFilter[] {getEditTextFilter()});
    }


    /**
     * Same rule as the comment filter in CalificarActivity: one rejected character drops the whole
     * inserted chunk, so typing an emoji adds nothing.
     */
    public static InputFilter getEditTextFilter() {
        return new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       android.text.Spanned dest, int dstart, int dend) {
                //InputFilter is for filtering
                //the text while it is being entered
                for (int i = start; i < end; i++) {
                    //reject symbols and surrogate characters (e.g. emoji)
                    int type = Character.getType(source.charAt(i));
                    if (type == Character.OTHER_SYMBOL || type == Character.SURROGATE) {
                        return "";
                    }
                }
                return null;
            }
        };
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the action bar shows no items beyond the home
        // button.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // Every selected item, in practice the home button, gets the same confirmation; returning
        // true marks the event handled.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // With setCancelable(false), a tap outside or the back key does not close the dialog; only
        // "Si" finishes the screen and "No" dismisses the dialog.
        builder.setMessage("¿Seguro que desea cancelar la creacion de la cuenta?")
                .setCancelable(false)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        CrearCuentaActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();

        return true;
    }

    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("¿Seguro que desea cancelar la creacion de la cuenta?")
                .setCancelable(false)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        CrearCuentaActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    public void ClickCrearSesion(View botton) {
        TextView email = (TextView) findViewById(R.id.txtemail);
        TextView contra = (TextView) findViewById(R.id.txtcontra);
        TextView nombre = (TextView) findViewById(R.id.txtnombre);
        TextView apellido = (TextView) findViewById(R.id.txtapellido);
        TextView numero = (TextView) findViewById(R.id.txtnumero);
        TextView txtciudad = (TextView) findViewById(R.id.txtubicacion);
        usuarionombre = nombre.getText().toString();
        usuariocelular = numero.getText().toString();
        usuarioemail = email.getText().toString();
        usuarioapellido = apellido.getText().toString();
        usuariopwd = contra.getText().toString();
        ciudad = txtciudad.getText().toString();

        // Checks run in order and the first failure shows its toast and stops; the email format is
        // tested first, so an empty email already fails here with "E-mail Invalido".
        if (!isValid(usuarioemail))
            Toast.makeText(getApplicationContext(), "E-mail Invalido", Toast.LENGTH_LONG).show();
        else if (usuarioemail.trim().equals(""))
            Toast.makeText(this, "Digita tu e-mail", Toast.LENGTH_SHORT).show();
        else if (usuariocelular.trim().equals(""))
            Toast.makeText(this, "Digita tu numero de celular", Toast.LENGTH_SHORT).show();
        else if (usuarionombre.trim().equals(""))
            Toast.makeText(this, "Digita tu nombre", Toast.LENGTH_SHORT).show();
        else if (usuarioapellido.trim().equals(""))
            Toast.makeText(this, "Digita tu apellido", Toast.LENGTH_SHORT).show();
        else if (usuariopwd.trim().equals(""))
            Toast.makeText(this, "Digita tu contraseña", Toast.LENGTH_SHORT).show();
        else {
            // The dialog is opened before the thread starts so CrearSesion can cancel it when the
            // reply arrives.
            dia = ProgressDialog.show(CrearCuentaActivity.this, "Consultando", "Por favor espere");
            CrearSesion crear = new CrearSesion();
            crear.start();
        }
    }

    public static boolean isValid(String email) {
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public class CrearSesion extends Thread {

        public void run() {
            try {
                // Stays null if the call throws; the toString below then throws a
                // NullPointerException that the outer catch turns into the no-data toast.
                SoapPrimitive resultsRequestSOAP = null;
                SoapObject request = new SoapObject("http://tempuri.org/", "crearloginUsuario");
                request.addProperty("username", usuarionombre);
                request.addProperty("userlastname", usuarioapellido);
                request.addProperty("userpwd", usuariopwd);
                request.addProperty("usuariocelular", usuariocelular);
                request.addProperty("usuarioemail", usuarioemail);
                request.addProperty("idregistro",  phoneId);
                request.addProperty("zona", idciudad);
                // Sent as false, with an empty image, for every account made from this form.
                request.addProperty("facebook", false);
                request.addProperty("OS", VariablesGlobales.OS);
                request.addProperty("imagen", "");

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                // Timeout in milliseconds, two minutes as in the rating screen.
                HttpTransportSE se = new HttpTransportSE(VariablesGlobales.URL,
                        120000);
                try {
                    se.call("http://tempuri.org/crearloginUsuario", envelope);
                    resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
                // The dialog is closed before the reply is examined, so it goes away on every
                // outcome that reaches this line.
                if (dia != null) dia.cancel();
                // The service answers with a short code: "OK" creates the account, "ERROR" and "D"
                // have their own messages and any other text gets a retry message.
                if (resultsRequestSOAP.toString().equals("OK")) {
                    editor.putString(VariablesGlobales.emailusuario, usuarioemail);
                    // The new account starts with no stored password, so one kept from an earlier
                    // login is removed.
                    editor.remove(VariablesGlobales.pwd);

                    // Full name joined with one space, e.g. "Ana" and "Pérez" become "Ana Pérez",
                    // kept both in the global and in preferences.
                    VariablesGlobales.Nombre = usuarionombre + " " + usuarioapellido;
                    editor.putString(VariablesGlobales.nombreusuario, VariablesGlobales.Nombre);
                    // commit writes synchronously on this worker thread, so the values are stored
                    // before the result is posted back to the caller.
                    editor.commit();
                    CrearCuentaActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Cuenta creada satisfactoriamente", Toast.LENGTH_LONG).show();
                            Intent intent = new Intent();
                            // The "CR" extra together with RESULT_OK tells the caller the account
                            // was created.
                            intent.putExtra("CR","CR");
                            setResult(Activity.RESULT_OK, intent);
                            finish();
                        }
                    });
                } else if (resultsRequestSOAP.toString().equals("ERROR")) {
                    CrearCuentaActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Error al crear la cuenta, asegurese de tener datos", Toast.LENGTH_LONG).show();
                        }
                    });
                 }else if (resultsRequestSOAP.toString().equals("D")) {
                    CrearCuentaActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Ya existe una cuenta creada con este correo.", Toast.LENGTH_LONG).show();
                        }
                    });
                }else{
                    CrearCuentaActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(), "Error al crear la cuenta por favor vuelta a intentarlo.", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            } catch (Exception e) {
                CrearCuentaActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "Error al crear la cuenta, asegurese de tener datos", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }

        public void detenElHilo() {
        }

    }

    public void clickseleccionar(View v){
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (data.getExtras().containsKey("CD")) {
                this.idciudad = (String) data.getExtras().get("CD");
                TextView txtubicacion = (TextView) findViewById(R.id.txtubicacion);
                // Shows the name in the location field, which ClickCrearSesion later reads into
                // ciudad.
                txtubicacion.setText((String) data.getExtras().get("CN"));
                nombreciudad = (String) data.getExtras().get("CN");
            }

        }
    }
}
