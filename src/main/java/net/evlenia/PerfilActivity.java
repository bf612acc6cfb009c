/*
 * Shows the signed-in user's profile from the ConsultaPerfilUsuario SOAP operation and links to
 * the information screen, the password screen and logout. onCreate shows the static progress
 * dialog and starts ConsultaWeb. ConsultaWeb sends the stored email and, on the UI thread, fills
 * in name, phone, email, points and a Base64-decoded photo. When InformacionActivity returns with
 * extras, the profile is fetched again and a result carrying "MP" is set for the caller. Logging
 * out clears the stored credentials and signs out of Facebook when a token exists. It then sets a
 * result carrying "CS" and ends the process.
 */
package net.evlenia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class PerfilActivity extends AppCompatActivity {
    /**
     * Holds the outgoing request; inside ConsultaWeb's UI runnable the same name refers to the
     * response local instead.
     */
    SoapObject request;
    static SharedPreferences sharedPref;
    SharedPreferences.Editor editor;
    int Timeout = 120000;
    /**
     * Static dialog shared with ConsultaWeb, which cancels it on success and on each caught
     * failure.
     */
    public static ProgressDialog dia;
    /**
     * Set in onCreate and used only to get the package name for the resource lookup.
     */
    static Context mycontext;
    /**
     * Looked up by name in onCreate; getIdentifier yields 0 if no drawable named "circlesinfiltro"
     * exists.
     */
    static int resImg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPref  = getSharedPreferences(VariablesGlobales.preference, Context.MODE_PRIVATE);
        editor = sharedPref.edit();
        mycontext = this;
        setContentView(R.layout.formmodificarperfil);
        // Shown before the thread starts so ConsultaWeb always has a dialog to cancel.
        dia = ProgressDialog.show(this, "Consultando", "Por favor espere");
        resImg = getResources().getIdentifier("circlesinfiltro", "drawable", mycontext.getPackageName());
        ConsultaWeb consultaServicio = new ConsultaWeb();
        consultaServicio.start();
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
        finish();
        return true;
    }

    /**
     * Started with request code 1; what it returns is handled in onActivityResult.
     */
    public void ClickInformacion(View botton) {


        try {

            Intent i = new Intent(this, InformacionActivity.class);
            startActivityForResult(i, 1);
        } catch (Exception e) {
        }
    }


    public void ClickPwd(View botton) {
        try {
            // Started without a result, so changing the password does not trigger a profile reload
            // here.
            Intent i = new Intent(this, PasswordActivity.class);
            startActivity(i);

        } catch (Exception e) {

        }

    }

    public void clickcerrar(View view){


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("¿Esta seguro que desea cerrar sesion?")
                .setCancelable(false)

                .setPositiveButton("Si", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        // Facebook sign-out happens only when a current Facebook token exists;
                        // other logins skip it.
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if (accessToken != null) {
                            LoginManager.getInstance().logOut();
                        }

                        Intent intent = new Intent();
                        // Result code 1 with the "CS" extra is handed back to whichever activity
                        // started this one for a result.
                        intent.putExtra("CS", "CS");
                        setResult(1, intent);
                        // finish only schedules the close, so the preference writes and exit below
                        // still run.
                        finish();
                        // Credentials are overwritten with empty strings rather than removed.
                        editor.putString(VariablesGlobales.emailusuario,"");
                        editor.putString(VariablesGlobales.pwd,"");
                        // commit writes synchronously, so the cleared values reach storage before
                        // System.exit stops the process.
                        editor.commit();
                       System.exit(0);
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

    /**
     * The request code is not checked: any returning activity that sets extras triggers a reload.
     * A null intent or one without extras changes nothing.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(data != null) {
            if (data.getExtras() != null) {
                dia = ProgressDialog.show(this, "Consultando", "Por favor espere");
                ConsultaWeb consultaServicio = new ConsultaWeb();
                consultaServicio.start();
                // Passes result code 1 with the "MP" extra to the caller of this screen.
                Intent intent = new Intent();
                intent.putExtra("MP", "MP");
                setResult(1, intent);

            }
        }

    }

    /**
     * Fetches an image from a URL off the main thread and puts it into the given ImageView when
     * done.
     */
    private static class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView bmImage;

        public DownloadImageTask(ImageView bmImage) {
            this.bmImage = bmImage;
        }

        /**
         * Only urls[0] is used; any failure is logged and null is returned.
         */
        protected Bitmap doInBackground(String... urls) {
            Bitmap bitmap = null;
            try {
                String urldisplay = urls[0];
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        /**
         * A null result clears the ImageView's current image.
         */
        protected void onPostExecute(Bitmap result) {

            try{

                bmImage.setImageBitmap(result);

            }catch(Exception e){
                e.getStackTrace();
            }



        }
    }
    public class ConsultaWeb extends Thread {
        public void detenElHilo() {

        }

        @Override
        public void run() {
            try {
                String NAMESPACE = "http://tempuri.org/";
                final  String METHOD_NAME = "ConsultaPerfilUsuario";
                String SOAP_ACTION = "http://tempuri.org/ConsultaPerfilUsuario";

                request = new SoapObject(NAMESPACE, METHOD_NAME);
                // Sends "" when no email is stored.
                request.addProperty("email", sharedPref.getString(VariablesGlobales.emailusuario, ""));

                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envelope.dotNet = true;
                envelope.setOutputSoapObject(request);
                HttpTransportSE transporte = new HttpTransportSE(VariablesGlobales.URL, Timeout);

                try {
                    transporte.call(SOAP_ACTION, envelope);
                    // Shadows the request field; from here on, "request" means the service's
                    // response object.
                    final SoapObject request = (SoapObject) envelope.getResponse();

                    PerfilActivity.this.runOnUiThread(new Runnable() {
                        public void run() {
                            // The dialog closes before the views are filled, so a failure below
                            // still leaves the screen usable.
                            dia.cancel();
                            try{
                            TextView nombre = (TextView) findViewById(R.id.txtnombre);
                            TextView celular = (TextView) findViewById(R.id.txtcelular);
                            TextView email = (TextView) findViewById(R.id.txtemail);
                            TextView puntos = (TextView) findViewById(R.id.txtdomipuntos);
                            ImageView imgperfil = (ImageView) findViewById(R.id.imageView12);



                                // Name and surname are joined with one space, e.g. "Ana" and
                                // "Ruiz" become "Ana Ruiz".
                                nombre.setText(request.getProperty("nombre").toString() + " " + request.getProperty("apellido").toString());

                                puntos.setText(request.getProperty("puntos").toString());
                                // an empty SOAP value comes back as "anyType{}"
                                if (!request.getProperty("celular").toString().equals("anyType{}")) {
                                    celular.setText(request.getProperty("celular").toString());
                                }
                                email.setText(request.getProperty("correo").toString());
                                // the photo is decoded last, so a value that is not Base64 leaves the fields filled
                                byte[] byteData = Base64.decode(request.getProperty("foto").toString(), Base64.DEFAULT);
                                // decodeByteArray returns null when the bytes are not an image,
                                // and then the current picture is kept.
                                Bitmap img = BitmapFactory.decodeByteArray(byteData, 0, byteData.length);

                                if (img != null) {
                                    imgperfil.setImageBitmap(img);
                                }



                            }catch(Exception e){
                                // A missing property stops the filling at that point; fields
                                // already set keep their values.
                                e.getStackTrace();
                            }

                        }
                    });

                } catch (IOException e) {

                    // Called from the worker thread; the failure is only logged and the screen
                    // shows no data.
                    dia.cancel();
                    e.printStackTrace();
                } catch (XmlPullParserException e) {

                    dia.cancel();
                    e.printStackTrace();
                }
            } catch (Exception e) {
                // Any other error, such as a response that is not a SoapObject, only closes the
                // dialog.
                dia.cancel();
            }
        }
    }




}
