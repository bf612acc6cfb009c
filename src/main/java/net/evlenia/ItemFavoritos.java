package net.evlenia;

/**
 * Un lugar favorito: direccion, lugar y el nombre que le dio el usuario.
 */
public class ItemFavoritos {
    private String direccion;
    private String lugar;
    private String nombre;

    public String getDireccion() {
        return direccion;
    }

    public void setDireccion(String direccion) {
        this.direccion = direccion;
    }

    public String getLugar() {
        return lugar;
    }

    public void setLugar(String lugar) {
        this.lugar = lugar;
    }

    public String getNombre() {
        return nombre;
    }

    public void setNombre(String nombre) {
        this.nombre = nombre;
    }
}
