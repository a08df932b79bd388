/*
 * Lets the user look up promoters for one project and shop and pick one. initData builds a
 * QuickAdapter over promoterInfoLists and asks PromoterInfoPresenter for the unfiltered list; the
 * presenter answers through setRequestData, showErrorToast and the dialog methods of
 * PromoterInfoView. The submit view queries again with the trimmed search text, and clearing the
 * search box queries again with no filter. Tapping a row's select view returns that row's name and
 * id to the caller through finishResult. Every query passes the selectProjectID extra and
 * promoterShopID, both taken from the launching intent.
 */
package com.sylelix.mvp.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.bean.PromoterInfoList;
import com.sylelix.mvp.presenter.PromoterInfoPresenter;
import com.sylelix.mvp.view.PromoterInfoView;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestlesuper.R;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;
import com.library.widget.NListView;

import java.util.ArrayList;
import java.util.List;

public class PromoterSelectActivity extends BasicActivity implements PromoterInfoView,TextWatcher{
    @InjectView(R.id.left)
    ImageButton left;
    @InjectView(R.id.title)
    TextView title;
    @InjectView(R.id.shopname_check)
    LinearLayout  shopNameCheck;
    @InjectView(R.id.actualizar_submit)
    TextView submit;
    @InjectView(R.id.actualizar_search_info_1)
    EditText search;
    @InjectView(R.id.actualizar_list)
    NListView promoterList;
    @InjectView(R.id.layout_prompt)
    LinearLayout layoutPrompt;
    @InjectView(R.id.icon_error)
    ImageView errorPrompt;
    @InjectView(R.id.text_prompt)
    TextView textPrompt;

    PromoterInfoPresenter promoterInfoPresenter;
    List<PromoterInfoList> promoterInfoLists;
    QuickAdapter<PromoterInfoList> adapter;
    /**
     * Shop id from the launching intent, sent with every query; getStringExtra gives null if the
     * caller didn't set it.
     */
    String promoterShopID;

    @Override
    public int setLayoutId() {
        return R.layout.actualizar_promoter_layout;
    }

    @Override
    public void dialogCallBack() {

    }

    @Override
    public void initData() {
        // setRequestData dismisses this dialog in both of its branches.
        showLoaddingDialog();
        promoterInfoPresenter=new PromoterInfoPresenter(this,context);
        promoterInfoLists=new ArrayList<>();
        search.addTextChangedListener(this);
        title.setText("促销员查询");
        promoterShopID=getIntent().getStringExtra("promoterShopID");
        // The shop-name filter row is hidden, leaving only the text search.
        shopNameCheck.setVisibility(View.GONE);
        adapter=new QuickAdapter<PromoterInfoList>(context,R.layout.actualizar_list,promoterInfoLists){

            @Override
            protected void convert(BaseAdapterHelper helper, PromoterInfoList item) {
                setAdapterData(helper,item);
            }
        };
        // First query, with an empty filter.
        promoterInfoPresenter.getPromoterData("",getIntent().getStringExtra("selectProjectID"),promoterShopID);
        promoterList.setAdapter(adapter);
    }

    private void setAdapterData(BaseAdapterHelper helper, final PromoterInfoList item) {
           // Binds one row: name, other code, mobile and ID code, plus a click on the select view
           // that returns this row's promoter.
           helper.setText(R.id.name,item.getPromoterName())
                   .setText(R.id.code, item.getPromoterOtherCode())
                   .setText(R.id.num, item.getMobile())
                   .setText(R.id.mineid, item.getIDCode())
                   .setOnClickListener(R.id.selete, new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   Intent intent=new Intent();
                   intent.putExtra("data",item.getPromoterName());
                   // Appending an empty string turns the id into text, whatever its type, so it
                   // travels as a String extra.
                   intent.putExtra("PromoterID",item.getPromoterID()+"");
                   finishResult(intent);
               }
           });
    }

    @OnClick({R.id.left,R.id.actualizar_submit})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.left:
                finish();
                break;
            case R.id.actualizar_submit:
                // Leading and trailing spaces are trimmed before the query, but inner spaces are
                // kept, unlike the empty-box query below.
                String content=search.getText().toString().trim();
                promoterInfoPresenter.getPromoterData(content,getIntent().getStringExtra("selectProjectID"),promoterShopID);
                break;
            default:

                break;
        }
    }

    @Override
    public void setRequestData(List<PromoterInfoList> shopLists) {
        // A null or empty result shows the not-found prompt and leaves the list empty; a filled
        // result hides the prompt and replaces all rows.
        if(shopLists!=null&&shopLists.size()>0) {
            layoutPrompt.setVisibility(View.GONE);
            promoterInfoLists.clear();
            adapter.clear();
            promoterInfoLists.addAll(shopLists);
            adapter.replaceAll(promoterInfoLists);
            adapter.notifyDataSetChanged();
        }else {
            promoterInfoLists.clear();
            adapter.clear();
            layoutPrompt.setVisibility(View.VISIBLE);
            textPrompt.setText("没有找到相关信息");
            errorPrompt.setVisibility(View.VISIBLE);

        }
        // Closes the loading dialog in both branches.
        dismissLoaddingDialog();
    }

    @Override
    public void showLoaddingDialog() {
        showDialog();
    }

    @Override
    public void dismissLoaddingDialog() {
        dismissDialog();
    }

    @Override
    public void showToasts(String content) {

    }

    @Override
    public void showErrorToast() {
        showToast("网络不给力");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String va = search.getText().toString();
        // Queries only when the box has just become empty, e.g. after the last character is
        // deleted, to bring back the full list; typing alone sends no query until submit is
        // pressed.
        if (va.length() == 0) {
            // The text is empty here, so trimming and removing spaces still yields an empty
            // filter.
            promoterInfoPresenter.getPromoterData(search.getText().toString().trim().replace(" ",""),getIntent().getStringExtra("selectProjectID"),promoterShopID);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
