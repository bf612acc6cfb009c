package net.evlenia;

/**
 * Un tipo de servicio de la lista de TipoServicioActivity, leido del JSON del web service.
 */
public class Item {
    private String id;
    private String nombre;
    private String valor;
    private String imagen;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }

    public String getValor() {
        return valor;
    }

    public void setValor(String valor) {
        this.valor = valor;
    }

    /**
     * Nombre del drawable que muestra la fila.
     */
    public String getImagen() {
        return imagen;
    }

    public void setImagen(String imagen) {
        this.imagen = imagen;
    }
}
