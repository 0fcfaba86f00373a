package unnamed;

/**
 * Would take a photo with the phone's camera for the form factory to show. Capturing needs the
 * multimedia API (JSR-135), which this build doesn't have, so it tells the user there is no
 * camera.
 */
public final class FormLauncher
{
    public FormLauncher(FormFactory factory) {
        Logger.info("no camera for " + AppConfig.videoCaptureUrl);
        Client.showError("_nocamera");
    }
}
