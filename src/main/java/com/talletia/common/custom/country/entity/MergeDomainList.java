/*
 * Wraps a status string, a version string and a Result that groups the CountryInfo list with the
 * ServerRegion list. All parts are plain getter and setter pairs with null defaults, so a reader
 * must check getResult() and each list for null before walking them.
 */
package com.talletia.common.custom.country.entity;

import java.util.List;

public class MergeDomainList {
    private Result result;
    private String status;
    private String version;

    public MergeDomainList() {
    }

    public Result getResult() {
        return this.result;
    }

    public String getStatus() {
        return this.status;
    }

    public String getVersion() {
        return this.version;
    }

    public void setResult(Result result) {
        this.result = result;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Static nested, so it is built with its own no-argument constructor without needing an outer
     * MergeDomainList instance.
     */
    public static class Result {
        private List<CountryInfo> countryInfoList;
        private List<ServerRegion> serverRegions;

        public Result() {
        }

        public List<CountryInfo> getCountryInfoList() {
            return this.countryInfoList;
        }

        public List<ServerRegion> getServerRegions() {
            return this.serverRegions;
        }

        public void setCountryInfoList(List<CountryInfo> countryInfoList) {
            this.countryInfoList = countryInfoList;
        }

        public void setServerRegions(List<ServerRegion> serverRegions) {
            this.serverRegions = serverRegions;
        }
    }
}
