package game;

import game.config.GameTables;

import javax.microedition.rms.RecordStore;

/**
 * 存档数据管理类
 * 管理游戏存档的读写，包括阶级、战斗力、等级和进度标志。
 * 使用 RMS (RecordStore) 进行数据持久化存储。
 */
public class SaveData {

    /** 阶级上限 */
    public static int stage = 100;

    /** 是否已有存档 */
    public static boolean loaded = false;

    /** 存档记录存储名称 */
    private static final String RECORD_NAME = "MOVEBER_WAR";

    /** 存档格式版本号 */
    private static final byte VERSION = 1;

    /** 存档缓冲区大小 */
    private static final int BUFFER_SIZE = 4096;

    /** RMS 存档存储对象 */
    private RecordStore store;

    /** 当前等级 */
    public static int rank = 0;

    /** 当前声望值 */
    public static int score = 0;

    /** 战斗力经验值 */
    public static int nextLevel;

    /** 进度标志位 */
    public static int flags = 0;

    public static int progress = 0;

    /** 存档数据缓冲区 */
    private byte[] data = new byte[BUFFER_SIZE];

    /** 当前读写位置 */
    private int readPos = 0;

    /**
     * 计算战斗力上限
     * @return 战斗力上限 = 10 + 当前等级对应的表值
     */
    public static final int getLimit() {
        // rank indexes statTable directly, so it must stay within that table's length.
        return 10 + GameTables.statTable[rank];
    }

    /**
     * 计算战斗力公式
     * @return 战斗力 = 100 + 100 * 等级
     */
    public static final int computeNext() {
        // Example: rank 3 gives 100 + 300 = 400.
        nextLevel = 100 + rank * 100;
        return nextLevel;
    }

    /**
     * 查询当前声望占当前等级经验表值的百分比
     * @return 百分比
     */
    public static final int getPercent() {
        // Integer division truncates. For example, score 37 against a table value of 200 gives 18,
        // not 18.5.
        return (score * 100) / GameTables.expTable[rank];
    }

    /** 读取一个布尔值 */
    private boolean readBoolean() {
        return readByte() == 1;
    }

    /** 读取一个字节 */
    private byte readByte() {
        return data[readPos++];
    }

    /** 读取一个 char 值（2字节）*/
    private char readChar() {
        byte lo = readByte();
        byte hi = readByte();
        // The low byte comes first (little-endian). Bytes 0x34, 0x12 give 0x1234.
        return (char) ((lo & 255) | (hi << 8 & 65280));
    }

    /**
     * 从 RMS 读取存档数据
     */
    public void load() {
        // Fields are read in the order save writes them: flag, stage, score, rank. Changing one
        // side breaks older records.
        if (tryOpen()) {
            readPos = 0;
            loaded = readBoolean();
            stage = readInt();
            score = readInt();
            rank = readInt();
        }
    }

    /** 读取一个 int 值（4字节）*/
    private int readInt() {
        // The low byte comes first. The masks drop the sign extension of each byte, so bytes 0xE8,
        // 0x03, 0, 0 give 1000.
        int b0 = (readByte() & 0xFF);
        int b1 = (readByte() << 8) & 0xFF00;
        int b2 = (readByte() << 16) & 0xFF0000;
        int b3 = (readByte() << 24) & 0xFF000000;
        return b0 | b1 | b2 | b3;
    }

    /** 尝试打开存档存储 */
    private boolean tryOpen() {
        try {
            // false means a missing store throws instead of being created, which sends control to
            // the reset path. Record id 1 is the only record: writeStore adds it to a fresh store
            // and replaces it after that.
            store = RecordStore.openRecordStore(RECORD_NAME, false);
            data = store.getRecord(1);
            store.closeRecordStore();
            store = null;
            return true;
        } catch (Exception e) {
            closeStore();
            reset();
            loaded = false;
            return false;
        }
    }

    /** 读取一个字符串（UTF-8 编码）*/
    private String readString() {
        // The format is an int byte count followed by raw UTF-8 bytes, matching writeString.
        int len = readInt();
        byte[] buf = new byte[len];
        for (int i = 0; i < buf.length; i++) {
            buf[i] = readByte();
        }
        try {
            return new String(buf, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** 重置存档数据 */
    public static final void reset() {
        // 重置所有存档数据到初始状态
        stage = 1000;
        score = 0;
        rank = 0;
        nextLevel = 100 + rank * 100;
        flags = 10;
    }

    /** 写入一个布尔值 */
    private void writeBoolean(boolean value) {
        writeByte((byte) (value ? 1 : 0));
    }

    /** 写入一个字节 */
    private void writeByte(byte value) {
        data[readPos++] = value;
    }

    /** 写入一个 char 值（2字节）*/
    private void writeChar(char value) {
        writeByte((byte) (value & 255));
        writeByte((byte) ((value & 65280) >> 8));
    }

    /**
     * 保存存档数据到 RMS
     */
    public void save() {
        // readPos is shared by reading and writing, so it must be rewound before writing. loaded
        // is set first, so the stored flag is always 1.
        readPos = 0;
        loaded = true;
        writeBoolean(loaded);
        writeInt(stage);
        writeInt(score);
        writeInt(rank);
        writeStore();
    }

    /** 写入一个 int 值（4字节）*/
    private void writeInt(int value) {
        // This writes the low byte first, the inverse of readInt. The byte cast keeps only the low
        // 8 bits of each shifted value.
        writeByte((byte) (value & 0xFF));
        writeByte((byte) ((value & 0xFF00) >> 8));
        writeByte((byte) ((value & 0xFF0000) >> 16));
        writeByte((byte) ((value & 0xFF000000) >> 24));
    }

    /** 将数据写入 RMS 记录存储 */
    private void writeStore() {
        try {
            store = RecordStore.openRecordStore(RECORD_NAME, true);
            // The single record, id 1, is replaced in place, so a write that fails keeps the last
            // save. The whole buffer is stored, not just the bytes written.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
            store = null;
        } catch (Exception e) {
            System.out.println("SAVE: " + e);
            closeStore();
        }
    }

    /** 关闭出错时仍打开的存档存储 */
    private void closeStore() {
        try {
            if (store != null) {
                store.closeRecordStore();
            }
        } catch (Exception e) {
        }
        store = null;
    }

    /** 写入一个字符串（UTF-8 编码）*/
    private void writeString(String value) {
        byte[] buf = null;
        try {
            buf = value.getBytes("UTF-8");
        } catch (Exception e) {
        }
        writeInt(buf.length);
        for (int i = 0; i < buf.length; i++) {
            writeByte(buf[i]);
        }
    }

}
