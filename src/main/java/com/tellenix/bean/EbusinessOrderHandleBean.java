/*
 * Holds one waybill's route as the logistics query answers it. LogisticApi caches whole objects
 * under ShipperCode followed by LogisticCode.
 */
package com.tellenix.bean;

import java.util.List;

/**
 * Answer of the logistics query: the route of one waybill, one RouteMessage a station.
 */
public class EbusinessOrderHandleBean extends God {

    /**
     * toJson writes these fields under their capitalised names.
     */
    private String ShipperCode;
    private String LogisticCode;
    private List<RouteMessage> Traces;

    public String getShipperCode() {
        return ShipperCode;
    }

    public String getLogisticCode() {
        return LogisticCode;
    }

    public List<RouteMessage> getTraces() {
        return Traces;
    }

    public static class RouteMessage extends God {

        private String AcceptStation;
        private String AcceptTime;

        public String getAcceptStation() {
            return AcceptStation;
        }

        public String getAcceptTime() {
            return AcceptTime;
        }

        @Override
        public String toString() {
            // Gives the time, a space, then the station, e.g. "t s"; a missing field prints as
            // "null".
            return AcceptTime + " " + AcceptStation;
        }
    }
}
