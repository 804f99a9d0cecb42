package com.tellenix.core.http;

import com.tellenix.bean.EbusinessOrderHandleBean;
import com.tellenix.network.ServiceFactory;
import com.tellenix.util.LogUtil;

import java.util.HashMap;

/** The route of a waybill from the course site's logistics query (CourseApi). */
public class LogisticApi {

    /**
     * The last good route, keyed by shipper code plus waybill number. Access is guarded by
     * synchronizing on the map itself.
     */
    private static final HashMap<String, EbusinessOrderHandleBean> routes = new HashMap<>();

    /** @param orderCode the shop's order number, or null; shipperCode the shipping company; logisticCode the waybill number */
    public static HashMap<String, String> buildLogisticParams(String orderCode, String shipperCode, String logisticCode) {
        HashMap<String, String> params = new HashMap<>();
        // An unknown order number is sent as "" rather than left out.
        params.put("OrderCode", orderCode == null ? "" : orderCode);
        params.put("ShipperCode", shipperCode);
        params.put("LogisticCode", logisticCode);
        return params;
    }

    /** Blocking; the route last saved for the waybill when the query fails, null when there is none. */
    public static EbusinessOrderHandleBean queryEbusinessOrder(String shipperCode, String logisticCode) {
        try {
            // toBlocking().first() waits on the calling thread, so keep this off the main thread.
            // Errors surface here as RuntimeException.
            return ServiceFactory.createCourseApi().getLogisticInfo(buildLogisticParams(null, shipperCode, logisticCode))
                    .toBlocking().first();
        } catch (RuntimeException e) {
            LogUtil.logException("LogisticApi", e);
            synchronized (routes) {
                // The key is the two codes joined, e.g. "SF" + "123" gives "SF123", the same key
                // saveEbusinessOrder writes.
                return routes.get(shipperCode + logisticCode);
            }
        }
    }

    /** Keeps a route for the waybill's next failed query. */
    public static void saveEbusinessOrder(EbusinessOrderHandleBean route) {
        // Routes without a shipper code are not kept. A null waybill number becomes "null" in the
        // key.
        if (route != null && route.getShipperCode() != null) {
            synchronized (routes) {
                routes.put(route.getShipperCode() + route.getLogisticCode(), route);
            }
        }
    }
}
