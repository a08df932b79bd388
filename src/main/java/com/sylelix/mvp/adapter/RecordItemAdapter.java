/*
 * Shows the gift lines of one exchange record, with a footer that collapses the list to two rows
 * or expands it again. setAllData keeps the full list in preData, and the open flag of preData's
 * first element is the shared collapse state. The overridden notifyDataSetChanged trims the shown
 * data to two items when that flag is true and refills it from preData when it is false.
 * holderView puts the footer on the last shown row, and a footer click flips the flag and notifies
 * again. setAllData must get a non-empty list before any bind or notify, since both read
 * preData.get(0).
 */
package com.sylelix.mvp.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sylelix.mvp.bean.ExchangeRecord;
import com.sylelix.nestle.tool.Util;
import com.library.adapter.MBaseAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.R;

public class RecordItemAdapter extends MBaseAdapter {

    /**
     * Uses one placeholder drawable, from the imported top.zibin.luban.R, for stub, empty address,
     * loading and failure. It draws with corner radius 0 and caches both in memory and on disk.
     */
    private DisplayImageOptions option = new DisplayImageOptions.Builder()
            .showStubImage(R.drawable.abc_item_background_holo_dark)
            .showImageForEmptyUri(R.drawable.abc_item_background_holo_dark)
            .showImageOnLoading(R.drawable.abc_item_background_holo_dark)
            .showImageOnFail(R.drawable.abc_item_background_holo_dark)
            .displayer(new RoundedBitmapDisplayer(0))
            .cacheInMemory(true)
            .cacheOnDisc(true)
            .build();

    public RecordItemAdapter(Context context, List<?> data) {
        super(context, data, com.sylelix.nestlesuper.R.layout.item_record_gift);
    }

    @Override
    protected void newView(View convertView, int position) {
        ViewHolder holder = new ViewHolder(convertView);
        convertView.setTag(holder);

    }

    /**
     * Holds the full gift list, kept apart from the shown data. Only its first element's open flag
     * is read or written.
     */
    private List<ExchangeRecord.GiftReceiptLogListBean> preData = new ArrayList<>();
    @Override
    protected void holderView(View convertView, Object itemObject, int position) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        final ExchangeRecord.GiftReceiptLogListBean firstItem = preData.get(0);
        ExchangeRecord.GiftReceiptLogListBean item = (ExchangeRecord.GiftReceiptLogListBean) itemObject;
        /*取出是否收起*/
        final boolean open = firstItem.isOpen();

        double point = Double.valueOf(item.getPoint());//单个积分
        holder.content.setText(item.getGiftName());
        holder.count.setText("X" + item.getExChangQty());
        holder.score.setText("积分：" + Util.doubleTrans(point) + "分");
        // Drops every "~" from the stored location and appends the rest to a fixed server address.
        String url = item.getPictureLocation().replace("~", "");
        ImageLoader.getInstance().displayImage("http://app-server.example"+url, holder.picture, option);

        // Example with five gift lines: when open is true, data was cut to two, so position 1 gets
        // the footer naming all five with a down arrow. When it is false, data holds all five and
        // position 4 gets the collapse footer with an up arrow. With exactly two lines, or one, no
        // footer shows.
        if (data.size() == 2) {
            if (preData.size() != 2) {
                //3个以上
                if (open) {
                    if (position == data.size() - 1) {
                        holder.layoutOpen.setVisibility(View.VISIBLE);
                        holder.open.setText("查看全部共" + preData.size() + "件商品");

                        holder.direction.setBackgroundResource(com.sylelix.nestlesuper.R.drawable.to_down_v1);
                    } else {
                        holder.layoutOpen.setVisibility(View.GONE);
                    }
                } else {
                    //是否隐藏底部
                    if (position == data.size() - 1) {
                        holder.layoutOpen.setVisibility(View.VISIBLE);
                        holder.open.setText("收起全部共" + preData.size() + "件商品");
                        holder.direction.setBackgroundResource(com.sylelix.nestlesuper.R.drawable.to_top_v1);
                    } else {
                        holder.layoutOpen.setVisibility(View.GONE);
                    }
                }
            } else
                holder.layoutOpen.setVisibility(View.GONE);
        } else if (data.size() > 2) {
            if (position == data.size() - 1) {
                holder.layoutOpen.setVisibility(View.VISIBLE);
                holder.open.setText("收起全部共" + preData.size() + "件商品");
                holder.direction.setBackgroundResource(com.sylelix.nestlesuper.R.drawable.to_top_v1);
            } else {
                holder.layoutOpen.setVisibility(View.GONE);
            }
        } else {
            holder.layoutOpen.setVisibility(View.GONE);
        }
        //1.directon true 点击 展开， false 收起
        holder.layoutOpen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (open) {
                    firstItem.setOpen(false);
                    notifyDataSetChanged();
                } else {
                    firstItem.setOpen(true);
                    notifyDataSetChanged();
                }
            }
        });

    }

    /**
     * Copies the contents of data into preData but leaves the shown list alone; a following
     * notifyDataSetChanged applies it.
     */
    public void setAllData(List<ExchangeRecord.GiftReceiptLogListBean> data){
        preData.clear();
        preData.addAll(data);
    }

    @Override
    public void notifyDataSetChanged() {
        ExchangeRecord.GiftReceiptLogListBean firstItem = preData.get(0);
        if(firstItem.isOpen()){
            // Removes from the end down to index 2, so the indices still to visit don't shift.
            // Five items lose indices 4, 3 and 2, and two or fewer are left as they are.
            for(int i = data.size() -1 ; i > 1; i--){
                data.remove(i);
            }
        }else{
            // Expanding restores every item from preData, including the ones removed by an earlier
            // collapse.
            data.clear();
            data.addAll(preData);
        }
        // Runs after data is reshaped, so the list redraws with the new count.
        super.notifyDataSetChanged();
    }

    class ViewHolder {
        @InjectView(com.sylelix.nestlesuper.R.id.picture)
        ImageView picture;
        @InjectView(com.library.R.id.content)
        TextView content;
        @InjectView(com.sylelix.nestlesuper.R.id.count)
        TextView count;
        @InjectView(com.sylelix.nestlesuper.R.id.score)
        TextView score;
        @InjectView(com.sylelix.nestlesuper.R.id.open)
        TextView open;
        @InjectView(com.sylelix.nestlesuper.R.id.layout_open)
        RelativeLayout layoutOpen;
        @InjectView(com.sylelix.nestlesuper.R.id.direction)
        TextView direction;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
