/*
 * Carries one list-refresh notification: the affected data item, an event-type string, an int
 * operation kind with the id it acts on, and a result object. It is a plain holder with getters
 * and setters, apart from getResultBean.
 */
package cn.beldarix.baseframe.basebean;

public class AdapterRefreshEvent {

    /**
     * Int codes for operation kinds; nothing here ties them to a field, so callers choose where
     * they are stored and compared.
     */
    public static final int LIKE_EVENT_TYPE = 1;
    public static final int CARE_EVENT_TYPE = 2;
    public static final int COMMENT_EVENT_TYPE = 3;
    public static final int DELETE_EVENT_TYPE = 4;
    public static final int COLLECT_EVENT_TYPE = 5;
    public static final int LIKE_LIST_EVENT_TYPE = 6;
    public static final int CHANGE_STATUS_EVENT_TYPE = 7;
    public static final int CHANGE_STATUS_EVENT_TYPE_YINGPIN = 8;
    public static final int PINGBI_EVENT_TYPE = 9;

    /**
     * Not copied, so callers share the same instance with whoever posted the event.
     */
    private DataInfoBean dataInfoBean;
    //事件类型
    private String eventType;
    //列表操作类型
    private int operateType;
    private int operateId;
    //通用返回
    private ResultBean resultBean;

    public DataInfoBean getDataInfoBean() {
        return dataInfoBean;
    }

    public void setDataInfoBean(DataInfoBean dataInfoBean) {
        this.dataInfoBean = dataInfoBean;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public int getOperateType() {
        return operateType;
    }

    public void setOperateType(int operateType) {
        this.operateType = operateType;
    }

    /**
     * Lazily creates an empty ResultBean on first read, so this getter never returns null even
     * when none was set; that instance is then kept for later calls.
     */
    public ResultBean getResultBean() {
        if(resultBean==null){
            resultBean=new ResultBean();
        }
        return resultBean;
    }

    public void setResultBean(ResultBean resultBean) {
        this.resultBean = resultBean;
    }

    public int getOperateId() {
        return operateId;
    }

    public void setOperateId(int operateId) {
        this.operateId = operateId;
    }
}
