/*
 * Adapts ItemFavoritos to list rows, showing the address followed by the place as the title and
 * the name below it. getView inflates the row layout only when no recycled view is given, keeps
 * its two text views in a Holder set as the view's tag, and rebinds both texts on every call.
 */
package net.evlenia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomArrayAdapterFavoritos extends ArrayAdapter<ItemFavoritos> {

    private LayoutInflater layoutInflater;
    boolean all;

    public CustomArrayAdapterFavoritos(Context context,  List<ItemFavoritos> objects, boolean all) {
        // Resource id 0 because getView inflates its own layout instead of using ArrayAdapter's
        // default one.
        super(context, 0, objects);
        layoutInflater = LayoutInflater.from(context);
        this.all = all;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = layoutInflater.inflate(R.layout.listview_rowfavoritos, null);
            holder.setTextViewTitle((TextView) convertView.findViewById(R.id.textViewTitle));
            holder.settxtfecha((TextView) convertView.findViewById(R.id.txtNombreFavorito));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ItemFavoritos row = getItem(position);
        // Joined with one space, e.g. "Calle 10" and "Centro" give "Calle 10 Centro".
        holder.getTextViewTitle().setText(row.getDireccion() + " " + row.getLugar());
        holder.gettxtfecha().setText(row.getNombre());

        return convertView;
    }

    private void changeBackground(Context context, View row, boolean checked) {

    }


}
