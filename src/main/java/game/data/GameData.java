package game.data;

/**
 * Texts and places of the village screen. The five buildings are, in order: the chief's house,
 * the item shop, the monastery, the inn and the way out.
 */
public interface GameData {
    public static final String[] SYSTEM_MENU = { "返回游戏", "保存进度", "人物状态", "返回标题" };

    public static final String[] BUILDING_NAMES = { "村长家", "道具店", "修道院", "旅馆", "离开村庄" };

    public static final String[] BUILDING_ACTIONS = { "进入", "进入", "进入", "进入", "离开" };

    public static final int[][] BUILDING_ARROWS = { { 40, 100 }, { 150, 90 }, { 190, 150 }, { 60, 180 }, { 112, 250 } };

    public static final int[][] DOOR_POSITIONS = { { 28, 120 }, { 138, 110 }, { 178, 170 }, { 48, 200 }, { 100, 262 } };

    public static final String[][] BUILDING_OPTIONS = {
            { "主线任务", "悬赏任务", "离开" },
            { "购买道具", "卖出道具", "离开" },
            { "武器合成", "魔法升级", "离开" },
            { "攻击设置", "魔法选择", "离开" },
            {} };

    public static final String[] NPC_TITLES = { "村长", "道具店老板", "修道士", "旅馆老板" };

    public static final int[] TITLE_FRAME = { 60, 8, 120, 28 };

    public static final int[] OPTION_FRAME = { 16, 196, 120, 58 };
}
