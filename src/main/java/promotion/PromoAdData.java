/*
 * Plain bean for one promoted app on the home screen, with the same four string fields as Ad under
 * different names; each is null until set.
 */
package promotion;

/**
 * One promoted app shown on the home screen: its number, name, icon link and store link.
 */
public class PromoAdData {
    /**
     * Text, not a number, like Ad's number.
     */
    private String appNumber;
    private String appName;
    private String iconLink;
    private String playStoreLink;

    public String getAppNumber() {
        return appNumber;
    }

    public void setAppNumber(String appNumber) {
        this.appNumber = appNumber;
    }

    public String getAppName() {
        return appName;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public String getIconLink() {
        return iconLink;
    }

    public void setIconLink(String iconLink) {
        this.iconLink = iconLink;
    }

    public String getPlayStoreLink() {
        return playStoreLink;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }
}
