/*
 * Plain data holder for a service record. Its public String fields and two double fields (latdDir,
 * logDir) are set and read directly, and it declares no methods or constructor.
 */
package net.evlenia;

public class Servicio {


    // Variables de Clase
    public String idservicio;
    public String placa;
    public String nota;
    public String lugar;
    public String vehiculo;
    public String estado;
    public String fecha;
    public String foto;
    public String celular;
    public  double latdDir;
    public double logDir;
    public String nombre;
    public String direccion;
    public  String movil;



}
