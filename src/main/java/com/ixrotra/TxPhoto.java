/*
 * Local table of uploaded image urls kept through the FinalDb returned by DataBaseUtil. Static
 * helpers read all rows, insert one, or delete all, with "1=1" as a where clause that matches
 * every row.
 */
package com.ixrotra;

import android.content.Context;

import com.sylelix.nestle.db.DataBaseUtil;

import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;

public class TxPhoto {
	/**
	 * Primary key mapped to column "id".
	 */
	@Id(column = "id")
	private int id;
	private String url;

	public static List<TxPhoto> findAll(Context mcontext) {
		FinalDb finalDb = DataBaseUtil.getFinalDB(mcontext);
		return finalDb.findAllByWhere(TxPhoto.class, "1=1");
	}

	public static void save(Context mcontext, TxPhoto tx) {
		FinalDb finalDb = DataBaseUtil.getFinalDB(mcontext);
		finalDb.save(tx);

	}

	public static void del(Context mcontext) {
		FinalDb finalDb = DataBaseUtil.getFinalDB(mcontext);
		finalDb.deleteByWhere(TxPhoto.class, "1=1");

	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
