/*
 * Checks system properties for camera support and, as a listener, calls AppSession.continueAction
 * on code 2. supportsSnapshot requires supports.video.capture equal to "true" in any case and a
 * non-empty video.snapshot.encodings.
 */
package unnamed;

public final class VideoSupport implements Listener {public final void onAction(int code, Item2 source, Item2 target) {if (code == 2) AppSession.continueAction();}
	
	public static boolean supportsVideoCapture() {
		String property;
		if ((property = System.getProperty("supports.video.capture")) != null && property.equalsIgnoreCase("true")) return true;
		return false;
	}
	
	public static boolean hasSnapshotEncodings() {
		String property;
		if ((property = System.getProperty("video.snapshot.encodings")) != null) {
			if (property.length() > 0) return true;
		}
		return false;
	}
	
	/**
	 * Returns the first element containing s, or null; for example {"jpeg","png"} with "pn"
	 * returns "png". A null array or null s also gives null.
	 */
	public static String findContaining(String[] strings, String s) {
		if (strings != null && s != null) {
			for (int i = 0; i < strings.length; i++) {
				String string;
				if ((string = strings[i]).indexOf(s) != -1) return string;
			}
			
			return null;
		}
		
		return null;
	}
	
	public static boolean supportsSnapshot() {
		if (VideoSupport.supportsVideoCapture() && VideoSupport.hasSnapshotEncodings()) return true;
		return false;
	}
}
