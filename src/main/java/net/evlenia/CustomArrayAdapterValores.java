/*
 * Adapts ItemValores to rows with estado as the title, the date, and the valor shown only when the
 * adapter was built with all set to true. Rows are inflated only when no recycled view is given
 * and keep their three text views in a Holder stored as the tag.
 */
package net.evlenia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomArrayAdapterValores extends ArrayAdapter<ItemValores> {

    private LayoutInflater layoutInflater;
    boolean all;

    public CustomArrayAdapterValores(Context context,  List<ItemValores> objects, boolean all) {
        super(context, 0, objects);
        layoutInflater = LayoutInflater.from(context);
        // Fixed at construction; decides for every row whether its value is shown.
        this.all = all;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = layoutInflater.inflate(R.layout.listview_row, null);
            holder.setTextViewTitle((TextView) convertView.findViewById(R.id.textViewTitle));
            holder.setTextViewSubtitle((TextView) convertView.findViewById(R.id.txtestado));
            holder.settxtfecha((TextView) convertView.findViewById(R.id.txtFecha));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final ItemValores row = getItem(position);
        holder.getTextViewTitle().setText(row.getEstado());
        holder.gettxtfecha().setText(row.getFecha());
        if (all) {
            holder.getTextViewSubtitle().setText(row.getvalor());
        } else {
            // Cleared explicitly so a recycled view does not keep the value of the row it showed
            // before.
            holder.getTextViewSubtitle().setText("");
        }
        return convertView;
    }
    private void changeBackground(Context context, View row, boolean checked) {

    }


}
