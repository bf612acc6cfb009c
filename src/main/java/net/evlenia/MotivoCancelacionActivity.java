/*
 * Lets the user pick a cancellation reason and sends it to a SOAP service. The radio group
 * listener copies the checked button's text into message. clickEnviar refuses to send while
 * message is empty; otherwise it shows the progress dialog and starts a Motivocancelar thread. The
 * thread sends the reason with VariablesGlobales.idservicio, shows a thank-you toast when the call
 * returns, and then cancels the dialog and finishes the activity, both after a reply and after a
 * failure.
 */
package net.evlenia;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class MotivoCancelacionActivity extends AppCompatActivity {

    public static ProgressDialog dia;

    /**
     * Holds the text of the checked radio button; it is "" until a choice is made, which blocks
     * sending.
     */
    String message="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.formmotivos);

        RadioGroup rdgGrupo = (RadioGroup) findViewById(R.id.radiogrupo);

        rdgGrupo.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The reason sent is the button's visible label, not its id.
                RadioButton radioButton = (RadioButton) findViewById(checkedId);
                message=radioButton.getText().toString();
            }
        });

    }

    public void clickEnviar(View view){
        if(!message.isEmpty()){
            // The static dialog is cancelled by the worker thread when it ends.
            dia = ProgressDialog.show(this,"Enviando","Por favor espere");
            Motivocancelar motivocancelar = new Motivocancelar();
            motivocancelar.start();

        }else{
            Toast.makeText(this, "Escoge un motivo por favor", Toast.LENGTH_SHORT).show();
        }


    }


    public class Motivocancelar extends Thread
    {
        public void detenElHilo()
        {

        }

        @Override
        public void run()
        {
            try {
                String URL = VariablesGlobales.URL;

                String METHOD_NAME = "motivocancelar";
                String SOAP_ACTION = "http://tempuri.org/motivocancelar";


                SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);

                request.addProperty("motivo", message);
                // The service id comes from global state set elsewhere; this screen only reads it.
                request.addProperty("idservicio", VariablesGlobales.idservicio);

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);


                // No timeout argument is passed here, so the transport default applies, unlike the
                // two-minute timeout on the profile screen.
                HttpTransportSE transporte = new HttpTransportSE(URL);



                try {
                    transporte.call(SOAP_ACTION, envelope);
                    // The reply's content is not checked; any response that casts to SoapPrimitive
                    // shows the thanks toast.
                    SoapPrimitive resultadoServidor = (SoapPrimitive)envelope.getResponse();
                    MotivoCancelacionActivity.this.runOnUiThread(new Runnable() {
                        public void run() {

                            Toast t = Toast.makeText(getApplicationContext(),
                                    "Gracias por tu comentario", Toast.LENGTH_LONG);
                            t.show();
                        }
                    }
                    );

                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }
                // Reached after success and after printed network or parse errors alike, so the
                // screen always closes once the call ends.
                MotivoCancelacionActivity.dia.cancel();
                MotivoCancelacionActivity.this.finish();


            } catch (Exception ex)
            {
                // Any other failure, such as a failed cast, also cancels the dialog and closes the
                // screen, without a message.
                MotivoCancelacionActivity.dia.cancel();
				   MotivoCancelacionActivity.this.finish();
            }
        }
    }
}
