/*
 * Plain bean for one promoted app on the exit screen. Every field is a string, null until its
 * setter is called, and nothing checks the values.
 */
package promotion;

/**
 * One promoted app shown on the exit screen: its number, name, icon link and store link.
 */
public class Ad {
    /**
     * A string, not a number; any parsing is up to the reader.
     */
    private String number;
    private String name;
    private String iconUrl;
    private String playStoreLink;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getPlayStoreLink() {
        return playStoreLink;
    }

    public void setPlayStoreLink(String playStoreLink) {
        this.playStoreLink = playStoreLink;
    }
}
