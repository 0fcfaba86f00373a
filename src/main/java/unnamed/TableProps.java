package unnamed;

/**
 * The properties of a table (TableInfo.props): named parameters in the group's properties, e.g.
 * "gamekind" (1 checkers, 2 corners), "matchto" (games to win a match, 0 for a single game),
 * "partytime" (minutes on each clock), "bet", "rating", "gametype" (the currency category),
 * "showlogsingamechat".
 */
public final class TableProps
{
    private TableProps() {
    }

    /** The value of the property (Integer, Long, String or Boolean), null when the table has none. */
    public static Object getProp(Group props, String name) {
        for (int i = 0; props != null && props.properties != null && i < props.properties.length; i++) {
            FilterValue value = props.properties[i].value;
            if (name.equals(props.properties[i].name) && value != null) {
                if (value.number != null) {
                    return value.number;
                }
                return value.longValue != null ? (Object) value.longValue : value.text != null ? (Object) value.text : value.flag;
            }
        }
        return null;
    }

    public static Boolean getBoolean(Group props, String name) {
        return (Boolean) getProp(props, name);
    }

    public static Integer getMatchTo(Group props) {
        return (Integer) getProp(props, "matchto");
    }

    public static Integer getPartyTime(Group props) {
        return (Integer) getProp(props, "partytime");
    }

    public static Integer getBet(Group props) {
        return (Integer) getProp(props, "bet");
    }

    public static Integer getRating(Group props) {
        return (Integer) getProp(props, "rating");
    }

    /** "Table 3: ann - bob", an empty seat as "...". */
    public static String describe(TableInfo table) {
        StringBuffer text = new StringBuffer(MessageFormatter.get("_table")).append(' ').append(table.tableNumber).append(':');
        for (int seat = 1; seat <= 2; seat++) {
            String nick = "...";
            for (int i = 0; table.players != null && i < table.players.length; i++) {
                if (table.players[i].id.intValue() == seat && table.players[i].user != null) {
                    nick = table.players[i].user.name;
                }
            }
            text.append(seat == 1 ? " " : " - ").append(nick);
        }
        return text.toString();
    }
}
