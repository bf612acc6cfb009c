package net.evlenia;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class TipoServicioActivity extends AppCompatActivity {
    /* ID del servicio seleccionado */
    int tiposervicio = 0;
    EditText editText;
    RadioButton radioButtoncomida, radioButtondocument, radioButtonotro;
    CustomArrayAdapter adapter;
    ArrayList<Item> itemList = new ArrayList<Item>();
    public static ProgressDialog dia;
    // Definimos y creamos las preferencias
    private SharedPreferences.Editor editor;
    static SharedPreferences sharedPref;


    private boolean favorito = false;//Variable que nos indica si es un form para servicio Favorito o NO
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Creamos el SharedPreferences
        sharedPref = getSharedPreferences(VariablesGlobales.preference, Context.MODE_PRIVATE);
        //Definimos dicho objeto de tipo SharedPreferences como modo editor
        editor = sharedPref.edit();


        //Comprobamos si llegó un por extras de la actividad anterior con el tag "FAV" indicando que se creará un servicio Favorito.
        if (getIntent().getExtras() != null) {
            if (getIntent().getExtras().containsKey("FAV")) {
                favorito = true;//Si es un favorito se coloca en true.
            }
        }


        //Comprobamos si se han obtenido previamente los datos de los tipos de servicios
        if (sharedPref.getString(VariablesGlobales.tagtiposdeservicios, null) != null) //Si son diferentes de NULL significa que no es el primer consulta y que ya se obtuvieron datos
        {
            setTiposervicio();//cargamos el layout con los datos obtenidos anteriormente
        } else //De lo contrario, significa que es la primera vez, y se consultan por web service
        {
            dia = ProgressDialog.show(this, "Consultando", "Por favor espere");
            GetTipoServicio tipoServicio = new GetTipoServicio();
            tipoServicio.start();
        }
    }

    //METODO: Definir las inputFilter para la caja de texto descripcion.
    public static InputFilter getEditTextFilter() {
        return new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end,
                                       Spanned dest, int dstart, int dend) {
                /* Algunos catacteres no aceptados solo emoji  */
                for (int index = start; index < end; index++) {
                    int type = Character.getType(source.charAt(index));

                    if (type == Character.SURROGATE ||
                            type == Character.OTHER_SYMBOL) {
                        return "";
                    }
                }
                return null;
            }
        };
    }

    //Al clickear el botón avanzar
    public void clickTipoServicio(View v) {
        if (this.adapter == null || this.adapter.getItemSelect() == null) {//Se comprueba que se haya seleccionado un ID de servicio
            Toast.makeText(this, "Escoge un tipo de domicilio", Toast.LENGTH_SHORT).show();
            return;
        } else {//Se procede a revisar la selección de ID de servicio.
            if (this.adapter.getItemSelect().getNombre().toLowerCase().contains("otros") || this.adapter.getItemSelect().getNombre().toLowerCase().contains("compras")) {//En caso de que sea OTROS o COMPRAS
                if (!editText.getText().toString().equals("")) {//se comprueba que allá escrito una descripción en el inputText de descripción.
                    if (editText.getText().toString().equals("")) {
                        editText.setText("-");
                    }
                } else {
                    Toast.makeText(this, "Digita una descripción del domicilio que necesitas", Toast.LENGTH_LONG).show();
                    return;
                }
            } else { //En caso de que no sea OTROS O COMPRAS
                if (editText.getText().toString().equals("")) {
                    editText.setText("-");
                }
            }
        }

        //Obtenemos el valor para saber si se maraco como Favorito, Solo dependiendo si la activity es Favorita.
        CheckBox ckFavorito = (CheckBox) findViewById(R.id.ckbFavorito);//Obtenemos el objeto del CheckBox Favorito.

        //Creamos un intent de salida exitosa para retornar datos a la actividad principal
        Intent returnIntent = new Intent();

        //En caso de es un favorito
        if (favorito) {
            returnIntent.putExtra("SF", "SF");//Indica el proceso de realización de un servicio Favorito

        } else {//De lo contrario coloca el valor del checkbox de favorito
            returnIntent.putExtra("SD", "SD");//Indica el proceso de realización de un servicio
            returnIntent.putExtra("FV", ckFavorito.isChecked());//Contiene que si el Checkbox fue marcado o no.
        }
        returnIntent.putExtra("DS", editText.getText().toString());//Contiene la descripción or Item in particular
        returnIntent.putExtra("TP", Integer.valueOf(adapter.getItemSelect().getId()));//Contiene el ID de servicio que se desea realizar.
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    //METODO: Genera los datos en pantalla de los tipos de servicios disponibles asi como crea el listener para cada uno de estos.
    public void setTiposervicio() {
        setContentView(R.layout.formtiposervicios);
        editText = ((EditText) findViewById(R.id.txtdescripcion));
        editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        editText.setRawInputType(InputType.TYPE_CLASS_TEXT);
        editText.setFilters(new InputFilter[]{getEditTextFilter()});
        VariablesGlobales.selectedItems = new ArrayList<Item>();
        if (favorito)//Esconde el checkbox de Favorito en caso de que sea una actividad para servicio Favorito.
        {
            CheckBox ckFavorito = (CheckBox) findViewById(R.id.ckbFavorito);
            ckFavorito.setVisibility(View.INVISIBLE);
        }
        try {
            JSONArray jsonArray = new JSONArray(sharedPref.getString(VariablesGlobales.tagtiposdeservicios, ""));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                Item item = new Item();
                item.setId(jsonObject.getString("id"));
                item.setNombre(jsonObject.getString("nombre"));
                item.setValor(jsonObject.getString("valor"));
                item.setImagen(jsonObject.getString("imagen"));
                itemList.add(item);
            }
            ListView listView = (ListView) findViewById(R.id.list);
            adapter = new CustomArrayAdapter(this, itemList, 0);
            listView.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
            //Sin tipos de servicio (consulta fallida o datos invalidos) no hay nada que escoger.
            Toast.makeText(this, "Error al consultar los tipos de domicilio, asegurese de tener datos", Toast.LENGTH_LONG).show();
            finish();
        }

    }

    //CLASE: Consulta tipos de servicios disponibles
    public class GetTipoServicio extends Thread {
        //METODO: Inicia el Hilo en ejecución.
        public void run() {
            try {
                //Parametros de consulta
                SoapObject Peticion = new SoapObject("http://tempuri.org/", "getTipoServiciosJson");
                //envolvemos la peticion (conversacion) en un objeto completo para ser enviado
                SoapSerializationEnvelope envoltorio = new SoapSerializationEnvelope(SoapSerializationEnvelope.VER11);
                envoltorio.dotNet = true;
                envoltorio.setOutputSoapObject(Peticion);
                //objeto para enviar a la url del servicio
                HttpTransportSE transporte = new HttpTransportSE(VariablesGlobales.URL, VariablesGlobales.Timeout);
                try {
                    //llamamos a la url directamente, (sin ir por Wsdl), parametros: namespace + metodo y envoltorio,
                    transporte.call("http://tempuri.org/getTipoServiciosJson", envoltorio);
                    //Obtener resultados desde el método del  WS, obteniendo este objeto del envoltorio
                    SoapPrimitive resultadosWebService = (SoapPrimitive) envoltorio.getResponse();

                    //Guardamos en preferences el File JSON obtenido desde el web service
                    editor.putString(VariablesGlobales.tagtiposdeservicios, resultadosWebService.toString());
                    editor.commit();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                }

                dia.cancel();
                runOnUiThread(new Runnable() {
                    public void run() {
                        setTiposervicio();
                    }
                });

            } catch (Exception e) {
                dia.cancel();
            }
        }

        //METODO: Detiene o para hilo en ejecución.
        public void detenElHilo() {
        }
    }

}
