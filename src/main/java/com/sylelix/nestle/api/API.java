/*
 * Collects the backend endpoint addresses as public static final String constants, so other
 * classes can name an operation by constant instead of repeating a URL. There are no methods and
 * no state beyond these constants. Each value is a complete URL made of a host, the shared
 * /Portal/App/ path and an operation name. Every constant except PHOTOCODE uses the same host.
 * None carries a query string or trailing slash, so callers supply any parameters themselves.
 */
package com.sylelix.nestle.api;

/**
 * 获取接口的类
 *
 */

public class API {

    /**
     * Every value here is a compile-time constant, which Java copies into each class that reads
     * it. After editing a URL, the classes that use it must be recompiled, or they keep sending
     * requests to the old address.
     */
    public static final String TEST_DATA = "http://app.backend.example/Portal/App/NetworkTest";//测试网络连接
    /**
     * GET_SHOP, GET_SHOPNAME_INFO and LEAVE hold the identical URL, so all three reach the same
     * server operation; editing only one of them makes them diverge.
     */
    public static final String GET_SHOP = "http://app.backend.example/Portal/App/GetInSideShopPrmInfo";//根据用户ID所在的所有门店信息列表
    public static final String GET_ATTENDANCE = "http://app.backend.example/Portal/App/GetPromoterAttentance";//获取考勤信息
    /**
     * The constant name and the path segment GetShopIsCheckAxes do not match, so search server
     * logs by the segment, not by the name.
     */
    public static final String GET_DISTANCE = "http://app.backend.example/Portal/App/GetShopIsCheckAxes";//获取人差距距离
    /**
     * The name says shop list, but the path is GetWorkScheduleList, and that path is what the
     * server sees.
     */
    public static final String GET_SHOP_LIST = "http://app.backend.example/Portal/App/GetWorkScheduleList";//获取工作排期列表
    public static final String GET_WORK_CHART = "http://app.backend.example/Portal/App/AttendanceScheduling";//获取工作排期表
    /**
     * Keeps the Tn_ prefix inside its path, as Tn_GetPromoterProjectListNew further down also
     * does; the prefix is part of the operation name.
     */
    public static final String GET_MAIN_COUNT = "http://app.backend.example/Portal/App/Tn_AppFirstPageAnalysisInfo";
    public static final String GET_DATE_LIST = "http://app.backend.example/Portal/App/GetWorkScheduleDayList";
    public static final String UPLOAD_DATE_PICKER = "http://app.backend.example/Portal/App/SaveWorkScheduleDayDetail";
    public static final String GET_CHART_LIST = "http://app.backend.example/Portal/App/AppReportMenu";
    public static final String GET_SHOP_OR_PERSION = "http://app.backend.example/Portal/App/GetShopPromoterUserInfo";
    public static final String GET_SHOPNAME_INFO = "http://app.backend.example/Portal/App/GetInSideShopPrmInfo";
    /**
     * Shares its path GetInSideShopPrmInfo with GET_SHOP and GET_SHOPNAME_INFO, so a request
     * through this constant goes to that same operation.
     */
    public static final String LEAVE = "http://app.backend.example/Portal/App/GetInSideShopPrmInfo";
    public static final String SEND_LOG = "http://app.backend.example/Portal/App/AppRecordSYSLog";
    /**
     * The path ends in PromoterJoinShopAPP. Several others, such as SaveExchangeGiftAPP and
     * GetTopicListAPP, also end in APP, and that suffix belongs to the server path.
     */
    public static final String UPDATA_ENTRY_SHOP = "http://app.backend.example/Portal/App/PromoterJoinShopAPP";

    public static final String GANGWEI = "http://app.backend.example/Portal/App/GetProjectPost";
    public static final String GET_EHRENTAFEL = "http://app.backend.example/Portal/App/GetProjectHonoursRoll";
    /**
     * The name and path differ: this constant points to SaveExchangeGiftAPP, while GET_SCORE_LIST
     * on the next line points to GetPointExchangeList.
     */
    public static final String UPLOAD_SCORE_LIST = "http://app.backend.example/Portal/App/SaveExchangeGiftAPP";
    public static final String GET_SCORE_LIST = "http://app.backend.example/Portal/App/GetPointExchangeList";
    /**
     * The only constant on a different host from the rest, so a change of the main backend host
     * leaves this one untouched unless it is edited separately.
     */
    public static final String PHOTOCODE = "http://picture.backend.example/Portal/App/SendMSNByAliyun";//手机验证码获取

    public static final String PHOTOCOMMIT = "http://app.backend.example/Portal/App/SaveSignPicture";//签到提交新的头像或者签到图片
    public static final String CHANGEIDCODE = "http://app.backend.example/Portal/App/EditPromoterIdCard";//修改身份证
    public static final String RESETPASSWORD = "http://app.backend.example/Portal/App/FindPassWord";//忘记密码

    public static final String LEAVEREASON = "http://app.backend.example/Portal/App/GetProjectDismission";//获得离职的原因列表
    public static final String LEAVEOFFICE = "http://app.backend.example/Portal/App/ProjectPromoterDismission";//提交离职

    public static final String GET_TEST_LIST = "http://app.backend.example/Portal/App/GetTopicListAPP";//获取结果评测试题列表
    public static final String GET_TEST_SUBJECT = "http://app.backend.example/Portal/App/GetTopicTestListAPP";//试题列表
    public static final String UPDLOAD_TEST_SUBJECT = "http://app.backend.example/Portal/App/SaveExamAnswer";//上传单道评测试题
    public static final String RECORD_TEST = "http://app.backend.example/Portal/App/SaveTopicTestUser";//答题总成绩

    /**
     * Points to GetGiftReceiptLog; the constant name does not reflect that path.
     */
    public static final String GET_SCORE_RECORD = "http://app.backend.example/Portal/App/GetGiftReceiptLog";//积分新增
    public static final String GET_SCORE_ROULE = "http://app.backend.example/Portal/App/GetAccumulatedPointRule";//获取积分规则
    public static final String GET_ALL_SCORE = "http://app.backend.example/Portal/App/GetPromoterPoints";//获取总积分

    /**
     * Points to GetCustomerSonMenu, a path without Sign in it, despite the constant's name.
     */
    public static final String GET_SIGN_LIST = "http://app.backend.example/Portal/App/GetCustomerSonMenu";
    /**
     * Despite the GET prefix, the path is SavePromoterSign; SavePromoterAndErrorSign on the next
     * line is a separate path.
     */
    public static final String GET_NEW_SIGN = "http://app.backend.example/Portal/App/SavePromoterSign";
    public static final String SavePromoterAndErrorSign = "http://app.backend.example/Portal/App/SavePromoterAndErrorSign";
    public static final String GET_PROMOTER_INFO = "http://app.backend.example/Portal/App/GetPromoterName";
    public static final String GET_TRAIN_DATA = "http://app.backend.example/Portal/App/TrainArticleListAPP";//系列列表
    public static final String UPLOAD_TRAIN_DATA = "http://app.backend.example/Portal/App/SaveArticleReadedRecordAPP";//上传单个阅读记录

    public static final String GET_CHECK_LIST = "http://app.backend.example/Portal/App/AttendanceReviewedList";//获取考勤审核列表
    public static final String GET_CHECK_DETAIL_LIST = "http://app.backend.example/Portal/App/AttendanceReviewedDetailsList";//获取考勤审核明细列表
    public static final String CHECK_SAVE = "http://app.backend.example/Portal/App/SaveAttendanceReviewed";//提交日考勤记录
    public static final String SAVE_ATTENDANCE_INFO = "http://app.backend.example/Portal/App/SavePromoterRetroactive";//提交修改考勤信息

    /**
     * Points to GiftReportForm, a path that does not match the constant name.
     */
    public static final String GET_GIFT_CHART = "http://app.backend.example/Portal/App/GiftReportForm";


    //获取当前月的销售报表
    public static final String GetNilsonProductList = "http://app.backend.example/Portal/App/GetNilsonProductList";
    //获取历史月的销售报表
    public static final String GetNilsonProductReport = "http://app.backend.example/Portal/App/GetNilsonProductReport";

    //获取报表结构
    public static final String GetDefineReport = "http://app.backend.example/Portal/App/GetDefineReport";
    //添加修改当前填报月
    public static final String AddEditNilsonProductReport = "http://app.backend.example/Portal/App/AddEditNilsonProductReport";
    //添加JPConfig商品(需要在JPConfig配置同品牌同规格的家乐氏，多益多品牌)
    public static final String AddNilsonProduct = "http://app.backend.example/Portal/App/AddNilsonProduct";
    //添加购买雀巢商品，已在Promoter_Shop配置好的,需要在添加商品时就查询
    public static final String AddNestleCustomer = "http://app.backend.example/Portal/App/AddNestleCustomer";
    //获取首页导航栏新
    public static final String AppFirstPageMenuNew = "http://app.backend.example/Portal/App/AppFirstPageMenuNew";
    public static final String Tn_GetPromoterProjectListNew = "http://app.backend.example/Portal/App/Tn_GetPromoterProjectListNew";
    //获取项目奖罚
    public static final String GetProjectRewardList = "http://app.backend.example/Portal/App/GetProjectRewardList";
    /**
     * Same operation name as PHOTOCODE with a 2 suffix, but on the main host rather than
     * PHOTOCODE's host; the two are independent constants.
     */
    public static final String SendMSNByAliyun2 = "http://app.backend.example/Portal/App/SendMSNByAliyun2";

    /**
     * GetMyTeam and SaveMyTeam below differ only in their leading verb, both in constant name and
     * in path.
     */
    public static final String GETMYTEAM = "http://app.backend.example/Portal/App/GetMyTeam";
    //保存同事信息
    public static final String SaveMyTeam = "http://app.backend.example/Portal/App/SaveMyTeam";


    /**
     * In the nine constants from here through PictureUploadForLeavePost, each name is spelled
     * exactly like its path segment, so searching for either one finds the other.
     */
    public static final String GetPromoterAskLeaveList = "http://app.backend.example/Portal/App/GetPromoterAskLeaveList";//获取导购出勤申请+状态列表
    public static final String GetPromoterAttentanceDetail = "http://app.backend.example/Portal/App/GetPromoterAttentanceDetail";//获取出勤请求明细
    public static final String PromoterAskLeaveAddOrEdit = "http://app.backend.example/Portal/App/PromoterAskLeaveAddOrEdit";//导购出勤单据更改（保存）
    public static final String PromoterAskLeaveSubmitBatch = "http://app.backend.example/Portal/App/PromoterAskLeaveSubmitBatch";//提交
    public static final String PromoterAskLeaveDeleteBatch = "http://app.backend.example/Portal/App/PromoterAskLeaveDeleteBatch";//删除审核
    public static final String PromoterAskLeaveReject = "http://app.backend.example/Portal/App/PromoterAskLeaveReject";//拒绝审核
    public static final String PromoterAskLeaveAudit = "http://app.backend.example/Portal/App/PromoterAskLeaveAudit";//审核通过
    public static final String GetLeaveTypeList = "http://app.backend.example/Portal/App/GetLeaveTypeList";
    public static final String PictureUploadForLeavePost = "http://app.backend.example/Portal/App/PictureUploadForLeavePost";//图片上传


    //获取矩阵信息
    public static final String GetProductFreshnessList = "http://app.backend.example/Portal/App/GetProductFreshnessList";
    //保存矩阵信息
    public static final String SaveProductFreshnessList = "http://app.backend.example/Portal/App/SaveProductFreshnessList";
    //获取导购的方法
    public static final String GetChangePromoterList = "http://app.backend.example/Portal/App/GetChangePromoterList";

    public static final String IsA2Project = "http://app.backend.example/Portal/App/IsA2Project";


    public static final String GetReportDataSalesOrder = "http://app.backend.example/Portal/App/GetReportDataSalesOrder";
    public static final String GetReportDataSalesOrderDetail = "http://app.backend.example/Portal/App/GetReportDataSalesOrderDetail";
    public static final String GetSignInMessage = "http://app.backend.example/Portal/App/GetSignInMessage";
    public static final String GetSignOutMessage = "http://app.backend.example/Portal/App/GetSignOutMessage";


    /**
     * The names and paths differ here: ADDRESS_ADD points to SaveGiftReceiptAddress, and
     * GET_ADDRESS_LIST points to GetPromoterReceiveAddressList.
     */
    public static final String ADDRESS_ADD = "http://app.backend.example/Portal/App/SaveGiftReceiptAddress";//提交收货地址
    public static final String GET_ADDRESS_LIST = "http://app.backend.example/Portal/App/GetPromoterReceiveAddressList";//查询地址列表



}
