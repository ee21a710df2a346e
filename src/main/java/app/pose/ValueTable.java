/*
 * Holds a set of public static int fields, each set to the number at the end of its own name. None
 * is final, so any code can reassign them at run time, and the private constructor stops the class
 * from being instantiated.
 */
package app.pose;

public final class ValueTable {
    /**
     * Because these fields are not final, callers read the current value at run time rather than
     * having a constant compiled into their own code.
     */
    public static int VALUE_98 = 98;
    public static int VALUE_77 = 77;
    public static int VALUE_102 = 102;
    public static int VALUE_28 = 28;
    public static int VALUE_70 = 70;
    public static int VALUE_90 = 90;
    public static int VALUE_75 = 75;
    public static int VALUE_84 = 84;
    public static int VALUE_43 = 43;
    public static int VALUE_36 = 36;
    public static int VALUE_37 = 37;
    public static int VALUE_35 = 35;
    public static int VALUE_83 = 83;
    public static int VALUE_87 = 87;
    public static int VALUE_18 = 18;
    public static int VALUE_65 = 65;
    public static int VALUE_72 = 72;
    public static int VALUE_106 = 106;
    public static int VALUE_109 = 109;
    public static int VALUE_34 = 34;
    public static int VALUE_113 = 113;
    public static int VALUE_52 = 52;


    /**
     * The second group follows the same rule: each name ends with the field's starting value.
     */
    public static int VALUE_46 = 46;
    public static int VALUE_93 = 93;
    public static int VALUE_76 = 76;
    public static int VALUE_111 = 111;
    public static int VALUE_41 = 41;
    public static int VALUE_112 = 112;
    public static int VALUE_4 = 4;
    public static int VALUE_49 = 49;
    public static int VALUE_58 = 58;
    public static int VALUE_42 = 42;
    public static int VALUE_110 = 110;
    public static int VALUE_33 = 33;
    public static int VALUE_108 = 108;
    public static int VALUE_38 = 38;
    public static int VALUE_14 = 14;
    public static int VALUE_74 = 74;
    public static int VALUE_55 = 55;
    public static int VALUE_107 = 107;
    public static int VALUE_40 = 40;
    public static int VALUE_61 = 61;
    public static int VALUE_73 = 73;
    public static int VALUE_16 = 16;
    public static int VALUE_39 = 39;
    public static int VALUE_82 = 82;

    /**
     * Private and empty, so the class is used only through its static fields.
     */
    private ValueTable(){
        // do nothing
    }

}
