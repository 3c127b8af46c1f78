/*
 * Keeps the game state in static fields and saves it as one record in a record store. save writes
 * the fields in a fixed order into buffer, as one flag byte followed by little-endian 32-bit ints,
 * and writeRecord stores the buffer as record 1; load reads record 1 back in the same order.
 * resetState sets new-game values and allocates the three arrays that load fills, so it must run
 * first. updateScore derives score from weapon, weaponLevel and slotValues.
 */
package game;

import game.util.MathUtil;
import game.config.Balance;
import game.config.GameText;

import javax.microedition.rms.RecordStore;

public class GameData {

    /**
     * Six entries, saved and loaded after heroStats.
     */
    public static int slotLevels[];

    public static int floorsWalked;

    public static int area;

    public static int level;

    public static int bossFloor;

    public static int stage;

    /**
     * 30 entries in three groups of 10; getSlotValues reads one group.
     */
    public static int heroStats[];

    public static int mana;

    public static int attack;

    public static int money;

    public static int itemCount;

    public static int score;

    public static int maxVolume;

    public static int turn;

    public static int chapter;

    private static final String SAVE_NAME = "MOVEBER_WAR";

    private static final byte VERSION = 1;

    private static final int RECORD_SIZE = 4096;

    public static int difficulty;

    public static int slotValues[];

    /**
     * Passed to VolumeControl.setLevel, which takes 0 to 100.
     */
    public static int volume = 100;

    public static int weaponExp;

    public static int weapon;

    public static int weaponLevel;

    public static int phase;

    /**
     * True after a save, or after load finds a record; false when no record could be read.
     */
    public static boolean saved;

    static  {
        // These start values differ from resetState (money 10000 vs 100, difficulty 0 vs 5); the
        // three arrays stay null until resetState runs.
        stage = 0;
        turn = 0;
        chapter = 0;
        attack = 0;
        mana = 0;
        phase = 1;
        area = 0;
        money = 10000;
        weapon = 0;
        weaponLevel = 0;
        weaponExp = 0;
        difficulty = 0;
        floorsWalked = 0;
        bossFloor = 0;
        level = 0;
    }

    /**
     * 4096 bytes for save, which fills only the first 217; openRecord replaces it with the stored
     * record.
     */
    private byte buffer[] = new byte[4096];

    private int bufferPos = 0;

    private RecordStore recordStore;

    /**
     * Group g gives the first GameText.statCounts[g] values, starting at heroStats[g*10]; for
     * group 1 with a count of 4, that is heroStats[10] to heroStats[13].
     */
    public final static int[] getSlotValues(int group) {
        int[] values = new int[GameText.statCounts[group]];
        for (int i = 0; i < values.length; ++i)
            values[i] = heroStats[group * 10 + i];
        return values;
    }

    /**
     * Returns the live array, so writes by the caller change the game state.
     */
    public final static int[] getHeroStats() {
        return heroStats;
    }

    public final static int getProgressPercent() {
        // Integer percent, rounded down: weaponExp 30 at a level needing 120 gives 25. A zero
        // length throws ArithmeticException.
        return weaponExp * 100 / Balance.thresholds[weaponLevel];
    }

    private boolean readFlag() {
        return (readByte() == 1);
    }

    /**
     * Reads at bufferPos and advances it; reading past the buffer end throws
     * ArrayIndexOutOfBoundsException.
     */
    private byte readByte() {
        return this.buffer[this.bufferPos++];
    }

    /**
     * Low byte first, then the high byte.
     */
    private char readChar() {
        return (char) (readByte() & 0xFF | readByte() << 8
                & 0xFF00);
    }

    /**
     * Call resetState first: on success the arrays below are filled, not allocated. Order must
     * match save exactly: 1 flag byte then 54 ints, 217 bytes. stage, floorsWalked, level and
     * bossFloor are not stored.
     */
    public void load() {
        if (!openRecord())
            return;
        this.bufferPos = 0;
        saved = readFlag();
        volume = readInt();
        turn = readInt();
        chapter = readInt();
        mana = readInt();
        attack = readInt();
        phase = readInt();
        area = readInt();
        money = readInt();
        difficulty = readInt();
        weapon = readInt();
        weaponExp = readInt();
        weaponLevel = readInt();
        for (byte b = 0; b < 30; b++)
            heroStats[b] = readInt();
        for (byte b = 0; b < 6; b++)
            slotLevels[b] = readInt();
        for (byte b = 0; b < 6; b++)
            slotValues[b] = readInt();
    }

    // little-endian 32-bit integer
    private int readInt() {
        // Bytes 0x10, 0x27, 0x00, 0x00 give 0x2710, which is 10000.
        return readByte() & 0xFF | readByte() << 8 & 0xFF00 | readByte() << 16
                & 0xFF0000 | readByte() << 24 & 0xFFFFFFFF;
    }

    /**
     * The false flag means a missing store is not created; the exception that follows resets the
     * state to new-game values, so a first run starts fresh.
     */
    private boolean openRecord() {
        try {
            this.recordStore = RecordStore.openRecordStore("MOVEBER_WAR",
                    false);
            // Record 1 is the only record: writeRecord adds it to an empty store and replaces it
            // after that. The buffer is replaced by the record contents.
            this.buffer = this.recordStore.getRecord(1);
            this.recordStore.closeRecordStore();
            this.recordStore = null;
            saved = true;
            return true;
        } catch (Exception exception) {
            closeRecord();
            resetState();
            saved = false;
            return false;
        }
    }

    /**
     * Reads an int length, then that many bytes decoded as UTF-8; a decode failure gives null.
     */
    private String readString() {
        String str = null;
        int i = readInt();
        byte[] bytes = new byte[i];
        for (byte b = 0; b < bytes.length; b++)
            bytes[b] = readByte();
        try {
            str = new String(bytes, "UTF-8");
        } catch (Exception exception) {
            str = null;
        }
        return str;
    }

    public final static void updateScore() {
        int[] values = new int[6];
        for (byte b = 0; b < 6; b++)
            values[b] = slotValues[b] * 5;
        // Example: weapon 2, weaponLevel 1, every slot value 1 gives 100 + 3*20 + 30 = 190.
        score = 100 + (weapon + 1) * ((weaponLevel + 1) * 10) + MathUtil.sum(values);
    }

    /**
     * With these values score starts at 100 + 1 * 10 + 0 = 110. heroStats entries not set here
     * keep Java's default of 0.
     */
    public final static void resetState() {
        stage = 0;
        turn = 0;
        chapter = 0;
        phase = 1;
        area = 0;
        money = 100;
        difficulty = 5;
        weapon = 0;
        weaponExp = 0;
        weaponLevel = 0;
        heroStats = new int[30];
        heroStats[0] = 2;
        heroStats[10] = 0;
        heroStats[11] = 0;
        heroStats[12] = 0;
        heroStats[13] = 0;
        heroStats[14] = 0;
        heroStats[15] = 0;
        heroStats[20] = 0;
        heroStats[21] = 0;
        heroStats[22] = 0;
        heroStats[23] = 0;
        heroStats[24] = 0;
        heroStats[25] = 0;
        heroStats[26] = 0;
        slotLevels = new int[6];
        slotValues = new int[6];
        for (byte b = 0; b < 6; b++)
            slotValues[b] = 0;
        int[] values = new int[6];
        for (byte b1 = 0; b1 < 6; b1++)
            values[b1] = slotValues[b1] * 5;
        score = 100 + (weapon + 1) * ((weaponLevel + 1) * 10) + MathUtil.sum(values);
        maxVolume = 100;
        itemCount = 10;
    }

    private void writeBool(boolean value) {
        writeByte((byte) (value ? 1 : 0));
    }

    /**
     * No bounds check; writing past the buffer end throws ArrayIndexOutOfBoundsException.
     */
    private void writeByte(byte value) {
        this.buffer[this.bufferPos] = value;
        this.bufferPos++;
    }

    /**
     * Mirrors readChar: low byte first, then the high byte.
     */
    private void writeChar(char value) {
        writeByte((byte) (value & 0xFF));
        writeByte((byte) ((value & 0xFF00) >> 8));
    }

    /**
     * saved is set before it is written, so the stored flag is 1. The write order must match load
     * field for field.
     */
    public void save() {
        this.bufferPos = 0;
        saved = true;
        writeBool(saved);
        writeInt(volume);
        writeInt(turn);
        writeInt(chapter);
        writeInt(mana);
        writeInt(attack);
        writeInt(phase);
        writeInt(area);
        writeInt(money);
        writeInt(difficulty);
        writeInt(weapon);
        writeInt(weaponExp);
        writeInt(weaponLevel);
        for (byte b = 0; b < 30; b++)
            writeInt(heroStats[b]);
        for (byte b1 = 0; b1 < 6; b1++)
            writeInt(slotLevels[b1]);
        for (byte b2 = 0; b2 < 6; b2++)
            writeInt(slotValues[b2]);
        writeRecord();
    }

    /**
     * 10000 is written as 0x10, 0x27, 0x00, 0x00, the order readInt expects.
     */
    private void writeInt(int value) {
        writeByte((byte) (value & 0xFF));
        writeByte((byte) ((value & 0xFF00) >> 8));
        writeByte((byte) ((value & 0xFF0000) >> 16));
        writeByte((byte) ((value & 0xFF000000) >> 24));
    }

    private void writeRecord() {
        try {
            this.recordStore = RecordStore.openRecordStore("MOVEBER_WAR", true);
            // Record 1 is replaced in place, so a write that fails keeps the last save. The whole
            // buffer is stored, not just the bytes save wrote.
            if (this.recordStore.getNumRecords() == 0)
                this.recordStore.addRecord(this.buffer, 0, this.buffer.length);
            else
                this.recordStore.setRecord(1, this.buffer, 0, this.buffer.length);
            this.recordStore.closeRecordStore();
            this.recordStore = null;
        } catch (Exception exception) {
            System.out.println("SAVE: " + exception);
            closeRecord();
        }
    }

    /**
     * Ignores close errors and always clears the field, so a stale handle is never reused.
     */
    private void closeRecord() {
        try {
            if (this.recordStore != null)
                this.recordStore.closeRecordStore();
        } catch (Exception exception) {
        }
        this.recordStore = null;
    }

    /**
     * Writes the UTF-8 length as an int and then the bytes, the layout readString reads.
     */
    private void writeString(String value) {
        byte[] bytes = null;
        try {
            bytes = value.getBytes("UTF-8");
        } catch (Exception exception) {
        }
        writeInt(bytes.length);
        for (byte b = 0; b < bytes.length; b++)
            writeByte(bytes[b]);
    }

}
