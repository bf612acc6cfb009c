/*
 * Plain holder for one list row with no checks: each setter stores its argument as given, null
 * included, and each getter returns it unchanged for the row adapters to read.
 */
package net.evlenia;

/**
 * Una fila de servicio o mensaje: estado, fecha y valor.
 */
public class ItemValores {
    private String estado;
    private String fecha;
    private String valor;

    public String getEstado() {
        return estado;
    }

    public void setEstado(String estado) {
        this.estado = estado;
    }

    public String getFecha() {
        return fecha;
    }

    public void setFecha(String fecha) {
        this.fecha = fecha;
    }

    public String getvalor() {
        return valor;
    }

    public void setvalor(String valor) {
        this.valor = valor;
    }
}
