/*
 * Shows the VIP purchase screen in a two-row layout: a menu with one buy entry per product name
 * (plus an invite entry on Android outside texaspoker), and a scrollable table comparing features
 * for free, Vip and GoldVip users. expiryList shows when the user's VIP levels expire. It is
 * filled by onList, a callback of the nx interface this screen registers under before sending
 * request 1, or by onPropertyChanged when "vipexpiredtime" changes. Selecting an entry (event 7)
 * routes its command id through onSelectIndex, and onHide removes the properties listener the
 * constructor added.
 */
package unnamed;

public final class VipScreen extends BaseScreen implements ActionListener, nx
{
    Form2 menuList;
    private String[] products;
    private Theme theme;
    private Layout form;
    private Form2 expiryList;
    Item2 selected;
    
    public VipScreen(final String[] productNames) {
        super();
        this.selected = null;
        this.products = productNames;
        this.theme = new Theme(12566463, 8421504, 8421504);
        this.theme.shadePercent = 100;
        MainScreenController.getOrCreateCommandBar(-11);
        // One column: row 0 holds the menu with FIT height and row 1 holds the feature table with
        // FILL.
        this.form = new Layout(new int[] { Layout.FILL }, new int[] { Layout.FIT, Layout.FILL });
        form.wrapAround = false;
        form.setSpacing(5);
        // With null products the menu is never built and row 0 stays empty.
        if (this.products != null) {
            this.menuList = MainScreenController.createRootPanel();
            final Item2[] items = new Item2[this.products.length];
            // sprite is declared outside the loop, so a name that is neither Vip nor GoldVip keeps
            // the previous entry's sprite. With {"Vip", "Other"} both get sprite 15, and an
            // unmatched first name gets -1, which means no left icon.
            int sprite = -1;
            for (int i = 0; i < this.products.length; ++i) {
                if (this.products[i].equalsIgnoreCase("Vip")) {
                    sprite = 15;
                }
                else if (this.products[i].equalsIgnoreCase("GoldVip")) {
                    sprite = 16;
                }
                // The command id is the product index, and onSelectIndex uses it to index
                // products.
                items[i] = createBuyItem(new StringBuffer().append("_buy ").append(this.products[i]).toString(), i, 0, sprite, 0);
            }
            this.menuList.setItems(items);
            if (AppConfig.isAndroid() && !"texaspoker".equals(AppConfig.gameName)) {
                // Id -11 leads to the PIM branch of onSelectIndex. This entry is never added for
                // the texaspoker game.
                this.menuList.add(createBuyItem("_earnvip", -11, 23, 17, 0));
            }
            this.form.place(this.menuList, 0, 0);
            this.relayout();
        }
        // There are four columns, for the feature name, free, Vip and GoldVip. Each addHeader
        // below puts the header cell of column n.
        final Layout infoLayout = new Layout(new int[] { Layout.FILL, Layout.FIT, Layout.FIT, Layout.FIT }, new int[0]);
        infoLayout.reset();
        infoLayout.setBackgroundColor(3093310);
        addHeader(infoLayout, "_vipinfofeatures", 0, 0);
        addHeader(infoLayout, "_vipinfonovip", 1, 2897475);
        addHeader(infoLayout, "_vipinfogotvip", 2, 9384448);
        addHeader(infoLayout, "_vipinfogotgoldvip", 3, 10289152);
        final String hasFeature = "_havefeature";
        final String noFeature = "_nofeature";
        // Limits are read per user type in column order free, Vip, GoldVip. formatQuota turns a
        // limit of 0 or less into "_unlimited" and, for example, 3 into "_till 3".
        final int[] limits = { UserProperties.getOrdinaryLimit("user"), UserProperties.getOrdinaryLimit("Vip"), UserProperties.getOrdinaryLimit("GoldVip") };
        final String[] quotas = { formatQuota(limits[0]), formatQuota(limits[1]), formatQuota(limits[2]) };
        addFeatureRow(infoLayout, "_vipinfofeaturegamesperday", quotas[0], quotas[1], quotas[2]);
        addFeatureRow(infoLayout, "_vipinfofeaturegotvipicon", noFeature, hasFeature, hasFeature);
        addFeatureRow(infoLayout, "_vipinfofeaturegamestats", noFeature, hasFeature, hasFeature);
        addFeatureRow(infoLayout, "_vipinfofeaturepokercreatetables", noFeature, hasFeature, hasFeature);
        addFeatureRow(infoLayout, "_vipinfofeaturecreateprotectedtables", noFeature, hasFeature, hasFeature);
        // The remaining rows use fixed text per column, not values from UserProperties.
        addFeatureRow(infoLayout, "_vipinfofeaturetransferjmfee", "5%", "2%", "1%");
        addFeatureRow(infoLayout, "_vipinfofeaturechangenickcost", "10000", "5000", "2000");
        addFeatureRow(infoLayout, "_vipinfofeaturerefillchips", "2", "5", "10");
        // configure runs after every row has been added, and then the table is placed in row 1 of
        // form.
        infoLayout.setScrollable(true);
        infoLayout.configure();
        this.form.place(infoLayout, 0, 1);
        this.expiryList = new Form2();
        this.expiryList.setScrollPosition(0);
        this.expiryList.setSelectable(false);
        // expiryList stays empty until showExpirations runs.
        setContent(this.form, 27, -11, this.expiryList, "_vipselectcapt");
        UserProperties.addUserPropertiesListener(this);
        // The nx class reference is loaded once and cached in SessionRouter, and request 1 with an
        // empty payload is sent only if registering this screen succeeds.
        if (SessionRouter.getInstance().register(SessionRouter.nxClassRef == null ? (SessionRouter.nxClassRef = SessionRouter.loadClass("nx")) : SessionRouter.nxClassRef, this, true)) {
            ((ServiceConnection) SessionRouter.getInstance().connection).send(1, RequestBuilder.create().toByteArray());
        }
    }

    /**
     * Feature names become Labels with the default alignment, and value cells become ChatItems
     * aligned with code 3, the same code the headers use.
     */
    private static ChatItem createLabel(final String text, final boolean isFeatureName, final Font2 font) {
        final ChatItem chatItem = isFeatureName ? new Label() : new ChatItem((byte) 0);
        chatItem.setFont(font);
        chatItem.setText(text);
        if (!isFeatureName) {
            chatItem.setAlign(3);
        }
        return chatItem;
    }
    
    /**
     * Adds one row at the index returned by getRowCount() before addRow. Column 0 alternates
     * between two backgrounds by row parity, and the other three columns each have a fixed
     * background.
     */
    private static void addFeatureRow(final Layout infoLayout, final String feature, final String noVipValue, final String vipValue, final String goldVipValue) {
        final int rowCount = infoLayout.getRowCount();
        infoLayout.addRow();
        final Font2 font = StringResources.getFont(2);     
        final ChatItem featureLabel = createLabel(feature, true, font);
        featureLabel.textColor = 16777215;
        infoLayout.place(featureLabel, 0, rowCount);
        infoLayout.setCellBackground(0, rowCount, (rowCount % 2 == 0) ? 6257556 : 4808312);
        final ChatItem noVipLabel = createLabel(noVipValue, false, font);
        noVipLabel.textColor = 16777215;
        infoLayout.place(noVipLabel, 1, rowCount);
        infoLayout.setCellBackground(1, rowCount, 6121848);
        final ChatItem vipLabel = createLabel(vipValue, false, font);
        vipLabel.textColor = 16777215;
        infoLayout.place(vipLabel, 2, rowCount);
        infoLayout.setCellBackground(2, rowCount, 10647608);
        final ChatItem goldVipLabel = createLabel(goldVipValue, false, font);
        goldVipLabel.textColor = 16774656;
        infoLayout.place(goldVipLabel, 3, rowCount);
        infoLayout.setCellBackground(3, rowCount, 10176303);
        // Padding of 2 on all sides goes on every column Layout reports for the new row.
        for (int i = 0; i < infoLayout.getColumnCount(); ++i) {
            infoLayout.setCellPadding(i, rowCount, 2, 2, 2, 2);
        }
    }
    
    private static String formatQuota(final int limit) {
        if (limit <= 0) {
            return "_unlimited";
        }
        return new StringBuffer().append("_till ").append(limit).toString();
    }
    
    /**
     * Puts a header label in the given column, pads it by 2 on each side and fills its background
     * from theme; color sets only the text.
     */
    private void addHeader(final Layout layout, final String text, final int column, final int color) {
        final Label label = new Label(text, StringResources.getFont(2), true);
        label.setAlign(3);
        label.textColor = color;
        layout.setHeader(label, column);
        layout.getHeader(column).setPadding(2, 2, 2, 2);
        layout.setHeaderFill(column, this.theme);
    }
    
    /**
     * Builds a three-column row: sprite leftSprite on the left unless negative, the label in the middle,
     * and sprite rightSprite on the right only when positive, so 0 means none. commandId becomes the layout
     * id that onSelectIndex receives.
     */
    private static Item2 createBuyItem(final String text, final int commandId, final int rightSprite, final int leftSprite, final int unused) {
        final Layout layout = new Layout(new int[] { Layout.FIT, Layout.FILL, Layout.FIT }, new int[] { Layout.FIT });
        layout.setSelectable(true);
        layout.wrapAround = false;
        layout.setMargin(5);
        layout.setId(commandId);
        // Each entry is as tall as a softkey.
        layout.setRowHeight(AppConfig.getSoftkeyHeight());
        if (leftSprite >= 0) {
            final IconItem leftIcon = new IconItem(StringResources.getSprite(leftSprite));
            leftIcon.setAlign(2);
            layout.place(leftIcon, 0, 0);
        }
        final Label label = new Label(text);
        label.setAlign(2);
        layout.place(label, 1, 0);
        if (rightSprite > 0) {
            final IconItem rightIcon = new IconItem(StringResources.getSprite(rightSprite));
            rightIcon.setAlign(2);
            layout.place(rightIcon, 2, 0);
        }
        // The layout is returned wrapped in an ItemGroup, which is what setItems and add receive.
        return new ItemGroup(layout);
    }
    
    private static Item2 createTextItem(final String text) {
        final Label label = new Label(text);
        label.setFont(StringResources.getFont(2));
        label.setAlign(3);
        return label;
    }
    
    /**
     * Replaces the list contents with one text item: "_vipno" for an empty array, or else one line
     * per status whose expireTime is set and positive, joined by newlines.
     */
    private void showExpirations(final VipStatus[] statuses) {
        this.expiryList.clear();
        if (statuses.length > 0) {
            final StringBuffer sb = new StringBuffer();
            for (int i = 0; i < statuses.length; ++i) {
                final VipStatus vipStatus = statuses[i];
                // Example: for Vip with expireTime 0 and GoldVip with a set time, only GoldVip
                // passes, so the text is "GoldVip _atv: " followed by the formatted time, with no
                // newline.
                if (vipStatus.expireTime != null && vipStatus.expireTime > 0L) {
                    if (sb.length() > 0) {
                        sb.append('\n');
                    }
                    sb.append(vipStatus.name).append(" _atv: ").append(TimeFormat.format(vipStatus.expireTime.longValue()));
                }
            }
            // If no status had a positive time, this adds an empty text item, not "_vipno".
            this.expiryList.add(createTextItem(sb.toString()));
        }
        else {
            this.expiryList.add(createTextItem("_vipno"));
        }
    }
    
    /**
     * Non-negative ids come from the product entries and index products; the lower-cased name and
     * the original name go to showVipPurchase. -10 opens the rate-app dialog with one button
     * returning 1, handled by DialogCloseListener, and -11 asks for the invitation text. Any other
     * negative id does nothing.
     */
    protected final void onSelectIndex(final int commandId) {
        if (commandId >= 0) {
            MainScreenController.showVipPurchase(this.products[commandId].toLowerCase(), this.products[commandId]);
        }
        else if (commandId == -10) {
            Client.showDialog("_rateapp", "_rateapptext", new String[] { "_ratenow" }, new int[] { 1 }, new DialogCloseListener(this), -1, -1, -14, 0);
        }
        else if (commandId == -11) {
            try {
                MainScreenController.requestInvitationText();
            }
            catch (Throwable ex) {
                // Any Throwable from the invitation request, errors included, is logged here and
                // not passed up to the event handler.
                Logger.getInstance().error(new StringBuffer().append("Can't initialize PIM component!\n").append(ex.toString()).toString());
            }
        }
    }
    
    /**
     * Event 8 (back) moves the selection back to the first item and closes, and event 7 runs the command of the
     * current item.
     */
    public final void onEvent(final int code, final Item2 source, final Item2 target) {
        // The base class handles the event first, before the back and select codes are acted on.
        super.onEvent(code, source, target);
        if (code == 8) {
            this.select(0);
            this.close(0);
        }
        else if (code == 7) {
            this.onSelectIndex(this.getCurrentCommandId());
        }
    }
    
    protected final void onHide() {
        // Undoes the addUserPropertiesListener call made in the constructor, so the screen stops
        // getting property changes once hidden.
        UserProperties.removeUserPropertiesListener(this);
        super.onHide();
    }
    
    public final void operationStarted(final Class operation) {
    }
    
    /**
     * Only logs; the reset flag is ignored.
     */
    public final void operationFinished(final Class operation, final boolean reset) {
        Logger.getInstance().debug("Vip Status Time Expiration Request Reject");
    }
    
    public final void onList(final Status status, final VipStatus[] statuses) {
        // Status code 1 is the only success case; any other code is logged with its message and
        // leaves expiryList unchanged.
        if (status.code != 1) {
            Logger.getInstance().error(new StringBuffer().append("Error obtaining Vip Status expiration time! Code: ").append(status.code).append(" msg: ").append(status.message).toString());
        }
        else {
            this.showExpirations(statuses);
        }
    }
    
    public final void onPropertyChanged(final String name, final Object value) {
        Logger.getInstance().debug(new StringBuffer().append("VIP: onUserPropertyChanged(): ").append(name).toString());
        // Only the vipexpiredtime property is handled; the others are just logged above.
        if (name.equals("vipexpiredtime")) {
            final String[] limitKeys = UserProperties.getLimitKeys();
            final VipStatus[] statuses = new VipStatus[limitKeys.length];
            for (int i = 0; i < limitKeys.length; ++i) {
                final VipStatus vipStatus = new VipStatus();
                vipStatus.name = limitKeys[i];
                vipStatus.expireTime = UserProperties.getLimits(limitKeys[i]).vipExpiredTime;
                statuses[i] = vipStatus;
            }
            // The list is rebuilt while holding DisplayManager's lock, so it is not changed during
            // anything else synchronized on that lock.
            synchronized (DisplayManager.getLock()) {
                this.showExpirations(statuses);
            }
        }
    }
}
