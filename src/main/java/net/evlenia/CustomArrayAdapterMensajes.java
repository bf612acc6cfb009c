/*
 * Adapts ItemValores to message rows, with the estado text as the title and the fecha text in the
 * second field. Rows are inflated only when no recycled view is passed in, their two text views
 * are kept in a Holder stored as the tag, and both texts are rebound on every call.
 */
package net.evlenia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomArrayAdapterMensajes extends ArrayAdapter<ItemValores> {

    private LayoutInflater layoutInflater;
    boolean all;

    public CustomArrayAdapterMensajes(Context context,  List<ItemValores> objects, boolean all) {
        // Resource id 0 because getView inflates listview_mensajes itself.
        super(context, 0, objects);
        layoutInflater = LayoutInflater.from(context);
        this.all = all;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = layoutInflater.inflate(R.layout.listview_mensajes, null);
            holder.setTextViewTitle((TextView) convertView.findViewById(R.id.textViewTitle));
            holder.settxtfecha((TextView) convertView.findViewById(R.id.txtFecha));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ItemValores row = getItem(position);
        // The estado value serves as the message text; the item's valor is not shown in this list.
        holder.getTextViewTitle().setText(row.getEstado());
        holder.gettxtfecha().setText(row.getFecha());
        return convertView;
    }
    private void changeBackground(Context context, View row, boolean checked) {

    }


}
