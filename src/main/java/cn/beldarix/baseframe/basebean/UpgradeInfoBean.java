/*
 * Holds four plain values, a numeric version code, a version name, a url and a content text, with
 * no logic beyond getters and setters.
 */
package cn.beldarix.baseframe.basebean;

/**
 * The app upgrade configuration carried as the content of getProtocol(-10).
 */
public class UpgradeInfoBean {

    /**
     * Only the int code orders versions numerically; compared as strings, a name like "1.10" would
     * sort before "1.9".
     */
    private int versionCode;
    private String versionName;
    private String url;
    private String content;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
