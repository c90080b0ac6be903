/*
 * Four string settings, each written only through its setter. A setter overwrites its field, so a
 * later call with null (a missing property) replaces an earlier value.
 */
package appconfig;

/**
 * Global settings read from app_config.properties. A missing property is stored as null.
 */
public class AppConfigHolder {

    private String currentYear;
    private String prevYear;
    private String locationConsentShown;
    private String helpScreenShown;

    public void setCurrentYear(String currentYear) {
        this.currentYear = currentYear;
    }

    public void setPrevYear(String prevYear) {
        this.prevYear = prevYear;
    }

    public void setLocationConsentShown(String locationConsentShown) {
        this.locationConsentShown = locationConsentShown;
    }

    public void setHelpScreenShown(String helpScreenShown) {
        this.helpScreenShown = helpScreenShown;
    }
}
