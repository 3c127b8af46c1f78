package game.config;

/**
 * Item texts and prices, indexed by item id 0..39. Ids 0..3 are the herbs, 10..15 the magic
 * upgrade items (10 + magic), 20..26 the synthesis materials (20 + slot), 30..36 the weapons
 * (30 + GameData.weapon); 9, 19 and 29 are the empty slots. The battle's level widths and pause
 * menu labels follow.
 */
public interface GameText {
    public static final String[] names = {
            "红色草", "蓝色草", "紫色草", "七色草", "", "", "", "", "", "",
            "火焰之书", "治疗之书", "守护之书", "吸收之书", "雷电之书", "圣女之心", "", "", "", "",
            "铜矿石", "铁矿石", "银矿石", "金矿石", "秘银", "精灵石", "龙之鳞", "", "", "",
            "木剑", "铁剑", "钢剑", "银剑", "秘银剑", "圣剑", "天使之剑", "", "", "" };

    public static final int[] prices = {
            50, 80, 150, 1000, 0, 0, 0, 0, 0, 0,
            500, 500, 500, 500, 500, 3000, 0, 0, 0, 0,
            100, 150, 200, 300, 500, 800, 2000, 0, 0, 0,
            0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    public static final String[] descriptions = {
            "常见的草药", "少见的草药", "珍贵的草药", "传说中的草药", "", "", "", "", "", "",
            "提升火球术等级", "提升治疗术等级", "提升防御术等级", "提升吸收术等级", "提升闪电术等级", "提升陨石术等级", "", "", "", "",
            "合成材料", "合成材料", "合成材料", "合成材料", "合成材料", "合成材料", "稀有的合成材料", "", "", "",
            "普通的木剑", "结实的铁剑", "锋利的钢剑", "闪亮的银剑", "轻巧的秘银剑", "神圣的剑", "天使赐予的剑", "", "", "" };

    /**
     * How many heroStats entries each group of ten holds: herbs, magic items, materials.
     */
    public static final int[] statCounts = { 4, 6, 7 };

    /**
     * Width of a normal battle level in each area; all five entries are equal.
     */
    public static final int[] levelWidths = {1280, 1280, 1280, 1280, 1280};
    public static final String[] menuLabels = {"\u56de\u5230\u6218\u6597", "\u56de\u5230\u6751\u5e84", "\u8fd4\u56de\u83dc\u5355"};
}
