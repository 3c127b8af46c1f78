/*
 * Holds two fixed groups of text lines in one static two-dimensional array: group 0 has 32 lines
 * and group 1 has 28, two of them empty strings. getLines returns the stored inner array itself,
 * not a copy, so a caller that changes it changes the shared text. An index other than 0 or 1
 * throws ArrayIndexOutOfBoundsException.
 */
package game;

public class StoryText {

    public static final String lines[][] = { { "自从上帝创造了", "世间万物",

    "黑暗也伴随着人类", "来到了世间", "斗争产生憎恨", "憎恨引起斗争", "战乱麻痹了人的心灵",

    "整个世界弥漫着死亡", "痛苦、憎恨的气氛", "最终人类遭到了",

    "上帝的惩罚", "魔物开始在", "世界各地滋生",

    "吞噬并毁灭着", "绝望地人们带着",

    "疲惫、悲伤、苦闷",

    "之心与世别离",

    "正当世界濒临", "末日之际",

    "在一个偏远的山村中", "有一位少女将",

    "所有的期望", "与信念寄托于", "山村的神灵",

    "少女的真诚唤醒了", "沉睡的圣天使'菲莉'",

    "少女向'菲莉'祈祷", "愿将自己的全部去",

    "拯救即将灭绝的人类", "在其至诚之心的引导下",

    "少女踏上了成为", "圣女的征程" },

            { "菲尔终于意识到了",

            "圣女之路的真正意义",

            "先前的战斗只是在",

            "考验她的力量",

            "但是力量并不是全部",

            "没有力量也是不行的",

            "除去了心中的恶魔",

            "纯洁的菲尔终于觉醒",

            "此时村长就是拜菲利",

            "出现在菲尔的面前",

            "说出了关于菲尔",

            "记忆伪造的事实",

            "但关于她的身世",

            "拜菲利让她去找在",

            "天堂掌管记忆的",

            "天使赛德凯尔",

            "于是送给了菲尔前往",

            "天堂大门的钥匙",

            "究竟菲尔在天堂",

            "会有怎样的遭遇呢",

            "关于她的身世又会",

            "是怎样的秘密呢",

            "",

            "",

            "尽请期待",

            "<<圣女战·征2>>",

            "- 血色的苍穹 -", "示例游戏工作室" } };

    public static final String[] getLines(int index) {
        return lines[index];
    }

}
