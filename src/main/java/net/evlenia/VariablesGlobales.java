/*
 * Holds app-wide constants and mutable static state that activities read and write directly, such
 * as the SharedPreferences file name and keys, the web service endpoint and timeout, numeric state
 * codes and references to running activities. TipoServicioActivity, for one, opens the preference
 * file named by preference, caches the service-type JSON under tagtiposdeservicios, and calls URL
 * with Timeout. Static fields live for the whole process, so a value written by one screen is seen
 * by every other. The instance part only sets up timers, a Criteria and a Handler in its
 * constructor, and exposes itself through MyBinder.
 */
package net.evlenia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Handler;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.widget.LinearLayout;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class VariablesGlobales {

	/**
	 * The four codes PERMISSIONCAMERA, PERMISSIONGPS, PERMISSIONCALL and READFILE take the
	 * distinct values 1 to 4, so a returned code identifies exactly one of them.
	 */
	public static final int PERMISSIONGPS = 2;
	/* GCM */
	public static final String GCM_REG_ID_SP = "GCM_REG_ID_SP";
	public static final String ACCION = "ACCION";
	public static final String LATITUDCONDUCTOR = "LATITUDSERVICIO";
	public static final String LONGITUDCONDUCTOR = "LONGITUDSERVICIO";
	public static final String SERVICIO = "SERVICIO";
	public static final String HOWUSE = "HOWUSE";
	public static final int PERMISSIONCAMERA = 1;
	public static final int READFILE = 4;
	public static final int PERMISSIONCALL = 3;
	/**
	 * ACTUAL through ENSERVICIO take the values 1 to 6 and 8; 7 is not used by any of them.
	 */
	public static final int ACTUAL = 1;
	public static final int ASIGNADO = 2;
	public static final int NEGATIVO = 3;
	public static final int MENSAJE = 4;
	public static final int LLEGO = 5;
	public static final int SERVICIOS = 6;
	public static final int ENSERVICIO = 8;

	// Vars
	public static String nombreusuario = "nombreusuario";
	public static int PHONECALL;
	public static Dialog dialog;
	/**
	 * Passed to HttpTransportSE as its timeout in milliseconds, so 60000 allows 60 seconds per
	 * call.
	 */
	public static int Timeout = 60000;
	/* Mapa */
	public static String direccionMapa;
	public static Activity MAPA;
	public static LinearLayout principal;
	public static String emailusuario = "emailusuario";
	LocationListener milocListener;
	public static Location location;
	public static String movact;
	public static String servicios = "formservicios";
	public static String favoritos = "formfavoritos";
	public static String lngreserva;
	public static String latdreserva;
	public static String idservicio = "";
	public static String direccion = "";
	public static String lugar = "";
	public static String usuario = "";
	public static String estado = "";
	public static String fecha = "";


	// Servicio de Chat
	public static String mensajes = "mensajes";
	public static String mensaje = "mensaje";
	public static String completarregistro = "completarregistro";
	public static String notificacionLLegue = "notificacionLLegue";
	public static String notificacionConfirmado = "notificacionConfirmado";
	public static String fotoconductor = "fotoconductor";
	/**
	 * TipoServicioActivity goes to the web service only while this key is absent from preferences,
	 * so removing the stored value makes the next visit fetch the list again.
	 */
	public static String tagtiposdeservicios = "tiposdeservicios";
	public static String latitudtag = "latitud";
	public static String longitudtag = "longitud";
	public LocationProvider lp;
	/**
	 * Replaced with a new empty list each time TipoServicioActivity builds its layout, so earlier
	 * selections do not carry over.
	 */
	public static ArrayList<Item> selectedItems;
	public static CustomArrayAdapterValores adapterServiActivos = null;
	public static List<ItemValores> arrayListActivos = new ArrayList<ItemValores>();
	public static boolean gps = false;
	LocationManager milocManager;
	LocationManager milocManager2;
	LocationListener milocListener2;
	public static String comandogps = "";
	public static String ip = "";
	// Notificacion
	public static int sele = 0;
	public static boolean buscando = false;
	public static boolean asignado = false;
	public static boolean activo = false;
	public static boolean llego = false;
	public static boolean iniciado = false;
	// Estados de los servicios
	public static int SINCOTIZAR = 1;
	public static int PORACEPTAR = 2;
	public static int POREJECUTAR = 3;
	public static int PORVALORAR = 4;
	public static final int FINALIZADO = 5;
	public static int CANCELADO = 6;
	public static int SINCOTIZARFAVORITO = 7;
	public static int PORACEPTARFAVORITO = 8;
	public static String num = "";
	/**
	 * Name of the SharedPreferences file that TipoServicioActivity opens in MODE_PRIVATE; renaming
	 * it leaves the data stored under the old name unread.
	 */
	public static String preference = "preference";
	public static String idciudad = "idciudad";
	public static String pwd = "pwd";
	public static String jsoncategorias = "jsoncategorias";
	public static String jsoncategorias2 = "jsoncategorias2";
	public static String nota;
	public static String estadotag = "estado";
	public static String usuariotag = "usuario";
	public static boolean enviar = false;
	public static String fechatag = "fecha";
	public static String direcciontag = "direccion";
	public static String lugartag = "lugar";
	public static String idserviciotag = "idservicio";
	public static String ciudad;
	public static String fotousuario = "fotousuario";
	public static String idcarreraVoto;
	AlertDialog.Builder popup;
	public static Servicio servicio;
	public static String Nombre;
	public static int hhcro;
	public static int mmcro;
	public static int sscro;
	private static int pantalla;
	public static String aceptarreserva = "NO";
	public static String OS = "Android";
	public static String URL ="http://app.service.example/webservicemobile.asmx";
	public OutputStream os;
	public InputStream is;
	public Timer timer;
	public Timer timerEnvio;
	public Socket sc;
	public boolean conect;
	public int time1;
	public int time2;
	public int resp;
	public int ext;
	public boolean panico;
	public Timer timer2;
	public Timer timer3;
	public boolean continuar;
	public Timer timer4;
	public Timer timerCronometro;
	public int Servint;
	public boolean gc;
	public boolean elim;
	public String tm4;
	public int cont;
	public int cont2;
	public int car;
	public Criteria criteria;
	public static List<String> listrrespuesta;
	final Handler mHandler;
	// Vars
	private static boolean isRunning;

	public static int prog;
	MediaPlayer mp1;
	MediaPlayer mp2;
	MediaPlayer mp3;
	// wake bloq
	PowerManager pm;
	PowerManager.WakeLock wl;
	TelephonyManager m_tmgr;

	/**
	 * A Handler built with no arguments binds to the Looper of the calling thread, so this
	 * constructor must run on a thread that has one, such as the main thread, or it throws a
	 * RuntimeException.
	 */
	public VariablesGlobales() {
		timer = new Timer();
		timerEnvio = new Timer();
		conect = false;
		time1 = 0;
		time2 = 0;
		resp = 100;

		ext = 0;
		panico = false;
		timer2 = new Timer();
		timer3 = new Timer();
		continuar = false;
		timer4 = new Timer();
		timerCronometro = new Timer();
		Servint = 0;
		gc = false;
		elim = false;
		cont = 0;
		criteria = new Criteria();
		mHandler = new Handler();

		cont2 = 0;
		car = 0;
	}

	/**
	 * Builds a fresh map on each call, keyed by display label. A lookup with a label outside the
	 * eight listed returns null, and unboxing that null into an int throws a NullPointerException.
	 */
	public static HashMap<String, Integer> estados() {
		HashMap<String, Integer> mp = new HashMap<String, Integer>();
		mp.put("Sin cotizacion", VariablesGlobales.SINCOTIZAR);
		mp.put("Por aceptar", VariablesGlobales.PORACEPTAR);
		mp.put("Por ejecutar", VariablesGlobales.POREJECUTAR);
		mp.put("Por valorar", VariablesGlobales.PORVALORAR);
		mp.put("Finalizado", VariablesGlobales.FINALIZADO);
		mp.put("Cancelado", VariablesGlobales.CANCELADO);
		mp.put("Sin cotizacion Favorito", VariablesGlobales.SINCOTIZARFAVORITO);
		mp.put("Por aceptar Favorito", VariablesGlobales.PORACEPTARFAVORITO);
		return mp;
	}

	public static int Ispantalla() {
		return pantalla;
	}

	public static void SetPantalla(int principal) {
		pantalla = principal;
	}

	/**
	 * Keeps the activity in a static field, so it stays reachable until another call replaces it.
	 */
	public static void establecerActividadMapa(Activity actividad) {
		MAPA = actividad;
	}

	public static Activity ACTIVIDAD;

	public static void establecerActividadPrincipal(Activity actividad) {
		ACTIVIDAD = actividad;
	}
	/**
	 * getService hands back the enclosing instance, so anyone holding the binder also keeps that
	 * VariablesGlobales object alive.
	 */
	public class MyBinder extends Binder {
		VariablesGlobales getService() {
			return VariablesGlobales.this;
		}
	}

	/**
	 * Returns the same private flag as isRunning(), which starts as false.
	 */
	public static boolean detener() {
		return isRunning;
	}

	/**
	 * prog is also public, so direct writes bypass this setter.
	 */
	public static void setPro(int pro) {
		prog = pro;
	}

	public static int getPro() {
		return prog;
	}

	public static boolean isRunning() {
		return isRunning;
	}

}
