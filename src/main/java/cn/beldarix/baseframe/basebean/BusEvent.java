package cn.beldarix.baseframe.basebean;

/**
 * A payment result: type 1 is a payment, errCode 0 success, -2 cancelled, -1 failed.
 */
public class BusEvent {

    private int type;
    private int errCode;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getErrCode() {
        return errCode;
    }

    public void setErrCode(int errCode) {
        this.errCode = errCode;
    }
}
