/*
 * Lists punishment kinds, each flagged as ban or mute and as permanent or temporary, with preset
 * type arrays that storage queries accept as varargs.
 */
package ru.torvivel.nexusbans2.punish;

public enum PunishType {
    TEMP_BAN(false),
    BAN(true),
    TEMP_MUTE(false, false),
    MUTE(false, true),
    SPECIAL_BAN(true);

    public static final PunishType[] ALL_BANS = { BAN, SPECIAL_BAN, TEMP_BAN };
    public static final PunishType[] BANS = { BAN, TEMP_BAN };
    public static final PunishType[] MUTES = { MUTE, TEMP_MUTE };

    public static final PunishType[] PERMAMENT = { MUTE, BAN };
    public static final PunishType[] TEMP = { TEMP_MUTE, TEMP_BAN };

    private boolean ban;
    private boolean permament;

    /**
     * The one-argument form always makes a ban; its argument sets only permanence.
     */
    PunishType(boolean permament) {
        this(true, permament);
    }

    PunishType(boolean ban, boolean permament) {
        this.ban = ban;
        this.permament = permament;
    }

    public boolean isBan() {
        return ban;
    }

    public boolean isMute() {
        return !ban;
    }

    public boolean isPermament() {
        return permament;
    }

    /**
     * Maps any type to the temporary form of its kind, so SPECIAL_BAN and BAN both give TEMP_BAN.
     */
    public PunishType getNotPermament() {
        if (isBan()) return TEMP_BAN;
        else return TEMP_MUTE;
    }
}
