package com.sylelix.mvp.util;

import android.content.Context;
import android.widget.Toast;

import com.amap.api.services.core.AMapException;

/**
 * Wrappers that show long toasts, plus a mapping from AMap result codes to readable messages.
 */
public class ToastUtil {
	
	
	public static void show(Context mContext,String show) {
		Toast.makeText(mContext, show, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Android treats an int here as a string resource id, so pass R.string values, not numbers to
	 * print.
	 */
	public static void show(Context mContext,int show) {
		Toast.makeText(mContext, show, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Shows a long toast for an AMap result code. Each known code throws an AMapException carrying
	 * its message, and the catch below turns that into the toast text. Since every case throws,
	 * none falls through to the next.
	 */
	public static void showerror(Context mContext,int rCode) {
		try {
		
		switch (rCode) {
		// AMapException
		case 1001:
			throw new AMapException("用户签名未通过");// user sign fail
		case 1002:
			throw new AMapException("用户key不正确或过期");// user key fail
		case 1003:
			throw new AMapException("请求服务不存在");// open service fail
		case 1004:
			throw new AMapException("访问已超出日访问量");// commit limit
		case 1005:
			throw new AMapException("用户访问过于频繁");// request limit
		case 1006:
			throw new AMapException("用户IP无效");// ip limit
		case 1007:
			throw new AMapException("用户域名无效");// domain name limit
		case 1008:
			throw new AMapException("用户MD5安全码未通过");// md5 sceurity fail
		case 1009:
			throw new AMapException("请求key与绑定平台不符");// platform fail
		case 1010:
			throw new AMapException("IP访问超限");// ip limit
		case 1011:
			throw new AMapException("服务不支持https请求");// not support
															// https
		case 1012:
			throw new AMapException("权限不足，服务请求被拒绝");// insufficient permissions
		case 1013:
			throw new AMapException("开发者删除了key，key被删除后无法正常使用");// key-deleted
		// ERROR_PROTOCOL
		case 1100:
			throw new AMapException("请求服务响应错误");// response error
		case 1101:
			throw new AMapException("引擎返回数据异常");// engine data error
		case 1102:
			throw new AMapException("服务端请求链接超时");// request time out
		case 1103:
			throw new AMapException("读取服务结果超时");// socket time out
		case 1200:
			throw new AMapException("请求参数非法");// request param error
		case 1201:
			throw new AMapException("缺少必填参数");// miss required param
		case 1202:
			throw new AMapException("请求协议非法");// request protocol error
		case 1203:
			throw new AMapException("其他未知错误");// other request error
		// Client error
		// ERROR_UNKNOWN
		case 1900:
			throw new AMapException("未知错误");
		case 1901:
			throw new AMapException("无效的参数 - IllegalArgumentException");
		case 1902:
			throw new AMapException("IO 操作异常 - IOException");
		case 1903:
			throw new AMapException("空指针异常 - NullPointException");
		// ERROR_CLIENT
		case 1800:
			throw new AMapException("没有对应的错误");
		case 1801:
			throw new AMapException("协议解析错误 - ProtocolException");
		case 1802:
			throw new AMapException("socket 连接超时 - SocketTimeoutException");
		case 1803:
			throw new AMapException("url异常 - MalformedURLException");
		case 1804:
			throw new AMapException("未知主机 - UnKnowHostException");
		case 1806:
			throw new AMapException("http或socket连接失败 - ConnectionException");
		// ERROR_TABLEID
		case 2000:
			throw new AMapException("tableID格式不正确不存在");// tableID not exist
		case 2001:
			throw new AMapException("ID不存在");// id not exist
		case 2002:
			throw new AMapException("服务器维护中");// server maintain
		case 2003:
			throw new AMapException("key对应的tableID不存在");// tableid not exist
		case 2100:
			throw new AMapException("找不到对应的userid信息,请检查您提供的userid是否存在");// user id not exist
		case 2101:
			throw new AMapException("App key未开通“附近”功能,请注册附近KEY");// no nearby service
		case 2200:
			throw new AMapException("已开启自动上传");// service auto open
		case 2201:
			throw new AMapException("USERID非法");// userid not exist
		case 2202:
			throw new AMapException("NearbyInfo对象为空");// nearby info null
		case 2203:
			throw new AMapException("两次单次上传的间隔低于7秒");// upload info too frequency
		case 2204:
			throw new AMapException("Point为空，或与前次上传的相同");// point null or equals
		case 3000:
			throw new AMapException("规划点（包括起点、终点、途经点）不在中国陆地范围内");
		case 3001:
			throw new AMapException("规划点（起点、终点、途经点）附近搜不到路");// current location can't search road
		case 3002:
			throw new AMapException("路线计算失败，通常是由于道路连通关系导致");// route fail
		case 3003:
			throw new AMapException("起点终点距离过长");// too far
		case 4000:
			throw new AMapException("短串分享认证失败");// share fail
		case 4001:
			throw new AMapException("短串请求失败");// share fail
		

		// Codes with no case, including gaps such as 1805, show the raw number, e.g. 9999 gives
		// "查询失败：9999".
		default:
			Toast.makeText(mContext, "查询失败：" + rCode, Toast.LENGTH_LONG).show();
			break;
		}
} catch (Exception e) {
// Reached only for known codes; e.getMessage() is the text given in the matching case.
Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
}
	}
	
}
