/*
 * Lets the user pick a nearby place to check in at, then returns it to the calling screen. Once
 * network and GPS are both on, a location fix is requested. The first good fix marks the map and
 * starts a paged nearby search for the listed place categories, within the radius sent by the
 * caller. Typing a keyword and tapping search runs a keyword search around the same point. Both
 * kinds of result come back through onPoiSearched, which fills nearList (browse) or nearList3
 * (keyword) and rebuilds the list adapter, and scrolling to the bottom fetches the next page. The
 * confirm button returns the checked row's coordinates and address with result code 666.
 */
package com.sylelix.mvp.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptor;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.sylelix.nestle.tool.SharedPreferencesUtil;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.library.utils.NetworkUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 这是微调的页面
 */
public class AddressChangeActivity extends Activity implements AbsListView.OnScrollListener, TextWatcher, AMapLocationListener, LocationSource, PoiSearch.OnPoiSearchListener {
    @InjectView(R.id.left)
    ImageButton left;
    @InjectView(R.id.title)
    TextView title;

    private ImageView imageView, imageView2;
    private Button button;
    AMapLocationClient aMapLocationClient;
    private AddressChangeAdapter adapter;
    private ListView addressList;

    /**
     * Coordinates of the last good fix. They are the center of every nearby search and the target
     * of the relocate icon, and stay 0 until the first fix arrives.
     */
    private double latitude2;
    private double longitude2;

    private EditText searchText;
    /**
     * Counts failed fixes, so that the error toast appears only on the first failure.
     */
    int num;
    private int lastVisibleIndex;
    // 存放选项是否被选中的状态
    private HashMap<String, Boolean> states = new HashMap<String, Boolean>();
    /**
     * currentPage and totalPages2 page the keyword search; currentPage2 and totalPages page the
     * browse search. Which pair is used depends on whether the search box is empty.
     */
    private int currentPage = 0;
    private int currentPage2 = 0;
    private int totalPages = 0;
    private int totalPages2 = 0;
    private boolean flag = false;


    protected ProgressDialog progressDialog;
    private MapView mMapView;
    PoiSearch.Query query;
    PoiSearch mPoisearch;
    AMap map;

    // 声明mLocationOption对象，定位参数
    public AMapLocationClientOption mLocationOption = null;
    //微调前的数据
    private List<PoiItem> nearList;
    private List<PoiItem> nearList2;
    /**
     * Keyword-search results. The search button clears this list before asking for page 0, and
     * later pages are appended to it.
     */
    private List<PoiItem> nearList3;
    String wd;
    String jd;
    //定制标记的自己所在地点的位置
    MarkerOptions markerOptions;
    /**
     * Scratch value used by getView while it restores one row's checked state.
     */
    boolean res = false;
    int count = 0;
    /**
     * Comes from the latest good fix and limits searches to that city; it is null until a fix has
     * arrived.
     */
    String cityCode;
    private int distance;//允许误差范围

    //检索类型
    String leixing = "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_address_change);
        ButterKnife.inject(this);
        //获取登录时保存的经纬度
        wd = SharedPreferencesUtil.getString(this, "wd", "");
        jd = SharedPreferencesUtil.getString(this, "jd", "");
        //获得地图对象
        mMapView = (MapView) findViewById(R.id.bmapView);
        // The map view's lifecycle is forwarded here and in onResume, onPause, onSaveInstanceState
        // and onDestroy.
        mMapView.onCreate(savedInstanceState);// 此方法必须重写
        if (map == null) {
            map = mMapView.getMap();
        }
        // Must run after map is assigned and the views are injected, since it sets the title and
        // the map's location source.
        initData();
    }


    /**
     * Wires up the views and listeners, then asks for a first fix only when network and GPS are
     * both on. Otherwise the map is cleared and the list stays empty until an emptied search box
     * calls location again.
     */
    public void initData() {
        title.setText("签到");
//        重新获得签到范围加上去传参
        distance = getIntent().getIntExtra("allowDistance", 0);

        // distance falls back to 0 when the caller sends no allowDistance extra; searchNearBy uses
        // it as the search radius in metres.
        nearList = new ArrayList<>();
        nearList2 = new ArrayList<>();
        nearList3 = new ArrayList<>();
        searchText = (EditText) findViewById(R.id.searchtext);
        imageView = (ImageView) findViewById(R.id.search);
        button = (Button) findViewById(R.id.check_btn);
        addressList = (ListView) findViewById(R.id.address_listview);
        imageView2= (ImageView) findViewById(R.id.dingwei);
        searchText.addTextChangedListener(this);
        //设置定位监听
        map.setLocationSource(this);
        // 显示定位层
        map.setMyLocationEnabled(true);
        UiSettings uiSettings = map.getUiSettings();
        // The map's own locate button is hidden; the dingwei image recenters the map instead.
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
//       没有数据，检查网络，并重新定位
        if (NetworkUtil.checkConnection(this)) {

            if (gpsIsOpen()) {
                location();//如果网络打开了，就默认当前地址
            } else {
                dismissLoadingDialog();
                map.clear();
            }
        } else {
            dismissLoadingDialog();
            Toast.makeText(this, "网络信号不好或没打开,请检查。", Toast.LENGTH_SHORT).show();
            map.clear();
        }
        // Scroll callbacks track the last visible row and trigger loading of the next page.
        addressList.setOnScrollListener(this);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //强制隐藏当前软键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }

                // A search needs both network and GPS; without them the screen shows a toast and
                // closes.
                if (NetworkUtil.checkConnection(AddressChangeActivity.this) && gpsIsOpen()) {
                    if (searchText.getText().toString().trim().equals("")) {
                        Toast.makeText(AddressChangeActivity.this, "请输入搜索信息", Toast.LENGTH_SHORT).show();
                    } else if (!CheckUtil.isNull(nearList) || (!CheckUtil.isNull(nearList3) && NetworkUtil.checkConnection(AddressChangeActivity.this))) {
                        //查询自己所在地点的周边环境的，所以经纬度都一样

                        nearList3.clear();
                        // A keyword search runs only once a browse or keyword result exists, which
                        // means a fix has filled latitude2/longitude2. Checked states are keyed by
                        // row position, so clearing them and nearList3 before page 0 stops an old
                        // check mark from landing on a new row.
                        states.clear();
                        adapter.notifyDataSetChanged();
                        showLoadingDialog("");
                        currentPage = 0;
                        // An empty type string means only the keyword filters the results; the
                        // center and radius stay the same as for browsing.
                        searchNearBy(searchText.getText().toString().trim(), currentPage, "", latitude2, longitude2);
                    }
                } else {
                    Toast.makeText(AddressChangeActivity.this, "请检查网络或者定位权限是否开启", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });


        //完成按钮的功能
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //未进行搜索的时候进行的跳转
                if (searchText.getText().toString().trim().equals("")) {
                    // With the search box empty the browse list is on screen, and the scan stops
                    // at the first position whose state is true. The "choose an address" toast
                    // fires only at the last index, so an empty list shows nothing.
                    for (int i = 0; i < nearList.size(); i++) {
                        //判断，从中获取true的那个选项
                        if (states.get(String.valueOf(i)) != null && states.get(String.valueOf(i))) {
                            //把选中的经纬度和地址传给上一个页面
                            Intent intent = new Intent(AddressChangeActivity.this, SignInActivity.class);
                            LogUtil.e("msg", nearList.toString());
                            // Six fixed decimals: for example, 31.2304167 is sent as "31.230417".
                            DecimalFormat df = new DecimalFormat("0.000000");

                            String wd = df.format(nearList.get(i).getLatLonPoint().getLatitude());
                            String jd = df.format(nearList.get(i).getLatLonPoint().getLongitude());
                            LogUtil.e("msg", "格式化后的纬度" + wd);
                            intent.putExtra("lat", wd);
                            intent.putExtra("long", jd);
                            LogUtil.e("msg", "====" + nearList.get(i).getLatLonPoint().getLatitude() + "=====" + nearList.get(i).getLatLonPoint().getLongitude());
                            intent.putExtra("address", nearList.get(i).getSnippet());
                            // The caller gets result code 666 with the lat, long and address
                            // extras; the break ends the scan after the first checked row.
                            setResult(666, intent);
                            finish();

                            break;
                        } else if (i == nearList.size() - 1) {
                            Toast.makeText(AddressChangeActivity.this, "请选择微调地址", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {//此处是经过搜索之后获得的集合
                    // Same scan over the keyword results; this branch also sends the place title
                    // as "name".
                    for (int i = 0; i < nearList3.size(); i++) {
                        //判断，从中获取true的那个选项
                        if (states.get(String.valueOf(i)) != null && states.get(String.valueOf(i))) {
                            //把选中的经纬度和地址传给上一个页面
                            Intent intent = new Intent(AddressChangeActivity.this, SignInActivity.class);
                            LogUtil.e("msg", nearList3.toString());
                            DecimalFormat df = new DecimalFormat("0.000000");

                            String wd = df.format(nearList3.get(i).getLatLonPoint().getLatitude());
                            String jd = df.format(nearList3.get(i).getLatLonPoint().getLongitude());
                            LogUtil.e("msg", "格式化后的纬度" + wd);
                            intent.putExtra("lat", wd);
                            intent.putExtra("long", jd);
                            LogUtil.e("msg", "====" + nearList3.get(i).getLatLonPoint().getLatitude() + "=====" + nearList3.get(i).getLatLonPoint().getLongitude());
                            intent.putExtra("name", nearList3.get(i).getTitle());
                            intent.putExtra("address", nearList3.get(i).getSnippet());
                            setResult(666, intent);
                            finish();

                            break;
                        } else if (i == nearList3.size() - 1) {
                            Toast.makeText(AddressChangeActivity.this, "请选择微调地址", Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });

        imageView2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recenters on the last fix without asking for a new one or searching again.
                locationCurrentAddress(latitude2,longitude2);
            }
        });
    }


    /**
     * 判断gps是否打开
     * @return true表示gps开启
     */
    private boolean gpsIsOpen(){
        // Only the GPS provider is checked, so a device with network location alone counts as off.
        boolean isOpen = true;

        LocationManager locationManager =
                (LocationManager)getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);

        if (!gps) {
            isOpen = false;
        }
        return isOpen;
    }

    /**
     * Any earlier client is destroyed first, so repeated calls (one for each time the search box
     * is emptied) leave a single client. The option asks for continuous updates, but
     * onLocationChanged stops the client after its first callback, so each call gives one fix.
     */
    public void location() {
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
        }
        aMapLocationClient = new AMapLocationClient(this);
        mLocationOption = new AMapLocationClientOption();
        // 初始化AMapLocationClient,并绑定监听
        aMapLocationClient.setLocationListener(this);
        // 设置为高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setNeedAddress(true);
        // 设置是否返回地址信息（默认返回地址信息）
        mLocationOption.setOnceLocation(false);
        // 设置是否只定位一次,默认为false
        mLocationOption.setWifiActiveScan(true);
        // 设置是否强制刷新WIFI，默认为强制刷新
        mLocationOption.setMockEnable(false);
        // 设置是否允许模拟位置,默认为false，不允许模拟位置
        aMapLocationClient.setLocationOption(mLocationOption);
        // 给定位客户端对象设置定位参数
        aMapLocationClient.startLocation();
        // 启动定位
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Reuses one dialog. It cannot be cancelled, so it stays up until a location or search
     * callback dismisses it.
     */
    public void showLoadingDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
        progressDialog.setCancelable(false);
    }

    /**
     * Can be called whether or not a dialog was ever created or is showing.
     */
    public void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // On a good fix: store the point and city code, mark the map, start the browse search at
        // page 0 and save the point under wd2/jd2.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                amapLocation.getLocationType();
                latitude2 = amapLocation.getLatitude();
                longitude2 = amapLocation.getLongitude();
                cityCode = amapLocation.getCityCode();
                //回调函数的第一步就定位
                locationCurrentAddress(amapLocation.getLatitude(), amapLocation.getLongitude());
//                第一次进入搜索
                currentPage2 = 0;
                searchNearBy("", currentPage2, leixing, latitude2, longitude2);
                // Stored as plain decimal strings made by string concatenation, for example
                // "121.4737".
                SharedPreferencesUtil.putString(AddressChangeActivity.this, "jd2", amapLocation.getLongitude() + "");
                SharedPreferencesUtil.putString(AddressChangeActivity.this, "wd2", amapLocation.getLatitude() + "");
                imageView.setClickable(false);
                aMapLocationClient.stopLocation();
                dismissLoadingDialog();
                LogUtil.e("msg", amapLocation.getLatitude() + "---" + amapLocation.getLongitude());

            } else {
                // 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                LogUtil.e("msg", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
                dismissLoadingDialog();
                LogUtil.e("msg", "执行1");
                // Failures keep counting, but only the first one shows a toast.
                num++;
                if (num == 1) {
                    Toast.makeText(this, "请检查网络或是否开启定位权限", Toast.LENGTH_SHORT).show();
                }

            }
            imageView.setClickable(true);
            // Stops the continuous updates after this one callback, whether the fix succeeded or
            // failed.
            aMapLocationClient.stopLocation();

        } else {
            dismissLoadingDialog();
            LogUtil.e("msg", "执行2");
            aMapLocationClient.stopLocation();
        }
    }


    //定位的图标和改变比例尺
    public void locationCurrentAddress(double wd, double jd) {
        // All overlays are cleared first, so at most one marker is ever shown. The zoom is set to
        // 18, then the camera moves to the point.
        map.clear();//清除所有的覆盖物
        //添加一个Marker,覆盖物是maker
        markerOptions = new MarkerOptions();
        LatLng lat = new LatLng(wd, jd);
        markerOptions.position(lat);
        new BitmapDescriptorFactory();
        BitmapDescriptor fromResource01 = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);
        markerOptions.icon(fromResource01);
        map.moveCamera(CameraUpdateFactory.zoomTo(18)); // 设置缩放比例
        //添加标签
        map.addMarker(markerOptions); // addMarker中的Option必须不能为null
        map.moveCamera(CameraUpdateFactory.changeLatLng(new LatLng(wd, jd)));
    }


    //搜索指定地点周边地址
    public void searchNearBy(String keyword, int currentPage, String leixing, double latitude, double longitude) {
        //第一个参数搜索的关键字,第二参数是搜索的类型（可不用，,第三个参数是城市编码
        query = new PoiSearch.Query(keyword, leixing, cityCode);
        //设置每一页最多返回的POI数
        query.setPageSize(10);
        //当前页数
        query.setPageNum(currentPage);
        // Each query asks for up to 10 places on the given page (pages here start at 0), limited
        // to cityCode. When offline no circular bound is set, so the search is not limited to the
        // radius.
        mPoisearch = new PoiSearch(this, query);
        //声明一个附近检索的参数对象
        if (NetworkUtil.checkConnection(this)) {
            PoiSearch.SearchBound searchBound = new PoiSearch.SearchBound(new LatLonPoint(latitude, longitude), distance);
            mPoisearch.setBound(searchBound); //设置搜索检索的方位，以自己所在位置为中心，多少米为半径
        }
        //使用异步处理
        mPoisearch.searchPOIAsyn();
        //设置搜索的监听事件
        mPoisearch.setOnPoiSearchListener(this);
        LogUtil.e("msg", "nearList2222222222" + nearList.toString());
    }

    /**
     * When the list is idle and its last row is visible, the page counter of the current mode goes
     * up and a request is made only while it is below that mode's total. With totalPages 3, pages
     * 0, 1 and 2 are fetched; the next scroll raises the counter to 3 and sends nothing.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        //判断是否滚到最后
        if (lastVisibleIndex == adapter.getCount() - 1 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            //加载更多功能的代码
            if (!searchText.getText().toString().trim().equals("")) {

                currentPage++;
                LogUtil.e("msg", "=====================" + lastVisibleIndex + "----" + adapter.getCount());
                //在此处发送请求数据
                if (currentPage < totalPages2) {
                    showLoadingDialog("");
                    searchNearBy(searchText.getText().toString().trim(), currentPage, "", latitude2, longitude2);
                    adapter.notifyDataSetChanged();
                }
            } else {
                currentPage2++;
                LogUtil.e("msg", "=====================" + lastVisibleIndex + "----" + adapter.getCount());
                //在此处发送请求数据
                if (currentPage2 < totalPages) {
                    showLoadingDialog("");
                    searchNearBy("", currentPage2, leixing, latitude2, longitude2);
                    adapter.notifyDataSetChanged();
                }
            }


        }
    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        //计算最后可见条目
        lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Emptying the search box starts location again, and the new fix reloads the browse list from
     * page 0.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String va = searchText.getText().toString();

        if (va.length() == 0) {
//    如果网络打开
            if (NetworkUtil.checkConnection(this)) {
                if (gpsIsOpen()) {
                    location();//如果网络打开了，就默认当前地址
                } else {
                    dismissLoadingDialog();
                    map.clear();
                }
            } else {
                dismissLoadingDialog();
                Toast.makeText(this, "网络信号不好或是没打开,请检查。", Toast.LENGTH_SHORT).show();
                map.clear();
            }

        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    //激活定位
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    //停止定位
    @Override
    public void deactivate() {

    }

    //周边搜索的回调函数，获得集合和页数
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // Only code 1000 counts as success here; any other code just closes the dialog and logs.
        if (i == 1000) {
            if (poiResult != null) {

                dismissLoadingDialog();
                // The mode is chosen by the search text at the time the callback runs, not when
                // the request was sent.
                if (searchText.getText().toString().trim().equals("")) {
                    // Page 0 replaces the browse lists and later pages append to them. The adapter
                    // is rebuilt over the whole list each time.
                    if (currentPage2 == 0) {
                        nearList.clear();
                        nearList2.clear();
                    }
                    nearList.addAll(poiResult.getPois());
                    nearList2.addAll(poiResult.getPois());
                    totalPages = poiResult.getPageCount();//获取总页数
                    dismissLoadingDialog();
                    LogUtil.e("msg", "shuju " + poiResult.getPois().toString() + "页数" + poiResult.getPageCount());
                    adapter = new AddressChangeAdapter(AddressChangeActivity.this, nearList);
                    LogUtil.e("msg", nearList.toString());
                    addressList.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    dismissLoadingDialog();
                    // Keyword pages are appended. If the list is still empty, the box is cleared,
                    // which through onTextChanged starts location again, and the no-address screen
                    // opens.
                    nearList3.addAll(poiResult.getPois());
                    totalPages2 = poiResult.getPageCount();
                    if (nearList3.size() == 0) {
                        searchText.setText("");
                        Intent intent = new Intent(AddressChangeActivity.this, NoAddressActivity.class);
                        startActivity(intent);
                    } else {
                        adapter = new AddressChangeAdapter(AddressChangeActivity.this, nearList3);
                        LogUtil.e("msg", nearList3.size() + "");
                        addressList.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                }
            } else {
                dismissLoadingDialog();
                Toast.makeText(AddressChangeActivity.this, "网络不给力", Toast.LENGTH_SHORT).show();
            }
        } else {
            dismissLoadingDialog();
            LogUtil.e("msg", "不是1000 ");
        }
    }

    /**
     * Each row shows a place's title and snippet with a radio button. The checked state comes from
     * the outer states map by row position, not from the place, so the check mark follows the
     * position.
     */
    public class AddressChangeAdapter extends BaseAdapter {
        private List<PoiItem> poiInfoList;
        private Context context;

        LayoutInflater inflater;

        public AddressChangeAdapter(Context context, List<PoiItem> poiInfoList) {
            this.context = context;
            this.poiInfoList = poiInfoList;
            inflater = LayoutInflater.from(context);
        }

        public void addAll(List<PoiItem> poiInfo) {
            poiInfoList.addAll(poiInfo);
            adapter.notifyDataSetChanged();

        }


        @Override
        public int getCount() {
            return poiInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A recycled row reuses the holder stored in its tag instead of looking its views up
            // again.
            ViewHolder viewHolder = null;
            //判断当前缓存区有没有ListView第一个显示到屏幕上的条目view(第一个就是0)

            if (convertView == null) {
                //布局填充器
                //1.打气筒,2.将布局文件转成view对象
                convertView = inflater.inflate(R.layout.baidu_list, null);
                viewHolder = new ViewHolder();
                viewHolder.select = (RadioButton) convertView.findViewById(R.id.select);
                viewHolder.baidu_address = (TextView) convertView.findViewById(R.id.baidu_address);
                viewHolder.detail_address = (TextView) convertView.findViewById(R.id.detail_address);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.baidu_address.setText(poiInfoList.get(position).getTitle());
            viewHolder.detail_address.setText(poiInfoList.get(position).getSnippet());
            LogUtil.e("msg", poiInfoList.get(position).getAdCode() + poiInfoList.get(position).getEmail() + poiInfoList.get(position).getParkingType()
            + poiInfoList.get(position).getPoiId() + poiInfoList.get(position).getProvinceName() + poiInfoList.get(position).getTel() + poiInfoList.get(position).getTypeDes()
            + poiInfoList.get(position).getWebsite() );
            final RadioButton radio = (RadioButton) convertView.findViewById(R.id.select);
            viewHolder.select = radio;

            final ViewHolder vh = viewHolder;
            // A new listener is attached on every bind, so it captures this row's current
            // position.
            viewHolder.select.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Every known key is set false before the clicked row's value is stored, so at
                    // most one row stays checked. The marker then moves to that place.
                    for (String key : states.keySet()) {
                        states.put(key, false);

                    }
                    states.put(String.valueOf(position), vh.select.isChecked());
                    AddressChangeAdapter.this.notifyDataSetChanged();

                    //点击哪一个，定位到那个，获取周边返回的经纬度进行定位
                    LogUtil.e("msg", "百度经纬度-------" + poiInfoList.get(position).getLatLonPoint().getLatitude() + "---" + poiInfoList.get(position).getLatLonPoint().getLongitude());
                    locationCurrentAddress(poiInfoList.get(position).getLatLonPoint().getLatitude(),
                            poiInfoList.get(position).getLatLonPoint().getLongitude());
                }
            });
            // A row not yet in states gets an explicit false entry, so states holds a key for
            // every row bound so far; the click handler clears those keys.
            res = false;
            // 设置每个选项的状态
            if (states.get(String.valueOf(position)) != null && states.get(String.valueOf(position))) {
                res = true;
            } else {
                res = false;
                states.put(String.valueOf(position), false);
            }
            // setChecked does not fire the click listener, so restoring the state here leaves
            // states unchanged.
            viewHolder.select.setChecked(res);
            //最终返回View对象
            return convertView;

        }


        private class ViewHolder {
            private TextView baidu_address, detail_address;
            private RadioButton select;
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // The location client exists only after location has been called, hence the null check.
        if (aMapLocationClient != null) {
            aMapLocationClient.onDestroy();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * Only the back button is handled here; the injector binds it to this method.
     */
    @OnClick(R.id.left)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.left://返回
                finish();
                break;
        }
    }
}
