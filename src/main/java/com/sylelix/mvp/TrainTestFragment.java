/*
 * Shows training items fetched through the presenter and opens each one according to its file
 * type; the presenter calls back into this class to show results and dialogs. initOnceData builds
 * the progress dialog, the backing list, the presenter and the adapter, and initData uses them, so
 * initOnceData must run first. setRequestData refills the shared list. A row click records that
 * row's position, and onResume marks the row as read when the user comes back. onDestroy deletes a
 * downloaded file when the presenter's static download flag is set.
 */
package com.sylelix.mvp;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.ListView;

import butterknife.InjectView;

import com.sylelix.mvp.bean.TrainTest;
import com.sylelix.mvp.model.TrainModel;
import com.sylelix.mvp.presenter.TrainPresenter;
import com.sylelix.mvp.view.TrainTestView;
import com.sylelix.nestle.activity.base.MBaseFragment;
import com.library.R;
import com.library.adapter.BaseAdapterHelper;
import com.library.adapter.QuickAdapter;
import com.library.tool.Preference;
import com.library.utils.DateUtil;
import com.library.utils.FileUtil;
import com.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TrainTestFragment extends MBaseFragment implements TrainTestView {
	@InjectView(R.id.list)
	ListView listView;

	private List<TrainTest> requestData;
	private TrainPresenter presenter;
	private String pictureUrl;
	private QuickAdapter<TrainTest> adapter;

	/**
	 * Makes initData request the training list at most once per fragment instance, while the
	 * adapter is reattached on every call.
	 */
	private boolean isRequest;
	private ProgressDialog mypDialog;

	// 最近点击的条目位置，返回时标记为已完成
	private int position = -1;

	@Override
	protected int getResource() {
		return com.sylelix.nestlesuper.R.layout.fragment_train_test;
	}

	@Override
	protected void initData() {
		if (!isRequest) {
			presenter.getTrainData();
			isRequest = true;
		}
		listView.setAdapter(adapter);
	}

	@Override
	protected void initListener() {
	}

	@Override
	protected void initOnceData() {
		getArguments().getString("title");
		mypDialog = newProgressDialog();

		requestData = new ArrayList<>();
		presenter = new TrainPresenter(this, activity);
		adapter = new QuickAdapter<TrainTest>(activity, com.sylelix.nestlesuper.R.layout.item_train_content, requestData) {

			@Override
			protected void convert(final BaseAdapterHelper helper, final TrainTest item) {
				setAdapterData(helper, item);
			}
		};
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
	public void showErrorToast() {
		showToast("网络不给力");
	}

	@Override
	public ProgressDialog newProgressDialog() {
		ProgressDialog mypDialog = new ProgressDialog(activity);
		// ProgressDialog主要提供给用户一个进度的视觉反馈
		mypDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		// 设置进度条风格，风格为长形
		mypDialog.setTitle("正在下载文件...");
		mypDialog.setIcon(com.sylelix.nestlesuper.R.drawable.ulogo);
		mypDialog.setMax(100);
		mypDialog.setProgress(0);
		mypDialog.setIndeterminate(false);
		// 设置ProgressDialog 的进度条是否不明确
		mypDialog.setCancelable(false);
		// 设置ProgressDialog 是否可以按退回按键取消
		return mypDialog;
	}

	@Override
	public ProgressDialog getProgressDialog() {
		return mypDialog;
	}

	@Override
	public void setProgress(int progress) {
		mypDialog.setProgress(progress);

	}

	@Override
	public void showProgress() {
		mypDialog.show();

	}

	@Override
	public void dissmissProgress() {
		mypDialog.dismiss();
	}

	@Override
	public void setRequestData(List<TrainTest> data) {
		// A null or empty result keeps the rows already shown. The loading dialog is dismissed
		// either way.
		if (data != null && data.size() > 0) {
			requestData.clear();
			requestData.addAll(data);
			adapter.replaceAll(requestData);

		}
		dismissLoaddingDialog();
	}

	@Override
	public void onResume() {
		super.onResume();
		// A stored flag triggers one upload stamped with the current time. The flag is then
		// cleared so that a later resume does not upload again.
		if (Preference.getInstance().getBoolean("start_train")) {
			presenter.uploadTrainData(DateUtil.parseToString(new Date(), "yyyy-MM-dd HH:mm:ss"));
			Preference.getInstance().putBoolean("start_train", false);
		}
		// The row click sets position before opening the item, so coming back marks that row as
		// read. The value is not reset here, so each later resume marks the same row again.
		if (position != -1) {
			requestData.get(position).setIsReade(1);
			adapter.replaceAll(requestData);
		}
	}

	private void setAdapterData(final BaseAdapterHelper helper, final TrainTest item) {
		// A read state of 0 shows the first status text in the hint color. Any other value shows
		// the second text in the main color.
		helper.setText(top.zibin.luban.R.id.title, item.getArticleTitle())
				.setText(com.sylelix.nestlesuper.R.id.state, item.getIsReade() == 0 ? "未完成" : "已完成")
				.setTextColorRes(com.sylelix.nestlesuper.R.id.state,
						item.getIsReade() == 0 ? R.color.text_hint : com.sylelix.nestlesuper.R.color.main_color)
				.setOnClickListener(com.sylelix.nestlesuper.R.id.selete, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						LogUtil.e("msg", "item.getFileType()-----" + item.getFileType());
						// The article id and row position are recorded before the file type is
						// checked; an unknown type clears the row position again.
						TrainModel.articleId = item.getArticleID();
						position = helper.getPosition();
						// File types 0, 1 and 2 open as a picture, a video and a file, in that
						// order.
						switch (item.getFileType()) {
						case 0:
							presenter.openPicture(item, activity);
							break;
						case 1:
							presenter.openVedio(item, activity);

							break;
						case 2:
							presenter.openFile(item, activity);

							break;
						default:
							position = -1;
							break;
						}
					}
				});
	}

	@Override
	public void onDestroy() {
		// The download flag and path are static fields on the presenter. When the flag is set, the
		// file at that path is removed before the fragment is destroyed.
		if (TrainPresenter.isDownload)
			FileUtil.deleteFile(TrainPresenter.downloadPath);
		super.onDestroy();
	}
}
