/*
 * Stand-in for the vivo union SDK (a sign-in and billing service that is not served by the package registries
 * reached here): only the members this app calls, written from those callers.
 */
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List<OrderResultInfo> orderResultInfoList);
}
