/*
 * Static helpers that read tournament settings and table data. Most lookups scan the tournament's
 * profiles vector of SeatInfo name/value pairs by name and turn the match into a time, a prize
 * pool, a fee label or a flag. The time, date and money-suffix helpers share one static
 * StringBuffer and synchronize on it, so concurrent callers cannot mix their text. buildFeeLabel
 * combines the feetype, feecash, feerake and feeticketname settings into one label.
 * lockTableForBreak builds a session's break header, with optional rebuy and add-on buttons.
 */
package unnamed;

import java.util.Vector;

import java.util.Calendar;
import java.util.Date;

public final class TournamentHelper {
    /** Shared buffer for building formatted strings; access is synchronized on it. */
    private static StringBuffer formatBuffer = new StringBuffer();

    /**
     * Linear scan that returns the first SeatInfo whose name equals parameterName, or null if
     * there is none. It calls equals on each entry's name, so every entry scanned must have a
     * non-null name.
     */
    public static SeatInfo findSetting(TournamentData tournamentData, String parameterName) {
        final Vector profile = tournamentData.profiles;
        final int profileSize = profile.size();
        for (int i = 0; i < profileSize; ++i) {
            SeatInfo setting = (SeatInfo) profile.elementAt(i);
            if (setting.name.equals(parameterName)) {
                return setting;
            }
        }
        return null;
    }

    /** Returns the money type name of a tournament, or <code>null</code> for an unknown type. */
    public static String getMoneyTypeName(TournamentData tournamentData) {
        switch (tournamentData.info.details.moneyType) {
        case 1:
            return "jagmoney";
        case 2:
            return "chips";
        case 3:
            return "ordinary";
        default:
            return null;
        }
    }

    /** Returns the localization key suffix of a money type. */
    public static String getMoneyTypeSuffix(int type) {
        // Unknown types, 0 included, give an empty string rather than null, so the result can be
        // appended directly.
        switch (type) {
        case 1:
            return "_jm";
        case 2:
            return "_chips";
        case 3:
            return "_ordinary";
        default:
            return "";
        }
    }

    /**
     * Returns 0 when the tournament has no starttime setting.
     */
    public static long getStartTime(TournamentData tournamentData) {
        long ret = 0;
        SeatInfo setting = findSetting(tournamentData, "starttime");
        if (null != setting) {
            ret = setting.value.longValue;
        }
        return ret;
    }

    /**
     * Formats epoch milliseconds as hour:minute on a 24-hour clock in the default time zone. The
     * hour is not padded and the minute is padded to two digits, e.g. 9:05 or 14:30.
     */
    public static String formatTime(long value) {
        String result;
        final Date d = new Date(value);
        final Calendar c = Calendar.getInstance();
        c.setTime(d);
        final int h = c.get(Calendar.HOUR_OF_DAY);
        final int m = c.get(Calendar.MINUTE);
        // The shared buffer is emptied inside the lock so text left by another caller cannot leak
        // into this result.
        synchronized (formatBuffer) {
            formatBuffer.setLength(0);
            formatBuffer.append(h);
            formatBuffer.append(":");

            // Pads single-digit minutes: m = 5 gives 9:05 rather than 9:5.
            if (m < 10) {
                formatBuffer.append(0);
            }
            formatBuffer.append(m);
            result = formatBuffer.toString();
        }
        return result;
    }

    /**
     * Formats epoch milliseconds as day.month, with the day unpadded and the month padded to two
     * digits, e.g. 3.07 for the third of July.
     */
    public static String formatDate(long value) {
        String result;
        final Date d = new Date(value);
        final Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Calendar.MONTH is zero-based (January is 0), hence the +1.
        final int m = c.get(Calendar.MONTH) + 1;
        final int day = c.get(Calendar.DAY_OF_MONTH);
        synchronized (formatBuffer) {
            formatBuffer.setLength(0);
            formatBuffer.append(day);
            formatBuffer.append(".");

            if (m < 10) {
                formatBuffer.append(0);
            }
            formatBuffer.append(m);
            result = formatBuffer.toString();
        }
        return result;
    }

    /**
     * Returns -1 when there is no prizepool setting, so a missing setting is not confused with a
     * pool of 0.
     */
    public static long getPrizePool(TournamentData tournamentData) {
        long ret = -1;
        SeatInfo setting = findSetting(tournamentData, "prizepool");
        if (null != setting) {
            ret = setting.value.number.intValue();
        }
        return ret;
    }

    /**
     * Same as getPrizePool but for the bonusprizepool setting, again -1 when absent.
     */
    public static long getBonusPrizePool(TournamentData tournamentData) {
        long ret = -1;
        SeatInfo setting = findSetting(tournamentData, "bonusprizepool");
        if (null != setting) {
            ret = setting.value.number.intValue();
        }
        return ret;
    }

    /** Returns the fee label of a tournament. */
    public static String getFeeLabel(TournamentData tournamentData, String simpleFeeText) {
        // Passes appendMoney false and appendRake true, so a cash fee shows as value+rake with no
        // money suffix.
        return buildFeeLabel(tournamentData, simpleFeeText, false, true);
    }

    /**
     * Builds the fee label of a tournament from its fee settings.
     */
    public static String buildFeeLabel(TournamentData tournamentData, String simpleFeeText, boolean appendMoney, boolean appendRake) {
        // label starts empty, so a tournament without a feetype setting yields the normalized
        // empty string.
        String label = "";
        String moneySuffix = "";
        if (appendMoney) {
            moneySuffix = getMoneySuffix(tournamentData.info);
        }
        SeatInfo setting = findSetting(tournamentData, "feetype");

        if (setting != null) {
            int feeType = setting.value.number;

            // Once a fee type exists, label is null until a branch fills it. It stays null for a
            // fee type outside 1 to 3, and for a cash fee of zero or below with no simple text,
            // and that null is what goes to normalize.
            label = null;

            // cash
            if (appendRake && (feeType == 1 || feeType == 3)) {
                // Entered only for fee types 1 (cash) and 3 (cash and ticket), and only when
                // appendRake is set.
                setting = findSetting(tournamentData, "feecash");
                int value = 0;
                if (setting != null) {
                    value = setting.value.number;
                }

                // A zero or negative cash fee falls back to the very simpleFeeText object; the
                // ticket step below compares against it by identity.
                if (value <= 0) {
                    if (null != simpleFeeText) {
                        label = simpleFeeText;
                    }
                } else {
                    label = String.valueOf(value);
                    setting = findSetting(tournamentData, "feerake");
                    if (setting != null) {
                        // Rake is a percentage of the cash fee, truncated by integer division.
                        // With value 100 and feerake 10 the label is 100+10; with value 15 and
                        // feerake 10 it is 15+1.
                        int rake = (setting.value.number.intValue() * value) / 100;
                        label += "+" + rake;
                    }
                    if (appendMoney) {
                        label += moneySuffix;
                        // Clearing appendMoney keeps the cash-and-ticket branch from adding the
                        // suffix a second time.
                        appendMoney = false;
                    }
                }
            }

            // The == check skips the ticket part only when label is the same simpleFeeText object
            // set above. A type-3 tournament with no positive cash fee therefore shows just the
            // simple text. Fee type 1 never enters.
            if (!(simpleFeeText != null && simpleFeeText == label) && (feeType == 2 || feeType == 3)) {
                // feeticketname is read without a null check, so fee types 2 and 3 need that
                // setting whenever this branch runs.
                setting = findSetting(tournamentData, "feeticketname");

                switch (feeType) {
                case 3: // cash and ticket
                    if (label != null) {
                        if (appendMoney) {
                            label += moneySuffix;
                        }
                        // The cash part and the ticket name are filled into the localized
                        // cash-and-ticket template.
                        label = MessageFormatter.format("_tournamentbuyinlabelcashandticket", label, setting.value.text);
                    } else {
                        // With no cash part, the label is the ticket name alone.
                        label = setting.value.text;
                    }
                    break;
                case 2: // ticket
                    label = setting.value.text;
                    break;
                }
            }
        } 
        return StringUtils.normalize(label);
    }

    /** Returns the localization key suffix, with a leading space, for the money type of a tournament. */
    public static String getMoneySuffix(TournamentInfo tournamentInfo) {
        // Only money types 1 and 2 get a suffix, " _jm" or " _chips". Type 3 and any other type
        // give an empty string, unlike getMoneyTypeSuffix, which returns "_ordinary" for 3.
        String suffix;
        synchronized (formatBuffer) {
            formatBuffer.setLength(0);
            switch (tournamentInfo.details.moneyType) {
            case 1:
                formatBuffer.append(" ");
                formatBuffer.append(TournamentHelper.getMoneyTypeSuffix(1));
                break;
            case 2:
                formatBuffer.append(" ");
                formatBuffer.append(TournamentHelper.getMoneyTypeSuffix(2));
                break;
            }
            suffix = formatBuffer.toString();
        }
        return suffix;
    }

    /** Returns the lowest positive value among the matches, or an empty string if there is none. */
    public static String getMinStack(MatchSet table) {
        final Vector v = table.players;
        int size = v.size();
        // has records whether any stack qualified, because best alone cannot show that. For
        // example, stacks null, 0, 500 and 200 give "200".
        long best = Long.MAX_VALUE;
        boolean has = false;
        String ret = "";

        for (int i = 0; i < size; ++i) {
            final MatchMember member = (MatchMember) v.elementAt(i);
            final Long stack = member.stack;
            if (null != stack) {
                final long value = stack.longValue();
                if ((value < best) && (value > 0)) {
                    best = value;
                    has = true;
                }
            }
        }

        if (has) {
            ret = String.valueOf(best);
        }
        return ret;
    }

    /** Returns the highest positive value among the matches, or an empty string if there is none. */
    public static String getMaxStack(MatchSet table) {
        final Vector v = table.players;
        final int size = v.size();
        // For example, stacks 0, 500 and 200 give "500", and stacks that are all zero or negative
        // give "".
        long best = Long.MIN_VALUE;
        boolean has = false;
        String ret = "";

        for (int i = 0; i < size; ++i) {
            final MatchMember member = (MatchMember) v.elementAt(i);
            final Long stack = member.stack;
            if (null != stack) {
                final long value = stack.longValue();
                if ((value > best) && (value > 0)) {
                    best = value;
                    has = true;
                }
            }
        }

        if (has) {
            ret = String.valueOf(best);
        }
        return ret;
    }

    /** Whether a table of this type (TableInfo.type) is a tournament's: type 2. */
    public static boolean isTournament(Integer type) {
        return type != null && type.intValue() == 2;
    }

    /** Returns <code>true</code> if rebuy is allowed, <code>false</code> otherwise. */
    public static boolean canRebuy(TournamentData tournamentData) {
        // Rebuy needs a rebuys setting, whose value is never read, and a rebuynumber of zero or
        // more. A missing or negative rebuynumber means no rebuy.
        boolean ret = false;

        // have rebuys?
        if (null != findSetting(tournamentData, "rebuys")) {
            SeatInfo setting = findSetting(tournamentData, "rebuynumber");
            if (null != setting) {
                int number = setting.value.number.intValue();
                if (number >= 0) {
                    ret = true;
                }
            }
        }
        return ret;
    }

    /** Returns <code>true</code> if the user sits at the table of a match set. */
    public static boolean isUserSeated(MatchSet table) {
        boolean ret = false;
        // A null userSeated counts as not seated.
        final Boolean seated = table.data.userSeated;
        if ((null != seated) && seated.booleanValue()) {
            ret = true;
        }
        return ret;
    }

    /** Finds the member of a tournament whose key matches the key of the given one. */
    public static TournamentEvent findMatchingEntry(TournamentData data, TournamentEvent member) {
        TournamentEvent found = null;
        final Vector members = data.members;
        final int size = members.size();
        for (int i = 0; i < size; ++i) {
            final TournamentEvent candidate = (TournamentEvent) members.elementAt(i);
            // Members with a null key are skipped, and a null key on member matches nothing. The
            // first match wins.
            if ((null != candidate.matchKey) && candidate.matchKey.equals(member.matchKey)) {
                found = candidate;
                break;
            }
        }

        return found;
    }

    /**
     * Returns the number of the first entry whose name equals key. It returns null when the
     * profile is null, which is logged, or when no entry matches. The call is key.equals, so key
     * must be non-null, while entry names may be null.
     */
    public static Integer getProfileValue(Vector profile, String key) {
        Integer val = null;
        if (null == profile) {
            final String msg = "tournament profile is null";
            Logger.getInstance().info(msg);
        } else {
            for (int i = 0; i < profile.size(); ++i) {
                final SeatInfo p = (SeatInfo) profile.elementAt(i);
                if (key.equals(p.name)) {
                    val = p.value.number;
                    break;
                }
            }
        }
        return val;
    }

    public static Integer getMemberCount(Vector profile) {
        // Null when the profile has no members entry.
        return getProfileValue(profile, "members");
    }

    public static boolean isCashAndTicket(Vector profile) {
        // Only the first prizetype entry is checked: the loop stops there whether or not its value
        // is 3.
        boolean ret = false;
        if (null == profile) {
            final String msg = "tournament profile is null";
            Logger.getInstance().info(msg);
        } else {
            for (int i = 0; i < profile.size(); ++i) {
                final SeatInfo p = (SeatInfo) profile.elementAt(i);
                if ("prizetype".equals(p.name)) {
                    if (p.value.number.intValue() == 3) {
                        ret = true;
                    }
                    break;
                }
            }
        }
        return ret;
    }
    
    /**
     * A null session does nothing. Otherwise the break header is always shown with the remaining
     * time. Rebuy and add-on buttons are added only for kind 2, a table id other than -1, and
     * rebuyAllowed exactly TRUE; a null rebuyAllowed counts as not allowed. In all other cases the
     * header gets a null container.
     */
    public static void lockTableForBreak(Log session) {
    	if(session != null ) {
    		
            final TournamentData data = session.tournament;
            final TournamentInfo info = data.info;
            final long timeout = data.getRemainingTime();
            Logger.getInstance().info("*********\nTournamentHelper.lockTableForBreak() timeout " + timeout + "\n*********");
            Item2 container = null;
            if (info.kind == 2){
            	// tableId is unboxed, so a kind-2 session must have a non-null table id.
            	if(session.table.tableId.intValue() != -1) {
	                if (Boolean.TRUE.equals(info.rebuyAllowed)) {
	                    // show "Rebuy" and "Add-on" buttons
		                final Item2 rebuyBtn = MainScreenController.createActionItem("_rebuybtnlabel",
		                                12, session.canvas);
		
		                final Item2 addonBtn = MainScreenController.createActionItem("_addonbtnlabel",
		                                11, session.canvas);
		                // When both buttons exist they sit side by side in a horizontal,
		                // non-wrapping, focusable Form2. If only one could be created it is used
		                // alone, and if neither was created the container stays null.
		                if (rebuyBtn != null && addonBtn != null) {
		                    final Form2 box = new Form2(5);
		                    box.setFocusable(true);
		                    box.setWrap(false);
		                    box.horizontal = true;
		                    box.add(rebuyBtn)
		                        .add(addonBtn);
		                    rebuyBtn.setEnabled(true);
		                    addonBtn.setEnabled(true);
		                    container = box;
		
		                } else if (rebuyBtn != null) {
		                    container = rebuyBtn;
		
		                } else if (addonBtn != null) {
		                    container = addonBtn;
		                }
	                }
            	}
            }
            session.showBreakHeader(timeout, "_tournamentbreakheader", "_breakontablelabel", container);
        }
    }

    public static boolean isOnBreak(Vector profile) {
        // True only when the break setting is exactly 1. A missing setting or any other value
        // means not on break.
        boolean ret = false;
        final Integer val = getProfileValue(profile, "break");
        if (null != val) {
            if (val.intValue() == 1) {
                ret = true;
            }
        }
        return ret;
    }

    public static Long getRatingTournamentId(TournamentData data) {
    	// Returns the longValue of the first ratingtournamentid entry. It returns null when the
    	// profiles vector is null, which is logged, or when no entry has that name.
    	final Vector v = data.profiles;
    	String keyRatingTournamentId = "ratingtournamentid";
    	if (null == v) {
    	    Logger.getInstance().info("tournament profile is null");
    	} else {
    	    for (int i = 0; i < v.size(); ++i) {
    		final SeatInfo p = (SeatInfo) v.elementAt(i);
    		if (keyRatingTournamentId.equals(p.name)) {
    		    return p.value.longValue;
    		}
    	    }
    	}
    	return null;
    }
    
}
