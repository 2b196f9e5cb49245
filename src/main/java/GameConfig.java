/**
 * 游戏全局配置类
 * 包含各类常量、映射表、类型定义等配置数据
 */

public class GameConfig {
	
	// 屏幕尺寸
	public static final int SCREEN_WIDTH = 176; // 画面宽
	/**
	 * SCREEN_WIDTH and SCREEN_HEIGHT, like every int and String constant in this class that is set
	 * from a literal, are compile-time constants. Java copies their values into each class that
	 * reads them, so after changing one, rebuild those classes as well. The area is 176 wide and
	 * 220 high, which puts its centre at (88, 110).
	 */
	public static final int SCREEN_HEIGHT = 220; // 画面长

	// 画面模式
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	public static final int MODE_4 = 4;
	public static final int MODE_5 = 5;
	public static final int MODE_6 = 6;
	public static final int MODE_7 = 7;
	/**
	 * The mode values run from 1 through 7 and then jump to 11. Each name carries its own value,
	 * and nothing here is defined for 8, 9 or 10.
	 */
	public static final int MODE_11 = 11;

	// 数值常量
	public static final int LIMIT_16 = 16;
	public static final int COUNT_2 = 2;
	/**
	 * Equals the length of MAIN_MENU_ITEMS and MAIN_MENU_HINTS, six entries each.
	 */
	public static final int COUNT_6 = 6;
	/**
	 * Equals the length of SETTINGS_MENU_ITEMS, SETTINGS_MENU_HINTS and WEEKDAY_NAMES, five entries
	 * each.
	 */
	public static final int COUNT_5 = 5;
	public static final int COUNT_3 = 3;

	// 颜色常量 - RGB值
	public static final int COLOR_DARK_BLUE = 5405820; // 颜色值
	/**
	 * Each colour packs red, green and blue into one int as 0xRRGGBB, with no alpha byte.
	 * COLOR_DARK_BLUE above is 5405820 = 0x527C7C (red 82, green and blue 124). This 13107 is
	 * 0x003333 (red 0, green and blue 51).
	 */
	public static final int COLOR_DARK_TEAL = 13107; // 颜色值
	public static final int COLOR_NAVY = 1723468; // 颜色值
	public static final int COLOR_SLATE = 10903577; // 颜色值
	public static final int COLOR_BLACK = 0; // 颜色值
	/**
	 * 16777215 is 0xFFFFFF = 2^24 - 1, with all three channels at 255. It is the largest value in
	 * this block, so every colour here fits in 24 bits.
	 */
	public static final int COLOR_WHITE = 16777215; // 颜色值
	public static final int COLOR_GRAY_BLUE = 9744303; // 颜色值
	public static final int COLOR_LIGHT_GRAY = 12705759; // 颜色值
	public static final int COLOR_CREAM = 16764006; // 颜色值
	/**
	 * 16711680 is 0xFF0000, red only. COLOR_MAGENTA on the next line, 16711935, is 0xFF00FF, with
	 * red and blue at 255 and green at 0.
	 */
	public static final int COLOR_RED = 16711680; // 颜色值
	public static final int COLOR_MAGENTA = 16711935; // 颜色值
	/**
	 * 13158 is 0x003366: red 0, green 51, blue 102. It differs from COLOR_DARK_TEAL's 0x003333
	 * only in the blue byte.
	 */
	public static final int COLOR_DARK_GRAY = 13158; // 颜色值
	public static final int COLOR_AQUA = 10079487; // 颜色值
	public static final int COLOR_STEEL = 3285523; // 颜色值
	public static final int COLOR_SEA_GREEN = 10127995; // 颜色值
	public static final int COLOR_DARK_RED = 13342976; // 颜色值
	/**
	 * 16763904 is 0xFFCC00, meaning red 255, green 204, blue 0. COLOR_CREAM (0xFFCC66) and
	 * COLOR_PALE_GOLD (0xFFCCCC) share its red and green and differ only in blue, at 102 and 204.
	 */
	public static final int COLOR_GOLD = 16763904; // 颜色值
	/**
	 * 16777113 is 0xFFFF99: red and green at 255, blue 153.
	 */
	public static final int COLOR_IVORY = 16777113; // 颜色值
	public static final int COLOR_OLIVE = 6179100; // 颜色值
	public static final int COLOR_PALE_GOLD = 16764108; // 颜色值

	// 图片资源路径
	public static final String IMG_TEMP4_PATH = "/img/temp4.png";
	/**
	 * All the full image paths in this block sit under /img/ and end in .png. The four temp files
	 * are declared in the order 4, 3, 1, 2, and each constant's number matches the number in its
	 * file name.
	 */
	public static final String IMG_TEMP3_PATH = "/img/temp3.png";
	public static final String IMG_TEMP1_PATH = "/img/temp1.png";
	public static final String IMG_TEMP2_PATH = "/img/temp2.png";
	public static final String IMG_TITLE_PATH = "/img/title.png"; // 标题图片
	public static final String IMG_EFFECT_PATH = "/img/effect.png"; // 效果图片
	/**
	 * IMG_C_PREFIX, IMG_P_PREFIX and IMG_E_PREFIX stop after a single letter and have no
	 * extension, unlike the full paths above. Each becomes a file name only once more text is
	 * appended to it. DATA_PATH_PREFIX has the same form under /dat/.
	 */
	public static final String IMG_C_PREFIX = "/img/C"; // 图片路径前缀
	public static final String IMG_P_PREFIX = "/img/P"; // 图片路径前缀
	public static final String IMG_E_PREFIX = "/img/E"; // 图片路径前缀
	/**
	 * In MAP_MARKER_X and MAP_MARKER_Y further down, two pairs of positions share a point: indices
	 * 2 and 3 both sit at (134, 78), and indices 13 and 14 both sit at (32, 13). All fifteen
	 * markers fall within x 25 to 134 and y 13 to 179, inside the 176 by 220 screen.
	 */
	public static final String IMG_MAP_PATH = "/img/map.png"; // 地图图片

	// 数据文件路径前缀
	public static final String DATA_PATH_PREFIX = "/dat/s";

	// 菜单项常量
	// 主菜单选项
	public static final String[] MAIN_MENU_ITEMS = {"\u65b0\u7684\u6e38\u620f", 
			"\u4e0a\u7ebf\u55bd",
			"\u97f3\u4e50 ", 
			"\u6e38\u620f\u5e2e\u52a9",
			"\u5173\u4e8e\u6211\u4eec", 
			"\u9000\u51fa\u6e38\u620f"
		};
	// 主菜单各项的提示
	public static final String[] MAIN_MENU_HINTS = {"\u5f00\u59cb\u6e38\u620f", 
			"\u7ee7\u7eed\u6e38\u620f",
			"\u97f3\u4e50\u5f00\u5173", 
			"\u6e38\u620f\u8bf4\u660e",
			"\u5382\u5546\u4fe1\u606f", 
			"\u9000\u51fa\u6e38\u620f"
		};
	// 游戏中设置菜单选项
	public static final String[] SETTINGS_MENU_ITEMS = {"\u8fd4\u56de\u6e38\u620f", 
			"\u97f3\u4e50 ",
			"\u6e38\u620f\u5e2e\u52a9", 
			"\u5173\u4e8e\u6211\u4eec",
			"\u4e0b\u7ebf\u5427"
		};
	// 设置菜单各项的提示
	public static final String[] SETTINGS_MENU_HINTS = {"\u8fd4\u56de\u5230\u6e38\u620f\u4e2d",
			"\u97f3\u4e50\u5f00\u5173", 
			"\u6e38\u620f\u8bf4\u660e", 
			"\u5382\u5546\u4fe1\u606f",
			"\u8fd4\u56de\u4e3b\u83dc\u5355"
		};
	
	
	// 音乐On/Off
	public static final String TEXT_ON = "\u5f00"; 
	/**
	 * TEXT_ON and TEXT_OFF are one character each, so the two states take the same width. The
	 * music entry in both MAIN_MENU_ITEMS and SETTINGS_MENU_ITEMS ends with a trailing space,
	 * which separates it from whichever of the two follows.
	 */
	public static final String TEXT_OFF = "\u5173"; 

	// 状态常量
	public static final int STATE_0 = 0; // 状态
	/**
	 * Each STATE_n equals n, giving sixteen distinct values from 0 to 15 with no gaps.
	 */
	public static final int STATE_1 = 1; // 状态
	public static final int STATE_2 = 2; // 状态
	public static final int STATE_3 = 3; // 状态
	public static final int STATE_4 = 4; // 状态
	public static final int STATE_5 = 5; // 状态
	public static final int STATE_6 = 6; // 状态
	public static final int STATE_7 = 7; // 状态
	public static final int STATE_8 = 8; // 状态
	public static final int STATE_9 = 9; // 状态
	public static final int STATE_10 = 10; // 状态
	public static final int STATE_11 = 11; // 状态
	public static final int STATE_12 = 12; // 状态
	public static final int STATE_13 = 13; // 状态
	public static final int STATE_14 = 14; // 状态
	public static final int STATE_15 = 15; // 状态

	/**
	 * STATE_DEFAULT and STATE_0 are two names for the same value, 0. A switch cannot use both as
	 * case labels, because Java rejects duplicate case constants.
	 */
	public static final int STATE_DEFAULT = 0; // 默认状态

	// 各地点的音乐曲目，每个位置一项
	public static final int[] PLACE_TRACKS = { 1, 2, 3, 3, 1, 1, 3, 2, 2, 1, 3, 2, 3, 3, 3 };

	// M 行的音乐曲目表
	public static final int[] MUSIC_TRACKS = { 5, 6, 7, 8 };

	// 最大索引
	public static final int MAX_INDEX_4 = 4;

	// 道具数据表
	public static final int[] ITEM_CODES = { 2, 116, 98, 114, 106, 118, 114, 100, 104, 116, 117, 122, 117 };

	// 道具值表
	public static final int[] ITEM_VALUES = { 128, 35, 44, 53, 44, 33, 27, 41, 69, 71, 43, 43, 45 };

	/**
	 * SKILL_COSTS and SKILL_LEVELS have the same length, four, so an index valid in one is valid
	 * in the other: 0 to 3. For example, index 1 gives a cost of 35 and a level of 0; every level
	 * starts at 0.
	 */
	public static final int[] SKILL_COSTS = { 12, 35, 9, 22 }; // MP费
	/**
	 * Declaring an array final fixes only the reference, not the contents. The entries of this
	 * array, and of every other array in the class, can still be overwritten at run time, and all
	 * code reading the array sees the change.
	 */
	public static final int[] SKILL_LEVELS = { 0, 0, 0, 0 }; // 等级

	// 敌人图片的坐标表
	public static final int[] ENEMY_X = { 18, 17, 12, -7, 10, 3, 12, 8, 8, -7 };
	/**
	 * ENEMY_X is the only one of these four tables with negative entries, -7 at indices 3 and 9.
	 * Every ENEMY_Y value lies between 38 and 65. MONSTER_NAMES also holds 10 entries.
	 */
	public static final int[] ENEMY_Y = { 40, 65, 48, 39, 57, 54, 45, 41, 53, 38 };
	/**
	 * ENEMY_X, ENEMY_Y, EFFECT_X and EFFECT_Y hold 10 values each and line up by enemy number
	 * minus one: where the enemy picture and its hit effect are drawn.
	 */
	public static final int[] EFFECT_X = { 40, 35, 40, 35, 35, 35, 35, 40, 42, 30 };
	/**
	 * EFFECT_X stays between 30 and 42 and EFFECT_Y between 50 and 62, a narrower spread than the
	 * enemy picture positions above.
	 */
	public static final int[] EFFECT_Y = { 50, 62, 58, 60, 62, 60, 60, 60, 60, 60 };

	// 地图上各地点标记的坐标表
	public static final int[] MAP_MARKER_X = { 85, 115, 134, 134, 69, 35, 42, 86, 130, 93, 125, 87, 25, 32, 32 };
	/**
	 * Index i here, in MAP_MARKER_X, PLACE_TRACKS and MAP_NAMES refers to the same one of 15
	 * positions, so all four arrays keep 15 entries. ADJACENCY_LISTS numbers these positions from
	 * 1, one above these indices. Its first row {2, 5, 7, 9} therefore points at indices 1, 4, 6
	 * and 8. Every link there is listed in both rows it joins.
	 */
	public static final int[] MAP_MARKER_Y = { 127, 90, 78, 78, 96, 118, 150, 179, 146, 73, 35, 29, 50, 13, 13 };

	// 地点名称表
	public static final String[] MAP_NAMES = { "\u7279\u5179\u8def\u57ce", 
			"\u845b\u83b1\u9732\u68ee\u6797", 
			"\u7fe1\u7fe0\u6d1e\u7a74", 
			"\u7fe1\u7fe0\u6d1e\u7a74\u6df1\u5904",
			"\u88ab\u9057\u5fd8\u7684\u6d77\u5cb8", 
			"\u7cbe\u7075\u9057\u8ff9\u4e4b\u6751", 
			"\u707c\u70ed\u6c99\u6f20", 
			"\u6c34\u4e2d\u5ead\u9662", 
			"\u7ec6\u8bed\u5e73\u539f", 
			"\u5760\u661f\u8c37", 
			"\u738b\u8005\u5893\u5730", 
			"\u6c38\u591c\u6e2f",
			"\u6076\u9b54\u5c9b", 
			"\u8c61\u7259\u5854", 
			"\u8c61\u7259\u5854\u5854\u9876"
		};

	// 曜日名称表
	public static final String[] WEEKDAY_NAMES = { "\u661f\u671f\u4e00", 
			"\u661f\u671f\u4e8c", 
			"\u661f\u671f\u4e09", 
			"\u661f\u671f\u56db","\u661f\u671f\u4e94" };
	// 角色名称表
	public static final String[] CHARACTER_NAMES = { "\u4f60", 
			"\u971c\u53f6\u884c\u4eba", 
			"\u65ad\u7ebf\u7684\u7d2b\u9e22",
			"\u5e7d\u7075\u516c\u4e3b", 
			"\u68a6\u4f3c\u6d41\u661f", 
			"\u80cc\u7740\u8001\u5a46\u73a9",
			"\u4e0d\u8981\u6253\u6211\u8138", 
			"\u4e11\u5f97\u60f3\u6574\u5bb9", 
			"\u8f7b\u677e\u76d6\u59da\u660e", 
			"\u53f6\u5c0f\u96e8",
			"\u628a\u624b\u4e3e\u8d77\u6765", 
			"\u5341\u6b65\u6740\u4e00\u4eba", 
			"\u7f8e\u5973\u4e00\u62ac\u817f"
	};

	// 物品名称表
	public static final String[] ITEM_NAMES = { "\u9b54\u6cd5\u53ef\u4e50", 
			"\u9f99\u7684\u7caa\u4fbf", 
			"\u7fe1\u7fe0\u773c\u7403", 
			"\u9f99\u7259\u5315\u9996",
			"\u51ff\u51fb\u4e4b\u5203", 
			"\u7cbe\u7075\u62a4\u7b26", 
			"\u7ed3\u6676\u5316\u7684\u6d77\u85fb", 
			"\u86c7\u9cde", 
			"\u9f99\u9cde"
		};

	// 技能名称表
	public static final String[] SKILL_NAMES = { "\u6311\u8845", 
			"\u51b2\u51fb\u76fe", 
			"\u6781\u9650\u9632\u5fa1",
			"\u5bd2\u51b0\u788e\u7247", 
			"\u523a\u9aa8\u971c\u5bd2", 
			"\u98ce\u4e4b\u7206\u88c2", 
			"\u6cbb\u6108\u672f",
			"\u51c0\u5316", 
			"\u8fd4\u751f\u672f", 
			"\u81f4\u547d\u4e4b\u606f", 
			"\u80cc\u523a",
			"\u5267\u6bd2\u4e4b\u5203", 
			"\u6697\u5f71\u706b\u7130", 
			"\u98ce\u6f29\u672f", 
			"\u5438\u8840\u9b3c\u4e4b\u543b",
			"\u8d64\u7130\u71c3\u70e7", 
			"\u706b\u7130\u72c2\u88ad", 
			"\u706b\u4e4b\u9677\u843d", 
			"\u75be\u98ce\u51b2\u523a",
			"\u5251\u821e\u65cb\u98ce", 
			"\u75db\u51fb\u4e4b\u52bf", 
			"\u81f4\u547d\u4fb5\u88ad", 
			"\u5251\u6c14\u98ce\u66b4",
			"\u6218\u6597\u5486\u54ee", 
			"\u5236\u88c1\u4e4b\u9524", 
			"\u7206\u88c2\u51b2\u51fb", 
			"\u98ce\u66b4\u4e4b\u51fb",
			"\u660f\u8ff7\u51b2\u51fb", 
			"\u7ed3\u6676\u953b\u9020", 
			"\u7a83\u53d6\u7cbe\u534e", 
			"\u8fde\u73af\u7bad",
			"\u5b81\u795e\u5c04\u51fb", 
			"\u7206\u5c04\u7bad", 
			"\u6781\u9650\u95ea\u907f", 
			"\u8981\u5bb3\u523a\u51fb",
			"\u51b0\u51bb\u4e4b\u51fb", 
			"\u80fd\u91cf\u5f39", 
			"\u6c34\u65cb\u6da1", 
			"\u7cbe\u795e\u71c3\u70e7"
		};

	/**
	 * The limit is the plain value 17. Like every constant here it is public static final, so no
	 * code can reassign it at run time.
	 */
	public static final int MAX_AFFINITY = 17; // 好感度上限

	// 提示文字
	public static final String HINT_CONTINUE_TEXT = "\u6309\u5de6\u8f6f\u952e\u7ee7\u7eed"; // 通常提示
	/**
	 * HINT_TITLE and BATTLE_INFO_TITLE both wrap their text in square brackets. In the tables
	 * below, % appears as a literal character inside the strings. In NOTICE_TEXTS only index 2
	 * holds one. In EVENT_MESSAGES, indices 4 and 5 hold two each, indices 0, 3, 6, 7 and 9 hold
	 * one each, and the rest hold none.
	 */
	public static final String HINT_TITLE = "[\u63d0\u793a]"; // 显示标题
	/**
	 * In BATTLE_MESSAGES, index 3 holds three % characters. Indices 0, 1, 2 and 5 hold two each,
	 * indices 6 and 7 hold one each, and index 4 holds none.
	 */
	public static final String BATTLE_INFO_TITLE = "[\u6218\u6597\u4fe1\u606f]"; // 显示标题
	/**
	 * HELP_TEXT further down is made of GAME_INTRO_TEXT's 28 lines, a blank line, ten control
	 * lines, another blank line and CREDITS_TEXT's 12 lines, for 52 lines in all. The intro and
	 * credits text therefore exist twice, and an edit to either must be made in both copies.
	 */
	public static final String HINT_PAGE_TEXT = "\u6309\u4e0a\u4e0b\u952e\u7ffb\u9875"; // 翻页提示
	/**
	 * CREDIT_CHARACTERS, CREDIT_PORTRAITS and CREDIT_NAMES each hold 11 entries and line up by
	 * index. CREDIT_CHARACTERS uses each of its values once, within 0 to 12, and skips 7 and 8.
	 * CREDIT_PORTRAITS uses 1 at both its first and last index.
	 */
	public static final String PAUSED_TEXT = "\u6e38\u620f\u6682\u505c\u4e2d"; // 游戏暂停
	/**
	 * In every row of EVENT_TABLE, the leading digit of the first value is the second column plus
	 * one, and the next digit is the third column plus one. For example, {241, 1, 3, 10, 0} gives
	 * 2 = 1 + 1 and 4 = 3 + 1. The second column runs from 0 to 4 and the third from 0 to 8. The
	 * fourth stays within 1 to 15. The fifth is 0 except in rows whose second column is 4, where
	 * it is 77 to 80.
	 */
	public static final String MUSIC_PROMPT_TEXT = "\u662f\u5426\u6253\u5f00\u97f3\u4e50"; // 确认音乐？

	// 提示文本表
	public static final String[] NOTICE_TEXTS = { "\u76ee\u524d\u6ca1\u6709\u5fc5\u8981\u4ea4\u8c08", 
			"\u8fd8\u6709\u5176\u4ed6\u4e8b\u60c5\u8981\u505a", 
			"\u54ce\uff1f\u90a3\u4e0d\u662f%\u5417",
			"\u8fd9\u91cc\u8c8c\u4f3c\u6ca1\u6709\u4ec0\u4e48\u7279\u522b\u7684", 
			"\u6ca1\u65f6\u95f4\u4e86\uff0c\u8981\u5feb\u8d76\u56de\u4e3b\u57ce\u53bb", 
			"\u4f11\u606f\u4e00\u4e0b\u5427"
		};

	// 活动显示文本表
	public static final String[] EVENT_MESSAGES = { "%\u767b\u9646\u6e38\u620f\u4e86", 
			"\u65f6\u95f4\u7ecf\u8fc7\u4e86\u534a\u5c0f\u65f6",
			"\u4f60\u786e\u5b9a\u8981\u4e0b\u7ebf\u5417?", 
			"\u4f60\u6765\u5230\u4e86%","\u524d\u65b9\u51fa\u73b0%\u53ea%", 
			"%\u62fe\u53d6\u4e86%", 
			"%\u4e0a\u7ebf\u4e86", 
			"%\u4e0b\u7ebf\u4e86",
			"\u2026\u2026 \u2026\u2026", 
			"\u54c7\uff01\u4f60\u53d1\u73b0\u4e86%", 
			"\u9632\u6c89\u8ff7\u7cfb\u7edf\u5df2\u7ecf\u542f\u52a8"
		};

	// 战斗信息文本表
	public static final String[] BATTLE_MESSAGES = { "%\u7684%\u547d\u4e2d\u76ee\u6807", 
			"%\u7684%\u91cd\u521b\u76ee\u6807\uff01",
			"%\u7684%\u6cbb\u6108\u4e86\u961f\u53cb", 
			"%\u7684%\u590d\u6d3b\u4e86%", 
			"\u2026\u2026 \u2026\u2026",
			"%\u7684%\u51fb\u6655\u76ee\u6807", 
			"%\u5df2\u7ecf\u6b7b\u4ea1", 
			"%\u88ab\u5e72\u6389\u4e86"
		};

	// 怪物名称文本表
	public static final String[] MONSTER_NAMES = { "\u7eff\u9cde\u96cf\u9f99", 
			"\u6d1e\u7a74\u7532\u866b",
			"\u7eff\u9cde\u9f99\u4eba", 
			"\u7fe1\u7fe0\u7eff\u9f99", 
			"\u7cbe\u82f1\u9752\u58f3\u87f9",
			"\u9057\u8ff9\u5de8\u87d2", 
			"\u5927\u7f8e\u4eba", 
			"\u505a\u4eba\u8981\u6709\u8154\u8c03", 
			"\u6b7b\u4ea1\u9a91\u58eb", 
			"\u6076\u9b54\u9886\u4e3b"
		};

	// 介绍画面标题文本
	public static final String GAME_INTRO_TITLE = "\u6e38\u620f\u4ecb\u7ecd";
	// 介绍画面基本文本
	public static final String[] GAME_INTRO_TEXT = { "\u3000\u3000\u6f02\u4eae\u5973\u751f\u6c38\u8fdc\u662f\u4f17", 
			"\u4eba\u8ffd\u6367\u7684\u5bf9\u8c61\u3002\u7f51\u7edc\u7f8e",
			"\u7709\u66f4\u662f\u5982\u6b64\u3002", 
			"\u3000\u3000\u4f60\u8eab\u4e3a\u5de5\u4f1a\u4f1a\u957f\uff0c", 
			"\u5728\u9886\u7740\u5927\u5bb6\u6311\u6218\u602a\u517d\u7684",
			"\u65f6\u5019\uff0c\u4e5f\u4e0d\u8981\u5fd8\u8bb0\u5411\u5fc3", 
			"\u4eea\u7684\u59b9\u59b9\u8fdb\u653b\u54e6\u3002",
			"\u3000\u3000\u6e38\u620f\u6a21\u62df\u5e76\u8425\u9020\u4e86",
			"\u751f\u52a8\u903c\u771f\u7684\u7f51\u6e38\u6c1b\u56f4\uff0c", 
			"\u8ba9\u4f60\u4f53\u9a8c\u5e26\u961f\u6740\u654c\u7684\u81f3",
			"\u4e0a\u5feb\u611f\u65f6\u8fd8\u53ef\u4ee5\u5145\u5206\u4eab", 
			"\u53d7\u7f51\u7edc\u4e16\u754c\u4eba\u4e0e\u4eba\u4e4b\u95f4",
			"\u7684\u767e\u822c\u4e50\u8da3\u3002\u5982\u679c\u9047\u5230", 
			"\u4e86\u5fc3\u4eea\u7f8e\u7709\uff0c\u53ea\u8981\u4f1a\u8fce",
			"\u5408\u5979\u7684\u559c\u6012\u54c0\u4e50\u5e76\u5728\u5404", 
			"\u79cd\u7a81\u53d1\u4e8b\u4ef6\u4e2d\u5c55\u793a\u4f60\u7684",
			"\u9b45\u529b\uff0c\u5c31\u4e00\u5b9a\u80fd\u6210\u5c31\u4f60", 
			"\u7684\u7f51\u7edc\u4e4b\u604b\u3002",
			"\u3000\u3000\u6e38\u620f\u4e2d\u7684\u7f8e\u7709\u98ce\u683c", 
			"\u8fe5\u5f02\uff0c\u4e2a\u6027\u9c9c\u660e\uff0c\u53ea\u6709",
			"\u7528\u5fc3\u5bf9\u5e94\u624d\u80fd\u589e\u52a0\u4f60\u7684", 
			"\u597d\u611f\u5ea6\uff0c\u8d62\u5f97\u5979\u4eec\u7684\u82b3",
			"\u5fc3\u3002", 
			"\u3000\u3000\u6e38\u620f\u4e2d\uff0c\u4f60\u5171\u6709\u4e94", 
			"\u5929\u884c\u52a8\u65f6\u95f4\uff0c\u6bcf\u534a\u5c0f\u65f6",
			"\u4e3a\u4e00\u4e2a\u5355\u5143\u3002", 
			"", 
			"\u8d76\u5feb\u53bb\u6311\u6218\u5427\uff01"
		};

	// 帮助画面标题文本
	public static final String GAME_HELP_TITLE = "\u6e38\u620f\u5e2e\u52a9";
	// 帮助画面基本文本
	public static final String[] HELP_TEXT = { "\u3000\u3000\u6f02\u4eae\u5973\u751f\u6c38\u8fdc\u662f\u4f17", 
			"\u4eba\u8ffd\u6367\u7684\u5bf9\u8c61\u3002\u7f51\u7edc\u7f8e",
			"\u7709\u66f4\u662f\u5982\u6b64\u3002", 
			"\u3000\u3000\u4f60\u8eab\u4e3a\u5de5\u4f1a\u4f1a\u957f\uff0c", 
			"\u5728\u9886\u7740\u5927\u5bb6\u6311\u6218\u602a\u517d\u7684",
			"\u65f6\u5019\uff0c\u4e5f\u4e0d\u8981\u5fd8\u8bb0\u5411\u5fc3", 
			"\u4eea\u7684\u59b9\u59b9\u8fdb\u653b\u54e6\u3002",
			"\u3000\u3000\u6e38\u620f\u6a21\u62df\u5e76\u8425\u9020\u4e86",
			"\u751f\u52a8\u903c\u771f\u7684\u7f51\u6e38\u6c1b\u56f4\uff0c", 
			"\u8ba9\u4f60\u4f53\u9a8c\u5e26\u961f\u6740\u654c\u7684\u81f3",
			"\u4e0a\u5feb\u611f\u65f6\u8fd8\u53ef\u4ee5\u5145\u5206\u4eab", 
			"\u53d7\u7f51\u7edc\u4e16\u754c\u4eba\u4e0e\u4eba\u4e4b\u95f4",
			"\u7684\u767e\u822c\u4e50\u8da3\u3002\u5982\u679c\u9047\u5230", 
			"\u4e86\u5fc3\u4eea\u7f8e\u7709\uff0c\u53ea\u8981\u4f1a\u8fce",
			"\u5408\u5979\u7684\u559c\u6012\u54c0\u4e50\u5e76\u5728\u5404", 
			"\u79cd\u7a81\u53d1\u4e8b\u4ef6\u4e2d\u5c55\u793a\u4f60\u7684",
			"\u9b45\u529b\uff0c\u5c31\u4e00\u5b9a\u80fd\u6210\u5c31\u4f60", 
			"\u7684\u7f51\u7edc\u4e4b\u604b\u3002",
			"\u3000\u3000\u6e38\u620f\u4e2d\u7684\u7f8e\u7709\u98ce\u683c", 
			"\u8fe5\u5f02\uff0c\u4e2a\u6027\u9c9c\u660e\uff0c\u53ea\u6709",
			"\u7528\u5fc3\u5bf9\u5e94\u624d\u80fd\u589e\u52a0\u4f60\u7684", 
			"\u597d\u611f\u5ea6\uff0c\u8d62\u5f97\u5979\u4eec\u7684\u82b3",
			"\u5fc3\u3002", 
			"\u3000\u3000\u6e38\u620f\u4e2d\uff0c\u4f60\u5171\u6709\u4e94", 
			"\u5929\u884c\u52a8\u65f6\u95f4\uff0c\u6bcf\u534a\u5c0f\u65f6",
			"\u4e3a\u4e00\u4e2a\u5355\u5143\u3002", 
			"", 
			"\u8d76\u5feb\u53bb\u6311\u6218\u5427\uff01",
			"", 
			"\u6309\u952e\u64cd\u4f5c", 
			"2/\u4e0a\u65b9\u5411\u952e: \u5411\u4e0a\u9009\u62e9",
			"8/\u4e0b\u65b9\u5411\u952e: \u5411\u4e0b\u9009\u62e9",
			"4/\u5de6\u65b9\u5411\u952e: \u5411\u5de6\u9009\u62e9",
			"6/\u53f3\u65b9\u5411\u952e: \u5411\u53f3\u9009\u62e9",
			"5/\u4e2d\u65b9\u5411\u952e: \u786e\u5b9a/\u5bf9\u8bdd", 
			"\u5de6\u8f6f\u952e: \u786e\u5b9a",
			"\u53f3\u8f6f\u952e: \u53d6\u6d88/\u8c03\u51fa\u83dc\u5355", 
			"1: \u547c\u51fa\u5730\u56fe",
			"3: \u547c\u51fa\u72b6\u6001\u680f", 
			"", 
			"\u6668\u5149\u79fb\u52a8\u4ee3\u7406\u53d1\u884c",
			"\u53d1\u884c\u5546\u7f51\u7ad9\uff1a", 
			"http://www.publisher.example", 
			"\u5ba2\u670d\u7535\u8bdd\uff1a",
			"000-00000000", 
			"\u5ba2\u670demail\uff1a", 
			"support@publisher.example",
			"\u5185\u5bb9\u63d0\u4f9b:", 
			"\u661f\u8fb0\u8f6f\u4ef6\u6709\u9650\u516c\u53f8",
			"\u5b98\u65b9\u7f51\u7ad9", 
			"www.studio.example", 
			"\u7248\u672c\u53f7:1.0.0"
		};

	// 关于我们画面标题文本
	public static final String ABOUT_US_TITLE = "\u5173\u4e8e\u6211\u4eec";
	// 关于我们基本文本
	public static final String[] CREDITS_TEXT = { "\u6668\u5149\u79fb\u52a8\u4ee3\u7406\u53d1\u884c", 
			"\u53d1\u884c\u5546\u7f51\u7ad9\uff1a",
			"http://www.publisher.example", 
			"\u5ba2\u670d\u7535\u8bdd\uff1a", 
			"000-00000000", 
			"\u5ba2\u670demail\uff1a",
			"support@publisher.example", 
			"\u5185\u5bb9\u63d0\u4f9b:", 
			"\u661f\u8fb0\u8f6f\u4ef6\u6709\u9650\u516c\u53f8",
			"\u5b98\u65b9\u7f51\u7ad9", 
			"www.studio.example", 
			"\u7248\u672c\u53f7:1.0.0"
		};

	// 结局字幕各面板的角色
	public static final int[] CREDIT_CHARACTERS = { 5, 6, 11, 12, 9, 10, 1, 2, 3, 4, 0};
	// 结局字幕各面板的地点图片
	public static final int[] CREDIT_PORTRAITS = { 1, 2, 3, 10, 7, 6, 12, 9, 5, 8, 1};

	// 工作人员表
	public static final String[] CREDIT_NAMES = { "\u5236\u4f5c\u661f\u8fb0\u8f6f\u4ef6", 
			"\u7b56\u5212\u6797\u98ce",
			"\u7a0b\u5e8f\u5468\u660e", 
			"\u7f8e\u5de5\u8d75\u5b81", 
			"\u7f8e\u5de5\u5b59\u6653\u6708",
			"\u7f8e\u5de5\u4f55\u5e73", 
			"\u7f8e\u5de5\u90d1\u7acb\u65b0", 
			"\u97f3\u4e50\u9ad8\u8fdc",
			"\u5267\u60c5\u5434\u6d9b", 
			"\u6d4b\u8bd5\u8bb8\u6770", 
			"\u8c22\u8c22\u6e38\u620f"
		};
	// 结局动画中各标记的起点 x 与终点 y
	public static final int[] MARKER_START_X = { 8, 16, 0, -2, 0, 8, 16, 24, 32, 40,48, 50, 48, 40, 32, 24};
	/**
	 * Read this together with MARKER_START_X by index: entry 3 is the point (-2, 16). X spans -2
	 * to 50 and Y spans 0 to 48. Both arrays hold 16 values, the same as LIMIT_16.
	 */
	public static final int[] MARKER_END_Y = { 0, 0, 8, 16, 24, 32, 40, 48, 0, 0,8, 16, 24, 32, 40, 8};

	// 各位置的相邻位置表
	public static final int[][] ADJACENCY_LISTS = { { 2, 5, 7, 9 },
			{ 1, 3, 9, 11 },
			{ 2, 4 },
			{ 3 },
			{ 1, 6, 10 },
			{ 5, 7 },
			{ 1, 6, 8 },
			{ 7, 9 },
			{ 1, 2, 8 },
			{ 5, 11, 12 },
			{ 2, 10, 12 },
			{ 10, 11, 13 },
			{ 12, 14 },
			{ 13, 15 },
			{ 14 }
	};
	// 活动参数表，每项 5 个值
	public static final int[][] EVENT_TABLE = { { 11, 0, 0, 1, 0 },
			{ 12, 0, 1, 2, 0 }, { 13, 0, 2, 3, 0 },
			{ 14, 0, 3, 4, 0 }, { 15, 0, 4, 4, 0 },
			{ 16, 0, 5, 4, 0 }, { 17, 0, 6, 4, 0 },
			{ 18, 0, 7, 1, 0 }, { 19, 0, 8, 1, 0 },
			{ 21, 1, 0, 1, 0 }, { 22, 1, 1, 2, 0 },
			{ 23, 1, 2, 11, 0 }, { 241, 1, 3, 10, 0 },
			{ 242, 1, 3, 12, 0 }, { 25, 1, 4, 10, 0 },
			{ 26, 1, 5, 5, 0 }, { 27, 1, 6, 6, 0 },
			{ 28, 1, 7, 7, 0 }, { 29, 1, 8, 1, 0 },
			{ 31, 2, 0, 1, 0 }, { 321, 2, 1, 5, 0 },
			{ 331, 2, 2, 10, 0 }, { 341, 2, 3, 10, 0 },
			{ 351, 2, 4, 11, 0 }, { 361, 2, 5, 2, 0 },
			{ 353, 2, 4, 5, 0 }, { 362, 2, 5, 6, 0 },
			{ 322, 2, 1, 7, 0 }, { 332, 2, 2, 8, 0 },
			{ 342, 2, 3, 7, 0 }, { 352, 2, 4, 8, 0 },
			{ 364, 2, 5, 7, 0 }, { 374, 2, 6, 6, 0 },
			{ 384, 2, 7, 5, 0 }, { 363, 2, 5, 9, 0 },
			{ 373, 2, 6, 9, 0 }, { 383, 2, 7, 2, 0 },
			{ 39, 2, 8, 1, 0 }, { 41, 3, 0, 1, 0 },
			{ 421, 3, 1, 2, 0 }, { 431, 3, 2, 11, 0 },
			{ 422, 3, 1, 5, 0 }, { 432, 3, 2, 10, 0 },
			{ 44, 3, 3, 12, 0 }, { 45, 3, 4, 13, 0 },
			{ 46, 3, 5, 14, 0 }, { 47, 3, 6, 14, 0 },
			{ 48, 3, 7, 15, 0 }, { 49, 3, 8, 1, 0 },
			{ 511, 4, 0, 1, 77 }, { 512, 4, 0, 1, 78 },
			{ 513, 4, 0, 1, 79 }, { 514, 4, 0, 1, 80 },
			{ 521, 4, 1, 5, 77 }, { 522, 4, 1, 2, 77 },
			{ 531, 4, 2, 10, 77 }, { 532, 4, 2, 11, 77 },
			{ 54, 4, 3, 12, 77 }, { 523, 4, 1, 9, 78 },
			{ 524, 4, 1, 5, 79 }, { 525, 4, 1, 7, 80 },
			{ 526, 4, 1, 9, 80 }, { 533, 4, 2, 8, 80 }
	};
}
