/*
 * Serialises the game into one record of the store named GameConfig.saveStoreName and reads it
 * back. commit writes the record; check and load both go through read, which opens the store,
 * takes record 1 and accepts it only when it starts with GameConfig.saveTag. The layout stores no
 * field names or lengths besides the list counts, so commit and load must walk the same fields in
 * the same order. stats() and flags() give both of them one shared order for the FighterStats
 * arrays.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

/**
 * <p>The saved game: one record in the record store GameConfig.saveStoreName, led by the save tag. It holds
 * what continuing needs: story state, stage, entry point and position, party, stats, silver, bag,
 * equipment, skills, inner arts and the opened chests.</p>
 */
public class GameRecord {

    /**
     * Cleared only after a successful write; when commit fails, it keeps its value.
     */
    public boolean dirty;
    public Scene scene;

    public GameRecord(Scene scene) {
        this.scene = scene;
    }

    /** Writes the game to the record store. */
    public void commit() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            out.writeUTF(GameConfig.saveTag);
            // The layout starts with the tag, story state, stage id and variant, leader x, y and
            // action, camera x and y, three party slots and silver; load reads them back in
            // exactly this order.
            out.writeInt(CurrentState.current);
            MapScene map = scene.mapScene;
            out.writeInt(map.stageId);
            out.writeInt(map.stageVariant);
            AnimatedSprite leader = scene.party.leader;
            // With no leader, 0 is written for position and action so that every later field keeps
            // its place.
            out.writeInt(leader == null ? 0 : leader.x);
            out.writeInt(leader == null ? 0 : leader.y);
            out.writeInt(leader == null ? 0 : leader.action);
            out.writeInt(map.camera.x);
            out.writeInt(map.camera.y);
            out.writeInt(scene.party.slot1);
            out.writeInt(scene.party.slot2);
            out.writeInt(scene.party.slot3);
            out.writeInt(FighterStats.silver);
            int[][] stats = stats();
            // Each array is written in full at its current length; load reads back the same number
            // of ints per array, so a change in array sizes shifts every later field of an older
            // record.
            for (int i = 0; i < stats.length; i++) {
                writeInts(out, stats[i]);
            }
            boolean[][] flags = flags();
            for (int i = 0; i < flags.length; i++) {
                writeFlags(out, flags[i]);
            }
            writeList(out, Inventory.itemList);
            writeList(out, Inventory.equipList);
            writeList(out, Inventory.buffList);
            writeTable(out, Formation.equipment);
            writeTable(out, SkillUtil.learned);
            writeTable(out, SkillUtil.levels);
            writeFlagTable(out, SkillFlags.unlocked);
            writeFlagTable(out, SkillFlags.enabled);
            writeFlagTable(out, SkillFlags.visible);
            writeFlagTable(out, SkillFlags.usable);
            writeFlags(out, scene.chestOpened);
            byte[] data = bytes.toByteArray();
            // true creates the store on the first save.
            RecordStore store = RecordStore.openRecordStore(GameConfig.saveStoreName, true);
            // An empty store gets the data as its first record, which has id 1 in a new store;
            // later saves overwrite record 1 in place.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
            dirty = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * flag has no effect; every call writes the whole game through commit.
     */
    public void save(boolean flag) {
        commit();
    }

    /** True when the record store holds a save with the game's tag. */
    public static boolean check() {
        try {
            // Opening without create throws when the store does not exist, and that case counts as
            // no save.
            return read() != null;
        } catch (Exception e) {
            return false;
        }
    }

    /** Restores the saved game into fresh game data and builds its map. */
    public void load() {
        try {
            DataInputStream in = read();
            // The story state is set before initMapScene. Stage id and variant go onto the new
            // MapScene afterwards, before map.load runs.
            CurrentState.current = in.readInt();
            scene.initMapScene();
            MapScene map = scene.mapScene;
            map.stageId = in.readInt();
            map.stageVariant = in.readInt();
            // Position, action and camera wait in locals and are applied only after map.load has
            // built the map.
            int x = in.readInt();
            int y = in.readInt();
            int action = in.readInt();
            int camX = in.readInt();
            int camY = in.readInt();
            int[] slots = { in.readInt(), in.readInt(), in.readInt() };
            for (int i = 0; i < slots.length; i++) {
                // A negative saved slot leaves that party slot untouched; for example, saved {4,
                // -1, -1} calls only setSlot(1, 4).
                if (slots[i] >= 0) {
                    scene.party.setSlot(i + 1, slots[i]);
                }
            }
            FighterStats.silver = in.readInt();
            int[][] stats = stats();
            for (int i = 0; i < stats.length; i++) {
                readInts(in, stats[i]);
            }
            boolean[][] flags = flags();
            for (int i = 0; i < flags.length; i++) {
                readFlags(in, flags[i]);
            }
            // readList appends to the lists, so it expects them empty, as they are in fresh game
            // data; restored ids and counts come back as Strings.
            readList(in, Inventory.itemList);
            readList(in, Inventory.equipList);
            readList(in, Inventory.buffList);
            readTable(in, Formation.equipment);
            readTable(in, SkillUtil.learned);
            readTable(in, SkillUtil.levels);
            readFlagTable(in, SkillFlags.unlocked);
            readFlagTable(in, SkillFlags.enabled);
            readFlagTable(in, SkillFlags.visible);
            readFlagTable(in, SkillFlags.usable);
            readFlags(in, scene.chestOpened);
            map.load();
            scene.party.leader.setPosition(x, y);
            scene.party.leader.setAction(action);
            map.camera.x = camX;
            map.camera.y = camY;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** The saved record after its tag, or null when there is none. */
    private static DataInputStream read() throws Exception {
        RecordStore store = RecordStore.openRecordStore(GameConfig.saveStoreName, false);
        byte[] data = store.getNumRecords() == 0 ? null : store.getRecord(1);
        store.closeRecordStore();
        if (data == null) {
            return null;
        }
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        // A record whose leading UTF string differs from the tag counts as no save; otherwise the
        // stream is returned positioned just past the tag.
        return GameConfig.saveTag.equals(in.readUTF()) ? in : null;
    }

    private static int[][] stats() {
        // The order of this array is the save order of these arrays; moving or adding one changes
        // the byte layout that older records were written in.
        return new int[][] { FighterStats.level, FighterStats.exp, FighterStats.expToNext, FighterStats.hp,
                FighterStats.maxHp, FighterStats.mp, FighterStats.maxMp, FighterStats.attack, FighterStats.defense,
                FighterStats.critChance, FighterStats.skillPoints, FighterStats.critDamage, FighterStats.blockChance,
                FighterStats.counterChance, FighterStats.accuracy, FighterStats.evasion, FighterStats.resistance,
                FighterStats.specialPower, FighterStats.specialResistance, FighterStats.soulPoints,
                FighterStats.attackBonus, FighterStats.defenseBonus, FighterStats.poisonChance,
                FighterStats.burnChance, FighterStats.freezeChance, FighterStats.bleedChance,
                FighterStats.accuracyBonus, FighterStats.evasionBonus, FighterStats.resistanceBonus,
                FighterStats.specialPowerBonus, FighterStats.specialResistanceBonus };
    }

    private static boolean[][] flags() {
        // The same rule applies here: the order of this array is the save order of the status
        // flags.
        return new boolean[][] { FighterStats.isAlive, FighterStats.isSealed, FighterStats.isStunned,
                FighterStats.isActive };
    }

    private static void writeInts(DataOutputStream out, int[] a) throws IOException {
        for (int i = 0; i < a.length; i++) {
            out.writeInt(a[i]);
        }
    }

    private static void readInts(DataInputStream in, int[] a) throws IOException {
        for (int i = 0; i < a.length; i++) {
            a[i] = in.readInt();
        }
    }

    private static void writeFlags(DataOutputStream out, boolean[] a) throws IOException {
        for (int i = 0; i < a.length; i++) {
            out.writeBoolean(a[i]);
        }
    }

    private static void readFlags(DataInputStream in, boolean[] a) throws IOException {
        for (int i = 0; i < a.length; i++) {
            a[i] = in.readBoolean();
        }
    }

    /**
     * Rows are written one after another, each at its own length, with no count stored; readTable
     * fills the rows of the receiving table, which must have the same shape.
     */
    private static void writeTable(DataOutputStream out, int[][] t) throws IOException {
        for (int i = 0; i < t.length; i++) {
            writeInts(out, t[i]);
        }
    }

    private static void readTable(DataInputStream in, int[][] t) throws IOException {
        for (int i = 0; i < t.length; i++) {
            readInts(in, t[i]);
        }
    }

    private static void writeFlagTable(DataOutputStream out, boolean[][] t) throws IOException {
        for (int i = 0; i < t.length; i++) {
            writeFlags(out, t[i]);
        }
    }

    private static void readFlagTable(DataInputStream in, boolean[][] t) throws IOException {
        for (int i = 0; i < t.length; i++) {
            readFlags(in, t[i]);
        }
    }

    /** An Inventory list: ids and counts at matching positions. */
    private static void writeList(DataOutputStream out, Vector[] list) throws IOException {
        // The count comes from list[0], and list[1] is read at the same indices, so it must be at
        // least as long; each element is stored as its toString text.
        out.writeInt(list[0].size());
        for (int i = 0; i < list[0].size(); i++) {
            out.writeUTF(list[0].elementAt(i).toString());
            out.writeUTF(list[1].elementAt(i).toString());
        }
    }

    private static void readList(DataInputStream in, Vector[] list) throws IOException {
        // Reads the count, then that many id and count pairs, and appends each one as a String.
        int n = in.readInt();
        for (int i = 0; i < n; i++) {
            list[0].addElement(in.readUTF());
            list[1].addElement(in.readUTF());
        }
    }
}
