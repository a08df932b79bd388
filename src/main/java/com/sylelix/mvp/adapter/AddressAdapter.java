package com.sylelix.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylelix.mvp.bean.AddressList;
import com.sylelix.nestlesuper.R;

import java.util.List;

/**
 * Receiving addresses. Tapping a row makes it the only chosen one and copies its address,
 * receiver and phone into the screen's fields.
 */
public class AddressAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<AddressList> data;
    private TextView address;
    private EditText name;
    private EditText phone;

    public AddressAdapter(Context context, List<AddressList> data, TextView address, EditText name, EditText phone) {
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        this.address = address;
        this.name = name;
        this.phone = phone;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_address, parent, false);
        }
        final AddressList item = data.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(item.getReceiver());
        ((TextView) convertView.findViewById(R.id.phone)).setText(item.getMobile());
        ((TextView) convertView.findViewById(R.id.address)).setText(item.getAddress());
        ((ImageView) convertView.findViewById(R.id.check)).setImageResource(
                item.isChoose() ? R.drawable.check_on : R.drawable.checked_off);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (AddressList other : data) {
                    other.setChoose(false);
                }
                item.setChoose(true);
                address.setText(item.getAddress());
                name.setText(item.getReceiver());
                phone.setText(item.getMobile());
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
