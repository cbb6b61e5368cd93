/*
 * Holds one punishment's target, punisher, reason and type, and works out from a start time and a
 * length how much of it is left. The type alone decides whether it is a ban or a mute and whether
 * it can expire. startTime and duration stay 0 until their setters are called.
 */
package ru.torvivel.nexusbans2.punish;

/**
 * One punishment as Gson stores it in bans.json, sbans.json and mutes.json; times are in
 * milliseconds.
 */
public class PunishInfo {
    private String player;
    private String punisher;
    private String reason;
    private PunishType type;
    private long startTime;
    private long duration;

    public PunishInfo(String player, String punisher, String reason, PunishType type) {
        this.player = player;
        this.punisher = punisher;
        this.reason = reason;
        this.type = type;
    }

    public String getPlayer() {
        return player;
    }

    public String getPunisher() {
        return punisher;
    }

    public String getReason() {
        return reason;
    }

    public PunishType getType() {
        return type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getTimeLeft() {
        // Goes negative once the end has passed. For example, a start 2000 ms ago with a 1000 ms
        // duration gives about -1000.
        return startTime + duration - System.currentTimeMillis();
    }

    /**
     * A permanent punishment never expires.
     */
    public boolean isExpired() {
        return !type.isPermament() && getTimeLeft() <= 0;
    }

    public boolean isBan() {
        return type.isBan();
    }

    public boolean isMute() {
        return type.isMute();
    }
}
