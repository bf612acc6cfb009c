/*
 * Holds references to the widgets of one list item: several TextViews, a RatingBar and a separator
 * View. They are looked up once and reused. Each getter and setter reads or writes one field with
 * no checks. The fields are package-private, so code in the same package can also reach them
 * directly.
 */
package net.evlenia;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

class Holder {
    TextView textViewTitle;
    TextView textViewSubtitle;
    TextView txtfecha;
    TextView txtEstado;
    RatingBar calificacion;
    View viewSeparator;
    TextView txtdenunciar;

    public TextView getTextViewTitle() {
        return textViewTitle;
    }

    public void setTextViewTitle(TextView textViewTitle) {
        this.textViewTitle = textViewTitle;
    }

    public TextView getTextViewSubtitle() {
        return textViewSubtitle;
    }

    public void setTextViewSubtitle(TextView textViewSubtitle) {
        this.textViewSubtitle = textViewSubtitle;
    }

    /**
     * These accessors follow the lower-case txt field names rather than the get/set capitalization
     * of the others.
     */
    public TextView gettxtfecha() {
        return txtfecha;
    }

    public void settxtfecha(TextView txtfecha) {
        this.txtfecha = txtfecha;
    }

    public TextView gettxtEstado() {
        return txtEstado;
    }

    public void settxtEstado(TextView txtestado) {
        this.txtEstado = txtestado;
    }

    /**
     * The RatingBar accessors read and write the field calificacion.
     */
    public RatingBar getRatingBar() {
        return calificacion;
    }

    public void setRatingBar(RatingBar calificacion) {
        this.calificacion = calificacion;
    }

    public View getViewSeparator() {
        return viewSeparator;
    }

    public void setViewSeparator(View viewSeparator) {
        this.viewSeparator = viewSeparator;
    }

    public TextView getTxtdenunciar() {
        return txtdenunciar;
    }

    public void setTxtdenunciar(TextView txtdenunciar) {
        this.txtdenunciar = txtdenunciar;
    }
}
