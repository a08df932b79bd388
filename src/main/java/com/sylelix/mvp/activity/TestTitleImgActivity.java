/*
 * Displays one image taken from the "Item_Url" intent extra, or a bundled drawable when that extra
 * is missing, and closes when the root layout is tapped. Picasso loads the image and shows
 * R.drawable.er while it loads and if loading fails.
 */
package com.sylelix.mvp.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.sylelix.nestlesuper.R;
import com.squareup.picasso.Picasso;

/**
 * 测试titileImg
 */
public class TestTitleImgActivity extends AppCompatActivity {
    LinearLayout activity_test_title_img;
    ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_title_img);
        activity_test_title_img = (LinearLayout) findViewById(R.id.activity_test_title_img);
        imageView = (ImageView) findViewById(R.id.mSmoothImageView);

        String item_url = getIntent().getStringExtra("Item_Url");
        // A null or empty extra falls through to loading the bundled drawable, so Picasso only
        // ever receives a non-empty URL.
        if (item_url != null && !item_url.equals("")) {
            Picasso.with(this)
                    .load(item_url)
                    .placeholder(R.drawable.er)
                    .error(R.drawable.er)
                    .into(imageView);
        } else {
            Picasso.with(this)
                    .load(R.drawable.er)
                    .placeholder(R.drawable.er)
                    .error(R.drawable.er)
                    .into(imageView);
        }

        // The listener sits on the root LinearLayout, so a tap anywhere on the layout finishes the
        // activity.
        activity_test_title_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
