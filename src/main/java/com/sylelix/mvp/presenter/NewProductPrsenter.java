/*
 * Submits a product record through NewProductModel. getTestData opens the loading dialog, sends
 * the id, code, name, dimensions, barcode, prices, ten picture values and a URL, and then logs
 * them. The model replies with a text result, a failure message, or a JSON response that goes to
 * the view untouched.
 */
package com.sylelix.mvp.presenter;

import android.content.Context;
import android.util.Log;

import com.sylelix.mvp.model.NewProductModel;
import com.sylelix.mvp.view.NewProductView;

import org.json.JSONObject;

public class NewProductPrsenter implements NewProductModel.NewProductListener {

	private NewProductModel model;
	private NewProductView testView;
	private Context context;

	public NewProductPrsenter(NewProductView testView, Context context) {
		this.testView = testView;
		model = new NewProductModel(context);
		this.context = context;
	}

	

	public void getTestData(String testID,String ProductCode,String ProductName,String Product_Width,
							String  Product_Height,String Product_Depth,String BarCode,String Price,String PromotionalPrice,
							String ProductPic1,String ProductPic2,String ProductPic3,String ProductPic4,
							String ProductPic5,String ProductPic6,String ProductPic7,String ProductPic8,
							String ProductPic9,String ProductPic10,String url) {

		testView.showLoaddingDialog();
		model.getTrainData(testID,ProductCode,ProductName,Product_Width,Product_Height,Product_Depth,BarCode,Price,PromotionalPrice,
                ProductPic1,ProductPic2,ProductPic3,ProductPic4,ProductPic5,ProductPic6,ProductPic7,ProductPic8,ProductPic9,ProductPic10,url, this);
		// Logging runs after the model call is issued, so it happens whatever the outcome. The
		// detail line includes only the first four picture values.
		Log.d("NewProductPrsenter", "url==="+url);
		Log.d("NewProductPrsenter",
				"ProductID:"+testID+
				",ProductCode:"+ProductCode+
				",ProductName:"+ProductName+
				",Product_Width:"+Product_Width+
				",Product_Height:"+Product_Height+
				",Product_Depth:"+Product_Depth+
				",BarCode:"+BarCode+
				",Price:"+Price+
				",PromotionalPrice:"+PromotionalPrice+
				",ProductPic1:"+ProductPic1+
				",ProductPic2:"+ProductPic2+
				",ProductPic3:"+ProductPic3+
				",ProductPic4:"+ProductPic4);

	}

	@Override
	public void onSuccess(String data) {
		testView.dismissLoaddingDialog();
		testView.showErrorToast(data);

	}

	@Override
	public void onSqlSuccess(JSONObject response) {
        testView.showonSqlSuccess(response);
	}

	@Override
	public void onFailure(String data) {
		testView.dismissLoaddingDialog();
		testView.showErrorToast(data);
	}

}
