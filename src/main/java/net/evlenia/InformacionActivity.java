/*
 * Shows the signed-in user's profile, lets the user edit it, and sends the changes to a SOAP web
 * service. onCreate shows a progress dialog and starts a ConsultaWeb thread, which asks for the
 * profile using the email stored in shared preferences. Back on the UI thread it re-inflates the
 * layout, fills the name, surname, phone and email fields, and decodes the Base64 photo. The user
 * can pick a new photo from the gallery after a storage-read permission check; it is rotated by
 * its EXIF tag, shrunk and shown, and bandfoto records that the image view holds a photo. Updating
 * asks for confirmation, then a modificarperfil thread validates the fields and sends them with
 * the photo as Base64 PNG. The static dia dialog is shared by both threads, and each request path
 * cancels it.
 */
package net.evlenia;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Both worker threads are inner classes, so they reach the views, preferences and shared fields of
 * the running activity instance.
 */
public class InformacionActivity extends AppCompatActivity {
	

	/**
	 * Replaced each time a request starts; the worker threads cancel it through this static
	 * reference, including from their own thread.
	 */
	public static ProgressDialog dia;
	/**
	 * Filled on the UI thread from the ConsultaWeb response; it holds the last profile loaded from
	 * the server.
	 */
	static perfilusuario perfil;

	/**
	 * Opened in onCreate before any thread starts; both threads read the user's email from it
	 * under VariablesGlobales.emailusuario.
	 */
	static SharedPreferences sharedPref;
	/**
	 * Used only by modificarperfil to store the uploaded Base64 photo under
	 * VariablesGlobales.fotousuario.
	 */
	SharedPreferences.Editor editor;

	String email;
	/**
	 * Request code for the gallery pick, matched again in onActivityResult.
	 */
	private static final int RESULT_LOAD_IMAGE = 1000;

	/**
	 * Non-static inner class, so each instance needs an enclosing activity; it is created inside a
	 * runnable where InformacionActivity.this is implicit.
	 */
	public class perfilusuario {
		public String nombre;
		public String apellido;
		public String correo;
		public String celular;
		public Bitmap img;
		public String ciudad;
	}

	// Timeout
	
	int Timeout = 120000;
	
	
	boolean bandcancelar = false;
	/**
	 * Set to true once the image view shows a real photo, either decoded from the server or picked
	 * from the gallery. While it is false, modificarperfil sends an empty "imagen" and does not
	 * touch the drawable.
	 */
	boolean bandfoto = false;
	    String idreserva;
	    String sub = "";
	    
	    /**
	     * Set together with nombreciudad from the "CD"/"CN" extras of any activity result that
	     * carries them.
	     */
	    private String idciudad = "";
	    private String nombreciudad;
	    @Override
	protected void onCreate(Bundle savedInstanceState) {


	super.onCreate(savedInstanceState);

	this.setContentView(R.layout.formperfil);
	dia = ProgressDialog.show(this, "Consultando", "Por favor espere");
	    // Preferences must be loaded before the thread starts, because ConsultaWeb reads
	    // sharedPref for the email.
	    sharedPref = getSharedPreferences(VariablesGlobales.preference, Context.MODE_PRIVATE);
	    this.editor = sharedPref.edit();
	    ConsultaWeb consultaServicio = new ConsultaWeb();
	    consultaServicio.start();

		// The home button is enabled, and onOptionsItemSelected finishes the activity for any
		// item, so the up arrow simply closes this screen.
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setIcon(R.drawable.ic_drawer);
		actionbar.setHomeButtonEnabled(true);


	}

		/**
		 * Nothing is inflated; returning true still keeps the menu enabled, so action bar
		 * selections reach onOptionsItemSelected.
		 */
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			return true;
		}


		@Override
		public boolean onOptionsItemSelected(MenuItem item) {


			finish();
			return true;


		}
	public void clicksalir(View v) {
		finish();
	}
	    
	    // Rejects input containing surrogate characters (emoji) or other symbols
	    public static InputFilter getEditTextFilter() {
	        return new InputFilter() {
	            @Override
	            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
	                for (int i = start; i < end; i++) {
	                    int type = Character.getType(source.charAt(i));
	                    if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
	                        // Returning "" drops the whole inserted range, not just the offending
	                        // character; for example, pasting "Ana☺" inserts nothing, because ☺ is
	                        // an OTHER_SYMBOL.
	                        return "";
	                    }

	                }
	                // Null tells the framework to keep the source text unchanged.
	                return null;
	            }
	        };
	    }
	    
	   
		   
			/**
			 * Only "Si" starts the update; "No" just dismisses the dialog and nothing is sent.
			 */
			public void clickactualizar(View botton)
			{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("¿Esta Seguro que desea modificar el perfil?")
			       .setCancelable(false)
			       .setPositiveButton("Si", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        		// dia is reassigned before the thread starts, so the thread cancels
			        		// this dialog and not an older one.
			        		dia = ProgressDialog.show(InformacionActivity.this, "Consultando", "Por favor espere");
			        		modificarperfil mod=new modificarperfil();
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
			
	    /**
	     * Both threads assign this shared field; ConsultaWeb reads its response into a local
	     * variable of the same name instead.
	     */
	    private SoapObject request = null;
			/**
			 * Worker thread that validates the form and uploads the changes. Views are read here
			 * on the worker thread, while toasts and popups are posted through runOnUiThread.
			 */
			public class modificarperfil extends Thread 
			{
		
			public void detenElHilo() 
			{

		    }

	    @Override
	    public void run() 
	    {
	    
	    	
	    try {
	    	String SOAP_ACTION = "http://tempuri.org/ModificarPerfilUsuario";
			String METHOD_NAME = "ModificarPerfilUsuario";
	    	
			
	    	
			request = new SoapObject("http://tempuri.org/", METHOD_NAME);
	    	
			TextView nombre =(TextView) InformacionActivity.this.findViewById(R.id.txtnombre);			
			TextView apellido =(TextView) InformacionActivity.this.findViewById(R.id.txtapellido);
			TextView celular =(TextView) InformacionActivity.this.findViewById(R.id.txtcelular);
			// Checks run in the order name, surname, phone. The first empty field shows a toast,
			// cancels the dialog and sends nothing. Only an exactly empty string is rejected, so "
			// " passes.
			if(nombre.getText().toString().equals("")){
				InformacionActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast toastNom = Toast.makeText(getApplicationContext(),
								"Digite un nombre valido", Toast.LENGTH_LONG);
						toastNom.show();
					}
				});

				
				InformacionActivity.dia.cancel();
			}else if(apellido.getText().toString().equals("")){
				InformacionActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast toastApp = Toast.makeText(getApplicationContext(),
								"Digite un apellido valido", Toast.LENGTH_LONG);
						toastApp.show();
					}
				});

				
				InformacionActivity.dia.cancel();
			}else if(celular.getText().toString().equals("")){
				InformacionActivity.this.runOnUiThread(new Runnable() {
					public void run() {
						Toast toastCel = Toast.makeText(getApplicationContext(),
								"Digite un celular valido", Toast.LENGTH_LONG);
						toastCel.show();
					}
				});

				
				InformacionActivity.dia.cancel();
			}
			else{
	    
			String encodedImage="";
			ImageView img= (ImageView) InformacionActivity.this.findViewById(R.id.imgperfil);
			// The image is read back from the ImageView, so the server receives exactly the bitmap
			// shown: either the server photo or the 30%-scaled gallery pick. It is stored in
			// preferences before the request is even sent.
			if(bandfoto)
			{
				// If the drawable is not a BitmapDrawable, the cast throws, and the outer catch
				// cancels the dialog without any message.
				Bitmap bitmap = ((BitmapDrawable)img.getDrawable()).getBitmap();
				
				ByteArrayOutputStream baos = new ByteArrayOutputStream();  
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
				byte[] b = baos.toByteArray();
				encodedImage = Base64.encodeToString(b, Base64.DEFAULT);
				 InformacionActivity.this.editor.putString(VariablesGlobales.fotousuario, encodedImage);
				    InformacionActivity.this.editor.commit();
			}
			
			request.addProperty("imagen", encodedImage);
			// Defaults to "" when no email is stored, and the request is sent anyway.
			request.addProperty("email", sharedPref.getString(VariablesGlobales.emailusuario, ""));
			
			request.addProperty("nombre", nombre.getText().toString());
			request.addProperty("apellido", apellido.getText().toString());
			request.addProperty("celular", celular.getText().toString());
			
		
	        // SOAP 1.1 envelope with dotNet set, the same setup ConsultaWeb uses.
	        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
	        envelope.dotNet = true;
	        envelope.setOutputSoapObject(request);

	       

	        // Timeout is in milliseconds: 120000 gives the call two minutes.
	        HttpTransportSE transporte = new HttpTransportSE(VariablesGlobales.URL,Timeout);



	        try {
	            transporte.call(SOAP_ACTION, envelope);


	            // A response that is not a SoapPrimitive makes the cast throw; the outer catch
	            // then only cancels the dialog.
	            SoapPrimitive resultadoServidor = (SoapPrimitive)envelope.getResponse();
	           
	           
	            // Only the exact reply "OK" counts as success; any other text shows the error
	            // popup.
	            if(resultadoServidor.toString().equals("OK"))
	            {
	            	InformacionActivity.this.runOnUiThread(new Runnable() {
	      			  public void run() {
                        final AlertDialog.Builder popup = new AlertDialog.Builder(InformacionActivity.this);
                        popup.setTitle("Perfil");
                        popup.setMessage("Perfil Modificado satisfactoriamente");

                      


                        popup.setPositiveButton("Ok", null);
                        popup.show();
                        // Result code 1 with extra "MP" tells the calling screen that the profile
                        // changed.
                        Intent returnIntent = new Intent();
    					returnIntent.putExtra("MP", "MP");
    				  setResult(1,returnIntent);
    				  
    				  // The global display name becomes name and surname joined by a space, for
    				  // example "Ana Pérez".
    				  VariablesGlobales.Nombre=nombre.getText().toString()+" "+apellido.getText().toString();

	      			  }
	      			});
	            }
	            else
	            {
	            	InformacionActivity.this.runOnUiThread(new Runnable() {
	      			  public void run() {
                          final AlertDialog.Builder popup = new AlertDialog.Builder(InformacionActivity.this);
                          popup.setTitle("Perfil");
                          popup.setMessage("Error al modificar el Perfil");

                    


                          popup.setPositiveButton("Ok", null);
                          popup.show();

	      			  }
	      			});
	            }

	
	        } catch (IOException e) {
				// Network and parse failures are only printed; execution falls through to the
				// dialog cancel below, and the user sees no message.
				e.printStackTrace();
			} catch (XmlPullParserException e) {
				e.printStackTrace();
			}

	   
	        InformacionActivity.dia.cancel();
			}
		} catch (Exception e) {
				 
				InformacionActivity.dia.cancel();
			}
		}
		}
			
	   /**
	    * Worker thread that loads the profile; all view work is posted to the UI thread.
	    */
	   public class ConsultaWeb extends Thread 
	    {
	   	 
	   	 public void detenElHilo() 
	   	 {
	   	   
	       }

	       @Override
	       public void run() 
	       {
	       
	        try {	
	        	
	        
	        	String URL = VariablesGlobales.URL; 
	       
	        	
	        	String SOAP_ACTION = "http://tempuri.org/ConsultaPerfilUsuario";
				String METHOD_NAME = "ConsultaPerfilUsuario";
				
				// Overwrites the shared request field that modificarperfil also uses.
				request = new SoapObject("http://tempuri.org/", METHOD_NAME); 
			
				request.addProperty("email", sharedPref.getString(VariablesGlobales.emailusuario, ""));

			
		        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		        envelope.dotNet = true;
		        envelope.setOutputSoapObject(request);

		       

		        HttpTransportSE transporte = new HttpTransportSE(URL,Timeout);



		        try {
		            transporte.call(SOAP_ACTION, envelope);


		            // This local shadows the field, so the runnable below captures this response
		            // even if modificarperfil later reassigns the field.
		            final SoapObject request = (SoapObject)envelope.getResponse();
		           
		           
		         
		            
		            InformacionActivity.this.runOnUiThread(new Runnable() {
	      			  public void run() {
	      				  dia.cancel();
	      				// The layout is inflated again, so the fields are filled on fresh views
	      				// and any input made while loading is discarded.
	      				InformacionActivity.this.setContentView(R.layout.formperfil);
	      				try
	      				{
	      				// A missing property makes toString throw; the catch then stops filling,
	      				// and fields already set keep their values.
	      				perfil=new perfilusuario();
	              	    perfil.nombre=request.getProperty("nombre").toString();
	              	    perfil.apellido=request.getProperty("apellido").toString();
	              	    perfil.celular=request.getProperty("celular").toString();
	              	    perfil.correo=request.getProperty("correo").toString();

	              	    
	              	  ImageView img= (ImageView) InformacionActivity.this.findViewById(R.id.imgperfil);	
	              	EditText nombre =(EditText) InformacionActivity.this.findViewById(R.id.txtnombre);			
	              	TextView apellido =(TextView) InformacionActivity.this.findViewById(R.id.txtapellido);
	              	TextView celular =(TextView) InformacionActivity.this.findViewById(R.id.txtcelular);
	              	TextView email =(TextView) InformacionActivity.this.findViewById(R.id.txtemail);

	              	  nombre.setText(perfil.nombre);
	              	  // Places the cursor after the loaded name.
	              	  nombre.setSelection(perfil.nombre.length());
	              	  apellido.setText(perfil.apellido);
	              	  // Filters are attached after setText, so the server values are not run
	              	  // through them; only later edits are filtered.
	              	  nombre.setFilters(new InputFilter[]{getEditTextFilter()});
	              	  apellido.setFilters(new InputFilter[]{getEditTextFilter()});
	              	  // ksoap2 renders an empty or nil element as "anyType{}"; in that case the
	              	  // phone field is left blank.
	              	  if(!perfil.celular.equals("anyType{}"))
	              	  celular.setText(perfil.celular);
	              	
	              	  email.setText(perfil.correo);

	              	      // The photo is decoded after the fields are filled. If "foto" does not hold
	              	      // image bytes, decodeByteArray returns null, or Base64 throws; the image view
	              	      // is then left as it is and bandfoto stays false.
	              	      byte[] byteData = Base64.decode(request.getProperty("foto").toString(), Base64.DEFAULT);
	              	   
	              	      perfil.img =BitmapFactory.decodeByteArray(byteData, 0, byteData.length);
	          	    
	              	  if(perfil.img!=null)
	     			 {
	              		 img.setImageBitmap(perfil.img);
	              		 // Marks the loaded photo as present, so saving without picking a new one
	              		 // resends it.
	              		 bandfoto=true;
	     			 }
	                  
	      				}catch(Exception e)
	      				{
	      					e.getStackTrace();
	      				}

	      			}
	      			});
		       
		        } catch (IOException e) {
		        	// On network or parse failure the dialog is cancelled, but the fields stay
		        	// empty and the user sees no message.
		        	dia.cancel();
					
					e.printStackTrace();
				} catch (XmlPullParserException e) {
					dia.cancel();
					e.printStackTrace();
				}
	       
	        } catch (Exception e) {
	        	// On any other failure the layout is inflated again on the UI thread, leaving an
	        	// empty form.
	        	dia.cancel();
	        	InformacionActivity.this.runOnUiThread(new Runnable() {
      			  public void run() {
      				InformacionActivity.this.setContentView(R.layout.formperfil);
      			  }
      			}
	        	);
	    		 
			}
		}
	      }


	    /**
	     * Without the read permission it requests it with code 4, but only on API 23 and up;
	     * otherwise it opens the gallery picker, and the result returns to onActivityResult.
	     */
	    public void clickFoto(View button)
		{
		  	
	    	if (ContextCompat.checkSelfPermission(InformacionActivity.this,
	                android.Manifest.permission.READ_EXTERNAL_STORAGE)
	                != PackageManager.PERMISSION_GRANTED &&
	        		ContextCompat.checkSelfPermission(InformacionActivity.this,
	        	                android.Manifest.permission.READ_EXTERNAL_STORAGE)
	        	                != PackageManager.PERMISSION_GRANTED ) {
	            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
	            	InformacionActivity.this.requestPermissions(new String[]
	        	        		{android.Manifest.permission.READ_EXTERNAL_STORAGE},4);
	        	}
	        }
	        else
	        {
	        	Intent i = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				startActivityForResult(i, RESULT_LOAD_IMAGE);
	        	
	        }
			
			
		}
	    

	    ///PERMISOS CONFIGURACION
	    
	    @Override
	    public void onRequestPermissionsResult(final int requestCode,// The request code passed in
	            final String permissions[], // The requested permissions.
	            final int[] grantResults) { // The grant results for the permissions.
	        // Code 4 re-checks the permission itself rather than reading grantResults; while still
	        // denied it offers the settings page, otherwise it opens the picker.
	        switch (requestCode) {
	            case 4: {
	                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
	                   
	                    if (checkSelfPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE)
	                            != PackageManager.PERMISSION_GRANTED) {
	                        	Message("Imagenes", "Facilu no tiene permiso para leer archivos, desea activarlo?", 4);
	                        return;
	                    }
	                 // Permission was granted
	        			Intent i = new Intent(
	        					Intent.ACTION_PICK,
	        					android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

	        			startActivityForResult(i, RESULT_LOAD_IMAGE);
	                }
	                break;
	            }

	            default:
	                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	                break;
	        }
	    }

	    /**
	     * "Si" opens this app's settings page; "No" just closes the dialog.
	     */
	    public void Message(String title ,String Message,final int permission)
		{
		  
			AlertDialog.Builder aler = new AlertDialog.Builder(this);
			aler.setTitle(title);
			aler.setMessage(Message);
			aler.setNegativeButton("No",  new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					
				}
			});
			aler.setPositiveButton("Si",  new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					 goToSettings(2);
					
					
						
				}
			});
			
			
			aler.create();
			aler.show();
		}
		
		 ////GO TO CONFIGURACION
	    
	    private void goToSettings(final int permission) {
	        Intent myAppSettings = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
	                Uri.parse("package:" + getPackageName()));
	        myAppSettings.addCategory(Intent.CATEGORY_DEFAULT);
	        myAppSettings.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        startActivityForResult(myAppSettings, 2);
	    }
	    
	    /**
	     * Handles two independent cases: a gallery pick, and any result that carries city extras.
	     */
	    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

	        super.onActivityResult(requestCode, resultCode, data);

	         
	        if (requestCode == RESULT_LOAD_IMAGE && resultCode == RESULT_OK 
	        		&& data != null) {
	        	  // Resolves the content URI to a file path through the MediaStore DATA column, so
	        	  // the file can be decoded and its EXIF read by path.
	        	  Uri selectedImage = data.getData();
	              String[] filePathColumn = { MediaStore.Images.Media.DATA };

	              Cursor cursor = getContentResolver().query(
	                      selectedImage, filePathColumn, null, null, null);
	              cursor.moveToFirst();

	              int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
	               String picturePath = cursor.getString(columnIndex); 
	              cursor.close();
	             
	             // The full-size file is decoded first; the rotation and scaling below work on
	             // this bitmap.
	             Bitmap mBitmap=  BitmapFactory.decodeFile(picturePath);
	             
	             int rotate = 0;
	              
	             
	             // If the EXIF cannot be read, rotate stays 0 and the image is shown as decoded.
	             try {
	     			File imageFile = new File(picturePath);
	     			
	     			ExifInterface exif = new ExifInterface(
	     					imageFile.getAbsolutePath());
	     			int orientation = exif.getAttributeInt(
	     					ExifInterface.TAG_ORIENTATION,
	     					ExifInterface.ORIENTATION_NORMAL);

	     			// Only the three pure rotations are mapped; flipped or transposed orientations
	     			// keep 0.
	     			switch (orientation) {
	     			case ExifInterface.ORIENTATION_ROTATE_270:
	     				rotate = 270;
	     				break;
	     			case ExifInterface.ORIENTATION_ROTATE_180:
	     				rotate = 180;
	     				break;
	     			case ExifInterface.ORIENTATION_ROTATE_90:
	     				rotate = 90;
	     				break;
	     			}
                 
	     		} catch (Exception e) {
	     			e.printStackTrace();
	     		}
	             
	                Matrix matrix = new Matrix();
	                matrix.postRotate(rotate);

	                if (mBitmap != null) {		
	               // Rotation is applied first, then a 30% copy is shown; for example, 4000x3000
	               // becomes 1200x900. That scaled copy is what modificarperfil later uploads.
	               mBitmap= Bitmap.createBitmap(mBitmap, 0, 0,
	                mBitmap.getWidth(), mBitmap.getHeight(), matrix, true); 
	                // Setting image into imageView
	                ImageView imageView = (ImageView) findViewById(R.id.imgperfil);
	                imageView.setImageBitmap(Bitmap.createScaledBitmap(mBitmap, (int)(mBitmap.getWidth()*.3), (int)(mBitmap.getHeight()*.3), true));
	                bandfoto=true;
	                }
	        }
	        // Any result whose extras contain "CD" sets the city id and shows the "CN" name in
	        // txtubicacion.
	        if(data!=null && data.getExtras()!=null && data.getExtras().containsKey("CD"))
	        {
	        	idciudad=(String)data.getExtras().get("CD");
	        	TextView txtubicacion =(TextView) findViewById(R.id.txtubicacion);
	        	txtubicacion.setText((String)data.getExtras().get("CN"));
	        	nombreciudad=(String)data.getExtras().get("CN");
	        }
	    }
	    
		
		/**
		 * Scales to exactly w by h, ignoring aspect ratio; for example, 800x600 to 200x200 uses
		 * factors 0.25 and 0.333.
		 */
		public static Bitmap resizeImage(Bitmap BitmapOrg, int w, int h) 
		{
			int width = BitmapOrg.getWidth();
			int height = BitmapOrg.getHeight();
			
			int newWidth = w;
			int newHeight = h;

			float scaleWidth = ((float) newWidth) / width;
			float scaleHeight = ((float) newHeight) / height;

			Matrix matrix = new Matrix();
			matrix.postScale(scaleWidth, scaleHeight);
			
			

			Bitmap resizedBitmap = Bitmap.createBitmap(BitmapOrg, 0, 0, width,
					height, matrix, true);
			return resizedBitmap;
		}
		
		
}
