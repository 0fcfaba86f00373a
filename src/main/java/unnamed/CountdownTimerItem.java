/*
 * A label that shows a running time from a TimeLeft value, counting down or up. start records the
 * clock and base time; each onTick adds the elapsed milliseconds, and once waitMillis is reached
 * it applies the wall-clock difference since the last update to timeLeft and redraws the text
 * through refresh. The next wait is set from the new value: until the day count changes at day
 * level, until the minute changes at hour level, and one second below that. A countdown that
 * reaches zero minutes and seconds under an hour stops and calls the listener's onTimeout;
 * counting up never stops on its own.
 */
package unnamed;

public final class CountdownTimerItem extends Label {
    /**
     * Static, so every timer shares one buffer; refresh builds text in it only while holding its
     * lock.
     */
    private static StringBuffer sharedBuffer = new StringBuffer();
    private TimeLeft timeLeft;
    private String prefix = null;
    private long lastUpdate;
    /**
     * Tick milliseconds summed since the last refresh; it only decides when to recompute.
     */
    private long accumulated;
    /**
     * Starts at 0, so the first tick after start refreshes at once.
     */
    private long waitMillis = 0;
    private boolean running = false;
    private boolean countDown;
    /**
     * 1 gives localized unit text; 0, set by useShortFormat, gives colon-separated digits.
     */
    private int format = 1;
    private ActionListener listener;

    public final void start(long timeLeftMillis, boolean countDown) {
        this.lastUpdate = System.currentTimeMillis();
        this.timeLeft = new TimeLeft(timeLeftMillis);
        this.running = true;
        this.countDown = countDown;
        System.currentTimeMillis();
        refresh();
    }

    public final void stop() {
        this.running = false;
    }

    protected final void onTick(int elapsedMillis) {
        super.onTick(elapsedMillis);
        if (!this.running) {
            return;
        }
        // The tick sum only triggers the update; the shift applied to timeLeft is the real clock
        // difference, so slow or missed ticks do not make the shown time drift.
        this.accumulated += (long) elapsedMillis;
        if (this.accumulated >= this.waitMillis) {
            long now = System.currentTimeMillis();
            if (this.countDown) {
                this.timeLeft.tick(-(now - this.lastUpdate));
            } else {
                this.timeLeft.tick(now - this.lastUpdate);
            }
            this.lastUpdate = now;
            refresh();
            this.accumulated = 0;
            if (this.timeLeft.days > 0) {
                if (this.countDown) {
                    // Time left inside the current day. Counting down from 2d 3h 10m 5s gives
                    // 10800000 + 600000 + 5000 = 11405000 ms until the day count drops.
                    this.waitMillis = (((((long) this.timeLeft.hours) * 3600000) + (((long) this.timeLeft.minutes) * 60000)) + (((long) this.timeLeft.seconds) * 1000));
                    return;
                } else {
                    // Rest of the day. Counting up at 1d 3h 10m 5s gives 86400000 - 11405000 =
                    // 74995000 ms.
                    this.waitMillis = (86400000 - (((long) this.timeLeft.hours) * 3600000) - (((long) this.timeLeft.minutes) * 60000) - (((long) this.timeLeft.seconds) * 1000));
                    return;
                }
            } else if (this.timeLeft.hours > 0) {
                if (this.countDown) {
                    // At hour level the wait runs to the next minute change: counting down from 1h
                    // 20m 15s waits 15000 ms.
                    this.waitMillis = (((long) this.timeLeft.seconds) * 1000);
                    return;
                } else {
                    // Counting up at 1h 20m 15s waits 60000 - 15000 = 45000 ms.
                    this.waitMillis = (60000 - (((long) this.timeLeft.seconds) * 1000));
                    return;
                }
            } else if (this.timeLeft.minutes <= 0 && this.timeLeft.seconds <= 0 && this.countDown) {
                this.running = false;
                if (this.listener != null) {
                    this.listener.onTimeout();
                    return;
                }
                return;
            } else {
                // Under an hour, or counting up, the text changes every second.
                this.waitMillis = 1000;
                return;
            }
        }
    }

    /**
     * Pads to two digits and keeps the sign: 7 gives "07", 12 gives "12", -3 gives "-03", -12
     * gives "-12".
     */
    private static void appendTwoDigits(StringBuffer buffer, int value) {
        if (value <= -10 || value >= 0) {
            if (value >= 0 && value < 10) {
                buffer.append('0');
            }
            buffer.append(value);
            return;
        }
        buffer.append('-').append('0').append(-value);
    }

    private void refresh() {
        int days = this.timeLeft.days;
        // The buffer is static, so two timers refreshing at once would mix their text without this
        // lock.
        synchronized (sharedBuffer) {
            sharedBuffer.setLength(0);
            if (this.prefix != null) {
                sharedBuffer.append(this.prefix);
            }
            // With days left only days and hours are shown; below that hours and minutes, or
            // minutes and seconds.
            if (days > 0) {
                int hours = this.timeLeft.hours;
                switch (this.format) {
                    case 0:
                        appendTwoDigits(sharedBuffer, days);
                        sharedBuffer.append(" _days");
                        break;
                    default:
                        appendTwoDigits(sharedBuffer, days);
                        sharedBuffer.append(MessageFormatter.get("_timerdays"));
                        sharedBuffer.append(" ");
                        appendTwoDigits(sharedBuffer, hours);
                        sharedBuffer.append(MessageFormatter.get("_timerhours"));
                        break;
                }
            } else {
                int hours = this.timeLeft.hours;
                int minutes = this.timeLeft.minutes;
                int seconds = this.timeLeft.seconds;
                if (hours > 0) {
                    switch (this.format) {
                        case 0:
                            appendTwoDigits(sharedBuffer, hours);
                            sharedBuffer.append(":");
                            appendTwoDigits(sharedBuffer, minutes);
                            break;
                        default:
                            appendTwoDigits(sharedBuffer, hours);
                            sharedBuffer.append(MessageFormatter.get("_timerhours"));
                            sharedBuffer.append(" ");
                            appendTwoDigits(sharedBuffer, minutes);
                            sharedBuffer.append(MessageFormatter.get("_timerminutes"));
                            break;
                    }
                } else {
                    switch (this.format) {
                        case 0:
                            appendTwoDigits(sharedBuffer, minutes);
                            sharedBuffer.append(":");
                            appendTwoDigits(sharedBuffer, seconds);
                            break;
                        default:
                            // In the long format a zero minute count is left out, so 0m 9s shows
                            // only the seconds part.
                            if (minutes > 0) {
                                appendTwoDigits(sharedBuffer, minutes);
                                sharedBuffer.append(MessageFormatter.get("_timerminutes"));
                                sharedBuffer.append(" ");
                            }
                            appendTwoDigits(sharedBuffer, seconds);
                            sharedBuffer.append("_timerseconds");
                            break;
                    }
                }
            }
            setText(sharedBuffer.toString());
        }
    }

    public final void setPrefix(String prefixText) {
        this.prefix = prefixText;
    }

    public final void useShortFormat() {
        this.format = 0;
    }

    public final void setListener(ActionListener listener) {
        this.listener = listener;
    }
}
