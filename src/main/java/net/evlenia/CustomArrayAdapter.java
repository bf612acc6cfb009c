/*
 * Adapts a list of Item objects to rows with a radio button, an image and an approximate price,
 * and keeps one chosen item across the list. getView inflates a row only when no view is recycled,
 * caches its widgets in a Holder stored as the view's tag, and rebinds text, image and checked
 * state on every call. Checking a row's button records its Item in itemSelect and unchecks the
 * other rows on screen; rows scrolled off are set from itemSelect when bound again. getItemSelect
 * hands the choice to the caller.
 */
package net.evlenia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import java.util.ArrayList;

public class CustomArrayAdapter extends BaseAdapter {
    ArrayList<Item> arrayAdapter;
    private LayoutInflater layoutInflater;
    int pantalla;
    Context context;
    /**
     * Compared by reference with each row's Item; null until a row is checked.
     */
    private Item itemSelect = null;

    public CustomArrayAdapter(Context context, ArrayList<Item> objects, int pantalla) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        arrayAdapter = objects;
        this.pantalla = pantalla;
    }

    @Override
    public int getCount() {
        return arrayAdapter.size();
    }

    @Override
    public Object getItem(int position) {
        return arrayAdapter.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so they change if the list is reordered.
        return position;
    }


    /**
     * Holds the three widgets of one row so a recycled view needs no findViewById.
     */
    class Holder {

        ImageView imgTiposervicio;
        RadioButton rbttiposervicio;
        TextView txtvalor;

        public TextView getTxtvalor() {
            return txtvalor;
        }
        public void setTxtvalor(TextView txtvalor) {
            this.txtvalor = txtvalor;
        }
        public ImageView getimgTiposervicio() {
            return imgTiposervicio;
        }
        public RadioButton getrbttiposervicio() {
            return rbttiposervicio;
        }
        public void setimgTiposervicio(ImageView imgTiposervicio) {
            this.imgTiposervicio = imgTiposervicio;
        }
        public void setrbttiposervicio(RadioButton rbttiposervicio) {
            this.rbttiposervicio = rbttiposervicio;
        }
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = layoutInflater.inflate(R.layout.listview_rowtiposervicio, null);
            holder.setimgTiposervicio((ImageView) convertView.findViewById(R.id.imgtiposervicio));
            holder.setrbttiposervicio((RadioButton)convertView.findViewById(R.id.rbttiposervicio));
            holder.setTxtvalor((TextView) convertView.findViewById(R.id.txtvalor));
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        final Item row = (Item) getItem(position);
        holder.getrbttiposervicio().setText(row.getNombre());
        // The image name is looked up as a drawable in the app package, e.g. "moto" gives
        // R.drawable.moto; getIdentifier returns 0 when no drawable has that name.
        holder.getimgTiposervicio().setImageResource(context.getResources().getIdentifier(row.getImagen(), "drawable", context.getPackageName()));
        String valor = row.getValor();
        holder.getTxtvalor().setText("Valor Aprox. " + valor);
        // The listener is set again on every bind, so a recycled row reports the item it currently
        // shows, and is checked only when that item is the selected one.
        holder.getrbttiposervicio().setOnCheckedChangeListener(null);
        // Clearing the listener first keeps this setChecked from firing the listener of the item
        // this view showed before.
        holder.getrbttiposervicio().setChecked(row == itemSelect);
        holder.getrbttiposervicio().setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    itemSelect = row;
                    // Unchecks the other rows attached to the parent.
                    for (int i = 0; i < parent.getChildCount(); i++) {
                        // Unchecking another row fires that row's own listener with isChecked
                        // false, which changes nothing.
                        if (parent.getChildAt(i).findViewById(R.id.rbttiposervicio) != buttonView) {
                            View view = parent.getChildAt(i);
                            Holder holder = (Holder) view.getTag();
                            holder.getrbttiposervicio().setChecked(false);
                        }
                    }
                }
            }
        });
        return convertView;
    }
    /**
     * Returns null while no row has been checked.
     */
    public Item getItemSelect() {
        return itemSelect;
    }

}
