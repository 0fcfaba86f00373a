/*
 * Callback type that receives a single int result through onProfileSaved.
 */
package unnamed;

public interface CodeListener extends ActionListener {

    void onProfileSaved(int result);
}
