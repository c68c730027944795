package com.solrenix.lib.core;

public class WebConstant {

    public static final String CHANNEL = "solrenix://channel/";   //渠道销量报告

    public static final String CHANNEL_NEW = "solrenix://channelnew/";   //渠道销量报告

    public static final String POINT = "solrenix://point/";       //积分明细

    public static final String SPEECH = "solrenix://speak/";    //语音播放

    public static final String FINISH = "solrenix://finish";   //关闭当前页面

    public static final String TOAST = "solrenix://toast/";   //吐司提示

    /**
     * ==========云销本地Webllink==========
     */
    public static final String YXB_RANKING = "solrenix://yxb_ranking";  //云销王排名弹框

    public static final String POINT_NEW = "solrenix://lingfen";  //底部签到

    public static final String SURVEY = "solrenix://survey";   //底部问卷调查

    public static final String VIDEO_TIMER = "solrenix://videotimer";  //视频测试结束后的倒计时

    public static final String BASE_START = "solrenix://";  //拦截网页内本地方法的开头

    public static final String ZQ_HOME_VC = "solrenix://ZQ_HomeVC";  //跳转Home页面

    public static final String SHOP_GOODS_VC = "solrenix://ShopGoodsVC";  //跳转积分商城

    public static final String HOME_MORE_ACTIVITY = "solrenix://homeMoreActivity"; //跳转到更过页面的VC

    public static final String YXB_REAL = "solrenix://yxb_real";  //跳转到实时更新状态

    public static final String YXB_CHANNELNEW = "solrenix://yxb_channelnew/";   //渠道销量报告

    /**
     * The hor and ver variants share the same path up to the last segment, so after splitUrl they
     * differ only at index 3.
     */
    public static final String YXB_BRANDTASKHOR = "solrenix://yxb_brandtask/hor/";  //跳转任务协议栈的横

    public static final String YXB_BRANDTASKVER = "solrenix://yxb_brandtask/ver/";  //跳转任务协议栈的竖

    public static final String BRANDTASKHOR = "solrenix://brandtask/hor/";  //跳转任务协议栈的横

    public static final String BRANDTASKVER = "solrenix://brandtask/ver/";  //跳转任务协议栈的竖

    public static final String SHOP_SIGN = "solrenix://shopSign";  //店铺签到表

    public static final String UPLOAD = "solrenix://invoice/upload";   //我要发票上传凭证

    /**
     * 分割方法
     */
    public static String[] splitUrl(String url) {
        return url.split("/");
    }
}
