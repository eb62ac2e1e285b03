/*
 * Caches a JSON payload in a LitePal table, keyed by a type string and optionally by a shop id,
 * with two timestamps. The type constants are marked @Column(ignore = true) so LitePal keeps them
 * out of its column mapping. saveOrUpdate is overridden so each write updates rows matching the
 * key, or inserts a row when none match, instead of adding a new row every time.
 */
package cn.beldarix.baseframe.db;

import android.text.TextUtils;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class CircleInfoLitePal extends LitePalSupport {

    /**
     * Keys are strings, so the condition type=? matches them textually, and "7" and "72" are
     * distinct keys.
     */
    @Column(ignore = true)
    public static final  String TYPE_BANNER_MAIN="1";
    @Column(ignore = true)
    public static final  String TYPE_NOTIFY_MAIN="2";
    @Column(ignore = true)
    public static final  String TYPE_ZUXUN_MAIN="3";
    @Column(ignore = true)
    public static final  String TYPE_DATA_MAIN_JUESE="4";
    @Column(ignore = true)
    public static final  String TYPE_DATA_MAIN_MUHOU="5";
    @Column(ignore = true)
    public static final  String TYPE_DATA_MAIN_LINSHIYY="6";
    @Column(ignore = true)
    public static final  String TYPE_DATA_YINGBO_CARE="7";
    @Column(ignore = true)
    public static final  String TYPE_DATA_YINGBO_TUIJIAN="8";
    @Column(ignore = true)
    public static final  String TYPE_DATA_YOUYING_CARE="9";
    @Column(ignore = true)
    public static final  String TYPE_DATA_YOUYING_TUIJIAN="10";
    @Column(ignore = true)
    public static final  String TYPE_DATA_MINE="11";
    @Column(ignore = true)
    public static final  String TYPE_DATA_SHIMING_STATUS="12";
    @Column(ignore = true)
    public static final  String TYPE_DATA_KEFU_ZHONGXIN="13";
    @Column(ignore = true)
    public static final  String TYPE_DATA_XIEYI="14";
    @Column(ignore = true)
    public static final  String TYPE_DATA_JIFEN="15";
    @Column(ignore = true)
    public static final  String TYPE_DATA_ZHANGDAN="16";

    @Column(ignore = true)
    public static final  String TYPE_DATA_PHOTO = "17";


    @Column(ignore = true)
    public static final  String TYPE_DATA_YINGBO_CARE_VOD="72";
    @Column(ignore = true)
    public static final  String TYPE_DATA_YINGBO_TUIJIAN_VOD="81";
    @Column(ignore = true)
    public static final  String TYPE_DATA_YINGBO_MINE="70";
    @Column(ignore = true)
    public static final  String TYPE_DATA_YINGBO_MINE_VOD="71";

    /**
     * Serialized payload, stored as a single text value; this class never parses it.
     */
    private String circleJson;

    private String type;


    /**
     * Both timestamps are set at construction and change only through their setters.
     */
    private long createTimeLongStart;
    private long createTimeLongEnd;

    /**
     * Zero means no shop scoping; saveOrUpdate then matches on type alone.
     */
    private int shopId;



    /**
     * Two separate clock reads, so start and end can differ by a millisecond.
     */
    public CircleInfoLitePal() {
        this.createTimeLongStart = System.currentTimeMillis();
        this.createTimeLongEnd = System.currentTimeMillis();
    }

    public String getCircleJson() {
        return circleJson;
    }

    public void setCircleJson(String circleJson) {
        this.circleJson = circleJson;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Returns false without touching the database when type is null or empty. With shopId 5 and
     * type "8", it upserts on type='8' and shopId='5'. With shopId 0, the condition is type alone,
     * so any existing rows of that type are updated whatever shopId they hold.
     */
    public boolean saveOrUpdate(){
        boolean flag=false;
        if(shopId!=0){
            // isEmpty is checked first, and the && short-circuit means the database call never
            // runs for an empty type.
            if(!TextUtils.isEmpty(type)&&super.saveOrUpdate("type=? and shopId=?",type,String.valueOf(shopId))){
                flag=true;
            }
        }else{
            if(!TextUtils.isEmpty(type)&&super.saveOrUpdate("type=?",type)){
                flag=true;
            }
        }

        return flag;
    }


    public long getCreateTimeLongStart() {
        return createTimeLongStart;
    }

    public void setCreateTimeLongStart(long createTimeLongStart) {
        this.createTimeLongStart = createTimeLongStart;
    }

    public long getCreateTimeLongEnd() {
        return createTimeLongEnd;
    }

    public void setCreateTimeLongEnd(long createTimeLongEnd) {
        this.createTimeLongEnd = createTimeLongEnd;
    }

    public int getShopId() {
        return shopId;
    }

    public void setShopId(int shopId) {
        this.shopId = shopId;
    }
}
