/*
 * Shows a searchable list of shops for a project and returns the one the user picks to the calling
 * activity. initData builds the presenter and an adapter over shopNameLists, then asks the
 * presenter for shops of the project passed in the selectProjectID extra. The presenter answers
 * through setRequestData, which fills the list or shows the empty prompt and closes the loading
 * dialog. Tapping submit queries with the trimmed search text, and clearing the search box repeats
 * the query with an empty name. A row's select button puts the shop name and id in the result
 * intent and finishes.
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

import com.sylelix.mvp.bean.ShopNameList;
import com.sylelix.mvp.presenter.ShopNameInfoPresenter;
import com.sylelix.mvp.view.ShopNameInfoView;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestlesuper.R;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;
import com.library.widget.NListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店查询
 */

public class ShopNameSelectActivity extends BasicActivity implements ShopNameInfoView, TextWatcher {
    @InjectView(R.id.left)
    ImageButton left; //返回
    @InjectView(top.zibin.luban.R.id.title)
    TextView title; // 标题
    @InjectView(R.id.promoter_check)
    LinearLayout promoterCheck;
    @InjectView(R.id.actualizar_list)
    NListView shopNameListview; // 数据列表
    @InjectView(R.id.actualizar_search_info)
    EditText search; // 搜索框
    @InjectView(R.id.layout_prompt)
    LinearLayout layoutPrompt; //错误提示
    @InjectView(R.id.icon_error)
    ImageView errorPrompt;
    @InjectView(R.id.text_prompt)
    TextView textPrompt;
    /**
     * Backing list the adapter was built over; setRequestData replaces its contents and the
     * adapter's together.
     */
    List<ShopNameList> shopNameLists;
    QuickAdapter<ShopNameList> adapter;
    ShopNameInfoPresenter shopNameInfoPresenter;

    @Override
    public int setLayoutId() {
        return R.layout.actualizar_promoter_layout;
    }

    @Override
    public void dialogCallBack() {

    }

    @Override
    public void initData() {
        // The dialog opened here is closed by setRequestData when the presenter's reply arrives.
        showLoaddingDialog();
        shopNameInfoPresenter = new ShopNameInfoPresenter(this, context);
        shopNameLists = new ArrayList<>();
        search.addTextChangedListener(this);
        title.setText("门店查询");
        promoterCheck.setVisibility(View.GONE);
        adapter = new QuickAdapter<ShopNameList>(context, R.layout.actualizar_shopname_layout, shopNameLists) {
            @Override
            protected void convert(BaseAdapterHelper helper, final ShopNameList item) {
                setAdapterData(helper, item);
            }
        };
        // The first request passes an empty name, the same query onTextChanged sends when the box
        // is cleared.
        shopNameInfoPresenter.getShopNameData("", getIntent().getStringExtra("selectProjectID"));
        shopNameListview.setAdapter(adapter);
    }

    /**
     * Each row shows the shop's text and value; its select button returns the text as "data" and
     * the id as "shopID", turned into a string by appending an empty string, and finishResult ends
     * the screen with that intent.
     */
    private void setAdapterData(BaseAdapterHelper helper, final ShopNameList item) {
        helper.setText(R.id.name, item.getText())
                .setText(R.id.code, item.getValue())
                .setOnClickListener(R.id.selete, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.putExtra("data", item.getText());
                        intent.putExtra("shopID", item.getId() + "");
                        finishResult(intent);
                    }
                });
    }

    @OnClick({R.id.left, R.id.actualizar_submit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left:
                finish();
                break;
            case R.id.actualizar_submit:
                // Only leading and trailing spaces are trimmed here; inner spaces stay in the
                // query, unlike in onTextChanged.
                String name = search.getText().toString().trim();
                shopNameInfoPresenter.getShopNameData(name, getIntent().getStringExtra("selectProjectID"));
                break;
            default:
                break;
        }
    }

    @Override
    public void setRequestData(List<ShopNameList> datas) {
        // A null or empty result clears the list and shows the "no matching information" prompt
        // with its error icon; a non-empty one hides the prompt and swaps in the whole new list.
        if (datas != null && datas.size() > 0) {
            layoutPrompt.setVisibility(View.GONE);
            // The backing list is cleared and refilled before replaceAll so that shopNameLists and
            // the adapter end up holding the same items.
            shopNameLists.clear();
            adapter.clear();
            shopNameLists.addAll(datas);
            adapter.replaceAll(shopNameLists);
            adapter.notifyDataSetChanged();
        } else {
            shopNameLists.clear();
            adapter.clear();
            layoutPrompt.setVisibility(View.VISIBLE);
            textPrompt.setText("没有找到相关信息");
            errorPrompt.setVisibility(View.VISIBLE);
        }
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
    public void showToasts(String error) {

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
        // Only an emptied search box triggers a query, so typing does not search on each
        // keystroke; since the box is empty, the name sent after trim and space removal is always
        // empty.
        String va = search.getText().toString();
        if (va.length() == 0) {
            shopNameInfoPresenter.getShopNameData(search.getText().toString().trim().replace(" ", ""), getIntent().getStringExtra("selectProjectID"));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
