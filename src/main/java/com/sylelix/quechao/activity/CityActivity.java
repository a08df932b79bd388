package com.sylelix.quechao.activity;

import com.sylelix.nestle.activity.AddShopDetailActivity;

/**
 * City picker of the new-customer form: AddShopDetailActivity's province then city lists, which
 * finish with result 998 and extras "name" and "id" of the chosen city.
 */
public class CityActivity extends AddShopDetailActivity {
}
