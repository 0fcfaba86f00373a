/*
 * Receives the boolean outcome of the application update check.
 */
package unnamed;

// Looked up by name through UpdateManager.loadClass("bk").
public interface bk extends ActionListener {
    void onUpdateChecked(boolean goOn);
}
