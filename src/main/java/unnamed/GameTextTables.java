/*
 * Holds the game's fixed display strings and numeric tables as public arrays that other code reads
 * by position, plus releaseData, which drops them all. The strings are grouped by screen or
 * purpose: menus, item handling, skill and art training, quest hints and equipment tiers. The
 * numeric tables are either ten-step sequences that grow by a constant amount or rows of two-int
 * pairs. releaseData clears every object array element by element and then nulls the field, so any
 * field read after it is null.
 */
package unnamed;

public class GameTextTables {

	/**
	 * Five labels; code that picks a category by index must keep its range within 0..4.
	 */
	public String[] categoryNames = { "人物", "技能", "物品", "心法", "系统" };
	public String[] messages = { "大侠~您人物等级不够哦!", "大侠~您装备栏已满,操作失败!",
			"选择", "卸下", "返回", "<无装备>", "<选择装备>", "<没有可用装备>" };
	/**
	 * Six rows of two ints. The first row {1,1} breaks the pattern of the rest, where the first
	 * column runs 10, 15, 20, 30, 40 and the second rises by 500 from 1000.
	 */
	public int[][] upgradeCosts = { { 1, 1 }, { 10, 1000 }, { 15, 1500 },
			{ 20, 2000 }, { 30, 2500 }, { 40, 3000 } };
	/**
	 * Sentence fragments that callers join with numbers, such as "当前" + level + "级". Several
	 * warnings appear twice at different indexes, so each index has to stay where it is.
	 */
	public String[] trainLabels = { "需要等级:", "需要魂力:", "是否修炼呢?", "修炼技能",
			"当前", "级", "提升到", "需要", "魂力", "是否升级呢?", "升级技能",
			"大侠~您人物等级不够哦!", "大侠~您人物魂力不够哦!", "技能修炼成功!",
			"大侠~您人物魂力不够哦!", "技能升级成功!" };
	public String[] itemMessages = { "<请选择物品种类>", "<当前药品栏为空>", "<当前装备栏为空>",
			"使用", "出售", "返回", "大侠~您人物等级不够哦!",
			"大侠~当前队伍无人可用哦!", "大侠~您装备栏已满,无法替换!", "出售成功!" };
	/**
	 * posOne to posFour have the same shape, ten two-int pairs each, so one index of 0..9 can be
	 * used across all four tables.
	 */
	public int[][] posOne = { { 150, 179 }, { 148, 191 }, { 147, 207 },
			{ 158, 202 }, { 157, 214 }, { 152, 225 }, { 162, 232 },
			{ 150, 240 }, { 151, 260 }, { 153, 279 } };
	public int[][] posTwo = { { 165, 202 }, { 165, 212 }, { 178, 214 },
			{ 167, 221 }, { 155, 225 }, { 163, 232 }, { 177, 237 },
			{ 152, 239 }, { 142, 246 }, { 129, 253 } };
	public int[][] posThree = { { 166, 190 }, { 163, 202 }, { 176, 204 },
			{ 169, 211 }, { 162, 219 }, { 151, 226 }, { 168, 229 },
			{ 166, 241 }, { 163, 253 }, { 161, 268 } };
	public int[][] posFour = { { 160, 199 }, { 161, 211 }, { 177, 208 },
			{ 163, 220 }, { 149, 218 }, { 159, 230 }, { 173, 236 },
			{ 149, 238 }, { 139, 245 }, { 131, 257 } };
	public String[] artNames = { "龙魂心法", "虎魄心法", "凤灵心法", "玄武心法" };
	public String[] attributeNames = { "攻击", "防御", "体力上限", "内力上限" };
	/**
	 * Each step table holds ten multiples of its first entry. For example, healthSteps[i] is
	 * 30*(i+1), so index 4 gives 150, and spiritSteps[4] is 35*5 = 175.
	 */
	public int[] healthSteps = { 30, 60, 90, 120, 150, 180, 210, 240, 270, 300 };
	public int[] powerSteps = { 15, 30, 45, 60, 75, 90, 105, 120, 135, 150 };
	public int[] moneySteps = { 50, 100, 150, 200, 250, 300, 350, 400, 450, 500 };
	public int[] spiritSteps = { 35, 70, 105, 140, 175, 210, 245, 280, 315, 350 };
	/**
	 * "***第" and "级***" are meant to surround a level number. "+" and "#" bracket a phrase inside
	 * the text, as they also do in questEntries.
	 */
	public String[] trainingMessages = { "***第", "级***", "增加", "需要", "魂力",
			"并且+免疫#所有异常状态!", "是否修炼呢?", "大侠~您人物魂力不够哦!", "心法修炼成功!" };
	public String[] menuLabels = { "任务提示", "随身商店", "保存进度", "读取进度",
			"音乐设置", "游戏帮助", "回主选单" };
	/**
	 * Each row pairs a numeric key stored as a string with hint text. The keys are not in order
	 * ("901" sits between "34" and "42", and "-98" comes before "98"), and some keys have
	 * identical texts, so a lookup cannot rely on sorting or on unique texts.
	 */
	public String[][] questEntries = {
			{ "12", "去+剧情提示叹号#处看看。" },
			{ "16", "去+花溪林#做掉敌人第二名管带。" },
			{ "18", "在+花溪林#做掉敌人第二名管带。" },
			{ "22", "去+乾坤林#做掉敌人最后一名管带。" },
			{ "30", "出+径阳城#。" },
			{ "34", "去+县衙#执行刺杀计划。" },
			{ "901", "返回+应天教#复命。" },
			{ "42", "返回+应天教#复命。" },
			{ "48", "在+丹扬山#上四处转转散心。" },
			{ "52", "带着+楚霖#姑娘返回+应天教#。" },
			{ "58", "速去+后山#探查。" },
			{ "62", "去+翠龙崖#寻找+沐霞兰#。" },
			{ "64", "去+翠龙崖#寻找+沐霞兰#。" },
			{ "66", "打开+翠龙崖#中央的+乾坤箱#取出+沐霞兰#。" },
			{ "70", "打开+翠龙崖#中央的+乾坤箱#取出+沐霞兰#。" },
			{ "76", "去+后山#探查楚霖究竟是不是人妖。" },
			{ "84", "速去+中堂#见教主。" },
			{ "90", "前往+炼魂窟#完成试炼。" },
			{ "94", "进入+炼魂窟#完成试炼。" },
			{ "-98", "找一个+炼魂散#给碑魔。" },
			{ "98", "在+心魔神殿#中完成试炼。" },
			{ "104", "去+劈天涧#增援。" }, { "106", "去+劈天涧#增援。" },
			{ "108", "返回+劈天涧#入口处阻击+玄一道#的进攻。" },
			{ "112", "由+劈天涧#北部撤回+守备营寨#。" },
			{ "118", "在+劈天涧#附近探索+洪罗帮#的踪迹。" },
			{ "128", "前往+轩辕殿#取+湛卢剑#。" },
			{ "132", "前往+踏云顶#。" } };
	public String[] equipmentTiers = { "**神器**", "10级装备", "20级装备",
			"30级装备", "40级装备", "50级装备" };
	public String[] miscMessages = { "购买", "出售", "保存成功!", "没有存档,无法读取!",
			"音乐", "<按左右键调整>", "您确认退出吗?" };

	/**
	 * Clears each object array element by element before dropping it. The int tables (healthSteps,
	 * powerSteps, moneySteps, spiritSteps) are only nulled, since their elements are primitives.
	 * The null checks make a second call do nothing.
	 */
	public final void releaseData() {
		int i;
		if (categoryNames != null) {
			for (i = 0; i < categoryNames.length; i++) {
				categoryNames[i] = null;
			}

			categoryNames = null;
		}
		if (messages != null) {
			for (i = 0; i < messages.length; i++) {
				messages[i] = null;
			}

			messages = null;
		}
		if (upgradeCosts != null) {
			for (i = 0; i < upgradeCosts.length; i++) {
				upgradeCosts[i] = null;
			}

			upgradeCosts = null;
		}
		if (trainLabels != null) {
			for (i = 0; i < trainLabels.length; i++) {
				trainLabels[i] = null;
			}

			trainLabels = null;
		}
		if (itemMessages != null) {
			for (i = 0; i < itemMessages.length; i++) {
				itemMessages[i] = null;
			}

			itemMessages = null;
		}
		if (posOne != null) {
			for (i = 0; i < posOne.length; i++) {
				posOne[i] = null;
			}

			posOne = null;
		}
		if (posTwo != null) {
			for (i = 0; i < posTwo.length; i++) {
				posTwo[i] = null;
			}

			posTwo = null;
		}
		if (posThree != null) {
			for (i = 0; i < posThree.length; i++) {
				posThree[i] = null;
			}

			posThree = null;
		}
		if (posFour != null) {
			for (i = 0; i < posFour.length; i++) {
				posFour[i] = null;
			}

			posFour = null;
		}
		if (artNames != null) {
			for (i = 0; i < artNames.length; i++) {
				artNames[i] = null;
			}

			artNames = null;
		}
		if (attributeNames != null) {
			for (i = 0; i < attributeNames.length; i++) {
				attributeNames[i] = null;
			}

			attributeNames = null;
		}
		if (healthSteps != null) {
			healthSteps = null;
		}
		if (powerSteps != null) {
			powerSteps = null;
		}
		if (moneySteps != null) {
			moneySteps = null;
		}
		if (spiritSteps != null) {
			spiritSteps = null;
		}
		if (trainingMessages != null) {
			for (i = 0; i < trainingMessages.length; i++) {
				trainingMessages[i] = null;
			}

			trainingMessages = null;
		}
		if (menuLabels != null) {
			for (i = 0; i < menuLabels.length; i++) {
				menuLabels[i] = null;
			}

			menuLabels = null;
		}
		if (questEntries != null) {
			for (i = 0; i < questEntries.length; i++) {

				// Empties each row's strings and then the row itself. Every row is non-null at
				// declaration, so questEntries[i].length is safe on the first call.
				for (int k = 0; k < questEntries[i].length; k++) {
					questEntries[i][k] = null;
				}
				questEntries[i] = null;
			}
			questEntries = null;
		}
		if (equipmentTiers != null) {
			for (i = 0; i < equipmentTiers.length; i++) {
				equipmentTiers[i] = null;
			}
			equipmentTiers = null;
		}
		if (miscMessages != null) {
			for (i = 0; i < miscMessages.length; i++) {
				miscMessages[i] = null;
			}

			miscMessages = null;
		}
	}
}
