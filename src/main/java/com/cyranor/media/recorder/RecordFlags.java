/*
 * Integer constants for recording states and flags, plus a lookup that turns a state number into a
 * flag value.
 */
package com.cyranor.media.recorder;

/**
 * 录制过程中用到的标志位
 */
public final class RecordFlags {

    /**
     * 默认值
     */
    public static final int DEFAULT = 0;

    /**
     * 无状态
     */
    public static final int NONE = 0;

    public static final int VALUE_1 = 1;

    public static final int VALUE_2 = 2;

    public static final int VALUE_3 = 3;

    public static final int VALUE_4 = 4;

    public static final int VALUE_5 = 5;

    public static final int VALUE_6 = 6;

    public static final int VALUE_7 = 7;

    public static final int VALUE_8= 8;

    public static final int MAX_8 = 8;

    /**
     * The values 16 and 32 are single bits (bit 4 and bit 5), so together with 8 they can be OR-ed
     * without overlapping.
     */
    public static final int VALUE_16 = 1<<4;

    public static final int VALUE_32 = 1<<5;

    /**
     * 将状态 2、3、4 映射为对应的标志位，其它状态返回 0
     */
    public static int mapFlag(int state) {
        // For example, state 2 gives 16, state 3 gives 8 and state 4 gives 32, while states such
        // as 1 or 5 fall through to 0.
        switch (state) {
            case VALUE_2:
                return VALUE_16;

            case VALUE_3:
                return VALUE_8;

            case VALUE_4:
                return VALUE_32;
        }

        return 0;
    }

}
