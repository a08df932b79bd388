/*
 * Runs one test paper or questionnaire: initData reads the TestList and mode from the intent and
 * asks TestSubjectPresenter for the questions, and the presenter answers through the
 * TestSubjectView callbacks. setRequestData folds rows of the same question into one TestSubject,
 * fills the requestData list the adapter shows, and starts a CountDown that displays either
 * remaining minutes or the unanswered count. Submitting and leaving go through prompt dialogs from
 * BasicActivity; dialogCallBack uploads the answers, and confirming the score dialog locks the
 * adapter and lets back exit directly.
 */
package com.sylelix.mvp.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.CountDownTimer;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.sylelix.mvp.adapter.TestSubjectAdapter;
import com.sylelix.mvp.bean.KeyValue;
import com.sylelix.mvp.bean.TestList;
import com.sylelix.mvp.bean.TestSubject;
import com.sylelix.mvp.dialog.PopDialog;
import com.sylelix.mvp.model.TestSubjectModel;
import com.sylelix.mvp.presenter.TestSubjectPresenter;
import com.sylelix.mvp.view.TestSubjectView;
import com.sylelix.nestle.activity.base.BasicActivity;
import com.sylelix.nestle.tool.Util;
import com.sylelix.nestlesuper.R;
import com.library.dialog.BaseGridViewPopDialog;
import com.library.utils.CheckUtil;
import com.library.utils.DateUtil;
import com.library.utils.LogUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class TestActivity extends BasicActivity implements TestSubjectView {

	/**
	 * Set to true once the score dialog is confirmed.
	 */
	public boolean isTop=false;
	@InjectView(R.id.left)
	ImageButton left;
	@InjectView(R.id.title)
	TextView title;

	@InjectView(R.id.test_score)
	TextView testScore;
	@InjectView(R.id.layout_to_search)
	LinearLayout layoutToSearch;
	@InjectView(R.id.answer_time)
	TextView answerTime;

	@InjectView(R.id.bt_title_right)
	Button save;


	@InjectView(com.library.R.id.list)
	ListView list;

	@InjectView(com.library.R.id.title_view)
	RelativeLayout layoutTitle;

	private TestSubjectPresenter presenter;

	private TestSubjectAdapter adapter;
	private List<TestSubject> requestData;
	private TestList data;
	/**
	 * True for a timed test paper, false for a questionnaire; dialogCallBack sets it to false
	 * after upload, which also changes what CountDown ticks display.
	 */
	private Boolean isTest;
	private boolean isCountTime;
	@InjectView(R.id.residue_time)
	TextView residueTime;
	private CountDown countDown;

	private PopDialog popDialog;


	@Override
	public int setLayoutId() {
		return R.layout.activity_test_main;
	}
	Dialog myDialog;

	@Override
	public void dialogCallBack() {
		// The first argument is false here; after this line isTest is false, so a running
		// CountDown switches to showing the unanswered count.
		presenter.toUploadData(false, requestData, data.getTopicTestID(), data.getTestState());
		Log.d("TestActivity----","requestData:"+requestData);
		Log.d("TestActivity----","data.getTestState():"+data.getTestState());
		isTest = false;
	}

	@Override
	public void initData() {
		data = (TestList) getIntent().getSerializableExtra("data");
		// Missing extra defaults to test mode.
		isTest = getIntent().getBooleanExtra("isTest", true);
		isCountTime = data.isCountTime();
		save.setText("提交");
		title.setText(data.getTestName());
		requestData = new ArrayList<>();
		presenter=new TestSubjectPresenter(this,context);
		// The adapter holds the same list instance, so later clear/addAll on requestData followed
		// by notifyDataSetChanged refreshes it.
		adapter=new TestSubjectAdapter(context,requestData,R.layout.item_test_subject);
		list.setAdapter(adapter);
		list.setOnScrollListener(new MyScrollListener());
		presenter.getRequestData(data.getTopicTestID());
	}



	@Override
	protected void onDestroy() {
		if (countDown != null) {
			countDown.cancel();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled, and returning true keeps the default back handling
		// from closing the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			checkSave();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	boolean isfinish=false;
    boolean isSubmit=false;
	/**
	 * Leaves at once when no question has an answer; if any answer is filled in, asks for
	 * confirmation unless the result dialog has already set isfinish, in which case finish() has
	 * been called.
	 */
	private void checkSave() {
		if (isfinish){
            finish();
		}
		boolean unSave = false;
		for (int i = 0; i < requestData.size(); i++) {
			if (!CheckUtil.isNull(requestData.get(i).getAnswer())) {
				unSave = true;
			}
		}
		if (unSave) {
			if (!isfinish){
                getPromptDialog("数据未保存，确定退出吗？", true, false, true);
            }
		} else {
			finish();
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
	public void setRequestData(List<TestSubject> data) {

		// An empty or null result leaves the list and views untouched but still hides the loading
		// dialog.
		if (data != null && data.size() > 0) {
			for (int i=0;i<data.size();i++){
				Log.d("TestActivity","ChooseTestRightAnswer----"+i+"======="+data.get(i).getChooseTestRightAnswer());
			}
			requestData.clear();
			requestData.addAll(data);
			// Must run before notifyDataSetChanged so the adapter sees one row per question.
			removeDuplicate(requestData);
				adapter.notifyDataSetChanged();
			if (isTest) {
				if (isCountTime) {
					// Timed test: test time plus one extra minute, ticking each minute; with
					// testTime 30 that is 1,860,000 ms, and the first tick near 1,859,990 ms shows
					// 30 because onTick floors to whole minutes.
					countDown = new CountDown(residueTime, (long) this.data.getTestTime() * 60 * 1000 + 60 * 1000, 60 * 1000);
					countDown.start();
				}else {
					residueTime.setVisibility(View.INVISIBLE);
				}
			} else {
				// Questionnaire: a one-hour timer ticking each second, used only to refresh the
				// unanswered count.
				countDown = new CountDown(residueTime, 60 * 60 * 1000, 1000);
				countDown.start();
			}
			// Records the moment the questions appeared, in a static field on TestSubjectModel.
			TestSubjectModel.startTime = DateUtil.parseToString(new Date(), "yyyy-MM-dd HH:mm:ss");
			if (isTest){
				answerTime.setText(Html.fromHtml("<font color=#333333 >答题时间：</font><font color=#03a9f4 >" + Util.doubleTrans(this.data.getTestTime()) + "</font><font color=#333333 >分钟</font>"));
				testScore.setText(Html.fromHtml("<font color=#333333 >卷面总分：</font><font color=#03a9f4 >" + Util.doubleTrans(this.data.getTotalScore()) + "</font><font color=#333333 >分</font>"));
			}else {
				answerTime.setText(Html.fromHtml("<font color=#333333 >总题数：</font><font color=#03a9f4 >" + requestData.size() + "</font><font color=#333333 >题</font>"));
				testScore.setText(Html.fromHtml("<font color=#333333 >题目导航</font>"));
			}
		}
		dismissLoaddingDialog();
	}

	@Override
	public void getCompleteDialog() {

	}

	@Override
	public void getReturnData(String score) {
		getRightNoMyDialog(score, "查看考试结果");
	}

	@OnClick({R.id.left, R.id.layout_to_search, R.id.bt_title_right})
	public void onClicks(View v) {
		switch (v.getId()) {
		case R.id.left:
			checkSave();
			break;
		case R.id.layout_to_search:
			showpopDialog();
			break;
		case R.id.bt_title_right:
			// Ignored after the score dialog is confirmed; the prompt only changes wording when
			// any answer is empty.
			if (!isSubmit) {
				boolean complete = true;
				for (int i = 0; i < requestData.size(); i++) {
                    if (CheckUtil.isNull(requestData.get(i).getAnswer())){
                    	complete=false;
                    }
				}
				String msg="";
				String prompt="";
				if (isTest) {
					prompt="是否确认提交试卷";
					msg="您的题目还未填完，是否确认提交试卷";
				}else {
					prompt="是否确认提交问卷";
					msg="您的题目还未填完，是否确认提交问卷";
				}
				getPromptDialog1(!complete? msg:prompt, true, true, false);
			}
			break;

		default:
			break;
		}
	}

	private void showpopDialog() {
		if (requestData.size() == 0) {
			return;
		}

		// PopDialog reads the questions through this static field, so it points at the live list.
		PopDialog.requestData = requestData;
		if (popDialog == null) {
			popDialog = new PopDialog(context);
		}
		List<String> markList = new ArrayList<>();
		for (int i = 0; i < requestData.size(); i++) {
			// Numbers are 1-based to match the labels in the pop dialog.
			int name = i + 1;
			if (!CheckUtil.isNull(requestData.get(i).getAnswer())) {
				markList.add(name + "");
			}
		}
		popDialog.markSelectWithName(markList);
		popDialog.setItemClickDismiss(true);
		popDialog.setCallBack(new BaseGridViewPopDialog.CallBack() {

			@Override
			public void callBack(String model, String name) {
				LogUtil.e("msg", "model------" + model + "name------" + name);
				// The callback's model is the 1-based question number, so "3" scrolls to list
				// position 2.
				list.setSelection(Integer.valueOf(model) - 1);

			}
		});
		popDialog.showAsDropDown(layoutTitle, false);

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Merges rows sharing a TopicTestListID into the first one: every later match adds its option
	 * content, image, fill answer and choice answer to the first row's lists and is removed. Then
	 * the first row's own values are appended and each list reversed, so it comes first. Example:
	 * rows A1, B, A2, A3 give [A1, B], and A1's itemAnswer becomes A1, A2, A3.
	 */
	private void removeDuplicate(List<TestSubject> list) {
		for (int i = 0; i < list.size(); i++) {
			// Scanning j downward means removing list[j] never shifts an index not yet visited.
			for (int j = list.size() - 1; j > i; j--) {
				if (list.get(j).getTopicTestListID() == list.get(i).getTopicTestListID()) {
					KeyValue keyValue = new KeyValue();
					keyValue.setKey("" + list.get(j).getTestContentID());
					keyValue.setValue(list.get(j).getTestContent());
					list.get(i).getItemAnswer().add(keyValue);

				    KeyValue keyValueImG = new KeyValue();
					keyValueImG.setKey("" + list.get(j).getTestContent1());
					list.get(i).getTestContent1List().add(keyValueImG);

					KeyValue keyValueTK = new KeyValue();
					keyValueTK.setKey("" + list.get(j).getFillTestRightAnswer());
					list.get(i).getFillTestRightAnswerList().add(keyValueTK);

					KeyValue keyValue1 = new KeyValue();
					keyValue1.setKey("" + list.get(j).getChooseTestRightAnswer());
					keyValue1.setValue(list.get(j).getChooseTestRightAnswer());
					list.get(i).getChooseTestRightAnswerList().add(keyValue1);

					list.remove(j);
				}
			}
			KeyValue keyValue = new KeyValue();
			keyValue.setKey("" + list.get(i).getTestContentID());
			keyValue.setValue(list.get(i).getTestContent());
			list.get(i).getItemAnswer().add(keyValue);
			Collections.reverse(list.get(i).getItemAnswer());

			KeyValue keyValue1 = new KeyValue();
			keyValue1.setKey("" + list.get(i).getChooseTestRightAnswer());
			keyValue1.setValue(list.get(i).getChooseTestRightAnswer());
			list.get(i).getChooseTestRightAnswerList().add(keyValue1);
			Collections.reverse(list.get(i).getChooseTestRightAnswerList());

			KeyValue keyValueImG = new KeyValue();
			keyValueImG.setKey("" + list.get(i).getTestContent1());
			keyValueImG.setValue(list.get(i).getTestContent1());
			list.get(i).getTestContent1List().add(keyValueImG);
			Collections.reverse(list.get(i).getTestContent1List());

			KeyValue keyValueTK = new KeyValue();
			keyValueTK.setKey("" + list.get(i).getFillTestRightAnswer());
			keyValueTK.setValue(list.get(i).getFillTestRightAnswer());
			list.get(i).getFillTestRightAnswerList().add(keyValueTK);
			Collections.reverse(list.get(i).getFillTestRightAnswerList());

		}
	}
	/**
	 * Shows the score with one confirm button; the two other views in the layout are hidden.
	 */
	public void getRightNoMyDialog(String message, String rightmessage) {
		myDialog = null;
		myDialog = new AlertDialog.Builder(this).create();
		myDialog.setCancelable(true);
		myDialog.setCanceledOnTouchOutside(false);
		// only show the dialog while the activity is not finishing
		if (!isFinishing()) {
			myDialog.show();
		}
		// The content view is replaced after show(), so the stock AlertDialog layout is not used.
		Window window = myDialog.getWindow();
		window.setContentView(R.layout.mydialogstyle);
		TextView cancel = ((TextView) window
				.findViewById(R.id.confirm));
		cancel.setText(rightmessage);
		TextView title = ((TextView) window
				.findViewById(com.library.R.id.content));
		title.setText(message);
		window.findViewById(R.id.BaiduMap).setVisibility(View.GONE);
		window.findViewById(R.id.line).setVisibility(View.GONE);
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				myDialog.dismiss();
                // From here on, submit clicks are ignored, back exits directly, and the adapter is
                // put into its setIs(true) state.
                isSubmit=true;
                isfinish=true;
				adapter.setIs(true);
				isTop=true;
				adapter.notifyDataSetChanged();
			}
		});
	}


	protected class MyScrollListener implements AbsListView.OnScrollListener {
		@Override
		public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Value 1 is AbsListView.SCROLL_STATE_TOUCH_SCROLL; clearing focus when the user
			// starts dragging drops focus from the view currently holding it.
			if (1 == scrollState) {
				View view1 = TestActivity.this.getCurrentFocus();
				if (view1 != null) {
					view1.clearFocus();

				}
			}
		}

	}

	private class CountDown extends CountDownTimer {
		/**
		 * The residueTime view passed from setRequestData.
		 */
		private TextView mGetCodeBtn;

		public CountDown(TextView button, long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
			mGetCodeBtn = button;
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// In untimed test mode ticks change nothing, since residueTime was made invisible.
			if (isTest) {
				if (isCountTime) {
					mGetCodeBtn.setText(Html.fromHtml("<font color=#333333 >剩余时间：</font><font color=#6ab976 >" + String.valueOf(millisUntilFinished / 1000 / 60)
							+ "</font><font color=#333333 >分钟</font>"));
				}
			}else {
				int count=0;
				for (int i = 0; i < requestData.size(); i++) {
					if (CheckUtil.isNull(requestData.get(i).getAnswer())){
						count++;
					}
				}
				mGetCodeBtn.setText(Html.fromHtml("<font color=#333333 >未答：</font><font color=#6ab976 >" + count
						+ "</font><font color=#333333 >题</font>"));
			}
		}

		@Override
		public void onFinish() {
			if (isTest) {
				if (isCountTime) {
					mGetCodeBtn.setText(Html.fromHtml("<font color=#333333 >剩余时间：</font><font color=#6ab976 >0</font><font color=#333333 >分钟</font>"));
					// isTest is always true inside this branch, so the test message is the one
					// shown.
					getPromptDialog1(isTest ? "考试时间结束，试卷已提交"
							: "问卷调查时间结束，问卷已提交", false, true, false);
				}
			}else {
				// On a questionnaire the timer ends after an hour with a last count refresh and no
				// automatic submit.
				int count=0;
				for (int i = 0; i < requestData.size(); i++) {
					if (CheckUtil.isNull(requestData.get(i).getAnswer())){
						count++;
					}
				}
				mGetCodeBtn.setText(Html.fromHtml("<font color=#333333 >未答：</font><font color=#6ab976 >" + count
						+ "</font><font color=#333333 >题</font>"));
			}

		}
	}
}
