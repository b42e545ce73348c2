/*
 * Stand-in for the vivo union SDK (a sign-in and billing service that is not served by the package registries
 * reached here): only the members this app calls, written from those callers.
 */
package com.vivo.unionsdk.open;

public class VivoPayInfo {
    private final String cpOrderNo;

    private VivoPayInfo(Builder builder) {
        cpOrderNo = builder.cpOrderNo;
    }

    public String getCpOrderNo() {
        return cpOrderNo;
    }

    /** Only the order number is used by the stand-in; the other values are taken and dropped. */
    public static class Builder {
        private String cpOrderNo;

        public Builder setAppId(String appId) {
            return this;
        }

        public Builder setCpOrderNo(String cpOrderNo) {
            this.cpOrderNo = cpOrderNo;
            return this;
        }

        public Builder setNotifyUrl(String notifyUrl) {
            return this;
        }

        public Builder setOrderAmount(String orderAmount) {
            return this;
        }

        public Builder setProductDesc(String productDesc) {
            return this;
        }

        public Builder setProductName(String productName) {
            return this;
        }

        public Builder setRoleId(String roleId) {
            return this;
        }

        public Builder setRoleName(String roleName) {
            return this;
        }

        public Builder setVivoSignature(String vivoSignature) {
            return this;
        }

        public VivoPayInfo build() {
            return new VivoPayInfo(this);
        }
    }
}
