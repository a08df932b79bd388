/*
 * Renders a list of test questions, one row per TestSubject, and writes the user's choices back
 * into those same objects. getView inflates a row, binds its widgets through ViewHolder, then by
 * the item's type code shows one panel: code 5 the single-choice radio buttons, code 6 the
 * multi-choice checkboxes, any other code the text input. Option text goes on the button or, when
 * it contains "http", is loaded by Picasso as a 200 by 200 pixel image. Listeners store chosen
 * keys in the item's answer and right-answer fields; after setIs(true) rows mark choices with
 * drawables and disable input.
 */
package com.sylelix.mvp.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.sylelix.mvp.activity.TestTitleImgActivity;
import com.sylelix.mvp.bean.KeyValue;
import com.sylelix.mvp.bean.TestSubject;
import com.sylelix.mvp.myview.SmoothImageView;
import com.sylelix.nestlesuper.R;
import com.library.utils.CheckUtil;
import com.library.utils.LogUtil;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TestSubjectAdapter extends BaseAdapter {
    /**
     * Rows come straight from this list: getCount and getItem read it directly and getView casts
     * each element to TestSubject, so it must be non-null and hold only TestSubject objects.
     */
    private List<?> data;
    private int resourceId;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Review flag set through setIs and false by default; getView reads it while building a row,
     * so marks and disabled input appear only on rows built after it changes.
     */
    private boolean IStop;

    /**
     * context doubles as the activity host: the title image click starts an activity from it and
     * casts it to Activity, so a context that is not an Activity fails on that click.
     */
    public TestSubjectAdapter(Context context, List<?> data, int resourceId) {
        this.context = context;
        this.data =data;
        this.resourceId = resourceId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids follow positions rather than specific
        // questions when the list changes.
        return position;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Every row is inflated anew; listeners would pile up on recycled views.
        if (true) {
            // Passing parent with attachToRoot false lets the row take its layout params from the
            // list without being added to parent, which the list does itself.
            convertView = inflater.inflate(R.layout.item_test_subject,parent,false);
            // Constructing the holder binds every widget in the new row; the holder is never set
            // as the row's tag.
            holder = new ViewHolder(convertView);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // item is the object the listeners below mutate, so answers typed or checked in this row
        // persist in data across redraws.
        final TestSubject item = (TestSubject) data.get(position);
        int count = position + 1;

        // The title joins order number and text with an ideographic comma; for example order 3 and
        // title Q gives 3、Q.
        holder.title.setText(item.getOrderNo() + "、" + item.getTestTitle());
        final String title_img_url = item.getPictureLocal1();

        // A null or empty picture path hides the image; otherwise Picasso shows the logo drawable
        // while loading and again if the load fails.
        if (title_img_url != null && !title_img_url.equals("")) {
            Picasso.with(context).load(title_img_url).placeholder(R.drawable.logo).error(R.drawable.logo).into(holder.title_img);
        } else {
            holder.title_img.setVisibility(View.GONE);
        }

        // The click listener is attached even when the image is hidden; it passes the same picture
        // path under the Item_Url extra and turns off the transition animation.
        holder.title_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, TestTitleImgActivity.class);
                intent.putExtra("Item_Url", item.getPictureLocal1());
                context.startActivity(intent);
                ((Activity) context).overridePendingTransition(0, 0);
            }
        });

        // These three lists are read in parallel by option index: answers supplies each option's
        // key and its text or URL, and ChooseTestRightAnswerList at the same index supplies the
        // mark data. The loops below index all three up to answers.size(), so the other two must
        // be at least as long as answers.
        final List<KeyValue> answers = item.getItemAnswer();
        final List<KeyValue> TestContent1URL = item.getTestContent1List();
        final List<KeyValue> ChooseTestRightAnswerList = item.getChooseTestRightAnswerList();
        item.getFillTestRightAnswerList();
        // Slot i of this list holds the radio button for option i, so at most 15 options can be
        // shown; options past the fifteenth are skipped by the i < buttons.size() checks.
        final List<RadioButton> buttons = new ArrayList<RadioButton>();

        buttons.add(holder.answer1);
        buttons.add(holder.answer2);
        buttons.add(holder.answer3);
        buttons.add(holder.answer4);
        buttons.add(holder.answer5);
        buttons.add(holder.answer6);
        buttons.add(holder.answer7);
        buttons.add(holder.answer8);
        buttons.add(holder.answer9);
        buttons.add(holder.answer10);
        buttons.add(holder.answer11);
        buttons.add(holder.answer12);
        buttons.add(holder.answer13);
        buttons.add(holder.answer14);
        buttons.add(holder.answer15);

        // Same arrangement for the multi-choice panel: slot i holds answer(i+1)M, with the same
        // limit of 15.
        final List<CheckBox> buttonMulti = new ArrayList<CheckBox>();
        buttonMulti.add(holder.answer1M);
        buttonMulti.add(holder.answer2M);
        buttonMulti.add(holder.answer3M);
        buttonMulti.add(holder.answer4M);
        buttonMulti.add(holder.answer5M);
        buttonMulti.add(holder.answer6M);
        buttonMulti.add(holder.answer7M);
        buttonMulti.add(holder.answer8M);
        buttonMulti.add(holder.answer9M);
        buttonMulti.add(holder.answer10M);
        buttonMulti.add(holder.answer11M);
        buttonMulti.add(holder.answer12M);
        buttonMulti.add(holder.answer13M);
        buttonMulti.add(holder.answer14M);
        buttonMulti.add(holder.answer15M);

        //根据题目种类给答案列表题目配图列表设置相应显示。
        if (item.getTopicTestType() == 5) {
            // Type 5 uses only the single-choice panel; the other two panels are hidden.
            holder.layoutSingle.setVisibility(View.VISIBLE);
            holder.layoutMulti.setVisibility(View.GONE);
            holder.layoutInput.setVisibility(View.GONE);
            // Only buttons that have an option are made visible; with 4 options, answer1 to
            // answer4 are shown and the other eleven keep whatever visibility the layout gives
            // them.
            for (int i = 0; i < answers.size(); i ++) {
                if (i < buttons.size()) {
                    buttons.get(i).setVisibility(View.VISIBLE);
                    String value = answers.get(i).getValue();
                    String url = TestContent1URL.get(i).getValue();
                    String isTrue = ChooseTestRightAnswerList.get(i).getValue();
                    // In review mode every option whose right-answer value is "1" gets the yes
                    // drawable, whether or not it was chosen.
                    if (IStop) {
                        if (isTrue.equals("1")) {
                            buttons.get(i).setButtonDrawable(R.drawable.yes);
                        }
                    }
                    // Any value containing http anywhere, not only at the start, is treated as an
                    // image URL and gets no text.
                    if (!value.contains("http")) {
                        buttons.get(i).setText(value);
                    } else {
                        try {
                            // radioButton is captured as final so the callback draws on this
                            // option's button after the loop has moved on.
                            final String imgUrl = value;
                            final RadioButton radioButton = buttons.get(i);
                            Target target = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    BitmapDrawable bd = new BitmapDrawable(bitmap);
                                    // setCompoundDrawables draws nothing unless the drawable has
                                    // bounds, so the image is fixed to 200 by 200 pixels whatever
                                    // the bitmap size.
                                    bd.setBounds(0, 0, 200, 200);
                                    radioButton.setCompoundDrawables(bd, null, null, null);
                                }
                                // A failed load leaves the button with neither text nor image.
                                @Override
                                public void onBitmapFailed(Drawable drawable) {
                                }
                                @Override
                                public void onPrepareLoad(Drawable drawable) {

                                }
                            };
                            // The view keeps the target alive until the load finishes.
                            radioButton.setTag(target);
                            Picasso.with(context).load(imgUrl).into(target);
                        } catch (Exception e) {
                            // Any exception while starting the load is logged and the loop goes on
                            // with the next option.
                            Log.d("TestSubjectAdapter", "我靠 爆了");
                            e.printStackTrace();
                        }
                    }
                }
            }
            //选择题， 单项选择题提交
            LogUtil.e("msg","item.getAnswer()--------"+item.getAnswer());
            // The listener is attached before the saved answer is restored below, so the restoring
            // setChecked call passes through it too and writes back the same keys. Each pick
            // overwrites the item's answer and right-answer fields, keeping a single selection.
            holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.answer1:
                            // Id answerN maps to index N-1: choosing answer3 stores the key of
                            // answers.get(2) as the answer and the key of
                            // ChooseTestRightAnswerList.get(2) as the right-answer field, which
                            // the review marks below compare with "1".
                            item.setChooseTestRightAnswer(ChooseTestRightAnswerList.get(0).getKey());
                            item.setAnswer(answers.get(0).getKey());
                            break;
                        case R.id.answer2:
                            item.setChooseTestRightAnswer(ChooseTestRightAnswerList.get(1).getKey());
                            item.setAnswer(answers.get(1).getKey());
                            break;
                        case R.id.answer3:
                            item.setChooseTestRightAnswer(ChooseTestRightAnswerList.get(2).getKey());
                            item.setAnswer(answers.get(2).getKey());
                            break;
                        case R.id.answer4:
                            item.setChooseTestRightAnswer(ChooseTestRightAnswerList.get(3).getKey());
                            item.setAnswer(answers.get(3).getKey());
                            break;
                        case R.id.answer5:
                            item.setChooseTestRightAnswer(ChooseTestRightAnswerList.get(4).getKey());
                            item.setAnswer(answers.get(4).getKey());
                            break;
                        case R.id.answer6:
                            item.setChooseTestRightAnswer(ChooseTestRightAnswerList.get(5).getKey());
                            item.setAnswer(answers.get(5).getKey());
                            break;
                        case R.id.answer7:
                            item.setChooseTestRightAnswer(ChooseTestRightAnswerList.get(6).getKey());
                            item.setAnswer(answers.get(6).getKey());
                            break;
                        case R.id.answer8:
                            item.setChooseTestRightAnswer(ChooseTestRightAnswerList.get(7).getKey());
                            item.setAnswer(answers.get(7).getKey());
                            break;
                        case R.id.answer9:
                            item.setChooseTestRightAnswer(ChooseTestRightAnswerList.get(8).getKey());
                            item.setAnswer(answers.get(8).getKey());
                            break;
                        case R.id.answer10:
                            item.setChooseTestRightAnswer(ChooseTestRightAnswerList.get(9).getKey());
                            item.setAnswer(answers.get(9).getKey());
                            break;
                        case R.id.answer11:
                            item.setChooseTestRightAnswer(ChooseTestRightAnswerList.get(10).getKey());
                            item.setAnswer(answers.get(10).getKey());
                            break;
                        case R.id.answer12:
                            item.setChooseTestRightAnswer(ChooseTestRightAnswerList.get(11).getKey());
                            item.setAnswer(answers.get(11).getKey());
                            break;
                        case R.id.answer13:
                            item.setChooseTestRightAnswer(ChooseTestRightAnswerList.get(12).getKey());
                            item.setAnswer(answers.get(12).getKey());
                            break;
                        case R.id.answer14:
                            item.setChooseTestRightAnswer(ChooseTestRightAnswerList.get(13).getKey());
                            item.setAnswer(answers.get(13).getKey());
                            break;
                        case R.id.answer15:
                            item.setChooseTestRightAnswer(ChooseTestRightAnswerList.get(14).getKey());
                            item.setAnswer(answers.get(14).getKey());
                            break;
                        // An id outside answer1 to answer15 leaves the item unchanged.
                        default:
                            break;
                    }
                    LogUtil.e("msg", "item.getAnswer():" + item.getAnswer());
                }
            });
            //显示已经选择的答案。
            if (!CheckUtil.isNull(item.getAnswer())) {
                // Restore checks each button whose option key equals the stored answer; in review
                // mode the checked one gets yes or err by whether the stored right-answer field is
                // "1", so that field must then be non-null.
                int size = answers.size();
                Log.d("TestSubjectAdapter", "size:" + size);
                for (int i = 0; i < size; i ++) {
                    if ( i < buttons.size()) {
                        if (CheckUtil.checkEquels(item.getAnswer(), answers.get(i).getKey())) {
                            Log.d("TestSubjectAdapter-----", answers.get(i).getKey()+"====="+item.getAnswer()+"==="+item.getChooseTestRightAnswer());
                            buttons.get(i).setChecked(true);
                            if (IStop) {
                                if (item.getChooseTestRightAnswer().equals("1")) {
                                    buttons.get(i).setButtonDrawable(R.drawable.yes);
                                } else {
                                    buttons.get(i).setButtonDrawable(R.drawable.err);
                                }
                            }
                        }
                    }
                }
            }
        } else if (item.getTopicTestType() == 6) {
            holder.layoutSingle.setVisibility(View.GONE);
            holder.layoutMulti.setVisibility(View.VISIBLE);
            holder.layoutInput.setVisibility(View.GONE);
            for (int i = 0; i < answers.size(); i ++) {
                if (i < buttonMulti.size()) {
                    buttonMulti.get(i).setVisibility(View.VISIBLE);
                    String answValue = answers.get(i).getValue();
                    String TestContent1URL2 = TestContent1URL.get(i).getValue();
                    final CheckBox checkBox = buttonMulti.get(i);
                    //显示正确答案
                    if (IStop) {
                        // Outside review mode the right-answer list is not read in this loop.
                        String checkTrue = ChooseTestRightAnswerList.get(i).getValue();
                        if (checkTrue.equals("1")) {
                            checkBox.setButtonDrawable(R.drawable.check);
                        }
                    }

                    if (!answValue.contains("http")) {
                        checkBox.setText(answValue);
                    } else {
                        try {
                            String imgUrl = answValue;
                            // Same image loading as the single-choice panel; checkBox is already
                            // final, so the callback draws on this option's box.
                            Target target = new Target() {
                                @Override
                                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                                    BitmapDrawable bd = new BitmapDrawable(bitmap);
                                    bd.setBounds(0, 0, 200, 200);
                                    checkBox.setCompoundDrawables(bd, null, null, null);
                                }
                                @Override
                                public void onBitmapFailed(Drawable drawable) {

                                }
                                @Override
                                public void onPrepareLoad(Drawable drawable) {
                                }
                            };
                            // The view keeps the target alive until the load finishes.
                            checkBox.setTag(target);
                            Picasso.with(context).load(imgUrl).into(target);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            //多选提交
            for (int i = 0; i < answers.size(); i ++) {
                // Listeners are attached in a separate pass and before the restore step, which
                // therefore runs them for each saved key; finalI fixes the option index for the
                // callback because the loop variable cannot be captured.
                final int finalI = i;
                if (i < buttonMulti.size()) {
                    buttonMulti.get(i).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            // Checking appends this option's key to the comma-joined answer and
                            // its right-answer key to the right-answer string, so both stay
                            // aligned by position. Example: answer a1 with right 1, then checking
                            // key a3 whose right key is 0, gives a1,a3 and 1,0. Both strings must
                            // be non-null for the splits.
                            if (isChecked) {
                                String RightAnswer =  item.getChooseTestRightAnswer();
                                List<String> RightAnswerLists = Arrays.asList(item.getChooseTestRightAnswer().split(","));
                                String allCheck = item.getAnswer();
                                List<String> allLists = Arrays.asList(item.getAnswer().split(","));
                                // A key already present is not added again, so re-checking a
                                // restored box leaves both strings unchanged.
                                if (!allLists.contains(answers.get(finalI).getKey())) {
                                    // When CheckUtil.isNull reports the answer as empty, the key
                                    // starts the string instead of following a comma.
                                    if (CheckUtil.isNull(allCheck)) {
                                        allCheck = answers.get(finalI).getKey();
                                        RightAnswer = ChooseTestRightAnswerList.get(finalI).getKey();
                                    } else {
                                        allCheck = allCheck + "," +answers.get(finalI).getKey();
                                        RightAnswer = RightAnswer + "," + ChooseTestRightAnswerList.get(finalI).getKey();
                                    }
                                }
                                item.setAnswer(allCheck);
                                item.setChooseTestRightAnswer(RightAnswer);
                                LogUtil.e("msg", "item.getAnswer()-------" + item.getAnswer());
                                LogUtil.e("msg", "item.getChooseTestRightAnswer()-------" + item.getChooseTestRightAnswer());
                            } else {
                                // Unchecking rebuilds both strings without this option's key,
                                // walking the answer parts and right-answer parts by the same
                                // index, so the two strings must have the same number of parts.
                                // Example: a1,a3 with 1,0, unchecking a1, gives a3 and 0.
                                String[] RightAnswerList = item.getChooseTestRightAnswer().split(",");
                                String RightAnswer = "";
                                String[] checks = item.getAnswer().split(",");
                                String allCheck = "";
                                for (int i = 0;i < checks.length; i ++) {
                                    if (!CheckUtil.checkEquels(answers.get(finalI).getKey(), checks[i])) {
                                        if (CheckUtil.isNull(allCheck)) {
                                            allCheck = checks[i];
                                            RightAnswer = RightAnswerList[i];
                                        } else {
                                            allCheck = allCheck + ","+checks[i];
                                            RightAnswer = RightAnswer + "," + RightAnswerList[i];
                                        }
                                    }
                                }
                                item.setAnswer(allCheck);
                                item.setChooseTestRightAnswer(RightAnswer);
                            }
                            LogUtil.e("msg", "item.getAnswer()-------" + item.getAnswer());
                            LogUtil.e("msg", "item.getChooseTestRightAnswer()-------"+item.getChooseTestRightAnswer());
                        }
                    });
                }
            }
            //显示多选结果
            if (!CheckUtil.isNull(item.getAnswer())) {
                // Restore checks each box whose key appears in the stored answer; with the
                // listeners already attached, each check passes through the append branch, where
                // the duplicate test keeps the strings as they were.
                String[] seletes = item.getAnswer().split(",");
                for (int j = 0; j < seletes.length; j ++) {
                    for (int i = 0; i < answers.size(); i ++) {
                            if (CheckUtil.checkEquels(seletes[j], answers.get(i).getKey())) {
                                if (i < buttonMulti.size()) {
                                    buttonMulti.get(i).setChecked(true);
                                    LogUtil.e("msg", i + "setChecked true");
                                    LogUtil.e("msg", "id===============" + answers.get(i).getKey());
                                    LogUtil.e("msg", "ChooseTestRightAnswerListid===============" + ChooseTestRightAnswerList.get(i).getKey());
                                    // In review mode a restored box gets check or checkwrong by
                                    // whether that option's right-answer key is "1".
                                    if (IStop) {
                                        if (ChooseTestRightAnswerList.get(i).getKey().equals("1")) {
                                            buttonMulti.get(i).setButtonDrawable(R.drawable.check);
                                        } else {
                                            buttonMulti.get(i).setButtonDrawable(R.drawable.checkwrong);
                                        }
                                    }
                                }
                            }
                    }
                }
            }
        } else {
            // Every type code other than 5 and 6 falls to the free-text panel.
            holder.layoutSingle.setVisibility(View.GONE);
            holder.layoutMulti.setVisibility(View.GONE);
            holder.layoutInput.setVisibility(View.VISIBLE);
            // The field is filled before the watcher is attached below, so restoring the saved
            // text does not write it back to the item.
            if (!CheckUtil.isNull(item.getAnswer())) {
                holder.input.setText(item.getAnswer());
            } else {
                holder.input.setText("");
            }

            // In review mode the text shown is replaced by the item's fill-in right answer,
            // colored #71D54C.
            if (IStop) {
                holder.input.setText(item.getFillTestRightAnswer());
                holder.input.setTextColor(Color.parseColor("#71D54C"));
            }

            // Every edit copies the whole field text into the item's answer, an empty field
            // storing an empty string.
            holder.input.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    String va = holder.input.getText().toString();
                    if (va.length() > 0) {
                        item.setAnswer(va);
                    } else {
                        item.setAnswer("");
                    }
                    // position is captured from getView, so the log names the row that was edited.
                    LogUtil.e("msg", "position-------" + position + "value-----" + va);
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
        }

        Log.d("TestSubjectAdapter", "全屏禁止！");
        // Review mode disables all 30 option widgets and the input after the state above is set,
        // so restored checks and marks stay visible but cannot change. The loop uses
        // buttons.size() for both lists, which holds because each has 15 entries.
        if (IStop) {
            for (int i = 0; i < buttons.size(); i ++) {
                buttons.get(i).setEnabled(false);
                buttonMulti.get(i).setEnabled(false);
            }
            holder.input.setEnabled(false);
        }
        return convertView;
    }
    /**
     * Sets the review flag read by getView; rows already on screen keep their state until the list
     * builds them again.
     */
    public void setIs(boolean is) {
        this.IStop = is;
    }
    /**
     * Holds the row's widgets as package-access fields so the injector class in this package can
     * assign them; one holder is made per getView call.
     */
    class ViewHolder {
        @InjectView(R.id.All_Listview)
        LinearLayout All_Listview;
        @InjectView(R.id.title_img)
        SmoothImageView title_img;
        @InjectView(R.id.title_name)
        TextView title;
        /**
         * answer1 to answer15 are the single-choice buttons and are listed in this numeric order
         * inside getView.
         */
        @InjectView(R.id.answer1)
        RadioButton answer1;
        @InjectView(R.id.answer2)
        RadioButton answer2;
        @InjectView(R.id.answer3)
        RadioButton answer3;
        @InjectView(R.id.answer4)
        RadioButton answer4;
        @InjectView(R.id.answer5)
        RadioButton answer5;
        @InjectView(R.id.answer6)
        RadioButton answer6;
        @InjectView(R.id.answer7)
        RadioButton answer7;
        @InjectView(R.id.answer8)
        RadioButton answer8;
        @InjectView(R.id.answer9)
        RadioButton answer9;
        @InjectView(R.id.answer10)
        RadioButton answer10;
        @InjectView(R.id.answer11)
        RadioButton answer11;
        @InjectView(R.id.answer12)
        RadioButton answer12;
        @InjectView(R.id.answer13)
        RadioButton answer13;
        @InjectView(R.id.answer14)
        RadioButton answer14;
        @InjectView(R.id.answer15)
        RadioButton answer15;
        /**
         * answer1M to answer15M are the multi-choice boxes, paired by number with the radio
         * buttons above.
         */
        @InjectView(R.id.answer1M)
        CheckBox answer1M;
        @InjectView(R.id.answer2M)
        CheckBox answer2M;
        @InjectView(R.id.answer3M)
        CheckBox answer3M;
        @InjectView(R.id.answer4M)
        CheckBox answer4M;
        @InjectView(R.id.answer5M)
        CheckBox answer5M;
        @InjectView(R.id.answer6M)
        CheckBox answer6M;
        @InjectView(R.id.answer7M)
        CheckBox answer7M;
        @InjectView(R.id.answer8M)
        CheckBox answer8M;
        @InjectView(R.id.answer9M)
        CheckBox answer9M;
        @InjectView(R.id.answer10M)
        CheckBox answer10M;
        @InjectView(R.id.answer11M)
        CheckBox answer11M;
        @InjectView(R.id.answer12M)
        CheckBox answer12M;
        @InjectView(R.id.answer13M)
        CheckBox answer13M;
        @InjectView(R.id.answer14M)
        CheckBox answer14M;
        @InjectView(R.id.answer15M)
        CheckBox answer15M;
        @InjectView(R.id.radio_group)
        RadioGroup radioGroup;
        @InjectView(R.id.layout_single)
        LinearLayout layoutSingle;
        @InjectView(R.id.layout_multi)
        LinearLayout layoutMulti;
        @InjectView(R.id.layout_input)
        LinearLayout layoutInput;
        @InjectView(R.id.input)
        EditText input;

        /**
         * ButterKnife.inject assigns every annotated field from view and throws if the layout
         * lacks any of the ids, so the layout passed in must be item_test_subject or contain the
         * same ids.
         */
        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

}
