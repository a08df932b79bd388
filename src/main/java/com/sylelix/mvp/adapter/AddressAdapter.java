/*
 * Binds each AddressList row's receiver, phone, address and check icon. On a tap it clears every
 * item's choose flag, sets the tapped one, copies its fields into the three views passed by the
 * screen and redraws, so exactly one row shows as checked after any tap.
 */
package com.sylelix.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.mvp.bean.AddressList;
import com.library.adapter.MBaseAdapter;
import com.sylelix.nestlesuper.R;

import java.util.List;

/**
 * Receiving addresses. Tapping a row makes it the only chosen one and copies its address,
 * receiver and phone into the screen's fields.
 */
public class AddressAdapter extends MBaseAdapter {
    /**
     * Views owned by the screen; the adapter writes into them but never reads them.
     */
    private TextView address;
    private EditText name;
    private EditText phone;

    public AddressAdapter(Context context, List<AddressList> data, TextView address, EditText name, EditText phone) {
        super(context, data, R.layout.item_address);
        this.address = address;
        this.name = name;
        this.phone = phone;
    }

    @Override
    protected void newView(View convertView, int position) {
    }

    @Override
    protected void holderView(View convertView, Object row, int position) {
        final AddressList item = (AddressList) row;
        ((TextView) convertView.findViewById(R.id.name)).setText(item.getReceiver());
        ((TextView) convertView.findViewById(R.id.phone)).setText(item.getMobile());
        ((TextView) convertView.findViewById(R.id.address)).setText(item.getAddress());
        ((ImageView) convertView.findViewById(R.id.check)).setImageResource(
                item.isChoose() ? R.drawable.check_on : R.drawable.checked_off);
        // The listener is set on every bind, replacing the one left by the recycled row's previous
        // item, so a tap always acts on the item now shown.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (Object other : data) {
                    ((AddressList) other).setChoose(false);
                }
                item.setChoose(true);
                address.setText(item.getAddress());
                name.setText(item.getReceiver());
                phone.setText(item.getMobile());
                notifyDataSetChanged();
            }
        });
    }
}
