/*
 * Abstract base for the app's support Fragments. onCreate prepares the loading dialog, preferences
 * and the default ReplaceALL load type. onCreateView inflates getResource() once and reuses that
 * root view whenever the view is recreated, and onActivityCreated runs initOnceData only on the
 * first pass but initData and initListener every time. Requests go through addRequest, and
 * isRefreshing, refreshLayout and the loading dialog are reset by errorListener, showFailResult
 * and setListViewStatus. Helpers start activities with a slide animation and replace child
 * fragments.
 */
package com.sylelix.nestle.activity.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sylelix.nestlesuper.R;
import com.library.adapter.QuickAdapter;
import com.library.dto.LoadType;
import com.library.http.Http;
import com.library.http.RequestResponse;
import com.library.http.StateCode;
import com.library.tool.Preference;
import com.library.utils.NetworkUtil;
import com.library.utils.StringUtil;
import com.library.widget.refreshlayout.RefreshLayout;

import java.util.List;
import java.util.Map;

/**
 * Fragment基类
 */
public abstract class MBaseFragment extends Fragment {
    /** 页码 */
    protected int pageNum;
    /** 最大页码 */
    protected int maxPage;
    /** 标识 */
    protected String timestamp;
    /** TAG */
    protected final String TAG = "msg";
    /** 上下文 */
    protected Activity activity;
    /** SharedPereference */
    protected Preference preference;
    /** 显示加载框 */
    protected boolean showDialog;
    /** 加载框 */
    protected ProgressDialog loading;
    /** 下拉刷新布局 */
    protected RefreshLayout refreshLayout;
    /** 下拉刷新标识 */
    protected boolean isRefreshing;
    /** 加载方式 */
    protected LoadType loadType;
    /** 是否创建onCreate */
    protected boolean isCreate;
    /** 存放布局 */
    private View rootView;
    /** 显示短时间 */
    private static final int SHOW_SHORT_TIME = 0;
    /** 临时碎片 */
    protected Fragment tempFragment;

    /**
     * Clearing isRefreshing here matters: if showSwipeRefresh's delayed runnable has not run yet,
     * it then turns the spinner straight back off.
     */
    protected Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            dismissDialog();
            isRefreshing = false;
            if (refreshLayout != null) {
                refreshLayout.setRefreshing(false);
            }
            showToast("网络请求失败，请检查网络链接");
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        preference = Preference.getInstance();
        loadType = LoadType.ReplaceALL;
        // Keeps an existing dialog, so only the first onCreate of this instance builds one.
        if (loading == null) {
            loading = new ProgressDialog(activity);
            loading.setMessage("正在加载中...");
            loading.setCancelable(false);
        }
        showDialog = true;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates to setContentView, which returns the cached root view on later calls.
        return setContentView(inflater, getResource());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // isCreate lives on the instance, so returning to this fragment after its view is
        // destroyed (for example from the back stack) skips initOnceData but reruns initData and
        // initListener.
        if (!isCreate) {
            initOnceData();
            isCreate = true;
        }
        initData();
        initListener();
    }

    /**
     * Inflates with a null parent so the view is not attached. A cached view is detached from its
     * old parent first, because a view that already has a parent cannot be added to the new
     * container. Injection is repeated because onDestroyView resets it.
     */
    public View setContentView(LayoutInflater inflater, int resource) {
        if (rootView == null) {
            rootView = inflater.inflate(resource, null);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    /**
     * 设置资源ID
     *
     * @return
     */
    protected abstract int getResource();

    /**
     * 初始化数据，只执行一次
     */
    protected abstract void initOnceData();

    /**
     * 初始化数据，每次都会执行
     */
    protected abstract void initData();

    /**
     * 初始化监听器
     */
    protected abstract void initListener();

    /**
     * With no connection, this shows a toast and hides the dialog without calling response;
     * otherwise the request is tagged with the simple class name.
     */
    public void addRequest(Map<String, String> map, String url, RequestResponse response) {
        if (!NetworkUtil.checkConnection(activity)) {
            showToast("请先打开网络服务");
            dismissDialog();
        } else {
            Http.http.addRequest(map, url, getClass().getSimpleName(), response);
        }
    }

    /**
     * 设置下拉刷新
     *
     * @param refreshLayout
     */
    protected void setRefreshLayout(RefreshLayout refreshLayout) {
        // Applies the main color and stores the layout; showSwipeRefresh requires this to have
        // been called first.
        refreshLayout.setColorSchemeResources(R.color.main_color);
        this.refreshLayout = refreshLayout;
    }

    /**
     * 显示刷新状态
     */
    public void showSwipeRefresh() {
        // Sets the flag, then shows the spinner 100 ms later. If a result arrives within that
        // time, the runnable turns the spinner on and immediately off again.
        isRefreshing = true;
        this.refreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
                if (!isRefreshing) {
                    refreshLayout.setRefreshing(false);
                }
            }
        }, 100);
    }

    /**
     * 显示失败结果
     */
    public void showFailResult(int code) {
        dismissDialog();
        String message = StateCode.getMessage(activity, code + "");
        if (!StringUtil.isEmpty(code + "")) {
            showToast(message);
        }
        // This status code leads to showExitDialog.
        if (StateCode.C5000103.getStatus().equals(code + "")) {
            showExitDialog();
        }
        isRefreshing = false;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 登录过期时的退出提示，当前为空实现
     */
    private void showExitDialog() {
    }

    /**
     * SwipeRefreshLayout设定属性
     *
     * @param adapter
     * @param datas
     */
    protected void setListViewStatus(QuickAdapter adapter, List datas) {
        // The adapter is updated only when a refreshLayout has been set; without one, datas is not
        // added to the adapter. AddAll appends, and any other load type replaces.
        isRefreshing = false;
        if (refreshLayout != null) {
            if (loadType.getKey() == LoadType.AddAll.getKey()) {
                adapter.addAll(datas);
            } else {
                adapter.replaceAll(datas);
            }
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    }

    /**
     * 显示对话框
     */
    public void showDialog() {
        if (loading != null && !loading.isShowing()) {
            loading.show();
        }
    }

    /**
     * 取消对话框
     */
    public void dismissDialog() {
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    /**
     * 用于EventBus的发送广播，也可以继承的子类拥有
     *
     * @param event
     */
    public void onEventMainThread(Object event) {

    }

    /**
     * 显示短时间提示
     */
    public void showToast(int msg) {
        // getActivity() is null once the fragment is detached, so the toast is skipped.
        // SHOW_SHORT_TIME (0) is the value of Toast.LENGTH_SHORT, and each call creates a new
        // toast.
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, SHOW_SHORT_TIME).show();
        }
    }

    public void showToast(String msg) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), msg, SHOW_SHORT_TIME).show();
        }
    }

    protected void startActivity(Bundle bundle, Class<?> pClass) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), pClass);
        if (bundle != null)
            intent.putExtras(bundle);
        startActivity(intent);
        // Called after startActivity so the new screen slides in from the left.
        getActivity().overridePendingTransition(com.library.R.anim.slide_left_in, com.library.R.anim.slide_left_out);
    }

    protected void startActivityAndClose(Class<?> pClass) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), pClass);
        startActivity(intent);
        // Closes the host activity right after launching, then applies the same slide transition.
        getActivity().finish();
        getActivity().overridePendingTransition(com.library.R.anim.slide_left_in, com.library.R.anim.slide_left_out);
    }

    protected void startForResult(Bundle bundle, int requeType, Class<?> context) {
        Intent intent = new Intent(getActivity(), context);
        if (bundle != null)
            intent.putExtras(bundle);
        // Started from the fragment, so the result is delivered to this fragment's
        // onActivityResult under requeType.
        startActivityForResult(intent, requeType);
        getActivity().overridePendingTransition(com.library.R.anim.slide_left_in, com.library.R.anim.slide_left_out);
    }

    /**
     * 替换碎片
     *
     * @param id		布局id
     * @param fragment	要替换的碎片
     * @param tag		Tag
     * @param flag		为true时不加入返回栈
     */
    protected void replaceFragment(int id, Fragment fragment, String tag, boolean flag) {
        // A true flag keeps the transaction off the back stack. commitAllowingStateLoss lets the
        // commit run even after the state has been saved, but the change can then be lost on
        // restore.
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(id, fragment, tag);
        if (!flag) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    protected void replaceFragment(int id, String tag, Fragment fragment) {
        // Reuses a child fragment already registered under tag, and only a new fragment goes onto
        // the back stack. For example, the first call with tag "a" adds the fragment to the back
        // stack; a later call with "a" reuses it without adding another entry.
        tempFragment = getChildFragmentManager().findFragmentByTag(tag);
        boolean flag = true;
        if (tempFragment == null) {
            tempFragment = fragment;
            flag = false;
        }
        FragmentManager manager = getChildFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        ft.replace(id, tempFragment, tag);
        if (!flag) {
            ft.addToBackStack(tag);
        }
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the injected views when the view is destroyed; rootView stays cached and is
        // injected again in setContentView.
        ButterKnife.reset(this);
    }

    @Override
    public void onDestroy() {
        // Dismisses the loading dialog before the fragment is destroyed so that its window is not
        // left open.
        dismissDialog();
        super.onDestroy();
    }
}
