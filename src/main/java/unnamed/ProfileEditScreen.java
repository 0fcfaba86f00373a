/*
 * Lets the current user view and edit the profile found under the UserProperties nick: real name,
 * gender, birthday, country, city, timezone, interests and an about-me text. Each time the screen
 * becomes visible it requests the profile, and handleUserUpdate fills the widgets from the reply.
 * onEvent opens the country, city and timezone pickers and takes back their results. A save event
 * gathers the widgets into a ProfileData for ProfileSync.saveProfile, and the result arrives in
 * onProfileSaved. The screen listens to UserProperties from construction until onLeave, so a
 * change of the shared country resets the country and city shown here.
 */
package unnamed;

public final class ProfileEditScreen extends BaseScreen implements ActionListener, CodeListener, IndexListener {
    private InputField realNameField;

    private ChoiceField genderField;

    /**
     * Country used by the city picker and by the save. It stays null until a profile reply or a
     * country property change sets it, even though the country button may already show the shared
     * country's name.
     */
    private CountryInfo selectedCountry;

    private ActionButton countryButton;

    /**
     * Picked city; setCity keeps this field and the city button label in step.
     */
    private CityInfo selectedCity;

    private ActionButton cityButton;

    private DateField birthdayField;

    private InputField interestsField;

    private InputField aboutMeField;

    /**
     * Zone id sent on save; updateTimezone replaces it, even with null.
     */
    private String timezoneId;

    private ActionButton timezoneButton;

    /**
     * True when the screen is opened for editing: a successful save then shows a confirmation
     * dialog instead of closing the screen at once.
     */
    private boolean editMode;

    /**
     * Set after a successful save in edit mode, so that the close event (code 8) reports result 1.
     */
    private boolean profileSaved;

    public ProfileEditScreen(String title, boolean editMode) {
        super(title);

        this.editMode = editMode;

        MainScreenController.getOrCreateCommandBar(-12);

        Form2 root = MainScreenController.createRootPanel();

        realNameField = createTextField(root, "_realname:");

        Form2 genderRow = new Form2();
        ChatItem genderCaption = new ChatItem("_gender:");
        genderCaption.setAlign(20);
        genderRow.add(genderCaption);
        // Built from UserProperties.genderKeys, so the selected index is the gender id that is
        // saved and restored; index 0 stays selected until the profile arrives.
        genderField = MainScreenController.createTabBar(UserProperties.genderKeys);
        genderField.setSelectedIndex(0);
        genderField.setAlign(33);
        genderField.setWidth(DisplayManager.getScreenWidth() * 4 / 5);
        genderRow.add(genderField);
        root.add(new ItemGroup(genderRow));

        Form2 birthdayRow = new Form2();
        ChatItem bdayCaption = new ChatItem("_bday:");
        bdayCaption.setAlign(20);
        birthdayRow.add(bdayCaption);
        // default birthday lies roughly 18 years before now
        birthdayField = new DateField(System.currentTimeMillis() - 568052352000L);
        birthdayField.label = bdayCaption;
        birthdayField.setAlign(33);
        birthdayField.setWidth(DisplayManager.getScreenWidth() * 4 / 5);
        birthdayRow.add(birthdayField);
        // Caption with id 3; activating it clears the birthday in onEvent.
        birthdayRow.add(MainScreenController.createText("_clearbirthday",
                                                               3,
                                                               3));
        root.add(birthdayRow);

        // Shows the shared country's name, and falls back to the select-country prompt when there
        // is no shared country or it has no name.
        countryButton = MainScreenController.addTextRow(root, "_cntry:",
                                                            (UserProperties.getCountry() != null) ?
                                                                (UserProperties.getCountry().name != null ?
                                                                     UserProperties.getCountry().name :
                                                                     "_selectcountrybtnlabel") :
                                                                 "_selectcountrybtnlabel");
        countryButton.setId(1);
        cityButton = MainScreenController.addTextRow(root, "_city:", null);
        cityButton.setId(4);
        // cityButton must exist before this call because setCity writes its label; the button
        // starts with the select-city prompt.
        setCity(null);
        // Registered here and removed in onLeave; while registered, onPropertyChanged follows the
        // shared country.
        UserProperties.addUserPropertiesListener(this);

        // Creates timezoneButton on first use, so this call must run before the button is added to
        // the row below.
        updateTimezone(null, null);
        ChatItem timezoneCaption = new ChatItem("_timezone:");
        Form2 timezoneRow = new Form2();
        timezoneRow.add(timezoneCaption).add(timezoneButton);
        root.add(timezoneRow);

        interestsField = createTextField(root, "_interests:");
        aboutMeField = createTextField(root, "_abtme:");

        setContent(root, header, 13, -12, true);
    }

    /**
     * Adds a captioned input row to root and widens it to four fifths of the screen width, the
     * same width the gender and birthday widgets use.
     */
    private static InputField createTextField(Form2 root, String caption) {
        InputField field = MainScreenController.addInputRow(root, caption, true);
        field.setWidth(DisplayManager.getScreenWidth() * 4 / 5);
        return field;
    }

    public boolean onKeyPressed(int keyCode) {
        return super.onKeyPressed(keyCode);
    }

    /**
     * Each time the screen becomes visible, the profile for the current nick is requested again,
     * with this screen passed as the receiver.
     */
    protected void onShow(boolean visible) {
        super.onShow(visible);
        if (visible == true) {
            ProfileSync.requestProfile(UserProperties.getNick(), this);
        }
    }

    /**
     * Code 1 is a widget activation, told apart by target id. Code 2 is a child screen or dialog
     * closing, told apart by id. Code 7 builds and sends the profile, and code 8 closes the
     * screen.
     */
    public void onEvent(int code, Item2 source, Item2 target) {
        super.onEvent(code, source, target);

        switch (code) {
            case 1:
                // These ids are the ones given at build time: 1 for the country button, 4 for the
                // city button, and 2 and 3 passed to createText for the timezone and
                // clear-birthday captions.
                int targetId = target.getId();
                if (targetId == 1) {
                    AppSession.loadCountries(AppSession.countrySelection);
                } else if (targetId == 2) {
                    TimezoneScreen timezoneScreen = new TimezoneScreen(timezoneId);
                    Client.setListener(timezoneScreen, this);
                    Client.showScreen(timezoneScreen,
                                      true,
                                      Client.defaultTransition,
                                      true);
                } else if (targetId == 3) {
                    birthdayField.clear();
                } else if (targetId == 4) {
                    // City lists are requested per country code, so without a country the user
                    // gets an error and focus moves to the country button.
                    if (selectedCountry == null || selectedCountry.code == null) {
                        Client.showMessage("_errselectcountryforcity", null);
                        DisplayManager.focus(countryButton);
                    } else {
                        CitySelectScreen citySelectScreen = new CitySelectScreen(selectedCountry.code);
                        Client.setListener(citySelectScreen, this);
                        Client.showScreen(citySelectScreen,
                                          true,
                                          Client.defaultTransition,
                                          true);
                    }
                }
                break;
            case 2:
                if (target.getId() == 36) {
                    TimezoneScreen timezoneScreen = (TimezoneScreen) target;
                    // Only result code 1 with a non-null selection changes the timezone; any other
                    // result leaves the current one in place.
                    if (timezoneScreen.resultCode == 1) {
                        TimezoneInfo timezone = timezoneScreen.selectedTimezone;
                        if (timezone != null) {
                            updateTimezone(timezone.zoneId, timezone.name);
                        }
                    }
                } else if (target.getId() == 37) {
                    CitySelectScreen citySelectScreen = (CitySelectScreen) target;
                    if (citySelectScreen.resultCode == 1) {
                        // Result 1 with a null selectedCity resets the button to the select-city
                        // prompt.
                        setCity(citySelectScreen.selectedCity);
                    }
                } else if (target.getId() == 2) {
                    // Only the success dialog shown by onProfileSaved carries this tag, so
                    // dismissing it also closes this screen with result 1.
                    if ("profile_updated" == ((Dialog) target).tag) {
                        close(1);
                    }
                }
                break;
            case 7:
                // Only widgets that hold a value are copied, and the other ProfileData fields keep
                // their defaults; timezoneId is copied even when null. For example, with gender
                // index 2 and a cleared birthday, genderId becomes 2 and birthday stays unset.
                ProfileData data = new ProfileData();

                if (realNameField.hasValue()) {
                    data.name = realNameField.textField.getValue();
                }
                if (birthdayField.date != null) {
                    data.birthday = new Long(birthdayField.date.getTime());
                }
                if (genderField.selectedIndex != -1) {
                    data.genderId = genderField.selectedIndex;
                }
                if (selectedCountry != null) {
                    data.countryCode = selectedCountry.code;
                }
                if (selectedCity != null) {
                    data.cityCode = selectedCity.code;
                }
                if (interestsField.hasValue()) {
                    data.interests = interestsField.textField.getValue();
                }
                if (aboutMeField.hasValue()) {
                    data.aboutMe = aboutMeField.textField.getValue();
                }
                data.timezoneId = timezoneId;

                ProfileSync.saveProfile(data, this);
                break;
            case 8:
                // Result 1 tells the opener that a profile was saved in edit mode; otherwise the
                // result is 0, including after a failed save.
                if (editMode && profileSaved) {
                    close(1);
                } else {
                    close(0);
                }
                break;
        }
    }

    /**
     * Code 4 marks a reply that carries profile data; any other code goes to
     * ProfileSync.showFailure with the reply's message. The display lock is held while the widgets
     * change.
     */
    public void handleUserUpdate(ProfileData data, int code) {
        synchronized (DisplayManager.getLock()) {
            if (code == 4) {
                if (data != null) {
                    realNameField.setValue(data.name);
                    if (data.birthday != null) {
                        birthdayField.setTime(data.birthday.longValue());
                    } else {
                        birthdayField.clear();
                    }

                    genderField.setSelectedIndex(data.genderId);

                    // setCountry runs before the city is set, because a changed or null country
                    // clears the city; the city is then restored only when a country ended up
                    // selected.
                    if (data.countryName != null && data.countryCode != null) {
                        setCountry(new CountryInfo(data.countryName,
                                                   data.countryCode,
                                                   "",
                                                   new Integer(0)));
                    } else {
                        setCountry(null);
                    }
                    if (data.cityCode != null && data.cityName != null) {
                        if (selectedCountry != null) {
                            setCity(new CityInfo(data.cityCode, data.cityName));
                        }
                    }

                    interestsField.setValue(data.interests);
                    aboutMeField.setValue(data.aboutMe);

                    updateTimezone(data.timezoneId, data.timezoneName);
                }
            } else {
                ProfileSync.showFailure(code, data.message, null);
            }
        }
    }

    public void operationStarted(Class operation) {
    }

    public void operationFinished(Class operation, boolean reset) {
    }

    /**
     * Receives the result of saveProfile. In edit mode, result 1 copies a changed country into
     * UserProperties, shows the success dialog and marks the profile saved, while any other result
     * shows an error dialog. Outside edit mode the screen closes with result 1 whatever the
     * result.
     */
    public void onProfileSaved(int result) {
        synchronized (DisplayManager.getLock()) {
            if (editMode) {
                if (result == 1) {
                    CountryInfo country = UserProperties.getCountry();
                    // The shared country is replaced only when it is missing or differs by name or
                    // code. setCountry notifies every listener, this screen included, and this
                    // screen then receives a copy of the same country.
                    if (selectedCountry != null
                        && (country == null || (country.name == null ? selectedCountry.name != null : !country.name.equals(selectedCountry.name)) || !country.code.equals(selectedCountry.code))) {
                        UserProperties.setCountry(selectedCountry);
                    }

                    Dialog dialog = Client.showDialog("_prflupdateok", "_prflupdateokmsg", this);
                    // the tag lets onEvent close this screen once the dialog is dismissed
                    dialog.tag = "profile_updated";

                    profileSaved = true;
                } else {
                    Client.showDialog("_prflupdateerr", "_prflupdateerrmsg", null);
                }
            } else {
                close(1);
            }
        }
    }

    /**
     * Builds timezoneButton on the first call, labelled with the select-timezone prompt. A null id
     * clears timezoneId but keeps the label, so after updateTimezone(null, null) the button still
     * shows the previous zone name.
     */
    private void updateTimezone(String id, String name) {
        if (timezoneButton == null) {
            timezoneButton = MainScreenController.createText("", 2, 3);
            Label label = new Label("_selecttimezonebtnlabel");
            label.setFont(Font2.getDefault());
            label.textColor = 0x2644;
            timezoneButton.addItem(label, DisplayManager.getScreenWidth() * 4 / 5, -2);
        }

        timezoneId = id;
        if (id != null) {
            timezoneButton.setLabel(name);
        }
    }

    /**
     * When isSame reports the same country, the selection and label stay as they are. The city is
     * cleared whenever the country changes or the new country is null, so a city chosen under one
     * country is dropped when another is set.
     */
    private void setCountry(CountryInfo country) {
        boolean countryChanged;

        if (CountryInfo.isSame(selectedCountry, country)) {
            countryChanged = false;
        } else {
            countryChanged = true;
            selectedCountry = country;
            countryButton.setLabel(country == null ? "_selectcountrybtnlabel" : country.name);
        }
        if (countryChanged || country == null) {
            setCity(null);
        }
    }

    /**
     * A null city or a blank name shows the select-city prompt, yet selectedCity still holds the
     * city that was passed in.
     */
    private void setCity(CityInfo city) {
        selectedCity = city;

        cityButton.setLabel(((city == null) || StringUtils.isBlank(city.name))
                                ? "_selectcitybtnlabel"
                                : city.name);
    }

    /**
     * Only the country property is acted on. A non-null country is copied before setCountry, and a
     * null one clears both country and city.
     */
    public void onPropertyChanged(String name, Object data) {
        if (name == "country") {
            CountryInfo country = (CountryInfo) data;
            if (country != null) {
                // keep a private copy of the shared country
                country = new CountryInfo(country.name, country.code, country.phone, country.id);
            }
            setCountry(country);
        }
    }

    /**
     * Undoes the registration made in the constructor, so UserProperties stops calling this screen
     * once it is left.
     */
    protected void onLeave() {
        UserProperties.removeUserPropertiesListener(this);
    }
}
