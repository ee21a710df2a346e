package com.quanera.twe.anchor;

/**
 * A dubbing voice ("主播") as chosen for speech synthesis: {@code detail.anchor} carries the voice's
 * id (sent as synthRequest.anchor) and its display name. The screens reach the detail under three
 * names (getDetail, getData, getSelected); they are the same object.
 */
public class AnchorData {

    private Detail detail;

    public AnchorData() {
    }

    public AnchorData(Anchor anchor) {
        this.detail = new Detail(anchor);
    }

    public Detail getDetail() {
        return detail;
    }

    public Detail getData() {
        return detail;
    }

    public Detail getSelected() {
        return detail;
    }

    /** The chosen voice of an {@link AnchorData}. */
    public static class Detail {
        private Anchor anchor;

        public Detail() {
        }

        public Detail(Anchor anchor) {
            this.anchor = anchor;
        }

        public Anchor getAnchor() {
            return anchor;
        }
    }

    /** One voice the server can speak with: id, name, and a short sample to listen to. */
    public static class Anchor {
        private String id;
        private String name;
        private String sample_url;

        public Anchor() {
        }

        public Anchor(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getSample_url() {
            return sample_url;
        }
    }
}
