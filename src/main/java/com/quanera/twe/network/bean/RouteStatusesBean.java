/*
 * Parsed list of routes: each RouteStatus holds one route string, and getRouteStatuses returns
 * null when the key is absent.
 */
package com.quanera.twe.network.bean;

import java.util.List;

/**
 * The subtitle removal routes: {"routeStatuses":[{"route":"..."}]}.
 */
public class RouteStatusesBean {

    private List<RouteStatus> routeStatuses;

    public List<RouteStatus> getRouteStatuses() {
        return routeStatuses;
    }

    public static class RouteStatus {

        private String route;

        public String getRoute() {
            return route;
        }
    }
}
