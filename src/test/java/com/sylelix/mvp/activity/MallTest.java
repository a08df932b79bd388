/*
 * Runs the points mall, honour roll, training articles, exams and questionnaires against the
 * backend server, each test starting from the home screen that promoterHome opens. Screens are
 * opened from the intents their predecessors start, results are handed back by hand, and rows are
 * found by their text through the helper methods. Tests that add rows or files to the backend
 * store do so under its lock and remove them in finally blocks, so other tests see the original
 * data. confirm presses the latest dialog's confirm button and then runs pending work so its
 * effects are visible.
 */
package com.sylelix.mvp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sylelix.AppTest;
import com.sylelix.mvp.fragment.TestFragment;
import com.sylelix.mvp.fragment.TrainTestFragment;
import com.sylelix.nestle.activity.AddShopDetailActivity;
import com.sylelix.nestlesuper.R;

import java.io.InputStream;
import java.net.URL;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Points mall, honour roll, training, exams and questionnaires, as the seed promoter. */
public class MallTest extends AppTest {

    @Before
    public void promoterHome() {
        home("13800000000");
    }

    private static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        idle();
    }

    private static View view(Fragment f, int id) {
        // The fragment's view exists only after setup has created it, and tests call this only
        // after idle.
        return f.getView().findViewById(id);
    }

    @Test
    public void addressAddedIsListedAndGiftsExchangedWithinThePointsShowInTheRecord() {
        ScoreActivity score = start(ScoreActivity.class, new Intent().putExtra("title", "积分商城"));
        AdapterView<?> grid = score.findViewById(R.id.ngrid_view);
        waitFor(() -> grid.getAdapter().getCount() == 2);
        // The mall shows two gifts and a balance of 500 points.
        assertEquals("500分", score.score.getText().toString());
        click(score, R.id.layout_score_rule);
        // open starts the activity the intent names, and the cast checks that it is the rules
        // screen.
        ScoreRuleActivity rules = (ScoreRuleActivity) open(next(score));
        waitFor(() -> rules.content.getText().length() > 0);
        assertTrue(rules.content.getText().toString().startsWith("每月全勤奖励100积分"));

        // The address list is reached from the score screen's address row and the add form from
        // the list's add button, each lambda working on the screen that click opened.
        pickVia(score, R.id.addressLayout, list -> {
            pickVia(list, R.id.layout_add, add -> {
                click(add, R.id.province);
                // The request is kept so its request code can route the final result back to the
                // form below.
                IntentForResult ask = shadowOf(add).getNextStartedActivityForResult();
                AddShopDetailActivity provinces = (AddShopDetailActivity) open(ask.intent);
                ListView p = provinces.findViewById(R.id.list);
                waitFor(() -> p.getAdapter() != null);
                // Province row 1 opens the city list, which is the same screen class started
                // again.
                shadowOf(p).performItemClick(1);
                Intent city = next(provinces);
                AddShopDetailActivity cities = (AddShopDetailActivity) open(city);
                ListView c = cities.findViewById(R.id.list);
                waitFor(() -> c.getAdapter() != null);
                shadowOf(c).performItemClick(1);
                // City row 1's result goes back to the province screen, whose own result is then
                // what the form receives.
                shadowOf(provinces).receiveResult(city, shadowOf(cities).getResultCode(), shadowOf(cities).getResultIntent());
                // both pickers are one screen class, so the result goes back under the request code the form asked with
                ((AddressAddActivity) add).onActivityResult(ask.requestCode, shadowOf(provinces).getResultCode(), shadowOf(provinces).getResultIntent());
                assertEquals("苏州市", text(add, R.id.city));
                int[] ids = {R.id.name, R.id.phone, R.id.area, R.id.country, R.id.address, R.id.code};
                String[] values = {"王丽", "13912345678", "姑苏区", "平江街道", "人民路100号", "215000"};
                // Fills name, phone, area, street, address and postcode in the order the two
                // arrays list them.
                for (int i = 0; i < ids.length; i++) ((TextView) add.findViewById(ids[i])).setText(values[i]);
                click(add, R.id.bt_title_right);
                waitFor(add::isFinishing);
            });
            // The list's title button returns the chosen address to the score screen, which shows
            // it joined without separators.
            click(list, R.id.bt_title_right);
        });
        assertEquals("江苏省苏州市姑苏区平江街道人民路100号", text(score, R.id.address));
        AddressListActivity again = start(AddressListActivity.class, new Intent().putExtra("address", ""));
        // A new list, opened with an empty address extra, still holds the saved address row.
        clickRow(again.findViewById(R.id.list), "江苏省苏州市姑苏区平江街道人民路100号", R.id.address);

        View cup = grid.getAdapter().getView(index(grid, "保温杯"), null, grid);
        for (int i = 0; i < 3; i++) cup.findViewById(R.id.add).performClick();
        assertEquals("您的积分不足", ShadowToast.getTextOfLatestToast());
        // The third add is refused for lack of points and the count stays at 2.
        assertEquals("2", ((TextView) cup.findViewById(R.id.num)).getText().toString());
        click(score, R.id.to_save);
        // to_save asks for confirmation; once confirmed, a dialog with a title appears when the
        // exchange is done.
        confirm();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.dialogTitletext) != null);
        assertEquals("兑换成功", dialogText(R.id.dialogTitletext));
        assertTrue(dialogText(com.library.R.id.content).contains("100分"));

        click(score, R.id.bt_title_right);
        ExchangeRecordActivity record = (ExchangeRecordActivity) open(next(score));
        ListView records = record.findViewById(R.id.list_view);
        waitFor(() -> index(records, "保温杯") >= 0);
        // The record's first row shows the recipient name entered on the address form.
        assertEquals("王丽", ((TextView) records.getAdapter().getView(0, null, records).findViewById(R.id.username)).getText().toString());
    }

    @Test
    public void pointsLoadedOnOpeningAreTheLimitOfTheGiftsChosen() {
        pref("Accumulated_Points", "1000"); // a balance kept on the device from before the last exchanges
        ScoreActivity score = start(ScoreActivity.class, new Intent().putExtra("title", "积分商城"));
        AdapterView<?> grid = score.findViewById(R.id.ngrid_view);
        // The wait ends once the shown balance differs from the 1000 kept on the device, meaning
        // the screen has replaced it with the loaded value.
        waitFor(() -> grid.getAdapter().getCount() == 2 && !"1000分".equals(score.score.getText().toString()));
        assertTrue(score.score.getText().toString(), Double.parseDouble(score.score.getText().toString().replace("分", "")) < 600);
        // The toast log is reset so the toast read below comes from these adds only.
        ShadowToast.reset();
        View cup = grid.getAdapter().getView(index(grid, "保温杯"), null, grid);
        for (int i = 0; i < 3; i++) cup.findViewById(R.id.add).performClick();
        // The loaded balance, not the local 1000, is what refuses the third cup.
        assertEquals("您的积分不足", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exchangeAboveThePointsIsRefusedByTheBackend() throws Exception {
        // Nine of gift 2 is more than the promoter's points cover; the body goes straight to the
        // save endpoint without the app's own checks.
        String body = "[{\"ProjectID\":101,\"PromoterID\":\"3749\",\"GiftID\":2,\"ExChangQty\":9,\"ExpressAddress\":\"上海\",\"LoginID\":\"13800000000\"}]";
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new URL("http://app.company.example/Brand/App/SaveExchangeGiftAPP").openConnection();
        // setDoOutput makes the connection send the body as a POST.
        c.setDoOutput(true);
        c.getOutputStream().write(body.getBytes("UTF-8"));
        String answer = new String(c.getInputStream().readAllBytes(), "UTF-8");
        // The backend answers success 0 with the insufficient-points message; the whole answer is
        // the failure text if it does not.
        assertTrue(answer, answer.contains("\"success\":\"0\"") && answer.contains("积分不足"));
    }

    @Test
    public void honourRollLoadsItsImage() throws Exception {
        EhrentafelActivity roll = start(EhrentafelActivity.class, new Intent());
        WebView web = roll.findViewById(R.id.webview_image);
        // The web view's load is recorded after start returns, so it is polled.
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/upload/honour_2024.jpg"));
        try (InputStream in = new URL(url).openStream()) {
            byte[] image = in.readAllBytes();
            // Bytes FF D8 begin every JPEG file, so the URL served an image.
            assertTrue((image[0] & 0xff) == 0xff && (image[1] & 0xff) == 0xd8);
        }
    }

    @Test
    public void articleReadGetsItsTickAndExamGetsTheComputedScore() {
        // The controller is kept so pause and resume can be replayed later, as on returning from a
        // viewer.
        ActivityController<TrainTestActivity> screen = Robolectric.buildActivity(TrainTestActivity.class,
                new Intent().putExtra("title", "培训考试")).setup();
        idle();
        TrainTestActivity train = screen.get();
        Fragment articles = null, tests = null;
        // The articles and tests fragments are found by type, not by position.
        for (Fragment f : train.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrainTestFragment) articles = f;
            if (f instanceof TestFragment) tests = f;
        }
        ListView list = (ListView) view(articles, R.id.list);
        clickRow(list, "奶粉基础知识", R.id.selete);
        // Opening the article starts a viewer whose data is the article's image under /upload/.
        assertTrue(shadowOf(train).getNextStartedActivity().getDataString().endsWith("/upload/train_milk_basics.jpg"));
        // Pausing and resuming refreshes the list, after which the row reads done.
        screen.pause().resume();
        idle();
        waitFor(() -> index(list, "已完成") >= 0);
        // the row is ticked at once, the read is sent alongside
        waitFor(() -> !BackendServer.start().store.where("ArticleRead", "ArticleID", "1", "UserID", "P0001").isEmpty());
        // Exactly one read row exists, so the tick and the resume do not record the read twice.
        assertEquals(1, BackendServer.start().store.where("ArticleRead", "ArticleID", "1", "UserID", "P0001").size());
        clickRow(list, "促销员手册", R.id.selete);
        waitFor(() -> shadowOf(train).peekNextStartedActivity() != null);
        // The handbook is a file: it is downloaded, and the started intent's data path points at
        // it.
        java.io.File handbook = new java.io.File(shadowOf(train).getNextStartedActivity().getData().getPath());
        assertTrue(handbook.getName(), handbook.length() > 0);
        screen.pause().resume(); // back from the file: its read is sent too
        waitFor(() -> !BackendServer.start().store.where("ArticleRead", "ArticleID", "2", "UserID", "P0001").isEmpty());
        assertEquals(1, BackendServer.start().store.where("ArticleRead", "ArticleID", "2", "UserID", "P0001").size());

        clickRow((ListView) view(tests, R.id.list), "产品知识考试", R.id.selete);
        TestActivity exam = (TestActivity) open(next(train));
        ListView questions = exam.findViewById(com.library.R.id.list);
        waitFor(() -> questions.getAdapter().getCount() == 2);
        // Each question's answer is chosen by its text; the backend then scores these two answers
        // at 50.
        clickRow(questions, "0-6个月", R.id.answer1);
        clickRow(questions, "100℃", R.id.answer2);
        click(exam, R.id.bt_title_right);
        confirm();
        // waitForDialog returns the dialog text once the result dialog shows.
        assertEquals("本次考试成绩是50分数", waitForDialog());
    }

    @Test
    public void questionnaireAnsweredIsMarkedDone() {
        QuestionnaireListActvity surveys = start(QuestionnaireListActvity.class, new Intent().putExtra("title", "问卷调查"));
        ListView list = surveys.findViewById(R.id.listview);
        clickRow(list, "门店陈列问卷", R.id.selete);
        TestActivity survey = (TestActivity) open(next(surveys));
        ListView questions = survey.findViewById(com.library.R.id.list);
        clickRow(questions, "整齐", R.id.answer1);
        click(survey, R.id.bt_title_right);
        confirm();
        waitForDialog();
        QuestionnaireListActvity again = start(QuestionnaireListActvity.class, new Intent().putExtra("title", "问卷调查"));
        ListView done = again.findViewById(R.id.listview);
        // The reopened list shows the thank-you label and a done state for the answered
        // questionnaire.
        waitFor(() -> index(done, "谢谢支持") >= 0);
        assertTrue(index(done, "已完成") >= 0);
    }

    @Test
    public void aSurveysLastQuestionWithASingleOptionShowsIt() {
        backend.Store store = BackendServer.start().store;
        Gson gson = new Gson();
        // A questionnaire, TestType 2 with id 3, is added for project 101 with a pass score of 0.
        JsonObject survey = gson.fromJson("{\"TopicTestID\": \"3\", \"TestType\": \"2\", \"ProjectID\": \"101\", \"TestName\": \"货架拍照问卷\", "
                + "\"BeginDate\": \"2024-01-01\", \"EndDate\": \"2030-12-31\", \"TestDesc\": \"货架拍照\", \"TestTime\": \"10\", \"PassScore\": \"0\", "
                + "\"IsShowScore\": \"false\", \"IsCountTime\": \"false\", \"TestPersonType\": \"1\"}", JsonObject.class);
        // Each option is question id, option id, title and option text: question 31 has two
        // options and question 32, the last, has one.
        String[][] options = {{"31", "301", "货架是否干净？", "干净"}, {"31", "302", "货架是否干净？", "不干净"}, {"32", "303", "请确认已拍照", "已拍照"}};
        synchronized (store) {
            store.add("tests", survey);
            for (String[] o : options)
                store.add("questions", gson.fromJson("{\"TopicTestID\": \"3\", \"TopicTestListID\": \"" + o[0] + "\", \"OrderNo\": \"" + o[0].charAt(1)
                        + "\", \"TestContentID\": \"" + o[1] + "\", \"TopicTestType\": \"5\", \"TestTitle\": \"" + o[2] + "\", \"TestContent\": \"" + o[3]
                        + "\", \"TopicScore\": \"0\", \"ChooseTestRightAnswer\": \"0\", \"FillTestRightAnswer\": \"\"}", JsonObject.class));
        }
        try {
            QuestionnaireListActvity surveys = start(QuestionnaireListActvity.class, new Intent().putExtra("title", "问卷调查"));
            clickRow((ListView) surveys.findViewById(R.id.listview), "货架拍照问卷", R.id.selete);
            TestActivity answering = (TestActivity) open(next(surveys));
            ListView questions = answering.findViewById(com.library.R.id.list);
            // The three options are grouped into two questions, and the last one's single option
            // must still show in the first answer slot.
            waitFor(() -> questions.getAdapter().getCount() == 2);
            assertEquals("已拍照", rowText(questions, 1, R.id.answer1));
        } finally {
            synchronized (store) {
                store.table("tests").remove(survey);
                // Every question of test 3 is removed, along with the test row above, so the seed
                // data is as before.
                store.table("questions").removeIf(q -> "3".equals(q.get("TopicTestID").getAsString()));
            }
        }
    }

    @Test
    public void anArticleThatCouldNotBeOpenedStaysUnread() {
        synchronized (BackendServer.start().store) {
            // Earlier reads by P0001 are removed so no stored read can make the article show as
            // done.
            BackendServer.start().store.table("ArticleRead").removeIf(r -> "P0001".equals(r.get("UserID").getAsString()));
        }
        // Without storage permissions the article cannot be opened, and the screen says so by
        // toast.
        shadowOf(app).denyPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_EXTERNAL_STORAGE);
        ActivityController<TrainTestActivity> screen = Robolectric.buildActivity(TrainTestActivity.class,
                new Intent().putExtra("title", "培训考试")).setup();
        idle();
        Fragment articles = null;
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments())
            if (f instanceof TrainTestFragment) articles = f;
        ListView list = (ListView) view(articles, R.id.list);
        clickRow(list, "奶粉基础知识", R.id.selete);
        assertEquals("请把存储权限打开", ShadowToast.getTextOfLatestToast());
        screen.pause().resume();
        idle();
        // After resuming, the row still shows not done.
        assertEquals("未完成", rowText(list, index(list, "奶粉基础知识"), R.id.state));
    }

    @Test
    public void aFileWithAShortNameIsDownloadedAndOpened() {
        backend.Store store = BackendServer.start().store;
        // The article's File is a bare short name, and the store serves its bytes from the files
        // map under that same name.
        JsonObject tips = new Gson().fromJson("{\"ProjectID\": \"101\", \"ArticleID\": \"3\", \"ArticleGroup\": \"工作规范\", \"ArticleType\": \"文件\", "
                + "\"ArticleTitle\": \"陈列要点\", \"Author\": \"培训部\", \"File\": \"tips.txt\", \"FileType\": \"2\", \"ReaderType\": \"\"}", JsonObject.class);
        synchronized (store) {
            store.add("articles", tips);
            store.files.put("tips.txt", "先陈列新品".getBytes(java.nio.charset.StandardCharsets.UTF_8));
        }
        try {
            TrainTestActivity train = start(TrainTestActivity.class, new Intent().putExtra("title", "培训考试"));
            Fragment articles = null;
            for (Fragment f : train.getSupportFragmentManager().getFragments())
                if (f instanceof TrainTestFragment) articles = f;
            clickRow((ListView) view(articles, R.id.list), "陈列要点", R.id.selete);
            waitFor(() -> shadowOf(train).peekNextStartedActivity() != null);
            // The downloaded file keeps the short name and is not empty.
            java.io.File file = new java.io.File(next(train).getData().getPath());
            assertEquals("tips.txt", file.getName());
            assertTrue(file.length() > 0);
        } finally {
            synchronized (store) {
                store.table("articles").remove(tips);
                store.files.remove("tips.txt");
            }
        }
    }
}
