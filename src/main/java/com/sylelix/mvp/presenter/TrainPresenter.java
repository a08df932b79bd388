/*
 * Handles training material: it loads the training list through TrainModel, sends a content ID
 * through uploadTrainData, and opens an item as a picture, a document or a video. Documents are
 * cached under AppConfig.APP_FOLDER and are downloaded first when absent, with progress shown in
 * TrainTestView. Every successful open sets the start_train preference to true. The static fields
 * describe the download in flight and are shared by all instances.
 */
package com.sylelix.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.sylelix.mvp.activity.TrainTestActivity;
import com.sylelix.mvp.bean.TrainTest;
import com.sylelix.mvp.model.TrainModel;
import com.sylelix.mvp.view.TrainTestView;
import com.sylelix.nestle.tool.DownloadUtil;
import com.sylelix.nestlesuper.AppConfig;
import com.sylelix.nestlesuper.R;
import com.library.tool.Preference;
import com.library.utils.CheckUtil;
import com.library.utils.FileUtil;
import com.library.utils.LibraryUtil;
import com.library.utils.LogUtil;

import java.io.File;
import java.util.List;

public class TrainPresenter implements TrainModel.OnTrainListener {
	private TrainTestView trainView;
	private TrainModel model;
	private Context context;

	/**
	 * isDownload is true from the start of a download until its callback runs; downloadPath is set
	 * to the target file path at the same moment.
	 */
	public static boolean isDownload;
	public static String downloadPath="";

	public TrainPresenter(TrainTestView trainView, Context context) {
		this.trainView = trainView;
		this.model = new TrainModel(context);
		this.context = context;
	}

	public void getTrainData() {
		trainView.showLoaddingDialog();
		model.getTrainData(this);
	}

	public void uploadTrainData(String TrainContentID) {
		model.uploadTrainData(TrainContentID);
	}

	public void openPicture(TrainTest item, Activity activity) {
		String pictrureUrl;
		// URLs that CheckUtil.checkURL rejects get the fixed server prefix, and other URLs are
		// used as they are.
		if (!CheckUtil.checkURL(item.getUrl())){
			 pictrureUrl= "http://marketouch.example" + item.getUrl();
		}else{
             pictrureUrl=item.getUrl();
		}
		LibraryUtil.openDisplayPhotoActivity(activity, true, new String[] { pictrureUrl }, 0,
				R.drawable.default_image);
		Preference.getInstance().putBoolean("start_train",true );
	}

	public void openFile(TrainTest item, final Context  activity) {
		// 下载
		if (!CheckUtil.checkURL(item.getUrl())){
			String url="http://marketouch.example"  + item.getUrl();
			item.setUrl(url);
			Log.e("TrainPresenter",url);
		}
		// The type is the text after the last dot, and the name is the last path segment with that
		// type appended if it is missing. For .../doc/plan.pdf, typeName is pdf and fileName is
		// plan.pdf.
		String str[]=item.getUrl().split("\\.");
		final String typeName=str[str.length-1];
		String strs[]=item.getUrl().split("/");
		final String fileName=strs[strs.length-1].endsWith("."+typeName)?strs[strs.length-1]:strs[strs.length-1]+"."+typeName;
		LogUtil.e("msg", "typeName----"+typeName+"===fileName------"+fileName);
		File file = new File(AppConfig.APP_FOLDER + fileName);
		// A cached file with the same name is opened directly, and the download is skipped.
		if (file.exists()) {
			FileUtil.openFile(file, activity);
			Preference.getInstance().putBoolean("start_train",true );
		} else {
			trainView.showProgress();
			trainView.setProgress(0);
			isDownload=true;
			downloadPath = AppConfig.APP_FOLDER + fileName;
			Log.e("TrainPresenter", "保存下载地址名称为：" + downloadPath);
			DownloadUtil download = new DownloadUtil(item.getUrl(), AppConfig.APP_FOLDER + fileName, new DownloadUtil.DownloadListener() {
				
				@Override
				public void downloadSuccess(boolean isSuccess) {
					Log.d("TrainPresenter", "isSuccess:" + isSuccess);
					isDownload=false;
					trainView.dissmissProgress();
					if (isSuccess) {
						File file = new File(AppConfig.APP_FOLDER + fileName);
						FileUtil.openFile(file, activity);
						Preference.getInstance().putBoolean("start_train",true );
					} else {
						// The incomplete file is removed so the cache check above will not open it
						// next time. The prompt call requires activity to be a TrainTestActivity.
						FileUtil.deleteFile(AppConfig.APP_FOLDER + fileName);
						((TrainTestActivity)activity).getPromptDialog("网络不给力，请稍后尝试", false, false, false);
					}
				}
				
				@Override
				public void downloadProgress(int progress) {
					trainView.setProgress(progress);
				}
			});
			download.execute();
		}
	}

	public void openVedio(TrainTest item, Activity activity) {
		// Unlike the other openers, this one does not prefix the URL, and the intent declares
		// video/mp4 for every item.
		Uri uri = Uri.parse(item.getUrl());
		Intent it = new Intent(Intent.ACTION_VIEW, uri);
		it.setDataAndType(uri, "video/mp4");
		activity.startActivity(it);
		Preference.getInstance().putBoolean("start_train",true );
	}

	@Override
	public void onSuccess(List<TrainTest> data) {
		trainView.setRequestData(data);
	}

	@Override
	public void onFailure(String msg) {
		trainView.dismissLoaddingDialog();
		trainView.showErrorToast();
	}

}
