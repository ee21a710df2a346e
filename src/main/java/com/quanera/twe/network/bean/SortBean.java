/*
 * A two-level tool tree: each CategoryOneArrayBean names a group and holds its
 * CategoryTwoArrayBean tools. The nested types are Serializable, so a group or a tool can be
 * passed between screens, while SortBean itself is not.
 */
package com.quanera.twe.network.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The tool categories, two levels deep.
 */
public class SortBean {

    private ArrayList<CategoryOneArrayBean> categoryOneArray;

    public ArrayList<CategoryOneArrayBean> getCategoryOneArray() {
        return categoryOneArray;
    }

    public static class CategoryOneArrayBean implements Serializable {

        private String name;
        private List<CategoryTwoArrayBean> categoryTwoArray;

        public String getName() {
            return name;
        }

        public List<CategoryTwoArrayBean> getCategoryTwoArray() {
            return categoryTwoArray;
        }

        /** One tool: opens cacode's writing category, or else the activity named by activityClass. */
        public static class CategoryTwoArrayBean implements Serializable {

            /**
             * The public fields can be read and written directly, while name has only a getter.
             */
            public String des;
            public String activityClass;
            public String imgsrc;
            public String cacode;
            private String name;

            public String getName() {
                return name;
            }
        }
    }
}
