/*
 * Holds the settings of each level as public fields and provides a fixed table of 70 of them.
 * getListInstance builds a new list on every call, so a caller that changes its list does not
 * affect other callers. Across the table, velocity never decreases, while ball count, hand count,
 * reverse flag, angle and upVelocity vary from entry to entry.
 */
package dnt.vila.com.dnt.model;

import java.util.ArrayList;

public class LevelInfo {
    public int numBall;
    public int numHand;
    public boolean isReverse;
    public float velocity;
    public float upVelocity;
    public float angle;
    /**
     * The arguments come in a different order from the field declarations, so read the table by
     * argument position: new LevelInfo(2, 270, 0, 7, false, 0) gives velocity 2, angle 270,
     * numHand 0, numBall 7, isReverse false and upVelocity 0.
     */
    public LevelInfo(float velocity, float angle, int numHand, int numBall, boolean isReverse, float upVelocity){
        this.velocity = velocity;
        this.angle = angle;
        this.numHand = numHand;
        this.numBall = numBall;
        this.isReverse = isReverse;
        this.upVelocity = upVelocity;
    }
    /**
     * The index of each entry is its position in this list, from 0 to 69; inserting a row shifts
     * every later level by one.
     */
    public static ArrayList<LevelInfo> getListInstance(){
        ArrayList<LevelInfo> list = new ArrayList<>();
        // The first six entries all have velocity 2 and no upVelocity, and the angle changes from
        // 270 to 350 when isReverse becomes true.
        list.add(new LevelInfo(2, 270, 0, 7, false, 0));
        list.add(new LevelInfo(2, 270, 1, 7, false, 0));
        list.add(new LevelInfo(2, 270, 2, 8, false, 0));
        list.add(new LevelInfo(2, 350, 2, 10, true, 0));
        list.add(new LevelInfo(2, 350, 2, 13, true, 0));
        list.add(new LevelInfo(2, 350, 3, 12, true, 0));

        // From here on some entries set upVelocity to -1, while velocity stays at 2 until the 2.5
        // rows.
        list.add(new LevelInfo(2, 270, 0, 5, false, -1));
        list.add(new LevelInfo(2, 270, 1, 5, false, -1));
        list.add(new LevelInfo(2, 270, 2, 6, false, -1));
        list.add(new LevelInfo(2, 270, 2, 8, false, 0));
        list.add(new LevelInfo(2, 270, 2, 12, false, 0));
        list.add(new LevelInfo(2, 270, 2, 14, false, 0));
        list.add(new LevelInfo(2, 270, 2, 10, true, 0));
        list.add(new LevelInfo(2, 270, 3, 10, false, -1));
        list.add(new LevelInfo(2, 270, 3, 10, false, 0));
        list.add(new LevelInfo(2, 270, 3, 14, false, 0));
        list.add(new LevelInfo(2, 270, 3, 9, true, 0));
        list.add(new LevelInfo(2, 270, 4, 10, false, 0));
        list.add(new LevelInfo(2, 270, 4, 12, false, -1));
        list.add(new LevelInfo(2, 270, 5, 12, false, 0));
        list.add(new LevelInfo(2, 270, 0, 7, true, -1));
        list.add(new LevelInfo(2, 270, 0, 10, false, -1));
        list.add(new LevelInfo(2, 270, 1, 7, true, 0));
        list.add(new LevelInfo(2, 270, 2, 14, false, 0));
        // Velocity rises to 2.5 here, and the only angles of 120 and 180 in the table appear in
        // this block.
        list.add(new LevelInfo(2.5f, 270, 1, 12, true, 0));
        list.add(new LevelInfo(2.5f, 270, 2, 11, true, 0));
        list.add(new LevelInfo(2.5f, 120, 1, 6, true, 0));
        list.add(new LevelInfo(2.5f, 180, 2, 9, true, 0));
        list.add(new LevelInfo(2.5f, 270, 0, 10, false, 0));
        list.add(new LevelInfo(2.5f, 270, 0, 12, false, 0));
        list.add(new LevelInfo(2.5f, 270, 1, 12, false, 0));
        list.add(new LevelInfo(2.5f, 270, 1, 14, false, 0));
        list.add(new LevelInfo(2.5f, 350, 1, 12, true, 0));
        list.add(new LevelInfo(2.5f, 270, 1, 14, false, -1));
        list.add(new LevelInfo(2.5f, 270, 2, 8, false, 0));
        list.add(new LevelInfo(2.5f, 270, 2, 12, true, 0));
        list.add(new LevelInfo(2.5f, 180, 0, 5, true, -1));
        list.add(new LevelInfo(2.5f, 270, 2, 7, true, -1));
        // These two rows are the only entries with upVelocity -2.
        list.add(new LevelInfo(2.5f, 270, 1, 7, false, -2));
        list.add(new LevelInfo(2.5f, 270, 1, 14, false, -2));
        list.add(new LevelInfo(2.5f, 270, 2, 14, false, 0));
        list.add(new LevelInfo(2.5f, 270, 2, 10, true, 0));
        list.add(new LevelInfo(2.5f, 270, 3, 7, false, -1));
        list.add(new LevelInfo(2.5f, 270, 3, 10, false, 0));
        list.add(new LevelInfo(2.5f, 270, 3, 14, false, 0));
        list.add(new LevelInfo(2.5f, 270, 3, 14, true, 0));
        list.add(new LevelInfo(2.5f, 270, 4, 13, false, 0));
        list.add(new LevelInfo(2.5f, 270, 4, 12, false, -1));
        list.add(new LevelInfo(2.5f, 270, 5, 12, false, 0));
        // Velocity rises to 3 for this block, with 3 to 6 hands per level.
        list.add(new LevelInfo(3f, 270, 3, 7, false, -1));
        list.add(new LevelInfo(3f, 270, 3, 10, false, 0));
        list.add(new LevelInfo(3f, 270, 3, 14, false, 0));
        list.add(new LevelInfo(3f, 270, 3, 9, true, 0));
        list.add(new LevelInfo(3f, 270, 4, 10, false, 0));
        list.add(new LevelInfo(3f, 270, 4, 12, false, -1));
        list.add(new LevelInfo(3f, 270, 5, 12, false, 0));
        list.add(new LevelInfo(3f, 270, 3, 8, false, -1));
        list.add(new LevelInfo(3f, 270, 3, 11, false, 0));
        list.add(new LevelInfo(3f, 270, 3, 14, false, 0));
        list.add(new LevelInfo(3f, 270, 3, 10, true, 0));
        list.add(new LevelInfo(3f, 270, 4, 11, false, 0));
        list.add(new LevelInfo(3f, 270, 5, 12, false, -1));
        list.add(new LevelInfo(3f, 270, 6, 10, false, 0));
        // Velocity steps from 3.5 up to 4 and then to 5 over the last seven rows.
        list.add(new LevelInfo(3.5f, 270, 3, 7, false, -1));
        list.add(new LevelInfo(3.5f, 270, 3, 10, false, 0));
        list.add(new LevelInfo(3.5f, 270, 3, 14, false, 0));
        list.add(new LevelInfo(3.5f, 270, 3, 9, true, 0));
        list.add(new LevelInfo(4f, 270, 4, 13, false, -1));
        list.add(new LevelInfo(4f, 270, 5, 14, false, -1));
        // The last entry, at index 69, has the highest velocity in the table.
        list.add(new LevelInfo(5f, 270, 5, 14, false, -1));
        return list;
    }
}
