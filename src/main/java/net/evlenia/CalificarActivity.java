/*
 * Shows the rating form for one service and sends the user's stars and comment to the "votar" SOAP
 * operation. onCreate takes the service id from the "idservicio" extra and clears the notification
 * posted under that number. It then filters the comment box and shows the driver photo kept in
 * shared preferences; with no id the screen finishes at once. clickCalificar copies the rating and
 * comment into static fields, opens the progress dialog and starts VotarServicio, which reads
 * those fields, the stored email and the id on its own thread. The worker closes the dialog on
 * both outcomes and closes the screen only when the call succeeds.
 */
package net.evlenia;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.Toast;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class CalificarActivity extends AppCompatActivity {
    /**
     * Opened by clickCalificar and cancelled by VotarServicio once the call ends, so it is shared
     * with the worker thread.
     */
    public static ProgressDialog dia;
    static SharedPreferences sharedPref;
    /**
     * HTTP timeout in milliseconds for the SOAP call: 120000 ms is two minutes.
     */
    static int Timeout = 120000;
    /**
     * Stays empty when the extra is missing, which makes onCreate finish the activity.
     */
    String idservicio = "";
    private SharedPreferences.Editor editor;
    /**
     * Written on the UI thread by clickCalificar just before the worker starts, and read by the
     * worker.
     */
    private static float calificacion  = 0;
    private static String comentario = "-";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPref = getSharedPreferences(VariablesGlobales.preference, Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        if(getIntent().getExtras() != null &&
                getIntent().getExtras().containsKey("idservicio"))
        {
            idservicio = getIntent().getExtras().getString("idservicio");
            try{
                NotificationManager notifManager= (NotificationManager)
                        getSystemService(Context.NOTIFICATION_SERVICE);
                // Cancels the notification whose id equals the service id parsed as an integer,
                // e.g. "42" cancels notification 42; a non-numeric id throws
                // NumberFormatException, which is logged, and the form still loads.
                notifManager.cancel(Integer.valueOf(idservicio));
            }catch(Exception e){
                Log.d("ERROR", e.getMessage());
            }
        }
        setContentView(R.layout.formcalificar);
        EditText txtcomentario = (EditText) findViewById(R.id.txtcomentario);
        txtcomentario.setFilters(new InputFilter[] {getEditTextFilter()});

        if(!idservicio.equals("")) {
            ImageView imgconductor = (ImageView) findViewById(R.id.imageVoto);
            // With no stored photo, or bytes that are not an image, decodeByteArray returns null
            // and the layout's own image is kept.
            byte[] byteData = Base64.decode(sharedPref.getString(VariablesGlobales.fotoconductor, ""), Base64.DEFAULT);
            Bitmap fotoconductor = BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
            if (fotoconductor != null)
                imgconductor.setImageBitmap(fotoconductor);
        }
        else
            finish();
    }

    public class VotarServicio extends Thread {

        public void run() {
            String METHOD_NAME = "votar";
            String SOAP_ACTION = "http://tempuri.org/votar";
            SoapObject request = new SoapObject("http://tempuri.org/", METHOD_NAME);

            // A blank or all-space comment is sent as "-".
            if(comentario.trim().equals("")) comentario = "-";
            // The rating is sent as text, e.g. three and a half stars become "3.5".
            request.addProperty("voto", String.valueOf(calificacion));
            request.addProperty("comentario",comentario);
            request.addProperty("email",
                    sharedPref.getString(VariablesGlobales.emailusuario, ""));
            request.addProperty("idservicio",
                    idservicio);

            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
            // Encodes the body in the form ksoap2 uses for .NET services, matching the tempuri.org
            // namespace of the request.
            envelope.dotNet = true;
            envelope.setOutputSoapObject(request);
            HttpTransportSE transporte = new HttpTransportSE(VariablesGlobales.URL, Timeout);

            boolean enviado = false;
            try {
                transporte.call(SOAP_ACTION, envelope);
                SoapPrimitive resultsRequestSOAP = (SoapPrimitive) envelope.getResponse();
                // enviado becomes true only when both the call and reading the response finish
                // without IOException or XmlPullParserException; the reply's content is not
                // checked.
                enviado = true;
            } catch (IOException e) {
                e.printStackTrace();
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            }
            final boolean votoEnviado = enviado;
            // Toasts must be shown from the UI thread. On an error the screen stays, to send again.
            CalificarActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(CalificarActivity.this, votoEnviado ? "Gracias por tu comentario"
                            : "Error al enviar la calificacion, asegurese de tener datos", Toast.LENGTH_SHORT).show();
                }
            });
            // Runs on both outcomes, so after an error the dialog is gone and the user can tap
            // again on the still-open form.
            dia.cancel();
            if (votoEnviado) finish();
        }
        public void detenElHilo() {
        }


    }

    /**
     * Rejects a whole inserted chunk when any character in it is a symbol or a surrogate:
     * returning "" drops the chunk, returning null keeps the text as typed. Pasting "ab☺"
     * therefore inserts nothing, while "ab" alone is kept.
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

    /**
     * Reads the rating bar and comment into the static fields first, then shows the progress
     * dialog before starting the worker so the user waits while the call runs.
     */
    public void clickCalificar(View view) {
        RatingBar vot = (RatingBar) findViewById(R.id.ratingBar1);
        EditText txtcomentario = (EditText) findViewById(R.id.txtcomentario);
        calificacion = vot.getRating();
        comentario = txtcomentario.getText().toString();
        dia = ProgressDialog.show(this, "Enviando", "Por favor espere");
        VotarServicio votarServicio = new VotarServicio();
        votarServicio.start();
    }
}
