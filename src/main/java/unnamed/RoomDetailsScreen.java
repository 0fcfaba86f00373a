package unnamed;

import java.util.Calendar;
import java.util.Date;

/**
 * Screen 111: a user's profile (the main menu's "_prfl" for one's own nick, the chat's
 * "_detailed" for the partner's), fetched from the profile service each time the screen comes on
 * top. For one's own nick a button opens the profile form in edit mode. mode 1 (the default)
 * shows the details first; mode 2 opens one's own profile form at once and shows the details
 * when it closes.
 */
public final class RoomDetailsScreen extends BaseScreen implements IndexListener {
    public int mode = 1;
    private final String nick;
    private ProfileEditScreen editor;
    private boolean editorOpened;
    private boolean loaded;

    public RoomDetailsScreen(String nick) {
        this.nick = nick;
        MainScreenController.getOrCreateCommandBar(-14);
        setContent(CitySelectScreen.createMessage("_loading"), "_prfl", 111, -14, true);
    }

    private boolean isOwn() {
        return nick != null && nick.equalsIgnoreCase(UserProperties.getNick());
    }

    protected void onShow(boolean shown) {
        super.onShow(shown);
        if (shown) {
            if (mode == 2 && !editorOpened && isOwn()) {
                editorOpened = true;
                openEditor();
            } else {
                ProfileSync.requestProfile(nick, this);
            }
        }
    }

    /** The profile form is made once; it refreshes itself each time it is shown. */
    private void openEditor() {
        if (editor == null) {
            editor = new ProfileEditScreen("_editprofile", true);
        }
        Client.setListener(editor, this);
        Client.showScreen(editor, true, Client.defaultTransition, true);
    }

    public void handleUserUpdate(ProfileData data, int code) {
        synchronized (DisplayManager.getLock()) {
            // Code 4 brings the profile; any other code the text of the failure.
            if (code != 4) {
                setBody(CitySelectScreen.createMessage(StringUtils.isBlank(data.message) ? "_prflloaderr" : data.message));
                return;
            }
            Form2 root = MainScreenController.createRootPanel();
            addRow(root, "_nick:", nick);
            addRow(root, "_realname:", data.name);
            addRow(root, "_gender:", data.genderId > 0 && data.genderId < UserProperties.genderKeys.length
                                     ? UserProperties.genderKeys[data.genderId] : null);
            addRow(root, "_bday:", data.birthday == null ? null : formatDate(data.birthday.longValue()));
            addRow(root, "_cntry:", data.countryName);
            addRow(root, "_city:", data.cityName);
            addRow(root, "_timezone:", data.timezoneName);
            addRow(root, "_interests:", data.interests);
            addRow(root, "_abtme:", data.aboutMe);
            if (isOwn()) {
                root.add(MainScreenController.createText("_editprofile", 1, 3));
            }
            setBody(root);
            loaded = true;
        }
    }

    /** A caption with its value under it; a value left empty shows as a dash. */
    private static void addRow(Form2 root, String caption, String value) {
        MainScreenController.addTextRow(root, caption, StringUtils.isBlank(value) ? "-" : value);
    }

    /** day.month.year, as the profile form shows it. */
    private static String formatDate(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(time));
        return calendar.get(Calendar.DAY_OF_MONTH) + "." + (calendar.get(Calendar.MONTH) + 1) + "."
                + calendar.get(Calendar.YEAR);
    }

    /** The request was refused, or the connection reset before the profile came. */
    public void operationFinished(Class operation, boolean reset) {
        if (!loaded) {
            setBody(CitySelectScreen.createMessage("_prflloaderr"));
        }
    }

    protected void onSelectIndex(int id) {
        if (id == 1 && isOwn()) {
            openEditor();
        }
    }

    public void onEvent(int code, Item2 source, Item2 target) {
        super.onEvent(code, source, target);
        if (code == 8) {
            close(0);
        }
        else if (code == 2 && target == editor) {
            // Back from the profile form: the details show what it saved.
            ProfileSync.requestProfile(nick, this);
        }
    }
}
