package unnamed;

/**
 * 战斗角色属性管理类
 * 管理所有战斗角色的基础属性、加成属性和状态信息
 */
public final class FighterStats {
    
    // ==================== 基础配置 ====================
    
    /** 等级上限（战斗中非特殊经验时使用） */
    public static int levelCapMain;
    
    /** 等级上限（其他情况使用） */
    public static int levelCapAlt;
    
    /** 队伍的银两 */
    public static int silver;

    // ==================== 基础属性数组 ====================
    
    /** 角色等级 */
    public static int[] level;
    
    /** 当前经验值 */
    public static int[] exp;
    
    /** 升级所需经验值 */
    public static int[] expToNext;
    
    /** 当前生命值 */
    public static int[] hp;
    
    /** 最大生命值 */
    public static int[] maxHp;
    
    /** 当前内力值 */
    public static int[] mp;
    
    /** 最大内力值 */
    public static int[] maxMp;
    
    /** 攻击力 */
    public static int[] attack;
    
    /** 防御力 */
    public static int[] defense;
    
    /** 暴击率 */
    public static int[] critChance;
    
    /** 技能点数 */
    public static int[] skillPoints;
    
    /** 暴击伤害倍率 */
    public static int[] critDamage;
    
    /** 格挡几率 */
    public static int[] blockChance;
    
    /** 反击几率 */
    public static int[] counterChance;
    
    /** 命中力 */
    public static int[] accuracy;
    
    /** 闪避率 */
    public static int[] evasion;
    
    /** 抵抗力 */
    public static int[] resistance;
    
    /** 必杀技威力 */
    public static int[] specialPower;
    
    /** 控制力 */
    public static int[] specialResistance;
    
    /** 魂力 */
    public static int[] soulPoints;

    // ==================== 加成数组 ====================
    
    /** 攻击力加成 */
    public static int[] attackBonus;
    
    /** 防御力加成 */
    public static int[] defenseBonus;
    
    /** 中毒概率 */
    public static int[] poisonChance;
    
    /** 灼烧概率 */
    public static int[] burnChance;
    
    /** 冰冻概率 */
    public static int[] freezeChance;
    
    /** 出血概率 */
    public static int[] bleedChance;
    
    /** 命中力加成 */
    public static int[] accuracyBonus;
    
    /** 闪避力加成 */
    public static int[] evasionBonus;
    
    /** 抵抗力加成 */
    public static int[] resistanceBonus;
    
    /** 必杀技力加成 */
    public static int[] specialPowerBonus;
    
    /** 控制力加成 */
    public static int[] specialResistanceBonus;

    // ==================== 状态标志数组 ====================
    
    /** 是否存活 */
    public static boolean[] isAlive;
    
    /** 是否被封印 */
    public static boolean[] isSealed;
    
    /** 是否被眩晕 */
    public static boolean[] isStunned;
    
    /** 是否激活状态 */
    public static boolean[] isActive;

    /**
     * 重置所有角色属性
     * 清空数组并重新初始化
     */
    public static void resetAll() {
        // All arrays below are sized from GameConfig.fighters.length, so that array must already
        // be set. Calling this again throws away every stat, bonus and flag, leaving zeros and
        // false. levelCapMain and levelCapAlt are left untouched.
        silver = 0;
        
        // 清空基础属性数组
        if (level != null) level = null;
        if (exp != null) exp = null;
        if (expToNext != null) expToNext = null;
        if (hp != null) hp = null;
        if (maxHp != null) maxHp = null;
        if (mp != null) mp = null;
        if (maxMp != null) maxMp = null;
        
        // 清空属性数组
        if (attack != null) attack = null;
        if (defense != null) defense = null;
        if (critChance != null) critChance = null;
        if (skillPoints != null) skillPoints = null;
        if (critDamage != null) critDamage = null;
        if (blockChance != null) blockChance = null;
        if (counterChance != null) counterChance = null;
        if (accuracy != null) accuracy = null;
        if (evasion != null) evasion = null;
        if (resistance != null) resistance = null;
        if (specialPower != null) specialPower = null;
        if (specialResistance != null) specialResistance = null;
        if (soulPoints != null) soulPoints = null;
        
        // 重新创建属性数组
        level = new int[GameConfig.fighters.length];
        exp = new int[GameConfig.fighters.length];
        expToNext = new int[GameConfig.fighters.length];
        hp = new int[GameConfig.fighters.length];
        maxHp = new int[GameConfig.fighters.length];
        mp = new int[GameConfig.fighters.length];
        maxMp = new int[GameConfig.fighters.length];
        
        // 重新创建属性数组
        attack = new int[GameConfig.fighters.length];
        defense = new int[GameConfig.fighters.length];
        critChance = new int[GameConfig.fighters.length];
        skillPoints = new int[GameConfig.fighters.length];
        critDamage = new int[GameConfig.fighters.length];
        blockChance = new int[GameConfig.fighters.length];
        counterChance = new int[GameConfig.fighters.length];
        accuracy = new int[GameConfig.fighters.length];
        evasion = new int[GameConfig.fighters.length];
        resistance = new int[GameConfig.fighters.length];
        specialPower = new int[GameConfig.fighters.length];
        specialResistance = new int[GameConfig.fighters.length];
        soulPoints = new int[GameConfig.fighters.length];
        
        // 清空并重新创建加成数组
        if (attackBonus != null) attackBonus = null;
        if (defenseBonus != null) defenseBonus = null;
        attackBonus = new int[GameConfig.fighters.length];
        defenseBonus = new int[GameConfig.fighters.length];
        
        // 清空并重新创建状态概率数组
        if (poisonChance != null) poisonChance = null;
        if (burnChance != null) burnChance = null;
        if (freezeChance != null) freezeChance = null;
        if (bleedChance != null) bleedChance = null;
        if (accuracyBonus != null) accuracyBonus = null;
        if (evasionBonus != null) evasionBonus = null;
        if (resistanceBonus != null) resistanceBonus = null;
        if (specialPowerBonus != null) specialPowerBonus = null;
        if (specialResistanceBonus != null) specialResistanceBonus = null;
        
        // 重新创建状态概率数组
        poisonChance = new int[GameConfig.fighters.length];
        burnChance = new int[GameConfig.fighters.length];
        freezeChance = new int[GameConfig.fighters.length];
        bleedChance = new int[GameConfig.fighters.length];
        accuracyBonus = new int[GameConfig.fighters.length];
        evasionBonus = new int[GameConfig.fighters.length];
        resistanceBonus = new int[GameConfig.fighters.length];
        specialPowerBonus = new int[GameConfig.fighters.length];
        specialResistanceBonus = new int[GameConfig.fighters.length];
        
        // 清空并重新创建状态标志数组
        if (isAlive != null) isAlive = null;
        if (isSealed != null) isSealed = null;
        if (isStunned != null) isStunned = null;
        if (isActive != null) isActive = null;
        isAlive = new boolean[GameConfig.fighters.length];
        isSealed = new boolean[GameConfig.fighters.length];
        isStunned = new boolean[GameConfig.fighters.length];
        isActive = new boolean[GameConfig.fighters.length];
    }

    /**
     * 设置角色的基础属性
     * @param idx 角色索引
     * @param level_new 等级
     * @param expToNext_new 升级所需经验值
     * @param attack_new 攻击力
     * @param defense_new 防御力
     * @param maxHp_new 最大生命值
     * @param maxMp_new 最大内力值
     * @param critChance_new 暴击率
     * @param skillPoints_new 技能点数
     * @param critDamage_new 暴击伤害倍率
     * @param blockChance_new 格挡率
     * @param counterChance_new 反击率
     * @param accuracy_new 命中力
     * @param evasion_new 闪避率
     * @param resistance_new 抵抗率
     * @param specialPower_new 必杀技威力
     * @param specialResistance_new 控制力
     * @param soulPoints_new 魂力
     */
    public static void setStats(int idx, int level_new, int expToNext_new, int attack_new, int defense_new, int maxHp_new, 
                                int maxMp_new, int critChance_new, int skillPoints_new, int critDamage_new, int blockChance_new, 
                                int counterChance_new, int accuracy_new, int evasion_new, int resistance_new, int specialPower_new, 
                                int specialResistance_new, int soulPoints_new) {
        // 设置基础属性
        level[idx] = level_new;
        exp[idx] = 0;  // 当前经验值初始化为0
        expToNext[idx] = expToNext_new;
        
        // 设置战斗属性
        attack[idx] = attack_new;
        defense[idx] = defense_new;
        maxHp[idx] = maxHp_new;
        maxMp[idx] = maxMp_new;
        
        // 设置特殊属性
        critChance[idx] = critChance_new;
        skillPoints[idx] = skillPoints_new;
        critDamage[idx] = critDamage_new;
        blockChance[idx] = blockChance_new;
        counterChance[idx] = counterChance_new;
        
        // 设置其他属性
        accuracy[idx] = accuracy_new;
        evasion[idx] = evasion_new;
        resistance[idx] = resistance_new;
        specialPower[idx] = specialPower_new;
        specialResistance[idx] = specialResistance_new;
        soulPoints[idx] = soulPoints_new;
        
        // This runs last because getMaxHp reads maxHp[idx], which is only written above. If it
        // were moved earlier, hp would be set from the old maximum or from 0.
        hp[idx] = getMaxHp(idx);  // 初始生命值等于最大生命值
        mp[idx] = getMaxMp(idx);  // 初始内力值等于最大内力值
    }
 
    /**
     * 设置银两
     * @param amount 银两
     */
    public static void setSilver(int amount) {
        silver = amount;
    }

    /**
     * 恢复指定角色的生命值
     * @param idx 角色索引
     * @param value 恢复的生命值
     */
    public static void healHp(int idx, int value) {
        // Only the upper bound is clamped. A negative value can push hp below zero, and nothing
        // here sets isAlive.
        hp[idx] += value;
        if (hp[idx] > getMaxHp(idx)) {
            hp[idx] = getMaxHp(idx);
        }
    }

    /**
     * 按百分比恢复指定角色的生命值
     * @param idx 角色索引
     * @param rate 恢复率（百分比）
     */
    public static void healHpByPercent(int idx, int rate) {
        // The percentage is computed with integer division, so it rounds down. For example, a
        // maximum of 250 at 15% heals 3750 / 100 = 37. A very large maximum times rate could
        // overflow int.
        hp[idx] += getMaxHp(idx) * rate / 100;
        if (hp[idx] > getMaxHp(idx)) {
            hp[idx] = getMaxHp(idx);
        }
    }

    /**
     * 恢复指定角色的内力值
     * @param idx 角色索引
     * @param value 恢复的内力值
     */
    public static void healMp(int idx, int value) {
        // As with healHp, only the upper bound is clamped, so a negative value can leave mp below
        // zero.
        mp[idx] += value;
        if (mp[idx] > getMaxMp(idx)) {
            mp[idx] = getMaxMp(idx);
        }
    }

    /**
     * 按百分比恢复指定角色的内力值
     * @param idx 角色索引
     * @param rate 恢复率（百分比）
     */
    public static void healMpByPercent(int idx, int rate) {
        // Integer division rounds down here too. For example, a maximum of 90 at 5% adds 450 / 100
        // = 4.
        mp[idx] += getMaxMp(idx) * rate / 100;
        if (mp[idx] > getMaxMp(idx)) {
            mp[idx] = getMaxMp(idx);
        }
    }

    /**
     * 升高指定角色的最大生命值
     * @param idx 角色索引
     * @param value 增加的最大生命值
     */
    public static void raiseMaxHp(int idx, int value) {
        // Current hp is not raised along with the maximum. The gap is filled only by healing or by
        // levelUp.
        maxHp[idx] += value;
    }

    /**
     * 降低指定角色的最大生命值
     * @param idx 角色索引
     * @param value 减少的最大生命值
     */
    public static void lowerMaxHp(int idx, int value) {
        // Current hp is lowered only when it now exceeds the new maximum. Nothing stops maxHp
        // itself from going below zero.
        maxHp[idx] -= value;
        if (hp[idx] > getMaxHp(idx)) {
            hp[idx] = getMaxHp(idx);
        }
    }

    /**
     * 升高指定角色的最大内力值
     * @param idx 角色索引
     * @param value 增加的最大内力值
     */
    public static void raiseMaxMp(int idx, int value) {
        maxMp[idx] += value;
    }

    /**
     * 降低指定角色的最大内力值
     * @param idx 角色索引
     * @param value 减少的最大内力值
     */
    public static void lowerMaxMp(int idx, int value) {
        maxMp[idx] -= value;
        if (mp[idx] > getMaxMp(idx)) {
            mp[idx] = getMaxMp(idx);
        }
    }

    /**
     * 获取指定角色的最大生命值
     * @param idx 角色索引
     * @return 最大生命值
     */
    public static int getMaxHp(int idx) {
        return maxHp[idx];
    }

    /**
     * 获取指定角色的最大内力值
     * @param idx 角色索引
     * @return 最大内力值
     */
    public static int getMaxMp(int idx) {
        return maxMp[idx];
    }

    /**
     * 获取指定角色的攻击力（包含加成）
     * @param idx 角色索引
     * @return 攻击力
     */
    public static int getAttack(int idx) {
        // This getter and the ones after it add the bonus array to the base value. A reset zeroes
        // both arrays, so the total starts at 0 until setStats runs.
        return attack[idx] + attackBonus[idx];
    }

    /**
     * 获取指定角色的防御力（包含加成）
     * @param idx 角色索引
     * @return 防御力
     */
    public static int getDefense(int idx) {
        return defense[idx] + defenseBonus[idx];
    }

    /**
     * 获取指定角色的命中力（包含加成）
     * @param idx 角色索引
     * @return 命中力
     */
    public static int getAccuracy(int idx) {
        return accuracy[idx] + accuracyBonus[idx];
    }

    /**
     * 获取指定角色的闪避力（包含加成）
     * @param idx 角色索引
     * @return 闪避力
     */
    public static int getEvasion(int idx) {
        return evasion[idx] + evasionBonus[idx];
    }

    /**
     * 获取指定角色的抵抗力（包含加成）
     * @param idx 角色索引
     * @return 抵抗力
     */
    public static int getResistance(int idx) {
        return resistance[idx] + resistanceBonus[idx];
    }

    /**
     * 获取指定角色的必杀技力（包含加成）
     * @param idx 角色索引
     * @return 必杀技力
     */
    public static int getSpecialPower(int idx) {
        return specialPower[idx] + specialPowerBonus[idx];
    }

    /**
     * 获取指定角色的控制力（包含加成）
     * @param idx 角色索引
     * @return 控制力
     */
    public static int getSpecialResistance(int idx) {
        return specialResistance[idx] + specialResistanceBonus[idx];
    }

    /**
     * 获取指定角色的等级
     * @param idx 角色索引
     * @return 角色等级
     */
    public static int getLevel(int idx) {
        return level[idx];
    }

    /**
     * 为指定角色增加经验值
     * @param idx 角色索引
     * @param value 增加的经验值
     * @param isSpecial 是否为特殊经验（影响使用哪个等级上限）
     * @return 0 已达等级上限，1 已升级，2 仅增加经验
     */
    public static int gainExp(int idx, int value, boolean isSpecial) {
        int status = 2;
        
        // Outside battle, only levelCapAlt applies and isSpecial is ignored. In battle, isSpecial
        // chooses levelCapAlt and anything else chooses levelCapMain.
        if (GameConfig.isBattle) {
            if (isSpecial) {
                if (level[idx] >= levelCapAlt) {
                    status = 0;
                } else {
                    exp[idx] += value;
                }
            } else {
                if (level[idx] >= levelCapMain) {
                    status = 0;
                } else {
                    exp[idx] += value;
                }
            }
        } else {
            if (level[idx] >= levelCapAlt) {
                status = 0;
            } else {
                exp[idx] += value;
            }
        }
        
        // This check runs even when the cap blocked the gain. If exp already met expToNext, a
        // capped character can still level up and return 1 instead of 0. Only one level is gained
        // per call, however large the surplus.
        if (exp[idx] >= expToNext[idx]) {
            status = 1;
            levelUp(idx);
        }
        
        return status;
    }

    /**
     * 角色升级处理
     * @param idx 角色索引
     */
    public static void levelUp(int idx) {
        // This order matters. expToNext grows by the level before the increment, and maxHp and
        // maxMp grow by the level after it. Going from level 5 to 6, expToNext rises by 150, maxHp
        // by 12 and maxMp by 6.
        skillPoints[idx] += 2;  // 升级获得2个技能点
        expToNext[idx] += level[idx] * 30;  // 经验需求增加 当前等级*30
        level[idx] += 1;  // 等级提升
        // Any experience beyond the threshold is dropped rather than carried over.
        exp[idx] = 0;  // 重置当前经验值
        
        // 属性成长
        maxHp[idx] += level[idx] * 2;  // 最大生命值增加 新等级*2
        maxMp[idx] += level[idx];      // 最大内力值增加 新等级
        // Integer division means a value under 23 gains nothing. For example, 46 becomes 48, and
        // 22 stays 22. Only the base values grow here; the bonus arrays do not change.
        attack[idx] += attack[idx] / 23;  // 攻击力增加约1/23
        defense[idx] += defense[idx] / 23;  // 防御力增加约1/23
        
        // The refill comes after the maximum grows, so the character is left full at the new
        // maximum.
        hp[idx] = getMaxHp(idx);  // 升级后恢复满生命值
        mp[idx] = getMaxMp(idx);  // 升级后恢复满内力值
    }
    
}
