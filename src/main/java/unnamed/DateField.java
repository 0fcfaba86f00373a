/*
 * Shows a date as day.month.year in an inner text item, with an optional label stacked above it.
 * The constructor and setTime fill the text from a millisecond time; clear sets date to null and
 * shows a dash. The preferred width is the wider of label and text, and the preferred height is
 * their sum. layout gives the label its preferred height and the text the rest, and paintContent
 * draws them in that order.
 */
package unnamed;

import java.util.Calendar;
import java.util.Date;
import javax.microedition.lcdui.Graphics;

/**
 * A date shown as day.month.year, or a dash when there is none, with an optional label.
 */
public class DateField extends Item2
{
    public Date date;
    public ChatItem label;
    private final ChatItem text = new ChatItem("");

    public DateField(long time) {
        super();
        this.selectable = true;
        this.text.parent = this;
        this.setTime(time);
    }

    public void setTime(long time) {
        this.date = new Date(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(this.date);
        // Calendar.MONTH counts from 0, hence the +1: day 5 of month index 2 reads "5.3." followed
        // by the year.
        this.text.setText(calendar.get(Calendar.DAY_OF_MONTH) + "." + (calendar.get(Calendar.MONTH) + 1) + "."
                + calendar.get(Calendar.YEAR));
    }

    public void clear() {
        this.date = null;
        this.text.setText("-");
    }

    /**
     * With no label this is 0, so the text starts at the top of the content area.
     */
    private int labelHeight(int width) {
        return this.label == null ? 0 : this.label.getPreferredHeight(width);
    }

    protected int preferredContentWidth() {
        return Math.max(this.label == null ? 0 : this.label.getPreferredWidth(), this.text.getPreferredWidth());
    }

    protected int preferredContentHeight(int width) {
        return this.labelHeight(width) + this.text.getPreferredHeight(width);
    }

    protected void layout() {
        int top = this.contentY();
        int h = this.labelHeight(this.contentWidth());
        if (this.label != null) {
            this.label.setBounds(this.contentX(), top, this.contentWidth(), h);
        }
        // The text takes whatever height the label leaves, so a taller bound only grows the text's
        // area.
        this.text.setBounds(this.contentX(), top + h, this.contentWidth(), this.contentHeight() - h);
    }

    protected void paintContent(Graphics g) {
        if (this.label != null) {
            this.label.paint(g);
        }
        this.text.paint(g);
    }
}
