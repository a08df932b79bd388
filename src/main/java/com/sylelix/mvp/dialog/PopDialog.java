/*
 * Builds the entries for a grid of question numbers from the static subject list and sets a title
 * showing the total count. Items number from 1 to the list size, so each key and value is a
 * position in that list.
 */
package com.sylelix.mvp.dialog;

import android.content.Context;
import android.text.Html;
import android.widget.TextView;

import com.sylelix.mvp.bean.TestSubject;
import com.library.R;
import com.library.dialog.BaseGridViewPopDialog;
import com.library.dto.MapModel;

import java.util.List;

public class PopDialog extends BaseGridViewPopDialog {


    public PopDialog(Context context) {
        super(context);

    }


    @Override
    protected void initData(List<MapModel> stateList, TextView title) {

        // With an empty list no items are added, but the title below still shows a count of 0.
        if (requestData.size()>0){
            int size = 0;

            // The initializer turns size from 0 to 1 and the loop includes the upper bound, so 3
            // subjects give the items "1", "2" and "3".
            for (size+=1;size<=requestData.size();size++){
                MapModel model = new MapModel();
                model.key = ""+size;
                model.value = ""+size;
                stateList.add(model);

            }
        }
        title.setText(Html.fromHtml("<font color=#333333 >题目快速导航：</font><font color=#03a9f4 >(共" + requestData.size() + "题)</font>"));
    }

    @Override
    protected int setLayout() {
        return R.layout.dialog_search_type;
    }
    /**
     * Static and shared by every instance; it must be assigned before initData runs, because both
     * size calls above would throw on null.
     */
    public static List<TestSubject> requestData;
}
