/*
 * Read-only holder for the parsed bill history. Each HistoryBean carries a bill's trade data plus
 * the invoice details entered for it, all as strings taken straight from the reply, so callers
 * compare codes with equals and parse fee themselves.
 */
package com.quanera.twe.network.bean;

import java.util.List;

/**
 * The user's bill history: {"history":[HistoryBean]}.
 */
public class Bills {

    /**
     * Stays null when the reply has no history key, so callers should guard before iterating.
     */
    private List<HistoryBean> history;

    public List<HistoryBean> getHistory() {
        return history;
    }

    /** One bill and the invoice applied for on it. type "12"-"14" are invoiceable; state "0" none, "1" pending, "2" rejected, "3" issued. */
    public static class HistoryBean {

        private String bill_id;
        private String tradeno;
        private String fee;
        /**
         * Compare with equals on these string codes. A numeric range test needs Integer.parseInt
         * first, which throws NumberFormatException on a null or non-numeric value.
         */
        private String type;
        private String state;
        private String state_msg;
        /**
         * This field and those below describe the invoice header that was applied for; they are
         * plain copies of the reply and are null when the reply omits them.
         */
        private String header_type;
        private String header_title;
        private String tax_id;
        private String email;
        private String phone;
        private String enterprise_phone;
        private String enterprise_address;
        private String open_bank;
        private String bank_account;
        private String id_card;

        public String getBill_id() {
            return bill_id;
        }

        public String getTradeno() {
            return tradeno;
        }

        public String getFee() {
            return fee;
        }

        public String getType() {
            return type;
        }

        public String getState() {
            return state;
        }

        public String getState_msg() {
            return state_msg;
        }

        public String getHeader_type() {
            return header_type;
        }

        public String getHeader_title() {
            return header_title;
        }

        public String getTax_id() {
            return tax_id;
        }

        public String getEmail() {
            return email;
        }

        public String getPhone() {
            return phone;
        }

        public String getEnterprise_phone() {
            return enterprise_phone;
        }

        public String getEnterprise_address() {
            return enterprise_address;
        }

        public String getOpen_bank() {
            return open_bank;
        }

        public String getBank_account() {
            return bank_account;
        }

        public String getId_card() {
            return id_card;
        }
    }
}
