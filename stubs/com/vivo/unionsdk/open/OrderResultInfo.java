/*
 * Stand-in for the vivo union SDK (a sign-in and billing service that is not served by the package registries
 * reached here): only the members this app calls, written from those callers.
 */
package com.vivo.unionsdk.open;

public class OrderResultInfo {
    public enum OrderStatus {
        PAY_SUCCESS, PAY_FAILED
    }

    private final String cpOrderNumber;
    private final String transNo;
    private final OrderStatus orderStatus;

    OrderResultInfo(String cpOrderNumber, String transNo, OrderStatus orderStatus) {
        this.cpOrderNumber = cpOrderNumber;
        this.transNo = transNo;
        this.orderStatus = orderStatus;
    }

    public String getTransNo() {
        return transNo;
    }

    public OrderStatus getOrderStatus() {
        return orderStatus;
    }

    @Override
    public String toString() {
        return " cpOrderNumber=" + cpOrderNumber + " transNo=" + transNo + " status=" + orderStatus;
    }
}
