/*
 * Requests a password-recovery email for the address typed into txtemail, through the
 * recuperarUsuario SOAP operation. ClickRecuperar shows the static progress dialog and starts
 * recuperarcontra. That thread requires the field to be non-empty and accepted by isValid before
 * calling the service. The reply chooses the toast: "OK" means the email was sent and "NO" means
 * no such account. Anything else, including a failed call, means an error.
 */
package net.evlenia;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class RecuperarActivity extends AppCompatActivity {
    /**
     * Static so the worker thread can cancel it by class name.
     */
    public static ProgressDialog dia;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.formrecuperar);
        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setIcon(R.drawable.ic_drawer);
        actionbar.setHomeButtonEnabled(true);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        finish();
        return true;
    }


    public static boolean isValid(String email) {
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * The try only covers showing the dialog and starting the thread; errors inside the thread
     * never reach this catch.
     */
    public void ClickRecuperar(View botton){
        try {
            dia = ProgressDialog.show(this, "Consultando", "Por favor espere");
            recuperarcontra rec = new recuperarcontra();
            rec.start();
        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), "Error al iniciar sesion, Asegurese de tener Datos", Toast.LENGTH_LONG).show();
        }



    }

    public class recuperarcontra extends Thread {
        public void detenElHilo() {

        }

        @Override
        public void run() {
            try {
                SoapPrimitive resultsRequestSOAP = null;
                SoapObject request = new SoapObject("http://tempuri.org/", "recuperarUsuario");
                // Reads the txtemail field; the value is used both for checking and for the
                // request.
                final TextView celular = (TextView) findViewById(R.id.txtemail);
                // Non-empty but invalid input is checked first and empty input second: "abc" gives
                // "E-mail Invalido", while "" gives "Digite un email".
                if(!celular.getText().toString().equals("") && !isValid(celular.getText().toString())){

                    RecuperarActivity.this.runOnUiThread(new Runnable() {
                        public void run() {

                            Toast.makeText(getApplicationContext(), "E-mail Invalido", Toast.LENGTH_LONG).show();
                        }
                    });
                    // Here the dialog is cancelled directly on the worker thread, outside the
                    // runnable.
                    RecuperarActivity.dia.cancel();

                }else if(celular.getText().toString().equals("")){
                    RecuperarActivity.this.runOnUiThread(new Runnable() {
                        public void run() {

                            Toast.makeText(getApplicationContext(), "Digite un email", Toast.LENGTH_LONG).show();
                        }
                    });
                    RecuperarActivity.dia.cancel();

                }else
                    {
                    request.addProperty("email", celular.getText().toString());
                    SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                    envelope.dotNet = true;
                    envelope.setOutputSoapObject(request);
                    // Uses the shared timeout from VariablesGlobales.
                    HttpTransportSE se = new HttpTransportSE(VariablesGlobales.URL, VariablesGlobales.Timeout);

                    try {
                        se.call("http://tempuri.org/recuperarUsuario", envelope);
                        // A non-primitive reply throws here and falls to the outer catch, which
                        // only closes the dialog.
                        resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
                    } catch (IOException e) {
                        // On a network or parse failure the response stays null and the flow
                        // continues to the checks below.
                        e.printStackTrace();
                    } catch (XmlPullParserException e) {
                        e.printStackTrace();
                    }
                    // Closed before the outcome toast is posted, on every path through the call.
                    RecuperarActivity.dia.cancel();


                    // String.valueOf turns a null response into "null", so a failed call falls
                    // through to the final error toast.
                    if (String.valueOf(resultsRequestSOAP).equals("OK")) {
                        RecuperarActivity.this.runOnUiThread(new Runnable() {
                            public void run() {

                                Toast.makeText(RecuperarActivity.this, "Se envio Satisfactoriamente un correo a su E-mail con la contraseña", Toast.LENGTH_LONG).show();
                            }
                        });

                    } else if (String.valueOf(resultsRequestSOAP).equals("NO")) {
                        RecuperarActivity.this.runOnUiThread(new Runnable() {
                            public void run() {

                                // The typed address is appended so the user sees which email was
                                // not found.
                                Toast.makeText(RecuperarActivity.this, "No Existe cuenta con este email " + celular.getText(), Toast.LENGTH_LONG).show();
                            }
                        });
                    } else {
                        RecuperarActivity.this.runOnUiThread(new Runnable() {
                            public void run() {

                                Toast.makeText(RecuperarActivity.this, "Error al enviar el correo", Toast.LENGTH_LONG).show();
                            }
                        });
                    }


                }

            } catch (Exception e) {

                // Catches anything else thrown in run and only closes the dialog, with no message.
                RecuperarActivity.dia.cancel();

            }


        }
    }
}
