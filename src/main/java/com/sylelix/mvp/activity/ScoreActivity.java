/*
 * Shows the user's points, a searchable grid of items to redeem and a delivery address, and
 * submits an exchange. initData fills the header from the intent and shared preferences, creates
 * ScorePresenter and ScoreAdapter, then asks the presenter for the point total and the item list.
 * The presenter answers through the ScoreView callbacks onScoreAll, setRequestData and
 * onSaveSuccess. requestData is handed to the adapter and refilled in place, with each change
 * followed by notifyDataSetChanged. The point total is kept in shared preferences under
 * Accumulated_Points, and getAllScore rereads it each time the figure is formatted.
 */
package com.sylelix.mvp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.adapter.ScoreAdapter;
import com.sylelix.mvp.bean.ScoreList;
import com.sylelix.mvp.presenter.ScorePresenter;
import com.sylelix.mvp.view.BaseCallBack;
import com.sylelix.mvp.view.ScoreView;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestle.tool.LocationUtil;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;
import com.library.widget.NGridView;

import java.util.ArrayList;
import java.util.List;

public class ScoreActivity extends BasicActivity implements ScoreView, TextWatcher {

    @InjectView(R.id.left) ImageButton back;
    @InjectView(top.zibin.luban.R.id.title) TextView title;
    @InjectView(R.id.ngrid_view) NGridView gridView;
    @InjectView(R.id.searchtext) EditText search;
    @InjectView(R.id.search) ImageView toSearch;

    @InjectView(R.id.username) TextView userName;
    @InjectView(R.id.phone) TextView phone;
    @InjectView(R.id.city) TextView city;
    @InjectView(R.id.score) TextView score;
    @InjectView(R.id.address) TextView address;
    @InjectView(R.id.bt_title_right) Button save;

    @InjectView(R.id.all_score) TextView allScore;
    @InjectView(R.id.expend_score) TextView expendScore;

    private ScorePresenter presenter;
    private List<ScoreList> requestData;
    private ScoreAdapter adapter;
    /**
     * Request code sent with AddressListActivity and checked in onActivityResult before the
     * returned address is used.
     */
    private final int REQUEST_ADDRESS=0x3E9;

    @Override
    public int setLayoutId() {
        return R.layout.activity_score_list;
    }

    @Override
    public void initData() {
        String titleStr=getIntent().getStringExtra("title");
        title.setText(titleStr);

        userName.setText(SharedPreferencesUtil.getString(context,"UserName",""));
        phone.setText(SharedPreferencesUtil.getString(context,"userName",""));
        city.setText(SharedPreferencesUtil.getString(context,"ActivityCityName",""));
        score.setText(getAllScore()+"分");
        save.setText("兑换记录");

        // A stored shop address takes priority. A location fix starts only when that address is
        // empty, and the address view stays blank if the fix reports failure.
        String address_client=SharedPreferencesUtil.getString(context,"ShopAddress","");
        if(CheckUtil.isNull(address_client)){
            LocationUtil.getInstance().startLocation(context, new LocationUtil.CallBack() {
                @Override
                public void callBack(boolean state) {
                    if(state){
                        address.setText(LocationUtil.getInstance().getAddress());
                    }
                }
            });
        }else{
            address.setText(address_client);
        }

        presenter=new ScorePresenter(this,context);
        // Created before the adapter and passed to it; setRequestData and onSaveSuccess later edit
        // this same list rather than replacing it.
        requestData=new ArrayList<>();
        adapter=new ScoreAdapter(context,requestData,expendScore);
        // The adapter's total starts from the stored points, which is 0.0 when nothing is stored
        // under the default "0". onScoreAll and onSaveSuccess refresh it.
        adapter.setTotalScore(Double.valueOf(SharedPreferencesUtil.getString(context,"Accumulated_Points","0")));
        gridView.setAdapter(adapter);

        presenter.getAllScore();
        // The first load uses the search field's text with all spaces removed, so " a b " becomes
        // "ab".
        presenter.getRequestData(search.getText().toString().trim().replace(" ",""));

        search.addTextChangedListener(this);
    }


    /**
     * Parses the stored point string with Double.valueOf and formats the result with
     * Util.doubleTrans. It reads the preference on every call, so it reflects the latest stored
     * value.
     */
    private String getAllScore(){
            return Util.doubleTrans(Double.valueOf(SharedPreferencesUtil.getString(context,"Accumulated_Points","0")));
    }

    @Override
    public void setRequestData(List<ScoreList> data) {
        // Both branches empty the list; only a non-null, non-empty result refills it, so a null or
        // empty answer leaves the grid blank.
        if(data!=null && data.size()>0){
            requestData.clear();
            requestData.addAll(data);
            adapter.notifyDataSetChanged();
        }else{
            requestData.clear();
            adapter.notifyDataSetChanged();
        }
        allScore.setText(Html.fromHtml("<font color=#333333 >"+"已有积分："+"</font>"+"<font color=#D0343A >"+getAllScore()+"分</font>"));
        // The consumption line is set to 0 points here, whatever the adapter's current selection.
        expendScore.setText(Html.fromHtml("<font color=#333333 >"+"消耗积分合计："+"</font>"+"<font color=#D0343A >"+"0分</font>"));
        score.setText(getAllScore()+"分");

        // Closes the loading dialog whether or not any data arrived.
        dismissLoaddingDialog();
    }

    @OnClick({R.id.left,R.id.bt_title_right,R.id.search,R.id.addressLayout,R.id.layout_score_rule,R.id.to_save})
    public void onClicks(View view){
        switch (view.getId()){
            case R.id.left:
                finish();
                break;
            case R.id.search:
                presenter.getRequestData(search.getText().toString().trim().replace(" ",""));
                break;
            case R.id.addressLayout:
                Bundle bundle=new Bundle();
                bundle.putString("address",address.getText().toString());
                startForResult(bundle,REQUEST_ADDRESS,AddressListActivity.class);
                break;
            case R.id.layout_score_rule:
                startActivity(null,ScoreRuleActivity.class);
                break;

            case R.id.to_save:
                //保存
                boolean flag=false;
                // flag becomes true if any item has a selected count above zero. The loop does not
                // stop early, but that does not change the result.
                for(ScoreList l : requestData){
                    if(l.getSeleteCount()>0){
                        flag=true;
                    }
                }

               // Checks run in order: a blank address is reported before a missing selection, so
               // when both are missing only the address message appears. The confirmation dialog
               // opens only when both checks pass.
               if(CheckUtil.isNull(address.getText().toString().trim().replace(" ",""))) {
                   showToasts("请先选择收货地址");
               }else if(!flag){
                   showToasts("请先选择兑换礼品");
               }else {
                   getPromptDialog(
                           Html.fromHtml("<font color=#333333 >" + "已消耗积分：" + "</font>" + "<font color=#D0343A >" + Util.doubleTrans(adapter.getSeleteScore()) + "分"
                                   + "</font>" + "<br>" + "<font color=#333333 >" + "当前拥有积分：" + "</font>" + "<font color=#03a9f4 >" + getAllScore() + "分" + "</font>"),
                           "取消", "确认", "是否确认兑换？", true, new BaseCallBack() {
                               @Override
                               public void onDialogComfirm() {
                                   // Submits the address with spaces removed together with the
                                   // whole list, including items whose count is still zero.
                                   presenter.commitRequestData(address.getText().toString().trim().replace(" ",""),requestData);
                               }

                               @Override
                               public void onDialogCancle() {

                               }
                           });
               }
                break;
            case R.id.bt_title_right:
                startActivity(null,ExchangeRecordActivity.class);
                break;
        }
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
        showToast(content);
    }

    @Override
    public void showErrorToast() {
        showToast("网络不给力");
    }

    @Override
    public void dialogCallBack() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled address pick, leaves the shown address unchanged.
        // A matching result is expected to carry an Intent with an address extra.
        if(resultCode==RESULT_OK && requestCode==REQUEST_ADDRESS){
            address.setText(data.getStringExtra("address"));
        }
    }

    @Override
    public void onSaveSuccess() {
        // Shows the remaining points as they are currently stored under Accumulated_Points.
        getPromptDialog(Html.fromHtml("<font color=#333333 >"+"当前剩余积分："+"</font>"+"<font color=#03a9f4 >"+Util.doubleTrans(Double.valueOf(SharedPreferencesUtil.getString(context,"Accumulated_Points","0"))) +"分"+"</font>"), "退出", "继续兑换", "兑换成功", true, new BaseCallBack() {
            @Override
            public void onDialogComfirm() {
                // Continuing resets the screen for a new exchange. The adapter total, both summary
                // lines and the score header take the stored points, and every item's count
                // returns to 0 before the grid is redrawn.
                adapter.setTotalScore(Double.valueOf(SharedPreferencesUtil.getString(context,"Accumulated_Points","0")));
                allScore.setText(Html.fromHtml("<font color=#333333 >"+"已有积分："+"</font>"+"<font color=#D0343A >"+getAllScore()+"分</font>"));
                expendScore.setText(Html.fromHtml("<font color=#333333 >"+"消耗积分合计："+"</font>"+"<font color=#D0343A >"+"0分</font>"));
                score.setText(getAllScore()+"分");

                for(ScoreList list : requestData){
                    list.setSeleteCount(0);
                }

                adapter.notifyDataSetChanged();
            }

            @Override
            public void onDialogCancle() {
                finish();
            }
        });
    }

    @Override
    public void onScoreAll(String data) {
        // A null or empty total from the presenter is ignored, and the previously stored value
        // stays.
        if(!CheckUtil.isNull(data)){
            // Stored before the allScore line below because getAllScore reads this preference;
            // reversing the order would show the old total.
            SharedPreferencesUtil.putString(context,"Accumulated_Points",data);
            score.setText(Util.doubleTrans(Double.valueOf(data))+"分");
            adapter.setTotalScore(Double.valueOf(data));
            allScore.setText(Html.fromHtml("<font color=#333333 >"+"已有积分："+"</font>"+"<font color=#D0343A >"+getAllScore()+"分</font>"));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 输入框被清空时重新加载全部数据
                    String va=search.getText().toString();
                    // Only an emptied field triggers a reload, with an empty filter. Typing other
                    // text does nothing here, because filtering runs only from the search icon.
                    if(va.length()==0){
                        presenter.getRequestData("");
                    }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
