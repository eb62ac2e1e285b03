/*
 * Describes one entry in a share or action menu: an icon held as an int, a label, and a type code
 * taken from the constants below. Codes 1 to 20 run in sequence, but TYPE_QQ (40) and
 * TYPE_SHOUCANG_CANCEL (60) fall outside that run, so code that dispatches on type should compare
 * with the named constants rather than assume a contiguous range.
 */
package cn.beldarix.baseframe.basebean;

public class ShareBean {

    //1：朋友圈内
    public static final int TYPE_FRIEND_QUANNEI = 1;
    //2：朋友圈
    public static final int TYPE_PENGYOUQUAN = 2;
    //3：微信好友
    public static final int TYPE_WEIXINHAOYOU = 3;

    //4：QQ空间
    public static final int TYPE_QQ_ZONE = 4;
    //5：微博
    public static final int TYPE_WEIBO = 5;
    //6：收藏
    public static final int TYPE_SHOUCANG = 6;
    //7：保存
    public static final int TYPE_SAVE = 7;
    //8：复制链接
    public static final int TYPE_COPY_URL = 8;
    //9：转发
    public static final int TYPE_ZHUANFA = 9;
    //10：不感兴趣
    public static final int TYPE_BUGANXINGQU = 10;
    //11:发私信
    public static final int TYPE_FASIXIN = 11;
    //12:举报
    public static final int TYPE_JUBAO = 12;
    //13：拉黑
    public static final int TYPE_LAHEI = 13;

    //14:删除
    public static final int TYPE_DELETE = 14;
    //15:编辑
    public static final int TYPE_BIANJI = 15;
    //16:置顶
    public static final int TYPE_ZHIDING = 16;
    //17:屏蔽
    public static final int TYPE_PINGBI = 17;
    //18:好友
    public static final int TYPE_FRIEND = 18;
    //19：浏览器打开
    public static final int TYPE_OPEN_URL = 19;

    //20：转发到动态
    public static final int TYPE_ZHUANFA_DONGTAI = 20;
    /**
     * Sits outside the 1 to 20 run, like TYPE_SHOUCANG_CANCEL below.
     */
    public static final int TYPE_QQ = 40;

    //60:取消收藏
    public static final int TYPE_SHOUCANG_CANCEL = 60;

    /**
     * Icon reference kept as an int rather than an image object; zero until set.
     */
    private int imgResource;

    private String text;

    /**
     * Expected to hold one of the TYPE_ constants, but nothing here checks it, and the default is
     * 0, which matches none of them.
     */
    private int type;


    public int getImgResource() {
        return imgResource;
    }

    public void setImgResource(int imgResource) {
        this.imgResource = imgResource;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
