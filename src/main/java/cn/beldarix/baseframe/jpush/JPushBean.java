package cn.beldarix.baseframe.jpush;

import java.io.Serializable;

/**
 * The payload of a push notification; type picks the page it opens.
 */
public class JPushBean implements Serializable {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
