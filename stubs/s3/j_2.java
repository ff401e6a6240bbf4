// Stand-in for the UMP (consent SDK) form data: what the consent form shows.
package s3;

public final class j_2 {
    /** The app's name, shown in the form's title. */
    final String appName;

    j_2(String appName) {
        this.appName = appName;
    }
}
