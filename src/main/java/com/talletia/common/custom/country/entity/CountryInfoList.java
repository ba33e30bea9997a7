package com.talletia.common.custom.country.entity;

import java.util.List;

/**
 * The country list read from MergeDomainList.json.
 */
public class CountryInfoList {
    private List<CountryInfo> countryInfoList;

    public List<CountryInfo> getCountryInfoList() {
        return countryInfoList;
    }

    public void setCountryInfoList(List<CountryInfo> countryInfoList) {
        this.countryInfoList = countryInfoList;
    }
}
