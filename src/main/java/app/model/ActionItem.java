package app.model;

/**
 * One tile of the tools grid: the screen it opens, its drawable name and its text.
 */
public class ActionItem {
    public String screenType;
    public String iconName;
    public String title;

    public ActionItem(String screenType, String iconName, String title) {
        this.screenType = screenType;
        this.iconName = iconName;
        this.title = title;
    }

    public String getScreenType() {
        return this.screenType;
    }
}
