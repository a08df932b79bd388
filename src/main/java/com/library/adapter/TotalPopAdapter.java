/*
 * Binds MapModel items into rows showing a text label and an optional icon. newView finds the
 * row's TextView and ImageView once and stores them in a ViewHolder set as the view's tag.
 * holderView then reads that tag, so it needs a view that newView has already prepared. The
 * selected flag picks the text colour and background, and a null icon hides the ImageView.
 */
package com.library.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.library.R;
import com.library.dto.MapModel;

import java.util.List;

public class TotalPopAdapter extends MBaseAdapter {
	
	public TotalPopAdapter(Context context, List<?> data, int id) {
		super(context, data, id);
	}
	
	/**
	 * Holds the row's child views so that binding does not repeat findViewById.
	 */
	public class ViewHolder {
		TextView modelName;
		ImageView iconView;
	}
	
	@Override
	protected void newView(View view, int position) {
		ViewHolder holder = new ViewHolder();
		
		holder.modelName = (TextView) view.findViewById(R.id.textView);
		holder.iconView = (ImageView) view.findViewById(R.id.icon);
		view.setTag(holder);
	}
	
	@Override
	protected void holderView(View view, Object model, int position) {
		// The cast assumes every item in the adapter's list is a MapModel.
		MapModel mapModel = (MapModel) model;
		
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.modelName.setText(mapModel.value);
		// Both branches set the colour and the background, so a view bound earlier keeps nothing
		// from its last item.
		if (mapModel.hasSelected) {
			holder.modelName.setTextColor(context.getResources().getColor(R.color.white));
			holder.modelName.setBackgroundResource(R.drawable.item_textview_shape_a2);
		} else {
			holder.modelName.setTextColor(context.getResources().getColor(R.color.main_color));
			holder.modelName.setBackgroundResource(R.drawable.item_textview_shape);
		}
		// Since icon is compared with null, a missing icon means a null value and not a zero id;
		// the view is hidden with GONE so it takes no space.
		if (mapModel.icon == null) {
			holder.iconView.setVisibility(View.GONE);
		} else {
			holder.iconView.setVisibility(View.VISIBLE);
			holder.iconView.setImageResource(mapModel.icon);
		}
	}
}
