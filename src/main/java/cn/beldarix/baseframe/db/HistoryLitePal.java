package cn.beldarix.baseframe.db;

import org.litepal.crud.LitePalSupport;

/**
 * One search-history keyword of a search page (type), stored by LitePal; time is the last search
 * in milliseconds as text.
 */
public class HistoryLitePal extends LitePalSupport {

    private String keyword;

    private int type;

    private String time;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * A keyword searched again replaces its old row of the same type, so it moves to the top
     * instead of standing twice.
     */
    public boolean saveOrUpdate() {
        return super.saveOrUpdate("keyword=? and type=?", keyword, String.valueOf(type));
    }
}
