/*
 * Lets the signed-in user change their password through the ModificarPwdUsuario SOAP operation.
 * Tapping update first asks for confirmation. It then shows the shared progress dialog and starts
 * a worker thread. That thread reads the three password fields and stops with a toast at the first
 * empty or mismatched one; otherwise it sends the stored email with the old and new password.
 * Messages and popups go back through runOnUiThread, and the progress dialog is cancelled on every
 * path. On an "OK" reply the saved password entry is removed from preferences, and the screen
 * closes once the user acknowledges.
 */
package net.evlenia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class PasswordActivity  extends AppCompatActivity {
    /**
     * Static, so each new instance's onCreate replaces it; the worker thread reads the user's
     * email from it.
     */
    static SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    private final static int RESULT_LOAD_IMAGE = 1;
    /**
     * Timeout in milliseconds handed to HttpTransportSE: 120000 ms is two minutes.
     */
    int Timeout = 120000;
    /**
     * Static progress dialog shown just before the worker starts; each branch of
     * modificarperfil.run cancels it.
     */
    public static ProgressDialog dia;
    boolean bandcancelar = false;
    String sub = "";
    /**
     * Rebuilt at the start of each run, so a second attempt never carries properties from the
     * first.
     */
    private SoapObject request = null;
    String idreserva;
    String email;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same preference file that PerfilActivity opens, which is where the logged-in email and
        // password are kept.
        sharedPref  = getSharedPreferences(VariablesGlobales.preference, Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        setContentView(R.layout.formpassword);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setIcon(R.drawable.ic_drawer);
        actionbar.setHomeButtonEnabled(true);

    }





    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any item, including the home/up button, simply closes the screen.
        finish();
        return true;
    }



    public void clicksalir(View v){

        finish();
    }
    /**
     * Nothing is validated here; the fields are only read after the user accepts the confirmation.
     */
    public void ClickActualizar(View botton) {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("¿Esta Seguro que desea cambiar la contraseña?")
                .setCancelable(false)
                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Assigned to the static field before the thread starts, so the thread can
                        // always cancel it.
                        dia = ProgressDialog.show(PasswordActivity.this, "Consultando", "Por favor espere");

                        // The SOAP call runs on its own thread because Android forbids network
                        // access on the main thread.
                        modificarperfil mod = new modificarperfil();
                        mod.start();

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


    public class modificarperfil extends Thread {
        public void detenElHilo() {

        }

        @Override
        public void run() {
            try {
                // Operation name and namespace must match the service; the SOAPAction below is the
                // namespace plus this name.
                request = new SoapObject("http://tempuri.org/", "ModificarPwdUsuario");
                TextView oldpwd = (TextView) findViewById(R.id.txtoldpwd);
                final TextView newpwd = (TextView) findViewById(R.id.txtpwd);
                final TextView confpwd = (TextView) findViewById(R.id.txtconfirmarpwd);


                // Checks run in order and only the first failure is reported. For example, old
                // "a", new "abc", confirm "abd" passes the three empty checks and ends at "Las
                // contraseñas no coinciden".
                if(oldpwd.getText().toString().equals("")){

                    PasswordActivity.this.runOnUiThread(new Runnable() {
                        public void run() {


                            Toast.makeText(getApplicationContext(),"Digite una antigua contraseña valida",Toast.LENGTH_LONG).show();
                            // Cancelled inside the UI runnable, after the toast is queued.
                            dia.cancel();
                        }
                    });
                }else if(newpwd.getText().toString().equals("")){

                    PasswordActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(),"Digite una nueva contraseña valida",Toast.LENGTH_LONG).show();
                            dia.cancel();
                        }
                    });
                }else if(confpwd.getText().toString().equals("")){

                    PasswordActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(),"Confirme la contraseña",Toast.LENGTH_LONG).show();
                            dia.cancel();
                        }
                    });
                }else if(!confpwd.getText().toString().equals( newpwd.getText().toString() )) {


                    PasswordActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            Toast.makeText(getApplicationContext(),"Las contraseñas no coinciden",Toast.LENGTH_LONG).show();
                            dia.cancel();
                        }
                    });
                }else{
                    // Falls back to "" when no email is stored, and the request is still sent with
                    // that value.
                    request.addProperty("email",sharedPref.getString(VariablesGlobales.emailusuario, ""));

                    request.addProperty("oldpwd",oldpwd.getText().toString());
                    request.addProperty("newpwd",newpwd.getText().toString());
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                    // Tells ksoap2 to encode the request in the style .NET web services expect.
                    envelope.dotNet = true;
                    envelope.setOutputSoapObject(request);
                    HttpTransportSE se = new HttpTransportSE(VariablesGlobales.URL, Timeout);
                    try {
                        se.call("http://tempuri.org/ModificarPwdUsuario", envelope);
                        // A reply that is not a primitive throws ClassCastException here, which
                        // only the outer catch handles: the dialog is cancelled and no message is
                        // shown.
                        final SoapPrimitive resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();

                        // Only the literal "OK" counts as success; any other text shows the error
                        // popup.
                        if(resultsRequestSOAP.toString().equals("OK")){

                            PasswordActivity.this.runOnUiThread(new Runnable() {
                                public void run() {



                                    // The stored password no longer matches the account, so it is
                                    // removed; commit writes synchronously.
                                    editor.remove(VariablesGlobales.pwd);
                                    editor.commit();
                                    AlertDialog.Builder popup = new AlertDialog.Builder(PasswordActivity.this);
                                    popup.setTitle("Contraseña");
                                    popup.setMessage("Contraseña Modificada satisfactoriamente");
                                    popup.setPositiveButton("Ok", new DialogInterface.OnClickListener() {


                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                            // The screen closes only after the user taps Ok on the
                                            // success popup.
                                            finish();

                                        }
                                    });
                                    popup.show();
                                }
                            });

                        }else{

                            PasswordActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    AlertDialog.Builder popup = new AlertDialog.Builder(PasswordActivity.this);
                                    popup.setTitle("Contraseña");
                                    popup.setMessage("Error al modificar la contraseña");
                                    // A null listener just dismisses the popup and leaves the
                                    // screen open for another try.
                                    popup.setPositiveButton("Ok",null);
                                    popup.show();
                                }
                            });


                        }




                    } catch (IOException e) {
                        // Network and parse failures are only logged; the user gets no message
                        // beyond the dialog closing below.
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    }
                    // Reached after both the success and the failure branches, and called from the
                    // worker thread.
                    dia.cancel();
                }


            } catch (Exception e) {

                // Catches anything else thrown in run, such as a null response, and only closes
                // the dialog.
                dia.cancel();

            }


        }
    }







}
