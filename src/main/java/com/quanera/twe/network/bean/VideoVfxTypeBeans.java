/*
 * Two lists of the same option type, one for effects and one for regulation options. Each option
 * has a code, name and sn, plus two flags. selected and required are the only mutable parts, so a
 * screen can mark choices and rules on the objects the server sent.
 */
package com.quanera.twe.network.bean;

import java.util.List;

/**
 * Video effects and the regulation options a creation must pick from.
 */
public class VideoVfxTypeBeans {

    private List<VideoVfxTypeBean> specialEffect;
    private List<VideoVfxTypeBean> regulateList;

    public List<VideoVfxTypeBean> getSpecialEffect() {
        return specialEffect;
    }

    public List<VideoVfxTypeBean> getRegulateList() {
        return regulateList;
    }

    public static class VideoVfxTypeBean {

        private String code;
        private String name;
        private String sn;
        /**
         * Both flags default to false when the data leaves them out. setSelected changes the
         * choice in place on the shared object.
         */
        private boolean selected;
        private boolean required;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getSn() {
            return sn;
        }

        public boolean isSelected() {
            return selected;
        }

        public boolean isRequired() {
            return required;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }
    }
}
