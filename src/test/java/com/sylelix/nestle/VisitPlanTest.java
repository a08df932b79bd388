package com.sylelix.nestle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.sylelix.AppTest;
import com.sylelix.nestle.activity.AddShopDetailActivity;
import com.sylelix.nestlesuper.R;

import org.junit.Test;

public class VisitPlanTest extends AppTest {

    private static ListView loaded(AddShopDetailActivity picker) {
        ListView list = picker.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    @Test
    public void provinceThenCityIsHandedBack() {
        AddShopDetailActivity provinces = start(AddShopDetailActivity.class, new Intent());
        ListView list = loaded(provinces);
        assertEquals(3, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        AddShopDetailActivity cities = start(AddShopDetailActivity.class, next(provinces));
        list = loaded(cities);
        assertEquals("江苏省", text(cities, R.id.title));
        assertEquals(2, list.getAdapter().getCount());
        shadowOf(list).performItemClick(1);
        Intent chosen = shadowOf(cities).getResultIntent();
        assertEquals(999, shadowOf(cities).getResultCode());
        assertEquals("苏州市", chosen.getStringExtra("name"));
        assertEquals("3205", chosen.getStringExtra("id"));
        assertEquals("江苏省", chosen.getStringExtra("province"));
    }
}
