/*
 * Keeps monthly network traffic totals in the NetTable table, with one row per year and month.
 * Each static method opens the database through DataBaseUtil. The three single-month methods work
 * out the current year and month from the clock and look up that month's row with a where clause.
 * updateUpFlow and updateDownFlow add to that row or create it, and selectThisMonthFlow reads it
 * or saves a zeroed one. selectAllFlow and deleteAll work on every row, and the getters and
 * setters expose the fields FinalDb stores.
 */
package com.sylelix.nestle.db;

import android.content.Context;

import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.annotation.sqlite.Id;
import net.tsz.afinal.annotation.sqlite.Table;

@Table(name="NetTable")
public class NetTable{
	@Id(column="id")
	private int id;
	private int year;
	private int month;
	/**
	 * Running sums of every amount passed to updateUpFlow and updateDownFlow in this row's month.
	 */
	private long upFlow;
	private long downFlow;
	
	public static void updateUpFlow(Context context,long upFlow){
		FinalDb finalDb = DataBaseUtil.getFinalDB(context);
		Date date = new Date();
		// Date.getYear counts from 1900 and getMonth from 0, so both are shifted; a getMonth of 0
		// becomes month 1.
		int year = date.getYear() + 1900;
		int month = date.getMonth() + 1;
		
		StringBuffer where=new StringBuffer();
		where.append("year="+year+" and month="+month);
		
		List<NetTable> entityList = finalDb.findAllByWhere(NetTable.class, where.toString());
		// When the month has no row yet, a new one starts with this amount as its upload total and
		// zero download.
		if(entityList.size() == 0){
			NetTable netTable = new NetTable();
			netTable.setYear(year);
			netTable.setMonth(month);
			netTable.setUpFlow(upFlow);
			netTable.setDownFlow(0);
			
			finalDb.save(netTable);
		}else{
			// Only the first matching row is added to.
			NetTable netTable = entityList.get(0);
			netTable.setUpFlow(netTable.getUpFlow()+upFlow);
			
			finalDb.update(netTable);
		}
	}
	
	public static void updateDownFlow(Context context,long downFlow){
		FinalDb finalDb = DataBaseUtil.getFinalDB(context);
		Date date = new Date();
		int year = date.getYear() + 1900;
		int month = date.getMonth() + 1;
		
		StringBuffer where=new StringBuffer();
		where.append("year="+year+" and month="+month);
		
		List<NetTable> entityList = finalDb.findAllByWhere(NetTable.class, where.toString());
		if(entityList.size() == 0){
			NetTable netTable = new NetTable();
			netTable.setYear(year);
			netTable.setMonth(month);
			netTable.setUpFlow(0);
			netTable.setDownFlow(downFlow);
			
			finalDb.save(netTable);
		}else{
			NetTable netTable = entityList.get(0);
			netTable.setDownFlow(netTable.getDownFlow()+downFlow);
			
			finalDb.update(netTable);
		}
	}

	public static NetTable selectThisMonthFlow(Context context){
		FinalDb finalDb = DataBaseUtil.getFinalDB(context);
		Date date = new Date();
		int year = date.getYear() + 1900;
		int month = date.getMonth() + 1;
		
		StringBuffer where=new StringBuffer();
		where.append("year="+year+" and month="+month);
		
		NetTable netTable = null;
		List<NetTable> entityList = finalDb.findAllByWhere(NetTable.class, where.toString());
		// Reading a month that has no row also saves a zeroed row, so later updates find it.
		if(entityList.size() == 0){
			netTable = new NetTable();
			netTable.setYear(year);
			netTable.setMonth(month);
			netTable.setUpFlow(0);
			netTable.setDownFlow(0);
			
			finalDb.save(netTable);
		}else{
			netTable = entityList.get(0);
		}
		
		return netTable;
	}
	
	public static List<NetTable> selectAllFlow(Context context){
		FinalDb finalDb = DataBaseUtil.getFinalDB(context);
		
		return (List<NetTable>)finalDb.findAll(NetTable.class);
	}
	
	public static void deleteAll(Context context){
		FinalDb finalDb = DataBaseUtil.getFinalDB(context);
		
		// The clause 1=1 matches every row, so the whole table is cleared.
		finalDb.deleteByWhere(NetTable.class, "1=1");
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getYear() {
		return year;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public int getMonth() {
		return month;
	}

	public void setMonth(int month) {
		this.month = month;
	}

	public long getUpFlow() {
		return upFlow;
	}

	public void setUpFlow(long upFlow) {
		this.upFlow = upFlow;
	}

	public long getDownFlow() {
		return downFlow;
	}

	public void setDownFlow(long downFlow) {
		this.downFlow = downFlow;
	}
	
}
