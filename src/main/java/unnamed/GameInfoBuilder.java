/*
 * Builds the pieces of a tournament table: column offsets, header cells, one cell item per column
 * for a tournament, and a prize pool line. The outer offsets come from a sprite's width, and the
 * header text uses localisation keys. Each createCell index maps to one column, and it returns
 * null where a column has nothing to show.
 */
package unnamed;

public class GameInfoBuilder {
	
	private Sprite widthSource;
	
	public int panelWidth;
	
	public GameInfoBuilder() {
		widthSource = StringResources.getSprite(42);
		panelWidth = widthSource.getWidth();
	}
	
	/**
	 * The first and last entries take the sprite width; the negative values between them are
	 * returned unchanged.
	 */
	public int[] getColumnOffsets() {
		return new int[] { panelWidth, -16, -34, -28, -200, panelWidth };
	}
	
	private static ChatItem createTextItem(Font2 font, String key) {
		ChatItem result = new ChatItem(key);
		result.setFont(font);
		return result;
	}
	
	/**
	 * Indexes 1 to 4 match createCell's start time, name, buy-in and players columns; any other
	 * index returns null.
	 */
	public Item2 getRowItem(int index) {
		Font2 font = StringResources.getFont(2);
		ChatItem result;
		switch (index) {
		case 1: result = createTextItem(font, "_start");
				break;
		case 2: result = createTextItem(font, "_name");
				break;
		case 3: result = createTextItem(font, "_buyin");
				break;
		case 4: result = createTextItem(font, "_players");
				break;
		default: return null;
		}
		result.textColor = 0x000000;
		return result;
	}
	
	/**
	 * Scratch buffer shared by all callers; buildPrizePoolText locks it so that concurrent calls
	 * can't mix their text.
	 */
	private static StringBuffer buffer = new StringBuffer();
	
	/**
	 * Example: a pool value of 500 and a guaranteed amount of 1000 give "_prizepool 500<suffix>
	 * (1000<suffix> _guaranteed)". Without a numeric value, the info's prize pool text is used
	 * instead, and a guaranteed amount of zero or less drops the bracket.
	 */
	public static String buildPrizePoolText(TournamentData data) {
		synchronized (GameInfoBuilder.buffer) {
			// Clearing is needed because the buffer still holds the previous call's text.
			GameInfoBuilder.buffer.setLength(0);
			TournamentInfo info = data.info;
			Integer prizePool = info.prizePoolValue;
			buffer.append("_prizepool ");
			if (prizePool != null) {
				buffer.append(prizePool);
				buffer.append(TournamentHelper.getMoneySuffix(data.info));
			} else {
				buffer.append(info.prizePoolText);
			}
			long guaranteed = TournamentHelper.getPrizePool(data);
			if (guaranteed > 0) {
				buffer.append(" (");
				buffer.append(guaranteed);
				buffer.append(TournamentHelper.getMoneySuffix(data.info));
				buffer.append(" _guaranteed)");
			}
			return GameInfoBuilder.buffer.toString();
		}
	}
	
	public Item2 createCell(TournamentData data, int index) {
		TournamentInfo info = data.info;
		Item2 result = null;
		switch (index) {
		// Kinds 2, 3 and 6 show sprite 39. Other kinds switch to sprite 45 when flagged, then to
		// 46 when a rating tournament id exists, and otherwise leave the icon disabled.
		case 0: result = new IconItem(StringResources.getSprite(39));
				((IconItem) result).setAlign(3);
				switch (data.info.kind) {
				case 2:
				case 3:
				case 6: ((IconItem) result).setEnabled(true);
						break;
				default:
					if (Boolean.TRUE.equals(data.info.flagged)) {
						((IconItem) result).setSprite(StringResources.getSprite(45));
						((IconItem) result).setEnabled(true);
						break;
					} else if (TournamentHelper.getRatingTournamentId(data) != null) {
						((IconItem) result).setSprite(StringResources.getSprite(46));
						((IconItem) result).setEnabled(true);
						break;
					} else {
						((IconItem) result).setEnabled(false);
						break;
					}
				}
				break;
		case 1: result = new Label();
				((Label) result).setFont(StringResources.getFont(2));
				((Label) result).setAlign(6);
				long startTime = TournamentHelper.getStartTime(data);
				StringBuffer sb = new StringBuffer();
				sb.append(TournamentHelper.formatDate(startTime));
				sb.append(" ");
				sb.append(TournamentHelper.formatTime(startTime));
				String startTimeText = sb.toString();
				((Label) result).setText(startTimeText);
				break;
		case 2: result = new Label();
				((Label) result).setFont(StringResources.getFont(2));
				((Label) result).setAlign(6);
				((Label) result).textColor = 0xffd200;
				((Label) result).setText(info.name);
				break;
		// Only variants 1 and 2 get a fee label; for any other variant the result stays null.
		case 3: switch (info.details.variant) {
				case 1:
				case 2: result = new Label();
						((Label) result).setFont(StringResources.getFont(2));
						((Label) result).setAlign(6);
						((Label) result).setText(TournamentHelper.getFeeLabel(data, "_free"));
						break;
				}	break;
		case 4: String text;
				// Layout 1 shows text such as "12 / <money type>" in a Label; other layouts show
				// only the count in a ChatItem. Both are configured through ChatItem's methods.
				if (info.details.layout == 1) {
					StringBuffer sb2 = new StringBuffer();
					sb2.append(info.playerCount);
					sb2.append(" ");
					sb2.append("/");
					sb2.append(" ");
					sb2.append(TournamentHelper.getMoneyTypeName(data));
					text = sb2.toString();
					result = new Label();
				} else {
					text = String.valueOf(info.playerCount);
					result = new ChatItem((byte) 0);
				}
				((ChatItem) result).setFont(StringResources.getFont(2));
				((ChatItem) result).setAlign(6);
				((ChatItem) result).setText(text);
				break;
		// Icon types map to sprites: 2 to 40, 3 to 43, 5 to 42, 6 to 41 and 7 to 44. Unlisted
		// types leave the column null.
		case 5: int icon = -1;
				switch (info.iconType) {
				case 2:	icon = 40; break;
				case 3:	icon = 43; break;
				case 5: icon = 42; break;
				case 6: icon = 41; break;
				case 7: icon = 44; break;
				}
				if (icon != -1) {
					result = new IconItem(StringResources.getSprite(icon));
					((IconItem) result).setAlign(3);
				} else {
					result = null;
				}
				break;
		// Column indexes outside 0 to 5 get an empty text item rather than null.
		default: result = new ChatItem((byte) 0);
				((ChatItem) result).setFont(StringResources.getFont(2));
				((ChatItem) result).setAlign(6);
				break;
		}
		return result;
	}
}
